/*
 * Checks whether atoms are drawn in the space-filling mode, the bit with value 128 in the atom
 * representation, and builds the "Spacefill" module from one shared instance. Per-atom results of
 * 1 or 2 feed the superclass's collection check. When that result lacks bit 1, the atom collection
 * for the current selection is reused, or built from the input and cached, and more than 1000
 * atoms adds 4.
 */
package org.renberio.viewer.bioatlas.modules;

import java.util.Collection;
import java.util.Vector;

import org.renberio.viewer.bioatlas.attributes.AtomRepresentation;
import org.renberio.viewer.bioatlas.attributes.Representation;
import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.visitors.AtomCollector;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.ProcessedSelection;
import org.renberio.viewer.objects.State;

public class VanDerWaalsCheck extends AtomCheck {

    public static final VanDerWaalsCheck sharedInstance = new VanDerWaalsCheck();

    public int check(ContextData context, Atom atom) {
        State.Immutable state = context.getStateManager().getImmutableState(atom);
        Representation.Immutable atomRepresentation =
            (Representation.Immutable) state.getAttribute(AtomRepresentation.class);
        // 0x80 equals the 128 that getMode reports, so an atom gives 1 only when that bit is set,
        // whatever other mode bits are on.
        if ((atomRepresentation.getMode() & 0x80) != 0)
            return 1;
        else
            return 2;
    }

    public int getMode() {
        return 128;
    }

    public int getUndoMode() {
        return 65;
    }

    public int check(ContextData context, Collection objects) {
        int status = super.check(context, objects);
        if ((status & 1) == 0) {
            ProcessedSelection pselection = context.getSelectionManager().
                getProcessedSelection(context.getSelectionManager().getSelection());
            Collection atoms = pselection.getObjectCollection("Atoms");
            // The collection is cached on the processed selection under "Atoms", so only the first
            // check for a selection walks the objects with an AtomCollector.
            if (atoms == null) {
                AtomCollector collector = new AtomCollector();
                collector.visit(objects);
                atoms = collector.getObjects();
                pselection.setObjectCollection("Atoms", atoms);
            }
            // flag large atom sets as too expensive to render this way
            if (atoms.size() > 1000)
                status |= 4;
        }
        return status;
    }

    public static RepresentationModule createRepresentationModule(ContextData context) {
        Vector on = new Vector();
        Vector off = new Vector();
        sharedInstance.getAllOnCommands(context, on);
        sharedInstance.getAllOffCommands(context, off);
        return new RepresentationModule("Spacefill", context,
                                        on, off, sharedInstance);
    }
}
