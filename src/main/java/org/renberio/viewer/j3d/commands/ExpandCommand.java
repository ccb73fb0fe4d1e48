/*
 * Adds or removes the Expanded attribute on an object's state. It reads the immutable state,
 * copies it, changes the copy and registers it back, then records the object as modified. Nothing
 * changes when the attribute is already in the wanted state, so repeated calls are harmless. On
 * expansion only, the color scheme bucket can be propagated from the object.
 */
package org.renberio.viewer.j3d.commands;

import java.util.Collection;
import java.util.HashSet;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.attributes.Expanded;
import org.renberio.viewer.objects.Attribute;
import org.renberio.viewer.objects.State;
import org.renberio.viewer.objects.StateManager;
import org.renberio.viewer.objects.StrategyManager;

public class ExpandCommand extends ModificationCommand {

    /**
     * True expands, false collapses; the one-argument constructor expands.
     */
    private boolean isExpand = false;
    /**
     * Only affects expansion; collapsing never touches colors.
     */
    private boolean isColoringChildren = true;

    public ExpandCommand(ContextData contextData) {
        this(contextData, true);
    }

    public ExpandCommand(ContextData contextData, boolean isExpand) {
        super(contextData);
        this.isExpand = isExpand;
    }

    public ExpandCommand(ContextData contextData, boolean isExpand, boolean isColoringChildren) {
        super(contextData);
        this.isExpand = isExpand;
        this.isColoringChildren = isColoringChildren;
    }

    public boolean isExpand() {
        return isExpand;
    }

    @Override
    public void execute() {
        // A null object makes execute a no-op.
        if (getObject() != null) {
            ContextData contextData = getContextData();
            StateManager stateManager = contextData.getStateManager();
            StrategyManager strategyManager = contextData.getStrategyManager();
            State.Immutable immutableState = stateManager.getImmutableState(getObject());
            if (isExpand()) {
                // Expanding an already expanded object registers nothing and leaves hasModified
                // false.
                if (!immutableState.hasAttribute(Expanded.class)) {
                    State state = immutableState.getCopy();
                    // The immutable state is not edited directly; a copy is changed and registered
                    // in its place.
                    state.setAttribute(Attribute.getInstance(Expanded.class));
                    stateManager.register(getObject(), state);
                    registerModifiedObject(getObject());
                    Collection allObjects = new HashSet();
                    getObject().getAllObjects(allObjects);
                    allObjects.add(getObject());
                    if (isColoringChildren()) {
                        // Runs only after a real state change, so expanding twice propagates
                        // colors once.
                        ColorCommand.propagateColorSchemeBucket(contextData, getObject());
                    }
                }
            } else {
                // Collapse mirrors expansion: it acts only when Expanded is present and does not
                // recolor.
                if (immutableState.hasAttribute(Expanded.class)) {
                    State state = immutableState.getCopy();
                    state.removeAttribute(Expanded.class);
                    stateManager.register(getObject(), state);
                    registerModifiedObject(getObject());
                }
            }
        }
    }

    public boolean isColoringChildren() {
        return isColoringChildren;
    }

    public void setColorChildren(boolean isColoringChildren) {
        this.isColoringChildren = isColoringChildren;
    }
}
