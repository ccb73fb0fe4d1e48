/*
 * Parses HETATM records exactly like PdbAtomParser, differing only in TAG.
 */
package org.renberio.viewer.bioatlas.loaders.pdb;

public class PdbHetAtmParser
  extends PdbAtomParser
{
  public static final String TAG = new String( "HETATM" );


}
