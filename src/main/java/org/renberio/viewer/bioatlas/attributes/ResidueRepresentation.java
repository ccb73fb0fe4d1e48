package org.renberio.viewer.bioatlas.attributes;

/**
 *  Representation of residues.
 */

public class ResidueRepresentation extends Representation {
}
