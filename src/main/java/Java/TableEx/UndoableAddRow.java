/*
 * Records one row added to an ObjectTableModelEx: undo removes the stored entity and redo adds it
 * back, locking the model around each change.
 */
package Java.TableEx;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class UndoableAddRow extends AbstractUndoableEdit {

	private TableObjectEx entity;
	private ObjectTableModelEx tableModel;

	public UndoableAddRow(TableObjectEx entity, ObjectTableModelEx tableModel) {
		this.entity = entity;
		this.tableModel = tableModel;
	}

	@Override
	public String getPresentationName() {
		return String.format("UndoableAddRow %s", entity);
	}

	@Override
	public void redo() throws CannotRedoException {
		// The superclass check comes first, so an out-of-order call throws before the model is
		// changed.
		super.redo();
		tableModel.setLock(true);
		tableModel.add(entity);
		tableModel.setLock(false);
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		tableModel.setLock(true);
		tableModel.remove(entity);
		tableModel.setLock(false);
	}

}
