package org.renberio.viewer.bioatlas.loaders;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.renberio.viewer.objects.ObjectContainer;

/**
 * Interface that has to be implemented by any 
 * classes that definitions loading methods for bioatlas 
 * data structures 
 */
public interface Loader 
{
	
	/**
	 * Reads a stream supplied by the caller; the caller decides when to close it.
	 */
	public ObjectContainer load( InputStream inputStream ) throws IOException;

	/**
	 * Variant where the loader obtains the stream itself from the URL.
	 */
	public ObjectContainer load( URL url ) throws IOException;

        /** Loader instances can be parameterized by the config object. Not
         * all loaders process this parameters, but if they do, they define
         * a type of parameter and the method has to be implemented. */
        public void setParameterObject(Object parameterObject);
}
