/*
 * Writes a five-atom PDB file, loads it into a MoleculeContext shown in a 300 by 300 frame and
 * spawns its shapes. It then checks wireframe geometry and CPK colors, and feeds synthetic mouse
 * events to the view to test selection, mouse-over status text, rotation by a left drag and zoom
 * by a middle drag. Each test gets a fresh frame from setUp, disposed in tearDown. getAtom and
 * getColor read atoms and their shape colors back from the context data.
 */
package org.renberio.viewer.bioatlas.contexts;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

import javax.media.j3d.Appearance;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.swing.JFrame;
import javax.vecmath.Color3f;

import junit.framework.TestCase;

import org.renberio.viewer.bioatlas.loaders.PdbLoader;
import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.bioatlas.visitors.AtomCollector;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Transform;
import org.renberio.viewer.j3d.commands.SpawnCommand;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.swing.ContextPanel;
import org.renberio.viewer.swing.StatusDisplay;

/**
 * A PDB structure shown in a molecule view in a frame: CPK wireframe, an atom selected by a
 * click and described on mouse-over, the layer rotated by a drag, the view zoomed.
 */
public class MoleculeContextTest extends TestCase
{
    private JFrame frame;
    private MoleculeContext context;
    private ContextData contextData;
    private Layer layer;

    /** O1-C1-N1-C2-O2 in the xy plane; N1 lies at the center of the bounding box. */
    protected void setUp() throws Exception
    {
        String[] names = { "O1", "C1", "N1", "C2", "O2" };
        // x runs from 7.5 to 12.5 and y from 9.2 to 10.8, so the box center is (10, 10), where N1
        // lies; every atom has z = 5.
        float[][] coordinates = { { 7.5f, 10.8f }, { 8.7f, 10f }, { 10f, 10f }, { 11.3f, 10f }, { 12.5f, 9.2f } };
        File file = File.createTempFile( "molecule", ".pdb" );
        // The temporary file is deleted when the JVM exits.
        file.deleteOnExit();
        FileWriter writer = new FileWriter( file );
        for ( int i = 0; i < names.length; i++ )
        {
            // Each atom is a HETATM of residue LIG 1 in chain A, with its element taken from the
            // first letter of its name.
            writer.write( String.format( "HETATM%5d  %-3s LIG A   1    %8.3f%8.3f%8.3f  1.00  0.00          %2s\n",
                i + 1, names[i], coordinates[i][0], coordinates[i][1], 5f, names[i].substring( 0, 1 ) ) );
        }
        writer.write( "END\n" );
        writer.close();
        layer = (Layer)new PdbLoader().load( file.toURI().toURL() );

        context = new MoleculeContext();
        contextData = context.getContextData();
        frame = new JFrame();
        frame.getContentPane().add( new ContextPanel( context, new BorderLayout() ) );
        frame.setSize( 300, 300 );
        frame.setVisible( true );

        contextData.getObjectContainer().addObject( layer );
        // The spawn runs through the strategy manager and creates the shapes that the tests
        // inspect.
        contextData.getStrategyManager().execute( layer, new SpawnCommand( contextData ) );
    }

    protected void tearDown()
    {
        frame.dispose();
    }

    private Atom getAtom( String name )
    {
        AtomCollector collector = new AtomCollector();
        // Collects every atom of the layer; the first one whose name matches is returned.
        collector.visit( layer );
        for ( Iterator iter = collector.getObjects().iterator(); iter.hasNext(); )
        {
            Atom atom = (Atom)iter.next();
            if ( atom.getName().equals( name ) ) return atom;
        }
        // No atom has that name.
        return null;
    }

    private static Color3f getColor( ContextData contextData, AbstractObject object )
    {
        // Takes the object's first shape; iterator().next() throws when the object has no shapes.
        Shape3D shape = (Shape3D)contextData.getShapeManager().getShapes( object ).iterator().next();
        Appearance appearance = shape.getAppearance();
        Color3f color = new Color3f();
        // The diffuse color of the shape's material is the color the assertions compare.
        appearance.getMaterial().getDiffuseColor( color );
        return color;
    }

    public void testShowsCpkWireframe()
    {
        Atom oxygen = getAtom( "O1" );
        Shape3D shape = (Shape3D)contextData.getShapeManager().getShapes( oxygen ).iterator().next();
        // O1 bonds only to C1, so its shape is one half line of 2 vertices.
        assertEquals( "one bond, one half line", 2, ((LineArray)shape.getGeometry()).getVertexCount() );
        assertEquals( "oxygen is red", new Color3f( 0.94f, 0f, 0f ), getColor( contextData, oxygen ) );
        assertEquals( "nitrogen is blue", new Color3f( 0.56f, 0.56f, 1f ), getColor( contextData, getAtom( "N1" ) ) );
        // N1 bonds to C1 and C2, giving two half bonds of 4 vertices.
        assertEquals( "two half bonds", 4, ((LineArray)((Shape3D)contextData.getShapeManager().getShapes( getAtom( "N1" ) ).iterator().next()).getGeometry()).getVertexCount() );
        assertNotNull( "the layer has a transform", contextData.getTransformManager().getTransform( layer ) );
    }

    private void send( int id, int modifiers, int x, int y, int button ) throws Exception
    {
        // Events go straight to the view through dispatchEvent, with a pause of 100 ms after each
        // so the behaviors can handle it.
        context.dispatchEvent( new MouseEvent( context, id, System.currentTimeMillis(), modifiers, x, y, 1, false, button ) );
        Thread.sleep( 100 );
    }

    public void testMouseRotatesSelectsAndDescribes() throws Exception
    {
        final String[] status = new String[1];
        // Catches the mouse-over text in status[0] so it can be asserted.
        contextData.setProperty( MoleculeDispatch.STATUS_DISPLAY, new StatusDisplay()
        {
            public void setStatus( String text )
            { status[0] = text; }
        } );
        Transform transform = contextData.getTransformManager().getTransform( layer );
        Transform3D start = transform.getTransform();
        // The clicks aim at the middle of the view, where N1 is expected as the center of the
        // bounding box.
        int x = context.getWidth() / 2;
        int y = context.getHeight() / 2;
        Atom nitrogen = getAtom( "N1" );
        // the behaviors start on the behavior thread once the view shows; events before that are lost
        for ( int i = 0; i < 20 && ( status[0] == null || !contextData.getSelectionManager().getSelection().contains( nitrogen ) ); i++ )
        {
            // Each round moves and clicks, up to 20 rounds, until the status text is set and N1 is
            // selected.
            send( MouseEvent.MOUSE_MOVED, 0, x, y, MouseEvent.NOBUTTON );
            send( MouseEvent.MOUSE_CLICKED, InputEvent.BUTTON1_DOWN_MASK, x, y, MouseEvent.BUTTON1 );
            Thread.sleep( 300 );
        }
        assertTrue( "clicked atom selected", contextData.getSelectionManager().getSelection().contains( nitrogen ) );
        assertEquals( "in the selection color", new Color3f( 1f, 1f, 0f ), getColor( contextData, nitrogen ) );
        // The text gives chain, residue name and number, and atom name.
        assertEquals( "mouse-over text", "A LIG1 N1", status[0] );

        // A control click on the selected atom toggles it off again.
        send( MouseEvent.MOUSE_CLICKED, InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, x, y, MouseEvent.BUTTON1 );
        Thread.sleep( 500 );
        assertTrue( "control toggles it off", contextData.getSelectionManager().getSelection().isEmpty() );
        assertEquals( "back in CPK", new Color3f( 0.56f, 0.56f, 1f ), getColor( contextData, nitrogen ) );

        // The z position of the viewing platform before dragging, compared after the rotation and
        // the zoom.
        double distance = context.getViewingPlatformPosition().z;
        send( MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, x, y, MouseEvent.BUTTON1 );
        for ( int i = 1; i <= 5; i++ )
        {
            // Drags 25 pixels right and down in five steps of 5 pixels.
            send( MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK, x + 5 * i, y + 5 * i, MouseEvent.BUTTON1 );
        }
        send( MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_DOWN_MASK, x + 25, y + 25, MouseEvent.BUTTON1 );
        Thread.sleep( 500 );
        assertFalse( "dragging rotates the layer", start.equals( transform.getTransform() ) );
        // The platform z must stay the same within 1e-9.
        assertEquals( "a rotation does not zoom", distance, context.getViewingPlatformPosition().z, 1e-9 );

        Transform3D rotation = transform.getTransform();
        // A middle-button drag of 10 pixels down.
        send( MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON2_DOWN_MASK, x, y, MouseEvent.BUTTON2 );
        send( MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON2_DOWN_MASK, x, y + 10, MouseEvent.BUTTON2 );
        Thread.sleep( 500 );
        // Zooming in moves the platform to a smaller z.
        assertTrue( "dragging down with the middle button zooms in", context.getViewingPlatformPosition().z < distance );
        assertEquals( "a zoom does not rotate", rotation, transform.getTransform() );
    }
}
