package org.renberio.viewer.j3d.loaders.raster3d;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Raster3D triangle: three corners and a colour. Until a normals line follows,
 * every corner has the normal of the triangle's plane.
 */
public class Raster3DTriangle implements AbstractRaster3DPrimitive
{
    Point3f
        points[] = new Point3f[3];
    Vector3f
        normals[] = new Vector3f[3];
    Color3f
        color = null;

    public boolean create(String line)
    {
        // x1,y1,z1,x2,y2,z2,x3,y3,z3,r,g,b
        float
            values[] = parse(line, 12);

        if (values == null)
        {
            return false;
        }
        for (int i = 0; i < 3; i++)
        {
            points[i] = new Point3f(values[3 * i], values[3 * i + 1], values[3 * i + 2]);
        }
        color = new Color3f(values[9], values[10], values[11]);

        Vector3f
            edge = new Vector3f(),
            normal = new Vector3f();

        edge.sub(points[1], points[0]);
        normal.sub(points[2], points[0]);
        normal.cross(edge, normal);
        normal.normalize();
        normals[0] = normals[1] = normals[2] = normal;
        return true;
    }

    /**
     * Adds the three corners to the vertices and the triangle itself to the faces.
     */
    public void supply(Vector vertices, Vector faces, BranchGroup scene)
    {
        for (int i = 0; i < 3; i++)
        {
            vertices.add(points[i]);
        }
        faces.add(this);
    }

    /**
     * Sets normals and colour of the triangle's three vertices in a geometry.
     *
     * @param geometry geometry with normals and colours
     * @param index the index of the triangle's first vertex
     */
    public void fill(GeometryArray geometry, int index)
    {
        for (int i = 0; i < 3; i++)
        {
            geometry.setNormal(index + i, normals[i]);
            geometry.setColor(index + i, color);
        }
    }

    /**
     * Parses the whitespace-separated numbers of a line.
     *
     * @param line the line from the raster3d file
     * @param count the number of values the line must hold
     * @return the values, or null if the line holds another number of tokens
     */
    static float[] parse(String line, int count)
    {
        StringTokenizer
            tokenizer = new StringTokenizer(line);

        if (tokenizer.countTokens() != count)
        {
            return null;
        }
        float
            values[] = new float[count];

        for (int i = 0; i < count; i++)
        {
            values[i] = Float.parseFloat(tokenizer.nextToken());
        }
        return values;
    }
}
