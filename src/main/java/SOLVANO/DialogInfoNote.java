/*
 * Shows received notes in one reusable dialog, newest note on top. The constructor builds the
 * Swing components first, because every later step needs them: it swaps in its own list model,
 * then applies localized texts, mnemonics, the default button and the focus order. Each call to
 * ShowDialogInfo renders one Notatka as an HTML table string, puts it at the head of the model and
 * brings the dialog up. The Clear button empties the model after confirmation, and isNote tells
 * callers whether any note is still held.
 */
package SOLVANO;

import Html.HtmlTable;
import Html.Tag;

import STAM.BaseObject.Notatka;
import STAM.Dokument;
import STAM.myFocusTraversalPolicy;

import SyriNia.Dialog;
import SyriNia.JMessage;

import XML.Lang_2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

public class DialogInfoNote extends Dialog {

    private static final int DEFAULT_WIDTH = 330;
    private static final int DEFAULT_HEIGHT = 250;
    private Dokument m_Doc;
    private DefaultListModel modelInfo;
    private JButton jButtonClear;
    private JButton jButtonClose;
    private JList jListInfo;
    private JPanel jPanel12;
    private JPanel jPanel6;
    private JPanel jPanel9;
    private JScrollPane jScrollPane6;

    public DialogInfoNote(JFrame owner, boolean modal,Dokument d) {
        super("", owner, modal);
        m_Doc = d;
        initComponents();
        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        setLocation(getCentralLocation());
        // The model is created after initComponents, so setModel replaces whatever model the JList
        // was built with; every note string lives only here.
        modelInfo = new DefaultListModel();
        jListInfo.setModel(modelInfo);
        // Black text on the light green selection background set in initComponents keeps the
        // selected note readable.
        jListInfo.setSelectionForeground(Color.BLACK);
        setLanguage();
        setMnemonic();
        setInputMap();
        setFocusOrder();
    }

    private void setLanguage() {
        // Replaces the hard-coded texts from initComponents with texts looked up in Lang_2 by
        // section and key.
        this.setTitle(Lang_2.getText("dialogInfoNote", "title"));
        jButtonClose.setText(Lang_2.getText("button", "zamknij"));
        jButtonClear.setText(Lang_2.getText("button", "czysc"));
    }

    private void setMnemonic() {
        jButtonClose.setMnemonic(KeyEvent.VK_Z);
        jButtonClear.setMnemonic(KeyEvent.VK_C);
    }

    private void setInputMap() {
        // As the root pane's default button, Close is triggered by Enter wherever focus is in the
        // dialog.
        getRootPane().setDefaultButton(jButtonClose);
    }

    private void setFocusOrder() {
        // Tab cycles list, Clear, Close, and the list gets focus first.
        myFocusTraversalPolicy newPolicy = new myFocusTraversalPolicy();
        newPolicy.setDefaultComponent(jListInfo);
        newPolicy.addComponent(jListInfo);
        newPolicy.addComponent(jButtonClear);
        newPolicy.addComponent(jButtonClose);
        setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(newPolicy);
    }

    /**
     * Builds three rows (sender, title, text of n). Each label cell carries an extra "b" element
     * besides its text, while each value cell carries only the value. Labels take 25% and values
     * 75% of a 300-wide table.
     */
    public void ShowDialogInfo(Notatka n) {
        HtmlTable htmlTable = new HtmlTable();
        htmlTable.setAttributes("width='300' border='0'");
        Tag cell_1 = htmlTable.createCell(new String[]{"Nadawca :", "b"});
        cell_1.setAttributes("width='25%' align='left'");
        Tag cell_2 = htmlTable.createCell(new String[]{n.getSender()});
        cell_2.setAttributes("width='75%'");
        htmlTable.addRow(new Tag[]{cell_1, cell_2});

        cell_1 = htmlTable.createCell(new String[]{"Tytuł :", "b"});
        cell_1.setAttributes("width='25%' align='left'");
        cell_2 = htmlTable.createCell(new String[]{n.getTitle()});
        cell_2.setAttributes("width='75%'");
        htmlTable.addRow(new Tag[]{cell_1, cell_2});

        cell_1 = htmlTable.createCell(new String[]{"Treść :", "b"});
        cell_1.setAttributes("width='25%' align='left'");
        cell_2 = htmlTable.createCell(new String[]{n.getText()});
        cell_2.setAttributes("width='75%'");
        htmlTable.addRow(new Tag[]{cell_1, cell_2});

        String tabela = htmlTable.toString();
        // Inserting at index 0 keeps the newest note first: after notes A then B, the model holds
        // B, A.
        modelInfo.insertElementAt(tabela, 0);

        // The first call opens the dialog, and later calls made while it is open only raise it, so
        // a series of notes gathers in one window.
        if (!this.isVisible()) {
            this.setVisible(true);
        } else {
            this.toFront();
        }
        // The model holds at least the note just inserted, so the top entry, the newest, is
        // selected.
        if (modelInfo.size() > 0) {
            jListInfo.setSelectedIndex(0);
        }
    }

    public boolean isNote() {
        boolean note;
        // True when at least one note is held, and false before any ShowDialogInfo call or after
        // Clear.
        if (modelInfo.size() > 0) {
            note = true;
        } else {
            note = false;
        }
        return note;
    }

    private void onClear() {
        // Only a result of 0 from the confirmation clears the model; any other answer leaves the
        // notes untouched.
        int res = JMessage.ShowMessage(this, "headInfoNote_1", "messInfoNote_1", 2);
        if (res == 0) {
            modelInfo.clear();
        }
        // When the user declined, the notes remain and the top one is selected again; after
        // clearing there is nothing to select.
        if (isNote()) {
            jListInfo.setSelectedIndex(0);
        }
    }

    private void onClose() {
        // The notes stay in modelInfo after disposal, so a later ShowDialogInfo finds the dialog
        // not visible, shows it again and the earlier notes reappear below the new one.
        this.dispose();
    }

    private void initComponents() {

        jScrollPane6 = new JScrollPane();
        jListInfo = new JList();
        jPanel9 = new JPanel();
        jPanel6 = new JPanel();
        jButtonClear = new JButton();
        jButtonClose = new JButton();
        jPanel12 = new JPanel();

        // The window's close box disposes the dialog, the same as the Close button.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Notatki");

        jListInfo.setBackground(new Color(212, 208, 200));
        jListInfo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListInfo.setSelectionBackground(new Color(204, 255, 204));
        jScrollPane6.setViewportView(jListInfo);

        getContentPane().add(jScrollPane6, BorderLayout.CENTER);

        // The button strip is 33 px tall; the buttons sit at its east edge and jPanel12 fills the
        // rest.
        jPanel9.setPreferredSize(new Dimension(10, 33));
        jPanel9.setLayout(new BorderLayout());

        jButtonClear.setText("Czysc");
        jButtonClear.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });
        jPanel6.add(jButtonClear);

        jButtonClose.setText("Zamknij");
        jButtonClose.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        jPanel6.add(jButtonClose);

        jPanel9.add(jPanel6, BorderLayout.EAST);

        jPanel12.setLayout(new BorderLayout());
        jPanel9.add(jPanel12, BorderLayout.CENTER);

        getContentPane().add(jPanel9, BorderLayout.SOUTH);

        pack();
    }

    private void jButtonClearActionPerformed(ActionEvent evt) {
        onClear();
    }

    private void jButtonCloseActionPerformed(ActionEvent evt) {
        onClose();
    }
}
