/*
 * Row entity wrapping a database object, with a bit-flag state of DIRTY and ERROR, a tooltip for
 * the status cell, and property-change listeners. dbObject1 takes the edited values and
 * dbObjectClone is what checkDirty compares it against. updateDbObjectTmp pushes one row of cell
 * values through updateField and then validates the result.
 */
package Java.TableEx;

import STAM.BaseObject.DBObject;
import STAM.BaseObject.DBObjectFieldException;

import Util.Table.TableObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class TableObjectEx<K extends DBObject> extends TableObject
	implements Serializable {
	
	public static final int VOID = 0;
	public static final int DIRTY = 1 << 0; // 1
	public static final int ERROR = 1 << 1; // 2


	protected int state;
	protected String tooltip;
	protected K dbObjectClone;
	protected K dbObject1;

	public void updateDbObjectTmp(Object[] o) throws DBObjectFieldException {
		for (int i = 0; i < o.length; i++) {
			updateField(i, o[i]);
		}
		// Runs after every field is set, so validation sees the whole row.
		dbObject1.checkValidateFields();
	}

	public K getDbObject() {
		return dbObject1;
	}

	/**
	 * Returns whether the state changed: state 1 with setFlag(ERROR) becomes 3 and returns true,
	 * and repeating it returns false; callers redraw the status cell only on true.
	 */
	public boolean setFlag(int flag) {
		int old = state;
		state |= flag;
		return state != old;
	}

	public boolean unsetFlag(int flag) {
		int old = state;
		state &= ~flag;
		return state != old;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public boolean isError() {
		return (state & ERROR) == ERROR;
	}

	public boolean isDirty() {
		return (state & DIRTY) == DIRTY;
	}

	public boolean checkDirty() {
		return !dbObject1.equals(dbObjectClone);
	}

	private transient List<PropertyChangeListener> listeners = 
			Collections.synchronizedList(new LinkedList<PropertyChangeListener>());

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		listeners.add(pcl);
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		listeners.remove(pcl);
	}

	public void fire(String propertyName, Object oldObject, Object newObject) {
		Iterator<PropertyChangeListener> it = listeners.iterator();
		while (it.hasNext()) {
			it.next().propertyChange(new PropertyChangeEvent(this,propertyName,oldObject,newObject));
		}
	}

}
