package org.renberio.viewer.bioatlas.objects;

import java.util.ArrayList;
import java.util.Collection;

import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;

import org.renberio.viewer.objects.AbstractObject;

/**
 *  An atom of a residue: name, element, coordinate and the atoms bonded to it.
 */

public class Atom extends AbstractObject {
    private String name;
    private ElementTemplate template;
    private Point3f coordinate;

    /**
     * The bonded atoms; each bond is listed at both of its atoms.
     */
    private Collection bonds = new ArrayList();

    ////////////////////////////////////////////////////////
    public Atom(String name, ElementTemplate template, Tuple3f coordinate) {
        this.name = name;
        this.template = template;
        this.coordinate = new Point3f(coordinate);
    }

    public String getName() {
        return name;
    }

    public ElementTemplate getTemplate() {
        return template;
    }

    public Point3f getCoordinate() {
        return coordinate;
    }

    public float getVanDerWaalsRadius() {
        return template.getVanDerWaalsRadius();
    }

    /**
     * A copy of the element's CPK colour.
     */
    public Color3f getColor() {
        return new Color3f(template.getColor());
    }

    public Collection getBonds() {
        return bonds;
    }

    /**
     * Bonds both atoms to each other, once.
     */
    public void addBond(Atom atom) {
        if (!bonds.contains(atom)) {
            bonds.add(atom);
            atom.getBonds().add(this);
        }
    }

    public void cleanup() {
        super.cleanup();
        bonds.clear();
    }

    public String toString() {
        return name;
    }
}
