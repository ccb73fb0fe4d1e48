package org.renberio.viewer.vecmath;

import javax.vecmath.Tuple2f;

/**
 * This class implements an array to 2D tuple vectors. This class
 * is a wrapper calss of a homogenous data type, thick like
 * tuples, but different from a vector of tuple-vectors. Because
 * subclasses are obligued to define accessor methods on their 
 * buffers, this class does not provide buffer-accessor methods.
 */
public abstract class TupleArray2f
{
  // implementation should always create approriate buffer
  protected Tuple2f [] buffer = null;


  /**
   * Set first element in the buffer.
   */
  public final void set (Tuple2f vector)
  {
    // Copies values into the existing element; the caller's tuple is not kept. The buffer needs at
    // least one element.
    this.buffer [0].set (vector);
  }


  /**
   * Set i-th element at the buffer.
   */
  public final void setAt (int i, Tuple2f vector)
  {
    this.buffer [i].set (vector);
  }


  /**
   * Set i-th element at the buffer.
   */
  public final void setAt (int i, float x, float y, float z)
  {
    // z is ignored; only x and y are stored.
    this.buffer [i].x = x;
    this.buffer [i].y = y; 
  }


 /**
   * Set first two elements in the buffer.
   */
  public final void set (Tuple2f v1, Tuple2f v2)
  {
    // Requires at least two elements.
    this.buffer [0].set (v1);
    this.buffer [1].set (v2);
  }


  /**
   * Set first three elements in the buffer.
   */
  public final void set (Tuple2f v1, Tuple2f v2, Tuple2f v3)
  {
    // Requires at least three elements.
    this.buffer [0].set (v1);
    this.buffer [1].set (v2);
    this.buffer [2].set (v3);
  }


  /**
   * Set all elements in the buffer to the same value.
   */
  public final void setUniform (Tuple2f vector)
  {
    // A null argument leaves the buffer unchanged.
    if (vector != null)
    {
      for (int index = 0; index < this.buffer.length; index++)
      {
        this.buffer [index].set (vector);
      }
    }
  }

 /**
   * Set entire buffer.
   */
  public final void setBuffer (Tuple2f [] buffer)
  {
    // Copies buffer.length elements: the source must not be longer than this buffer, and a shorter
    // one leaves the tail unchanged.
    for (int index = 0; index < buffer.length; index++)
    {
      this.buffer [index].set (buffer [index]);
    }
  }


  /**
   * Get number of buffer elements.
   */
  public final int getSize ()
  {
    return (this.buffer.length);
  }


  /**
   * Add translation to vector buffer.
   */
  public final void add (Tuple2f translation)
  {
    for (int index = 0; index < this.buffer.length; index++)
    {
      this.buffer [index].add (translation);
    }
  }


  /**
   * Scale buffer componentwise.
   */
  public final void scale (Tuple2f scale)
  {
    for (int index = 0; index < this.buffer.length; index++)
    {
      this.buffer [index].x *= scale.x;
      this.buffer [index].y *= scale.y;
    }
  }


  /**
   * Compare every element of this buffer with corresponding element
   * in given tuple and set the buffer's one to the smaller value.
   */
  public final void min (int index, Tuple2f point)
  {
    // Only the element at index changes. For example, (1, 5) against (3, 2) becomes (1, 2).
    this.buffer [index].x = Math.min (point.x, this.buffer [index].x);
    this.buffer [index].y = Math.min (point.y, this.buffer [index].y);
  }


  /**
   * Compare every element of this buffer with corresponding element
   * in given tuple and set the buffer's one to the larger value.
   */
  public final void max (int index, Tuple2f point)
  {
    // Only the element at index changes. For example, (1, 5) against (3, 2) becomes (3, 5).
    this.buffer [index].x = Math.max (point.x, this.buffer [index].x);
    this.buffer [index].y = Math.max (point.y, this.buffer [index].y);
  }
}
