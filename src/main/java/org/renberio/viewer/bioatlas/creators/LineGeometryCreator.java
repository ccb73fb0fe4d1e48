package org.renberio.viewer.bioatlas.creators;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;

import org.renberio.viewer.j3d.objects.Line;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Draws a line, such as a distance between two atoms, from its first to its second coordinate.
 */
public class LineGeometryCreator extends MoleculeGeometryCreator
{
    /** Lines have no representation attribute. */
    public LineGeometryCreator()
    { super( null ); }

    public void create( AbstractObject object, BranchGroup branchGroup )
    {
        LineArray lines = new LineArray( 2, GeometryArray.COORDINATES );
        lines.setCoordinates( 0, ((Line)object).getCoordinates().getBuffer() );
        addShape( object, lines, branchGroup );
    }
}
