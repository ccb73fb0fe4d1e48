package org.renberio.viewer.bioatlas.objects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.renberio.viewer.objects.ObjectContainer;

/**
 *  A chain of a structure. It holds its residues in order, grouped into subchains, which are
 *  its objects.
 */

public class Chain extends ObjectContainer {
    private char chainId;
    private List residues = new ArrayList();

    ////////////////////////////////////////////////////////
    public Chain(char chainId) {
        this.chainId = chainId;
        setName(String.valueOf(chainId));
    }

    public char getChainId() {
        return chainId;
    }

    public List getResidues() {
        return residues;
    }

    /**
     * Appends the residue; it becomes the proceeding residue of the last one.
     */
    public void addResidue(Residue residue) {
        if (!residues.isEmpty()) {
            ((Residue) residues.get(residues.size() - 1)).setProceeding(residue);
        }
        residues.add(residue);
    }

    /**
     * The residue of that number and insertion code, null if absent.
     */
    public Residue getResidue(int number, char insertionCode) {
        for (int i = residues.size() - 1; i >= 0; i--) {
            Residue residue = (Residue) residues.get(i);
            if (residue.getNumber() == number && residue.getInsertionCode() == insertionCode) {
                return residue;
            }
        }
        return null;
    }

    /**
     * Groups the residues into subchains, a new one wherever the ligand flag changes. Each is
     * named by its place in the chain ("0", "1", ...), which identifies it in operations.
     */
    public void createSubchains() {
        clear();
        Subchain subchain = null;
        boolean isLigand = false;
        for (Iterator it = residues.iterator(); it.hasNext();) {
            Residue residue = (Residue) it.next();
            if (subchain == null || residue.isLigand() != isLigand) {
                subchain = new Subchain();
                subchain.setName(String.valueOf(getSize()));
                addObject(subchain);
                isLigand = residue.isLigand();
            }
            subchain.addObject(residue);
        }
    }

    public void cleanup() {
        super.cleanup();
        residues.clear();
    }
}
