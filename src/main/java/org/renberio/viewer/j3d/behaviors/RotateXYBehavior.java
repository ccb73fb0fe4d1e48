package org.renberio.viewer.j3d.behaviors;

import java.awt.event.MouseEvent;

import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Transform;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Rotates the transform of an object about the x and y axes while the mouse is dragged with the
 * first button and no modifier key.
 */
public class RotateXYBehavior extends MouseBehavior
{
    //---- FIELDS ----------------------------------------------------------------------------------

    /** Radians per pixel of mouse movement. */
    protected static final double SPEED = 0.01;

    private AbstractObject object;
    private int lastX;
    private int lastY;

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public RotateXYBehavior( ContextData contextData, AbstractObject object )
    {
        super( contextData );
        this.object = object;
    }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    public void processStimulus( MouseEvent mouseEvent )
    {
        int dx = mouseEvent.getX() - lastX;
        int dy = mouseEvent.getY() - lastY;
        lastX = mouseEvent.getX();
        lastY = mouseEvent.getY();
        if ( checkCriteria( mouseEvent ) )
        {
            Transform3D rotationX = new Transform3D();
            rotationX.rotX( dy * SPEED );
            Transform3D rotationY = new Transform3D();
            rotationY.rotY( dx * SPEED );
            rotationX.mul( rotationY );
            rotate( rotationX );
        }
    }

    //---- PROTECTED METHODS -----------------------------------------------------------------------

    protected boolean checkCriteria( MouseEvent mouseEvent )
    {
        return mouseEvent.getID() == MouseEvent.MOUSE_DRAGGED
            && ( mouseEvent.getModifiers() & MouseEvent.BUTTON1_MASK ) != 0
            && !mouseEvent.isShiftDown() && !mouseEvent.isControlDown() && !mouseEvent.isAltDown();
    }

    /**
     * Turns the object's transform by the rotation about its own origin, keeping its translation.
     */
    protected void rotate( Transform3D rotation )
    {
        Transform transform = getContextData().getTransformManager().getTransform( object );
        if ( transform != null )
        {
            Transform3D current = transform.getTransform();
            Vector3d translation = new Vector3d();
            current.get( translation );
            current.setTranslation( new Vector3d() );
            rotation.mul( current );
            rotation.setTranslation( translation );
            transform.setTransform( rotation );
        }
    }
}
