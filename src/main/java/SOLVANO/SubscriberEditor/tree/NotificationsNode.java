/*
 * Root of the notifications tree: it adds one NotificationNode child per notification in the
 * collection's iteration order and takes its label from the resources/Bundle entry. Implementing
 * RootNode lets descendants reach the JTree and its model.
 */
package SOLVANO.SubscriberEditor.tree;

import STAM.BaseObject.Notification;

import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * Wezel grupy notificaitons w drzewie
 */
public class NotificationsNode extends CustomMutableTreeNode<Collection> implements RootNode
{
	private JTree tree;

	private final Collection<Notification> notifications;

	/**
	 * Tworzy notifications node w drzewie
	 */
	public NotificationsNode(JTree tree, Collection<Notification> notifications)
	{
		super(notifications);
		this.tree = tree;
		this.notifications = notifications;
		setUndoableEditListener(null);
		put(CustomMutableTreeNode.NAME, ResourceBundle.getBundle("resources/Bundle").getString("Powiadomienia"));

		// podwezly
		for (Notification n : notifications)
		{
			add(new NotificationNode(n));
		}
	}

	@Override
	public boolean isLeaf()
	{
		// Reported as non-leaf so the node stays expandable even with no notifications.
		return false;
	}
	
	@Override
	public JTree getTree()
	{
		return tree;
	}

	@Override
	public DefaultTreeModel getTreeModel()
	{
		// The cast requires the tree to hold a DefaultTreeModel; any other model raises
		// ClassCastException.
		return (DefaultTreeModel) tree.getModel();
	}
}
