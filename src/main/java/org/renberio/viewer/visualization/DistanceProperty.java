/*
 * Computes a scalar field whose value at any location is the straight-line distance to the nearest
 * of a set of reference points, four of which the constructor fills in.
 */
package org.renberio.viewer.visualization;

import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

import org.renberio.viewer.vecmath.PointArray3f;

public class DistanceProperty implements ScalarProperty{

    private PointArray3f coordinates = new PointArray3f(4);
    
    public DistanceProperty() {
        coordinates.setAt(0, new Point3f(-4.5f, 0.0f, 0.0f));
        coordinates.setAt(1, new Point3f( 5.0f, 0.0f, 0.0f));
        coordinates.setAt(2, new Point3f( 5.0f, 3.0f, 0.0f));
        coordinates.setAt(3, new Point3f( 5.5f, 3.0f,-5.0f));
    }
    
    public float getValue(Tuple3f vector) {
        Vector3f v = new Vector3f();
        float min = Float.MAX_VALUE;
        float l = 0.0f;
        // Keeps the smallest distance over all reference points; for the location (0,0,0) the four
        // lengths are 4.5, 5, about 5.83 and about 8.02, so 4.5 is returned, and with no points
        // the result stays Float.MAX_VALUE.
        for (int i = 0; i < coordinates.getSize(); i++) {
            v.set(coordinates.getAt(i));
            v.sub(vector);
            l = v.length();
            if ( l < min) min = l;
        }
        return min;
    }
   
    /**
     * access
     * @return a <code>PointArray3f</code>
     */
    public PointArray3f getCoordinates() {
        return coordinates;
    }
    /**
     * mutator
     * @param coordinates a new <code>PointArray3f</code>
     */
    public void setCoordinates(PointArray3f coordinates) {
        // Keeps the given array itself, so later changes made through it change this field.
        this.coordinates = coordinates;
    }

}
