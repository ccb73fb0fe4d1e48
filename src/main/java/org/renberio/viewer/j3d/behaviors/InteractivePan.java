package org.renberio.viewer.j3d.behaviors;

/**
 *  Interface for pan operations.
 *
 */

public interface InteractivePan {

    /**
     * Applies the pan input.
     */
    public void processStimulus(int xpos, int ypos);

}
