/*
 * Records a clear of an ObjectTableModelEx together with the entities it held: redo clears the
 * model again and undo adds each stored entity back, with the model locked throughout.
 */
package Java.TableEx;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class UndoableClear extends AbstractUndoableEdit {

	/**
	 * Held as passed in; undo replays whatever this collection holds at that moment, in its
	 * iteration order.
	 */
	private Collection<? extends TableObjectEx> entities;
	private ObjectTableModelEx tableModel;

	public UndoableClear(Collection<? extends TableObjectEx> entities, ObjectTableModelEx tableModel) {
		this.entities = entities;
		this.tableModel = tableModel;
	}

	@Override
	public String getPresentationName() {
		return String.format("UndoableClear");
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		tableModel.setLock(true);
		tableModel.clear();
		tableModel.setLock(false);
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		tableModel.setLock(true);
		for (Iterator<? extends TableObjectEx> it = entities.iterator(); it.hasNext();) {
			tableModel.add(it.next());
		}
		tableModel.setLock(false);
	}

}
