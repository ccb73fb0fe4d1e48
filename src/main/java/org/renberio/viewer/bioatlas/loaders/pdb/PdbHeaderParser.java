/*
 * Reads a HEADER record's PDB id and classification and hands them out during visits: the
 * container takes the id as its name, a Layer gets the id under "PDB" plus the classification, and
 * a Chain visit only sets success. isRetained returns true. create clears first, so no value from
 * an earlier record survives into the next one.
 */
package org.renberio.viewer.bioatlas.loaders.pdb;

import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.objects.ObjectContainer;

public class PdbHeaderParser
  extends AbstractPdbParser
{
  public static final String TAG = new String( "HEADER" );

  public String layerClassification = null;
  public String layerId = null;



  @Override
  public boolean isRetained( )
  {
    return true;
  }
  


  @Override
  public void create( String record )
  {
    clear( );
    // Position 62-66; PDB id
    layerId = extractString( record, 62, 66 );
    // Position 10-50; classification
    layerClassification = extractString( record, 10, 50 );
    // Both values are trimmed and lower-cased, so an id read as "1ABC " is stored as "1abc".
    if( layerId != null ) layerId = layerId.trim().toLowerCase();
    if( layerClassification != null ) layerClassification = layerClassification.trim().toLowerCase();
  }


  @Override
  public void visit( ObjectContainer objectContainer )
  {
    objectContainer.setName( layerId );
  }

  public void visit( Layer layer )
  {
    layer.addId( "PDB", layerId );
    layer.setClassification( layerClassification );
  }

  public void visit( Chain chain )
  {
    setSuccess( true );
  }

  @Override
  public void clear( )
  {
    super.clear( );
    layerClassification = null;
    layerId      = null;
  }

}
