/*
 * Maps each key object to a set of associated objects, grouping keys first by runtime class in
 * classMap and then by key in a per-class Hashtable. Every lookup goes through getObjectMap, which
 * caches the last class and its map, so clear and removeEmptyAssociationSets reset that cache
 * before changing classMap. register creates sets on demand, getAssociations walks them
 * transitively, and remove detaches a key and prunes it from the sets of the given objects.
 */
package org.renberio.viewer.objects;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.renberio.viewer.util.Log;

/*
 * Registry of associations between objects.
 */
public final class AssociationManager {

  private static final Log log = new Log (AssociationManager.class);
  
  private static boolean isVerbose = false;

  /**
   * [Class of key -> Hashtable (key -> Collection of associated objects)]
   */
  private Map classMap = new Hashtable();

  /**
   * cachedMap stays null when the cached class has no map; since only getObjectMap adds to
   * classMap, the null need not be re-queried.
   */
  private Class cachedClass = null;
  private Map cachedMap = null;
  
  /**
   * Put all objects in the <code>Collection</code>.
   */
  public void getObjects (Collection objects) {
    Map map;
    Iterator it = this.classMap.values().iterator();
    while (it.hasNext()) {
      map = (Map) it.next();
      // Only keys are collected, so an object that appears only as an associated value is not
      // included.
      objects.addAll (map.keySet());
    }
  }

  /**
   * Adds all associated objects of the keys to the result, each only once.
   */
  public void getAssociations (Collection keys, Collection result) {

    Iterator it = keys.iterator();
    while (it.hasNext()) {
      getAssociations (it.next(), result);
    }
  }

  /**
   * Follows associations transitively: an object is added before its own associations, and
   * objects already in result are skipped.
   */
  public void getAssociations (Object objectKey, Collection result) {

    Collection associations = this.getAssociatedSet (objectKey,false);

    if (associations == null) {
      return;
    }

    Object o;
    Iterator ait = associations.iterator();
    while (ait.hasNext()) {
      o = ait.next();
      // The contains check stops cycles: with A->B and B->A, starting at A adds B, then A, then
      // finds B present and stops, so A ends up in its own result.
      if (result.contains (o) == false) {
        result.add (o);
        getAssociations (o,result);
      }
    }
  }

  /**
   * Return map that associates the objects of the class of this key.
   * The class is resolved through the key hash.
   */
  public Map getObjectMap (Object objectKey,boolean createIfNotExists) {

    Class c = objectKey.getClass();

    // Class objects are compared by identity; the cache is refreshed only when the key's class
    // changes.
    if (this.cachedClass != c) {
      this.cachedMap = (Map) this.classMap.get (c);
      this.cachedClass = c;
    }

    if (this.cachedMap == null) {
      if (createIfNotExists) {

        this.cachedMap = new Hashtable();

        this.classMap.put (c,this.cachedMap);
      }
    }
    return this.cachedMap;
  }

  public Collection getAssociatedSet (Object objectKey,boolean createIfNotExists) {

    Map map = this.getObjectMap (objectKey,createIfNotExists);

    if (map != null) {
      Collection associations = (Collection) map.get (objectKey);
      // Without creation a missing key yields null; with creation the result is never null.
      if (createIfNotExists) {
        if (associations == null) {
          associations = new HashSet();
          map.put (objectKey,associations);
        }
      }
      return associations;
    }
    return null;
  }
  
  public void dump () {
    Map map1;
    Iterator mit = this.classMap.values().iterator();
    while (mit.hasNext()) {
      map1 = (Map) mit.next();
      log.info ("  " + map1);
    }
  }

  /**
   * Associate value with key.
   */
  public void register (Object key, Object value) {

    Collection associations = this.getAssociatedSet(key, true);
    associations.add(value);
  }

  public void remove (Object key, Collection removedObjects) {

    Map map = this.getObjectMap (key, false);
    Collection c;

    if (map != null) {

      map.remove (key);

      Object removedObj;
      Iterator it = removedObjects.iterator();
      while (it.hasNext()) {
        removedObj = it.next();
        c = this.getAssociatedSet (removedObj,false);
        if (c != null) {
          c.remove (key);
          if (c.isEmpty()) {
            // The map is non-null here because c was found through it.
            this.getObjectMap (removedObj,false).remove (removedObj);
          }
        }
      }
      if (map.isEmpty()) {
        map.clear();
      }
    }      
  }

  /**
   * Delete all elements
   */  
  public void clear () {

    Map map;

    this.cachedClass = null;
    this.cachedMap = null;

    // Inner sets are cleared before being dropped, so sets already returned by getAssociatedSet
    // also become empty.
    Iterator itm = this.classMap.values().iterator();
    while (itm.hasNext()) {
      map = (Map) itm.next();
      Iterator it = map.values().iterator();
      while (it.hasNext()) {
        ((Collection) it.next()).clear();
      }
      map.clear();
    }
    this.classMap.clear();
  }

  /**
   * Remove all empty elements
   */  
  void removeEmptyAssociationSets () {

    // The cache is reset because itm.remove may drop the cached map, and a stale cachedMap would
    // keep serving a map no longer in classMap.
    this.cachedClass = null;
    this.cachedMap = null;

    Map oMap;
    Collection c;

    Iterator itm = classMap.values().iterator();
    while (itm.hasNext()) {
      oMap = (Map) itm.next();
      Iterator it = oMap.values().iterator();
      while (it.hasNext()) {
        c = (Collection) it.next();
        if (c.isEmpty()) {
          it.remove();
        }
      }
      if (oMap.isEmpty()) {
        itm.remove();
      }
    }
  }
}
