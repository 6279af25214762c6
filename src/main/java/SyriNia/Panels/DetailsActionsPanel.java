/*
 * Shows one Reaction in a read-only form: when it happened, how long after its event's system time
 * it came, who made it, and its description and further description. The constructor stores the
 * reaction, builds the generated components, then calls refresh to copy the reaction's values into
 * them. refresh must come after initComponents because it writes into components that
 * initComponents creates. Every text field is disabled and both text areas are non-editable, so
 * the panel only displays data and never writes back to the reaction.
 */
package SyriNia.Panels;

import STAM.BaseObject.Reaction;

import Util.Calendar;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class DetailsActionsPanel extends javax.swing.JPanel {

    /**
     * Set once by the constructor; refresh reads its time, its event's system time, its user and
     * both descriptions from here.
     */
    private Reaction reaction;
    
    /** Creates new form DetailsActionsPanel */
    public DetailsActionsPanel(final Reaction reaction) {
        
        this.reaction = reaction;
        // Must run first: the text fields and areas are null until initComponents creates them, so
        // refresh before it would throw a NullPointerException.
        initComponents();
        // Replaces the placeholder texts that initComponents puts into the fields.
        refresh();
    }
    
    private void refresh(){
        // Shown as the time value's own toString text, with no formatting applied here.
        jTextFieldDate.setText(reaction.getWhen().toString());
        // Milliseconds from the event's system time to the reaction time; e.g. event at
        // 09:12:00.000 and reaction at 09:12:59.000 gives 59000. The value is negative if the
        // reaction time is earlier than the event time.
        final long delta=reaction.getWhen().getTimeInMillis()-reaction.getEvent().getSystemTime().getTimeInMillis();
        // The raw millisecond difference is handed to Calendar.toDiffString, and the field shows
        // whatever text that returns.
        jTextFieldDelay.setText(Calendar.toDiffString(delta));
        
        jTextFieldUser.setText(reaction.getWho());
        
        // Both text areas are replaced whole, so calling refresh again would not duplicate text.
        jTextAreaAction.setText(reaction.getDesc());
        
        jTextAreaComment.setText(reaction.getMoreDesc());
        
    }



    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabelDate = new javax.swing.JLabel();
        jTextFieldDate = new javax.swing.JTextField();
        jLabelDelay = new javax.swing.JLabel();
        jTextFieldDelay = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jLabelUser = new javax.swing.JLabel();
        jTextFieldUser = new javax.swing.JTextField();
        jLabelAction = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextAreaAction = new javax.swing.JTextArea();
        jLabelComment = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextAreaComment = new javax.swing.JTextArea();

        // Right-aligned row holding the date and delay pairs; jPanel2 below holds the user pair
        // aligned left.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        // Labels come from resources/Bundle by key; ResourceBundle.getString throws
        // MissingResourceException if a key is absent, which would stop the panel from being
        // built.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/Bundle"); // NOI18N
        jLabelDate.setText(bundle.getString("Data")); // NOI18N
        jPanel1.add(jLabelDate);

        // Placeholder only; refresh overwrites it with the reaction's time.
        jTextFieldDate.setText("2010-10-10 09:12:59"); // NOI18N
        // Disabled rather than made non-editable, so the value cannot be changed or focused.
        jTextFieldDate.setEnabled(false);
        jPanel1.add(jTextFieldDate);

        jLabelDelay.setText(bundle.getString("Zwloka")); // NOI18N
        jPanel1.add(jLabelDelay);

        jTextFieldDelay.setText("20000s"); // NOI18N
        jTextFieldDelay.setEnabled(false);
        jPanel1.add(jTextFieldDelay);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelUser.setText(bundle.getString("Uzytkownik")); // NOI18N
        jPanel2.add(jLabelUser);

        jTextFieldUser.setText("Operator"); // NOI18N
        jTextFieldUser.setEnabled(false);
        jPanel2.add(jTextFieldUser);

        jLabelAction.setText(bundle.getString("Dzialanie")); // NOI18N

        // The scroll pane is disabled, and the area inside it is made non-editable below.
        jScrollPane1.setEnabled(false);

        jTextAreaAction.setColumns(20);
        jTextAreaAction.setEditable(false);
        jTextAreaAction.setFont(new java.awt.Font("Monospaced", 0, 13)); // NOI18N
        jTextAreaAction.setRows(5);
        jScrollPane1.setViewportView(jTextAreaAction);

        jLabelComment.setText(bundle.getString("Komentarz")); // NOI18N

        jTextAreaComment.setColumns(20);
        jTextAreaComment.setEditable(false);
        jTextAreaComment.setFont(new java.awt.Font("Monospaced", 0, 13)); // NOI18N
        jTextAreaComment.setRows(5);
        jScrollPane2.setViewportView(jTextAreaComment);

        // Horizontally, the user row stretches from its preferred 265 while the date/delay row
        // keeps its preferred size at the right, and both scroll areas start at 529 wide and grow
        // with the panel.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabelAction, GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelComment, GroupLayout.Alignment.LEADING))
                .addContainerGap())
        );
        // Vertically, the field rows sit on top, then the action label and an action area fixed at
        // its preferred height, then the comment label and a comment area that starts at 111 and
        // takes any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelAction)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelComment)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JLabel jLabelAction;
    private javax.swing.JLabel jLabelComment;
    private javax.swing.JLabel jLabelDate;
    private javax.swing.JLabel jLabelDelay;
    private javax.swing.JLabel jLabelUser;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextArea jTextAreaAction;
    private javax.swing.JTextArea jTextAreaComment;
    /**
     * The three fields below are filled by refresh; the labels keep their bundle text.
     */
    private javax.swing.JTextField jTextFieldDate;
    private javax.swing.JTextField jTextFieldDelay;
    private javax.swing.JTextField jTextFieldUser;
    // End of variables declaration//GEN-END:variables

}
