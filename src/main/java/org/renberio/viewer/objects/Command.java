/*
 * Contract for an executable action tied to a target object, its parent and a description.
 */
package org.renberio.viewer.objects;

public interface Command {

  void execute ();

  AbstractObject getObject ();

  void setObject (AbstractObject object);

  AbstractObject getParent ();
  void setParent (AbstractObject parent);

  String getDescription ();
}
