/*
 * Picks out, while a tree of objects is walked, the chain annotations that refer to the chain set
 * beforehand. Call setChain first: until then the chain is null, and only annotations with a null
 * reference would match.
 */
package org.renberio.viewer.annotation.filters;

import org.renberio.viewer.annotation.objects.ChainAnnotation;
import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.ObjectFilter;

/**
 * Accepts the chain annotations of a chain; descends into everything but chain annotations.
 */
public class ChainAnnotationChainFilter implements ObjectFilter
{
    private Chain chain;

    public void setChain( Chain chain )
    { this.chain = chain; }

    /**
     * Compares by identity, so an equal but distinct chain object does not match.
     */
    public boolean filter( AbstractObject object )
    { return object instanceof ChainAnnotation && ( ( ChainAnnotation )object ).getReference() == chain; }

    public boolean preFilter( AbstractObject object )
    { return !( object instanceof ChainAnnotation ); }
}
