/*
 * Computes one status bit mask for a selection by walking it down from subchains to residues to
 * atoms and OR-ing each object's check result into a single int. Subchains and residues give 0
 * only when their state carries the Expanded attribute and 2 otherwise, while subclasses decide
 * atoms. Each loop stops as soon as checkSome accepts the status so far, and each later level
 * starts from that status, so it may not run at all.
 */
package org.renberio.viewer.bioatlas.modules;

import java.util.Collection;
import java.util.Iterator;

import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.bioatlas.objects.Subchain;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.attributes.Expanded;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.State;

public abstract class SubchainToAtomCheck extends RepresentationCheck {

    public int check(ContextData context, Collection objects) {
        // An empty input returns 8 at once, without looking at any objects.
        if (objects.isEmpty()) return 8;
        int status = 0;

        // check subchains first
        Collection extracted = extractDownAssociated(context, objects, Subchain.class);
        for (Iterator it = extracted.iterator(); !checkSome(status) && it.hasNext();)
            status |= check(context, (Subchain) it.next());

        extracted = extractDownAssociated(context, objects, Residue.class);
        for (Iterator it = extracted.iterator(); !checkSome(status) && it.hasNext();)
            status |= check(context, (Residue) it.next());

        extracted = extractDownAssociated(context, objects, Atom.class);
        if (!extracted.isEmpty())
            for (Iterator it = extracted.iterator(); !checkSome(status) && it.hasNext();)
                status |= check(context, (Atom) it.next());
        else
            status |= 2;

        return status;
    }

    public int check(ContextData context, Residue r) {
        return checkAbstract(context, r);
    }
    
    public int check(ContextData context, Subchain sc) {
        return checkAbstract(context, sc);
    }
    
    private final int checkAbstract(ContextData context, AbstractObject object) {
        State.Immutable state = context.getStateManager().getImmutableState(object);
        if (state.hasAttribute(Expanded.class))
            return 0;
        else
            return 2;
    }
    
    public abstract int check(ContextData context, Atom a);
}
