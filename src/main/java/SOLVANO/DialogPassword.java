/*
 * Changes the current user's password from three password fields: old, new and confirmation. On
 * Apply the entries are wrapped in a StringPassword_ and checked by the user and by the password
 * object. The new password is then stored through UserDAO, and an EditEvent is recorded when the
 * store succeeds. Both success and failure are reported by throwing an InputDataException that the
 * same method catches, so one catch block shows every message. The dialog closes only after a
 * successful store; any other outcome restores the user's previous in-memory password and leaves
 * the dialog open.
 */
package SOLVANO;

import DAO.EventDAO;
import DAO.UserDAO;

import STAM.BaseObject.User;
import STAM.EditEvent;
import STAM.Factory;
import STAM.StringPassword_;
import STAM.myFocusTraversalPolicy;

import SyriNia.Dialog;
import SyriNia.JMessage;

import FenteVex.InputDataException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DialogPassword extends Dialog{

    
    
    
    private JButton jButtonPassCancel;
    private JButton jButtonPassOK;
    private JLabel jLabelPassNew;
    private JLabel jLabelPassNewConf;
    private JLabel jLabelPassOld;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanelLabels;
    private JPasswordField jPasswordFieldPassNew;
    private JPasswordField jPasswordFieldPassNewConf;
    private JPasswordField jPasswordFieldPassOld;

    
    
    
    /**
     * The constructor builds, positions and packs the dialog but does not show it; the caller
     * makes it visible.
     */
    public DialogPassword(JFrame owner, boolean modal) {
        super("", owner, modal);
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/Bundle");
        setTitle(bundle.getString("Zmiana_hasla"));
        
        
        initComponents();  
        
        setLocation(getCentralLocation());
        setHelpID("config.password");
        setFocusOrder();
        setInputMap();
        pack();
    }

    private void initComponents() {
        jPanel3 = new JPanel();
        jPanelLabels = new JPanel();
        jLabelPassOld = new JLabel();
        jLabelPassNew = new JLabel();
        jLabelPassNewConf = new JLabel();
        jPasswordFieldPassNewConf = new JPasswordField();
        jPasswordFieldPassOld = new JPasswordField();
        jPasswordFieldPassNew = new JPasswordField();
        jPanel4 = new JPanel();
        jButtonPassOK = new JButton();
        jButtonPassCancel = new JButton();

        setResizable(false);

        jPanel3.setLayout(new BorderLayout());

        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jLabelPassOld.setText(bundle.getString("Stare_haslo"));

        jLabelPassNew.setText(bundle.getString("Nowe_haslo"));

        jLabelPassNewConf.setText(bundle.getString("Potwierdzenie_hasla"));

        // Horizontally, the three labels share one column that can stretch, and the three password
        // fields share a right-aligned column at a fixed preferred width of 150.
        GroupLayout jPanelLabelsLayout = new GroupLayout(jPanelLabels);
        jPanelLabels.setLayout(jPanelLabelsLayout);
        jPanelLabelsLayout.setHorizontalGroup(
            jPanelLabelsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelLabelsLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelLabelsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabelPassOld, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
                    .add(jLabelPassNew, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
                    .add(jLabelPassNewConf, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelLabelsLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jPasswordFieldPassOld, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(jPasswordFieldPassNew, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(jPasswordFieldPassNewConf, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Each label sits on its field's baseline in its own row, and a fixed 61-pixel gap is left
        // below the last row.
        jPanelLabelsLayout.setVerticalGroup(
            jPanelLabelsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelLabelsLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelLabelsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jPasswordFieldPassOld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabelPassOld, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(jPanelLabelsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jPasswordFieldPassNew, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabelPassNew, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelLabelsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jPasswordFieldPassNewConf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabelPassNewConf, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                .add(61, 61, 61))
        );

        jPanel3.add(jPanelLabels, BorderLayout.CENTER);

        jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jButtonPassOK.setText(bundle.getString("Zastosuj"));
        jButtonPassOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPassOKActionPerformed(evt);
            }
        });
        jPanel4.add(jButtonPassOK);

        jButtonPassCancel.setText(bundle.getString("Anuluj"));
        jButtonPassCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPassCancelActionPerformed(evt);
            }
        });
        jPanel4.add(jButtonPassCancel);

        jPanel3.add(jPanel4, BorderLayout.SOUTH);

        getContentPane().add(jPanel3, BorderLayout.CENTER);

        pack();
    }

    private void jButtonPassCancelActionPerformed(java.awt.event.ActionEvent evt) {
        onCancel();
    }

    private void jButtonPassOKActionPerformed(java.awt.event.ActionEvent evt) {
        onChangePassword();
    }
    
    
    
    private void onCancel(){
        // Cancel just disposes, so the user object is never touched.
        dispose();
    }
    
    /**
     * The password fields return char arrays, which are turned into Strings to build the
     * StringPassword_ value.
     */
    private void onChangePassword(){
        StringPassword_ password = new StringPassword_(new String(jPasswordFieldPassOld.getPassword()));
        password.setNewPassword(new String (jPasswordFieldPassNew.getPassword()));
        password.setConfirmNewPassword(new String (jPasswordFieldPassNewConf.getPassword()));
        // The user from Factory is changed in place below, so its current password is kept to roll
        // back a failed change.
        User user = Factory.getUser();        
        String oldPass = user.getPassword();
        boolean ret = false;
        try{
            // If either check throws InputDataException, the update is skipped, ret stays false
            // and the catch shows that exception's message.
            user.getInputDataException(password);
            password.getInputDataException();
            // The new password is set on the user before the update because updatePassword takes
            // the whole user object.
            user.setPassword(password.getNewPassword());
            UserDAO userDAO = new UserDAO();
            ret = userDAO.updatePassword(user);
            if(ret){
                EditEvent e = new  EditEvent();
                e.setPasswordEvent(user);
                new EventDAO().insert_(e);
                String title = ResourceBundle.getBundle("resources/Bundle").getString("Zmiana_hasla");
                String message = ResourceBundle.getBundle("resources/Bundle").getString("Haslo_zostalo_zmienione");
                // Success is reported by throwing as well, so the single catch displays it. The
                // number is the type code passed through to ShowMessage.
                throw new InputDataException(title,message,  10);
            }else{
                String title = ResourceBundle.getBundle("resources/Bundle").getString("Nieudana_proba_zmiany_hasla");
                String message = ResourceBundle.getBundle("resources/Bundle").getString("Haslo_nie_zostalo_zmienione");
                throw new InputDataException(title,message, 12);
            }     
        }catch(InputDataException ide){
            JMessage.ShowMessage(this, ide.getHeader(), ide.getMessage(),ide.getTyp());
        }finally{
            if (!ret){
                user.setPassword(oldPass);
            }else{
                dispose();
            }
        }
    }
  
    
    
    
    
    /**
     * Tab moves through old, new and confirmation fields, then OK and Cancel, and the old-password
     * field gets initial focus.
     */
    private void setFocusOrder(){
        myFocusTraversalPolicy newPolicy = new myFocusTraversalPolicy();
        
        newPolicy.setDefaultComponent(jPasswordFieldPassOld);
        
        newPolicy.addComponent(jPasswordFieldPassOld);
        newPolicy.addComponent(jPasswordFieldPassNew);
        newPolicy.addComponent(jPasswordFieldPassNewConf);
        
        newPolicy.addComponent(jButtonPassOK);
        newPolicy.addComponent(jButtonPassCancel);
        
        this.setFocusTraversalPolicyProvider(true);
        this.setFocusTraversalPolicy(newPolicy);
    }
    
    /**
     * Enter triggers OK through the default button. Escape, on key release and from any focused
     * component, calls onCancel.
     */
    private void setInputMap(){
        
        getRootPane().setDefaultButton(jButtonPassOK);
        
        Action cancelAction = new AbstractAction(){ 
            @Override
            public void actionPerformed(ActionEvent evt){
                onCancel();
            }
        };
        
        this.jButtonPassCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0, true), "cancelAction");
        this.jButtonPassCancel.getActionMap().put("cancelAction", cancelAction);
    }

}
