/*
 * Captures a toggle button's selection when created; redo restores that state and undo sets its
 * opposite.
 */
package Java.TableEx;

import javax.swing.JToggleButton;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

class UndoableToggleEdit extends AbstractUndoableEdit {

	private JToggleButton button;
	private boolean selected;

	public UndoableToggleEdit(JToggleButton button) {
		this.button = button;
		selected = button.isSelected();
	}

	@Override
	public String getPresentationName() {
		// A button labelled Mute captured selected gives Toggle Mute on.
		return "Toggle " + button.getText() + " " + (selected ? "on" : "off");
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		button.setSelected(selected);
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		// Undo writes the negation of the captured state rather than a separately recorded earlier
		// value.
		button.setSelected(!selected);
	}

}
