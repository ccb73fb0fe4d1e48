/*
 * Accepts an object only when its runtime class is exactly the configured class, so subclasses are
 * rejected; preFilter always returns the opposite of filter for the same object.
 */
package org.renberio.viewer.objects.filters;

import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.ObjectFilter;

/**
 * Filter object based on their class.
 */
public class ObjectClassFilter
  implements ObjectFilter
{
  private Class objectClass = null;

  public ObjectClassFilter( Class objectClass )
  {
    setObjectClass( objectClass );
  }

  public final void setObjectClass( Class objectClass )
  {
    this.objectClass = objectClass;
  }

  public boolean filter( AbstractObject object )
  {
    // With a null objectClass, this never matches, so filter returns false and preFilter true for
    // every object.
    if ( objectClass == object.getClass() )
    {
      return true;
    }
    return false;
  }

  public boolean preFilter( AbstractObject object )
  {
    if ( objectClass != object.getClass() )
    {
      return true;
    }
    return false;
  }
}
