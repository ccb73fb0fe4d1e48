package org.renberio.viewer.bioatlas.attributes;

/**
 *  Representation of atoms.
 */

public class AtomRepresentation extends Representation {
}
