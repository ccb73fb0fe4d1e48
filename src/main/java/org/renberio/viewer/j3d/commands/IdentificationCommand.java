/*
 * Carries an object list and an id; execute does nothing, so the command works only as a data
 * holder.
 */
package org.renberio.viewer.j3d.commands;

import java.util.ArrayList;

import org.renberio.viewer.j3d.ContextData;

public class IdentificationCommand extends ObjectCommand {

    public static boolean isVerbose = false;
    private ArrayList objects = null;
    private String objectId = null;

    public IdentificationCommand(ContextData contextData, ArrayList objects) {
        super(contextData);
        this.objects = objects;
    }

    @Override
    public void execute() {
    }

    /**
     * The id is null until setObjectId is called.
     */
    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String id) {
        this.objectId = id;
    }

    public ArrayList getObjects() {
        return objects;
    }
}
