/*
 * Shows a subscriber's notifications as the children of a root node in a tree, with a toolbar to
 * add and delete entries and an editor pane for the selected node. The current map records, for
 * each child node, the Notification object that the subscriber's collection now holds. When the
 * collection fires PROP_UPDATE with an old and a new object, replaced moves the mapping to the new
 * object and relabels the node, so a later delete acts on the latest object. Adding puts a new
 * unsaved Notification into both the collection and the tree. Deleting removes the object through
 * NotificationDAO only if it is already stored, then drops it from the collection and the tree.
 * Every selection change refreshes the editor pane and the delete button.
 */
package SOLVANO.SubscriberEditor;

import DAO.NotificationDAO;

import STAM.BaseObject.DbObjects;
import STAM.BaseObject.Notification;
import STAM.BaseObject.Subscriber;

import SOLVANO.SubscriberEditor.tree.CustomMutableTreeNode;
import SOLVANO.SubscriberEditor.tree.NotificationNode;
import SOLVANO.SubscriberEditor.tree.NotificationsNode;
import SOLVANO.SubscriberEditor.tree.TableToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * Powiadomienia e-mail abonenta (lub globalne, dla abonenta o id -1): drzewo adresów po lewej,
 * edytor wybranego adresu po prawej. Zmiany są zapisywane od razu (NotificationDAO).
 */
public class NotificationsPanel extends JPanel
{
    private Subscriber subscriber;
    /**
     * This is the tree's root node; added nodes are appended to it and deleted ones are removed
     * from it.
     */
    private NotificationsNode root;
    // aktualny obiekt powiadomienia w węźle (zapis nowego adresu podmienia obiekt)
    private Map<NotificationNode, Notification> current = new HashMap<NotificationNode, Notification>();

    private JTree jTree;
    private JScrollPane jScrollPaneTree;
    private TableToolBar toolBar;
    private JPanel jPanelTree;
    private JPanel jPanelEditor;
    private JSplitPane jSplitPane;

    public NotificationsPanel(Subscriber s)
    {
        this.subscriber = s;
        initComponents();
        // The root builds its children from the subscriber's notifications, so the map can only be
        // filled after this line, from each child's getOriginal.
        root = new NotificationsNode(jTree, s.getNotifications().values());
        jTree.setModel(new DefaultTreeModel(root));
        // Every child of root is cast to NotificationNode here, so root must hold only such nodes.
        for (int i = 0; i < root.getChildCount(); i++)
        {
            NotificationNode node = (NotificationNode) root.getChildAt(i);
            current.put(node, node.getOriginal());
        }
        // Only PROP_UPDATE events are handled. Additions and removals made by this panel update
        // the tree directly in onAdd and onDelete.
        s.getNotifications().addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (DbObjects.PROP_UPDATE.equals(evt.getPropertyName()))
                {
                    replaced((Notification) evt.getOldValue(), (Notification) evt.getNewValue());
                }
            }
        });
        // Row 0 is the visible root, so the panel opens with the root's editor, and delete is
        // disabled because the root is not a NotificationNode.
        jTree.setSelectionRow(0);
        buttons();
    }

    /**
     * Zapisany adres zastąpił w kolekcji abonenta stary obiekt: węzeł wskazuje nowy i pokazuje nowy adres.
     */
    private void replaced(Notification oldN, Notification newN)
    {
        // Entries are matched by identity (==), so only the node that holds that exact object is
        // changed. The first match ends the loop, and an old object that is not in the map changes
        // nothing.
        for (Map.Entry<NotificationNode, Notification> e : current.entrySet())
        {
            if (e.getValue() == oldN)
            {
                e.setValue(newN);
                // The node's name is set to the new object's text. The following nodeChanged call
                // makes the tree redraw that row with the new label.
                e.getKey().put(CustomMutableTreeNode.NAME, newN.toString());
                ((DefaultTreeModel) jTree.getModel()).nodeChanged(e.getKey());
                return;
            }
        }
    }

    private NotificationNode getSelectedNode()
    {
        Object node = jTree.getLastSelectedPathComponent();
        // Returns null when nothing is selected or when the root is selected.
        return node instanceof NotificationNode ? (NotificationNode) node : null;
    }

    private void buttons()
    {
        // Add is always enabled. Delete is enabled only while a notification node is selected.
        toolBar.updateTableButtons(true, getSelectedNode() != null);
    }

    private void onSelect()
    {
        // The editor pane is cleared first, so a node that is not a CustomMutableTreeNode, or one
        // without an editor, leaves the pane empty. Revalidate and repaint are needed because
        // components change in a pane that is already shown.
        jPanelEditor.removeAll();
        Object node = jTree.getLastSelectedPathComponent();
        if (node instanceof CustomMutableTreeNode)
        {
            Component editor = ((CustomMutableTreeNode) node).getEditor();
            if (editor != null)
            {
                jPanelEditor.add(editor, BorderLayout.CENTER);
            }
        }
        jPanelEditor.revalidate();
        jPanelEditor.repaint();
        buttons();
    }

    private void onAdd()
    {
        Notification n = new Notification();
        // The new object is unsaved. It goes into the collection and the map before its node is
        // inserted as the last child of root.
        subscriber.getNotifications().add(n);
        NotificationNode node = new NotificationNode(n);
        current.put(node, n);
        ((DefaultTreeModel) jTree.getModel()).insertNodeInto(node, root, root.getChildCount());
        node.setSelected();
    }

    private void onDelete()
    {
        NotificationNode node = getSelectedNode();
        if (node == null)
        {
            return;
        }
        // The map returns the latest object for this node, which after a replace is not the node's
        // original.
        Notification n = current.remove(node);
        // An unsaved object exists only in memory, so it needs no removal from the database.
        if (!n.isNewObject())
        {
            new NotificationDAO().remove(n);
        }
        subscriber.getNotifications().remove(n);
        ((DefaultTreeModel) jTree.getModel()).removeNodeFromParent(node);
        root.setSelected();
    }

    private void initComponents()
    {
        jTree = new JTree();
        // The root is kept visible so that it occupies row 0 and can be selected.
        jTree.setRootVisible(true);
        jTree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                onSelect();
            }
        });
        jScrollPaneTree = new JScrollPane(jTree);
        toolBar = new TableToolBar();
        toolBar.getAddRowButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onAdd();
            }
        });
        toolBar.getDeleteRowsButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onDelete();
            }
        });
        jPanelTree = new JPanel(new BorderLayout());
        jPanelTree.add(toolBar, BorderLayout.NORTH);
        jPanelTree.add(jScrollPaneTree, BorderLayout.CENTER);
        // The preferred widths, 200 for the tree side and 400 for the editor, set the split pane's
        // starting proportions.
        jPanelTree.setPreferredSize(new Dimension(200, 300));

        jPanelEditor = new JPanel(new BorderLayout());
        jPanelEditor.setPreferredSize(new Dimension(400, 300));

        jSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jPanelTree, jPanelEditor);
        setLayout(new BorderLayout());
        add(jSplitPane, BorderLayout.CENTER);
    }
}
