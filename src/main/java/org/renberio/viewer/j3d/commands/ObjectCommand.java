package org.renberio.viewer.j3d.commands;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Contextual;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Command;

/**
 * Base class of the commands on objects of a context. The strategy manager sets the object, and
 * the parent while it propagates.
 */
public abstract class ObjectCommand implements Command, Contextual
{
    private ContextData contextData;
    private AbstractObject object = null;
    private AbstractObject parent = null;

    public ObjectCommand( ContextData contextData )
    { this.contextData = contextData; }

    public ContextData getContextData()
    { return this.contextData; }

    public AbstractObject getObject()
    { return this.object; }

    public void setObject( AbstractObject object )
    { this.object = object; }

    public AbstractObject getParent()
    { return this.parent; }

    public void setParent( AbstractObject parent )
    { this.parent = parent; }

    /**
     * Returns the command's class name and object, e.g. "ColorCommand on Layer".
     */
    public String getDescription()
    { return getClass().getName().substring( getClass().getName().lastIndexOf( '.' ) + 1 ) + " on " + object; }

    public abstract void execute();
}
