/*
 * Turns a Rectangle into a closed outline shape and registers it under the rectangle, so picks and
 * later redraws find the rectangle.
 */
package org.renberio.viewer.annotation.creators;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Tuple3f;

import org.renberio.viewer.j3d.ShapeManager;
import org.renberio.viewer.j3d.creators.AbstractGeometryCreator;
import org.renberio.viewer.j3d.objects.Rectangle;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Draws a zoom box: the outline of the rectangle around its coordinate, in front of the rows.
 */
public class ZoomBoxGeometryCreator extends AbstractGeometryCreator
{
    public void create( AbstractObject object, BranchGroup branchGroup )
    {
        Rectangle rectangle = ( Rectangle )object;
        Tuple3f center = rectangle.getCoordinate();
        // These are half extents, since the coordinate is the centre: width 20 and height 4 put
        // the corners at centre.x-10 to centre.x+10 and centre.y-2 to centre.y+2.
        float x = 0.5f * rectangle.getWidth();
        float y = 0.5f * rectangle.getHeight();
        // One strip of five vertices, the fifth repeating the first so the outline closes.
        LineStripArray outline = new LineStripArray( 5, GeometryArray.COORDINATES, new int[] { 5 } );
        outline.setCoordinates( 0, new float[] { center.x - x, center.y - y, center.z + 0.1f, center.x + x, center.y - y, center.z + 0.1f,
            center.x + x, center.y + y, center.z + 0.1f, center.x - x, center.y + y, center.z + 0.1f, center.x - x, center.y - y, center.z + 0.1f } );
        Shape3D shape = new Shape3D( outline );
        ShapeManager.setCapabilities( shape, rectangle );
        getContextData().getShapeManager().register( rectangle, shape );
        branchGroup.addChild( shape );
    }
}
