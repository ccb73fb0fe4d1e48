/*
 * Checks that SweepingSurface turns a contour placed at a series of frames into a tube mesh with
 * caps, and that LinearCurve3f maps a parameter from 0 to 1 onto a polyline. The sweep helper
 * places one contour at three frames along z, with identity rotation and unit scale, and asks for
 * the geometry over frames 0 to 2. The curve test shows that the parameter is split evenly per
 * segment, not by length.
 */
package org.renberio.viewer.vecmath;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Matrix3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import junit.framework.TestCase;

/**
 * Sweeps contours along frames, and interpolates linear curves.
 */
public class SweepingSurfaceTest extends TestCase
{
    /**
     * With no rotation the contour stays parallel to the xy plane, so each vertex's distance from
     * the z axis is the contour's radius.
     */
    private static Shape3D sweep(Contour contour)
    {
        SweepingSurface surface = new SweepingSurface(contour);
        Matrix3f rotation = new Matrix3f();
        rotation.setIdentity();
        for (int z = 0; z < 3; z++)
            surface.addFrame(rotation, new Point3f(0, 0, z), new Point3f(1, 1, 1), false);
        return surface.getFullGeometry(0, 2);
    }

    public void testTubeAroundAxisWithCaps()
    {
        Shape3D shape = sweep(Contour.getCircleContour(8, 0));
        // an empty first entry, the tube and its two caps
        assertEquals(4, shape.numGeometries());
        GeometryArray tube = (GeometryArray) shape.getGeometry(1);
        // 8 contour points, 3 frames and a factor of 2 give 48 vertices.
        assertEquals(8 * 3 * 2, tube.getVertexCount());
        Point3f p = new Point3f();
        for (int i = 0; i < tube.getVertexCount(); i++)
        {
            tube.getCoordinate(i, p);
            // Every vertex lies at distance 1 from the z axis, since scale (1, 1, 1) keeps the
            // contour's radius.
            assertEquals(1.0f, (float) Math.hypot(p.x, p.y), 1e-5f);
        }
    }

    public void testOpenContourLeavesOutClosingBand()
    {
        Contour contour = Contour.getCircleContour(8, 0);
        contour.setClosed(false);
        GeometryArray tube = (GeometryArray) sweep(contour).getGeometry(1);
        // An open contour drops the band joining its last point to its first, so 7 of the 8 bands
        // remain: 7 * 3 * 2 = 42.
        assertEquals(7 * 3 * 2, tube.getVertexCount());
        // its cap fans over the 7 vertices it writes
        assertEquals(7, contour.getGeometry(new Frame(), false, false).getVertexCount());
    }

    public void testLinearCurveInterpolatesSegments()
    {
        LinearCurve3f curve = new LinearCurve3f();
        curve.getCoordinates().add(new Point3f(0, 0, 0));
        curve.getCoordinates().add(new Point3f(2, 0, 0));
        curve.getCoordinates().add(new Point3f(2, 4, 0));
        assertEquals(new Point3f(0, 0, 0), curve.computePoint(0));
        // The two segments share the range from 0 to 1 equally, so 0.25 is halfway along the first
        // segment, (1, 0, 0), although by length it would be 1.5.
        assertEquals(new Point3f(1, 0, 0), curve.computePoint(0.25f));
        assertEquals(new Point3f(2, 2, 0), curve.computePoint(0.75f));
        assertEquals(new Point3f(2, 4, 0), curve.computePoint(1));
        // At 0.75 the tangent is the whole second segment, (2, 4, 0) minus (2, 0, 0).
        assertEquals(new Vector3f(0, 4, 0), curve.computeTangent(0.75f));
    }
}
