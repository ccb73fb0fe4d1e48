/*
 * Holds an expansion flag for preselection; execute does nothing.
 */
package org.renberio.viewer.j3d.commands;

import org.renberio.viewer.j3d.ContextData;

public class PreSelectCommand extends ObjectCommand {

    /**
     * False unless setExpansion is called.
     */
    private boolean isExpansion = false;

    public PreSelectCommand(ContextData contextData) {
        super(contextData);
    }

    @Override
    public void execute() {
    }

    public boolean isExpansion() {
        return isExpansion;
    }

    public void setExpansion(boolean expansion) {
        this.isExpansion = expansion;
    }
}
