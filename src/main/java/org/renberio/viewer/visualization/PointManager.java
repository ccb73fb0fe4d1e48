package org.renberio.viewer.visualization;

import java.util.HashMap;
import java.util.Map;

/**
 * This class stores points in a three dimensional array, using
 * instances of {@link org.renberio.viewer.visualization.Point} that 
 * correspond to certain (i,j,k) indices and an edge in the spatial grid.
 */
public final class PointManager
{
  /**
   * Stores the various three dimensional arrays of point samples.
   */
  private Map pointMap = new HashMap();

  /**
   * Caches a reference to the addressed 2D array of samples.
   */
  private Map mapI = null;

  /**
   * Caches a reference to the addressed 1D array of samples.
   */
  private Map mapJ = null;

  /**
   * Caches a reference to the addressed array of samples.
   */
  private Map mapK = null;
    
  /**
   * Index of currently cached 2D map in the pointMap.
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
   * Capacity of the point arrays in this manager.
   */
  private int capacity = 0;

  /**
   * Default constructor.
   */
  public PointManager()
  {
  }

  /**
   * Sets the capacity of the point arrays in this manager.
   */
  public void setCapacity( int capacity )
  {
    this.capacity = capacity;
  }

  /**
   * Returns the point that is specified by the sampling
   * indices and the edge of the instance.
   */
  public final Point getPoint( int i, int j, int k, int edge )
  {
    // The cache is reused only while i matches and mapI is non-null. A lookup miss leaves mapI
    // null, so the next call repeats the lookup even for the same i.
    if ( mapI == null || i != this.i )
      {
	Integer key = new Integer(i);
	this.i = i;
	this.mapI = (Map)this.pointMap.get(key);
	this.mapJ = null;
	this.mapK = null;
      }

    // A missing level at any depth yields null. Only addPoint creates maps.
    if ( this.mapI != null )
      {
	if ( this.mapJ == null || j != this.j )
	  {
	    Integer key = new Integer(j);
	    this.j = j;
	    this.mapJ = (Map)this.mapI.get(key);
	    this.mapK = null;
	  }

	if ( this.mapJ != null )
	  {
	    if ( this.mapK == null || k != this.k )
	      {
		Integer key = new Integer(k);
		this.k = k;
		this.mapK = (Map)this.mapJ.get(key);
	      }

	    if ( this.mapK != null )
	      {
		return (Point)this.mapK.get(new Integer(edge));
	      }
	  }
      }

    return null;
  }

  /**
   * Registers the given point at the indices and edge used to specify
   * it as key.
   */
  public final void addPoint( int i, int j, int k, int edge, Point point )
  {
    // Unlike getPoint, missing maps are created here, so mapI and mapJ are non-null once these
    // blocks finish.
    if ( mapI == null || i != this.i )
      {
	Integer key = new Integer(i);
	this.i = i;
	this.mapI = (Map)this.pointMap.get(key);
	if ( this.mapI == null )
	  {
	    // capacity only sets the initial HashMap size. Calling setCapacity later does not resize
	    // maps that already exist.
	    this.mapI = new HashMap( this.capacity );
	    this.pointMap.put( key, this.mapI );
	  }
	this.mapJ = null;
	this.mapK = null;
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
	this.mapK = null;
      }

    // The k level is looked up again on every add, even when k equals the cached index.
    Integer key = new Integer(k);
    this.k = k;
    this.mapK = (Map)this.mapJ.get(key);
    if ( this.mapK == null )
      {
	this.mapK = new HashMap( this.capacity );
	this.mapJ.put( key, this.mapK );
      }

    key = new Integer(edge);
    // An existing point at the same (i,j,k,edge) is replaced.
    this.mapK.put( key, point );
  }

  /**
   * Clears the point array that is specified via the given index.
   */
  public final void clear( int i )
  {
    this.pointMap.remove(new Integer(i));
    if ( i == this.i ) this.mapI = null;
  }

  /**
   * Clears all allocations of point arrays.
   */
  public final void clear()
  {
    this.pointMap.clear();
    this.mapI = null;
  }
}
