package org.renberio.viewer.visualization;

import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

/**
 * This class computes scalar values according to the result obtained
 * by applying a 3D vector to a quadric equation. This implementation
 * just uses the squares of the vector elements.
 */
public class QuadricProperty
  implements ScalarProperty

{
  /**
   * Stores the constant factors the quadratic terms are multiplied with.
   */
  private Vector3f factor;
    
  /**
   * Default constructor.
   */
  public QuadricProperty()
  {
    this.factor = new Vector3f( 1.0f, 1.0f, 1.0f );
  }

  /**
   * @see org.renberio.viewer.visualization.ScalarProperty#getValue
   */
  public float getValue( Tuple3f vector )
  {
    // Gives fx*x^2 + fy*y^2 + fz*z^2. With the default factors (1,1,1) this is the squared length,
    // e.g. (1,2,2) gives 9.
    float value = this.factor.x * vector.x * vector.x;
    value += this.factor.y * vector.y * vector.y;
    value += this.factor.z * vector.z * vector.z;

    return value;
  }
  
  /**
   * Returns the factors.
   * @return the factors
   */
  public Vector3f getFactor()
  {
    // A copy is returned, so callers cannot change the factors. setFactor copies the components
    // into the held vector.
    return new Vector3f( this.factor );
  }

  /**
   * Sets the factors.
   * @param factor the factors.
   */
  public void setFactor( Vector3f factor )
  {
    this.factor.set( factor );
  }
}
