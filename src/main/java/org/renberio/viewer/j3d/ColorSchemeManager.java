package org.renberio.viewer.j3d;

import org.renberio.viewer.objects.AbstractManager;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Keeps the color scheme bucket of each object that has a coloring of its own.
 */
public class ColorSchemeManager extends AbstractManager
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private java.util.Map bucketMap = new java.util.Hashtable();

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public ColorSchemeManager( ContextData contextData )
    { super( contextData ); }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    /**
     * Returns the object's own bucket, or null when it takes the context's default coloring.
     */
    public ColorSchemeBucket getColorSchemeBucket( AbstractObject object )
    { return (ColorSchemeBucket)bucketMap.get( object ); }

    /**
     * Returns the object's own bucket, else the context's default one.
     */
    public ColorSchemeBucket getEffectiveBucket( AbstractObject object )
    {
        ColorSchemeBucket bucket = getColorSchemeBucket( object );
        return bucket != null ? bucket : getContextData().getColorSchemeBucket();
    }

    public void register( AbstractObject object, ColorSchemeBucket bucket )
    { bucketMap.put( object, bucket ); }

    public void remove( AbstractObject object )
    { bucketMap.remove( object ); }

    public void clear()
    { bucketMap.clear(); }
}
