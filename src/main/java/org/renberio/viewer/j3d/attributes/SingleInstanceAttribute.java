package org.renberio.viewer.j3d.attributes;

import org.renberio.viewer.objects.Attribute;

/**
 *  Abstract class for single instance attributes.
 *
 */

public abstract class SingleInstanceAttribute extends Attribute {
    private Immutable immutable = null;

    /////////////////////////////////////////
    public SingleInstanceAttribute() {
        super();
        // Built once, so getImmutable always returns the same view for this instance.
        immutable = new Immutable();
        registerSingleInstance();
    }


    /**
     * Two single instance attributes are equal only if they are the same object.
     */
    public boolean isEqual(Attribute attribute) {
        if (this == attribute) {
            return true;
        }
        return false;
    }

    /**
     * Copy just holds the references, not deep copy.
     */
    public Attribute copy() {
        // Returning this instead of a new object keeps a single instance, which the identity test
        // in isEqual depends on.
        return this;
    }

    /**
     * Get an immutable version of the attribute.
     */
    public Attribute.Immutable getImmutable() {
        return immutable;
    }

    ///////////////////////////////////////////////////////////
    public class Immutable extends Attribute.Immutable {
    }
}
