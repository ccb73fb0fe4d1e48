/*
 * Adds or removes the Visible attribute on an object's state, copying the immutable state,
 * changing the copy and registering it. The object counts as modified only when its state actually
 * changed. Hiding also drops the object's shapes from the shape manager.
 */
package org.renberio.viewer.j3d.commands;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.attributes.Visible;
import org.renberio.viewer.objects.Attribute;
import org.renberio.viewer.objects.State;
import org.renberio.viewer.objects.StateManager;

public class VisibleCommand extends ModificationCommand {

    private boolean isShow = true;

    public VisibleCommand(ContextData contextData, boolean isShow) {
        super(contextData);
        this.isShow = isShow;
    }

    @Override
    public void execute() {

        StateManager stateManager = getContextData().getStateManager();
        State.Immutable immutableState = stateManager.getImmutableState(getObject());
        // Showing an already visible object changes nothing and records no modification.
        if (isShow) {
            if (!immutableState.hasAttribute(Visible.class)) {
                State state = immutableState.getCopy();
                state.setAttribute(Attribute.getInstance(Visible.class));
                stateManager.register(getObject(), state);
                registerModifiedObject(getObject());
            }
        } else if (immutableState.hasAttribute(Visible.class)) {
            State state = immutableState.getCopy();
            state.removeAttribute(Visible.class);
            stateManager.register(getObject(), state);
            registerModifiedObject(getObject());
            // Only a real hide removes shapes; hiding an object that is already hidden leaves them
            // alone.
            getContextData().getShapeManager().remove(getObject());
        }
    }

    public boolean isShow() {
        return isShow;
    }
}
