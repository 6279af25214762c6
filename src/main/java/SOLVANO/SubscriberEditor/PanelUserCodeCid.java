/*
 * Swing panel that lists the user code entries of one Identifier in a table and edits them through
 * a form below it. refresh(identifier) builds a fresh table model, registers that model's listener
 * on the identifier's code collection and fills the form from the selected row. Each later row
 * selection refills the form the same way. Save, delete and clear first call UserCodeCidDAO and
 * then change the same collection the model listens to. The model and identifier are only set by
 * refresh, so refresh must run before the table selection or any button is used.
 */
package SOLVANO.SubscriberEditor;

import DAO.UserCodeCidDAO;

import STAM.BaseObject.Code;
import STAM.BaseObject.DBObjectFieldException;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.UserCidCode;
import STAM.ObjectComboBox;
import STAM.myFocusTraversalPolicy;

import SyriNia.JMessage;

import Util.MaskFormatter;

import XML.Lang_2;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Package-private panel whose state is the current identifier and the table model built for it;
 * refresh replaces both.
 */
class PanelUserCodeCid extends JPanel {

    /**
     * Null until refresh receives a non-null identifier; save, delete and clear all read and
     * change its code collection.
     */
    private Identifier identifier;
    /**
     * Rebuilt by every refresh that gets a non-null identifier; its row 0 wraps a null entry,
     * which the UserTMO constructor adds before the real entries.
     */
    private UserTMO model;

    /**
     * initComponents must run first because every later step configures the components it creates;
     * when the first item goes into an empty combo box Swing selects it, so initComboBox can raise
     * the dirty state before any refresh.
     */
    public PanelUserCodeCid(boolean edit) {
        initComponents();
        setLanguage();
        setFocusOrder();
        initComboBox();
        initMask();

        // No getValueIsAdjusting check, so each selection event, including intermediate ones,
        // refills the form.
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                refreshForm();
            }
        });

        // Without edit rights the whole form and button strip is removed, leaving a read-only
        // table; refreshForm still writes into the detached fields.
        if (edit == false) {
            remove(this.jPanelOption);
        }
    }

    /**
     * Replaces the fixed texts set in initComponents with texts looked up by section and key.
     */
    private void setLanguage() {
        this.jButtonSave.setText(Lang_2.getText("button", "zapisz"));
        this.jButtonDelete.setText(Lang_2.getText("button", "usun"));
        this.jButtonClear.setText(Lang_2.getText("button", "czysc"));
        this.jLabelType.setText(Lang_2.getText("panel_codeCid", "type"));
        this.jLabelCccType.setText(Lang_2.getText("panel_codeCid", "cccType"));
        this.jLabelText.setText(Lang_2.getText("panel_codeCid", "text"));
        this.jLabelCode.setText(Lang_2.getText("panel_codeCid", "code"));
    }

    /**
     * Tab moves from the table through the type combo, code field, text field and second combo to
     * the three buttons; the table receives focus by default.
     */
    private void setFocusOrder() {
        myFocusTraversalPolicy newPolicy = new myFocusTraversalPolicy();
        newPolicy.setDefaultComponent(jTable1);
        newPolicy.addComponent(jTable1);
        newPolicy.addComponent(jComboBoxType);
        newPolicy.addComponent(jFormattedTextCode);
        newPolicy.addComponent(jText);
        newPolicy.addComponent(jComboBoxCccType);
        newPolicy.addComponent(jButtonSave);
        newPolicy.addComponent(jButtonDelete);
        newPolicy.addComponent(jButtonClear);
        setFocusTraversalPolicy(newPolicy);
    }

    /**
     * The type combo holds values 1 to 8, and the second combo holds 0, 1, 3, 2, 4, 5 in that
     * display order; refreshForm picks items by value through getIndexValue, not by position.
     */
    private void initComboBox() {
        this.jComboBoxType.addItem(new ObjectComboBoxTypeCodeCid(1));
        this.jComboBoxType.addItem(new ObjectComboBoxTypeCodeCid(2));
        this.jComboBoxType.addItem(new ObjectComboBoxTypeCodeCid(3));
        this.jComboBoxType.addItem(new ObjectComboBoxTypeCodeCid(4));
        this.jComboBoxType.addItem(new ObjectComboBoxTypeCodeCid(5));
        this.jComboBoxType.addItem(new ObjectComboBoxTypeCodeCid(6));
        this.jComboBoxType.addItem(new ObjectComboBoxTypeCodeCid(7));
        this.jComboBoxType.addItem(new ObjectComboBoxTypeCodeCid(8));

        this.jComboBoxCccType.addItem(new ObjectComboBoxCccTypeCodeCid(0));
        this.jComboBoxCccType.addItem(new ObjectComboBoxCccTypeCodeCid(1));
        this.jComboBoxCccType.addItem(new ObjectComboBoxCccTypeCodeCid(3));
        this.jComboBoxCccType.addItem(new ObjectComboBoxCccTypeCodeCid(2));
        this.jComboBoxCccType.addItem(new ObjectComboBoxCccTypeCodeCid(4));
        this.jComboBoxCccType.addItem(new ObjectComboBoxCccTypeCodeCid(5));
    }

    /**
     * Gives the code field a five-character layout with a dash at index 1, which updateFromForm
     * slices by fixed positions.
     */
    private void initMask() {
        MaskFormatter mask = MaskFormatter.create("#-###", '0');
        mask.install(this.jFormattedTextCode);
    }

    /**
     * Combo item that carries an event-type value and the label that Code.ContactId returns for
     * it.
     */
    class ObjectComboBoxTypeCodeCid extends ObjectComboBox {

        public ObjectComboBoxTypeCodeCid(int value) {
            super();
            setValue(value);
            setText(Code.ContactId.getStringTypeEvent(value));
        }
    }

    /**
     * Combo item that carries a data-type value and the label that Code.ContactId returns for it.
     */
    class ObjectComboBoxCccTypeCodeCid extends ObjectComboBox {

        public ObjectComboBoxCccTypeCodeCid(int value) {
            super();
            setValue(value);
            setText(Code.ContactId.getDataTypeAsString(value));
        }
    }

    /**
     * Mutates and returns the entry it is given; callers pass a new entry or a clone, so the
     * selected original stays unchanged until the DAO has used it. The code text must have at
     * least five characters, which the mask and the "0-000" default supply: "1-234" gives
     * setQ("1") and setXYZ("234"), and the dash is skipped.
     */
    private UserCidCode updateFromForm(UserCidCode ucc) {
        ucc.setIdentifier(identifier);
        String stringCode = jFormattedTextCode.getText();
        Code.ContactId code = ucc.getCode();
        code.setQ(stringCode.substring(0, 1));
        code.setXYZ(stringCode.substring(2, 5));
        ObjectComboBoxTypeCodeCid ocbt = (ObjectComboBoxTypeCodeCid) jComboBoxType.getSelectedItem();
        // An empty combo selection is stored as -1, the same state refreshForm shows for a blank
        // form.
        if (ocbt != null) {
            code.setTypeEvent(ocbt.getValue());
        } else {
            code.setTypeEvent(-1);
        }
        ObjectComboBoxCccTypeCodeCid ocbtc = (ObjectComboBoxCccTypeCodeCid) jComboBoxCccType.getSelectedItem();
        if (ocbtc != null) {
            code.setDataType(ocbtc.getValue());
        } else {
            code.setDataType(-1);
        }
        code.setDescription(jText.getText());
        return ucc;
    }

    /**
     * The listener is detached through the old model before model is replaced; after the swap the
     * old listener object can no longer be reached.
     */
    public void refresh(Identifier identifier) {
        if (this.identifier != null) {
            this.identifier.getUserCidCodes().removePropertyChangeListener(model.getListener());
        }
        this.identifier = identifier;
        // For a null identifier the table keeps its previous model and rows; only the listener
        // registration is dropped.
        if (identifier == null) {
            return;
        }
        model = new UserTMO(identifier);
        jTable1.setModel(model);
        if (this.identifier != null) {
            this.identifier.getUserCidCodes().addPropertyChangeListener(model.getListener());
        }
        refreshForm();
    }

    /**
     * A null selection, meaning the empty first row, leads to an insert; otherwise a clone is
     * edited, so the untouched original can still name the stored row in update(n, o) and the
     * collection slot in repleace(o, n).
     */
    private void onSave() {
        UserCidCode o = model.getSelected(jTable1);
        UserCidCode n;
        if (o == null) {
            n = updateFromForm(new UserCidCode());
        } else {
            n = updateFromForm(o.clone());
        }
        try {
            n.checkValidateFields();
            // A non-null result from contains marks a matching entry; it is raised as
            // DBObjectFieldException so that validation and duplicate errors reach the same
            // message dialog.
            if (identifier.getUserCidCodes().contains(n) != null) {
                throw new DBObjectFieldException(n, ResourceBundle.getBundle("resources/Bundle").getString("Identyfikator_posiada_juz_identyczny_wpis"));
            }
            // The collection changes only after the DAO call returns, so a DAO exception leaves it
            // as it was.
            if (o == null) {
                new UserCodeCidDAO().insert(n);
                identifier.getUserCidCodes().add(n);
            } else {
                new UserCodeCidDAO().update(n, o);
                identifier.getUserCidCodes().repleace(o, n);
            }
        } catch (DBObjectFieldException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Relies on buttons() enabling delete only while an entry is selected; the DAO row is removed
     * before the collection entry.
     */
    private void onDelte() {
        UserCidCode o = model.getSelected(jTable1);
        new UserCodeCidDAO().delete(o);
        identifier.getUserCidCodes().remove(o);
    }

    private void onClear() {
        // Continues only when the confirmation dialog returns 0.
        if (JMessage.ShowMessage(this, "headerUserCodeCid_1", "messUserCodeCid_1", 2) == 0) {
            // Every entry is deleted through the DAO first, and the collection is cleared once
            // afterwards, so it is never changed while its values are being iterated.
            for (UserCidCode c : identifier.getUserCidCodes().values()) {
                new UserCodeCidDAO().delete(c);
            }
            identifier.getUserCidCodes().clear();
        }
    }

    /**
     * Fills the form from the selected entry, or resets it to "0-000", empty text and no combo
     * selection. These updates fire the field listeners that mark the form dirty, which is why
     * buttons() runs last and resets that state.
     */
    private void refreshForm() {
        UserCidCode so = model.getSelected(jTable1);
        if (so != null) {
            jComboBoxType.setSelectedIndex(ObjectComboBox.getIndexValue(jComboBoxType, so.getCode().getTypeEvent()));
            jFormattedTextCode.setText(so.getCode().getFormetter().format("{0}{4}{1}", "-"));
            jText.setText(so.getCode().getDescription());
            jComboBoxCccType.setSelectedIndex(ObjectComboBox.getIndexValue(jComboBoxCccType, so.getCode().getDataType()));
        } else {
            jComboBoxType.setSelectedIndex(-1);
            jFormattedTextCode.setText("0-000");
            jText.setText("");
            jComboBoxCccType.setSelectedIndex(-1);
        }
        buttons(so);
    }

    /**
     * Sets the enabled state of the three buttons from the identifier, the selection and the row
     * count.
     */
    private void buttons(UserCidCode o) {
        if (identifier != null && identifier.getType() == Identifier.TYPE_CID) {
            jButtonSave.setEnabled(true);
        } else {
            jButtonSave.setEnabled(false);
        }

        if (o != null) {
            jButtonDelete.setEnabled(true);
        } else {
            jButtonDelete.setEnabled(false);
        }

        // the first table row is always the empty "new entry" row
        int max = jTable1.getRowCount();
        // One row means only the empty entry row is present, so clear is disabled; three rows
        // means two real entries, so it is enabled.
        if (max > 1) {
            jButtonClear.setEnabled(true);
        } else {
            jButtonClear.setEnabled(false);
        }

        // Clears the dirty state raised by refreshForm's own field updates; save then stays
        // disabled until a key is typed or a combo item changes.
        setDirtyForm(false);
    }

    /**
     * The dirty state exists only as the enabled state of the save button.
     */
    private void setDirtyForm(boolean dirty) {
        jButtonSave.setEnabled(dirty);
    }

    /**
     * Row wrapper whose array order (key, code text, type label, data-type label, description)
     * must match UserTMO's column names and classes.
     */
    private class UserTO extends DbObjectTO<UserCidCode> {

        public UserTO(UserCidCode user) {
            super(user);
        }

        @Override
        public Object[] getTableObject() {
            // A null entry is the empty first row: its key plus four empty strings.
            if (object == null) {
                return new Object[]{primaryKey, "", "", "", ""};
            }
            Code.ContactId code = ((UserCidCode) object).getCode();
            return new Object[]{primaryKey,
                        code.getFormetter().format("{0}{4}{1}", "-"),
                        code.getTypeEventAsString(),
                        code.getDataTypeAsString(),
                        code.getDescription()};
        }
    }

    /**
     * Table model built from one identifier's codes; the empty row is added before the real
     * entries so it always stays at index 0.
     */
    private final class UserTMO extends DbObjectTMO<UserCidCode, UserTO> {

        public UserTMO(Identifier identifier) {
            if (identifier != null) {
                add(create(null));
                refresh(identifier.getUserCidCodes().values());
            }
        }

        @Override
        public boolean[] getColumnEditable() {
            // No cell can be edited in place; all changes go through the form.
            return new boolean[]{false, false, false, false, false};
        }

        @Override
        public String[] getColumnNames() {
            // Headers are looked up from resources/Bundle on each call; "PK" is fixed text.
            ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/Bundle");
            return new String[]{"PK",
                        bundle.getString("Kod"),
                        bundle.getString("Typ"),
                        bundle.getString("Znaczenie_SS_i_CCC"),
                        bundle.getString("Opis")};
        }

        @Override
        public Class[] getColumnClasses() {
            return new Class[]{Long.class, String.class, String.class, String.class, String.class};
        }

        @Override
        protected UserTO create(UserCidCode v) {
            return new UserTO(v);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPaneTable = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanelOption = new javax.swing.JPanel();
        jLabelCode = new javax.swing.JLabel();
        jFormattedTextCode = new javax.swing.JFormattedTextField();
        jLabelType = new javax.swing.JLabel();
        jComboBoxType = new javax.swing.JComboBox<>();
        jLabelCccType = new javax.swing.JLabel();
        jComboBoxCccType = new javax.swing.JComboBox<>();
        jButtonSave = new javax.swing.JButton();
        jButtonDelete = new javax.swing.JButton();
        jButtonClear = new javax.swing.JButton();
        jLabelText = new javax.swing.JLabel();
        jText = new javax.swing.JTextField();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new java.awt.BorderLayout());

        jScrollPaneTable.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jScrollPaneTable.setPreferredSize(new java.awt.Dimension(100, 101));

        // Placeholder model that refresh replaces with a UserTMO.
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

        add(jScrollPaneTable, java.awt.BorderLayout.CENTER);

        jPanelOption.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelOption.setPreferredSize(new java.awt.Dimension(100, 101));
        // The form uses absolute coordinates, so moving or adding a field means editing the x, y,
        // width and height constraints.
        jPanelOption.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelCode.setText("Kod");
        jPanelOption.add(jLabelCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 10, 60, 20));

        // Both text fields forward focus gains to myFocusTraversalPolicy.onFocusGained.
        jFormattedTextCode.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                onFocusGained(evt);
            }
        });
        // Any typed key marks the form dirty, even if the text ends up unchanged.
        jFormattedTextCode.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirtyForm_keyTyped(evt);
            }
        });
        jPanelOption.add(jFormattedTextCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 10, 60, -1));

        jLabelType.setText("Typ");
        jPanelOption.add(jLabelType, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 170, 20));

        // Both combos mark the form dirty on every item event, including the ones that
        // refreshForm's own selections cause.
        jComboBoxType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onDirtyForm_itemStateChange(evt);
            }
        });
        jPanelOption.add(jComboBoxType, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 10, 90, -1));

        jLabelCccType.setText("Znaczenie SS i CCC");
        jPanelOption.add(jLabelCccType, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 170, 20));

        jComboBoxCccType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onDirtyForm_itemStateChange(evt);
            }
        });
        jPanelOption.add(jComboBoxCccType, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 70, 230, -1));

        jButtonSave.setText("Zapisz");
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jPanelOption.add(jButtonSave, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 10, 80, -1));

        jButtonDelete.setText("Usuń");
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });
        jPanelOption.add(jButtonDelete, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 40, 80, -1));

        jButtonClear.setText("Czyść");
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });
        jPanelOption.add(jButtonClear, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 70, 80, -1));

        jLabelText.setText("Tekst");
        jPanelOption.add(jLabelText, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 170, 20));

        // Placeholder text that refreshForm overwrites.
        jText.setText("   ");
        jText.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                onFocusGained(evt);
            }
        });
        jText.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirtyForm_keyTyped(evt);
            }
        });
        jPanelOption.add(jText, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 40, 230, 20));

        add(jPanelOption, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void onFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_onFocusGained
        // The cast holds because this handler is registered only on the two text fields.
        myFocusTraversalPolicy.onFocusGained((javax.swing.text.JTextComponent) evt.getComponent());
    }//GEN-LAST:event_onFocusGained

    private void onDirtyForm_keyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_onDirtyForm_keyTyped
        setDirtyForm(true);
    }//GEN-LAST:event_onDirtyForm_keyTyped

    private void onDirtyForm_itemStateChange(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_onDirtyForm_itemStateChange
        // A single combo change fires a deselect and a select event, so this can run twice per
        // change; it only sets a flag, so repeated calls have no extra effect.
        setDirtyForm(true);
    }//GEN-LAST:event_onDirtyForm_itemStateChange

    private void jButtonClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonClearActionPerformed
        onClear();
    }//GEN-LAST:event_jButtonClearActionPerformed

    private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeleteActionPerformed
        onDelte();
    }//GEN-LAST:event_jButtonDeleteActionPerformed

    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveActionPerformed
        onSave();
    }//GEN-LAST:event_jButtonSaveActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClear;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonSave;
    /**
     * Raw combo type; the casts in updateFromForm depend on initComboBox adding only
     * ObjectComboBox subclasses to these combos.
     */
    private javax.swing.JComboBox jComboBoxCccType;
    private javax.swing.JComboBox jComboBoxType;
    private javax.swing.JFormattedTextField jFormattedTextCode;
    private javax.swing.JLabel jLabelCccType;
    private javax.swing.JLabel jLabelCode;
    private javax.swing.JLabel jLabelText;
    private javax.swing.JLabel jLabelType;
    private javax.swing.JPanel jPanelOption;
    private javax.swing.JScrollPane jScrollPaneTable;
    private javax.swing.JTable jTable1;
    private javax.swing.JTextField jText;
    // End of variables declaration//GEN-END:variables
}
