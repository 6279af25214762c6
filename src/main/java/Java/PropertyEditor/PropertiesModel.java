/*
 * Keeps an ordered list of properties grouped into titled sets and tracks whether any of them has
 * unsaved edits. Each added set is preceded by a header property whose key is null, and each
 * member gets the one shared listener. A member's "dirty" event makes the model recheck the whole
 * list and pass a fresh "dirty" event to its own listeners.
 */
package Java.PropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public class PropertiesModel {

	public static final String PROP_DIRTY = "dirty";
	private PropertyChangeSupport changeSupport;
	private List<Property> properties = new ArrayList<Property>();
	private DirtyListener dirtyListener = new DirtyListener();

	/**
	 * Drops every registered listener at once by discarding the support object; the next add
	 * creates a new one.
	 */
	public void removePropertyChangeListener() {
		changeSupport = null;
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		if (changeSupport == null) {
			changeSupport = new PropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(l);
	}

	/**
	 * The old value is passed as null, so PropertyChangeSupport never skips the event as
	 * unchanged.
	 */
	public void firePropertyChange(String propertyName, Object newValue) {
		if (changeSupport != null) {
			changeSupport.firePropertyChange(propertyName, null, newValue);
		}
	}

	public void addSet(String title, List<Property> properties) {
		this.properties.add(new Property<String>(null, title, title) {
			@Override
			public InplacePropertyEditor getEditor() {
				return new TextPropertyEditor(this);
			}

			@Override
			public void apply() {
				throw new UnsupportedOperationException("Not supported yet.");
			}
		});
		this.properties.addAll(properties);
		for (Property p : properties) {
			p.addPropertyChangeListener(dirtyListener);
		}
		firePropertyChange(PROP_DIRTY, isDirty());
	}

	/**
	 * Returns true as soon as one property's value differs from its edited value, and false for an
	 * empty list.
	 */
	public Boolean isDirty() {
		for (Property p : properties) {
			if (p.isDirty()) {
				return new Boolean(true);
			}
		}
		return new Boolean(false);
	}

	public List<Property> getProperties() {
		return properties;
	}

	public void setProperties(List<Property> properties) {
		this.properties = properties;
	}

	class DirtyListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals(PROP_DIRTY)) {
				firePropertyChange(PROP_DIRTY, isDirty());
			}
		}
	}
}
