package org.renberio.viewer.bioatlas.modules;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.commands.SpawnCommand;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.swing.ComponentFactory;

/**
 * Switches a representation of the selected objects. The check box is set while the check finds
 * the representation on some selected objects, and enabled while there is something to switch. A
 * click runs the off commands then, else the on commands, over the selection and spawns the
 * selected objects anew, unless spawning is turned off. Switching on what the check finds too
 * expensive asks first.
 */
public class RepresentationModule extends CheckModule
{
    private Vector onCommands;
    private Vector offCommands;
    private RepresentationCheck check;
    private boolean isSpawning = true;

    public RepresentationModule( String name, ContextData contextData, Vector onCommands, Vector offCommands,
        RepresentationCheck check )
    {
        super( name, contextData );
        this.onCommands = onCommands;
        this.offCommands = offCommands;
        this.check = check;
    }

    /**
     * Sets whether a click spawns the selected objects anew.
     */
    public void setSpawning( boolean isSpawning )
    { this.isSpawning = isSpawning; }

    private int check()
    {
        ContextData contextData = getContextData();
        return check.check( contextData, contextData.getSelectionManager().getSelection() );
    }

    public void updateIntern()
    {
        int status = check();
        getCheckComponent().setState( ( status & 1 ) != 0 );
        getComponent().setEnabled( ( status & 3 ) != 0 );
    }

    public void react( ActionEvent actionEvent )
    {
        ContextData contextData = getContextData();
        int status = check();
        boolean isOn = ( status & 1 ) == 0;
        if ( ( status & 3 ) == 0 || isOn && ( status & 4 ) != 0 && ComponentFactory.confirmDialog(
            contextData.getComponent(), "Showing " + getName() + " for this many objects may take long. Continue?",
            getName(), JOptionPane.WARNING_MESSAGE, null ) != JOptionPane.OK_OPTION )
        {
            return;
        }
        Collection selection = new HashSet();
        contextData.getObjectManager().collapseUp( contextData.getSelectionManager().getSelection(), selection );
        contextData.getStrategyManager().execute( selection, isOn ? onCommands : offCommands );
        if ( isSpawning )
        {
            for ( Iterator iter = selection.iterator(); iter.hasNext(); )
            {
                AbstractObject object = (AbstractObject)iter.next();
                if ( contextData.getSpawnerManager().getSpawner( object ) != null )
                {
                    contextData.getStrategyManager().execute( object, new SpawnCommand( contextData ) );
                }
            }
        }
    }
}
