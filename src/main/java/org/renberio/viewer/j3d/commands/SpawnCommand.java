/*
 * Looks up or creates the object's spawner, spawns it, then recursively spawns the children of an
 * object whose state has the Expanded attribute, and finally completes the spawn. Each child gets
 * its own SpawnCommand, run through the strategy manager, with the parent's spawner as its branch
 * group. searchSpawners collects descendants that already own a spawner.
 */
package org.renberio.viewer.j3d.commands;

import java.util.Collection;
import java.util.Iterator;

import javax.media.j3d.BranchGroup;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Spawner;
import org.renberio.viewer.j3d.attributes.Expanded;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Spawns the geometry of the object through its spawner, which is created, registered and
 * attached to the branch group (by default the context's scene level) on first use. The children
 * of an expanded object are spawned below its spawner.
 */
public class SpawnCommand extends ObjectCommand
{
    /**
     * Group that a new spawner is added to; null means the context's scene level.
     */
    private BranchGroup branchGroup = null;

    public SpawnCommand( ContextData contextData )
    { super( contextData ); }

    public void setBranchGroup( BranchGroup branchGroup )
    { this.branchGroup = branchGroup; }

    public void execute()
    {
        ContextData contextData = getContextData();
        AbstractObject object = getObject();
        Spawner spawner = contextData.getSpawnerManager().getSpawner( object );
        // Remembered because attaching to the parent group happens only at the end, after
        // completeSpawn; a spawner already found in the manager is never attached again.
        boolean isNew = spawner == null;
        if ( isNew )
        {
            spawner = new Spawner( object );
            contextData.getSpawnerManager().register( object, spawner );
        }
        spawner.spawn( contextData, false );

        if ( contextData.getStateManager().getImmutableState( object ).hasAttribute( Expanded.class ) )
        {
            Collection children = new java.util.ArrayList();
            object.getAllObjects( children );
            for ( Iterator iter = children.iterator(); iter.hasNext(); )
            {
                SpawnCommand command = new SpawnCommand( contextData );
                // The spawner serves as the children's branch group, so their new spawners become
                // its children.
                command.setBranchGroup( spawner );
                contextData.getStrategyManager().execute( (AbstractObject)iter.next(), command );
            }
        }
        spawner.completeSpawn();

        if ( isNew )
        {
            ( branchGroup != null ? branchGroup : contextData.getContext().getSceneLevel() ).addChild( spawner );
        }
    }

    /**
     * Adds the objects below the given ones that have a spawner to the collection.
     */
    public static void searchSpawners( ContextData contextData, Collection objects )
    {
        // Matches are gathered separately and added afterwards, since adding to objects while
        // iterating over it would make its iterator fail; the set keeps an object found below
        // several given objects only once.
        Collection found = new java.util.HashSet();
        for ( Iterator iter = objects.iterator(); iter.hasNext(); )
        {
            searchSpawners( contextData, (AbstractObject)iter.next(), found );
        }
        objects.addAll( found );
    }

    private static void searchSpawners( ContextData contextData, AbstractObject object, Collection found )
    {
        Collection children = new java.util.ArrayList();
        object.getAllObjects( children );
        for ( Iterator iter = children.iterator(); iter.hasNext(); )
        {
            AbstractObject child = (AbstractObject)iter.next();
            if ( contextData.getSpawnerManager().getSpawner( child ) != null )
            {
                found.add( child );
            }
            // Descends through every child, including those without a spawner, so deeper spawners
            // are found too.
            searchSpawners( contextData, child, found );
        }
    }
}
