/*
 * A toggle button that, after notifying its action listeners, reports each click as an
 * UndoableToggleEdit to a single undo listener.
 */
package Java.TableEx;

import java.awt.event.ActionEvent;

import javax.swing.JToggleButton;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class UndoableJToggleButton extends JToggleButton {

	private UndoableEditListener listener;

	public UndoableJToggleButton(String txt) {
		super(txt);
	}

	public void addUndoableEditListener(UndoableEditListener l) {
		// A second call replaces the first listener.
		listener = l;
	}

	/**
	 * Clears the one stored listener whatever argument is passed.
	 */
	public void removeUndoableEditListener(UndoableEditListener l) {
		listener = null;
	}

	@Override
	protected void fireActionPerformed(ActionEvent ev) {
		super.fireActionPerformed(ev);

		if (listener != null) {
			listener.undoableEditHappened(new UndoableEditEvent(this, new UndoableToggleEdit(this)));
		}
	}

}
