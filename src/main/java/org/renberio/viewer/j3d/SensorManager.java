package org.renberio.viewer.j3d;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

import org.renberio.viewer.j3d.objects.Sensor;
import org.renberio.viewer.objects.AbstractManager;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Manager for all registered sensors.
 *
 */
public class SensorManager extends AbstractManager
{
	// ---------------------------------------------------------------- fields

	/** Object map. */
	private Map objectMap;


    // -------------------------------------------------------- public methods

	/**
	 * Instantiates a new sensor manager.
     * @param contextData the context data.
	 */
	public SensorManager( final ContextData contextData )
	{
        super( contextData );
		objectMap = new Hashtable();
	}


	// ---------------------------------------------------------- public methods

	/**
	 * Registeres a new sensor.
     * @param sensor the sensor
     * @param object the object
	 */
	public void register( final Sensor sensor, final AbstractObject object )
	{
		// register the sensor to the object
		Collection sensors = ( Collection ) objectMap.get( object );
		// Sensors of one object are kept in a set, so registering the same sensor twice stores it
		// once. A null object throws NullPointerException from the Hashtable.
		if( sensors == null )
		{
			sensors = new HashSet();
			objectMap.put( object, sensors );
		}
		sensors.add( sensor );
	}


	/**
	 * Returns the sensors mapped to the object.
	 * @param object the object mapped to all sensors.
	 * @return a collection.
	 */
	public Collection getSensors( final AbstractObject object )
	{
		// This returns null for an object without sensors; otherwise it returns the stored set
		// itself, not a copy.
		return ( ( Collection ) objectMap.get( object ));
	}

    
	/* (non-Javadoc)
     * @see org.renberio.viewer.objects.AbstractManager#clear()
     */
    public void clear()
    {
        // Only the mappings are dropped; the sensors themselves are not touched.
        objectMap.clear();
    }


    /**
	 * Removes all sensors for the object.
	 * @param object the object to remove sensors from.
	 */
	public void remove( final AbstractObject object )
	{
		objectMap.remove( object );
	}

}
