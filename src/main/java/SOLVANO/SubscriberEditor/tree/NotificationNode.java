/*
 * Tree leaf for one Notification, labelled with its toString and edited through a
 * NotificationsEditor.
 */
package SOLVANO.SubscriberEditor.tree;

import STAM.BaseObject.Notification;

import SOLVANO.SubscriberEditor.NotificationsEditor;

public class NotificationNode extends CustomMutableTreeNode<Notification>
{
	/**
	 * Tworzy wezel dla powiadomienia
	 */
	public NotificationNode(Notification notification)
	{
		super(notification);
		setUndoableEditListener(undoableEditListener);
		put(NAME, notification.toString());
	}

	@Override
	public boolean isLeaf()
	{
		return true;
	}

	@Override
	public NotificationsEditor getEditor()
	{
		// The editor is built once and reused; it gets the undo listener the node holds at that
		// moment, and later changes to the node's listener do not reach it.
		if (editor == null)
		{
			NotificationsEditor e = new NotificationsEditor(original);
			e.setUndoableEditListener(undoableEditListener);
			editor = e;
		}
		return (NotificationsEditor)editor;
	}

	@Override
	protected void unsetDeleted()
	{
	}

}
