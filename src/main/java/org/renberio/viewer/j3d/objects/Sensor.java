package org.renberio.viewer.j3d.objects;

import javax.vecmath.Color3f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

import org.renberio.viewer.annotation.objects.Referenceable;
import org.renberio.viewer.j3d.Colorable;
import org.renberio.viewer.objects.AbstractObject;

public class Sensor extends AbstractObject implements Colorable, Referenceable {
    private Vector3f extend = new Vector3f(0.0f, 0.0f, 0.0f);

    private AbstractObject reference = null;

    /**
     * Sets the extend value of the Sensor object
     * @param e The new extend value
     */
    public void setExtend(Tuple3f e) {
        // Copies the values into the held vector; throws after cleanup.
        extend.set(e);
    }

    /**
     * Gets the extend value of the Sensor object
     * @return The extend value
     */
    public Vector3f getExtend() {
        // Returns the live vector; changes to it alter this sensor.
        return extend;
    }

    public void cleanup() {
        super.cleanup();
        extend = null;
        reference = null;
    }

    /**
     * Ignored; a sensor has no color of its own.
     * @param c The new color value
     */
    public void setColor(Color3f c) {
    }

    /**
     * Gets the color value of the Sensor object
     * @return The color value
     */
    public Color3f getColor() {
        // A new black color on every call, so changes to the returned object are lost.
        return new Color3f(0.0f, 0.0f, 0.0f);
    }

    /**
     * Gets the reference value of the Sensor object
     * @return The reference value
     */
    public AbstractObject getReference() {
        return reference;
    }

    /**
     * Sets the reference value of the Sensor object
     * @param r The new reference value
     */
    public void setReference(AbstractObject r) {
        // Holds only a reference; cleanup drops it without touching the referenced object.
        reference = r;
    }
}
