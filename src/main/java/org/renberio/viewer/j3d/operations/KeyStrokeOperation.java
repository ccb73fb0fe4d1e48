package org.renberio.viewer.j3d.operations;

import java.awt.event.InputEvent;

import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.objects.Operation;

/**
 * An operation caused by a key stroke; it carries the input event and is not serialized.
 */
public class KeyStrokeOperation extends Operation
{
    private InputEvent inputEvent;

    public KeyStrokeOperation( Context context, String id, InputEvent inputEvent )
    {
        super( context, id, null );
        this.inputEvent = inputEvent;
        setSerializable( false );
    }

    public InputEvent getInputEvent()
    { return this.inputEvent; }
}
