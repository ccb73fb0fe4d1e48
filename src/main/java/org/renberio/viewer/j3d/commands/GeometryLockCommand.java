/*
 * Sets the lock flag on every Java 3D shape the shape manager holds for the object.
 */
package org.renberio.viewer.j3d.commands;

import java.util.Collection;
import java.util.Iterator;

import javax.media.j3d.Shape3D;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.ShapeManager;

public class GeometryLockCommand extends ObjectCommand {

    private boolean isLocking = true;

    public GeometryLockCommand(ContextData contextData, boolean isLocking) {
        super(contextData);
        this.isLocking = isLocking;
    }

    @Override
    public void execute() {

        ShapeManager shapeManager = getContextData().getShapeManager();
        Collection shapes = shapeManager.getShapes(getObject());
        // An object with no shapes yields null here and is skipped.
        if (shapes != null) {
            Iterator iterator = shapes.iterator();
            while (iterator.hasNext()) {
                // Every element of the shape collection must be a Shape3D or the cast fails.
                Shape3D shape = (Shape3D) iterator.next();
                shapeManager.setShapeLock(shape, isLocking());
            }
        }
    }

    public final boolean isLocking() {
        return isLocking;
    }
}
