/*
 * Records one row removed from an ObjectTableModelEx, the mirror of UndoableAddRow: undo adds the
 * stored entity back and redo removes it again, locking the model around each change.
 */
package Java.TableEx;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class UndoableRemoveRow extends AbstractUndoableEdit {

	private TableObjectEx entity;
	private ObjectTableModelEx tableModel;

	public UndoableRemoveRow(TableObjectEx entity, ObjectTableModelEx tableModel) {
		this.entity = entity;
		this.tableModel = tableModel;
	}

	@Override
	public String getPresentationName() {
		return String.format("UndoableRemoveRow %s", entity);
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		tableModel.setLock(true);
		tableModel.remove(entity);
		tableModel.setLock(false);
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		// Restored through add, so where the row lands depends on the model's add.
		tableModel.setLock(true);
		tableModel.add(entity);
		tableModel.setLock(false);
	}

}
