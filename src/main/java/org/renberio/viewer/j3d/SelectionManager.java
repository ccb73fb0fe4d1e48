package org.renberio.viewer.j3d;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.renberio.viewer.objects.AbstractManager;

/**
 * Keeps the selections for different active people.
 * 
 */
public class SelectionManager extends AbstractManager
{
    /** Selection map. */
    private Map selectionMap;
    /** Processed selection map */
    private Map processedSelectionMap;
    /** Order in which application selections will be applied. */
    private ArrayList applicationOrder;

    /**
     * Istantiates a new selection manager.
     * 
     * @param contextData
     *            the context data.
     */
    public SelectionManager( final ContextData contextData )
    {
        super( contextData );
        selectionMap = new Hashtable();
        processedSelectionMap = new Hashtable();
        applicationOrder = new ArrayList();
    }

    /**
     * Returns the selection attached to this manager.
     * 
     * @return the selection.
     */
    public Selection getSelection()
    {
        // The manager keys its own selection by itself, so that selection shares the map and the
        // application order with every other selection.
        return getSelection( this );
    }

    /**
     * Returns the collection of all selections.
     * 
     * @return the selections.
     */
    public Collection getSelections()
    {
        // This is a live view of the map values, so it reflects later additions and removals.
        return selectionMap.values();
    }

    /**
     * Returns the selection linked to the object.
     * 
     * @param object
     *            the object linking to the selection.
     * @return the selection.
     */
    public Selection getSelection( final Object object )
    {
        // The keys live in a Hashtable, so a null object throws NullPointerException.
        Selection result = ( Selection ) selectionMap.get( object );
        if( result == null )
        {
            // The first request creates and registers an empty selection, so this method never
            // returns null.
            result = new Selection( getContextData());
            selectionMap.put( object, result );
            applicationOrder.add( object );
        }
        else
        {
            // move to first explicitly requested
            applicationOrder.remove( object );
            // Removing and re-adding puts the object last, so the order follows the most recent
            // request. For example, requests A, B, A give the order B, A.
            applicationOrder.add( object );
        }
        return result;
    }

    /**
     * Removes the item form the manager.
     * 
     * @param object
     *            the object the selection has to be removed from.
     */
    public void remove( final Object object )
    {
        selectionMap.remove( object );
        // The key is dropped from both the map and the order, so getApplicationOrder never meets a
        // key without a selection.
        applicationOrder.remove( object );
    }

    /**
     * Removes all the items in the selection manager.
     */
    public void clear()
    {
        // Each selection is cleared and cleaned up before the map is emptied, because afterwards
        // it can no longer be reached from here.
        Iterator iterator = selectionMap.values().iterator();
        while( iterator.hasNext())
        {
            Selection selection = ( Selection ) iterator.next();
            selection.clear();
            selection.cleanup();
        }
        selectionMap.clear();
        processedSelectionMap.clear();
        applicationOrder.clear();
    }

    /**
     * Returnes the processed selection of the collection by appling the
     * selections.
     * 
     * @param collection
     *            the collection to apply selection in.
     * @return the result.
     */
    public ProcessedSelection getProcessedSelection( final Collection collection )
    {
        // Lookup uses the collection's equals and hashCode, so an equal collection reuses the
        // cached result.
        ProcessedSelection result = ( ProcessedSelection ) processedSelectionMap.get( collection );
        if( result == null )
        {
            // The cache holds at most one processed selection. Asking for a different collection
            // discards the previous one.
            processedSelectionMap.clear();
            result = new ProcessedSelection( collection );
            processedSelectionMap.put( collection, result );
        }
        return ( result );
    }

    /**
     * Removes the processed selection of the collection.
     */
    public void removeProcessedSelection( final Collection collection )
    {
        processedSelectionMap.remove( collection );
    }

    /**
     * Evaluates if there is a selection for the object.
     * 
     * @param object
     *            the object to check.
     * @return <code>true</code> if there is a selection.
     */
    public boolean hasSelection( final Object object )
    {
        return selectionMap.containsKey( object );
    }

    /**
     * Returns the application order of the objects map wayte by the selection
     * manager.
     * 
     * @return the application order.
     */
    public Collection getApplicationOrder()
    {
        // The result is a copy that holds the selections, not the keys, in application order.
        // Later changes to the manager do not alter it.
        ArrayList result = new ArrayList( applicationOrder.size());
        Iterator iterator = applicationOrder.iterator();
        while( iterator.hasNext())
        {
            result.add( selectionMap.get( iterator.next()));
        }
        return ( result );
    }

    /**
     * Invalidates the selection for the specific collection.
     * 
     * @param collection
     *            the collection.
     */
    public void invalidateProcessedSelection( final Collection collection )
    {
        // This has the same effect as removeProcessedSelection. The next getProcessedSelection
        // call builds a fresh result.
        processedSelectionMap.remove( collection );
    }
}
