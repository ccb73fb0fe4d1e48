package org.renberio.viewer.visualization;

import java.util.Collection;

import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

/**
 * This class stores coordinate and volume of a spherical region.
 */
public class Sphere
  implements Volume
{
  /**
   * Stores the center of this sphere.
   */
  private Point3f coordinate;

  /**
   * Stores the radius of this sphere.
   */
  private float radius;

  /**
   * Default constructor.
   */
  public Sphere()
  {
    this.coordinate = new Point3f();
    this.radius = 0.0f;
  }

  /**
   * Sets the center coordinate of the instance.
   * 
   */
  public void setCoordinate( Tuple3f coordinate )
  {
    this.coordinate.set( coordinate );
  }

  /**
   * Sets the radius of the instance.
   */
  public void setRadius( float radius )
  {
    this.radius = radius;
  }

  /**
   * Returns the coordinate of the instance center.
   */
  public Point3f getCoordinate()
  {
    return this.coordinate;
  }

  /**
   * Returns the radius of the instance.
   */
  public float getRadius()
  {
    return this.radius;
  }

  /**
   * Computes the extension of the volume along one axis.
   */
  public float computeDiameter()
  {
    return 2.0f * this.getRadius();
  }

  /**
   * Computes the boundaries of the subspaces with respect to the
   * region of the volume.
   */
  public void computeSubvolumes( Collection volumes )
  {
    Point3f point = new Point3f();
    // Each child center is offset by h = r/2 along every axis.
    float halfRadius = 0.5f * this.radius;
    //
    // Construct 8 subspherical regions surrounding the center of this sphere.
    // Every 3D permutation of (-h,h)x(-h,h)x(-h,h) is used to distinctively
    // position the 8 subspheres. Each subsphere has a radius of 0.87*r.
    //
    for ( int i = 0; i < 8; ++i )
      {
	Sphere volume = new Sphere();
	point.set( this.coordinate );
	// Bit 0 of i picks the x sign, bit 1 the y sign and bit 2 the z sign. E.g. i=5 gives
	// (+h,-h,+h).
	point.x += ( i & 1 ) == 0 ? -halfRadius : halfRadius;
	point.y += ( i & 2 ) == 0 ? -halfRadius : halfRadius;
	point.z += ( i & 4 ) == 0 ? -halfRadius : halfRadius;
	volume.setCoordinate( point );
	//
	// The radius is larger than the offset, as only the diagonal
	// distance causes full covering of the complete volume.
	//
	volume.setRadius( 0.87f * this.radius );
	volumes.add( volume );
      }
  }

  /**
   * Returns true for intersection with the given coordinate.
   * The tuple is considered as 3D coordinate in this sphere's
   * coordinate system. The optional fuzzy factor extends the
   * radius of this sphere temporarily during the comparison.
   */
  public boolean intersects( Tuple3f tuple, float epsilon )
  {
    // test, whether the point is inside the sphere specified by getCoordinate()
    Vector3f vector = new Vector3f( this.getCoordinate() );
    vector.sub( tuple );

    // The comparison is strict, so a point exactly at radius + epsilon is outside.
    if ( this.getRadius() + epsilon > vector.length() )
      {
	return true;
      }
    else
      {
	return false;
      }
  }

  /**
   * Returns true for intersection with the given volume specification.
   */
  public boolean intersects( Volume volume )
  {
    // This sphere's radius is passed as epsilon, so a Sphere argument yields center distance < sum
    // of radii.
    return volume.intersects( this.getCoordinate(), this.getRadius() );
  }

  
  /**
   * Returns true if the intersection results in the the given volume
   * being incorporated by this (sphere) volume.
   */
  public boolean includes( Volume volume )
  {
    // Only Sphere arguments are accepted. Any other Volume type throws ClassCastException.
    Sphere sphere = (Sphere)volume;
    Vector3f vector = new Vector3f();
    // create vector between center pairs
    // test: whether the difference vector between the two spheres plus the radius of
    //       volume is smaller than the radius of this instance implies that this sphere
    //       completely incorporates volume
    vector.set( sphere.getCoordinate() );
    vector.sub( this.getCoordinate() );
    float length = vector.length();
    // Strict comparison: an inner sphere touching the boundary is not included. E.g. centers 1
    // apart with radii 1 and 2.5 give 2 < 2.5, so the result is true.
    if ( length + sphere.getRadius() < this.getRadius() )
      {
 	return true;
      }
    else
      {
 	return false;
      }
  }

  /**
   * Returns the distance to the boundary of the volume relative
   * to the given <code>Tuple3f</code>.
   */
  public float computeDistance( Tuple3f tuple )
  {
    Vector3f vector = new Vector3f( tuple );
    vector.sub( this.getCoordinate() );
    // Negative inside, zero on the boundary, positive outside.
    return vector.length() - this.getRadius();
  }

  /**
   * Returns a textual representation of this object.
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append( "Sphere volume definition: center " );
    buffer.append( this.getCoordinate() );
    buffer.append( "; radius " );
    buffer.append( this.radius );
    return buffer.toString();
  }
}
