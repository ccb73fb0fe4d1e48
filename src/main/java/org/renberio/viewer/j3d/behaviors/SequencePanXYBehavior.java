package org.renberio.viewer.j3d.behaviors;

import java.awt.event.MouseEvent;

import javax.media.j3d.WakeupCriterion;
import javax.vecmath.Point3d;

import org.renberio.viewer.annotation.contexts.AnnotationContextData;
import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.DispatchManager;
import org.renberio.viewer.j3d.objects.Rectangle;
import org.renberio.viewer.j3d.operations.ZoomBoxOperation;

/**
 * Pans the sequence view: dragging with the first button and no modifier key moves the content
 * with the mouse in x and y; the constraints then keep the view on the alignment, and the zoom box
 * follows the view (a MOVE_ZOOMBOX operation).
 */
public class SequencePanXYBehavior extends MouseBehavior
{
    /** Extra speed, as a share of the mouse's; 0 moves the content with the mouse. */
    private float speedy = 0.0f;
    private java.awt.Point last = new java.awt.Point();
    private boolean isPanned = false;

    public SequencePanXYBehavior( ContextData contextData )
    { super( contextData ); }

    public void setSpeedy( float speedy )
    { this.speedy = speedy; }

    public void processStimulus( MouseEvent mouseEvent )
    {
        if ( checkCriteria( mouseEvent ) )
        {
            Context context = getContextData().getContext();
            Point3d position = context.getViewingPlatformPosition();
            // the width the view shows at the platform's distance, over its width in pixels
            double scale = ( 1.0f + speedy ) * 2.0 * Math.tan( context.getView().getFieldOfView() / 2.0 ) * position.z / context.getWidth();
            position.x -= ( mouseEvent.getX() - last.x ) * scale;
            position.y += ( mouseEvent.getY() - last.y ) * scale;
            context.setViewingPlatformPosition( position );
            isPanned = true;
        }
        last = mouseEvent.getPoint();
    }

    /**
     * Moves the zoom box to the view after the constraints have kept it on the alignment.
     */
    public void process( WakeupCriterion criterion )
    {
        super.process( criterion );
        Context context = getContextData().getContext();
        Rectangle zoomBox = ( ( AnnotationContextData )getContextData() ).getZoomBox();
        if ( isPanned && zoomBox != null )
        {
            isPanned = false;
            zoomBox.getCoordinate().x = ( float )context.getViewingPlatformPosition().x;
            DispatchManager.dispatch( context, new ZoomBoxOperation( context, "MOVE_ZOOMBOX", zoomBox ) );
        }
    }

    protected boolean checkCriteria( MouseEvent mouseEvent )
    { return mouseEvent.getID() == MouseEvent.MOUSE_DRAGGED && mouseEvent.getModifiersEx() == MouseEvent.BUTTON1_DOWN_MASK; }
}
