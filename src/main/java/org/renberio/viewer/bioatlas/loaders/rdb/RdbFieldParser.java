package org.renberio.viewer.bioatlas.loaders.rdb;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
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
   * name=x}. With no field order set, an empty map is returned. StringTokenizer treats consecutive
   * tabs as a single separator.
   */
  public Map create( String aTsvString )
  {
    Map fieldMap = new HashMap(  );
    if( fieldOrder == null )
      return fieldMap;
    StringTokenizer stringTokenizer = new StringTokenizer( aTsvString, "\t" );
    int n = 0;
    while( stringTokenizer.hasMoreTokens() ) {
      String token = stringTokenizer.nextToken( );
      token = token.trim( );
      fieldMap.put( fieldOrder.elementAt( n ), token );
      n++;
    }
    stringTokenizer = null;
    aTsvString = null;
    return fieldMap;
  }

}
