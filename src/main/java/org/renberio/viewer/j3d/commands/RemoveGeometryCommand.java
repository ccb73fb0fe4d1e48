/*
 * Strips the ExternalGeometry attribute from the object's state and registers that state back.
 */
package org.renberio.viewer.j3d.commands;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.attributes.ExternalGeometry;
import org.renberio.viewer.objects.State;
import org.renberio.viewer.objects.StateManager;

public class RemoveGeometryCommand extends ObjectCommand {

    public RemoveGeometryCommand(ContextData contextData) {
        super(contextData);
    }

    @Override
    public void execute() {

        StateManager stateManager = getContextData().getStateManager();
        // The mutable state is fetched, edited and then registered again so the manager holds the
        // change.
        State state = stateManager.getState(getObject());
        state.remove(ExternalGeometry.class);
        stateManager.register(getObject(), state);

    }
}
