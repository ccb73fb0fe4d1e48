package org.renberio.viewer.bioatlas.objects;

import java.util.HashMap;
import java.util.Map;

/**
 *  Data of a residue type: its one-letter code and whether it is a ligand
 *  (not part of a polymer chain).
 */

public class ResidueTemplate {

    /**
     * Residue name and one-letter code of the amino acids and nucleotides.
     */
    private static final String[][] POLYMER_RESIDUES = {
        {"ALA", "A"}, {"ARG", "R"}, {"ASN", "N"}, {"ASP", "D"}, {"CYS", "C"},
        {"GLN", "Q"}, {"GLU", "E"}, {"GLY", "G"}, {"HIS", "H"}, {"ILE", "I"},
        {"LEU", "L"}, {"LYS", "K"}, {"MET", "M"}, {"PHE", "F"}, {"PRO", "P"},
        {"SER", "S"}, {"THR", "T"}, {"TRP", "W"}, {"TYR", "Y"}, {"VAL", "V"},
        {"ASX", "B"}, {"GLX", "Z"}, {"UNK", "X"},
        {"A", "A"}, {"C", "C"}, {"G", "G"}, {"U", "U"}, {"T", "T"},
        {"DA", "A"}, {"DC", "C"}, {"DG", "G"}, {"DT", "T"}, {"DU", "U"},
    };

    /**
     * Templates of the residue names in the table.
     */
    private static final Map templates = new HashMap();

    static {
        for (int i = 0; i < POLYMER_RESIDUES.length; i++) {
            templates.put(POLYMER_RESIDUES[i][0],
                          new ResidueTemplate(POLYMER_RESIDUES[i][0], POLYMER_RESIDUES[i][1], false));
        }
    }

    private String name;
    private String singleLetterCode;
    private boolean isLigand;

    ////////////////////////////////////////////////////////
    private ResidueTemplate(String name, String singleLetterCode, boolean isLigand) {
        this.name = name;
        this.singleLetterCode = singleLetterCode;
        this.isLigand = isLigand;
    }

    /**
     * The template of a residue name; names not in the table are ligands with code "X".
     */
    public static ResidueTemplate getTemplate(String name) {
        ResidueTemplate template = (ResidueTemplate) templates.get(name);
        return template != null ? template : new ResidueTemplate(name, "X", true);
    }

    public String getName() {
        return name;
    }

    public String getSingleLetterCode() {
        return singleLetterCode;
    }

    public boolean isLigand() {
        return isLigand;
    }
}
