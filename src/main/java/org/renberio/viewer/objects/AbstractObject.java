package org.renberio.viewer.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.renberio.viewer.util.Log;

/**
 * Things that can be loaded into the scene graph.
 *  
 */
public abstract class AbstractObject {

  private static final Log log = new Log (AbstractObject.class);

  public AbstractObject () {
  }

  /**
   * Updates itself and calls all subobjects
   * to update their states.
   */
  public void update () {}

  /**
   * When an object is deleted by the user this method is called.
   */
  public void cleanup () {
    // empty
  }

  /**
   * Subclasses add their direct child objects to c; dump and clearDeep walk the tree through this.
   */
  public void getAllObjects (Collection c) {
    // empty
  }

  /**
   * Logs this object indented by one space per level, then its children one level deeper.
   */
  public void dump (int level) {
    int i;
    String space = "";
    for (i=0; i<level; ++i) {
      space = space + " ";
    }
    log.info (space + this);
    Collection c = new ArrayList();
    getAllObjects (c);
    Iterator it = c.iterator();
    AbstractObject ao;
    while (it.hasNext()) {
      ao = (AbstractObject) it.next();
      ao.dump (level+1);
    }
  }

  /**
   * A null map or collection is ignored.
   */
  public static final void cleanup (Map map) {
    if (map != null) {
      map.clear();
    }
  }
  public static final void cleanup (Collection c) {
    if (c != null) {
      c.clear();
    }
  }

  /**
   * Children are collected and cleared before root.cleanup(), because cleanup may drop the
   * collection that getAllObjects reads.
   */
  public static void clearDeep (AbstractObject root) {

    List objects = new ArrayList();

    root.getAllObjects (objects);

    Iterator it = objects.iterator();
    while (it.hasNext()) {
      AbstractObject.clearDeep ((AbstractObject) it.next());
    }
    objects.clear();
    objects = null;

    // clear itself
    root.cleanup();
  }
}
