package org.renberio.viewer.visualization;

import javax.vecmath.Tuple3f;

/**
 * The filter property interface indicates an obejct that can
 * be asked whether a test point should be filetered out.
 */
public interface FilterProperty {

    /**
     * asks the implementation whether a given <code>vector</code>
     * should be filterd out.
     * @param vector a <code>Tuple3f</code>
     * @return true if filetered, else false
     */
    public boolean filter(Tuple3f vector);
    
}
