package org.renberio.viewer.bioatlas.loaders;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.renberio.viewer.bioatlas.loaders.sdf.SdfParser;
import org.renberio.viewer.objects.ObjectContainer;

/**
 * Small file loader. Passes its parameter object on to the parser.
 */
public class SdfLoader implements Loader
{

  /**
   * Stays null until setParameterObject is called; both variants of load hand it to the parser.
   */
  private Object parameterObject = null;

	public ObjectContainer load(InputStream inputStream) throws IOException{
          // give sdf loader the parameter object (may be null)
		SdfParser parser = new SdfParser(inputStream);
                parser.setParameterObject(parameterObject);
		return parser.parse();
	}

	public ObjectContainer load(URL aUrl) throws IOException{
		// The stream is opened and closed within this call, once parse has returned or thrown.
		InputStream inputStream = aUrl.openStream();
		try {
			SdfParser parser = new SdfParser(inputStream);
			parser.setParameterObject(parameterObject);

			return parser.parse();
		} finally {
			inputStream.close();
		}
	}

  @Override
  public void setParameterObject( Object parameterObject ) {
    this.parameterObject = parameterObject;
  }



}
