/*
 * Rotates an object's transform about z by the sideways motion of a first-button drag with Ctrl
 * and without Shift, through the inherited rotate, which keeps the translation.
 */
package org.renberio.viewer.j3d.behaviors;

import java.awt.event.MouseEvent;

import javax.media.j3d.Transform3D;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Rotates the transform of an object about the z axis while the mouse is dragged sideways with
 * the first button and Ctrl.
 */
public class RotateBehavior extends RotateXYBehavior
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private int lastX;

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public RotateBehavior( ContextData contextData, AbstractObject object )
    { super( contextData, object ); }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    public void processStimulus( MouseEvent mouseEvent )
    {
        // The last x is taken from every event, press and release included, so a drag measures
        // from the press: press at 100 and drag to 110 give dx 10, a turn of 0.1 radian.
        int dx = mouseEvent.getX() - lastX;
        lastX = mouseEvent.getX();
        if ( checkCriteria( mouseEvent ) )
        {
            Transform3D rotation = new Transform3D();
            rotation.rotZ( dx * SPEED );
            rotate( rotation );
        }
    }

    //---- PROTECTED METHODS -----------------------------------------------------------------------

    protected boolean checkCriteria( MouseEvent mouseEvent )
    {
        // Alt is not tested, so Ctrl-Alt drags turn too.
        return mouseEvent.getID() == MouseEvent.MOUSE_DRAGGED
            && ( mouseEvent.getModifiers() & MouseEvent.BUTTON1_MASK ) != 0
            && mouseEvent.isControlDown() && !mouseEvent.isShiftDown();
    }
}
