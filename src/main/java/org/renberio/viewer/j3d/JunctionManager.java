package org.renberio.viewer.j3d;

import org.renberio.viewer.objects.AbstractManager;

/**
 * The JunctionManager keeps track of the Junction objects used to associate a specific
 * group of spatial objects with an object in the data model.
 */
public class JunctionManager extends AbstractManager
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private java.util.Map junctionMap = new java.util.Hashtable();

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    /**
     * Creates a new junction manager.
     *
     * @param contextData reference to the context data
     */
    public JunctionManager( ContextData contextData )
    {
        super( contextData );
    }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    public void setMode( int mode )
    {
        // Applies the mode to every registered junction, in the unspecified order of the
        // Hashtable.
        for ( java.util.Iterator iter = junctionMap.values().iterator(); iter.hasNext(); )
        {
            Junction junction = (Junction)iter.next();
            junction.setMode( mode );
        }
    }

    /**
     * Returns the Junction instance used to associate a spatial object
     * with a particular object in the data model.
     *
     * @param object object in the data model
     * @return corresponding Junction object
     */
    public Junction getJunction( Object object )
    { return (Junction)junctionMap.get( object ); }

    /**
     * Hashtable rejects null keys and values with a NullPointerException; registering an object
     * again replaces its previous junction.
     */
    public void register( Object object, Junction junction )
    { junctionMap.put( object, junction ); }

    public void clear()
    { junctionMap.clear(); }

    /**
     * Removing an unregistered object does nothing; later getJunction calls for it return null.
     */
    public void remove( Object object )
    { junctionMap.remove( object ); }
}
