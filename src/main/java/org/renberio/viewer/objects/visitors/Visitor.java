package org.renberio.viewer.objects.visitors;

import java.util.Collection;

import org.renberio.viewer.objects.AbstractObject;

/**
 * Interface Visitor: Implementations visit AbstractObject objects.
 */
public interface Visitor {
	
	/**
	 * Visits the object ao
	 * 
	 * @param ao the AbstractObject which will be visited.
	 */
	public void visit(AbstractObject ao);
	
	/**
	 * Visits all objects of a collection
	 * 
	 * @param list a collection of AbstractObject objects.
	 */
	public void visit(Collection list);
}
