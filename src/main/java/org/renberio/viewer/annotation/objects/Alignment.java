package org.renberio.viewer.annotation.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.renberio.viewer.objects.ObjectContainer;

/**
 * Rows of chains aligned column by column; its objects are its chain annotations, one per layer
 * (structure) taking part. Columns are scene x units.
 */
public class Alignment extends ObjectContainer
{
    public static final int IDENTICAL   = 0;
    public static final int CONSERVED   = 1;
    public static final int UNCONSERVED = 2;
    /** A residue facing only gaps: nothing to compare it with. */
    public static final int UNALIGNED   = 3;

    /**
     * Groups of similar residues; a column within one of them is conserved (CLUSTAL's strong
     * groups).
     */
    private static final String[] GROUPS = { "STA", "NEQK", "NHQK", "NDEQ", "QHRK", "MILV", "MILF", "HY", "FYW" };

    private List layers = new ArrayList();

    /**
     * Appends the row of a chain of the layer.
     */
    public void add( ObjectContainer layer, ChainAnnotation chainAnnotation )
    {
        layers.add( layer );
        addObject( chainAnnotation );
    }

    /**
     * Returns the number of columns.
     */
    public int getLength()
    { return getSize() == 0 ? 0 : getFirst().getGapSequence().size(); }

    /**
     * Returns the chain annotations, in row order.
     */
    public Collection getChainAnnotations()
    { return getObjects(); }

    public int getChainAnnotationCount()
    { return getSize(); }

    /**
     * Returns the layer of each row.
     */
    public Collection getLayers()
    { return this.layers; }

    public ChainAnnotation getFirst()
    { return ( ChainAnnotation )( ( List )getObjects() ).get( 0 ); }

    /**
     * Returns the units of annotation shown for the alignment: its chain annotations.
     */
    public Collection getAnnotationUnits()
    { return getObjects(); }

    /**
     * Rates a column from the one-letter codes of its residues: IDENTICAL, CONSERVED or
     * UNCONSERVED, or UNALIGNED for fewer than two residues. A column with a gap is unconserved.
     */
    public static int getConservation( String codes, boolean hasGaps )
    {
        if ( codes.length() < 2 )
            return UNALIGNED;
        if ( hasGaps )
            return UNCONSERVED;
        if ( codes.replace( codes.substring( 0, 1 ), "" ).isEmpty() )
            return IDENTICAL;
        for ( int i = 0; i < GROUPS.length; i++ )
        {
            int j = 0;
            while ( j < codes.length() && GROUPS[i].indexOf( codes.charAt( j ) ) >= 0 )
                j++;
            if ( j == codes.length() )
                return CONSERVED;
        }
        return UNCONSERVED;
    }
}
