package org.renberio.viewer.j3d.objects;

import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;

import org.renberio.viewer.objects.AbstractObject;

public class Rectangle extends AbstractObject {
    private float width = 50.0f;
    private float height = 50.0f;
    /**
     * Default minimum extend is 250 against a default width and height of 50.
     */
    private float minimumExtend = 250.0f;
    private Tuple3f coordinate = new Point3f();

    /**
     * Sets the width value of the Rectangle object
     * @param w The new width value
     */
    public void setWidth(float w) {
        width = w;
    }

    /**
     * Sets the height value of the Rectangle object
     * @param h The new height value
     */
    public void setHeight(float h) {
        height = h;
    }

    /**
     * Sets the minimumExtend value of the Rectangle object
     * @param e The new minimumExtend value
     */
    public void setMinimumExtend(float e) {
        minimumExtend = e;
    }

    /**
     * Sets the coordinate value of the Rectangle object
     * @param c The new coordinate value
     */
    public void setCoordinate(Tuple3f c) {
        // Copies into the held tuple; throws NullPointerException after cleanup.
        coordinate.set(c);
    }

    /**
     * Gets the width value of the Rectangle object
     * @return The width value
     */
    public float getWidth() {
        return width;
    }

    /**
     * Gets the height value of the Rectangle object
     * @return The height value
     */
    public float getHeight() {
        return height;
    }

    /**
     * Gets the minimumExtend value of the Rectangle object
     * @return The minimumExtend value
     */
    public float getMinimumExtend() {
        return minimumExtend;
    }

    /**
     * Gets the coordinate value of the Rectangle object
     * @return The coordinate value
     */
    public Tuple3f getCoordinate() {
        // Returns the live tuple; changes to it move the rectangle.
        return coordinate;
    }

    public void cleanup() {
        super.cleanup();

        // Width, height and minimum extend keep their values after cleanup; only the coordinate is
        // dropped.
        coordinate = null;
    }

    /**
     * @return a string representation of the object.
     */
    public String toString() {
        return "Focus Rectangle";
    }
}
