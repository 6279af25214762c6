/*
 * Shows a read-only summary of one subscriber: number, name, address, phone and installer, as five
 * label and field rows. setSubscriber only stores the subscriber; its values reach the fields when
 * refresh copies them, so callers set and then refresh. The constructor builds the components
 * first and then calls refresh once, so a new panel starts with every field empty. Label texts
 * come from the resources/Bundle resource bundle, and a GroupLayout puts the labels in one column
 * and the fields in a second, each label centred against its field.
 */
package SyriNia;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Skrocone informacje o abonencie (numer, nazwa, adres, telefon, instalator), np. dla zdarzenia
 * zaznaczonego w oknie historii.
 */
public class SubscriberSimpleInfo extends javax.swing.JPanel {

    /**
     * Stays null until setSubscriber is given one; while it is null, refresh blanks all five
     * fields.
     */
    private STAM.BaseObject.Subscriber subscriber;

    /** Creates new form SubscriberSimpleInfo */
    public SubscriberSimpleInfo() {
        initComponents();
        // Must follow initComponents, because refresh writes into the fields created there; with
        // no subscriber yet, it sets each field to empty text.
        refresh();
    }

    /** Ustawia abonenta (null - puste pola), widok zmienia sie po refresh() */
    public void setSubscriber(STAM.BaseObject.Subscriber subscriber) {
        // Nothing is redrawn here, so the fields keep the previous subscriber's values, or stay
        // blank, until refresh is called.
        this.subscriber = subscriber;
    }

    /** Odświeżenie widoku */
    public void refresh() {
        // Blanking on null keeps an earlier subscriber's details from staying on screen after the
        // subscriber is cleared.
        if (subscriber == null) {
            jTextNumber.setText("");
            jTextName.setText("");
            jTextAddress.setText("");
            jTextTel.setText("");
            jTextInstalator.setText("");
        } else {
            // The number is an int and is turned into text, e.g. 42 gives "42"; the other four
            // values are set as the getters return them.
            jTextNumber.setText(Integer.toString(subscriber.getNumber()));
            jTextName.setText(subscriber.getName());
            jTextAddress.setText(subscriber.getAddress());
            jTextTel.setText(subscriber.getPhoneNumber());
            jTextInstalator.setText(subscriber.getInstaller());
        }
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jLabelNumber = new javax.swing.JLabel();
        jLabelAbonent = new javax.swing.JLabel();
        jLabelAdres = new javax.swing.JLabel();
        jLabelTelefon = new javax.swing.JLabel();
        jLabelInstalator = new javax.swing.JLabel();
        jTextNumber = new javax.swing.JTextField();
        jTextName = new javax.swing.JTextField();
        jTextAddress = new javax.swing.JTextField();
        jTextTel = new javax.swing.JTextField();
        jTextInstalator = new javax.swing.JTextField();

        // Each label text is looked up by key in the bundle; a missing bundle or key throws
        // MissingResourceException, so the constructor fails.
        jLabelNumber.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Lp")); // NOI18N
        jLabelAbonent.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Abonent")); // NOI18N
        jLabelAdres.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Adres")); // NOI18N
        jLabelTelefon.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Telefon")); // NOI18N
        jLabelInstalator.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Instalator")); // NOI18N

        // The five fields get the same setup: not editable, not focusable so focus traversal skips
        // them, and plain Tahoma at size 12.
        for (javax.swing.JTextField f : new javax.swing.JTextField[]{jTextNumber, jTextName, jTextAddress, jTextTel, jTextInstalator}) {
            f.setEditable(false);
            f.setFocusable(false);
            f.setFont(new java.awt.Font("Tahoma", 0, 12));
        }

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The number field is fixed at 80 pixels wide; the other four fields prefer 200 pixels and
        // may grow up to Short.MAX_VALUE as the panel widens, while the labels keep their own
        // width.
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelNumber)
                    .addComponent(jLabelAbonent)
                    .addComponent(jLabelAdres)
                    .addComponent(jLabelTelefon)
                    .addComponent(jLabelInstalator))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextNumber, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextName, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                    .addComponent(jTextAddress, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                    .addComponent(jTextTel, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                    .addComponent(jTextInstalator, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
        );
        // Each row pairs one label with its field, centred; the fields are held at their preferred
        // height, so the rows do not stretch when the panel grows taller.
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelNumber)
                    .addComponent(jTextNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelAbonent)
                    .addComponent(jTextName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelAdres)
                    .addComponent(jTextAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelTelefon)
                    .addComponent(jTextTel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelInstalator)
                    .addComponent(jTextInstalator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabelAbonent;
    private javax.swing.JLabel jLabelAdres;
    private javax.swing.JLabel jLabelInstalator;
    private javax.swing.JLabel jLabelNumber;
    private javax.swing.JLabel jLabelTelefon;
    /**
     * The five text fields are written only by refresh; the labels are set once in initComponents.
     */
    private javax.swing.JTextField jTextAddress;
    private javax.swing.JTextField jTextInstalator;
    private javax.swing.JTextField jTextName;
    private javax.swing.JTextField jTextNumber;
    private javax.swing.JTextField jTextTel;
    // End of variables declaration//GEN-END:variables
}
