package org.renberio.viewer.annotation.constraints;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.renberio.viewer.annotation.contexts.AbstractAnnotationContext;
import org.renberio.viewer.j3d.constraints.Constraint;

/**
 * Keeps a point (the viewing platform's position) between a left and a right plane, each given by
 * a point on it and its normal pointing out of the allowed range. Subclasses place the planes in
 * update, which runs before each check.
 */
public class PlaneAnnotationConstraint implements Constraint
{
    private AbstractAnnotationContext context;
    private Point3d[] locations = new Point3d[2];
    private Vector3d[] normals = new Vector3d[2];

    public PlaneAnnotationConstraint( AbstractAnnotationContext context )
    { this.context = context; }

    public AbstractAnnotationContext getContext()
    { return this.context; }

    public void setLeft( Point3d location, Vector3d normal )
    { set( 0, location, normal ); }

    public void setRight( Point3d location, Vector3d normal )
    { set( 1, location, normal ); }

    private void set( int index, Point3d location, Vector3d normal )
    {
        locations[index] = location;
        normals[index] = new Vector3d( normal );
        normals[index].normalize();
    }

    /**
     * Places the planes; they stay where they are by default.
     */
    public void update()
    {
    }

    /**
     * Moves the point (a Point3d) back onto each plane it lies beyond.
     */
    public boolean process( Object object )
    {
        update();
        Point3d point = ( Point3d )object;
        boolean isChanged = false;
        for ( int i = 0; i < 2; i++ )
        {
            if ( locations[i] != null )
            {
                Vector3d offset = new Vector3d();
                offset.sub( point, locations[i] );
                double distance = offset.dot( normals[i] );
                if ( distance > 0.0 )
                {
                    point.scaleAdd( -distance, normals[i], point );
                    isChanged = true;
                }
            }
        }
        return isChanged;
    }
}
