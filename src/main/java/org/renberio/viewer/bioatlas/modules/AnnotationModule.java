package org.renberio.viewer.bioatlas.modules;

import java.util.Collection;
import java.util.Vector;

import org.renberio.viewer.j3d.ContextData;

/**
 * Keeps the annotations active in a view, in the order they were activated, in the context data
 * property "ActiveAnnotations".
 */
public class AnnotationModule
{
    /**
     * Adds the active annotations of the view to the collection.
     */
    public static void getActiveAnnotations( ContextData contextData, Collection annotations )
    {
        annotations.addAll( getActiveAnnotations( contextData ) );
    }

    /**
     * Returns the live collection of the active annotations of the view.
     */
    static Collection getActiveAnnotations( ContextData contextData )
    {
        Collection annotations = ( Collection )contextData.getProperty( "ActiveAnnotations" );
        if ( annotations == null )
        {
            annotations = new Vector();
            contextData.setProperty( "ActiveAnnotations", annotations );
        }
        return annotations;
    }
}
