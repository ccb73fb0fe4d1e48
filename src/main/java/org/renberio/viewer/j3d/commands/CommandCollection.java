/*
 * Runs a stored group of commands on the current object through the strategy manager.
 */
package org.renberio.viewer.j3d.commands;

import java.util.Collection;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.StrategyManager;

public class CommandCollection extends ObjectCommand {

    private Collection commands = null;

    public CommandCollection(ContextData contextData, Collection commands) {
        super(contextData);
        this.commands = commands;
    }

    public Collection getCommands() {
        return commands;
    }

    @Override
    public void execute() {
        // A null command collection makes execute do nothing.
        if (commands != null) {
            StrategyManager strategyManager = getContextData().getStrategyManager();
            strategyManager.execute(getObject(), commands);
        }
    }
}
