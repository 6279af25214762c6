/*
 * Table model whose rows are TableObjectEx entities, adding tracking of deleted rows, per-row
 * validation, dirty detection, duplicate detection, undo events and change listeners on top of
 * ObjectTableModel. Each mutation (add, remove, clear, setValueAt) updates the base model,
 * notifies listeners, revalidates through checkRow, checkAll and checkDuplicates, and reports an
 * undoable edit unless lock is set. Flag changes are shown by writing the entity into the status
 * column with setValueAt, which for that column skips undo and validation. The clipboard map is
 * static, so copied rows are shared by every model in the program.
 */
package Java.TableEx;

import STAM.BaseObject.DBObjectFieldException;

import Util.Table.ObjectTableModel;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

public abstract class ObjectTableModelEx<K extends TableObjectEx, V> extends ObjectTableModel<K, V> implements ClipboardOwner {
	
	/**
	 * Persisted entities removed from the table, marked DIRTY so isDirty still counts them; new
	 * objects are never kept here, and add takes an entity out again.
	 */
	protected ArrayList<K> deleted = new ArrayList();
	private static HashMap<Class, Object[][]> clipboard = new HashMap<Class, Object[][]>();
	protected UndoableEditListener undoableEditListener;
	/**
	 * While true, fireUndoableEdit drops edits, so changes can be applied without being recorded.
	 */
	private boolean lock = false;
	protected DataFlavor[] dataFlavors;
	private boolean editable = true;

	public ObjectTableModelEx() {
		// The flavor's class is the runtime subclass, and each model instance owns its own
		// DataFlavor object.
		dataFlavors = new DataFlavor[] {
			new DataFlavor(getClass(), getClass().getName())
		};
	}

	public abstract K addNewRow();

	public void addUndoableEditListener(UndoableEditListener l) {
		undoableEditListener = l;
	}

	public void removeUndoableEditListener(UndoableEditListener l) {
		undoableEditListener = null;
	}

	/**
	 * Iterates a copy because add removes each entity from deleted, which would break an iterator
	 * over the live list.
	 */
	public void getBack() {
		ArrayList clone = (ArrayList) (getDeleted().clone());
		Iterator it = clone.iterator();
		while (it.hasNext())
			add((K) it.next());
	}

	public void clear() {
		Collection c = getValues().values();
		Iterator<K> it = c.iterator();
		while (it.hasNext()) {
			K entity = it.next();
			if (!entity.getDbObject().isNewObject()) {
				entity.setFlag(TableObjectEx.DIRTY);
				deleted.add(entity);
			}
		}
		// The edit is built while getValues still holds the rows, since super.clear empties them
		// next.
		fireUndoableEdit(new UndoableClear(getValues().values(),this));
		super.clear();
	}

	public void remove(K entity) {
		if (!entity.getDbObject().isNewObject()) {
			entity.setFlag(TableObjectEx.DIRTY);
			deleted.add(entity);
		}
		super.remove(entity);
		fireRemoveEntity(entity);

		// The whole table is revalidated before duplicates are searched, so duplicate errors set
		// earlier are cleared by checkRow and then found again only where they still hold.
		checkAll();
		checkDuplicates();
		
		fireUndoableEdit(new UndoableRemoveRow(entity,this));
	}

	public boolean isDirty() {
		Iterator it = deleted.iterator();
		while (it.hasNext())
			if (((K) it.next()).isDirty())
				return true;
		it = iterator();
		while (it.hasNext()) {
			K t = (K) it.next();
			if (t.isDirty())
				return true;
		}
		return false;
	}

	public boolean isCorrect() {
		Iterator it = iterator();
		while (it.hasNext()) {
			K t = (K) it.next();
			if (t.isError())
				return false;
		}
		return true;
	}

	protected void fireUndoableEdit(UndoableEdit edit) {
		if (!lock && undoableEditListener != null)
			undoableEditListener.undoableEditHappened(new UndoableEditEvent(this,edit));
	}

	public void add(K entity) {
		super.add(entity);
		fireAddEntity(entity);

		// Only the new row is validated here; existing rows keep their flags except as
		// checkDuplicates changes them.
		checkRow(findRowIndex(entity.getPrimaryKey()));
		if (entity.getDbObject().isNewObject())
			entity.setFlag(TableObjectEx.DIRTY);
		deleted.remove(entity);

		fireUndoableEdit(new UndoableAddRow(entity,this));

		checkDuplicates();
	}

	public void setValueAt(Object aValue, int row, int column) {
		Object oldValue = getValueAt(row, column);
		// Writes to the status column come from refreshStateColumn and are neither recorded for
		// undo nor validated, which keeps flag updates from feeding back into the checks.
		if (column != getColumnIndexStatus()) {
			fireUndoableEdit(new UndoableChangeValue(this,row,column,oldValue,aValue));
		}
		super.setValueAt(aValue, row, column);

		if (column != getColumnIndexStatus()) {
			boolean correct = checkRow(row);
			// An invalid row stops here, so dirty state, other rows and duplicates are not
			// rechecked and listeners are not told of the update.
			if (!correct)
				return;
			checkDirty(row);

			checkAll();
			checkDuplicates();
		}

		fireUpdateEntity((TableObjectEx) getEntity(getPrimaryKey(row)), oldValue, aValue);
	}

	/**
	 * zmienia stan DIRTY zawartości rekordów
	 */
	public void checkDirty() {
		for (int i = 0; i < getRowCount(); i++)
			checkDirty(i);
	}

	private void refreshStateColumn(TableObjectEx tableObjectEx, int row) {
		int colIndex = getColumnIndexStatus();
		// -1 means the model has no status column.
		if (colIndex != -1)
			setValueAt(tableObjectEx, row, colIndex);
	}

	private Object[] getObjectFromTable(int row) {
		Object[] o = new Object[getColumnCount()];
		for (int col = 0; col < o.length; col++)
			o[col] = getValueAt(row, col);
		return o;
	}

	public void checkValidateFields() throws DBObjectFieldException {
		Iterator it = iterator();
		while (it.hasNext()) {
			K t = (K) it.next();
			if (t.isError()) {
				throw new DBObjectFieldException(t.getDbObject(),t.getTooltip());
			}
		}
	}

	/**
	 * przeprowadza test walidacji wszystkich wierszy i odpowiednio
	 * waliduje wiersze
	 */
	protected void checkAll() {
		for (int i = 0; i < getRowCount(); i++)
			checkRow(i);
	}

	/**
	 * przeprowadza test walidacji wiersza i zaktualizowuje wiersz
	 * 
	 * @param row
	 */
	protected boolean checkRow(int row) {
		boolean needRefreshState;
		boolean correct = true;
		TableObjectEx t = (TableObjectEx) getEntity(getPrimaryKey(row));
		try {
			Object[] o = getObjectFromTable(row);
			// Copies every cell of the row into the entity's database object; a validation failure
			// throws and sets ERROR with the exception message as tooltip instead.
			t.updateDbObjectTmp(o);
			needRefreshState = t.unsetFlag(TableObjectEx.ERROR);
			t.setTooltip(null);
		}
		catch (DBObjectFieldException ex) {
			needRefreshState = t.setFlag(TableObjectEx.ERROR);
			t.setTooltip(ex.getMessage());
			correct = false;
		}
		// The status cell is rewritten only when the ERROR bit actually flipped.
		if (needRefreshState) {
			refreshStateColumn(t, row);
		}
		return correct;
	}

	/**
	 * ustawia jeśli wiersz po edycji jest różny od tego w bazie
	 * 
	 * @param row
	 */
	protected void checkDirty(int row) {
		K tableObject = (K) getEntity(getPrimaryKey(row));
		boolean needRefreshState;

		// Compares the edited object with its clone and mirrors the result both in the DIRTY flag
		// and on the database object.
		if (tableObject.checkDirty()) {
			needRefreshState = tableObject.setFlag(TableObjectEx.DIRTY);
			tableObject.getDbObject().setDirty(true);
		}
		else {
			needRefreshState = tableObject.unsetFlag(TableObjectEx.DIRTY);
			tableObject.getDbObject().setDirty(false);
		}
		if (needRefreshState) {
			refreshStateColumn(tableObject, row);
		}
	}

	protected void checkDuplicates() {
		// Compares every pair of rows once, skipping rows already in error, and flags both rows of
		// a non-unique pair, also when the second has no database object. With rows 0, 1, 2 where
		// only 0 and 2 clash, rows 0 and 2 get ERROR and the tooltip, and row 1 is untouched.
		for (int i = 0; i < getRowCount(); i++) {
			TableObjectEx t = (TableObjectEx) getEntity(getPrimaryKey(i));
			if (t.isError())
				continue;

			for (int i2 = i + 1; i2 < getRowCount(); i2++) {
				TableObjectEx t2 = (TableObjectEx) getEntity(getPrimaryKey(i2));
				if (t2.isError())
					continue;
				boolean needRefreshState;
				// test unikalności
				if (t2.getDbObject() == null || !t2.getDbObject().isUnique(t.getDbObject())) {
					needRefreshState = t.setFlag(TableObjectEx.ERROR);
					t.setTooltip("Zdublowany rekord");
					if (needRefreshState) {
						refreshStateColumn(t,i);
					}
					needRefreshState = t2.setFlag(TableObjectEx.ERROR);
					t2.setTooltip("Zdublowany rekord");
					if (needRefreshState) {
						refreshStateColumn(t2,i2);
					}
				}
			}
		}
	}

	/**
	 * Returns the model column showing the row state, or -1 when there is none.
	 */
	public abstract int getColumnIndexStatus();

	public ArrayList<K> getDeleted() {
		return deleted;
	}

	public Object[][] getClipboard(Class c) {
		return clipboard.get(c);
	}

	public void setClipboard(Class c, Object[][] clipboard) {
		ObjectTableModelEx.clipboard.put(c,clipboard);
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public DataFlavor[] getDataFlavors() {
		return dataFlavors;
	}

	public void lostOwnership(Clipboard clipboard,Transferable contents) {
		System.out.println("lostOwnership " + this);
	}

	public Iterator<K> iterator() {
		return map.values().iterator();
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	private transient List<ObjectTableModelListener> listeners;

	public void addObjectTableModelListener(ObjectTableModelListener pcl) {
		getListeners().add(pcl);
	}

	public void removeObjectTableModelListener(ObjectTableModelListener pcl) {
		getListeners().remove(pcl);
	}

	/**
	 * Created on first use; the field is transient and has no initializer.
	 */
	private List<ObjectTableModelListener> getListeners() {
		if (listeners == null)
			listeners = (List<ObjectTableModelListener>) Collections.synchronizedList(new LinkedList<ObjectTableModelListener>());
		return listeners;
	}

	public void fireAddEntity(TableObjectEx entity) {
		Iterator<ObjectTableModelListener> it = getListeners().iterator();
		while (it.hasNext()) {
			// Event codes used by the three fire methods: 1 add, 2 update, 3 remove.
			it.next().tableChanged(new ObjectTableModelExEvent(this,1,entity));
		}
	}
	
	public void fireUpdateEntity(TableObjectEx entity, Object oldValue, Object newValue) {
		Iterator<ObjectTableModelListener> it = getListeners().iterator();
		while (it.hasNext()) {
			it.next().tableChanged(new ObjectTableModelExEvent(this,2,entity,oldValue,newValue));
		}		
	}

	public void fireRemoveEntity(TableObjectEx entity) {
		Iterator<ObjectTableModelListener> it = getListeners().iterator();
		while (it.hasNext()) {
			it.next().tableChanged(new ObjectTableModelExEvent(this,3,entity));
		}		
	}
	
}
