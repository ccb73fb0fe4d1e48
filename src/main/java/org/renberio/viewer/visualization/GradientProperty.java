/*
 * Supplies a gradient vector of some field at a given coordinate.
 */
package org.renberio.viewer.visualization;

import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

public interface GradientProperty {

    public Vector3f getGradient(Tuple3f coordinate);
    
}
