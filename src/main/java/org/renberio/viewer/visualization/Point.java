/*
 * Holds one vertex of the triangulated surface: its coordinate, an optional normal and color, and
 * the set of triangles that use it. Averages over those triangles give smoothed normals and
 * colors, and the vertex can be snapped to a grid or merged into another vertex.
 */
package org.renberio.viewer.visualization;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.vecmath.Color4f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class Point {

    private Point3f coordinate = null;
    
    private Vector3f normal = null;
    
    private Color4f color = null;
    
    /**
     * A HashSet, so adding the same triangle twice keeps only one entry.
     */
    private Collection triangles = new HashSet();
    
    public Point() {
        // empty
    }
    
    public void setCoordinate(Point3f coordinate) {
        // Keeps the given object rather than a copy, so collapse later rounds the caller's Point3f
        // in place.
        this.coordinate = coordinate;
    }

    public void setNormal(Vector3f normal) {
        this.normal = normal;
    }

    public void setColor(Color4f color) {
        this.color = color;
    }

    public Point3f getCoordinate() {
        return coordinate;
    }
    
    public Vector3f getNormal() {
        return normal;
    }

    public Color4f getColor() {
        return color;
    }

    public Collection getTriangles() {
        return triangles;
    }

    public Vector3f computeAvarageNormal() {
        Iterator iterator = triangles.iterator();
        Vector3f avarageNormal = new Vector3f();
        while(iterator.hasNext()) {
            Triangle triangle = (Triangle) iterator.next();
            avarageNormal.add( triangle.computeAvarageNormal() );
        }
        // With no triangles the sum is zero and normalizing it gives NaN components, which is why
        // smoothNormals checks lengthSquared for NaN.
        avarageNormal.normalize();
        avarageNormal.lengthSquared();
        return avarageNormal;
    }
    
    public Color4f computeAvarageColor() {
        Iterator iterator = triangles.iterator();
        Color4f avarageColor = new Color4f();
        int counter = 0;
        while(iterator.hasNext()) {
            Triangle triangle = (Triangle) iterator.next();
            avarageColor.add( triangle.computeAvarageColor() );
            counter++;
        }
        // Divides only when at least one triangle was summed; otherwise the color stays all zero.
        if ( counter > 0 ) avarageColor.scale( 1.0f/counter );
        return avarageColor;
    }
    
    /**
     * Points count as identical when they are the same object or every coordinate differs by at
     * most epsilon.
     */
    public boolean isIdentical(Point point, float epsilon) {
        if ( point == this ) return true;
        else return getCoordinate().epsilonEquals( point.getCoordinate(), epsilon );
    }
    
    public void replaceBy(Point p) {
        // Passes each of its triangles this point and p through Triangle.collapse; nothing is done
        // when p is this point.
        if ( this == p ) return;
        Triangle triangle;
        Iterator iterator = triangles.iterator();
        while (iterator.hasNext() ) {
            triangle = (Triangle) iterator.next();
            triangle.collapse(this, p);
        }
    }
    
    /**
     * Rounds each coordinate to the nearest multiple of 1/precision, in place; with precision 100,
     * x = 1.23456 becomes 123.456, rounds to 123, and ends as 1.23.
     */
    public final void collapse(int precision) {
        Point3f point = getCoordinate();
        point.scale(precision);
        point.x = Math.round(point.x);
        point.y = Math.round(point.y);
        point.z = Math.round(point.z);
        point.x /= precision;
        point.y /= precision;
        point.z /= precision;
    }
}
