/*
 * Runs a wrapped command only on objects of a given class or its subclasses, passing the parent
 * along.
 */
package org.renberio.viewer.j3d.commands;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.Command;

public class ExecuteClassCommand extends PropagateCommand {

    private Class objectClass = null;
    private Command command = null;

    public ExecuteClassCommand(ContextData contextData, Command command, Class objectClass) {
        super(contextData, command);
        this.objectClass = objectClass;
        this.command = command;
    }

    @Override
    public Command getCommand() {
        return command;
    }

    @Override
    public void execute() {
        // isAssignableFrom admits the class itself and any subclass; other objects are skipped
        // silently.
        if (objectClass.isAssignableFrom(getObject().getClass())) {
            // The wrapped command gets this command's parent so it sees the same association
            // context.
            getCommand().setParent(getParent());
            getContextData().getStrategyManager().execute(getObject(), getCommand());
        }
    }
}
