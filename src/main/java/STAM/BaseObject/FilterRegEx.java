package STAM.BaseObject;

import STAM.DbRowResult;

/**
 * Nazwany filtr - wyrazenie regularne (tabela FilterRegEx: id, name, value), laczony z
 * powiadomieniami przez Notification2FilterRegEx.
 */
public class FilterRegEx extends DBObject {

    private int id;
    private String name;
    private String value;

    /**
     * Nowy filtr, jeszcze nie zapisany w bazie.
     */
    public FilterRegEx() {
        // true marks a new object and the row constructor passes false; id stays 0 until setId.
        super(true);
        name = "";
        value = "";
    }

    /**
     * Kolumny w kolejnosci: id, name, value (SELECT * oraz wiersz zwrocony po INSERT).
     */
    public FilterRegEx(DbRowResult r) {
        // Values are read one after another, so the order must match the columns.
        super(false);
        id = r.parseInteger();
        name = r.getString();
        value = r.getString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
