package org.renberio.viewer.annotation.visitors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.annotation.objects.AnnotationContainer;
import org.renberio.viewer.annotation.objects.ChainAnnotation;
import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.visitors.AbstractVisitor;

/**
 * Builds the annotation container of the visited layers: alignment i holds the i-th chain (with
 * residues other than ligands) of each layer, aligned by a progressive global alignment of their
 * one-letter codes, gaps as nulls.
 */
public class GapAnnotationCreator extends AbstractVisitor
{
    /** Score of an identical, a conserved and an unconserved pair of residues. */
    private static final int[] SCORES = { 2, 1, -1 };
    private static final int GAP = -2;

    private List layers = new ArrayList();
    private AnnotationContainer annotationContainer = null;

    /**
     * Takes a layer, or the layers below the object.
     */
    public void visit( AbstractObject object )
    {
        if ( object instanceof Layer )
        {
            layers.add( object );
        }
        else
        {
            List children = new ArrayList();
            object.getAllObjects( children );
            visit( children );
        }
    }

    /**
     * Returns the container of the layers visited, or null if there are none.
     */
    public AnnotationContainer getAnnotationContainer()
    {
        if ( annotationContainer == null && !layers.isEmpty() )
        {
            annotationContainer = new AnnotationContainer();
            Map alignmentMap = new HashMap();
            for ( int index = 0; ; index++ )
            {
                List rows = new ArrayList();
                List chains = new ArrayList();
                for ( int i = 0; i < layers.size(); i++ )
                {
                    Chain chain = getChain( ( Layer )layers.get( i ), index );
                    chains.add( chain );
                    if ( chain != null )
                        rows = align( rows, getSequence( chain ) );
                }
                if ( rows.isEmpty() )
                    break;
                // the rows are complete only now, as each sequence aligned widens the rows before it
                Alignment alignment = new Alignment();
                for ( int i = 0, k = 0; i < layers.size(); i++ )
                {
                    Layer layer = ( Layer )layers.get( i );
                    Chain chain = ( Chain )chains.get( i );
                    if ( chain != null )
                    {
                        String name = layer.getId( "PDB" ) != null ? layer.getId( "PDB" ) : layer.getName().length() > 0 ? layer.getName() : "layer" + ( i + 1 );
                        alignment.add( layer, new ChainAnnotation( name + "_" + chain.getName(), chain, ( List )rows.get( k++ ) ) );
                    }
                }
                annotationContainer.addObject( alignment );
                if ( rows.size() > 1 )
                    mapColumns( rows, alignmentMap );
            }
            annotationContainer.setAlignmentMap( alignmentMap.isEmpty() ? null : alignmentMap );
        }
        return annotationContainer;
    }

    /**
     * Returns the index-th chain of the layer holding other residues than ligands, or null.
     */
    private static Chain getChain( Layer layer, int index )
    {
        for ( Iterator iterator = layer.getIterator(); iterator.hasNext(); )
        {
            Chain chain = ( Chain )iterator.next();
            if ( !getSequence( chain ).isEmpty() && index-- == 0 )
                return chain;
        }
        return null;
    }

    private static List getSequence( Chain chain )
    {
        List sequence = new ArrayList();
        for ( Iterator iterator = chain.getResidues().iterator(); iterator.hasNext(); )
        {
            Residue residue = ( Residue )iterator.next();
            if ( !residue.isLigand() )
                sequence.add( residue );
        }
        return sequence;
    }

    /**
     * Aligns the sequence to the rows (all of one length) by Needleman-Wunsch, a column scoring
     * the sum over its residues; returns the rows widened by the gaps, plus the sequence's row.
     */
    private static List align( List rows, List sequence )
    {
        int n = rows.isEmpty() ? 0 : ( ( List )rows.get( 0 ) ).size();
        int m = sequence.size();
        int[][] score = new int[m + 1][n + 1];
        for ( int i = 0; i <= m; i++ )
        {
            for ( int j = 0; j <= n; j++ )
            {
                if ( i == 0 || j == 0 )
                    score[i][j] = GAP * ( i + j );
                else
                    score[i][j] = Math.max( score[i - 1][j - 1] + score( rows, j - 1, ( Residue )sequence.get( i - 1 ) ),
                        Math.max( score[i - 1][j], score[i][j - 1] ) + GAP );
            }
        }
        List result = new ArrayList();
        for ( int k = 0; k <= rows.size(); k++ )
            result.add( new ArrayList() );
        for ( int i = m, j = n; i > 0 || j > 0; )
        {
            boolean isMatch = i > 0 && j > 0 && score[i][j] == score[i - 1][j - 1] + score( rows, j - 1, ( Residue )sequence.get( i - 1 ) );
            boolean isInsert = !isMatch && i > 0 && ( j == 0 || score[i][j] == score[i - 1][j] + GAP );
            for ( int k = 0; k < rows.size(); k++ )
                ( ( List )result.get( k ) ).add( isInsert ? null : ( ( List )rows.get( k ) ).get( j - 1 ) );
            ( ( List )result.get( rows.size() ) ).add( isMatch || isInsert ? sequence.get( i - 1 ) : null );
            if ( !isInsert )
                j--;
            if ( isMatch || isInsert )
                i--;
        }
        for ( int k = 0; k < result.size(); k++ )
            Collections.reverse( ( List )result.get( k ) );
        return result;
    }

    private static int score( List rows, int column, Residue residue )
    {
        int score = 0;
        String code = residue.getTemplate().getSingleLetterCode();
        for ( int k = 0; k < rows.size(); k++ )
        {
            Residue other = ( Residue )( ( List )rows.get( k ) ).get( column );
            if ( other != null )
                score += SCORES[Alignment.getConservation( code + other.getTemplate().getSingleLetterCode(), false )];
        }
        return score;
    }

    /**
     * Maps each residue of the rows to the list of its column.
     */
    private static void mapColumns( List rows, Map alignmentMap )
    {
        for ( int j = 0; j < ( ( List )rows.get( 0 ) ).size(); j++ )
        {
            List column = new ArrayList();
            for ( int k = 0; k < rows.size(); k++ )
                column.add( ( ( List )rows.get( k ) ).get( j ) );
            for ( int k = 0; k < rows.size(); k++ )
                if ( column.get( k ) != null )
                    alignmentMap.put( column.get( k ), column );
        }
    }
}
