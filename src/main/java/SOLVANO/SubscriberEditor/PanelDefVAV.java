/*
 * Lists one device's input definitions in a table and edits the selected row in a form on the
 * right. Selecting a row loads it into the form through refreshForm, which also clears the dirty
 * state. Typing in the code field or changing the combo or checkbox marks the form dirty, which
 * enables Save. Save builds a fresh ViverDefinition from the form, validates it, and then inserts
 * or updates it through the DAO and puts it into the device's definition list. The table model's
 * listener is registered on that list, and setViverDevice must move the listener from the old list
 * to the new one whenever the device changes.
 */
package SOLVANO.SubscriberEditor;

import DAO.VavDefinitionDAO;

import STAM.BaseObject.DBObjectFieldException;
import STAM.BaseObject.ViverDefinition;
import STAM.BaseObject.ViverDevice;
import STAM.Code;
import STAM.myFocusTraversalPolicy;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * Definitions of the binary inputs (A-D, TEST) of one video verification device: which code the
 * device sends for an input and whether the input is active. Every change is written at once
 * through VavDefinitionDAO and mirrored in the device's definition list.
 */
class PanelDefVAV extends javax.swing.JPanel
{
    /**
     * The array order matches the combo box item order. getFromForm maps the selected combo index
     * back through this array, so index 0 is INPUT_1 and the last index is INPUT_TEST.
     */
    private static final int[] INPUTS =
    {
        ViverDefinition.INPUT_1, ViverDefinition.INPUT_2, ViverDefinition.INPUT_3,
        ViverDefinition.INPUT_4, ViverDefinition.INPUT_TEST
    };
    /**
     * Rebuilt on every setViverDevice call. Its listener is registered on the current device's
     * definition list.
     */
    private ViverDefinitionTMO  tableModel;
    private ViverDevice         viverDevice;
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton     jButtonDelete;
    private javax.swing.JButton     jButtonSave;
    private javax.swing.JCheckBox   jCheckActive;
    private javax.swing.JComboBox   jComboInput;
    private javax.swing.JLabel      jLabelCode;
    private javax.swing.JLabel      jLabelInput;
    private javax.swing.JPanel      jPanelForm;
    private javax.swing.JScrollPane jScrollPaneDef;
    private javax.swing.JTable      jTable1;
    private javax.swing.JTextField  jTextCode;
    // End of variables declaration//GEN-END:variables

    /** Creates new form PanelDefVAV */
    public PanelDefVAV (ViverDevice device)
    {
        initComponents ();
        // Adding the first item selects it and fires the item listener. setDirty cannot enable
        // Save yet, because viverDevice is still null at this point, and setViverDevice then
        // resets the form.
        for (int i = 0; i < INPUTS.length; i++)
            jComboInput.addItem (ViverDefinition.getStringInput (INPUTS[i]));
        // Every selection change, including a cleared selection, reloads the form from the
        // selected row and discards unsaved edits.
        jTable1.getSelectionModel ().addListSelectionListener (new ListSelectionListener () {
            public void valueChanged (ListSelectionEvent e)
            {
                refreshForm ();
            }
        });
        setViverDevice (device);
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        jScrollPaneDef = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanelForm = new javax.swing.JPanel();
        jLabelInput = new javax.swing.JLabel();
        jComboInput = new javax.swing.JComboBox();
        jLabelCode = new javax.swing.JLabel();
        jTextCode = new javax.swing.JTextField();
        jCheckActive = new javax.swing.JCheckBox();
        jButtonSave = new javax.swing.JButton();
        jButtonDelete = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        jScrollPaneDef.setViewportView(jTable1);
        add(jScrollPaneDef, java.awt.BorderLayout.CENTER);

        jPanelForm.setPreferredSize(new java.awt.Dimension(210, 100));
        // AbsoluteLayout places each child at the x, y, width and height given in its constraints;
        // a height of -1 means the preferred height.
        jPanelForm.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/Bundle");
        jLabelInput.setText(bundle.getString("Wejscie"));
        jPanelForm.add(jLabelInput, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 90, 20));

        jComboInput.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                onDirty_itemStateChanged(evt);
            }
        });
        jPanelForm.add(jComboInput, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 90, -1));

        jLabelCode.setText(bundle.getString("Kod"));
        jPanelForm.add(jLabelCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 10, 90, 20));

        jTextCode.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                onFocusGained(evt);
            }
        });
        // The form is marked dirty on each typed key, whether or not the text actually changes.
        jTextCode.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyTyped(java.awt.event.KeyEvent evt)
            {
                onDirty_keyTyped(evt);
            }
        });
        jPanelForm.add(jTextCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 30, 90, -1));

        jCheckActive.setText(bundle.getString("Aktywny"));
        jCheckActive.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                onDirty_itemStateChanged(evt);
            }
        });
        jPanelForm.add(jCheckActive, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 55, 190, -1));

        jButtonSave.setText(bundle.getString("Zapisz"));
        jButtonSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonSaveActionPerformed(evt);
            }
        });
        jPanelForm.add(jButtonSave, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 90, -1));

        jButtonDelete.setText(bundle.getString("Usun"));
        jButtonDelete.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonDeleteActionPerformed(evt);
            }
        });
        jPanelForm.add(jButtonDelete, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 80, 90, -1));

        add(jPanelForm, java.awt.BorderLayout.EAST);
    }//GEN-END:initComponents

    private void onDirty_keyTyped (KeyEvent evt)
    {
        setDirty (true);
    }

    private void onDirty_itemStateChanged (ItemEvent evt)
    {
        setDirty (true);
    }

    private void onFocusGained (FocusEvent evt)
    {
        myFocusTraversalPolicy.onFocusGained ((JTextComponent)evt.getComponent ());
    }

    private void jButtonSaveActionPerformed (ActionEvent evt)
    {
        // No selected definition means a new one is inserted; otherwise the selected one is
        // replaced. A field error only shows a dialog.
        ViverDefinition  oldDef  = tableModel.getSelected (jTable1);
        ViverDefinition  newDef  = getFromForm ();
        try
        {
            // Validation runs before any DAO call, so a rejected definition, such as one with the
            // empty code from getFromForm, reaches neither the database nor the device list.
            newDef.checkValidateFields ();
            if (oldDef == null)
            {
                new VavDefinitionDAO ().insert (newDef);
                // The new definition is added to the device list, which is the list the table
                // model listens to since setViverDevice.
                viverDevice.getDefinitions ().add (newDef);
            } else
            {
                // The DAO receives both the new and the old object, and repleace then swaps the
                // old object for the new one in the device list.
                new VavDefinitionDAO ().update (newDef, oldDef);
                viverDevice.getDefinitions ().repleace (oldDef, newDef);
            }
        }
        catch (DBObjectFieldException ex)
        {
            // Only the exception message is shown. The form keeps its values and Save stays
            // enabled, so the user can correct the input and retry.
            JOptionPane.showMessageDialog (this, ex.getMessage ());
        }
    }

    private void jButtonDeleteActionPerformed (ActionEvent evt)
    {
        // Delete is enabled only while a row is selected; see buttons.
        ViverDefinition def = tableModel.getSelected (jTable1);
        new VavDefinitionDAO ().delete (def);
        viverDevice.getDefinitions ().remove (def);
    }

    public void setViverDevice (ViverDevice viverDevice)
    {
        // The old list's listener is detached before the model is replaced, as in PanelListVAV.
        if (this.viverDevice != null)
            this.viverDevice.getDefinitions ().removePropertyChangeListener (tableModel.getListener ());
        // The order matters here: the old model's listener is removed from the old list before
        // tableModel is replaced. A null device leaves no listener attached and produces a model
        // with no rows.
        this.viverDevice    = viverDevice;
        tableModel          = new ViverDefinitionTMO (viverDevice);
        if (this.viverDevice != null)
            this.viverDevice.getDefinitions ().addPropertyChangeListener (tableModel.getListener ());
        jTable1.setModel (tableModel);
        // The form is refreshed explicitly so that it matches the new model and the current
        // selection.
        refreshForm ();
    }

    private void refreshForm ()
    {
        ViverDefinition selected = tableModel.getSelected (jTable1);
        if (selected != null)
        {
            jComboInput.setSelectedItem (ViverDefinition.getStringInput (selected.getInput ()));
            // The code is shown with "-" as the separator, the same separator getFromForm uses to
            // parse it, so a loaded code goes back through the form unchanged.
            jTextCode.setText (Code.Formatter.format (selected.getCode (), "-"));
            jCheckActive.setSelected (selected.isActive ());
        } else
        {
            // With no selection the form falls back to the first input, an empty code and an
            // inactive state.
            jComboInput.setSelectedIndex (0);
            jTextCode.setText ("");
            jCheckActive.setSelected (false);
        }
        buttons (selected);
        // setDirty(false) comes last because the setSelectedItem, setSelectedIndex and setSelected
        // calls above can fire the item listeners and mark the form dirty.
        setDirty (false);
    }

    private void buttons (ViverDefinition selected)
    {
        // Without a device every edit control is disabled. Save follows the same rule in setDirty.
        boolean enabled = viverDevice != null;
        jComboInput.setEnabled (enabled);
        jTextCode.setEnabled (enabled);
        jCheckActive.setEnabled (enabled);
        jButtonDelete.setEnabled (enabled && selected != null);
    }

    private void setDirty (boolean dirty)
    {
        // Save needs both an edit since the last refresh and a device.
        jButtonSave.setEnabled (dirty && viverDevice != null);
    }

    /**
     * The code is typed as Q-XYZ-SS-CCC (Contact ID) or as a single code; anything else leaves
     * an empty code, which the validation rejects.
     */
    private ViverDefinition getFromForm ()
    {
        ViverDefinition def = new ViverDefinition ();
        def.setViverDevice (viverDevice);
        // The combo index is used directly as an index into INPUTS, which relies on the two having
        // the same order.
        def.setInput (INPUTS[jComboInput.getSelectedIndex ()]);
        // The text is trimmed before parsing, so surrounding spaces do not stop the code from
        // being recognised.
        Code code = new Code.Factory ().create (jTextCode.getText ().trim (), "-");
        def.setCode (code != null ? code : new Code ());
        def.setActive (jCheckActive.isSelected ());
        return def;
    }

    /**
     * Table row wrapper for one definition. Its object is null for the placeholder row.
     */
    private final class ViverDefinitionTO extends DbObjectTO<ViverDefinition>
    {

        public ViverDefinitionTO (ViverDefinition def)
        {
            super (def);
        }

        public Object[] getTableObject ()
        {
            // The placeholder row shows its primaryKey, blank input and code, and false for
            // Active.
            if (object == null)
                return new Object[]
                        {
                            primaryKey, "", "", false
                        };
            return new Object[]
                    {
                        primaryKey, ViverDefinition.getStringInput (object.getInput ()),
                        Code.Formatter.format (object.getCode (), "-"), object.isActive ()
                    };
        }

    }

    private final class ViverDefinitionTMO extends DbObjectTMO<ViverDefinition, ViverDefinitionTO>
    {
        public ViverDefinitionTMO (ViverDevice device)
        {
            // A device gets an empty row first, for entering a new definition.
            if (device != null)
            {
                add (create (null));
                refresh (device.getDefinitions ().values ());
            }
        }

        /**
         * All four columns are read-only; changes go only through the form.
         */
        public boolean[] getColumnEditable ()
        {
            return new boolean[]
                    {
                        false, false, false, false
                    };
        }

        public String[] getColumnNames ()
        {
            ResourceBundle      bundle  = ResourceBundle.getBundle ("resources/Bundle");
            return new String[]
                    {
                        "ID", bundle.getString ("Wejscie"), bundle.getString ("Kod"), bundle.getString ("Aktywny")
                    };
        }

        /**
         * The classes line up with getTableObject: ID is Long, input and code are String, and
         * active is Boolean, which JTable's default renderer shows as a checkbox.
         */
        public Class[] getColumnClasses ()
        {
            return new Class[]
                    {
                        Long.class, String.class, String.class, Boolean.class
                    };
        }

        /**
         * Wraps each definition in a row, including null for the placeholder row.
         */
        protected ViverDefinitionTO create (ViverDefinition v)
        {
            return new ViverDefinitionTO (v);
        }

    }

}
