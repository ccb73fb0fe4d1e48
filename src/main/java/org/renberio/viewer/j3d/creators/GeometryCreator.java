package org.renberio.viewer.j3d.creators;

import javax.media.j3d.BranchGroup;

import org.renberio.viewer.objects.AbstractObject;

/**
 * Creates the scene nodes of an object.
 */
public interface GeometryCreator
{
    /**
     * Adds the nodes showing the object to the branch group.
     */
    public void create( AbstractObject object, BranchGroup branchGroup );
}
