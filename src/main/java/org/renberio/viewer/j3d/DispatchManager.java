package org.renberio.viewer.j3d;

import org.renberio.viewer.objects.Operation;

/**
 * Routes operations to the dispatcher of a context.
 */
public class DispatchManager
{
    /**
     * Queues the operation on the context's dispatcher.
     */
    public static void dispatch( Context context, Operation operation )
    { context.getContextData().getDispatcher().dispatch( operation ); }

    /**
     * Runs the operation on the context's dispatcher before returning.
     */
    public static void runDispatch( Context context, Operation operation )
    { context.getContextData().getDispatcher().runDispatch( operation ); }
}
