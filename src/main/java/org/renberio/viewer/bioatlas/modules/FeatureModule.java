package org.renberio.viewer.bioatlas.modules;

import java.util.Collection;
import java.util.Iterator;

import org.renberio.viewer.bioatlas.colorschemes.CPKColorScheme;
import org.renberio.viewer.bioatlas.objects.Annotation;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.commands.ColorCommand;

/**
 * Highlights the features (the annotated objects) of the active annotations in full CPK colors
 * over the dimmed coloring of the rest.
 */
public class FeatureModule
{
    /**
     * Makes the annotation active and highlights its features.
     */
    public static void activateAnnotation( ContextData contextData, Annotation annotation )
    {
        AnnotationModule.getActiveAnnotations( contextData ).add( annotation );
        highlight( contextData, annotation );
    }

    /**
     * Makes the annotation inactive. The features of the annotations still active are highlighted
     * again, as deactivation recolors the view.
     */
    public static void deactivateAnnotation( ContextData contextData, Annotation annotation )
    {
        Collection annotations = AnnotationModule.getActiveAnnotations( contextData );
        annotations.remove( annotation );
        for ( Iterator iterator = annotations.iterator(); iterator.hasNext(); )
        {
            highlight( contextData, ( Annotation )iterator.next() );
        }
    }

    private static void highlight( ContextData contextData, Annotation annotation )
    {
        ColorCommand colorCommand = new ColorCommand( contextData, new CPKColorScheme( contextData ) );
        colorCommand.setExtendBucket( true );
        colorCommand.propagate( annotation.getObjects(), false );
    }
}
