package org.renberio.viewer.j3d.loaders.raster3d;

import java.util.Vector;

import javax.media.j3d.BranchGroup;

/**
 * Interface of specific raster3d struct primitives. The implementors share the
 * same interface for data creation and supply of geometry.
 *
 * @see Raster3D
 */
public interface AbstractRaster3DPrimitive
{
    /**
     * Sets the data by parsing the single line of the raster3d file.
     *
     * @param line the line from the raster3d file
     * @return did the data of the line fit the format
     */
    public boolean create(String line);

    /**
     * Supplies the geometry data to the structure.
     *
     * @param vertices the vertices of the structure
     * @param faces the tris, quads and polygons
     * @param scene where it gets added
     */
    public void supply(Vector vertices, Vector faces, BranchGroup scene);
}
