package org.renberio.viewer.bioatlas.loaders.pdb;

import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.bioatlas.objects.ResidueTemplate;
import org.renberio.viewer.objects.ObjectContainer;

/**
 * A MODRES record makes a modified residue take the template of the standard residue it stands
 * for, so it stays in the polymer. Retained: applied to the chains once their atoms are read.
 */
public class PdbModResParser
  extends AbstractPdbParser
{
  public static final String TAG = new String( "MODRES" );

  protected String residueName = null;
  protected char   chainId = ' ';
  protected int    residueId = 0;
  protected char   residueICode = ' ';

  /**
   * Name of the standard residue; null for records without one (HET).
   */
  private String   standardName = null;



  @Override
  public boolean isRetained( )
  {
    return true;
  }

  @Override
  public void create( String record )
  {
    clear( );
    // residue name, columns 13-15
    residueName = extractString( record, 12, 15, true );
    // chain identifier, column 17
    chainId = extractChar( record, 16 );
    // residue serial number, columns 19-22
    residueId = extractInt( record, 18, 22 );
    // insertion code, column 23
    residueICode = extractChar( record, 22 );
    // standard residue name, columns 25-27
    standardName = extractString( record, 24, 27, true );
  }


  @Override
  public void visit( ObjectContainer objectContainer )
  {
  }

  /**
   * Without a standard residue (HET) the residue becomes a ligand, unless a MODRES record made it
   * a modified polymer residue.
   */
  @Override
  public void visit( Chain chain )
  {
    Residue residue = chain.getChainId( ) == chainId ? chain.getResidue( residueId, residueICode ) : null;
    if( residue == null ) return;
    if( standardName != null ) residue.setTemplate( ResidueTemplate.getTemplate( standardName ) );
    else if( residue.getTemplate( ).getName( ).equals( residue.getName( ) ) ) residue.setLigand( true );
  }

  @Override
  public void clear( )
  {
    super.clear( );
    residueName = null;
    chainId = ' ';
    residueId = 0;
    residueICode = ' ';
    standardName = null;
  }

}
