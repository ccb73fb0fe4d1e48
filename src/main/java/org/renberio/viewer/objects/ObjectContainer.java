package org.renberio.viewer.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Not a visible object but an invisible group.
 */
public class ObjectContainer extends AbstractObject {

  /**
   * Set to null by cleanup; after that only getAllObjects copes with it, so the other methods must
   * not be called.
   */
  private Collection objects = new ArrayList();

  /**
   * null if not named.
   */
  private String name = null;

  public ObjectContainer () {
  }

  public void setName (String name) {
    this.name = new String (name);
  }

  public Iterator getIterator () {
    return this.objects.iterator();
  }

  public void getAllObjects (Collection c) {

    if (objects != null) {

      c.addAll (objects);
    }
  }

  /**
   * Return the name for this container.
   * Never return null value.
   */
  public String getName () {
    if (this.name != null) {
      return new String (this.name);
    }
    return new String();
  }

  /**
   * Returns the number of objects in this container.
   */
  public int getSize () {
    return this.objects.size();
  }

  /**
   * Returns the live collection, so changes made through it change the container.
   */
  public Collection getObjects () {
    return this.objects;
  }

  /**
   * Only this method skips duplicates; addAll and merge add everything they are given.
   */
  public void addObject (AbstractObject o) {
    if (this.objects.contains (o) == false) {
      this.objects.add (o);
    }
  }

  public void addAll (Collection c) {
    this.objects.addAll (c);
  }

  public void merge (ObjectContainer c) {
    this.objects.addAll (c.getObjects());
  }

  /**
   * Clears and releases the object collection.
   */
  public void cleanup () {

    super.cleanup();

    cleanup (this.objects);
    this.objects = null;
  }

  /**
   * Calls every object to update themselves.
   */
  public void update () {

    AbstractObject ao;
    Iterator doi = getIterator();
    while (doi.hasNext()) {
      ao = (AbstractObject) doi.next();
      ao.update();
    }
  }

  /**
   * Removes the object from the container and cleans it up.
   */
  public void removeObject (AbstractObject o) {
    // The object is cleaned up even when it was not in this container.
    this.objects.remove (o);
    o.cleanup();
  }

  /**
   * Containers without a name, or with an empty one, print a fixed label.
   */
  public String toString () {
    if (this.getName().length() > 0) {
      return getName();
    }
    return "Object Container";
  }

  public void clear () {
    this.objects.clear();
  }
}
