/*
 * Edits the identifiers of one subscriber: a table on the left lists them, and the fields below it
 * and the tabbed sub-panels on the right show the selected row. A change of table selection calls
 * refreshForm, which loads the type, number and confirm flag into the fields and passes the
 * selected identifier (or null) to each sub-panel. Saves, deletes and adds go to IdentifierDAO or
 * to queued myTask jobs and do not touch the table. Rows change only when the subscriber fires
 * add, remove or update events to PropertyImpl, which then refreshes the form. Copying from
 * another identifier runs on a worker thread while the frame is locked.
 */
package SOLVANO.SubscriberEditor;

import DAO.IdentifierDAO;
import DAO.StoreSubscriber;
import DAO.TestDAO;

import Graphics.FileChooser;

import STAM.BaseObject.DBObjectFieldException;
import STAM.BaseObject.Definition;
import STAM.BaseObject.Ethm;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Partition;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.TableTest;
import STAM.Bundle;
import STAM.Dokument;
import STAM.Factory;
import STAM.ObjectComboBox;
import STAM.myFocusTraversalPolicy;
import STAM.myTask;

import SyriNia.JMessage;
import SyriNia.Panels.DLoadOptionsPanel;

import FenteVex.InputDataException;

import SOLVANO.DialogCopyIdent;
import SOLVANO.DialogDescriptor;
import SOLVANO.DialogDisplayer;
import SOLVANO.DialogIdentReserved;

import Util.MaskFormatter;
import Util.Table.ObjectTableModel;
import Util.Table.TableObject;

import XML.ConfigXML;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Holds the panel's own widgets, the sub-panels shown in the tabs, the edited subscriber and the
 * table model built from its identifiers.
 */
class PanelIdent extends JPanel {

    /**
     * foldername for saving FileDialog path into configuration file
     */
    public static final String FILE_CHOOSER = "Dload";
    private PanelDefinition panelDefinition;
    private PanelZone panelZone;
    private PanelTest panelTest;
    private PanelGSM panelGSM;
    private PanelEthm panelEthm;
    private PanelUserCodeCid panelUserCodeCid;
    private GuardXConfig guardXConfig;
    private PanelListVAV panelListVAV;
    private Subscriber subscriber;
    /**
     * Replaced as a whole by setSubscriber; getSelected on it is how every action finds the
     * identifier it works on.
     */
    private IdentifierTMO tableModel;
    /**
     * One listener instance, so the same object can be removed from the old subscriber and added
     * to the new one.
     */
    private final PropertyImpl propertyImpl = new PropertyImpl();

    /**
     * initComponents must run first, because the tab containers the sub-panels are added to are
     * created there. GuardX exists only in pro mode, so guardXConfig stays null otherwise and
     * refreshForm checks for that. The selection listener is added last, after the model from
     * setSubscriber and the combo box items are in place.
     */
    public PanelIdent(Subscriber subscriber) {
        initComponents();

        this.panelDefinition = new PanelDefinition();
        this.panelZone = new PanelZone();
        this.panelEthm = new PanelEthm();
        this.panelTest = new PanelTest();
        this.panelGSM = new PanelGSM();
        this.panelListVAV = new PanelListVAV();
        this.panelUserCodeCid = new PanelUserCodeCid(true);
        this.jPanelTest.add(panelTest);
        this.jPanelETHM.add(panelEthm);
        this.jPanelZone.add(panelZone);
        this.jPanelGSM.add(panelGSM);
        this.jPanelVAV.add(this.panelListVAV);
        this.jPanelDefinition.add(this.panelDefinition);

        if (Dokument.isPro()) {
            this.guardXConfig = new GuardXConfig();
            this.jTabIden.add(ResourceBundle.getBundle("resources/Bundle").getString("GuardX"), this.guardXConfig);
        }

        // Swaps the placeholder table model built in initComponents for one filled from this
        // subscriber's identifiers.
        this.setSubscriber(subscriber);
        this.initComboBox();
        this.setHelp();
        this.setMnemonic();
        this.initMask();

        this.jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                refreshForm();
            }
        });
    }

    /**
     * Builds the widgets. Type, number, confirm, save, delete and copy start disabled, and
     * buttonsIdent enables them once a row is selected. Each button and field forwards its event
     * to a handler method of this class.
     */
    private void initComponents() {

        jPanelIdentList = new javax.swing.JPanel();
        jScrollPaneIdent = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanel15 = new javax.swing.JPanel();
        jButtonAdd = new javax.swing.JButton();
        jButtonIdentUsun = new javax.swing.JButton();
        jTextIdentID = new javax.swing.JFormattedTextField();
        jComboIdentTyp = new javax.swing.JComboBox<Object>();
        jLabelIdentID = new javax.swing.JLabel();
        jLabelIdentTyp = new javax.swing.JLabel();
        jButtonIdentZapisz = new javax.swing.JButton();
        jCheckBoxConfirm = new javax.swing.JCheckBox();
        jLabelConfirm = new javax.swing.JLabel();
        jButtonCopy = new javax.swing.JButton();
        jTabIden = new javax.swing.JTabbedPane();
        jPanelDefinition = new javax.swing.JPanel();
        jPanelZone = new javax.swing.JPanel();
        jPanelGSM = new javax.swing.JPanel();
        jPanelTest = new javax.swing.JPanel();
        jPanelETHM = new javax.swing.JPanel();
        jPanelVAV = new javax.swing.JPanel();

        setPreferredSize(new java.awt.Dimension(320, 123));
        setLayout(new java.awt.BorderLayout());

        jPanelIdentList.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanelIdentList.setMaximumSize(new java.awt.Dimension(250, 800));
        jPanelIdentList.setMinimumSize(new java.awt.Dimension(150, 110));
        jPanelIdentList.setPreferredSize(new java.awt.Dimension(150, 110));
        jPanelIdentList.setLayout(new java.awt.BorderLayout());

        // Placeholder model with two read-only columns; the constructor replaces it through
        // setSubscriber before the panel is used.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "Id", "Type"
                }
        ) {

            boolean[] canEdit = new boolean[]{
                false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jScrollPaneIdent.setViewportView(jTable1);

        jPanelIdentList.add(jScrollPaneIdent, java.awt.BorderLayout.CENTER);

        jPanel15.setMinimumSize(new java.awt.Dimension(120, 250));
        jPanel15.setPreferredSize(new java.awt.Dimension(120, 240));
        jPanel15.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jButtonAdd.setText(bundle.getString("Dodaj"));
        jButtonAdd.setMinimumSize(new java.awt.Dimension(75, 23));
        jButtonAdd.setPreferredSize(new java.awt.Dimension(75, 23));
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });
        jPanel15.add(jButtonAdd, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 180, 110, -1));

        jButtonIdentUsun.setText(bundle.getString("Usun"));
        jButtonIdentUsun.setEnabled(false);
        jButtonIdentUsun.setMinimumSize(new java.awt.Dimension(75, 23));
        jButtonIdentUsun.setPreferredSize(new java.awt.Dimension(75, 23));
        jButtonIdentUsun.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });
        jPanel15.add(jButtonIdentUsun, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 150, 110, -1));

        jTextIdentID.setEnabled(false);
        jTextIdentID.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                onFocusGained(evt);
            }
        });
        jTextIdentID.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jTextIdentIDonDirtyIdentForm(evt);
            }
        });
        jPanel15.add(jTextIdentID, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 110, 20));

        jComboIdentTyp.setEnabled(false);
        jComboIdentTyp.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboIdentTypItemStateChanged(evt);
            }
        });
        jPanel15.add(jComboIdentTyp, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 110, 20));

        jLabelIdentID.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelIdentID.setText(bundle.getString("Identyfikator"));
        jPanel15.add(jLabelIdentID, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 110, 20));

        jLabelIdentTyp.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelIdentTyp.setText(bundle.getString("Typ"));
        jPanel15.add(jLabelIdentTyp, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, 110, 20));

        jButtonIdentZapisz.setText(bundle.getString("Zapisz"));
        jButtonIdentZapisz.setEnabled(false);
        jButtonIdentZapisz.setMinimumSize(new java.awt.Dimension(75, 23));
        jButtonIdentZapisz.setPreferredSize(new java.awt.Dimension(75, 23));
        jButtonIdentZapisz.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jPanel15.add(jButtonIdentZapisz, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 110, -1));

        jCheckBoxConfirm.setEnabled(false);
        jCheckBoxConfirm.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jCheckBoxConfirm.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jCheckBoxConfirm.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxConfirmonDirtyIdentForm_1(evt);
            }
        });
        jPanel15.add(jCheckBoxConfirm, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 100, -1, -1));

        jLabelConfirm.setText(bundle.getString("Dl_potwierdzanie"));
        jPanel15.add(jLabelConfirm, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 84, 110, 20));

        jButtonCopy.setText(bundle.getString("Kopiuj_z"));
        jButtonCopy.setEnabled(false);
        jButtonCopy.setMargin(new Insets(2, 2, 2, 2));
        jButtonCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCopyActionPerformed(evt);
            }
        });
        jPanel15.add(jButtonCopy, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, 110, -1));

        jPanelIdentList.add(jPanel15, java.awt.BorderLayout.SOUTH);

        add(jPanelIdentList, java.awt.BorderLayout.WEST);

        jTabIden.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        jTabIden.setAlignmentX(0.0F);
        jTabIden.setAlignmentY(0.0F);

        jPanelDefinition.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanelDefinition.setLayout(new java.awt.BorderLayout());
        jTabIden.addTab(bundle.getString("Definicje"), jPanelDefinition);

        jPanelZone.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanelZone.setLayout(new java.awt.BorderLayout());
        jTabIden.addTab(bundle.getString("Strefy"), jPanelZone);

        jPanelGSM.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanelGSM.setLayout(new java.awt.BorderLayout());
        jTabIden.addTab(bundle.getString("GSM"), jPanelGSM);

        jPanelTest.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanelTest.setLayout(new java.awt.BorderLayout());
        jTabIden.addTab(bundle.getString("Transmisje_testowe"), jPanelTest);

        jPanelETHM.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanelETHM.setLayout(new java.awt.BorderLayout());
        jTabIden.addTab(bundle.getString("Ethernet"), jPanelETHM);

        jPanelVAV.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanelVAV.setFocusCycleRoot(true);
        jPanelVAV.setMinimumSize(new java.awt.Dimension(700, 450));
        jPanelVAV.setPreferredSize(new java.awt.Dimension(246, 100));
        jPanelVAV.setLayout(new java.awt.BorderLayout(5, 0));
        jTabIden.addTab(bundle.getString("Weryfikacja_wideo"), jPanelVAV);

        add(jTabIden, java.awt.BorderLayout.CENTER);
    }

    /**
     * Hands the focused text component to the shared focus traversal policy.
     */
    private void onFocusGained(FocusEvent evt) {
        myFocusTraversalPolicy.onFocusGained((javax.swing.text.JTextComponent) evt.getComponent());

    }

    /**
     * Copies data from another identifier into the selected one. The dialog returns a map of what
     * to copy, read by fixed integer keys: key 1 holds definitions, key 9 tests, key 10 Ethm
     * entries, key 11 an SQL string, and the zone and GSM panels read their own keys.
     */
    private void jButtonCopyActionPerformed(ActionEvent evt) {
        final Identifier identifier = tableModel.getSelected();
        final FrameEditSub frame = FrameEditSub.getFrameEditSubInstance(this);
        final DialogCopyIdent dialog = new DialogCopyIdent(frame, Factory.getDocument(), identifier);

        // When the dialog reports an error, nothing has been locked yet, so returning here leaves
        // the frame usable.
        if (dialog.isError()) {
            return;
        }

        // The frame stays locked for the whole background copy and is unlocked only in the finally
        // block on the event thread.
        frame.lockForm(true);
        new Thread() {
            public void run() {
                try {
                    Map<Integer, Object> returnMap = dialog.getReturnMap();
                    // A null entry means that part is not copied and the identifier's existing
                    // data is kept.
                    ArrayList<Definition> arrayDef = (ArrayList<Definition>) returnMap.get(Integer.valueOf(1));
                    if (arrayDef != null) {
                        identifier.getDefinitions().set(arrayDef);
                        identifier.getDefinitions().commit();
                    }

                    panelZone.copy(returnMap);
                    panelGSM.copy(returnMap);
                    List<Ethm> list = (List<Ethm>) returnMap.get(Integer.valueOf(10));
                    if (list != null) {
                        for (Ethm ethm : list) {
                            panelEthm.onCopy(ethm);
                        }
                    }

                    // Tests are replaced, not merged: every existing test of the identifier is
                    // deleted through TestDAO before each copied test is inserted through
                    // panelTest.
                    ArrayList<TableTest> arrayTest = (ArrayList<TableTest>) returnMap.get(Integer.valueOf(9));
                    if (arrayTest != null) {
                        for (TableTest t : identifier.getTests().values()) {
                            new TestDAO().delete(t);
                        }
                        for (int i = 0; i < arrayTest.size(); i++) {
                            panelTest.insert(arrayTest.get(i));
                        }
                    }

                    // The SQL string is queued as a myTask with instruction 2. waitForDone keeps
                    // the thread here until it finishes, so the refresh in finally shows its
                    // result.
                    String sql = (String) returnMap.get(Integer.valueOf(11));
                    if (sql != null) {
                        myTask task = new myTask();
                        task.setInstruction(2);
                        task.setArgv(sql.toString());
                        Factory.addTask(task, PanelIdent.this);
                        task.waitForDone();
                    }
                } catch (DBObjectFieldException ex) {
                    // The worker thread must not touch Swing, so the message is posted to the
                    // event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(PanelIdent.this, ex.getMessage());
                        }
                    });
                    return;
                } finally {
                    // The refresh runs in every case, so the form shows whatever part of the copy
                    // was stored before an exception; it and the unlock are done on the event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            refreshForm();
                            frame.lockForm(false);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Any change of the confirm box enables the save button.
     */
    private void jCheckBoxConfirmonDirtyIdentForm_1(ItemEvent evt) {
        dirtyIdentForm(true);
    }

    private void jButtonSaveActionPerformed(ActionEvent evt) {
        onSave();
    }

    /**
     * Reacts only to the selected half of an item event, so one change of type is handled once and
     * not twice.
     */
    private void jComboIdentTypItemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            comboBoxStateChanged();
        }

    }

    /**
     * Any key typed in the number field enables the save button.
     */
    private void jTextIdentIDonDirtyIdentForm(KeyEvent evt) {
        dirtyIdentForm(true);                                
    }

    private void jButtonDeleteActionPerformed(ActionEvent evt) {
        onDelete();
    }

    /**
     * Reserves new identifiers for this subscriber: the dialog supplies a start number and a
     * count, and both must be above zero before IdentifierDAO.insert is called. The DAO returns 0
     * on success and any other value shows a warning. New rows are not added here; they come
     * through the subscriber's add event.
     */
    private void jButtonAddActionPerformed(ActionEvent evt) {
        DialogIdentReserved dialog = new DialogIdentReserved(FrameEditSub.getFrameEditSubInstance(this), true);
        if (dialog.getCount() > 0 && dialog.getFrom() > 0) {
            int error = new IdentifierDAO().insert(subscriber.getId(), dialog.getFrom(), dialog.getCount());
            if (error != 0) {
                ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
                String mess = bundle.getString("Brak_wolnych_identyfikatorow");
                String title = bundle.getString("Dodawanie_identyfikatora_nieudane");
                JOptionPane.showMessageDialog(this, mess, title, JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Passes only the subscriber id to the zone panel.
     */
    public void init(Subscriber sub) {
        int subId = sub.getId();
        panelZone.init(subId);
    }

    /**
     * Moves the listener from the previous subscriber to the new one and rebuilds the table model.
     * A null subscriber gives a model with no rows and no listener.
     */
    public void setSubscriber(Subscriber subscriber) {

        if (this.subscriber != null) {
            this.subscriber.removePropertyChangeListener(propertyImpl);
        }

        this.subscriber = subscriber;
        this.tableModel = new IdentifierTMO(this.subscriber);
        this.jTable1.setModel(this.tableModel);

        if (this.subscriber != null) {
            this.subscriber.addPropertyChangeListener(propertyImpl);
        }
    }

    /**
     * Imports data from a file with the ST1 or ST2 extension into the selected identifier. The
     * folder last used is read from and stored back to the configuration under FILE_CHOOSER.
     * Cancelling the file dialog or the options dialog ends the import with nothing changed.
     */
    public void onDLoad() {
        ConfigXML configXML = ConfigXML.getDefault();
        String name = Bundle.getBundle().getString("Import_danych_z_Dload");
        String path = configXML.getPath(FILE_CHOOSER);
        FileChooser fc = new FileChooser(name, path);
        fc.addFileEx("ST1");
        fc.addFileEx("ST2");
        int returnVal = fc.showOpenDialog(this);
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        configXML.setPath(FILE_CHOOSER, path, fc.getCurrentDirectory().toString());
        boolean partitions = true;
        boolean emptyPartitions = true;
        boolean emptyDefinition = true;
        // Only identifiers of type 1 are checked for existing data. Example: with two type-1
        // identifiers, one holding definitions, emptyDefinition becomes false and the options
        // dialog is shown.
        for (Identifier i : subscriber.getIdentifiers()) {
            if (i.getType() != 1) {
                continue;
            }
            emptyDefinition &= i.getDefinitions().isEmpty();

            for (Partition z : i.getPartitions().values()) {
                // A partition counts as data when its SS value is anything other than "00"; break
                // leaves only the partition loop, and the outer loop continues.
                if (!z.getSS().equals("00")) {
                    emptyPartitions = false;
                    break;
                }
            }
        }

        // The user is asked only when some data exists. When none exists, partitions stays true
        // and the import goes ahead without a dialog.
        if (!emptyDefinition || !emptyPartitions) {
            //display Dialog
            DLoadOptionsPanel inner = new DLoadOptionsPanel();
            DialogDescriptor dd = new DialogDescriptor(inner, ResourceBundle.getBundle("resources/Bundle").getString("Usuwanie_danych"));
            Object ret = DialogDisplayer.getDefault().notify(dd);
            if (ret != DialogDescriptor.OK_OPTION) {
                return;
            }
            partitions = inner.isPartitions();
        }
        // The selected identifier is passed as it is and may be null when no row is selected.
        new ImportDLoad(this, subscriber, tableModel.getSelected(), partitions, fc.getSelectedFile().getAbsolutePath()).doIt();

    }

    /**
     * Only controls the save button; nothing in the form tracks which fields changed.
     */
    private void dirtyIdentForm(boolean dirty) {
        jButtonIdentZapisz.setEnabled(dirty);
    }

    /**
     * Returns the value of the chosen combo item, which is not its index, or 2 when nothing is
     * selected.
     */
    private int getSelectedFormat() {
        ObjectComboBox o = (ObjectComboBox) jComboIdentTyp.getSelectedItem();
        if (o != null) {
            return o.getValue();
        }
        return 2;
    }

    /**
     * Type 1 is the only type whose confirm box can be ticked. A change to any other type clears
     * and disables it.
     */
    private void comboBoxStateChanged() {
        // A hidden panel ignores combo changes, so loading values before it is shown neither
        // toggles the box nor saves.
        if (!isVisible()) {
            return;
        }

        int format = getSelectedFormat();

        if (format == 1) {

            //Confirmation can only be set for this type
            jCheckBoxConfirm.setSelected(false);
            jCheckBoxConfirm.setEnabled(true);

        } else {

            jCheckBoxConfirm.setSelected(false);
            jCheckBoxConfirm.setEnabled(false);

        }

        // Saves right away only when the user changed the type: the combo box must hold focus and
        // the new value must differ from the stored type. A selection set by refreshForm that
        // matches the stored type therefore causes no save.
        Identifier ident = tableModel.getSelected();
        if (ident != null && jComboIdentTyp.isFocusOwner()) {
            if (format != ident.getType()) {
                onSave();
            }
        }
    }

    /**
     * Builds the edited identifier from a clone of the selected one, so the selected object keeps
     * its old values for comparison in updateIdent.
     */
    private void onSave() {
        
        Identifier o = tableModel.getSelected();
        Identifier n = (Identifier) o.clone();
        // The field holds six hex digits, so "001A2B" is stored as 6699.
        n.setIdentifier(Integer.parseInt(jTextIdentID.getText(), 16));
        n.setType(getSelectedFormat());
        int confirm;
        if (jCheckBoxConfirm.isSelected()) {
            confirm = 1;
        } else {
            confirm = 0;
        }
        n.setConfirm(confirm);

        updateIdent(n, o);
        
        
    }

    /**
     * Identifiers of type 2 are deleted without asking. Any other type asks first, and only button
     * 0 goes ahead. The row goes away when the subscriber fires its remove event.
     */
    private void onDelete(){
        Identifier o = tableModel.getSelected();
        
        int button = 0;
        if(o.getType() != 2)
            button = JMessage.ShowMessage(this, "headerIdent_1", "messIdent_2", 2);
        
        if(button == 0) new IdentifierDAO().delete(o);
    }
    
    /**
     * Checks the new values in order: uniqueness, the number range for the type, then the user's
     * consent to a type change. Each failure shows a message or restores the form, and nothing is
     * queued. On success, one myTask with instruction 10 is queued and this method returns without
     * waiting for it.
     */
    private void updateIdent(Identifier n, Identifier o) {
        try {
            // A non-null result is the identifier that already uses this number, either on this
            // subscriber or found by IdentifierDAO.
            Identifier existIdentifier = isUniqueIdent(n);
            if (existIdentifier != null) {//Identifier is not unique
                ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
                String title = bundle.getString("Nieudana_proba_zapisania_danych");
                // The message names the subscriber that owns the clash, or shows its numeric id
                // when the store cannot find it.
                Subscriber s = StoreSubscriber.getDefault().getFinder().findById(existIdentifier.getSubscriber().getId());
                String ss = Integer.toString(existIdentifier.getSubscriber().getId());
                if (s != null) {
                    ss = s.getName();
                }
                String message = bundle.getString("Istnieje_juz_taki_identyfikator") + ": " + ss;
                throw new InputDataException(title, message, 11);
            }

            // Check that identifier is less than 65536
            switch (n.getType()) {
                // Types 0 and 1 accept at most 65535 (FFFF): "010000" parses to 65536 and is
                // rejected. Types 2 and 3 accept any six-digit value up to FFFFFF.
                case 0:
                case 1:
                    if (n.getIdentifier() > 65535) {
                        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
                        String title = bundle.getString("Nieudana_proba_zapisania_danych");
                        String message = java.text.MessageFormat.format(bundle.getString("Identyfikator_nie_moze_byc_wiekszy_niz"),
                                "FFFF");
                        throw new InputDataException(title, message, 11);
                    }
                    break;
            }

            // Changing the type of an identifier whose old type is not 2 needs consent. Button 1
            // aborts by throwing, and the catch below reloads the stored values into the form.
            if (n.getType() != o.getType() && o.getType() != 2) {
                int button = JMessage.ShowMessage(this, "headerIdent_2", "messIdent_1", 2);
                if (button == 1) {
                    throw new Exception("Abort");
                }
            }

            // The arguments are the new number, type and confirm flag, followed by the old number
            // and type, all as decimal strings.
            Object[] args = new String[]{
                "UPDATE", Integer.toString(n.getIdentifier()), Integer.toString(n.getType()),
                Integer.toString(n.getConfirm()),
                Integer.toString(o.getIdentifier()), Integer.toString(o.getType())
            };

            myTask task = new myTask();
            task.setInstruction(10);
            task.setArgv(args);
            Factory.addTask(task, this);
                        
        } catch (InputDataException ide) {
            // Shows the header, text and type carried by the validation exception.
            JMessage.ShowMessage(this, ide.getHeader(), ide.getMessage(), ide.getTyp());
        } catch (Exception e) {
            // Any other failure, including the user's abort, puts the selected identifier's stored
            // values back into the fields.
            refreshForm();
        }

        
    }

    /**
     * Loads the selected identifier into the form and into every sub-panel; with no selection,
     * each sub-panel gets null and the controls are disabled.
     */
    private void refreshForm() {
        Identifier o = tableModel.getSelected();
        final boolean enabledButtons;
        if (o != null) {
            // Combo items are added in the order 0, 1, 3, 2, so the type value is mapped to its
            // item index and not used as the index directly.
            jComboIdentTyp.setSelectedIndex(ObjectComboBox.getIndexValue(jComboIdentTyp, o.getType()));
            String s = o.getIdentifierAsString();
            // A four-character string is padded to six so it fits the six-digit mask: "1A2B"
            // becomes "001A2B".
            if (s.length() == 4) {
                s = "00" + s;
            }
            jTextIdentID.setText(s);
            if (o.getConfirm() == 1) {
                jCheckBoxConfirm.setSelected(true);
            } else {
                jCheckBoxConfirm.setSelected(false);
            }
            enabledButtons = true;
        } else {
            enabledButtons = false;
        }

        // The user code tab is present only while a type-1 identifier is selected. The scan finds
        // whether the tab is currently shown, and then adds or removes it.
        boolean showPanelUserCodeCid = false;
        Component c;
        for (int i = 0; i < this.jTabIden.getTabCount(); i++) {
            c = this.jTabIden.getComponentAt(i);
            if (c == this.panelUserCodeCid) {
                showPanelUserCodeCid = true;
                break;
            }
        }

        if (!showPanelUserCodeCid) {
            if (o != null && o.getType() == 1) {
                this.jTabIden.add(ResourceBundle.getBundle("resources/Bundle").getString("Kody_niestandardowe"), this.panelUserCodeCid);
                this.panelUserCodeCid.refresh(o);
            }
        } else {
            if (o == null || o.getType() != 1) {
                this.jTabIden.remove(this.panelUserCodeCid);
            }
        }

        buttonsIdent(enabledButtons);
        // Must follow buttonsIdent, which enables the save button; this leaves save disabled until
        // the user edits a field.
        dirtyIdentForm(false);
        panelTest.refresh(o);
        panelZone.refresh(o);
        panelGSM.setIdentifier(o);
        panelListVAV.setIdentitfier(o);
        panelEthm.setIdentifier(o);
        panelDefinition.refresh(o);
        panelUserCodeCid.refresh(o);
        if (this.guardXConfig != null && o != null) {
            this.guardXConfig.setIdentifier(o);
        }
        panelUserCodeCid.refresh(o);

    }

    /**
     * Enables or disables the edit controls together. The confirm box also needs the selected
     * identifier to be of type 1.
     */
    private void buttonsIdent(boolean enable) {

        Identifier o = tableModel.getSelected();

        jComboIdentTyp.setEnabled(enable);
        jTextIdentID.setEnabled(enable);
        jButtonIdentZapisz.setEnabled(enable);
        jButtonIdentUsun.setEnabled(enable);
        jButtonCopy.setEnabled(enable);

        int identTyp;

        // No selection is treated as type 2, which keeps the confirm box disabled.
        try {
            identTyp = o.getType();
        } catch (java.lang.NullPointerException npe) {
            identTyp = 2;
        }

        if (identTyp == 1) {
            jCheckBoxConfirm.setEnabled(enable);
        } else {
            jCheckBoxConfirm.setEnabled(false);
        }

    }

    /**
     * Identifiers of this subscriber are checked first, skipping any whose unique value equals the
     * new object's, so the identifier being edited never clashes with itself. A match means
     * compareTo returns 0. When no match is found here, IdentifierDAO.isUnique decides.
     */
    private Identifier isUniqueIdent(Identifier newObject) {
        //Check if Identifier exist on subscriber
        for (Identifier identifier : this.subscriber.getIdentifiers()) {
            if (identifier.getUnique() != newObject.getUnique()) {
                if (newObject.compareTo(identifier) == 0) {
                    return identifier;
                }
            }
        }
        return new IdentifierDAO().isUnique(newObject);
    }

    /**
     * set Online Help
     */
    private void setHelp() {
        Dokument.setHelp(this.jPanelDefinition, "subscriber.ident.def_n");
        Dokument.setHelp(this.jPanelGSM, "subscriber.Identifier.TYPE_GSM");
        Dokument.setHelp(this.jPanelTest, "subscriber.ident.test");
        Dokument.setHelp(this.jPanelETHM, "subscriber.Identifier.TYPE_ETHM");
        Dokument.setHelp(this.panelUserCodeCid, "subscriber.Identifier.TYPE_USERCid");

    }

    private void setMnemonic() {
        //Set Mmenonics for identifier tabs
        jTabIden.setMnemonicAt(0, KeyEvent.VK_5);
        jTabIden.setMnemonicAt(1, KeyEvent.VK_6);
        jTabIden.setMnemonicAt(2, KeyEvent.VK_7);
        jTabIden.setMnemonicAt(3, KeyEvent.VK_8);
        jTabIden.setMnemonicAt(3, KeyEvent.VK_4);
    }

    /**
     * Item values are the identifier types; the order puts type 3 before type 2.
     */
    private void initComboBox() {
        jComboIdentTyp.addItem(new ObjectComboBox(0, Identifier.getTypeAsString(0)));
        jComboIdentTyp.addItem(new ObjectComboBox(1, Identifier.getTypeAsString(1)));
        jComboIdentTyp.addItem(new ObjectComboBox(3, Identifier.getTypeAsString(3)));
        jComboIdentTyp.addItem(new ObjectComboBox(2, Identifier.getTypeAsString(2)));
    }

    /**
     * Limits the number field to six hex digits, with '0' as the placeholder.
     */
    private void initMask() {
        MaskFormatter mask = MaskFormatter.create("HHHHHH", '0');
        mask.install(this.jTextIdentID);

    }

    public PanelDefinition getPanelDefinition() {
        return panelDefinition;
    }

    public void setPanelDefinition(PanelDefinition panelDefinition) {
        this.panelDefinition = panelDefinition;
    }

    public PanelZone getPanelZone() {
        return panelZone;
    }

    public void setPanelZone(PanelZone panelZone) {
        this.panelZone = panelZone;
    }

    public PanelTest getPanelTest() {
        return panelTest;
    }

    public void setPanelTest(PanelTest panelTest) {
        this.panelTest = panelTest;
    }

    private JButton jButtonAdd;
    private JButton jButtonCopy;
    private JButton jButtonIdentUsun;
    private JButton jButtonIdentZapisz;
    private JCheckBox jCheckBoxConfirm;
    private JComboBox jComboIdentTyp;
    private JLabel jLabelConfirm;
    private JLabel jLabelIdentID;
    private JLabel jLabelIdentTyp;
    private JPanel jPanel15;
    private JPanel jPanelDefinition;
    private JPanel jPanelETHM;
    private JPanel jPanelGSM;
    private JPanel jPanelIdentList;
    private JPanel jPanelTest;
    private JPanel jPanelVAV;
    private JPanel jPanelZone;
    private JScrollPane jScrollPaneIdent;
    private JTabbedPane jTabIden;
    private JTable jTable1;
    private JFormattedTextField jTextIdentID;

    public PanelEthm getPanelEthm() {
        return panelEthm;
    }

    public void setPanelEthm(PanelEthm panelEthm) {
        this.panelEthm = panelEthm;
    }

    public PanelUserCodeCid getPanelUserCodeCid() {
        return panelUserCodeCid;
    }

    public void setPanelUserCodeCid(PanelUserCodeCid panelUserCodeCid) {
        this.panelUserCodeCid = panelUserCodeCid;
    }

    /**
     * One table row: column 0 is the numeric identifier, used as the row key, followed by its
     * string form and its type name.
     */
    private final class IdentifierTO extends TableObject {

        private Identifier identifier;

        public IdentifierTO(Identifier identifier) {
            // Rows are keyed by identifier number, so remove and update find a row by the number
            // it had when it was added.
            this.primaryKey = identifier.getIdentifier();
            this.identifier = identifier;
        }

        public Object[] getTableObject() {
            return new Object[]{
                        this.primaryKey,
                        this.identifier.getIdentifierAsString(),
                        this.identifier.getTypeAsString()
                    };
        }

        /**
         * The columns are not editable, so there is nothing to write back.
         */
        public void updateField(int column, Object value) {
        }
    }

    /**
     * Table model over the subscriber's identifiers with three read-only columns: key (Long),
     * identifier and type (String).
     */
    private final class IdentifierTMO extends ObjectTableModel<IdentifierTO, Collection<Identifier>> {

        public IdentifierTMO(Subscriber subscriber) {
            if (subscriber != null) {
                this.refresh(subscriber.getIdentifiers());
            }
        }

        public void setLanguage(JTable table) {
        }

        public void setCellEditors(JTable table) {
        }

        public void setCellRenderers(JTable table) {
        }

        public boolean[] getColumnEditable() {
            return new boolean[]{
                        false, false, false
                    };
        }

        /**
         * Appends a row for each identifier without clearing the rows already there.
         */
        public void refresh(Collection<Identifier> model) {
            for (Identifier i : model) {
                add(i);
            }
        }

        public int getColumnIndexPK() {
            return 0;
        }

        public String[] getColumnNames() {
            final ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
            return new String[]{"ID", bundle.getString("ID"), bundle.getString("Typ")};
        }

        public Class[] getColumnClasses() {
            return new Class[]{Long.class, String.class, String.class};
        }

        /**
         * Returns null when no row is selected; callers such as onSave, onDelete and the copy
         * action read the result directly.
         */
        private Identifier getSelected() {
            IdentifierTO to = super.getSelectedObject(jTable1);
            if (to == null) {
                return null;
            }
            return to.identifier;
        }

        private void add(Identifier identifier) {
            super.add(new IdentifierTO(identifier));
        }

        private void remove(Identifier identifier) {
            super.remove(getEntity(identifier.getIdentifier()));
        }

        /**
         * Finds the row by the old number and replaces it, so a change of number still updates the
         * right row.
         */
        private void update(Identifier oldValue, Identifier newValue) {
            super.update(getEntity(oldValue.getIdentifier()), new IdentifierTO(newValue));
        }
    }

    /**
     * Keeps the table and the zone panel in step with changes to the subscriber.
     */
    private class PropertyImpl implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            // Each event is handled by property name; a new identifier is appended as a row.
            if (Subscriber.PROP_ADD_IDENTIFIER.equals(evt.getPropertyName())) {
                tableModel.add((Identifier) evt.getNewValue());
            } else if (Subscriber.PROP_REMOVE_IDENTIFIER.equals(evt.getPropertyName())) {
                Identifier identifier = (Identifier) evt.getOldValue();
                tableModel.remove(identifier);
                panelZone.clearZoneByIdent(identifier);
            } else if (Subscriber.PROP_UPDATE_IDENTIFIER.equals(evt.getPropertyName())) {
                // A type change from any type other than 2 clears the identifier's zones.
                // Otherwise a change of number moves the zones from the old identifier to the new
                // one.
                Identifier oIdent = (Identifier) evt.getOldValue();
                Identifier nIdent = (Identifier) evt.getNewValue();
                tableModel.update(oIdent,nIdent);
                if (nIdent.getType() != oIdent.getType() && oIdent.getType() != 2) {
                    panelZone.clearZoneByIdent(oIdent);
                } else if (nIdent.getIdentifier() != oIdent.getIdentifier()) {
                    panelZone.updateZoneByIdent(nIdent, oIdent);
                }
            } else if (Subscriber.PROP_REPLACED.equals(evt.getPropertyName())) {
                // the store keeps a new object for this subscriber: its events come from that one
                subscriber.removePropertyChangeListener(this);
                subscriber = (Subscriber) evt.getNewValue();
                subscriber.addPropertyChangeListener(this);
            }
            // Every subscriber event refreshes the form, including ones that do not match any of
            // the properties above.
            refreshForm();
        }
    }
}
