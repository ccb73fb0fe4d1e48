package org.renberio.viewer.visualization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class implements a volume based subdivision as search data
 * structure.
 */
public class Subspace
{
  /**
   * Contains the space region, this object is covering.
   */
  private Volume volume = null;    // the volume this subspace represents

  /**
   * Contains the subspaces of the volume.
   */
  private Vector subspaces = null; // sub regions

  /**
   * Contains the elements of the volume.
   */
  private Vector elements = new Vector(100,100);  // element list -- elements that are part of this subspace

  /**
   * Contains the subdivision level.
   */
  private int level = 0;

  /**
   * Constructs a subspace covering the given volume.
   */
  public Subspace( Volume volume )
  {
    setVolume( volume );
  }

  /**
   * Sets the volume of the subspace.
   */
  public void setVolume( Volume volume )
  {
    this.volume = volume;
  }

  /**
   * Sets the subspace level of the subspace.
   */
  public void setLevel( int level )
  {
    this.level = level;
  }

  /**
   * Returns the volume of the subspace.
   */
  public Volume getVolume()
  {
    return this.volume;
  }

  /**
   * Returns the subspace level of the subspace.
   */
  public int getLevel()
  {
    return this.level;
  }

  /**
   * Subdivides this subspace by introducing 8 subspaces.
   */
  public void subdivide()
  {
    // subdivide instance region
    ArrayList volumes = new ArrayList( 8 );
    // For a Sphere volume this yields eight overlapping child spheres.
    this.volume.computeSubvolumes( volumes );

    Iterator volumeIterator = volumes.iterator();
    this.subspaces = new Vector();
    while ( volumeIterator.hasNext() )
      {
	Subspace subspace = new Subspace( (Volume)volumeIterator.next() );
	subspace.setLevel( getLevel() + 1 );

	this.subspaces.add( subspace );
      }

    // registers all elements of this tree node with the subspaces that share
    // surface portions with elements
    Iterator subspaceIterator = this.subspaces.iterator();

    while ( subspaceIterator.hasNext() )
      {
	Subspace subspace = (Subspace)subspaceIterator.next();

	// check for elements touching the actual volume fraction
	Iterator iterator = this.elements.iterator();
	while ( iterator.hasNext() )
	  {
	    // addElement keeps an element only if it intersects the child's volume. An element may
	    // therefore be registered in several children, or in none.
	    Volume element = (Volume)iterator.next();
	    // register the current element
	    subspace.addElement( element );
	  }
      }

    // done, now finally destroy the elements in this instance,
    // because they are only needed in the subspace tables
    this.elements.clear();
  }

  /**
   * Returns true, if subspace needs subdivision.
   */
  public boolean needsSubdivision()
  {
    // FIXME: implement level adaptive subdivision...
    if ( this.elements != null && this.elements.size() > 10 )
      {
	return true;
      }
    else
      {
	return false;
      }
  }

  /**
   * Registers the given volume instance with this region.
   */
  public final boolean addElement( Volume volume )
  {
    // Elements not intersecting this region are dropped and false is returned.
    if ( volume.intersects( this.volume ) )
      {
	elements.add( volume );
	return true;
      }
    else
      {
	return false;
      }
  }

  /**
   * Collects the subspace that is most appropriate for the given
   * volume and returns it, the input volume must fit at least to
   * the boundaries of the subspace.
   */
  public Subspace collectCandidates( Volume volume, Collection candidates )
  {
    // Returns the deepest subspace that fully includes the volume, or this node if no child does.
    Subspace bestSubspace = this;
    if ( this.subspaces != null )
      {
	Iterator iterator = this.subspaces.iterator();
	Subspace subspace = null;
	// scan for the subspace fitting best
	while ( iterator.hasNext() )
	  {
	    subspace = (Subspace)iterator.next();
	    // A child that includes the volume is recursed into here and again by the intersection
	    // scan below. candidates should therefore be a Set to avoid duplicates.
	    if ( subspace.getVolume().includes( volume ) )
	      {
		bestSubspace = subspace;
		// we found the subspace that fits best
		// now, collect the candidates from the range
		// included in the subspace and return
		subspace = subspace.collectCandidates( volume, candidates );
		if ( subspace != null )
		  {
		    bestSubspace = subspace;
		  }
	      }
	  }

	// scan for all subspaces that are touching the boundaries
	// of the volume
	iterator = this.subspaces.iterator();
	while ( iterator.hasNext() )
	  {
	    subspace = (Subspace)iterator.next();
	    if ( volume.intersects( subspace.getVolume() ) )
	      {
		subspace.collectCandidates( volume, candidates );
	      }
	  }

	return bestSubspace;
      }
    else
      {
	// the subspace fits best and has no children, so
	// all the remaining candidates are the elements
	// registerd in this region
	candidates.addAll( this.elements );
	// Only leaves hold elements, since subdivide empties the parent. All leaf elements are added
	// without testing them against the query, so callers must test each candidate.
	return bestSubspace;
      }
  }

  /**
   * Iterates over the given volumes without performing any checks.
   */
  public void checkIntersection( Collection volumes )
  {
    Iterator iterator  = volumes.iterator();
    Volume volume = null;
    while ( iterator.hasNext() )
      {
	volume = (Volume)iterator.next();
      }
    
  }
  
  /**
   * Subdivides the subspace recursively. Subdivision stops when the
   * given number of levels is exhausted or the subspace is not needing
   * further subdivision.
   */
  public final void subdivide( int level )
  {
    // level counts the remaining depth. Children left with no elements are never split.
    if ( level > 0 && needsSubdivision() )
      {
	subdivide();

	Iterator iterator = this.subspaces.iterator();
	while ( iterator.hasNext() )
	  {
	    Subspace subspace = (Subspace)iterator.next();
	    // subdivide the non-empty subspaces recursively
	    if ( ! subspace.elements.isEmpty() )
	      {
		subspace.subdivide( level - 1 );
	      }
	  }
      }
  }
}
