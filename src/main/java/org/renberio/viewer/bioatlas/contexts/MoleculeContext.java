package org.renberio.viewer.bioatlas.contexts;

import java.awt.GraphicsConfiguration;

import javax.media.j3d.ModelClip;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

import org.renberio.viewer.j3d.Context;

/**
 * The 3D molecule view. Its model clip (slab) cuts the scene to a slab in front of and behind
 * the scene's origin, across the viewing direction.
 */
public class MoleculeContext extends Context
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private ModelClip modelClip;
    private boolean isModelClip = false;

    /** Half the thickness of the slab, in scene units. */
    private double slabWidth = 5.0;

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public MoleculeContext()
    { super(); }

    public MoleculeContext( GraphicsConfiguration graphicsConfiguration )
    { super( graphicsConfiguration ); }

    public MoleculeContext( GraphicsConfiguration graphicsConfiguration, boolean isOffScreen )
    { super( graphicsConfiguration, isOffScreen ); }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    /**
     * Adds the (disabled) model clip to the scene.
     */
    public void setup()
    {
        super.setup();
        modelClip = new ModelClip();
        modelClip.setCapability( ModelClip.ALLOW_ENABLE_WRITE );
        modelClip.setCapability( ModelClip.ALLOW_PLANE_WRITE );
        modelClip.setCapability( ModelClip.ALLOW_INFLUENCING_BOUNDS_WRITE );
        modelClip.setEnables( new boolean[6] );
        modelClip.setInfluencingBounds( infiniteBounds );
        getBehaviorLevel().addChild( modelClip );
    }

    public boolean isModelClip()
    { return this.isModelClip; }

    /**
     * Switches the slab on or off. The slab is laid across the current viewing direction.
     */
    public void activateModelClip( boolean isModelClip )
    {
        this.isModelClip = isModelClip;
        Vector3d direction = new Vector3d( getViewingPlatformPosition() );
        if ( direction.length() == 0.0 ) direction.set( 0.0, 0.0, 1.0 );
        direction.normalize();
        modelClip.setPlane( 0, new Vector4d( direction.x, direction.y, direction.z, slabWidth ) );
        modelClip.setPlane( 1, new Vector4d( -direction.x, -direction.y, -direction.z, slabWidth ) );
        modelClip.setEnables( new boolean[] { isModelClip, isModelClip, false, false, false, false } );
    }
}
