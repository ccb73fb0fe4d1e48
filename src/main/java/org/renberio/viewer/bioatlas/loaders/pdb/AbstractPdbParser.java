package org.renberio.viewer.bioatlas.loaders.pdb;

import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.objects.ObjectContainer;

/**
 * Parser of one PDB record type, chosen by the PdbParser through the record's TAG. Column
 * positions are 0-based, end exclusive.
 */
public abstract class AbstractPdbParser
{
  /**
   * Reads the fields of the record.
   */
  public abstract void create( String record );

  /**
   * Applies the record to the structure read so far.
   */
  public abstract void visit( ObjectContainer objectContainer );

  /**
   * Retained parsers are applied once the structure is read: visit with the layer as container,
   * then as layer, then with each chain.
   */
  public void visit( Layer layer )
  {
  }

  public void visit( Chain chain )
  {
  }

  /**
   * A terminal record ends the reading (only the first model is read).
   */
  public boolean isTerminal( )
  {
    return false;
  }

  public boolean isRetained( )
  {
    return false;
  }

  /**
   * Forgets the record read; nothing is kept by default.
   */
  public void clear( )
  {
  }

  /**
   * Tells that the record was applied; nobody asks, so nothing is kept.
   */
  public void setSuccess( boolean isSuccess )
  {
  }

  /**
   * The columns the record holds of the field, an empty string if it ends before.
   */
  public String extractString( String record, int begin, int end )
  {
    end = Math.min( end, record.length( ) );
    return begin < end ? record.substring( begin, end ) : "";
  }

  /**
   * As extractString, trimmed if isTrimmed is set.
   */
  public String extractString( String record, int begin, int end, boolean isTrimmed )
  {
    String field = extractString( record, begin, end );
    return isTrimmed ? field.trim( ) : field;
  }

  /**
   * A blank if the record ends before the column.
   */
  public char extractChar( String record, int index )
  {
    return index < record.length( ) ? record.charAt( index ) : ' ';
  }

  /**
   * Throws NumberFormatException if the field holds no number.
   */
  public int extractInt( String record, int begin, int end )
  {
    return Integer.parseInt( extractString( record, begin, end, true ) );
  }

  public float extractFloat( String record, int begin, int end )
  {
    return Float.parseFloat( extractString( record, begin, end, true ) );
  }
}
