/*
 * Builds an event-generator dialog with four mutually exclusive modes, shows the parameter panel
 * for the chosen mode, and on Apply turns the entries into a task queued on the document.
 * Radio-button changes go through changeView, which asks getKind for the mode and switches a
 * CardLayout. Apply asks getKind again and then either reads an interval for the automatic mode or
 * formats a hex-coded event string for the two manual modes. The constructor must build the
 * components before it installs the masks and the verifier, because both act on fields that
 * initComponents creates.
 */
package SOLVANO;

import STAM.Dokument;
import STAM.myTask;

import SyriNia.Dialog;

import Util.Calendar;
import Util.IntegerVerifier;
import Util.MaskFormatter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class DialogGenerator extends Dialog
{
    /**
     * Document that receives every task built by Apply; it is set once, in the constructor.
     */
    Dokument m_Doc;

    /**
     * Mode codes switched on by changeView and Apply. getKind returns the literal values 1 to 4
     * rather than these names, so changing a constant here without changing getKind would break
     * the mapping.
     */
    private static final int AUTO   = 1;
    private static final int CID    = 2;
    private static final int NORMAL = 3;
    private static final int DISABLED  = 4;
    private ButtonGroup buttonGroup1;
    private JButton jButtonApply;
    private JButton jButtonClose;
    private JFormattedTextField jFormattedTextAddress1;
    private JFormattedTextField jFormattedTextAddress2;
    private JFormattedTextField jFormattedTextCode1;
    private JFormattedTextField jFormattedTextCode2;
    private JFormattedTextField jFormattedTextIdent1;
    private JFormattedTextField jFormattedTextIdent2;
    private JLabel jLabelAddress1;
    private JLabel jLabelAddress2;
    private JLabel jLabelCode1;
    private JLabel jLabelCode2;
    private JLabel jLabelIdent1;
    private JLabel jLabelIdent2;
    private JLabel jLabelInterwal;
    private JPanel jPanel1;
    private JPanel jPanelAuto;
    private JPanel jPanelCid;
    private JPanel jPanelNormal;
    private JPanel jPanelOptions;
    private JPanel jPanelParameters;
    private JPanel jPanelTurnOff;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JRadioButton jRadioButton3;
    private JRadioButton jRadioButton4;
    private JTextField jTextFieldInterwal;

    public DialogGenerator
            (JFrame parent, Dokument pDoc)
    {
        super(parent);
        m_Doc = pDoc;

        // Order matters: initMask and setVerify dereference fields that initComponents creates, so
        // calling them earlier would throw a NullPointerException.
        initComponents();
        initMask();
        setVerify();

        // Called last so the dialog is fully built and sized (pack runs inside initComponents)
        // before it appears.
        setVisible(true);
    }

    /**
     * Installs fixed-width patterns whose character positions Apply relies on. The CID code
     * pattern "#-###-##-###" has its dashes at indexes 1, 5 and 8, which Apply skips with
     * substring. The identifier patterns are four characters long, matching the four hex digits
     * Apply writes back.
     */
    private void initMask() {
        MaskFormatter mask;

        mask = MaskFormatter.create("H", '0');
        mask.install(jFormattedTextAddress1);
        mask = MaskFormatter.create("H", '0');
        mask.install(jFormattedTextAddress2);
        mask = MaskFormatter.create("HHHH", '0');
        mask.install(jFormattedTextIdent1);
        mask = MaskFormatter.create("HHHH", '0');
        mask.install(jFormattedTextIdent2);
        mask = MaskFormatter.create("HH", '0');
        mask.install(jFormattedTextCode1);
        mask = MaskFormatter.create("#-###-##-###", '0');
        mask.install(jFormattedTextCode2);
    }

    /**
     * Apply parses this field with Integer.parseInt; empty or non-numeric text sends nothing and
     * puts the focus back here.
     */
    private void setVerify() {
        jTextFieldInterwal.setInputVerifier(
                new IntegerVerifier(10, 60, 3));
    }
    
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jPanelOptions = new JPanel();
        jRadioButton1 = new JRadioButton();
        jRadioButton2 = new JRadioButton();
        jRadioButton3 = new JRadioButton();
        jRadioButton4 = new JRadioButton();
        jPanelParameters = new JPanel();
        jPanelAuto = new JPanel();
        jLabelInterwal = new JLabel();
        jTextFieldInterwal = new JTextField();
        jPanelNormal = new JPanel();
        jLabelAddress1 = new JLabel();
        jFormattedTextAddress1 = new JFormattedTextField();
        jLabelIdent1 = new JLabel();
        jFormattedTextIdent1 = new JFormattedTextField();
        jLabelCode1 = new JLabel();
        jFormattedTextCode1 = new JFormattedTextField();
        jPanelCid = new JPanel();
        jLabelAddress2 = new JLabel();
        jFormattedTextAddress2 = new JFormattedTextField();
        jLabelIdent2 = new JLabel();
        jFormattedTextIdent2 = new JFormattedTextField();
        jLabelCode2 = new JLabel();
        jFormattedTextCode2 = new JFormattedTextField();
        jPanelTurnOff = new JPanel();
        jPanel1 = new JPanel();
        jButtonApply = new JButton();
        jButtonClose = new JButton();

        // Every visible string comes from this bundle, so a missing key makes getString throw
        // MissingResourceException while the dialog is being built.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");

        this.setTitle(bundle.getString("Generator_zdarzen"));

        // The four radios share one group, so only one can be selected. jRadioButton1 is selected
        // before its listener is attached, so no item event fires at startup. The initial panel is
        // card1, the first card added, which CardLayout shows by default.
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setSelected(true);
        jRadioButton1.setText(bundle.getString("Automatycznie"));
        jRadioButton1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton1.setMargin(new Insets(0, 0, 0, 0));
        // Each radio reports both deselection and selection through this listener; changeView
        // ignores the deselection event.
        jRadioButton1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                changeView(evt);
            }
        });
        jPanelOptions.add(jRadioButton1);

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText(bundle.getString("Normalny"));
        jRadioButton2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton2.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton2.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                changeView(evt);
            }
        });
        jPanelOptions.add(jRadioButton2);

        buttonGroup1.add(jRadioButton3);
        jRadioButton3.setText(bundle.getString("Contact_ID"));
        jRadioButton3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton3.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton3.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                changeView(evt);
            }
        });
        jPanelOptions.add(jRadioButton3);

        buttonGroup1.add(jRadioButton4);
        jRadioButton4.setText(bundle.getString("Wylaczone"));
        jRadioButton4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton4.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton4.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                changeView(evt);
            }
        });
        jPanelOptions.add(jRadioButton4);

        getContentPane().add(jPanelOptions, BorderLayout.NORTH);

        // The names card1 to card4 added below must match the strings changeView passes to show.
        // card1 is the automatic panel, card2 normal, card3 CID and card4 the empty off panel.
        jPanelParameters.setLayout(new CardLayout());

        jLabelInterwal.setText(bundle.getString("Okres_czasu_[s]"));

        GroupLayout jPanelAutoLayout = new GroupLayout(jPanelAuto);
        jPanelAuto.setLayout(jPanelAutoLayout);
        jPanelAutoLayout.setHorizontalGroup(
            jPanelAutoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelAutoLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(jLabelInterwal)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jTextFieldInterwal, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .add(215, 215, 215))
        );
        jPanelAutoLayout.setVerticalGroup(
            jPanelAutoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelAutoLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(jPanelAutoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelInterwal)
                    .add(jTextFieldInterwal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        jPanelParameters.add(jPanelAuto, "card1");

        jPanelNormal.setLayout(new AbsoluteLayout());

        jLabelAddress1.setText(bundle.getString("Adres_karty"));
        jPanelNormal.add(jLabelAddress1, new AbsoluteConstraints(10, 10, 110, 20));

        jFormattedTextAddress1.setHorizontalAlignment(SwingConstants.LEFT);
        jPanelNormal.add(jFormattedTextAddress1, new AbsoluteConstraints(130, 10, 50, -1));

        jLabelIdent1.setText(bundle.getString("Identyfikator"));
        jPanelNormal.add(jLabelIdent1, new AbsoluteConstraints(10, 40, 100, 20));

        jFormattedTextIdent1.setHorizontalAlignment(SwingConstants.LEFT);
        jPanelNormal.add(jFormattedTextIdent1, new AbsoluteConstraints(130, 40, 50, -1));

        jLabelCode1.setText(bundle.getString("Kod_zdarzenia"));
        jPanelNormal.add(jLabelCode1, new AbsoluteConstraints(10, 70, 110, 20));

        jFormattedTextCode1.setHorizontalAlignment(SwingConstants.LEFT);
        jPanelNormal.add(jFormattedTextCode1, new AbsoluteConstraints(130, 70, 50, -1));

        jPanelParameters.add(jPanelNormal, "card2");

        jPanelCid.setLayout(new AbsoluteLayout());

        jLabelAddress2.setText(bundle.getString("Adres_karty"));
        jPanelCid.add(jLabelAddress2, new AbsoluteConstraints(10, 10, 110, 20));

        jFormattedTextAddress2.setHorizontalAlignment(SwingConstants.LEFT);
        jPanelCid.add(jFormattedTextAddress2, new AbsoluteConstraints(130, 10, 50, -1));

        jLabelIdent2.setText(bundle.getString("Identyfikator"));
        jPanelCid.add(jLabelIdent2, new AbsoluteConstraints(10, 40, 100, 20));

        jFormattedTextIdent2.setHorizontalAlignment(SwingConstants.LEFT);
        jPanelCid.add(jFormattedTextIdent2, new AbsoluteConstraints(130, 40, 50, -1));

        jLabelCode2.setText(bundle.getString("Kod_zdarzenia"));
        jPanelCid.add(jLabelCode2, new AbsoluteConstraints(10, 70, 110, 20));

        jFormattedTextCode2.setHorizontalAlignment(SwingConstants.LEFT);
        // Wider than the other fields because the CID code pattern is twelve characters including
        // dashes.
        jPanelCid.add(jFormattedTextCode2, new AbsoluteConstraints(130, 70, 110, -1));

        jPanelParameters.add(jPanelCid, "card3");

        jPanelTurnOff.setLayout(new AbsoluteLayout());

        // Left without components, since the off mode takes no parameters.
        jPanelParameters.add(jPanelTurnOff, "card4");

        getContentPane().add(jPanelParameters, BorderLayout.CENTER);

        jPanel1.setPreferredSize(new Dimension(100, 40));
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jButtonApply.setText(bundle.getString("Zastosuj"));
        jButtonApply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonApplyActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonApply);

        jButtonClose.setText(bundle.getString("Zamknij"));
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonClose);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        pack();
    }

    /**
     * Acts only on SELECTED events, so each switch updates the card once rather than once for the
     * old button and again for the new one.
     */
    private void changeView(ItemEvent evt) {
        CardLayout c;

        if (evt.getStateChange()  == ItemEvent.SELECTED) {
            c = (CardLayout) jPanelParameters.getLayout();
            // The card order differs from the mode codes: CID shows card3 and NORMAL shows card2.
            // Any other kind, DISABLED included, falls to card4.
            switch (getKind()) {
                case AUTO:
                    c.show(jPanelParameters, "card1");
                    break;
                case CID:
                    c.show(jPanelParameters, "card3");
                    break;
                case NORMAL:
                    c.show(jPanelParameters, "card2");
                    break;
                default:
                    c.show(jPanelParameters, "card4");
            }
        }
    }

    private void jButtonCloseActionPerformed(ActionEvent evt) {
        // Closes without sending anything. Apply never closes the dialog, so several tasks can be
        // sent before Close is pressed.
        dispose();
    }

    /**
     * Builds one task per click from the current mode and hands it to the document. Every branch
     * assigns both interwal and textEvent so the shared code after the switch can use them.
     */
    private void jButtonApplyActionPerformed(ActionEvent evt) {
        int kind = getKind();
        int interwal;
        String textEvent;
        Calendar now = new Calendar();
        
        switch (kind) {

            case AUTO:
                try {
                    // Read in decimal, whereas the address and identifier fields of the manual
                    // modes are read in base 16.
                    interwal = Integer.parseInt(jTextFieldInterwal.getText());
                } catch (NumberFormatException e) {
                    jTextFieldInterwal.requestFocusInWindow();
                    return;
                }
                textEvent = ""; //nie jest wykorzystywane
                break;
            case CID:
                // The CID event string is the address as two uppercase hex digits, the literal
                // "d2", the text of now.toString("ddMMHHmm"), the identifier as four uppercase hex
                // digits, and then the nine code digits. With address 10 and identifier 255 it
                // reads "0Ad2" + time text + "00FF" + code.
                interwal = 0;
                // Address and identifier text are parsed as hexadecimal and written back by the
                // format with %02X and %04X. For example, a field reading "A" becomes "0A", and
                // "00FF" stays "00FF".
                int address = Integer.parseInt(jFormattedTextAddress2.getText(), 16);
                int ident = Integer.parseInt(jFormattedTextIdent2.getText(), 16);
                // Drops the three pattern dashes. For example, "1-234-56-789" gives the substrings
                // "1", "234", "56" and "789", which join to "123456789".
                String temp = jFormattedTextCode2.getText();
                String code = temp.substring(0, 1) + temp.substring(2, 5) +
                        temp.substring(6, 8) + temp.substring(9, 12);

// typ zdarzenia, adres karty, data, godzina, identyfikator, kod zdarzenia
                textEvent = String.format ("%1$02Xd2%2$s%3$04X%4$s",
                        address, now.toString("ddMMHHmm"), ident, code);
                break;
            case NORMAL:
                interwal = 0;
                // Same layout as CID, but with the literal "d1", a fixed "27" between identifier
                // and code, and the two-character code copied as typed. Address 1, identifier 4096
                // and code "3C" give "01d1" + time text + "1000" + "27" + "3C".
                address = Integer.parseInt(jFormattedTextAddress1.getText(), 16);
                ident = Integer.parseInt(jFormattedTextIdent1.getText(), 16);
                code = jFormattedTextCode1.getText();
                textEvent = String.format ("%1$02Xd1%2$s%3$04X27%4$s",
                        address, now.toString("ddMMHHmm"), ident, code);
                break;
            default:
                // DISABLED sends interval 0 and an empty event string, so the same instruction
                // goes out for every mode and only the arguments differ.
                interwal = 0; //nie jest wykorzystywane
                textEvent = ""; //nie jest wykorzystywane
        }

        myTask task = new myTask();

        // Every mode uses instruction 22 with the arguments "GENERATOR", the interval as a decimal
        // string, and the event text. AUTO carries its interval with an empty text; the manual
        // modes carry 0 with the formatted text.
        task.setInstruction(22);
        task.setArgv("GENERATOR", Integer.toString(interwal), textEvent);
        m_Doc.addTask(task, this);
    }

    /**
     * Maps the selected radio to a mode code: jRadioButton1 gives AUTO (1), jRadioButton2 NORMAL
     * (3), jRadioButton3 CID (2) and jRadioButton4 DISABLED (4). With none selected it also
     * returns 4, so callers always get one of the four codes.
     */
    private int getKind() {
        int kind;

        if (jRadioButton1.isSelected()) {
            kind = 1;
        } else if (jRadioButton2.isSelected()) {
            kind = 3;
        } else if (jRadioButton3.isSelected()) {
            kind = 2;
        } else if (jRadioButton4.isSelected()) {
            kind = 4;
        } else {
            kind = 4;
        }
        return kind;
    }
}
