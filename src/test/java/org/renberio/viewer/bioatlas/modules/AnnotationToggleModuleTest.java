/*
 * Checks how an AnnotationToggleModule recolors a shown structure as TOGGLE_ACTIVATION annotation
 * operations are dispatched. setUp shows a MoleculeContext in a frame and builds the module on its
 * ContextData. Each toggle dispatches an operation through DispatchManager and waits for the
 * module's computation to finish, and colors are then read back through the color scheme manager.
 * The test follows a two-residue chain from plain CPK colors through two annotations switched on
 * and off in turn. It checks residue and atom colors, the name of the first scheme in the bucket
 * and the legend overlay.
 */
package org.renberio.viewer.bioatlas.modules;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.vecmath.Color3f;

import junit.framework.TestCase;

import org.renberio.viewer.bioatlas.contexts.MoleculeContext;
import org.renberio.viewer.bioatlas.loaders.PdbLoader;
import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.bioatlas.operations.CreateAnnotationOperation;
import org.renberio.viewer.j3d.ColorScheme;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.DispatchManager;
import org.renberio.viewer.j3d.commands.SpawnCommand;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Operation;
import org.renberio.viewer.swing.ContextPanel;

/**
 * Annotations of a shown structure toggled on and off by TOGGLE_ACTIVATION operations.
 */
public class AnnotationToggleModuleTest extends TestCase
{
    private JFrame frame;
    private MoleculeContext context;
    private ContextData contextData;
    private AnnotationToggleModule module;

    protected void setUp()
    {
        context = new MoleculeContext();
        contextData = context.getContextData();
        module = new AnnotationToggleModule( "Annotation", contextData );
        frame = new JFrame();
        frame.setContentPane( new ContextPanel( context, new BorderLayout() ) );
        frame.setBounds( 0, 0, 300, 300 );
        frame.setVisible( true );
    }

    protected void tearDown()
    {
        frame.dispose();
    }

    private void toggle( Operation operation ) throws InterruptedException
    {
        // The loop after the dispatch polls every 50 ms for up to 200 rounds, about 10 seconds,
        // and the assertion then fails if the computation is still running. This way the later
        // color reads see the finished recoloring.
        DispatchManager.runDispatch( context, operation );
        for ( int i = 0; i < 200 && !module.getComputation().hasFinished(); i++ )
            Thread.sleep( 50 );
        assertTrue( module.getComputation().hasFinished() );
    }

    private Color3f getColor( AbstractObject object )
    {
        // Asks the manager which scheme bucket applies to the object and takes that bucket's
        // color. After the last annotation is off, this gives null for a residue.
        return contextData.getColorSchemeManager().getEffectiveBucket( object ).getColor( object );
    }

    private static Color3f scale( Color3f color, float scale )
    {
        // Scales a copy, so the caller's color, such as the saved CPK value, keeps its components;
        // each component is multiplied by scale.
        Color3f scaled = new Color3f( color );
        scaled.scale( scale );
        return scaled;
    }

    public void testToggle() throws Exception
    {
        String pdb = "";
        // Two ALA residues with an N and a CA each. Residue i starts at x 3.8·i with its CA 1.46
        // beyond its N, and the serials run from 1 to 4.
        for ( int i = 0; i < 2; i++ )
            pdb += String.format( "ATOM  %5d  N   ALA A%4d    %8.3f%8.3f%8.3f  1.00  0.00           N\n"
                + "ATOM  %5d  CA  ALA A%4d    %8.3f%8.3f%8.3f  1.00  0.00           C\n",
                2 * i + 1, i + 1, 3.8f * i, 0f, 0f, 2 * i + 2, i + 1, 3.8f * i + 1.46f, 0f, 0f );
        Layer layer = ( Layer )new PdbLoader().load( new ByteArrayInputStream( ( pdb + "END\n" ).getBytes() ) );
        contextData.getObjectContainer().addObject( layer );
        // Spawning builds the layer's shapes, after which the atoms have effective colors.
        contextData.getStrategyManager().execute( layer, new SpawnCommand( contextData ) );
        List residues = ( ( Chain )layer.getObjects().iterator().next() ).getResidues();
        Residue first = ( Residue )residues.get( 0 );
        Atom[] nitrogens = { ( Atom )first.getObjects().iterator().next(), ( Atom )( ( Residue )residues.get( 1 ) ).getObjects().iterator().next() };
        Color3f cpk = getColor( nitrogens[0] );
        // Before any annotation, the nitrogen's effective color is the atom's own color; it is
        // kept as the CPK reference.
        assertEquals( nitrogens[0].getColor(), cpk );

        // The same operation objects are dispatched twice below, and the second dispatch of one
        // switches its annotation off again. "site" covers the second residue and "pocket" the
        // first.
        Operation site = new CreateAnnotationOperation( context, "TOGGLE_ACTIVATION", null, Collections.singleton( residues.get( 1 ) ), "site" );
        Operation pocket = new CreateAnnotationOperation( context, "TOGGLE_ACTIVATION", null, Collections.singleton( first ), "pocket" );
        // on: grey with dimmed CPK colors, the feature in full CPK colors, the legend names it
        toggle( site );
        assertEquals( new Color3f( 0.3f, 0.3f, 0.3f ), getColor( first ) );
        // The unannotated first residue turns grey and its nitrogen shows half its CPK color,
        // while the annotated second residue keeps full CPK.
        assertEquals( scale( cpk, 0.5f ), getColor( nitrogens[0] ) );
        assertEquals( cpk, getColor( nitrogens[1] ) );
        assertEquals( "site", ( ( ColorScheme )contextData.getColorSchemeBucket().get( 0 ) ).getName() );
        assertNotNull( contextData.getOverlayManager().getOverlay( "Legend" ).getImage() );

        toggle( pocket );
        // With pocket on as well, the first residue's nitrogen is back to full CPK, and the scheme
        // name joins both names in the order they were switched on.
        assertEquals( cpk, getColor( nitrogens[0] ) );
        assertEquals( "site/pocket", ( ( ColorScheme )contextData.getColorSchemeBucket().get( 0 ) ).getName() );

        // one off: its feature is dimmed, the other stays highlighted
        toggle( site );
        assertEquals( scale( cpk, 0.5f ), getColor( nitrogens[1] ) );
        assertEquals( cpk, getColor( nitrogens[0] ) );
        assertEquals( "pocket", ( ( ColorScheme )contextData.getColorSchemeBucket().get( 0 ) ).getName() );

        // the last off: the coloring before the annotations is back
        toggle( pocket );
        assertEquals( cpk, getColor( nitrogens[1] ) );
        assertNull( getColor( first ) );
        assertEquals( "CPK", ( ( ColorScheme )contextData.getColorSchemeBucket().get( 0 ) ).getName() );
    }
}
