/*
 * Base class that gives modules an optional visibility Check and a default report entry keyed by a
 * normalised form of the module name.
 */
package org.renberio.viewer.swing;

import org.renberio.viewer.util.Replacer;

public abstract class StrategyModule implements Module {

    private Check visibleCheck = null;

    public void setVisibleCheck(Check check) {
        visibleCheck = check;
    }

    /**
     * Visible whenever no check is set.
     */
    public boolean checkVisible() {
        if (visibleCheck != null) {
            return visibleCheck.getResult();
        } else {
            return true;
        }
    }

    /**
     * Upper-cases first, so a lower-case å also ends up as A, then drops spaces, parentheses and
     * dots and spells & as AND. Example: "Save & Exit (All)" becomes "SAVEANDEXITALL".
     */
    public static String convert(String attribute) {
        attribute = attribute.toUpperCase();
        attribute = Replacer.replace(attribute, "\u00c5", "A");
        attribute = Replacer.replace(attribute, " ", "");
        attribute = Replacer.replace(attribute, "&", "AND");
        attribute = Replacer.replace(attribute, "(", "");
        attribute = Replacer.replace(attribute, ")", "");
        attribute = Replacer.replace(attribute, ".", "");
        return attribute;
    }

    public String createReport() {
        return checkVisible() ? "V" : "I";
    }
    
    public void createReport(java.util.Map table) {
        update();
        table.put(convert(getName()), createReport());
    }

}
