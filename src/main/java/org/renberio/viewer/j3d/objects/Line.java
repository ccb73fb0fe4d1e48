/*
 * Holds a line segment as two endpoints in a PointArray3f, starting as the diagonal from
 * (-0.5,-0.5,-0.5) to (0.5,0.5,0.5) centered on the origin; cleanup drops them, after which
 * getCoordinates returns null.
 */
package org.renberio.viewer.j3d.objects;

import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.vecmath.PointArray3f;

public class Line extends AbstractObject {
    private PointArray3f coordinates = null;

    public Line() {

        coordinates = new PointArray3f(2);

        coordinates.setAt(0, -0.5f, -0.5f, -0.5f);
        coordinates.setAt(1, 0.5f, 0.5f, 0.5f);
    }

    /**
     * @return The coordinates value
     */
    public PointArray3f getCoordinates() {
        return coordinates;
    }

    public void cleanup() {
        super.cleanup();

        coordinates = null;
    }

    /**
     * @return a string representation of the object.
     */
    public String toString() {
        return "Line";
    }

}
