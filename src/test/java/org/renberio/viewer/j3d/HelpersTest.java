/*
 * Checks four j3d helpers, each test building its own inputs. They cover power-of-two rounding in
 * ImageHelper, the alpha rewrite of TextureAlphaModifier on a two-pixel texture, the shape
 * manager's degenerate-triangle check, and the spawning of a registered overlay into a molecule
 * context's scene.
 */
package org.renberio.viewer.j3d;

import java.awt.image.BufferedImage;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Texture;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Point3f;

import junit.framework.TestCase;

import org.renberio.viewer.bioatlas.contexts.MoleculeContext;
import org.renberio.viewer.j3d.objects.Overlay;
import org.renberio.viewer.j3d.visitors.TextureAlphaModifier;

/**
 * The j3d helpers: power-of-two sizes, texture alpha, geometry checks and overlays.
 */
public class HelpersTest extends TestCase
{
    public void testImageHelper()
    {
        // The result is the next power of two strictly above the input: 5 gives 8, and 64, itself
        // a power of two, gives 128 rather than 64.
        assertEquals( 8, ImageHelper.computeNextPowerOf2( 5 ) );
        assertEquals( 128, ImageHelper.computeNextPowerOf2( 64 ) );
    }

    public void testTextureAlphaModifier()
    {
        BufferedImage image = new BufferedImage( 2, 1, BufferedImage.TYPE_INT_ARGB );
        image.setRGB( 0, 0, 0xffc8c8c8 );
        image.setRGB( 1, 0, 0xffff0000 );
        ImageComponent2D component = new ImageComponent2D( ImageComponent.FORMAT_RGBA, image, true, false );
        Texture2D texture = new Texture2D( Texture.BASE_LEVEL, Texture.RGBA, 2, 1 );
        texture.setImage( 0, component );

        new TextureAlphaModifier().visit( texture );
        BufferedImage result = ((ImageComponent2D)texture.getImage( 0 )).getImage();
        // The opaque grey pixel (200 in each channel) must come back with alpha 55, while the
        // opaque red pixel keeps its whole ARGB value.
        assertEquals( "grey turns translucent", 55, result.getRGB( 0, 0 ) >>> 24 );
        assertEquals( "red stays opaque", 0xffff0000, result.getRGB( 1, 0 ) );
    }

    public void testDegenerateTriangle()
    {
        TriangleArray triangles = new TriangleArray( 3, GeometryArray.COORDINATES );
        triangles.setCoordinates( 0, new Point3f[] { new Point3f( 0, 0, 0 ), new Point3f( 0, 0, 0 ), new Point3f( 1, 0, 0 ) } );
        // The first two vertices coincide, so checkGeometry must reject the triangle by returning
        // false.
        assertFalse( "two vertices in one place", new ContextData( null ).getShapeManager().checkGeometry( triangles ) );
    }

    public void testSpawnOverlays()
    {
        Context context = new MoleculeContext();
        ContextData contextData = context.getContextData();
        Overlay overlay = new Overlay( "legend" );
        overlay.setImage( new BufferedImage( 20, 10, BufferedImage.TYPE_INT_ARGB ) );
        contextData.getOverlayManager().register( overlay );

        // Spawning must leave the overlay with a live spawner, exactly one shape and one child on
        // the avatar junction's on-branch, which is why a full MoleculeContext is built here.
        OverlayManager.spawnOverlays( contextData );
        Spawner spawner = contextData.getSpawnerManager().getSpawner( overlay );
        assertTrue( spawner.isLive() );
        assertEquals( 1, contextData.getShapeManager().getShapes( overlay ).size() );
        assertEquals( 1, context.getAvatarJunction().getOnBranch().numChildren() );
    }
}
