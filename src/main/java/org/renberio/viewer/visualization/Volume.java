package org.renberio.viewer.visualization;

import java.util.Collection;

import javax.vecmath.Tuple3f;

/**
 * This interface defines the API of all volumetric data types
 * used by isosurface searches for analytical models.
 */
public interface Volume
{
  /**
   * Computes the boundaries of the subspaces with respect to
   * volume boundaries.
   */
  public void computeSubvolumes( Collection volumes );

  /**
   * Returns true for volumetric intersection.
   */
  public boolean intersects( Volume volume );

  /**
   * Returns true for intersection with the given coordinate.
   * The tuple is considered as 3D coordinate in the instance's
   * coordinate system. The optional fuzzy factor extends the
   * radius of this sphere temporarily during the comparison.
   */
  public boolean intersects( Tuple3f tuple, float epsilon );

  /**
   * Returns true if this volume incorporates the other.
   */
  public boolean includes( Volume volume );

  /**
   * Returns the distance to the boundary of the volume relative
   * to the given <code>Tuple3f</code>.
   */
  public float computeDistance( Tuple3f tuple );

  /**
   * Computes the extension of the volume along one axis.
   */
  public float computeDiameter();
}
