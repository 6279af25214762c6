/*
 * Checks ObjectTableModel through a two-column Row model whose column 0 is the primary key. It
 * covers lookup, removal and replacement by key, selection through a sorted JTable, and hiding a
 * column with XTableColumnModel.
 */
package Util.Table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class ObjectTableModelTest {

    static class Row extends TableObject {
        final String name;

        Row(long pk, String name) {
            // getTableObject puts this key in column 0, the column getColumnIndexPK names.
            primaryKey = pk;
            this.name = name;
        }

        public Object[] getTableObject() {
            return new Object[]{primaryKey, name};
        }

        public void updateField(int column, Object value) {
        }
    }

    static class Model extends ObjectTableModel<Row, List<Row>> {
        public String[] getColumnNames() { return new String[]{"id", "name"}; }
        public Class[] getColumnClasses() { return new Class[]{Long.class, String.class}; }
        public boolean[] getColumnEditable() { return new boolean[]{false, true}; }
        public int getColumnIndexPK() { return 0; }
        public void setCellEditors(JTable table) { }
        public void setCellRenderers(JTable table) { }
        public void setLanguage(JTable table) { }
        public void refresh(List<Row> rows) {
            for (Row r : rows) {
                add(r);
            }
        }
    }

    @Test
    void rowsAreFoundByPrimaryKey() {
        Model m = new Model();
        m.refresh(List.of(new Row(5, "a"), new Row(7, "b"), new Row(9, "c")));
        // A different instance with key 7 removes row 7, so removal goes by key; null removes
        // nothing, leaving 2 rows.
        m.remove(new Row(7, "other instance"));
        m.remove(null);
        assertEquals(2, m.getRowCount());
        // With 7 gone, key 5 is row 0 and key 9 is row 1.
        assertEquals(1, m.findRowIndex(9));

        Row d = new Row(11, "d");
        // Replacing key 5's entity with key 11 moves the row to the new key and keeps its
        // position, row 0.
        m.update(m.getEntity(5), d);
        assertSame(d, m.getEntity(11));
        assertNull(m.getEntity(5));
        assertEquals("d", m.getValueAt(0, 1));

        Map<Long, Row> before = m.getValues();
        m.clear();
        assertEquals(0, m.getRowCount());
        // The map from getValues still has 2 entries after clear(), so clearing does not empty it.
        assertEquals(2, before.size());
    }

    @Test
    void selectionOfASortedTableGivesTheShownRowsObject() {
        Model m = new Model();
        m.refresh(List.of(new Row(1, "c"), new Row(2, "a"), new Row(3, "b")));
        JTable table = new JTable(m);
        table.setAutoCreateRowSorter(true);
        // Sorting by name turns c, a, b into a, b, c. View row 0 is then model row 1, and
        // getSelectedObject returns that row's object.
        table.getRowSorter().toggleSortOrder(1);
        table.setRowSelectionInterval(0, 0);
        assertEquals("a", m.getSelectedObject(table).name);
        m.setValueAt("z", 1, 1);
        assertEquals("z", m.getValueAt(1, 1));
    }

    @Test
    void hiddenColumnIsLeftOutOfTheVisibleColumns() {
        Model m = new Model();
        JTable table = new JTable();
        XTableColumnModel columns = new XTableColumnModel();
        table.setColumnModel(columns);
        table.setModel(m);
        columns.setColumnVisible(columns.getColumn(0), false);
        assertEquals(1, columns.getColumnCount());
        // getColumn(i, true) counts visible columns only and getColumn(i, false) counts all of
        // them. With id hidden, visible 0 is name (model 1) and all-columns 0 is id.
        assertEquals(1, columns.getColumn(0, true).getModelIndex());
        assertEquals(0, columns.getColumn(0, false).getModelIndex());
        columns.setColumnVisible(columns.getColumn(0, false), true);
        assertEquals(0, columns.getColumn(0).getModelIndex());
    }
}
