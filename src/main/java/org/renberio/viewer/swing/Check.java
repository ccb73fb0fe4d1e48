/*
 * Declares one boolean query, getResult, for implementations to answer.
 */
package org.renberio.viewer.swing;

public interface Check
	{
	public boolean getResult();
	}
