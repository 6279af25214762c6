/*
 * Manages a list of server entries for a login frame and keeps that frame in step. The owner must
 * be a FrameLogin, and adds, edits, removals and selection changes made here are forwarded to it.
 * The Add and Edit paths open DialogNewServer, check the returned server for input errors and for
 * uniqueness against the list, and only then change the model and notify the frame; setServer
 * instead appends without either check. Buttons and key shortcuts reach the same handlers, and
 * confirmation messages guard editing and removal.
 */
package SOLVANO;

import STAM.myFocusTraversalPolicy;
import STAM.myServer;

import SyriNia.Dialog;
import SyriNia.JMessage;

import FenteVex.InputDataException;

import XML.Lang_2;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DialogListServers extends Dialog {

    private static final int DEFAULT_WIDTH = 550;
    private static final int DEFAULT_HEIGHT = 270;
    /**
     * The owner frame, cast once in the constructor; every change in the list is mirrored to it.
     */
    private FrameLogin dialogLogin;
    private DefaultComboBoxModel modelCombo;
    /**
     * Holds myServer objects only; every cast in this class depends on that.
     */
    private DefaultListModel modelList;

    public DialogListServers(JFrame owner, boolean modal, DefaultComboBoxModel modelCombo) {
        super(Lang_2.getText("panel_main", "title_serwers"), owner, modal);
        initComponents();
        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        setLocationRelativeTo(owner);
        this.setHelpID("login.servers");
        setLanguage();
        setMnemonics();
        setFocusOrder();
        setInputMap();
        // Throws ClassCastException unless the owner is a FrameLogin.
        dialogLogin = (FrameLogin) owner;
        this.modelCombo = modelCombo;
        modelList = new DefaultListModel();
        jListServers.setModel(modelList);
    }
    private JButton jButtonAdd;
    private JButton jButtonClose;
    private JButton jButtonDelete;
    private JButton jButtonEdit;
    private JList jListServers;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;

    private void initComponents() {

        jPanel4 = new JPanel();
        jButtonAdd = new JButton();
        jButtonDelete = new JButton();
        jButtonClose = new JButton();
        jButtonEdit = new JButton();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jListServers = new JList();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addComponentListener(new ComponentAdapter() {

            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        // Bottom strip with a 5 px empty border holding the four buttons.
        jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel4.setPreferredSize(new Dimension(100, 50));

        jButtonAdd.setText("Dodaj");
        jButtonAdd.setMargin(new Insets(2, 5, 2, 5));
        jButtonAdd.setPreferredSize(new Dimension(47, 23));
        jButtonAdd.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        jButtonDelete.setText("Usuń");
        jButtonDelete.setMargin(new Insets(2, 5, 2, 5));
        jButtonDelete.setPreferredSize(new Dimension(47, 23));
        jButtonDelete.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });

        jButtonClose.setText("Zamknij");
        jButtonClose.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonEdit.setText("Edycja");
        jButtonEdit.setMargin(new Insets(2, 5, 2, 5));
        jButtonEdit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonEditActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // Add, Delete and Edit take 120 px each on the left. The stretchable gap (92 px preferred)
        // pushes Close to the right edge as the dialog widens.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(jButtonAdd, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jButtonDelete, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jButtonEdit, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 92, Short.MAX_VALUE).add(jButtonClose, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().addContainerGap().add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(jButtonClose).add(jButtonAdd, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(jButtonDelete, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(jButtonEdit)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        getContentPane().add(jPanel4, BorderLayout.SOUTH);

        jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel1.setLayout(new CardLayout());

        jScrollPane1.setPreferredSize(new Dimension(100, 100));

        // Single selection, so every handler acts on at most one server.
        jListServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListServers.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent evt) {
                jListServersValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jListServers);

        jPanel1.add(jScrollPane1, "card2");

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }

    private void formComponentShown(ComponentEvent evt) {
    }

    private void jButtonEditActionPerformed(ActionEvent evt) {
        onUpdateServer();
    }

    private void jButtonCloseActionPerformed(ActionEvent evt) {
        onClose();
    }

    private void jButtonAddActionPerformed(ActionEvent evt) {
        onAddServer();
    }

    private void jButtonDeleteActionPerformed(ActionEvent evt) {
        onRemoveServer();
    }

    private void jListServersValueChanged(ListSelectionEvent evt) {
        updateTextEditServers();
        // Forwards every selection change to the login frame, including a cleared selection, for
        // which getSelectedValue gives null.
        dialogLogin.setSelectedObject((myServer) jListServers.getSelectedValue());
    }

    public void setSelectedServer(myServer server) {
        jListServers.setSelectedValue(server, true);
    }

    /**
     * Scans the whole list and stops at the first entry that newObject.isUnique rejects; an empty
     * list yields true. oldObject is handed to every comparison: addServer passes null, and
     * updateServer passes the entry being replaced.
     */
    public boolean isUniqueServer(myServer newObject, myServer oldObject) {
        boolean unique = true;
        int size = modelList.getSize();
        for (int i = 0; i < size; i++) {
            myServer o = (myServer) modelList.getElementAt(i);
            if (!newObject.isUnique(o, oldObject)) {
                unique = false;
                break;
            }
        }
        return unique;
    }

    private void updateTextEditServers() {
        myServer s = (myServer) jListServers.getSelectedValue();
    }

    private void onAddServer() {
        // The server is taken from getServer once the DialogNewServer has been constructed with
        // this dialog as parent.
        DialogNewServer dns = new DialogNewServer(this);
        try {
            myServer server = dns.getServer();
            // Any InputDataException thrown here is shown as a message and nothing is added. A
            // null server makes this call throw NullPointerException, which the handler below
            // swallows, so nothing is added.
            server.getInputDataException();
            addServer(server);
        } catch (InputDataException ide) {
            JMessage.ShowMessage(this, ide.getHeader(), ide.getMessage(), ide.getTyp());
        } catch (NullPointerException npe) {
            /*
             * dns.getServer() zwrocil null
             */
        }
    }

    private void onUpdateServer() {
        // o is null when nothing is selected, and it is passed to DialogNewServer as the entry to
        // edit.
        myServer o = (myServer) jListServers.getSelectedValue();
        DialogNewServer dns = new DialogNewServer(this, o);
        try {
            myServer n = dns.getServer();
            n.getInputDataException();
            // The edit is applied only when the confirmation returns 0.
            if (JMessage.ShowMessage(this, "headServer", "messServer_2", 2) == 0) {
                updateServer(n, o);
            }
        } catch (InputDataException ide) {
            JMessage.ShowMessage(this, ide.getHeader(), ide.getMessage(), ide.getTyp());
        } catch (NullPointerException npe) {
            /*
             * dns.getServer() zwrocil null
             */
        }
    }

    private void onClose() {
        this.dispose();
    }

    private void onRemoveServer() {
        if (JMessage.ShowMessage(this, "headServer", "messServer_1", 2) == 0) {
            removeServer();
        }
    }

    private void updateServer(myServer n, myServer o) {
        try {
            // o is passed to every isUnique comparison, including the comparison against o's own
            // entry.
            if (isUniqueServer(n, o)) {
                // n takes o's slot, so the list order is kept.
                modelList.setElementAt(n, modelList.indexOf(o));
                jListServers.setSelectedValue(n, true);
                dialogLogin.updateServer(n, o);
            } else {
                // A duplicate is reported through the same catch and message display as input
                // errors, and the list is left unchanged.
                throw new InputDataException("inputHeader", "inputServer_1");
            }
        } catch (InputDataException ide) {
            JMessage.ShowMessage(this, ide.getHeader(), ide.getMessage(), ide.getTyp());
        }
    }

    private void removeServer() {
        // The selection is read before removal, while s and index still refer to the entry being
        // removed.
        myServer s = (myServer) jListServers.getSelectedValue();
        int index = jListServers.getSelectedIndex();
        modelList.removeElement(s);
        // Selection moves to the previous entry. Removing index 3 selects 2, and removing index 0
        // with entries left selects the new first entry. Removing the only entry gives -1. With
        // nothing selected, -1 becomes -2, and the same rule then applies.
        index--;
        if (index < 0) {
            int size = modelList.getSize();
            if (size == 0) {
                index = -1;
            } else {
                index = 0;
            }
        }
        // setSelectedIndex fires the selection listener, so dialogLogin receives the new current
        // server before it is told to remove s.
        jListServers.setSelectedIndex(index);
        dialogLogin.removeServer(s);
    }

    /**
     * A duplicate check with no old object comes first; only a unique server is appended, selected
     * and forwarded to dialogLogin, and a duplicate is reported instead.
     */
    public void addServer(myServer n) {
        try {
            if (isUniqueServer(n, null)) {
                modelList.addElement(n);
                jListServers.setSelectedValue(n, true);
                dialogLogin.addServer(n);
            } else {
                throw new InputDataException("inputHeader", "inputServer_1");
            }
        } catch (InputDataException ide) {
            JMessage.ShowMessage(this, ide.getHeader(), ide.getMessage(), ide.getTyp());
        }
    }

    /**
     * Appends and selects with no uniqueness check and no dialogLogin.addServer call. Selecting
     * still fires the selection listener, which passes server to dialogLogin.setSelectedObject.
     */
    public void setServer(myServer server) {
        modelList.addElement(server);
        jListServers.setSelectedValue(server, true);
    }

    private void setToolTips() {
        jButtonAdd.setToolTipText(Lang_2.getText("tool_tip", "dodaj_serwer"));
        jButtonDelete.setToolTipText(Lang_2.getText("tool_tip", "usun_serwer"));
        jButtonDelete.setToolTipText(Lang_2.getText("tool_tip", "edit_serwer"));
    }

    private void setMnemonics() {
    }

    private void setInputMap() {
        // Each binding uses WHEN_IN_FOCUSED_WINDOW, so it works wherever focus is inside the
        // dialog, and with onKeyRelease true it fires when the key is released.
        Action cancelAction = new AbstractAction() {

            public void actionPerformed(ActionEvent evt) {
                onClose();
            }
        };
        // Escape closes the dialog, like the Close button.
        jButtonClose.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "cancelAction");
        jButtonClose.getActionMap().put("cancelAction", cancelAction);

        Action editAction = new AbstractAction() {

            public void actionPerformed(ActionEvent evt) {
                onUpdateServer();
            }
        };
        // Alt+Enter edits the selected server.
        jButtonEdit.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK, true), "editAction");
        jButtonEdit.getActionMap().put("editAction", editAction);

        Action insertAction = new AbstractAction() {

            public void actionPerformed(ActionEvent evt) {
                onAddServer();
            }
        };
        // Alt+Insert adds a server.
        jButtonAdd.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.ALT_DOWN_MASK, true), "insertAction");
        jButtonAdd.getActionMap().put("insertAction", insertAction);

        Action deleteAction = new AbstractAction() {

            public void actionPerformed(ActionEvent evt) {
                onRemoveServer();
            }
        };
        // Alt+Delete removes the selected server after confirmation.
        jButtonDelete.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.ALT_DOWN_MASK, true), "deleteAction");
        jButtonDelete.getActionMap().put("deleteAction", deleteAction);
    }

    private void setLanguage() {
        // Replaces the hard-coded button texts with Lang_2 lookups.
        jButtonAdd.setText(Lang_2.getText("button", "dodaj"));
        jButtonDelete.setText(Lang_2.getText("button", "usun"));
        jButtonEdit.setText(Lang_2.getText("button", "edycja"));
        jButtonClose.setText(Lang_2.getText("button", "zamknij"));
    }

    private void setFocusOrder() {
        // Tab order is list, Add, Edit, Delete, Close, with Edit before Delete, unlike their
        // left-to-right layout.
        myFocusTraversalPolicy newPolicy = new myFocusTraversalPolicy();
        newPolicy.setDefaultComponent(jListServers);
        newPolicy.addComponent(jListServers);
        newPolicy.addComponent(jButtonAdd);
        newPolicy.addComponent(jButtonEdit);
        newPolicy.addComponent(jButtonDelete);
        newPolicy.addComponent(jButtonClose);
        setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(newPolicy);
    }
}
