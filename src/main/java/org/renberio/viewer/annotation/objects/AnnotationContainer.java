package org.renberio.viewer.annotation.objects;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.renberio.viewer.bioatlas.Parameter;
import org.renberio.viewer.objects.ObjectContainer;

/**
 * The alignments of a set of structures; its objects are the alignments, laid out left to right
 * in one row centred on x = 0, Parameter.alignmentDistance apart.
 */
public class AnnotationContainer extends ObjectContainer
{
    private Map alignmentMap = null;

    public Collection getAlignments()
    { return getObjects(); }

    public int getAlignmentCount()
    { return getSize(); }

    /**
     * Returns the column of each aligned residue, a list of the column's residues (null for a
     * gap), or null when no alignment compares two rows.
     */
    public Map getAlignmentMap()
    { return this.alignmentMap; }

    public void setAlignmentMap( Map alignmentMap )
    { this.alignmentMap = alignmentMap; }

    /**
     * Returns the width of the row of alignments.
     */
    public int getLength()
    {
        int length = 0;
        for ( Iterator iterator = getIterator(); iterator.hasNext(); )
            length += ( ( Alignment )iterator.next() ).getLength();
        return length + ( int )( Math.max( 0, getSize() - 1 ) * Parameter.alignmentDistance );
    }

    /**
     * Returns the most rows of an alignment.
     */
    public int getChainAnnotationCount()
    {
        int count = 0;
        for ( Iterator iterator = getIterator(); iterator.hasNext(); )
            count = Math.max( count, ( ( Alignment )iterator.next() ).getChainAnnotationCount() );
        return count;
    }

    /**
     * Returns the x of the alignment's first column.
     */
    public float getPosition( Alignment alignment )
    {
        float x = -0.5f * getLength();
        for ( Iterator iterator = getIterator(); iterator.hasNext(); )
        {
            Alignment next = ( Alignment )iterator.next();
            if ( next == alignment )
                break;
            x += next.getLength() + Parameter.alignmentDistance;
        }
        return x;
    }
}
