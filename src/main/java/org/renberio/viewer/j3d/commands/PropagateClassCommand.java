/*
 * Propagates the command from the current object, restricted through the given class.
 */
package org.renberio.viewer.j3d.commands;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.Command;

public class PropagateClassCommand extends PropagateCommand {

    private Class objectClass = null;

    public PropagateClassCommand(ContextData contextData, Command command, Class objectClass) {
        super(contextData, command);
        this.objectClass = objectClass;
    }

    @Override
    public void execute() {
        // The class filter is applied by the strategy manager, not here.
        getContextData().getStrategyManager().propagate(getObject(), getCommand(), objectClass);
    }
}
