/*
 * Shows a modal list of subscribers from the default subscriber store above a right-aligned
 * Apply/Cancel row, and lets the caller read the chosen subscriber or subscribers once it closes.
 * The two buttons share one pattern: each stores a result code through setResult and then disposes
 * the window. Apply stores 1 and Cancel stores 2. Closing from the window frame only disposes it
 * and sets no result here.
 */
package SOLVANO;

import DAO.StoreSubscriber;

import STAM.BaseObject.Subscriber;

import SyriNia.Dialog;
import SyriNia.Panels.PanelSubscribersList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

public class DialogListSubscribers extends Dialog{
    
    private PanelSubscribersList panelSubscribersList;
    private JButton jButtonApply;
    private JButton jButtonCancel;
    private JPanel jPanel;
    
    
    
    public DialogListSubscribers(Window owner) {
         super(owner );
        
         // Must run before the default button is set, because jButtonApply is created inside
         // initComponents; reversing the order would pass null to setDefaultButton.
         initComponents();
        
        
         // The list goes in CENTER while initComponents already put the button row in SOUTH, so
         // the list takes all remaining space.
         panelSubscribersList = new PanelSubscribersList(StoreSubscriber.getDefault());
         getContentPane().add(panelSubscribersList,BorderLayout.CENTER);
         
         
        getRootPane().setDefaultButton(jButtonApply);
        
        
        // Packs again because initComponents packed before the list panel existed.
        pack();
         
        setLocationRelativeTo(owner);
    }
     
    public ArrayList<Subscriber> getSelectedAll (){
         // Both getters delegate to the panel's current selection, so they can be read after
         // dispose; the result code tells the caller whether Apply or Cancel closed the dialog.
         return panelSubscribersList.getSelectedAll();
     }

    public Subscriber getSubscriber() {
         return panelSubscribersList.getSelected();
    }

    private void initComponents() {
        jPanel = new JPanel();
        jButtonApply = new JButton();
        jButtonCancel = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);

        jPanel.setPreferredSize(new Dimension(100, 33));
        jPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jButtonApply.setText(bundle.getString("Zastosuj"));
        jButtonApply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonApplyActionPerformed(evt);
            }
        });
        jPanel.add(jButtonApply);

        jButtonCancel.setText(bundle.getString("Anuluj"));
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanel.add(jButtonCancel);

        getContentPane().add(jPanel, BorderLayout.SOUTH);

        pack();
    }


    private void jButtonApplyActionPerformed(ActionEvent evt) {
         setResult(1);
         dispose();
    }


    private void jButtonCancelActionPerformed(ActionEvent evt) {
        setResult(2);
        dispose();
    }

    
}
