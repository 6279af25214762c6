/*
 * Describes one periodic test set for an identifier: its type, active flag, configured interval in
 * minutes (counterDef), tolerance, a counter in minutes since the epoch, the test result state and
 * the record's edit state. Instances come from defaults for a new record, from a split text row or
 * from a database row. The class turns these values into display text and a "##...||" record
 * string, and converts minute counts to and from Calendar values. equals, hashCode, compareTo and
 * getId all depend only on identifier, type and counterDef.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

import Util.Calendar;

import XML.Lang_2;

import java.io.Serializable;

public class TableTest extends DBObject implements Serializable, Comparable<TableTest> {
    private static int uniqueId = 0;
    static final long serialVersionUID = 1L;
    public static final int TEST_OK = 1;
    public static final int TEST_WAIT = 2;
    public static final int TEST_ERROR = 3;
    public static final int TEST_UNKNOWN = 4;
    public static final int TEST_BAD = 5;
    public final static int STATE_OLD = 0;
    public final static int STATE_NEW = 1;
    public final static int STATE_DELETE = 2;
    public final static int STATE_UPDATE = 3;
    public final static int TYPE_1 = 1;
    public final static int TYPE_2 = 2;
    public final static int TYPE_3 = 3;

    /**
     * Each construction takes the next value of the shared static counter, but getId returns
     * hashCode rather than this field.
     */
    private int id = ++uniqueId;
    private Identifier identifier;
    private int type;
    private boolean active;
    private long counterDef;
    private int tolerance;
    private long counter;
    private int stateTest;
    private int state;

    /**
     * A new record starts with type -1, STATE_NEW and TEST_UNKNOWN, and passes true to the
     * superclass where the loading constructors pass false.
     */
    public TableTest() {
        super(true);
        this.identifier = new Identifier();
        setType(-1);
        setActive(false);
        setCounterDef(0);
        setTolerance(0);
        setCounter(0);
        setStateTest(TEST_UNKNOWN);
        setState(STATE_NEW);
    }

    /**
     * Index 0 is skipped. counterDef and counter are parsed as int, so text beyond the int range
     * throws NumberFormatException even though the fields are long.
     */
    public TableTest(String[] table) {
        super(false);
        this.identifier = new Identifier(Integer.parseInt(table[1]));
        setType(Integer.parseInt(table[2]));
        setActive(Boolean.parseBoolean(table[3]));
        setCounterDef(Integer.parseInt(table[4]));
        setTolerance(Integer.parseInt(table[5]));
        setCounter(Integer.parseInt(table[6]));
        setStateTest(Integer.parseInt(table[7]));
        setState(Integer.parseInt(table[8]));
    }

    /**
     * Values are read in sequence, so the row's column order must match this order of setters.
     */
    public TableTest(DbRowResult r) {
        super(false);
        this.identifier = new Identifier(r.parseInteger());
        setType(r.parseInteger());
        setActive(r.parseBoolean());
        setCounterDef(r.parseInteger());
        setTolerance(r.parseInteger());
        setCounter(r.parseInteger());
        setStateTest(r.parseInteger());
        setState(r.parseInteger());
    }

    /**
     * The value comes from hashCode, so it changes whenever identifier, type or counterDef
     * changes, and two equal tests share an id.
     */
    public int getId() {
        return hashCode();
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public int getIdentifierInt() {
        return identifier.getIdentifier();
    }

    public void setIdentifier(Identifier identifier) {
        this.identifier = identifier;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getCounterDef() {
        return counterDef;
    }

    public void setCounterDef(long counterDef) {
        this.counterDef = counterDef;
    }

    public int getTolerance() {
        return tolerance;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    // zwraca tekst typu testu
    public static String getTextType(int type) {
        String text;
        switch (type) {
            case TYPE_1:
                text = Lang_2.getText("panel_test", "type_1");
                break;
            case TYPE_2:
                text = Lang_2.getText("panel_test", "type_2");
                break;
            case TYPE_3:
                text = Lang_2.getText("panel_test", "type_3");
                break;
            default:
                // Unknown types get a fixed literal instead of a language lookup.
                text = "B\u0141\u0104D NIE ZNANY TYP TESTU";
        }
        return text;
    }

    public String getTextType() {
        return getTextType(getType());
    }

    public String getTextCounter() {
        String text = "<error text counter>";
        // Types 1 and 3 show counterDef as a duration after converting minutes to milliseconds.
        // Type 2 shows whole days plus a time of day: counterDef 1530 gives 1 day and the base
        // date plus 1530 minutes, formatted "HH:mm" as 01:30. Any other type keeps the placeholder
        // text.
        switch (type) {
            case TYPE_1:
            case TYPE_3:
                // TYP1, TYP3
                text = String.format("%s [ +/- %d ]",
                                     Calendar.toDiffString(counterDef * 60 * 1000),
                                     getTolerance());
                break;
            case TYPE_2:
                // TYP2
                text = String.format("%d %s [ +/- %d ]",
                                     getCountDay(),
                                     getCalendarCounterDef().toString("HH:mm"),
                                     getTolerance());
                break;
        }
        return text;
    }

    public String getTextRT(boolean last) {
        String end;
        if (last) {
            end = "$$";
        } else {
            end = new String("");
        }
        // The fields go out in a fixed order, each followed by "||", with "##" in front. The last
        // entry ends with "$$". Identifier 3, type 1, active, counterDef 60, tolerance 5, counter
        // 0, stateTest 4, state 1 and last give "##3||1||true||60||5||0||4||1||$$".
        return String.format("##%d||%d||%s||%d||%d||%d||%d||%d||%s",
                this.identifier.getIdentifier(),
                this.type,
                this.active,
                this.counterDef,
                this.tolerance,
                this.counter,
                this.stateTest,
                this.state,
                end);
    }

    public String getTextStateTest() {
        switch (getStateTest()) {
            case TEST_OK:
                return Lang_2.getText("panel_test", "ok");
            case TEST_WAIT:
                return Lang_2.getText("panel_test", "oczekuje");
            case TEST_ERROR:
                return Lang_2.getText("panel_test", "brak");
            case TEST_UNKNOWN:
                return Lang_2.getText("panel_test", "unknown");
            case TEST_BAD:
                return Lang_2.getText("panel_test", "zly");
            default:
                return "error getTextState";
        }
    }

    public void setCounterDef(long day, Calendar date) {
        int hour = date.get(11);
        int minute = date.get(12);
        // Only type 2 treats a zero day count as one day, so the type must be set before this
        // call.
        if (type == TableTest.TYPE_2) {
            if (day == 0) {
                day = 1;
            }
        }
        // Gives total minutes as day*1440 + hour*60 + minute. For type 2 with day 0 at 01:30 that
        // is 1440 + 90 = 1530.
        setCounterDef((minute + hour * 60) + 24 * day * 60);
    }

    /**
     * Ustawia pole counter odpowiednio przeliczoną datą.
     */
    public void setCounter(Calendar date) {
        // konwertuje na minuty
        setCounter(date.getTimeInMillis() / 1000 / 60);
    }

    /**
     * Zwraca Calendar równy 2000-01-01 00:00 powiększonemu o counterDef minut.
     */
    public Calendar getCalendarCounterDef() {
        // counterDef is treated as a minute offset from the fixed base date, so only its
        // time-of-day part matters to the "HH:mm" text in getTextCounter.
        return new Calendar(new Calendar("2000-01-01").getTimeInMillis() +
                getCounterDef() * 1000 * 60);
    }

    public Calendar getCalendarCounter() {
        // Turns the minute counter back into epoch milliseconds. Seconds dropped by
        // setCounter(Calendar) are not restored.
        return new Calendar(getCounter() * 1000 * 60);
    }

    public int getCountDay() {
        // Integer division keeps whole days only: 1530 minutes gives 1.
        return (int) (counterDef / 1440); // 1440 minut to doba
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStateTest() {
        return stateTest;
    }

    public void setStateTest(int stateTest) {
        this.stateTest = stateTest;
    }

    public long getCounter() {
        return counter;
    }

    public void setCounter(long counter) {
        this.counter = counter;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final TableTest other = (TableTest) obj;
        // Active flag, tolerance, counter and both states are ignored, so two tests that differ
        // only in those are equal. hashCode uses the same three fields.
        if (this.identifier != other.identifier && (this.identifier == null || !this.identifier.equals(other.identifier))) {
            return false;
        }
        if (this.type != other.type) {
            return false;
        }
        if (this.counterDef != other.counterDef) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 59 * hash + (this.identifier != null ? this.identifier.hashCode() : 0);
        hash = 59 * hash + this.type;
        // Folds the long's high 32 bits into the low ones so both halves affect the hash.
        hash = 59 * hash + (int) (this.counterDef ^ (this.counterDef >>> 32));
        return hash;
    }

    @Override
    public int compareTo(TableTest o) {
        // Orders by identifier, then type, then counterDef. A null identifier on this object
        // throws NullPointerException.
        int c = identifier.compareTo(o.identifier);
        if (c == 0) {
            c = new Integer(type).compareTo(o.type);
            if (c == 0) {
                c = new Long(counterDef).compareTo(o.counterDef);
            }
        }
        return c;
    }
}
