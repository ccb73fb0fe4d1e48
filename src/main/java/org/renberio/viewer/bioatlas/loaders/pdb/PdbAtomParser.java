package org.renberio.viewer.bioatlas.loaders.pdb;

import javax.vecmath.Point3f;

import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.ElementTemplate;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.objects.ObjectContainer;

/**
 * Adds the atom of an ATOM record to its residue and chain, which are created on their first
 * atom.
 */
public class PdbAtomParser
  extends AbstractPdbParser
{
  public static final String TAG = new String( "ATOM  " );

  private String  atomName = null;
  private char    alternateLocation = ' ';
  private String  residueName = null;
  private char    chainId = ' ';
  private int     residueId = 0;
  private char    residueICode = ' ';
  private Point3f coordinate = null;
  private String  element = null;



  @Override
  public void create( String record )
  {
    clear( );
    // atom name, columns 13-16
    atomName = extractString( record, 12, 16, true );
    // alternate location, column 17
    alternateLocation = extractChar( record, 16 );
    // residue name, columns 18-20
    residueName = extractString( record, 17, 20, true );
    // chain identifier, column 22
    chainId = extractChar( record, 21 );
    // residue serial number, columns 23-26
    residueId = extractInt( record, 22, 26 );
    // insertion code, column 27
    residueICode = extractChar( record, 26 );
    // coordinates, columns 31-54
    coordinate = new Point3f( extractFloat( record, 30, 38 ), extractFloat( record, 38, 46 ),
                              extractFloat( record, 46, 54 ) );
    // element symbol, columns 77-78, else right-justified in columns 13-14 of the atom name
    element = extractString( record, 76, 78, true );
    if( element.length( ) == 0 ) element = extractString( record, 12, 14 ).replaceAll( "[0-9 ]", "" );
  }


  /**
   * Atoms of alternate locations other than the first are left out.
   */
  @Override
  public void visit( ObjectContainer objectContainer )
  {
    if( alternateLocation != ' ' && alternateLocation != 'A' ) return;
    Chain chain = ( (Layer) objectContainer ).getChain( chainId );
    Residue residue = chain.getResidue( residueId, residueICode );
    if( residue == null ) {
      residue = new Residue( residueName, residueId, residueICode );
      chain.addResidue( residue );
    }
    residue.addObject( new Atom( atomName, ElementTemplate.getTemplate( element ), coordinate ) );
  }

}
