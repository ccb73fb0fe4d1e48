package org.renberio.viewer.visualization;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.vecmath.Tuple3f;

/**
 * This class returns true for all points included in the list of volumes
 * this instance is told to encapsulate, false else.
 */
public class VolumeFilterProperty
  implements FilterProperty
{
  /**
   * Collects the registered subspace for later retrieval
   * in filter operations.
   */
  private Subspace subspace = null;

  /**
   * Collects intersected subspace for later retrival
   * in filter operations.
   */
  private transient Collection candidates = new HashSet();

  /**
   * Used to perform localized selection operations during
   * filter helpers.
   */
  private transient Sphere sphere = new Sphere();

  /**
   * Constructs a filter class relative to the volumes
   * collected in the given subspace.
   */
  public VolumeFilterProperty( Subspace subspace, float epsilon )
  {
    this.subspace = subspace;
    // epsilon becomes the probe sphere radius. For sphere volumes a point passes when its distance
    // to a center is below that volume's radius plus epsilon.
    this.sphere.setRadius( epsilon );
  }
  
  /**
   * Returns true if the point intersects any of the
   * registered volumes.
   */
  public boolean filter( Tuple3f position )
  {
    this.sphere.setCoordinate( position );

    // The leaf candidates are a superset, so each one is tested exactly below.
    this.subspace.collectCandidates( this.sphere, this.candidates );

    Iterator iterator = this.candidates.iterator();
    while ( iterator.hasNext() )
      {
	if ( this.sphere.intersects( (Volume)iterator.next() ) )
	  {
	    // The shared set is cleared on both exits so the next call starts empty. One instance
	    // therefore cannot filter from several threads at once.
	    this.candidates.clear();
	    return true;
	  }
      }
    this.candidates.clear();
    return false;
  }
}
