package org.renberio.viewer.j3d.commands;

import java.util.Collection;
import java.util.Iterator;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.Bounds;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Computes the center and extend (half the diagonal of the bounding box) of the shapes of the
 * object and the objects below it. Without shapes both are zero.
 */
public class ComputeCenterCommand extends ObjectCommand
{
    private Point3f center  = new Point3f();
    private Vector3f extend = new Vector3f();

    public ComputeCenterCommand( ContextData contextData )
    { super( contextData ); }

    public void execute()
    {
        BoundingBox box = new BoundingBox( (Bounds)null );
        center.set( 0.0f, 0.0f, 0.0f );
        extend.set( 0.0f, 0.0f, 0.0f );
        if ( combine( box, getObject() ) )
        {
            Point3d lower = new Point3d();
            Point3d upper = new Point3d();
            box.getLower( lower );
            box.getUpper( upper );
            center.interpolate( new Point3f( lower ), new Point3f( upper ), 0.5f );
            extend.sub( new Point3f( upper ), center );
        }
    }

    public Point3f getCenter()
    { return this.center; }

    public Vector3f getExtend()
    { return this.extend; }

    /**
     * Adds the bounds of the object's shapes and of its children to the box.
     *
     * @return true if any shape was found
     */
    private boolean combine( BoundingBox box, AbstractObject object )
    {
        boolean isFound = false;
        Collection shapes = getContextData().getShapeManager().getShapes( object );
        if ( shapes != null )
        {
            for ( Iterator iter = shapes.iterator(); iter.hasNext(); )
            {
                box.combine( ((Shape3D)iter.next()).getBounds() );
                isFound = true;
            }
        }
        Collection children = new java.util.ArrayList();
        object.getAllObjects( children );
        for ( Iterator iter = children.iterator(); iter.hasNext(); )
        {
            isFound |= combine( box, (AbstractObject)iter.next() );
        }
        return isFound;
    }
}
