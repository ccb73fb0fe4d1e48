package org.renberio.viewer.bioatlas.objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.renberio.viewer.objects.ObjectContainer;

/**
 *  One loaded structure. Its objects are its chains.
 */

public class Layer extends ObjectContainer {

    /**
     * Two atoms are bonded if closer than their covalent radii plus this tolerance.
     */
    public static final float BOND_TOLERANCE = 0.4f;

    /**
     * No bond is longer: twice the largest covalent radius plus the tolerance.
     */
    private static final float LONGEST_BOND = 4.5f;

    /**
     * Ids of the structure by database name ("PDB").
     */
    private Map ids = new HashMap();
    private String classification = null;

    ////////////////////////////////////////////////////////
    public void addId(String db, String id) {
        ids.put(db, id);
    }

    public String getId(String db) {
        return (String) ids.get(db);
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getClassification() {
        return classification;
    }

    /**
     * The chain of that id; a new chain is added at the end if there is none.
     */
    public Chain getChain(char chainId) {
        for (Iterator it = getIterator(); it.hasNext();) {
            Chain chain = (Chain) it.next();
            if (chain.getChainId() == chainId) {
                return chain;
            }
        }
        Chain chain = new Chain(chainId);
        addObject(chain);
        return chain;
    }

    /**
     * Groups the residues of every chain into subchains.
     */
    public void createSubchains() {
        for (Iterator it = getIterator(); it.hasNext();) {
            ((Chain) it.next()).createSubchains();
        }
    }

    /**
     * Bonds the atoms by their distances, for structures whose file lists no bonds.
     */
    public void createBonds() {
        List atoms = new ArrayList();
        for (Iterator it = getIterator(); it.hasNext();) {
            for (Iterator r = ((Chain) it.next()).getResidues().iterator(); r.hasNext();) {
                atoms.addAll(((Residue) r.next()).getObjects());
            }
        }
        // sorted by x, so only atoms within the longest bond along x are compared
        Collections.sort(atoms, new Comparator() {
            public int compare(Object a, Object b) {
                return Float.compare(((Atom) a).getCoordinate().x, ((Atom) b).getCoordinate().x);
            }
        });
        for (int i = 0; i < atoms.size(); i++) {
            Atom a = (Atom) atoms.get(i);
            for (int j = i + 1; j < atoms.size(); j++) {
                Atom b = (Atom) atoms.get(j);
                if (b.getCoordinate().x - a.getCoordinate().x > LONGEST_BOND) {
                    break;
                }
                float distance = a.getCoordinate().distance(b.getCoordinate());
                if (distance < a.getTemplate().getCovalentRadius() +
                    b.getTemplate().getCovalentRadius() + BOND_TOLERANCE) {
                    a.addBond(b);
                }
            }
        }
    }
}
