package org.renberio.viewer.objects.visitors;

import java.util.Collection;
import java.util.Iterator;

import org.renberio.viewer.objects.AbstractObject;

/**
 * Base class of visitors: a collection is visited element by element.
 */
public abstract class AbstractVisitor implements Visitor {

  public abstract void visit(AbstractObject ao);

  /**
   * Visits each element of the collection, which must hold AbstractObject instances only.
   */
  public void visit(Collection list) {
    Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      visit((AbstractObject) iterator.next());
    }
  }
}
