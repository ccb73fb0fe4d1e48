package org.renberio.viewer.bioatlas.loaders.pdb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.renberio.viewer.bioatlas.loaders.AbstractParser;
import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.objects.ObjectContainer;
import org.renberio.viewer.util.Log;

/**
 * Reads a PDB file into a Layer of chains, subchains, residues and atoms, bonded by distance.
 * Each record goes to the record parser of its tag; records of other tags and records that fail
 * to parse are skipped. Reading ends with the first model.
 */
public class PdbParser
  implements AbstractParser
{
  private static final Log log = new Log( PdbParser.class );

  private BufferedReader reader = null;

  /**
   * Record parser classes by tag; each record gets a new parser.
   */
  private Map parsers = new HashMap( );



  public PdbParser( InputStream inputStream )
  {
    reader = new BufferedReader( new InputStreamReader( inputStream ) );
    parsers.put( PdbHeaderParser.TAG, PdbHeaderParser.class );
    parsers.put( PdbModelParser.TAG, PdbModelParser.class );
    parsers.put( PdbEndMdlParser.TAG, PdbEndMdlParser.class );
    parsers.put( PdbEndParser.TAG, PdbEndParser.class );
    parsers.put( PdbHetParser.TAG, PdbHetParser.class );
    parsers.put( PdbHetAtmParser.TAG, PdbHetAtmParser.class );
    parsers.put( PdbAtomParser.TAG, PdbAtomParser.class );
    parsers.put( PdbModResParser.TAG, PdbModResParser.class );
  }


  @Override
  public ObjectContainer parse( )
  {
    Layer layer = new Layer( );
    List retained = new ArrayList( );
    try {
      String record;
      while( ( record = reader.readLine( ) ) != null ) {
        // padded, so that a bare "END" matches its tag
        Class parserClass = (Class) parsers.get( ( record + "      " ).substring( 0, 6 ) );
        if( parserClass == null ) continue;
        try {
          AbstractPdbParser parser = (AbstractPdbParser) parserClass.getDeclaredConstructor( ).newInstance( );
          parser.create( record );
          if( parser.isTerminal( ) ) break;
          if( parser.isRetained( ) ) retained.add( parser );
          else parser.visit( (ObjectContainer) layer );
        } catch( Exception e ) {
          log.warn( "PDB record skipped: " + record );
        }
      }
    } catch( IOException e ) {
      throw new UncheckedIOException( e );
    }

    for( Iterator it = retained.iterator( ); it.hasNext( ); ) {
      AbstractPdbParser parser = (AbstractPdbParser) it.next( );
      parser.visit( (ObjectContainer) layer );
      parser.visit( layer );
      for( Iterator chains = layer.getIterator( ); chains.hasNext( ); ) {
        parser.visit( (Chain) chains.next( ) );
      }
    }
    layer.createSubchains( );
    layer.createBonds( );
    return layer;
  }

}
