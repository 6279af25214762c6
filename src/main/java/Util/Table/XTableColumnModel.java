package Util.Table;

import java.util.ArrayList;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model that can hide columns. The inherited methods see the visible columns only; a
 * hidden column is kept in the list of all columns, in its place, so it can be shown again.
 */
public class XTableColumnModel extends DefaultTableColumnModel {

    /**
     * all columns, visible and hidden, in their order
     */
    private ArrayList<TableColumn> allColumns = new ArrayList<TableColumn>();

    public XTableColumnModel() {
    }

    public void setColumnVisible(TableColumn column, boolean visible) {
        if (!visible) {
            // Calls super so that the column stays in allColumns, in its place.
            super.removeColumn(column);
        } else if (!tableColumns.contains(column)) {
            // The column goes back behind the visible columns that stand before it among all.
            int visibleIndex = 0;
            for (TableColumn c : allColumns) {
                if (c == column) {
                    break;
                }
                if (tableColumns.contains(c)) {
                    visibleIndex++;
                }
            }
            // Both steps go through super, so allColumns keeps its order. E.g. all A B C, visible
            // A C: B is appended, then moved to 1.
            super.addColumn(column);
            super.moveColumn(tableColumns.size() - 1, visibleIndex);
        }
    }

    /**
     * @param onlyVisible true: the index counts the visible columns, false: all columns
     */
    public TableColumn getColumn(int index, boolean onlyVisible) {
        return onlyVisible ? getColumn(index) : allColumns.get(index);
    }

    @Override
    public void addColumn(TableColumn column) {
        allColumns.add(column);
        super.addColumn(column);
    }

    @Override
    public void removeColumn(TableColumn column) {
        allColumns.remove(column);
        super.removeColumn(column);
    }

    /**
     * Moves a visible column, and the same way among all columns.
     */
    @Override
    public void moveColumn(int columnIndex, int newIndex) {
        // Equal indexes leave allColumns alone; super still runs and tells the listeners.
        if (columnIndex != newIndex) {
            TableColumn from = getColumn(columnIndex);
            TableColumn to = getColumn(newIndex);
            allColumns.remove(from);
            // A move to the right lands after the target, a move to the left before it. E.g. all A
            // B C D with B hidden: visible 0 to 1 gives B C A D.
            allColumns.add(allColumns.indexOf(to) + (newIndex > columnIndex ? 1 : 0), from);
        }
        super.moveColumn(columnIndex, newIndex);
    }
}
