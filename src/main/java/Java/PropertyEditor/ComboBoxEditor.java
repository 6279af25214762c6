/*
 * A combo box editor that, when read, stores the object wrapped by the selected item as the
 * property's edited value.
 */
package Java.PropertyEditor;

import STAM.ObjectComboBox;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class ComboBoxEditor<K> extends JComboBox implements  InplacePropertyEditor{

	protected  Property<K> property;

	public ComboBoxEditor(Property<K> property) {
		this.property = property;
	}

	@Override
	public JComponent getComponent() {
		return this;
	}
	@Override
	public Property getEditorValue() {
		// Every item must be an ObjectComboBox; any other item type throws ClassCastException
		// here.
		ObjectComboBox<K> selected=(ObjectComboBox<K> )getSelectedItem();
		property.setEditedValue(selected.getObject());
		return property;
	}

}
