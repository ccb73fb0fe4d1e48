package org.renberio.viewer.visualization;

import javax.vecmath.Color3f;
import javax.vecmath.Color4f;
import javax.vecmath.Vector3f;

/**
 * This class holds triangle data.
 */
public class Triangle
{
  /**
   * Holds triangle vertex points.
   */
  Point[] points;
  /**
   * Holds the triangle color.
   */
  Color3f color;

  /**
   * Default constructor.
   */
  public Triangle()
  {
    this.points = new Point[3];
    // Default color; setColor overwrites it in place.
    this.color = new Color3f( 0.7f, 0.7f, 0.2f );
  }

  /**
   * Sets the color of the triangle.
   */
  public void setColor( Color3f color )
  {
    this.color.set( color );
  }

  /**
   * Returns the vertex array of the triangle.
   */
  public Point[] getPoints()
  {
    // The internal array is returned, so writes through it change the triangle, as collapse relies
    // on.
    return this.points;
  }

  /**
   * Adds the triangle's normal to all registered point
   * normals of the instance point neighbors.
   * The normal vector is divided into sectors relative to
   * the other points of the triangle considering the lengths
   * of the sector lines.
   */
  public void modifyNormals( Vector3f normal )
  {
     // XXX: non-optimized version
    float lengthSquared = normal.lengthSquared();
    // A NaN length marks an unusable normal, so nothing is accumulated. Points still lacking a
    // normal get a zero vector, so later code finds a non-null normal.
    if ( Float.isNaN( lengthSquared ) )
      {
	// XXX: have points with coincident positions (at least in some cases)
	for ( int i = 0; i < 3; ++i )
	  {
	    if ( this.points[i].getNormal() == null )
	      {
		this.points[i].setNormal( new Vector3f( 0.0f, 0.0f, 0.0f ) );
	      }
	  }
	return;
      }
    // Centroid of the three vertices.
    Vector3f center = new Vector3f( this.points[0].getCoordinate() );
    center.add( this.points[1].getCoordinate() );
    center.add( this.points[2].getCoordinate() );
    center.scale( 1.0f/3.0f );

    Vector3f dummy = new Vector3f();
    float[] distances = new float[4];
    distances[3] = 0;
    for ( int point = 0; point < 3; ++point )
      {
	// compute the distances of all points to the center position
	dummy.set( this.points[point].getCoordinate() );
	dummy.sub( center );
	distances[point] = dummy.length();
	distances[3] += distances[point];
      }

    for ( int point = 0; point < 3; ++point )
      {
	// add normal partitions to all registered neighbor points
	Vector3f pointNormal = this.points[point].getNormal();
	dummy.set( normal );
	// Each vertex gets a share proportional to its distance from the centroid, and the shares sum
	// to the full normal. E.g. distances 1, 1, 2 give 0.25, 0.25, 0.5. If all points coincide,
	// distances[3] is 0 and the shares become NaN.
	dummy.scale( distances[point]/distances[3] );

	if ( pointNormal == null )
	  {
	    // dummy is reused on the next pass, so the first contribution is copied into a new vector.
	    pointNormal = new Vector3f( dummy );
	    this.points[point].setNormal( pointNormal );
	  }
	else
	  {
	    pointNormal.add( dummy );
	  }
      }
  }

  /**
   * Normalizes all registered point normals of the instance.
   * This method does not check for a valid length !
   */
  public void normalizeNormals()
  {
    // XXX: non-optimized version
    for ( int point = 0; point < 3; ++point )
      {
	Vector3f pointNormal = this.points[point].getNormal();
	// Normalizing a zero-length sum, such as the zero vector set for NaN normals, yields NaN
	// components.
	if ( pointNormal != null )
	  {
	    // XXX: check also for NaN...
	    pointNormal.normalize();
	  }
      }
  }

  /**
   * Returns the normalized normal of the triangle plane.
   */
  public Vector3f computeOrthogonal()
  {
    Vector3f connect1 = new Vector3f( this.points[1].getCoordinate() );
    connect1.sub( this.points[0].getCoordinate() );
    Vector3f connect2 = new Vector3f( this.points[2].getCoordinate() );
    connect2.sub( this.points[0].getCoordinate() );
    Vector3f orthogonal = new Vector3f();
    orthogonal.cross( connect1, connect2 );
    // Collinear or coincident vertices give a zero cross product, so the result has NaN
    // components.
    orthogonal.normalize();
    return orthogonal;
  }

  /**
   * Returns the avarage of all associated point normals.
   */
  public Vector3f computeAvarageNormal()
  {
    Vector3f normal = new Vector3f();

    for ( int point = 0; point < 3; ++point )
      {
	// sum up the registered point normals
	Vector3f pointNormal = this.points[point].getNormal();
	if ( pointNormal != null )
	  {
	    normal.add( pointNormal );
	  }
      }
    // If no point has a normal, the zero sum normalizes to NaN components.
    normal.normalize();

    return normal;
  }

  /**
   * Returns the avarage of all associated point colors.
   */
  public Color4f computeAvarageColor()
  {
    Color4f avarageColor = new Color4f();
    int counter = 0;
    for ( int point = 0; point < 3; ++point )
      {
	// sum up the registered point colors
	Color4f color = this.points[point].getColor();
	if ( color != null )
	  {
	    avarageColor.add( color );
	    ++counter;
	  }
      }
    if ( counter > 0 )
      {
	// The average is taken only over points that have a color. With none, the all-zero color is
	// returned.
	avarageColor.scale( 1.0f / counter );
      }

    return avarageColor;
  }

  /**
   * Replaces all references to point a by point b.
   */
  public void collapse( Point a, Point b )
  {
    boolean isCollapsed = false;
    // replace all occurrences with new references
    if ( getPoints()[0] == a ) { getPoints()[0] = b; isCollapsed = true; }
    if ( getPoints()[1] == a ) { getPoints()[1] = b; isCollapsed = true; }
    if ( getPoints()[2] == a ) { getPoints()[2] = b; isCollapsed = true; }
    // join the triangle sets of both points if a reference was replaced
    if ( isCollapsed == true )
      {
	// a's triangle set is added to b but is not emptied.
	b.getTriangles().addAll( a.getTriangles() );
      }
  }

  /**
   * Returns true if the edge between the points with the given indices
   * is shorter than epsilon but not degenerated.
   */
  public boolean collapsed( int a, int b, float epsilon )
  {
    Vector3f connect = new Vector3f( this.points[b].getCoordinate() );
    connect.sub( this.points[a].getCoordinate() );
    float length = connect.length();
    // Lengths up to 0.01 count as already degenerate and return false. E.g. with epsilon 0.1, a
    // length of 0.05 gives true and 0.005 gives false.
    if ( length < epsilon && length > 0.01f )
      {
	return true;
      }
    else
      {
	return false;
      }
  }

  /**
   * Returns true if any two points of the triangle are identical.
   */
  public boolean isCollapsed()
  {
    // The 0.01 tolerance matches the lower bound used in collapsed.
    if ( ! getPoints()[0].isIdentical( getPoints()[1], 0.01f ) &&
	   ! getPoints()[0].isIdentical( getPoints()[2], 0.01f ) &&
	   ! getPoints()[1].isIdentical( getPoints()[2], 0.01f ) )
      {
	return false;
      }
    else
      {
	return true;
      }
  }

  /**
   * Collapses all points with the given factor and returns whether
   * the triangle has collapsed.
   */
  public boolean pointCollapse( int factor )
  {
    getPoints()[0].collapse( factor );
    getPoints()[1].collapse( factor );
    getPoints()[2].collapse( factor );
    // Evaluated only after all three points have been collapsed.
    return isCollapsed();
  }
}
