/*
 * Tests the Representation menu items (wireframe, spacefill, ribbon, coil and mesh),
 * SelectResiduesModule and RemoveDistanceModule on a molecule view. setUp writes a PDB file with
 * three backbone residues of four atoms each and a two-atom LIG residue in the same chain. It
 * loads the file, shows a MoleculeContext in a frame and spawns the layer's shapes. Each test sets
 * the selection, runs a module by clicking its menu item and reads the shapes back from the
 * ShapeManager. Lines appear as LineArray, spheres as QuadArray and ribbon or coil pieces as
 * TriangleStripArray. A helper thread answers the confirm dialog shown before spacefill of over
 * 1000 atoms.
 */
package org.renberio.viewer.bioatlas.modules;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleStripArray;
import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3f;

import junit.framework.TestCase;

import org.renberio.viewer.bioatlas.attributes.AtomRepresentation;
import org.renberio.viewer.bioatlas.attributes.Representation;
import org.renberio.viewer.bioatlas.contexts.MoleculeContext;
import org.renberio.viewer.bioatlas.loaders.PdbLoader;
import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.bioatlas.visitors.AtomCollector;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Selection;
import org.renberio.viewer.j3d.commands.SpawnCommand;
import org.renberio.viewer.j3d.objects.Line;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.ObjectContainer;
import org.renberio.viewer.swing.ContextPanel;

/**
 * The Representation menu items, Select whole residues and Remove all distances on a shown
 * molecule view holding a chain of three residues (GLY ALA GLY) and a ligand.
 */
public class RepresentationModuleTest extends TestCase
{
    private JFrame frame;
    private ContextData contextData;
    private Layer layer;
    private List residues;

    private static Layer load( String pdb ) throws Exception
    {
        // The layer is loaded from the URL of a temporary file, and "END" is appended after the
        // records.
        File file = File.createTempFile( "structure", ".pdb" );
        file.deleteOnExit();
        FileWriter writer = new FileWriter( file );
        writer.write( pdb + "END\n" );
        writer.close();
        return (Layer)new PdbLoader().load( file.toURI().toURL() );
    }

    private static String atom( String record, int serial, String name, String residue, int number, float x, float y,
        float z )
    {
        // The atom name starts at column 14 in a three-character field. The last field,
        // right-aligned in two columns, gives the element as the name's first letter: "CA" and
        // "C1" give "C", and "O" gives "O".
        return String.format( "%-6s%5d  %-3s %3s A%4d    %8.3f%8.3f%8.3f  1.00  0.00          %2s\n", record, serial,
            name, residue, number, x, y, z, name.substring( 0, 1 ) );
    }

    protected void setUp() throws Exception
    {
        StringBuffer pdb = new StringBuffer();
        String[] names = { "GLY", "ALA", "GLY" };
        for ( int i = 0; i < names.length; i++ )
        {
            // Residue i is centred at x 3.8·i, and y alternates between 0 and 1. For i 1 (ALA)
            // this gives N (2.6, 1, 0), CA (3.8, 1.5, 0), C (5.1, 1, 0) and O (5.1, −0.2, 0).
            float x = 3.8f * i, y = i % 2 == 0 ? 0f : 1f;
            pdb.append( atom( "ATOM", 4 * i + 1, "N", names[i], i + 1, x - 1.2f, y, 0f ) );
            pdb.append( atom( "ATOM", 4 * i + 2, "CA", names[i], i + 1, x, y + 0.5f, 0f ) );
            pdb.append( atom( "ATOM", 4 * i + 3, "C", names[i], i + 1, x + 1.3f, y, 0f ) );
            pdb.append( atom( "ATOM", 4 * i + 4, "O", names[i], i + 1, x + 1.3f, y - 1.2f, 0f ) );
        }
        // The ligand is residue 4 of chain A, placed away from the backbone at y 6, and it is the
        // fourth entry of residues (index 3).
        pdb.append( atom( "HETATM", 13, "C1", "LIG", 4, 5f, 6f, 0f ) );
        pdb.append( atom( "HETATM", 14, "CA", "LIG", 4, 6.5f, 6f, 0f ) );
        layer = load( pdb.toString() );
        residues = ((Chain)layer.getObjects().iterator().next()).getResidues();

        MoleculeContext context = new MoleculeContext();
        contextData = context.getContextData();
        frame = new JFrame();
        frame.setContentPane( new ContextPanel( context, new BorderLayout() ) );
        frame.setBounds( 0, 0, 300, 300 );
        frame.setVisible( true );
        // The layer is added to the object container and spawned, so that its shapes can be found.
        contextData.getObjectContainer().addObject( layer );
        contextData.getStrategyManager().execute( layer, new SpawnCommand( contextData ) );
    }

    protected void tearDown()
    {
        frame.dispose();
    }

    /**
     * Replaces the whole selection with the given objects.
     */
    private void select( Collection objects )
    {
        Selection selection = contextData.getSelectionManager().getSelection();
        selection.clear();
        selection.addAll( objects );
    }

    private Residue residue( int i )
    { return (Residue)residues.get( i ); }

    private static Collection atoms( AbstractObject object )
    {
        AtomCollector collector = new AtomCollector();
        collector.visit( object );
        return collector.getObjects();
    }

    /** Updates the module as its menu does on opening, and returns whether it is checked. */
    private static boolean isChecked( RepresentationModule module )
    {
        module.update();
        return ( (JCheckBoxMenuItem)module.getComponent() ).isSelected();
    }

    private static boolean click( RepresentationModule module )
    {
        ( (AbstractButton)module.getComponent() ).doClick();
        return ( (JCheckBoxMenuItem)module.getComponent() ).isSelected();
    }

    /** The geometries of the object's shapes. */
    private List geometries( AbstractObject object )
    {
        List geometries = new ArrayList();
        Collection shapes = contextData.getShapeManager().getShapes( object );
        // getShapes can return null for an object without shapes, and that counts as no geometry.
        for ( Iterator iter = shapes == null ? new ArrayList().iterator() : shapes.iterator(); iter.hasNext(); )
        {
            geometries.add( ( (Shape3D)iter.next() ).getGeometry() );
        }
        return geometries;
    }

    private boolean allAtomsDrawnAs( AbstractObject object, Class geometryClass )
    {
        for ( Iterator iter = atoms( object ).iterator(); iter.hasNext(); )
        {
            List geometries = geometries( (Atom)iter.next() );
            // Each atom must have exactly one shape, and its geometry must be of the given class.
            if ( geometries.size() != 1 || !geometryClass.isInstance( geometries.get( 0 ) ) ) return false;
        }
        return true;
    }

    /**
     * Wireframe and Spacefill on a selected residue: each click switches the atoms between lines
     * and van der Waals spheres, and the other item's check follows.
     */
    public void testWireframeAndSpacefill()
    {
        RepresentationModule wireframe = WireframeCheck.createRepresentationModule( contextData );
        RepresentationModule spacefill = VanDerWaalsCheck.createRepresentationModule( contextData );
        select( Arrays.asList( new Object[] { residue( 1 ) } ) );
        // Freshly spawned atoms are wireframe, so with residue 1 selected Wireframe reads checked
        // and Spacefill reads unchecked but enabled.
        assertTrue( isChecked( wireframe ) );
        assertFalse( isChecked( spacefill ) );
        assertTrue( spacefill.getComponent().isEnabled() );

        assertTrue( click( spacefill ) );
        assertFalse( isChecked( wireframe ) );
        assertTrue( allAtomsDrawnAs( residue( 1 ), QuadArray.class ) );
        assertTrue( "other residues stay wireframe", allAtomsDrawnAs( residue( 0 ), LineArray.class ) );
        // Finds the CA through the atom's toString, which must give its name; get fails if there
        // is none.
        Atom ca = (Atom)atoms( residue( 1 ) ).stream().filter( a -> a.toString().equals( "CA" ) ).findFirst().get();
        float[] point = new float[3];
        ( (GeometryArray)geometries( ca ).get( 0 ) ).getCoordinate( 0, point );
        // The sphere's first vertex lies on its surface, 1.7 from the carbon's centre.
        assertEquals( "sphere of the carbon's radius", 1.7f, ca.getCoordinate().distance( new Point3f( point ) ), 1e-4f );

        assertTrue( click( wireframe ) );
        assertFalse( isChecked( spacefill ) );
        assertTrue( allAtomsDrawnAs( residue( 1 ), LineArray.class ) );
        // Unchecking wireframe while it is the atom's only style leaves the CA with no shape at
        // all.
        assertFalse( click( wireframe ) );
        assertTrue( "no style left", geometries( ca ).isEmpty() );
    }

    /**
     * Ribbon and Coil on the polymer residues: each residue draws its piece of the swept backbone
     * (a band of 4 strips, a tube of 8); switching coil on takes the ribbon away. A ligand selected
     * with them shows no backbone.
     */
    public void testRibbonAndCoil()
    {
        RepresentationModule ribbon = RibbonCheck.createRepresentationModule( contextData );
        RepresentationModule coil = CoilCheck.createRepresentationModule( contextData );
        // The subList end is exclusive, so the three backbone residues are selected and the ligand
        // is not.
        select( residues.subList( 0, 3 ) );
        assertFalse( isChecked( ribbon ) );
        assertFalse( isChecked( coil ) );

        assertTrue( click( ribbon ) );
        for ( int i = 0; i < 3; i++ )
        {
            List geometries = geometries( residue( i ) );
            assertEquals( 1, geometries.size() );
            assertEquals( 4, ( (TriangleStripArray)geometries.get( 0 ) ).getNumStrips() );
        }
        assertTrue( "atoms stay", allAtomsDrawnAs( residue( 1 ), LineArray.class ) );

        // Checking Coil also unchecks Ribbon, and residue 1 keeps a single shape, now the 8-strip
        // tube.
        assertTrue( click( coil ) );
        assertFalse( isChecked( ribbon ) );
        assertEquals( 8, ( (TriangleStripArray)geometries( residue( 1 ) ).get( 0 ) ).getNumStrips() );
        assertEquals( 1, geometries( residue( 1 ) ).size() );

        assertFalse( click( coil ) );
        assertTrue( geometries( residue( 1 ) ).isEmpty() );

        // Now the ligand is in the selection as well: Ribbon still checks and the backbone residue
        // gets its piece, but the ligand gets none.
        select( residues );
        assertTrue( click( ribbon ) );
        assertEquals( 1, geometries( residue( 1 ) ).size() );
        assertTrue( "ligand", geometries( residue( 3 ) ).isEmpty() );
        assertFalse( click( ribbon ) );
        assertTrue( geometries( residue( 1 ) ).isEmpty() );
    }

    /**
     * Mesh on selected spacefill atoms: their spheres are drawn as lines, and solid again when
     * Mesh is switched off.
     */
    public void testMesh()
    {
        select( Arrays.asList( new Object[] { residue( 0 ) } ) );
        // Residue 0 gets spheres first, and Mesh is then checked on them.
        click( VanDerWaalsCheck.createRepresentationModule( contextData ) );
        RepresentationModule mesh = MeshCheck.createRepresentationModule( contextData );
        assertFalse( isChecked( mesh ) );
        Atom atom = (Atom)atoms( residue( 0 ) ).iterator().next();

        assertTrue( click( mesh ) );
        Shape3D shape = (Shape3D)contextData.getShapeManager().getShapes( atom ).iterator().next();
        // Mesh changes the polygon mode of the sphere's appearance, while the geometry stays a
        // QuadArray.
        assertEquals( PolygonAttributes.POLYGON_LINE, shape.getAppearance().getPolygonAttributes().getPolygonMode() );
        assertTrue( shape.getGeometry() instanceof QuadArray );

        assertFalse( click( mesh ) );
        shape = (Shape3D)contextData.getShapeManager().getShapes( atom ).iterator().next();
        assertEquals( PolygonAttributes.POLYGON_FILL, shape.getAppearance().getPolygonAttributes().getPolygonMode() );
    }

    /**
     * With nothing selected every item is disabled and unchecked, and running one changes nothing.
     */
    public void testEmptySelection()
    {
        RepresentationModule[] modules = { WireframeCheck.createRepresentationModule( contextData ),
            RibbonCheck.createRepresentationModule( contextData ), CoilCheck.createRepresentationModule( contextData ),
            VanDerWaalsCheck.createRepresentationModule( contextData ), MeshCheck.createRepresentationModule( contextData ) };
        for ( int i = 0; i < modules.length; i++ )
        {
            // isChecked calls update first, which with an empty selection leaves each item
            // unchecked and disabled.
            assertFalse( isChecked( modules[i] ) );
            assertFalse( modules[i].getComponent().isEnabled() );
            // actionPerformed is called directly, without going through the disabled menu item,
            // and must still change nothing.
            modules[i].actionPerformed( null );
        }
        // Every atom is still a single line shape, and residue 0 has no ribbon or coil shape.
        assertTrue( allAtomsDrawnAs( layer, LineArray.class ) );
        assertTrue( geometries( residue( 0 ) ).isEmpty() );
    }

    /**
     * Presses the button of the confirm dialog once it shows, again until it closes (a dialog
     * resets its value when its showing is handled).
     */
    private static Thread answer( final int option )
    {
        // Started before the click, so that the dialog can be answered while the click is still in
        // progress.
        Thread thread = new Thread()
        {
            public void run()
            {
                Window answered = null;
                // Runs up to 600 rounds of 100 ms, about a minute, and keeps going until a dialog
                // has been found and is no longer showing.
                for ( int i = 0; i < 600 && ( answered == null || answered.isShowing() ); i++ )
                {
                    Window[] windows = Window.getWindows();
                    for ( int j = 0; j < windows.length; j++ )
                    {
                        final JOptionPane pane = findOptionPane( windows[j] );
                        if ( windows[j].isShowing() && pane != null )
                        {
                            answered = windows[j];
                            // setValue runs on the event dispatch thread, and setting the pane's
                            // value closes its dialog with that option.
                            SwingUtilities.invokeLater( () -> pane.setValue( Integer.valueOf( option ) ) );
                        }
                    }
                    // An interrupt ends the thread without answering.
                    try { Thread.sleep( 100 ); } catch ( InterruptedException e ) { return; }
                }
            }
        };
        thread.start();
        return thread;
    }

    private static JOptionPane findOptionPane( Component component )
    {
        // A depth-first search of the component tree that returns the first JOptionPane found, or
        // null when there is none.
        if ( component instanceof JOptionPane ) return (JOptionPane)component;
        if ( component instanceof Container )
        {
            Component[] children = ( (Container)component ).getComponents();
            for ( int i = 0; i < children.length; i++ )
            {
                JOptionPane pane = findOptionPane( children[i] );
                if ( pane != null ) return pane;
            }
        }
        return null;
    }

    private int mode( Atom atom )
    {
        // Reads the AtomRepresentation attribute from the atom's immutable state and returns its
        // raw mode value.
        return ( (Representation.Immutable)contextData.getStateManager().getImmutableState( atom )
            .getAttribute( AtomRepresentation.class ) ).getMode();
    }

    /**
     * Spacefill over more than 1000 selected atoms asks first: Cancel leaves them as they are, OK
     * switches them.
     */
    public void testSpacefillWarnsOverThousandAtoms() throws Exception
    {
        StringBuffer pdb = new StringBuffer();
        // 1001 water oxygens, each its own residue and 5 apart along x, which is one more than
        // 1000.
        for ( int i = 0; i < 1001; i++ )
        {
            pdb.append( atom( "HETATM", i + 1, "O", "HOH", i + 1, 5f * i, 0f, 0f ) );
        }
        Layer water = load( pdb.toString() );
        contextData.getObjectContainer().addObject( water );
        contextData.getStrategyManager().execute( water, new SpawnCommand( contextData ) );
        select( Arrays.asList( new Object[] { water } ) );
        RepresentationModule spacefill = VanDerWaalsCheck.createRepresentationModule( contextData );
        Atom atom = (Atom)atoms( water ).iterator().next();

        // The answering thread starts before the click, and join waits until it has seen the
        // dialog close.
        Thread answer = answer( JOptionPane.CANCEL_OPTION );
        assertFalse( click( spacefill ) );
        answer.join();
        // Cancel leaves the check off and the atom's mode at its starting value of 1.
        assertEquals( 1, mode( atom ) );

        answer = answer( JOptionPane.OK_OPTION );
        click( spacefill );
        answer.join();
        // After OK the mode is 128 and every water atom is drawn as a sphere.
        assertEquals( 128, mode( atom ) );
        assertTrue( allAtomsDrawnAs( water, QuadArray.class ) );
    }

    /**
     * Select whole residues turns a selection of atoms into the residues that hold them.
     */
    public void testSelectWholeResidues() throws Exception
    {
        SelectResiduesModule module = new SelectResiduesModule( "Select whole residues", contextData );
        module.update();
        // With nothing selected the item is disabled.
        assertFalse( module.getComponent().isEnabled() );

        Atom atom = (Atom)atoms( residue( 1 ) ).iterator().next();
        select( Arrays.asList( new Object[] { atom } ) );
        module.update();
        assertTrue( module.getComponent().isEnabled() );
        ( (AbstractButton)module.getComponent() ).doClick();
        // The click runs as a computation, which is polled for up to 50 rounds of 100 ms.
        for ( int i = 0; i < 50 && !module.getComputation().hasFinished(); i++ ) Thread.sleep( 100 );
        // The selection now holds exactly residue 1, in place of its atom.
        assertEquals( Arrays.asList( new Object[] { residue( 1 ) } ),
            new ArrayList( contextData.getSelectionManager().getSelection() ) );
        module.update();
        assertFalse( "nothing more to add", module.getComponent().isEnabled() );
    }

    /**
     * Remove all distances takes away the containers of lines shown in the view, with their
     * shapes; the structure stays.
     */
    public void testRemoveAllDistances() throws Exception
    {
        RemoveDistanceModule module = new RemoveDistanceModule( "Remove all distances", contextData );
        module.update();
        assertFalse( module.getComponent().isEnabled() );

        ObjectContainer distances = new ObjectContainer();
        Line line = new Line();
        // The line's first coordinate is set to an atom's coordinate, and the container is then
        // added and spawned like the layer.
        line.getCoordinates().setAt( 0, ( (Atom)atoms( residue( 0 ) ).iterator().next() ).getCoordinate() );
        distances.addObject( line );
        contextData.getObjectContainer().addObject( distances );
        contextData.getStrategyManager().execute( distances, new SpawnCommand( contextData ) );
        assertTrue( geometries( line ).get( 0 ) instanceof LineArray );
        module.update();
        assertTrue( module.getComponent().isEnabled() );

        ( (AbstractButton)module.getComponent() ).doClick();
        for ( int i = 0; i < 50 && !module.getComputation().hasFinished(); i++ ) Thread.sleep( 100 );
        // Waits for the view's update after the computation, so that removed shapes are gone
        // before the checks.
        contextData.getContext().waitForUpdate();
        // The spawner of the distances container is gone, and so are the line's shapes, while the
        // atoms keep theirs.
        assertNull( contextData.getSpawnerManager().getSpawner( distances ) );
        assertTrue( geometries( line ).isEmpty() );
        assertFalse( geometries( (Atom)atoms( layer ).iterator().next() ).isEmpty() );
        module.update();
        assertFalse( module.getComponent().isEnabled() );
    }
}
