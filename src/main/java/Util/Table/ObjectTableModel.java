package Util.Table;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Table model whose rows are TableObjects. Each row keeps the values its object gave when it was
 * added; map finds the object by the primary key, which is the value in column
 * getColumnIndexPK(). The column count is the number of column names.
 *
 * @param <K> the row object
 * @param <V> what refresh fills the model from
 */
public abstract class ObjectTableModel<K extends TableObject, V> extends AbstractTableModel {

    /**
     * primary key -> row object, in the order of adding
     */
    protected Map<Long, K> map = new LinkedHashMap<Long, K>();
    /**
     * Row values in model order; add, update and removeRow keep rows and map in step.
     */
    private ArrayList<Object[]> rows = new ArrayList<Object[]>();
    private String[] columnNames;
    private boolean[] columnEditable;
    private Class[] columnClasses;

    public abstract String[] getColumnNames();

    public abstract Class[] getColumnClasses();

    public abstract boolean[] getColumnEditable();

    public abstract int getColumnIndexPK();

    public abstract void setCellEditors(JTable table);

    public abstract void setCellRenderers(JTable table);

    public abstract void setLanguage(JTable table);

    public abstract void refresh(V model);

    /**
     * Appends the row of entity; no check for an entity with the same key.
     */
    public void add(K entity) {
        // A key already in map is replaced there but gets a second row; findRowIndex finds the
        // first of them.
        map.put(entity.getPrimaryKey(), entity);
        addRow(entity.getTableObject());
    }

    /**
     * Removes the row with the primary key of entity; null or an unknown key does nothing.
     */
    public void remove(K entity) {
        if (entity == null) {
            return;
        }
        int row = findRowIndex(entity.getPrimaryKey());
        if (row != -1) {
            removeRow(row);
        }
    }

    /**
     * Replaces the row of oldEntity's key by the values of newEntity, which is then found under
     * its own key. Nothing happens when oldEntity is null or not in the model.
     */
    public void update(K oldEntity, K newEntity) {
        if (oldEntity == null) {
            return;
        }
        int row = findRowIndex(oldEntity.getPrimaryKey());
        if (row == -1) {
            return;
        }
        // Removed before the put, so a new object with the same key stays in map.
        map.remove(oldEntity.getPrimaryKey());
        map.put(newEntity.getPrimaryKey(), newEntity);
        rows.set(row, newEntity.getTableObject());
        fireTableRowsUpdated(row, row);
    }

    public void clear() {
        map.clear();
        rows.clear();
        fireTableDataChanged();
    }

    /**
     * @return the row object, or null
     */
    public K getEntity(long primaryKey) {
        return map.get(primaryKey);
    }

    public long getPrimaryKey(int row) {
        // The key column must hold a Number; its long value is the key, so Integer and Long keys
        // match.
        return ((Number) rows.get(row)[getColumnIndexPK()]).longValue();
    }

    /**
     * @return the model index of the row with the key, or -1
     */
    public int findRowIndex(long primaryKey) {
        // Linear search, so remove and update each cost one pass over the rows.
        for (int i = 0; i < rows.size(); i++) {
            if (getPrimaryKey(i) == primaryKey) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the object of the selected row (the table may be sorted), or null
     */
    public K getSelectedObject(JTable table) {
        int row = table.getSelectedRow();
        if (row == -1) {
            return null;
        }
        // The selection is a view index; it is converted to the model index before the key is
        // read, as sorting may reorder rows.
        return getEntity(getPrimaryKey(table.convertRowIndexToModel(row)));
    }

    public ArrayList<K> getSelectedObjects(JTable table) {
        ArrayList<K> selected = new ArrayList<K>();
        for (int row : table.getSelectedRows()) {
            selected.add(getEntity(getPrimaryKey(table.convertRowIndexToModel(row))));
        }
        return selected;
    }

    /**
     * A copy, so it keeps its contents after clear.
     */
    public Map<Long, K> getValues() {
        return new LinkedHashMap<Long, K>(map);
    }

    /**
     * Appends a row of values; map is left to the caller.
     */
    protected void addRow(Object[] row) {
        rows.add(row);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    /**
     * Removes the row at a model index and its object.
     */
    public void removeRow(int row) {
        // The key is read first, because it is taken from the row being removed.
        map.remove(getPrimaryKey(row));
        rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public void setColumnNames(String[] columnNames) {
        this.columnNames = columnNames;
    }

    public void setColumnEditable(boolean[] columnEditable) {
        this.columnEditable = columnEditable;
    }

    public void setColumnClasses(Class[] columnClasses) {
        this.columnClasses = columnClasses;
    }

    /**
     * Gives each column of the table the name of its model column (hidden columns keep their
     * place in the model) and repaints the header.
     */
    public void updateColumnNames(String[] names, JTable table) {
        setColumnNames(names);
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            // Columns hidden from the view are skipped, so names is indexed by model column, not
            // by view position.
            column.setHeaderValue(names[column.getModelIndex()]);
        }
        if (table.getTableHeader() != null) {
            table.getTableHeader().repaint();
        }
    }

    private String[] names() {
        // Names given through setColumnNames win over the subclass's; classes and editable flags
        // work the same way.
        return columnNames != null ? columnNames : getColumnNames();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return names().length;
    }

    @Override
    public String getColumnName(int column) {
        return names()[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return (columnClasses != null ? columnClasses : getColumnClasses())[column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return (columnEditable != null ? columnEditable : getColumnEditable())[column];
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }

    /**
     * Stores the value in the row and hands it to the row object.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        rows.get(row)[column] = value;
        // The row holds the new value before the object is told; a row without an object in map
        // only changes the cell.
        K entity = getEntity(getPrimaryKey(row));
        if (entity != null) {
            // column is a model index, the same as in the row array.
            entity.updateField(column, value);
        }
        fireTableCellUpdated(row, column);
    }
}
