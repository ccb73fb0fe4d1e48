package org.renberio.viewer.j3d.behaviors;

import java.awt.event.MouseEvent;

import javax.media.j3d.WakeupOnAWTEvent;
import javax.swing.SwingUtilities;

import org.renberio.viewer.j3d.ContextData;

/**
 * Turns a click of the first mouse button into a SELECT operation on the picked object (null
 * over the background) for the context's dispatcher. The keys held name the operation: SELECT,
 * SELECT_CONTROL, SELECT_SHIFT, SELECT_SHIFT_CONTROL, and with Alt SELECT_ALT, SELECT_ALT_CTRL.
 */
public class SelectBehavior extends MousePickBehavior
{
    public SelectBehavior( ContextData contextData )
    { super( contextData ); }

    public void initialize()
    { wakeupOn( new WakeupOnAWTEvent( MouseEvent.MOUSE_CLICKED ) ); }

    public void processStimulus( MouseEvent mouseEvent )
    {
        if ( checkCriteria( mouseEvent ) )
        {
            dispatch( getOperationId( mouseEvent ), pick( mouseEvent ) );
        }
    }

    protected boolean checkCriteria( MouseEvent mouseEvent )
    { return mouseEvent.getID() == MouseEvent.MOUSE_CLICKED && SwingUtilities.isLeftMouseButton( mouseEvent ); }

    private static String getOperationId( MouseEvent mouseEvent )
    {
        if ( mouseEvent.isAltDown() )
        {
            return mouseEvent.isControlDown() ? "SELECT_ALT_CTRL" : "SELECT_ALT";
        }
        return "SELECT" + ( mouseEvent.isShiftDown() ? "_SHIFT" : "" ) + ( mouseEvent.isControlDown() ? "_CONTROL" : "" );
    }
}
