package org.renberio.viewer.j3d.objects;

import javax.media.j3d.ModelClip;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4d;

import org.renberio.viewer.j3d.Colorable;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.vecmath.PointArray3f;

public class Box extends AbstractObject implements Colorable {
    private PointArray3f coordinates = null;
    private Color3f
            color = new Color3f(0.3f, 0.3f, 0.3f);

    /**
     * Default box spans -0.5 to 0.5 on each axis.
     */
    public Box() {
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

    /**
     * After cleanup, getCoordinates returns null and create throws NullPointerException.
     */
    public void cleanup() {
        super.cleanup();
        color = null;
        coordinates = null;
    }

    /**
     * Sets the corners to the bounds of the six clip planes.
     */
    public void create(ModelClip modelClip) {
        Vector4d plane = new Vector4d();
        Vector3f normal = new Vector3f();

        // Min starts at +MAX and max at -MAX, so the first plane point replaces both corners.
        coordinates.setAt(0, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
        coordinates.setAt(1, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);

        // ModelClip holds exactly six planes, indexed 0 to 5.
        for (int i = 0; i < 6; i++) {
            modelClip.getPlane(i, plane);
            normal.x = (float) plane.x;
            normal.y = (float) plane.y;
            normal.z = (float) plane.z;

            // Normal scaled by w gives one point per plane; normal (1,0,0) with w = 2 gives
            // (2,0,0).
            normal.scale((float) plane.w);
            coordinates.min(0, normal);
            coordinates.max(1, normal);
        }

    }

    /**
     * Gets the color value of the Box object
     * @return The color value
     */
    public Color3f getColor() {
        return color;
    }

    /**
     * Sets the color value of the Box object
     * @param c The new color value
     */
    public void setColor(Color3f c) {
        color = c;
    }
}
