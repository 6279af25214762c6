/*
 * Collects a server's name, address and port and hands back a newly built myServer, or null when
 * the user backs out. The constructor fills the form from an optional existing server, then init
 * localizes, wires focus, keys and the port verifier, and shows the dialog as its last step.
 * Callers read getServer after that call returns. onApply builds the result from the form; cancel,
 * Escape and closing the window all leave it null.
 */
package SOLVANO;

import STAM.myFocusTraversalPolicy;
import STAM.myServer;

import SyriNia.Dialog;

import Util.IntegerVerifier;

import XML.Lang_2;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class DialogNewServer extends Dialog{

    /**
     * Applied by setSize in init after initComponents has packed, so this fixed size replaces the
     * packed one.
     */
    private static final int DEFAULT_WIDTH=250;
    private static final int DEFAULT_HEIGHT=180;

    /**
     * The dialog's result: null unless Apply was pressed, and then a fresh object rather than the
     * one passed to the constructor.
     */
    private myServer server;

    private JLabel jLabelAdres;
    private JLabel jLabelNazwa;
    private JLabel jLabelPort;

    private JButton jButtonApply;
    private JButton jButtonCancel;

    private JPanel jPanel1;

    private JTextField jTextAddress;
    private JTextField jTextName;
    private JTextField jTextPort;

    
    public DialogNewServer(Dialog parent) {
        super(
                Lang_2.getText("panel_main", "title_serwer"),
                parent,
                true);
        // Clearing the result before anything is shown means any exit other than Apply leaves
        // getServer returning null.
        setServer(null);
        initComponents();
        init();
    }

    public DialogNewServer(Dialog parent, myServer s){
        super(
                Lang_2.getText("panel_main", "title_serwer"),
                parent,
                true);
        setServer(s);
        initComponents();
        // edit needs the text fields that initComponents creates, and it must run before init
        // because init ends by showing the dialog.
        edit(s);
        init();
    }
    
    /**
     * Order matters here: setLanguage overwrites the placeholder texts set in initComponents, and
     * setVisible comes last so every setting is in place before the dialog appears.
     */
    private void init(){
        setHelpID("login.servers.edit");
        setLanguage();
        setMnemonics();
        setFocusOrder();
        setInputMap();
        setVeryfy();
        setSize(DEFAULT_WIDTH,DEFAULT_HEIGHT);
        setLocationRelativeTo(getParent());
        setVisible(true);
    }
    
    
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jTextName = new javax.swing.JTextField();
        jLabelNazwa = new javax.swing.JLabel();
        jTextAddress = new javax.swing.JTextField();
        jLabelAdres = new javax.swing.JLabel();
        jTextPort = new javax.swing.JTextField();
        jLabelPort = new javax.swing.JLabel();
        jButtonApply = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        setAlwaysOnTop(true);
        setResizable(false);
        // Closing from the window frame clears the result, so it counts the same as Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // AbsoluteLayout places each component at fixed x, y, width and height; a -1 means that
        // dimension uses the component's preferred size.
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.add(jTextName, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 10, 110, -1));

        // These hard-coded label and button texts are placeholders that setLanguage replaces.
        jLabelNazwa.setText("Nazwa serwera");
        jPanel1.add(jLabelNazwa, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 80, 20));

        jPanel1.add(jTextAddress, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 40, 110, -1));

        jLabelAdres.setText("Adres");
        jPanel1.add(jLabelAdres, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 50, 20));

        jPanel1.add(jTextPort, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 70, 110, -1));

        jLabelPort.setText("Port");
        jPanel1.add(jLabelPort, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 50, 20));

        jButtonApply.setText("Zastosuj");
        jButtonApply.setMargin(new java.awt.Insets(2, 5, 2, 5));
        jButtonApply.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonApplyActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonApply, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 90, 25));

        jButtonCancel.setText("Anuluj");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 100, 100, -1));

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        setServer(null);
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        onCancel();
    }

    private void jButtonApplyActionPerformed(java.awt.event.ActionEvent evt) {
        onApply();
    }


    
    
    private void onCancel(){
        setServer(null);
        setVisible(false);
    }
    
    /**
     * Replaces the result with a new object built from the form; the myServer given to the
     * constructor is never modified.
     */
    private void onApply(){
        setServer(getServerFromForm());
        setVisible(false);
    }
    
    
    
    
    private void clearForm(){
        jTextAddress.setText("");
        jTextName.setText("");
        jTextPort.setText("");
    }
    
    /**
     * A null server empties all three fields, so the form can be reset through the same call.
     */
    public void edit(myServer s){
        if (s != null){
            jTextName.setText(s.getName());
            jTextAddress.setText(s.getIp());
            jTextPort.setText(Integer.toString(s.getPort()));
        }else{
            jTextName.setText("");
            jTextAddress.setText("");
            jTextPort.setText("");
        }
    }
    
    /**
     * The name and address are copied exactly as typed. A port that is empty, non-numeric or too
     * large for an int, such as "abc" or "99999999999", becomes 0.
     */
    private myServer getServerFromForm(){
        myServer server_ = new myServer();
        server_.setName(jTextName.getText());
        server_.setIp(jTextAddress.getText());
        try{
            server_.setPort(Integer.parseInt(jTextPort.getText()));
        }catch (NumberFormatException ne){
            server_.setPort(0);
        }       
        return server_;
    }
    
    
    
    private void setLanguage(){
        jLabelNazwa.setText(Lang_2.getText("panel_main", "nazwa"));
        jLabelAdres.setText(Lang_2.getText("panel_main", "adres"));
        jLabelPort.setText(Lang_2.getText("panel_main", "port"));
        
        jButtonApply.setText(Lang_2.getText("button", "zastosuj"));
        jButtonCancel.setText(Lang_2.getText("button", "zamknij"));
    }

    private void setMnemonics(){
    }
    
    private void setVeryfy(){
        // The verifier checks the port field when focus tries to leave it; 1 and 65535 bound the
        // accepted value.
        jTextPort.setInputVerifier(new IntegerVerifier(1, 65535,3));
    }
    



    
    /**
     * Escape fires on key release and, with WHEN_IN_FOCUSED_WINDOW, works whichever field has
     * focus; Enter activates Apply through the default button.
     */
    private void setInputMap(){
        
        Action cancelAction = new AbstractAction(){ 
            @Override
            public void actionPerformed(ActionEvent evt){
                onCancel();
            }
        };  
        
        this.jButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0, true), "cancelAction");
        this.jButtonCancel.getActionMap().put("cancelAction", cancelAction);
        
        
        getRootPane().setDefaultButton(jButtonApply);
    }
    
    

    
    
    
    /**
     * Tab moves through name, address, port, Apply, Cancel, and the name field gets initial focus.
     */
    private void setFocusOrder(){
        myFocusTraversalPolicy newPolicy = new myFocusTraversalPolicy();
        
        newPolicy.setDefaultComponent(jTextName);
        
        newPolicy.addComponent(jTextName);
        newPolicy.addComponent(jTextAddress);
        newPolicy.addComponent(jTextPort);
        
        newPolicy.addComponent(jButtonApply);
        newPolicy.addComponent(jButtonCancel);
        
        
        this.setFocusTraversalPolicyProvider(true);
        this.setFocusTraversalPolicy(newPolicy);
        
        
       
    }
    

    /**
     * Null after cancel or close; otherwise the object built from the form when Apply was pressed.
     */
    public myServer getServer() {
        return server;
    }

    public void setServer(myServer server) {
        this.server = server;
    }
}
