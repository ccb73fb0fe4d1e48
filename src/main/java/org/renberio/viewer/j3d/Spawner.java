package org.renberio.viewer.j3d;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;

import org.renberio.viewer.j3d.creators.GeometryCreator;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.util.ExceptionHandler;

/**
 * Spawner class for a single object forming a branch in the scene graph.
 * 
 */
public class Spawner extends BranchGroup
{
    /** Mark if the spawner is spawned yet. */
    private boolean isSpawned;
    /** Instance of the represented object. */
    private AbstractObject object;
    /** Internal branch group, for warmup. */
    private BranchGroup internalBranch;

    /**
     * Instantiates a new spawner.
     * 
     * @param object
     *            the spawner object, this instance represents.
     */
    public Spawner( final AbstractObject object )
    {
        isSpawned = false;
        this.object = object;
        internalBranch = null;
        // The spawner itself gets the same default capabilities as the internal branch it later
        // holds.
        BranchGroupHelper.setDefaultCapabilities( this );
    }

    /**
     * Getter for the represented object.
     * 
     * @return the represented object.
     */
    public AbstractObject getObject()
    {
        return object;
    }

    /**
     * Cleanup for this spawn instance, all shapes are disconnected and freees the shape managers
     * and sub ordinated references to this object.
     * 
     * Be carefull that all leaves, especially shape nodes, linking to this object maibe removed
     * before this cleanup method is called. Otherwise, exceptions may thrown.
     * 
     * @param contextData
     *            the context data object.
     */
    public void cleanup( final ContextData contextData )
    {
        // A null object marks a spawner already cleaned up, so repeated calls do nothing.
        if( object != null )
        {
            setUserData( null );
            try
            {
                // The internal branch is taken down before this group detaches itself.
                deleteInternalBranch( contextData );
                detach();
            }
            catch( Exception exception )
            {
                ExceptionHandler.handleException( exception, ExceptionHandler.SILENT_IN_DEBUG );
            }
            AbstractObject removedObject = object;
            // The object is nulled before the managers are called, so a manager that calls back
            // into cleanup returns at once instead of recursing.
            object = null;
            try
            {
                contextData.getSpawnerManager().remove( removedObject );
                contextData.getShapeManager().remove( removedObject );
            }
            catch( NullPointerException exception )
            {
                // A missing manager is reported; if the spawner manager call throws, the shape
                // manager removal is skipped.
                ExceptionHandler.handleException( exception, ExceptionHandler.SILENT_IN_RELEASE );
            }
        }
    }

    /**
     * Spawns the geometry and all other needed features for the object.
     * 
     * @param contextData
     *            the context data.
     * @param complete
     *            if <code>true</code> the spawning will be completed, otherwise the completeSpawn
     *            method has to be called outside of the spawn method.
     */
    public void spawn( final ContextData contextData, final boolean complete )
    {
        if( isSpawned )
        {
            // remove the geometry and spawn new one
            deleteInternalBranch( contextData );
        }
        if( object != null )
        {
            GeometryCreator geometryCreator = contextData.getGeometryCreatorFactory().getGeometryCreator(
                object );
            if( geometryCreator != null )
            {
                // The creator adds nodes through this.addChild, which routes them into the
                // internal branch.
                geometryCreator.create( object, this );
            }
        }
        // This makes sure a branch exists even when no creator is found, so completeSpawn always
        // has one to attach.
        createInternalBranch();
        if( complete )
        {
            completeSpawn();
        }
    }
    
    /**
     * Completes the spawn, sothat the whole geometry branch gets attached to the scene graph. After
     * executing this method the spawned object should be included in the scene graph of J3D.
     * 
     * This method has only to be called within spawn if the completed flag there has not been set.
     */
    public void completeSpawn()
    {
        // super.addChild is needed here, because the overridden addChild would add the branch into
        // itself.
        super.addChild( internalBranch );
        isSpawned = true;
    }

    /**
     * @see Spawner#spawn(ContextData, boolean)
     * 
     * @param contextData
     *            the context data.
     */
    public void spawn( final ContextData contextData )
    {
        spawn( contextData, true );
    }

    /* (non-Javadoc)
     * @see javax.media.j3d.Group#addChild(javax.media.j3d.Node)
     */
    public void addChild( final Node nodeToAdd )
    {
        // Children always go under the internal branch, which is created on first use.
        createInternalBranch();
        try
        {
            internalBranch.addChild( nodeToAdd );
        }
        catch( Exception exception )
        {
            // A failing child is reported and not added, and the caller gets no exception.
            ExceptionHandler.handleException( exception, ExceptionHandler.SILENT_IN_RELEASE );
        }
    }

    /**
     * Unsets the geometry and all shapes.
     * 
     * @param contextData
     *            the context data.
     */
    public void deleteInternalBranch( final ContextData contextData )
    {
        if( internalBranch != null )
        {
            try
            {
                BranchGroupHelper.detach( contextData, internalBranch );
                internalBranch.detach();
                contextData.getShapeManager().remove( object );
            }
            catch( Exception exception )
            {
                ExceptionHandler.handleException( exception, ExceptionHandler.SILENT_IN_RELEASE );
            }

            internalBranch = null;
        }
        // After deletion the spawner counts as unspawned even if there was no branch.
        isSpawned = false;
    }

    /**
     * Creates the internal branch for spawning.
     */
    public void createInternalBranch()
    {
        if( internalBranch == null )
        {
            internalBranch = new BranchGroup();
            BranchGroupHelper.setDefaultCapabilities( internalBranch );
            // A fresh branch is not attached yet, so the spawner counts as unspawned until
            // completeSpawn.
            isSpawned = false;
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return getClass().toString() + ": representing object " + object;
    }

    /* (non-Javadoc)
     * @see javax.media.j3d.Node#compile()
     */
    public void compile()
    {
        // Only a branch not yet attached by completeSpawn is compiled. This lets geometry be
        // prepared before it joins the scene graph.
        if( internalBranch != null && !isSpawned )
        {
            internalBranch.compile();
        }
    }
}
