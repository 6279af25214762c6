/*
 * Edits a port number and only applies it after the port has been tested. The constructor shows
 * the current port and ends by showing the dialog. OK copies the text into port and queues a task
 * with Factory, carrying instruction 22 and the arguments PORT, TEST and the port. The reply
 * reaches listenerStam as method 1. A table[1] of "OK" calls the subclass's apply; any other reply
 * shows an information message. Cancel and Escape just dispose.
 */
package SOLVANO;

import STAM.Factory;
import STAM.ListenerStam;
import STAM.myFocusTraversalPolicy;
import STAM.myTask;

import SyriNia.Dialog;
import SyriNia.JMessage;

import Util.IntegerVerifier;

import XML.Lang_2;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public abstract class DialogPort extends Dialog{
    
    /**
     * setSize in the constructor applies these after initComponents has packed, replacing the
     * packed size.
     */
    private static final int DEFAULT_WIDTH=230;
    private static final int DEFAULT_HEIGHT=100;
    
    private int port;
    
    public static final int Apply = 1;
    
    
    
    /**
     * initComponents must come first because every later step uses the components it creates.
     * refresh puts the given port into the field, and setVisible is the last step.
     */
    public DialogPort(JFrame owner, int port) {
        super(
                "",
                owner,
                true);
        this.port = port;
        initComponents();
        setSize(DEFAULT_WIDTH,DEFAULT_HEIGHT);
        setLocationRelativeTo(owner);
        setHelpID("config.server.port");
        setFocusOrder();
        
        setLanguage();
        setInputMap();
        setVerify();
        
        refresh();
        
        setVisible(true);
    }
    
    /**
     * update runs first so the task carries the typed value; for example, text "8080" gives the
     * arguments "PORT", "TEST", "8080". The 1 passed to setMessageCreate is the method number that
     * messageCreate handles.
     */
    private void onTestPort(){
        update();
        myTask task = new myTask();
        task.setInstruction(22);
        task.setMessageCreate(listenerStam, 1);
        task.setArgv("PORT", "TEST", Integer.toString(port));
        Factory.addTask(task, this);
    }
    
    protected void update(){
        // Reads the field back into port; refresh does the reverse, so the two keep the field and
        // port in step.
        port = Integer.parseInt(jText.getText());
    }
    
    
    protected void refresh(){
        jText.setText(Integer.toString(port));
    }
    
    /**
     * Subclasses put the real change here; it is called only from the listener, after a reply
     * whose status is "OK".
     */
    public abstract void apply();

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
    
    
    
    
    protected void onCancel(){
        this.dispose();
    }
    
    
    private void setLanguage(){
        setTitle(Lang_2.getText("dialog_konfig", "dialog_port"));
        jLabel.setText(Lang_2.getText("dialog_konfig", "numer"));
        jButtonOK.setText(Lang_2.getText("button", "zastosuj"));
        jButtonCancel.setText(Lang_2.getText("button", "cofnij"));
    }
    
    private void setFocusOrder(){
        myFocusTraversalPolicy newPolicy = new myFocusTraversalPolicy();
        
        newPolicy.setDefaultComponent(jText);
        
        newPolicy.addComponent(jText);
        newPolicy.addComponent(jButtonOK);
        newPolicy.addComponent(jButtonCancel);
        
        this.setFocusTraversalPolicy(newPolicy);
    }
    
    
    
    private void setInputMap(){
        
        // Enter triggers OK, which starts the test. Escape on key release calls onCancel from any
        // focused component.
        getRootPane().setDefaultButton(jButtonOK);
        
        Action cancelAction = new AbstractAction(){ 
            @Override
            public void actionPerformed(ActionEvent evt){
                onCancel();
            }
        };
        
        this.jButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0, true), "cancelAction");
        this.jButtonCancel.getActionMap().put("cancelAction", cancelAction);
    }
    
    
    private void setVerify(){
        // Checks the port text when focus tries to leave the field; 1 and 65535 bound the accepted
        // value.
        jText.setInputVerifier(new IntegerVerifier(1, 65535,3));
    }
    
        
    
    private void initComponents() {
        jPanel = new JPanel();
        jLabel = new JLabel();
        jText = new JTextField();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        jPanel.setLayout(new AbsoluteLayout());

        jLabel.setText("Numer portu");
        jPanel.add(jLabel, new AbsoluteConstraints(10, 10, -1, 20));

        jText.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder value that refresh replaces with the constructor's port before the dialog is
        // shown.
        jText.setText("1");
        jPanel.add(jText, new AbsoluteConstraints(110, 10, 90, -1));

        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        jPanel.add(jButtonOK, new AbsoluteConstraints(10, 40, 90, -1));

        jButtonCancel.setText("Anuluj");
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanel.add(jButtonCancel, new AbsoluteConstraints(110, 40, 90, -1));

        getContentPane().add(jPanel, BorderLayout.CENTER);

        pack();
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        onCancel();
    }

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        onTestPort();
    }
    
    
    
    /**
     * Instance field initializers run before the constructor body, so this listener already exists
     * when onTestPort passes it to the task.
     */
    protected ListenerStam listenerStam = new  ListenerStam(){

        // Returns true only for method 1. table must have at least two entries, and the status
        // must equal "OK" exactly, case included; any other status, such as "ERR", shows the port
        // message instead of applying.
        public boolean messageCreate(int method, String [] table){
        boolean ret = true;
        switch (method){
            case 1:
                if (table[1].equals("OK")){
                    apply();
                }else{
                    JMessage.ShowMessage(DialogPort.this, "headerPort", "messPort_1", JMessage.INFO_XML);
                }
                break;
            default:
              ret = false;
        }
        return ret;
    }
    };
    
    
    
    /**
     * Declared at the end of the class, but Java allows fields to be used anywhere in the class,
     * so the methods above can still reference them.
     */
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JLabel jLabel;
    private javax.swing.JPanel jPanel;
    private javax.swing.JTextField jText;
    
}
