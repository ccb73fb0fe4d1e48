/*
 * Rounds an integer up to a power of two.
 */
package org.renberio.viewer.vecmath;

/**
 * Util functions
 */
public class Constants {
    public static final double RECIPROCAL_LOG_2 = 1 / Math.log(2);

    public static final int computeNextHigherPowerOf2( int i )
    {
        // For 5, log2 is 2.32 and truncates to 2, so v = 4, which is doubled to 8; the doubling
        // also repairs a log just under a whole number.
        int v = (int)(Math.log(i) * RECIPROCAL_LOG_2);
        v = (int)Math.pow(2, v) ;
        if ( v < i ) v *= 2;
        return v;
    }
    public static final float computeNextHigherPowerOf2( float i )
    {
        return computeNextHigherPowerOf2( (int) i );
    }
}
