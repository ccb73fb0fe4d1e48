package org.renberio.viewer.j3d.behaviors;

import java.util.Enumeration;

import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnBehaviorPost;
import javax.media.j3d.WakeupOnElapsedTime;
import javax.media.j3d.WakeupOr;

import org.renberio.viewer.util.ExceptionHandler;

/**
 * Runs queued callbacks on the Java 3D behavior thread, in the order they were added.
 */
public class UpdateBehavior extends javax.media.j3d.Behavior
{
    //---- INNER CLASSES ---------------------------------------------------------------------------

    /**
     * A piece of work for the behavior thread.
     */
    public interface Callback
    {
        public void execute();
    }

    //---- FIELDS ----------------------------------------------------------------------------------

    private static final int POST_ID = 1;

    private java.util.List callbacks = new java.util.ArrayList();
    private boolean isExecuting      = false;
    private transient Thread behaviorThread = null;

    /** A post wakes the behavior at once; the timer picks up callbacks posted while it ran. */
    private WakeupCondition wakeupCondition = new WakeupOr( new WakeupCriterion[] {
        new WakeupOnBehaviorPost( this, POST_ID ), new WakeupOnElapsedTime( 250 ) } );

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    public void initialize()
    { wakeupOn( wakeupCondition ); }

    public void processStimulus( Enumeration criteria )
    {
        behaviorThread = Thread.currentThread();
        runCallbacks();
        wakeupOn( wakeupCondition );
    }

    public void addCallback( Callback callback )
    {
        synchronized ( callbacks )
        {
            callbacks.add( callback );
        }
        if ( isLive() ) postId( POST_ID );
    }

    /**
     * Returns once every queued callback has run. When the behavior is not running, or this is
     * the behavior thread, the callbacks are run here.
     *
     * @param isRunning whether the behavior thread runs callbacks
     */
    public void waitForUpdate( boolean isRunning )
    {
        if ( !isRunning || Thread.currentThread() == behaviorThread )
        {
            runCallbacks();
            return;
        }
        synchronized ( callbacks )
        {
            while ( !callbacks.isEmpty() || isExecuting )
            {
                try
                {
                    callbacks.wait( 100 );
                }
                catch ( InterruptedException e )
                {
                    return;
                }
            }
        }
    }

    //---- PRIVATE METHODS -------------------------------------------------------------------------

    private void runCallbacks()
    {
        while ( true )
        {
            Callback callback;
            synchronized ( callbacks )
            {
                if ( callbacks.isEmpty() )
                {
                    isExecuting = false;
                    callbacks.notifyAll();
                    return;
                }
                callback = (Callback)callbacks.remove( 0 );
                isExecuting = true;
            }
            try
            {
                callback.execute();
            }
            catch ( Exception e )
            {
                ExceptionHandler.handleException( e, ExceptionHandler.SILENT_IN_DEBUG, this );
            }
        }
    }
}
