/*
 * Dollies the viewing platform along its own z axis when the mouse is dragged vertically. Each
 * press or drag event records the pointer's y, so the step is the change since the previous event.
 * A drag passes checkCriteria only with the middle button, the right button with Control, or the
 * left button with Shift, and never while AltGraph is held. The static pan is also usable by other
 * code to move the platform by a signed amount.
 */
package org.renberio.viewer.j3d.behaviors;

import java.awt.event.MouseEvent;

import javax.media.j3d.Transform3D;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOr;
import javax.vecmath.Matrix3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;

public class ZoomBehavior extends MouseBehavior {

    /**
     * Previous and current pointer y; a press also records y, so the first drag after it measures
     * from the press point.
     */
    private int lastY;
    private int y;

    public ZoomBehavior(ContextData contextData) {
        super(contextData);
    }

    public void initialize() {
        WakeupOnAWTEvent[] conditions = new WakeupOnAWTEvent[2];
        conditions[0] = new WakeupOnAWTEvent(MouseEvent.MOUSE_DRAGGED);
        conditions[1] = new WakeupOnAWTEvent(MouseEvent.MOUSE_PRESSED);
        wakeupOn(new WakeupOr(conditions));
    }

    public void processStimulus(MouseEvent mouseEvent) {
        lastY = y;
        y = mouseEvent.getY();
        if (checkCriteria(mouseEvent)) {
            Context context = getContextData().getContext();

            KeyHandler.setCursor(getContextData(), "PanZ", true);

            Transform3D transform = context.getViewingPlatformTransform();

            Vector3f vector = new Vector3f();
            transform.get(vector);

            // Speed grows with the platform's distance from the origin: at distance 90 it is (90 +
            // 10) / 100 = 1.0, and at the origin it is 0.1.
            float speed = (vector.length() + 10) / 100f;
            // AWT y grows downward, so dragging up gives a positive axis; the clamp to [-20, 20]
            // limits a single jump, so 35 pixels becomes 20.
            float axis = lastY - y;

            axis = Math.min(axis, 20);
            axis = Math.max(axis, -20);

            pan(context, speed * axis);
        }
    }

    protected boolean checkCriteria(MouseEvent mouseEvent) {
        int type = mouseEvent.getID();
        if (type != MouseEvent.MOUSE_DRAGGED) {
            return false;
        }
        if (mouseEvent.isAltGraphDown()) {
            return false;
        }
        // Right-button drags count only with Control, and left-button drags only with Shift,
        // leaving plain left and right drags to other behaviors.
        if (((mouseEvent.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) && (!mouseEvent.isControlDown())) {
            return false;
        }
        if (((mouseEvent.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) && (!mouseEvent.isShiftDown())) {
            return false;
        }
        return true;
    }

    public static void pan(Context context, float axis) {
        Transform3D transform = context.getViewingPlatformTransform();
        Vector3f vector = new Vector3f();
        transform.get(vector);

        Vector3f scale = new Vector3f();
        Matrix3f matrix = new Matrix3f();

        transform.get(matrix);
        // Column 2 of the rotation is the platform's local z axis in world space; scaling it by
        // axis and adding it to the position moves along that axis.
        matrix.getColumn(2, scale);
        scale.scale(axis);

        vector.add(scale);
        context.setViewingPlatformPosition(new Point3d(vector));
    }
}
