/*
 * Switches one annotation on or off and recolors the scene to match. The constructor registers a
 * "TOGGLE_ACTIVATION" dispatch that stores the incoming Operation in a field and calls
 * actionPerformed(null). process queues processToggleActivation as a context update callback and
 * then calls waitForUpdate. Before the first annotation is activated, the current color scheme
 * bucket is wrapped and saved as the "PreAnnotationBucket" property. Turning off the last active
 * annotation restores that bucket, and updateColoring extends it with later coloring changes.
 */
package org.renberio.viewer.bioatlas.modules;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Color3f;

import org.renberio.viewer.bioatlas.Capture;
import org.renberio.viewer.bioatlas.colorschemes.CPKColorScheme;
import org.renberio.viewer.bioatlas.colorschemes.MonochromeColorScheme;
import org.renberio.viewer.bioatlas.objects.Annotation;
import org.renberio.viewer.j3d.ColorSchemeBucket;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.DispatchManager;
import org.renberio.viewer.j3d.behaviors.UpdateBehavior;
import org.renberio.viewer.j3d.behaviors.dispatcher.Dispatch;
import org.renberio.viewer.j3d.commands.ColorCommand;
import org.renberio.viewer.objects.Operation;

public class AnnotationToggleModule
  extends ProcessModule
{

	/**
	 * Written by the dispatch just before actionPerformed and read later by the update callback;
	 * transient, so it is not serialized with the module.
	 */
	private transient Operation operation;
	
	public AnnotationToggleModule( String name, ContextData contextData )
	{
		super( name, contextData, true, true );
		// The operation travels through a field because actionPerformed only accepts an event, and
		// null is passed for that.
		Dispatch dispatch = new Dispatch( )
		{
		  @Override
          public void dispatch( ContextData contextData, Operation aOperation ) 
		  {
			AnnotationToggleModule.this.operation = aOperation;
			AnnotationToggleModule.this.actionPerformed( null );
		  }
		};
		ArrayList dispatches = new ArrayList( 1 );
		dispatches.add( dispatch );
		contextData.getDispatcher().registerDispatches( "TOGGLE_ACTIVATION", dispatches );
        setOperationSerializeable( false );
	}

	
	@Override
	public void process(ActionEvent actionEvent)
	{
	  getComputation().setDescription( "Toggling Annotation Activation" );
      // The callback reads the operation field when it executes, not when it is queued.
      getContextData().getContext().addUpdateCallback(
          new UpdateBehavior.Callback( )
          {
            @Override
            public void execute( )
            {
              processToggleActivation( getContextData( ), 
                                       AnnotationToggleModule.this.operation );
            }
          }
      );
      getContextData().getContext().waitForUpdate( );
    }
	
    public void processToggleActivation( ContextData contextData, Operation aOperation )
    {
      Annotation annotation = (Annotation)aOperation.getObject( );
      ColorSchemeBucket preAnnotationBucket = ( ColorSchemeBucket )contextData.getProperty( "PreAnnotationBucket" );
      // Without a saved bucket, the live bucket stands in, so the restore branch below still has
      // something to apply.
      if( preAnnotationBucket == null )
        preAnnotationBucket = contextData.getColorSchemeBucket();
      Collection annotations = new Vector( 10 );
      AnnotationModule.getActiveAnnotations( contextData, annotations );
      boolean isActivation = false;
      // No annotation is active yet: wrap the current bucket in a new ColorSchemeBucket and save
      // it as the property to restore later.
      if( annotations.isEmpty( ) )
      {
        preAnnotationBucket = new ColorSchemeBucket( contextData.getColorSchemeBucket() );
        contextData.setProperty( "PreAnnotationBucket", preAnnotationBucket );
      }
      ColorCommand colorCommand = null;
      // Membership decides the direction: an annotation not yet active is activated, and an active
      // one is deactivated.
      if( !annotations.contains( annotation ) )
      {
        // activate
        isActivation = true;
        annotations.add( annotation );
        MonochromeColorScheme colorScheme = createColorScheme( contextData, annotations );
        
        // first active annotation: recolor everything grey with dimmed cpk colors
        if( annotations.size( ) == 1 )
        {
          ColorSchemeBucket colorSchemeBucket = new ColorSchemeBucket( colorScheme );
          CPKColorScheme cpkColorScheme = new CPKColorScheme( contextData );
          cpkColorScheme.setColorScale( 0.5f );
          colorSchemeBucket.extend( cpkColorScheme );
          colorCommand = new ColorCommand( contextData, colorSchemeBucket );
          colorCommand.propagate( contextData.getObjectContainer( ).getObjects( ), false );
        }
        // The grey scheme is named after every active annotation, e.g. "A/B" once B joins A.
        contextData.setColorScheme( colorScheme );
      }
      else
      {
        // Turning off the only active annotation restores the saved bucket instead of building a
        // grey scheme from an empty list.
        if( annotations.size( ) == 1 && preAnnotationBucket != null )
        {
          colorCommand = new ColorCommand( contextData, preAnnotationBucket );
          colorCommand.propagate( contextData.getObjectContainer() );
          contextData.setColorSchemeBucket( preAnnotationBucket );
        }
        else
        {
          // deactivate
          annotations.remove( annotation );
          // The grey scheme is rebuilt from the remaining annotations; removing B from [A, B, C]
          // names it "A/C".
          MonochromeColorScheme colorScheme = createColorScheme( contextData, annotations );
          ColorSchemeBucket colorSchemeBucket = new ColorSchemeBucket( colorScheme );
          CPKColorScheme cpkColorScheme = new CPKColorScheme( contextData );
          cpkColorScheme.setColorScale( 0.5f );
          colorSchemeBucket.extend( cpkColorScheme );
          colorCommand = new ColorCommand( contextData, colorSchemeBucket );
          contextData.setColorScheme( colorScheme );
          colorCommand.propagate( contextData.getObjectContainer( ) );
        }
      }
      // FeatureModule is told of the change in both directions, after the new colors are set.
      if( isActivation )
        FeatureModule.activateAnnotation( contextData, annotation );
      else
        FeatureModule.deactivateAnnotation( contextData, annotation );
      // After every toggle, selections, a broadcast UPDATE_COLORING operation and the legend
      // overlay are refreshed, in that order.
      Capture.updateSelections( contextData, false );
      DispatchManager.runDispatch( contextData.getContext( ), 
        new Operation( contextData.getContext( ), "UPDATE_COLORING", null ) );
      ColorSchemeModule.updateLegendOverlay( contextData );
    }

    /**
     * Returns the grey scheme of the active annotations, named after them.
     */
    private static MonochromeColorScheme createColorScheme( ContextData contextData, Collection annotations )
    {
        MonochromeColorScheme colorScheme = new MonochromeColorScheme( contextData, new Color3f( 0.3f, 0.3f, 0.3f ) );
        colorScheme.setComplete( true );
        String name = "";
        Iterator iterator = annotations.iterator( );
        // Names are joined with '/' and have no trailing separator: [A, B] gives "A/B", and an
        // empty collection leaves the name empty.
        while( iterator.hasNext( ) )
        {
          name += ( ( Annotation )iterator.next( ) ).getName( );
          if( iterator.hasNext( ) )
          {
            name += '/';
          }
        }
        colorScheme.setName( name );
        colorScheme.setDescription( "no annotation" );
        return colorScheme;
    }

    /**
     * Extends the saved pre-annotation bucket with the given bucket, so what is restored later
     * reflects it; with no saved bucket the call does nothing.
     */
    public static final void updateColoring( ContextData contextData, ColorSchemeBucket colorSchemeBucket )
    {
      ColorSchemeBucket preAnnotationBucket = ( ColorSchemeBucket )contextData.getProperty( "PreAnnotationBucket" );
      if( preAnnotationBucket != null )
      {
        preAnnotationBucket.extend( colorSchemeBucket );
      }
    }
}
