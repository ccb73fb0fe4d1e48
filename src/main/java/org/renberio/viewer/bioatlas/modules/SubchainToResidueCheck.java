/*
 * Walks a selection down to its subchains and then its residues, OR-ing each object's status from
 * the subclass checks into one int. Each loop stops once checkSome accepts the status so far.
 * Unlike the atom variant, an empty input simply returns 0.
 */
package org.renberio.viewer.bioatlas.modules;

import java.util.Collection;
import java.util.Iterator;

import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.bioatlas.objects.Subchain;
import org.renberio.viewer.j3d.ContextData;

public abstract class SubchainToResidueCheck extends RepresentationCheck {

    public int check(ContextData context, Collection objects) {
        int status = 0;

        // check subchains first
        Collection extracted = extractDownAssociated(context, objects, Subchain.class);
        for (Iterator it = extracted.iterator(); !checkSome(status) && it.hasNext();)
            status |= check(context, (Subchain) it.next());

        extracted = extractDownAssociated(context, objects, Residue.class);
        for (Iterator it = extracted.iterator(); !checkSome(status) && it.hasNext();)
            status |= check(context, (Residue) it.next());

        return status;
    }

    abstract int check(ContextData context, Subchain sc);
    
    abstract int check(ContextData context, Residue r);

}
