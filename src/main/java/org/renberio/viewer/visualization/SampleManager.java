package org.renberio.viewer.visualization;

import java.util.HashMap;
import java.util.Map;

/**
 * This class stores samples in a three dimensional array.
 */
public final class SampleManager
{
  /**
   * Stores the various three dimensional arrays of point samples.
   */
  private Map sampleMap = new HashMap();

  /**
   * Caches a reference to the addressed 2D array of samples.
   */
  private Map mapI = null;

  /**
   * Caches a reference to the addressed 1D array of samples.
   */
  private Map mapJ = null;

  /**
   * Caches a reference to the addressed sample.
   */
  private Sample sampleIJK = null;

  /**
   * Index of currently cached 2D map in the Map.
   */
  private int i = -1;

  /**
   * Index of currently cached 1D map in the 2D map.
   */
  private int j = -1;

  /**
   * Index of currently cached sample in the 1D map.
   */
  private int k = -1;

  /**
   * Capacity of the sample arrays in this manager.
   */
  private int capacity = 0;

  /**
   * Default constructor.
   */
  public SampleManager()
  {
  }

  /**
   * Sets the capacity of the sample arrays in this manager.
   */
  public void setCapacity( int capacity )
  {
    this.capacity = capacity;
  }

  /**
   * Returns the sample that is specified by the sampling
   * indices of the instance.
   */
  public final Sample getSample( int i, int j, int k )
  {
    // Same cache scheme as PointManager, but only three levels: samples sit directly in the j map.
    if ( this.mapI == null || i != this.i )
      {
	Integer key = new Integer(i);
	this.i = i;
	this.mapJ = null;
	this.sampleIJK = null;
	this.mapI = (Map)this.sampleMap.get(key);
      }

    if ( this.mapI != null )
      {
	if ( this.mapJ == null || j != this.j )
	  {
	    Integer key = new Integer(j);
	    this.j = j;
	    this.sampleIJK = null;
	    this.mapJ = (Map)this.mapI.get(key);
	  }

	if ( this.mapJ != null )
	  {
	    // A null sampleIJK counts as a miss, so an absent k is looked up again on every call.
	    if ( this.sampleIJK == null || k != this.k )
	      {

		Integer key = new Integer(k);
		this.k = k;
		this.sampleIJK = (Sample)this.mapJ.get(key);
	      }
	    // May be null when k is not registered under (i,j).
	    return this.sampleIJK;
	  }
      }

    return null;
  }

  /**
   * Registers the given sample at the indices used
   * to specify it.
   */
  public final void addSample( int i, int j, int k, Sample sample )
  {
    if ( this.mapI == null || i != this.i )
      {
	Integer key = new Integer(i);
	this.i = i;
	this.mapI = (Map)this.sampleMap.get(key);
	if ( this.mapI == null )
	  {
	    // capacity only sets the initial HashMap size of newly created maps.
	    this.mapI = new HashMap( this.capacity );
	    this.sampleMap.put( key, this.mapI );
	  }
	this.mapJ = null;
      }

    if ( this.mapJ == null || j != this.j )
      {
	Integer key = new Integer(j);
	this.j = j;
	this.mapJ = (Map)this.mapI.get(key);
	if ( this.mapJ == null )
	  {
	    this.mapJ = new HashMap( this.capacity );
	    this.mapI.put( key, this.mapJ );
	  }
      }

    // Storing the sample also refreshes the cache, so getSample with the same indices right after
    // answers without any map lookup. An existing sample at (i,j,k) is replaced.
    Integer key = new Integer(k);
    this.mapJ.put( key, sample );
    this.k = k;
    this.sampleIJK = sample;
  }

  /**
   * Sets the cache entries to null such that the next getter
   * request will start by consulting the outer Map.
   */
  public final void clearCached()
  {
    // clear() and clear(i) leave these references in place. Call this after them so getSample
    // consults sampleMap again instead of cached maps that were removed.
    this.mapI = null;
    this.mapJ = null;
    this.sampleIJK = null;
  }

  /**
   * Clears the sample array that is specified via the given index.
   */
  public final void clear( int i )
  {
    this.sampleMap.remove(new Integer(i));
  }

  /**
   * Clears the sample instance that is specified via the given indices.
   */
  public final void clear( int i, int j, int k )
  {
    if ( this.mapI == null || i != this.i )
      {
	Integer key = new Integer(i);
	this.i = i;
	this.mapJ = null;
	this.sampleIJK = null;
	this.mapI = (Map)this.sampleMap.get(key);
      }

    if ( this.mapI != null )
      {
	if ( this.mapJ == null || j != this.j )
	  {
	    Integer key = new Integer(j);
	    this.j = j;
	    this.sampleIJK = null;
	    this.mapJ = (Map)this.mapI.get(key);
	  }

	if ( this.mapJ != null )
	  {
	    // Missing i or j levels make this a no-op.
	    this.mapJ.remove( new Integer(k) );
	    this.sampleIJK = null;
	  }
      }
  }

  /**
   * Clears all allocations of sample arrays.
   */
  public final void clear()
  {
    this.sampleMap.clear();
  }
}
