package org.renberio.viewer.visualization;

import java.util.Collection;

import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

/**
 * A cylinder with a concave bottom.
 */
public class
ConcaveCylinder
  extends Cylinder {

  private float   radius = 0f;
  private Vector3f  offset = new Vector3f();

  /**
   * Creates a new <code>ConcaveCylinder</code> instance. 
   */
  public 
  ConcaveCylinder() {
  }

  /**
   * Sets the radius of the concave cylinder. 
   * 
   * @param radius the radius of the concave cylinder.
   */
  public void
  setRadius(float radius) {
    this.radius = radius;
  }

  /**
   * Sets the offset of the concave part of the cylinder.
   * The first argument is the axial offset of the probe;
   * the second one is the radial offset.
   *
   * @param offset the offset of the concave part of the cylinder.
   */
  public void
  setOffset(
    Tuple3f offset) {

    // Copies the components, so later changes to the caller's tuple leave the probe offset
    // unchanged.
    this.offset.set(offset);
  }

  /**
   * Returns the radius of the torus.
   *
   * @return the radius of the torus.
   */
  public float
  getRadius() {
    return radius;
  }

  /**
   * Returns the offset of the concave part of the cylinder.
   * The first argument is the axial offset of the probe;
   * the second one is the radial offset.
   *
   * @return the offset of the concave part of the cylinder.
   */
  public Vector3f
  getOffset() {

    // Returns the stored vector itself; changing it moves the probe for every later distance and
    // intersection query.
    return offset;
  }

  /**
   * Method <code>computeSubvolumes()</code> enumerates the subvolumes
   * of this at the maximum depth to be used in building the
   * octree.
   *
   * @param volumes the <code>Collection</code> the subvolumes are
   *        to be added to.
   */
  public void
  computeSubvolumes(
    Collection volumes) {

    throw(new RuntimeException
          (this + ": missing implementation!"));
  }

  /**
   * Returns true if the given location is within the bounds of this volume.
   *
   * @param coordinate the coordinate to be tested.
   * @param tolerance  the distance tolerance within which the coordinate
   *        is considered to be contained in the volume.
   * @return true if the given coordinate is contained within the bounds of 
   *         this volume, false otherwise.
   */
  public boolean
  intersects(
    Tuple3f coordinate,
    float   tolerance) {

    // A point must pass the plain cylinder test first; the concave test then uses strict
    // less-than, so a concave distance equal to the tolerance fails.
    if (super.intersects(coordinate, tolerance)) {
      float concaveDistance = computeConcaveBodyDistance(coordinate);
      return((concaveDistance < tolerance) ? true : false);

    } else {
      return(false);
    }
  }

  /**
   * Returns true if the given volume is completely included in this volume.
   *
   * @param volume the volume to be tested.
   * @return true if the given volume is included in this volume.
   */
  public boolean
  includes(
    Volume volume) {
    
    throw(new RuntimeException
          (this + ": missing implementation!"));
  }

  /**
   * Returns the distance of the coordinate to this volume, that is the
   * larger of the distance to the cylinder and the distance to the
   * concave part of the cylinder.
   *
   * @param coordinate the coordinate relative to which the distance
   *        is to be found.
   * @return the distance of the coordinate to this volume.
   */
  public float
  computeDistance(
    Tuple3f coordinate) {

    float cylinderDistance = super.computeDistance(coordinate);
    float concaveDistance  = computeConcaveBodyDistance(coordinate);
    // The larger value wins, so a point counts as near only when it is near both bodies; e.g.
    // cylinder -0.2 and concave 0.3 give 0.3.
    return(Math.max(concaveDistance, cylinderDistance));
  }

  /**
   * Returns the distance of the probe relative to the concave part of the cylinder.
   *
   * @param coordinate the location relative to which the distance
   *        of the probe relative to the concave part of the cylinder
   *        is computed.
   * @return the distance of the probe relative to the concave part of the cylinder.
   */
  public float
  computeConcaveBodyDistance(
    Tuple3f coordinate) {

    // The returned vector is freshly allocated, so subtracting in place touches neither the axis
    // nor the offset.
    Vector3f probeOffset = computeProbeCoordinate(coordinate);
    probeOffset.sub(coordinate);
    // Positive inside the probe sphere, negative outside; e.g. radius 1.5 with the probe 2 away
    // gives -0.5.
    float distance = getRadius() - probeOffset.length();
    return(distance);
  }

  /**
   * Returns the location of the probe for this concave cylinder.
   *
   * @param coordinate the coordinate relative to which the probe
   *        coordinate is to be computed.
   * @return the location of the probe for this concave cylinder.
   */
  public Vector3f
  computeProbeCoordinate(
    Tuple3f coordinate) {

    // The cylinder cap has a concave area since a torus has been
    // subtracted from it; define the location of the probe. The
    // axial offset is represented by offset.x and the radial offset
    // by offset.y.
    Vector3f probeCoordinate = new Vector3f(getAxis());
    // Treats getAxis() as a unit vector, so offset.x is a distance from end A along the axis.
    probeCoordinate.scale(offset.x); // axial offset

    // Computation of the radial offset for the probe is a 
    // bit trickier than the axial offset because the query from the
    // intersect method could be any coordinate in any quadrant;
    // therefore, need to compute the vectors required to project the
    // user query onto a line perpendicular to the cylinder.
    Vector3f probeOffset = new Vector3f(coordinate);
    probeOffset.sub(getCoordinateA());

    Vector3f axisUnitVector = new Vector3f(getAxis());
    float projectionLength = probeOffset.dot(axisUnitVector);
    // A zero projection means the vector is already perpendicular, so nothing needs removing.
    if(projectionLength != 0f) {
      axisUnitVector.scale(projectionLength);

      // Remove the axial component so that the remaining vector is
      // perpendicular to the axis of the cylinder.
      probeOffset.sub(axisUnitVector);
    }
    // For a point on the axis the vector is zero here; every probe position around the axis is
    // then equally far, so any direction perpendicular to the axis serves.
    if(probeOffset.lengthSquared() == 0f) {
      probeOffset.cross(getAxis(), (Math.abs(getAxis().x) < 0.9f) ? new Vector3f(1f, 0f, 0f) : new Vector3f(0f, 1f, 0f));
    }
    probeOffset.normalize();

    // Have the perpendicular vector of length 1 lying perpendicular
    // to the cylinder; scale it to be the requested radial distance 
    // for the probe.
    probeOffset.scale(offset.y);
    // Example: A at the origin, axis (0,0,1), offset (2,3,0) and point (5,0,7) give probe (3,0,2).
    probeCoordinate.add(getCoordinateA());
    probeCoordinate.add(probeOffset);
    return(probeCoordinate);
  }
}
