package SOLVANO.SubscriberEditor;

import STAM.BaseObject.DBObject;

import Util.Table.TableObject;

/**
 * Abstract table object. Use to display objects in table models
 * @param <K> object for database: use select and update
 */
 public abstract class DbObjectTO<K extends DBObject> extends TableObject {
   

        /**
         * The wrapped database record; it may be null, in which case the primary key is 0.
         */
        protected K object;

          public DbObjectTO(K object) {
            // The row's primary key mirrors the record's unique key, which is how the table model
            // finds rows again.
            if (object!=null) primaryKey = object.getUnique();
            else primaryKey=0L;
            this.object = object;
        }

    @Override
    public void updateField(int column, Object value) {
    }

}
