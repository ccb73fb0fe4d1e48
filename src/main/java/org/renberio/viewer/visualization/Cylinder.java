package org.renberio.viewer.visualization;

import java.util.Collection;

import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

/**
 * This <code>Volume</code> implementation represents a cylinder. A cylinder
 * is an object with two ends, a and b, respectively a and b with the
 * <code>Tuple3f</code> named <code>coordinateA</code> ans
 * <code>coordinateB</code>. The ends can have different radii, so we are
 * able to describe a funnel with this implementation of <code>Volume</code>.
 */
public class Cylinder implements Volume{
    
    //*****************************************************************
    // private fields
    //*****************************************************************
    
    /** the first coordinate */
    private Point3f coordinateA = new Point3f();
    
    /** the second coordinate */
    private Point3f coordinateB = new Point3f();
    
    /** the first radius */
    private float radiusA = 0.0f;
    
    /** the second radius */
    private float radiusB = 0.0f;
    
    /**
     * A value of -1 means not yet computed. computeAxis sets it, and the coordinate setters reset
     * it. A real length is never negative.
     */
    private float length = -1.0f;
    
    /**
     * A null value means the axis is stale. Once computed, it is a unit vector from A to B.
     */
    private transient Vector3f axis = null;

    /**
     * These scratch vectors are instance fields, so concurrent calls to intersects or
     * computeDistance on one Cylinder share them.
     */
    private transient Vector3f anchor = new Vector3f();
    
    private transient Vector3f normal = new Vector3f();
    
    private transient Vector3f coordinate = new Vector3f();
    
    private transient float distance;
    
    /**
     * A value of -1 means not yet computed. Both the coordinate setters and the radius setters
     * reset it.
     */
    private transient float diameter = -1.0f;
    
    private transient Point3f center = null;
    
    //*****************************************************************
    // public methods
    //*****************************************************************
    // mutator
    
    /**
     * sets the <code>coordinateA</code> of this segment
     * @param coordinate the new <code>Tuple3f</code>
     */
    public void setCoordinateA(Tuple3f coordinate) {
        // Axis, length, diameter and centre all depend on the ends, so all of them are
        // invalidated. The radius setters reset only the diameter.
        axis = null;
        length = -1.0f;
        diameter = -1.0f;
        center = null;
        this.coordinateA.set(coordinate);
    }
    
    /**
     * sets the <code>coordinateB</code> of this segment
     * @param coordinate the new <code>Tuple3f</code>
     */
    public void setCoordinateB(Tuple3f coordinate) {
        axis = null;
        length = -1.0f;
        diameter = -1.0f;
        center = null;
        this.coordinateB.set(coordinate);
    }
    
    /**
     * sets the <code>radiusA</code> of this segment
     * @param radius a new <code>float</code> for the first end
     */
    public void setRadiusA(float radius) {
        this.radiusA = radius;
        diameter = -1.0f;
    }
    
    /**
     * sets the <code>radiusB</code> of this segment
     * @param radius a new <code>float</code> for the second end
     */
    public void setRadiusB(float radius) {
        this.radiusB = radius;
        diameter = -1.0f;
    }
    
    // accessor
    /**
     * returns the <code>coordinateA</code> of this segment
     * @return the <code>Point3f</code>
     */
    public Point3f getCoordinateA() {
        return coordinateA;
    }
    
    /**
     * returns the <code>coordinateB</code> of this segment
     * @return the <code>Point3f</code>
     */
    public Point3f getCoordinateB() {
        return coordinateB;
    }
    
    /**
     * returns the <code>radiusA</code> of this segment
     * @return a <code>float</code>
     */
    public float getRadiusA() {
        return radiusA;
    }
    
    /**
     * returns the <code>radiusB</code> of this segment
     * @return a <code>float</code>
     */
    public float getRadiusB() {
        return radiusB;
    }
    
    /**
     * returns the axis vector from a to b
     * @return a <code>Vector3f</code> from a to b
     */
    public Vector3f getAxis() {
        if (axis == null) return computeAxis();
        else return axis;
    }
    
    /**
     * returns the length of this cylinder
     * @return a <code>float</code> that represents the length
     */
    public float getLength() {
        if ( length == -1.0f ) computeAxis();
        return length;
    }
    
    /**
     * computes the <code>axis</code> and <code>length</code>, too
     * @return a <code>Vector3f</code> that represents the axis
     */
    public Vector3f computeAxis() {
        // The length must be taken before normalize, because normalize replaces the vector with
        // its unit form.
        axis = new Vector3f( getCoordinateB() );
        axis.sub( getCoordinateA() );
        length = axis.length();
        axis.normalize();
        return axis;
    }
    
    // implements Volume
    public void computeSubvolumes(Collection volumes) {
        throw new RuntimeException(this + ": missing implementation!");
    }
    
    /**
     * This reads the field axis directly rather than calling getAxis. getAxis or computeAxis must
     * therefore have run since the last coordinate change, or axis is null or stale.
     */
    public float computeBodyDistance(Tuple3f coordinate) {
    // TODO: optimize: then current coordinate is between a and b
        Vector3f vector = new Vector3f(coordinate);
        vector.sub( getCoordinateA() );
        // d is the projection of the point onto the axis, measured from A: 0 at A and getLength()
        // at B. Subtracting axis * d leaves the component perpendicular to the axis.
        float d = axis.dot(vector);
        Vector3f p = new Vector3f(axis);
        p.scale(d);
        vector.sub( p );
        // radius interpolated linearly along the axis
        float r = getRadiusB() - getRadiusA();
        // The radius is linear in d. For example, radii 1 and 3 with length 4 and d = 2 give r =
        // 2. d is not clamped, so beyond the ends the radius is extrapolated.
        r *= d / getLength();
        r += getRadiusA();
        // The result is negative inside the mantle.
        return vector.length() - r;
    }
    
    public boolean intersects(Tuple3f coordinate, float epsilon) {
        // check planes whether the coordinate is between plane b and plane a.
        // than check the distance to the body. if distance less then
        // epsilon it is saied to be intersecting.
        float d;
        
        this.coordinate.set(coordinate);
        normal.set( getAxis() );
        anchor.set( getCoordinateB() );
        
        // Positive d means the point lies beyond plane B in the direction of the axis. The point
        // must be within epsilon of the B side, then of the A side, and finally of the mantle.
        d = computePlaneDistance(anchor, getAxis(), this.coordinate);
        if ( d < epsilon ) {
            anchor.set( getCoordinateA() );
            d = -computePlaneDistance(anchor, getAxis(), this.coordinate);
            if ( d < epsilon ) if ( computeBodyDistance(this.coordinate) < epsilon )
                return true;
        }
        return false;
    }
    
    public boolean intersects(Volume volume) {
        // The other volume is tested against this cylinder's bounding sphere, using its centre and
        // half of getDiameter() as the tolerance.
        return volume.intersects( getCenter(), getDiameter() * 0.5f );
    }
    
    /**
     * returns an approximiation of the <code>diameter</code>
     * of this cylinder
     * @return a <code>float</code> that represents the diameter
     */
    public float getApproximateDiameter() {
        // The diameter cache is shared with getDiameter, so whichever method runs first after a
        // reset fixes the cached value. The approximation uses the larger radius and half the
        // length; for example, r = 3 and length 8 give 2 * sqrt(9 + 16) = 10.
        if ( diameter == -1.0f ) {
            float r;
            r = Math.max(radiusA, radiusB);
            float d = getLength() * 0.5f;
            diameter = 2.0f * (float) Math.sqrt(r*r + d*d);
        }
        return diameter;
    }
    
    /**
     * returns the <code>diameter</code> of this cylinder
     * @return a <code>float</code> that represents the
     * diameter
     */
    public float getDiameter() {
        if ( diameter == -1.0f ) computeDiameter();
        return diameter;
    }
    
    public float computeDiameter() {
        float l = getLength();
        float r;
        r = getRadiusB();
        r *= r;
        float h = getRadiusA();
        h *= h;
        h = r - h - (l*l);
        h = 0.5f * h / l;
        r += h * h;
        // The result is stored in diameter, and getDiameter returns it until a setter resets it.
        diameter = 2.0f * (float) Math.sqrt(r);
        return diameter;
    }
    
    public boolean includes(Volume volume) {
        throw new RuntimeException(this + ": missing implementation!");
    }
    
    public float computeDistance(Tuple3f coordinate) {
        float d;
        
        this.coordinate.set(coordinate);
        normal.set( getAxis() );
        anchor.set( getCoordinateB() );
        
        // The overall distance is the largest of three values: beyond plane B, before plane A, and
        // outside the mantle. It is negative only when all three are negative.
        d = computePlaneDistance(anchor, getAxis(), this.coordinate);
        
        anchor.set( getCoordinateA() );
        float h = -computePlaneDistance(anchor, getAxis(), this.coordinate);
        d = Math.max(h, d);
        
        h = computeBodyDistance(this.coordinate);
        return Math.max(d, h);
    }
    
    //*****************************************************************
    // public static methods
    //*****************************************************************
    
    public static float computePlaneDistance(Vector3f anchor, Vector3f normal, Vector3f coordinate) {
        // This is a signed distance when normal is a unit vector, positive on the side the normal
        // points to. For example, anchor (0,0,0), normal (1,0,0) and coordinate (3,5,0) give 3.
        return normal.dot(coordinate) - normal.dot(anchor);
    }
    
    public Point3f getCenter() {
        // The centre is cached until a coordinate setter clears it.
        if ( center == null ) {
            center = new Point3f(getAxis());
            center.scale(0.5f * getLength());
            center.add( getCoordinateA() );
        }
        return center;
    }
}
