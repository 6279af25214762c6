/*
 * Stores one row of columns keyed by index and reads them in order through a cursor. Each typed
 * getter reads the column at the cursor and then moves the cursor forward, so calls must follow
 * the column order; reset or skip moves the cursor back.
 */
package STAM;

import Util.Calendar;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DbRowResult {

    public DbRowResult() {
    }
    
    public DbRowResult(String[] table) {
        // The loop starts at 1, so table[0] is dropped and table[i] becomes column i - 1; for
        // {"x","5","abc"}, column 0 is "5" and column 1 is "abc".
        for (int i = 1; i < table.length; i++) {
            try {
                add(i - 1, new ByteArray(table[i].getBytes("UTF-8")));
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(DbRowResult.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    public DbRowResult(byte[] b) {
        add(0, new ByteArray(b));
    }
    /**
     * Field initializers run before any constructor body, so the map already exists when the
     * constructors call add.
     */
    HashMap<Integer, ByteArray> values = new HashMap<Integer, ByteArray>();
    private int iterator = 0;

    public void add(int col, ByteArray value) {
        // Adding to a column that already has a value replaces that value.
        values.put(col, value);
    }

    public void next() {
        iterator++;
    }

    public void skip(int i) {
        // Sets the cursor to the absolute position i rather than moving it forward by i.
        iterator = i;
    }

    public void reset() {
        skip(0);
    }

    /**
     * Goes through getString, so this call also moves the cursor forward.
     */
    public long parseLong() {
        return Long.parseLong(getString());
    }
    
    public int parseInteger() {
        return parseInteger(10);
    }
    
    public int parseInteger(int radix) {
        // Reading past the last column finds no entry, and calling a method on the missing value
        // throws NullPointerException.
        int i = values.get(iterator).parseInteger(radix);
        next();
        return i;
    }
    
    public int getInteger() {
        int i = values.get(iterator).getInteger();
        next();
        return i;
    }

    public Calendar parseCalendar() {
        Calendar c = values.get(iterator).parseCalendar();
        next();
        return c;
    }

    public boolean parseBoolean() {
        Boolean b = values.get(iterator).parseBoolean();
        next();
        // Unboxes the Boolean that ByteArray returns.
        return b;
    }

    public String getString() {
        String s = values.get(iterator).getStringUTF8();
        next();
        return s;
    }
    
    public byte[] getBytes() {
        byte[] b = values.get(iterator).getValue();
        next();
        return b;
    }

    public boolean hasNext() {
        // True while a column exists at the cursor; a gap in the column numbers ends the iteration
        // early, even when later columns exist.
        return values.get(iterator) != null;
    }
}
