/*
 * Single-method contract: parse turns the parser's input into an ObjectContainer.
 */
package org.renberio.viewer.bioatlas.loaders;

import org.renberio.viewer.objects.ObjectContainer;

public interface AbstractParser{
		
  public ObjectContainer parse( );

}
