/*
 * Contract for editors shown inside a table cell that return their updated property.
 */
package Java.PropertyEditor;

import javax.swing.JComponent;

public interface InplacePropertyEditor {
	public  JComponent  getComponent();
	public  Property getEditorValue();

}
