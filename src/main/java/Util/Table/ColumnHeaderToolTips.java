package Util.Table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Shows a tool tip of its own for each column over the table header.
 */
public class ColumnHeaderToolTips extends MouseMotionAdapter {

    /**
     * Keyed by column, not by index, so a tip follows its column when columns are moved.
     */
    private Map<TableColumn, String> tips = new HashMap<TableColumn, String>();

    public ColumnHeaderToolTips() {
    }

    public void setToolTip(TableColumn column, String tip) {
        tips.put(column, tip);
    }

    /**
     * Listens to the mouse over the header of table.
     */
    public void install(JTable table) {
        table.getTableHeader().addMouseMotionListener(this);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        JTableHeader header = (JTableHeader) e.getSource();
        int index = header.columnAtPoint(e.getPoint());
        String tip = null;
        if (index >= 0) {
            // columnAtPoint gives a view index, which the header's column model also uses.
            tip = tips.get(header.getColumnModel().getColumn(index));
        }
        // Null outside any column or for a column without a tip, which hides the header's tip.
        header.setToolTipText(tip);
    }
}
