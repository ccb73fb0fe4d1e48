package org.renberio.viewer.vecmath;

import javax.vecmath.TexCoord2f;

/**
 * This class implements an array to 2D vectors. This class
 * is a wrapper calss of a homogenous data type, thick like
 * tuples, but different from a vector of tuple-vectors.
 */
public final class TexCoordArray2f extends TupleArray2f
{
  /**
   * Create a new vector array with <code>size</code> elements. 
   * @param   size   the number of elements
   */
  public TexCoordArray2f (int size)
  {
    // Every slot holds its own TexCoord2f, so the set methods inherited from TupleArray2f copy
    // into it in place.
    create (size);
  }
  

  /**
   * Get texture coordinates at given vertex.
   */
  public final TexCoord2f getAt (int i)
  {
    return ((TexCoord2f)this.buffer [i]);
  }


  /**
   * Get texture coordinate 2D-data array.
   */
  public final TexCoord2f [] getBuffer ()
  {
    // Returns the backing array itself, so writes through it change this object. The cast holds
    // because create allocates a TexCoord2f array.
    return ((TexCoord2f [])this.buffer);
  }


  /**
   * Create elements of this vector array.
   * @param   size   the number of elements
   */
  private final void create (int size)
  {
    this.buffer = new TexCoord2f [size];
    
    for (int index = 0; index < size; index++)
    {
      this.buffer [index] = new TexCoord2f ();
    }
  }
}
