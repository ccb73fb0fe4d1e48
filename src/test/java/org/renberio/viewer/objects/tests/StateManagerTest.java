package org.renberio.viewer.objects.tests;

import junit.framework.TestCase;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.attributes.Visible;
import org.renberio.viewer.j3d.objects.strategies.AbstractStrategy;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Attribute;
import org.renberio.viewer.objects.ObjectContainer;
import org.renberio.viewer.objects.State;
import org.renberio.viewer.objects.StateManager;
import org.renberio.viewer.objects.StatePrototypeManager;
import org.renberio.viewer.objects.Strategy;
import org.renberio.viewer.objects.StrategyManager;

/**
 * Performs unit tests on the StateManager class.
 * The default state of an object is managed by its prototype.
 */
public class StateManagerTest
  extends TestCase
{
  private transient ContextData contextData = null;
  private transient AbstractObject objA = null;
  private transient AbstractObject objB = null;
  private transient State stateA = null;

  /**
   * Constructor.
   *
   * @param name name of the test
   */
  public StateManagerTest( String name )
  {
    super( name );
  }

  /** Test state. */
  public void test()
  {
    contextData.getStatePrototypeManager();
    StateManager stateManager = contextData.getStateManager();

    State state;
    State.Immutable imState;

    // get state of objectA
    state = stateManager.getState( objA );
    imState = stateManager.getImmutableState( objA );

    // objA's registered state equals the ObjectContainer prototype, since both hold only Visible.
    // So register stored nothing, and both values come from the prototype.
    assertTrue( "State incorrect", state.isEqual( stateA ) );
    assertTrue( "Immutable state incorrect", imState.getCopy().isEqual( stateA ) );

    // get stateB
    state = stateManager.getState( objB );
    // objB was never registered, so it gets a copy of the prototype, which carries Visible.
    assertTrue( "State incorrect", state.hasAttribute( Visible.class ) );

    // now modify state of objectB
    state.removeAttribute( Visible.class );
    // The changed state now differs from the prototype, so it is stored in the map.
    stateManager.register( objB, state );

    state = stateManager.getState( objB );
    // getState returns a copy of the stored entry, which has no attributes left.
    assertTrue( "State incorrect", !state.hasAttributes() );
  }

  /** A registration or clear after a lookup is what the next lookup sees. */
  public void testRegistriesAfterLookup()
  {
    StatePrototypeManager prototypeManager = contextData.getStatePrototypeManager();
    assertTrue( prototypeManager.getState( objA ).hasAttribute( Visible.class ) );
    prototypeManager.register( ObjectContainer.class, new State() );
    assertFalse( prototypeManager.getState( objA ).hasAttributes() );
    prototypeManager.clearRegistry();
    assertNull( prototypeManager.getState( objA ) );

    StrategyManager strategyManager = contextData.getStrategyManager();
    Strategy strategy = new AbstractStrategy();
    strategyManager.getStrategy( objA );
    strategyManager.register( ObjectContainer.class, strategy );
    assertSame( strategy, strategyManager.getStrategy( objA ) );
    strategyManager.clear();
    assertNotSame( strategy, strategyManager.getStrategy( objA ) );
  }

  /**
   * Sets up all objects/strategies required for the tests.
   *
   * @exception Exception any exception
   */
  public void setUp()
    throws Exception
  {
    super.setUp();

    contextData = new ContextData( null );

    StatePrototypeManager prototypeManager = contextData.getStatePrototypeManager();
    StateManager stateManager = contextData.getStateManager();

    // register Object state prototype
    State state = new State();
    state.setAttribute( Attribute.getInstance( Visible.class ) );
    // The prototype is keyed on ObjectContainer exactly. objA and objB are plain ObjectContainer
    // instances, so both match it.
    prototypeManager.register( ObjectContainer.class, state );

    // create and register a state for objectA
    stateA = new State();
    stateA.setAttribute( Attribute.getInstance( Visible.class ) );

    objA = new ObjectContainer();
    stateManager.register( objA, stateA );

    // create an object with default state
    objB = new ObjectContainer();
  }

  /**
   * Clean up all objects/strategies used for the tests.
   *
   * @exception Exception any exception
   */
  public void tearDown()
    throws Exception
  {
    super.tearDown();
    contextData.cleanup();
  }
}
