package SOLVANO.SubscriberEditor;

import STAM.BaseObject.DBObject;

import Util.Table.ObjectTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;

import javax.swing.JTable;

/**
 * Dziedziczenie po tym modelu daje automatyczne tłumaczenie obsługi eventów add, update, remove, clear, add_all
 * @param <R> zarządzany rekord bazy danych
 * @param <K> klasa do zarządzania: obiekt rekordu z dodatkami, tylko do wyświetlania
 */
public abstract class DbObjectTMO<R extends DBObject,K extends  DbObjectTO<R>> extends ObjectTableModel<K,Collection<R>> {

    /**
     * Appends every record of the collection through add(R); existing rows are not cleared first,
     * so calling it twice on the same collection lists each record twice.
     */
    public void refresh(Collection<R> model) {
        for (R i : model) {
            add(i);
        }
    }

    @Override
    public int getColumnIndexPK() {
        return 0;
    }

    @Override
    public void setCellEditors(JTable table) {
    }

    @Override
    public void setCellRenderers(JTable table) {
    }

    public void setLanguage(JTable table) {
    }

    /**
     * Add new record to table
     * @param newValue 
     */
    public void add(R newValue) {
        add(create(newValue));
    }

    /**
     * Remove record from table
     * @param v record
     */
    public void remove(R v) {
        // Rows are located by the record's unique key, so the record passed in need not be the
        // same instance as the one shown.
        remove(getEntity(v.getUnique()));
    }

    /**
     * Update record in table
     * @param oldValue old record
     * @param newValue new record
     */
    public void update(R oldValue, R newValue) {
        // The old row is found by the old record's unique key and replaced by a fresh table object
        // built from the new record.
        update(getEntity(oldValue.getUnique()), create(newValue));
    }

    /**
     * wskazany obiekt bazy
     *
     * @param table
     * @return
     */
    public R getSelected(JTable table) {
        // Returns null when no row is selected, otherwise the database record wrapped by the
        // selected table object.
        K to = super.getSelectedObject(table);
        if (to == null) {
            return null;
        }
        return to.object;
    }
    /** my listener, created lazily by getListener()
     */
    private DbObjectsListener listener;
       /** Default listener for DALObjects
    * include responce to: 
    * - add new
    * - add_all
    * - update 
    * - remove
    * - clear
    */
    public class DbObjectsListener implements PropertyChangeListener {

        /**
         * Translates property names "add", "update", "clear", "add_all" and "remove" into table
         * changes; any other name is ignored.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            String p = evt.getPropertyName();
            System.out.println("DbObjectListener " + evt.getPropertyName() + " >> " + evt);
            if ("add".equals(p)) {
                R n = (R) evt.getNewValue();
                R o = (R) evt.getOldValue();
                // An "add" event that carries an old value is treated as a replacement of that
                // record.
                if (o == null) {
                    add(n);
                } else {
                    update(o, n);
                }
            } else if ("update".equals(p)) {
                R n = (R) evt.getNewValue();
                R o = (R) evt.getOldValue();
                update(o, n);
            } else if ("clear".equals(p)) {
                clear();
            } else if ("add_all".equals(p)) {
                // For "add_all" the new value must be a Collection of records; each one is
                // appended separately.
                for (R d : (Collection<R>) evt.getNewValue()) {
                    add(d);
                }
            } else if ("remove".equals(p)) {
                R o = (R) evt.getOldValue();
                remove(o);
            }
        }
    }

    /**
     * converts a record to its table object
     */
    protected abstract K create(R value);

    /**
     * Created once and reused, so the same listener instance can be removed from a source it was
     * added to.
     */
    public DbObjectsListener getListener() {
        if (listener==null) {
            listener = new DbObjectsListener();
        }
        return listener;
    }
}
