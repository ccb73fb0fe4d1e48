package org.renberio.viewer.objects;

import java.util.Hashtable;
import java.util.Map;

import org.renberio.viewer.j3d.ContextData;

/**
 * This class is used to managed State prototypes for object classes.
 * The class keeps a map of [class, state] tuples.
 */
public class StatePrototypeManager
  extends AbstractManager
{
  /**
   * Keyed by exact class, so a subclass does not inherit its superclass's prototype.
   */
  private Map prototypeMap = new Hashtable();

  /**
   * One-entry cache of the last looked-up class and its prototype, a null prototype included, so
   * repeated lookups for the same class skip the map.
   */
  private transient State cachedPrototype = null;
  private transient Class cachedObjectClass = null;

  private int hit = 0;
  private int miss = 0;

  /**
   * Default constructor
   *
   * @param data  the context of this manager
   */
  public StatePrototypeManager( ContextData data )
  {
    super( data );
  }

  /**
   * Return the state prototype for the object instance passed as parameter.
   * The actual prototype state stored internally is retrieved according to the class of the object.
   *
   * @param object query object. The object needs not be registered in the prototype manager.
   * @return a copy of the state prototype, or null if none is registered
   * @see #getImmutableState(org.renberio.viewer.objects.AbstractObject)
   */
  public State getState( AbstractObject object )
  {
    State prototype = null;
    
    if ( object.getClass() == cachedObjectClass )
    {
      prototype = cachedPrototype;
      ++hit;
    }
    else
    {
      cachedObjectClass = object.getClass();
      
      prototype = ( State ) prototypeMap.get( cachedObjectClass );
      cachedPrototype = prototype;
      
      ++miss;
    }

    if ( prototype != null )
    {
      // The stored prototype is copied so callers cannot change it through the returned state.
      prototype = prototype.copy();
    }

    return prototype;
  }

  /**
   * Return an immutable version of the state prototype for the object
   * instance passed as parameter. The actual prototype state stored
   * internally is retrieved according to the class of the object.
   *
   * @param object query object. The object needn't be registered in the
   * prototype manager.
   * @return the immutable state prototype, or null if none is registered
   * @see #getState(org.renberio.viewer.objects.AbstractObject)
   */
  public State.Immutable getImmutableState( AbstractObject object )
  {
    State prototype = null;
    
    if ( object.getClass() == cachedObjectClass )
    {
      prototype = cachedPrototype;
      ++hit;
    }
    else
    {
      cachedObjectClass = object.getClass();
      
      prototype = ( State ) prototypeMap.get( cachedObjectClass );
      cachedPrototype = prototype;
      
      ++miss;
    }

    if ( prototype != null )
    {
      // A null return means no prototype is registered for the object's exact class.
      return prototype.getImmutable();
    }

    return null;
  }

  /**
   * Register a prototype state.
   * A copy of the given prototype is stored with the object class as key.
   * If a prototype already exists for the class, it will be replaced by
   * the new prototype.
   *
   * @param objectClass the class of object to register the state
   * @param prototype the state prototype for the object class
   */
  public void register( Class objectClass, State prototype )
  {
    if ( prototype != null )
    {
      // The prototype is stored as a copy so later changes to the caller's state do not alter it.
      // A null prototype is ignored, and any existing entry stays.
      prototypeMap.put( objectClass, prototype.copy() );
      // The cache may hold the class's old prototype or a null for it.
      cachedObjectClass = null;
    }
  }

  /**
   * Simply clears all entries in the internal map. After this call, no prototype will exists in the manager.
   */
  public void clearRegistry()
  {
    prototypeMap.clear();
    cachedObjectClass = null;
  }
}
