package org.renberio.viewer.j3d.constraints;

/**
 * Restricts a value, such as the position of the viewing platform.
 */
public interface Constraint
{
    /**
     * Checks the object and changes it in place where it breaks the constraint.
     *
     * @return true if the object was changed
     */
    public boolean process( Object object );
}
