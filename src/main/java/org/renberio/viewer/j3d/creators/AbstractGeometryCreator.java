package org.renberio.viewer.j3d.creators;

import javax.media.j3d.BranchGroup;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Contextual;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Base class of geometry creators. The factory calls {@link #modifyAttributes} with the context
 * data and the object before handing the creator out.
 */
public abstract class AbstractGeometryCreator implements GeometryCreator, Contextual
{
    private ContextData contextData = null;

    public ContextData getContextData()
    { return this.contextData; }

    /**
     * Prepares the creation of the object; subclasses read the object's attributes here and call
     * this first.
     */
    public void modifyAttributes( ContextData contextData, AbstractObject object )
    { this.contextData = contextData; }

    public abstract void create( AbstractObject object, BranchGroup branchGroup );
}
