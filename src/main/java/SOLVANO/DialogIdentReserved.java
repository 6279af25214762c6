/*
 * Asks how many identifiers to reserve (1 to 10) and for a six-character starting value, and keeps
 * both for the caller to read after the dialog closes. The OK button, or Enter through the default
 * button, runs onAdd, which stores the count and the parsed start and then disposes. Cancel,
 * Escape and the window close button only dispose, which leaves from at -1 and count at 0. The
 * constructor builds the layout, fills the combo box, installs the mask, key bindings and focus
 * order, and shows the dialog last.
 */
package SOLVANO;

import STAM.myFocusTraversalPolicy;

import SyriNia.Dialog;

import Util.Text;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.text.MaskFormatter;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/*
 * DialogIdentReserved.java
 */
public class DialogIdentReserved extends Dialog
{
    /**
     * from stays -1 and count stays 0 unless OK is pressed, so a caller can tell a cancelled
     * dialog from a filled one.
     */
    private int from = -1;
    private int count = 0; //domyslna liczba zarezerwowanych identifikatorow
/* buttony */
    private JButton jButtonCancel;
    private JButton jButtonOK;

    /* combo boxy */
    private JComboBox jComboBoxCount;

/* etykiety */
    private JLabel jLabel;
    private JLabel jLabel1;

/* pola tekstowe */
    private JFormattedTextField jTextFrom;

/** Creates new form DialogIdentReserved
 * @param parent
 * @param modal
 */
    public DialogIdentReserved
            (JFrame parent, boolean modal)
    {
        super("", parent, modal);

        initComponents();
        // Runs after initComponents has called pack, so the dialog is centred on the parent using
        // its real size.
        setLocationRelativeTo(parent);

        /* ile identyfikatorow zarezerwowac */
        jComboBoxCount.addItem("1");
        jComboBoxCount.addItem("2");
        jComboBoxCount.addItem("3");
        jComboBoxCount.addItem("4");
        jComboBoxCount.addItem("5");
        jComboBoxCount.addItem("6");
        jComboBoxCount.addItem("7");
        jComboBoxCount.addItem("8");
        jComboBoxCount.addItem("9");
        jComboBoxCount.addItem("10");
        // The items only display 1 to 10. onAdd derives the count from the selected index plus
        // one, not from the item text, so index 0 means 1 and index 9 means 10.
        jComboBoxCount.setSelectedIndex(0);

        // Six 'H' positions accept hexadecimal characters, and the '0' placeholder fills positions
        // not yet typed; the field starts out as "001111".
        MaskFormatter maska = createFormatter("HHHHHH");
        maska.setPlaceholderCharacter('0');
        maska.install(jTextFrom);
        jTextFrom.setText("001111");

        setMnemonic();
        setInputMap();
        setFocusOrder();



        // Called last so mnemonics, key bindings and focus order are in place before the user can
        // act.
        setVisible(true);
    }

    private void setMnemonic() {
        // Gives OK the D key and Cancel the A key as mnemonics.
        jButtonOK.setMnemonic(KeyEvent.VK_D);
        jButtonCancel.setMnemonic(KeyEvent.VK_A);
    }

    /**
     * Registers the combo box, start field, OK and Cancel with the policy in that order, and makes
     * the combo box the default component. setFocusTraversalPolicyProvider(true) makes the dialog
     * supply its own policy.
     */
    private void setFocusOrder() {
        myFocusTraversalPolicy newPolicy =
                new myFocusTraversalPolicy();

        newPolicy.setDefaultComponent(jComboBoxCount);
        newPolicy.addComponent(jComboBoxCount);
        newPolicy.addComponent(jTextFrom);
        newPolicy.addComponent(jButtonOK);
        newPolicy.addComponent(jButtonCancel);
        setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(newPolicy);
    }

    private void setInputMap() {
        // Enter activates OK through the root pane's default button.
        getRootPane().setDefaultButton(jButtonOK);

        Action cancelAction = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                onCancel();
            }
        };

        // Escape is bound for the whole focused window and fires on key release (the third
        // argument is true), so it runs onCancel whichever component has focus.
        jButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "cancelAction");
        jButtonCancel.getActionMap().put("cancelAction", cancelAction);
    }

    /**
     * Returns a Swing mask formatter for a fixed pattern. An invalid pattern prints the reason and
     * ends the whole application with status -1, so null is never returned to the caller.
     */
    private MaskFormatter createFormatter
            (String pattern)
    {
        MaskFormatter formatter = null;

        try {
            formatter = new MaskFormatter(pattern);
        }
        catch (ParseException exc) {
            System.err.println("formatter is bad: " + exc.getMessage());
            System.exit(-1);
        }
        return formatter;
    }

/** Closes the dialog */
    private void onCancel() {
        dispose();
    }

    /**
     * Stores the count and then the start value, and disposes last, so getFrom and getCount hold
     * the entries once the dialog is gone. The start text is converted by Text.StringToInt.
     */
    private void onAdd() {
        setCount(jComboBoxCount.getSelectedIndex()+1);
        setFrom(Text.StringToInt(jTextFrom.getText()));
        dispose();
    }

    public int getFrom() {
        return from;
    }

    public void setFrom
            (int from)
    {
        this.from = from;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount
            (int count)
    {
        this.count = count;
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jComboBoxCount = new JComboBox();
        jLabel = new JLabel();
        jTextFrom = new JFormattedTextField();
        jLabel1 = new JLabel();
        jButtonCancel = new JButton();
        jButtonOK = new JButton();

        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        setTitle(bundle.getString("Rezerwacja_identyfikatorow"));

        // Ten rows, so all ten counts show without scrolling.
        jComboBoxCount.setMaximumRowCount(10);

        jLabel.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel.setText(bundle.getString("Ile_identyfikatorow_chcesz_zarezerwowac"));

        jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel1.setText(bundle.getString("Rozpocznij_wyszukiwanie_od"));
        jLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);

        jButtonCancel.setText(bundle.getString("Anuluj"));
        jButtonCancel.setHorizontalTextPosition(SwingConstants.LEADING);
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonOK.setText(bundle.getString("OK"));
        jButtonOK.setHorizontalTextPosition(SwingConstants.LEADING);
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The start field and the combo box share a non-resizable column next to the labels, and
        // the combo box is fixed at 88 pixels. Both buttons are 90 pixels wide and pushed to the
        // right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jTextFrom)
                    .add(jComboBoxCount, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(186, Short.MAX_VALUE)
                .add(jButtonOK, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButtonCancel, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Both input rows are 20 pixels high with a 10-pixel gap between them. The stretchable gap
        // above the buttons keeps them at the bottom when the dialog grows.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(jComboBoxCount, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(jTextFrom, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButtonCancel)
                    .add(jButtonOK))
                .addContainerGap())
        );
        pack();
    }//GEN-END:initComponents

    private void jButtonOKActionPerformed
            (ActionEvent evt)
    {//GEN-FIRST:event_jButtonOKActionPerformed
        // OK runs onAdd, which stores the entries before closing the dialog.
        onAdd();
    }//GEN-LAST:event_jButtonOKActionPerformed

    private void jButtonCancelActionPerformed
            (ActionEvent evt)
    {//GEN-FIRST:event_jButtonCancelActionPerformed
        onCancel();
    }//GEN-LAST:event_jButtonCancelActionPerformed


}
