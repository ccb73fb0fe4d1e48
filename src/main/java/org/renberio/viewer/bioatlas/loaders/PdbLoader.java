/*
 * Loads PDB data by giving the input stream to a new PdbParser and returning what its parse call
 * produces. Both load variants build a fresh parser per call. The stream variant leaves the stream
 * open for its caller. setParameterObject ignores its argument, so configuring this loader never
 * changes how parsing runs.
 */
package org.renberio.viewer.bioatlas.loaders;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.renberio.viewer.bioatlas.loaders.pdb.PdbParser;
import org.renberio.viewer.objects.ObjectContainer;

public class PdbLoader implements Loader
{

  public PdbLoader( )
  {
  }

        @Override
	public ObjectContainer load( InputStream inputStream )
	   throws IOException
	{
		// A parse failure surfaces to the caller unchanged, since nothing here catches it.
		AbstractParser parser = new PdbParser( inputStream );
		return parser.parse( );
	}

        @Override
        public void setParameterObject( Object parameterObject ) {

        }

        @Override
        public ObjectContainer load( URL url )
           throws IOException
        {
                // This method opened the stream, so it closes it once parse has returned or thrown.
                InputStream inputStream = url.openStream();
                try {
                        AbstractParser parser = new PdbParser( inputStream );
                        return parser.parse( );
                } finally {
                        inputStream.close();
                }
        }
	

}
