package org.renberio.viewer.j3d;

/**
 * The <code>GCThread</code> periodically runs finalization and garbage collection in a
 * low-priority daemon thread, unless disabled via the <code>renberio.gc</code> system property.
 */
public class GCThread extends Thread
{
    //---- FIELDS (STATIC) -------------------------------------------------------------------------

    private static boolean isActive = !"false".equals( System.getProperty( "renberio.gc" ));

    /**
     * Created while the class loads, and the constructor starts the thread, so loading this class
     * is enough to begin periodic collection.
     */
    private static final GCThread instance = new GCThread();

    private static boolean isVerbose = false;

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    private GCThread()
    {
        setPriority( Thread.MIN_PRIORITY );
        // A daemon thread, so this endless loop never keeps the JVM from exiting.
        setDaemon( true );
        setName( getClass().getName() );
        start();
    }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    public void run()
    {
        try {
            while ( true )
            {
                runFinalization();
                gc();
                try {
                    // One cycle per minute; an interrupt only shortens the current wait.
                    Thread.sleep( 1000 * 60 );
                } catch ( InterruptedException e )
                {
                    // Ignore
                }
            }
        } catch ( Throwable e )
        {
            run();
        }
    }

    public static void initialize()
    {
        // This is used to make sure that the object gets instantiated
    }

    public static void runFinalization()
    {
        // isActive is read from renberio.gc once at class load, so changing the property later has no
        // effect.
        if ( isActive ) Runtime.getRuntime().runFinalization();
    }

    public static void gc()
    {
        if ( isActive ) System.gc();
    }
}
