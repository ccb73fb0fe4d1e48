/*
 * A checkbox menu module that opens a separate Capture application in its own frame and closes it
 * again. react chooses between starting and tearing down by testing whether application is null,
 * and updateIntern shows that same test as the checkbox state. application and jFrame are set
 * together on start. Closing the window runs the same teardown as the menu item.
 */
package org.renberio.viewer.bioatlas.modules;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.renberio.viewer.applet.AppletStub;
import org.renberio.viewer.bioatlas.Application;
import org.renberio.viewer.bioatlas.Capture;
import org.renberio.viewer.bioatlas.Parameter;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.util.Chronometer;

public class RunApplicationModule extends CheckModule {
    /**
     * Null whenever no child application is open; the checkbox state and react both depend on
     * this.
     */
    private Application application = null;

    private JFrame jFrame = null;

    public RunApplicationModule(String name, ContextData contextData) {
        super(name, contextData);
        setOperationSerializeable(false);
    }

    @Override
    public void updateIntern() {
        getContextData().getContext();

        ((JCheckBoxMenuItem) getComponent()).setState(application != null);

        getComponent().setEnabled(true);
    }

    @Override
    public void react(ActionEvent e) {
        if (application == null) {
            initializeApplication();
        } else {
            destroyApplication();
        }
    }

    private void destroyApplication() {
        // Chronometer output is shown before and after teardown. The frame is disposed before stop
        // and destroy, and application is cleared last, which also stops the resize listener from
        // calling update.
        Chronometer.displayAll();

        jFrame.remove(application.getComponent());
        jFrame.dispose();
        application.stop();
        application.destroy();
        Chronometer.displayAll();

        application = null;

    }

    private void initializeApplication() {
        // The child application gets its own AppletStub, built from the module's stub, with frame
        // mode and fullscreen set on it.
        AppletStub appletStub = new AppletStub(getContextData().getAppletStub());
        appletStub.setParameter("applicationMode", "Frame");
        appletStub.setParameter("fullscreen", "on");

        application = new Capture();
        application.getApplicationContext().set("AppletStub", appletStub);
        jFrame = new JFrame(Parameter.applicationName);
        jFrame.setSize(800, 800);

        // Replaces the 800 x 800 size with the screen size whenever the stub reports a fullscreen
        // parameter, which is set just above.
        if (appletStub.getParameter("fullscreen") != null) {
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            jFrame.setSize(dim);
        }

        // set icon
        try {
            URL iconUrl = appletStub.getClass().getResource("/org/renberio/viewer/bioatlas/resource/icon.gif");
            ImageIcon imageIcon = new ImageIcon(iconUrl);
            jFrame.setIconImage(imageIcon.getImage());
        } catch (Exception e) {
            // ignore. just do not set icon
        }

        // ParentContainer is set before init. The content pane is taken from the application only
        // after init and start, and update runs once the frame is visible.
        application.getApplicationContext().set("ParentContainer", jFrame);
        application.init();
        application.start();
        jFrame.setContentPane((JComponent) application.getComponent());
        jFrame.setVisible(true);
        application.update();

        jFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {

                destroyApplication();
            }
        });

        // keep a minimum frame size of 500 x 500
        jFrame.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Clamps each side to at least 500: a resize to 300 x 700 sets 500 x 700.
                int width = Math.max(500, jFrame.getWidth());
                int height = Math.max(500, jFrame.getHeight());

                jFrame.setSize(new Dimension(width, height));
                // The frame can still report a resize after destroyApplication has cleared
                // application.
                if (application != null) {
                    application.update();
                }
            }
        });

        // Visualization starts last, after the frame is visible and both listeners are attached.
        application.startVisualization();
    }
}
