/*
 * Records one cell edit by position: undo writes the old value back to the same row and column and
 * redo writes the new one, with the model locked around each write.
 */
package Java.TableEx;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class UndoableChangeValue extends AbstractUndoableEdit {

	private ObjectTableModelEx tableModel;
	/**
	 * Fixed at creation; after rows are added or removed, undo and redo hit whatever cell now
	 * holds this position.
	 */
	private int row;
	private int column;
	private Object oldValue;
	private Object newValue;

	public UndoableChangeValue(ObjectTableModelEx tableModel, int row, int column, Object oldValue, Object newValue) {
		this.tableModel = tableModel;
		this.row = row;
		this.column = column;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	@Override
	public String getPresentationName() {
		return String.format("Table (row: %d column: %d) Value: %s", row, column,
				newValue);
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		tableModel.setLock(true);
		tableModel.setValueAt(newValue, row, column);
		tableModel.setLock(false);
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		tableModel.setLock(true);
		tableModel.setValueAt(oldValue, row, column);
		tableModel.setLock(false);
	}

}
