/*
 * Loads two oxygen atoms from tab-separated text with RdbLoader, then meshes an atom-distance
 * field and a probe-distance field over them with MarchingCube at level 0. deviation measures how
 * far vertices lie from the atoms' van der Waals spheres. Vertices of the atom-distance surface
 * should lie on the spheres, while the probe surface fills the crevice between the atoms and lies
 * off them. A last test checks that a Subspace accepts a cylinder that reaches the region only
 * near its far end.
 */
package org.renberio.viewer.visualization;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.vecmath.Point3f;

import junit.framework.TestCase;

import org.renberio.viewer.bioatlas.loaders.RdbLoader;
import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.bioatlas.objects.Residue;

/**
 * Van der Waals and probe surfaces of two loaded oxygen atoms 3.4 apart.
 */
public class MolecularSurfaceTest extends TestCase
{
    /**
     * The property gets its subspace and atoms, then computeSubdivision, before meshing; the grid
     * runs from -5 with size 10 and 40 cells, a spacing of 0.25, and level 0 is where the field
     * changes sign.
     */
    private static Collection surface(AtomDistanceProperty property, Collection atoms)
    {
        Cuboid cuboid = new Cuboid();
        cuboid.setExtend(6f);
        property.setSubspace(new Subspace(cuboid));
        property.addAtoms(atoms);
        property.computeSubdivision();
        MarchingCube cube = new MarchingCube();
        cube.createSurface(new Point3f(-5, -5, -5), new Point3f(10, 10, 10), 0f, 39, property, v -> false);
        return cube.getTriangles();
    }

    /**
     * Largest distance of a vertex from the van der Waals surface.
     */
    private static float deviation(Collection triangles, Collection atoms)
    {
        // For each vertex, the smallest value over all atoms of distance to the centre minus
        // radius is its signed distance from the union of spheres; the absolute value counts
        // vertices inside the spheres as well, and the largest is returned.
        float max = 0f;
        for (Iterator it = triangles.iterator(); it.hasNext();)
        {
            Point[] points = ((Triangle) it.next()).getPoints();
            for (int i = 0; i < 3; i++)
            {
                float min = Float.MAX_VALUE;
                for (Iterator a = atoms.iterator(); a.hasNext();)
                {
                    Atom atom = (Atom) a.next();
                    min = Math.min(min, atom.getCoordinate().distance(points[i].getCoordinate()) - atom.getVanDerWaalsRadius());
                }
                max = Math.max(max, Math.abs(min));
            }
        }
        return max;
    }

    public void testSurfaces() throws Exception
    {
        // A header row, then two oxygens at x = -1.7 and 1.7, which are 3.4 apart.
        String rdb = "chain\tresidue\tresidueNumber\tatom\telement\tx\ty\tz\n"
            + "A\tHOH\t1\tO\tO\t-1.7\t0\t0\nA\tHOH\t2\tO\tO\t1.7\t0\t0\n";
        Layer layer = (Layer) new RdbLoader().load(new ByteArrayInputStream(rdb.getBytes()));
        // The first object of the layer is taken as the chain, and the atoms are gathered from
        // each of its residues.
        Chain chain = (Chain) layer.getObjects().iterator().next();
        Collection atoms = new ArrayList();
        for (Iterator it = chain.getResidues().iterator(); it.hasNext();)
            atoms.addAll(((Residue) it.next()).getObjects());

        Collection vanDerWaals = surface(new AtomDistanceProperty(), atoms);
        assertTrue(vanDerWaals.size() > 100);
        // On the 0.25 grid, vertices should lie within 0.3 of a sphere.
        assertTrue(deviation(vanDerWaals, atoms) < 0.3f);

        // the probe fills the crevice between the atoms: vertices lie off the atom spheres there
        ProbeDistanceProperty probeProperty = new ProbeDistanceProperty();
        Collection probe = surface(probeProperty, atoms);
        assertTrue(probe.size() > 100);
        // Some probe vertices lie more than 0.3 off both spheres.
        assertTrue(deviation(probe, atoms) > 0.3f);
        // it fills the crevice on the line joining the atoms, too
        assertTrue(probeProperty.getValue(new Point3f(0, 0, 0)) < 0f);
    }

    public void testCylinderReachesRegionAtItsFarEnd()
    {
        Cylinder cylinder = new Cylinder();
        // End B is set to (4, 0, 0), with radius 1 at both ends.
        cylinder.setCoordinateB(new Point3f(4, 0, 0));
        cylinder.setRadiusA(1f);
        cylinder.setRadiusB(1f);
        Cuboid region = new Cuboid();
        // The region is centred at (3.5, 0, 0), near end B; addElement returning true means the
        // subspace accepted the cylinder.
        region.setCoordinate(new Point3f(3.5f, 0, 0));
        region.setExtend(0.5f);
        assertTrue(new Subspace(region).addElement(cylinder));
    }
}
