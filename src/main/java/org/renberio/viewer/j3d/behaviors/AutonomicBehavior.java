/*
 * Behavior driven by a Java 3D Alpha timer that can be paused and resumed by shifting the alpha's
 * start time. freezeAlpha(true) records how far the alpha has run, and freezeAlpha(false) moves
 * the start time so the alpha resumes from that point. dumpImage pauses the alpha around a single
 * frame capture, and captures only when the context's CAPTURE-ENABLED property is set.
 */
package org.renberio.viewer.j3d.behaviors;

import javax.media.j3d.Alpha;

import org.renberio.viewer.bioatlas.modules.CaptureModule;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.util.ExceptionHandler;

/**
 * Time based (Alpha) behavior .
 *
 */
public abstract class AutonomicBehavior
    extends AbstractBehavior {
    private Alpha alpha = null;
    private long freezeTime = 0;

    ////////////////////////////////////////////////////////
    public AutonomicBehavior() {
        super();
    }

    public void setAlpha(Alpha theAlpha) {
        alpha = theAlpha;
        // Restarts the alpha from the moment it is assigned; passing null throws here.
        alpha.setStartTime(System.currentTimeMillis());
    }

    public Alpha getAlpha() {
        return alpha;
    }

    public void freezeAlpha(boolean isFreeze) {
        if (alpha != null) {
            if (isFreeze) {
                // Time elapsed at the pause: an alpha started at 1000 ms and frozen at 4000 ms
                // stores 3000.
                freezeTime = System.currentTimeMillis() - alpha.getStartTime();
            }
            else {
                long now = System.currentTimeMillis();
                // Resuming at 9000 ms with 3000 stored sets the start to 6000, so the alpha again
                // reads 3000 elapsed and the paused interval is skipped. Without an earlier
                // freeze, freezeTime is 0 and the alpha restarts.
                alpha.setStartTime(now - freezeTime);
            }
        }
    }

    public void dumpImage(ContextData theData) {
        // Check if we are capturing the images
        try {
            String captureString = ( (String) getContextData().getProperty(
                "CAPTURE-ENABLED"));
            // Any non-null value enables capture; its content is not checked.
            if (captureString != null) {
                try {
                    //stop the playback while capturing the image
                    freezeAlpha(true);
                    CaptureModule.dumpImage(getContextData().getContext(),
                                            false);
                    freezeAlpha(false);
                }
                catch (Exception e) {
                    ExceptionHandler.handleException(e);
                }
            }
        }
        catch (NoClassDefFoundError e) {
            // capture classes are not available
            ExceptionHandler.handleException(e, ExceptionHandler.SILENT_IN_DEBUG);
        }
    }
}
