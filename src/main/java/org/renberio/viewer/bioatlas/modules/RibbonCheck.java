/*
 * Decides whether ribbon display is switched on for a selection, and builds the command lists that
 * switch it on and off. check walks the subchains and then the residues below the given objects.
 * It ORs together per-object results: 1 when bit 2 is set in the object's representation mode, 2
 * when it is not. It stops early once checkSome accepts the accumulated status. The get...Commands
 * methods build RepresentationCommands carrying mode 2 or undo mode 12, which the getAll methods
 * wrap in class-filtering and propagating commands; createRepresentationModule feeds the on and
 * off lists from the shared instance into a module named Ribbon.
 */
package org.renberio.viewer.bioatlas.modules;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.renberio.viewer.bioatlas.attributes.Representation;
import org.renberio.viewer.bioatlas.attributes.ResidueRepresentation;
import org.renberio.viewer.bioatlas.attributes.SubchainRepresentation;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.bioatlas.objects.Subchain;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.commands.CommandCollection;
import org.renberio.viewer.j3d.commands.ExecuteClassCommand;
import org.renberio.viewer.j3d.commands.ParentCommand;
import org.renberio.viewer.j3d.commands.PreSelectCommand;
import org.renberio.viewer.j3d.commands.PropagateClassCommand;
import org.renberio.viewer.j3d.commands.RemoveGeometryCommand;
import org.renberio.viewer.j3d.commands.RepresentationCommand;
import org.renberio.viewer.objects.Attribute;
import org.renberio.viewer.objects.Command;
import org.renberio.viewer.objects.State;

public class RibbonCheck extends SubchainToResidueCheck {
    /**
     * Shared instance.
     */
    public final static RibbonCheck sharedInstance = new RibbonCheck();

    @Override
    public int check(ContextData contextData, Collection subchains) {
        // Collects results bitwise: an object with the ribbon bit adds 1 and one without adds 2,
        // so a mixed selection ends at 3.
        int status = 0;
        boolean setInvisible = false;

        // check subchains
        Collection coll = extractDownAssociated(contextData, subchains, Subchain.class);
        Iterator iter = coll.iterator();
        // Each pass first asks checkSome whether status is already decisive, so later subchains
        // and the whole residue pass can be skipped; with nothing to visit, status stays 0.
        while (!checkSome(status) && iter.hasNext()) {
            status |= check(contextData, (Subchain) iter.next());
        }

        // check residues
        coll = extractDownAssociated(contextData, subchains, Residue.class);
        iter = coll.iterator();
        while (!checkSome(status) && iter.hasNext()) {
            status |= check(contextData, (Residue) iter.next());
        }

        // compute return value
        if (setInvisible) {
            status |= 8;
        }

        return status;
    }

    @Override
    public int check(ContextData contextData, Subchain subchain) {
        State.Immutable state = contextData.getStateManager().getImmutableState(subchain);

        // get the representation
        Representation.Immutable representation = (Representation.Immutable) state.getAttribute(SubchainRepresentation.class);
        if (representation != null) {
            // Only bit 2 of the mode counts: mode 6 gives 6 & 2 = 2 and returns 1, while mode 4
            // gives 0 and returns 2.
            return ((representation.getMode() & 2) != 0) ? 1 : 2;
        }

        // A subchain with no representation attribute counts as not showing ribbon.
        return 2;
    }

    @Override
    public int check(ContextData contextData, Residue residue) {
        // check ligand
        if (residue.isLigand()) {
            return 2;
        }

        State.Immutable state = contextData.getStateManager().getImmutableState(residue);

        // get the representation
        Representation.Immutable representation = (Representation.Immutable) state.getAttribute(ResidueRepresentation.class);
        if (representation != null) {
            return ((representation.getMode() & 2) != 0) ? 1 : 2;
        }

        return 2;
    }

    public int getUndoMode() {
        // Mode bits removed when ribbon is switched on; 12 covers bits 4 and 8.
        return 12;
    }

    public int getMode() {
        // The ribbon bit that every command here adds or removes and that check tests.
        return 2;
    }

    /**
     * Appends, in order, an ADD with mode 2, a REMOVE with mode 12 and a RemoveGeometryCommand.
     * With the current constants both mode guards pass, so all three are added.
     */
    public void getResidueOnCommands(ContextData contextData, Collection coll) {
        // visible
        if (getMode() != 0) {
            // residue representation
            ResidueRepresentation representation = (ResidueRepresentation) Attribute.getInstance(ResidueRepresentation.class);
            representation.setMode(getMode());

            // visibility-on command for residues
            // scope and iteration are decided by client of this method
            RepresentationCommand command = new RepresentationCommand(contextData, RepresentationCommand.ADD);
            command.setRepresentation(representation);
            coll.add(command);
        }

        // invisible
        if (getUndoMode() != 0) {
            // residue representation
            ResidueRepresentation representation = (ResidueRepresentation) Attribute.getInstance(ResidueRepresentation.class);
            representation.setMode(getUndoMode());

            // visibility-off command for residues
            // scope and iteration are decided by client of this method
            RepresentationCommand command = new RepresentationCommand(contextData, RepresentationCommand.REMOVE);
            command.setRepresentation(representation);
            coll.add(command);
        }

        // remove geometry
        coll.add(new RemoveGeometryCommand(contextData));
    }

    /**
     * Works like getResidueOnCommands but uses SubchainRepresentation and adds no
     * RemoveGeometryCommand.
     */
    public void getSubchainOnCommands(ContextData contextData, Collection coll) {
        // visible
        if (getMode() != 0) {
            // subchain representation
            SubchainRepresentation representation = (SubchainRepresentation) Attribute.getInstance(SubchainRepresentation.class);
            representation.setMode(getMode());

            // visibility-on command for subchains
            // scope and iteration are decided by client of this method
            RepresentationCommand command = new RepresentationCommand(contextData, RepresentationCommand.ADD);
            command.setRepresentation(representation);
            coll.add(command);
        }

        // invisible
        if (getUndoMode() != 0) {
            // subchain representation
            SubchainRepresentation representation = (SubchainRepresentation) Attribute.getInstance(SubchainRepresentation.class);
            representation.setMode(getUndoMode());

            // visibility-off command for subchains
            // scope and iteration are decided by client of this method
            RepresentationCommand command = new RepresentationCommand(contextData, RepresentationCommand.REMOVE);
            command.setRepresentation(representation);
            coll.add(command);
        }
    }

    public void getAllOnCommands(ContextData contextData, Collection coll) {
        // preselect
        Command command = new PreSelectCommand(contextData);
        command = new ExecuteClassCommand(contextData, command, Subchain.class);
        command = new ParentCommand(contextData, command);
        command = new ExecuteClassCommand(contextData, command, Residue.class);
        coll.add(command);

        // residue
        Collection representation = new Vector();
        getResidueOnCommands(contextData, representation);
        // Bundles the residue commands into one command, limited to Residue objects by
        // ExecuteClassCommand and wrapped by PropagateClassCommand for Residue.
        command = new CommandCollection(contextData, representation);
        command = new ExecuteClassCommand(contextData, command, Residue.class);
        command = new PropagateClassCommand(contextData, command, Residue.class);
        coll.add(command);

        // subchain
        representation = new Vector();
        getSubchainOnCommands(contextData, representation);
        command = new CommandCollection(contextData, representation);
        command = new ExecuteClassCommand(contextData, command, Subchain.class);
        command = new PropagateClassCommand(contextData, command, Subchain.class);
        coll.add(command);
    }

    /**
     * Removes only mode 2. Bits 4 and 8, which the on commands removed, are not added back, and no
     * geometry command is appended.
     */
    public void getResidueOffCommands(ContextData contextData, Collection coll) {
        // visible
        if (getMode() != 0) {
            // residue representation
            ResidueRepresentation representation = (ResidueRepresentation) Attribute.getInstance(ResidueRepresentation.class);
            representation.setMode(getMode());

            // visibility-off command for residues
            // scope and iteration are decided by client of this method
            RepresentationCommand command = new RepresentationCommand(contextData, RepresentationCommand.REMOVE);
            command.setRepresentation(representation);
            coll.add(command);
        }
    }

    public void getSubchainOffCommands(ContextData contextData, Collection coll) {
        // visible
        if (getMode() != 0) {
            // subchain representation
            SubchainRepresentation representation = (SubchainRepresentation) Attribute.getInstance(SubchainRepresentation.class);
            representation.setMode(getMode());

            // visibility-off command for subchains
            // scope and iteration are decided by client of this method
            RepresentationCommand command = new RepresentationCommand(contextData, RepresentationCommand.REMOVE);
            command.setRepresentation(representation);
            coll.add(command);
        }
    }

    /**
     * Follows the residue and subchain steps of getAllOnCommands, without the preselect step.
     */
    public void getAllOffCommands(ContextData contextData, Collection coll) {
        // residue
        Collection representation = new Vector();
        getResidueOffCommands(contextData, representation);
        Command command = new CommandCollection(contextData, representation);
        command = new ExecuteClassCommand(contextData, command, Residue.class);
        command = new PropagateClassCommand(contextData, command, Residue.class);
        coll.add(command);

        // subchain
        representation = new Vector();
        getSubchainOffCommands(contextData, representation);
        command = new CommandCollection(contextData, representation);
        command = new ExecuteClassCommand(contextData, command, Subchain.class);
        command = new PropagateClassCommand(contextData, command, Subchain.class);
        coll.add(command);
    }

    public void getResidueCommands(ContextData contextData, Collection coll) {
        // visible
        if (getMode() != 0) {
            // residue representation
            ResidueRepresentation representation = (ResidueRepresentation) Attribute.getInstance(ResidueRepresentation.class);
            representation.setMode(getMode());

            // representation command for residues
            // scope and iteration are decided by client of this method
            RepresentationCommand command = new RepresentationCommand(contextData);
            command.setRepresentation(representation);
            coll.add(command);
        }
    }

    public void getSubchainCommands(ContextData contextData, Collection coll) {
        // visible
        if (getMode() != 0) {
            // subchain representation
            SubchainRepresentation representation = (SubchainRepresentation) Attribute.getInstance(SubchainRepresentation.class);
            representation.setMode(getMode());

            // representation command for subchains
            // scope and iteration are decided by client of this method
            RepresentationCommand command = new RepresentationCommand(contextData);
            command.setRepresentation(representation);
            coll.add(command);
        }
    }

    /**
     * Appends the bare subchain command and then the residue command straight into coll, without
     * class-filtering or propagation wrappers.
     */
    public void getAllCommands(ContextData contextData, Collection coll) {
        getSubchainCommands(contextData, coll);
        getResidueCommands(contextData, coll);
    }

    /**
     * Both lists are built once per call from the shared instance, and the same instance is passed
     * to the module as its check.
     */
    public static RepresentationModule createRepresentationModule(ContextData contextData) {
        Vector on = new Vector();
        Vector off = new Vector();
        sharedInstance.getAllOnCommands(contextData, on);
        sharedInstance.getAllOffCommands(contextData, off);

        return new RepresentationModule("Ribbon", contextData, on, off, sharedInstance);
    }
}
