/*
 * Shows one card as an icon button labelled with its address, with the icon chosen by the card's
 * state for its kind. The view follows the model through property events: "needRefresh" redraws it
 * and "enabled" turns the button on or off. Clicking the button opens a state window for the card;
 * the window is created on the first click and reused afterwards, and destroy disposes it.
 */
package SyriNia;

import SOLVANO.FrameStateCard;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

public class CardMainView extends javax.swing.JPanel {

    /**
     * Null until the first click, then kept so later clicks reopen the same window.
     */
    private FrameStateCard frameStateCard;
    private CardModel cardModel;

    public CardMainView(CardModel cardModel) {
        this.cardModel = cardModel;
        initComponents();        
        
        cardModel.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String prop = evt.getPropertyName();
                if (prop.equals("needRefresh")) {
                    refresh();
                } else if (prop.equals("enabled")) {
                    // The event's new value is cast to Boolean and unboxed, so "enabled" events
                    // must carry a Boolean.
                    setEnabled((Boolean) evt.getNewValue());
                }
            }            
        });

        refresh();
    }

    /**
     * Has no effect if the state window was never opened.
     */
    public void destroy() {
        if (frameStateCard != null) {
            frameStateCard.dispose();
        }
    }

    /**
     * Write from model to view
     */
    public void refresh() {
        setEnabled(cardModel.isEnabled());
        
        Icon icon = cardModel.getStateCard().getCardIcon(cardModel.getKind());

        jButton.setIcon(icon);
        jButton.setText(cardModel.getDisplayAddress());   
        // A hidden window is not refreshed here; the click handler refreshes it before showing it
        // again.
        if (frameStateCard != null && frameStateCard.isShowing()) {
            frameStateCard.refresh();
        }
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        jButton.setEnabled(b);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jButton = new javax.swing.JButton();

        jButton.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        // Design-time icon and text; refresh, called at the end of the constructor, replaces both.
        jButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardOK.png")));
        jButton.setText("Ext1");
        jButton.setBorderPainted(false);
        jButton.setContentAreaFilled(false);
        jButton.setFocusable(false);
        jButton.setHorizontalTextPosition(SwingConstants.LEFT);
        jButton.setIconTextGap(0);
        jButton.setMargin(new Insets(0, 0, 0, 0));
        jButton.setVerticalTextPosition(SwingConstants.TOP);
        jButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jButtonMouseClicked(evt);
            }
        });
        jButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jButton)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jButton)
        );
    }//GEN-END:initComponents

private void jButtonMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButtonMouseClicked
}//GEN-LAST:event_jButtonMouseClicked

private void jButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonActionPerformed
    // Later clicks bring the existing window back: its content is refreshed, it is shown, restored
    // from minimized and raised above other windows.
    if (frameStateCard == null) {
        frameStateCard = new FrameStateCard(cardModel);
    } else {        
        frameStateCard.refresh();
        frameStateCard.setVisible(true);
        frameStateCard.setExtendedState(JFrame.NORMAL);
        frameStateCard.toFront();        
    }
}//GEN-LAST:event_jButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton;
    // End of variables declaration//GEN-END:variables
}
