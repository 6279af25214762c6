/*
 * Lists regex filters (name and value) in a table, narrows the list as the user types in a text
 * field, and offers add, edit and remove buttons. The constructor builds the components, loads
 * every filter from FilterRegExDAO except the excluded ones into a StoreFilters snapshot, prepares
 * the table and key bindings, then runs an empty-text search to fill the table. Each key release
 * starts a FilterTask thread that searches the snapshot case-insensitively and hands a fresh
 * FiltersTMO to the event thread, which installs it. A task still running when a new one starts is
 * interrupted. Saves and removals go through the DAO and also update both the shown table model
 * and the snapshot. Selection changes, double clicks and the Delete, Enter and Insert keys only
 * fire property change events, under the PROP_ names, for an enclosing component to act on.
 */
package SyriNia.Panels;

import DAO.FilterRegExDAO;
import DAO.StoreSubscriber;

import STAM.BaseObject.FilterRegEx;
import STAM.BaseObject.Notification;
import STAM.BaseObject.Subscriber;

import SOLVANO.DialogDescriptor;
import SOLVANO.DialogDisplayer;

import Util.Table.ColumnHeaderToolTips;
import Util.Table.ObjectTableModel;
import Util.Table.TableObject;
import Util.Table.XTableColumnModel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public final class FilterRegExList extends JPanel {

    /**
     * Names passed to firePropertyChange. For the three key events the selected filter, possibly
     * null, is the new value and the old value is null.
     */
    public static final String PROP_ENTER = "enter";  //NOI18N
    public static final String PROP_DELETE = "delete";//NOI18N
    public static final String PROP_INSERT = "insert";//NOI18N
    public static final String PROP_DOUBLE_CLICK = "doubleClick";//NOI18N
    public static final String PROP_SELECTED_CHANGED = "selected changed";//NOI18N
    /**
     * The most recently started search; filter() interrupts it if it is still running before
     * replacing it.
     */
    private FilterTask filterTask;
    /**
     * Assigned only in setTableModel, once a search result reaches the event thread; getObject,
     * edit and remove all work through this model.
     */
    private FiltersTMO filtersTMO;
    /**
     * Null until the constructor builds it after initComponents.
     */
    private StoreFilters storeFilters;

    /**
     * In-memory snapshot of all filters, loaded once from the DAO when the panel is built and kept
     * up with the filters saved or removed here. Later typing searches only this snapshot.
     */
    private class StoreFilters {

        /**
         * Edited directly by edit and remove, and read by FilterTask threads during searches.
         */
        private Collection<FilterRegEx> allFilter;

        /**
         * The DAO map is keyed by id, so exclusion is by id. For example, DAO ids 1, 2 and 3 with
         * an excluded filter of id 2 leave 1 and 3. exclude is iterated, so it must not be null.
         */
        public StoreFilters(final Collection<FilterRegEx> exclude) {
            HashMap<Integer, FilterRegEx> map = new FilterRegExDAO().list();
            for (FilterRegEx f : exclude) {
                map.remove(f.getId());
            }
            allFilter = new ArrayList<FilterRegEx>(map.values());
        }

        /**
         * Keeps filters whose name or value contains the text, ignoring case; an empty text
         * matches every filter, because contains("") is true. The interrupt check on each element
         * lets a superseded task stop early; passing null as thread skips the check.
         */
        private Collection<FilterRegEx> findAllByAllField(final String filter, FilterTask thread) throws InterruptedException {
            String s = filter.toLowerCase();
            ArrayList<FilterRegEx> filters = new ArrayList<FilterRegEx>();
            for (FilterRegEx f : this.allFilter) {
                if (thread != null && thread.isInterrupted()) {
                    throw new InterruptedException();
                }
                if (f.getName().toLowerCase().contains(s)
                        || f.getValue().toLowerCase().contains(s)) {

                    filters.add(f);
                }
            }
            return filters;
        }
    }

    /** Creates new form FilterRegExList */
    public FilterRegExList(Collection<FilterRegEx> exclude) {
        storeFilters = null;
        initComponents();
        // The DAO is read only here; all later searches use this snapshot.
        storeFilters = new StoreFilters(exclude);
        // Must follow initComponents, which creates jTableSub.
        initTable();
        setInputMap();
        // The text field starts empty, so this first search shows all non-excluded filters once
        // its task finishes.
        filter();
    }

    /**
     * Only a task that has reached run and is not yet interrupted gets interrupted. It then throws
     * out of its search at the next element and publishes nothing.
     */
    private void filter() {
        if (filterTask != null) {
            if (filterTask.isEnabled() && !filterTask.isInterrupted()) {
                filterTask.interrupt();
            }
        }
        // One new thread per call, and so one per key release.
        filterTask = new FilterTask(jTextFieldFastFilter.getText());
        filterTask.start();
    }

    /**
     * An empty FiltersTMO gives the table its column definitions. Auto-creation is then turned off
     * so that later setModel calls from setTableModel keep these columns, including the hidden ID
     * column, instead of rebuilding them.
     */
    private void initTable() {
        jTableSub.setModel(new FiltersTMO(new ArrayList<FilterRegEx>()));
        XTableColumnModel columnModel = new XTableColumnModel();
        jTableSub.setColumnModel(columnModel);
        jTableSub.setAutoCreateColumnsFromModel(false);
        jTableSub.setAutoCreateRowSorter(true);
        jTableSub.getTableHeader().setReorderingAllowed(false);
        jTableSub.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            // Previous selection, kept so each event carries both the old and the new filter.
            FilterRegEx old = null;

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // A view index; getObject converts it to a model index, since sorting can reorder
                // rows.
                int selectedRow = jTableSub.getSelectedRow();
                FilterRegEx filter;
                if (selectedRow == -1) {
                    filter = null;
                } else {
                    filter = getObject(selectedRow).filterRegEx;
                }

                // Component.firePropertyChange sends nothing when old and new are both non-null
                // and equal, so reselecting an equal filter notifies no one.
                firePropertyChange(PROP_SELECTED_CHANGED, old, filter);

                old = filter;
            }
        });

        jTableSub.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    // false to true always differs, so every double click reaches the listeners.
                    firePropertyChange(PROP_DOUBLE_CLICK, false, true);
                }
            }
        });

        // Needed explicitly because auto-creation is off. The ID column is then hidden from view
        // but stays in the model, where getObject reads primary keys.
        jTableSub.createDefaultColumnsFromModel();
        columnModel.setColumnVisible(columnModel.getColumn(0), false);
        // With single selection, getSelectedAll returns at most one filter.
        jTableSub.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Called on the event thread through invokeLater from FilterTask. It swaps in the search
     * result and records it as the model used for row lookups.
     */
    private void setTableModel(StoreFilters dataModel, FiltersTMO tableModel) {
        storeFilters = dataModel;
        filtersTMO = tableModel;
        jTableSub.setModel(tableModel);
    }

    /**
     * Only clears the text: the table keeps its rows until the next key release in the field calls
     * filter().
     */
    public void clearFilter() {
        jTextFieldFastFilter.setText("");
    }

    /**
     * Returns null when no row is selected.
     */
    public FilterRegEx getSelected() {
        int selectedRow = jTableSub.getSelectedRow();
        FilterRegEx f = null;
        if (selectedRow != -1) {
            f = getObject(selectedRow).filterRegEx;
        }
        return f;
    }

    public ArrayList<FilterRegEx> getSelectedAll() {
        int rows[] = jTableSub.getSelectedRows();
        ArrayList<FilterRegEx> selected = new ArrayList<FilterRegEx>();
        for (int i = 0; i < rows.length; i++) {
            selected.add(getObject(rows[i]).filterRegEx);
        }
        return selected;
    }

    /**
     * Maps the view row to the model row, then to the row's primary key, then to its FiltersTO.
     * This relies on filtersTMO being the model the table currently shows.
     */
    private FiltersTO getObject(int viewRowIndex) {
        int modelRowIndex = jTableSub.convertRowIndexToModel(viewRowIndex);
        long pk = filtersTMO.getPrimaryKey(modelRowIndex);
        return (FiltersTO) filtersTMO.getEntity(pk);
    }

    /**
     * WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the keys work while focus is in the table or one of
     * its children. Binding Enter in the table's own map takes precedence over JTable's default
     * Enter action from its UI input map.
     */
    public void setInputMap() {

        Action deleteAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                FilterRegExList.this.firePropertyChange(PROP_DELETE, null, getSelected());
            }
        };
        // Delete acts on key release (true), while Enter and Insert act on key press.
        jTableSub.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true), "deleteAction");
        jTableSub.getActionMap().put("deleteAction", deleteAction);


        Action editAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Nothing is edited here; listeners on PROP_ENTER decide what Enter does with the
                // selection.
                FilterRegExList.this.firePropertyChange(PROP_ENTER, null, getSelected());
            }
        };
        jTableSub.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "editAction");
        jTableSub.getActionMap().put("editAction", editAction);


        Action insertAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Insert also carries the current selection, even though it names an insert.
                FilterRegExList.this.firePropertyChange(PROP_INSERT, null, getSelected());
            }
        };
        jTableSub.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0, false), "insertAction");
        jTableSub.getActionMap().put("insertAction", insertAction);

    }

    /**
     * The dialog starts invalid, and OK becomes usable only once the editor reports valid input
     * through its change listener. On OK the editor writes into f, f is saved, and the returned
     * object takes the filter's row in the table. Cancel changes nothing.
     */
    private void edit(FilterRegEx f) {
        final FilterRegExEditor editor = new FilterRegExEditor(f);
        final DialogDescriptor dd = new DialogDescriptor(editor, editor.getName());
        // OK stays unusable until the editor first reports valid input.
        dd.setValid(false);
        editor.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                // Re-evaluated on every change the editor reports.
                dd.setValid(editor.valid());
            }
        });

        if (DialogDescriptor.OK_OPTION == DialogDisplayer.getDefault().notify(dd)) {
            // Copies the editor's values into f before it is saved.
            editor.update();
            // From here on the object returned by the DAO is used, so the row and snapshot entry
            // hold the saved filter.
            f = new FilterRegExDAO().save(f);
            // Remove then add replaces an existing row or, for a new filter, just adds one. The
            // current filter text is not checked here, so the row shows even if it would not
            // match.
            filtersTMO.remove(new FiltersTO(f));
            filtersTMO.add(new FiltersTO(f));
            // Keeps the snapshot in step so later searches see the change; the remove depends on
            // FilterRegEx equality.
            storeFilters.allFilter.remove(f);
            storeFilters.allFilter.add(f);
        }
    }

    private void remove(FilterRegEx f) {
        // A null result means the filter was deleted. Otherwise the result is a notification that
        // still uses the filter, and nothing is removed.
        Notification linked = new FilterRegExDAO().remove(f);
        if (linked == null) {
            filtersTMO.remove(new FiltersTO(f));
            storeFilters.allFilter.remove(f);
        } else {
            ResourceBundle b = ResourceBundle.getBundle("resources/Bundle");
            Subscriber s = StoreSubscriber.getDefault().getFinder().findById(linked.getSubscriber().getId());
            // Fallback label when the subscriber store does not know the id; for example, id 7
            // gives "7".
            String name = Integer.toString(linked.getSubscriber().getId());
            if (s != null) {
                name = linked.toString() + " : " + s.getNumber() + "." + s.getName();
            }
            // The built name is passed as the first argument of the bundle's message pattern.
            String mess = MessageFormat.format(b.getString("Filtr_w_uzyciu"), name);
            String title = b.getString("Nie_mozna_usunac_filtra");
            JOptionPane.showMessageDialog(this, mess, title, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Table row wrapping one filter, with the filter's id as its primary key.
     */
    private class FiltersTO extends TableObject {

        /**
         * Positions in getTableObject's array; they match the column order of FiltersTMO.
         */
        public static final int FIELD_ID = 0;
        public static final int FIELD_NAME = 1;
        public static final int FIELD_VALUE = 2;
        private FilterRegEx filterRegEx;

        public FiltersTO(final FilterRegEx filterRegEx) {
            this.filterRegEx = filterRegEx;
            primaryKey = filterRegEx.getId();
        }

        /**
         * The order ID, name, value must match getColumnNames and getColumnClasses.
         */
        public Object[] getTableObject() {
            Object o[] = {primaryKey,
                filterRegEx.getName(),
                filterRegEx.getValue()};
            return o;
        }

        /**
         * Does nothing; every column is marked non-editable.
         */
        @Override
        public void updateField(int idField, Object value) {
        }
    }

    /**
     * Column setup for the filter table: three read-only columns whose names come from
     * resources/Bundle.
     */
    private final class FiltersTMO extends ObjectTableModel<FiltersTO, Collection<FilterRegEx>> {

        public FiltersTMO(final Collection<FilterRegEx> filters) {
            setColumnNames(getColumnNames());
            setColumnEditable(getColumnEditable());
            setColumnClasses(getColumnClasses());
            refresh(filters);
        }

        public String[] getColumnNames() {
            ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle"); //NOI18N
            String columnNames[] = {bundle.getString("ID"),
                bundle.getString("Nazwa_filtra"),
                bundle.getString("Wartosc_filtra")};
            return columnNames;
        }

        /**
         * Column 0 holds the primary key, matching FiltersTO's array.
         */
        @Override
        public int getColumnIndexPK() {
            return 0;
        }

        public Class[] getColumnClasses() {
            Class columnClasses[] = {
                Long.class, String.class, String.class};
            return columnClasses;
        }

        public boolean[] getColumnEditable() {
            boolean[] editable = {false, false, false};
            return editable;
        }

        /**
         * Clears, then adds one row per filter, so a repeated filter object gives repeated adds.
         */
        public void refresh(final Collection<FilterRegEx> filters) {
            clear();
            for (FilterRegEx s : filters) {
                add(new FiltersTO(s));
            }
        }

        @Override
        public void setCellEditors(JTable table) {
        }

        @Override
        public void setCellRenderers(JTable table) {
        }

        /**
         * Reloads the header names from the bundle and sets each visible column's header tooltip
         * to its name, then repaints.
         */
        public void setLanguage(final JTable table) {
            ColumnHeaderToolTips tips = new ColumnHeaderToolTips();
            String[] names = getColumnNames();
            updateColumnNames(names, table);
            for (int i = 0; i < table.getColumnCount(); i++) {
                TableColumn col = table.getColumnModel().getColumn(i);
                tips.setToolTip(col, names[i]);
            }
            tips.install(table);
            table.repaint();
        }
    }

    /**
     * Background thread that filters the stored entries by the fast filter text.
     */
    class FilterTask extends Thread {

        private String filter;
        /**
         * True only while run is executing; filter() reads it from the event thread to decide
         * whether to interrupt.
         */
        private boolean enabled;

        public FilterTask(final String filter) {
            this.filter = filter;
            enabled = false;
        }

        @Override
        public void run() {
            enabled = true;
            // The busy indicator spins during the search and stops at the end of run, whether or
            // not the search was interrupted.
            busyLabel.start();
            Collection<FilterRegEx> found;
            try {
                // The text was fixed when the task was built, so later typing starts a new task
                // instead of changing this one.
                found = storeFilters.findAllByAllField(this.filter, this);
            } catch (InterruptedException ex) {
                System.out.println("task is interrupted");
                // An interrupted search publishes nothing, leaving the newer task's result to be
                // shown.
                found = null;
            }
            if (found != null) {
                final FiltersTMO newSubscribersTMO = new FiltersTMO(found);
                // The new model is built off the event thread but installed on it.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        setTableModel(storeFilters, newSubscribersTMO);
                    }
                });
            }
            enabled = false;
            busyLabel.stop();
        }

        /**
         * @return the enabled
         */
        public boolean isEnabled() {
            // Set by run itself, so it is false both before the thread starts and after it
            // finishes.
            return enabled;
        }

        /**
         * @param enabled the enabled to set
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * @return the filter
         */
        public String getFilter() {
            return filter;
        }

        /**
         * @param filter the filter to set
         */
        public void setFilter(String filter) {
            // Only affects the search if it is called before run reaches the search.
            this.filter = filter;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanelFilter = new javax.swing.JPanel();
        jLabelFiltr = new javax.swing.JLabel();
        jTextFieldFastFilter = new javax.swing.JTextField();
        busyLabel = new SyriNia.BusyLabel();
        jScrollPaneSub = new javax.swing.JScrollPane();
        jTableSub = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        jButtonAdd = new javax.swing.JButton();
        jButtonEdit = new javax.swing.JButton();
        jButtonRemove = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Preferred size of the filter bar holding the label, text field and busy indicator.
        jPanelFilter.setPreferredSize(new java.awt.Dimension(568, 40));

        jLabelFiltr.setText("Filtr");

        // Any key release, including arrow and modifier keys, starts a new search.
        jTextFieldFastFilter.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldFastFilterKeyReleased(evt);
            }
        });

        // A click on the busy indicator resets the column widths.
        busyLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                busyLabelMouseClicked(evt);
            }
        });

        GroupLayout jPanelFilterLayout = new GroupLayout(jPanelFilter);
        jPanelFilter.setLayout(jPanelFilterLayout);
        jPanelFilterLayout.setHorizontalGroup(
            jPanelFilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelFilterLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelFiltr)
                .addGap(18, 18, 18)
                .addComponent(jTextFieldFastFilter, GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(busyLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanelFilterLayout.setVerticalGroup(
            jPanelFilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelFilterLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelFilterLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelFiltr)
                    .addComponent(jTextFieldFastFilter)
                    .addComponent(busyLabel, GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE))
                .addGap(31, 31, 31))
        );

        jPanel1.add(jPanelFilter, java.awt.BorderLayout.NORTH);

        jScrollPaneSub.setFocusCycleRoot(true);
        jScrollPaneSub.setFocusTraversalPolicyProvider(true);
        jScrollPaneSub.setMinimumSize(new java.awt.Dimension(350, 216));
        jScrollPaneSub.setPreferredSize(new java.awt.Dimension(454, 216));

        // Placeholder model; initTable replaces it and its columns.
        jTableSub.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "Id", "Number", "Name"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Long.class, java.lang.Integer.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Dragging a column edge resizes only the neighbouring column.
        jTableSub.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_NEXT_COLUMN);
        jTableSub.setName("Subscribers"); // NOI18N
        jScrollPaneSub.setViewportView(jTableSub);

        jPanel1.add(jScrollPaneSub, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 30));

        // Icons are loaded from the classpath. getResource returns null for a missing file, and
        // ImageIcon then throws a NullPointerException.
        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/add.png"))); // NOI18N
        jButtonAdd.setFocusable(false);
        jButtonAdd.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonAdd.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonAdd);

        jButtonEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/edit.png"))); // NOI18N
        jButtonEdit.setFocusable(false);
        jButtonEdit.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonEdit.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEditActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonEdit);

        jButtonRemove.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/remove.png"))); // NOI18N
        jButtonRemove.setFocusable(false);
        jButtonRemove.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonRemove.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRemoveActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonRemove);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_END);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void jTextFieldFastFilterKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_jTextFieldFastFilterKeyReleased
    {//GEN-HEADEREND:event_jTextFieldFastFilterKeyReleased
        filter();
    }//GEN-LAST:event_jTextFieldFastFilterKeyReleased

    private void busyLabelMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_busyLabelMouseClicked
    {//GEN-HEADEREND:event_busyLabelMouseClicked
        // Width to share out among the columns.
        int left = jTableSub.getColumnModel().getTotalColumnWidth();
        System.out.println("left " + left);
        // With these two entries, the first column gets 100 and the next gets whatever is left;
        // e.g. a total of 454 gives 100 and 354.
        int w[] = {100, -1};
        XTableColumnModel model = (XTableColumnModel) jTableSub.getColumnModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            if (w[i] == -1) {
                w[i] = left;
            }
            // Sets the preferred width of the column returned by getColumn(i, true), then
            // subtracts that width from what is left.
            model.getColumn(i, true).setPreferredWidth(w[i]);
            System.out.println("beep");
            left -= w[i];
        }
    }//GEN-LAST:event_busyLabelMouseClicked

    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonAddActionPerformed
    {//GEN-HEADEREND:event_jButtonAddActionPerformed
        // A new, empty filter goes through the same dialog and save path as an edit.
        edit(new FilterRegEx());
    }//GEN-LAST:event_jButtonAddActionPerformed

    private void jButtonEditActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonEditActionPerformed
    {//GEN-HEADEREND:event_jButtonEditActionPerformed
        // Does nothing when no row is selected.
        FilterRegEx f = getSelected();
        if (f != null) {
            edit(f);
        }
    }//GEN-LAST:event_jButtonEditActionPerformed

    private void jButtonRemoveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonRemoveActionPerformed
    {//GEN-HEADEREND:event_jButtonRemoveActionPerformed
        // Only the selected row can be removed; with nothing selected, the click is ignored.
        FilterRegEx f = getSelected();
        if (f != null) {
            remove(f);
        }
    }//GEN-LAST:event_jButtonRemoveActionPerformed
    // Variables declaration//GEN-BEGIN:variables
    private SyriNia.BusyLabel busyLabel;
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonEdit;
    private javax.swing.JButton jButtonRemove;
    private javax.swing.JLabel jLabelFiltr;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelFilter;
    private javax.swing.JScrollPane jScrollPaneSub;
    private javax.swing.JTable jTableSub;
    private javax.swing.JTextField jTextFieldFastFilter;
    private javax.swing.JToolBar jToolBar1;
    // End of variables declaration//GEN-END:variables
}
