package org.renberio.viewer.j3d;

import org.renberio.viewer.j3d.commands.SpawnCommand;
import org.renberio.viewer.j3d.objects.Overlay;
import org.renberio.viewer.objects.AbstractManager;

/**
 * The <code>OverlayManager</code> manager keeps track of all registered overlay objects.
 */
public class OverlayManager extends AbstractManager
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private java.util.Map map = new java.util.Hashtable();

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public OverlayManager( ContextData contextData )
    {
        super( contextData );
    }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    /**
     * Returns a collection of all registered <code>Overlay</code> objects.
     */
    public java.util.Collection getOverlays()
    {
        // This is the live values view of the map, not a copy, so later registrations and removals
        // show through it.
        return this.map.values();
    }

    /**
     * Returns a specific <code>Overlay</code> object.
     */
    public Overlay getOverlay( Object key )
    { return (Overlay)this.map.get( key ); }

    /**
     * Removes a specific <code>Overlay</code> object from the registry.
     */
    public void remove( Object key )
    {
        this.map.remove( key );
    }

    /**
     * Clears this registry.
     */
    public void clear()
    {
        this.map.clear();
    }

    /**
     * Registers an overlay instance.
     */
    public void register( Overlay overlay )
    {
        // Keyed by overlay name: an overlay with the same name replaces the earlier one, and a
        // null name throws NullPointerException.
        this.map.put( overlay.getName(), overlay );
    }

    /**
     * Spawns all registered overlay objects on the on-branch of the avatar junction
     * of the current context.
     */
    public static void spawnOverlays( ContextData contextData )
    {
        // Uses the overlay manager of the given context, so only that context's overlays are
        // spawned.
        java.util.Iterator iter = contextData.getOverlayManager().getOverlays().iterator();
        while ( iter.hasNext() )
        {
            Overlay overlay = (Overlay)iter.next();
            // Each overlay gets its own command, all targeting the same avatar on-branch.
            SpawnCommand command = new SpawnCommand( contextData );
            command.setBranchGroup( contextData.getContext().getAvatarJunction().getOnBranch());
            contextData.getStrategyManager().execute( overlay, command );
        }
    }
}
