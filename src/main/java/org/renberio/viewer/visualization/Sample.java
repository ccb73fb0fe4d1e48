package org.renberio.viewer.visualization;

/**
 * This class stores information about a single data sample of IsoSurface
 * data.
 */
public class Sample
{
  /**
   * Contains the scalar value of this sample.
   */
  private float scalarValue = 0.0f;

  /**
   * Default constructor.
   */
  public Sample()
  {
  }

  /**
   * Sets the scalar value of this sample.
   */
  public void setScalarValue( float scalarValue )
  {
    // No range is enforced. A sample never set reads 0.0.
    this.scalarValue = scalarValue;
  }

  /**
   * Returns the scalar value of this sample.
   */
  public float getScalarValue()
  {
    return this.scalarValue;
  }
}
