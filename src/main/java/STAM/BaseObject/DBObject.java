/*
 * Base for persisted objects. Each instance gets a sequence number and a state that starts as new
 * or original, and every flag change marks the object dirty through FiredObject's setDirty.
 * Subclasses set, test and clear the new and deleted flags, and checkValidateFields defaults to a
 * reflective scan of String fields.
 */
package STAM.BaseObject;

import Util.Binary;
import Util.FiredObject;

import java.util.Iterator;

public abstract class DBObject extends FiredObject {
    
    /**
     * One counter is shared by all subclasses; the first object created gets 1.
     */
    private static int uniqueId = 0;
    protected final int unique;
    protected Binary state;
    private static final int ORIGINAL = 0;
    private static final int NEW = 1;
    private static final int DELETED = 2;
    
    public DBObject(boolean newObject) {
        unique = ++uniqueId;
        if (newObject) {
            state = new Binary(NEW);
        } else {
            state = new Binary(ORIGINAL);
        }
    }
    
    public int getUnique() {
        return unique;
    }
    
    @Deprecated
    public void forceOriginal() {
        state = new Binary(ORIGINAL);
    }
    
    /**
     * True exactly when equals returns false.
     */
    public boolean isUnique(Object obj) {
        return !this.equals(obj);
    }
    
    public boolean isNewObject() {
        return state.is(NEW);
    }
    
    public boolean isDeleted() {
        return state.is(DELETED);
    }
    
    /**
     * Returns the object to original and not dirty.
     */
    public void clearFlag() {
        state = new Binary(ORIGINAL);
        setDirty(false);
    }
    
    @Deprecated
    public void setFlagNew() {
        setFlag(NEW);
    }
    
    public void setFlagDelete() {
        setFlag(DELETED);
    }
    
    public void unsetFlagDelete() {
        unsetFlag(DELETED);
    }
    
    protected void setFlag(int flag) {
        // Marks the object dirty only when the flag actually changes, so repeated calls have no
        // further effect.
        if (!state.is(flag)) {
            state.set(flag);
            setDirty(true);
        }
    }
    
    /**
     * Flags every element as deleted; each element that was not already deleted becomes dirty.
     */
    protected void setAllFlagDeleted(Iterator<? extends DBObject> it) {
        while (it.hasNext()) {
            it.next().setFlagDelete();
        }
    }
    
    private void unsetFlag(int flag) {
        if (state.is(flag)) {
            state.unset(flag);
            setDirty(true);
        }
    }
    
    public void checkValidateFields() throws DBObjectFieldException {
        DBObjectFieldException.getInputError(this);
    }
}
