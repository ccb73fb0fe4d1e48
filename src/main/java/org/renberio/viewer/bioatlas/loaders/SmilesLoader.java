package org.renberio.viewer.bioatlas.loaders;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.renberio.viewer.bioatlas.loaders.smiles.SmilesParser;
import org.renberio.viewer.objects.ObjectContainer;

public class SmilesLoader implements Loader
{

  /**
   * SMILES file artifact. Might contain a configuration object to place and
   * orient the molecule(s) in 3d space. This *is* needed and used, as SMILES
   * files don't contain spatial informations.
   */
  private Object parameterObject = null;


	public ObjectContainer load(InputStream inputStream) throws IOException
	{
          // Any exception from the parser is swallowed, so a null result means loading failed.
          ObjectContainer oc = null;
          try {
                  // No source text goes to the parser; its input comes only through the parameter
                  // object set below.
                  SmilesParser parser = new SmilesParser(null);
                  // Give the parser something to work with
                  parser.setParameterObject(parameterObject);
                  oc = parser.parse();
          } catch (Exception e) {
    
          }
          return oc;
	}

	public ObjectContainer load(URL aUrl) throws IOException 
	{
          ObjectContainer oc = null;
          try {
                  // The URL is never opened; the same parameter-driven parse as the stream variant
                  // runs here.
                  SmilesParser parser = new SmilesParser(null);
                  // Give the parser something to work with
                  parser.setParameterObject(parameterObject);
                  oc = parser.parse();
          } catch (Exception e) {
    
          }
          return oc;
	}

  @Override
  public void setParameterObject( Object parameterObject ) {
    this.parameterObject = parameterObject;
  }

}
