package Util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Object that tells its listeners about changes of its properties and keeps a dirty flag. The
 * flag is set only by setDirty; fire does not touch it.
 */
public abstract class FiredObject implements java.io.Serializable {

    /** The listeners are windows of this station: they are not written with the object (export). */
    private transient PropertyChangeSupport support = new PropertyChangeSupport(this);
    private boolean dirty;

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Transient fields come back null after reading, so a new support is needed for add and
        // fire to work.
        support = new PropertyChangeSupport(this);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    /**
     * Nothing is sent when oldValue and newValue are the same object; an equal new object is sent.
     */
    protected void fire(String property, Object oldValue, Object newValue) {
        // A null old value always fires, even when the new value is null too.
        if (oldValue != null && oldValue == newValue) return;
        // Listeners are called directly, so an equal but new value still reaches them, unlike with
        // firePropertyChange.
        for (PropertyChangeListener l : support.getPropertyChangeListeners())
            l.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
