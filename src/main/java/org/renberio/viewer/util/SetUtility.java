/*
 * Helpers that test for and compute collection intersections, timing each call through the
 * chronometer keyed "SetUtility".
 */
package org.renberio.viewer.util;

import java.util.Collection;
import java.util.Iterator;

public final class SetUtility {

	public static boolean hasIntersection(Collection setA, Collection setB) {
		Iterator i;
		Object object;
		Chronometer c = Chronometer.getChronometer("SetUtility");
		c.start();
		i = setA.iterator();
		while (i.hasNext()) {
			object = i.next();
			if (setB.contains(object)) {
				c.stop("hasIntersection( Collection, Collection )");
				return true;
			}
		}
		c.stop("hasIntersection( Collection, Collection )");
		return false;
	}

	/**
	 * Narrows intersection in place to elements also in objects; if its retainAll is unsupported,
	 * falls back to removal through its iterator.
	 */
	public static void intersect(Collection intersection, Collection objects) {
		Chronometer c = Chronometer.getChronometer("SetUtility");
		c.start();
		try {
			intersection.retainAll(objects);
			c.stop("collection.retainAll( Collection )");
		} catch (java.lang.UnsupportedOperationException e) {
			ExceptionHandler.handleException(e,ExceptionHandler.SILENT_IN_DEBUG);
			retainAll(intersection,objects);
			c.stop("SetUtility.retainAll( Collection, Collection )");
		}
	}

	/**
	 * Checks for any overlap first, so a disjoint pair is emptied with one clear call instead of
	 * element-by-element removal.
	 */
	private static void retainAll(Collection intersection, Collection objects) {
		Iterator i;
		Object object;
		if (hasIntersection(objects,intersection)) {
			i = intersection.iterator();
			while (i.hasNext()) {
				object = i.next();
				if (!objects.contains(object)) {
					i.remove();
				}
			}
		} else {
			intersection.clear();
		}
	}
}
