package SOLVANO.SubscriberEditor.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * Interfejs dla wezla korzenia drzewa
 */
public interface RootNode
{
	/**
	 * Pobiera drzewo
	 */
	JTree getTree();
	  
	/**
	 * Pobiera model drzewa
	 */
	DefaultTreeModel getTreeModel();
}
