package org.renberio.viewer.visualization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

import org.renberio.viewer.bioatlas.objects.Atom;

/**
 * This class computes distances to a given collection of instances of class
 * {@link org.renberio.viewer.bioatlas.objects.Atom}. Distances
 * are computed with respect to the van der Waals fluctuation layer
 * surrounding the geometries of the atoms. The molecular surface surrounding
 * the atoms is defined by a concave hull being constructed from the zero
 * sphere fluctuation layers of each atom pair. Vice versa, the concave hull is
 * traversed by a spherical probe of distinctive radius.
 */
public class ProbeDistanceProperty
  extends AtomDistanceProperty
{
  /**
   * Holds the probe radius for the molecular surface construction.
   */
  public float probeRadius = 1.5f;

  /**
   * Holds the regions specified by concave cylinders.
   */
  private Subspace cylinderSubspace = null;

  /**
   * Holds intersected concave cylinders.
   */
  private Collection cylinderVolumes = new HashSet();

  /**
   * Default constructor.
   */
  public ProbeDistanceProperty()
  {
  }

  /**
   * Adds the given set of atoms.
   */
  public void addAtoms( Collection atoms )
  {
    super.addAtoms( atoms );
    //
    // Construct concave hulls of the atom neighbors.
    //

    // XXX: get the root of the Subspace interface
    getSubspace();

    // create subspace root region for the concave cylinders
    this.cylinderSubspace = new Subspace( this.subspace.getVolume() );

    // construct concave cylinders for atom pairs and collect them
    ArrayList atomVector = new ArrayList( atoms );
    for ( int i = 0; i < atomVector.size(); ++i )
      {
	Atom atomA = (Atom)atomVector.get(i);
	// j starts at i + 1, so each unordered pair is tried once. For n atoms that is n(n-1)/2 pairs,
	// e.g. 100 atoms give 4950.
	for ( int j = i + 1; j < atomVector.size(); ++j )
	  {
	    Atom atomB = (Atom)atomVector.get(j);

	    ConcaveCylinder cylinder = computeConcaveCylinder( atomA, atomB );
	    if ( cylinder != null )
	      {
		// register the cylinder
		this.cylinderSubspace.addElement( cylinder );
	      }
	  }
      }

    // The cylinder tree is split at most 5 levels deep, and only where a region holds more than 10
    // cylinders.
    this.cylinderSubspace.subdivide( 5 );
  }

  /**
   * Returns the distance to the nearest atom instance.
   */
  public float getValue( Tuple3f vector )
  {
    float distance = super.getValue( vector );
    // Refinement is limited to points within 3.0 of an atom. That value matches the search sphere
    // radius set below, so cylinders farther away cannot be collected.
    if ( distance < 0.0f || distance > 3.0f )
      {
	return distance;
      }
    //
    // Refine the distance information by computing a contact distance
    // to the surface of the neighbor concave cylinders.
    //

    this.sphere.setCoordinate( vector );
    this.sphere.setRadius( 3.0f );

    this.cylinderSubspace.collectCandidates( this.sphere, this.cylinderVolumes );
    Volume volume = computeClosestVolume( vector, this.cylinderVolumes );
    // The shared candidate set is emptied after each call so the next query starts empty. Because
    // of that, one instance cannot serve concurrent calls.
    this.cylinderVolumes.clear();
    if ( volume != null )
      {
	float cylinderDistance = volume.computeDistance( vector );
	// The cylinder can only lower the atom distance, never raise it.
	return cylinderDistance < distance ? cylinderDistance : distance;
      }
    else
      {
	return distance;
      }
  }

  /**
   * Computes the concave cylinder surrounding the intersection region
   * of the van der Waals radii of the given pair of atoms.
   */
  public ConcaveCylinder computeConcaveCylinder( Atom atomA, Atom atomB )
  {
    // The probe radius is read from the probeRadius field.
    ConcaveCylinder cylinder = new ConcaveCylinder();

    // set the cylinder coordinates
    cylinder.setCoordinateA( atomA.getCoordinate() );
    cylinder.setCoordinateB( atomB.getCoordinate() );

    // set the van der Waals radii
    cylinder.setRadiusA( atomA.getVanDerWaalsRadius() );
    cylinder.setRadiusB( atomB.getVanDerWaalsRadius() );

    // set the probe radius
    cylinder.setRadius( probeRadius );

    // Center distance minus both van der Waals radii is the gap between the spheres. A cylinder is
    // built only if that gap is below the probe radius. E.g. d=5, radii 1.7 and 1.5 give a gap of
    // 1.8, so the result is null. The condition implies d < radiusA + radiusB, so the
    // probe-enlarged spheres overlap along the axis.
    if ( cylinder.getLength() - cylinder.getRadiusA() - cylinder.getRadiusB() < cylinder.getRadius() )
      {
	//
	// At this point we know that the probe fits between both atoms
	// such that it touches both van der Waals spheres.
	//

	// adjust the first cap of the cylinder according to the probe radius:
	// the new cap circle touches both, the van der Waals radius of atomA
	// and the trajectory of the probe while moving along the intersection circle
	// of both atoms
	Vector3f w = new Vector3f( cylinder.getAxis() );
	// distance between atom centers
	float distance = cylinder.getLength();
	// atomA circle radius and probe radius
	float radiusA = cylinder.getRadiusA() + cylinder.getRadius();
	// atomB circle radius and probe radius
	float radiusB = cylinder.getRadiusB() + cylinder.getRadius();
	// we need the x value of a point laying exactly in the intersection
	// region of A and B, this is easy via a quadratic equation
	float lengthA = radiusA * radiusA - radiusB * radiusB;
	// lengthA = (radiusA^2 - radiusB^2)/(2d) + d/2 is the axial distance from A's center to the
	// plane of the probe-center circle. E.g. radiusA=radiusB=3.2 and d=4 give lengthA=2, lengthB=2
	// and lengthC=sqrt(10.24-4)≈2.498.
	lengthA /= 2.0f * distance;

	lengthA += 0.5f * distance;
	// complement length from point of circle intersection to atomB center
	float lengthB = distance - lengthA;

	// In order to compute the equation of the point's y value on the traversal
	// or probe circle around the intersection circle axis we simply have to
	// resolve the quadratic circle equation to our advantage.
	// For example, take x^2 + y^2 = r^2, the circle equation:
	// now, we know the x value of the probe center -> put lengthA in and
	// what remains is y^2 = r^2 - x^2. That means as y depends on x
	// and r (mathematically) we will always be able to compute the correct y
	// from the parameters we have here in this method.
	float lengthC = (float)Math.sqrt( radiusA * radiusA - lengthA * lengthA );
	// The offset is the probe center in the axis frame, measured from A's original center.
	cylinder.setOffset( new Vector3f( lengthA, lengthC, 0.0f ) );

	// adjust coordinate by offset in direction of axis (triplet)
	w.set( cylinder.getAxis() );
	// Scaling lengthA/radiusA by A's van der Waals radius places the new cap where the line from
	// A's center to the probe center meets A's sphere. With the numbers above and vdW radius 1.7:
	// factor=1.0625 and new radiusA=1.0625*2.498/2≈1.327.
	float factor = lengthA / radiusA;
	factor *= cylinder.getRadiusA();
	w.scale( factor );
	w.add( cylinder.getCoordinateA() );
	cylinder.setCoordinateA( w );
	// adjust the radius as well (dependent on distance ratio to the A circle)
	cylinder.setRadiusA( factor * lengthC / lengthA );
	// express new offset relative to the new coordinate (using old
	// radius A here)
	cylinder.setOffset( new Vector3f( lengthA - factor, lengthC, 0 ) );

	// adjust the second cap of the cylinder according to the probe radius:
	// the new cap circle touches both, the van der Waals radius of atomB
	// and the trajectory of the probe while moving along the intersection circle
	// of both atoms
	w.set( cylinder.getAxis() );
	factor = lengthB / radiusB;
	factor *= cylinder.getRadiusB();
	// The A cap moves along the axis and the B cap moves against it, so both caps shift toward the
	// probe circle.
	w.scale( -factor );
	w.add( cylinder.getCoordinateB() );
	cylinder.setCoordinateB( w );
	// adjust the radius as well (dependent on distance ratio to the B circle)
	cylinder.setRadiusB( factor * lengthC / lengthB );

	return cylinder;
      }
    else
      {
	return null;
      }
  }
}
