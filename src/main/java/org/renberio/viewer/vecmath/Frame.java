/*
 * Holds one normal and its negation so getNormal can pick a face direction without recomputing.
 */
package org.renberio.viewer.vecmath;

import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

/**
 * Reference frame holding a normal, its inverted normal and a texture
 * coordinate.
 */
public final class Frame
{

    private Vector3f normal            = new Vector3f( 1.0f, 0.0f, 0.0f );
    private Vector3f invertedNormal    = new Vector3f( 1.0f, 0.0f, 0.0f );
    private TexCoord2f textureCoordinate = null;

    public final void setNormal( Vector3f normal )
    {
        // The given vector is kept by reference, but its negation is copied into invertedNormal,
        // so later changes to that vector are not mirrored there.
        this.normal = normal;
        invertedNormal.set( normal );
        invertedNormal.negate();
    }

    public final Vector3f getNormal( boolean clockwise )
    {
        return clockwise ? normal : invertedNormal;
    }

    public final TexCoord2f getTextureCoordinate()
    {
        return textureCoordinate;
    }

}
