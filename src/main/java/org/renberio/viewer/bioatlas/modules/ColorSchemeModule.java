/*
 * Builds a legend image from the information of each color scheme in the view's bucket. Entries
 * with a Color3f value become swatch lines labelled by their key. Other non-empty values become
 * plain text lines. The image goes on one overlay named "Legend", which is created and registered
 * on first use and reused afterwards, and then the overlays are spawned.
 */
package org.renberio.viewer.bioatlas.modules;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Color3f;

import org.renberio.viewer.j3d.ColorScheme;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.OverlayManager;
import org.renberio.viewer.j3d.objects.Overlay;

/**
 * Shows the legend of a view's coloring as an overlay in its upper left corner.
 */
public class ColorSchemeModule
{
    /**
     * One font serves both measuring and drawing, so the measured widths match the drawn text.
     */
    private static final Font font = new Font( "SansSerif", Font.PLAIN, 12 );

    /**
     * Draws the legend of the schemes of the view's default coloring, each with its name, its
     * description and its colors by label (as getInformation gives them), and spawns it.
     */
    public static void updateLegendOverlay( ContextData contextData )
    {
        List lines = new ArrayList();
        for ( Iterator iterator = contextData.getColorSchemeBucket().iterator(); iterator.hasNext(); )
        {
            // A LinkedHashMap keeps the order the scheme adds its entries, so the legend lines
            // follow that order.
            Map information = ( ( ColorScheme )iterator.next() ).getInformation( new LinkedHashMap() );
            for ( Iterator entries = information.entrySet().iterator(); entries.hasNext(); )
            {
                Map.Entry entry = ( Map.Entry )entries.next();
                // Only color entries show their key; for other entries only the value text
                // appears, and null or empty values are dropped.
                if ( entry.getValue() instanceof Color3f )
                    lines.add( entry );
                else if ( entry.getValue() != null && entry.getValue().toString().length() > 0 )
                    lines.add( entry.getValue().toString() );
            }
        }
        // Looking the overlay up by name means repeated calls update one overlay instead of
        // registering another.
        Overlay overlay = contextData.getOverlayManager().getOverlay( "Legend" );
        if ( overlay == null )
        {
            overlay = new Overlay( "Legend" );
            // The position is set only when the overlay is created; later calls keep whatever
            // position it has.
            overlay.getPosition().set( -1.2f, 0.7f, -3.0f );
            contextData.getOverlayManager().register( overlay );
        }
        // With no lines, the overlay's image is set to null instead of drawing an empty legend.
        overlay.setImage( lines.isEmpty() ? null : drawLegend( lines ) );
        OverlayManager.spawnOverlays( contextData );
    }

    /**
     * Draws a line of text per string, and a color swatch with its label per entry.
     */
    private static BufferedImage drawLegend( List lines )
    {
        // A throwaway 1x1 image supplies font metrics before the real size is known.
        Graphics2D graphics = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB ).createGraphics();
        FontMetrics metrics = graphics.getFontMetrics( font );
        int width = 0;
        for ( int i = 0; i < lines.size(); i++ )
            width = Math.max( width, metrics.stringWidth( getText( lines.get( i ) ) ) );
        int height = metrics.getHeight();
        // A swatch column one line-height wide is always reserved, plus a 4-pixel margin on each
        // side. For example, three lines, a height of 15 and a widest text of 100 give 123 by 53.
        BufferedImage image = new BufferedImage( width + height + 8, height * lines.size() + 8, BufferedImage.TYPE_INT_ARGB );
        graphics = image.createGraphics();
        // Alpha 160 of 255 gives a translucent black background.
        graphics.setColor( new Color( 0, 0, 0, 160 ) );
        graphics.fillRect( 0, 0, image.getWidth(), image.getHeight() );
        graphics.setFont( font );
        for ( int i = 0, y = 4; i < lines.size(); i++, y += height )
        {
            int x = 4;
            if ( lines.get( i ) instanceof Map.Entry )
            {
                graphics.setColor( ( ( Color3f )( ( Map.Entry )lines.get( i ) ).getValue() ).get() );
                // The swatch is a square of height - 4, inset 2 pixels from the line top; the text
                // then moves right by one line-height.
                graphics.fillRect( x, y + 2, height - 4, height - 4 );
                x += height;
            }
            graphics.setColor( Color.white );
            // Drawing at y plus ascent puts the baseline inside the row that starts at y.
            graphics.drawString( getText( lines.get( i ) ), x, y + metrics.getAscent() );
        }
        graphics.dispose();
        return image;
    }

    private static String getText( Object line )
    {
        // Swatch lines are labelled by the entry's key; text lines are already strings.
        return line instanceof Map.Entry ? String.valueOf( ( ( Map.Entry )line ).getKey() ) : ( String )line;
    }
}
