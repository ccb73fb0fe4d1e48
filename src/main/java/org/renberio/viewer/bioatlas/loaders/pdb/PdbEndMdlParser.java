/*
 * Handles the ENDMDL record: create only clears parser state, visit leaves the container
 * untouched, and isTerminal always reports true.
 */
package org.renberio.viewer.bioatlas.loaders.pdb;

import org.renberio.viewer.objects.ObjectContainer;

final public class PdbEndMdlParser
  extends AbstractPdbParser
{
  public static final String TAG = new String( "ENDMDL" );
  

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
