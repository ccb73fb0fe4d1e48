package org.renberio.viewer.bioatlas.visitors;

import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.objects.filters.ObjectClassFilter;
import org.renberio.viewer.objects.visitors.ObjectCollector;

/**
 * Collects the atoms at and below the visited objects.
 */
public class AtomCollector extends ObjectCollector {

    public AtomCollector() {
        super(new ObjectClassFilter(Atom.class));
    }
}
