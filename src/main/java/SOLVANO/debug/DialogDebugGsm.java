/*
 * Debug dialog over the sms, tel, stacje and abonent tables: each button builds SQL and hands it
 * to a myTask. Query rows come back through messageCreate with the Create id, where create turns
 * each row into one line of the list. Raport runs summary queries, Sprawdz lists subscribers
 * having the typed number of sms definitions, Ghost deletes sms rows whose phone number has no tel
 * row, and Czysc empties the list. The constructor shows the dialog at once.
 */
package SOLVANO.debug;

import STAM.ListenerDefaultStam;
import STAM.myTask;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class DialogDebugGsm extends JDialog implements ListenerDefaultStam{
    private DefaultListModel model;
    /**
     * Method id given to setMessageCreate and matched in messageCreate; rows arriving under any
     * other id are rejected.
     */
    public static final int Create = 1;

    public DialogDebugGsm(Window owner) {
        super(owner);
        initComponents();
        // Must follow initComponents, which creates jList1 with a placeholder model; this model
        // replaces it so create can append rows.
        model = new DefaultListModel();
        jList1.setModel(model);
        // Calling setSize after pack fixes the window at 570 by 450 whatever the packed preferred
        // size.
        this.setSize(570,450);
        this.setVisible(true);
    }
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel2 = new javax.swing.JPanel();
        jButtonFind = new javax.swing.JButton();
        jTextFieldCount = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jButtonClear = new javax.swing.JButton();
        jButtonReport = new javax.swing.JButton();
        jButtonGhost = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Absolute layout: each control below sits at fixed x, y, and -1 means preferred width or
        // height.
        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 110));

        jButtonFind.setText("Sprawdz");
        jButtonFind.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFindActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonFind, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 10, -1, -1));
        jPanel2.add(jTextFieldCount, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 10, 80, -1));

        jLabel1.setText("Ilosc definicji");
        jPanel2.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 10, -1, 20));

        jButtonClear.setText("Czysc"); // NOI18N
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonClear, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        jButtonReport.setText("Raport"); // NOI18N
        jButtonReport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonReportActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonReport, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 10, -1, -1));

        jButtonGhost.setText("Ghost");
        jButtonGhost.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonGhostActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonGhost, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 40, -1, -1));

        getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.X_AXIS));

        jList1.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane3.setViewportView(jList1);

        jPanel1.add(jScrollPane3);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void jButtonGhostActionPerformed(ActionEvent evt) {
        // The subquery picks every gsm_tel_nr in sms with no matching tel row, and all sms rows
        // for those numbers are deleted; unlike the query buttons, no result callback is
        // registered with setMessageCreate.
        String sql = "DELETE FROM sms WHERE gsm_tel_nr IN (SELECT s.gsm_tel_nr FROM sms s LEFT JOIN tel t ON(t.gsm_tel_nr=s.gsm_tel_nr) WHERE t.gsm_tel_nr IS NULL GROUP BY s.gsm_tel_nr);";
        myTask task = new myTask();
        task.setInstruction(4);
        task.setArgv(sql);
        task.execute(this);
    }

    private void jButtonReportActionPerformed(ActionEvent evt) {
        // Each click reruns the summary queries and appends their rows below any earlier lines.
        init();
}

    private void jButtonClearActionPerformed(ActionEvent evt) {
        model.clear();
    }

    private void jButtonFindActionPerformed(ActionEvent evt) {
        try{
            // Text that is not an integer throws NumberFormatException, which is caught below, so
            // the click does nothing.
            int count = Integer.parseInt(jTextFieldCount.getText());
            String sql;
            // With 0 the query lists tel rows that lack any sms row; any other count lists
            // subscribers whose number has exactly that many sms rows, labelled e.g. '3
            // definicji'. Only the assignment depends on the if, and the task below runs in both
            // cases.
            if (count==0)
                sql = "SELECT '0 definicji', * FROM tel t LEFT JOIN sms s ON(t.gsm_tel_nr=s.gsm_tel_nr) WHERE s.gsm_tel_nr is NULL;";
            else
                sql = String.format("SELECT '%d definicji', a.number, a.imie, s.gsm_tel_nr, COUNT (smstext) AS smsCount from sms s INNER JOIN tel t INNER JOIN stacje i INNER JOIN abonent a ON(s.gsm_tel_nr=t.gsm_tel_nr AND i.ident=t.ident AND a.abonent_id=i.abonent_id) group by s.gsm_tel_nr having smsCount=%d;",count,count);
                myTask task = new myTask();
                task.setInstruction(1);
                task.setMessageCreate(this, Create);
                task.setArgv(sql);
                task.execute(this);
        }catch (NumberFormatException e){
        }
}

    private void init() {
        String [] sql = new String [3];
        // Counts how many numbers have each total of sms rows, e.g. a row (label, 2, 15) means 15
        // numbers have two definitions each.
        sql[0] = "SELECT 'Suma Abonentow - suma definicji', smsCount, COUNT (*) FROM (SELECT COUNT (smstext) AS smsCount from sms s group by gsm_tel_nr ) GROUP BY smsCount;";
        // Lists sms numbers with no tel row, the same set the Ghost button deletes.
        sql[1] = "SELECT 'GHOST', * FROM sms s LEFT JOIN tel t ON(t.gsm_tel_nr=s.gsm_tel_nr) WHERE t.gsm_tel_nr IS NULL GROUP BY s.gsm_tel_nr;";
        sql[2] = "";
        for (int i=0;i<sql.length;i++){
            // Each query runs as its own task and reports its rows to create through the Create
            // id.
            myTask task = new myTask();
            task.setInstruction(1);
            task.setMessageCreate(this, Create);
            task.setArgv(sql[i]);
            task.execute(this);
        }
    }
    private void create(String [] table) {
        StringBuffer line = new StringBuffer();
        // Element 0 is skipped and the rest are joined with five spaces after each, e.g. {x, "a",
        // "b"} becomes "a     b     ".
        for (int i=1;i<table.length;i++){
            line.append(table[i]);
            line.append("     ");
        }
        model.addElement(line.toString());
    }
    @Override
public boolean messageCreate(int method, String [] table) {
        // Returns true only for Create; every other method id yields false.
        boolean ret = true;
        switch (method) {
            case Create:
                create(table);
                break;
            default:
                ret=false;
        }
        return ret;
    }
    @Override
    public boolean messageCreate(int method, byte [] byteData, Object arg) {
        // Byte and vector results are not handled by this dialog and always report false.
        return false;
    }
    @Override
    public boolean messageCreate(int method, Vector byteVector) {
        return false;
    }
    @Override
    public boolean messageRefresh(int method, boolean refresh) {
        // With only a default branch, both this method and messageInternal always return false.
        boolean ret = true;
        switch (method) {
            default:
                ret=false;
        }
        return ret;
    }
    @Override
    public boolean messageInternal(int method, Object [] params) {
        boolean ret = true;
        switch (method) {
            default:
                ret=false;
        }
        return ret;
    }
    // Variables declaration - do not modify
    private JButton jButtonClear;
    private JButton jButtonFind;
    private JButton jButtonGhost;
    private JButton jButtonReport;
    private JLabel jLabel1;
    private JList jList1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JTextField jTextFieldCount;
    // End of variables declaration
}
