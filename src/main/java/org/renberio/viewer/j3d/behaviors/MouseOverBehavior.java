package org.renberio.viewer.j3d.behaviors;

import java.awt.event.MouseEvent;

import javax.media.j3d.WakeupOnAWTEvent;

import org.renberio.viewer.j3d.ContextData;

/**
 * Tells the context's dispatcher which object is under the mouse: each mouse move queues a
 * MOUSEOVER operation on the picked object (null over the background).
 */
public class MouseOverBehavior extends MousePickBehavior
{
    public MouseOverBehavior( ContextData contextData )
    { super( contextData ); }

    public void initialize()
    { wakeupOn( new WakeupOnAWTEvent( MouseEvent.MOUSE_MOVED ) ); }

    public void processStimulus( MouseEvent mouseEvent )
    {
        if ( checkCriteria( mouseEvent ) )
        {
            dispatch( "MOUSEOVER", pick( mouseEvent ) );
        }
    }

    protected boolean checkCriteria( MouseEvent mouseEvent )
    { return mouseEvent.getID() == MouseEvent.MOUSE_MOVED; }
}
