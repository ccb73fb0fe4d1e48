package org.renberio.viewer.annotation.dispatcher;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.renberio.viewer.annotation.contexts.AnnotationContextData;
import org.renberio.viewer.annotation.creators.AlignmentGeometryCreator;
import org.renberio.viewer.annotation.objects.Segment;
import org.renberio.viewer.bioatlas.contexts.MoleculeDispatch;
import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.ContextManager;
import org.renberio.viewer.j3d.DispatchManager;
import org.renberio.viewer.j3d.behaviors.dispatcher.DefaultDispatcher;
import org.renberio.viewer.j3d.behaviors.dispatcher.Dispatcher;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Operation;
import org.renberio.viewer.swing.StatusDisplay;
import org.renberio.viewer.util.ExceptionHandler;

/**
 * The dispatcher of an annotation view, which passes picks up to the view it annotates (the
 * reference). Queued operations are handed one after the other to {@link #process}, on the
 * dispatcher's own thread; those it leaves unconsumed then run the dispatches registered for their
 * id, which {@link #runDispatch} runs at once. The view's context data makes the dispatcher its own
 * (<code>AnnotationContextData.setDispatcher</code>).
 */
public abstract class AbstractUpDispatcher implements Dispatcher
{
    private Collection previousSelection = new HashSet();
    private Collection previousTransferSelection = new HashSet();
    private DefaultDispatcher dispatches = null;

    private ExecutorService queue = Executors.newSingleThreadExecutor( new ThreadFactory()
    {
        public Thread newThread( Runnable runnable )
        {
            Thread thread = new Thread( runnable, "UpDispatcher" );
            thread.setDaemon( true );
            return thread;
        }
    } );

    /**
     * Acts on a queued operation in the view.
     */
    public abstract void process( Context context, Operation operation );

    public void dispatch( final Operation operation )
    {
        queue.execute( new Runnable()
        {
            public void run()
            {
                try
                {
                    if ( operation.is( "TRANSFER_SELECTION" ) && operation.getObjects() != null )
                        previousTransferSelection = new HashSet( operation.getObjects() );
                    process( getContextData().getContext(), operation );
                    if ( !operation.isConsumed() )
                        runDispatch( operation );
                }
                catch ( Exception e )
                {
                    ExceptionHandler.handleException( e, ExceptionHandler.SILENT_IN_DEBUG, AbstractUpDispatcher.this );
                }
            }
        } );
    }

    public void runDispatch( Operation operation )
    { getDispatches().runDispatch( operation ); }

    public void registerDispatches( Object key, Collection dispatches )
    { getDispatches().registerDispatches( key, dispatches ); }

    public Collection getDispatches( Object key )
    { return getDispatches().getDispatches( key ); }

    public void cleanup()
    {
        queue.shutdown();
        getDispatches().cleanup();
    }

    /**
     * Returns the data of the view whose dispatcher this is.
     */
    public ContextData getContextData()
    { return ContextManager.getContext( this ).getContextData(); }

    /**
     * An intersection in the view goes up to the reference view.
     */
    public void processIntersect( ContextData contextData, Operation operation )
    { forwardOperation( contextData, operation ); }

    /**
     * Key input in the view goes up to the reference view.
     */
    public void processKeyInput( ContextData contextData, Operation operation )
    { forwardOperation( contextData, operation ); }

    /**
     * Gives each column of the segments shown the color its residue has in the reference view.
     */
    public void processUpdateColoring( ContextData contextData, Operation operation )
    {
        for ( Iterator iterator = contextData.getShapeManager().getObjects().iterator(); iterator.hasNext(); )
        {
            Object object = iterator.next();
            if ( object instanceof Segment )
                AlignmentGeometryCreator.colorSegment( ( AnnotationContextData )contextData, ( Segment )object,
                    contextData.getAppearanceManager().getTextureColors( ( Segment )object ) );
        }
    }

    /**
     * Hands the operation, with its id, to the reference view's dispatcher: on the picked object
     * and objects less those of this view (see {@link #filterContextObjects}). The reference's
     * selection before it is kept as the previous selection.
     */
    protected void forwardOperation( ContextData contextData, Operation operation )
    {
        ContextData reference = ( ( AnnotationContextData )contextData ).getReferenceContextData();
        Collection objects = new HashSet();
        if ( operation.getObject() != null )
            objects.add( operation.getObject() );
        if ( operation.getObjects() != null )
            objects.addAll( operation.getObjects() );
        filterContextObjects( objects );
        AbstractObject object = objects.contains( operation.getObject() ) ? operation.getObject() : null;
        Operation forwarded = new Operation( reference.getContext(), operation.getId(), object );
        forwarded.setObjects( objects );
        previousSelection = new HashSet( reference.getSelectionManager().getSelection() );
        DispatchManager.dispatch( reference.getContext(), forwarded );
    }

    /**
     * Removes the objects of this view from the objects of a forwarded operation; none by default.
     */
    public void filterContextObjects( Collection objects )
    {
    }

    /**
     * Sets the anchor of a range selection; no range is selected (see the view's selectRange),
     * so it is not kept.
     */
    public void setAnchor( AbstractObject anchor )
    { }

    /**
     * Returns the reference view's selection before the last forwarded operation.
     */
    public Collection getPreviousSelection()
    { return this.previousSelection; }

    /**
     * Returns the objects of the last TRANSFER_SELECTION queued.
     */
    public Collection getPreviousTransferSelection()
    { return this.previousTransferSelection; }

    /**
     * Shows the text on the reference view's status display, if it has one.
     */
    public void showStatus( ContextData contextData, String text )
    {
        ContextData reference = ( ( AnnotationContextData )contextData ).getReferenceContextData();
        StatusDisplay statusDisplay = ( StatusDisplay )reference.getProperty( MoleculeDispatch.STATUS_DISPLAY );
        if ( statusDisplay != null )
            statusDisplay.setStatus( text );
    }

    private synchronized DefaultDispatcher getDispatches()
    {
        if ( dispatches == null )
            dispatches = new DefaultDispatcher( getContextData() );
        return dispatches;
    }
}
