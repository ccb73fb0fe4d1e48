/*
 * Contract for viewer behaviors: attach to a context, read it back, and release resources.
 */
package org.renberio.viewer.j3d.behaviors;

import org.renberio.viewer.j3d.ContextData;

/**
 *  Base interface for behaviors.
 *
 */

public interface Behavior {

    public void setContextData(ContextData theData);

    public ContextData getContextData();

    public void cleanup();
}
