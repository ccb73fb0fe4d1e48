/*
 * Keeps a map from scene objects to the Transform registered for each, so transforms can be looked
 * up, removed, cleared, or switched on and off together. Registering an object again replaces its
 * earlier transform.
 */
package org.renberio.viewer.j3d;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.renberio.viewer.objects.AbstractManager;
import org.renberio.viewer.objects.AbstractObject;

/**
 *  Class for control of object transforms.
 *
 */

public class TransformManager extends AbstractManager {
    /**
     * Hashtable rejects null keys and values, so register, getTransform and remove throw
     * NullPointerException when given null.
     */
    private Map transformMap = new Hashtable();


    /////////////////////////////////////////////
    public TransformManager(ContextData theData) {
        super(theData);
    }

    /**
     *  Enables or disables transform changes.
     */
    public void setTransformEnabled(boolean isEnable) {
        Transform transform;
        Iterator iterator = transformMap.values().iterator();
        while (iterator.hasNext()) {
            transform = (Transform) iterator.next();
            // Every registered transform gets the same flag; with nothing registered the call does
            // nothing.
            transform.setEnabled(isEnable);
        }
    }

    public Transform getTransform(AbstractObject anObject) {
        return (Transform) (transformMap.get(anObject));
    }

    public void register(AbstractObject anObject, Transform aTransform) {
        transformMap.put(anObject, aTransform);
    }

    public void clear() {
        transformMap.clear();
    }

    public void remove(AbstractObject anObject) {
        transformMap.remove(anObject);
    }

}
