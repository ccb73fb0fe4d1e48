package org.renberio.viewer.objects;

/**
 * Interface for computations that run for some time, report
 * their progress and can be canceled - if possible.
 */
public interface Computation {

  int getProgress ();

  boolean hasFinished ();

  void cancel ();

  /**
   * Callers should check this before cancel, since not every computation can stop.
   */
  boolean canCancel ();

  String getDescription ();
}
