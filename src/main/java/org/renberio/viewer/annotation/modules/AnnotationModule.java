package org.renberio.viewer.annotation.modules;

import java.util.Iterator;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import org.renberio.viewer.annotation.contexts.AnnotationContext;
import org.renberio.viewer.annotation.contexts.AnnotationContextData;
import org.renberio.viewer.annotation.attributes.LayoutPosition;
import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.annotation.objects.AnnotationContainer;
import org.renberio.viewer.bioatlas.Parameter;
import org.renberio.viewer.j3d.commands.SpawnCommand;
import org.renberio.viewer.j3d.objects.Rectangle;

/**
 * Sets up the annotation overview for the content of a sequence view.
 */
public class AnnotationModule
{
    /**
     * Shows the sequence view's annotation container in the overview, unless the overview holds
     * it already, with the alignments placed as in the sequence view, and the sequence view's
     * zoom box over the centre of its alignment.
     */
    public static void initializeZoomBox( AnnotationContext annotationContext, AnnotationContextData sequenceContextData )
    {
        AnnotationContextData contextData = ( AnnotationContextData )annotationContext.getContextData();
        AnnotationContainer annotationContainer = sequenceContextData.getAnnotationContainer();
        Rectangle zoomBox = sequenceContextData.getZoomBox();
        Alignment alignment = sequenceContextData.getActiveBoxAlignment();
        contextData.setZoomBox( zoomBox );
        contextData.setActiveBoxAlignment( alignment );
        if ( contextData.getAnnotationContainer() != annotationContainer )
        {
            annotationContext.clearContent();
            contextData.getStateManager().clear();
            // the rows of all alignments are centred on y = 0
            float height = Parameter.chainAnnotationHeight * annotationContainer.getChainAnnotationCount() + 2 * Parameter.annotationRulerHeight;
            float y = 0.5f * height;
            for ( Iterator iterator = annotationContainer.getAlignments().iterator(); iterator.hasNext(); )
            {
                Alignment next = ( Alignment )iterator.next();
                LayoutPosition.register( contextData, next, new Point3f( annotationContainer.getPosition( next ), y, 0.0f ) );
            }
            zoomBox.getCoordinate().x = annotationContainer.getPosition( alignment ) + 0.5f * alignment.getLength();
            contextData.getStrategyManager().execute( annotationContainer, new SpawnCommand( contextData ) );
            // far enough to see the whole length and height
            double width = Math.max( annotationContainer.getLength(), height * annotationContext.getWidth() / Math.max( 1, annotationContext.getHeight() ) );
            annotationContext.setViewingPlatformPosition( new Point3d( 0.0, 0.0, 1.25 * Math.max( width, 10 ) ) );
        }
        annotationContext.spawnZoomBox();
    }
}
