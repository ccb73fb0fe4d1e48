/*
 * Loads RDB data by wrapping the stream in a new RdbParser and returning the result of its parse
 * call. A new parser is created on every load. The stream overload does not close what it
 * receives; that is the caller's job. Parameter objects are accepted but dropped, so nothing
 * passed to setParameterObject reaches RdbParser.
 */
package org.renberio.viewer.bioatlas.loaders;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.renberio.viewer.bioatlas.loaders.rdb.RdbParser;
import org.renberio.viewer.objects.ObjectContainer;

public class RdbLoader implements Loader
{

	public ObjectContainer load(InputStream inputStream) throws IOException{
		AbstractParser parser = new RdbParser(inputStream);
		return parser.parse();
	}

        @Override
        public void setParameterObject( Object parameterObject ) {

        }


        @Override
        public ObjectContainer load(URL url) throws IOException {

                // The stream is opened here and closed after parse returns or throws, so callers
                // never see it.
                InputStream inputStream = url.openStream();
                try {
                        AbstractParser parser = new RdbParser(inputStream);
                        return parser.parse();
                } finally {
                        inputStream.close();
                }
        }

}
