/*
 * A named setting that keeps a committed value and a separately edited value, and counts as dirty
 * while they differ. Editors change only the edited value through setEditedValue, which fires a
 * "dirty" event carrying the new flag, and apply copies the edited value into the committed one.
 * Subclasses supply the in-place editor and may load starting values in init, which the
 * constructor calls last.
 */
package Java.PropertyEditor;

import DAO.PropertiesDAO;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class Property< K > implements Cloneable{


    public static final String PROP_DIRTY = "dirty";
    /**
     * A null key marks a header row that the table shows in gray and never edits.
     */
    protected String key;
    protected String label;
    private K value;
    private K editedValue;
    /**
     * When set, the table opens this class in a dialog instead of editing in place.
     */
    protected Class<CustomPropertyEditor> customPropertyEditor;
    private PropertyChangeSupport changeSupport;

    public Property( String key, String label, K value) {
        this.key = key;
        this.label=label;
        this.value = value;

        editedValue = value;
        // init runs from this constructor, before any subclass fields are assigned.
        init();
  
    }

    protected void init(){};

    public abstract InplacePropertyEditor getEditor();

    public void apply(){
        value=editedValue;
    }

    public K getter(){
        return value;
    }

    @Override
    protected Property clone(){
        // Shallow copy: the clone shares its values and listener support object with the original.
        try {
            return (Property) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError();
        }
    }

    public boolean isDirty(){
        // The committed value must not be null, since its equals method does the comparison.
        return ! value.equals(editedValue);
    }

    /**
     * @return the value
     */
    public K getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(K value) {
        this.value = value;    
    }

    /**
     * @return the editedValue
     */
    public K getEditedValue() {
        return editedValue;
    }

    /**
     * @param editedValue the editedValue to set
     */
    public void setEditedValue(K editedValue) {
        this.editedValue = editedValue;
        // Fires on every call, even when the flag is unchanged, because the old value passed on is
        // null.
        firePropertyChange(PROP_DIRTY, isDirty());
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return the customPropertyEditor
     */
    public Class<CustomPropertyEditor> getCustomPropertyEditor() {
        return customPropertyEditor;
    }

    /**
     * @param customPropertyEditor the customPropertyEditor to set
     */
    public void setCustomPropertyEditor(Class<CustomPropertyEditor> customPropertyEditor) {
        this.customPropertyEditor = customPropertyEditor;
    }

    public void removePropertyChangeListener() {
        changeSupport = null;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(l);
    }

    public void firePropertyChange(String propertyName, Object newValue) {
        if (changeSupport != null) {
            changeSupport.firePropertyChange(propertyName, null, newValue);
        }
    }

	public static class BoolStamServer extends Property<Boolean>{
		
		private boolean defaultValue;
		private boolean ready;

		public BoolStamServer(String key, String label, boolean defaultValue) {
			// Passes null because init loads the stored value; init is skipped during the super
			// call and runs here once defaultValue is set.
			super(key, label, null);
			this.defaultValue = defaultValue;
			this.ready = true;
			init();
		}

		@Override
		protected void init() {
			if (!ready) {
				return;
			}
			// Asks PropertiesDAO for key, passing defaultValue's text as the second argument;
			// parseBoolean turns any text but "true", ignoring case, into false.
			Boolean value = Boolean.parseBoolean(new PropertiesDAO().get_(key, Boolean.toString(defaultValue)).getValue());
			setValue(value);
			// Both values start equal, so the property begins clean, and the "dirty" event reaches
			// no one because no listener is added yet.
			setEditedValue(value);
		}

		@Override
		public void apply() {
			super.apply();
			new PropertiesDAO().set(key,  getEditedValue().toString());
		}

		@Override
		public InplacePropertyEditor getEditor() {
			CheckBoxEditor editor = new CheckBoxEditor(this) {

				@Override
				public Property getEditorValue() {
					property.setEditedValue(isSelected());
					return property;
				}
			};
			return editor;
		}
	}
}
