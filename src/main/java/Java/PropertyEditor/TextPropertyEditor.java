package Java.PropertyEditor;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class TextPropertyEditor extends JTextField implements  InplacePropertyEditor{
	
	private Property<String> property;
	
	public TextPropertyEditor(Property<String> property) {
		this.property = property;
		setBorder(null);
		setText(property.getEditedValue());
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public Property getEditorValue() {
		property.setEditedValue(getText());
		return property;
	}
}
