package org.renberio.viewer.j3d.objects;

import java.util.Collection;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.renberio.viewer.objects.AbstractObject;

/**
 * Container of the surface triangles together with their center and extend.
 */
public class Surface extends AbstractObject
{
    private Collection
        triangles = null;
    private Point3f
        center = new Point3f();
    private Vector3f
        extend = new Vector3f();

    public Surface() {}

    /**
     * Sets the triangles value of the Surface object
     * @param t The new triangles value
     */
    public void setTriangles(Collection t) {
        // Stores the collection itself, so later changes by the caller show here.
        triangles = t;
    }

    /**
     * Gets the triangles value of the Surface object
     * @return The triangles value
     */
    public Collection getTriangles() {
        return triangles;
    }

    /**
     * @return a string representation of the object.
     */
    public String toString() { return "Surface"; }

    /**
     * Gets the center of the Surface object
     * @return The center value
     */
    public Point3f getCenter() {
        // Center and extend change only through the returned live objects.
        return center;
    }

    /**
     * Gets the extend of the Surface object
     * @return The extend value
     */
    public Vector3f getExtend() {
        return extend;
    }

    public void cleanup()
    {
        // The triangles go to the inherited cleanup before the field is dropped; swapping these
        // two lines would pass null.
        cleanup(triangles);
        triangles = null;
        center = null;
        extend = null;
    }
}
