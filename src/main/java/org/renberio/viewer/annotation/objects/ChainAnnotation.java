package org.renberio.viewer.annotation.objects;

import java.util.List;

import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.ObjectContainer;

/**
 * One chain's row in an alignment. The gap sequence holds a residue or null (a gap) per column;
 * the objects of the annotation are its segments, the gap-free runs of the row.
 */
public class ChainAnnotation extends ObjectContainer implements Referenceable
{
    private AbstractObject chain;
    private List gapSequence;

    /**
     * @param name the name of the row, as reports show it
     * @param chain the annotated chain
     * @param gapSequence residues and nulls (gaps), one per column
     */
    public ChainAnnotation( String name, AbstractObject chain, List gapSequence )
    {
        setName( name );
        this.chain = chain;
        this.gapSequence = gapSequence;
        Residue previous = null;
        Segment segment = null;
        for ( int i = 0; i < gapSequence.size(); i++ )
        {
            Residue residue = ( Residue )gapSequence.get( i );
            // A gap, or a residue that does not follow the one before in the chain, ends a segment.
            if ( residue != null && previous != null && previous.getProceeding() == residue )
            {
                segment.length++;
            }
            else if ( residue != null )
            {
                segment = new Segment( i, residue );
                addObject( segment );
            }
            previous = residue;
        }
    }

    /**
     * Returns the residues of the row, null for a gap.
     */
    public List getGapSequence()
    { return this.gapSequence; }

    public List getSegments()
    { return ( List )getObjects(); }

    /**
     * Returns the annotated chain.
     */
    public AbstractObject getReference()
    { return this.chain; }

    public void setReference( AbstractObject reference )
    { this.chain = reference; }
}
