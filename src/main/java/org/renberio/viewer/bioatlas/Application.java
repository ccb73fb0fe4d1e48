package org.renberio.viewer.bioatlas;

import java.awt.Component;

import org.renberio.viewer.interfaces.ApplicationContext;

/**
 * An application run like an applet: init and start, the visualization of its
 * data, stop and destroy. Its application context holds what its host hands in.
 */
public interface Application
{
    public ApplicationContext getApplicationContext();

    public Component getComponent();

    public void init();

    public void start();

    public void startVisualization();

    /**
     * Brings the component's parts up to date, e.g. after a resize.
     */
    public void update();

    public void stop();

    public void destroy();
}
