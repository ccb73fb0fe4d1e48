package org.renberio.viewer.j3d.objects;

import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;

import org.renberio.viewer.j3d.Colorable;
import org.renberio.viewer.objects.AbstractObject;

/**
 * A point representation.
 */
public class Point extends AbstractObject implements Colorable {

    private Point3f coordinate = new Point3f();
    private Color3f color = new Color3f(0.3f, 0.3f, 0.3f);
    /**
     * Default radius is 0.5.
     */
    private float radius = 0.5f;
    private String link = "";
    private String name = "<default>";

    /**
     * Sets the name value of the Point object
     * @param n The new name value
     */
    public void setName(String n) {
        name = n;
    }

    /**
     * Gets the name value of the Point object
     * @return The name value
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the coordinate value of the Point object
     * @return The coordinate value
     */
    public Point3f getCoordinate() {
        // Returns the live point; changes to it move this point.
        return coordinate;
    }

    /**
     * Gets the radius value of the Point object
     * @return The radius value
     */
    public float getRadius() {
        return radius;
    }

    /**
     * Sets the radius value of the Point object
     * @param r The new radius value
     */
    public void setRadius(float r) {
        radius = r;
    }

    /**
     * Name and radius stay readable after cleanup; the coordinate and color getters return null.
     */
    public void cleanup() {
        super.cleanup();

        coordinate = null;
        color = null;

    }

    /**
     * Gets the color value of the Point object
     * @return The color value
     */
    public Color3f getColor() {
        return color;
    }

    /**
     * Sets the color value of the Point object
     * @param c The new color value
     */
    public void setColor(javax.vecmath.Color3f c) {

        // Keeps the caller's object, so it is shared with the caller.
        color = c;

    }

    /**
     * Sets the coordinate value of the Point object
     * @param c The new coordinate value
     */
    public void setCoordinate(Tuple3f c) {

        // Copies into the held point, so the caller's tuple is not kept; throws after cleanup.
        coordinate.set(c);

    }

    /**
     * @return the name of the point.
     */
    public String toString() {
        // Returns the name, "<default>" unless set, and null if setName(null) was called.
        return name;
    }
}
