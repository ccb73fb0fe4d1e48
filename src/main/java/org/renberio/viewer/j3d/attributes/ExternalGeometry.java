package org.renberio.viewer.j3d.attributes;

import javax.media.j3d.Shape3D;

import org.renberio.viewer.objects.Attribute;

/**
 *  Class for linking external geometry.
 *
 */

public final class ExternalGeometry extends Attribute {
    private Shape3D shape = null;


    ////////////////////////////////////////////////////////
    public void setShape(Shape3D theShape) {
        shape = theShape;
    }

    public Shape3D getShape() {
        return shape;
    }

    ////////////////////////////////////////////////////////
    /**
     * Two attributes are equal if they reference the same shape.
     */
    public boolean isEqual(Attribute attribute) {
        // The unchecked cast makes any other attribute type throw ClassCastException. Shapes are
        // compared by reference, so two distinct but identical shapes are not equal.
        Shape3D other_shape = ((ExternalGeometry) attribute).getShape();
        if (shape == other_shape) {
            return true;
        }
        return false;
    }

    /**
     * Copy just holds the references, not deep copy!
     */
    public Attribute copy() {
        ExternalGeometry copy = (ExternalGeometry) super.copy();
        // Only the reference is copied, so the copy and the original share one Shape3D.
        copy.setShape(shape);
        return copy;
    }

    /**
     * Get an immutable version of the attribute.
     */
    public Attribute.Immutable getImmutable() {
        // A new view is built on each call. It reads through to this attribute, so later setShape
        // calls show through it.
        return new Immutable();
    }

    ///////////////////////////////////////////////////////////
    public class Immutable extends Attribute.Immutable {
        public Shape3D getShape() {
            return ExternalGeometry.this.getShape();
        }
    }
}
