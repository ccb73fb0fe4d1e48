package org.renberio.viewer.bioatlas.attributes;

/**
 *  Representation of subchains.
 */

public class SubchainRepresentation extends Representation {
}
