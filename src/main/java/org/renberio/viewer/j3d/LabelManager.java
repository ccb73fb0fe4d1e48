package org.renberio.viewer.j3d;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;

import org.renberio.viewer.objects.AbstractManager;

/**
 * Renders label texts to images, one cached image per text, color, background and font.
 */
public class LabelManager extends AbstractManager
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private static final Font defaultFont = new Font( "SansSerif", Font.BOLD, 12 );

    private java.util.Map labelMap = new java.util.Hashtable();

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public LabelManager( ContextData contextData )
    { super( contextData ); }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    /**
     * Returns the image of the text, sized to fit it.
     *
     * @param text the label text
     * @param color the text color
     * @param isTransparent true for a transparent background, false for a black one
     * @param font the font, or null for the default font
     */
    public ImageComponent2D getLabel( String text, Color color, boolean isTransparent, Font font )
    {
        if ( font == null ) font = defaultFont;
        java.util.List key = java.util.Arrays.asList( new Object[] { text, color, Boolean.valueOf( isTransparent ), font } );
        ImageComponent2D label = (ImageComponent2D)labelMap.get( key );
        if ( label == null )
        {
            Graphics2D graphics = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB ).createGraphics();
            FontMetrics metrics = graphics.getFontMetrics( font );
            graphics.dispose();
            int width  = Math.max( 1, metrics.stringWidth( text ) );
            int height = metrics.getHeight();

            BufferedImage image = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
            graphics = image.createGraphics();
            if ( !isTransparent )
            {
                graphics.setColor( Color.black );
                graphics.fillRect( 0, 0, width, height );
            }
            graphics.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
            graphics.setFont( font );
            graphics.setColor( color );
            graphics.drawString( text, 0, metrics.getAscent() );
            graphics.dispose();

            label = new ImageComponent2D( ImageComponent.FORMAT_RGBA, image );
            labelMap.put( key, label );
        }
        return label;
    }

    public void clear()
    { labelMap.clear(); }
}
