/*
 * Reads RDB text into a Layer in one pass over the reader. The first kept line fixes the field
 * order in the field parser, and each later line becomes a map that every registered interpreter
 * receives. Once the input ends, each interpreter's finalizeInterpretation runs once. A read error
 * is rethrown as UncheckedIOException.
 */
package org.renberio.viewer.bioatlas.loaders.rdb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.renberio.viewer.bioatlas.loaders.AbstractParser;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.objects.ObjectContainer;

/**
 * Reads a tab-separated RDB table into a Layer: the first line names the fields, each further
 * line is a row handed as a map of field names to values to the interpreters. Blank lines and
 * comment lines ('#') are skipped.
 */
public class RdbParser
  implements AbstractParser
{
  private BufferedReader reader = null;

  private RdbFieldParser fieldParser = new RdbFieldParser( );

  private Collection interpreters = new ArrayList( );



  public RdbParser( InputStream inputStream )
  {
    reader = new BufferedReader( new InputStreamReader( inputStream ) );
    // This is the only interpreter registered here, and the list keeps insertion order, so rows
    // reach interpreters in the order they were added.
    interpreters.add( new RdbAtomInterpreter( ) );
  }

  @Override
  public ObjectContainer parse( )
  {
    Layer layer = new Layer( );
    try {
      String line;
      Vector fieldOrder = null;
      while( ( line = reader.readLine( ) ) != null ) {
        // Only lines with '#' in the first column count as comments; an indented '#' line is taken
        // as data or as the header.
        if( line.trim( ).length( ) == 0 || line.startsWith( "#" ) ) continue;
        // fieldOrder stays null until the first kept line, so that line is always the header; its
        // names are trimmed, so " x " becomes "x".
        if( fieldOrder == null ) {
          fieldOrder = new Vector( );
          String[] names = line.split( "\t" );
          for( int i = 0; i < names.length; i++ ) fieldOrder.add( names[ i ].trim( ) );
          fieldParser.setFieldOrder( fieldOrder );
        }
        else {
          Map fieldMap = fieldParser.create( line );
          for( Iterator it = interpreters.iterator( ); it.hasNext( ); ) {
            ( (RdbInterpreter) it.next( ) ).interprete( fieldMap, layer );
          }
        }
      }
    } catch( IOException e ) {
      throw new UncheckedIOException( e );
    }
    // Finalization runs after every row, so bonding sees all atoms; it also runs when the input
    // has a header and no rows.
    for( Iterator it = interpreters.iterator( ); it.hasNext( ); ) {
      ( (RdbInterpreter) it.next( ) ).finalizeInterpretation( layer );
    }
    return layer;
  }

}
