package org.renberio.viewer.j3d.constraints;

/**
 * Implemented by objects whose results are restricted by constraints.
 */
public interface Constrainable
{
    public void addConstraint( Constraint constraint );

    /**
     * Runs every constraint on the object.
     *
     * @return true if any constraint changed it
     */
    public boolean processConstraints( Object object );
}
