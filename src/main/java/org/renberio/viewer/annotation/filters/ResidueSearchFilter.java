/*
 * Picks out, while a tree of objects is walked, the chain annotations whose gap sequence holds the
 * residue set beforehand. Call setResidue first, since the residue starts as null.
 */
package org.renberio.viewer.annotation.filters;

import org.renberio.viewer.annotation.objects.ChainAnnotation;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.ObjectFilter;

/**
 * Accepts the chain annotations holding a residue; descends into everything but chain
 * annotations.
 */
public class ResidueSearchFilter implements ObjectFilter
{
    private Residue residue;

    public void setResidue( Residue residue )
    { this.residue = residue; }

    /**
     * Gaps are stored as nulls, so with no residue set, every annotation that has a gap matches.
     */
    public boolean filter( AbstractObject object )
    { return object instanceof ChainAnnotation && ( ( ChainAnnotation )object ).getGapSequence().contains( residue ); }

    public boolean preFilter( AbstractObject object )
    { return !( object instanceof ChainAnnotation ); }
}
