package org.renberio.viewer.visualization;

import java.util.Collection;

import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

/**
 * This <code>Volume</code> implementation represents a cuboid. Cuboids are
 * objects that have a coordinate that is residing in the center. The cuboid
 * has the same distance to each border. This distance, called extend.
 * Have a look to this list for a short overview:
 * <ul>
 * <li>extend : distance between center and border</li>
 * <li>corner : is at center[.x],center[.y],center[.z] + extend</li>
 * <li>center : in between all corners</li>
 * </ul>
 */

public final class Cuboid implements Volume {
    
    //*****************************************************************
    // private fields
    //*****************************************************************
    
/** the center of this cuboid */
    private Point3f coordinate = new Point3f();
    
/** the extension */
    private float extend = 0.0f;
    
    //*****************************************************************
    // public methods
    //*****************************************************************
    // mutator
/**
 * sets the <code>coordinate</code> of this cuboid
 * @param coordinate the new <code>Tuple3f</code>
 */
    public final void setCoordinate(Tuple3f coordinate) {
        this.coordinate.set(coordinate);
    }
    
/**
 * sets the <code>extend</code> of this cuboid
 * @param extend a new <code>float</code>
 */
    public final void setExtend(float extend) {
        this.extend = extend;
    }
    
    // accessor
/**
 * returns the <code>coordinate</code> of this cuboid
 * @return the <code>Point3f</code>
 */
    public final Point3f getCoordinate() {
        return coordinate;
    }
    
/**
 * returns the <code>extend</code> of this cuboid
 * @return a <code>float</code>
 */
    public final float getExtend() {
        return extend;
    }
    
    // implements Volume
/**
 * computes the length of the diagonal through the cuboid
 * @return the diagonal distance of the cuboid from a corner to the opposite corner
 */
    public float computeDiameter() {
        // The extend is half the edge length, so the corner-to-corner diagonal is 2 * sqrt(3) *
        // extend, about 3.4641 * extend. The factor 3.465 rounds this up slightly.
        return 3.465f * getExtend();
    }
    
/**
 * The collection will be filled with octree subcuboids.
 * The new subcuboids have an extend that is slightly more than half of this cuboid's.
 * @param volumes the collection the new <code>Cuboid</code>s are added to
 */
    public void computeSubvolumes(Collection volumes) {
        Point3f origin = new Point3f();
        float halfExtend = 0.5f * getExtend();
        // The children get a little more than half the extend, so neighbouring children overlap
        // slightly. A point on a shared face then still passes the strict test in intersects. For
        // example, extend 2 gives child centres at plus or minus 1 and a child extend of 1.002.
        float subExtend = 0.501f * getExtend();
        for (int i = 0; i < 8; i++) {
            Cuboid cuboid = new Cuboid();
            origin.set(getCoordinate());
            // Bits 0, 1 and 2 of i choose the negative or positive half along x, y and z. For
            // example, i = 0 is (-,-,-) and i = 7 is (+,+,+).
            origin.x += ((i & 1) == 0) ? -halfExtend : halfExtend;
            origin.y += ((i & 2) == 0) ? -halfExtend : halfExtend;
            origin.z += ((i & 4) == 0) ? -halfExtend : halfExtend;
            
            cuboid.setCoordinate(origin);
            cuboid.setExtend(subExtend);
            
            volumes.add(cuboid);
        }
    }
    
/**
 * Test intersection of this cuboid with another <code>Tuple3f</code>.
 * @param coordinate the coordinate to test
 * @param epsilon the maximum distance allowed that cuboid is considered as
 * being hit. The epsilon value is added to <code>getExtend()</code>
 * @return true if intersecting, false if not.
 */
    public boolean intersects(Tuple3f coordinate, float epsilon) {
        // This is a per-axis box test, not a Euclidean one. Because the comparison is strict, a
        // point exactly extend + epsilon away on any axis counts as outside.
        epsilon += extend;
        if (  (Math.abs(this.coordinate.x-coordinate.x)  < epsilon) 
        &&    (Math.abs(this.coordinate.y-coordinate.y)  < epsilon) 
        &&    (Math.abs(this.coordinate.z-coordinate.z)  < epsilon) )
		return true;
        else return false;
    }
    
    /**
     * Test to decide if two volumes are intersecting each other.
     * Not implemented.
     * @param volume the other volume
     * @return never returns normally
     */
    public boolean intersects(Volume volume) {
        // This always throws.
        throw new RuntimeException(this + ": missing implementation!");
    }
    
/**
 * Test whether the given sphere lies inside this cuboid.
 * @param volume the sphere that is testet for inclution against
 * this cuboid
 * @return <true> if the sphere is inside, otherwise <false>
 */
    public boolean includes(Volume volume) {
        // Only a Sphere is accepted; any other Volume fails the cast with a ClassCastException.
        Sphere sphere = (Sphere)volume;
        Vector3f h = new Vector3f();
        h.set(sphere.getCoordinate());
        h.sub(getCoordinate());
        float r = h.length();
        // The whole sphere must lie strictly inside the ball of radius extend around the centre.
        // So a sphere reaching into a corner region of the cuboid returns false.
        if (r + sphere.getRadius() < getExtend() ) return true;
        else return false;
    }
    
    /**
     * Computes the distance between a given coordinate
     * and this cuboids surface.
     * @param coordinate the target Tuple3f coordinate
     * @return the distance or a negative value measuring the distance from
     * the border inside the volume.
     */
    public float computeDistance(Tuple3f coordinate) {
        Vector3f vector = new Vector3f(coordinate);
        Vector3f orthogonal = new Vector3f();
        // the planes pass through the center of the cuboid
        Vector3f position = new Vector3f(getCoordinate());
        
        orthogonal.x = 1.0f;
        // With a unit axis as the normal, this is the signed offset from the centre along x.
        // Subtracting extend makes it negative inside the slab.
        float x = Cylinder.computePlaneDistance(position, orthogonal, vector);
        x = Math.abs(x) - getExtend();

        // The previous component is cleared so the normal stays a single unit axis.
        orthogonal.x = 0.0f;
        orthogonal.y = 1.0f;
        float y = Cylinder.computePlaneDistance(position, orthogonal, vector);
        y = Math.abs(y) - getExtend();
        
        orthogonal.y = 0.0f;
        orthogonal.z = 1.0f;
        float z = Cylinder.computePlaneDistance(position, orthogonal, vector);
        // Taking the maximum over the three slabs gives, for example, a result of 2 for centre 0,
        // extend 1 and point (3, 0.5, 0), from x = 2, y = -0.5 and z = -1.
        z = Math.abs(z) - getExtend();

        // distance to border is maximum of the distances to all planes.
        return Math.max(x, Math.max(y, z));
    }
    
        /**
     * @return a <code>String</code> representation of this <code>Volume</code>
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Cuboid volume definition: center ");
        buffer.append(getCoordinate());
        buffer.append("; extend ");
        buffer.append(getExtend());
        return buffer.toString();
    }
}
