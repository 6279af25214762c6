/*
 * A Swing root pane that lists one identifier's definitions in a table and edits them through a
 * small form below it. refresh(identifier) swaps in that identifier's definitions collection,
 * attaches DefinitionsListener to it, and picks a table model, visible fields and kind choices by
 * the identifier's type. Selecting a row calls edit(), which copies the definition into the form
 * and sets which controls are enabled. Add, Update and Delete change only the definitions
 * collection; the table follows through the collection's property-change events. The Save button's
 * enabled state is the dirty flag: Save commits it, and refresh() offers to commit or roll back
 * before switching identifiers.
 */
package SOLVANO.SubscriberEditor;

import STAM.BaseObject.DBObjectFieldException;
import STAM.BaseObject.Definition;
import STAM.BaseObject.Definitions;
import STAM.BaseObject.Identifier;
import STAM.ObjectComboBox;
import STAM.myFocusTraversalPolicy;

import Util.MaskFormatter;
import Util.Table.ObjectTableModel;
import Util.Table.TableObject;

import XML.Lang_2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * Panel definicje.
 */
class PanelDefinition extends JRootPane implements RootPaneContainer {

    /**
     * The collection being edited. It is the same object as identifier.getDefinitions() at the
     * last refresh, or null when there is no identifier; definitionsListener is attached to it.
     */
    private Definitions definitions;
    /**
     * The identifier whose definitions are shown. Its type selects the table model, the combo
     * items and which buttons are enabled; null disables editing.
     */
    private Identifier identifier;
    /**
     * The model currently installed on jTable1. setView replaces it, and both the listener and
     * edit() read this field each time they run, so they always use the current model.
     */
    private DefinitionTMO tableModel;
    /**
     * A single listener instance, so refresh() can detach it from the previous collection before
     * attaching it to the next one.
     */
    private final DefinitionsListener definitionsListener = new DefinitionsListener();
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonDLoad;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JButton jButtonUpdate;
    private javax.swing.JComboBox jComboBoxKind;
    private javax.swing.JLabel jLabeDesc;
    private javax.swing.JLabel jLabeSS;
    private javax.swing.JLabel jLabelDecode;
    private javax.swing.JLabel jLabelKind;
    private javax.swing.JLabel jLabelKindDesc;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPaneDef;
    private javax.swing.JTable jTable1;
    private javax.swing.JFormattedTextField jTextCCC;
    private javax.swing.JFormattedTextField jTextCode;
    private javax.swing.JFormattedTextField jTextDecode;
    private javax.swing.JFormattedTextField jTextDesc;
    private javax.swing.JFormattedTextField jTextSS;

    /**
     * Creates new form PanelDefinition
     */
    public PanelDefinition() {
        initComponents();

        // The base model has one blank column and no rows; a real model is installed by setView
        // once refresh() supplies an identifier.
        tableModel = new DefinitionTMO();
        jTable1.setModel(tableModel);
        // Every selection change, including those made by the Add, Update and Delete handlers,
        // reloads the form and the button states through edit().
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                edit();
            }
        });

        // This must run after initComponents, because it installs masks on the text fields created
        // there.
        initMask();

    }

    /**
     * Installs fixed-length masks with '0' as the second argument. Code and decode are
     * two-character fields, SS is two and CCC is three, which matches the "00" and "000"
     * placeholders that edit() writes when nothing is selected.
     */
    private void initMask() {
        MaskFormatter mask;

        // code
        mask = MaskFormatter.create("HH", '0');
        mask.install(jTextCode);
        // SS
        mask = MaskFormatter.create("##", '0');
        mask.install(jTextSS);
        // decode
        mask = MaskFormatter.create("HH", '0');
        mask.install(jTextDecode);
        // CCC
        mask = MaskFormatter.create("###", '0');
        mask.install(jTextCCC);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel3 = new javax.swing.JPanel();
        jScrollPaneDef = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanel5 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jButtonAdd = new javax.swing.JButton();
        jButtonUpdate = new javax.swing.JButton();
        jButtonDelete = new javax.swing.JButton();
        jButtonDLoad = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();
        jPanel8 = new javax.swing.JPanel();
        jLabelDecode = new javax.swing.JLabel();
        jLabeSS = new javax.swing.JLabel();
        jLabelKindDesc = new javax.swing.JLabel();
        jLabelKind = new javax.swing.JLabel();
        jLabeDesc = new javax.swing.JLabel();
        jTextDecode = new javax.swing.JFormattedTextField();
        jTextSS = new javax.swing.JFormattedTextField();
        jTextCode = new javax.swing.JFormattedTextField();
        jTextCCC = new javax.swing.JFormattedTextField();
        jComboBoxKind = new javax.swing.JComboBox();
        jTextDesc = new javax.swing.JFormattedTextField();

        // The placeholder table model set below is replaced in the constructor right after this
        // method returns.
        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel3.setPreferredSize(new Dimension(506, 216));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jTable1.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jScrollPaneDef.setViewportView(jTable1);

        jPanel3.add(jScrollPaneDef, java.awt.BorderLayout.CENTER);

        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // All button and label texts come from this bundle, so each key used here must exist in
        // resources/Bundle.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");

        jButtonAdd.setText(bundle.getString("Dodaj"));
        // Every button starts disabled; edit() and buttons() enable them once an identifier of
        // type 0 or 1 is loaded.
        jButtonAdd.setEnabled(false);
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonAdd);

        jButtonUpdate.setText(bundle.getString("Zastosuj"));
        jButtonUpdate.setEnabled(false);
        jButtonUpdate.setMinimumSize(new java.awt.Dimension(75, 23));
        jButtonUpdate.setPreferredSize(new java.awt.Dimension(75, 23));
        jButtonUpdate.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUpdateActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonUpdate);

        jButtonDelete.setText(bundle.getString("Usun"));
        jButtonDelete.setEnabled(false);
        jButtonDelete.setMinimumSize(new java.awt.Dimension(75, 23));
        jButtonDelete.setPreferredSize(new java.awt.Dimension(75, 23));
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonDelete);

        jButtonDLoad.setText(bundle.getString("Dload"));
        jButtonDLoad.setEnabled(false);
        jButtonDLoad.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDLoadActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonDLoad);

        jButtonSave.setText(bundle.getString("Zapisz"));
        jButtonSave.setEnabled(false);
        jButtonSave.setMinimumSize(new java.awt.Dimension(75, 23));
        jButtonSave.setPreferredSize(new java.awt.Dimension(75, 23));
        // Clicking Save does not move the keyboard focus onto the button.
        jButtonSave.setRequestFocusEnabled(false);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSave);

        jPanel5.add(jPanel1, java.awt.BorderLayout.SOUTH);

        jPanel8.setPreferredSize(new java.awt.Dimension(10, 75));
        // Components in this panel are placed at fixed pixel bounds given by each
        // AbsoluteConstraints.
        jPanel8.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelDecode.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelDecode.setText(bundle.getString("Dekod"));
        jPanel8.add(jLabelDecode, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 0, 80, 20));

        jLabeSS.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabeSS.setText(bundle.getString("Strefa"));
        jPanel8.add(jLabeSS, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 90, 20));

        jLabelKindDesc.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jPanel8.add(jLabelKindDesc, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 20, 80, 20));

        jLabelKind.setText(bundle.getString("Typ"));
        jPanel8.add(jLabelKind, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, 90, 20));

        jLabeDesc.setText(bundle.getString("Opis"));
        jPanel8.add(jLabeDesc, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 60, 20));

        // The decode field stays disabled outside the kind handler, which enables it only for kind
        // 5 of a type 0 identifier.
        jTextDecode.setHorizontalAlignment(JFormattedTextField.CENTER);
        jTextDecode.setEnabled(false);
        jTextDecode.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                onFocusGained(evt);
            }
        });
        jPanel8.add(jTextDecode, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 0, 40, 20));

        jTextSS.setHorizontalAlignment(JFormattedTextField.CENTER);
        jTextSS.setEnabled(false);
        jTextSS.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                onFocusGained(evt);
            }
        });
        jPanel8.add(jTextSS, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 20, 40, 20));

        jTextCode.setHorizontalAlignment(JFormattedTextField.CENTER);
        jTextCode.setEnabled(false);
        jTextCode.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                onFocusGained(evt);
            }
        });
        // The code field and the CCC field below share the same bounds (290, 20, 40, 20); setView
        // makes exactly one of them visible per identifier type.
        jPanel8.add(jTextCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 20, 40, 20));

        jTextCCC.setHorizontalAlignment(JFormattedTextField.CENTER);
        // Unlike the other fields, CCC is not disabled here; edit() later sets its enabled state
        // together with the others.
        jTextCCC.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                onFocusGained(evt);
            }
        });
        jPanel8.add(jTextCCC, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 20, 40, 20));

        // The item listener also fires when the items are rebuilt or when edit() changes the
        // selected index, not only on user choice.
        jComboBoxKind.setEnabled(false);
        jComboBoxKind.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxKindItemStateChanged(evt);
            }
        });
        jPanel8.add(jComboBoxKind, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 0, 100, 20));

        jTextDesc.setEnabled(false);
        jTextDesc.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                onFocusGained(evt);
            }
        });
        // A height of -1 leaves the description field at its preferred height.
        jPanel8.add(jTextDesc, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 40, 190, -1));

        jPanel5.add(jPanel8, java.awt.BorderLayout.CENTER);

        jPanel3.add(jPanel5, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel3, BorderLayout.CENTER);
    }

    /**
     * Loading from a pattern is only offered for identifier type 0. It runs off the event thread,
     * with the frame locked until it finishes or fails; its dialogs and the unlock are handed to
     * the event thread. Type 1 imports a DLoad file (PanelIdent.onDLoad).
     */
    private void jButtonDLoadActionPerformed(ActionEvent evt) {
        if (identifier.getType() == Identifier.TYPE_NORMAL) {
            lockForm(true);
            new Thread() {
                @Override
                public void run() {
                    try {
                        (new ImportFromPattern()).onPattern(PanelDefinition.this, identifier.getSubscriber(), identifier);
                    } catch (final Exception ex) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                JOptionPane.showMessageDialog(PanelDefinition.this, ex.getMessage());
                            }
                        });
                    } finally {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                lockForm(false);
                            }
                        });
                    }
                }
            }.start();
        } else if (identifier.getType() == Identifier.TYPE_CID) {
            ((PanelIdent) SwingUtilities.getAncestorOfClass(PanelIdent.class, this)).onDLoad();
        }
    }

    /**
     * The cast holds because this handler is only registered on the JFormattedTextField inputs.
     */
    private void onFocusGained(FocusEvent evt) {
        myFocusTraversalPolicy.onFocusGained((JTextComponent) evt.getComponent());
    }

    /**
     * The frame is locked during the commit. The dirty flag is cleared only if the commit
     * succeeds; on a DBObjectFieldException the message is shown and Save stays enabled.
     */
    private void jButtonSaveActionPerformed(ActionEvent evt) {
        lockForm(true);
        try {
            identifier.getDefinitions().commit();
            setDirty(false);
        } catch (DBObjectFieldException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        } finally {
            lockForm(false);
        }
    }

    /**
     * Update is enabled only while a row is selected (see buttons), so getSelected() returns a
     * definition here. The form is applied to a clone, so the original stays untouched until
     * repleace swaps it in.
     */
    private void jButtonUpdateActionPerformed(ActionEvent evt) {
        Definition o = tableModel.getSelected();
        Definition d = updatefromForm(o.clone());
        // Picks the row after the edited one so the user moves down the list. Example: with 5 rows
        // and row 2 selected, row becomes 3; with row 4 selected, 5 >= 5 gives -1.
        int row = jTable1.getSelectedRow() + 1;
        if (row >= tableModel.getRowCount()) {
            row = -1;
        }
        try {
            // Validation comes first, then the duplicate check; either failure throws
            // DBObjectFieldException, the dialog is shown, and nothing is changed or marked dirty.
            d.checkValidateFields();
            if (definitions.contains(d) != null) {
                throw new DBObjectFieldException(d, ResourceBundle.getBundle("resources/Bundle").getString("Identyfikator_posiada_juz_identyczny_wpis"));
            }
            // The table row is replaced by the listener's "update" or "add" event from the
            // collection, not by this handler.
            definitions.repleace(o, d);
            // Changing the selection fires edit(), so the form then shows the newly selected row.
            jTable1.getSelectionModel().setSelectionInterval(row, row);
            setDirty(true);
        } catch (DBObjectFieldException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }

    }

    /**
     * The selected definitions are collected before any removal, because each removal makes the
     * listener drop a table row and shifts the selected indexes.
     */
    private void jButtonDeleteActionPerformed(ActionEvent evt) {
        int row = jTable1.getSelectedRow();
        int rowCount = jTable1.getSelectedRowCount();
        Collection<Definition> c = tableModel.getSelectedObjects();
        // Keeps the selection on the same index, which after removal is the following row, except
        // when the last row or more than one row was removed; then it steps back one. Example: 5
        // rows, single row 4 selected gives 3; single row 1 stays 1.
        if (row == tableModel.getRowCount() - 1 || rowCount != 1) {
            --row;
        }
        // Brings any negative result down to -1. For example, a multi-row selection starting at
        // row 0 gives 0 - 1 = -1.
        if (row < 0) {
            row = -1;
        }
        for (Definition n : c) {
            definitions.remove(n);
        }
        jTable1.getSelectionModel().setSelectionInterval(row, row);
        setDirty(true);
    }

    /**
     * Builds the new definition from the form and applies the same validation and duplicate check
     * as Update before adding.
     */
    private void jButtonAddActionPerformed(ActionEvent evt) {
        Definition d = updatefromForm(new Definition());
        try {
            d.checkValidateFields();
            if (definitions.contains(d) != null) {
                throw new DBObjectFieldException(d, ResourceBundle.getBundle("resources/Bundle").getString("Identyfikator_posiada_juz_identyczny_wpis"));
            }
            definitions.add(d);
            // This selects the last row, which is where the listener's add() appends the new
            // definition.
            int row = tableModel.getRowCount() - 1;
            jTable1.getSelectionModel().setSelectionInterval(row, row);
            setDirty(true);
        } catch (DBObjectFieldException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Updates the kind description label and the decode field for the chosen kind, then returns
     * focus to the component that held it before.
     */
    private void jComboBoxKindItemStateChanged(ItemEvent evt) {

        JComponent c;
        try {
            // The focus owner is saved so it can get focus back at the end; this may be null.
            c = (JComponent) FocusManager.getCurrentManager().getFocusOwner();
        } catch (ClassCastException e) {
            // A focus owner that is no JComponent (a window): the tabs holding this panel take it.
            c = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, this);
        }
        ObjectComboBox object = (ObjectComboBox) jComboBoxKind.getSelectedItem();

        // typ becomes -1 when nothing is selected. That is the case after removeAllItems, or when
        // edit() sets index -1.
        int typ;
        if (object != null) {
            typ = ((ObjectComboBox) jComboBoxKind.getSelectedItem()).getValue();
        } else {
            typ = -1;
        }

        // identifier type 1: contact ID definitions
        if (identifier != null && identifier.getType() == Identifier.TYPE_CID) {
            switch (typ) {
                case 1:
                    jLabelKindDesc.setText(Lang_2.getText("panel_definicje", "wejscie"));
                    break;
                case 2:
                    jLabelKindDesc.setText(Lang_2.getText("panel_definicje", "uzytkownik"));
                    break;
                case 3:
                    jLabelKindDesc.setText(Lang_2.getText("panel_definicje", "ekspadner"));
                    break;
                default:
                    jLabelKindDesc.setText("");
            }
        } else if (identifier != null && identifier.getType() == Identifier.TYPE_NORMAL) {
            // The decode field is disabled first, so every kind except 5 leaves it off.
            jTextDecode.setEnabled(false);
            jLabelKindDesc.setText(Lang_2.getText("panel_definicje", "kod"));
            // only kind 5 uses the decode field
            if (typ == 5) {
                jTextDecode.setEnabled(true);
            }
        }
        // Returning focus keeps the caret where it was when the combo fires while the user is
        // typing in a form field.
        if (c != null) {
            c.grabFocus();
        }
    }

    /**
     * This requires the top-level ancestor to be a FrameEditSub; the cast fails otherwise.
     */
    private void lockForm(boolean lock) {
        FrameEditSub f = (FrameEditSub) SwingUtilities.getRoot(this);
        f.lockForm(lock);
    }

    /**
     * Open new definitions table.
     *
     * @param identifier Designator of odbiornika.
     */
    public void refresh(Identifier identifier) {

        // The listener is detached from the previous collection before the switch, so events from
        // it no longer reach the new table model.
        if (this.definitions != null) {
            this.definitions.removePropertyChangeListener(definitionsListener);
        }

        // An enabled Save button means there are uncommitted changes for the identifier being
        // left.
        if (jButtonSave.isEnabled() && this.identifier != null) {
            String message = ResourceBundle.getBundle("resources/Bundle").getString("Czy_chcesz_zapisac_zmiany");
            Object[] options_ = {ResourceBundle.getBundle("resources/Bundle").getString("Tak"),
                ResourceBundle.getBundle("resources/Bundle").getString("Nie")};
            // showOptionDialog returns the index of the chosen option, so "Tak" at index 0 equals
            // YES_OPTION. "Nie" (1) and closing the dialog (-1) both lead to rollback.
            int res = JOptionPane.showOptionDialog(this, message, "", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, options_, null);
            if (res == JOptionPane.YES_OPTION) {
                try {
                    // If the commit fails, the message is shown and the switch to the new
                    // identifier still goes ahead.
                    definitions.commit();
                } catch (DBObjectFieldException ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                }
            } else {
                definitions.rollback();
            }
        }

        this.identifier = identifier;
        if (this.identifier != null) {
            definitions = identifier.getDefinitions();
            definitions.addPropertyChangeListener(definitionsListener);
        } else {
            definitions = null;
        }

        // setView must run before setComboBox: it installs the table model that edit() reads, and
        // the combo is then rebuilt for the new type. setDirty(false) comes last.
        setView(); // poczatkowy widok
        setComboBox(); // combobox uzalezniony od identyfikatora
        setDirty(false);

    }

    /**
     * Copies every form field into n and returns that same object marked dirty. When no kind is
     * selected, the type is set to 0.
     */
    private Definition updatefromForm(Definition n) {
        n.setIdentifier(identifier);
        n.setCode(jTextCode.getText());
        n.setDecode(jTextDecode.getText());
        ObjectComboBox objectCombo = (ObjectComboBox) jComboBoxKind.getSelectedItem();
        if (objectCombo != null) {
            n.setType(objectCombo.getValue());
        } else {
            n.setType(0);
        }
        n.setSS(jTextSS.getText());
        n.setCCC(jTextCCC.getText());
        n.setName(jTextDesc.getText());
        n.setDirty(true);

        return n;
    }

    private void setDirty(boolean dirty) {
        this.jButtonSave.setEnabled(dirty);
    }

    private void setView() {

        // The cast requires this panel's grandparent container to be a JTabbedPane.
        JTabbedPane jTabIdent = (JTabbedPane) this.getParent().getParent();
        int kind;
        if (identifier != null) {
            kind = identifier.getType();
        } else {
            // Without an identifier, kind 2 goes to the default branch, which uses the empty base
            // model.
            kind = 2;
        }

        switch (kind) {
            // Type 0 shows code and decode columns and fields, and the pattern loader in the DLoad
            // button.
            case 0:
                tableModel = new DefinitionNormalTMO(identifier);
                jLabelDecode.setVisible(true);
                jTextDecode.setVisible(true);
                jTextCode.setVisible(true);
                jTextCCC.setVisible(false);

                jButtonDLoad.setText(Lang_2.getText("button", "pattern"));

                break;
            // Type 1 shows CCC in place of the code field and hides decode; the same button
            // imports a DLoad file.
            case 1:
                tableModel = new DefinitionContactIdTMO(identifier);
                jLabelDecode.setVisible(false);
                jTextDecode.setVisible(false);
                jTextCode.setVisible(false);
                jTextCCC.setVisible(true);

                jButtonDLoad.setText(Lang_2.getText("button", "dload"));

                break;
            default:
                tableModel = new DefinitionTMO();
                jLabelDecode.setVisible(false);
                jTextDecode.setVisible(false);
                jTextCode.setVisible(true);
                jTextCCC.setVisible(false);

                jButtonDLoad.setText(Lang_2.getText("button", "pattern"));

        }
        // Installing a new model drops the old selection, and edit() then resets the form and
        // buttons to match.
        jTable1.setModel(tableModel);
        edit();
    }

    /**
     * Enables the form for identifier types 0 and 1 only; every other type and a null identifier
     * leave it read-only. It then fills the fields from the selected row, or with placeholders
     * when no row is selected.
     */
    public void edit() {
        boolean enabled = false;
        if (identifier != null) {
            switch (identifier.getType()) {
                case 1:
                case 0:
                    enabled = true;
                    break;
                case 3:
                    enabled = false;
                    break;
                default:
                    enabled = false;
            }

        }

        jButtonAdd.setEnabled(enabled);
        jComboBoxKind.setEnabled(enabled);
        jTextSS.setEnabled(enabled);
        jTextDesc.setEnabled(enabled);
        jTextCCC.setEnabled(enabled);
        // The decode field is not included here; its enabled state follows the kind handler.
        jTextCode.setEnabled(enabled);

        Definition selectedObject = tableModel.getSelected();
        if (selectedObject != null) {
            jTextDecode.setText(selectedObject.getDecode());
            jTextSS.setText(selectedObject.getSS());
            jTextCCC.setText(selectedObject.getCCC());
            jTextCode.setText(selectedObject.getCode());
            jTextDesc.setText(selectedObject.getName());
            // Selects the combo entry whose value equals the definition's type; changing the index
            // fires the kind handler.
            jComboBoxKind.setSelectedIndex(ObjectComboBox.getIndexValue(jComboBoxKind, selectedObject.getType()));
        } else {
            // wartosci puste
            jTextDecode.setText("00");
            jTextSS.setText("00");
            // Index -1 clears the kind, which makes the kind handler take typ -1.
            jComboBoxKind.setSelectedIndex(-1);
            jTextCCC.setText("000");
            jTextCode.setText("00");
            jTextDesc.setText("");

        }
        buttons(selectedObject);
    }

    /**
     * Rebuilds the kind choices for the identifier type: values 1 to 8 for type 0, 1 to 3 for type
     * 1, and none for any other type or a null identifier. Each label comes from
     * Definition.getTypeAsString(identifier type, kind).
     */
    private void setComboBox() {
        jComboBoxKind.removeAllItems();

        if (identifier == null) {
            return;
        }

        ObjectComboBox oComboBox;

        switch (identifier.getType()) {
            case 0:
                // typ poziomy defycji jedne po drugich
                oComboBox = new ObjectComboBox(1, Definition.getTypeAsString(0, 1));
                jComboBoxKind.addItem(oComboBox);
                oComboBox = new ObjectComboBox(2, Definition.getTypeAsString(0, 2));
                jComboBoxKind.addItem(oComboBox);
                oComboBox = new ObjectComboBox(3, Definition.getTypeAsString(0, 3));
                jComboBoxKind.addItem(oComboBox);
                oComboBox = new ObjectComboBox(4, Definition.getTypeAsString(0, 4));
                jComboBoxKind.addItem(oComboBox);
                oComboBox = new ObjectComboBox(5, Definition.getTypeAsString(0, 5));
                jComboBoxKind.addItem(oComboBox);
                oComboBox = new ObjectComboBox(6, Definition.getTypeAsString(0, 6));
                jComboBoxKind.addItem(oComboBox);
                oComboBox = new ObjectComboBox(7, Definition.getTypeAsString(0, 7));
                jComboBoxKind.addItem(oComboBox);
                oComboBox = new ObjectComboBox(8, Definition.getTypeAsString(0, 8));
                jComboBoxKind.addItem(oComboBox);
                break;

            case 1:
                // typ poziomy defycji jedne po drugich
                oComboBox = new ObjectComboBox(1, Definition.getTypeAsString(1, 1));
                jComboBoxKind.addItem(oComboBox);
                oComboBox = new ObjectComboBox(2, Definition.getTypeAsString(1, 2));
                jComboBoxKind.addItem(oComboBox);
                oComboBox = new ObjectComboBox(3, Definition.getTypeAsString(1, 3));
                jComboBoxKind.addItem(oComboBox);
                break;

            default:
            // zabezpieczenie
        }

    }

    /**
     * DLoad follows the identifier type, the same way edit() decides it; Delete and Update need a
     * selected row.
     */
    public void buttons(Definition selectedObject) {
        boolean editable = selectedObject != null;
        boolean enabled = false;
        if (identifier != null) {
            switch (identifier.getType()) {
                case 1:
                case 0:
                    enabled = true;
                    break;
                case 3:
                    enabled = false;
                    break;
                default:
                    enabled = false;
            }

        }
        jButtonDLoad.setEnabled(enabled);
        jButtonDelete.setEnabled(editable);
        jButtonUpdate.setEnabled(editable);

    }

    /**
     * The base model for an identifier of unknown type or no identifier. add, update and refresh
     * do nothing, so the table shows one blank column and no rows. Subclasses supply the real
     * rows.
     */
    private class DefinitionTMO<K extends DefinitionTO> extends ObjectTableModel<K, Collection<Definition>> {

        /**
         * Unwraps the selected table objects into their definitions; the list is a new one, so
         * removing from the collection while iterating it is allowed.
         */
        private Collection<Definition> getSelectedObjects() {
            ArrayList<Definition> list = new ArrayList<Definition>();
            for (DefinitionTO to : getSelectedObjects(jTable1)) {
                list.add(to.definition);
            }
            return list;
        }

        /**
         * Returns null when no row is selected; edit() and buttons() treat that as "nothing to
         * edit".
         */
        private Definition getSelected() {
            DefinitionTO to = getSelectedObject(jTable1);
            if (to == null) {
                return null;
            } else {
                return to.definition;
            }
        }

        public void add(Definition d) {
        }

        public void update(Definition o, Definition n) {
        }

        public void refresh(Collection<Definition> model) {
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
            return new boolean[]{false};
        }

        /**
         * Column 0 holds the primary key; each row type puts primaryKey first in its cell array.
         */
        @Override
        public int getColumnIndexPK() {
            return 0;
        }

        public String[] getColumnNames() {
            return new String[]{""};
        }

        public Class[] getColumnClasses() {
            return new Class[]{String.class};
        }
    }

    private class DefinitionTO extends TableObject {

        protected Definition definition;

        /**
         * The row key is the definition's unique value, which the listener later uses with
         * getEntity to find this row. A null definition leaves primaryKey unset.
         */
        public DefinitionTO(Definition definition) {
            if (definition != null) {
                this.primaryKey = definition.getUnique();
            }
            this.definition = definition;
        }

        /**
         * One blank cell, to match the base model's single column.
         */
        public Object[] getTableObject() {
            return new Object[]{""};
        }

        @Override
        public void updateField(int column, Object value) {
        }
    }

    private class DefinitionNormalTO extends DefinitionTO {

        public DefinitionNormalTO(Definition definition) {
            super(definition);
        }

        /**
         * The six cells match DefinitionNormalTMO's six columns. The second cell joins id and
         * code, so for example id 12 and code "3A" show as "12 3A".
         */
        @Override
        public Object[] getTableObject() {
            return new Object[]{primaryKey,
                definition.getId() + " " + definition.getCode(),
                definition.getDecode(),
                definition.getTypeAsString(),
                definition.getSS(),
                definition.getName()};
        }
    }

    private class DefinitionContactIdTO extends DefinitionTO {

        public DefinitionContactIdTO(Definition definition) {
            super(definition);
        }

        /**
         * The five cells match DefinitionContactIdTMO's columns. The second, zone column shows id
         * and SS joined, for example "12 05".
         */
        @Override
        public Object[] getTableObject() {
            return new Object[]{primaryKey,
                definition.getId() + " " + definition.getSS(),
                definition.getTypeAsString(),
                definition.getCCC(),
                definition.getName()};
        }
    }

    private final class DefinitionNormalTMO extends DefinitionTMO<DefinitionNormalTO> {

        /**
         * Loads the identifier's current definitions once at construction; later changes arrive
         * through DefinitionsListener.
         */
        private DefinitionNormalTMO(Identifier identifier) {
            super();
            if (identifier != null) {
                this.refresh(identifier.getDefinitions().values());
            }
        }

        /**
         * Appends rows without clearing the existing ones, so it fills a model correctly only
         * while that model is empty, as it is in the constructor.
         */
        @Override
        public void refresh(Collection<Definition> model) {
            for (Definition d : model) {
                add(new DefinitionNormalTO(d));
            }
        }

        @Override
        public void add(Definition d) {
            add(new DefinitionNormalTO(d));
        }

        /**
         * Finds the existing row by the old definition's unique key and replaces it with a row for
         * the new definition.
         */
        @Override
        public void update(Definition o, Definition n) {
            update(getEntity(o.getUnique()), new DefinitionNormalTO(n));
        }

        @Override
        public String[] getColumnNames() {
            return new String[]{
                        "ID",
                        Lang_2.getText("panel_definicje", "kod"),
                        Lang_2.getText("panel_definicje", "decode"),
                        Lang_2.getText("panel_definicje", "typ"),
                        Lang_2.getText("panel_definicje", "strefa"),
                        Lang_2.getText("panel_definicje", "opis")};
        }

        @Override
        public Class[] getColumnClasses() {
            return new Class[]{
                        Long.class,
                        String.class,
                        String.class,
                        String.class,
                        String.class,
                        String.class};
        }

        @Override
        public boolean[] getColumnEditable() {
            return new boolean[]{
                        false,
                        false,
                        false,
                        false,
                        false,
                        false};
        }
    }

    /**
     * Contact-ID counterpart of DefinitionNormalTMO, with the same loading and update rules but a
     * five-column layout.
     */
    private final class DefinitionContactIdTMO extends DefinitionTMO<DefinitionContactIdTO> {

        public DefinitionContactIdTMO(Identifier identifier) {
            super();
            if (identifier != null) {
                this.refresh(identifier.getDefinitions().values());
            }
        }

        @Override
        public void add(Definition d) {
            add(new DefinitionContactIdTO(d));
        }

        @Override
        public void update(Definition o, Definition n) {
            update(getEntity(o.getUnique()), new DefinitionContactIdTO(n));
        }

        @Override
        public void refresh(Collection<Definition> model) {
            for (Definition d : model) {
                add(new DefinitionContactIdTO(d));
            }
        }

        @Override
        public String[] getColumnNames() {
            return new String[]{
                        "ID",
                        Lang_2.getText("panel_definicje", "strefa"),
                        Lang_2.getText("panel_definicje", "typ"),
                        Lang_2.getText("panel_definicje", "numer"),
                        Lang_2.getText("panel_definicje", "opis")};
        }

        @Override
        public Class[] getColumnClasses() {
            return new Class[]{
                        Long.class,
                        String.class,
                        String.class,
                        String.class,
                        String.class};
        }

        @Override
        public boolean[] getColumnEditable() {
            return new boolean[]{
                        false,
                        false,
                        false,
                        false,
                        false};
        }
    }

    /**
     * Keeps tableModel in step with the definitions collection. It reads tableModel at call time,
     * so it follows whichever model setView installed most recently. Changes made off the event
     * thread (the pattern import) reach the table on the event thread, in their order.
     */
    private class DefinitionsListener implements PropertyChangeListener {

        public DefinitionsListener() {
        }

        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // An event raised on another thread is posted back to the event thread and handled
            // there, so the table model is only changed on that thread.
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        propertyChange(evt);
                    }
                });
                return;
            }
            String p = evt.getPropertyName();
            if ("add".equals(p)) {
                Definition n = (Definition) evt.getNewValue();
                Definition o = (Definition) evt.getOldValue();
                // An "add" event that carries an old value replaces that definition's row instead
                // of appending a new one.
                if (o == null) {
                    tableModel.add(n);
                } else {
                    tableModel.update(o, n);
                }
            } else if ("update".equals(p)) {
                Definition n = (Definition) evt.getNewValue();
                Definition o = (Definition) evt.getOldValue();
                tableModel.update(o, n);

            } else if ("clear".equals(p)) {
                tableModel.clear();
            } else if ("add_all".equals(p)) {
                // Each definition from a bulk add is appended one by one, in the collection's
                // iteration order.
                for (Definition d : (Collection<Definition>) evt.getNewValue()) {
                    tableModel.add(d);
                }
            } else if ("remove".equals(p)) {
                Definition o = (Definition) evt.getOldValue();
                // The row is found by the removed definition's unique key. Property names not
                // listed here are ignored.
                tableModel.remove(tableModel.getEntity(o.getUnique()));
            }
        }
    }
}
