package org.renberio.viewer.annotation.attributes;

import java.util.Arrays;

import org.renberio.viewer.objects.Attribute;

/**
 * The row layout of an alignment: what each row shows (a chain annotation, or a ruler given by
 * the Integer 1 for top, 2 for bottom) and the y of its upper edge, measured down from the
 * alignment's layout position, and the height of all rows.
 */
public class AlignmentLayout extends Attribute
{
    private Object[] rows = new Object[0];
    private float[] rowYPos = new float[0];
    private float height = 0.0f;

    public void setLayout( Object[] rows, float[] rowYPos, float height )
    {
        this.rows = rows;
        this.rowYPos = rowYPos;
        this.height = height;
    }

    public Object[] getRows()
    { return this.rows; }

    public float[] getRowYPos()
    { return this.rowYPos; }

    public float getHeight()
    { return this.height; }

    public Attribute copy()
    {
        AlignmentLayout layout = ( AlignmentLayout )super.copy();
        layout.setLayout( rows, rowYPos, height );
        return layout;
    }

    public boolean isEqual( Attribute object )
    {
        AlignmentLayout layout = ( AlignmentLayout )object;
        return Arrays.equals( rows, layout.rows ) && Arrays.equals( rowYPos, layout.rowYPos );
    }

    public Attribute.Immutable getImmutable()
    { return new Immutable(); }
}
