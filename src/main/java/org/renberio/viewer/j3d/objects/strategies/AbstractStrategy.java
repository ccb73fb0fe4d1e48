package org.renberio.viewer.j3d.objects.strategies;

import org.renberio.viewer.j3d.Reaction;
import org.renberio.viewer.j3d.commands.IdentificationCommand;
import org.renberio.viewer.objects.Command;
import org.renberio.viewer.objects.Strategy;

/**
 * The default strategy: a command runs the reaction registered for its class, else the command
 * itself. An object is identified by its text (toString) unless a reaction is registered for
 * <code>IdentificationCommand</code>.
 */
public class AbstractStrategy implements Strategy
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private java.util.Map reactionMap = new java.util.Hashtable();

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public AbstractStrategy()
    {
        register( IdentificationCommand.class, new Reaction()
        {
            public void execute( Command command )
            { ((IdentificationCommand)command).setObjectId( String.valueOf( command.getObject() ) ); }
        } );
    }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    /**
     * Registers the reaction for commands of exactly this class, replacing an earlier one.
     */
    public void register( Class commandClass, Reaction reaction )
    { reactionMap.put( commandClass, reaction ); }

    public void execute( Command command )
    {
        Reaction reaction = (Reaction)reactionMap.get( command.getClass() );
        if ( reaction != null )
        {
            reaction.execute( command );
        }
        else
        {
            command.execute();
        }
    }
}
