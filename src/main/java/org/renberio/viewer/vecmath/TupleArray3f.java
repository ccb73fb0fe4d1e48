package org.renberio.viewer.vecmath;

import javax.vecmath.Matrix3f;
import javax.vecmath.Tuple3f;

/**
 * This class implements an array to 3D vectors. This class
 * is a wrapper calss of a homogenous data type, thick like
 * tuples, but different from a vector of tuple-vectors. Because
 * subclasses are obligued to define accessor methods on their 
 * buffers, this class does not provide buffer-accessor methods.
 */
public abstract class TupleArray3f
{
  // implementation should always create approriate buffer
  protected Tuple3f [] buffer = null;


  /**
   * Set first element in the buffer.
   */
  public final void set (Tuple3f vector)
  {
    // Copies values into the existing element. The buffer needs at least one element.
    this.buffer [0].set (vector);
  }


  /**
   * Set i-th element at the buffer.
   */
  public final void setAt (int i, Tuple3f vector)
  {
    this.buffer [i].set (vector);
  }


  /**
   * Set i-th element at the buffer.
   */
  public final void setAt (int i, float x, float y, float z)
  {
    this.buffer [i].x = x;
    this.buffer [i].y = y; 
    this.buffer [i].z = z; 
  }


 /**
   * Set first two elements in the buffer.
   */
  public final void set (Tuple3f v1, Tuple3f v2)
  {
    // Requires at least two elements.
    this.buffer [0].set (v1);
    this.buffer [1].set (v2);
  }


  /**
   * Set first three elements in the buffer.
   */
  public final void set (Tuple3f v1, Tuple3f v2, Tuple3f v3)
  {
    // Requires at least three elements.
    this.buffer [0].set (v1);
    this.buffer [1].set (v2);
    this.buffer [2].set (v3);
  }


  /**
   * Set all elements in the buffer to the same value.
   */
  public final void setUniform (Tuple3f vector)
  {
    // No null check here, unlike TupleArray2f.setUniform.
    for (int index = 0; index < this.buffer.length; index++)
    {
      this.buffer [index].set (vector);
    }
  }


 /**
   * Set entire buffer.
   */
  public final void setBuffer (Tuple3f [] buffer)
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
   * Add translation to buffer.
   */
  public final void add (Tuple3f translation)
  {
    for (int index = 0; index < this.buffer.length; index++)
    {
      this.buffer [index].add (translation);
    }
  }


  /**
   * Transform vector buffer by given transformation matrix.
   */
  public final void transform (Matrix3f tranformation)
  {
    for (int index = 0; index < this.buffer.length; index++)
    {
      // Each element is overwritten with its transformed value.
      tranformation.transform (this.buffer [index]);
    }
  }


  /**
   * Scale vector buffer componentwise.
   */
  public final void scale (Tuple3f scale)
  {
    for (int index = 0; index < this.buffer.length; index++)
    {
      // For example, (1, 2, 3) scaled by (2, 0.5, 1) becomes (2, 1, 3).
      this.buffer [index].x *= scale.x;
      this.buffer [index].y *= scale.y;
      this.buffer [index].z *= scale.z;
    }
  }


  /**
   * Compare every element of this buffer with corresponding element
   * in given tuple and use the smaller value.
   */
  public final void min (int index, Tuple3f point)
  {
    // Only the element at index changes; each axis keeps its own minimum.
    this.buffer [index].x = Math.min (point.x, this.buffer [index].x);
    this.buffer [index].y = Math.min (point.y, this.buffer [index].y);
    this.buffer [index].z = Math.min (point.z, this.buffer [index].z);
  }


  /**
   * Compare every element of this buffer with corresponding element
   * in given tuple and use the larger value.
   */
  public final void max (int index, Tuple3f point)
  {
    // Only the element at index changes; each axis keeps its own maximum.
    this.buffer [index].x = Math.max (point.x, this.buffer [index].x);
    this.buffer [index].y = Math.max (point.y, this.buffer [index].y);
    this.buffer [index].z = Math.max (point.z, this.buffer [index].z);
  }
}
