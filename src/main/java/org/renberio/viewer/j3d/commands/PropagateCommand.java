/*
 * Propagates the wrapped command from the current object through the strategy manager.
 */
package org.renberio.viewer.j3d.commands;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.Command;

public class PropagateCommand extends ObjectCommand {

    private Command command = null;

    public PropagateCommand(ContextData contextData, Command command) {
        super(contextData);
        this.command = command;
    }

    /**
     * Returns the command given at construction.
     */
    public Command getCommand() {
        return command;
    }

    @Override
    public void execute() {
        getContextData().getStrategyManager().propagate(getObject(), command);
    }
}
