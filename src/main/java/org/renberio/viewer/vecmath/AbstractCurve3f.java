package org.renberio.viewer.vecmath;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Parametric curve through an ordered list of points. The curve parameter runs
 * from 0 (first point) to 1 (last point); each segment between two neighbouring
 * points takes an equal share of it.
 */
public abstract class AbstractCurve3f
{
    private ArrayList coordinates = new ArrayList(); // the Point3f the curve passes

    // CONTENT ACCESS - PUBLIC //

    /**
     * Returns the live list of points, so points added to it become part of the curve.
     */
    public ArrayList getCoordinates() { return coordinates; }

    // COMPUTATION - PUBLIC //

    public abstract Vector3f computeTangent( float t );

    public abstract Point3f computePoint( float t );

    /**
     * Maps the curve parameter to the index of the segment's start point,
     * between 0 and the index of the last segment.
     */
    public int mapCurveParameterToSegmentIndex( float t )
    {
        int segments = coordinates.size() - 1;
        int index = (int) Math.floor( t * segments );
        return Math.max( 0, Math.min( index, segments - 1 ) );
    }

    /**
     * Maps the curve parameter to the weight of the start point of the given
     * segment: 1 at its start point, 0 at its end point.
     */
    public float mapCurveParameterToSegmentParamter( int index, float t )
    {
        return 1.0f - ( t * ( coordinates.size() - 1 ) - index );
    }
}
