/*
 * Shows one card held by a CardModel in a window: an HTML table of kind, port and state, a list of
 * the card's phone-number entries, a description label, and one action button. The constructor
 * sets the title and icon, builds the components, then applies language text, button state and
 * content before packing and showing the window. refresh can be called again later to redraw
 * everything from the same model. The action button builds a task with instruction 22 and passes
 * it to Factory.getDocument().addTask, with arguments that depend on the card's current state.
 */
package SOLVANO;

import Html.HtmlTable;
import Html.Tag;

import STAM.Factory;
import STAM.StateCard;
import STAM.myTask;

import SyriNia.CardModel;
import SyriNia.Frame;

import XML.Lang_2;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FrameStateCard extends Frame {
    //> naglowek
    private static final int DEFAULT_WIDTH = 400;
    /**
     * Used only as the minimum window size; pack may enlarge the window but cannot shrink it below
     * 400 by 350.
     */
    private static final int DEFAULT_HEIGHT = 350;
    //> fields
    private CardModel cardModel = null;
// <editor-fold defaultstate="collapsed" desc=" Variables declaration ">  
    private JButton jButtonAction;
    private JButton jButtonClose;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JList jList1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;

    /**
     * Tworzy okno
     */
    public FrameStateCard(CardModel cardModel) {
        // The super call already dereferences cardModel, so a null model fails here. For example,
        // display address "5" and kind string "X" give the title "5-X", and the icon path is
        // "Icony/" plus the name StateCard returns for this kind with 0 as its second argument.
        super(String.format("%s-%s",cardModel.getDisplayAddress(),cardModel.getKindAsString()),
                String.format("Icony/%s" ,StateCard.getCardIcon(cardModel.getKind(), 0)));
        this.cardModel = cardModel;
        setLocationByPlatform(true);
        setMinimumSize(new java.awt.Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
        // The components must exist before setLanguage, setButton and refresh write into them, and
        // pack runs after refresh so the window fits the final content.
        initComponents();
        this.setLanguage();
        this.setButton();
        refresh();
        pack();
        this.setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList();
        jLabel2 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jButtonAction = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();

        jPanel2.setLayout(new java.awt.BorderLayout());

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabel1.setFocusable(false);
        jLabel1.setOpaque(true);
        jLabel1.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jPanel2.add(jLabel1, java.awt.BorderLayout.CENTER);

        jPanel3.setPreferredSize(new java.awt.Dimension(180, 200));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setViewportView(jList1);

        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabel2.setFocusable(false);
        jLabel2.setOpaque(true);
        jLabel2.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jPanel3.add(jLabel2, java.awt.BorderLayout.PAGE_END);

        jPanel2.add(jPanel3, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel1.setPreferredSize(new java.awt.Dimension(100, 33));
        jPanel1.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));

        // Placeholder text; setButton replaces it whenever the button is visible.
        jButtonAction.setText("Do it");
        jButtonAction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonActionActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonAction);

        // setLanguage overwrites this text with the translated one.
        jButtonClose.setText("Zamknij");
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonClose);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        // The window is only hidden, not disposed, so the same instance can be shown again.
        this.setVisible(false);
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonActionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonActionActionPerformed
        this.onCard();
}//GEN-LAST:event_jButtonActionActionPerformed
// </editor-fold>              

    private void setButton() {
        // The action button exists only for card kinds 1 and 2; for every other kind it stays
        // hidden and its text is left alone.
        boolean flag = cardModel.getKind() == 1
                || cardModel.getKind() == 2;
        jButtonAction.setVisible(flag);
        if (flag) {
            String text = Lang_2.getText("panel_card", "off_hook");
            // Any one of flags 16, 32 or 64 switches the label from the "off_hook" text to the
            // "on_hook" text.
            if (cardModel.getStateCard().isSetFlag(16)
                    || cardModel.getStateCard().isSetFlag(32)
                    || cardModel.getStateCard().isSetFlag(64)) {
                text = Lang_2.getText("panel_card", "on_hook");
            }
            jButtonAction.setText(text);
        }
    }

    public void refresh() {
        String text;
        // Kind -1 skips the table and shows only the kind string in bold.
        if (cardModel.getKind() != -1) {
            String labelState = cardModel.getStateCard().getTextState(cardModel.getKind());
            //budowa nagłówka
            Tag tag_1;
            Tag tag_2;
            final HtmlTable htmlTable = new HtmlTable();
            htmlTable.setAttributes(String.format("border='0' cellspacing='0'"));
            tag_1 = htmlTable.createCell(new String[]{Lang_2.getText("panel_card", "kind"), "b"});
            tag_2 = htmlTable.createCell(new String[]{cardModel.getVersion()});
            htmlTable.addRow(new Tag[]{tag_1, tag_2});
            tag_1 = htmlTable.createCell(new String[]{Lang_2.getText("panel_card", "portCom"), "b"});
            tag_2 = htmlTable.createCell(new String[]{cardModel.getComm()});
            htmlTable.addRow(new Tag[]{tag_1, tag_2});
            tag_1 = htmlTable.createCell(new String[]{Lang_2.getText("panel_card", "state"), "b"});
            // Keeps the "state" caption at the top of its row when the state text spans several
            // lines.
            tag_1.setAttributes("VALIGN=TOP");
            tag_2 = htmlTable.createCell(new String[]{labelState});
            htmlTable.addRow(new Tag[]{tag_1, tag_2});
            
            text = htmlTable.toString();
        } else {
            text = String.format("<html><b>%s <br></html>", 
                    cardModel.getKindAsString());
        }
        jLabel1.setText(text);
        //wydarzenia na kanale
        this.jScrollPane1.setVisible(cardModel.getStateCard().getPhoneNumbers().size() > 0);        
        javax.swing.DefaultListModel modelList  = new javax.swing.DefaultListModel();
        for (StateCard.PhoneNumber p : cardModel.getStateCard().getPhoneNumbers()) {
            modelList.addElement(p.toHtmlString());
        }
        this.jList1.setModel(modelList);
        //opis
        this.jLabel2.setText(cardModel.getStateCard().getTextEx());
        // The state flags may have changed since construction, so the button text and visibility
        // are worked out again on each refresh.
        setButton();
    }

    private void onCard() {
        myTask task = new myTask();
        task.setInstruction(22);
        // The numeric address is sent as a decimal string, for example 12 becomes "12".
        String address = Integer.toString(this.cardModel.getAddress());
        String comm = this.cardModel.getComm();
        // States 0 and 8 send "ODB", while states 1, 16, 32 and 64 send "BRK". For example, state
        // 16 with address 12 and port "COM3" gives the arguments CARD, 12, COM3, BRK. Any other
        // state sets no arguments.
        switch (cardModel.getStateCard().getState()) {
            case 0:
            case 8:
                task.setArgv("CARD", address, comm, "ODB");
                break;
            case 1:
            case 16:
            case 32:
            case 64:
                task.setArgv("CARD", address, comm, "BRK");
                break;
            default:
                break;
        }
        // The task is submitted only when getArgv returns a non-null array of four elements, which
        // only the two switch branches above set. This object is passed as the second argument to
        // addTask.
        if (task.getArgv() != null && task.getArgv().length == 4) {
            Factory.getDocument().addTask(task, this);
        } 
    }

    private void setLanguage() {
        jButtonClose.setText(Lang_2.getText("button", "zamknij"));
    }
}
