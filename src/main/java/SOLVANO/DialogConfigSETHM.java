/*
 * Edits the port and key of the network modules served by one card and saves them as a single
 * "port;key" text. ConfigEthm parses and formats that text. refresh loads it into two fields,
 * checkValid enables OK only when both fields are acceptable, and onOK writes the row back and
 * asks for the card to be reconfigured. The dialog is shown at the end of the constructor.
 */
package SOLVANO;

import DAO.ConfigDAO;

import STAM.BaseObject.Config;

import SyriNia.CardModel;
import SyriNia.Dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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
 * Konfiguracja karty sieciowej TCP/IP (SMETH, rodzaj 5): port i klucz modułów ETHM. Zapis w tabeli
 * config (name=SMETH, kind=adres karty, value=ConfigEthm), po czym karta jest rekonfigurowana.
 * Okno pokazuje się samo w konstruktorze.
 */
public class DialogConfigSETHM extends Dialog
{
    private CardModel cardModel;

    public DialogConfigSETHM(JFrame owner, CardModel cardModel)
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

    /**
     * Konfiguracja modułów ETHM karty zapisana w jednym tekście "port;klucz".
     */
    public static class ConfigEthm
    {
        private int port;
        private String key;

        /**
         * Splits at the first ';'. The part before it, trimmed, is the port, and everything after
         * it is the key, so a key may itself contain ';'. For example "4001;abc" gives 4001 and
         * "abc", "4001" gives 4001 and an empty key, ";abc" gives port 0 and "abc", and null gives
         * 0 and an empty key.
         */
        public ConfigEthm(String config)
        {
            port = 0;
            key = "";
            if (config == null)
            {
                return;
            }
            int i = config.indexOf(';');
            try
            {
                port = Integer.parseInt((i < 0 ? config : config.substring(0, i)).trim());
            }
            catch (NumberFormatException ex)
            {
                // A non-numeric or empty port becomes 0, which refresh shows as an empty field.
                port = 0;
            }
            if (i >= 0)
            {
                key = config.substring(i + 1);
            }
        }

        ConfigEthm(int port, String key)
        {
            this.port = port;
            this.key = key;
        }

        public int getPort()
        {
            return port;
        }

        public String getKey()
        {
            return key;
        }

        @Override
        public String toString()
        {
            // Reverses the parsing constructor: port 4001 with key "abc" gives "4001;abc", which
            // parses back to the same pair.
            return port + ";" + key;
        }
    }

    private void refresh()
    {
        Config c = new ConfigDAO().getConfig(ConfigDAO.ETHM_NAME, cardModel.getAddress());
        ConfigEthm ce = new ConfigEthm(c.getValue());
        // A port of 0 means none was stored or it could not be parsed, so the field is left empty
        // instead of showing 0.
        jTextPort.setText(ce.getPort() > 0 ? Integer.toString(ce.getPort()) : "");
        jTextKey.setText(ce.getKey());
        checkValid();
    }

    /**
     * Port musi być liczbą 1-65535, a klucz nie może być pusty.
     */
    private void checkValid()
    {
        boolean port;
        try
        {
            // The port is trimmed before parsing, but the key is checked without trimming, so a
            // key made only of spaces passes. For example "80" passes, "0" and "70000" fail the
            // range check, and "8o" fails to parse.
            int p = Integer.parseInt(jTextPort.getText().trim());
            port = p >= 1 && p <= 65535;
        }
        catch (NumberFormatException ex)
        {
            port = false;
        }
        jButtonOK.setEnabled(port && jTextKey.getText().length() > 0);
    }

    private void onOK()
    {
        // parseInt does not throw here, because OK is enabled only after checkValid has parsed the
        // same trimmed text within range.
        ConfigEthm ce = new ConfigEthm(Integer.parseInt(jTextPort.getText().trim()), jTextKey.getText());
        Config c = new Config();
        c.setName(ConfigDAO.ETHM_NAME);
        c.setKind(cardModel.getAddress());
        c.setSerial(cardModel.getComm());
        c.setValue(ce.toString());
        ConfigDAO dao = new ConfigDAO();
        // Deleting and then inserting keeps one row per name and card address. reconfigCard runs
        // only after the new value has been stored.
        dao.deleteConfig(ConfigDAO.ETHM_NAME, cardModel.getAddress());
        dao.insert(c);
        dao.reconfigCard(cardModel.getAddress(), cardModel.getComm());
        dispose();
    }

    private void initComponents()
    {
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jLabelPort = new JLabel(bundle.getString("Port"));
        jTextPort = new JTextField(8);
        jLabelKey = new JLabel(bundle.getString("Klucz_ETHM"));
        jTextKey = new JTextField(15);
        jButtonOK = new JButton(bundle.getString("OK"));
        jButtonCancel = new JButton(bundle.getString("Anuluj"));

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        // One listener serves both fields, so editing either one rechecks the whole form.
        DocumentListener dl = new DocumentListener()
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
        };
        jTextPort.getDocument().addDocumentListener(dl);
        jTextKey.getDocument().addDocumentListener(dl);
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

        JPanel jPanel = new JPanel(new GridLayout(2, 2, 10, 5));
        jPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        jPanel.add(jLabelPort);
        jPanel.add(jTextPort);
        jPanel.add(jLabelKey);
        jPanel.add(jTextKey);
        JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jPanelButtons.add(jButtonOK);
        jPanelButtons.add(jButtonCancel);
        getContentPane().add(jPanel, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);

        getRootPane().setDefaultButton(jButtonOK);
        Action cancelAction = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                dispose();
            }
        };
        // Esc is bound on key release anywhere in the window, and it closes the dialog without
        // saving.
        jButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0, true), "cancelAction");
        jButtonCancel.getActionMap().put("cancelAction", cancelAction);
    }

    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JLabel jLabelKey;
    private JLabel jLabelPort;
    private JTextField jTextKey;
    private JTextField jTextPort;
}
