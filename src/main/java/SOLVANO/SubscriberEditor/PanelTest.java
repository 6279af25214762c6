/*
 * A Swing panel that lists the tests of one Identifier in a table and edits the selected test in a
 * form below it. refresh(identifier) moves the shared TestsListener from the previous Tests
 * collection to the new one, rebuilds the TestTMO model and refills the form from the selected
 * row. Editing any field enables Save. Save builds a TableTest from the form, validates it, then
 * inserts or updates it through TestDAO, and Delete hands the selected test to TestDAO. The table
 * rows change only when the model is rebuilt or when TestsListener receives property events from
 * Tests.
 */
package SOLVANO.SubscriberEditor;

import DAO.TestDAO;

import STAM.BaseObject.DBObjectFieldException;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.TableTest;
import STAM.BaseObject.Tests;
import STAM.ObjectComboBox;
import STAM.myFocusTraversalPolicy;

import Util.Calendar;
import Util.DateVerifier;
import Util.IntegerVerifier;
import Util.MaskFormatter;
import Util.Table.ObjectTableModel;
import Util.Table.TableObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * JPanel Edycji definicji Testów assigned do danego abonenta
 *
 */
class PanelTest extends JPanel {

    /**
     * Kept so that refresh can detach testsListener from the previous identifier's collection
     * before attaching it to the new one.
     */
    private Tests tests;

    /**
     * Null until refresh is called with a value; while null, buttons disables every form field and
     * getFromForm stores a null identifier.
     */
    private Identifier identifier;
    /**
     * One instance, so the object removed in refresh is the same one that was added.
     */
    private final TestsListener testsListener = new TestsListener();
    /**
     * Replaced on every refresh; the listener and the selection callback read this field, so they
     * always act on the current model.
     */
    private TestTMO tableModel;

    private JButton jButtonDelete;
    private JButton jButtonSave;
    private JCheckBox jCheckBoxActive;
    private JComboBox jComboBoxType;
    private JFormattedTextField jFormattedTextDay;
    private JFormattedTextField jFormattedTextTime;
    private JFormattedTextField jFormattedTextTolerance;
    private JLabel jLabelDays;
    private JLabel jLabelTime;
    private JLabel jLabelTol;
    private JLabel jLabelTolerance;
    private JLabel jLabelType;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPaneTable;
    private JTable jTable1;

    public PanelTest() {
        identifier = null;
        // With a null identifier the TestTMO constructor skips refresh, so the first model has no
        // rows, not even the blank row.
        tableModel = new TestTMO(identifier);


        initComponents();
        // Must follow initComponents because it needs jTable1; it swaps in the real model and
        // makes every selection change call refreshForm.
        tableModel.install(jTable1);
        initMask();        
        setVerify();
        initComboBox();
    }

    private void initComponents() {
        jScrollPaneTable = new JScrollPane();
        jTable1 = new JTable();
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        jButtonDelete = new JButton();
        jButtonSave = new JButton();
        jComboBoxType = new JComboBox();
        jLabelType = new JLabel();
        jCheckBoxActive = new JCheckBox();
        jFormattedTextTime = new JFormattedTextField();
        jFormattedTextDay = new JFormattedTextField();
        jLabelTolerance = new JLabel();
        jFormattedTextTolerance = new JFormattedTextField();
        jLabelDays = new JLabel();
        jLabelTime = new JLabel();
        jLabelTol = new JLabel();

        setLayout(new BorderLayout());

        jScrollPaneTable.setPreferredSize(new Dimension(100, 100));

        // Placeholder model that install replaces straight after initComponents returns.
        jTable1.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        jScrollPaneTable.setViewportView(jTable1);

        add(jScrollPaneTable, BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(100, 70));

        jPanel1.setLayout(new AbsoluteLayout());

        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");

        jButtonDelete.setText(bundle.getString("Usun"));
        jButtonDelete.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });
        // AbsoluteConstraints take x, y, width and height in pixels, with -1 meaning the
        // component's preferred size.
        jPanel1.add(jButtonDelete, new AbsoluteConstraints(465, 40, 90, -1));

        jButtonSave.setText(bundle.getString("Zapisz"));
        jButtonSave.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSave, new AbsoluteConstraints(465, 10, 90, -1));

        jComboBoxType.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxTypeItemStateChanged(evt);
            }
        });
        jPanel1.add(jComboBoxType, new AbsoluteConstraints(90, 30, 130, -1));

        jLabelType.setText(bundle.getString("Typ"));
        jPanel1.add(jLabelType, new AbsoluteConstraints(90, 10, 60, 20));

        jCheckBoxActive.setSelected(true);
        jCheckBoxActive.setText(bundle.getString("Aktywny"));
        jCheckBoxActive.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxActive.setHorizontalAlignment(SwingConstants.RIGHT);
        jCheckBoxActive.setHorizontalTextPosition(SwingConstants.LEFT);
        jCheckBoxActive.setMargin(new Insets(0, 0, 0, 0));
        jCheckBoxActive.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {
                onDirtyForm_1(evt);
            }
        });
        jPanel1.add(jCheckBoxActive, new AbsoluteConstraints(0, 30, 80, 20));

        jFormattedTextTime.setHorizontalAlignment(JTextField.CENTER);
        // The starting texts "00:00", "00" and "000" match the mask widths that initMask installs
        // later.
        jFormattedTextTime.setText("00:00");
        jFormattedTextTime.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                FormattedFocusGained(evt);
            }
        });

        // Only typing marks the form dirty, so the setText calls in refreshForm do not enable
        // Save.
        jFormattedTextTime.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                onDirtyForm_Typed(evt);

            }
        });
        jPanel1.add(jFormattedTextTime, new AbsoluteConstraints(290, 30, 50, -1));

        jFormattedTextDay.setHorizontalAlignment(JTextField.CENTER);
        jFormattedTextDay.setText("00");
        jFormattedTextDay.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                FormattedFocusGained(evt);
            }
        });

        jFormattedTextDay.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                onDirtyForm_Typed(evt);

            }
        });
        jPanel1.add(jFormattedTextDay, new AbsoluteConstraints(240, 30, 30, -1));

        jLabelTolerance.setText("+/-");
        jPanel1.add(jLabelTolerance, new AbsoluteConstraints(360, 30, 20, 20));

        jFormattedTextTolerance.setText("000");
        jFormattedTextTolerance.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                FormattedFocusGained(evt);
            }
        });
        jFormattedTextTolerance.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                onDirtyForm_Typed(evt);
            }
        });
        jPanel1.add(jFormattedTextTolerance, new AbsoluteConstraints(380, 30, 30, -1));

        jLabelDays.setText(bundle.getString("Dni"));
        jPanel1.add(jLabelDays, new AbsoluteConstraints(240, 10, -1, -1));

        jLabelTime.setText(bundle.getString("Godziny"));
        jPanel1.add(jLabelTime, new AbsoluteConstraints(290, 10, -1, -1));

        jLabelTol.setText(bundle.getString("Tolerancja"));
        jPanel1.add(jLabelTol, new AbsoluteConstraints(360, 10, -1, -1));

        jPanel2.add(jPanel1);

        add(jPanel2, BorderLayout.SOUTH);
    }

    private void FormattedFocusGained(FocusEvent evt) {
        // The cast holds because this handler is attached only to the three formatted text fields.
        myFocusTraversalPolicy.onFocusGained((JTextComponent) evt.getComponent());
    }

    private void onDirtyForm_Typed(KeyEvent evt) {
        setDirtyForm(true);
    }

    private void onDirtyForm_1(ItemEvent evt) {
        setDirtyForm(true);
    }

    private void jComboBoxTypeItemStateChanged(ItemEvent evt) {
        setDirtyForm(true);
    }

    private void jButtonDeleteActionPerformed(ActionEvent evt) {
        onDelete();
    }

    private void jButtonSaveActionPerformed(ActionEvent evt) {
        onSave();
    }

    private void initComboBox() {
        // Values 1, 2 and 3 are the test types that getFromForm branches on; refreshForm's else
        // branch selects index 0, which is type 1.
        jComboBoxType.addItem(new ObjectComboBoxTest(1));
        jComboBoxType.addItem(new ObjectComboBoxTest(2));
        jComboBoxType.addItem(new ObjectComboBoxTest(3));
    }

    private void initMask() {
        // Masks are two digits for days, three for tolerance and HH:mm for time.
        MaskFormatter mask = MaskFormatter.create("##", '0');
        mask.install(jFormattedTextDay); 
        mask = MaskFormatter.create("###", '0');
        mask.install(jFormattedTextTolerance);
        mask = MaskFormatter.create("##:##", '0');
        mask.install(jFormattedTextTime);
    }

    private void setVerify() {
        // Days must be 0 to 30 and tolerance 0 to 120, although the three-digit tolerance mask
        // would accept up to 999.
        jFormattedTextDay.setInputVerifier(new IntegerVerifier(0, 30, 2));
        jFormattedTextTolerance.setInputVerifier(new IntegerVerifier(0, 120, 2));
        jFormattedTextTime.setInputVerifier(new DateVerifier("HH:mm", 2));
    }

    class ObjectComboBoxTest extends ObjectComboBox {

        public ObjectComboBoxTest(int value) {
            setValue(value);
            setText(TableTest.getTextType(value));
        }
    }

    private TableTest getFromForm() {
        // Builds a new TableTest on every call and never changes the selected one, so onSave can
        // compare the new and old objects.
        TableTest t = new TableTest();
        t.setIdentifier(identifier);

        ObjectComboBox ocb = (ObjectComboBox) jComboBoxType.getSelectedItem();
        t.setType(ocb.getValue());

        t.setActive(jCheckBoxActive.isSelected());
        t.setTolerance(Integer.parseInt(jFormattedTextTolerance.getText()));

        jFormattedTextDay.getValue();
        t.setCounterDef(Integer.parseInt(jFormattedTextDay.getText()), new Calendar(jFormattedTextTime.getText()));

        // Types 1 and 3 start the counter at the current time in whole minutes, for example
        // 1,200,000 ms divided by 60,000 gives 20.
        if(t.getType() == 1 || t.getType() == 3) {
            Calendar ttime = new Calendar();
            long time = ttime.getTimeInMillis();
            t.setCounter(time / (60 * 1000));
        }
        else if(t.getType() == 2) {
            // Type 2 starts the counter at the start of today, built from the current date with
            // zero hour, minute and second.
            Calendar now = new Calendar();
            // midnight of the current day (fields: year, month, day of month)
            Calendar spinner = new Calendar(now.get(1), now.get(2), now.get(5), 0, 0, 0);
            System.out.println(spinner.toString());
            t.setCounter(spinner);
        }
        return t;
    }

    private void onSave() {
        // The form is read before the try block, so only the validation error reaches the dialog.
        TableTest n = getFromForm();
        TableTest o = tableModel.getSelected();
        try {
            n.checkValidateFields();
            // No selection, or the blank first row (whose test is null), means the form describes
            // a new test.
            if (o == null) {
                insert(n);
            } else {
                o.setState(2);
                // update takes (new, old) but passes them to TestDAO as (old, new).
                update(n, o);
            }
        } catch (DBObjectFieldException ex) {
            // On a validation failure nothing is written and the form keeps its contents.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private void onDelete() {
        TableTest o = tableModel.getSelected();
        // Delete is enabled only when a real test is selected (see buttons), so o is not null when
        // the button is used.
        delete(o);
    }

    public void insert(TableTest n) {
        // Each DAO call uses a new TestDAO; none of these methods touches the table model, which
        // changes only through TestsListener or refresh.
        new TestDAO().insert(n);
    }

    private void update(TableTest n, TableTest o) {
        new TestDAO().update(o, n);
    }

    private void delete(TableTest o) {
        new TestDAO().delete(o);
    }

    private void refreshForm() {
        // Fills the form from the selected row, zero-padding the numbers, for example day 5
        // becomes "05" and tolerance 7 becomes "007".
        TableTest t = tableModel.getSelected();
        if (t != null) {
            jComboBoxType.setSelectedIndex(ObjectComboBox.getIndexValue(jComboBoxType, t.getType()));
            jCheckBoxActive.setSelected(t.isActive());
            jFormattedTextDay.setColumns(2);
            jFormattedTextDay.setText(String.format("%02d", t.getCountDay()));
            jFormattedTextTime.setText(t.getCalendarCounterDef().toString("HH:mm"));
            jFormattedTextTolerance.setText(String.format("%03d", t.getTolerance()));
        } else {
            // With no real selection the form shows default values, with the type set to the first
            // combo entry.
            jFormattedTextDay.setText("00");
            jComboBoxType.setSelectedIndex(0);
            jCheckBoxActive.setSelected(false);
            jFormattedTextTime.setText("00:00");
            jFormattedTextTolerance.setText("000");
        }
        // Must come last: the setSelected calls above fire the item listeners, which set the form
        // dirty, and buttons clears that again.
        buttons(t);
    }

    public void refresh(Identifier identifier) {
        // Detaching first stops events from the old identifier's tests from changing the table
        // built below.
        if(tests != null)
            tests.removePropertyChangeListener(testsListener);
        
        this.identifier = identifier;
        if(this.identifier != null) {
            tests = identifier.getTests();
            tests.addPropertyChangeListener(testsListener);
        }
        else
            tests = null;
        
        tableModel = new TestTMO(identifier);
        // The selection listener added by install stays active because it sits on the table's
        // selection model, which setModel keeps.
        jTable1.setModel(tableModel);
        refreshForm();
    }

    private void buttons(TableTest o) {
        boolean enabledForm = false;
        // Fields are editable only when an identifier is set and its type is not 2; Delete depends
        // only on whether a real test is selected.
        if (identifier != null && identifier.getType() != 2) {
            enabledForm = true;
        }
        if (o != null) {
            jButtonDelete.setEnabled(true);
        } else {
            jButtonDelete.setEnabled(false);
        }

        jCheckBoxActive.setEnabled(enabledForm);
        jComboBoxType.setEnabled(enabledForm);
        jFormattedTextDay.setEnabled(enabledForm);
        jFormattedTextTime.setEnabled(enabledForm);
        jFormattedTextTolerance.setEnabled(enabledForm);
        // Save stays disabled until the user edits something after a load or a change of
        // selection.
        setDirtyForm(false);
    }

    private void setDirtyForm(boolean dirty) {
        jButtonSave.setEnabled(dirty);
    }

    /**
     * One table row per test, keyed by the test's unique value, or by 0L for the blank "new" row
     * with a null test.
     */
    private final class TestTO extends TableObject {

        private TableTest test;

        public TestTO(TableTest test) {
            if (test != null) {
                this.primaryKey = test.getUnique();
            } else {
                this.primaryKey = 0L;
            }
            this.test = test;
        }

        @Override
        public Object[] getTableObject() {
            if(test == null)
                return new Object[] {primaryKey, "", "", false};

            return new Object[]{primaryKey, this.test.getTextType(), this.test.getTextCounter(), this.test.isActive()};
        }

        @Override
        public void updateField(int column, Object value) {
        }

    }

    private final class TestTMO extends ObjectTableModel<TestTO, Collection<TableTest>> {

        /**
         * A null identifier leaves the model empty; otherwise it is filled from the identifier's
         * tests.
         */
        public TestTMO(Identifier identifier) {
            if (identifier !=null) {
                refresh(identifier.getTests().values());
            }
        }

        public void add(TableTest d) {
            add(new TestTO(d));
        }

        /**
         * Finds the existing row by the old test's unique key and replaces it with a row for the
         * new test.
         */
        public void update(TableTest o, TableTest n) {
            update(getEntity(o.getUnique()), new TestTO(n));
        }

        public void remove(TableTest o) {
            remove(getEntity(o.getUnique()));
        }

        /**
         * Returns null both when no row is selected and when the blank row is selected, which is
         * how onSave tells insert from update.
         */
        private TableTest getSelected() {
            TestTO to = (TestTO) getSelectedObject(jTable1);
            if (to == null) {
                return null;
            }
            return to.test;
        }

        @Override
        public void refresh(Collection<TableTest> model) {
            // The blank row always comes first, so three tests give four rows.
            add(new TestTO(null));
            for (TableTest t : model) {
                this.add(new TestTO(t));
            }
        }

        @Override
        public void setCellEditors(JTable table) {
        }

        @Override
        public void setCellRenderers(JTable table) {
        }

        @Override
        public void setLanguage(JTable table) {
        }

        @Override
        public boolean[] getColumnEditable() {
            return new boolean[]{false, false, false, false};
        }

        @Override
        public int getColumnIndexPK() {
            return 0;
        }

        @Override
        public String[] getColumnNames() {
            ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
            return new String[]{"ID", bundle.getString("Typ"), bundle.getString("Definicja"), bundle.getString("Aktywny")};
        }

        @Override
        public Class[] getColumnClasses() {
            return new Class[]{Long.class, String.class, String.class, Boolean.class};
        }

        private void install(JTable jTable1) {
            // The parameter hides the jTable1 field, but the model set is the outer tableModel
            // field, not a copy.
            jTable1.setModel(tableModel);
            jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

                @Override
                public void valueChanged(ListSelectionEvent e) {
                    refreshForm();
                }
            });
        }
    }
    
    /**
     * Keeps the table in step with the Tests collection, handling each event by its property name.
     */
    private class TestsListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String p = evt.getPropertyName();
            if ("add".equals(p)) {
                TableTest n = (TableTest) evt.getNewValue();
                TableTest o = (TableTest) evt.getOldValue();
                // An "add" event that carries an old value replaces the old test's row instead of
                // adding a row.
                if (o == null)
                    tableModel.add(n);
                else
                    tableModel.update(o, n);
            } else if ("update".equals(p)) {
                TableTest n = (TableTest) evt.getNewValue();
                TableTest o = (TableTest) evt.getOldValue();
                tableModel.update(o, n);
            } else if ("clear".equals(p)) {
                tableModel.clear();
                // After clearing, the blank row is added back so a new test can still be entered.
                tableModel.add(new TestTO(null));
            } else if ("add_all".equals(p)) {
                // The new value of "add_all" is taken to be a collection of TableTest and each
                // item is added as a row.
                for (TableTest d : (Collection<TableTest>) evt.getNewValue()) {
                    tableModel.add(d);
                }
            } else if ("remove".equals(p)) {
                TableTest o = (TableTest) evt.getOldValue();
                tableModel.remove(o);
            }
            // Runs after every event, even for property names not handled above, so the form and
            // buttons follow any change to the selected row.
            refreshForm();
        }
    }
}
