package org.renberio.viewer.bioatlas.creators;

import java.util.Collection;
import java.util.Iterator;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;

import org.renberio.viewer.bioatlas.attributes.AtomRepresentation;
import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.j3d.geometry.primitive.Sphere;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Draws an atom in the styles of its <code>AtomRepresentation</code>. Wireframe (1) draws a line
 * from the atom halfway to each bonded atom, so each half of a bond is colored like its atom; an
 * atom without bonds is drawn as a small cross. Spacefill (128) draws a sphere of the atom's van
 * der Waals radius.
 */
public class AtomGeometryCreator extends MoleculeGeometryCreator
{
    /** Half the length of the arms of the cross of an atom without bonds. */
    private static final float CROSS_SIZE = 0.25f;

    public AtomGeometryCreator()
    { super( AtomRepresentation.class ); }

    public void create( AbstractObject object, BranchGroup branchGroup )
    {
        if ( ( getMode( object ) & 1 ) != 0 )
        {
            createWireframe( (Atom)object, branchGroup );
        }
        if ( ( getMode( object ) & 128 ) != 0 )
        {
            Atom atom = (Atom)object;
            Sphere sphere = new Sphere();
            sphere.getCoordinates().setAt( 0, atom.getCoordinate() );
            sphere.setRadius( atom.getVanDerWaalsRadius() );
            addShape( atom, ((Shape3D)sphere.getShape()).getGeometry(), branchGroup );
        }
    }

    private void createWireframe( Atom atom, BranchGroup branchGroup )
    {
        Point3f coordinate = atom.getCoordinate();
        Collection bonds = atom.getBonds();
        LineArray lines = new LineArray( bonds.isEmpty() ? 6 : 2 * bonds.size(), GeometryArray.COORDINATES );
        if ( bonds.isEmpty() )
        {
            for ( int i = 0; i < 6; i++ )
            {
                float[] end = new float[3];
                coordinate.get( end );
                end[i / 2] += i % 2 == 0 ? CROSS_SIZE : -CROSS_SIZE;
                lines.setCoordinate( i, end );
            }
        }
        int i = 0;
        for ( Iterator iter = bonds.iterator(); iter.hasNext(); i += 2 )
        {
            Point3f middle = new Point3f();
            middle.interpolate( coordinate, ((Atom)iter.next()).getCoordinate(), 0.5f );
            lines.setCoordinate( i, coordinate );
            lines.setCoordinate( i + 1, middle );
        }
        addShape( atom, lines, branchGroup );
    }
}
