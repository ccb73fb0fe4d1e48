package org.renberio.viewer.bioatlas.loaders.sdf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

import javax.vecmath.Point3f;

import org.renberio.viewer.bioatlas.loaders.AbstractParser;
import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.objects.ElementTemplate;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.objects.ObjectContainer;

/**
 * Reads the records of an SD file (MDL molfiles separated by "$$$$") into a Layer: each
 * molecule becomes a residue named by its title in a chain of its own ('A', 'B', ...), with the
 * atoms and bonds of the molfile.
 */
public class SdfParser
  implements AbstractParser
{
  private BufferedReader reader = null;



  public SdfParser( InputStream inputStream )
  {
    reader = new BufferedReader( new InputStreamReader( inputStream ) );
  }

  /**
   * SDF reading takes no parameters; any value passed in is dropped.
   */
  public void setParameterObject( Object parameterObject )
  {
  }

  @Override
  public ObjectContainer parse( )
  {
    Layer layer = new Layer( );
    try {
      String title;
      for( char chainId = 'A'; ( title = reader.readLine( ) ) != null; chainId++ ) {
        // program and comment lines
        reader.readLine( );
        reader.readLine( );
        String counts = reader.readLine( );
        if( counts == null ) break;
        Residue residue = new Residue( title.trim( ), 1, ' ' );
        layer.getChain( chainId ).addResidue( residue );

        Atom[] atoms = new Atom[ Integer.parseInt( counts.substring( 0, 3 ).trim( ) ) ];
        int bondCount = Integer.parseInt( counts.substring( 3, 6 ).trim( ) );
        for( int i = 0; i < atoms.length; i++ ) {
          String line = reader.readLine( );
          String symbol = line.substring( 31, Math.min( 34, line.length( ) ) ).trim( );
          atoms[ i ] = new Atom( symbol + ( i + 1 ), ElementTemplate.getTemplate( symbol ),
                                 new Point3f( Float.parseFloat( line.substring( 0, 10 ).trim( ) ),
                                              Float.parseFloat( line.substring( 10, 20 ).trim( ) ),
                                              Float.parseFloat( line.substring( 20, 30 ).trim( ) ) ) );
          residue.addObject( atoms[ i ] );
        }
        for( int i = 0; i < bondCount; i++ ) {
          String line = reader.readLine( );
          atoms[ Integer.parseInt( line.substring( 0, 3 ).trim( ) ) - 1 ].addBond(
            atoms[ Integer.parseInt( line.substring( 3, 6 ).trim( ) ) - 1 ] );
        }
        // properties and data items up to the end of the record
        String line;
        while( ( line = reader.readLine( ) ) != null && !line.startsWith( "$$$$" ) );
      }
    } catch( IOException e ) {
      throw new UncheckedIOException( e );
    }
    layer.createSubchains( );
    return layer;
  }

}
