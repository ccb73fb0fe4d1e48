package org.renberio.viewer.j3d.behaviors;

import org.renberio.viewer.j3d.ContextData;

/**
 * Abstract base class for pick behaviors.
 *
 */
public abstract class MousePickBehavior
    extends MouseBehavior {

    public MousePickBehavior(ContextData theData) {
        // Passes the context data on to MouseBehavior; this class adds no state.
        super(theData);
    }

}
