/*
 * Fixed-size array of Point3f values in the inherited buffer, each initialised to the origin.
 */
package org.renberio.viewer.vecmath;

import javax.vecmath.Matrix3f;
import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;

/**
 * Specific point array.
 */
public final class PointArray3f extends TupleArray3f
{

    // CONSTRUCTION ACTIONS - PUBLIC //

    public PointArray3f( int size ) { create( size ); }

    // CONTENT ACCESS - PUBLIC //

    public final Point3f getAt( int index ) { return (Point3f) buffer[ index ]; }

    public final Point3f[] getBuffer() { return (Point3f[]) buffer; }

    // CONTENT OPERATIONS - PUBLIC //

    public void transform( Matrix3f matrix, Tuple3f translation, Tuple3f scale, PointArray3f result, int offset )
    {
        // Scales each point per axis, applies matrix, then adds translation, writing into result's
        // existing points from offset on; result must hold offset plus this length. Scale (2,1,1),
        // a 90 degree turn about z and translation (1,1,1) send (1,0,0) to (1,3,1).
        Tuple3f dstTuple = null;
        for ( int i = 0; i < buffer.length; i++ )
        {
            dstTuple = result.getAt( i + offset );

            dstTuple.set( buffer[i] );
            dstTuple.x *= scale.x;
            dstTuple.y *= scale.y;
            dstTuple.z *= scale.z;
            matrix.transform( dstTuple );
            dstTuple.add( translation );
        }
    }

    // CONSTRUCTION ACTIONS - PRIVATE //

    private final void create( int size )
    {
        buffer = new Point3f[ size ];
        for ( int i = 0; i < size; i++ ) buffer[ i ] = new Point3f();
    }

}
