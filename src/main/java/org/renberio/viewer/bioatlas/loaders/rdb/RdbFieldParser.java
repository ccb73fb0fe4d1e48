package org.renberio.viewer.bioatlas.loaders.rdb;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * turns textual information into a Map of field names to string values.
 * 
 */
public class RdbFieldParser
{

  private Vector fieldOrder = null;



  public void setFieldOrder( Vector fieldOrder )
  {
    this.fieldOrder = fieldOrder;
  }
  
  /**
   * Tokens are matched to names by position: with order [id, name], "7\t x " yields {id=7,
   * name=x}. With no field order set, an empty map is returned. An empty field gives an empty
   * value.
   */
  public Map create( String aTsvString )
  {
    Map fieldMap = new HashMap(  );
    if( fieldOrder == null )
      return fieldMap;
    String[] tokens = aTsvString.split( "\t", -1 );
    for( int n = 0; n < tokens.length; n++ ) {
      String token = tokens[ n ];
      token = token.trim( );
      fieldMap.put( fieldOrder.elementAt( n ), token );
    }
    return fieldMap;
  }

}
