package org.renberio.viewer.bioatlas.modules;

import java.util.Collection;
import java.util.HashSet;
import java.util.Vector;

import org.renberio.viewer.bioatlas.attributes.Representation;
import org.renberio.viewer.bioatlas.attributes.ResidueRepresentation;
import org.renberio.viewer.bioatlas.attributes.SubchainRepresentation;
import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.bioatlas.objects.Subchain;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.commands.CommandCollection;
import org.renberio.viewer.j3d.commands.ExecuteClassCommand;
import org.renberio.viewer.j3d.commands.ParentCommand;
import org.renberio.viewer.j3d.commands.PreSelectCommand;
import org.renberio.viewer.j3d.commands.PropagateClassCommand;
import org.renberio.viewer.j3d.commands.RepresentationCommand;
import org.renberio.viewer.objects.Attribute;
import org.renberio.viewer.objects.Command;
import org.renberio.viewer.objects.ObjectManager;

/**
 * Check of one representation over a collection of objects, and the command lists switching it
 * on and off. The result of a check is a bit mask: 1 some objects show the representation, 2 some
 * do not, 4 switching it on is too expensive, 8 there is nothing to check.
 */
public abstract class RepresentationCheck
{
    public abstract int check( ContextData contextData, Collection objects );

    /**
     * Returns true when the status already holds both some on and some off, so checking more
     * objects cannot change it.
     */
    public boolean checkSome( int status )
    { return ( status & 3 ) == 3; }

    /**
     * Returns the objects of the class among the given ones and their down associations.
     */
    public Collection extractDownAssociated( ContextData contextData, Collection objects, Class objectClass )
    {
        Collection extracted = new HashSet( objects );
        contextData.getObjectManager().getDownAssociations( objects, extracted );
        ObjectManager.extract( extracted, objectClass );
        return extracted;
    }

    /**
     * The representation bits this check switches on.
     */
    public int getMode()
    { return 0; }

    /**
     * The representation bits cleared when this check's representation is switched on.
     */
    public int getUndoMode()
    { return 0; }

    /**
     * Adds a command setting (ADD) or clearing (REMOVE) the mode bits in the representation of
     * the class; nothing for mode 0.
     */
    protected void addRepresentationCommand( ContextData contextData, Collection commands, Class representationClass,
        int mode, int operation )
    {
        if ( mode != 0 )
        {
            Representation representation = (Representation)Attribute.getInstance( representationClass );
            representation.setMode( mode );
            RepresentationCommand command = new RepresentationCommand( contextData, operation );
            command.setRepresentation( representation );
            commands.add( command );
        }
    }

    /**
     * Adds the commands setting this check's mode and clearing its undo mode in the
     * representation of the class.
     */
    protected void addOnCommands( ContextData contextData, Collection commands, Class representationClass )
    {
        addRepresentationCommand( contextData, commands, representationClass, getMode(), RepresentationCommand.ADD );
        addRepresentationCommand( contextData, commands, representationClass, getUndoMode(), RepresentationCommand.REMOVE );
    }

    /**
     * Adds the command clearing this check's mode in the representation of the class.
     */
    protected void addOffCommands( ContextData contextData, Collection commands, Class representationClass )
    { addRepresentationCommand( contextData, commands, representationClass, getMode(), RepresentationCommand.REMOVE ); }

    public void getResidueOnCommands( ContextData contextData, Collection commands )
    { addOnCommands( contextData, commands, ResidueRepresentation.class ); }

    public void getResidueOffCommands( ContextData contextData, Collection commands )
    { addOffCommands( contextData, commands, ResidueRepresentation.class ); }

    public void getSubchainOnCommands( ContextData contextData, Collection commands )
    { addOnCommands( contextData, commands, SubchainRepresentation.class ); }

    public void getSubchainOffCommands( ContextData contextData, Collection commands )
    { addOffCommands( contextData, commands, SubchainRepresentation.class ); }

    /**
     * Atom commands; none by default.
     */
    public void getAtomOnCommands( ContextData contextData, Collection commands )
    {
    }

    public void getAtomOffCommands( ContextData contextData, Collection commands )
    {
    }

    /**
     * The preselection of the selected residues' subchains, then the on commands of the atoms,
     * residues and subchains at and below each selected object.
     */
    public void getAllOnCommands( ContextData contextData, Collection commands )
    {
        Command command = new ExecuteClassCommand( contextData, new PreSelectCommand( contextData ), Subchain.class );
        commands.add( new ExecuteClassCommand( contextData, new ParentCommand( contextData, command ), Residue.class ) );
        Collection[] levels = { new Vector(), new Vector(), new Vector() };
        getAtomOnCommands( contextData, levels[0] );
        getResidueOnCommands( contextData, levels[1] );
        getSubchainOnCommands( contextData, levels[2] );
        addLevelCommands( contextData, commands, levels );
    }

    /**
     * The off commands of the atoms, residues and subchains at and below each selected object.
     */
    public void getAllOffCommands( ContextData contextData, Collection commands )
    {
        Collection[] levels = { new Vector(), new Vector(), new Vector() };
        getAtomOffCommands( contextData, levels[0] );
        getResidueOffCommands( contextData, levels[1] );
        getSubchainOffCommands( contextData, levels[2] );
        addLevelCommands( contextData, commands, levels );
    }

    /**
     * Adds each level's commands, run on the objects of the level's class (atoms, residues,
     * subchains) at and below the selected object.
     */
    private void addLevelCommands( ContextData contextData, Collection commands, Collection[] levels )
    {
        Class[] classes = { Atom.class, Residue.class, Subchain.class };
        for ( int i = 0; i < classes.length; i++ )
        {
            if ( !levels[i].isEmpty() )
            {
                Command command = new ExecuteClassCommand( contextData, new CommandCollection( contextData, levels[i] ), classes[i] );
                commands.add( new PropagateClassCommand( contextData, command, classes[i] ) );
            }
        }
    }
}
