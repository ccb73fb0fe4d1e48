package org.renberio.viewer.annotation.contexts;

import java.awt.GraphicsConfiguration;
import java.util.Collections;

import org.renberio.viewer.annotation.creators.AlignmentGeometryCreator;
import org.renberio.viewer.annotation.creators.ZoomBoxGeometryCreator;
import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.behaviors.UpdateBehavior;
import org.renberio.viewer.j3d.behaviors.dispatcher.Dispatch;
import org.renberio.viewer.j3d.commands.SpawnCommand;
import org.renberio.viewer.j3d.objects.Rectangle;
import org.renberio.viewer.objects.Operation;

/**
 * The annotation overview: the alignments whole, with the zoom box marking the columns the
 * sequence view shows, which follows the box's MOVE_ZOOMBOX operations.
 */
public class AnnotationContext extends AbstractAnnotationContext
{
    public AnnotationContext()
    { super(); }

    public AnnotationContext( GraphicsConfiguration graphicsConfiguration )
    { super( graphicsConfiguration ); }

    public AnnotationContext( GraphicsConfiguration graphicsConfiguration, boolean isOffScreen )
    { super( graphicsConfiguration, isOffScreen ); }

    /**
     * Registers the creators of alignments and of the zoom box, and redraws the box when it moves.
     */
    public void setup()
    {
        super.setup();
        final AnnotationContextData contextData = ( AnnotationContextData )getContextData();
        contextData.getGeometryCreatorFactory().register( Alignment.class, new AlignmentGeometryCreator() );
        contextData.getGeometryCreatorFactory().register( Rectangle.class, new ZoomBoxGeometryCreator() );
        contextData.getDispatcher().registerDispatches( "MOVE_ZOOMBOX", Collections.singleton( new Dispatch()
        {
            public void dispatch( ContextData data, Operation operation )
            {
                if ( operation.getObject() == contextData.getZoomBox() )
                    spawnZoomBox();
            }
        } ) );
    }

    /**
     * Draws the zoom box where it is now.
     */
    public void spawnZoomBox()
    {
        addUpdateCallback( new UpdateBehavior.Callback()
        {
            public void execute()
            {
                ContextData contextData = getContextData();
                contextData.getStrategyManager().execute( ( ( AnnotationContextData )contextData ).getZoomBox(), new SpawnCommand( contextData ) );
            }
        } );
    }
}
