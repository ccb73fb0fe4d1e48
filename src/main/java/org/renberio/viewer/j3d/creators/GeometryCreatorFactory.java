package org.renberio.viewer.j3d.creators;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.objects.Overlay;
import org.renberio.viewer.objects.AbstractManager;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Hands out the geometry creator registered for an object's class or its nearest superclass.
 */
public class GeometryCreatorFactory extends AbstractManager
{
    private java.util.Map creatorMap = new java.util.Hashtable();

    public GeometryCreatorFactory( ContextData contextData )
    {
        super( contextData );
        register( Overlay.class, new OverlayGeometryCreator() );
    }

    /**
     * Registers the creator for objects of the class and its subclasses.
     */
    public void register( Class objectClass, GeometryCreator creator )
    { creatorMap.put( objectClass, creator ); }

    /**
     * Returns the creator for the object, prepared for it, or null if there is none.
     */
    public GeometryCreator getGeometryCreator( AbstractObject object )
    {
        GeometryCreator creator = null;
        for ( Class c = object.getClass(); creator == null && c != null; c = c.getSuperclass() )
        {
            creator = (GeometryCreator)creatorMap.get( c );
        }
        if ( creator instanceof AbstractGeometryCreator )
        {
            ((AbstractGeometryCreator)creator).modifyAttributes( getContextData(), object );
        }
        return creator;
    }
}
