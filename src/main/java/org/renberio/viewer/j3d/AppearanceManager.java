package org.renberio.viewer.j3d;

import java.awt.image.BufferedImage;

import javax.media.j3d.Appearance;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Texture;
import javax.media.j3d.Texture2D;
import javax.vecmath.Color3f;

import org.renberio.viewer.objects.AbstractManager;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Builds and caches the appearance of each object from its color scheme bucket. All appearances
 * share one polygon mode, which switches the view between solid and line rendering.
 */
public class AppearanceManager extends AbstractManager
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private java.util.Map appearanceMap    = new java.util.Hashtable();
    private java.util.Map textureColorsMap = new java.util.Hashtable();

    private PolygonAttributes polygonAttributes =
        new PolygonAttributes( PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_NONE, 0.0f );

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public AppearanceManager( ContextData contextData )
    {
        super( contextData );
        polygonAttributes.setCapability( PolygonAttributes.ALLOW_MODE_WRITE );
    }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    /**
     * Returns the object's appearance: its own color if it is <code>Colorable</code>, changed by
     * the schemes of its bucket, and its texture colors if it has any.
     */
    public Appearance getAppearance( AbstractObject object )
    {
        Appearance appearance = (Appearance)appearanceMap.get( object );
        if ( appearance == null )
        {
            appearance = new Appearance();
            AppearanceHelper.setDefaults( appearance );
            appearance.setPolygonAttributes( polygonAttributes );
            if ( object instanceof Colorable && ((Colorable)object).getColor() != null )
            {
                AppearanceHelper.setColor( appearance, ((Colorable)object).getColor() );
            }
            getContextData().getColorSchemeManager().getEffectiveBucket( object ).modify( object, appearance );
            TextureColors textureColors = getTextureColors( object );
            if ( textureColors != null )
            {
                appearance.setTexture( textureColors.getTexture() );
            }
            appearanceMap.put( object, appearance );
        }
        return appearance;
    }

    /**
     * Rebuilds the object's appearance and hands it to the object's shapes.
     */
    public void update( AbstractObject object )
    {
        appearanceMap.remove( object );
        getContextData().getShapeManager().setUniformAppearance( object, getAppearance( object ) );
    }

    /**
     * Sets the polygon mode of every managed appearance (<code>PolygonAttributes.POLYGON_FILL</code>
     * or <code>POLYGON_LINE</code>).
     */
    public void setPolygonMode( int mode )
    { polygonAttributes.setPolygonMode( mode ); }

    /**
     * Returns the texture colors of the object, or null if it has none.
     */
    public TextureColors getTextureColors( AbstractObject object )
    { return (TextureColors)textureColorsMap.get( object ); }

    /**
     * Gives the object a texture of the given number of color slots, used by its appearance.
     */
    public TextureColors createTextureColors( AbstractObject object, int slots )
    {
        TextureColors textureColors = new TextureColors( slots );
        textureColorsMap.put( object, textureColors );
        appearanceMap.remove( object );
        return textureColors;
    }

    public void remove( AbstractObject object )
    {
        appearanceMap.remove( object );
        textureColorsMap.remove( object );
    }

    public void clear()
    {
        appearanceMap.clear();
        textureColorsMap.clear();
    }

    //---- INNER CLASSES ---------------------------------------------------------------------------

    /**
     * A one-texel-high texture whose texels are color slots; slot i is texel i.
     */
    public static class TextureColors
    {
        private BufferedImage image;
        private ImageComponent2D imageComponent;
        private Texture2D texture;

        public TextureColors( int slots )
        {
            int width = ImageHelper.computeNextPowerOf2( slots );
            image = new BufferedImage( width, 1, BufferedImage.TYPE_INT_RGB );
            imageComponent = new ImageComponent2D( ImageComponent.FORMAT_RGB, image );
            imageComponent.setCapability( ImageComponent.ALLOW_IMAGE_WRITE );
            texture = new Texture2D( Texture.BASE_LEVEL, Texture.RGB, width, 1 );
            texture.setImage( 0, imageComponent );
        }

        public void setColor( int slot, Color3f color )
        {
            image.setRGB( slot, 0, color.get().getRGB() );
            imageComponent.set( image );
        }

        public Texture2D getTexture()
        { return this.texture; }
    }
}
