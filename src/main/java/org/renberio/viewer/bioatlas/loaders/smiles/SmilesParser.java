/*
 * Builds a Layer from SMILES through CDK. CDK parses the text and generates flat 2D coordinates.
 * Each CDK atom is then copied into a viewer Atom, and a map from CDK atom to copy lets each CDK
 * bond be replayed between the copies. Subchains are created last, after all atoms and bonds
 * exist.
 */
package org.renberio.viewer.bioatlas.loaders.smiles;

import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point2d;
import javax.vecmath.Point3f;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IBond;
import org.openscience.cdk.layout.StructureDiagramGenerator;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.renberio.viewer.bioatlas.loaders.AbstractParser;
import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.objects.ElementTemplate;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.objects.ObjectContainer;

/**
 * Turns SMILES text into a Layer holding the molecule as one residue of chain 'A', laid out
 * flat (z = 0) by CDK's structure diagram generator; hydrogens stay implicit.
 */
public class SmilesParser
  implements AbstractParser
{
  private String smiles = null;



  public SmilesParser( String smiles )
  {
    this.smiles = smiles;
  }

  /**
   * The parameter object is the SMILES text.
   */
  public void setParameterObject( Object parameterObject )
  {
    smiles = (String) parameterObject;
  }

  /**
   * Throws IllegalArgumentException for text that is no valid SMILES.
   */
  @Override
  public ObjectContainer parse( )
  {
    IAtomContainer molecule;
    try {
      // Both the parse and the coordinate layout can throw CDKException, so both sit in the try.
      molecule = new org.openscience.cdk.smiles.SmilesParser( SilentChemObjectBuilder.getInstance( ) ).parseSmiles( smiles );
      new StructureDiagramGenerator( ).generateCoordinates( molecule );
    } catch( CDKException e ) {
      throw new IllegalArgumentException( e.getMessage( ), e );
    }

    Layer layer = new Layer( );
    // The residue is named by the whole SMILES text, numbered 1, in the one chain 'A'.
    Residue residue = new Residue( smiles, 1, ' ' );
    layer.getChain( 'A' ).addResidue( residue );
    // The map keys CDK atoms, because bonds name their ends by CDK atom, not by position.
    Map atoms = new HashMap( );
    for( IAtom a : molecule.atoms( ) ) {
      Point2d point = a.getPoint2d( );
      // The name is the symbol plus the count of atoms copied so far, plus one; for example, the
      // third atom, an O, becomes O3. The 2D point gets z = 0.
      Atom atom = new Atom( a.getSymbol( ) + ( atoms.size( ) + 1 ), ElementTemplate.getTemplate( a.getSymbol( ) ),
                            new Point3f( (float) point.x, (float) point.y, 0f ) );
      atoms.put( a, atom );
      residue.addObject( atom );
    }
    // Each CDK bond becomes one addBond between the two copies; the bond order is not carried
    // over.
    for( IBond bond : molecule.bonds( ) ) {
      ( (Atom) atoms.get( bond.getBegin( ) ) ).addBond( (Atom) atoms.get( bond.getEnd( ) ) );
    }
    // This runs only after every atom and bond is in the residue.
    layer.createSubchains( );
    return layer;
  }

}
