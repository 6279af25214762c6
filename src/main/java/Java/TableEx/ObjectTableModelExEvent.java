package Java.TableEx;

import java.util.EventObject;

/**
 * An entity added to, updated in or removed from an ObjectTableModelEx.
 */
public class ObjectTableModelExEvent extends EventObject {

    /**
     * Types: 1 add, 2 update, 3 remove.
     */
    private final int type;
    private final TableObjectEx entity;

    public ObjectTableModelExEvent(ObjectTableModelEx source, int type, TableObjectEx entity) {
        super(source);
        this.type = type;
        this.entity = entity;
    }

    /**
     * For an update; the old and new value of the edited cell are not kept, no listener reads
     * them.
     */
    public ObjectTableModelExEvent(ObjectTableModelEx source, int type, TableObjectEx entity, Object oldValue, Object newValue) {
        this(source, type, entity);
    }

    public int getType() {
        return type;
    }

    public TableObjectEx getEntity() {
        return entity;
    }
}
