/*
 * Updates the visited object, then recursively updates every child returned by getAllObjects, so
 * each parent is updated before its children, depth first.
 */
package org.renberio.viewer.objects.visitors;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.renberio.viewer.objects.AbstractObject;

public final class ObjectUpdater {
  public void visit(AbstractObject ro) {
    ro.update();
    Collection vector = new Vector();
    ro.getAllObjects(vector);
    Iterator i = vector.iterator();
    while(i.hasNext()) {
      AbstractObject current = (AbstractObject)i.next();
      visit(current);
    }
  }
}
