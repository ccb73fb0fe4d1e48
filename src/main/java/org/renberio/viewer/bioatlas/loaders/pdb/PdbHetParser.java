package org.renberio.viewer.bioatlas.loaders.pdb;

public class PdbHetParser
  extends PdbModResParser
{
  public static final String TAG = new String( "HET   " );

  private String    comment = null;



  @Override
  public void create( String record )
  {
    // clear() also resets the inherited residue fields before they are filled from this record.
    clear( );
    // residue name, columns 8-10
    residueName = extractString( record, 7, 10 );
    // chain identifier, column 13
    chainId = extractChar( record, 12 );
    // residue serial number, columns 14-17
    residueId = extractInt( record, 13, 17 );
    // insertion code, column 18
    residueICode = extractChar( record, 17 );
    // description, columns 31-70
    comment = extractString( record, 30, 70, true );
  }


  /**
   * Resets the description along with the inherited residue state.
   */
  @Override
  public void clear( )
  {
    super.clear( );
    comment = null;
  }

  
}
