/*
 * Runs the j3d commands through the strategy manager over a small tree and checks their effects in
 * the state, object and color scheme managers. Most checks go through collect, which propagates a
 * command from the root. Propagation descends only into expanded containers, so the expansion done
 * first decides what later commands reach. Representation modes stay in first's state between
 * calls, so their order matters.
 */
package org.renberio.viewer.j3d.commands;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import junit.framework.TestCase;

import org.renberio.viewer.bioatlas.attributes.Labeled;
import org.renberio.viewer.bioatlas.attributes.ResidueRepresentation;
import org.renberio.viewer.j3d.ColorSchemeBucket;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.attributes.Expanded;
import org.renberio.viewer.j3d.attributes.ExternalGeometry;
import org.renberio.viewer.j3d.attributes.Visible;
import org.renberio.viewer.j3d.objects.Point;
import org.renberio.viewer.objects.Attribute;
import org.renberio.viewer.objects.ObjectContainer;
import org.renberio.viewer.objects.State;
import org.renberio.viewer.objects.StateManager;
import org.renberio.viewer.objects.StrategyManager;

/**
 * The commands of j3d/commands run over a tree root - inner - {first, second}.
 */
public class CommandsTest extends TestCase
{
    /**
     * JUnit 3 creates a new instance for each test method, so every test starts with a fresh
     * context and fresh objects.
     */
    private ContextData contextData = new ContextData( null );
    private StrategyManager strategyManager = contextData.getStrategyManager();
    private StateManager stateManager = contextData.getStateManager();
    private ObjectContainer root = new ObjectContainer();
    private ObjectContainer inner = new ObjectContainer();
    private Point first = new Point();
    private Point second = new Point();

    protected void setUp()
    {
        root.addObject( inner );
        inner.addObject( first );
        inner.addObject( second );
    }

    /**
     * Propagates the given command from the root, or a fresh CollectCommand when the argument is
     * null. When a command is given, the returned collection comes from a collector that was never
     * run, so callers rely only on the command's side effects.
     */
    private Collection collect( ObjectCommand command )
    {
        CollectCommand collect = new CollectCommand( contextData );
        strategyManager.execute( root, new PropagateCommand( contextData, command != null ? command : collect ) );
        return collect.getObjects();
    }

    public void testExpandVisibleAndCollect()
    {
        strategyManager.execute( root, new ExpandCommand( contextData ) );
        // Root is expanded but inner is not, so propagation reaches inner without descending to
        // the two points.
        assertEquals( new HashSet( Arrays.asList( new Object[] { root, inner } ) ), collect( null ) );
        strategyManager.execute( inner, new ExpandCommand( contextData ) );
        assertEquals( 4, collect( null ).size() );
        strategyManager.execute( inner, new ExpandCommand( contextData, false ) );
        // ExpandCommand with false collapses inner again, taking the count back from 4 to 2.
        assertEquals( 2, collect( null ).size() );

        VisibleCommand show = new VisibleCommand( contextData, true );
        strategyManager.execute( first, show );
        assertTrue( show.hasModified() );
        assertTrue( stateManager.getImmutableState( first ).hasAttribute( Visible.class ) );
        strategyManager.execute( first, new VisibleCommand( contextData, false ) );
        assertFalse( stateManager.getImmutableState( first ).hasAttribute( Visible.class ) );
    }

    public void testRegisterAndParent()
    {
        strategyManager.execute( root, new ExpandCommand( contextData ) );
        strategyManager.execute( inner, new ExpandCommand( contextData ) );

        CollectCommand parents = new CollectCommand( contextData );
        // ExecuteClassCommand applies ParentCommand only to Point objects; both points share inner
        // as parent, so the set holds one object.
        collect( new ExecuteClassCommand( contextData, new ParentCommand( contextData, parents ), Point.class ) );
        assertEquals( "parents through propagation", new HashSet( Arrays.asList( new Object[] { inner } ) ), parents.getObjects() );

        collect( new RegisterCommand( contextData ) );
        Collection up = new HashSet();
        contextData.getObjectManager().getDirectUpAssociations( first, up );
        assertEquals( new HashSet( Arrays.asList( new Object[] { inner } ) ), up );

        // Run on first without propagation, ParentCommand finds the parent through the
        // associations RegisterCommand recorded. The collector already holds inner, and its size
        // must stay 1.
        strategyManager.execute( first, new ParentCommand( contextData, parents ) );
        assertEquals( "parents through associations", 1, parents.getObjects().size() );
    }

    public void testRemoveStateAndGeometry()
    {
        State state = new State();
        state.setAttribute( Attribute.getInstance( Expanded.class ) );
        state.setAttribute( new ExternalGeometry() );
        Labeled label = new Labeled();
        label.setLabel( "first" );
        state.setAttribute( label );
        stateManager.register( first, state );
        contextData.getColorSchemeManager().register( first, new ColorSchemeBucket() );

        // Removing geometry takes away only the ExternalGeometry attribute; Expanded remains.
        strategyManager.execute( first, new RemoveGeometryCommand( contextData ) );
        assertFalse( stateManager.getImmutableState( first ).hasAttribute( ExternalGeometry.class ) );
        assertTrue( stateManager.getImmutableState( first ).hasAttribute( Expanded.class ) );

        // RemoveStateCommand strips the state down to the Labeled attribute and also unregisters
        // the point's color scheme bucket.
        strategyManager.execute( first, new RemoveStateCommand( contextData ) );
        State left = stateManager.getState( first );
        assertEquals( 1, left.size() );
        assertEquals( "first", ((Labeled)left.getAttribute( Labeled.class )).getLabel() );
        assertNull( contextData.getColorSchemeManager().getColorSchemeBucket( first ) );
    }

    /**
     * Each call applies a fresh ResidueRepresentation to first, but returns first's stored mode
     * after the command, so each result builds on the earlier calls.
     */
    private int representationMode( int operation, int mode )
    {
        ResidueRepresentation representation = new ResidueRepresentation();
        representation.setMode( mode );
        RepresentationCommand command = new RepresentationCommand( contextData, operation );
        command.setRepresentation( representation );
        strategyManager.execute( first, command );
        return ((ResidueRepresentation)stateManager.getState( first ).getAttribute( ResidueRepresentation.class )).getMode();
    }

    public void testRepresentationModes()
    {
        // Traced as bit masks: ADD 2 gives 2, ADD 4 gives 2 | 4 = 6, REMOVE 12 gives 6 & ~12 = 2,
        // and SET 128 replaces the mode with 128.
        assertEquals( 2, representationMode( RepresentationCommand.ADD, 2 ) );
        assertEquals( 6, representationMode( RepresentationCommand.ADD, 4 ) );
        assertEquals( 2, representationMode( RepresentationCommand.REMOVE, 12 ) );
        assertEquals( 128, representationMode( RepresentationCommand.SET, 128 ) );
    }
}
