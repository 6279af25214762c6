/*
 * Lists the ETHM modules the current operator may reach for one subscriber, and opens a
 * FrameManipulator for the chosen module. init() builds the SQL and hands it to a myTask that
 * calls back through listener. Create passes a result row, which becomes a ListObject in the list
 * model. ShowWindow runs showWindow(), which either opens the sole entry directly or shows this
 * frame so the user can pick one. Every manipulator opened is kept in arrayManipulators so that
 * destroy() can close them all before disposing the frame.
 */
package SOLVANO;

import DAO.EthmDAO;

import Manipulator.manipulator.FrameManipulator;

import STAM.BaseObject.Ethm;
import STAM.BaseObject.Subscriber;
import STAM.DbRowResult;
import STAM.Dokument;
import STAM.Factory;
import STAM.ListenerStam;
import STAM.myTask;

import SyriNia.Frame;
import SyriNia.myArrayList;
import SyriNia.myLedTable;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;

public class FrameConnectToEthm extends Frame 
{

    private Dokument m_Doc;
    private Subscriber sub;
    private DefaultListModel modelList;
    /**
     * Holds each FrameManipulator opened from this frame, so destroy() can close them.
     */
    myArrayList arrayManipulators;
    private myLedTable ledParent;
    /**
     * Message codes given to the task in init() and switched on in listener.
     */
    public final static int Create = 1;
    public final static int ShowWindow = 100;
    
    
    /**
     * The list model must exist before init() runs, because init() clears it and the task's
     * callbacks fill it.
     */
    public FrameConnectToEthm(Dokument m_Doc, Subscriber sub)
    {
        super(ResourceBundle.getBundle("resources/Bundle").getString("Manipulator"), "Manipulator/icony/frameManipulator.png");
        this.m_Doc = m_Doc;
        
        arrayManipulators = new myArrayList();

        this.sub = sub;
        initComponents();
        setSize(470,400);
        setLocationByPlatform(true);
        modelList = new DefaultListModel();
        jList.setModel( modelList );
        jList.setSelectionForeground( Color.BLACK );
        init();
        
    }

    /**
     * Always takes index 0, destroys it and removes it, so the loop ends once each manipulator has
     * been destroyed once and the list is empty.
     */
    @Override
    public void destroy() 
    {
        while (arrayManipulators.size() > 0)
        {
            FrameManipulator m = (FrameManipulator)arrayManipulators.get(0);
            m.destroy();
            arrayManipulators.remove(m);
        }
        dispose();
    }
    
    
    /**
     * Clearing first lets init() run again without duplicate entries. The task carries the SQL and
     * the Create and ShowWindow codes, and is handed to Factory together with this frame.
     */
    public void init()
    {
        modelList.clear();
        String sql = EthmDAO.listAccess(m_Doc.getOperator(), sub);
        myTask task = new myTask();
        
        task.setInstruction(1001);
        task.setMessageCreate(listener, Create);
        task.setMessageRefresh(listener, ShowWindow);
        task.setArgv(sql);
   
        Factory.addTask(task, this);        
        
    }
    
    
    /**
     * With exactly one entry, the manipulator opens straight away and this frame stays hidden.
     * With none or several entries, the frame is shown, with the first entry preselected when
     * there is one.
     */
    private void showWindow()
    {
        if (modelList.size() > 0) jList.setSelectedIndex(0);
        if (modelList.size() == 1)
        {
            ListObject lo = (ListObject)modelList.get(0);
            showManipulator(lo);
        }
        else
            setVisible(true);
        
    }
    
    /**
     * Opens a manipulator using the module's BS identifier and IP, the port and key parsed from
     * its config, and the operator's name.
     */
    private void showManipulator(ListObject lo)
    {
        FrameManipulator m = new FrameManipulator(
                lo.getEthm().getIdentEthmBs(),
                lo.getEthm().getIp(),
                lo.getPort(),
                lo.getKey(),
                m_Doc.getOperator().getName());
        
        arrayManipulators.add(m);
    }
    
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        jList = new javax.swing.JList();
        jPanel2 = new javax.swing.JPanel();
        jButtonConnect = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jList);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel2.setMinimumSize(new java.awt.Dimension(10, 100));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle"); // NOI18N
        jButtonConnect.setText(bundle.getString("Polacz")); // NOI18N
        jButtonConnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConnectActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonConnect);

        jButtonClose.setText(bundle.getString("Zamknij")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonClose);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clears the parent's reference to this frame, so ledParent must be set through setLedParent()
     * before the user closes the window. The Close button calls dispose(), which does not fire
     * windowClosing, so that path skips this step.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        ledParent.setFrameConnectToEthm(null);
    }//GEN-LAST:event_formWindowClosing

    /**
     * Does nothing when no entry is selected. Each press opens a further manipulator, even for the
     * same entry.
     */
    private void jButtonConnectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonConnectActionPerformed
        ListObject lo = (ListObject)jList.getSelectedValue();
        if (lo != null)
            showManipulator(lo);
    }//GEN-LAST:event_jButtonConnectActionPerformed

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed
        
    
    private void create(Ethm e, String config)
    {
        modelList.addElement(new ListObject(e, config));
    }
    
    /**
     * One list entry: the module, plus the port and key that DialogConfigSETHM.ConfigEthm reads
     * from its config string.
     */
    class ListObject
    {
        private Ethm ethm;
        private int port;
        private String key;

        public ListObject(Ethm ethm2, String config) {
            this.setEthm(ethm2);
            DialogConfigSETHM.ConfigEthm c = new DialogConfigSETHM.ConfigEthm(config);
            setPort(c.getPort());
            setKey(c.getKey());
            
        }
        /**
         * The JList shows this HTML. The identifier is formatted in upper-case hexadecimal by %X
         * (255 shows as FF), followed by rows for the IP and the port.
         */
        public String toString()
        {
            String html = String.format("<HTML><TABLE CELLSPACING='9' CELLPADDING='1'>" +
        		  "<CAPTION><FONT SIZE='+1'><B>%s: </B>%X</FONT></CAPTION>" +
        		    "<TR>" +
        		      "<TD width=200 align=left><B>IP: </B>  </TD>" +
        		      "<TD width=150 align=right>%s</TD>" +
        		    "</TR>" +
        		    "<TR>" +
        		      "<TD width=200 align=left><B>Port:</B></TD>" +
        		      "<TD width=150 align=right>%d</TD>" +
        		    "</TR>" +
        		  "</TABLE>" 
                    ,ResourceBundle.getBundle("resources/Bundle").getString("Identyfikator")
                    ,ethm.getIdentifier().getIdentifier()
                    ,ethm.getIp()
                    , getPort());
            
            return html;
        }

        public Ethm getEthm() {
            return ethm;
        }

        public void setEthm(Ethm ethm) {
            this.ethm = ethm;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
        
        
    }
    /**
     * Receives the task's callbacks. Each method returns true for the code it handles and false
     * for any other code.
     */
    private ListenerStam listener = new ListenerStam()
    {

        @Override
        public boolean message(int method, DbRowResult row) 
        {
            boolean ret = true;
            
            switch (method)
            {
                case Create:
                {
                   // Builds the module from the row and passes the row's string to ListObject,
                   // which parses it as the config.
                   create(new Ethm(row), row.getString());
                    break;
                }
                
                default:
                    ret = false;
            }
            
            return ret;
        }

        @Override
        public boolean messageRefresh(int method, boolean refresh) 
        {
            boolean ret = true;
            switch (method)
            {
                case ShowWindow:
                {
                    showWindow();
                    break;
                }
                default:
                    ret = false;
            }
            
            return ret; 
        }
    };
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonConnect;
    private javax.swing.JList jList;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables

    /**
     * @return the ledParent
     */
    public myLedTable getLedParent() {
        return ledParent;
    }

    /**
     * @param ledParent the ledParent to set
     */
    public void setLedParent(myLedTable ledParent) {
        this.ledParent = ledParent;
    }

    
}
