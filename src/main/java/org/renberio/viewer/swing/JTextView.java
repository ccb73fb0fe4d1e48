/*
 * Shows read-only, unwrapped text in a scrolling panel and also serves as a status display, where
 * each new status replaces the whole text rather than being appended.
 */
package org.renberio.viewer.swing;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
* A simple text viewer implemented with JTextArea.
*/
public class JTextView extends JPanel implements StatusDisplay
	{
	private JScrollPane		scrollPane	= null;
	private JTextArea		textArea		= null;
	private String filename = null;

	public JTextView()
		{
		setLayout(new BorderLayout());
		
		textArea	= new JTextArea();
		scrollPane	= new JScrollPane(textArea);

		// Scroll bars appear only when the text exceeds the visible area.
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		add(scrollPane, BorderLayout.CENTER);

		setAutoscrolls(true);
		scrollPane.setAutoscrolls(true);
		
		textArea.setEditable(false);
		textArea.setLineWrap(false);
		// A small fixed font with line wrapping off, so long lines are reached with the horizontal
		// scroll bar.
		textArea.setFont(new Font("Arial", Font.BOLD, 10));
		}

	public void clear()
		{
		// A null text empties the area.
		textArea.setText(null);
		}
	
	public JScrollPane getScrollPane()
		{
		return scrollPane;
		}
		
	public void setText(String string)
		{
		textArea.setText(string);
		}
	
	/** Passes the <tt>status</tt> on to the <tt>setText()</tt> method. */
	public void setStatus(String status)
		{
		setText(status);
		} 
	}
