package org.renberio.viewer.j3d.behaviors;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOr;

import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;

/**
 * Base class of mouse behaviors: each mouse event of a wakeup goes to
 * {@link #processStimulus(MouseEvent)}. By default the behavior wakes on press, drag and release.
 */
public abstract class MouseBehavior extends AwtBehavior
{
    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public MouseBehavior( ContextData contextData )
    {
        setContextData( contextData );
    }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    public void initialize()
    {
        wakeupOn( new WakeupOr( new WakeupCriterion[] {
            new WakeupOnAWTEvent( MouseEvent.MOUSE_PRESSED ),
            new WakeupOnAWTEvent( MouseEvent.MOUSE_DRAGGED ),
            new WakeupOnAWTEvent( MouseEvent.MOUSE_RELEASED ) } ) );
    }

    /**
     * Hands each mouse event on; a drag lets the context switch to its moving rendering, any
     * other event back.
     */
    public void processStimulus( WakeupCriterion criterion )
    {
        AWTEvent[] events = ((WakeupOnAWTEvent)criterion).getAWTEvent();
        Context context = getContextData().getContext();
        for ( int i = 0; i < events.length; i++ )
        {
            if ( events[i] instanceof MouseEvent )
            {
                MouseEvent mouseEvent = (MouseEvent)events[i];
                context.switchRendering( mouseEvent.getID() == MouseEvent.MOUSE_DRAGGED );
                processStimulus( mouseEvent );
            }
        }
    }

    public abstract void processStimulus( MouseEvent mouseEvent );

    /**
     * Tells whether the event is one this behavior acts on.
     */
    protected abstract boolean checkCriteria( MouseEvent mouseEvent );
}
