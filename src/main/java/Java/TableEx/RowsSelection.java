/*
 * Carries copied table rows through the clipboard or a drag. Each RowData maps column indexes to
 * cell values in a TreeMap, so columns come out in ascending order; the transfer handler adds one
 * per selected row. Receivers get the row list itself under the model's flavor, or tab- and
 * newline-separated text under the string flavor.
 */
package Java.TableEx;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class RowsSelection<K> implements Transferable, ClipboardOwner, Serializable {

	public final DataFlavor[] supportedFlavors;

	/**
	 * Indexes into supportedFlavors; TableObject also picks the entry taken from the constructor's
	 * argument.
	 */
	public static final int TableObject = 0;
	public static final int String = 1;

	private ArrayList<RowData> rows = new ArrayList();

	public RowsSelection(DataFlavor[] dataFlavor) {
		// Only the first entry of the given array is used.
		supportedFlavors = new DataFlavor[] {
			dataFlavor[TableObject],
			DataFlavor.stringFlavor
		};
	}

	public DataFlavor[] getTransferDataFlavors() {
		return supportedFlavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Check to see if the assigned flavor is in the list of
		// supported flavors. If so, return true.
		for (int i = 0; i < supportedFlavors.length; i++) {
			if (flavor.equals(supportedFlavors[i])) {
				return true;
			}
		}
		return false;
	}

	public Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException, IOException {
		if (flavor.equals(supportedFlavors[TableObject])) {
			// The list field itself is handed out, so the receiver shares it with this selection.
			return rows;
		}
		if (flavor.equals(supportedFlavors[String])) {
			// Rows are joined by newlines with none after the last; rows {0: a, 2: b} and {0: c}
			// give a, tab, b, newline, c.
			StringBuffer text = new StringBuffer();
			Iterator<RowData> it = rows.iterator();
			while (it.hasNext()) {
				text.append(it.next().toString());
				if (it.hasNext())
					text.append("\n");
			}
			return text.toString();
		}
		throw new UnsupportedFlavorException(flavor);
	}

	public void addRowData(RowData rowData) {
		rows.add(rowData);
	}

	public RowsSelection<K>.RowData createRowData(Object[] values) {
		return new RowData(values);
	}

	public RowsSelection<K>.RowData createRowData() {
		return new RowData();
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		System.out.println("Lost ownership");
	}

	/**
	 * As an inner class, each RowData refers to its RowsSelection, which is serialized along with
	 * it.
	 */
	public class RowData implements Serializable {

		private TreeMap<Integer, Object> data = new TreeMap<Integer, Object>();

		public RowData() {
		}

		public RowData(Object[] data) {
			for (int i = 0; i < data.length; i++) {
				this.data.put(i, data[i]);
			}
		}

		public void add(int indexColumn, Object value) {
			data.put(indexColumn, value);
		}

		public Set<Integer> getColumnIndexes() {
			return data.keySet();
		}

		public Object getValue(Integer columnIndex) {
			return data.get(columnIndex);
		}

		public TreeMap<Integer, Object> getData() {
			return data;
		}

		public void setData(TreeMap<Integer, Object> data) {
			this.data = data;
		}

		public String toString() {
			StringBuffer text = new StringBuffer();

			Set<Integer> indexes = getColumnIndexes();
			Iterator<Integer> itI = indexes.iterator();
			while (itI.hasNext()) {
				// A null cell value is written as an empty field.
				Object value = getValue(itI.next());
				if (value != null)
					text.append(value.toString());
				// Only present keys are written, so a missing column index leaves no empty field.
				if (itI.hasNext())
					text.append("\t");
			}
			return text.toString();
		}
	}
}
