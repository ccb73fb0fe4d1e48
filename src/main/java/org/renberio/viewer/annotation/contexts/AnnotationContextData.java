package org.renberio.viewer.annotation.contexts;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.annotation.objects.AnnotationContainer;
import org.renberio.viewer.annotation.objects.ChainAnnotation;
import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.ContextManager;
import org.renberio.viewer.j3d.DispatchManager;
import org.renberio.viewer.j3d.attributes.Expanded;
import org.renberio.viewer.j3d.behaviors.dispatcher.Dispatcher;
import org.renberio.viewer.j3d.objects.Rectangle;
import org.renberio.viewer.objects.Attribute;
import org.renberio.viewer.objects.Operation;
import org.renberio.viewer.objects.State;

/**
 * The data of an annotation view: the view whose objects it annotates (the reference), the zoom
 * box marking the columns shown in detail, the alignment the box is on, and the thread passing
 * the box's moves on to the other annotation views of the reference. Annotation containers,
 * alignments and chain annotations show their objects unless collapsed.
 */
public class AnnotationContextData extends ContextData
{
    private ContextData referenceContextData = null;
    private Rectangle zoomBox = null;
    private Alignment activeBoxAlignment = null;
    private ZoomBoxThread zoomBoxThread = new ZoomBoxThread();
    private Dispatcher dispatcher = null;

    public AnnotationContextData( Context context )
    {
        super( context );
        State state = new State();
        state.setAttribute( Attribute.getInstance( Expanded.class ) );
        getStatePrototypeManager().register( AnnotationContainer.class, state );
        getStatePrototypeManager().register( Alignment.class, state );
        getStatePrototypeManager().register( ChainAnnotation.class, state );
    }

    public ContextData getReferenceContextData()
    { return this.referenceContextData; }

    /**
     * Sets the view this one annotates, and makes this view one of its annotation views.
     */
    public void setReferenceContextData( ContextData referenceContextData )
    {
        this.referenceContextData = referenceContextData;
        getAnnotationContextData( referenceContextData ).add( this );
    }

    /**
     * Returns the annotation views of the view.
     */
    private static Collection getAnnotationContextData( ContextData contextData )
    {
        Collection annotationContextData = ( Collection )contextData.getProperty( AnnotationContextData.class );
        if ( annotationContextData == null )
        {
            annotationContextData = new Vector();
            contextData.setProperty( AnnotationContextData.class, annotationContextData );
        }
        return annotationContextData;
    }

    /**
     * Returns the annotation container among the objects of the view, or null.
     */
    public AnnotationContainer getAnnotationContainer()
    {
        for ( Iterator iterator = getObjectContainer().getIterator(); iterator.hasNext(); )
        {
            Object object = iterator.next();
            if ( object instanceof AnnotationContainer )
                return ( AnnotationContainer )object;
        }
        return null;
    }

    public Rectangle getZoomBox()
    { return this.zoomBox; }

    public void setZoomBox( Rectangle zoomBox )
    { this.zoomBox = zoomBox; }

    public Alignment getActiveBoxAlignment()
    { return this.activeBoxAlignment; }

    public void setActiveBoxAlignment( Alignment activeBoxAlignment )
    { this.activeBoxAlignment = activeBoxAlignment; }

    public ZoomBoxThread getZoomBoxThread()
    { return this.zoomBoxThread; }

    /**
     * Returns the dispatcher set, else the default one.
     */
    public Dispatcher getDispatcher()
    { return this.dispatcher != null ? this.dispatcher : super.getDispatcher(); }

    /**
     * Makes the dispatcher this view's; ContextManager then gives its context.
     */
    public void setDispatcher( Dispatcher dispatcher )
    {
        this.dispatcher = dispatcher;
        ContextManager.register( dispatcher, getContext() );
    }

    public void cleanup()
    {
        zoomBoxThread.interrupt();
        if ( referenceContextData != null )
            getAnnotationContextData( referenceContextData ).remove( this );
        super.cleanup();
    }

    /**
     * Passes the last zoom box move scheduled on to the dispatchers of the reference's annotation
     * views other than the one it came from; of the moves scheduled while one is passed on, only
     * the last is passed on next. Cleanup ends the thread.
     */
    public class ZoomBoxThread extends Thread
    {
        private Context context = null;
        private Operation operation = null;

        private ZoomBoxThread()
        {
            super( "ZoomBox" );
            setDaemon( true );
        }

        public synchronized void schedule( Context context, Operation operation )
        {
            this.context = context;
            this.operation = operation;
            if ( !isAlive() )
                start();
            notify();
        }

        public void run()
        {
            try
            {
                while ( true )
                {
                    Context source;
                    Operation next;
                    synchronized ( this )
                    {
                        while ( operation == null )
                            wait();
                        source = context;
                        next = operation;
                        operation = null;
                    }
                    if ( referenceContextData != null )
                        for ( Iterator iterator = new Vector( getAnnotationContextData( referenceContextData ) ).iterator(); iterator.hasNext(); )
                        {
                            ContextData contextData = ( ContextData )iterator.next();
                            if ( contextData.getContext() != source )
                                DispatchManager.dispatch( contextData.getContext(), next );
                        }
                }
            }
            catch ( InterruptedException exception )
            {
                return;
            }
        }
    }
}
