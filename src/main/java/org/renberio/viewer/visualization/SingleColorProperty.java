package org.renberio.viewer.visualization;

import javax.vecmath.Color4f;
import javax.vecmath.Tuple3f;

/**
 * This class returns the same constant color value for all points in space.
 */
public class SingleColorProperty
  implements ColorProperty
{
  /**
   * Stores the single color that this class is returning.
   */
  private Color4f color;

  /**
   * Default constructor.
   */
  public SingleColorProperty()
  {
    this.color = new Color4f( 1.0f, 0.0f, 0.0f, 1.0f );
  }

  /**
   * Returns the single color property of the instance.
   */
  public Color4f getColor( Tuple3f position )
  {
    // The same Color4f instance is returned for every position, so changing it changes the color
    // for all later calls. The default is opaque red (1,0,0,1).
    return this.color;
  }
}
