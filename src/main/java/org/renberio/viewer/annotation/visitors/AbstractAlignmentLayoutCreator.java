package org.renberio.viewer.annotation.visitors;

import java.util.ArrayList;

import org.renberio.viewer.annotation.attributes.AlignmentLayout;
import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.annotation.objects.ChainAnnotation;
import org.renberio.viewer.bioatlas.Parameter;

/**
 * Lays out the rows of an alignment top down. The default layout puts a ruler above and below the
 * chain annotations; subclasses choose another in createDefault.
 */
public abstract class AbstractAlignmentLayoutCreator
{
    protected Alignment alignment;
    protected Object[] rows;
    protected float[] rowYPos;

    private int row;
    private float y;

    /**
     * @param chainAnnotationWidth width of a label left of the rows; rows carry no labels here
     */
    public AbstractAlignmentLayoutCreator( Alignment alignment, float chainAnnotationWidth )
    {
        this.alignment = alignment;
    }

    /**
     * Lays out the rows.
     */
    public AlignmentLayout create()
    {
        row = 0;
        y = 0.0f;
        createDefault();
        AlignmentLayout layout = new AlignmentLayout();
        layout.setLayout( rows, rowYPos, -y );
        return layout;
    }

    protected void createDefault()
    {
        createChainsAtBottom();
    }

    /**
     * A ruler on top, the chain annotations and a ruler at the bottom.
     */
    protected void createChainsAtBottom()
    {
        int size = alignment.getChainAnnotationCount();
        rows = new Object[size + 2];
        rowYPos = new float[size + 2];
        insertRulers( alignment.getFirst(), 1 );
        for ( int i = 0; i < size; i++ )
            insert( getChainAnnotationAt( i ), Parameter.chainAnnotationHeight );
        insertRulers( getChainAnnotationAt( size - 1 ), 2 );
    }

    /**
     * Appends a row of the given height for the chain annotation.
     */
    protected void insert( ChainAnnotation chainAnnotation, float height )
    {
        insertRow( chainAnnotation, height );
    }

    /**
     * Appends a ruler over the length of the chain annotation: 1 above the chains, 2 below.
     */
    protected void insertRulers( ChainAnnotation chainAnnotation, int which )
    {
        insertRow( Integer.valueOf( which ), getRulerHeight() );
    }

    private void insertRow( Object object, float height )
    {
        rows[row] = object;
        rowYPos[row++] = y;
        y -= height;
    }

    protected ChainAnnotation getChainAnnotationAt( int index )
    {
        return ( ChainAnnotation )new ArrayList( alignment.getChainAnnotations() ).get( index );
    }

    public float getRulerHeight()
    { return Parameter.annotationRulerHeight; }

    /**
     * Tells whether the rulers carry column numbers.
     */
    public boolean isRulerLabeled()
    { return false; }

    /**
     * Tells whether the rulers mark every column, not every tenth only.
     */
    public boolean isDetailRuler()
    { return false; }
}
