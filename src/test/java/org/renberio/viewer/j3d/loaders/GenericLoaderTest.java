/*
 * Loads small scene files through one GenericLoader instance and checks the scene graphs built
 * from a Raster3D file, an EPS drawing and an OBJ mesh, each written to a temporary file. A second
 * test feeds a malformed number straight to the Raster3D reader and expects
 * IncorrectFormatException.
 */
package org.renberio.viewer.j3d.loaders;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import junit.framework.TestCase;

import com.sun.j3d.loaders.IncorrectFormatException;

public class GenericLoaderTest extends TestCase
{
    /**
     * Writes text to a temporary file whose name ends in the given suffix and is removed when the
     * JVM exits, then returns its path.
     */
    private String write(String name, String text) throws IOException
    {
        File file = File.createTempFile("scene", name);
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file.getPath();
    }

    /**
     * Emits Raster3D.HEADER_LINES placeholder lines, so the records that follow begin where the
     * reader expects its first record.
     */
    private static String header()
    {
        StringBuffer header = new StringBuffer();
        for (int i = 0; i < Raster3D.HEADER_LINES; i++)
        {
            header.append("header " + i + "\n");
        }
        return header.toString();
    }

    public void testLoadsRaster3DPostscriptAndObj() throws Exception
    {
        GenericLoader loader = new GenericLoader();
        BranchGroup group = loader.load(write(".raster3d", header()
            + "1\n0 0 0  1 0 0  0 1 0  1 0 0\n"
            + "1\n0 0 1  1 0 1  0 1 1  0 1 0\n"
            + "7\n1 0 0  0 2 0  0 0 3\n"
            + "-2\n5 5 5 2 0 0 1\n"
            + "-3\n0 0 0 0.5 0 0 4 0.5 1 1 0\n"
            + "-5\n0 0 0 0.5 3 0 0 0.5 0 1 1\n"
            + "-6\n0 0 0 1 0 0 0 1 0 0 0 0\n"
            + "1\nnot a triangle\n")).getSceneGroup();

        // The unparsable final line must not make the load fail; the file still yields four
        // children.
        assertEquals(4, group.numChildren());
        QuadArray sphere = (QuadArray) ((Shape3D) group.getChild(0)).getGeometry();
        float[] point = new float[3];
        sphere.getCoordinate(0, point);
        assertEquals(7f, point[1], 1e-5f);
        Color3f color = new Color3f();
        ((Shape3D) group.getChild(0)).getAppearance().getMaterial().getDiffuseColor(color);
        assertEquals("a blue sphere", new Color3f(0, 0, 1), color);
        assertTrue(group.getChild(1) instanceof TransformGroup);
        assertTrue(group.getChild(2) instanceof TransformGroup);
        // Both triangle records, though written first, end up together as the last child: one
        // array of six vertices.
        TriangleArray triangles = (TriangleArray) ((Shape3D) group.getChild(3)).getGeometry();
        assertEquals(6, triangles.getVertexCount());
        Vector3f normal = new Vector3f();
        triangles.getNormal(0, normal);
        assertEquals(new Vector3f(0, 0, 1), normal);
        triangles.getNormal(4, normal);
        assertEquals(new Vector3f(0, 1, 0), normal);

        group = loader.load(write(".eps", "%!PS-Adobe-3.0 EPSF-3.0\n%%BoundingBox: 0 0 10 10\n"
            + "newpath 0 0 moveto 10 0 lineto 10 10 lineto closepath 1 setlinewidth stroke\n"
            + "20 20 moveto 30 30 lineto\n")).getSceneGroup();
        assertEquals(1, group.numChildren());
        LineArray lines = (LineArray) ((Shape3D) group.getChild(0)).getGeometry();
        // One stroked path of three segments, the last closing back to 0 0, gives six line
        // vertices, so vertex 5 lies at the origin and x + y is 0. The later unstroked path adds
        // nothing.
        assertEquals(6, lines.getVertexCount());
        lines.getCoordinate(5, point);
        assertEquals(0f, point[0] + point[1], 0f);

        group = loader.load(write(".obj", "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n")).getSceneGroup();
        assertEquals(1, group.numChildren());
        assertEquals(3, ((GeometryArray) ((Shape3D) group.getChild(0)).getGeometry()).getVertexCount());
    }

    public void testRaster3DBadNumber() throws Exception
    {
        try
        {
            new Raster3D().load(new StringReader(header() + "1\n0 0 0 1 0 0 0 1 0 1 x 0\n"));
            // Reached only if load returns; a bad number inside a record must throw, unlike the
            // unparsable line at the end of the file loaded above.
            fail();
        }
        catch (IncorrectFormatException e)
        {
        }
    }
}
