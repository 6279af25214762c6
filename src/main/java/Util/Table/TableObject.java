package Util.Table;

/**
 * One row of an ObjectTableModel: the values of the row and the primary key that finds it again.
 */
public abstract class TableObject {

    /**
     * Set by subclasses; it has to equal the value getTableObject returns in the model's primary
     * key column.
     */
    protected long primaryKey;

    public long getPrimaryKey() {
        return primaryKey;
    }

    /**
     * The row values in column order; the value in the model's primary key column is the
     * primary key. May hold more values than the model has columns.
     */
    public abstract Object[] getTableObject();

    /**
     * Takes over the value of one edited column.
     */
    public abstract void updateField(int column, Object value);
}
