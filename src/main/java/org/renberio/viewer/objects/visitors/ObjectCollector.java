package org.renberio.viewer.objects.visitors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.ObjectFilter;
import org.renberio.viewer.util.Log;

/**
 * Collects the visited objects that pass the filter, and descends into their children unless
 * COLLECT_FLAT is set. A null filter accepts every object.
 */
public class ObjectCollector extends AbstractVisitor {
  private final static Log log                  = new Log(ObjectCollector.class);
  final public static int  COLLECT_ALL          = 0x01;
  /**
   * Only the current object is added to the list of collected objects; no
   * recursive collecting is performed
   */
  final public static int  COLLECT_FLAT         = 0x02;
  /**
   * If the object list is not empty, then add no more objects. You
   * can add objects to the list via the setObjects() method
   */
    final public static int  COLLECT_ONE          = 0x04;
  /**
   * A set, so an object reached twice is kept once. setObjects may swap in any collection type.
   */
  private Collection       objects              = new HashSet();
  private ObjectFilter     objectFilter;
  /**
   * collect all objects recursively
   */
  private int              mode                 = COLLECT_ALL;
  public ObjectCollector( ObjectFilter _objectFilter ) {
    setObjectFilter( _objectFilter );
  }
  /**
   * Sets the objectFilter attribute of the ObjectCollector object
   *
   * @param _objectFilter The new objectFilter value
   */
  final public void setObjectFilter( ObjectFilter _objectFilter ) {
    this.objectFilter = _objectFilter;
  }
  final public void setMode( int _mode ) {
    this.mode = _mode;
    if ( ( _mode & COLLECT_ONE ) != 0 && ! objects.isEmpty() ) {
      log.warn( "setting COLLECT_ONE policy one already filled object list." );
    }
  }
  /**
   * Sets the objects attribute of the ObjectCollector object
   *
   * @param _objects The new objects value
   */
  final public void setObjects( Collection _objects ) {
    if ( ( mode & COLLECT_ONE ) != 0 && ! _objects.isEmpty() ) {
      log.warn( "setting the objects with COLLECT_ONE policy." );
    }
    objects = _objects;
  }
  /**
   * Gets the objects attribute of the ObjectCollector object
   *
   * @return The objects value
   */
  final public Collection getObjects() {
    return objects;
  }
  final public void visit( AbstractObject ao ) {
    boolean isVisiting = true;
    // Under COLLECT_ONE a non-empty list stops both adding and descending, so the first accepted
    // object is the only one collected.
    if ( ( this.mode & COLLECT_ONE ) != 0 && ! this.objects.isEmpty() ) {
      isVisiting = false;
    }
    if ( isVisiting && ao != null ) {
      if ( this.objectFilter == null || this.objectFilter.filter( ao ) ) {
        this.objects.add( ao );
      }
      // preFilter only decides descent. Children of an object that filter rejected can still be
      // collected.
      if ( ( this.mode & COLLECT_FLAT ) == 0
        && ( objectFilter == null || objectFilter.preFilter( ao ) ) ) {
        // This local list shadows the field. Children go through visit(Collection), not straight
        // into the result.
        ArrayList objects = new ArrayList();
        ao.getAllObjects( objects );
        visit( objects );
      }
    }
  }
  final public void clearObjects() {
    // Clears whatever collection was passed to setObjects, not a copy.
    objects.clear();
  }
  final public boolean hasObjects() {
    return ! this.objects.isEmpty();
  }
}
