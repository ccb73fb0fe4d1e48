/*
 * Base for commands that change state, recording whether and which objects they changed.
 */
package org.renberio.viewer.j3d.commands;

import java.util.Collection;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.AbstractObject;

public abstract class ModificationCommand extends ObjectCommand {

    private boolean hasModified = false;
    /**
     * Optional; when null, changes are still flagged but no objects are listed.
     */
    private Collection modifiedObjects = null;

    public ModificationCommand(ContextData contextData) {
        super(contextData);
    }

    public final boolean hasModified() {
        return hasModified;
    }

    public final void setModifiedObjects(Collection modifiedObjects) {
        this.modifiedObjects = modifiedObjects;
    }

    public final Collection getModifiedObjects() {
        return modifiedObjects;
    }

    /**
     * The flag is never reset here, so a reused command stays true once anything was changed.
     */
    public final void registerModifiedObject(AbstractObject object) {
        if (modifiedObjects != null) {
            modifiedObjects.add(object);
        }
        hasModified = true;
    }
}
