package org.renberio.viewer.j3d;

import org.renberio.viewer.objects.ObjectManager;
import org.renberio.viewer.objects.filters.ObjectClassFilter;
import org.renberio.viewer.objects.visitors.ObjectCollector;

/**
 * The ProcessedSelection class is a structural class representing a processed selection.
 * A processed selection is a data object that was constructed from some manual selection that
 * has been processed in some way to e.g. extract certain object types or similar.
 */
public class ProcessedSelection
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private java.util.Map extractMap     = new java.util.Hashtable();
    private java.util.Map extractDeepMap = new java.util.Hashtable();
    private java.util.Map objectMap      = new java.util.Hashtable();

    /**
     * Held by reference; results already cached by extractDeep are not refreshed if this
     * collection changes later.
     */
    private java.util.Collection collection = null;

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public ProcessedSelection( java.util.Collection collection )
    { this.collection = collection; }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    public java.util.Collection extract( Class objectClass )
    {
        java.util.Collection result = (java.util.Collection)extractMap.get( objectClass );

        if ( result == null )
        {
            result = new java.util.HashSet();
            // Collected into a HashSet, so each matching object appears once.
            ObjectManager.extract( collection, result, objectClass );
        }
        return result;
    }

    public java.util.Collection extractDeep( Class objectClass )
    {
        java.util.Collection result = (java.util.Collection)extractDeepMap.get( objectClass );

        if ( result == null )
        {
            ObjectCollector collector = new ObjectCollector( new ObjectClassFilter( objectClass ));
            collector.visit( collection );
            result = collector.getObjects();
            // Cached per class: later calls return this same collection instance, so changing it
            // alters what later callers see.
            extractDeepMap.put( objectClass, result );
        }

        return result;
    }

    /**
     * Returns null for a key that was never set.
     */
    public java.util.Collection getObjectCollection( Object key )
    { return (java.util.Collection)objectMap.get( key ); }

    /**
     * Neither key nor value may be null, since the map is a Hashtable.
     */
    public void setObjectCollection( Object key, java.util.Collection value )
    { objectMap.put( key, value ); }
}
