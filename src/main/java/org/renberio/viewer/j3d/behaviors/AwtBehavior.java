/*
 * Base for behaviors woken by AWT events. processStimulus(Enumeration) passes each
 * WakeupOnAWTEvent to schedule, which runs the subclass's processStimulus(WakeupCriterion) and
 * then applies the constraints to the viewing platform position. initialize is called once after
 * all criteria are handled.
 */
package org.renberio.viewer.j3d.behaviors;

import java.util.Enumeration;

import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.vecmath.Point3d;

import org.renberio.viewer.j3d.Context;

/**
 *  Abstract class for event based behaviors.
 *
 */

public abstract class AwtBehavior
    extends AbstractBehavior {

    ////////////////////////////////////////////////////////
    public void processStimulus(Enumeration enumer) {
        WakeupCriterion wakeupCriterion = null;

        // Process all awt stimulus
        while ( enumer.hasMoreElements() ) {
            wakeupCriterion = (WakeupCriterion)enumer.nextElement();
            // Criteria of other kinds are ignored.
            if (wakeupCriterion instanceof WakeupOnAWTEvent) {
                schedule(wakeupCriterion);
            }
            wakeupCriterion = null;
        }

        initialize();
    }

    public void updateScene(int xpos, int ypos) {
    }

    public abstract void processStimulus(WakeupCriterion criterion);


    public void cleanup() {
        super.cleanup();
    }

    public void process(WakeupCriterion criteria) {
        processStimulus(criteria);
        processConstraints();
    }
    /**
     * Processes the criterion at once; a subclass can override this to change when processing
     * happens.
     */
    public void schedule(WakeupCriterion criteria) {
        process(criteria);
    }

    public void processConstraints() {
        Context context = getContextData().getContext();
        if (context != null) {
            Point3d vpPosition = context.getViewingPlatformPosition();
            // Constraints run only when the viewing platform has moved. The position is written
            // back only if a constraint reported a change, so the constraints make their changes
            // on vpPosition itself.
            if (context.hasViewingPlatformChanged()) {
                if (processConstraints(vpPosition)) {
                    // Constraint caused changes
                    context.setViewingPlatformPosition(vpPosition);
                }
            }
        }
    }
}
