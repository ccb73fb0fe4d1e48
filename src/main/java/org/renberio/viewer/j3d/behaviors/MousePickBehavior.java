package org.renberio.viewer.j3d.behaviors;

import java.awt.event.MouseEvent;

import javax.media.j3d.Node;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;

import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.DispatchManager;
import org.renberio.viewer.j3d.commands.IntersectCommand;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Operation;

/**
 * Abstract base class for pick behaviors.
 *
 */
public abstract class MousePickBehavior
    extends MouseBehavior {

    public MousePickBehavior(ContextData theData) {
        // Passes the context data on to MouseBehavior; this class adds no state.
        super(theData);
    }

    /**
     * Returns the object whose shape is closest under the mouse, or null. The object of the hit
     * shape (its user data) gets an IntersectCommand, whose reactions may narrow it down to the
     * part hit; the command's object is returned.
     */
    protected AbstractObject pick(MouseEvent mouseEvent) {
        Context context = getContextData().getContext();
        PickCanvas pickCanvas = new PickCanvas(context, context.getSceneLevel());
        pickCanvas.setMode(PickTool.GEOMETRY_INTERSECT_INFO);
        pickCanvas.setTolerance(4.0f);
        pickCanvas.setShapeLocation(mouseEvent);
        PickResult pickResult = pickCanvas.pickClosest();
        Node shape = pickResult == null ? null : pickResult.getNode(PickResult.SHAPE3D);
        if (shape == null || !(shape.getUserData() instanceof AbstractObject)) {
            return null;
        }
        IntersectCommand command = new IntersectCommand(getContextData(), pickResult);
        getContextData().getStrategyManager().execute((AbstractObject) shape.getUserData(), command);
        return command.getObject();
    }

    /**
     * Queues an operation with the id on the object (may be null) for the context's dispatcher.
     */
    protected void dispatch(String id, AbstractObject object) {
        Context context = getContextData().getContext();
        DispatchManager.dispatch(context, new Operation(context, id, object));
    }
}
