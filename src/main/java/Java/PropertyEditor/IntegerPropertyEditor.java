/*
 * A borderless text field that shows an integer property's edited value and, when read, parses the
 * typed text back into that property.
 */
package Java.PropertyEditor;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class IntegerPropertyEditor extends JTextField implements  InplacePropertyEditor{
	
	private Property<Integer> property;
	
	public IntegerPropertyEditor(Property<Integer> property) {
		setBorder(null);
		// The edited value is unboxed to an int here, so it must not be null.
		setText(Integer.toString(property.getEditedValue()));
		this.property = property;
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public Property getEditorValue() {
		// Surrounding spaces are trimmed first; blank or non-numeric text keeps the edited value.
		try {
			property.setEditedValue(Integer.parseInt(getText().trim()));
		} catch (NumberFormatException ex) {
		}
		return property;
	}


}
