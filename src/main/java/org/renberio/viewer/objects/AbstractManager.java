/*
 * Base for managers that hold one ContextData fixed at construction and a verbose flag that starts
 * false; the final accessors keep subclasses from altering either.
 */
package org.renberio.viewer.objects;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Contextual;

public abstract class AbstractManager  implements Contextual {
  private boolean isVerbose = false;

  private final ContextData contextData;

  public AbstractManager (ContextData contextData) {
    this.contextData = contextData;
  }

  public final void setVerbose (boolean isEnabled) {
    this.isVerbose = isEnabled;
  }

  public final boolean isVerbose () {
    return isVerbose;
  }

  public final ContextData getContextData () {
    return this.contextData;
  }
}
