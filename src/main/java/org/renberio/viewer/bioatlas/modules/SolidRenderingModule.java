/*
 * Ties a check menu item to the context's rendering mode; choosing it turns automatic switching
 * off and sets solid rendering explicitly.
 */
package org.renberio.viewer.bioatlas.modules;

import java.awt.event.ActionEvent;

import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;

public class SolidRenderingModule extends CheckModule {

    public SolidRenderingModule(String name, ContextData contextData) {
        super(name, contextData);
        setOperationSerializeable(false);
    }

    public void react(ActionEvent event) {
        Context context = getContextData().getContext();
        boolean b;
        // With auto switch on, solid rendering is cleared; otherwise the current setting is
        // inverted, so solid on becomes off.
        if (context.isAutoSwitchEnabled()) {
            b = false;
        } else {
            b = !context.isSolidRenderingEnabled();
        }
        context.setSolidRendering(b);
        context.setAutoSwitch(false);
    }

    public void updateIntern() {
        Context context = getContextData().getContext();
        // The box ends up checked only when auto switch is off and solid rendering is off.
        boolean b = context.isAutoSwitchEnabled();
        if (b) {
            b = false;
        } else {
            b = !context.isSolidRenderingEnabled();
        }
        if (getCheckComponent() != null) {
            getCheckComponent().setState(b);
        }
    }

}
