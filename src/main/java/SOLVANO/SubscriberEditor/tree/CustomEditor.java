package SOLVANO.SubscriberEditor.tree;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.event.UndoableEditListener;

/**
 * Klasa bazowa dla edytorow obiektow wystepujacych w drzewie. 
 */
abstract public class CustomEditor extends JPanel
{
	// Czy edytor zawiera zmiany w stosunku do orginalu
	private boolean dirty;
	
	// Czy dane o edytowanym obiekcie sa prawidlowe
	private boolean correct = true;
	
	// Edytor zmian wykonywanych w JTextField
	protected UndoableEditListener undoableEditListener;
	
	protected void setHelp(String id)
	{
		// Registers the help topic for this panel, so context-sensitive help shows that topic when
		// this editor has focus.
		CSH.setHelpIDString(this, id);
	}
	
	/**
	 * Cxzy edytor zawiera zmiany w stosunku do orginalu
	 */
	public boolean isDirty()
	{
		return dirty;
	}
	
	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}
	
	public boolean isCorrect()
	{
		return correct;
	}
	
	/**
	 * Stays true until a subclass reports invalid data; CustomTableEditor ignores this flag and
	 * asks its model instead.
	 */
	public void setCorrect(boolean correct)
	{
		this.correct = correct;
	}
	
	/**
	 * Ustala edytor zmian
	 */
	public void setUndoableEditListener(UndoableEditListener undoableEditListener)
	{
		this.undoableEditListener = undoableEditListener;
	}
	
	/**
	 * Wyjatek generowany w trakce niemozliwosci aktualizacji danych
	 */
	public static class EditorException extends Exception
	{
		private CustomEditor customEditor;
		
		private Object source;
		
		/**
		 * Keeps the failing editor and the object it was updating, so the caller can tell which
		 * editor refused the update.
		 */
		public EditorException(CustomEditor customEditor, Object source, String message)
		{
			super(message);
			this.customEditor = customEditor;
			this.source = source;
		}
	}
	
	/**
	 * Uaktualnia dane
	 */
	public void update() throws EditorException
	{
		// domyslna implementacja nic nie robi
		// nalezy nadpisac to w klasach edytorow
	}
}
