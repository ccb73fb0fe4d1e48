/*
 * Provides a text console that runs typed Java statements through a DynamicJava tree interpreter.
 * The document is split at inputStart: text before it counts as done, and text from it to the end
 * is pending input. echo and execute append lines and move inputStart past them. A document
 * listener keeps inputStart in place when earlier text is edited. The Execute button from
 * showInFrame interprets only the pending text. One lazily created interpreter serves every call,
 * so variables declared earlier stay visible.
 */
package org.renberio.viewer.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringReader;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

import koala.dynamicjava.interpreter.Interpreter;
import koala.dynamicjava.interpreter.TreeInterpreter;
import koala.dynamicjava.parser.wrapper.JavaCCParserFactory;

import org.renberio.viewer.bioatlas.Parameter;
import org.renberio.viewer.util.Log;

/**
* A text pane for entering commands to the Java command interpreter.
*/
public class JConsole extends JTextPane
	{
	private final static Log	log	= new Log(JConsole.class);
	
	private JScrollPane		scrollPane	= null;
	private StyledDocument	document		= null;
	private AttributeSet	attributeSet	= null;
	/**
	 * Held as Object and cast to Interpreter on each use; null until the first call to interpret.
	 */
	private Object			interpreter	= null;
	/**
	 * Offset in the document where the text not yet executed begins. Edits before it move it.
	 */
	private int				inputStart	= 0;

	public JConsole()
		{
		scrollPane = new JScrollPane(this);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setPreferredSize(new Dimension(300, 200));
		document	= getStyledDocument();
		attributeSet	= getCharacterAttributes();
		
		setAutoscrolls(true);
		scrollPane.setAutoscrolls(true);
		document.addDocumentListener
			(new DocumentListener()
				{
				public void insertUpdate(DocumentEvent e)
					{
					// Only insertions strictly before inputStart shift it; text typed at or after
					// it, such as at the end, becomes pending input.
					if(e.getOffset() < inputStart)
						inputStart += e.getLength();
					}
				public void removeUpdate(DocumentEvent e)
					{
					// Clamps inputStart to the removed range. Example: with inputStart 20,
					// removing 5 characters at offset 10 gives max(10, 15) = 15; removing 5 at
					// offset 18 gives max(18, 15) = 18; a removal at offset 25 leaves 20.
					inputStart = Math.max(Math.min(inputStart, e.getOffset()), inputStart - e.getLength());
					}
				public void changedUpdate(DocumentEvent e)
					{
					}
				}
			);
		}
		
	public void echo(String string)
		{
		try
			{
			// append the text and move the caret to the end
			int pos	= (document.getEndPosition()).getOffset() - 1;
			string = string+"\r\n";
			document.insertString(pos, string, attributeSet);
			// Echoed text is never executed.
			inputStart = document.getLength();
			// The end position offset is one more than the document length, so pos is the offset
			// just after the last character, and the selection is then collapsed at the end too.
			pos = (document.getEndPosition()).getOffset() - 1;
			setCaretPosition(pos);
			pos = document.getLength();
			setSelectionStart(pos);
			setSelectionEnd(pos);
			}
		catch(BadLocationException ble)
			{
			log.debug(ble,ble);
			}
		}
	
	public void execute(String string)
		{
		try
			{
			int pos	= (document.getEndPosition()).getOffset() - 1;
			string = "EXEC> "+string+"\r\n";
			document.insertString(pos, string, attributeSet);
			// The command line is placed before inputStart, so a later Execute does not interpret
			// it again.
			inputStart = document.getLength();

			pos = (document.getEndPosition()).getOffset() - 1;
			setCaretPosition(pos);
			pos = document.getLength();
			setSelectionStart(pos);
			setSelectionEnd(pos);
			}
		catch(BadLocationException ble)
			{
			log.debug(ble,ble);
			}
		}
	
	public JScrollPane getScrollPane()
		{
		return scrollPane;
		}

	/**
	* Open a frame and add the JConsole to it.
	*/
	public void showInFrame()
		{
		JFrame frame = new JFrame(Parameter.applicationName + " - Console");
		frame.setSize(300, 100);
		// The console is placed in the frame within its scroll pane.
		frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
		frame.setVisible(true);
		final JConsole console = this;
		JButton execute = new JButton("Execute");
		execute.addActionListener
			(new ActionListener()
				{
				public void actionPerformed(ActionEvent evt)
					{
					// On Execute, only the text typed since the last Execute is interpreted.
					try
						{
						interpret(console.getText(inputStart, document.getLength() - inputStart));
						}
					catch(BadLocationException ble)
						{
						log.debug(ble,ble);
						}
					// Runs even when getText fails or interpret logs an error, so failed input is
					// not sent again.
					inputStart = document.getLength();
					}
				}
			);
		frame.getContentPane().add(execute, BorderLayout.SOUTH);

		interpret("import javax.media.j3d.*;");
		interpret("import javax.vecmath.*;");
		interpret("import org.renberio.viewer.j3d.*;");
		interpret("import org.renberio.viewer.objects.*;");
		interpret("import org.renberio.viewer.bioatlas.*;");
		interpret("import org.renberio.viewer.bioatlas.objects.*;");
		interpret("import org.renberio.viewer.bioatlas.visitors.*;");
		interpret("import org.renberio.viewer.bioatlas.colorschemes.*;");
		interpret("import java.lang.*;");
		interpret("import java.util.*;");
		interpret("SecondaryStructureColorScheme scs = new SecondaryStructureColorScheme();");
		interpret("FirstImpressionColorScheme fics = new FirstImpressionColorScheme();");
		interpret("Color3f color = null;");
		interpret("Appearance appearance = null;");
		interpret("Appearance appearance = null;");
		interpret("Iterator iterator = null;");
		interpret("ObjectFinder objf = null;");
		}

	/** Interpret command. */
	public void interpret(String s)
		{
		try
			{
			// create the interpreter on first use
			if(interpreter == null)
				{
				interpreter = new TreeInterpreter(new JavaCCParserFactory());
				// The recursive call finds interpreter already set and goes straight to
				// interpreting; assigning the field first is what stops endless recursion.
				interpret("import java.awt.*;");
				}
				 ((Interpreter)interpreter).interpret(new StringReader(s), "topLevel");
			}
		catch(Exception e) 
			{
			// Interpretation errors go only to the debug log; nothing is written into the console.
			log.debug(e,e);
			}
		}
	}
