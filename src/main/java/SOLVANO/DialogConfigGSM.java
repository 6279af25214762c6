/*
 * Edits the phone number stored for one GSM card and applies it. The constructor builds the form,
 * loads the saved number, packs the dialog and shows it. OK stays disabled while the field is
 * blank or holds only spaces. Pressing OK replaces the stored row and asks the DAO to reconfigure
 * the card.
 */
package SOLVANO;

import DAO.ConfigDAO;

import STAM.BaseObject.Config;

import SyriNia.CardModel;
import SyriNia.Dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Konfiguracja karty GSM (rodzaj 4 i 7): numer telefonu modułu GSM. Zapis w tabeli config
 * (name=GSM, kind=adres karty, value=numer), po czym karta jest rekonfigurowana na swoim porcie.
 * Okno pokazuje się samo w konstruktorze.
 */
public class DialogConfigGSM extends Dialog
{
    private CardModel cardModel;

    public DialogConfigGSM(JFrame owner, CardModel cardModel)
    {
        super(ResourceBundle.getBundle("resources/Bundle").getString("Konfiguracja") + " - " + cardModel.getKindAsString()
                + " " + cardModel.getDisplayAddress(), owner, true);
        this.cardModel = cardModel;
        initComponents();
        refresh();
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    private void refresh()
    {
        // Reads the row keyed by the GSM name and the card address and puts its value into the
        // field; checkValid then sets OK to match.
        Config c = new ConfigDAO().getConfig(ConfigDAO.GSM_NAME, cardModel.getAddress());
        jTextNumber.setText(c.getValue());
        checkValid();
    }

    private void checkValid()
    {
        // The text is trimmed, so a field of only spaces keeps OK disabled. onOK stores the same
        // trimmed text.
        jButtonOK.setEnabled(jTextNumber.getText().trim().length() > 0);
    }

    private void onOK()
    {
        // kind holds the card address and serial holds the card's comm value. deleteConfig and
        // reconfigCard below use the same two keys.
        Config c = new Config();
        c.setName(ConfigDAO.GSM_NAME);
        c.setKind(cardModel.getAddress());
        c.setSerial(cardModel.getComm());
        c.setValue(jTextNumber.getText().trim());
        ConfigDAO dao = new ConfigDAO();
        // Deleting before inserting leaves a single row for this name and address. reconfigCard
        // runs only after the new number has been stored.
        dao.deleteConfig(ConfigDAO.GSM_NAME, cardModel.getAddress());
        dao.insert(c);
        dao.reconfigCard(cardModel.getAddress(), cardModel.getComm());
        dispose();
    }

    private void initComponents()
    {
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jLabelNumber = new JLabel(bundle.getString("Numer_telefonu_GSM"));
        jTextNumber = new JTextField(15);
        jButtonOK = new JButton(bundle.getString("OK"));
        jButtonCancel = new JButton(bundle.getString("Anuluj"));

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        // All three document events rerun checkValid, so OK follows every edit, including pasting
        // and deleting.
        jTextNumber.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                checkValid();
            }

            public void removeUpdate(DocumentEvent e)
            {
                checkValid();
            }

            public void changedUpdate(DocumentEvent e)
            {
                checkValid();
            }
        });
        jButtonOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onOK();
            }
        });
        jButtonCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                dispose();
            }
        });

        JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        jPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 5));
        jPanel.add(jLabelNumber);
        jPanel.add(jTextNumber);
        JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jPanelButtons.add(jButtonOK);
        jPanelButtons.add(jButtonCancel);
        getContentPane().add(jPanel, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);

        // Enter triggers OK through the default button, and does nothing while OK is disabled.
        getRootPane().setDefaultButton(jButtonOK);
        Action cancelAction = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                dispose();
            }
        };
        // Esc is bound on key release anywhere in the window. Like Cancel, it disposes the dialog
        // without saving.
        jButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0, true), "cancelAction");
        jButtonCancel.getActionMap().put("cancelAction", cancelAction);
    }

    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JLabel jLabelNumber;
    private JTextField jTextNumber;
}
