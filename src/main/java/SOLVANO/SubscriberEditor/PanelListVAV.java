/*
 * A Swing panel that lists the devices (ViverDevice) of one Identifier in a two-column table. It
 * lets the user edit the selected device's id and password and save or delete it through
 * VavIndexDAO. Every change of table selection runs refreshForm, which fills the fields, sets
 * which controls are enabled, clears the dirty state and hands the device to the embedded
 * PanelDefVAV. setIdentitfier swaps in a new table model and moves its property-change listener
 * from the old identifier's device collection to the new one. A successful DAO write changes that
 * collection, so the table follows it. Save builds a device from the form, validates it, then
 * inserts it when nothing is selected or updates the selected one.
 */
package SOLVANO.SubscriberEditor;

import DAO.VavIndexDAO;

import Graphics.JPasswordFieldEx;

import STAM.BaseObject.DBObjectFieldException;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.ViverDevice;
import STAM.myFocusTraversalPolicy;

import SyriNia.PanelMessage;

import Util.MaskFormatter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * The table model, the definition panel and the current identifier are shared by every handler.
 * They always reflect the identifier last passed to setIdentitfier.
 */
class PanelListVAV extends JPanel
{
    /**
     * This model is replaced on each setIdentitfier call. Handlers read the field at call time, so
     * they always use the current model.
     */
    private ViverDeviceTMO      tableModel;
    private PanelDefVAV         panelDefVAV;
    /**
     * Stays null until setIdentitfier is called. While it is null, buttons disables editing and
     * getFromForm returns null.
     */
    private Identifier          identifier;
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JButton jButtonShowPassword;
    private javax.swing.JLabel  jLabelIdent;
    private javax.swing.JLabel  jLabelPassword;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanelVAV;
    private javax.swing.JPanel jPanelVAVDef;
    /**
     * Occupies the same bounds as jTextPassword; onShowPassword keeps exactly one of the two
     * visible.
     */
    private JPasswordFieldEx    jPasswordFieldEx;
    private javax.swing.JScrollPane jScrollPaneVAV;
    private javax.swing.JTable      jTable1;
    private JFormattedTextField jTextIdent;
    private javax.swing.JTextField  jTextPassword;

    // End of variables declaration//GEN-END:variables
    /** Creates new form PanelListVAV */
    public PanelListVAV ()
    {
        initComponents ();
        // With a null identifier the model's constructor adds no rows, so the table starts empty.
        tableModel      = new ViverDeviceTMO (null);
        jTable1.setModel (tableModel);
        // The listener sits on the table's selection model, which JTable.setModel keeps. It
        // therefore survives the model swaps in setIdentitfier.
        jTable1.getSelectionModel ().addListSelectionListener (new ListSelectionListener () {
            public void valueChanged (ListSelectionEvent e)
            {
                refreshForm ();
            }
        });
        // panelDefVAV must exist before the first refreshForm, which calls setViverDevice on it.
        // The mask is installed first so that refreshForm's setText goes through it.
        panelDefVAV     = new PanelDefVAV (null);
        jPanelVAVDef.add (panelDefVAV);
        initMask ();
        refreshForm ();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanelVAV = new javax.swing.JPanel();
        jScrollPaneVAV = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanel7 = new javax.swing.JPanel();
        jButtonDelete = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();
        jLabelIdent = new javax.swing.JLabel();
        jLabelPassword = new javax.swing.JLabel();
        jTextIdent = new javax.swing.JFormattedTextField();
        jTextPassword = new javax.swing.JTextField();
        jButtonShowPassword = new javax.swing.JButton();
        jPasswordFieldEx = new JPasswordFieldEx()
        ;
        jPanelVAVDef = new javax.swing.JPanel();

        setMinimumSize(new java.awt.Dimension(100, 162));
        setPreferredSize(new java.awt.Dimension(100, 100));
        setLayout(new java.awt.BorderLayout());

        jPanelVAV.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanelVAV.setPreferredSize(new java.awt.Dimension(230, 100));
        jPanelVAV.setLayout(new java.awt.BorderLayout());

        // A placeholder model; the constructor replaces it with a ViverDeviceTMO straight after
        // initComponents.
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
        jScrollPaneVAV.setViewportView(jTable1);

        jPanelVAV.add(jScrollPaneVAV, java.awt.BorderLayout.CENTER);

        jPanel7.setPreferredSize(new java.awt.Dimension(80, 125));
        jPanel7.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/Bundle");
        jButtonDelete.setText(bundle.getString("Usun"));
        jButtonDelete.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonDeleteActionPerformed(evt);
            }
        });

        jPanel7.add(jButtonDelete, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 100, 90, -1));

        jButtonSave.setText(bundle.getString("Zapisz"));
        jButtonSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonSaveActionPerformed(evt);
            }
        });

        jPanel7.add(jButtonSave, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 90, -1));

        jLabelIdent.setText(bundle.getString("ID"));
        jPanel7.add(jLabelIdent, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 190, 20));

        jLabelPassword.setText(bundle.getString("Haslo"));
        jPanel7.add(jLabelPassword, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 190, 20));

        // This sample text is overwritten by the refreshForm call at the end of the constructor.
        jTextIdent.setText("00000000");
        jTextIdent.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                onFocusGained(evt);
            }
        });
        jTextIdent.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyTyped(java.awt.event.KeyEvent evt)
            {
                onDirty_keyTyped(evt);
            }
        });

        jPanel7.add(jTextIdent, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 190, -1));

        // Hidden at start; it becomes visible only while the reveal button is held down.
        jTextPassword.setVisible(false);
        jTextPassword.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                onFocusGained(evt);
            }
        });

        jPanel7.add(jTextPassword, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 150, -1));

        jButtonShowPassword.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/password_16.png")));
        jButtonShowPassword.setMargin(new java.awt.Insets(2, 2, 2, 2));
        // Reveal works on press and release, not on click, so the password shows only while the
        // mouse button is down. The action handler below is empty.
        jButtonShowPassword.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                jButtonShowPasswordMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                jButtonShowPasswordMouseReleased(evt);
            }
        });
        jButtonShowPassword.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonShowPasswordActionPerformed(evt);
            }
        });

        jPanel7.add(jButtonShowPassword, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 67, 30, 25));

        // The password is capped at 16 characters by the extended field.
        jPasswordFieldEx.setMaxLen(16);
        // This field uses keyReleased where the id field uses keyTyped; both only mark the form
        // dirty.
        jPasswordFieldEx.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                onDirty_keyTyped(evt);
            }
        });

        // Shares x 10, y 70 and width 150 with jTextPassword, so the two overlap exactly.
        jPanel7.add(jPasswordFieldEx, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 150, 20));

        jPanelVAV.add(jPanel7, java.awt.BorderLayout.SOUTH);

        add(jPanelVAV, java.awt.BorderLayout.WEST);

        jPanelVAVDef.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanelVAVDef.setLayout(new javax.swing.BoxLayout(jPanelVAVDef, javax.swing.BoxLayout.LINE_AXIS));
        add(jPanelVAVDef, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Any keystroke enables Save, even one that leaves the text unchanged.
     */
    private void onDirty_keyTyped (KeyEvent evt)
    {
        setDirty (true);
    }

    private void onFocusGained (FocusEvent evt)
    {
        // The cast holds because this handler is attached only to the two text fields.
        myFocusTraversalPolicy.onFocusGained ((JTextComponent)evt.getComponent ());
    }

    private void jButtonShowPasswordMouseReleased (MouseEvent evt)
    {
        onShowPassword (false);
    }

    private void jButtonShowPasswordMousePressed (MouseEvent evt)
    {
        onShowPassword (true);
    }

    private void jButtonSaveActionPerformed (ActionEvent evt)
    {
        // The selection is read before getFromForm, which uses it to copy definitions; both see
        // the same row.
        ViverDevice  oldDevice   = tableModel.getSelected (jTable1);
        ViverDevice  newDevice   = getFromForm ();
        try
        {
            newDevice.checkValidateFields ();
            // A null selection means a new device and an insert; otherwise the selected device is
            // replaced.
            if (oldDevice == null)
                insert (newDevice);
            else
                update (newDevice, oldDevice);
        }
        catch (DBObjectFieldException ex)
        {
            // On a validation failure nothing reaches the DAO and the form keeps the user's input.
            JOptionPane.showMessageDialog (this, ex.getMessage ());
        }
    }

    private void jButtonDeleteActionPerformed (ActionEvent evt)
    {
        delete (tableModel.getSelected (jTable1));
    }

    private void jButtonShowPasswordActionPerformed (ActionEvent evt)
    {
    }

    public void setIdentitfier (Identifier identifier)
    {
        // Unhooks the old model first, so the previous identifier's collection no longer updates a
        // model that is being dropped.
        if (this.identifier != null)
            this.identifier.getVivers ().removePropertyChangeListener (tableModel.getListener ());
        this.identifier     = identifier;
        tableModel          = new ViverDeviceTMO (identifier);
        if (this.identifier != null)
            this.identifier.getVivers ().addPropertyChangeListener (tableModel.getListener ());
        // Installing the new model keeps the selection listener, and refreshForm then reloads the
        // fields for the new data.
        jTable1.setModel (tableModel);
        refreshForm ();
    }

    private void refreshForm ()
    {
        ViverDevice  selectedObject   = tableModel.getSelected (jTable1);
        // Clears the revealed plain text so that a previous device's password cannot stay in the
        // hidden field.
        jTextPassword.setText ("");
        if (selectedObject != null)
        {
            jTextIdent.setText (selectedObject.getVAVId ());
            jPasswordFieldEx.setText (selectedObject.getPassword ());
        } else
        {
            jPasswordFieldEx.setText ("");
            jTextIdent.setText ("");
        }
        // The order matters here. buttons may enable Save, but setDirty(false) disables it again,
        // so Save turns on only after the user types.
        buttons (selectedObject);
        setDirty (false);
        panelDefVAV.setViverDevice (selectedObject);
    }

    private void buttons (ViverDevice selected)
    {
        boolean enabledIdent    = false;
        boolean enabledVAV      = false;
        // Editing is allowed only with an identifier whose type is not 2. A null identifier
        // disables everything.
        if (identifier != null && identifier.getType () != 2)
            enabledIdent = true;
        if (selected != null)
            enabledVAV = true;

        jTextIdent.setEnabled (enabledIdent);
        jTextPassword.setEnabled (enabledIdent);
        jPasswordFieldEx.setEnabled (enabledIdent);

        jButtonSave.setEnabled (enabledIdent);
        // Delete needs both an editable identifier and a selected device. For example, type 3 with
        // no selection leaves Delete disabled.
        jButtonDelete.setEnabled (enabledIdent & enabledVAV);
    }

    private void setDirty (boolean dirty)
    {
        // Touches only Save, so any setDirty call overrides what buttons set for it.
        jButtonSave.setEnabled (dirty);
    }

    private void onShowPassword (boolean visible)
    {
        // Pressing passes true, which shows the plain field and hides the masked one; releasing
        // passes false and reverses this.
        jTextPassword.setVisible (visible);
        jPasswordFieldEx.setVisible (!visible);
        // The plain field is refilled from the password field on each press and release, so it
        // shows the current typed value.
        jTextPassword.setText (new String (jPasswordFieldEx.getPassword ()));
    }

    private ViverDevice getFromForm ()
    {
        // The selected device's definitions go over to the device built from the form.
        ViverDevice selected   = tableModel.getSelected (jTable1);
        ViverDevice vav;
        // With no identifier nothing can be built, and the method returns null.
        if (identifier != null)
        {
            vav     = new ViverDevice ();
            vav.setIdentifier (identifier);
            vav.setVAVId (jTextIdent.getText ());
            vav.setPassword (new String (jPasswordFieldEx.getPassword ()));
            // The selected device's definitions are copied into the new device, so an update keeps
            // them.
            if (selected != null)
                vav.getDefinitions ().set (selected.getDefinitions ().values ());
        } else
            vav     = null;
        return vav;
    }

    private void insert (ViverDevice newDevice)
    {
        // Only a successful insert adds the device to the identifier's collection, which the table
        // model listens to. On failure the user is told the device id is not unique.
        if( new VavIndexDAO().insert (newDevice) )
        {
            identifier.getVivers ().add (newDevice);
        } else
        {
            String          head    = ResourceBundle.getBundle ("resources/Bundle").getString ("Nieudana_proba_zapisania_danych");
            String          mess    = ResourceBundle.getBundle ("resources/Bundle").getString ("Identyfikator_urzadzenia_nie_jest_unikalny");
            PanelMessage pm      = new PanelMessage (head, mess, 2);
            // The message is shown over the glass pane of the edit frame that contains this panel,
            // and it takes mouse events while shown.
            pm.setGlassPane (FrameEditSub.getFrameEditSubInstance (this));
            pm.setHandleMouseEvents (true);
        }
    }

    private void update (ViverDevice newDevice, ViverDevice oldDevice)
    {
        // On success the old device is replaced in the collection by the newly built one, which
        // the table model's listener then reflects.
        if( new VavIndexDAO ().update (newDevice, oldDevice) )
            identifier.getVivers ().repleace (oldDevice, newDevice);
        else
        {
            String          head    = ResourceBundle.getBundle ("resources/Bundle").getString ("Nieudana_proba_zapisania_danych");
            String          mess    = ResourceBundle.getBundle ("resources/Bundle").getString ("Identyfikator_urzadzenia_nie_jest_unikalny");
            PanelMessage pm      = new PanelMessage (head, mess, 2);
            pm.setGlassPane (FrameEditSub.getFrameEditSubInstance (this));
            pm.setHandleMouseEvents (true);
        }
    }

    private void delete (ViverDevice vav)
    {
        // The DAO call's result is not checked; the device is removed from the listened-to
        // collection either way.
        new VavIndexDAO().delete (vav);
        identifier.getVivers ().remove (vav);
    }

    private void initMask ()
    {
        // Installed once, from the constructor, before any text is set on the id field.
        MaskFormatter   mask        = MaskFormatter.create ("********", ' ');
        mask.install (jTextIdent);
    }

    /**
     * A table row for one device, with its primary key in the first column and its device id in
     * the second.
     */
    private final class ViverDeviceTO extends DbObjectTO<ViverDevice>
    {

        public ViverDeviceTO (ViverDevice index)
        {
            super (index);
        }

        public Object[] getTableObject ()
        {
            // A row with a null object is the blank first row that ViverDeviceTMO adds; it shows
            // an empty id.
            if (object == null)
                return new Object[]
                        {
                            primaryKey, ""
                        };
            return new Object[]
                    {
                        primaryKey, object.getVAVId ()
                    };
        }

    }

    private final class ViverDeviceTMO extends DbObjectTMO<ViverDevice, ViverDeviceTO>
    {
        public ViverDeviceTMO (Identifier identifier)
        {
            // A null identifier gives an empty model. Otherwise the model has a blank row made
            // from null, followed by the identifier's devices.
            if (identifier != null)
            {
                add (create (null));
                refresh (identifier.getVivers ().values ());
            }
        }

        /**
         * Both columns are read-only. This array, the names and the classes must each have two
         * entries, to match getTableObject.
         */
        public boolean[] getColumnEditable ()
        {
            return new boolean[]
                    {
                        false, false
                    };
        }

        public String[] getColumnNames ()
        {
            ResourceBundle      bundle  = ResourceBundle.getBundle ("resources/Bundle");
            return new String[]
                    {
                        "ID", bundle.getString ("Identyfikator_urzadzenia")
                    };
        }

        /**
         * The Long type applies to the primaryKey value from the base row class.
         */
        public Class[] getColumnClasses ()
        {
            return new Class[]
                    {
                        Long.class, String.class
                    };
        }

        /**
         * Factory the base model uses to wrap devices; the constructor also uses it for the blank
         * null row.
         */
        protected ViverDeviceTO create (ViverDevice v)
        {
            return new ViverDeviceTO (v);
        }

    }

}
