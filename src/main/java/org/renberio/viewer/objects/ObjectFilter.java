package org.renberio.viewer.objects;

/**
 * Class for selecting objects based on their characteristic.
 */
public interface ObjectFilter {

  boolean filter (AbstractObject a);

  /**
   * A second test, separate from filter; the caller decides when each one applies.
   */
  boolean preFilter (AbstractObject a);
}
