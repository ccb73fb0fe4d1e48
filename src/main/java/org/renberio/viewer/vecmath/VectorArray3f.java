package org.renberio.viewer.vecmath;

import javax.vecmath.Matrix3f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

/**
 * This class implements an array to 3D vectors. This class
 * is a wrapper calss of a homogenous data type, thick like
 * tuples, but different from a vector of tuple-vectors.
 */
public final class VectorArray3f extends TupleArray3f
{
  /**
   * Create a new vector array with <code>size</code> elements. 
   * @param   size   the number of elements
   */
  public VectorArray3f (int size)
  {
    // Every slot holds its own Vector3f, so the inherited set methods copy into it in place.
    create (size);
  }
  

  /**
   * Get vector at given vertex.
   */
  public final Vector3f getAt (int i)
  {
    return ((Vector3f)this.buffer [i]);
  }


  /**
   * Get vector data array.
   */
  public final Vector3f [] getBuffer ()
  {
    // Returns the backing array itself, so writes through it change this object.
    return ((Vector3f [])this.buffer);
  }


  /**
   * Create elements of this vector array.
   * @param   size   the number of elements
   */
  public final void create (int size)
  {
    // Public, so a second call replaces the buffer; arrays returned earlier by getBuffer no longer
    // belong to this object.
    this.buffer = new Vector3f [size];
    
    for (int index = 0; index < size; index++)
    {
      this.buffer [index] = new Vector3f ();
    }
  }


  /**
   * Transform vector array by scale and transformation matrix.
   * @param   tranformation   the transformation matrix
   * @param   scale           the scale vector
   * @param   vectorArray     the array to store the transformed coordinates
   * @param   start           the index of the first vertex in the vertex array
   */
  public final void transform (Matrix3f tranformation,
                               Tuple3f scale,
                               VectorArray3f vectorArray,
                               int start)
  {
    // Writes elements start to start + length - 1 of vectorArray, which must be that large; this
    // buffer is left unchanged.
    for (int index = 0; index < this.buffer.length; index++)
    {
      Vector3f vertex = vectorArray.getAt (index + start);
  
      vertex.set (this.buffer [index]);
      // Scale comes before the rotation. With scale (2, 1, 1) and 90 degrees about z, (1, 0, 0)
      // gives (0, 2, 0); the reverse order would give (0, 1, 0).
      vertex.x *= scale.x;
      vertex.y *= scale.y;
      vertex.z *= scale.z;
      tranformation.transform (vertex);
    }
  }


  /**
   * Normalize elements of this vector array.
   */
  public final void normalize ()
  {
    // A zero-length vector becomes NaN components.
    for (int index = 0; index < this.buffer.length; index++)
    {
      ((Vector3f)this.buffer [index]).normalize ();
    }
  }
}
