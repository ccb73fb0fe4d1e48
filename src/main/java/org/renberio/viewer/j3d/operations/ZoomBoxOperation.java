package org.renberio.viewer.j3d.operations;

import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.objects.Rectangle;
import org.renberio.viewer.objects.Operation;

/**
 * An operation on a zoom box; the box is the operation's object.
 */
public class ZoomBoxOperation extends Operation
{
    public ZoomBoxOperation( Context context, String id, Rectangle zoomBox )
    {
        super( context, id, zoomBox );
    }
}
