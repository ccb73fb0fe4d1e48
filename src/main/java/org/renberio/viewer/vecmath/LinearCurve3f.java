/*
 * Piecewise-linear curve over the inherited coordinate list: the inherited mappings give the
 * segment index and the in-segment parameter for t, and both methods read that segment's end
 * points.
 */
package org.renberio.viewer.vecmath;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Implementation of simple parametric curve with a linear behaviour.
 */
public final class LinearCurve3f extends AbstractCurve3f
{

    // COMPUTATION - PUBLIC //

    /**
     * Computes the tangent of the segment containing the curve parameter.
     */
    public final Vector3f computeTangent( float t )
    {
        ArrayList coordinates = getCoordinates();
        int size = coordinates.size();
        Vector3f tangent = new Vector3f();
        if ( size > 1 )
        {
            int index = mapCurveParameterToSegmentIndex( t );
            mapCurveParameterToSegmentParamter( index, t );
            // The tangent is the segment's end minus its start and is not normalized, so its
            // length is the segment length; with fewer than two points it stays zero.
            tangent.set( (Point3f) coordinates.get( index + 1 ) );
            tangent.sub( (Point3f) coordinates.get( index ) );
        }
        return tangent;
    }

    /**
     * Computes the point of the curve by linear interpolation within the
     * segment containing the curve parameter.
     */
    public final Point3f computePoint( float t )
    {
        ArrayList coordinates = getCoordinates();
        int size = coordinates.size();
        Point3f point = null;
        if ( size > 1 )
        {
            int index = mapCurveParameterToSegmentIndex( t );
            float parameter = mapCurveParameterToSegmentParamter( index, t );
            point = new Point3f( (Point3f) coordinates.get( index ) );
            // The parameter weights the segment's first point and its complement weights the next
            // one: with 0.25 the result is 0.25 of the first plus 0.75 of the second.
            point.scale( parameter );
            parameter = 1.0f - parameter;
            index++;
            // A zero complement, or a first point with no successor, leaves just the scaled first
            // point.
            if ( parameter != 0.0f && index < size )
            {
                Point3f modifier = (Point3f) coordinates.get( index );
                point.x += modifier.x * parameter;
                point.y += modifier.y * parameter;
                point.z += modifier.z * parameter;
            }
        }
        else if ( size == 1 )
        {
            point = new Point3f( (Point3f) coordinates.get( 0 ) );
        }
        else
        {
            point = new Point3f( 0.0f, 0.0f, 0.0f );
        }
        return point;
    }

}
