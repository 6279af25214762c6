/*
 * Edits the GSM phone number of one Identifier and the SMS entries attached to that phone.
 * setIdentifier registers a listener so that a "setGsm" change on the identifier rebuilds the form
 * through refreshFormPhone. That method installs a new SmsTMO table model bound to the phone's SMS
 * collection. Selecting a table row fills the SMS fields through refreshFormSms, and buttonsSMS
 * decides which controls are usable. Key and item events enable the Save buttons, and each refresh
 * disables them again. Phone saves go through onSavePhone and GsmDAO, SMS saves through onSaveSMS
 * and SmsDAO, and the in-memory collections are updated after each database call.
 */
package SOLVANO.SubscriberEditor;

import DAO.GsmDAO;
import DAO.SmsDAO;

import STAM.BaseObject.Code;
import STAM.BaseObject.DBObjectFieldException;
import STAM.BaseObject.Gsm;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Sms;
import STAM.Factory;
import STAM.myFocusTraversalPolicy;
import STAM.myTask;

import SyriNia.JMessage;
import SyriNia.PanelMessage;

import Util.DecimalVerifier;
import Util.MaskFormatter;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * Zaawansowany panel formularza abonentów określający parametry telefonu GSM
 * oraz treści wiadomości SMS.
 */
class PanelGSM extends JPanel {

    /**
     * Identifier being edited. Nearly every phone and SMS action reads identifier.getGsm(), so
     * setIdentifier must have been given a non-null identifier before the buttons are used.
     */
    private Identifier identifier; //est. może inna struktura - abonent a nie
    //identyfikator
    private Gsm gsm;
    /**
     * Mask currently installed on jTextFieldCode, kept so initMask can uninstall it before
     * installing another.
     */
    private MaskFormatter mask;
    /**
     * Replaced on every refreshFormPhone; its listener is registered on the current phone's SMS
     * collection, and that registration moves with it.
     */
    private SmsTMO smsModel;
    /**
     * One listener instance, so the exact object added to one identifier can later be removed from
     * it.
     */
    private final PropertyListenerImpl propertyListenerImpl;

    //<editor-fold defaultstate="collapsed" desc="Pola komponentow">
    private javax.swing.JButton jButtonGSMUsun;
    private javax.swing.JButton jButtonRepeat;
    private javax.swing.JButton jButtonSaveSms;
    private javax.swing.JButton jButtonSaveTel;
    private javax.swing.JCheckBox jCheckBoxDokladnie;
    private javax.swing.JLabel jLabelGSMKod;
    private javax.swing.JLabel jLabelGSMSms;
    private javax.swing.JLabel jLabelTel;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel27;
    private javax.swing.JPanel jPanelTel;
    private javax.swing.JScrollPane jScrollPaneGSM;
    private javax.swing.JTable jTable1;
    private javax.swing.JFormattedTextField jTextFieldCode;
    private javax.swing.JTextField jTextGSMSms;
    private javax.swing.JFormattedTextField jTextGSMTel1;
// End of variables declaration//GEN-END:variables
    private final class PropertyListenerImpl implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String p = evt.getPropertyName();

            // Only "setGsm" is handled; the new value may be null, which empties the phone field
            // and the table.
            if ("setGsm".equals(p)) {
                Gsm n = ((Gsm) evt.getNewValue());
                refreshFormPhone(n);
            }
        }
    }

    public PanelGSM() {
        propertyListenerImpl = new PropertyListenerImpl();
        this.initComponents();
        // With a null phone the model adds no rows, so the table starts empty.
        smsModel = new SmsTMO(null);
        jTable1.setModel(smsModel);

        // Every selection change reloads the SMS fields from the selected row; refreshFormSms
        // clears them when getSelected yields null.
        jTable1.getSelectionModel().
                addListSelectionListener(new  ListSelectionListener() {

                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        refreshFormSms(smsModel.
                                getSelected(jTable1));
                    }
                });
        setVerify();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel16 = new javax.swing.JPanel();
        jPanel27 = new javax.swing.JPanel();
        jLabelGSMSms = new javax.swing.JLabel();
        jLabelGSMKod = new javax.swing.JLabel();
        jTextGSMSms = new javax.swing.JTextField();
        jButtonGSMUsun = new javax.swing.JButton();
        jButtonSaveSms = new javax.swing.JButton();
        jCheckBoxDokladnie = new javax.swing.JCheckBox();
        jButtonRepeat = new javax.swing.JButton();
        jTextFieldCode = new javax.swing.JFormattedTextField();
        jPanelTel = new javax.swing.JPanel();
        jLabelTel = new javax.swing.JLabel();
        jTextGSMTel1 = new javax.swing.JFormattedTextField();
        jButtonSaveTel = new javax.swing.JButton();
        jScrollPaneGSM = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();

        setLayout(new java.awt.BorderLayout());

        jPanel16.setMinimumSize(new java.awt.Dimension(220, 5));
        jPanel16.setPreferredSize(new java.awt.Dimension(20, 120));
        jPanel16.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel27.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel27.setMinimumSize(new java.awt.Dimension(450, 83));
        jPanel27.setPreferredSize(new java.awt.Dimension(390, 90));
        jPanel27.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");

        jLabelGSMSms.setText(bundle.getString("Tresc"));
        jPanel27.add(jLabelGSMSms, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 90, 20));

        jLabelGSMKod.setText(bundle.getString("Kod"));
        jPanel27.add(jLabelGSMKod, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 90, 20));

        // SMS controls start disabled; buttonsSMS enables them once an identifier with a phone is
        // shown.
        jTextGSMSms.setEnabled(false);
        jTextGSMSms.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                onFocusGained(evt);
            }
        });
        jTextGSMSms.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirtySMS_keyTyped(evt);
            }
        });
        jPanel27.add(jTextGSMSms, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 40, 210, 20));

        jButtonGSMUsun.setText(bundle.getString("Usun"));
        jButtonGSMUsun.setEnabled(false);
        jButtonGSMUsun.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonGSMUsunActionPerformed(evt);
            }
        });
        jPanel27.add(jButtonGSMUsun, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 10, 90, -1));

        jButtonSaveSms.setText(bundle.getString("Zapisz"));
        jButtonSaveSms.setEnabled(false);
        jButtonSaveSms.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveSmsActionPerformed(evt);
            }
        });
        jPanel27.add(jButtonSaveSms, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 40, 90, -1));

        jCheckBoxDokladnie.setSelected(true);
        jCheckBoxDokladnie.setText(bundle.getString("Dokladnie"));
        jCheckBoxDokladnie.setEnabled(false);
        jCheckBoxDokladnie.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onDirtySms_itemStateChanged(evt);
            }
        });
        jPanel27.add(jCheckBoxDokladnie, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 10, -1, -1));

        jButtonRepeat.setText(bundle.getString("Powtorz"));
        jButtonRepeat.setEnabled(false);
        jButtonRepeat.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRepeatActionPerformed(evt);
            }
        });
        jPanel27.add(jButtonRepeat, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 70, 90, -1));

        jTextFieldCode.setEnabled(false);
        // The code field marks the SMS form dirty on key release.
        jTextFieldCode.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyReleased(java.awt.event.KeyEvent evt) {
                onDirtySMS_keyTyped(evt);
            }
        });
        jPanel27.add(jTextFieldCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 70, 210, -1));

        jPanel16.add(jPanel27, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 10, 420, 100));

        jPanelTel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanelTel.setPreferredSize(new java.awt.Dimension(130, 90));
        jPanelTel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelTel.setText(bundle.getString("Numer_telefonu_GSM"));
        jPanelTel.add(jLabelTel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 140, 20));

        jTextGSMTel1.setEnabled(false);
        jTextGSMTel1.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                onFocusGained(evt);
            }
        });
        jTextGSMTel1.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirtyTel_keyTyped(evt);
            }
        });
        jPanelTel.add(jTextGSMTel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 140, 20));

        jButtonSaveTel.setText(bundle.getString("Zapisz"));
        jButtonSaveTel.setEnabled(false);
        jButtonSaveTel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveTelActionPerformed(evt);
            }
        });
        jPanelTel.add(jButtonSaveTel, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 70, 90, -1));

        jPanel16.add(jPanelTel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 10, 170, 100));

        add(jPanel16, java.awt.BorderLayout.SOUTH);

        jTable1.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{{null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}},
                new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        jScrollPaneGSM.setViewportView(jTable1);

        add(jScrollPaneGSM, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void jButtonRepeatActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonRepeatActionPerformed
        onRepeat();
    }//GEN-LAST:event_jButtonRepeatActionPerformed

    private void onDirtySms_itemStateChanged(ItemEvent evt) {//GEN-FIRST:event_onDirtySms_itemStateChanged
        setDirtySMS(true);      
    }//GEN-LAST:event_onDirtySms_itemStateChanged

    private void onDirtySMS_keyTyped(KeyEvent evt) {//GEN-FIRST:event_onDirtySMS_keyTyped
        setDirtySMS(true);        
    }//GEN-LAST:event_onDirtySMS_keyTyped

    private void onFocusGained(FocusEvent evt) {//GEN-FIRST:event_onFocusGained
        myFocusTraversalPolicy.onFocusGained((JTextComponent) evt.
                getComponent());
    }//GEN-LAST:event_onFocusGained

    private void jButtonSaveTelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSaveTelActionPerformed
        onSavePhone();
    }//GEN-LAST:event_jButtonSaveTelActionPerformed

    private void onDirtyTel_keyTyped(KeyEvent evt) {//GEN-FIRST:event_onDirtyTel_keyTyped
        setDirtyTel(true);
    }//GEN-LAST:event_onDirtyTel_keyTyped

    private void jButtonSaveSmsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSaveSmsActionPerformed
        onSaveSMS();

    }//GEN-LAST:event_jButtonSaveSmsActionPerformed

    /**
     * Deletes the selected SMS from the database, then drops it from the phone's collection.
     * buttonsSMS enables this button only when refreshFormSms received a non-null Sms.
     */
    private void jButtonGSMUsunActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonGSMUsunActionPerformed
        Sms o = (Sms) smsModel.getSelected(jTable1);
        new SmsDAO().delete(o);
        identifier.getGsm().getSmses().remove(o);
    }//GEN-LAST:event_jButtonGSMUsunActionPerformed

    /**
     * Replaces the current phone with data from the map. When entry 8 holds a String array, any
     * existing phone is deleted and detached. A myTask with instruction 2 and element 1 of that
     * array as argument is then queued with Factory. Finally the entry 12 text is put into the
     * phone field and saved as a new phone whose SMS list is loaded from SmsDAO.
     */
    public void copy(Map<Integer, Object> returnMap) {
        String sql_sms[] = (String[]) (String[]) returnMap.
                get(8);
        if (sql_sms != null) {
            String tel = (String) returnMap.
                    get(12);
            Gsm oTel = identifier.getGsm();
            if (oTel != null) {
                GsmDAO dao = new GsmDAO();
                dao.delete(oTel);
                identifier.setGsm(null);
            }

            myTask task = new myTask();
            task.setInstruction(2);
            // Requires the array in entry 8 to have at least two elements.
            task.setArgv(sql_sms[1].toString());
            Factory.addTask(task, this);
            // The text must be placed in the field first because getGsmFromForm reads the phone
            // only from the form; an empty entry 12 yields no new phone.
            jTextGSMTel1.setText(tel);
            Gsm nTel = getGsmFromForm();
            if (nTel != null) {
                insertTel(nTel);
                identifier.setGsm(nTel);
                nTel.getSmses().
                        set(new SmsDAO().list(nTel));
            }
        }
    }

    /**
     * Builds a phone from the form for the current identifier, returning null when the field is
     * empty; callers treat null as "no phone".
     */
    private Gsm getGsmFromForm() {
        Gsm t = new Gsm();
        t.setIdentifier(identifier);
        t.setPhonNumber(jTextGSMTel1.getText());
        if (t.getPhoneNumber().length() == 0) {
            t = null;
        }
        return t;

    }

    /**
     * Compares the stored phone o with the form phone n. If only n exists it is inserted when
     * unique. If only o exists it is deleted after a Yes confirmation. If both exist the phone and
     * its SMS rows are updated and the SMS list is carried over. With neither, nothing happens.
     */
    private void onSavePhone() {
        Gsm o = identifier.getGsm();
        Gsm n = getGsmFromForm();
        try {

            if (n != null) {
                // Validation runs before any database call, so a DBObjectFieldException skips
                // every write and only shows its message.
                n.checkValidateFields();
            }
            if (n != null && o == null) {
                if (isUnique(n)) {
                    insertTel(n);
                    identifier.setGsm(n);
                }
            } else if (n == null && o != null) {
                if (JMessage.ShowMessage(this, "headerGSM_1", "messGSM_1",
                        2) == JOptionPane.YES_OPTION) {
                    new GsmDAO().delete(o);
                    identifier.setGsm(null);
                }
            } else if (n != null && o != null) {
                if (isUnique(n)) {
                    // The phone row is updated before its SMS rows. n is a fresh object from
                    // getGsmFromForm, so o's SMS entries are copied onto it before it replaces o
                    // on the identifier.
                    new GsmDAO().update(n, o);
                    new SmsDAO().update(n, o);
                        n.getSmses().set(o.getSmses().values());

                    identifier.setGsm(n);
                }
            }
        } catch (DBObjectFieldException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }

    }

    /**
     * Moves the listener from the previous identifier to the new one, so only the shown
     * identifier's "setGsm" events refresh the panel. It then redraws the form; insertTel calls it
     * to re-render after an insert.
     */
    public void setIdentifier(Identifier identifier) {
        if (this.identifier != null && this.identifier.getGsm() != null) {
        }
        if (this.identifier != null) {
            this.identifier.removePropertyChangeListener(propertyListenerImpl);
        }
        this.identifier = identifier;
        if (this.identifier != null) {
            this.identifier.addPropertyChangeListener(propertyListenerImpl);
        }
        Gsm gsm = null;
        if (identifier != null) {
            gsm = identifier.getGsm();
        }
        refreshFormPhone(gsm);
    }

    private void refreshFormPhone(Gsm gsm) {
        // The old model's listener is detached from the previous phone's SMS collection before the
        // model is replaced, so the discarded model stops receiving its changes.
        if (this.gsm != null) {
            this.gsm.getSmses().removePropertyChangeListener(smsModel.getListener());
        }
        this.gsm = gsm;

        if (gsm != null) {
            // The code mask depends on the type of the phone's identifier; see initMask.
            initMask(gsm.getIdentifier().getType());
        }

        smsModel = new SmsTMO(gsm);
        jTable1.setModel(smsModel);
        if (this.gsm != null) {
            gsm.getSmses().addPropertyChangeListener(smsModel.getListener());
            jTextGSMTel1.setText(gsm.getPhoneNumber());
        } else {
            jTextGSMTel1.setText("");
        }
        boolean isEnabled;
        // The phone field is disabled with no identifier or when the identifier's type is 2.
        if (identifier == null || identifier.getType() == 2) {
            isEnabled = false;
        } else {
            isEnabled = true;
        }
        jTextGSMTel1.setEnabled(isEnabled);
        refreshFormSms(smsModel.getSelected(jTable1)); //must update buttons sms
        // The tel dirty flag is cleared last, so Save stays off until the user types in the phone
        // field.
        setDirtyTel(false);
    }

    /**
     * Asks GsmDAO whether the number is unique. On a duplicate it shows a PanelMessage on the
     * editor frame's glass pane and returns false, and callers then skip the write.
     */
    private boolean isUnique(Gsm t) {
        boolean isUnique = new GsmDAO().isUnique(t);
        if (!isUnique) {
            String head = ResourceBundle.getBundle("resources/Bundle").
                    getString("Nieudana_proba_zapisania_danych");
            String mess = ResourceBundle.getBundle("resources/Bundle").
                    getString("Istnieje_juz_identyczny_numer_telefonu");
            PanelMessage pm = new PanelMessage(head, mess,
                    2);
            pm.setGlassPane(FrameEditSub.getFrameEditSubInstance(this));
            pm.setHandleMouseEvents(true);
        }
        return isUnique;
    }

    /**
     * Inserts the phone, then reapplies the same identifier to redraw the form.
     */
    private void insertTel(Gsm n) {
        new GsmDAO().insert(n);
        setIdentifier(identifier); // odświeżenie formy
    }

    /**
     * The tel dirty state lives only in the enabled state of the phone Save button.
     */
    private void setDirtyTel(boolean b) {
        jButtonSaveTel.setEnabled(b);
    }

    /**
     * Writes the form fields into the given Sms and links it to the current phone. The code is
     * parsed with "-" as separator, matching refreshFormSms. The same object is mutated and
     * returned.
     */
    private Sms updateSmsFromForm(Sms n) {
        String nSms = jTextGSMSms.getText();
        Gsm tg = identifier.getGsm();
        String code = jTextFieldCode.getText();
        boolean exact = jCheckBoxDokladnie.isSelected();

        n.setGsm(tg);
        n.setText(nSms);
        n.setExact(exact);
        n.setCode(code, "-");
        return n;
    }

    /**
     * Keeps the selected SMS, moves the selection to the blank row (whose change event clears the
     * form), and then refills the form with the kept values. The final buttonsSMS call treats the
     * form as a new row: Delete and Repeat go off, and Save is re-enabled after refreshFormSms
     * disabled it, so the copy can be saved at once.
     */
    private void onRepeat() {
        Sms s = smsModel.getSelected(jTable1);
        smsModel.setSelectedEmpty();
        refreshFormSms(s);
        buttonsSMS(identifier, null);
    }

    private void onSaveSMS() {
        Sms o = smsModel.getSelected(jTable1);
        Sms n;
        if (o != null) {
            // A clone of the selected SMS is edited so the stored object stays unchanged if
            // validation or the uniqueness check fails.
            n = o.clone();
        } else {
            n = new Sms();
        }
        updateSmsFromForm(n);
        try {
            n.checkValidateFields();
            //check in store
            if (isUnique(n) == false) {
                // A duplicate is reported through the same catch block as field validation errors.
                throw new DBObjectFieldException(n,
                        ResourceBundle.getBundle("resources/Bundle").
                        getString("Istnieje_juz_SMS_o_podobnej_tresci"));
            }

            // A null selection means the blank row, so the SMS is inserted and added. Otherwise it
            // is updated in the database and swapped into the collection in place of o.
            if (o == null) {
                new SmsDAO().insert(n);
                identifier.getGsm().getSmses().add(n);
            } else {
                new SmsDAO().update(n, o);
                identifier.getGsm().getSmses().repleace(o, n);
            }
        } catch (DBObjectFieldException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }

    }

    /**
     * Fills the SMS fields from n, or clears them and unchecks "exact" when n is null. It then
     * sets the buttons and clears the dirty flag, which leaves Save off until the next edit.
     */
    private void refreshFormSms(Sms n) {
        if (n != null) {
            Code code = n.getCode();
            // The "-" separator matches the one updateSmsFromForm uses when reading the code back.
            code.setSeparator("-");
            jTextFieldCode.setText(code.toString());
            jTextGSMSms.setText(n.getText());
            jCheckBoxDokladnie.setSelected(n.isExact());
        } else {
            jTextFieldCode.setText("");
            jTextGSMSms.setText("");
            jCheckBoxDokladnie.setSelected(false);
        }
        buttonsSMS(identifier, n);
        setDirtySMS(false);
    }

    /**
     * Enables the SMS controls only for an identifier that is set, whose type is not 2, and that
     * has a phone. Delete and Repeat additionally need an existing SMS. Example: an identifier of
     * type 1 with a phone and sms null enables the fields and Save, but leaves Delete and Repeat
     * off.
     */
    private void buttonsSMS(Identifier ident, Sms sms) {
        boolean isNewRow;
        if (sms == null) {
            isNewRow = true;
        } else {
            isNewRow = false;
        }
        boolean isEnabled;

        if (ident == null || ident.getType() == 2 ||
                identifier.getGsm() == null) {
            isEnabled = false;
        } else {
            isEnabled = true;
        }
        jTextGSMSms.setEnabled(isEnabled);
        jCheckBoxDokladnie.setEnabled(isEnabled);
        jTextFieldCode.setEnabled(isEnabled);
        jButtonSaveSms.setEnabled(isEnabled);
        // With booleans, & gives the same result as &&.
        jButtonGSMUsun.setEnabled(isEnabled & !isNewRow);
        jButtonRepeat.setEnabled(isEnabled & !isNewRow);

    }

    /**
     * The SMS dirty state lives only in the enabled state of the SMS Save button.
     */
    private void setDirtySMS(boolean b) {
        jButtonSaveSms.setEnabled(b);        
    }

    /**
     * Scans the current phone's SMS list and skips the entry whose getUnique equals the
     * candidate's, so an edited SMS is not compared with itself. Any other entry for which
     * compareTo returns 0 counts as a duplicate.
     */
    private boolean isUnique(Sms newObject) {
        boolean isUnique = true;
        for (Sms o : identifier.getGsm().getSmses().values()) {
            if (o.getUnique() != newObject.getUnique()) {
                if (newObject.compareTo(o) == 0) {
                    isUnique = false;
                    break;
                }
            }
        }
        return isUnique;
    }

    private void setVerify() {
        // An InputVerifier is consulted when focus tries to leave the phone field.
        jTextGSMTel1.setInputVerifier(new DecimalVerifier(0, 9, -1, 2));
    } //tel-nr

    /**
     * Picks the code mask by identifier type: 0 gives "HH", 1 gives "#-###-##-###", 2 and unknown
     * values an empty format, and 3 installs no mask after removing the old one.
     */
    private void initMask(int kind) {
        String format;
        switch (kind) {
            case 0: {
                format = "HH";
                break;
            }
            case 1: {
                format = "#-###-##-###";
                break;
            }
            case 2: {
                format = "";
                break;
            }

            case 3: {
                format = null;
                break;
            }

            default:
                format = "";
                break;
        }
        if (mask != null) {
            mask.uninstall();
        }
        if (format != null) {
            // Empty positions of the mask use '0' as the placeholder character.
            mask = MaskFormatter.create(format, '0');
            mask.install(jTextFieldCode);
        }

    }

    /**
     * Model tabeli wiadomości SMS przypisanych do telefonu GSM.
     */
    private final class SmsTMO extends DbObjectTMO<Sms, SmsTO> {

        /**
         * With a phone, row 0 is an empty row for entering a new SMS, followed by the phone's SMS
         * entries; without a phone the table has no rows.
         */
        public SmsTMO(Gsm gsm) {
            if (gsm != null) {
                add(new SmsTO(null)); // pusty wiersz do wprowadzania nowego SMS
                refresh(gsm.getSmses().values());
            }
        }

        private void setSelectedEmpty() {
            // Selects the row with key 0L; the resulting selection event clears the SMS form.
            int index = findRowIndex(0L);
            jTable1.getSelectionModel().setSelectionInterval(index, index);
        }

        /**
         * Every column is read-only; SMS entries are edited only through the form fields.
         */
        public boolean[] getColumnEditable() {
            return new boolean[]{false, false, false, false};
        }

        public String[] getColumnNames() {
            ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
            return new String[]{
                        "ID", bundle.getString("Tresc"), bundle.getString("Kod"), bundle.getString("Dokladnie")
                    };
        }

        public Class[] getColumnClasses() {
            return new Class[]{
                        Long.class, String.class, String.class, Boolean.class
                    };
        }

        @Override
        protected SmsTO create(Sms v) {
            return new SmsTO(v);
        }
    }

    private class SmsTO extends DbObjectTO<Sms> {

        public SmsTO(Sms sms) {
            super(sms);
        }

        /**
         * Values follow the column order of getColumnNames: ID, text, code, exact. A row without
         * an Sms shows empty strings and false.
         */
        public Object[] getTableObject() {
            if (object != null) {
                return new Object[]{
                            primaryKey, object.getText(), object.getCode().
                            toString(), object.isExact()
                        };
            } else {
                return new Object[]{
                            primaryKey, "", "", false
                        };
            }
        }
    }//end SmsTO
}
