package org.renberio.viewer.j3d;

import java.awt.GraphicsConfiguration;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Fog;
import javax.media.j3d.Group;
import javax.media.j3d.Light;
import javax.media.j3d.LinearFog;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import com.sun.j3d.utils.universe.PlatformGeometry;
import com.sun.j3d.utils.universe.SimpleUniverse;
import com.sun.j3d.utils.universe.Viewer;
import com.sun.j3d.utils.universe.ViewingPlatform;

import org.renberio.viewer.j3d.behaviors.KeyHandler;
import org.renberio.viewer.j3d.behaviors.UpdateBehavior;
import org.renberio.viewer.objects.ObjectContainer;

/**
 * A <code>Context</code> is one 3D view. It owns its <code>ContextData</code>, its universe and
 * viewing platform, a scene level (below a scene transform) for spawned objects, a behavior
 * level, the avatar junction riding on the viewing platform (for overlays), and the update
 * behavior that runs queued callbacks on the Java 3D behavior thread.
 */
public class Context extends Canvas3D
{
    //---- FIELDS (STATIC) -------------------------------------------------------------------------

    public static final BoundingSphere infiniteBounds = new BoundingSphere( new Point3d(), Double.MAX_VALUE );

    //---- FIELDS ----------------------------------------------------------------------------------

    private ContextData contextData;
    private SimpleUniverse universe;

    private BranchGroup root              = new BranchGroup();
    private BranchGroup behaviorLevel     = new BranchGroup();
    private TransformGroup sceneTransform = new TransformGroup();
    private BranchGroup sceneLevel        = new BranchGroup();
    private Junction avatarJunction       = new Junction();
    private UpdateBehavior updateBehavior = new UpdateBehavior();
    private LinearFog fog                 = new LinearFog();
    private Light[] lights                = { new AmbientLight( new Color3f( 0.3f, 0.3f, 0.3f ) ),
        new DirectionalLight( new Color3f( 0.8f, 0.8f, 0.8f ), new Vector3f( -0.5f, -0.5f, -1.0f ) ) };

    private boolean isAttenuationActive     = false;
    private boolean isAvatarSwitching       = false;
    private boolean isSolidRendering        = true;
    private boolean isAutoSwitch            = true;
    private boolean needsClippingAdjustment = true;

    /** The platform transform seen by the last <code>hasViewingPlatformChanged</code>. */
    private Transform3D checkedTransform = new Transform3D();

    /** Set by subclasses that move part of the viewing transform into the scene transform. */
    protected boolean usesInternalTransformation = false;

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public Context()
    { this( SimpleUniverse.getPreferredConfiguration() ); }

    public Context( GraphicsConfiguration graphicsConfiguration )
    { this( graphicsConfiguration, false ); }

    /**
     * Builds the view: the context data, the universe and, through {@link #setup()}, the scene,
     * which then goes live.
     */
    public Context( GraphicsConfiguration graphicsConfiguration, boolean isOffScreen )
    {
        super( graphicsConfiguration, isOffScreen );
        contextData = createContextData();

        ViewingPlatform viewingPlatform = new ViewingPlatform();
        PlatformGeometry platformGeometry = new PlatformGeometry();
        platformGeometry.addChild( avatarJunction );
        viewingPlatform.setPlatformGeometry( platformGeometry );
        universe = new SimpleUniverse( viewingPlatform, new Viewer( this ) );
        viewingPlatform.setNominalViewingTransform();
        getView().setFrontClipPolicy( View.VIRTUAL_EYE );
        getView().setBackClipPolicy( View.VIRTUAL_EYE );

        setup();
        universe.addBranchGraph( root );
        adjustClipping();
    }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    public ContextData getContextData()
    { return this.contextData; }

    /**
     * Builds the scene below the root before it goes live: the scene transform with the scene
     * level, the behavior level with the key handler, the update behavior, the lights and the
     * attenuation fog. Subclasses add their behaviors after calling this.
     */
    public void setup()
    {
        BranchGroupHelper.setDefaultCapabilities( root );
        BranchGroupHelper.setDefaultCapabilities( behaviorLevel );
        BranchGroupHelper.setDefaultCapabilities( sceneLevel );
        sceneTransform.setCapability( TransformGroup.ALLOW_TRANSFORM_READ );
        sceneTransform.setCapability( TransformGroup.ALLOW_TRANSFORM_WRITE );
        sceneTransform.setCapability( Group.ALLOW_CHILDREN_READ );
        sceneTransform.addChild( sceneLevel );
        root.addChild( sceneTransform );
        root.addChild( behaviorLevel );

        updateBehavior.setSchedulingBounds( infiniteBounds );
        root.addChild( updateBehavior );

        KeyHandler keyHandler = new KeyHandler( contextData );
        keyHandler.setSchedulingBounds( infiniteBounds );
        behaviorLevel.addChild( keyHandler );

        for ( int i = 0; i < lights.length; i++ )
        {
            lights[i].setCapability( Light.ALLOW_STATE_WRITE );
            lights[i].setInfluencingBounds( infiniteBounds );
            root.addChild( lights[i] );
        }
        setupLights( true );

        fog.setCapability( Fog.ALLOW_INFLUENCING_BOUNDS_WRITE );
        fog.setCapability( LinearFog.ALLOW_DISTANCE_WRITE );
        root.addChild( fog );
    }

    /**
     * Switches the lights of the scene on or off.
     */
    public void setupLights( boolean isEnabled )
    {
        for ( int i = 0; i < lights.length; i++ )
        {
            lights[i].setEnable( isEnabled );
        }
    }

    /**
     * Returns the group spawned objects are attached to by default.
     */
    public BranchGroup getSceneLevel()
    { return this.sceneLevel; }

    /**
     * Returns the live group behaviors are added to (in a BranchGroup).
     */
    public Group getBehaviorLevel()
    { return this.behaviorLevel; }

    public TransformGroup getSceneTransform()
    { return this.sceneTransform; }

    public Junction getAvatarJunction()
    { return this.avatarJunction; }

    /**
     * Removes all spawned objects and gives the context data a new, empty root container.
     */
    public void clearContent()
    {
        contextData.getSpawnerManager().clear();
        contextData.getShapeManager().clear();
        sceneLevel.removeAllChildren();
        contextData.setObjectContainer( new ObjectContainer() );
    }

    /**
     * Brings the clipping and attenuation up to date with the viewing platform.
     */
    public void update()
    { adjustView(); }

    //---- UPDATE BEHAVIOR -------------------------------------------------------------------------

    /**
     * Queues a callback for the behavior thread.
     */
    public void addUpdateCallback( UpdateBehavior.Callback callback )
    { updateBehavior.addCallback( callback ); }

    /**
     * Returns once the queued callbacks have run. Without a running update behavior they run on
     * the calling thread.
     */
    public void waitForUpdate()
    { updateBehavior.waitForUpdate( isUpdateBehaviorRunning() ); }

    /**
     * Tells whether the update behavior runs callbacks, which it does while the view is shown.
     */
    public boolean isUpdateBehaviorRunning()
    { return updateBehavior.isLive() && ( isOffScreen() || isShowing() ); }

    //---- VIEWING PLATFORM ------------------------------------------------------------------------

    public Transform3D getViewingPlatformTransform()
    {
        Transform3D transform = new Transform3D();
        universe.getViewingPlatform().getViewPlatformTransform().getTransform( transform );
        return transform;
    }

    public void setViewingPlatformTransform( Transform3D transform )
    {
        universe.getViewingPlatform().getViewPlatformTransform().setTransform( transform );
        adjustView();
    }

    public Point3d getViewingPlatformPosition()
    {
        Vector3d translation = new Vector3d();
        getViewingPlatformTransform().get( translation );
        return new Point3d( translation );
    }

    /**
     * Moves the viewing platform, keeping its orientation.
     */
    public void setViewingPlatformPosition( Tuple3d position )
    {
        Transform3D transform = getViewingPlatformTransform();
        transform.setTranslation( new Vector3d( position ) );
        setViewingPlatformTransform( transform );
    }

    /**
     * Tells whether the viewing platform moved since the last call.
     */
    public boolean hasViewingPlatformChanged()
    {
        Transform3D transform = getViewingPlatformTransform();
        boolean hasChanged = !transform.equals( checkedTransform );
        checkedTransform = transform;
        return hasChanged;
    }

    /**
     * Sets the clip distances from the distance of the viewing platform to the origin.
     */
    public void adjustClipping()
    {
        double back = 3.0 * new Vector3d( getViewingPlatformPosition() ).length() + 100.0;
        getView().setBackClipDistance( back );
        getView().setFrontClipDistance( back / 1000.0 );
    }

    public void setNeedsClippingAdjustment( boolean needsClippingAdjustment )
    { this.needsClippingAdjustment = needsClippingAdjustment; }

    //---- RENDERING MODES -------------------------------------------------------------------------

    public boolean isAttenuationActive()
    { return this.isAttenuationActive; }

    /**
     * Switches depth cueing: black fog from three quarters of the viewing distance on.
     */
    public void activateAttenuation( boolean isActive )
    {
        this.isAttenuationActive = isActive;
        updateAttenuation();
    }

    private void adjustView()
    {
        if ( needsClippingAdjustment ) adjustClipping();
        updateAttenuation();
    }

    private void updateAttenuation()
    {
        if ( isAttenuationActive )
        {
            double distance = new Vector3d( getViewingPlatformPosition() ).length();
            fog.setFrontDistance( 0.75 * distance );
            fog.setBackDistance( 1.75 * distance );
            fog.setInfluencingBounds( infiniteBounds );
        }
        else
        {
            fog.setInfluencingBounds( null );
        }
    }

    public boolean isAvatarSwitching()
    { return this.isAvatarSwitching; }

    /**
     * With avatar switching the avatar junction, and the overlays on it, is switched off.
     */
    public void setAvatarSwitching( boolean isAvatarSwitching )
    {
        this.isAvatarSwitching = isAvatarSwitching;
        avatarJunction.setMode( isAvatarSwitching ? Junction.OFF : Junction.ON );
    }

    public boolean isSolidRenderingEnabled()
    { return this.isSolidRendering; }

    /**
     * Renders polygons filled (solid) or as lines.
     */
    public void setSolidRendering( boolean isSolidRendering )
    {
        this.isSolidRendering = isSolidRendering;
        switchRendering( false );
    }

    public boolean isAutoSwitchEnabled()
    { return this.isAutoSwitch; }

    /**
     * With auto switch the view renders lines while the mouse moves it, and solid again after.
     */
    public void setAutoSwitch( boolean isAutoSwitch )
    { this.isAutoSwitch = isAutoSwitch; }

    /**
     * Called by the mouse behaviors: applies the polygon mode for the view moving or resting.
     */
    public void switchRendering( boolean isMoving )
    {
        boolean isSolid = isSolidRendering && !( isAutoSwitch && isMoving );
        contextData.getAppearanceManager().setPolygonMode( isSolid ? PolygonAttributes.POLYGON_FILL : PolygonAttributes.POLYGON_LINE );
    }

    //---- PROTECTED METHODS -----------------------------------------------------------------------

    /**
     * Creates the context data; subclasses return their own kind.
     */
    protected ContextData createContextData()
    { return new ContextData( this ); }
}
