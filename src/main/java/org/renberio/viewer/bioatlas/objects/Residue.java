package org.renberio.viewer.bioatlas.objects;

import org.renberio.viewer.objects.ObjectContainer;

/**
 *  A residue of a chain (amino acid, nucleotide or ligand) holding its atoms.
 */

public class Residue extends ObjectContainer {
    private ResidueTemplate template;
    private int number;
    private char insertionCode;
    private boolean isLigand;

    /**
     * The next residue of the chain, null at its end.
     */
    private Residue proceeding = null;

    ////////////////////////////////////////////////////////
    public Residue(String name, int number, char insertionCode) {
        setName(name);
        this.number = number;
        this.insertionCode = insertionCode;
        setTemplate(ResidueTemplate.getTemplate(name));
    }

    public ResidueTemplate getTemplate() {
        return template;
    }

    /**
     * Also takes over the template's ligand flag.
     */
    public void setTemplate(ResidueTemplate template) {
        this.template = template;
        this.isLigand = template.isLigand();
    }

    public boolean isLigand() {
        return isLigand;
    }

    public void setLigand(boolean isLigand) {
        this.isLigand = isLigand;
    }

    public int getNumber() {
        return number;
    }

    public char getInsertionCode() {
        return insertionCode;
    }

    public Residue getProceeding() {
        return proceeding;
    }

    void setProceeding(Residue proceeding) {
        this.proceeding = proceeding;
    }

    public String toString() {
        return getName() + number + (insertionCode != ' ' ? String.valueOf(insertionCode) : "");
    }
}
