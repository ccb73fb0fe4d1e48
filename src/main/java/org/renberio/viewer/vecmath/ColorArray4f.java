/*
 * Fixed-size array of Color4f values held in the inherited buffer; the constructor fills each slot
 * with a new zero color, and getAt and getBuffer cast that buffer back to Color4f.
 */
package org.renberio.viewer.vecmath;

import javax.vecmath.Color4f;

public final class ColorArray4f extends TupleArray4f
{

    // CONSTRUCTION ACTIONS - PUBLIC //

    public ColorArray4f( int size ) { create( size ); }

    // CONTENT ACCESS - PUBLIC //

    public final Color4f getAt( int index ) { return (Color4f) buffer[ index ]; }

    public final Color4f[] getBuffer() { return (Color4f[]) buffer; }

    // CONSTRUCTION ACTIONS - PRIVATE //

    private final void create( int size )
    {
        buffer = new Color4f[ size ];
        for ( int i = 0; i < size; i++ ) buffer[ i ] = new Color4f();
    }

}
