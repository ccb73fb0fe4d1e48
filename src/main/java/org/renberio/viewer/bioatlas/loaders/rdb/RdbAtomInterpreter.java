package org.renberio.viewer.bioatlas.loaders.rdb;

import java.util.Map;

import javax.vecmath.Point3f;

import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.ElementTemplate;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.objects.ObjectContainer;

/**
 * Turns each row into an atom of the layer. Fields: chain (may be empty), residue,
 * residueNumber, atom, element, x, y, z. Residues and chains are created on their first atom;
 * at the end the atoms are bonded by distance.
 */
public class RdbAtomInterpreter
  implements RdbInterpreter
{

  @Override
  public void interprete( Map fieldMap, ObjectContainer bioAtlasLayer )
  {
    String chainId = (String) fieldMap.get( "chain" );
    Chain chain = ( (Layer) bioAtlasLayer ).getChain( chainId.length( ) > 0 ? chainId.charAt( 0 ) : ' ' );
    int number = Integer.parseInt( (String) fieldMap.get( "residueNumber" ) );
    Residue residue = chain.getResidue( number, ' ' );
    if( residue == null ) {
      residue = new Residue( (String) fieldMap.get( "residue" ), number, ' ' );
      chain.addResidue( residue );
    }
    residue.addObject( new Atom( (String) fieldMap.get( "atom" ),
                                 ElementTemplate.getTemplate( (String) fieldMap.get( "element" ) ),
                                 new Point3f( Float.parseFloat( (String) fieldMap.get( "x" ) ),
                                              Float.parseFloat( (String) fieldMap.get( "y" ) ),
                                              Float.parseFloat( (String) fieldMap.get( "z" ) ) ) ) );
  }

  @Override
  public void finalizeInterpretation( ObjectContainer bioAtlasLayer )
  {
    ( (Layer) bioAtlasLayer ).createSubchains( );
    ( (Layer) bioAtlasLayer ).createBonds( );
  }
}
