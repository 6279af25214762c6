package STAM.BaseObject;

import STAM.DbRowResult;

import Util.Calendar;

/**
 * Zadanie harmonogramu serwera (tabela taskScheduler: id, launchDate, name, value), np.
 * endServiceSubscriber z id abonenta jako value albo runBackup.
 */
public class TaskScheduler {

    private int id;
    private Calendar launchDate;
    private String name;
    private String value;

    /**
     * Nowe zadanie, jeszcze nie zapisane: id -1.
     */
    public TaskScheduler() {
        // launchDate, name and value stay null until set.
        id = -1;
    }

    /**
     * Kolumny w kolejnosci: id, launchDate, name, value.
     */
    public TaskScheduler(DbRowResult r) {
        // Each parse call takes the next column, so the order must match the table.
        id = r.parseInteger();
        launchDate = r.parseCalendar();
        name = r.getString();
        // value stays text even when it holds a number, such as a subscriber id for
        // endServiceSubscriber.
        value = r.getString();
    }

    public int getId() {
        return id;
    }

    public Calendar getLaunchDate() {
        return launchDate;
    }

    public void setLaunchDate(Calendar launchDate) {
        this.launchDate = launchDate;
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
