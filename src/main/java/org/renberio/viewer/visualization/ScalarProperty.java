package org.renberio.viewer.visualization;

import javax.vecmath.Tuple3f;

/**
 * This class defines an interface for methods retrieving values of 
 * scalar properties, defined in 3D space.
 */
public interface ScalarProperty
{
  /**
   * Returns the scalar value of the property for the 
   * cartesian coordinate of the vector.
   */
  public float getValue( Tuple3f vector );
}
