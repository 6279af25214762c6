/*
 * Edits the Ethm records of one Identifier. A table lists them, and choosing a row copies it into
 * the form below. From the form, Save inserts or updates the record through EthmDAO and Delete
 * removes it. Each successful write also changes the Identifier's Ethm collection, and the table
 * follows that collection only through PropertyListenerImpl. Every write then queues a
 * configuration task for each card address it affected. setIdentifier must be called before saving
 * or deleting, because those paths use the identifier's collection, and the pro edition adds a
 * PanelEthmEx and shows the IP field.
 */
package SOLVANO.SubscriberEditor;

import DAO.EthmDAO;
import DAO.ManipulatorAccessDAO;

import STAM.BaseObject.DBObjectFieldException;
import STAM.BaseObject.Ethm;
import STAM.BaseObject.Identifier;
import STAM.Dokument;
import STAM.Factory;
import STAM.ObjectComboBox;
import STAM.myFocusTraversalPolicy;
import STAM.myTask;

import SyriNia.CardModel;
import SyriNia.Frame;
import SyriNia.PanelMessage;

import Util.IntegerVerifier;
import Util.MaskFormatter;
import Util.Table.ObjectTableModel;
import Util.Table.TableObject;

import XML.Lang_2;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PanelEthm extends javax.swing.JPanel {

    /**
     * Owner of the edited records. It stays null until setIdentifier is called; while it is null
     * the table has no rows and the form fields stay disabled.
     */
    private Identifier identifier;
    /**
     * Created only in the pro edition; every use of it is guarded by Dokument.isPro().
     */
    private PanelEthmEx panelEthmEx;
    /**
     * Replaced on each setIdentifier. The selection handler and PropertyListenerImpl read this
     * field at call time, so they always act on the current model.
     */
    private EthmTMO tableModel;
    /**
     * A single instance, so setIdentifier can remove from the old collection exactly the listener
     * it added there.
     */
    private final PropertyListenerImpl propertyListenerImpl = new PropertyListenerImpl();
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JComboBox jComboBoxCard;
    private javax.swing.JLabel jLabelAddressCard;
    private javax.swing.JLabel jLabelAddressIp;
    private javax.swing.JLabel jLabelIdent;
    private javax.swing.JLabel jLabelNTest;
    private javax.swing.JLabel jLabelRecord;
    private javax.swing.JLabel jLabelTest;
    private javax.swing.JPanel jPanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanelEdit;
    private javax.swing.JPanel jPanelEx;
    private javax.swing.JScrollPane jScrollPaneTable;
    private javax.swing.JTable jTable1;
    private javax.swing.JTextField jTextAddressIp;
    private javax.swing.JFormattedTextField jTextIdent;
    private javax.swing.JFormattedTextField jTextNTest;
    private javax.swing.JTextField jTextRecord;
    private javax.swing.JFormattedTextField jTextTest;

    public PanelEthm() {

        initComponents();

        this.identifier = null;

        // With a null identifier the model skips refresh, so the table starts with no rows at all,
        // not even the blank first row.
        tableModel = new EthmTMO(identifier);
        jTable1.setModel(tableModel);

        // The listener sits on the table's selection model, which JTable.setModel keeps, so it
        // still fires after setIdentifier swaps the model.
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {

                refreshForm();
            }
        });

        // jPanelEx is attached only here, so outside the pro edition it is never shown.
        if (Dokument.isPro()) {
            panelEthmEx = new PanelEthmEx();
            add(jPanelEx, BorderLayout.SOUTH);
            jPanelEx.add(panelEthmEx);
        }

        jLabelAddressIp.setVisible(Dokument.isPro());
        jTextAddressIp.setVisible(Dokument.isPro());

        // The card list is filled while the panel is not yet showing, so the item events from
        // those additions do not enable Save.
        setVeryfy();
        initMask();
        initComboBox();
        refreshForm();
    }

    /**
     * Switches the panel to another Identifier, or to none with null, and rebuilds the table from
     * its Ethm collection.
     */
    public void setIdentifier(Identifier identifier) {

        // The listener moves from the old collection to the new one. Without this, changes to an
        // Identifier no longer shown would add rows to this table.
        if (this.identifier != null) {

            this.identifier.getEthms().removePropertyChangeListener(propertyListenerImpl);
        }

        this.identifier = identifier;

        if (this.identifier != null) {

            this.identifier.getEthms().addPropertyChangeListener(propertyListenerImpl);
        }

        tableModel = new EthmTMO(identifier);
        jTable1.setModel(tableModel);
        refreshForm();
    }

    /**
     * Fills the form from the selected record. With no selection, or with the blank row, it fills
     * in defaults instead. It then resets the buttons and passes the same record, or null, to the
     * pro panel.
     */
    private void refreshForm() {

        Ethm e = tableModel.getSelected();

        if (e != null) {

            jTextIdent.setText(e.getIdentEthm());

            int index = ObjectComboBox.getIndexValue(jComboBoxCard, e.getAddress());
            // The stored address matches none of the listed cards, so an entry labelled with the
            // address in upper-case hex is added and selected. Address 26, for example, is shown
            // as 1A. The added entry stays in the list for later selections.
            if (index == -1) {

                ObjectComboBox obc = new ObjectComboBox(e.getAddress(), Integer.toHexString(e.getAddress()).toUpperCase());
                jComboBoxCard.addItem(obc);
                jComboBoxCard.setSelectedItem(obc);
            }else{
                
                jComboBoxCard.setSelectedIndex(index);
            }

            jTextRecord.setText(Integer.toString(e.getRecord_nr()));            

            jTextTest.setText(Integer.toString(e.getTest()));
            
            jTextNTest.setText(Integer.toString(e.getNTest()));

            jTextAddressIp.setText(e.getIp());
            
        } else {

            // New-entry defaults: test 0 and missing tests 15 both lie inside the ranges set by
            // setVeryfy.
            jTextIdent.setText("");
            
            jComboBoxCard.setSelectedIndex(-1);
            
            jTextRecord.setText("");  
            
            jTextTest.setText("0");
            
            jTextNTest.setText("15");            

            jTextAddressIp.setText("000.000.000.000");
        }

        // This must run after the combo changes, because adding or selecting an item fires
        // onDirty_ComboItemChanged, which may enable Save; buttons then disables it again.
        buttons(e);

        if (Dokument.isPro()) {

            panelEthmEx.setEthm(e);
        }
    }

    /**
     * Form fields are editable only when the identifier is non-null and its type is not 2. Delete
     * depends only on a real record being selected. Save stays off until the next edit.
     */
    private void buttons(Ethm e) {

        boolean enabledForm = false;
        if (identifier != null && identifier.getType() != 2) {
            enabledForm = true;
        }

        jButtonDelete.setEnabled(e != null);
        jTextIdent.setEnabled(enabledForm);
        jComboBoxCard.setEnabled(enabledForm);
        jTextTest.setEnabled(enabledForm);
        jTextNTest.setEnabled(enabledForm);
        jTextAddressIp.setEnabled(enabledForm);
        setDirty(false);
    }

    /**
     * Builds the record to write. It starts from tableE.clone() when a real record is selected, or
     * from a new Ethm for no selection or the blank row. It then overwrites every field the form
     * shows, together with the identifier.
     */
    public Ethm getFromForm() {

        Ethm tableE = tableModel.getSelected();
        Ethm e;

        if (tableE != null) {

            e = tableE.clone();
        } else {

            e = new Ethm();
        }

        StringBuilder identEthm = new StringBuilder(jTextIdent.getText());

        e.setIdentifier(identifier);
        e.setIdentEthm(identEthm.toString());

        // The combo is editable, so its selection is either an ObjectComboBox from the list or
        // typed text. Typed text is read as a decimal number, so 26 gives 26 while 1A gives 0. No
        // selection also gives 0, because parseInt throws NumberFormatException for null.
        Object o = jComboBoxCard.getSelectedItem();
        if (o instanceof ObjectComboBox) {

            ObjectComboBox obc = (ObjectComboBox) o;
            e.setAddress(obc.getValue());
        } else {

            String s = (String) o;
            try {

                e.setAddress(Integer.parseInt(s));
            } catch (NumberFormatException ex) {

                e.setAddress(0);
            }

        }

        // An empty record field, as for a new entry, keeps the record number of the starting
        // object. onSave uses that number to choose between insert and update.
        if (jTextRecord.getText().length() > 0) {            
            e.setRecord_nr(Integer.parseInt(jTextRecord.getText()));
        }
        
        // Both counts are parsed as decimal, within the ranges enforced by the verifiers from
        // setVeryfy.
        e.setTest(Integer.parseInt(jTextTest.getText()));
        
        e.setNTest(Integer.parseInt(jTextNTest.getText()));

        e.setIp(jTextAddressIp.getText());
        
        return e;
    }

    /**
     * Replaces the selected record with newE: it deletes the selected record first, then inserts
     * newE. With nothing selected, only the insert happens.
     */
    public void onCopy(Ethm newE) {

        onDelete();
        insert(newE);
    }

    /**
     * Does nothing when no record or the blank row is selected. In the pro edition the deleted
     * record is also passed to ManipulatorAccessDAO.delete, after the local delete has refreshed
     * the form.
     */
    public void onDelete() {
        
        Ethm e = tableModel.getSelected();

        if (e != null) {
            
            delete(e);

            if (Dokument.isPro()) {

                new ManipulatorAccessDAO().delete(e);
            }
        }
    }

    /**
     * Validates the form's record, then stores it. A DBObjectFieldException stops the write before
     * any DAO call and shows its message in a dialog.
     */
    public void onSave() {
        
        Ethm n = getFromForm();

        try {

            n.checkValidateFields();

            // Record number -1 marks a record that is not yet stored, so it is inserted. Any other
            // number updates the currently selected record, which getFromForm used as its starting
            // point.
            if (n.getRecord_nr() == -1) {

                insert(n);
            } else {
                
                Ethm o = tableModel.getSelected();
                update(n, o);
            }

        } catch (DBObjectFieldException ex) {

            JOptionPane.showMessageDialog(this, ex.getMessage());

        }
    }

    /**
     * Stores a new record and, on success, adds it to the Identifier's collection and queues its
     * card's configuration. No table row is added here, because the table changes only through
     * PropertyListenerImpl. The identifier must be non-null.
     */
    private void insert(Ethm n) {

        if (new EthmDAO().insert(n)) {

            identifier.getEthms().add(n);
            updateConfig(n.getAddress());

            refreshForm();
        } else {

            // A failed insert leaves the collection and the table as they were, and shows a
            // message on the frame's glass pane. This requires the window ancestor to be a
            // SyriNia.Frame.
            String head = Lang_2.getText("komunikat", "inputHeader");
            String mess = Lang_2.getText("komunikat", "inputMessEthm_7");
            PanelMessage pm = new PanelMessage(head, mess, 4);
            Frame f = (Frame) SwingUtilities.getWindowAncestor(this);
            pm.setGlassPane(f);
            pm.setHandleMouseEvents(true);
        }
    }

    /**
     * Stores the edited record n in place of o. The DAO is told whether the card address changed,
     * and every card involved is reconfigured.
     */
    private void update(Ethm n, Ethm o) {
        
        // Example: moving a record from card 3 to card 5 makes this true, and configuration tasks
        // are queued for card 3 and then card 5. An unchanged address queues a task only for that
        // one card.
        boolean findNewRecord = (n.getAddress() != o.getAddress());

        if (new EthmDAO().update(n, findNewRecord)) {
            
            identifier.getEthms().repleace(o, n);

            if (findNewRecord) {
                
                updateConfig(o.getAddress());
            }
            
            updateConfig(n.getAddress());

            refreshForm();

        } else {

            // The failure path matches insert: the collection and table stay unchanged, and the
            // message appears on the enclosing Frame's glass pane.
            String head = Lang_2.getText("komunikat", "inputHeader");
            String mess = Lang_2.getText("komunikat", "inputMessEthm_7");
            PanelMessage pm = new PanelMessage(head, mess, 4);
            Frame f = (Frame) SwingUtilities.getWindowAncestor(this);
            pm.setGlassPane(f);
            pm.setHandleMouseEvents(true);
        }
    }

    /**
     * Continues whatever the DAO returns. The record is removed from the collection, its card gets
     * a configuration task, and the form is refreshed.
     */
    private void delete(Ethm o) {

        new EthmDAO().delete(o);
        identifier.getEthms().remove(o);
        updateConfig(o.getAddress());
        refreshForm();
    }

    /**
     * Queues one configuration task for each map value. The values, not the keys, are the card
     * addresses, so a value that appears twice is queued twice.
     */
    public void updateConfig(HashMap<Integer, Integer> m) {

        Object[] address = m.values().toArray();

        for (int i = 0; i < address.length; i++) {

            updateConfig(((Integer) address[i]).intValue());
        }
    }

    /**
     * Queues instruction 22 with the arguments CARD, the card address in decimal, ALLCOM and
     * CONFIG, passing this panel to Factory.addTask. For card 26 the second argument is the text
     * 26.
     */
    public void updateConfig(int addressCard) {

        myTask task = new myTask();
        task.setInstruction(22);
        task.setArgv("CARD", Integer.toString(addressCard), "ALLCOM", "CONFIG");
        Factory.addTask(task, this);
    }

    /**
     * The dirty state exists only as the enabled state of the Save button. Typed keys and combo
     * changes set it, and every refreshForm clears it.
     */
    private void setDirty(boolean dirty) {

        jButtonSave.setEnabled(dirty);
    }

    /**
     * Builds the layout: the table fills the centre and the edit form sits below it, aligned to
     * the left. jPanelEx is created here but is attached only by the constructor.
     */
    private void initComponents() {

        jPanelEx = new javax.swing.JPanel();
        jPanel = new javax.swing.JPanel();
        jScrollPaneTable = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jPanelEdit = new javax.swing.JPanel();
        jLabelIdent = new javax.swing.JLabel();
        jLabelAddressCard = new javax.swing.JLabel();
        jLabelRecord = new javax.swing.JLabel();
        jLabelTest = new javax.swing.JLabel();
        jLabelNTest = new javax.swing.JLabel();
        jTextIdent = new javax.swing.JFormattedTextField();
        jTextTest = new javax.swing.JFormattedTextField();
        jTextNTest = new javax.swing.JFormattedTextField();
        jTextRecord = new javax.swing.JTextField();
        jComboBoxCard = new javax.swing.JComboBox<>();
        jLabelAddressIp = new javax.swing.JLabel();
        jTextAddressIp = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        jButtonDelete = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();

        jPanelEx.setLayout(new javax.swing.BoxLayout(jPanelEx, javax.swing.BoxLayout.LINE_AXIS));

        setLayout(new java.awt.BorderLayout());

        jPanel.setLayout(new java.awt.BorderLayout());

        jScrollPaneTable.setPreferredSize(new java.awt.Dimension(100, 100));

        // The constructor replaces this placeholder model before the panel is used; the row sorter
        // lets the user reorder the rows.
        jTable1.setAutoCreateRowSorter(true);
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPaneTable.setViewportView(jTable1);

        jPanel.add(jScrollPaneTable, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanelEdit.setPreferredSize(new java.awt.Dimension(340, 190));

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/Bundle");
        jLabelIdent.setText(bundle.getString("Klucz_ETHM"));

        jLabelAddressCard.setText(bundle.getString("Adres_karty"));

        jLabelRecord.setText(bundle.getString("Lp"));

        jLabelTest.setText(bundle.getString("Okres_testu_[s]_[0-255]"));

        jLabelNTest.setText(bundle.getString("Ilosc_brakow_testow_[1-15]"));

        // Placeholder text that the first refreshForm overwrites.
        jTextIdent.setText("0000 000 ");
        jTextIdent.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                onFocusGained(evt);
            }
        });
        // Only typed keys mark a text field dirty; text set by refreshForm does not, because it
        // fires no key events.
        jTextIdent.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirty(evt);
            }
        });

        jTextTest.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                onFocusGained(evt);
            }
        });
        jTextTest.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirty(evt);
            }
        });

        jTextNTest.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                onFocusGained(evt);
            }
        });
        jTextNTest.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirty(evt);
            }
        });

        // The record number is shown but never editable; buttons does not enable it.
        jTextRecord.setEnabled(false);

        // Editable so that a card address missing from the list can be typed in. getFromForm reads
        // that text as a decimal number.
        jComboBoxCard.setEditable(true);
        jComboBoxCard.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onDirty_ComboItemChanged(evt);
            }
        });
        jComboBoxCard.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirty(evt);
            }
        });

        jLabelAddressIp.setText(bundle.getString("Adres_IP"));

        jTextAddressIp.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                onFocusGained(evt);
            }
        });
        jTextAddressIp.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirty(evt);
            }
        });

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 0));

        jButtonDelete.setText(bundle.getString("Usun"));
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonDelete);

        jButtonSave.setText(bundle.getString("Zapisz"));
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSave);

        org.jdesktop.layout.GroupLayout jPanelEditLayout = new org.jdesktop.layout.GroupLayout(jPanelEdit);
        jPanelEdit.setLayout(jPanelEditLayout);
        jPanelEditLayout.setHorizontalGroup(
            jPanelEditLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanelEditLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelEditLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                    .add(jPanelEditLayout.createSequentialGroup()
                        .add(jPanelEditLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabelIdent)
                            .add(jLabelNTest)
                            .add(jLabelTest)
                            .add(jLabelAddressIp)
                            .add(jLabelAddressCard))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanelEditLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jTextNTest, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jTextTest, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jComboBoxCard, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jPanelEditLayout.createSequentialGroup()
                                .add(jTextIdent, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabelRecord)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jTextRecord, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jTextAddressIp, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPanelEditLayout.setVerticalGroup(
            jPanelEditLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelEditLayout.createSequentialGroup()
                .add(13, 13, 13)
                .add(jPanelEditLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabelIdent, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jTextIdent, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabelRecord, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jTextRecord, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(8, 8, 8)
                .add(jPanelEditLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabelAddressCard, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jComboBoxCard, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10)
                .add(jPanelEditLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabelTest, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jTextTest, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5)
                .add(jPanelEditLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabelNTest, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jTextNTest, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelEditLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabelAddressIp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jTextAddressIp))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14))
        );

        jPanel2.add(jPanelEdit);

        jPanel.add(jPanel2, java.awt.BorderLayout.SOUTH);

        add(jPanel, java.awt.BorderLayout.CENTER);
    }

    /**
     * The cast holds because this handler is registered only on text fields.
     */
    private void onFocusGained(java.awt.event.FocusEvent evt) {

        myFocusTraversalPolicy.onFocusGained((javax.swing.text.JTextComponent) evt.getComponent());

    }

    private void onDirty(java.awt.event.KeyEvent evt) {

        setDirty(true);
    }

    /**
     * Item events also come from items that code adds or selects. The isShowing check keeps those
     * from enabling Save while the panel is off screen. When it is on screen, refreshForm clears
     * the flag afterwards.
     */
    private void onDirty_ComboItemChanged(java.awt.event.ItemEvent evt) {

        if (jComboBoxCard.isShowing()) {

            setDirty(true);
        }

    }

    private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {

        onDelete();

    }

    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {

        onSave();

    }

    /**
     * Limits the test period to 0..255 and the missing-test count to 1..15, as the label texts
     * state.
     */
    private void setVeryfy() {

        jTextTest.setInputVerifier(new IntegerVerifier(0, 255, 2));
        jTextNTest.setInputVerifier(new IntegerVerifier(1, 15, 2));
    }

    private void initMask() {

        MaskFormatter maska = MaskFormatter.create("***** ", ' ');
        maska.install(jTextIdent);
    }

    /**
     * Lists only enabled cards of kind 5. Each entry keeps the numeric address as its value, which
     * refreshForm matches against records, and the display address as its label.
     */
    private void initComboBox() {

        for (CardModel c : CardModel.getAllCards()) {

            if (c.isEnabled() && c.getKind() == 5) {

                ObjectComboBox oComboBox = new ObjectComboBox(c.getAddress(), c.getDisplayAddress());
                jComboBoxCard.addItem(oComboBox);
            }
        }
    }

    /**
     * Table row for one Ethm. Built with null, it is the blank first row, whose getSelected result
     * is null.
     */
    private class EthmTO extends TableObject {

        private Ethm ethm;

        public EthmTO(Ethm e) {

            // The blank row gets no primary key here, so key lookups by getUnique never match it.
            if (e != null) {
                this.primaryKey = e.getUnique();
            }

            ethm = e;            
        }

        /**
         * Seven values in the order of getColumnNames and getColumnClasses: key, address, record
         * number, ident, test, missing tests and IP. The blank row shows neutral values.
         */
        public Object[] getTableObject() {

            if (ethm == null) {

                return new Object[]{
                            primaryKey,
                            null,
                            0,
                            "",
                            0,
                            0,
                            ""
                        };
            } else {

                return new Object[]{
                            primaryKey,
                            ethm.getAddress(),
                            ethm.getRecord_nr(),
                            ethm.getIdentEthm(),
                            ethm.getTest(),
                            ethm.getNTest(),
                            ethm.getIp()
                        };
            }
        }

        /**
         * Left empty because getColumnEditable marks no column as editable.
         */
        @Override
        public void updateField(int column, Object aValue) {
        }
    }

    /**
     * Rows of the current identifier's records. Rows are found through each record's getUnique
     * value, which EthmTO stores as the primary key in column 0.
     */
    private final class EthmTMO extends ObjectTableModel<EthmTO, Collection<Ethm>> {

        public EthmTMO(Identifier identifier) {

            if (identifier != null) {

                refresh(identifier.getEthms().values());
            }
        }

        /**
         * Appends rows and does not remove the ones already there; the constructor calls it once,
         * on a new model.
         */
        public void refresh(Collection<Ethm> model) {

            // empty first row, selecting it clears the form for a new entry
            add(new EthmTO(null));

            for (Ethm ethms : model) {

                add(new EthmTO(ethms));
            }
        }

        /**
         * Returns null both when nothing is selected and when the blank row is selected, so
         * callers treat either case as a new entry.
         */
        public Ethm getSelected() {

            EthmTO o = (EthmTO) getSelectedObject(jTable1);

            if (o == null) {

                return null;
            } else {

                return o.ethm;
            }
        }

        public void add(Ethm o) {

            add(new EthmTO(o));
        }

        /**
         * Finds the row by the record's unique key, so the Ethm instance passed in need not be the
         * one the row holds.
         */
        public void remove(Ethm o) {

            remove(getEntity(o.getUnique()));
        }

        /**
         * Replaces the row keyed by from's unique value with a new row built for to.
         */
        public void update(Ethm from, Ethm to) {

            update(getEntity(from.getUnique()), new EthmTO(to));
        }

        @Override
        public void setCellEditors(JTable table) {
        }

        @Override
        public void setCellRenderers(JTable table) {
        }

        public void setLanguage(JTable table) {
        }

        public boolean[] getColumnEditable() {

            return new boolean[]{false, false, false, false, false, false, false, false};
        }

        public int getColumnIndexPK() {

            return 0;
        }

        public String[] getColumnNames() {

            return new String[]{
                        "ID",
                        Lang_2.getText("panel_ethm", "address"),
                        Lang_2.getText("panel_ethm", "record"),
                        Lang_2.getText("panel_ethm", "ident_ethm"),
                        Lang_2.getText("panel_ethm", "test"),
                        Lang_2.getText("panel_ethm", "ntest"),
                        Lang_2.getText("dialog_config_ethm", "address")
                    };
        }

        public Class[] getColumnClasses() {

            return new Class[]{
                        Integer.class,
                        Integer.class,
                        Integer.class,
                        String.class,
                        Integer.class,
                        Integer.class,
                        String.class
                    };
        }
    }

    /**
     * Copies changes of the Identifier's Ethm collection into whichever table model is current, by
     * property name. Names it does not handle are ignored.
     */
    private final class PropertyListenerImpl implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {

            String p = evt.getPropertyName();

            if ("add".equals(p)) {

                Ethm n = (Ethm) evt.getNewValue();
                Ethm o = (Ethm) evt.getOldValue();

                // An add that carries an old value replaces that record's row rather than adding a
                // second row.
                if (o == null) {

                    tableModel.add(n);
                } else {

                    tableModel.update(o, n);
                }
            } else if ("update".equals(p)) {

                Ethm n = (Ethm) evt.getNewValue();
                Ethm o = (Ethm) evt.getOldValue();
                tableModel.update(o, n);

            } else if ("clear".equals(p)) {

                tableModel.clear();

            } else if ("add_all".equals(p)) {

                // The event's new value is cast without a check and must be a collection of Ethm.
                Collection<Ethm> l = (Collection<Ethm>) evt.getNewValue();
                for (Ethm o : l) {

                    tableModel.add(o);
                }

            } else if ("remove".equals(p)) {

                Ethm o = (Ethm) evt.getOldValue();
                // The row is found by the removed record's unique key, as in EthmTMO.remove.
                tableModel.remove(tableModel.getEntity(o.getUnique()));
            }
        }
    }
}
