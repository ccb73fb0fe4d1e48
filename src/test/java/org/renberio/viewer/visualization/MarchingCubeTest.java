package org.renberio.viewer.visualization;

import java.util.Iterator;

import javax.vecmath.Point3f;

import junit.framework.TestCase;

import org.renberio.viewer.vecmath.PointArray3f;

/**
 * Builds an isosurface with the marching cubes.
 */
public class MarchingCubeTest extends TestCase
{
    public void testFilteredSphereIsosurface()
    {
        DistanceProperty property = new DistanceProperty();
        PointArray3f center = new PointArray3f(1);
        center.setAt(0, new Point3f(0, 0, 0));
        property.setCoordinates(center);
        MarchingCube cube = new MarchingCube();
        assertFalse(cube.hasFinished());
        cube.createSurface(new Point3f(-3, -3, -3), new Point3f(6, 6, 6), 2.0f, 11, property, v -> v.x > 1.0f);
        assertTrue(cube.hasFinished());
        assertTrue(cube.getTriangles().size() > 50);
        for (Iterator it = cube.getTriangles().iterator(); it.hasNext();)
        {
            Point[] points = ((Triangle) it.next()).getPoints();
            for (int i = 0; i < 3; i++)
            {
                float r = new javax.vecmath.Vector3f(points[i].getCoordinate()).length();
                assertEquals(2.0f, r, 0.3f);
                assertTrue(points[i].getCoordinate().x <= 1.0f);
            }
        }
    }
}
