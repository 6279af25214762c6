/*
 * Modal dialog that sets when a subscriber's service mode should end, then records that change
 * through the nested Service class. The constructor loads the subscriber's stored scheduler task,
 * fills the duration combo and calls refresh(), which shows the dialog, so the constructor returns
 * only after Apply, Cancel or the window close hides it. The caller then reads getResult() and, on
 * RESULT_APPLY, calls apply(). apply() copies the typed time into the task in update() and passes
 * the task, the subscriber and the comment to Service.actionPerformed(true). The key and combo
 * handlers switch Apply on and off through setDirty().
 */
package SOLVANO;

import DAO.EventDAO;
import DAO.SubscriberDAO;
import DAO.TaskSchedulerDAO;

import STAM.BaseObject.Subscriber;
import STAM.BaseObject.TaskScheduler;
import STAM.Bundle;
import STAM.EditEvent;
import STAM.Factory;
import STAM.ObjectComboBox;

import Util.Calendar;
import Util.MaskFormatter;

import java.util.ResourceBundle;

public class DialogServiceSubscriber extends javax.swing.JDialog {

    /**
     * Values returned by getResult(). Only the Apply button sets RESULT_APPLY, so Cancel and
     * closing the window both leave RESULT_CANCEL.
     */
    public final static int RESULT_APPLY = 1;
    public final static int RESULT_CANCEL = 2;
    
    private int result = RESULT_CANCEL;
    private Subscriber subscriber;
    /**
     * Null when the subscriber has no stored service task yet. In that case update() creates one
     * before apply() hands it to Service.
     */
    private TaskScheduler taskScheduler;
    
    /**
     * The subscriber must not be null, because update() reads its id and Service logs events for
     * it. All setup has to come before refresh(), since refresh() makes this modal dialog visible
     * and blocks.
     */
    public DialogServiceSubscriber(java.awt.Frame parent, Subscriber subscriber) {
        super(parent, true);
        setTitle(Bundle.getBundle().getString("Serwis"));
        this.subscriber = subscriber;
        initComponents();
        setLocationRelativeTo(parent);
       
        // The mask fixes the text to "yyyy-MM-dd HH:mm:ss" digit positions. Calendar(String)
        // parses this text in update() and in the key handlers of the time and the comment.
        MaskFormatter mask = MaskFormatter.create("####-##-## ##:##:##",' ');
        mask.install(jFormattedTextFieldTime);
        
        getRootPane().setDefaultButton(jButtonApply);
        // Loaded before the combo is filled so that refresh() can choose between showing the
        // stored launch date and proposing a default duration.
        taskScheduler = new TaskSchedulerDAO().getService_(subscriber);
        // Each value is a duration in milliseconds that the combo handler adds to the current
        // time. For example, 3 h = 1000*60*60*3 = 10,800,000. The largest, 24 h = 86,400,000,
        // still fits in an int.
        ObjectComboBox[] obs = {
            new ObjectComboBox(1000*60*60, "1 h"),
            new ObjectComboBox(1000*60*60*3, "3 h"),
            new ObjectComboBox(1000*60*60*8, "8 h"),
            new ObjectComboBox(1000*60*60*12, "12 h"),
            new ObjectComboBox(1000*60*60*24, "24 h")
            
        };
        
        for(int i = 0; i < obs.length;i++)
            jComboBoxTime.addItem(obs[i]);

        refresh();
    }

    private void refresh()
    {
        // With a stored task, the combo selection is cleared so no duration is implied, and the
        // field shows the stored launch date. Apply stays disabled until the user changes
        // something.
        if(taskScheduler != null)
        {
            jComboBoxTime.setSelectedIndex(-1);
            jFormattedTextFieldTime.setText(taskScheduler.getLaunchDate().toString());
            setDirty(false);
        }
        else
        {
            // Selecting index 2 fires the combo listener, which fills the time field with now plus
            // 8 h and enables Apply.
            jComboBoxTime.setSelectedIndex(2);
        }
        jTextFieldComment.setText("");
        // Modal: this call returns only after a button or the window close hides the dialog.
        setVisible(true);
    }

    /**
     * Copies the form into the task, creating a task if the subscriber had none. The name and the
     * value (the subscriber id as text) are rewritten on every call, so an existing task keeps its
     * id but takes this dialog's values.
     */
    private void update()
    {
        if(taskScheduler == null)
            taskScheduler= new TaskScheduler();
        // Parses the masked text. An incomplete time can throw NumberFormatException here, the
        // same exception the key handlers catch.
        taskScheduler.setLaunchDate(new Calendar(jFormattedTextFieldTime.getText()));
        taskScheduler.setName("endServiceSubscriber");
        taskScheduler.setValue(Integer.toString(subscriber.getId()));
    }

    /**
     * The dialog never calls this itself; the caller runs it after getResult() returns
     * RESULT_APPLY. It always enables service, so Service either inserts the task with an event
     * entry or updates the stored task.
     */
    public void apply()
    {
        update();
        new Service(taskScheduler, subscriber, jTextFieldComment.getText()).actionPerformed(true);
    }

    /**
     * The only switch for Apply. Because Apply is the root pane's default button, a disabled Apply
     * also means Enter does nothing.
     */
    private void setDirty(boolean e)
    {
        jButtonApply.setEnabled(e);
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    private void initComponents() {
        jLabelTime = new javax.swing.JLabel();
        jFormattedTextFieldTime = new javax.swing.JFormattedTextField();
        jButtonApply = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jLabelComment = new javax.swing.JLabel();
        jTextFieldComment = new javax.swing.JTextField();
        jComboBoxTime = new javax.swing.JComboBox<>();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle"); // NOI18N
        jLabelTime.setText(bundle.getString("Czas_serwisu")); // NOI18N

        jFormattedTextFieldTime.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jFormattedTextFieldTimeKeyReleased(evt);
            }
        });

        jButtonApply.setText(bundle.getString("Zastosuj")); // NOI18N
        jButtonApply.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonApplyActionPerformed(evt);
            }
        });

        jButtonCancel.setText(bundle.getString("Anuluj")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jLabelComment.setText(bundle.getString("Komentarz")); // NOI18N

        jTextFieldComment.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldCommentKeyReleased(evt);
            }
        });

        jComboBoxTime.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxTimeItemStateChanged(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonApply)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelTime)
                            .addComponent(jLabelComment))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jTextFieldComment, javax.swing.GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jComboBoxTime, javax.swing.GroupLayout.PREFERRED_SIZE, 77, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jFormattedTextFieldTime, javax.swing.GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelTime, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jFormattedTextFieldTime, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxTime, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabelComment)
                    .addComponent(jTextFieldComment, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonApply))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only records the choice and hides the dialog, which lets the blocked constructor return.
     * Nothing is saved until the caller runs apply().
     */
    private void jButtonApplyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonApplyActionPerformed
        result = RESULT_APPLY;
        setVisible(false);
    }//GEN-LAST:event_jButtonApplyActionPerformed

    /**
     * Leaves result at its initial RESULT_CANCEL.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        setVisible(false);
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Apply is enabled when there is no stored task, or when the parsed time differs from the
     * stored launch date in milliseconds. Typing the original time back disables Apply again, and
     * so does text that does not parse.
     */
    private void jFormattedTextFieldTimeKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jFormattedTextFieldTimeKeyReleased
        try{
            Calendar c = new Calendar(jFormattedTextFieldTime.getText());
            setDirty(taskScheduler == null || c.getTimeInMillis() !=
                    taskScheduler.getLaunchDate().getTimeInMillis());
        }catch(NumberFormatException ex){
            setDirty(false);
        }
    }//GEN-LAST:event_jFormattedTextFieldTimeKeyReleased

    /**
     * Acts only on SELECTED events, so the DESELECTED event from switching items, or from
     * setSelectedIndex(-1) in refresh(), leaves the field alone. The new time is now plus the
     * item's milliseconds: 8 h picked at 10:00:00 gives 18:00:00. Apply is enabled without
     * comparing against the stored date.
     */
    private void jComboBoxTimeItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxTimeItemStateChanged
        if(evt.getStateChange() == java.awt.event.ItemEvent.SELECTED)
        {
            ObjectComboBox ob = (ObjectComboBox)evt.getItem();
            Calendar now = new Calendar();
            Calendar service = new Calendar(now.getTimeInMillis() + ob.getValue());
            jFormattedTextFieldTime.setText(service.toString());
            setDirty(true);
        }
    }//GEN-LAST:event_jComboBoxTimeItemStateChanged

    /**
     * Any key in the comment field enables Apply, even if the text is unchanged, as long as the
     * time parses.
     */
    private void jTextFieldCommentKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldCommentKeyReleased
        try{
            new Calendar(jFormattedTextFieldTime.getText());
            setDirty(true);
        }catch(NumberFormatException ex){
            setDirty(false);
        }
    }//GEN-LAST:event_jTextFieldCommentKeyReleased

    /**
     * Writes a service change to storage, and can be used without the dialog. The two-argument
     * constructor passes an empty comment.
     */
    public static class Service
    {
        public static final String ENABLE = "enable";
        public static final String DISABLE = "disable";

        private TaskScheduler taskScheduler;
        private Subscriber subscriber;
        private String comment;

        public Service(TaskScheduler taskScheduler, Subscriber subscriber)
        {
            this(taskScheduler, subscriber, "");
        }

        public Service(TaskScheduler taskScheduler, Subscriber subscriber, String comment)
        {
            this.taskScheduler = taskScheduler;
            this.subscriber = subscriber;
            this.comment = comment;
        }

        /**
         * With true, a null task or one with id -1 gets an event entry and an insert. A task with
         * any other id is only updated, with no event, so the comment goes unused; in both
         * branches the subscriber's service flag is then set. With false, the task must be
         * non-null: an event is logged, the task's launch date is set to now and it is renamed,
         * then updated, and the flag is cleared.
         */
        public void actionPerformed(boolean enabled)
        {
            TaskSchedulerDAO dao = new TaskSchedulerDAO();
            if(enabled == true)
            {
                if(taskScheduler == null || taskScheduler.getId() == -1)
                {
                    EditEvent e = new EditEvent();
                    e.setServiceEvent(subscriber, true, Factory.getUser(), comment);
                    new EventDAO().insert_(e);
                    dao.insert_(taskScheduler);
                }
                else
                    dao.update_(taskScheduler);
                new SubscriberDAO().setService_(subscriber, true);
            }
            else
            {
                EditEvent e = new EditEvent();
                e.setServiceEvent(subscriber, false, Factory.getUser(), comment);
                new EventDAO().insert_(e);
                taskScheduler.setLaunchDate(new Calendar());
                taskScheduler.setName("endServiceSubscriberSilent");
                dao.update_(taskScheduler);
                new SubscriberDAO().setService_(subscriber, false);
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonApply;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JComboBox jComboBoxTime;
    private javax.swing.JFormattedTextField jFormattedTextFieldTime;
    private javax.swing.JLabel jLabelComment;
    private javax.swing.JLabel jLabelTime;
    private javax.swing.JTextField jTextFieldComment;
    // End of variables declaration//GEN-END:variables

}
