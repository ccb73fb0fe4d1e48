package org.renberio.viewer.bioatlas.contexts;

import java.awt.GraphicsConfiguration;

import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ModelClip;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4d;

import org.renberio.viewer.bioatlas.attributes.AtomRepresentation;
import org.renberio.viewer.bioatlas.attributes.Representation;
import org.renberio.viewer.bioatlas.attributes.ResidueRepresentation;
import org.renberio.viewer.bioatlas.attributes.SubchainRepresentation;
import org.renberio.viewer.bioatlas.colorschemes.CPKColorScheme;
import org.renberio.viewer.bioatlas.creators.AtomGeometryCreator;
import org.renberio.viewer.bioatlas.creators.LineGeometryCreator;
import org.renberio.viewer.bioatlas.creators.ResidueGeometryCreator;
import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.bioatlas.objects.Subchain;
import org.renberio.viewer.j3d.BranchGroupHelper;
import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Reaction;
import org.renberio.viewer.j3d.Selection;
import org.renberio.viewer.j3d.Transform;
import org.renberio.viewer.j3d.attributes.Expanded;
import org.renberio.viewer.j3d.behaviors.MouseOverBehavior;
import org.renberio.viewer.j3d.behaviors.SelectBehavior;
import org.renberio.viewer.j3d.behaviors.ZoomBehavior;
import org.renberio.viewer.j3d.behaviors.dispatcher.Dispatch;
import org.renberio.viewer.j3d.commands.ComputeCenterCommand;
import org.renberio.viewer.j3d.commands.RegisterCommand;
import org.renberio.viewer.j3d.commands.SpawnCommand;
import org.renberio.viewer.j3d.objects.Line;
import org.renberio.viewer.j3d.objects.strategies.AbstractStrategy;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Attribute;
import org.renberio.viewer.objects.Command;
import org.renberio.viewer.objects.ObjectContainer;
import org.renberio.viewer.objects.Operation;
import org.renberio.viewer.objects.State;

/**
 * The 3D molecule view. Its model clip (slab) cuts the scene to a slab in front of and behind
 * the scene's origin, across the viewing direction.
 * <p>
 * A loaded <code>Layer</code> is shown by adding it to the context data's object container and
 * running a <code>SpawnCommand</code> on it through the strategy manager. Layers, chains,
 * subchains and residues are expanded, so each atom is spawned and colored on its own (CPK by
 * default); their representations start as wireframe, and residues draw their piece of the
 * ribbon or coil. Plain object containers are expanded too, so the lines (distances) they hold
 * are drawn. TRANSFER_SELECTION operations make their objects the selection. The mouse rotates a
 * layer (its <code>Transform</code>), zooms, selects (SELECT operations) and reports the object
 * under it (MOUSEOVER), see {@link MoleculeDispatch}.
 */
public class MoleculeContext extends Context
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private ModelClip modelClip;
    private boolean isModelClip = false;

    /** Half the thickness of the slab, in scene units. */
    private double slabWidth = 5.0;

    /** The center of the first layer shown, which lies at the scene's origin; null before. */
    private Point3f sceneCenter;

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public MoleculeContext()
    { super(); }

    public MoleculeContext( GraphicsConfiguration graphicsConfiguration )
    { super( graphicsConfiguration ); }

    public MoleculeContext( GraphicsConfiguration graphicsConfiguration, boolean isOffScreen )
    { super( graphicsConfiguration, isOffScreen ); }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    /**
     * Adds the (disabled) model clip to the scene, and sets up the molecule classes: the CPK
     * default coloring, the atom, residue and line creators, the default states (expanded
     * containers, wireframe representations), the spawning of layers, the mouse behaviors and
     * their dispatch.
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

        ContextData contextData = getContextData();
        contextData.setColorScheme( new CPKColorScheme( contextData ) );
        contextData.getGeometryCreatorFactory().register( Atom.class, new AtomGeometryCreator() );
        contextData.getGeometryCreatorFactory().register( Residue.class, new ResidueGeometryCreator() );
        contextData.getGeometryCreatorFactory().register( Line.class, new LineGeometryCreator() );

        Class[] classes = { ObjectContainer.class, Layer.class, Chain.class, Subchain.class, Residue.class, Atom.class };
        Class[] representations = { null, null, null, SubchainRepresentation.class, ResidueRepresentation.class,
            AtomRepresentation.class };
        for ( int i = 0; i < classes.length; i++ )
        {
            State state = new State();
            if ( classes[i] != Atom.class ) state.setAttribute( Attribute.getInstance( Expanded.class ) );
            if ( representations[i] != null )
            {
                Representation wireframe = (Representation)Attribute.getInstance( representations[i] );
                wireframe.setMode( 1 );
                state.setAttribute( wireframe );
            }
            contextData.getStatePrototypeManager().register( classes[i], state );
        }

        AbstractStrategy layerStrategy = new AbstractStrategy();
        layerStrategy.register( SpawnCommand.class, new Reaction()
        {
            public void execute( Command command )
            { spawnLayer( (SpawnCommand)command ); }
        } );
        contextData.getStrategyManager().register( Layer.class, layerStrategy );

        java.util.Collection dispatches = java.util.Collections.singleton( new MoleculeDispatch() );
        for ( int i = 0; i < MoleculeDispatch.IDS.length; i++ )
        {
            contextData.getDispatcher().registerDispatches( MoleculeDispatch.IDS[i], dispatches );
        }
        contextData.getDispatcher().registerDispatches( "TRANSFER_SELECTION", java.util.Collections.singleton( new Dispatch()
        {
            public void dispatch( ContextData contextData, Operation operation )
            {
                Selection selection = contextData.getSelectionManager().getSelection();
                selection.clear();
                selection.addAll( operation.getObjects() );
            }
        } ) );

        // a layer's rotate behaviors, bounded by the layer's extent, run only within this radius
        getView().getViewPlatform().setActivationRadius( 1.0e6f );
        Behavior[] behaviors = { new ZoomBehavior( contextData ), new SelectBehavior( contextData ),
            new MouseOverBehavior( contextData ) };
        for ( int i = 0; i < behaviors.length; i++ )
        {
            behaviors[i].setSchedulingBounds( infiniteBounds );
            getBehaviorLevel().addChild( behaviors[i] );
        }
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
        modelClip.setPlane( 0, new Vector4d( direction.x, direction.y, direction.z, -slabWidth ) );
        modelClip.setPlane( 1, new Vector4d( -direction.x, -direction.y, -direction.z, -slabWidth ) );
        modelClip.setEnables( new boolean[] { isModelClip, isModelClip, false, false, false, false } );
    }

    //---- PRIVATE METHODS -------------------------------------------------------------------------

    /**
     * Spawns a layer. The first time, its objects are registered with the object manager and its
     * spawner is put, centered on the layer's center, below a new <code>Transform</code> whose
     * rotate behaviors turn it about that center. The first layer's center becomes the scene's
     * origin, and the view moves back along z until it sees the whole layer; later layers keep
     * their place relative to the first.
     */
    private void spawnLayer( SpawnCommand command )
    {
        ContextData contextData = getContextData();
        AbstractObject layer = command.getObject();
        if ( contextData.getTransformManager().getTransform( layer ) != null )
        {
            command.execute();
            return;
        }
        contextData.getStrategyManager().propagate( layer, new RegisterCommand( contextData ) );
        BranchGroup content = new BranchGroup();
        BranchGroupHelper.setDefaultCapabilities( content );
        command.setBranchGroup( content );
        command.execute();

        ComputeCenterCommand centerCommand = new ComputeCenterCommand( contextData );
        contextData.getStrategyManager().execute( layer, centerCommand );
        Point3f center = centerCommand.getCenter();
        if ( sceneCenter == null )
        {
            sceneCenter = new Point3f( center );
            double extend = Math.max( centerCommand.getExtend().length(), 1.0 );
            setViewingPlatformPosition( new Point3d( 0.0, 0.0, extend + extend / Math.tan( getView().getFieldOfView() / 2.0 ) ) );
        }
        Transform3D centering = new Transform3D();
        centering.setTranslation( new Vector3f( -center.x, -center.y, -center.z ) );
        TransformGroup centeringGroup = new TransformGroup( centering );
        centeringGroup.addChild( content );

        Transform transform = new Transform();
        Vector3f position = new Vector3f( center );
        position.sub( sceneCenter );
        transform.setTransform( position );
        transform.transformGroup.addChild( centeringGroup );
        contextData.getTransformManager().register( layer, transform );
        transform.attachRotateBehaviors( contextData, layer );
        transform.setEnabled( true );
        getSceneLevel().addChild( transform.getEntry() );
    }
}
