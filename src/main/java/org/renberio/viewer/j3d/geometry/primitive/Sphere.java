package org.renberio.viewer.j3d.geometry.primitive;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.renberio.viewer.vecmath.PointArray3f;

/**
 * Sphere geometry given by its center coordinate and radius. The shape is
 * built from latitude and longitude bands of quads.
 */
public class Sphere
{
    /**
     * Number of latitude and of longitude bands.
     */
    public static final int
        SEGMENTS = 16;

    PointArray3f
        coordinates = new PointArray3f(1);
    float
        radius = 1.0f;

    /**
     * The coordinates of the sphere; element 0 is the center.
     *
     * @return the coordinate array
     */
    public PointArray3f getCoordinates()
    {
        return coordinates;
    }

    /**
     * Sets the radius of the sphere.
     *
     * @param radius the new radius
     */
    public void setRadius(float radius)
    {
        this.radius = radius;
    }

    /**
     * Builds the lit shape of the sphere at its center with its radius.
     *
     * @return the shape
     */
    public Node getShape()
    {
        QuadArray
            quads = new QuadArray(SEGMENTS * SEGMENTS * 4, GeometryArray.COORDINATES | GeometryArray.NORMALS);
        Vector3f
            normal = new Vector3f();
        Point3f
            point = new Point3f();
        int
            index = 0;

        for (int i = 0; i < SEGMENTS; i++)
        {
            for (int j = 0; j < SEGMENTS; j++)
            {
                // corners (i, j), (i, j + 1), (i + 1, j + 1), (i + 1, j): counter-clockwise from outside
                for (int k = 0; k < 4; k++)
                {
                    double
                        theta = Math.PI * (i + k / 2) / SEGMENTS,
                        phi = 2 * Math.PI * (j + (k == 1 || k == 2 ? 1 : 0)) / SEGMENTS;

                    normal.set((float) (Math.sin(theta) * Math.cos(phi)), (float) Math.cos(theta),
                        (float) (Math.sin(theta) * Math.sin(phi)));
                    point.scaleAdd(radius, normal, coordinates.getAt(0));
                    quads.setCoordinate(index, point);
                    quads.setNormal(index++, normal);
                }
            }
        }
        Appearance
            appearance = new Appearance();

        appearance.setMaterial(new Material());
        return new Shape3D(quads, appearance);
    }
}
