/*
 * Shows and edits the weekly time ranges (TableTime rows) of one Partition in a table with a side
 * form. Loading queues a SQL task on the Dokument tagged CreateTableTime, and messageCreate turns
 * each returned String[] into a table row. Selecting a row by key or mouse runs edit(), which
 * copies the row into the form and sets which controls are enabled. Save reads the form into a
 * TableTime, validates it, rejects overlaps with the same partition's rows and queues an insert or
 * update. Delete and Clear set state 3 instead of removing rows. The current zone set by
 * setZone/refresh is what getFromForm, clear and edit read.
 */
package SOLVANO.SubscriberEditor;

import DAO.TableTimeDAO;

import STAM.BaseObject.Partition;
import STAM.BaseObject.TableTime;
import STAM.BaseObject.User;
import STAM.Dokument;
import STAM.ListenerDefaultStam;
import STAM.ObjectComboBox;
import STAM.myFocusTraversalPolicy;
import STAM.myTask;

import SyriNia.JMessage;
import SyriNia.MyDefaultTableModel;
import SyriNia.myArrayList;
import SyriNia.myTable;

import FenteVex.InputDataException;

import Util.Calendar;
import Util.DateVerifier;
import Util.MaskFormatter;

import XML.Lang_2;

import java.util.Vector;

/**
 *
 * Panel edycji stref czasu dla wybranej partycji
 */
class PanelTimeZone extends javax.swing.JPanel implements ListenerDefaultStam {

    /**
     * Every database task is queued here with this panel as listener, so results come back through
     * the message methods.
     */
    private Dokument m_Doc;
 private myTable table;
 private MyDefaultTableModel model;
 /**
  * Partition the form writes into; getFromForm and clear dereference it without a null check,
  * while edit treats null as read-only.
  */
 private Partition zone;
 /**
  * Message codes: CreateTableTime tags load tasks and is routed by messageCreate to create;
  * EditTableTime is registered on the table and routed by messageRefresh to edit.
  */
 public static final int CreateTableTime = 3;
 public static final int EditTableTime = 104;

    /**
     * Order matters: initComponents must build jScrollPane and jPanelEdit before createTable and
     * accessControl use them, and setLanguage then overwrites the fixed texts set in
     * initComponents.
     */
    public PanelTimeZone(Dokument doc, Partition zone) {
        m_Doc = doc;
        setZone(zone);
        initComponents();
        createTable();
        accessControl(doc.getOperator());
        initMask();
        setLanguage();
        setVerify();
        initComboBox();
    }

    /**
     * Only the Save button follows the dirty flag; editor listeners set it to true and buttons()
     * resets it to false.
     */
    private void setDirtyForm(boolean dirty) {
        jButtonSave.setEnabled(dirty);
    }

    public Partition getZone() {
        return this.zone;
    }

    public void setZone(Partition in) {
        this.zone = in;
    }

    // @formatter:off

    private void initComponents() {
        jPanelEdit = new javax.swing.JPanel();
        jLabelType = new javax.swing.JLabel();
        jComboBoxType = new javax.swing.JComboBox<>();
        jButtonSave = new javax.swing.JButton();
        jButtonDelete = new javax.swing.JButton();
        jButtonClear = new javax.swing.JButton();
        jButtonRepeat = new javax.swing.JButton();
        jPanelFrom = new javax.swing.JPanel();
        jComboBoxFrom = new javax.swing.JComboBox<>();
        jFormattedTextFrom = new javax.swing.JFormattedTextField();
        jPanelTo = new javax.swing.JPanel();
        jComboBoxTo = new javax.swing.JComboBox<>();
        jFormattedTextTo = new javax.swing.JFormattedTextField();
        jScrollPane = new javax.swing.JScrollPane();
        setLayout(new java.awt.BorderLayout());
        jPanelEdit.setPreferredSize(new java.awt.Dimension(210, 183));
        jPanelEdit.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jLabelType.setText("Stan czuwania:");
        jPanelEdit.add(jLabelType, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, 170, 20));
        jComboBoxType.setEnabled(false);
        // Every editor in the form reports changes through onDirtyForm_ItemChanged or
        // onDirtyForm_Typed, which enables Save.
        jComboBoxType.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onDirtyForm_ItemChanged(evt);
            }
        });
        jPanelEdit.add(jComboBoxType, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 110, 20));
        jButtonSave.setText("Zapisz");
        jButtonSave.setEnabled(false);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jPanelEdit.add(jButtonSave, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 150, 90, -1));
        jButtonDelete.setText("Usu\u0144");
        jButtonDelete.setEnabled(false);
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });
        jPanelEdit.add(jButtonDelete, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 180, 90, -1));
        jButtonClear.setText("Czy\u015b\u0107");
        jButtonClear.setEnabled(false);
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });
        jPanelEdit.add(jButtonClear, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 150, 90, -1));
        jButtonRepeat.setText("Powt\u00f3rz");
        jButtonRepeat.setEnabled(false);
        jButtonRepeat.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRepeatActionPerformed(evt);
            }
        });
        jPanelEdit.add(jButtonRepeat, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 180, 90, -1));
        jPanelFrom.setBorder(javax.swing.BorderFactory.createTitledBorder("Od dzien - hh:mm"));
        jPanelFrom.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jComboBoxFrom.setEnabled(false);
        jComboBoxFrom.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onDirtyForm_ItemChanged(evt);
            }
        });
        jPanelFrom.add(jComboBoxFrom, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 100, 20));
        // Alignment 4 is SwingConstants.RIGHT.
        jFormattedTextFrom.setHorizontalAlignment(4);
        jFormattedTextFrom.setText("00:00");
        jFormattedTextFrom.setEnabled(false);
        jFormattedTextFrom.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                FormattedFocusGained(evt);
            }
        });
        // Only typed keys mark the form dirty, so setText calls made by edit() do not enable Save.
        jFormattedTextFrom.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirtyForm_Typed(evt);
            }
        });
        jPanelFrom.add(jFormattedTextFrom, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 20, 70, -1));
        jPanelEdit.add(jPanelFrom, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 40, 200, 50));
        jPanelTo.setBorder(javax.swing.BorderFactory.createTitledBorder("Do dzie\u0144 - hh:mm"));
        jPanelTo.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jComboBoxTo.setEnabled(false);
        jComboBoxTo.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onDirtyForm_ItemChanged(evt);
            }
        });
        jPanelTo.add(jComboBoxTo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 100, 20));
        jFormattedTextTo.setHorizontalAlignment(4);
        jFormattedTextTo.setText("00:00");
        jFormattedTextTo.setEnabled(false);
        jFormattedTextTo.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                FormattedFocusGained(evt);
            }
        });
        jFormattedTextTo.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirtyForm_Typed(evt);
            }
        });
        jPanelTo.add(jFormattedTextTo, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 20, 70, -1));
        jPanelEdit.add(jPanelTo, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 90, 200, 50));
        // The edit panel sits on the east side; accessControl removes it for users without edit
        // rights, leaving only the table.
        add(jPanelEdit, java.awt.BorderLayout.EAST);
        add(jScrollPane, java.awt.BorderLayout.CENTER);
    }

    private void FormattedFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_FormattedFocusGained
        myFocusTraversalPolicy.onFocusGained((javax.swing.text.JTextComponent) evt.getComponent());
    }//GEN-LAST:event_FormattedFocusGained

    private void onDirtyForm_ItemChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_onDirtyFrom
        setDirtyForm(true);
    }//GEN-LAST:event_onDirtyFrom

    private void onDirtyForm_Typed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_onDirtyForm_Typed
        setDirtyForm(true);
    }//GEN-LAST:event_onDirtyForm_Typed

    private void jButtonRepeatActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonRepeatActionPerformed
        onRepeat();
    }//GEN-LAST:event_jButtonRepeatActionPerformed

    private void jButtonClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonClearActionPerformed
        onClear();
    }//GEN-LAST:event_jButtonClearActionPerformed

    private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeleteActionPerformed
        onDelete();
    }//GEN-LAST:event_jButtonDeleteActionPerformed

    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveActionPerformed
        onSave();
    }//GEN-LAST:event_jButtonSaveActionPerformed
    // @formatter:on
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClear;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonRepeat;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JComboBox jComboBoxFrom;
    private javax.swing.JComboBox jComboBoxTo;
    private javax.swing.JComboBox jComboBoxType;
    private javax.swing.JFormattedTextField jFormattedTextFrom;
    private javax.swing.JFormattedTextField jFormattedTextTo;
    private javax.swing.JLabel jLabelType;
    private javax.swing.JPanel jPanelEdit;
    private javax.swing.JPanel jPanelFrom;
    private javax.swing.JPanel jPanelTo;
    private javax.swing.JScrollPane jScrollPane;
    // End of variables declaration//GEN-END:variables

    public void init(int number) {
        // Loads a partition's rows with the query from TableTimeDAO.getAll; each row returns via
        // messageCreate(CreateTableTime) and create.
        myTask task = new myTask();
        task.setInstruction(1);
        task.setMessageCreate(this, CreateTableTime);
        String sql = TableTimeDAO.getAll(number);
        task.setArgv(sql);
        m_Doc.addTask(task, this);
    }

    public void reinit(int numer) {
        myTask task = new myTask();
        task.setInstruction(1);
        task.setMessageCreate(this, CreateTableTime);
        // Same flow as init, but the query is written here: it skips rows with state 3, which
        // delete and clear set, and orders by ident, SS and fromTime.
        String sql = String.format("SELECT * FROM tableTime WHERE state!=%d AND ident=%d ORDER BY ident, SS, fromTime;", 3, numer);
        task.setArgv(sql);
        m_Doc.addTask(task, this);
    }

    private void createTable() {
        String[] columnNames = TableTime.getTableHeaders();
        Class[] types = TableTime.getTableClass();
        boolean[] canEdit = TableTime.getTableEdit();
        // Column names, types and editability all come from TableTime, so the model always matches
        // the row objects that create adds.
        model = new MyDefaultTableModel(columnNames, 0, types, canEdit);
        table = new myTable(model);
        table.setAutoCreateRowSorter(true);
        table.setEmptyRow(true);
        table.setName("TimeZone");
        // Both key and mouse releases call edit, so the form follows the selection whichever way
        // it changed.
        table.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edit();
            }
        });
        table.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                edit();
            }
        });
        // The table reports data changes with EditTableTime, which messageRefresh turns into
        // edit() so the form and buttons are recomputed.
        table.setMessageDateChange(this, EditTableTime);
        jScrollPane.setViewportView(table);
    }

    public void create(String[] t) {
        // One String[] is one database row; TableTime parses it and the table stores the object.
        TableTime n = new TableTime(t);
        table.addItem(n);
    }

    /**
     * Requires all three combos to have a selection, since getValue is called on each; onSave
     * checks this before calling.
     */
    private TableTime getFromForm() { // Pobieramy wszystko z formularza
        Partition z = getZone();
        TableTime n = new TableTime();
        n.setIdent(z.getIdentifierInt());
        n.setSS(z.getSS());
        ObjectComboBox oComboBox = (ObjectComboBox)jComboBoxType.getSelectedItem();
        n.setType(oComboBox.getValue());
        oComboBox = (ObjectComboBox)jComboBoxFrom.getSelectedItem();
        int fromDay = oComboBox.getValue();
        Calendar fromTime = new Calendar(jFormattedTextFrom.getText());
        // Times are written as day number plus clock time, e.g. Wednesday (3) from 07:30 to 16:00
        // gives fromTime "3 07:30:00" and toTime "3 16:00:59", so the end minute is included.
        n.setFromTime(String.format("%s %s:00", fromDay, fromTime.toString("HH:mm")));
        oComboBox = (ObjectComboBox)jComboBoxTo.getSelectedItem();
        int toDay = oComboBox.getValue();
        Calendar toTime = new Calendar(jFormattedTextTo.getText());
        n.setToTime(String.format("%s %s:59", toDay, toTime.toString("HH:mm")));
        // New rows start at state 0; onSave changes this to 2 when the form edits an existing row.
        n.setState(0);
        return n;
    }

    private void onSave() {
        String javaInput = new String();
        // Returns without a message when any combo is empty, which edit() causes by selecting
        // index -1 when no row is selected.
        if ((jComboBoxType.getSelectedItem() == null) || (jComboBoxFrom.getSelectedItem() == null) || (jComboBoxTo.getSelectedItem() == null)) {
            return;
        }
        TableTime n = getFromForm();
        // The selected row decides between insert (none selected) and update; isUnique also uses
        // it to skip comparing the edited row with itself.
        TableTime o = (TableTime) table.getSelectedObject();
        try {
            // Sprawdzamy date
            n.getInputDataException();
            // Sprawdzamy czy sie nie nakladaja
            isUnique(n, o);
            // Wysylamy do zapisu
            if (o == null) {// Nic nie wybrano wiec wrzucamy nowego
                insert(n);
            } else { // Edytujemy juz istniejacego
                // Edited rows are stored with state 2; the old values in o are kept to find the
                // row in the UPDATE.
                n.setState(2);
                update(n, o);
            }
        } catch (InputDataException ide) {
            // Failed validation or an overlap shows the exception's header and message; nothing is
            // queued in that case.
            JMessage.ShowMessage(this, ide.getHeader(), ide.getMessage(), ide.getTyp());
        }
    }

    private void onDelete() {
        // The Delete button is enabled by buttons() only while a row is selected, so the object is
        // normally not null here.
        TableTime o = (TableTime) table.getSelectedObject();
        delete(o);
    }

    private void onClear() {
        // Clears only when ShowMessage returns 0; any other answer leaves the rows.
        int confirm=JMessage.ShowMessage(this, "headerDef_1", "messDef_1", 2);
        if (confirm == 0) {
            clear();
        }
    }

    /**
     * edit() first copies the selected row into the form, then the selection moves to the table's
     * empty row while the form keeps the values; if that leaves no selected object, the next save
     * takes the insert path and copies the row.
     */
    private void onRepeat() {
        edit();
        table.setSelectedEmptyRow();
        buttons(true);
    }

    /**
     * The new row is passed to prepareChangeDate before the task is queued, and message 100 is
     * sent to the table after the task.
     */
    private void insert(TableTime n) {
        String sql = n.getSQL_Insert();
        table.prepareChangeDate(n, null);
        myTask task = new myTask();
        task.setInstruction(2);
        task.setMessageRefresh(table, 100);
        task.setArgv(sql);
        m_Doc.addTask(task, this);
    }

    private void update(TableTime n, TableTime o) {
        // The WHERE clause matches the old row on all five key columns (ident, SS, type, fromTime,
        // toTime), so any change to those values in the form is written over that exact row.
        String sql = String.format("UPDATE tableTime SET ident='%d', SS='%s', type='%d', fromTime='%s', toTime='%s', state='%d' WHERE ident='%d' AND SS='%s' AND  type='%d' AND fromTime='%s' AND toTime='%s';",
                n.getIdent(), n.getSS(), n.getType(), n.getFromTime(), n.getToTime(), n.getState(),
                o.getIdent(), o.getSS(), o.getType(), o.getFromTime(), o.getToTime());
        // prepareChangeDate gets new and old rows here; insert passes only the new one, delete
        // only the old one, clear neither.
        table.prepareChangeDate(n, o);
        myTask task = new myTask();
        task.setInstruction(3);
        task.setMessageRefresh(table, 100);
        task.setArgv(sql);
        m_Doc.addTask(task, this);
    }

    private void delete(TableTime o) {
        // A deletion sets state to 3 rather than removing the row; reinit's query skips state 3,
        // so such rows are gone after the next reload.
        String sql = String.format("UPDATE tableTime SET state=%d WHERE ident='%d' AND SS='%s' AND  type='%d' AND fromTime='%s' AND toTime='%s';", 3,
                o.getIdent(), o.getSS(), o.getType(), o.getFromTime(), o.getToTime());

        table.prepareChangeDate(null, o);
        myTask task = new myTask();
        task.setInstruction(3);
        task.setMessageRefresh(table, 100);
        task.setArgv(sql);
        m_Doc.addTask(task, this);
    }

    private void clear() {
        Partition z = getZone();
        // Marks every row of the current partition (ident and SS) as state 3 in one statement;
        // nothing is removed from the table model before the refresh message.
        String sql = String.format("UPDATE tableTime SET state=%d WHERE ident='%d' AND SS='%s';", 3,
                z.getIdentifierInt(), z.getSS());

        table.prepareChangeDate(null, null);
        myTask task = new myTask();
        task.setInstruction(3);
        task.setMessageRefresh(table, 100);
        task.setArgv(sql);
        m_Doc.addTask(task, this);
    }

    /**
     * Runs after selection changes and EditTableTime messages. With a row selected the combos are
     * set by value through ObjectComboBox.getIndexValue; with none the form is reset to empty
     * combos and "00:00".
     */
    public void edit() {
        TableTime tz = (TableTime) table.getSelectedObject();
        if (tz != null) {
            jComboBoxFrom.setSelectedIndex(ObjectComboBox.getIndexValue(jComboBoxFrom, tz.getFromDayWeek()));
            jComboBoxTo.setSelectedIndex(ObjectComboBox.getIndexValue(jComboBoxTo, tz.getToDayWeek()));
            jComboBoxType.setSelectedIndex(ObjectComboBox.getIndexValue(jComboBoxType, tz.getType()));
            jFormattedTextFrom.setText(tz.getFromMyCalendar().toString("HH:mm"));
            jFormattedTextTo.setText(tz.getToMyCalendar().toString("HH:mm"));
        } else {
            jComboBoxFrom.setSelectedIndex(-1);
            jComboBoxTo.setSelectedIndex(-1);
            jComboBoxType.setSelectedIndex(-1);
            jFormattedTextFrom.setText("00:00");
            jFormattedTextTo.setText("00:00");
        }
        Partition z = getZone();
        // The form is editable only for a non-null zone whose getStateZoneDef() is other than 16;
        // otherwise every control is disabled.
        if ((z != null) && (z.getStateZoneDef() != 16)) {
            buttons(true);
        } else {
            buttons(false);
        }
    }

    // Method odpowiedzialny za odswierzenie zawrtosci na ekranie
    public void refresh(Partition z) {
        // Stores the partition and filters the table by its ident and SS; a null partition passes
        // a null filter.
        setZone(z);
        Object[] filtr;
        if (z != null) {
            filtr = new Object[2];
            filtr[0] = z.getIdentifierInt(); // Filtrowanie PARTITION
            filtr[1] = z.getSS();
        } else {
            filtr = null;
        }
        table.setFiltr(filtr);
        table.refreshTable();
    }

    /**
     * Editors and Save follow b, but Delete and Repeat also need a selected row and Clear needs at
     * least one table row; when those are missing they stay disabled even for b true.
     */
    private void buttons(boolean b) {
        jComboBoxType.setEnabled(b);
        jComboBoxFrom.setEnabled(b);
        jComboBoxTo.setEnabled(b);
        jFormattedTextFrom.setEnabled(b);
        jFormattedTextTo.setEnabled(b);
        jButtonSave.setEnabled(b);
        if(table.getSelectedObject()!=null){
            jButtonDelete.setEnabled(b);
            jButtonRepeat.setEnabled(b);
        }else{
            jButtonDelete.setEnabled(false);
            jButtonRepeat.setEnabled(false);
        }
        if(table.getRowCount()>0){
            jButtonClear.setEnabled(b);
        }else{
            jButtonClear.setEnabled(false);
        }
        // This must come last: selecting combo items in edit() fires item listeners that set the
        // form dirty, and this reset disables Save until the user changes something.
        setDirtyForm(false);
    }

    // Method odpowiedzialny za usuniecie stref czasu danej partycji
    public void deleteByZone(Partition o) {
        // Works only on the table's in-memory data model and queues no SQL; rows matching the
        // partition's ident and SS are taken out of it.
        myArrayList arrayTimeZone = table.getDateModel();
        arrayTimeZone.setFiltr(o.getIdentifierInt(), o.getSS());
        Vector v = arrayTimeZone.findObjects();
        for (int i = 0; i < v.size(); i++) {
            TableTime tz = (TableTime) v.get(i);
            arrayTimeZone.remove(tz);
        }
    }

    // Method odpowiedzialny za edycje
    public void updateByZone(Partition n, Partition o) {
        // Also in-memory only: rows found under the old partition's ident and SS get the new
        // partition's values, so they still match the new key.
        myArrayList arrayTimeZone = table.getDateModel();
        arrayTimeZone.setFiltr(o.getIdentifierInt(), o.getSS());
        Vector v = arrayTimeZone.findObjects();
        for (int i = 0; i < v.size(); i++) {
            TableTime tz = (TableTime) v.get(i);
            tz.setIdent(n.getIdentifierInt());
            tz.setSS(n.getSS());
        }
    }

    // Method odpowiedzialny za sprawdze czy strefa czasu nie nakladaja sie
    private boolean isUnique(TableTime n, TableTime o) throws InputDataException {
        // Overlap check against every other row of the same ident and SS, using
        // getFromLong/getToLong; a range with end below start runs across the week's end. Failure
        // is reported by throwing, and the true result is not used by onSave.
        myArrayList arrayTimeZone = table.getDateModel();
        long from = n.getFromLong();
        long to = n.getToLong();
        for (int i = 0; i < arrayTimeZone.size(); i++) {
            TableTime t = (TableTime) arrayTimeZone.get(i);
            // Reference comparison, so only the row being edited is skipped, not a different row
            // with equal values.
            if (t != o) {
                if (n.getIdent() == t.getIdent()) {
                    if (n.getSS().equals(t.getSS())) {
                        long _from = t.getFromLong();
                        long _to = t.getToLong();
                        // Existing range without wrap, e.g. 3..7: new 5..9 fails (start inside),
                        // 1..4 fails (end inside), 2..8 fails (covers it), 8..9 passes.
                        if (_from < _to) {
                            if (((from >= _from) && (from < _to)) || ((to >= _from) && (to < _to))) {
                                // Poczatek lub koniec nowego zakresu lezy wewnatrz istniejacego
                                throw new InputDataException("inputHeader","inputMessTZone_2");
                            }
                            if (((from <= _from) && (to >= _to))) {
                                // Istniejacy zakres jest zawarty w nowym
                                throw new InputDataException("inputHeader","inputMessTZone_2");
                            }
                            // New range wrapping the week's end, e.g. from 8 to 2 against 3..7: to
                            // 2 < 7 and from 8 >= 3, so it passes; from 8 to 4 is already caught
                            // above because its end 4 lies in 3..7.
                            if ((to < from) && ((to >= _to) || (from < _from))) {
                                // Nowy zakres przechodzi przez koniec tygodnia i obejmuje istniejacy
                                throw new InputDataException("inputHeader","inputMessTZone_2");
                            }
                        }
                        // Against a wrapping existing range, e.g. 8..2, a new range passes only if
                        // it does not wrap and lies between them, like 3..7; any new wrapping
                        // range fails because from > to. An existing row whose start equals its
                        // end matches neither branch and blocks nothing.
                        if (_from > _to) { // Istniejacy zakres przechodzi przez koniec tygodnia
                            if ((from < _to) || (to > _from) || (from > to)) {
                                throw new InputDataException("inputHeader","inputMessTZone_2");
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    // Method odpowiedzialny za kontroli dostepu
    private void accessControl(User o) {
        // Without edit rights the edit panel is detached, so the buttons and their handlers remain
        // but cannot be reached.
        if (o.isEditTimeZone() == false) {
            remove(this.jPanelEdit);
        }
    }

    // Method odpowiedzialny za wypelnienie list wyboru
    private void initComboBox() {
        
        // Type values 1 and 2 use Partition.getTextState for their labels; edit() finds them by
        // value with getIndexValue.
        ObjectComboBox oComboBox = new ObjectComboBox(1, Partition.getTextState(1));
        jComboBoxType.addItem(oComboBox);
        oComboBox = new ObjectComboBox(2, Partition.getTextState(2));
        jComboBoxType.addItem(oComboBox);
        
        // Days are numbered 1 (Monday) to 7 (Sunday); the same ObjectComboBox object is added to
        // both From and To, and getFromForm writes its value as the day part of the time string.
        oComboBox = new ObjectComboBox(1, Lang_2.getText("panel_czas","poniedzialek"));
        jComboBoxFrom.addItem(oComboBox);
        jComboBoxTo.addItem(oComboBox);
        oComboBox = new ObjectComboBox(2, Lang_2.getText("panel_czas","wtorek"));
        jComboBoxFrom.addItem(oComboBox);
        jComboBoxTo.addItem(oComboBox);
        oComboBox = new ObjectComboBox(3, Lang_2.getText("panel_czas","sroda"));
        jComboBoxFrom.addItem(oComboBox);
        jComboBoxTo.addItem(oComboBox);
        oComboBox = new ObjectComboBox(4, Lang_2.getText("panel_czas","czwartek"));
        jComboBoxFrom.addItem(oComboBox);
        jComboBoxTo.addItem(oComboBox);
        oComboBox = new ObjectComboBox(5, Lang_2.getText("panel_czas","piatek"));
        jComboBoxFrom.addItem(oComboBox);
        jComboBoxTo.addItem(oComboBox);
        oComboBox = new ObjectComboBox(6, Lang_2.getText("panel_czas","sobota"));
        jComboBoxFrom.addItem(oComboBox);
        jComboBoxTo.addItem(oComboBox);
        oComboBox = new ObjectComboBox(7, Lang_2.getText("panel_czas","niedziela"));
        jComboBoxFrom.addItem(oComboBox);
        jComboBoxTo.addItem(oComboBox);
    }

    // Method odpowiedzialny za instalacje masek
    private void initMask() {
        // Inicjacja mask
        MaskFormatter mask = MaskFormatter.create("##:##", '0');
        // Each field gets its own formatter created with the same "##:##" pattern.
        mask.install(jFormattedTextFrom);
        mask = MaskFormatter.create("##:##", '0');
        mask.install(jFormattedTextTo);
    }

    // Method odpowiedzialny za instalacje jezykow
    private void setLanguage() {
        // Replaces the fixed Polish texts set in initComponents with texts looked up by section
        // and key from Lang_2.
        jLabelType.setText(Lang_2.getText("panel_czas","typ"));
        jPanelFrom.setBorder(javax.swing.BorderFactory.createTitledBorder(Lang_2.getText("panel_czas","od")));
        jPanelTo.setBorder(javax.swing.BorderFactory.createTitledBorder(Lang_2.getText("panel_czas","do")));
        jButtonSave.setText(Lang_2.getText("button","zapisz"));
        jButtonDelete.setText(Lang_2.getText("button","usun"));
        jButtonClear.setText(Lang_2.getText("button","czysc"));
        jButtonRepeat.setText(Lang_2.getText("button","powtorz"));
    }

    // Method odpowiedzialny za instalacje walidacji
    private void setVerify() {
        // Weryfikacja formularzy
        jFormattedTextFrom.setInputVerifier(new DateVerifier("HH:mm", 2));
        // Both fields use the same "HH:mm" verifier settings as From.
        jFormattedTextTo.setInputVerifier(new DateVerifier("HH:mm", 2));
    }

    /**
     * METOHODY ABSTRAKCYJNE
     */
    @Override
    public boolean messageCreate(int what, String[] table) {
        // Only CreateTableTime is handled; any other code returns false so the message counts as
        // not consumed here.
        boolean ret = true;
        switch (what) {
            case CreateTableTime:
                create(table);
                break;
            default:
                ret = false;
        }
        return ret;
    }

    @Override
    public boolean messageCreate(int what, byte[] byteData, Object arg) {
        // This panel consumes no byte or Vector messages, so both variants always return false.
        return false;
    }

    @Override
    public boolean messageCreate(int what, Vector byteVector) {
        return false;
    }

    @Override
    public boolean messageRefresh(int what, boolean all) {
        // Only EditTableTime, sent by the table after data changes, is handled; it recomputes the
        // form through edit().
        boolean ret = true;
        switch (what) {
            case EditTableTime:
                edit();
                break;
            default:
                ret = false;
        }
        return ret;
    }

    @Override
    public boolean messageInternal(int what, Object[] objArray) {
        // No internal message codes are handled; every call returns false.
        boolean ret = true;
        switch (what) {
            // Domyslne
            default:
                ret = false;
        }
        return ret;
    }
}
