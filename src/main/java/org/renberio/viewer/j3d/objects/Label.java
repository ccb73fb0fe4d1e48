package org.renberio.viewer.j3d.objects;

import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

import org.renberio.viewer.j3d.Colorable;
import org.renberio.viewer.objects.AbstractObject;

public class Label extends AbstractObject implements Colorable {
    private Point3f coordinate = new Point3f();
    /**
     * Default alignment is an offset of 10 along x.
     */
    private Vector3f alignment = new Vector3f(10.0f, 0.0f, 0.0f);
    private Color3f color = new Color3f(1.0f, 1.0f, 1.0f);
    private boolean isAligned = true;
    private String string = new String();

    /**
     * Sets the alignment of the Label object
     * @param a The new align value
     */
    public void setAlignment(Tuple3f a) {
        // Copies the values, so later changes to the caller's tuple do not move the label; throws
        // after cleanup.
        alignment.set(a);
    }

    /**
     * Sets the string value of the Label object
     * @param str The new string value
     */
    public void setString(String str) {
        // A null argument throws NullPointerException, and the old string is kept.
        string = new String(str);
    }

    /**
     * Sets the aligned value of the Label object
     * @param align The new aligned value
     */
    public void setAligned(boolean align) {
        isAligned = align;
    }

    /**
     * Gets the alignment value of the Label object
     * @return The alignment value
     */
    public Vector3f getAlignment() {
        // Returns the live vector; changing it changes this label's alignment.
        return alignment;
    }

    /**
     * Gets the coordinate value of the Label object
     * @return The coordinate value
     */
    public Point3f getCoordinate() {
        // Returns the live point; callers move the label by changing it.
        return coordinate;
    }

    /**
     * Gets the string value of the Label object
     * @return The string value
     */
    public String getString() {
        return new String(string);
    }

    /**
     * Gets the aligned value of the Label object
     * @return The aligned value
     */
    public boolean isAligned() {
        return isAligned;
    }

    /**
     * After this, the coordinate, alignment and color getters return null and setAlignment throws.
     */
    public void cleanup() {
        super.cleanup();
        coordinate = null;
        alignment = null;
        color = null;
    }

    /**
     * Sets the color value of the Label object
     * @param c The new color value
     */
    public void setColor(Color3f c) {
        // Keeps the caller's object, so later changes to it show here.
        color = c;
    }

    /**
     * Gets the color value of the Label object
     * @return The color value
     */
    public Color3f getColor() {
        return color;
    }

    /**
     * @return a string representation of the object.
     */
    public String toString() {
        return "Label";
    }

}
