/*
 * Lists the saved history filters in a two-column table. The user can apply, edit or delete the
 * selected filter, or toggle whether it opens at start. The table shows a snapshot list copied
 * from the FilterManager's map. Every change goes to the manager first and is followed by refresh,
 * which copies the list again and resets the buttons. Applying hands the filter to the owning
 * history window. The frame is built hidden and is only hidden on close, so the same instance is
 * reused.
 */
package SOLVANO;

import STAM.FilterEvent;
import STAM.FilterManager;

import SyriNia.Frame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Okno zapisanych filtrow historii: otwieranie, edycja, usuwanie i automatyczne otwieranie przy
 * starcie. Zmiany sa zapisywane przez FilterManager w konfiguracji programu.
 */
public class FrameFiltersManager extends Frame {

    private FrameHistory owner;
    private FilterManager manager;
    /**
     * Row i of the table is element i of this list. The list is replaced, not edited, on each
     * refresh, so a row index is only good until the next refresh.
     */
    private ArrayList<FilterEvent> filters = new ArrayList<FilterEvent>();
    private FiltersTableModel model = new FiltersTableModel();

    /**
     * Tworzy okno (bez pokazywania).
     */
    public FrameFiltersManager(FrameHistory owner, FilterManager manager) {
        super(ResourceBundle.getBundle("resources/Bundle").getString("Manager_filtrow"), "Icony/Frame/frameHistory.png");
        this.owner = owner;
        this.manager = manager;
        initComponents();
        refresh();
        setSize(400, 300);
        setLocationRelativeTo(owner);
    }

    /**
     * Zapisanie filtra (kopii filtra zakladki) na liscie filtrow.
     */
    public void addFilterEvent(FilterEvent filterEvent) {
        manager.addFilter(filterEvent);
        refresh();
    }

    private void refresh() {
        // Copies the map's values in the map's iteration order, so row order follows the manager's
        // map and not the order in which filters were saved.
        filters = new ArrayList<FilterEvent>(manager.getMapFilters().values());
        // A full data change makes JTable clear its selection, so updateButtons then disables the
        // three selection buttons.
        model.fireTableDataChanged();
        updateButtons();
    }

    private FilterEvent getSelected() {
        int row = jTable.getSelectedRow();
        // With no selection this returns null, and each action then does nothing.
        if (row == -1) {
            return null;
        }
        return filters.get(row);
    }

    private void updateButtons() {
        boolean selected = jTable.getSelectedRow() != -1;
        jButtonApply.setEnabled(selected);
        jButtonEdit.setEnabled(selected);
        jButtonDelete.setEnabled(selected);
    }

    private void onApply() {
        FilterEvent f = getSelected();
        if (f != null) {
            owner.applyFilter(f);
        }
    }

    private void onEdit() {
        FilterEvent f = getSelected();
        if (f == null) {
            return;
        }
        DialogFilter d = new DialogFilter(this);
        d.setFilterEvent(f);
        // getResult is read right after setVisible(true), so this relies on DialogFilter blocking
        // there until it is closed.
        d.setVisible(true);
        // okno filtra nie moze dalej nasluchiwac zmian zapisanego filtra
        d.setFilterEvent(new FilterEvent());
        if (d.getResult() == DialogFilter.RES_APPLY) {
            // f is passed as both the old and the new filter. Nothing is saved unless the result
            // is RES_APPLY.
            manager.updateFilter(f, f);
            refresh();
        }
    }

    private void onDelete() {
        FilterEvent f = getSelected();
        if (f != null) {
            manager.removeFilter(f);
            refresh();
        }
    }

    /**
     * Saved at once on each checkbox click and without a refresh, so the row stays in place and
     * the selection is kept.
     */
    private void setAutoOpen(FilterEvent f, boolean autoOpen) {
        f.setAutoOpen(autoOpen);
        manager.updateFilter(f, f);
    }

    private void initComponents() {
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jScrollPane = new JScrollPane();
        jTable = new JTable();
        jPanelButtons = new JPanel();
        jButtonApply = new JButton();
        jButtonEdit = new JButton();
        jButtonDelete = new JButton();
        jButtonClose = new JButton();

        // The frame is hidden, not disposed, so it and its list survive closing and can be shown
        // again.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);

        jTable.setModel(model);
        jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                updateButtons();
            }
        });
        jTable.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // Only a double click on the name column applies the filter. Column 1 holds the
                // editable checkbox, so clicks there only toggle it.
                if (evt.getClickCount() == 2 && jTable.columnAtPoint(evt.getPoint()) == 0) {
                    onApply();
                }
            }
        });
        jScrollPane.setViewportView(jTable);
        getContentPane().add(jScrollPane, BorderLayout.CENTER);

        jPanelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
        jButtonApply.setText(bundle.getString("Zastosuj"));
        jButtonApply.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onApply();
            }
        });
        jPanelButtons.add(jButtonApply);
        jButtonEdit.setText(bundle.getString("Edycja"));
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onEdit();
            }
        });
        jPanelButtons.add(jButtonEdit);
        jButtonDelete.setText(bundle.getString("Usun"));
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onDelete();
            }
        });
        jPanelButtons.add(jButtonDelete);
        jButtonClose.setText(bundle.getString("Zamknij"));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Close only hides the window, the same as the title bar button.
                setVisible(false);
            }
        });
        jPanelButtons.add(jButtonClose);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);

        pack();
    }

    private JScrollPane jScrollPane;
    private JTable jTable;
    private JPanel jPanelButtons;
    private JButton jButtonApply;
    private JButton jButtonEdit;
    private JButton jButtonDelete;
    private JButton jButtonClose;

    /**
     * Kolumny: nazwa filtra, otwieranie przy starcie (edytowalne).
     */
    private class FiltersTableModel extends AbstractTableModel {

        public int getRowCount() {
            return filters.size();
        }

        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
            return column == 0 ? bundle.getString("Nazwa") : bundle.getString("Uruchom_przy_starcie");
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return columnIndex == 0 ? String.class : Boolean.class;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the start-up column is editable.
            return columnIndex == 1;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            FilterEvent f = filters.get(rowIndex);
            // Boolean values, together with getColumnClass, make JTable draw column 1 as a
            // checkbox.
            return columnIndex == 0 ? f.getName() : Boolean.valueOf(f.isAutoOpen());
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            // Only column 1 reaches this method, because it is the only editable column, and its
            // Boolean editor supplies the value.
            setAutoOpen(filters.get(rowIndex), (Boolean) value);
        }
    }
}
