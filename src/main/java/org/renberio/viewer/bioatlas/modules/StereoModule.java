/*
 * Binds a check menu item to the context's stereo flag: updateIntern shows the flag and enables
 * the item only where stereo is available, and react inverts the flag.
 */
package org.renberio.viewer.bioatlas.modules;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;

import org.renberio.viewer.j3d.ContextData;

public class StereoModule extends CheckModule {
    private String name;

    public StereoModule(String name, ContextData contextData) {
        super(name, contextData);
    }

    public void updateIntern() {
        javax.swing.JCheckBoxMenuItem component = getCheckComponent();
        if (component != null) {
            component.setState(getContextData().getContext().getStereoEnable());
            component.setEnabled(getContextData().getContext().getStereoAvailable());
        }
    }

    public void react(ActionEvent ae) {
        // The flag is read from the context rather than from the checkbox, so the toggle follows
        // the context's current state.
        getContextData().getContext().setStereoEnable(!getContextData().getContext().getStereoEnable());
    }
}
