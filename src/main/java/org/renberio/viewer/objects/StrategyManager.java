package org.renberio.viewer.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.attributes.Expanded;
import org.renberio.viewer.j3d.objects.strategies.AbstractStrategy;
import org.renberio.viewer.util.ExceptionHandler;

/**
 *  The main strategy manager. This class provides means to connect objects with
 *  strategies and implements patterns on object containers.
 */
public class StrategyManager
  extends AbstractManager
  implements Computation
{
  /**
   * Class to Strategy, keyed by exact class.
   */
  private Map strategyMap = new Hashtable();
  
  private transient Strategy cachedStrategy = null;
  private transient Class cachedObjectClass = null;

  private int hit = 0;
  private int miss = 0;

  private transient String description = "";
  private transient float progress = 0f;

  private transient boolean canCancel = true;
  private transient boolean isCanceled = false;

  /**
   *  Default constructor.
   *
   * @param  data  context data for computation
   */
  public StrategyManager( ContextData data )
  {
    super( data );
  }

  /**
   *  Returns the strategy for a given object.
   *
   * @param  object  object for which the strategy should be returned
   * @return         strategy for the given object or AbstractStrategy if not
   *      found
   * @see #hit
   * @see #miss
   * @see #register(Class, Strategy)
   * @see #cachedObjectClass
   * @see #cachedStrategy
   */
  public Strategy getStrategy( AbstractObject object )
  {
    Strategy strategy = null;

    if ( object.getClass() == cachedObjectClass )
    {
      strategy = cachedStrategy;
      ++hit;
    }
    else
    {
      strategy = ( Strategy ) strategyMap.get( object.getClass() );
      ++miss;
      cachedObjectClass = object.getClass();
    }

    if ( strategy == null )
    {
      // Fallback when no strategy is registered for the exact class. It is cached below, so later
      // lookups of the same class reuse this instance.
      strategy = new AbstractStrategy();
    }

    // The resolved strategy, fallback included, is cached for the class recorded above.
    cachedStrategy = strategy;

    return strategy;
  }

  /**
   * Registers a strategy with an object class.
   * If the strategy is not null, the strategy will be added to to the registry.
   * Otherwise no modification will happen.
   *
   * @param objectClass the class for which the strategy is register
   * @param strategy the strategy to use for the given object class
   */
  public void register( Class objectClass, Strategy strategy )
  {
    // A null strategy leaves any existing registration unchanged.
    if ( strategy != null )
    {
      strategyMap.put( objectClass, strategy );
      // The cache may hold the class's old strategy or the fallback.
      cachedObjectClass = null;
    }
  }

  /**
   * Clears the registry.
   * After this call, no strategy will exists in the manager.
   */
  public void clear()
  {
    strategyMap.clear();
    cachedObjectClass = null;
  }

  /**
   * Executes the command for the object and each of its children. Stop criterion used: expanded attribute.
   *
   * @param object the object from which the execution of the command should start
   * @param command the command
   * @see #propagate(Collection, Command)
   */
  public final void propagate( AbstractObject object, Command command )
  {
    // backup the original parent
    AbstractObject parent = command.getParent();
    // The object itself is always given the command. Its children are visited only when it carries
    // the Expanded attribute.
    execute( object, command );

    StateManager stateManager = getContextData().getStateManager();
    State.Immutable state = stateManager.getImmutableState( object );
    if ( state.hasAttribute( Expanded.class ) )
    {
      java.util.Collection col = new java.util.ArrayList();
      object.getAllObjects( col );
      Iterator it = col.iterator();
      
      while ( it.hasNext() )
      {
        // call this method recursively
        AbstractObject object1 = ( AbstractObject ) it.next();
        
        state = stateManager.getImmutableState( object1 );
        // This is set before every child so each child sees this object as its parent. A recursive
        // call saves this value and restores it when it returns.
        command.setParent( object );
        
        if ( state.hasAttribute( Expanded.class ) )
        {
          propagate( object1, command );
        }
        else
        {
          // Collapsed children get the command, but nothing below them is visited.
          execute( object1, command );
        }
      }
    }

    // restore parent
    command.setParent( parent );
  }

  /**
   * Propagate command to children.
   * Use objectClass matching to distinguish actual leaf from abstract leaf, where abstract leaf are objects that could
   * be decomposed at some point.
   *
   * @param objects collection of objects to execute the command on
   * @param command the command
   * @param objectClass class that determined leaf nodes
   * @see #propagate(AbstractObject, Command, Class)
   */
  public final void propagate( java.util.Collection objects, Command command, Class objectClass )
  {
    Iterator it = objects.iterator();

    float cpt = 0;
    float sum = 100f / objects.size();

    while ( it.hasNext() )
    {
      progress = ( int ) cpt;

      cpt += sum;

      AbstractObject object = ( AbstractObject ) it.next();

      propagate( object, command, objectClass );
    }

    progress = 0;
  }

  /**
   * Propagate commands to children.
   *
   * @param object the object to start with
   * @param command the command
   * @param objectClass class that determines leaf nodes; no further descent happens below objects of that class
   * @see #propagate(Collection, Command, Class)
   */
  public final void propagate( AbstractObject object, Command command, Class objectClass )
  {
    // save original parent
    AbstractObject parent = command.getParent();

    // Objects of the leaf class still get the command. Only the descent below them stops.
    execute( object, command );

    // leaf node required no further processing
    if ( objectClass == null
      || !objectClass.isAssignableFrom( object.getClass() ) )
    {
      // With a null objectClass the whole tree is visited regardless of Expanded.
      java.util.Collection c = new java.util.ArrayList();
      object.getAllObjects( c );
      Iterator it = c.iterator();

      while ( it.hasNext() )
      {
        // call this method recursively
        AbstractObject obj = ( AbstractObject ) it.next();

        command.setParent( object );

        if ( objectClass != null
          && objectClass.isAssignableFrom( obj.getClass() ) )
        {
          // Children of the leaf class are executed without descending into them.
          execute( obj, command );
        }
        else
        {
          propagate( obj, command, objectClass );
        }
      }
    }

    // restore parent
    command.setParent( parent );
  }

  /**
   * Executes the command for the objects and their children.
   * The stop criterion used is the expanded attribute, i.e. each expanded object will see its child nodes being visited
   * recursively until an non-expanded object is reached in the graph.
   * The given collections contains root objects, i.e the supplied command is first executed on these objects, and on
   * their children, and so on...
   *
   * @param objects the collection of objects that should be iterated over.
   * @param command the command to execute recursively.
   * @see #propagate(Collection, Command, boolean)
   * @see #propagate(AbstractObject, Command, Class)
   * @see #propagate(Collection, Command, Class)
   */
  public final void propagate( java.util.Collection objects, Command command )
  {
    // Roots are collapsed up by default.
    propagate( objects, command, true );
  }

  /**
   * Handles iteration to children for given objects and command. Goes recursively to the children if the object is
   * expanded and executes the command on each child object.
   *
   * @param objects collection of objects on which command has to be executed
   * @param command the command to be executed
   * @param collapseUp decides whether or not the objects are first collapsed up by the object manager.
   * @see #execute(Collection, Collection)
   * @see #execute(AbstractObject, Collection)
   * @see #execute(AbstractObject, Command)
   * @see #execute(Collection, Command)
   * @see #propagate(Collection, Command)
   * @see #propagate(AbstractObject, Command)
   * @see #propagate(Collection, Command, Class)
   * @see #propagate(AbstractObject, Command, Class)
   */
  public final void propagate( java.util.Collection objects, Command command, boolean collapseUp )
  {
    // collect object to be executed on
    final java.util.Collection objects2Process;

    if ( collapseUp )
    {
      HashSet set = new HashSet();
      // The object manager reduces the roots into a HashSet, so each root is processed once even
      // if given twice.
      getContextData().getObjectManager().collapseUp( objects, set );
      objects2Process = set;
    }
    else
    {
      objects2Process = objects;
    }

    // execution must only occur on selected objects
    Iterator it = objects2Process.iterator();
    float cpt = 0;
    float sum = 100f / objects2Process.size();

    while ( it.hasNext() )
    {
      progress = ( int ) cpt;
      cpt += sum;

      AbstractObject object = ( AbstractObject ) it.next();

      command.setObject( object );
      // Each root goes through the Expanded-driven propagation.
      propagate( object, command );
    }

    progress = 0;
  }

  /**
   * Executes the strategy of the object with the given command, unless the computation was canceled.
   * Exceptions raised by the strategy are passed to the exception handler.
   *
   * @param object the object to execute the command on
   * @param command the command to execute
   */
  public final void execute( AbstractObject object, Command command )
  {
    // After cancel every call returns without effect until resetComputation, although propagation
    // loops still walk the tree.
    if ( !isCanceled )
    {
      // This text is what getDescription reports while the computation runs.
      description = "Executing on " + object;
      Strategy strategy = getStrategy( object );
      command.setObject( object );

      try
      {
        strategy.execute( command );
      }
      catch ( Exception e )
      {
        // Strategy exceptions are reported and swallowed so one failing object does not stop a
        // propagation.
        ExceptionHandler.handleException( e, ExceptionHandler.SILENT_IN_DEBUG, this );
      }
    }
  }

  /**
   * Executes the list of commands on the given object using its strategy.
   *
   * @param object the object to execute the commands on.
   * @param commands collection of commands to be executed on the object.
   * @see #execute(Collection, Collection)
   * @see #execute(AbstractObject, Command)
   */
  public final void execute( AbstractObject object, java.util.Collection commands )
  {
    // get object strategy
    Strategy strategy = getStrategy( object );

    // Unlike the single-command execute, this path does not check for cancellation and lets
    // strategy exceptions reach the caller.
    Iterator iter = commands.iterator();

    while ( iter.hasNext() )
    {
      Command cmd = ( Command ) iter.next();
      cmd.setObject( object );
      // The strategy is looked up once and applied to every command. Each command gets the object
      // set first.
      strategy.execute( cmd );
    }
  }

  /**
   * Executes the list of commands on each object of the collection.
   *
   * @param objects collection of objects to execute the commands on.
   * @param commands collection of commands to be executed on each object.
   * @see #execute(AbstractObject, Collection)
   */
  public final void execute( Collection objects, Collection commands )
  {
    Iterator iter = objects.iterator();

    float sum = 100f / objects.size();
    float cpt = 0;

    while ( iter.hasNext() )
    {
      progress = ( int ) cpt;
      cpt += sum;

      AbstractObject object = ( AbstractObject ) iter.next();

      execute( object, commands );
    }

    progress = 0;
  }

  /**
   * A simple execute method. Executes the strategy associated with the objects iteratively on
   * object list. On a concurrent modification the iteration starts over.
   *
   * @param objects
   *   The list of objects
   * @param command
   *   The command to execute
   */
  public void execute( Collection objects, Command command )
  {
    Iterator iter = objects.iterator();

    float sum = 100f / objects.size();
    float cpt = 0;

    while ( iter.hasNext() )
    {
      progress = ( int ) cpt;
      cpt += sum;

      try
      {
        AbstractObject object = ( AbstractObject ) iter.next();
        
        execute( object, command );
      }
      catch ( ConcurrentModificationException e )
      {
        ExceptionHandler.handleException( e, ExceptionHandler.SILENT_IN_DEBUG, this );
        // Iteration restarts from the first element, so objects already handled before the
        // modification are executed again.
        iter = objects.iterator();
      }
    }
    progress = 0;
  }

  /**
   * Collect all objects in the tree, where the root is object, descending only into expanded objects.
   * @param object the root of the tree.
   * @param objects the collection in which collected objects must be added.
   * @param stateManager the manager from which attributes are collected.
   */
  private final static void collectAllObjects( AbstractObject object, Vector objects, StateManager stateManager )
  {
    // Only descendants reached through expanded objects are added, and the root itself never is.
    // Deeper descendants are added before their parent's direct children.
    State.Immutable state = stateManager.getImmutableState( object );

    final boolean expanded = state.hasAttribute( Expanded.class );

    if ( expanded )
    {
      Collection list = new ArrayList();

      object.getAllObjects( list );

      Iterator it = list.iterator();

      while ( it.hasNext() )
      {
        AbstractObject obj = ( AbstractObject ) it.next();

        collectAllObjects( obj, objects, stateManager );
      }

      objects.addAll( list );
    }
  }

  // ==================================================================================================================
  // IMPLEMENTATION OF COMPUTATION INTERFACE
  // ==================================================================================================================

  /**
   * {@inheritDoc}
   */
  public boolean hasFinished()
  {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public void cancel()
  {
    // The request is ignored while canceling is disabled through setCancelEnable.
    if ( canCancel() )
    {
      isCanceled = true;
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean canCancel()
  {
    return canCancel;
  }

  /**
   * {@inheritDoc}
   */
  public String getDescription()
  {
    return description;
  }

  /**
   * {@inheritDoc}
   */
  public int getProgress()
  {
    // The float progress value is truncated to an int.
    return ( int ) progress;
  }

  /**
   * Resets the canceled flag so that commands are executed again.
   */
  public void resetComputation()
  {
    // Must be called after a cancel before this manager executes any command again.
    isCanceled = false;
  }

  /**
   * Sets whether the computation may be canceled.
   * @param enable the state of cancel possibility.
   */
  public void setCancelEnable( boolean enable )
  {
    canCancel = enable;
  }

}
