/*
 * Moves or copies rows between JTables backed by ObjectTableModelEx. createTransferable records
 * the selected rows as RowsSelection rows without the status column and remembers their entities;
 * importData appends a new model row per transferred row, copies its cells in and selects the
 * added rows; exportDone removes the remembered entities after a move. canImport accepts only the
 * exact flavor objects held by the target model.
 */
package Java.TableEx;

import Util.Table.ObjectTableModel;
import Util.Table.TableObject;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

public class TableTranferhandler extends TransferHandler {

	private ArrayList<TableObject> exportedObjects = new ArrayList<TableObject>();

	public TableTranferhandler() {
		super("sdasdasd");
	}

	/**
	 * na podstawie DataFlavor decyuduje czy dany obiekt jest upuszczalny
	 */
	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		JTable table = (JTable) comp;

		if (table.getModel() instanceof ObjectTableModelEx) {
			ObjectTableModelEx model = (ObjectTableModelEx) table.getModel();
			DataFlavor[] dataFlavors = model.getDataFlavors();
			for (int i = 0; i < dataFlavors.length; i++) {
				for (int j = 0; j < transferFlavors.length; j++) {
					// Identity, not equals: each model creates its own DataFlavor in its
					// constructor, so only the objects held by this model match.
					if (transferFlavors[j] == dataFlavors[i]) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean importData(JComponent comp, Transferable t) {
		JTable table = (JTable) comp;
		ObjectTableModelEx model = (ObjectTableModelEx) table.getModel();

		DataFlavor[] dataFlavors = t.getTransferDataFlavors();
		for (int i = 0; i < dataFlavors.length; i++) {
			if (t.isDataFlavorSupported(dataFlavors[i])) {
				// Any exception while reading or writing ends the import with false; rows added
				// before the failure stay in the model.
				try {
					ArrayList<RowsSelection.RowData> rows = (ArrayList<RowsSelection.RowData>) t.getTransferData(dataFlavors[i]);
					TableObjectEx to;
					int firstRow = -1;
					int lastRow = -1;
					int indexRow;
					RowsSelection.RowData rowData;
					Set<Integer> indexes;
					Iterator<RowsSelection.RowData> it = rows.iterator();
					Iterator<Integer> itI;
					while (it.hasNext()) {
						// addNewRow supplies the row and its primary key; the cells are then
						// filled through setValueAt, which validates and records undo for each.
						to = (TableObjectEx) model.addNewRow();

						// setValueAt below takes the model row; the view index is kept for the selection.
						int modelRow = model.findRowIndex(to.getPrimaryKey());
						indexRow = table.convertRowIndexToView(modelRow);
						if (firstRow == -1)
							firstRow = indexRow;
						lastRow = indexRow;

						rowData = it.next();
						indexes = rowData.getColumnIndexes();
						itI = indexes.iterator();
						while (itI.hasNext()) {
							int column = itI.next();
							// The new row keeps the key from addNewRow instead of the copied one.
							if (column == model.getColumnIndexPK())
								continue;
							model.setValueAt(rowData.getValue(column),modelRow,column);
						}
					}
					// firstRow and lastRow are the view indexes of the first and last added rows.
					table.getSelectionModel().setSelectionInterval(firstRow,lastRow);
				}
				catch (Exception e) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	protected Transferable createTransferable(JComponent comp) {
		JTable table = (JTable) comp;
		ObjectTableModelEx model = (ObjectTableModelEx) table.getModel();

		RowsSelection rs = new RowsSelection(model.getDataFlavors());

		int[] rows = table.getSelectedRows();
		exportedObjects = new ArrayList<TableObject>();
		RowsSelection.RowData rowData;
		for (int iRow = 0; iRow < rows.length; iRow++) {
			rowData = rs.createRowData();
			// Selected view rows are converted to model rows before reading.
			exportedObjects.add(model.getEntity(model.getPrimaryKey(table.convertRowIndexToModel(rows[iRow]))));

			for (int i = 0; i < table.getColumnCount(); i++) {
				// The status column is left out, so its index is absent from RowData; with status
				// at column 0 of four, the keys are 1, 2, 3.
				if (model.getColumnIndexStatus() != i)
					rowData.add(i,model.getValueAt(table.convertRowIndexToModel(rows[iRow]),i));
			}
			rs.addRowData(rowData);
		}
		return rs;
	}

	/*
	 * Export is possible only when the table has a selected row.
	 */
	public boolean canExport(JComponent comp) {
		JTable table = (JTable) comp;
		return (table.getRowCount() != 0 && table.getSelectedRow() != -1);
	}

	@Override
	public void exportAsDrag(JComponent comp, InputEvent e, int action) {
		super.exportAsDrag(comp,e,action);
	}

	@Override
	protected void exportDone(JComponent source, Transferable t, int action) {
		// A copy, or no action, leaves the source table untouched.
		if (action != MOVE)
			return;

		JTable table = (JTable) source;
		ObjectTableModelEx model = (ObjectTableModelEx) table.getModel();
		// Entities were collected in createTransferable, before an import could change the
		// selection, because removing rows while reading by index would shift the later indexes.
		for (int i = 0; i < exportedObjects.size(); i++)
			((ObjectTableModel) model).remove(exportedObjects.get(i));
	}

	@Override
	public void exportToClipboard(JComponent comp, Clipboard clip, int action)
		throws IllegalStateException {
		super.exportToClipboard(comp,clip,action);
	}

	@Override
	public int getSourceActions(JComponent c) {
		// Rows can be dragged or cut as a move, or copied.
		return MOVE | COPY;
	}

	@Override
	public Icon getVisualRepresentation(Transferable t) {
		return super.getVisualRepresentation(t);
	}

}
