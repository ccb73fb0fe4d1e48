/*
 * Checks and switches the wireframe mode, the bit with value 1 in the representation mode, at
 * subchain, residue and atom level, and builds the "Wireframe" module from one shared instance.
 * The three check overloads return 1 when the bit is set and 2 otherwise, and these results feed
 * the superclass's collection walk. The on and off lists are nested command trees: per-level
 * command collections are wrapped in ExecuteClassCommand for a target class and in layers of
 * PropagateClassCommand. createRepresentationModule hands both lists, with the shared instance, to
 * RepresentationModule.
 */
package org.renberio.viewer.bioatlas.modules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import org.renberio.viewer.bioatlas.attributes.AtomRepresentation;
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
import org.renberio.viewer.objects.State;

public class WireframeCheck extends AtomCheck {

    public static final WireframeCheck sharedInstance = new WireframeCheck();

    public int check(ContextData context, Subchain sc) {
        State.Immutable state = context.getStateManager().getImmutableState(sc);
        Representation.Immutable representation =
            (Representation.Immutable) state.getAttribute(SubchainRepresentation.class);
        // A subchain with no SubchainRepresentation attribute returns 1, the same result as one
        // whose mode has bit 1 set.
        if (representation != null) {
            if ((representation.getMode() & 1) != 0) {
                return 1;
            } else {
                return 2;
            }
        } else return 1;
    }

    public int check(ContextData context, Residue r) {
        State.Immutable state = context.getStateManager().getImmutableState(r);
        Representation.Immutable representation =
            (Representation.Immutable) state.getAttribute(ResidueRepresentation.class);
        // As with subchains, a residue with no ResidueRepresentation attribute returns 1.
        if (representation != null) {
            if ((representation.getMode() & 1) != 0) {
                return 1;
            } else {
                return 2;
            }
        } else return 1;
    }

    public int check(ContextData context, Atom atom) {
        State.Immutable state = context.getStateManager().getImmutableState(atom);
        Representation.Immutable atomRepresentation =
            (Representation.Immutable) state.getAttribute(AtomRepresentation.class);
        // The tested bit equals the value getMode returns, so these checks and the commands built
        // from getMode agree on one bit.
        if ((atomRepresentation.getMode() & 1) != 0)
            return 1;
        else
            return 2;
    }

    public int getMode() {
        return 1;
    }

    public int getUndoMode() {
        return 192;
    }

    public void getAllOnCommands(ContextData ctx, Collection commands) {
        // The first entry is a preselect step: PreSelectCommand runs for Subchain objects inside a
        // ParentCommand, and that chain is executed for Residue objects. It is added before the
        // representation commands, so it comes first in the list.
        Command scCoreCmd = new ExecuteClassCommand(ctx, new PreSelectCommand(ctx), Subchain.class);
        Command resCoreCmd = new ParentCommand(ctx, scCoreCmd);
        commands.add(new ExecuteClassCommand(ctx, resCoreCmd, Residue.class));
        Collection atomCmds = new Vector();
        getAtomOnCommands(ctx, atomCmds);
        // Atom on-commands are bundled and wrapped twice in PropagateClassCommand, first with a
        // null class and then with Residue, forming the second entry.
        Command propAtmCmd = new CommandCollection(ctx, atomCmds);
        Command propResAtmCmd = new PropagateClassCommand(ctx, propAtmCmd, null);
        Command propSclResAtmCmd = new PropagateClassCommand(ctx, propResAtmCmd, Residue.class);
        commands.add(propSclResAtmCmd);
        Collection propCmds = new Vector();
        Collection resCmds = new Vector();
        getResidueOnCommands(ctx, resCmds);
        // The third entry gathers the residue on-commands, run for Residue objects, and then the
        // subchain on-commands, run for Subchain objects, under one PropagateClassCommand for
        // Residue.
        Command onResCmd = new CommandCollection(ctx, resCmds);
        Command onExecResCmd = new ExecuteClassCommand(ctx, onResCmd, Residue.class);
        propCmds.add(onExecResCmd);
        Collection scCmds = new Vector();
        getSubchainOnCommands(ctx, scCmds);
        Command onScCmd = new CommandCollection(ctx, scCmds);
        Command onExecScCmd = new ExecuteClassCommand(ctx, onScCmd, Subchain.class);
        propCmds.add(onExecScCmd);
        Command propResCmd = new CommandCollection(ctx, propCmds);
        Command propSclCmd = new PropagateClassCommand(ctx, propResCmd, Residue.class);
        commands.add(propSclCmd);
    }

    public void getAllOffCommands(ContextData ctx, Collection commands) {
        // Mirrors the second and third entries of getAllOnCommands using off-commands and has no
        // preselect step, so the off list holds two commands where the on list holds three.
        Collection atomCmds = new ArrayList();
        getAtomOffCommands(ctx, atomCmds);
        Command propAtmCmd = new CommandCollection(ctx, atomCmds);
        Command propResAtmCmd = new PropagateClassCommand(ctx, propAtmCmd, null);
        Command propSclResAtmCmd = new PropagateClassCommand(ctx, propResAtmCmd, Residue.class);
        commands.add(propSclResAtmCmd);
        Collection propCmds = new ArrayList();
        Collection resCmds = new ArrayList();
        getResidueOffCommands(ctx, resCmds);
        Command onResCmd = new CommandCollection(ctx, resCmds);
        Command onExecResCmd = new ExecuteClassCommand(ctx, onResCmd, Residue.class);
        propCmds.add(onExecResCmd);
        Collection scCmds = new ArrayList();
        getSubchainOffCommands(ctx, scCmds);
        Command onScCmd = new CommandCollection(ctx, scCmds);
        Command onExecScCmd = new ExecuteClassCommand(ctx, onScCmd, Subchain.class);
        propCmds.add(onExecScCmd);
        Command propResCmd = new CommandCollection(ctx, propCmds);
        Command propSclCmd = new PropagateClassCommand(ctx, propResCmd, Residue.class);
        commands.add(propSclCmd);
    }

    public void getResidueCommands(ContextData context, Collection commands) {
        // Attribute.getInstance supplies the ResidueRepresentation, whose mode is set to
        // getMode(), here 1, before it is wrapped in a RepresentationCommand and appended.
        ResidueRepresentation representation = (ResidueRepresentation)
            Attribute.getInstance(ResidueRepresentation.class);
        representation.setMode(getMode());
        RepresentationCommand cmd = new RepresentationCommand(context);
        cmd.setRepresentation(representation);
        commands.add(cmd);
    }

    public void getSubchainCommands(ContextData context, Collection commands) {
        // Same as getResidueCommands, but built on the subchain representation attribute.
        SubchainRepresentation representation = (SubchainRepresentation)
            Attribute.getInstance(SubchainRepresentation.class);
        representation.setMode(getMode());
        RepresentationCommand cmd = new RepresentationCommand(context);
        cmd.setRepresentation(representation);
        commands.add(cmd);
    }

    public void getAllCommands(ContextData context, Collection commands) {
        // Appends the subchain, residue and then atom commands, so callers receive them from the
        // top level down.
        getSubchainCommands(context, commands);
        getResidueCommands(context, commands);
        getAtomOnCommands(context, commands);
    }
    
    public static RepresentationModule createRepresentationModule(ContextData context) {
        Vector on = new Vector();
        Vector off = new Vector();
        // Both lists are filled from the shared instance, so each module built here uses that same
        // check object.
        sharedInstance.getAllOnCommands(context, on);
        sharedInstance.getAllOffCommands(context, off);
        return new RepresentationModule("Wireframe", context,
                                        on, off, sharedInstance);
    }
}
