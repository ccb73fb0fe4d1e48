/*
 * Builds isosurfaces with MarchingCube from a scalar field, given as a property or a lambda, at a
 * level, over a box given by origin and size. A position filter drops triangle points. The tests
 * check where triangle vertices fall, a case with two corners on a face diagonal, the merging of
 * points at one location, and the clearing of the point and sample managers. Going by the one-cube
 * case with count 0 and the middle node with count 1, a count n gives n + 1 cells per axis.
 */
package org.renberio.viewer.visualization;

import java.util.Iterator;

import javax.vecmath.Color4f;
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
        // The distance from a single point at the origin, meshed at level 2, gives a sphere of
        // radius 2.
        DistanceProperty property = new DistanceProperty();
        PointArray3f center = new PointArray3f(1);
        center.setAt(0, new Point3f(0, 0, 0));
        property.setCoordinates(center);
        MarchingCube cube = new MarchingCube();
        // hasFinished turns true by the time createSurface returns.
        assertFalse(cube.hasFinished());
        // 12 cells over a size of 6 give a spacing of 0.5; positions with x above 1 are filtered
        // out, which the loop below checks on every triangle point.
        cube.createSurface(new Point3f(-3, -3, -3), new Point3f(6, 6, 6), 2.0f, 11, property, v -> v.x > 1.0f);
        assertTrue(cube.hasFinished());
        assertTrue(cube.getTriangles().size() > 50);
        for (Iterator it = cube.getTriangles().iterator(); it.hasNext();)
        {
            Point[] points = ((Triangle) it.next()).getPoints();
            for (int i = 0; i < 3; i++)
            {
                float r = new javax.vecmath.Vector3f(points[i].getCoordinate()).length();
                // Vertices may stray from radius 2 by up to 0.3 on this 0.5 grid.
                assertEquals(2.0f, r, 0.3f);
                assertTrue(points[i].getCoordinate().x <= 1.0f);
            }
        }
    }

    public void testTwoCornersOnAFaceDiagonal()
    {
        // one cube whose corners (1,0,1) and (0,1,1) alone reach the level
        MarchingCube cube = new MarchingCube();
        // Corners hold 0 or 1 and the level is 0.5, so interpolating along any crossing edge lands
        // on its midpoint.
        cube.createSurface(new Point3f(0, 0, 0), new Point3f(1, 1, 1), 0.5f, 0,
            v -> v.z == 1 && v.x + v.y == 1 ? 1f : 0f, v -> false);
        assertEquals(4, cube.getTriangles().size());
        for (Iterator it = cube.getTriangles().iterator(); it.hasNext();)
        {
            Point[] points = ((Triangle) it.next()).getPoints();
            for (int i = 0; i < 3; i++)
            {
                // each vertex is the middle of a cube edge
                Point3f p = points[i].getCoordinate();
                // An edge midpoint has exactly one coordinate at 0.5, and the other two are 0 or
                // 1.
                assertEquals(1, (p.x == 0.5f ? 1 : 0) + (p.y == 0.5f ? 1 : 0) + (p.z == 0.5f ? 1 : 0));
            }
        }
    }

    public void testPointsAtOneLocationMerge()
    {
        // only the middle grid node reaches the level: the six edges around it meet there
        MarchingCube cube = new MarchingCube();
        // The middle node's value equals the level, so the vertices on all six edges around it
        // fall on that node.
        cube.createSurface(new Point3f(0, 0, 0), new Point3f(2, 2, 2), 1f, 1,
            v -> v.x == 1 && v.y == 1 && v.z == 1 ? 1f : 0f, v -> false);
        int[] colored = new int[1];
        cube.mapColors(v -> { colored[0]++; return new Color4f(); });
        // One call to the colour function shows that all those vertices merged into one point.
        assertEquals(1, colored[0]);
    }

    public void testManagersForgetClearedEntries()
    {
        PointManager points = new PointManager();
        points.addPoint(1, 2, 3, 0, new Point());
        // Clearing by the first index alone removes the entry added at (1, 2, 3, 0).
        points.clear(1);
        assertNull(points.getPoint(1, 2, 3, 0));
        points.addPoint(1, 2, 3, 0, new Point());
        // clear() with no arguments removes every entry.
        points.clear();
        assertNull(points.getPoint(1, 2, 3, 0));

        SampleManager samples = new SampleManager();
        samples.addSample(1, 2, 3, new Sample());
        samples.clear(1, 2, 3);
        assertNull(samples.getSample(1, 2, 3));
    }
}
