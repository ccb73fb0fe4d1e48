/*
 * Handles the six-character "END   " tag: create only clears state, visit changes nothing, and
 * isTerminal always answers true.
 */
package org.renberio.viewer.bioatlas.loaders.pdb;

import org.renberio.viewer.objects.ObjectContainer;

final public class PdbEndParser
  extends AbstractPdbParser
{
  public static final String TAG = new String( "END   " );
  

  @Override
  public void create( String record )
  {
    clear( );
  }



  @Override
  public boolean isTerminal( )
  {
    return true;
  }

  @Override
  public void visit( ObjectContainer objectContainer )
  {

  }

}
