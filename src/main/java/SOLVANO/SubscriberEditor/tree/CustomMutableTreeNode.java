package SOLVANO.SubscriberEditor.tree;

import java.awt.Component;
import java.awt.Image;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.UndoableEditListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public abstract class CustomMutableTreeNode<K> extends DefaultMutableTreeNode
{
	// Nazwa wyswietlana w drzewie
	public static final String NAME = "displayName";
	
	// Podpowiedz
	public static final String TOOLTIP = "tooltip";
	
	// Edytor to obiektu
	protected CustomEditor editor = null;
	
	// Edytor zmian
	protected UndoableEditListener undoableEditListener;

	// Orginalny userObject
	protected K original;

	// Wlasciwosci wezla
	protected HashMap<String, Object> properies = new HashMap<>();

	/**
	 * Tworzy wezel
	 * 
	 * @param original
	 */
	@SuppressWarnings("LeakingThisInConstructor")
	public CustomMutableTreeNode(K original)
	{
		super(original);
		this.original = original;
	}

	/**
	 * Dodaje wlasciwosc wezla
	 */
	public void put(String key, Object value)
	{
		properies.put(key, value);
	}

	/**
	 * Pobiera wlasciwosc wezla
	 */
	public Object get(String key)
	{
		return properies.get(key);
	}

	/**
	 * Pobiera nazwe obiektu wyswietlana w drzewie
	 */
	public String getName()
	{
		Object n = properies.get(NAME);
		if (n != null)
		{
			return n.toString();
		}
		else
		{
			// Without a NAME property the display name falls back to the original object's text,
			// which must therefore be non-null.
			return original.toString();
		}
	}

	@Override
	public String toString()
	{
		return getName();
	}

	/**
	 * Pobiera ikone dla wezla - jelsi brak to nie ma ikony
	 */
	public Image getIcon()
	{
		return null;
	}
	
	/**
	 * Pobiera edytor dla obiektu znajdujacego sie w wezle
	 */
	public Component getEditor()
	{
		return null;
	}
	
	/**
	 * Pobiera listener update'ow
	 */
	public UndoableEditListener getUndoableEditListener()
	{
		return undoableEditListener;
	}
	
	/**
	 * Ustawia listener uoadte'ow
	 */
	public void setUndoableEditListener(UndoableEditListener undoableEditListener)
	{
		this.undoableEditListener = undoableEditListener;
	}
	
	/**
	 * Pobiera listÄ™ akcji dla wezla
	 */
	public Action[] getActions()
	{
		return new Action[0];
	}
	
	/**
	 * Tworzy popoup menu
	 */
	public void popupMenu(JPopupMenu menu)
	{
		Action[] a = getActions();
		for (int i = 0; i < a.length; i++)
		{
			if (a[i] == null)
				menu.add(new JSeparator());
			else
				menu.add(new JMenuItem(a[i]));
		}
	}

	/**
	 * Pobiera korzen drzewa
	 */
	protected RootNode getRootNode()
	{
		// Only valid when the root of this node's tree implements RootNode; any other root fails
		// the cast.
		return (RootNode) getRoot();
	}

	/**
	 * Pobiera userObject jako oryginalny typ
	 */
	@Override
	public K getUserObject()
	{
		// Unchecked cast: the node assumes its user object stays of type K even after
		// setUserObject.
		return (K) super.getUserObject();
	}

	@Override
	public void setUserObject(Object userObject)
	{
		super.setUserObject(userObject);
		// Reloading here needs the node to be attached under a RootNode already, so calling this
		// on a detached node fails.
		reload();
	}

	/**
	 * Pobiera orginalny obiekt
	 */
	public K getOriginal()
	{
		return original;
	}

	/**
	 * Tworzy obiekt TreePath dla wezla
	 */
	public TreePath getTreePath()
	{
		return new TreePath(getRootNode().getTreeModel().getPathToRoot(this));
	}

	/**
	 * Odswieza drzewo od danego wezla
	 */
	protected void refresh()
	{
		// Collapsing and re-expanding the same path makes the tree redraw the branch below this
		// node.
		TreePath path = getTreePath();
		getRootNode().getTree().collapsePath(path);
		getRootNode().getTree().expandPath(path);
	}

	/**
	 * Uaktualnia osble wezla
	 */
	protected void reload()
	{
		getRootNode().getTreeModel().reload(this);
	}

	/**
	 * Ustawia wezel jako wybrany
	 */
	public void setSelected()
	{
		getRootNode().getTree().setSelectionPath(getTreePath());
	}

	/**
	 * Sortuje wezly
	 */
	public void sort()
	{
		// Children must be mutually Comparable, or the sort throws at runtime.
		if (children == null)
			return;
		Collections.sort((Vector) children);
	}

	/**
	 * Przywraca do normalnego stanu obiekt ktory jest usuneity
	 */
	protected void unsetDeleted()
	{
	}

	/**
	 * Uaktualnia edytowany obiekt
	 */
	protected void update() throws CustomEditor.EditorException
	{
		// Only a dirty editor writes its data back; a clean or absent editor instead lets the node
		// restore a deleted object.
		if ((editor != null) && editor.isDirty())
		{
			editor.update();
		}
		else
		{
			unsetDeleted();
		}
	}

	/**
	 * Uaktualnia obiekty edytowane w wezlach w dol
	 */
	public void updateChildren() throws CustomEditor.EditorException
	{
		// Updates this node before its children, depth first; the first EditorException stops the
		// walk and leaves later nodes untouched.
		update();
		Enumeration<CustomMutableTreeNode> enumeration = (Enumeration) children();
		while (enumeration.hasMoreElements())
		{
			CustomMutableTreeNode node = enumeration.nextElement();
			node.updateChildren();
		}
	}
}
