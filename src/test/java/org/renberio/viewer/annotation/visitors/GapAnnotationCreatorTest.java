/*
 * Builds small PDB layers from strings of one-letter residue codes and runs GapAnnotationCreator
 * over two of them. It checks the alignment rows it produces, then registers HomologyColorScheme
 * and checks residue and atom colors and the legend overlay. A second test runs StringSearchFilter
 * over a residue list that holds a null as a gap.
 */
package org.renberio.viewer.annotation.visitors;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Color3f;

import junit.framework.TestCase;

import org.renberio.viewer.annotation.colorschemes.HomologyColorScheme;
import org.renberio.viewer.annotation.filters.StringSearchFilter;
import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.annotation.objects.AnnotationContainer;
import org.renberio.viewer.annotation.objects.ChainAnnotation;
import org.renberio.viewer.bioatlas.contexts.MoleculeContext;
import org.renberio.viewer.bioatlas.loaders.PdbLoader;
import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.ObjectContainer;

/**
 * Two structures loaded from PDB text, aligned into gap sequences and colored by sequence
 * similarity in a molecule view.
 */
public class GapAnnotationCreatorTest extends TestCase
{
    /**
     * Indexed by the position of a code in "AGSTLKWD~", so the two must keep the same order; an
     * unknown code gives indexOf -1 and an ArrayIndexOutOfBoundsException.
     */
    private static final String[] NAMES = { "ALA", "GLY", "SER", "THR", "LEU", "LYS", "TRP", "ASP", "HOH" };

    /**
     * Loads a chain A of one CA atom per residue, residues given by one-letter code ('~' water).
     */
    private static Layer load( String codes ) throws Exception
    {
        StringBuffer pdb = new StringBuffer();
        for ( int i = 0; i < codes.length(); i++ )
        {
            String name = NAMES["AGSTLKWD~".indexOf( codes.charAt( i ) )];
            // Fixed-width PDB columns: record, serial, atom name CA, residue name, chain A,
            // residue number, then x, y, z. Residues lie 3.8 apart along x, so "AGS" puts CA atoms
            // at x = 0, 3.8 and 7.6. Water gets a HETATM record instead of ATOM.
            pdb.append( String.format( "%-6s%5d  CA  %3s A%4d    %8.3f%8.3f%8.3f  1.00  0.00           C\n",
                name.equals( "HOH" ) ? "HETATM" : "ATOM", i + 1, name, i + 1, 3.8f * i, 0f, 0f ) );
        }
        // The text is closed with END and handed to the loader as a byte stream; the result is
        // cast to Layer.
        return ( Layer )new PdbLoader().load( new ByteArrayInputStream( ( pdb + "END\n" ).getBytes() ) );
    }

    private static String getCodes( ChainAnnotation chainAnnotation )
    {
        // Each null entry of the gap sequence is written as '-', so "AGT-KD" shows one gap.
        String codes = "";
        for ( Iterator iterator = chainAnnotation.getGapSequence().iterator(); iterator.hasNext(); )
        {
            Residue residue = ( Residue )iterator.next();
            codes += residue == null ? "-" : residue.getTemplate().getSingleLetterCode();
        }
        return codes;
    }

    private static Color3f getColor( ContextData contextData, AbstractObject object )
    {
        // The color comes from the bucket the color scheme manager picks for the object, so the
        // test sees the effective scheme.
        return contextData.getColorSchemeManager().getEffectiveBucket( object ).getColor( object );
    }

    public void testSequenceSimilarity() throws Exception
    {
        // The first layer ends in a water, which the alignment leaves out; A and G match in both
        // layers.
        Layer first = load( "AGSLKW~" );
        Layer second = load( "AGTKD" );
        MoleculeContext context = new MoleculeContext();
        ContextData contextData = context.getContextData();
        ObjectContainer layers = new ObjectContainer();
        layers.addObject( first );
        layers.addObject( second );
        // Both layers also go into the context's object container, apart from the container the
        // creator visits.
        contextData.getObjectContainer().addAll( layers.getObjects() );

        GapAnnotationCreator creator = new GapAnnotationCreator();
        creator.visit( layers );
        AnnotationContainer annotationContainer = creator.getAnnotationContainer();
        assertEquals( 1, annotationContainer.getAlignmentCount() );
        Alignment alignment = ( Alignment )annotationContainer.getAlignments().iterator().next();
        List rows = ( List )alignment.getChainAnnotations();
        // the water is no part of the sequence; S and T are similar, L faces a gap
        assertEquals( "AGSLKW", getCodes( ( ChainAnnotation )rows.get( 0 ) ) );
        assertEquals( "AGT-KD", getCodes( ( ChainAnnotation )rows.get( 1 ) ) );
        // The second row's residues lie on both sides of its one gap, giving two segments: AGT and
        // KD.
        assertEquals( 2, ( ( ChainAnnotation )rows.get( 1 ) ).getSegments().size() );

        HomologyColorScheme.register( contextData, annotationContainer );
        HomologyColorScheme colors = new HomologyColorScheme( contextData );
        // Residue indices follow "AGSLKW": 0 is A, 2 is S, 3 is L and 5 is W.
        List residues = ( ( Chain )first.getObjects().iterator().next() ).getResidues();
        // A faces A, so it is identical. S faces T and is conserved, L faces the gap and gets the
        // max deviation color, and W faces D and is unconserved.
        assertEquals( colors.getIdenticalColor(), getColor( contextData, ( Residue )residues.get( 0 ) ) );
        assertEquals( colors.getConservedColor(), getColor( contextData, ( Residue )residues.get( 2 ) ) );
        assertEquals( colors.getMaxDeviationColor(), getColor( contextData, ( Residue )residues.get( 3 ) ) );
        Residue unconserved = ( Residue )residues.get( 5 );
        assertEquals( colors.getUnconservedColor(), getColor( contextData, unconserved ) );
        // An atom of the residue takes the same color as the residue.
        assertEquals( colors.getUnconservedColor(), getColor( contextData, ( AbstractObject )unconserved.getObjects().iterator().next() ) );
        // Registering the scheme puts an image into the overlay named Legend.
        assertNotNull( contextData.getOverlayManager().getOverlay( "Legend" ).getImage() );
        contextData.cleanup();
    }

    /**
     * A search finds residues across gaps, in any case, with '?' for one residue and '*' for any.
     */
    public void testStringSearch() throws Exception
    {
        // A copy of the chain's residues, so inserting a null gap after S, giving "AGS-LKW",
        // leaves the chain as it was.
        List gapSequence = new java.util.ArrayList( ( ( Chain )load( "AGSLKW" ).getObjects().iterator().next() ).getResidues() );
        gapSequence.add( 3, null );
        // "sl?" matches S, L and K across the gap in spite of the lower case, so three residues
        // are found.
        assertEquals( 3, new StringSearchFilter( "sl?" ).filter( gapSequence ).size() );
        // "A*W" spans A through W: six residues, with the gap not counted.
        assertEquals( 6, new StringSearchFilter( "A*W" ).filter( gapSequence ).size() );
        // G and L are not neighbours, so nothing is found.
        assertEquals( 0, new StringSearchFilter( "GL" ).filter( gapSequence ).size() );
    }
}
