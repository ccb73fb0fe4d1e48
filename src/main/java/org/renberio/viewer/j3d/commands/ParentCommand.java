/*
 * Runs a command on an object's parents: the explicit parent plus its direct up associations.
 */
package org.renberio.viewer.j3d.commands;

import java.util.Collection;
import java.util.HashSet;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.Command;

public class ParentCommand extends ObjectCommand {

    private Command command = null;

    public ParentCommand(ContextData contextData, Command command) {
        super(contextData);
        this.command = command;
    }

    public Command getCommand() {
        return command;
    }

    @Override
    public void execute() {
        // A set so the explicit parent is not run twice when it is also a direct up association.
        Collection parents = new HashSet();
        if (getParent() != null) {
            parents.add(getParent());
        }
        getContextData().getObjectManager().getDirectUpAssociations(getObject(), parents);
        // With no parent and no up associations, the set is empty.
        getContextData().getStrategyManager().execute(parents, getCommand());
    }
}
