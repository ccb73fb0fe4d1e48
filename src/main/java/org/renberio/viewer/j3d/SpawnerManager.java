package org.renberio.viewer.j3d;

import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.renberio.viewer.objects.AbstractManager;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.util.ExceptionHandler;

/**
 * Manager for a set of spawner.
 * 
 */
public class SpawnerManager extends AbstractManager
{
    /** Instances of spawners. */
    private Map spawnerMap;

    /**
     * Instantiates a new spawn set.
     * 
     * @param contextData
     *            the context data.
     */
    public SpawnerManager( final ContextData contextData )
    {
        super( contextData );
        spawnerMap = new Hashtable();
    }

    /**
     * Returnes the spawner for the object.
     * 
     * @param object
     *            the object.
     * @return the spawner.
     */
    public Spawner getSpawner( final AbstractObject object )
    {
        return ( Spawner ) spawnerMap.get( object );
    }

    /**
     * Adds a spawner to this set.
     * 
     * @param object
     *            the object to engage this spawner with.
     * @param spawner
     *            the spawner to add.
     */
    public void register( final AbstractObject object, final Spawner spawner )
    {
        // An existing spawner for the object is replaced without being cleaned up.
        spawnerMap.put( object, spawner );
    }

    /**
     * Clears all managed and cleans up each spawner.
     */
    public void clear()
    {
        // The spawners are copied into a set because each cleanup calls the context's spawner
        // manager remove, which changes spawnerMap. The copy also cleans a spawner shared by
        // several objects only once.
        HashSet set = new HashSet( spawnerMap.values());
        Iterator iterator = set.iterator();
        while( iterator.hasNext())
        {
            Spawner spawner = ( Spawner ) iterator.next();
            try
            {
                iterator.remove();
            }
            catch( ConcurrentModificationException exception )
            {
                ExceptionHandler.handleException( exception, ExceptionHandler.SILENT_IN_RELEASE );
                iterator = set.iterator();
            }
            // Map entries are dropped through each spawner's cleanup, not by clearing the map
            // here.
            spawner.cleanup( getContextData());
        }
    }
    

    /**
     * Removes the spawner for this object and cleansup all related features to the spawner.
     * 
     * @param object
     *            the object to remove all spawn instance from.
     */
    public void remove( final AbstractObject object )
    {
        // The entry is removed before cleanup, so the remove call made from inside cleanup finds
        // nothing and does not recurse.
        Spawner spawner = ( Spawner ) spawnerMap.remove( object );
        if( spawner != null )
        {
            spawner.cleanup( getContextData());
        }
    }

}
