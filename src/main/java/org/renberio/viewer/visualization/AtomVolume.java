/*
 * Sphere centred on an atom's coordinate, with radius equal to its template's van der Waals radius
 * plus an offset.
 */
package org.renberio.viewer.visualization;

import org.renberio.viewer.bioatlas.objects.Atom;

public class AtomVolume
    extends Sphere
{
    private Atom atom = null;

    public AtomVolume(Atom a, float offset) {
	atom = a;
	setCoordinate(atom.getCoordinate());
	setRadius(atom.getTemplate().getVanDerWaalsRadius() + offset);
    }

    public Atom getAtom() {
	return atom;
    }
}
