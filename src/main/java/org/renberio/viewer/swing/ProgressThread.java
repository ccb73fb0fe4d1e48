/*
 * Polls a Computation every refreshDelay milliseconds until it reports finished, copying its
 * description, progress and cancel availability to a ProgressDisplay. Once the display reports a
 * cancel request, the computation is cancelled and the display is no longer refreshed. The display
 * is closed when the loop ends and also when anything is thrown.
 */
package org.renberio.viewer.swing;

import org.renberio.viewer.objects.Computation;
import org.renberio.viewer.util.ExceptionHandler;

public class ProgressThread extends Thread {

    private Computation computation = null;
    private ProgressDisplay progressDisplay = null;
    private int refreshDelay = 100;
    
    public ProgressThread(ProgressDisplay progressDisplay, Computation computation) {
        this.computation = computation;
        this.progressDisplay = progressDisplay;
    }
    
    public void run() {
        SwingSettings.update();
        boolean isCanceled = false;
        try {
            while(!computation.hasFinished()) {
                if (progressDisplay.hasCanceled()) {
                    // The local flag ensures cancel reaches the computation only once while
                    // hasCanceled stays true on later passes.
                    if (!isCanceled) {
                        computation.cancel();
                        isCanceled = true;
                    }
                } else {
                    progressDisplay.setDescription(computation.getDescription());
                    progressDisplay.setProgress(computation.getProgress());
                    progressDisplay.setCancelEnabled(computation.canCancel());
                }
                // An interrupt only cuts the wait short; polling goes on until the computation
                // finishes.
                try {
                    // sleep for refreshDelay milliseconds.
                    Thread.sleep(refreshDelay);
                } catch (InterruptedException e) {
                }
            }
            progressDisplay.close();
        } catch (Throwable t) {
            ExceptionHandler.handleException(t, this);
            progressDisplay.close();
            ExceptionHandler.handleException(t, ExceptionHandler.SILENT_IN_DEBUG, this);
        }    
    }
    
}
