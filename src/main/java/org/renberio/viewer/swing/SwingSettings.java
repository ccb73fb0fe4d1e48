/*
 * Keeps an optional look-and-feel class name and applies it, together with heavyweight and enabled
 * tooltips, each time update is called.
 */
package org.renberio.viewer.swing;

import org.renberio.viewer.util.ExceptionHandler;

public class SwingSettings {

    private static String lookAndFeel = null;
    
    public static void update() {
        javax.swing.ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
        javax.swing.ToolTipManager.sharedInstance().setEnabled(true);
        // A null name leaves the current look and feel in place. A failed switch goes to
        // ExceptionHandler, and the tooltip settings below are still applied.
        if (lookAndFeel != null) {
            try {
                javax.swing.UIManager.setLookAndFeel(lookAndFeel);
            } catch (Exception e) {
                ExceptionHandler.handleException(e, ExceptionHandler.SILENT_IN_RELEASE);
            }
        }
        javax.swing.ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
        javax.swing.ToolTipManager.sharedInstance().setEnabled(true);
    }
    
    public static void setLookAndFeel(String lookAndFeel) {
        SwingSettings.lookAndFeel = lookAndFeel;
    }

}
