package org.renberio.viewer.j3d;

/**
 * Keeps the context of each behavior. An entry lives as long as its behavior.
 */
public class ContextManager
{
    //---- FIELDS (STATIC) -------------------------------------------------------------------------

    private static java.util.Map contextMap =
        java.util.Collections.synchronizedMap( new java.util.WeakHashMap() );

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    public static void register( Object behavior, Context context )
    { contextMap.put( behavior, context ); }

    /**
     * Returns the context registered for the behavior, or null.
     */
    public static Context getContext( Object behavior )
    { return (Context)contextMap.get( behavior ); }
}
