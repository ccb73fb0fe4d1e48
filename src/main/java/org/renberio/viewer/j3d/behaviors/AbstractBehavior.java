/*
 * Base for the viewer's Java 3D behaviors: ties a behavior to its context through ContextManager
 * and keeps an optional list of constraints. processConstraints runs the constraints over one
 * object and reports whether any changed it. cleanup drops the list, so later calls report no
 * change until constraints are added again.
 */
package org.renberio.viewer.j3d.behaviors;

import java.util.Enumeration;
import java.util.Vector;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.ContextManager;
import org.renberio.viewer.j3d.constraints.Constrainable;
import org.renberio.viewer.j3d.constraints.Constraint;

/**
 *  Abstract class for behaviors.
 */

public abstract class AbstractBehavior
    extends javax.media.j3d.Behavior
    implements org.renberio.viewer.j3d.behaviors.Behavior, Constrainable {
    /**
     * Created on the first addConstraint; null means there are no constraints.
     */
    private Vector constraints = null;

    ////////////////////////////////////////////////////////
    public AbstractBehavior() {
        super();
    }

    ////////////////////////////////////////////////////////

    public void setContextData(ContextData theData) {
        // getContextData looks the context up through this registration.
        ContextManager.register(this, theData.getContext());
    }

    public ContextData getContextData() {
        return ContextManager.getContext(this).getContextData();
    }

    public void addConstraint(Constraint theConstraint) {
        if (constraints == null) {
            constraints = new Vector(1, 1);
        }
        constraints.addElement(theConstraint);
    }

    public boolean processConstraints(Object object) {
        Enumeration enumer;
        Constraint constraint;
        boolean isModified = false;
        if (constraints != null) {
            enumer = constraints.elements();
            while (enumer.hasMoreElements()) {
                constraint = (Constraint) enumer.nextElement();
                // Every constraint runs, in the order added; the result is true if any of them
                // reported a change.
                isModified |= constraint.process(object);
            }
            return isModified;
        }
        return isModified;
    }

    public void cleanup() {
        if (constraints != null) {
            constraints.clear();
            constraints = null;
        }
    }
}
