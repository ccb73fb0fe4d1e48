/*
 * Interface mapping a 3D position to a four-component color.
 */
package org.renberio.viewer.visualization;

import javax.vecmath.Color4f;
import javax.vecmath.Tuple3f;

public interface
ColorProperty {

  /**
   * Implementations compute the color for the given point.
   */
  Color4f getColor(Tuple3f position);

}
