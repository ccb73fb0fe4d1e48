package org.renberio.viewer.vecmath;

import javax.vecmath.Matrix4f;
import javax.vecmath.Tuple4f;

/**
 * This class implements an array to 4D vectors. This class
 * is a wrapper calss of a homogenous data type, thick like
 * tuples, but different from a vector of tuple-vectors. Because
 * subclasses are obligued to define accessor methods on their 
 * buffers, this class does not provide buffer-accessor methods.
 */
public abstract class TupleArray4f
{
  // implementation should always create approriate buffer
  protected Tuple4f [] buffer = null;


  /**
   * Set first element in the buffer.
   */
  public void set (Tuple4f vector)
  {
    // Not final, unlike the 2D and 3D arrays, so subclasses may override these methods.
    this.buffer [0].set (vector);
  }


  /**
   * Set i-th element in the buffer.
   */
  public void setAt (int i, Tuple4f vector)
  {
    // Copies values into the existing element; the caller's tuple is not kept.
    this.buffer [i].set (vector);
  }


  /**
   * Set i-th element at the buffer.
   */
  public void setAt (int i, float x, float y, float z, float w)
  {
    this.buffer [i].x = x;
    this.buffer [i].y = y; 
    this.buffer [i].z = z; 
    this.buffer [i].w = w; 
  }


 /**
   * Set first two elements in the buffer.
   */
  public void set (Tuple4f v1, Tuple4f v2)
  {
    this.buffer [0].set (v1);
    this.buffer [1].set (v2);
  }


  /**
   * Set first three elements in the buffer.
   */
  public void set (Tuple4f v1, Tuple4f v2, Tuple4f v3)
  {
    this.buffer [0].set (v1);
    this.buffer [1].set (v2);
    this.buffer [2].set (v3);
  }


  /**
   * Set all elements in the buffer to the same value.
   */
  public void setUniform (Tuple4f vector)
  {
    for (int index = 0; index < this.buffer.length; index++)
    {
      this.buffer [index].set (vector);
    }
  }


 /**
   * Set entire buffer.
   */
  public void setBuffer (Tuple4f [] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
    {
      this.buffer [index].set (buffer [index]);
    }
  }


  /**
   * Add translation to vector buffer.
   */
  public void add (Tuple4f translation)
  {
    for (int index = 0; index < this.buffer.length; index++)
    {
      this.buffer [index].add (translation);
    }
  }


  /**
   * Transform vector buffer by given transformation matrix.
   */
  public void transform (Matrix4f tranformation)
  {
    for (int index = 0; index < this.buffer.length; index++)
    {
      // The matrix also acts on w, and each element is overwritten with the result.
      tranformation.transform (this.buffer [index]);
    }
  }


  /**
   * Scale vector buffer componentwise.
   */
  public void scale (Tuple4f scale)
  {
    for (int index = 0; index < this.buffer.length; index++)
    {
      // Each of x, y, z and w is scaled by its own component.
      this.buffer [index].x *= scale.x;
      this.buffer [index].y *= scale.y;
      this.buffer [index].z *= scale.z;
      this.buffer [index].w *= scale.w;
    }
  }
}
