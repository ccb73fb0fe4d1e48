package org.renberio.viewer.annotation.objects;

import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.objects.AbstractObject;

/**
 * A gap-free run of consecutive residues of a chain annotation: its columns start at the start
 * index, and each further column holds the proceeding residue of the one before.
 */
public class Segment extends AbstractObject
{
    private int startIndex;
    /** Counted up by the chain annotation while it finds the segment's residues. */
    int length = 1;
    private Residue initialResidue;

    public Segment( int startIndex, Residue initialResidue )
    {
        this.startIndex = startIndex;
        this.initialResidue = initialResidue;
    }

    /**
     * Returns the column of the first residue in the alignment.
     */
    public int getStartIndex()
    { return this.startIndex; }

    /**
     * Returns the number of residues (and columns) of the segment.
     */
    public int getLength()
    { return this.length; }

    public Residue getInitialResidue()
    { return this.initialResidue; }

    public String toString()
    { return "Segment " + startIndex + "-" + ( startIndex + length - 1 ); }
}
