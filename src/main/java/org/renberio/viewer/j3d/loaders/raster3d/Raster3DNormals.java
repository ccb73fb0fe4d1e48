package org.renberio.viewer.j3d.loaders.raster3d;

import java.util.Vector;

import javax.media.j3d.BranchGroup;
import javax.vecmath.Vector3f;

/**
 * Raster3D vertex normals of the triangle read just before them.
 */
public class Raster3DNormals implements AbstractRaster3DPrimitive
{
    Vector3f
        normals[] = new Vector3f[3];

    public boolean create(String line)
    {
        // nx1,ny1,nz1,nx2,ny2,nz2,nx3,ny3,nz3
        float
            values[] = Raster3DTriangle.parse(line, 9);

        if (values == null)
        {
            return false;
        }
        for (int i = 0; i < 3; i++)
        {
            normals[i] = new Vector3f(values[3 * i], values[3 * i + 1], values[3 * i + 2]);
            normals[i].normalize();
        }
        return true;
    }

    /**
     * Gives the normals to the last triangle of the faces; without one they are dropped.
     */
    public void supply(Vector vertices, Vector faces, BranchGroup scene)
    {
        if (!faces.isEmpty())
        {
            ((Raster3DTriangle) faces.lastElement()).normals = normals;
        }
    }
}
