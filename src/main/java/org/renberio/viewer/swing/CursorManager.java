package org.renberio.viewer.swing;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.ImageIcon;

/**
* Static cursor management methods.
*/
public class CursorManager
	{
	/**
	 * Named cursors, keyed by the string given to createCursor(). A later cursor under the same
	 * key replaces the earlier one.
	 */
	private static Map cursorMap			= new Hashtable();
	/**
	 * Holds the cursor to restore for each component. An entry exists only between setWaitCursor()
	 * and restoreCursor().
	 */
	private static Map componentCursorMap = new Hashtable();
	
	/**
	* Get the cursor for the given key.
	* @param key Key identifying the cursor.
	* @return The cursor, which must have been created with <tt>createCursor</tt>. Returns <tt>null</tt> if there is no cursor for the <tt>key</tt>.
	*/
	public static Cursor getCursor(Object key)
		{
		return (Cursor)cursorMap.get(key);
		}

	/**
	* Create a cursor using the <tt>image</tt> at the <tt>hotSpot</tt> position.
	* @param key Key identifying the cursor. Uses the <tt>equals()</tt> method for tests.
	* @param filename Filename of the cursor image file.
	* @param hotSpot Defines the center of the cursor.
	*/
	public static void createCursor(String key, String filename, Point hotSpot)
		{
		Image image = new ImageIcon(filename).getImage(); 

		// The key also serves as the cursor's name.
		Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor
            (image, hotSpot, key);
            
		cursorMap.put(key, cursor);
		}

	/**
	* Create a cursor using the <tt>image</tt> at the <tt>hotSpot</tt> position.
	* @param key Key identifying the cursor, uses the <tt>equals()</tt> method for tests.
	* @param url URL of the cursor image file.
	* @param hotSpot Defines the center of the cursor.
	*/
	public static void createCursor(String key, URL url, Point hotSpot)
		{
		Image image = new ImageIcon(url).getImage(); 

		Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor
            (image, hotSpot, key);
            
		cursorMap.put(key, cursor);
		}

	/**
	* Register the <tt>cursor</tt> with a <tt>key</tt> for later retrieval.
	* @param key Key identifying the cursor.
	* @param cursor The cursor.
	*/
	public static void createCursor(String key, Cursor cursor)
		{
		cursorMap.put(key, cursor);
		}

	/**
	* Set the current cursor for <tt>component</tt> to the wait cursor.
	* It can be reset using <tt>restoreCursor()</tt>.
	* @param component The component to set the cursor for.
	*/
	public static void setWaitCursor(Component component)
		{
		if(component != null)
			{
			// Calling this twice without a restore keeps the cursor recorded first.
			componentCursorMap.putIfAbsent(component, component.getCursor());
			
			component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		}

	/**
	* Restore the previous cursor for <tt>component</tt> after setting the wait cursor with <tt>setWaitCursor()</tt>.
	* @param component The component to restore the cursor for.
	*/
	public static void restoreCursor(Component component)
		{
		if(component != null)
			{
			// The entry is removed, so a second restore without a new wait cursor does nothing.
			Cursor cursor = (Cursor)componentCursorMap.remove(component);
			
			if(cursor != null)
				{
				component.setCursor(cursor);
				}
			}
		}

	/** 
	* Change the cursor for <tt>component</tt> to <tt>cursor</tt>. 
	* If a wait cursor is active, the new cursor is stored and applied
	* on the next invocation of <tt>restoreCursor()</tt>.
	* If the <tt>cursor</tt> for <tt>component</tt> is changed using the <tt>Component.setCursor()</tt> method,
	* the change is NOT persistent, the original cursor is restored on the next
	* invocation of <tt>restoreCursor()</tt>!!!
	*/
	public static void setCursor(Component component, Cursor cursor)
		{
		Cursor oldCursor = (Cursor)componentCursorMap.get(component);

		// While a wait cursor is active, the new cursor is only recorded. The wait cursor stays
		// visible until restoreCursor().
		if(oldCursor == null)
			{
			component.setCursor(cursor);
			}
		else
			{
			componentCursorMap.put(component, cursor);
			}
		}
	}
