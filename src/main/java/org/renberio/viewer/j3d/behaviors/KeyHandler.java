package org.renberio.viewer.j3d.behaviors;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.event.KeyEvent;

import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;

import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.DispatchManager;
import org.renberio.viewer.j3d.operations.KeyStrokeOperation;
import org.renberio.viewer.swing.CursorManager;

/**
 * Turns the key presses on a context into KEYSTROKE operations for its dispatcher, and sets the
 * context's cursor.
 */
public class KeyHandler extends AwtBehavior
{
    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public KeyHandler( ContextData contextData )
    {
        setContextData( contextData );
    }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    public void initialize()
    { wakeupOn( new WakeupOnAWTEvent( KeyEvent.KEY_PRESSED ) ); }

    public void processStimulus( WakeupCriterion criterion )
    {
        AWTEvent[] events = ((WakeupOnAWTEvent)criterion).getAWTEvent();
        Context context = getContextData().getContext();
        for ( int i = 0; i < events.length; i++ )
        {
            DispatchManager.dispatch( context, new KeyStrokeOperation( context, "KEYSTROKE", (KeyEvent)events[i] ) );
        }
    }

    /**
     * Shows the cursor created under the key (see <code>CursorManager.createCursor</code>) on the
     * context; an unknown key leaves the cursor as it is.
     *
     * @param isFocusing true to give the context the keyboard focus as well
     */
    public static void setCursor( ContextData contextData, String key, boolean isFocusing )
    {
        Context context = contextData.getContext();
        Cursor cursor = CursorManager.getCursor( key );
        if ( cursor != null )
        {
            CursorManager.setCursor( context, cursor );
        }
        if ( isFocusing )
        {
            context.requestFocus();
        }
    }
}
