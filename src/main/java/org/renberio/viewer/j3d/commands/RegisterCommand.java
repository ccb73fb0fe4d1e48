/*
 * Adds or removes the link between a parent and an object in the object manager. UP and DOWN are
 * bit flags: mode is the standing choice and applicationMode a one-shot override that every
 * execute resets to mode. When removal leaves the object with no direct associations either way,
 * its spawner and shape entries are dropped too.
 */
package org.renberio.viewer.j3d.commands;

import java.util.HashSet;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.ObjectManager;

public class RegisterCommand extends ObjectCommand {

    /**
     * Bit flags; both together, 0x03, is the default mode.
     */
    public static final int UP = 0x01;
    public static final int DOWN = 0x02;
    private int mode = (UP | DOWN);
    private int applicationMode = mode;
    private boolean isRegister = true;

    public RegisterCommand(ContextData contextData, boolean isRegister) {
        super(contextData);
        this.isRegister = isRegister;
    }

    public RegisterCommand(ContextData contextData) {
        this(contextData, true);
    }

    /**
     * Changes the standing mode and the pending one together.
     */
    public void setMode(int mode) {
        this.mode = mode;
        this.applicationMode = mode;
    }

    /**
     * Lasts for one execute only, then resetApplicationMode restores mode.
     */
    public void setApplicationMode(int mode) {
        this.applicationMode = mode;
    }

    public void resetApplicationMode() {
        this.applicationMode = mode;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public int getMode() {
        return mode;
    }

    public int getApplicationMode() {
        return applicationMode;
    }

    /**
     * With parent P and object O, UP gives "P<--O", DOWN "P-->O", both "P<->O"; 0 returns null.
     */
    public String getDirection() {
        String direction = null;
        if (((applicationMode & UP) != 0) && ((applicationMode & DOWN) != 0)) {
            direction = getParent() + "<->" + getObject();
        } else {
            if ((applicationMode & UP) != 0) {
                direction = getParent() + "<--" + getObject();
            }
            if ((applicationMode & DOWN) != 0) {
                direction = getParent() + "-->" + getObject();
            }
        }
        return direction;
    }

    @Override
    public void execute() {
        ContextData contextData = getContextData();
        ObjectManager objectManager = contextData.getObjectManager();
        // Both ends must be non-null or nothing is registered or removed.
        if (getParent() != null && getObject() != null) {
            if (isRegister()) {
                // Only exact values match: UP, DOWN, or UP|DOWN; any other value such as 0 does
                // nothing.
                switch (applicationMode) {
                    case UP:
                        objectManager.registerUp(getParent(), getObject());
                        break;
                    case DOWN:
                        objectManager.registerDown(getParent(), getObject());
                        break;
                    case (UP | DOWN):
                        objectManager.register(getParent(), getObject());
                }
            } else {
                switch (applicationMode) {
                    case UP:
                        objectManager.removeUp(getParent(), getObject());
                        break;
                    case DOWN:
                        objectManager.removeDown(getParent(), getObject());
                        break;
                    case (UP | DOWN):
                        objectManager.remove(getParent(), getObject());
                }
                // Collects both directions in one set; empty means the object no longer links to
                // anything.
                HashSet set = new HashSet();
                objectManager.getDirectUpAssociations(getObject(), set);
                objectManager.getDirectDownAssociations(getObject(), set);
                if (set.isEmpty()) {
                    getContextData().getSpawnerManager().remove(getObject());
                    getContextData().getShapeManager().remove(getObject());
                }

            }
        }
        // Runs on every call, even when nothing was done, so an override never outlives one
        // execute.
        resetApplicationMode();
    }
}
