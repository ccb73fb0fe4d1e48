/*
 * Changes the mode stored in the object's state for one representation class. Only when that mode
 * changes, or when none was stored yet, does it register the state again and report the object
 * through registerModifiedObject. setRepresentation must be called before execute, since execute
 * reads the representation's class and mode.
 */
package org.renberio.viewer.j3d.commands;

import org.renberio.viewer.bioatlas.attributes.Representation;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.Attribute;
import org.renberio.viewer.objects.State;

/**
 * Writes a representation into the object's state: its mode replaces the object's mode (SET),
 * or its bits are set (ADD) or cleared (REMOVE) in the object's mode of that representation
 * class.
 */
public class RepresentationCommand extends ModificationCommand
{
    /**
     * Any operation value other than ADD or REMOVE is treated as SET.
     */
    public static final int SET    = 0;
    public static final int ADD    = 1;
    public static final int REMOVE = 2;

    private int operation;
    private Representation representation = null;

    public RepresentationCommand( ContextData contextData )
    { this( contextData, SET ); }

    public RepresentationCommand( ContextData contextData, int operation )
    {
        super( contextData );
        this.operation = operation;
    }

    public void setRepresentation( Representation representation )
    { this.representation = representation; }

    public void execute()
    {
        State state = getContextData().getStateManager().getState( getObject() );
        // The lookup uses the runtime class of the given representation, so each representation
        // class keeps its own mode.
        Representation current = (Representation)state.getAttribute( representation.getClass() );
        int mode = current == null ? 0 : current.getMode();
        // With a stored mode of 0101 and a given mode of 0011, ADD gives 0111, REMOVE gives 0100
        // and SET gives 0011.
        int newMode = operation == ADD ? mode | representation.getMode()
            : operation == REMOVE ? mode & ~representation.getMode() : representation.getMode();
        // A missing attribute counts as mode 0, yet it is still written here, so a REMOVE on an
        // object without the attribute stores a mode-0 attribute.
        if ( current == null || newMode != mode )
        {
            Representation changed = (Representation)Attribute.getInstance( representation.getClass() );
            changed.setMode( newMode );
            state.setAttribute( changed );
            getContextData().getStateManager().register( getObject(), state );
            registerModifiedObject( getObject() );
        }
    }
}
