/*
 * Lets an object expose its color as a vecmath Color3f for reading and replacement.
 */
package org.renberio.viewer.j3d;

public interface Colorable
{
    //---- PUBLIC INTERFACE ------------------------------------------------------------------------

    public javax.vecmath.Color3f getColor();

    public void setColor(javax.vecmath.Color3f color);
}
