/*
 * Draws the status column: the cell value is the row's TableObjectEx, whose state picks an icon
 * and whose tooltip becomes the cell's.
 */
package Java.TableEx;

import Util.Binary;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import resources.ResourceMap;

public class StateCellRenderer extends JLabel implements TableCellRenderer {
	private static final Icon warning = ResourceMap.getDefault()
			.getIcon("StatusBar.warning");
	private static final Icon confirm = ResourceMap.getDefault()
			.getIcon("StatusBar.confirm");

	public StateCellRenderer() {
		setHorizontalAlignment(JLabel.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		TableObjectEx tableObjectEx = (TableObjectEx) value;
		int iValue = tableObjectEx.getState();
		Binary b = new Binary(iValue);
		// A later setIcon overrides an earlier one, and state VOID clears the icon left from the
		// previous cell, since one label paints every cell.
		if (b.is(1))
			setIcon(confirm);
		if (b.is(2))
			setIcon(warning);
		if (iValue == TableObjectEx.VOID)
			setIcon(null);

		this.setToolTipText(tableObjectEx.getTooltip());
		return this;
	}
}
