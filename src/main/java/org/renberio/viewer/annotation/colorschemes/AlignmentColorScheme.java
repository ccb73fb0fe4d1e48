package org.renberio.viewer.annotation.colorschemes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Color3f;

import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.j3d.ColorScheme;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Colors the aligned residues, and their atoms, by how conserved their alignment column is; the
 * subclass gives the colors.
 */
public abstract class AlignmentColorScheme extends ColorScheme
{
    /** The colors of the legend by label, in the order of the Alignment conservation ratings. */
    private Map legend = new LinkedHashMap();
    private Map colorMap = new HashMap();

    public AlignmentColorScheme( ContextData contextData )
    {
        super( contextData );
    }

    public abstract Color3f getIdenticalColor();

    public abstract Color3f getConservedColor();

    public abstract Color3f getUnconservedColor();

    public abstract Color3f getMaxDeviationColor();

    /**
     * Reads the colors; called by the subclass once they are set.
     */
    protected void initialize()
    {
        legend.put( "identical", getIdenticalColor() );
        legend.put( "conserved", getConservedColor() );
        legend.put( "unconserved", getUnconservedColor() );
        legend.put( "unaligned", getMaxDeviationColor() );
    }

    /**
     * Colors the residues of the alignment map (residue to the list of its column) and their
     * atoms.
     */
    public void setAlignmentMap( Map alignmentMap )
    {
        List colors = new ArrayList( legend.values() );
        Map columnColors = new IdentityHashMap();
        for ( Iterator iterator = alignmentMap.entrySet().iterator(); iterator.hasNext(); )
        {
            Map.Entry entry = ( Map.Entry )iterator.next();
            Object color = columnColors.get( entry.getValue() );
            if ( color == null )
            {
                String codes = "";
                List column = ( List )entry.getValue();
                for ( int i = 0; i < column.size(); i++ )
                    if ( column.get( i ) != null )
                        codes += ( ( Residue )column.get( i ) ).getTemplate().getSingleLetterCode();
                color = colors.get( Alignment.getConservation( codes, column.contains( null ) ) );
                columnColors.put( column, color );
            }
            Residue residue = ( Residue )entry.getKey();
            colorMap.put( residue, color );
            for ( Iterator atoms = residue.getIterator(); atoms.hasNext(); )
                colorMap.put( atoms.next(), color );
        }
    }

    public Color3f getColor( AbstractObject object )
    { return ( Color3f )colorMap.get( object ); }

    /**
     * Adds the colors of the legend, by label.
     */
    public Map getInformation( Map info )
    {
        info = super.getInformation( info );
        info.putAll( legend );
        return info;
    }
}
