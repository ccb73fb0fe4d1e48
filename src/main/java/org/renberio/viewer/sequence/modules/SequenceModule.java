/*
 * Rebuilds the sequence view from the layers tied to the current selection. react collects the
 * selected objects and their up-associations and passes them through ObjectManager.extract for
 * Layer.class. It then clears the sequence context's objects, content and zoom box, and hands the
 * layers to visualizeResidueInformation. That method takes the annotation context's annotation
 * container, or builds one by gap annotation over the layers, and adds it to the sequence
 * container. It expands all alignments after the first and queues an update callback that spawns
 * the geometry, sets the zoom box and installs a panning behavior.
 */
package org.renberio.viewer.sequence.modules;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import org.renberio.viewer.annotation.attributes.AlignmentLayout;
import org.renberio.viewer.annotation.attributes.LayoutPosition;
import org.renberio.viewer.annotation.colorschemes.HomologyColorScheme;
import org.renberio.viewer.annotation.contexts.AnnotationContext;
import org.renberio.viewer.annotation.contexts.AnnotationContextData;
import org.renberio.viewer.annotation.creators.AlignmentGeometryCreator;
import org.renberio.viewer.annotation.modules.AnnotationModule;
import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.annotation.objects.AnnotationContainer;
import org.renberio.viewer.annotation.visitors.GapAnnotationCreator;
import org.renberio.viewer.bioatlas.Parameter;
import org.renberio.viewer.bioatlas.modules.AbstractModule;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Selection;
import org.renberio.viewer.j3d.behaviors.SequencePanXYBehavior;
import org.renberio.viewer.j3d.behaviors.UpdateBehavior;
import org.renberio.viewer.j3d.commands.ExpandCommand;
import org.renberio.viewer.j3d.commands.SpawnCommand;
import org.renberio.viewer.j3d.objects.Rectangle;
import org.renberio.viewer.objects.ObjectContainer;
import org.renberio.viewer.objects.ObjectManager;
import org.renberio.viewer.objects.State;
import org.renberio.viewer.sequence.constraints.PlaneSequenceConstraint;
import org.renberio.viewer.sequence.contexts.SequenceContext;
import org.renberio.viewer.sequence.dispatcher.SequenceUpDispatcher;
import org.renberio.viewer.util.Log;

/**
 * Sequence module implementation.
 *
 *
 */
public class SequenceModule extends AbstractModule
{

  /**
   * Used only to report that no annotation container could be obtained.
   */
  private static final Log log = new Log( SequenceModule.class );

  /**
   * These three fields are set by the constructor and nulled by cleanup; react dereferences
   * context and sequenceContext, so it must not run after cleanup.
   */
  private AnnotationContext annotationContext = null;
  private SequenceContext sequenceContext = null;
  private Context context = null;

  public SequenceModule( String name, Context context, AnnotationContext annotationContext, SequenceContext sequenceContext )
  {
    // The base module is tied to the main context's data, not to the sequence context's.
    super( name, context.getContextData() );

    this.context = context;
    this.annotationContext = annotationContext;
    this.sequenceContext = sequenceContext;
  }

  @Override
  public void react( ActionEvent e )
  {
    ContextData contextData = context.getContextData();
    Selection selection = contextData.getSelectionManager().getSelection();
    // A HashSet makes an object that is both selected and an up-association of another selected
    // object appear only once.
    Collection layers = new HashSet();
    contextData.getObjectManager().getUpAssociations( selection, layers );
    layers.addAll( selection );
    ObjectManager.extract( layers, Layer.class );
    // remove all the layers not in the current selection
    ObjectContainer localContainer = new ObjectContainer();
    localContainer.addAll( layers );

    // now cleanup all structures involved
    ObjectContainer.clearDeep( ( sequenceContext.getContextData() ).getObjectContainer() );
    sequenceContext.clearContent();
    // the zoom box of the old content is on an alignment cleared above
    ( ( AnnotationContextData )sequenceContext.getContextData() ).setZoomBox( null );

    // and create new content
    visualizeResidueInformation( localContainer, annotationContext, sequenceContext, context );
  }

	/**
	 * 	
	 * @see org.renberio.viewer.bioatlas.modules.AbstractModule#cleanup()
	 */
	@Override
	public void cleanup()
	{
		super.cleanup();
		this.context = null;
		this.sequenceContext = null;
		this.annotationContext = null;
	}  

  /**
   * Main method for creating and visualizing residue information.
   * @param objectContainer must be of type ObjectContainer.
   */
  public static void visualizeResidueInformation( ObjectContainer objectContainer, AnnotationContext annotationContext, SequenceContext sequenceContext, Context context )
  {
    AnnotationContainer annotationContainer = null;
    AnnotationContextData sequenceContextData = ( AnnotationContextData )( sequenceContext.getContextData() );
    ObjectContainer sequenceContainer = sequenceContextData.getObjectContainer();
    if ( annotationContext != null )
    {
      AnnotationContextData annotationContextData = ( AnnotationContextData )( annotationContext.getContextData() );
      annotationContainer = annotationContextData.getAnnotationContainer();
    }
    // Either no annotation context was given or it holds no container, so annotations are computed
    // from the layers themselves.
    if ( annotationContainer == null )
    {
      GapAnnotationCreator annotationCreator = new GapAnnotationCreator();
      annotationCreator.visit( objectContainer );
      annotationContainer = annotationCreator.getAnnotationContainer();
      // The homology color scheme is registered on the main context only when the new container
      // has an alignment map.
      if ( annotationContainer != null && annotationContainer.getAlignmentMap() != null )
      {
        HomologyColorScheme.register( context.getContextData(), annotationContainer );
      }
    }

    if ( annotationContainer != null )
    {
      sequenceContainer.addObject( annotationContainer );

      // The viewing platform is reset to the origin before any new content is shown.
      sequenceContext.setViewingPlatformPosition( new Point3d() );

      if ( annotationContainer.getAlignmentCount() != 0 )
      {
        Iterator iterator = annotationContainer.getAlignments().iterator();

        // One ExpandCommand instance is reused for every alignment; the first alignment in
        // iteration order is skipped and left as it is.
        ExpandCommand expandCommand = new ExpandCommand( sequenceContextData, false );

        boolean first = true;
        while ( iterator.hasNext() )
        {
          Alignment alignment = ( Alignment )( iterator.next() );
          if ( ! first )
          {
            sequenceContextData.getStrategyManager().execute( alignment, expandCommand );
          }
          else
          {
            first = false;            
          }
        }

        // Runs after all expansions, so the container update sees the final expanded state.
        annotationContainer.update();

        ( ( ( SequenceUpDispatcher )( sequenceContextData.getDispatcher() ) ) ).annotationContainer = annotationContainer;
        // drops the chain annotations the search cached from the content before
        sequenceContextData.getDispatcher().cleanup();

        // The anonymous callback below can only capture a final local, so the container is copied
        // into one here.
        final AnnotationContainer ac = annotationContainer;
        // Geometry, zoom box and panner are created in an update callback rather than now, so this
        // method returns before any of them exist.
        context.addUpdateCallback( new UpdateBehavior.Callback()
        {
          @Override
          public void execute()
          {
            SpawnCommand spawn = new SpawnCommand( sequenceContextData );
            spawn.setBranchGroup( sequenceContext.getSceneLevel() );

            sequenceContextData.getStrategyManager().execute( ac, spawn );          

            // Must follow the spawn, because the zoom box is placed relative to alignment layout
            // state that the scene now reflects; the update after it moves the view onto the box.
            initializeZoomBox( annotationContext, sequenceContext, ac );
            // brings the view to the zoom box
            sequenceContext.update();
            
            // A sphere of radius Double.MAX_VALUE around the origin keeps the panner scheduled
            // wherever the view is.
            BoundingSphere bounds = new BoundingSphere( new Point3d( 0.0d, 0.0d, 0.0d ), Double.MAX_VALUE );

            SequencePanXYBehavior panner = new SequencePanXYBehavior( sequenceContextData );
            panner.setSchedulingBounds( bounds );
            panner.setSpeedy( 0.0f );

            PlaneSequenceConstraint constraint = new PlaneSequenceConstraint( sequenceContext );
            panner.addConstraint( constraint );

            // Java 3D only allows a BranchGroup to be added to a live scene graph, so the panner
            // is wrapped in one; in the scene level, clearing the content removes it with the content.
            BranchGroup branchGroup = new BranchGroup();
            // ALLOW_DETACH lets this group, and the panner in it, be removed from the live scene
            // later.
            branchGroup.setCapability( BranchGroup.ALLOW_DETACH );
            branchGroup.addChild( panner );
            sequenceContext.getSceneLevel().addChild( branchGroup );
          }
        } );
      }
    }
    else
    {
      // Reached when neither the annotation context nor gap annotation produced a container.
      log.error( "no sequence created." );
    }
  }

  /**
   * Places the zoom box over the first alignment and marks it active; the caller only invokes this
   * when the container has at least one alignment, so the iterator's next() has an element.
   */
  private static void initializeZoomBox( AnnotationContext annotationContext, SequenceContext sequenceContext, AnnotationContainer annotationContainer )
  {
    if ( annotationContext != null )
    {
      AnnotationContextData sequenceContextData = ( AnnotationContextData )( sequenceContext.getContextData() );

      Alignment alignment = ( Alignment )( annotationContainer.getAlignments().iterator().next() );
      Point3f position = new Point3f();
      {
        // Layout state is read from the annotation context's state manager, because that is where
        // the alignment's layout attributes live.
        State.Immutable state = ( ( annotationContext.getContextData() ).getStateManager() ).getImmutableState( alignment );
        LayoutPosition.Immutable layoutPosition = ( LayoutPosition.Immutable )( state.getAttribute( LayoutPosition.class ) );
        AlignmentLayout alignmentLayout = ( AlignmentLayout )( ( state.getCopy() ).getAttribute( AlignmentLayout.class ) );

        if ( layoutPosition != null )
        {
          position.add( layoutPosition.getPosition() );
        }

        Rectangle zoomBox = new Rectangle();
        // Height covers each chain annotation plus two rulers, e.g. 4 chain annotations give 4
        // chain heights plus 2 ruler heights.
        zoomBox.setHeight( Parameter.chainAnnotationHeight * alignment.getChainAnnotationCount() + 2 * Parameter.annotationRulerHeight );
        zoomBox.setWidth( 150.0f );
        zoomBox.setMinimumExtend( 0.0f );
        // The x coordinate is shifted by half the alignment length, e.g. layout x 10 and length
        // 300 give 160.
        position.x += alignment.getLength() / 2.0f;
        zoomBox.setCoordinate( position );
        if ( alignmentLayout != null )
        {
          // With a layout present, its row positions decide the y value of the box.
          AlignmentGeometryCreator.adjustYValue( alignmentLayout, zoomBox );
        }
        else
        {
          // Without a layout, y is moved down by half the height of all annotation units and up by
          // half the height of the chain annotations, e.g. 5 units and 3 chains give y minus 2.5
          // unit heights plus 1.5 chain heights.
          zoomBox.setHeight( Parameter.chainAnnotationHeight * alignment.getChainAnnotationCount() + 2 * Parameter.annotationRulerHeight );
          position.y -= 0.5f * alignment.getAnnotationUnits().size() * Parameter.annotationUnitHeight;
          position.y += 0.5f * alignment.getChainAnnotationCount() * Parameter.chainAnnotationHeight;
          zoomBox.setCoordinate( position );
        }

        sequenceContextData.setZoomBox( zoomBox );

        sequenceContextData.setActiveBoxAlignment( alignment );
      }

      if ( annotationContext != null )
      {
        // Then hands the sequence context data and the annotation context to
        // AnnotationModule.initializeZoomBox.
        AnnotationModule.initializeZoomBox( annotationContext, sequenceContextData );
      }
    }
  }
}
