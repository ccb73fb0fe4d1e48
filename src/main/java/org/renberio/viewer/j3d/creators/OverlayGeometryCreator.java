/*
 * Turns an overlay that has an image into a Shape3D holding a Raster, registers the shape under
 * the overlay with the shape manager and adds it to the branch group; without an image nothing is
 * added.
 */
package org.renberio.viewer.j3d.creators;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Raster;
import javax.media.j3d.Shape3D;

import org.renberio.viewer.j3d.ShapeManager;
import org.renberio.viewer.j3d.objects.Overlay;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Draws an overlay's image as a raster at its position.
 */
public class OverlayGeometryCreator extends AbstractGeometryCreator
{
    public void create( AbstractObject object, BranchGroup branchGroup )
    {
        Overlay overlay = (Overlay)object;
        if ( overlay.getImage() != null )
        {
            Raster raster = new Raster();
            raster.setImage( new ImageComponent2D( ImageComponent.FORMAT_RGBA, overlay.getImage() ) );
            raster.setSize( overlay.getImage().getWidth(), overlay.getImage().getHeight() );
            // The raster matches the image's pixel size, and CLIP_IMAGE clips the image at the
            // view's edge rather than dropping the whole raster when its position leaves the view.
            raster.setClipMode( Raster.CLIP_IMAGE );
            raster.setPosition( overlay.getPosition() );
            Shape3D shape = new Shape3D( raster );
            ShapeManager.setCapabilities( shape, overlay );
            getContextData().getShapeManager().register( overlay, shape );
            branchGroup.addChild( shape );
        }
    }
}
