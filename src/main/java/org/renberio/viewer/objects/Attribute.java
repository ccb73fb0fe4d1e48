package org.renberio.viewer.objects;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Map;

import org.renberio.viewer.util.ExceptionHandler;

/**
 * Base class for all attributes of objects.
 */
public abstract class Attribute {

  /**
   * Single instances: there is only one instance of an attribute
   * (example: appearance transparent).
   */
  private static Map singleInstances = new Hashtable();

  public abstract boolean isEqual (Attribute a);

  public abstract Immutable getImmutable ();

  /**
   * Handle whose getCopy delegates to copy() of the enclosing attribute.
   */
  public class Immutable {

    public Attribute getCopy() {
      return Attribute.this.copy();
    }
  }

  /**
   * Implementors can call this method in a static initialization block.
   */
  public void registerSingleInstance () {
    singleInstances.put (this.getClass(), this);
  }

  /**
   * Not a field copy: returns the registered single instance, or a new default instance of the
   * same class.
   */
  public Attribute copy () {
    // returns the shared single instance if one is registered
    return Attribute.getInstance (this.getClass());
  }

  /**
   * Falls back to the class's no-argument constructor; if that fails, the error is reported and
   * null is returned.
   */
  public static Attribute getInstance (Class attribClass) {

    Attribute a = (Attribute) singleInstances.get (attribClass);

    if (a == null) {
      try {
        a = (Attribute) attribClass.newInstance();
      }
      catch (Exception e) {
        ExceptionHandler.handleException (e, ExceptionHandler.SILENT_IN_RELEASE);
      }
    }
    return a;
  }

  public void stream (OutputStream os) throws IOException {
    String s = "  " + this.getClass().toString() + "\n";
    // Writes the class name, indented by two spaces, using the platform default encoding.
    os.write (s.getBytes());
  }
}
