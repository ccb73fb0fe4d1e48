package org.renberio.viewer.swing;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Contextual;
import org.renberio.viewer.objects.AbstractObject;

/**
* A tree model implemented with objects from <tt>org.renberio.viewer.objects</tt>.
*/
public class AbstractObjectTreeModel
	implements TreeModel, Contextual
	{
	/**
	 * Maps every object in the tree to the Vector of its direct children. Entries are filled by
	 * add(), and leaves map to an empty Vector.
	 */
	private Map objectMap	= new Hashtable();
	private AbstractObject object	= null;
	
	private ContextData contextData;

	/**
	* Vector of <tt>TreeModelListener</tt>s listening for changes in this
	* tree model.
	*/
	private Vector listeners	= new Vector();

	/**
	* Create a tree model from the <tt>object</tt> object.
	*/
	public AbstractObjectTreeModel(ContextData contextData, AbstractObject object)
		{
		this.contextData = contextData;
		
		this.object = object;
		
		updateData(object);
		}

	public Object getChild(Object parent, int index)
		{
		// The parent must have an entry in objectMap, which means it was reached by add() from the
		// root or from update().
		Vector vector = getVector((AbstractObject)parent);
		
		return vector.elementAt(index);
		}

	public Vector getVector(Object object)
		{
		return (Vector)objectMap.get(object);
		}

	public int getChildCount(Object parent)
		{
		Vector vector = getVector((AbstractObject)parent);
		
		return vector.size();
		}

	public int getIndexOfChild(Object parent, Object child)
		{
		Vector vector = getVector((AbstractObject)parent);
		
		return vector.indexOf(child);
		}

	public Object getRoot()
		{
		return object;
		}

	public boolean isLeaf(Object node)
		{
		// A node is a leaf exactly when its stored child vector is empty.
		if(getChildCount(node) == 0) return true;
		else return false;
		}

	public void addTreeModelListener(TreeModelListener listener)
		{
		listeners.add(listener);
		}

	public void removeTreeModelListener(TreeModelListener listener)
		{
		listeners.remove(listener);
		}

	/** Does nothing. */
	public void valueForPathChanged(TreePath path, Object newValue)
		{
		}

	public void updateData(AbstractObject object)
		{
		// The whole map is cleared, so only the given object and its descendants remain
		// afterwards.
		objectMap.clear();

		add(object);
		fireTreeStructureChanged();
		}

	/**
	* Recursively add child objects to the <tt>objectMap</tt> table.
	* This makes storage and retrieval of children quick.
	*/
	public void add(AbstractObject object)
		{
		Vector vector	=  new Vector();
		
		// The object's vector is stored before its children are visited, so every descendant gets
		// its own entry.
		objectMap.put(object, vector);
		
		Collection children = new Vector();
		
		object.getAllObjects(children);
		
		vector.addAll(children);
		
		Iterator iterator = children.iterator();
		
		while(iterator.hasNext())
			{
			add((AbstractObject)iterator.next());
			}
		}
		
	/**
	 * Re-adding overwrites the entries of this object and its descendants and keeps all other
	 * entries.
	 */
	public void update(AbstractObject object)
		{
		add(object);
		fireTreeStructureChanged();
		}

	/** Tells the listeners that the tree below the root may have changed. */
	private void fireTreeStructureChanged()
		{
		TreeModelEvent event = new TreeModelEvent(this, new Object[] { object });
		Iterator iterator = new Vector(listeners).iterator();
		while(iterator.hasNext())
			{
			((TreeModelListener)iterator.next()).treeStructureChanged(event);
			}
		}

	/** Return the context data object provided in the constructor. */
	public final ContextData getContextData()
		{
		return contextData;
		}
	}
