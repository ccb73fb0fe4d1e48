/*
 * Attaches a text label to an object as an attribute, with equality by label text, copies that
 * keep the label, and a read-only view that reads the label live.
 */
package org.renberio.viewer.bioatlas.attributes;

import org.renberio.viewer.objects.Attribute;

/**
 *  Label text attached to an object.
 */

public class Labeled extends Attribute {
    private String label = "";

    ////////////////////////////////////////////////////////
    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Any `Labeled` with the same text counts as equal, even of another subclass, unlike
     * `Representation`, which also requires the same class.
     */
    public boolean isEqual(Attribute attribute) {
        return attribute instanceof Labeled && label.equals(((Labeled) attribute).getLabel());
    }

    /**
     * The copy keeps the label.
     */
    public Attribute copy() {
        // `super.copy` makes the new instance; the label is then set on it explicitly.
        Labeled copy = (Labeled) super.copy();
        copy.setLabel(label);
        return copy;
    }

    public Attribute.Immutable getImmutable() {
        return new Immutable();
    }

    ///////////////////////////////////////////////////////////
    public class Immutable extends Attribute.Immutable {
        public String getLabel() {
            // Reads through the outer object on each call, so the view shows later `setLabel`
            // changes.
            return Labeled.this.getLabel();
        }
    }
}
