package org.renberio.viewer.j3d;

/**
 * The Contextual interface is used to mark an object as a contextual object. Contextual
 * objects reference a <code>ContextData</code> object that can be used to make use of
 * context-specific data and manager objects.
 */
public interface Contextual
{
    //---- PUBLIC INTERFACE ------------------------------------------------------------------------

    /**
     * Returns the reference to the context data object.
     */
    public ContextData getContextData();
}
