/*
 * Propagates a command to every object reached through the current object's down associations.
 */
package org.renberio.viewer.j3d.commands;

import java.util.HashSet;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.Command;

public class PropagateAssociatedCommand extends ObjectCommand {

    private Command command = null;

    public PropagateAssociatedCommand(ContextData contextData, Command command) {
        super(contextData);
        this.command = command;
    }

    public Command getCommand() {
        return command;
    }

    @Override
    public void execute() {
        // The capacity of 20 is only an initial size; the set grows as needed.
        HashSet children = new HashSet(20);
        getContextData().getObjectManager().getDownAssociations(getObject(), children);
        // Children are gathered first, then all handed to propagate in one call.
        getContextData().getStrategyManager().propagate(children, command, false);
    }
}
