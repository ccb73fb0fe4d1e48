/*
 * Computes the smallest power of two strictly above a given int: 5 gives 8, 64 gives 128, and 0
 * gives 0.
 */
package org.renberio.viewer.j3d;

public class ImageHelper
{
    public static int computeNextPowerOf2( int in )
    {
	if ( in == 0 ) return 0;
	int start  = in >= 64 ? 64 : 1;
	int result = start;
	while( result <= in ) result <<= 1;
	return result;
    }
}
