/*
 * A check box that starts from the property's edited value and, each time it is read back, stores
 * its current selection in that property as the edited value.
 */
package Java.PropertyEditor;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class CheckBoxEditor extends JCheckBox implements  InplacePropertyEditor{

	protected  Property<Boolean> property;

	public CheckBoxEditor(Property<Boolean> property) {
		this.property = property;
		setSelected(property.getEditedValue());
		setOpaque(true);
	}

	@Override
	public JComponent getComponent() {
		return this;
	}
	@Override
	public Property getEditorValue() {
		property.setEditedValue(isSelected());
		return property;
	}

}
