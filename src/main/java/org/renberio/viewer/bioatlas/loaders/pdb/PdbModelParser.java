/*
 * Reads the MODEL record's serial number into modelSerial; visit leaves the container unchanged
 * and clear resets the serial.
 */
package org.renberio.viewer.bioatlas.loaders.pdb;

import org.renberio.viewer.objects.ObjectContainer;

public class PdbModelParser
  extends AbstractPdbParser
{
  public static final String TAG = new String( "MODEL " );

  /**
   * -1 means no MODEL record has been read since the last clear.
   */
  private int modelSerial = -1;



  @Override
  public void create( String record )
  {
    clear( );
    // model serial number, columns 11-14
    modelSerial = extractInt( record, 10, 14 );
  }


  @Override
  public void visit( ObjectContainer objectContainer )
  {
  }

  
  @Override
  public void clear( )
  {
    super.clear( );
    modelSerial = -1;
  }
  

}
