package org.renberio.viewer.j3d.behaviors;

/**
 *  Interface for zoom operations.
 *
 */

public interface InteractiveZoom {

    public void initialize();

    public void processStimulus(int valueFromWheel);
}
