/*
 * Clears an object's state and color scheme entry but keeps its Labeled attribute.
 */
package org.renberio.viewer.j3d.commands;

import org.renberio.viewer.bioatlas.attributes.Labeled;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.State;
import org.renberio.viewer.objects.StateManager;

public class RemoveStateCommand extends ObjectCommand {

    /**
     * Taken from the context once at construction and reused on every execute.
     */
    StateManager stateManager = null;

    public RemoveStateCommand(ContextData contextData) {
        super(contextData);
        stateManager = contextData.getStateManager();
    }

    @Override
    public void execute() {
        State.Immutable state = stateManager.getImmutableState(getObject());
        // The label must be read before the state is removed, or it would be lost.
        Labeled.Immutable labeledAttr = (Labeled.Immutable)state.getAttribute(Labeled.class);
        stateManager.remove(getObject());
        if(labeledAttr != null)
        {
            // After removal this asks the manager for a state for the object and puts a copy of
            // the old label on it.
            State newState = stateManager.getState(getObject());
            newState.setAttribute(labeledAttr.getCopy());
            stateManager.register(getObject(), newState);
        }

        // Runs whether or not a label existed.
        getContextData().getColorSchemeManager().remove(getObject());
    }
}
