package org.renberio.viewer.annotation.objects;

import org.renberio.viewer.objects.AbstractObject;

/**
 * An object that refers to another object of the data model.
 */
public interface Referenceable
{
    public AbstractObject getReference();

    public void setReference(AbstractObject reference);
}
