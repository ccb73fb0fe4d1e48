package org.renberio.viewer.objects;

/**
 *  The strategy interface. Implements strategies for objects.
 */
public interface Strategy
{
  /**
   * Execute the command for a given object.
   *
   * @param command
   *   The object/command pair
   */
  public abstract void execute( Command command );

}
