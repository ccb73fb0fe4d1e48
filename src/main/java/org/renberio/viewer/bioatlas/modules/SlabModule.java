/*
 * Binds a check menu item to the model clipping of a molecule context: updateIntern copies
 * isModelClip into the box, and react inverts it.
 */
package org.renberio.viewer.bioatlas.modules;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;

import org.renberio.viewer.bioatlas.contexts.MoleculeContext;
import org.renberio.viewer.j3d.ContextData;

public class SlabModule extends CheckModule {
    private String name;

    public SlabModule(String name, ContextData contextData) {
        super(name, contextData);
    }

    public void updateIntern() {
        javax.swing.JCheckBoxMenuItem component = getCheckComponent();
        if (component != null) {
            // The exact class is compared rather than using instanceof, so only a context whose
            // class is MoleculeContext itself enables the box; any other context, subclasses
            // included, leaves it disabled and unchecked.
            if (getContextData().getContext().getClass() == MoleculeContext.class) {
                MoleculeContext molContext = (MoleculeContext) getContextData().getContext();
                component.setState(molContext.isModelClip());
                component.setEnabled(true);
            } else {
                component.setEnabled(false);
                component.setState(false);
            }
        }
    }

    public void react(ActionEvent ae) {
        MoleculeContext molContext = (MoleculeContext) getContextData().getContext();
        molContext.activateModelClip(!molContext.isModelClip());
    }
}
