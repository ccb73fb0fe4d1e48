package org.renberio.viewer.bioatlas.objects;

import org.renberio.viewer.objects.ObjectContainer;

/**
 *  A contiguous run of the residues of a chain that are either all polymer residues or all
 *  ligands.
 */

public class Subchain extends ObjectContainer {
}
