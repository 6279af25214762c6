/*
 * A Swing window that lists the current user's notes in a sortable table, shows the selected
 * note's text below it, and offers buttons to reload the list, open a timed-note dialog, and
 * create, edit and delete notes. Notes come from MessageDAO into the private Messages collection,
 * which fires a property event on every change. A listener set up in the constructor turns each
 * event into a table change: it adds a row, removes a row, or rebuilds the whole model. Selecting
 * a row fills the preview and decides whether Edit and Delete are enabled. Window size and
 * position are read from StamProperties at startup and written back under the same keys whenever
 * the window moves or resizes.
 */
package SOLVANO;

import DAO.MessageDAO;

import STAM.BaseObject.Notatka;
import STAM.BaseObject.User;
import STAM.Factory;
import STAM.StamProperties;

import SyriNia.JMessage;

import FenteVex.InputDataException;

import Util.FiredObject;
import Util.Table.ObjectTableModel;
import Util.Table.TableObject;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class FrameNote extends javax.swing.JFrame {        
    public FrameNote() {
        setIconImage(
            new javax.swing.ImageIcon("Icony/Frame/frameNote.png").getImage()
        );
        // The components must exist before anything below touches jTable1. The selection listener
        // is attached to the selection model rather than the table model, so it keeps working
        // after later setModel calls replace the model.
        initComponents();
        jTable1.getSelectionModel().addListSelectionListener(
            new javax.swing.event.ListSelectionListener() {
                public void valueChanged(
                    javax.swing.event.ListSelectionEvent evt) {
                        refresh();
                }
            });
        setSize(StamProperties.getDefault().getDimension("Messages_frame_size"));
        setLocation(
            StamProperties.getDefault().getPoint("Messages_frame_position"));
        // A single info dialog is created per frame and kept for its whole life. It is reused by
        // onTimeNote and disposed in destroy.
        setDialogInfoNote(
            new DialogInfoNote(
                Factory.getDocument().getFrameMain(),
                false,
                Factory.getDocument()));
        setMnemonic();
        setInputMap();
        // The collection is created after initComponents. Until setModel runs on the next line,
        // the table still holds the designer's placeholder model.
        messages = new Messages();
        jTable1.setModel(new MessagesTMO(messages));
        // Keeps the table in step with the collection. An add appends a single row. A remove looks
        // up the row's entity by the note's id. addAll and clear each throw away the model and
        // build a new one from the full collection.
        messages.addPropertyChangeListener(
            new PropertyChangeListener(){
                public void propertyChange(PropertyChangeEvent evt) {
                    String propertyName = evt.getPropertyName();
                    MessagesTMO messagesTableModel =
                        (MessagesTMO) jTable1.getModel();
                    if (Messages.PROP_ADD.equals(propertyName)) {
                        messagesTableModel.add(
                            new MessageTO((Notatka)evt.getNewValue()));
                    } else 
                    if (Messages.PROP_ADDALL.equals(propertyName)) {
                        MessagesTMO model = new MessagesTMO(messages);
                        jTable1.setModel(model);
                    } else 
                    if (Messages.PROP_REMOVE.equals(propertyName)) {
                        Notatka s = (Notatka)evt.getNewValue();
                        messagesTableModel.remove(messagesTableModel.getEntity(s.getId()));
                    } else 
                    if (Messages.PROP_CLEAR.equals(propertyName)) {
                        MessagesTMO model = new MessagesTMO(messages);
                        jTable1.setModel(model);
                    }
                }
            });
    }

    /**
     * The info dialog is disposed first because it is a separate window and would not close with
     * this frame.
     */
    public void destroy() {
        dialogInfoNote.dispose();
        this.dispose();
    }    
    
    /**
     * Reloads the current user's notes from the database. clear fires PROP_CLEAR and addAll fires
     * PROP_ADDALL, and each of these makes the listener install a new model. The explicit setModel
     * here then installs one more model built from the final contents.
     */
    private void selectMessage() {
        messages.clear();
        messages.addAll(new MessageDAO().select(Factory.getUser()));
        MessagesTMO dao = new MessagesTMO(messages);
        jTable1.setModel(dao);
    }

    /**
     * Brings the info dialog to the front only when isNote reports that a note is present.
     * Otherwise it shows a message built from the two resource keys with message type 3.
     */
    private void onTimeNote(){
        if (getDialogInfoNote().isNote()){
            getDialogInfoNote().setVisible(true);
            getDialogInfoNote().toFront();            
        }
        else {
            JMessage.ShowMessage(
                            this,
                            "headInfoNote_2",
                            "messInfoNote_2",
                            3);
        }
    }
    
    /**
     * Only hides the window, so its state is kept. The next time it is shown, formComponentShown
     * reloads the notes. Closing with the title-bar button disposes the window instead, because of
     * DISPOSE_ON_CLOSE.
     */
    private void onCancel() {
        setVisible(false);
    }
    
    /**
     * Runs on every selection change. With no selection, for example right after a model rebuild,
     * the preview is cleared and both edit buttons are disabled.
     */
    public void refresh() {
        Notatka message = getSelected();
        if (message != null) {
            jEditorPane1.setText(message.getText());
        } else {
            jEditorPane1.setText("");
        }
        updateButtons();
    }
 
    /**
     * Edit and Delete are enabled only when a note is selected and that note's isRemovable returns
     * true for the logged-in user. The delete and edit handlers depend on this, because they do
     * not check for null themselves.
     */
    private void updateButtons() {
        Notatka selected = getSelected();
        User currentUser = Factory.getUser();
        boolean selectedIsMine = selected != null && selected.isRemovable(currentUser);
        boolean anySelected = selected != null;
        jButtonEdit.setEnabled(anySelected && selectedIsMine);
        jButtonDelete.setEnabled(anySelected && selectedIsMine);
     }
   
    /**
     * Converts the table selection into the underlying note through the model's MessageTO wrapper.
     * It returns null when nothing is selected.
     */
    private Notatka getSelected() {
        MessagesTMO model = (MessagesTMO) jTable1.getModel();
        MessageTO mto = (MessageTO) model.getSelectedObject(jTable1);
        if (mto != null) {
            return mto.message;
        }
        return null;
    }
   
    /**
     * These mnemonics let each button be triggered with Alt plus its letter.
     */
    private void setMnemonic(){
        jButtonDelete.setMnemonic(KeyEvent.VK_S);
        jButtonClose.setMnemonic(KeyEvent.VK_Z);
        jButtonNew.setMnemonic(KeyEvent.VK_N);
        jButtonEdit.setMnemonic(KeyEvent.VK_E);
        jButtonTimeNote.setMnemonic(KeyEvent.VK_C);
    }
    
    /**
     * Binds Escape to the Close button's action map for the whole focused window. The true flag
     * fires the binding on key release, not key press.
     */
    private void setInputMap(){
        Action cancelAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        };
        jButtonClose.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "cancelAction" );
        jButtonClose.getActionMap().put( "cancelAction", cancelAction );        
    }

    public DialogInfoNote getDialogInfoNote() {
        return dialogInfoNote;
    }

    public void setDialogInfoNote(DialogInfoNote dialogInfoNote) {
        this.dialogInfoNote = dialogInfoNote;
    }
   
    /**
     * An observable list of notes. Each mutator first changes the backing ArrayList and then fires
     * an event whose new value is the affected note, the added list, or, for clear, the collection
     * itself. The old value is always null.
     */
    private static class Messages extends FiredObject {
        public static final String PROP_ADD = "add";
        public static final String PROP_ADDALL = "addAll";
        public static final String PROP_REMOVE = "remove";
        public static final String PROP_CLEAR = "clear";
       
        private final ArrayList<Notatka> messages;
       
        private Messages() {
            this(new ArrayList<Notatka>());
        }
       
        private Messages(ArrayList<Notatka> messages) {
            this.messages = messages;
        }
       
        private void add(Notatka message) {
            messages.add(message);
            fire(PROP_ADD, null, message);
        }
       
        private void addAll(ArrayList<Notatka> list){
          messages.addAll(list);
          fire(PROP_ADDALL, null, list);
        }

        /**
         * ArrayList.remove drops only the first element that equals the given note, yet the event
         * is fired even if nothing was removed.
         */
        private void remove(Notatka message){
            messages.remove(message);
            fire(PROP_REMOVE, null, message);              
        }
       
        private void clear(){
            messages.clear();
            fire(PROP_CLEAR, null, this);
        }

        /**
         * Gives direct access to the backing list's iterator. Calling remove on it changes the
         * list without firing any event.
         */
        public Iterator<Notatka> iterator() {
            return messages.iterator();
        }
    }
   
    /**
     * Adapts one note to a table row. Its primary key is the note's id, and this key is what
     * MessagesTMO uses to match rows.
     */
    class MessageTO extends TableObject {
        private final Notatka message;
       
        public MessageTO(Notatka message) {
            this.message = message;
            primaryKey = message.getId();
        }
       
        /**
         * The column order here must match the names, classes and editable flags in MessagesTMO:
         * id, send date, sender, title.
         */
        @Override
        public Object[] getTableObject(){
            Object[] to = new Object[] {
                primaryKey,
                message.getDateSend(),
                message.getSender(),
                message.getTitle()
            };
            return to;
        }
       
        public Notatka getMessage() {
            return message;
        }
       
        /**
         * Left empty because every column is marked non-editable, so no edited value is ever
         * written back to the note.
         */
        @Override
        public void updateField(int columnIndex, Object obj) {}
    }
   
    /**
     * A table model filled once from a Messages snapshot when it is built. After that, the frame's
     * listener changes it directly through add and remove.
     */
    private class MessagesTMO extends ObjectTableModel<MessageTO, Messages> {
        public MessagesTMO(Messages messages) {
            setColumnNames(getColumnNames());
            setColumnEditable(getColumnEditable());
            setColumnNames(getColumnNames());
            setColumnClasses(getColumnClasses());
            refresh(messages);
        }
       
        public String[] getColumnNames(){
            ResourceBundle rb = ResourceBundle.getBundle("resources/Bundle");
            String[] names = new String[] {
                rb.getString("Lp"),
                rb.getString("Data_wystawienia"),
                rb.getString("Nadawca"),
                rb.getString("Tytul")
            };
            return names;
        }
       
        public Class[] getColumnClasses(){
            Class[] clas = new Class[] {Integer.class, String.class, String.class, String.class};
            return clas;
        }

        public boolean[] getColumnEditable(){
            boolean[] edit = new boolean[] {false,false,false,false};
            return edit;
        }
       
        /**
         * Each note goes through add, so two notes with the same id end up as one row: the second
         * updates the first instead of appending.
         */
        public void refresh(Messages messages) {
            Iterator<Notatka> iter = messages.iterator();
            while (iter.hasNext()) {
                MessageTO to = new MessageTO((Notatka)iter.next());
                add(to);
            }
        }
       
        /**
         * Column 0 holds the id, which getTableObject puts first.
         */
        @Override
        public int getColumnIndexPK(){
            return 0;
        }
       
        @Override
        public void setCellRenderers(JTable table) {}
       
        @Override
        public void setCellEditors(JTable table) {}
       
        public void setLanguage(JTable table){
        }
       
        // Adds a new row, or updates the existing row with the same primary key
        @Override
        public void add(final MessageTO entity) {
            // The row array is built before the map check because both branches may need the
            // entity's current values. For example, adding a note with id 5 twice first calls
            // addRow and then calls update on the stored entity.
            MessageTO oldEntity = map.get(entity.getPrimaryKey());
            final Object[] row = entity.getTableObject();
            if (oldEntity == null) {
                map.put(entity.getPrimaryKey(), entity);
                addRow(row);
            } else {
                update(oldEntity, entity);
            }
        }
    }
   
    /**
     * Builds the layout: the notes table fills the center, and a titled panel at the bottom holds
     * the button bar and the read-only-styled text preview.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanelPreview = new javax.swing.JPanel();
        jScrollPaneNote = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanelPrzegladTresc = new javax.swing.JPanel();
        jPanel15 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        jButtonTimeNote = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        jButtonNew = new javax.swing.JButton();
        jButtonEdit = new javax.swing.JButton();
        jButtonDelete = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JSeparator();
        jButtonClose = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jEditorPane1 = new javax.swing.JEditorPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Notatki");
        // Moving or resizing the window saves its geometry, and showing it reloads the notes.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentMoved(evt);
            }
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jPanelPreview.setLayout(new java.awt.BorderLayout());

        jScrollPaneNote.setPreferredSize(new java.awt.Dimension(20, 100));
        // The automatic row sorter lets users sort by clicking headers. A new sorter is created
        // each time a model is installed, so sorting is reset after every rebuild.
        jTable1.setAutoCreateRowSorter(true);
        // A designer placeholder model, replaced in the constructor by a MessagesTMO.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPaneNote.setViewportView(jTable1);

        jPanelPreview.add(jScrollPaneNote, java.awt.BorderLayout.CENTER);

        java.util.ResourceBundle rb = ResourceBundle.getBundle("resources/Bundle");
        jPanelPrzegladTresc.setBorder(javax.swing.BorderFactory.createTitledBorder(null, rb.getString("Tresc"), javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        jPanelPrzegladTresc.setPreferredSize(new java.awt.Dimension(163, 250));
        jPanelPrzegladTresc.setLayout(new java.awt.BorderLayout());

        jPanel15.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jButton1.setText(rb.getString("Odswiez"));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel15.add(jButton1);

        jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator3.setPreferredSize(new java.awt.Dimension(5, 20));
        jPanel15.add(jSeparator3);

        jButtonTimeNote.setText(rb.getString("Na_czas"));
        jButtonTimeNote.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTimeNoteActionPerformed(evt);
            }
        });

        jPanel15.add(jButtonTimeNote);

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator1.setPreferredSize(new java.awt.Dimension(5, 20));
        jPanel15.add(jSeparator1);

        jButtonNew.setText(rb.getString("Nowa"));
        jButtonNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNewActionPerformed(evt);
            }
        });

        jPanel15.add(jButtonNew);

        jButtonEdit.setText(rb.getString("Edycja"));
        // Both buttons start disabled because nothing is selected yet. updateButtons turns them
        // on.
        jButtonEdit.setEnabled(false);
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEditActionPerformed(evt);
            }
        });

        jPanel15.add(jButtonEdit);

        jButtonDelete.setText(rb.getString("Skasuj"));
        jButtonDelete.setEnabled(false);
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });

        jPanel15.add(jButtonDelete);

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator2.setPreferredSize(new java.awt.Dimension(5, 20));
        jPanel15.add(jSeparator2);

        jButtonClose.setText(rb.getString("Zamknij"));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CloseFrame(evt);
            }
        });

        jPanel15.add(jButtonClose);

        jPanelPrzegladTresc.add(jPanel15, java.awt.BorderLayout.SOUTH);

        jPanel1.setLayout(new java.awt.CardLayout());

        // Font style 0 is plain.
        jEditorPane1.setFont(new java.awt.Font("Monospaced", 0, 13));
        jScrollPane1.setViewportView(jEditorPane1);

        // A CardLayout with one card just makes the scroll pane fill the panel.
        jPanel1.add(jScrollPane1, "card3");

        jPanelPrzegladTresc.add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanelPreview.add(jPanelPrzegladTresc, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanelPreview, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void jButtonTimeNoteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonTimeNoteActionPerformed
        onTimeNote();
    }//GEN-LAST:event_jButtonTimeNoteActionPerformed

    /**
     * Edits the selected note. The result is read right after the dialog is constructed, and the
     * code continues only when it equals 1.
     */
    private void jButtonEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonEditActionPerformed
        Notatka message = getSelected();
        DialogNewNote editor = new DialogNewNote(this, message);
        if (editor.getResult() == 1) {
            Notatka c = editor.getNoteFromDialog();
            // The dialog produces a new Notatka object, so the original id is copied onto it. This
            // makes the update hit the same record.
            c.setId(message.getId());
            // The database update comes first. If it throws InputDataException, the list and table
            // are left unchanged and the exception's header, text and type are shown.
            try {
                new MessageDAO().update(c);
                // Removing and then adding makes the listener drop the old row and append a fresh
                // one. The edited note therefore moves to the end of the unsorted model.
                messages.remove(message);
                messages.add(c);
            } catch (InputDataException ide){
                JMessage.ShowMessage(
                           this,
                           ide.getHeader(),
                           ide.getMessage(),
                           ide.getTyp());
            }
        }        
    }//GEN-LAST:event_jButtonEditActionPerformed

    /**
     * Deletes the selected note from the database, then from the list, which removes its row. The
     * note must be non-null, which the button's enabled state guarantees.
     */
    private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeleteActionPerformed
            Notatka m = getSelected();
            new MessageDAO().delete(m);
            messages.remove(m);
    }//GEN-LAST:event_jButtonDeleteActionPerformed

    /**
     * Creates a note through the same dialog with no initial note. The result value 1 means the
     * dialog produced a note to save.
     */
    private void jButtonNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNewActionPerformed

        DialogNewNote editor = new DialogNewNote(this, null);
        
        if (editor.getResult() == 1) {
            Notatka c = editor.getNoteFromDialog();
            try {
                // The object returned by insert replaces the dialog's object, so the new row's
                // primary key comes from what the database layer returns.
                c = new MessageDAO().insert(c);
                messages.add(c);
            } catch (InputDataException ide){
                JMessage.ShowMessage(
                            this,
                            ide.getHeader(),
                            ide.getMessage(),
                            ide.getTyp());
            }
        }
    }//GEN-LAST:event_jButtonNewActionPerformed

    private void CloseFrame(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CloseFrame
        onCancel();
    }//GEN-LAST:event_CloseFrame

    /**
     * Runs every time the window becomes visible, so reopening it after onCancel always shows
     * fresh data.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        selectMessage();
    }//GEN-LAST:event_formComponentShown

    /**
     * Handler for the Refresh button.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        selectMessage();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Persists the location so the constructor can restore it the next time the frame is created.
     */
    private void formComponentMoved(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentMoved
        StamProperties.getDefault().setPoint("Messages_frame_position",
                                             this.getLocation());        
    }//GEN-LAST:event_formComponentMoved

    /**
     * Persists the size under the key that the constructor reads with getDimension.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        StamProperties.getDefault().setDimension("Messages_frame_size",
                                                 this.getSize());        
    }//GEN-LAST:event_formComponentResized
            
    //GEN-BEGIN:variables
    private DialogInfoNote dialogInfoNote;
    /**
     * The observable note list, shared by the table model listener, the selection logic and every
     * button handler.
     */
    private Messages messages;
    private JButton jButton1;
    private JButton jButtonClose;
    private JButton jButtonDelete;
    private JButton jButtonEdit;
    private JButton jButtonNew;
    private JButton jButtonTimeNote;
    private JEditorPane jEditorPane1;
    private JPanel jPanel1;
    private JPanel jPanel15;
    private JPanel jPanelPreview;
    private JPanel jPanelPrzegladTresc;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPaneNote;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JTable jTable1;
    //GEN-END:variables
    
}
