/*
 * Edits the settings of one card as a single row of controls: an enable checkbox labelled with the
 * card address, a port combo, a card-type combo, a beeper checkbox, five numeric fields, a version
 * label and a config button. The constructor builds the controls, then refresh copies the model
 * into them; update copies them back into the model, and both end by clearing the dirty flag.
 * Every user edit sets dirty and fires PROP_DIRTY, so a container can tell which rows have unsaved
 * changes. A listener on the shared port list rebuilds the port combo when ports appear or are
 * cleared, and setEnabled decides which fields apply to the model's card mode and kind.
 */
package SyriNia;

import DAO.ConfigDAO;
import DAO.PropertiesDAO;

import STAM.BaseObject.Config;
import STAM.BaseObject.Properties;
import STAM.Logger;

import SyriNia.Panels.PhoneCardConfigPanel;

import SOLVANO.DialogConfigGSM;
import SOLVANO.DialogConfigSETHM;
import SOLVANO.DialogDescriptor;
import SOLVANO.DialogDisplayer;

import Util.MaskFormatter;
import STAM.ObjectComboBox;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class CardConfigView extends javax.swing.JPanel {

    /**
     * Name of the bound property fired by setDirty; listeners receive the new flag boxed as a
     * Boolean.
     */
    public static final String PROP_DIRTY = "dirty";
    private CardModel cardModel;
    /**
     * Port combo model, replaced on every refresh; still null before the first refresh, which
     * tells refresh that no port listener has been registered yet.
     */
    private DefaultComboBoxModel comboBoxModel;
    /**
     * One listener instance for the whole view, so the removal in refresh targets the same object
     * that was added earlier.
     */
    private ComPortsListenerImpl portsListenerImpl = new ComPortsListenerImpl();
    /**
     * Set by any user edit and cleared by update and refresh; while it is true, a port addition
     * only appends to the list instead of triggering a full refresh.
     */
    private boolean dirty;

    /**
     * The order matters: the controls and the type list must exist before refresh reads the model
     * into them and looks up the model's kind among the type items.
     */
    public CardConfigView(CardModel cardModel) {
        this.cardModel = cardModel;
        initComponents();
        initMask();
        initComboBox();
        refresh();
    }

    /**
     * Gives the time, n-time, failure, filter and ring fields patterns of three, three, five, four
     * and one '#' positions. parseField trims the text before parsing, so spaces around the digits
     * do not make a value unreadable.
     */
    private void initMask() {
        MaskFormatter mask;
        mask = MaskFormatter.create("###", ' ');
        mask.install(jTextTime);

        mask = MaskFormatter.create("###", ' ');
        mask.install(jTextNTime);

        mask = MaskFormatter.create("#####", ' ');
        mask.install(jTextFailure);

        mask = MaskFormatter.create("####", ' ');
        mask.install(jTextFiltr);

        mask = MaskFormatter.create("#", ' ');
        mask.install(jTextRing);
    }

    /**
     * Fills the card-type list, each item pairing a kind value with a localized label. The STAM
     * entry (value 0) is offered only for addresses up to 15; address 16, for example, gets only
     * GSM, VISONIC, VIRGO, MESSER and MODEM. Because items go in this order, indexes do not equal
     * kind values, so refresh and update find items by value instead.
     */
    private void initComboBox() {
        ObjectComboBox o;
        int address = cardModel.getAddress();

        if (address <= 15) {
            o = new ObjectComboBox(0, ResourceBundle.getBundle("resources/Bundle").getString("STAM"));
            jComboBoxCard.addItem(o);
        }

        o = new ObjectComboBox(7, ResourceBundle.getBundle("resources/Bundle").getString("GSM"));
        jComboBoxCard.addItem(o);

        o = new ObjectComboBox(9, ResourceBundle.getBundle("resources/Bundle").getString("VISONIC"));
        jComboBoxCard.addItem(o);
        
        o = new ObjectComboBox(10, ResourceBundle.getBundle("resources/Bundle").getString("VIRGO"));
        jComboBoxCard.addItem(o);
        
        o = new ObjectComboBox(11, ResourceBundle.getBundle("resources/Bundle").getString("MESSER"));
        jComboBoxCard.addItem(o);
        
        o = new ObjectComboBox(6, ResourceBundle.getBundle("resources/Bundle").getString("MODEM"));
        jComboBoxCard.addItem(o);

        jComboBoxCard.setSelectedItem(0);
    }

    public CardModel getCardModel() {
        return cardModel;
    }

    /**
     * Write from view to model
     */
    public void update() {
        // An unchecked address box always yields kind -1, whatever the type combo shows.
        if (jCheckBoxAddress.isSelected()) {            
            ObjectComboBox ocb = (ObjectComboBox) jComboBoxCard.getSelectedItem();
            if (ocb != null) {
                cardModel.setKind(ocb.getValue());
            } else {
                cardModel.setKind(-1);
            }
        } else {
            cardModel.setKind(-1);
        }

        // The beeper and numeric fields are written only when a port is selected. A blank or
        // non-numeric field keeps the value the model already has.
        Config.ComPortComboObject com = (Config.ComPortComboObject) jComboBoxComm.getSelectedItem();
        if (com != null) {
            cardModel.setComm(com.getText());
            cardModel.setBeeper(jCheckBox.isSelected());
            cardModel.setTime(parseField(jTextTime, cardModel.getTime()));
            cardModel.setnTime(parseField(jTextNTime, cardModel.getnTime()));
            cardModel.setFailure(parseField(jTextFailure, cardModel.getFailure()));
            cardModel.setFilter(parseField(jTextFiltr, cardModel.getFilter()));
            cardModel.setRing(parseField(jTextRing, cardModel.getRing()));
        }

        // kind -1 means the card is disabled
        if (cardModel.getKind() == -1) {
            // clear runs last, after the port and numeric fields were written above, so whatever
            // it resets is not overwritten by them.
            cardModel.clear();
        }

        // The model now matches the view, so the row no longer counts as edited.
        setDirty(false);
    }

    /**
     * Parses the trimmed field text as an int and falls back to the model's current value. For
     * example " 42" gives 42, while an empty field or "4a" makes Integer.parseInt throw
     * NumberFormatException, so current comes back unchanged.
     */
    private int parseField(javax.swing.JFormattedTextField field, int current) {
        try {
            return Integer.parseInt(field.getText().trim());
        } catch (NumberFormatException e) {
            return current;
        }
    }

    /**
     * Copies the model into the controls and rebuilds the port list from the detected ports.
     * Setting checkboxes, combos and fields from code fires their listeners, which call
     * setDirty(true); the setDirty(false) at the end of the try block undoes that, but an
     * exception logged by the catch skips it.
     */
    public void refresh() {
        // remove old listeners
        if (comboBoxModel != null) {
            // Pairs the registration made by the previous refresh with a removal before
            // registering again.
            Config.ComPorts.getDefault().removePropertyChangeListener(portsListenerImpl);
        }

        // A new model each time, so entries appended by the port listener or for an undetected
        // port are dropped and rebuilt from the current list.
        comboBoxModel = new DefaultComboBoxModel();
        for (Config.ComPort p : Config.ComPorts.getDefault().getComPorts()) {
            comboBoxModel.addElement(new Config.ComPortComboObject(p));
        }

        // add listener
        Config.ComPorts.getDefault().addPropertyChangeListener(portsListenerImpl);
        jComboBoxComm.setModel(comboBoxModel);

        // Resets the selection; the port stored in the model is selected further down.
        if (jComboBoxComm.getSelectedIndex() == -1 && jComboBoxComm.getItemCount() > 0) {
            jComboBoxComm.setSelectedIndex(0);
        } else {
            jComboBoxComm.setSelectedIndex(-1);
        }

        // Applied before the try block so the enable state is set even if reading the rest of the
        // model fails.
        setEnabled(cardModel.isEnabled());
        
        try {

            //flaga addr
            boolean enabled = cardModel.isEnabled();
            jCheckBoxAddress.setSelected(enabled);
            setEnabled(enabled);

            //com
            String comPort = cardModel.getComm();
            int index = ObjectComboBox.getIndexText(jComboBoxComm, comPort);

            //jesli nie wykryto portu nie usuwac go / dodac pusty
            if (index == -1 && !comPort.equals("---")) {
                comboBoxModel.addElement(new Config.ComPortComboObject(new Config.ComPort(comPort)));
            }
            // Looked up again because the append above turns the earlier -1 into the new last
            // index.
            index = ObjectComboBox.getIndexText(jComboBoxComm, comPort);

            jComboBoxComm.setSelectedIndex(index);

            // kind
            if (cardModel.getModeCard() == 1) {
                index = ObjectComboBox.getIndexValue(jComboBoxCard, 0);
            } else {
                index = ObjectComboBox.getIndexValue(jComboBoxCard, cardModel.getKind());
            }
            jComboBoxCard.setSelectedIndex(index);

            jCheckBoxAddress.setText(cardModel.getDisplayAddress());
            if (cardModel.isBeeper()) {
                jCheckBox.setSelected(true);
            } else {
                jCheckBox.setSelected(false);
            }
            jTextTime.setText(Integer.toString(cardModel.getTime()));
            jTextNTime.setText(Integer.toString(cardModel.getnTime()));
            jTextFailure.setText(Integer.toString(cardModel.getFailure()));
            jTextFiltr.setText(Integer.toString(cardModel.getFilter()));
            jTextRing.setText(Integer.toString(cardModel.getRing()));

            jLabelInfo.setText(cardModel.getVersion());

            // mark outdated card firmware versions
            boolean needFlash = false;

            int v0 = cardModel.getVersion_0();
            int kind = cardModel.getKind();
            // Kind 2 needs a flash for any known version below 101 or from 102 to 302, so 101 and
            // 303 upward pass; kind 5 needs one for anything below 303. A version of 0 is never
            // flagged. For example, kind 2 with version 250 is flagged, while kind 2 with 101 is
            // not.
            if (kind == 2 && v0 != 0 && (v0 < 101 || (v0 > 101 && v0 < 303))) {
                needFlash = true;
            } else if (cardModel.getKind() == 5 && v0 != 0 && v0 < 303) {
                needFlash = true;
            }

            // A disabled card is never marked, whatever its version.
            needFlash &= cardModel.isEnabled();

            if (needFlash) {
                // A red etched border and a tooltip mark the label; the else branch restores the
                // plain border, so an updated card loses the mark on its next refresh.
                jLabelInfo.setBorder(BorderFactory.createEtchedBorder(Color.red, Color.red));
                jLabelInfo.setToolTipText(ResourceBundle.getBundle("resources/Bundle").getString("Uaktualnij_wersje_oprogramowania_karty"));
            } else {
                jLabelInfo.setBorder(BorderFactory.createEtchedBorder());
                jLabelInfo.setToolTipText(null);
            }
            
            // Clears the dirty flag set by the listeners of the controls changed above.
            setDirty(false);

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Fires on every call, even when the value does not change, because an old value of null
     * always counts as different from the new one.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        firePropertyChange(PROP_DIRTY, null, dirty);
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);

        // Card mode 1 unlocks the beeper, time and n-time fields. Failure also opens for kind 7
        // and filter for kinds 9 and 11, while ring needs mode 1 together with any kind except 5.
        boolean bStam = cardModel.getModeCard() == 1;
        int kind = cardModel.getKind();
        boolean bTcp = kind != 5;
        boolean bVisonic = kind == 9 || kind == 11;
        boolean bGsm = kind == 7;
        jCheckBox.setEnabled(b && bStam);
        jComboBoxComm.setEnabled(b);
        jComboBoxCard.setEnabled(b);
        jTextTime.setEnabled(b && bStam);
        jTextNTime.setEnabled(b && bStam);
        jTextFailure.setEnabled(b && (bStam || bGsm));
        jTextFiltr.setEnabled(b && (bStam || bVisonic));
        jTextRing.setEnabled(b && bStam && bTcp);
        jLabelInfo.setEnabled(b);

        // the config button is only available for kinds that have a config dialog
        boolean visible = kind == 5 || kind == 7 || kind == 4;
        // Kind 2 gets the button only from firmware version 300 on; version 299, for example,
        // leaves it disabled.
        boolean configPhone = kind == 2 && cardModel.getVersion_0() >= 300;
        jButtonConfig.setEnabled((visible || configPhone) && b);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonConfig;
    private javax.swing.JCheckBox jCheckBox;
    private javax.swing.JCheckBox jCheckBoxAddress;
    private javax.swing.JComboBox jComboBoxCard;
    private javax.swing.JComboBox jComboBoxComm;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JPanel jPanelConfig;
    private javax.swing.JFormattedTextField jTextFailure;
    private javax.swing.JFormattedTextField jTextFiltr;
    private javax.swing.JFormattedTextField jTextNTime;
    private javax.swing.JFormattedTextField jTextRing;
    private javax.swing.JFormattedTextField jTextTime;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {//GEN-BEGIN:initComponents

        jPanelConfig = new javax.swing.JPanel();
        jCheckBoxAddress = new javax.swing.JCheckBox();
        jCheckBox = new javax.swing.JCheckBox();
        jTextTime = new javax.swing.JFormattedTextField();
        jTextNTime = new javax.swing.JFormattedTextField();
        jTextFailure = new javax.swing.JFormattedTextField();
        jTextFiltr = new javax.swing.JFormattedTextField();
        jTextRing = new javax.swing.JFormattedTextField();
        jLabelInfo = new javax.swing.JLabel();
        jButtonConfig = new javax.swing.JButton();
        jComboBoxCard = new javax.swing.JComboBox<>();
        jComboBoxComm = new javax.swing.JComboBox<>();

        jPanelConfig.setMinimumSize(new java.awt.Dimension(500, 23));

        javax.swing.GroupLayout jPanelConfigLayout = new javax.swing.GroupLayout(jPanelConfig);
        jPanelConfig.setLayout(jPanelConfigLayout);
        jPanelConfigLayout.setHorizontalGroup(
            jPanelConfigLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        );
        jPanelConfigLayout.setVerticalGroup(
            jPanelConfigLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        );

        // Placeholder text; refresh replaces it with the card's display address.
        jCheckBoxAddress.setText("0");
        jCheckBoxAddress.setHorizontalAlignment(SwingConstants.LEFT);
        jCheckBoxAddress.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxAddressAdresStateChanged(evt);
            }
        });

        // The value controls start disabled; setEnabled, called from refresh, turns on the ones
        // that apply.
        jCheckBox.setEnabled(false);
        jCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
        jCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxItemStateChanged(evt);
            }
        });

        jTextTime.setEnabled(false);      
        jTextTime.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jTextTimeonDirty(evt);
            }
        });

        jTextNTime.setEnabled(false);       
        jTextNTime.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jTextNTimeonDirty(evt);
            }
        });

        jTextFailure.setEnabled(false);      
        jTextFailure.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jTextFailureonDirty(evt);
            }
        });

        jTextFiltr.setEnabled(false);       
        jTextFiltr.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jTextFiltronDirty(evt);
            }
        });

        jTextRing.setEnabled(false);        
        jTextRing.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jTextRingonDirty(evt);
            }
        });

        jLabelInfo.setBorder(BorderFactory.createEtchedBorder());
        jLabelInfo.setEnabled(false);
        jLabelInfo.setMinimumSize(new java.awt.Dimension(180, 4));
        jLabelInfo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jLabelInfoonDirty(evt);
            }
        });

        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jButtonConfig.setText(bundle.getString("Konfiguracja"));
        jButtonConfig.setEnabled(false);
        jButtonConfig.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConfigActionPerformed(evt);
            }
        });

        jComboBoxCard.setPreferredSize(new java.awt.Dimension(100, 22));
        jComboBoxCard.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxCardItemStateChanged(evt);
            }
        });

        jComboBoxComm.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxCommnnDirty_2(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Controls sit left to right in one row at fixed widths. Only the version label stretches
        // to take extra width, and the config button keeps its preferred size.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jCheckBoxAddress, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jComboBoxComm, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxCard, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBox, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextTime, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextNTime, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFailure, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFiltr, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextRing, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonConfig))
        );
        // Every control except the button prefers 25 pixels of height, and all of them can grow to
        // fill the row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jButtonConfig, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jCheckBoxAddress, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
            .addComponent(jComboBoxComm, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
            .addComponent(jComboBoxCard, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
            .addComponent(jCheckBox, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
            .addComponent(jTextTime, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
            .addComponent(jTextNTime, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
            .addComponent(jTextFailure, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
            .addComponent(jTextFiltr, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
            .addComponent(jTextRing, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
            .addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE) 
        );
    }//GEN-END:initComponents

    /**
     * Ticking or unticking the address box enables or disables the row's controls at once and
     * marks the row edited; the model's kind changes only when update runs.
     */
    private void jCheckBoxAddressAdresStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCheckBoxAddressAdresStateChanged

        int state = evt.getStateChange();
        boolean enabled;
        if (state == ItemEvent.SELECTED) {
            enabled = true;
        } else {
            enabled = false;
        }

        setEnabled(enabled);
        setDirty(true);
    }//GEN-LAST:event_jCheckBoxAddressAdresStateChanged

    private void jCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCheckBoxItemStateChanged
        setDirty(true);
    }//GEN-LAST:event_jCheckBoxItemStateChanged

    /**
     * Any typed key marks the row edited; the field text is read back only in update.
     */
    private void jTextTimeonDirty(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextTimeonDirty
        setDirty(true);
    }//GEN-LAST:event_jTextTimeonDirty

    private void jTextNTimeonDirty(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextNTimeonDirty
        setDirty(true);
    }//GEN-LAST:event_jTextNTimeonDirty

    private void jTextFailureonDirty(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFailureonDirty
        setDirty(true);
    }//GEN-LAST:event_jTextFailureonDirty

    private void jTextFiltronDirty(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFiltronDirty
        setDirty(true);
    }//GEN-LAST:event_jTextFiltronDirty

    private void jTextRingonDirty(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextRingonDirty
        setDirty(true);
    }//GEN-LAST:event_jTextRingonDirty

    private void jLabelInfoonDirty(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jLabelInfoonDirty
        setDirty(true);
    }//GEN-LAST:event_jLabelInfoonDirty

    /**
     * Opens the configuration for the model's kind. Kind 2 edits a handshake value stored per card
     * address under "PhoneCard_handshake_<address>", with "31240" passed as the default; on OK it
     * saves the new value and asks for the card on its port to be reconfigured. Kinds 4 and 7 open
     * the GSM dialog and kind 5 the SETHM dialog; other kinds do nothing.
     */
    private void jButtonConfigActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonConfigActionPerformed

        // The ancestor is cast to JFrame, so this view must sit inside a JFrame.
        final JFrame owner = (JFrame) SwingUtilities.getWindowAncestor(this);
        
        switch (cardModel.getKind()) {
            case 2:
                String key = String.format("PhoneCard_handshake_%s", cardModel.getAddress());
                final PhoneCardConfigPanel inner = new PhoneCardConfigPanel();
                Properties old = new PropertiesDAO().get_(key, "31240");                
                inner.setValue(old.getValue());
                String title = ResourceBundle.getBundle("resources/Bundle").getString("Konfiguracja");

                final DialogDescriptor dialogD = new DialogDescriptor(inner, title);
                Object dd = DialogDisplayer.getDefault().notify(dialogD);

                // Cancelling or closing the dialog leaves the stored value and the card untouched.
                if (dd == DialogDescriptor.OK_OPTION) {
                    Properties p = new Properties(key, inner.getValue());
                    new PropertiesDAO().set(p);
                    new ConfigDAO().reconfigCard(cardModel.getAddress(), cardModel.getComm());
                }
                
                break;
            case 4:
            case 7: {
                new DialogConfigGSM(owner, cardModel);
            }
            break;
            case 5: {
                new DialogConfigSETHM(owner, cardModel);
            }
            break;
            default:
                break;
        }
    }//GEN-LAST:event_jButtonConfigActionPerformed

    /**
     * Selection changes made in code by refresh also land here; refresh clears the flag
     * afterwards.
     */
    private void jComboBoxCardItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxCardItemStateChanged
        setDirty(true);
    }//GEN-LAST:event_jComboBoxCardItemStateChanged

    private void jComboBoxCommnnDirty_2(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxCommnnDirty_2
        setDirty(true);
    }//GEN-LAST:event_jComboBoxCommnnDirty_2

    /**
     * Keeps the port combo in step with detected ports. A port found while there are unsaved
     * edits is only added, so those edits stay. Otherwise (and on a clear, the full reload when
     * the window opens) refresh rebuilds the model from scratch, and the add and clear edits made
     * here are replaced right away.
     */
    private class ComPortsListenerImpl implements PropertyChangeListener {

        /**
         * An "add" event carries the new port as its new value. Other property names leave the
         * list as it is, but they still cause a refresh when the row has no unsaved edits.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            String prop = evt.getPropertyName();
            if (prop.equals("add")) {
                comboBoxModel.addElement(new Config.ComPortComboObject((Config.ComPort) evt.getNewValue()));
            } else if (prop.equals("clear")) {
                comboBoxModel.removeAllElements();
            }

            if (!dirty || prop.equals("clear")) {
                refresh();
            }
        }
    }
}
