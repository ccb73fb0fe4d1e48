/*
 * Maps operation ids to lists of dispatches and runs them for each operation. dispatch hands the
 * operation to a single daemon thread, created on first use, so queued operations run one at a
 * time in queue order; runDispatch runs them at once on the caller's thread. cleanup stops the
 * thread and drops every registration, and a later dispatch starts a new thread.
 */
package org.renberio.viewer.j3d.behaviors.dispatcher;

import java.util.Collection;
import java.util.Iterator;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.Operation;
import org.renberio.viewer.util.ExceptionHandler;

/**
 * Runs the dispatches registered under an operation's id. Queued operations run one after the
 * other on the dispatcher's own thread.
 */
public class DefaultDispatcher implements Dispatcher
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private ContextData contextData;
    private java.util.Map dispatchMap = new java.util.Hashtable();
    private java.util.concurrent.ExecutorService queue = null;

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public DefaultDispatcher( ContextData contextData )
    { this.contextData = contextData; }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    /**
     * Queues the operation; it runs after the operations queued before it.
     */
    public synchronized void dispatch( final Operation operation )
    {
        // Null before the first dispatch and after cleanup; the method is synchronized, so two
        // callers cannot each create an executor.
        if ( queue == null )
        {
            queue = java.util.concurrent.Executors.newSingleThreadExecutor( new java.util.concurrent.ThreadFactory()
            {
                public Thread newThread( Runnable runnable )
                {
                    Thread thread = new Thread( runnable, "Dispatcher" );
                    // A daemon thread does not keep the program running once the other threads
                    // end.
                    thread.setDaemon( true );
                    return thread;
                }
            } );
        }
        queue.execute( new Runnable()
        {
            public void run()
            { runDispatch( operation ); }
        } );
    }

    /**
     * Runs the dispatches registered under the operation's id, in their order.
     */
    public void runDispatch( Operation operation )
    {
        Collection dispatches = getDispatches( operation.getId() );
        if ( dispatches != null )
        {
            // The loop walks a copy, so dispatches added while it runs take effect from the next
            // operation on.
            for ( Iterator iter = new java.util.ArrayList( dispatches ).iterator(); iter.hasNext(); )
            {
                try
                {
                    ((Dispatch)iter.next()).dispatch( contextData, operation );
                }
                catch ( Exception e )
                {
                    // A failing dispatch is reported and the remaining ones still run.
                    ExceptionHandler.handleException( e, ExceptionHandler.SILENT_IN_DEBUG, this );
                }
            }
        }
    }

    /**
     * Adds the dispatches to those registered under the key.
     */
    public void registerDispatches( Object key, Collection dispatches )
    {
        Collection registered = getDispatches( key );
        if ( registered == null )
        {
            registered = new java.util.ArrayList();
            dispatchMap.put( key, registered );
        }
        // Appended, not merged: a dispatch registered twice runs twice.
        registered.addAll( dispatches );
    }

    public Collection getDispatches( Object key )
    { return (Collection)dispatchMap.get( key ); }

    public synchronized void cleanup()
    {
        if ( queue != null )
        {
            // Already queued operations still run, but they find no dispatches once the map below
            // is cleared.
            queue.shutdown();
            queue = null;
        }
        dispatchMap.clear();
    }
}
