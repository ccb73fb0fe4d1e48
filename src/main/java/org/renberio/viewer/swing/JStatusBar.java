package org.renberio.viewer.swing;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
* A simple status bar implemented with a JTextField.
* To be passed as a <tt>StatusDisplay</tt> instance to those methods in the viewer that display status information.
* The setStatus() method is executed with SwingUtilities.invokeLater(). 
*/
public class JStatusBar extends JTextField implements StatusDisplay
	{
	/**
	 * Becomes true at the first non-empty status and then stays true.
	 */
	private boolean isUpdated = false;
	
	public JStatusBar()
		{
		setText(" Status");
		setEditable(false);
		setBorder(null);
		}

	/**
	* Set the <tt>status</tt> using JTextField.setText().
	* An empty status is ignored until the status has been set once.
	*/
	public void setStatus(final String status)
		{
		// The status must be non-null. Empty strings are dropped until the first real status, so "
		// Status" stays visible.
		if(isUpdated || status.length() != 0)
			{
			isUpdated = true;
			
			SwingUtilities.invokeLater
				(
				new Runnable()
					{
					public void run()
						{
						// The text is prefixed with one space, matching the initial text.
						setText(" " + status);
						}
					}
				);
			}
		}
	}
