package org.renberio.viewer.objects;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import org.renberio.viewer.j3d.ContextData;

/**
 *  The state manager keeps track of the current state of objects.
 *  The default state is managed by the prototypeManager.
 *  Only non-default objects are register in the state map.
 */
public class StateManager
  extends AbstractManager
{
/**
 * Map<AbstractObject, State>
 */  
  private Map stateMap = new Hashtable();
  
  /**
   *  Creates a new StateManager object.
   *
   * @param  data  context data
   */
  public StateManager( ContextData data )
  {
    super( data );
  }

  /**
   *  Returns the current state of an object. This is not the immutable version. This object
   *  may be safely modified.
   *
   * @param  object  query object
   * @return         the current state of an object
   * @see State#getImmutable()
   */
  public State getState( AbstractObject object )
  {
    // Only objects whose state differs from the default are stored, so a missing entry means the
    // object still has its class prototype's state.
    State state = ( State ) stateMap.get( object );
    
    if ( state == null )
    {
      state = getContextData().getStatePrototypeManager().getState( object );
      
      if ( state == null )
      {
        // With no prototype for the class either, an empty state stands for the default.
        state = new State();
      }
    }
    else // make a copy of the state
    {
      // A copy lets callers modify the result without touching the stored state; changes take
      // effect only when passed back through register.
      state = state.copy();
    }

    return state;
  }

  /**
   *  Retrieves an immutable version of the current state of the object. If the state
   *  was not found in the local stateMap, it will be retrieved from the prototypeManager.
   *
   * @param  object  query object
   * @return         the immutable version of the current object state
   * @see State#getImmutable()
   * @see StatePrototypeManager#getImmutableState(org.renberio.viewer.objects.AbstractObject)
   */
  public State.Immutable getImmutableState( AbstractObject object )
  {
    State state = ( State ) stateMap.get( object );
    
    if ( state == null )
    {
      // The prototype's immutable view is returned directly, so no State is built for default
      // objects.
      State.Immutable prototype = getContextData().getStatePrototypeManager().getImmutableState( object );
      
      if ( prototype != null )
      {
        return prototype;
      }
      else
      {
        state = new State();
      }
    }

    return state.getImmutable();
  }

  /**
   * @return all object registered in the manager
   */
  public Collection getObjects()
  {
    // Only objects with non-default state appear here. This is the map's live key set, so later
    // register, remove or clear calls show through it.
    return stateMap.keySet();
  }

  /**
   * Register a state with an object.
   * If the state is equal to the default state, the object is removed from the register map.
   *
   * @param object the object for which the state should be registered
   * @param state the state of the object
   * @see #isDefaultState(AbstractObject, State)
   */
  public void register( AbstractObject object, State state )
  {
    // A state equal to the default is removed rather than stored, which keeps the map limited to
    // non-default objects.
    if ( !isDefaultState( object, state ) )
    {
      stateMap.put( object, state );
    }
    else
    {
      stateMap.remove( object );
    }
  }

  /**
   * Clears the register.
   * After this call, the state for all objects will be the default state.
   */
  public void clear()
  {
    stateMap.clear();
  }

  /**
   * Default means equal to the class prototype or, when the class has no prototype, having no
   * attributes at all.
   */
  private boolean isDefaultState( AbstractObject object, State state )
  {
    boolean result = false;
    
    // test if state is matching default state
    State defaultState = getContextData().getStatePrototypeManager().getState( object );
    
    if ( defaultState == null )
    {
      if ( !state.hasAttributes() )
      {
        result = true;
      }
    }
    else
    {
      result = defaultState.isEqual( state );
    }
    
    return result;
  }

  /**
   * Removes the object from the registry if present.
   * @param object the object to remove from the registry
   */
  public void remove( AbstractObject object )
  {
    stateMap.remove( object );
  }

}
