package org.renberio.viewer.objects.filters;

import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.ObjectFilter;

/**
 *  Filter class accepting objects of a class or its subclasses.
 */
public class ObjectSubclassFilter
  implements ObjectFilter
{
  private Class objectClass = null;

  /**
   *  Creates a new ObjectSubclassFilter object.
   *
   * @param  objectClass  parent class to test against
   */
  public ObjectSubclassFilter( Class objectClass )
  {
    setObjectClass( objectClass );
  }

  /**
   *  Sets the objectClass object.
   *
   * @param  objectClass  The objectClass to set
   */
  public void setObjectClass( Class objectClass )
  {
    this.objectClass = objectClass;
  }

  /**
   *  Filters an object by inspecting its class.
   *
   * @param  object  the object to filter
   * @return         filter result
   */
  public boolean filter( AbstractObject object )
  {
    // True for objectClass itself and for any subclass or implementor. A null objectClass makes
    // this throw NullPointerException.
    return objectClass.isAssignableFrom( object.getClass() );
  }

  /**
   *  Prevents the objects to be considered for filtering.
   *
   * @param  object  the object to handle
   * @return         true if the object should be discarded, false otherwise
   */
  public boolean preFilter( AbstractObject object )
  {
    // Always the negation of filter, so objects outside the class hierarchy are discarded.
    return !objectClass.isAssignableFrom( object.getClass() );
  }
}
