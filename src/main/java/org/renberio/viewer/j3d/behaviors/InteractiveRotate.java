package org.renberio.viewer.j3d.behaviors;

import javax.vecmath.Matrix3f;

/**
 *  Interface for rotation and transformation.
 *
 */

public interface InteractiveRotate {

    /**
     * Applies the mouse input rotation.
     * @param xFactor Rotation about the X axis.
     * @param yFactor Rotation about the Y axis.
     * @param zFactor Rotation about the Z axis.
     */
    public void processStimulus(int xFactor, int yFactor, int zFactor);

    /**
     * Applies the rotation/transformation in Matrix3f.
     */
    public void processStimulus(Matrix3f matrix);

}
