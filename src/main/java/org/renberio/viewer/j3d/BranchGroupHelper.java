package org.renberio.viewer.j3d;

import java.util.Enumeration;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Node;

/**
 * Helpers for the branch groups of spawned objects.
 */
public class BranchGroupHelper
{
    /**
     * Lets the group be detached, read and changed while it is live.
     */
    public static void setDefaultCapabilities( BranchGroup branchGroup )
    {
        branchGroup.setCapability( BranchGroup.ALLOW_DETACH );
        branchGroup.setCapability( Group.ALLOW_CHILDREN_READ );
        branchGroup.setCapability( Group.ALLOW_CHILDREN_WRITE );
        branchGroup.setCapability( Group.ALLOW_CHILDREN_EXTEND );
        branchGroup.setCapability( Node.ALLOW_BOUNDS_READ );
    }

    /**
     * Cleans up the spawners below the branch, which unregisters them and their shapes. The branch
     * itself stays attached.
     */
    public static void detach( ContextData contextData, BranchGroup branchGroup )
    {
        cleanupSpawners( contextData, branchGroup );
    }

    private static void cleanupSpawners( ContextData contextData, Group group )
    {
        if ( group.isLive() && !group.getCapability( Group.ALLOW_CHILDREN_READ ) ) return;

        // copied first, since cleaning up a spawner detaches it from this group
        java.util.List children = new java.util.ArrayList();
        for ( Enumeration e = group.getAllChildren(); e.hasMoreElements(); )
        {
            children.add( e.nextElement() );
        }
        for ( java.util.Iterator iter = children.iterator(); iter.hasNext(); )
        {
            Object child = iter.next();
            if ( child instanceof Spawner )
            {
                ((Spawner)child).cleanup( contextData );
            }
            else if ( child instanceof Group )
            {
                cleanupSpawners( contextData, (Group)child );
            }
        }
    }
}
