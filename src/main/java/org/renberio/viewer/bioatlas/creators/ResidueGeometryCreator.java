package org.renberio.viewer.bioatlas.creators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.media.j3d.BranchGroup;
import javax.vecmath.Matrix3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.renberio.viewer.bioatlas.attributes.ResidueRepresentation;
import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.bioatlas.objects.Subchain;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.ObjectManager;
import org.renberio.viewer.vecmath.Contour;
import org.renberio.viewer.vecmath.SweepingSurface;

/**
 * Draws a residue's piece of its subchain's backbone in the styles of its
 * <code>ResidueRepresentation</code>: ribbon (2) a flat band, coil (4) a thin tube. The contour is
 * swept along a smooth curve through the CA atoms of the subchain's residues, from halfway to the
 * previous CA to halfway to the next. Ligands and residues without a CA atom show no backbone.
 */
public class ResidueGeometryCreator extends MoleculeGeometryCreator
{
    /** Frames of a residue's piece, less one. */
    private static final int STEPS = 6;

    private static final Contour RIBBON = Contour.getRectangleContour();
    private static final Vector3f RIBBON_SCALE = new Vector3f( 1.2f, 0.2f, 1f );
    private static final Contour COIL = Contour.getCircleContour( 8, 0f );
    private static final Vector3f COIL_SCALE = new Vector3f( 0.3f, 0.3f, 1f );

    public ResidueGeometryCreator()
    { super( ResidueRepresentation.class ); }

    public void create( AbstractObject object, BranchGroup branchGroup )
    {
        Residue residue = (Residue)object;
        int mode = getMode( residue );
        if ( residue.isLigand() || ( mode & 6 ) == 0 ) return;

        // the CA atoms of the subchain, and this residue's place among them
        Collection parents = new ArrayList();
        getContextData().getObjectManager().getDirectUpAssociations( residue, parents );
        ObjectManager.extract( parents, Subchain.class );
        if ( parents.isEmpty() ) return;
        List trace = new ArrayList();
        int index = -1;
        for ( Iterator iter = ((Subchain)parents.iterator().next()).getIterator(); iter.hasNext(); )
        {
            Residue next = (Residue)iter.next();
            Atom ca = getTraceAtom( next );
            if ( next == residue && ca != null ) index = trace.size();
            if ( ca != null ) trace.add( ca.getCoordinate() );
        }
        if ( index < 0 || trace.size() < 2 ) return;

        if ( ( mode & 2 ) != 0 ) addBackbone( residue, trace, index, RIBBON, RIBBON_SCALE, branchGroup );
        if ( ( mode & 4 ) != 0 ) addBackbone( residue, trace, index, COIL, COIL_SCALE, branchGroup );
    }

    private static Atom getTraceAtom( Residue residue )
    {
        for ( Iterator iter = residue.getIterator(); iter.hasNext(); )
        {
            Atom atom = (Atom)iter.next();
            if ( atom.getName().equals( "CA" ) ) return atom;
        }
        return null;
    }

    /**
     * Sweeps the contour along the piece of the trace around the CA at the index. The curve is a
     * quadratic B-spline of the CA atoms; its frames turn as little as possible from the first
     * one at the subchain's start, so the pieces of neighbouring residues meet.
     */
    private void addBackbone( Residue residue, List trace, int index, Contour contour, Vector3f scale,
        BranchGroup branchGroup )
    {
        SweepingSurface surface = new SweepingSurface( contour );
        Vector3f side = null;
        Point3f point = new Point3f();
        Vector3f tangent = new Vector3f();
        for ( int i = 0; i <= index; i++ )
        {
            Point3f control = (Point3f)trace.get( i );
            Point3f start = new Point3f( control );
            Point3f end = new Point3f( control );
            if ( i > 0 ) start.interpolate( (Point3f)trace.get( i - 1 ), 0.5f );
            if ( i < trace.size() - 1 ) end.interpolate( (Point3f)trace.get( i + 1 ), 0.5f );
            for ( int step = 0; step <= STEPS; step++ )
            {
                float t = (float)step / STEPS;
                point.scale( ( 1 - t ) * ( 1 - t ), start );
                point.scaleAdd( 2 * t * ( 1 - t ), control, point );
                point.scaleAdd( t * t, end, point );
                Vector3f in = new Vector3f();
                in.sub( control, start );
                tangent.sub( end, control );
                tangent.scale( t );
                tangent.scaleAdd( 1 - t, in, tangent );
                if ( tangent.lengthSquared() < 1e-6f ) tangent.sub( end, start );
                tangent.normalize();
                if ( side == null )
                {
                    side = new Vector3f( Math.abs( tangent.x ) < 0.9f ? 1f : 0f, Math.abs( tangent.x ) < 0.9f ? 0f : 1f, 0f );
                }
                side.scaleAdd( -side.dot( tangent ), tangent, side );
                side.normalize();
                if ( i == index )
                {
                    Vector3f up = new Vector3f();
                    up.cross( tangent, side );
                    Matrix3f rotation = new Matrix3f();
                    rotation.setColumn( 0, side );
                    rotation.setColumn( 1, up );
                    rotation.setColumn( 2, tangent );
                    surface.addFrame( rotation, point, scale, false );
                }
            }
        }
        addShape( residue, surface.getGeometry( 0, STEPS ), branchGroup );
    }
}
