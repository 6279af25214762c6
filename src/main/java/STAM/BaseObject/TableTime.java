/*
 * Describes one time window for an ident and SS pair: a type and two boundary strings whose first
 * character is a day-of-week digit and whose text from index 2 holds a time. The class formats the
 * window for a three-column table, filters rows by ident and SS, checks the input, and builds an
 * INSERT into tableTime. Each boundary is turned into milliseconds as the time's instant plus
 * whole days, and the two values are compared to reject empty windows.
 */
package STAM.BaseObject;

import STAM.DbRowResult;
import STAM.myObject;

import FenteVex.InputDataException;

import Util.Calendar;

import XML.Lang_2;

import java.io.Serializable;

public class TableTime implements myObject, Serializable{
    static final long serialVersionUID = 1L;
    private int ident;
    private String SS;
    private int type;
    private String fromTime;
    private String toTime;
    private int state;
    private int indexTableModel;

    public TableTime(){}

    /**
     * Index 0 of the row is skipped, and the six fields are read from indexes 1 to 6.
     */
    public TableTime(String[] table) {
        setIdent(Integer.parseInt(table[1]));
        setSS(table[2]);
        setType(Integer.parseInt(table[3]));
        setFromTime(table[4]);
        setToTime(table[5]);
        setState(Integer.parseInt(table[6]));
    }

    /**
     * Values are read in sequence, so the row's column order must match this order of setters.
     */
    public TableTime(DbRowResult r) {
        setIdent(r.parseInteger());
        setSS(r.getString());
        setType(r.parseInteger());
        setFromTime(r.getString());
        setToTime(r.getString());
        setState(r.parseInteger());
    }

    public int getIdent() {
        return ident;
    }

    public void setIdent(int ident) {
        this.ident = ident;
    }

    public String getSS() {
        return SS;
    }

    public void setSS(String SS) {
        this.SS = SS;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public int getState() { return state; }

    public void setState(int state) { this.state = state; }

    public int getFromDayWeek() {
        // Only the first character is read, so the day must be a single digit. The character at
        // index 1 is skipped by every reader of these strings.
        return Integer.parseInt(getFromTime().substring(0,1));
    }

    public Calendar getFromMyCalendar() {
        return new Calendar(getFromTime().substring(2));
    }

    public int getToDayWeek() {
        return Integer.parseInt(getToTime().substring(0,1));
    }
    
    public String getTextType() {
        // The type is shown through Partition's state text, so both share one numbering.
        return Partition.getTextState(getType());
    }

    public String getTextFromTime() {
        String day = Calendar.toTextDay(getFromDayWeek());
        // Five characters from index 2 are taken as the displayed time, so a boundary needs at
        // least seven characters.
        String time = getFromTime().substring(2,7);
        return String.format("%s %s", day, time);
    }

    public String getTextToTime() {
        String day = Calendar.toTextDay(getToDayWeek());
        String time = getToTime().substring(2,7);
        return String.format("%s %s", day, time);
    }

    public Calendar getToMyCalendar() {
        return new Calendar(getToTime().substring(2));
    }

    public void getInputDataException() throws InputDataException {
        // Only a type of exactly -1 counts as unset, while the default constructor leaves type 0.
        // A null boundary throws NullPointerException in the second check instead of an
        // InputDataException.
        if (getType() == -1) {
            throw new InputDataException("inputHeader", "inputMessTZone_1");
        }
        if (getFromLong() == getToLong()) {
            throw new InputDataException("inputHeader", "inputMessTZone_3");
        }
    }

    public String getSQL_Insert() {
        // Every value, numbers included, is written inside single quotes. Text values have each '
        // doubled, so O'Brien becomes 'O''Brien'. A null text value is printed as null inside the
        // quotes.
        return String.format("INSERT INTO tableTime VALUES('%d', '%s', '%d', '%s', '%s', '%d');",
                                      getIdent(), quoteLiteral(getSS()), getType(),
                                      quoteLiteral(getFromTime()), quoteLiteral(getToTime()), getState());
    }

    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public String getColumnName(int column) {
        return "";
    }    

    public Object[] getTableObject() {
            Object[] object = new Object[] {
                        getTextType(),
                        getTextFromTime(),
                        getTextToTime()
            };
        return object;
    }

    public boolean isValidate(Object[] filtr) {
        // filtr[0] must be an Integer and filtr[1] a String, or ClassCastException is thrown. A
        // null SS on this row throws NullPointerException.
        int filtrIdent = (Integer)filtr[0];
        String filtrSS = (String)filtr[1];

        boolean isValidate;
        if (getIdent() == filtrIdent && getSS().equals(filtrSS)) {
                isValidate = true;
        } else isValidate = false;
        return isValidate;
    }

    public int getIndexTableModel() {
        return indexTableModel;
    }

    public void setIndexTableModel(int indexTableModel) {
        this.indexTableModel = indexTableModel;
    }


    // ---------------------------------------------------
    // METODY STATYCZNE

    public static String[] getTableHeaders() {
        String[] col = {
            Lang_2.getText("panel_czas", "typ"),
            Lang_2.getText("panel_czas", "od_czas"),
            Lang_2.getText("panel_czas", "do_czas")
        };
        return col;
    }

    public static Class[] getTableClass() {
        Class[] types = new Class[]{
            String.class, String.class, String.class
        };
        return types;
    }

    public static boolean[] getTableEdit() {
        boolean[] col = {false, false, false};
        return col;
    }

    // ---------------------------------------------------
    // LICZY MILISEKUNDY

    public long getFromLong() {
         // The day offset is computed in int, which stays in range for a single-digit day: day 9
         // adds 777,600,000 ms, and day 3 adds 259,200,000.
         return getFromMyCalendar().getTimeInMillis()
                + getFromDayWeek()*1000*60*60*24;
    }

    public long getToLong() {
         // The end boundary uses the same sum, so equal from and to values mean a zero-length
         // window.
         return getToMyCalendar().getTimeInMillis()
                + getToDayWeek()*1000*60*60*24;
    }
    

}
