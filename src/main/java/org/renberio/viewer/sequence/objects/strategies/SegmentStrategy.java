/*
 * Extends the annotation segment strategy for the sequence view by registering an
 * IntersectReaction for IntersectCommand. On a pick, that reaction swaps the command's segment for
 * the residue under the hit point, found by walking the segment's residue chain.
 */
package org.renberio.viewer.sequence.objects.strategies;

import javax.vecmath.Point3d;

import org.renberio.viewer.annotation.attributes.LayoutPosition;
import org.renberio.viewer.annotation.objects.Segment;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Reaction;
import org.renberio.viewer.j3d.commands.IntersectCommand;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Command;
import org.renberio.viewer.objects.State;

/**
 * Strategy for drawing objects of the class Segment.
 *
 *
 */ 
public class SegmentStrategy extends org.renberio.viewer.annotation.objects.strategies.SegmentStrategy 
{
	public SegmentStrategy()
	{
		register(IntersectCommand.class, new IntersectReaction());
	}
	
  public class IntersectReaction implements Reaction
  {
    @Override
    public void execute( Command command )
    {
    	IntersectCommand intersectCommand = ( IntersectCommand )command;    	

			ContextData contextData = intersectCommand.getContextData();
			AbstractObject object = intersectCommand.getObject();
			State.Immutable state = contextData.getStateManager().getImmutableState( object );
			
      // With no LayoutPosition the segment is taken to start at x 0.
      LayoutPosition.Immutable position = ( LayoutPosition.Immutable )( state.getAttribute( LayoutPosition.class ) );      
			float x = 0;
			if (position != null)
			{
				x = position.getPosition().x;				
			}

			if (intersectCommand.getPickResult().numIntersections() > 0)
			{
      	Point3d point = intersectCommand.getPickResult().getIntersection( 0 ).getPointCoordinates();
      	// The hit x is made relative to the segment's layout x and rounded by adding 0.5 before
      	// the int cast, e.g. layout 100 and hit 112.6 give 12.6, then 13.
      	x = ((float)(point.x)) - x;
	      int i = (int)( x + 0.5f );

        // The segment's start index is subtracted to get a step count within the segment, e.g. 13
        // with start index 3 gives 10 steps.
        i -= ( ( Segment )( object ) ).getStartIndex();
      
        Residue residue = ( ( Segment )( object ) ).getInitialResidue();
        // Zero or negative counts return the initial residue; if the chain ends before the count
        // is used up, the result is null.
        for ( ; i > 0 && residue != null; i-- )
        {
          residue = residue.getProceeding();
        }
      
        intersectCommand.setObject( residue );
			}
			else
			{
				// With no intersection point, the segment's first residue is used.
				intersectCommand.setObject( ( ( Segment )( object ) ).getInitialResidue() );
			}
    }
  }
}
