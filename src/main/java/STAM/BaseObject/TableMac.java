/*
 * Represents one MAC address entry with an address and record number, built empty, from a split
 * text row or from a database row. The MAC is kept as 12 characters without separators and
 * converted to and from the dash-separated form shown in the table. Static methods supply the
 * two-column table headers, types and edit flags, which match the order of getTableObject.
 */
package STAM.BaseObject;

import STAM.DbRowResult;
import STAM.myObject;

import FenteVex.InputDataException;

import XML.Lang_2;

public class TableMac implements myObject {
    public static final int ERROR_NO = 0;
    public static final int ERROR_MAC = 1;
    public static final int ERROR_OK = 2;

    private int address; 
    private int record;
    private String mac;
    private int indexTableModel;

    public TableMac() {
        address = -1; record = -1;
        mac = "";
    }

    /**
     * Index 0 of the row is skipped, and the address, record and MAC are read from indexes 1 to 3.
     */
    public TableMac(String[] table) {
        address = Integer.parseInt(table[1]); record = Integer.parseInt(table[2]);
        mac = table[3];
    }

    /**
     * Values are pulled in sequence, so the row's column order must be address, record, MAC.
     */
    public TableMac(DbRowResult r) {
        address = r.parseInteger(); record = r.parseInteger();
        mac = r.getString();
    }

    // METODY GET/SET DLA KLASY TableMac
    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getRecord() {
        return record;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Keeps the characters at offsets 0-1, 3-4 and so on, dropping whatever sits at offsets 2, 5,
     * 8, 11 and 14. "00:1A:2B:3C:4D:5E" is stored as "001A2B3C4D5E". Input shorter than 17
     * characters throws StringIndexOutOfBoundsException.
     */
    public void setFormattedMac(String mac) {
        this.mac = String.format("%s%s%s%s%s%s",
                    mac.substring(0, 2), mac.substring(3, 5),
                    mac.substring(6, 8), mac.substring(9, 11),
                    mac.substring(12,14), mac.substring(15, 17));
    }

    public String getFormattedMac() {
        // Needs at least 12 stored characters, so the empty MAC set by the default constructor
        // throws here. "001A2B3C4D5E" becomes "00-1A-2B-3C-4D-5E".
        return String.format("%s-%s-%s-%s-%s-%s",
                    mac.substring(0, 2), mac.substring(2, 4),
                    mac.substring(4, 6), mac.substring(6, 8),
                    mac.substring(8, 10), mac.substring(10, 12));
    }

    // ----------------------------------
    public static String[] getTableHeaders() {
        String[] col = {
            Lang_2.getText("panel_ethm_mac", "record"),
            Lang_2.getText("panel_ethm_mac", "mac")
        };
        return col;
    }

    public static Class[] getTableClass() {
        Class[] types = new Class[]{
            String.class, String.class
        };
        return types;
    }

    public static boolean[] getTableEdit() {
        boolean[] col = {false, false};
        return col;
    }

    
    @Override
    public String getColumnName(int column) {
        return "";
    }

    @Override
    public Object[] getTableObject() {
        Object[] object = new Object[] {
            Integer.toString(getRecord()),
            getFormattedMac(),
        };
        return object;
    }

    @Override
    public boolean isValidate(Object[] filtr) {
        // niepotrzebne
        return true;
    }

    // unikalny, gdy MAC jest inny albo gdy o to ten sam edytowany obiekt
    public boolean isUnique(TableMac o, TableMac oldObject) {
        // The exception message carries the result. A different MAC throws "true", and the same
        // MAC on another object throws "false". The same MAC with oldObject equal to o throws
        // nothing and stays true. equals is not overridden here, so that last test compares
        // references. A null oldObject with the same MAC lands in the catch with a message that is
        // not "true", giving false.
        boolean isUnique = true;
        try {
            if (!this.mac.equals(o.mac)) throw new Exception("true");
            if (!oldObject.equals(o)) throw new Exception("false"); 
        } catch (Exception e) {
            isUnique = Boolean.parseBoolean(e.getMessage());
        }
        return isUnique;
    }

    @Override
    public void setIndexTableModel(int indexTableModel) {
        this.indexTableModel = indexTableModel;
    }

    @Override
    public int getIndexTableModel() {
        return indexTableModel;
    }

    public void getInputDataException() throws InputDataException {
        InputDataException.getInputError(this);
    }
}
