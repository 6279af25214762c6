/*
 * Keeps two instances of a DBObject, an untouched snapshot and a working copy, and recomputes
 * dirtiness each time a bound widget changes. Listener adapters for text documents, combo boxes
 * and toggle buttons call checkDirty, which asks the subclass update(o) to write widget values
 * into the working object and then compares it with the snapshot through equals. The combo and
 * toggle adapters also wrap each change in an undoable edit and pass it to the
 * undoableEditListener inherited from CustomEditor. Undo and redo restore the widget and then call
 * checkDirty again.
 */
package SOLVANO.SubscriberEditor.tree;

import STAM.BaseObject.DBObject;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Klasa bazowa edytorow oboiektow dziedziczacych po dbEntity
 */
public abstract class CustomObjectEditor<K extends DBObject> extends CustomEditor
{
	// Wersja orginalna danych
	protected K originalClone;
	
	// Wersja aktualna danych
	protected K object;
	
	/**
	 * Tworzy edytor obiektu
	 * 
	 * @param originalClone
	 * @param object
	 */
	public CustomObjectEditor(K originalClone, K object)
	{
		// Both references are stored as given; checkDirty compares object against originalClone,
		// so only object should receive edits.
		this.originalClone = originalClone;
		this.object = object;
	}
	
	/**
	 * Sprawdza czy dane w edytorze sa orginalne
	 */
	public void checkDirty()
	{
		// A false result from the subclass update clears the dirty flag on both the editor and the
		// object, whatever the fields hold.
		if (update(object))
		{
			// Dirty means equality with the snapshot is lost, so changing a field and then typing
			// the old value back returns the flag to false.
			boolean dirty = !originalClone.equals(object);
			setDirty(dirty);
			// The flag is mirrored onto the DBObject as well as the editor.
			object.setDirty(dirty);
		}
		else
		{
			setDirty(false);
			object.setDirty(false);
		}
	}
	
	/**
	 * Uaktualnia dane usera z dialogu
	 */
	protected abstract boolean update(K o);

	/**
	 * Edytor zmian JTextField
	 */
	class DocumentAdapter implements DocumentListener
	{
		/**
		 * Each kind of document change triggers the same full recheck; this adapter produces no
		 * undoable edits.
		 */
		@Override
		public void insertUpdate(DocumentEvent e)
		{
			checkDirty();
		}

		@Override
		public void removeUpdate(DocumentEvent e)
		{
			checkDirty();
		}

		@Override
		public void changedUpdate(DocumentEvent e)
		{
			checkDirty();
		}
	}
	
	/**
	 * Edytor zmian JComboBox
	 */
	class ComboBoxAdapter implements ItemListener
	{
		/**
		 * Holds the item from a DESELECTED event until the matching SELECTED event arrives.
		 */
		private Object deselect = null;
		
		@Override
		public void itemStateChanged(ItemEvent evt)
		{
			System.out.println(evt);
			// With no undo listener the whole handler is skipped, checkDirty included.
			if (undoableEditListener == null)
				return;

			// Switching the selection from A to B fires DESELECTED for A, then SELECTED for B;
			// pairing them posts one edit, A to B, instead of two.
			if (evt.getStateChange() == ItemEvent.DESELECTED)
			{
				// item jest zdeselektowany oraz selektowany
				// undoEvent dodany musi być tylko raz, więc 
				// po deselekcji item zapisywany jest do zmiennej
				deselect = evt.getItem();
			}
			else
			{
				// powinien to być clear wybór lub select konkretnego item
				UndoableComboBoxEdit edit = new UndoableComboBoxEdit((JComboBox)evt.getSource(),deselect,evt.getItem());
				UndoableEditEvent e = new UndoableEditEvent(CustomObjectEditor.this, edit);
				undoableEditListener.undoableEditHappened(e);
				// Cleared so that a later selection with no preceding deselection gets null as its
				// undo target.
				deselect = null;
			}
			checkDirty();
		}
	}
	
	/**
	 * Edytor zmian JRadioButton
	 */
	class ToggleAdapter implements ItemListener
	{
		private UndoableToggleEdit last = null;
		
		@Override
		public void itemStateChanged(ItemEvent evt)
		{
			if (undoableEditListener == null)
				return;
			
			UndoableToggleEdit edit = new UndoableToggleEdit((JToggleButton)evt.getSource());
			UndoableEditEvent e = new UndoableEditEvent(CustomObjectEditor.this, edit);
			// For a radio group, switching from X to Y holds back X's DESELECTED edit and attaches
			// it as extra to Y's edit, so one undo restores both buttons; other toggle buttons
			// post an edit on every event.
			if (((evt.getSource() instanceof JRadioButton) && 
				(evt.getStateChange() == ItemEvent.DESELECTED)))
			{
				/** bezposredmio nie wywyłali, ponieważ
				*nastąpi wywołanie wielu, a potem submit - czyli
				* czyszczenie redo */
				last = edit;
			}
			else
			{
				// last is null unless a radio deselection came just before.
				edit.setExtra(last);
				undoableEditListener.undoableEditHappened(e);
				last = null;
			}
			checkDirty();
		}
	}

	class UndoableToggleEdit extends AbstractUndoableEdit
	{
		private JToggleButton button;
		private boolean selected;
		private UndoableToggleEdit extra = null;
		
		/**
		 * The state is read when the item event fires, by which point the button already shows its
		 * new state.
		 */
		public UndoableToggleEdit(JToggleButton button)
		{
			this.button = button;
			this.selected = button.isSelected();
		}
		
		@Override
		public String getPresentationName()
		{
			return "Toggle "+button.getText()+" "+(selected?"on":"off");
		}

		@Override
		public void redo() throws CannotRedoException
		{
			// super.redo throws CannotRedoException before any widget is touched if the edit is
			// not currently redoable.
			super.redo();
			button.setSelected(selected);
			if (extra != null)
				extra.redo();
			CustomObjectEditor.this.checkDirty();
		}

		@Override
		public void undo() throws CannotUndoException
		{
			super.undo();
			// Undo applies the opposite of the captured state; in the X to Y switch, Y goes off
			// and the extra edit turns X back on.
			button.setSelected(!selected);
			if (extra != null)
				extra.undo();
			// The recheck runs after the extra edit, so dirtiness reflects the whole radio group.
			CustomObjectEditor.this.checkDirty();
		}
		
		public void setExtra(UndoableToggleEdit extra)
		{
			this.extra = extra;
		}
	}
	
	class UndoableComboBoxEdit extends AbstractUndoableEdit
	{
		private JComboBox combo;
		private Object deselected;
		private Object selected;
		
		/**
		 * deselected may be null when no DESELECTED event came first; undo then sets the combo's
		 * selected item to null.
		 */
		public UndoableComboBoxEdit(JComboBox combo, Object deselected, Object selected)
		{
			this.combo = combo;
			this.deselected = deselected;
			this.selected = selected;
		}
		
		@Override
		public String getPresentationName()
		{
			return "Combo";
		}
		
		@Override
		public void redo() throws CannotRedoException
		{
			super.redo();
			combo.setSelectedItem(selected);
			checkDirty();
		}

		@Override
		public void undo() throws CannotUndoException
		{
			super.undo();
			combo.setSelectedItem(deselected);
			checkDirty();
		}

	}

	/**
	 * Edytor zmian JXDatePicker
	 */
	class UndoableDatePickerEdit extends AbstractUndoableEdit
	{
		private JXDatePicker picker;
		private Date oldDate;
		private Date newDate;
		
		public UndoableDatePickerEdit(JXDatePicker picker, Date oldDate, Date newDate)
		{
			this.picker = picker;
			this.oldDate = oldDate;
			this.newDate = newDate;
		}
		
		@Override
		public String getPresentationName()
		{
			return "Picker";
		}
		
		@Override
		public void redo() throws CannotRedoException
		{
			super.redo();
			picker.setDate(newDate);
			checkDirty();
		}

		@Override
		public void undo() throws CannotUndoException
		{
			super.undo();
			// Undo and redo only set the picker date; the dirty state is then recomputed by
			// checkDirty.
			picker.setDate(oldDate);
			checkDirty();
		}

	}

	
}
