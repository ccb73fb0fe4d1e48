package org.renberio.viewer.sequence.visitors;

import java.util.Iterator;

import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.annotation.objects.ChainAnnotation;
import org.renberio.viewer.annotation.visitors.AbstractAlignmentLayoutCreator;
import org.renberio.viewer.bioatlas.Parameter;

/**
 * Creator for ChainAnnotation Rectangles belonging to an Alignment.
 * 
 *
 */
public class AlignmentLayoutCreator extends AbstractAlignmentLayoutCreator
{
  public AlignmentLayoutCreator( Alignment alignment, float chainAnnotationWidth )
  {
    super( alignment, chainAnnotationWidth );   
  }
  
  /**
   * Creates a layout where the chains are placed from top to 
   * bottom to reflect a multiple sequence alignment.
   * 
	 * 
	 * @see org.renberio.viewer.annotation.visitors.AbstractAlignmentLayoutCreator#createDefault()
	 */
  @Override
  protected void createDefault()
  { 
    // One row per chain annotation, each chainAnnotationHeight high, placed top to bottom in
    // iteration order.
    int size = alignment.getChainAnnotationCount();
    rows = new Object[size];
    rowYPos = new float[size];
    boolean first = true;
    ChainAnnotation chainAnnotation = null;

    for ( Iterator iterator = alignment.getChainAnnotations().iterator(); iterator.hasNext(); )
    {
      chainAnnotation = ( ChainAnnotation )( iterator.next() );
      if ( chainAnnotation != null && first )
      {
        first = false;
      }
      insert( chainAnnotation, Parameter.chainAnnotationHeight );
    }
  }

  /**
   * Creates an alternative layout.
   *
	 * 
	 * @see org.renberio.viewer.annotation.visitors.AbstractAlignmentLayoutCreator#createChainsAtBottom()
	 */
  @Override
  protected void createChainsAtBottom()
  {
    int size = alignment.getLayers().size();
    int i = 0;
    // Two extra rows hold the rulers above and below the layer rows.
    rows = new Object[size + 2];
    rowYPos = new float[size + 2]; 
    alignment.getChainAnnotations().toArray();

    // insert first row reflecting the capacity of the first ChainAnnotation
    insertRulers( alignment.getFirst(), 1 );

    for ( i = 0; i < size; i++ )
    {
      insert( getChainAnnotationAt( i ), Parameter.chainAnnotationHeight );
    }


    // insert last row reflecting the capacity of the last ChainAnnotation
    insertRulers( getChainAnnotationAt( size - 1 ), 2 );

  }

/* (non-Javadoc)
 * @see org.renberio.viewer.annotation.visitors.AbstractAlignmentLayoutCreator#getRulerHeight()
 */
@Override
public float getRulerHeight() {
	// Sequence views use the sequence ruler height.
	return Parameter.sequenceRulerHeight;
}

/**
 * @return	<code>true</code>	the ruler is labeled here
 */
@Override
public boolean isRulerLabeled() {
	// Rulers in this layout always carry labels.
	return true;
}

/**
 * @see org.renberio.viewer.annotation.visitors.AbstractAlignmentLayoutCreator#isDetailRuler()
 */
@Override
public boolean isDetailRuler() 
{
	// Rulers in this layout are always detail rulers.
	return true;
}
}
