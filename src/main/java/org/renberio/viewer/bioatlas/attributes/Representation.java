package org.renberio.viewer.bioatlas.attributes;

import org.renberio.viewer.objects.Attribute;

/**
 *  Representation of an object: a bit mask of display styles
 *  (1 wireframe, 2 ribbon, 4 coil, 128 spacefill).
 */

public abstract class Representation extends Attribute {
    private int mode = 0;

    ////////////////////////////////////////////////////////
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Two representations are equal if they are of the same class and mode.
     */
    public boolean isEqual(Attribute attribute) {
        return attribute.getClass() == getClass() &&
            ((Representation) attribute).getMode() == mode;
    }

    /**
     * The copy carries the mode.
     */
    public Attribute copy() {
        Representation copy = (Representation) super.copy();
        copy.setMode(mode);
        return copy;
    }

    public Attribute.Immutable getImmutable() {
        return new Immutable();
    }

    ///////////////////////////////////////////////////////////
    public class Immutable extends Attribute.Immutable {
        public int getMode() {
            return Representation.this.getMode();
        }
    }
}
