/*
 * Represents a note sent between users, with sender, receiver, send date, validity window, day and
 * audience settings, title and text. It is filled from a string array or a database row in the
 * same field order. It serves table views with its send date and title. isRemovable decides
 * deletion from the sender, the receiver and the removable bit flags, and isValidate filters notes
 * by id.
 */
package STAM.BaseObject;

import STAM.DbRowResult;
import STAM.myObject;

import FenteVex.InputDataException;

import Util.Calendar;

import XML.Lang_2;

public class Notatka implements myObject {

    private int id;
    private int kind;
    private String sender;
    private Calendar dateSend;
    private int statusReceiver;
    private int removable;
    private String receiver;
    private Calendar dateValidateFrom;
    private Calendar dateValidateTo;
    private long validateNow;
    private int day;
    private String title;
    private String text;
    private long counter;
    private int indexTableModel;
    /**
     * Audience flags, powers of two so they can be OR-ed together.
     */
    public static final int FOR_ALL = 1;
    public static final int FOR_OPERATOR = 2;
    public static final int FOR_INSTALLATOR = 4;
    public static final int FOR_SUPERVISOR = 8;
    public static final int FOR_RECEIVER = 16;
    /**
     * Bits tested in removable by isRemovable; e.g. 6 combines DEL_SUPERVISOR and DEL_SENDER.
     */
    public static final int DEL_ALL = 1;
    public static final int DEL_SUPERVISOR = 2;
    public static final int DEL_SENDER = 4;
    public static final int NORMAL = 0;
    public static final int ONTIME = 1;
    public static final int COMMENT = 2;
    /**
     * Day bits, powers of two so several days combine, e.g. MONDAY|FRIDAY is 17.
     */
    public static final int MONDAY = 1;
    public static final int TUESDAY = 2;
    public static final int WEDNESDAY = 4;
    public static final int THURSDAY = 8;
    public static final int FRIDAY = 16;
    public static final int SATURDAY = 32;
    public static final int SUNDAY = 64;

    /**
     * Reads elements 1 to 13 in field order; element 0 is ignored. counter stays 0 here, as it
     * does in the row constructor.
     */
    public Notatka(String[] tablica) {
        setId(Integer.parseInt(tablica[1]));
        setKind(Integer.parseInt(tablica[2]));
        setSender(tablica[3]);
        setDateSend(new Calendar(tablica[4]));
        setStatusReceiver(Integer.parseInt(tablica[5]));
        setRemovable(Integer.parseInt(tablica[6]));
        setReceiver(tablica[7]);
        setDateValidateFrom(new Calendar(tablica[8]));
        setDateValidateTo(new Calendar(tablica[9]));
        setValidateNow(Long.parseLong(tablica[10]));
        setDay(Integer.parseInt(tablica[11]));
        setTitle(tablica[12]);
        setText(tablica[13]);
    }

    /**
     * Reads thirteen columns in the same order as the array constructor.
     */
    public Notatka(DbRowResult result) {
        id = result.parseInteger();
        kind = result.parseInteger();
        sender = result.getString();
        dateSend = result.parseCalendar();
        statusReceiver = result.parseInteger();
        removable = result.parseInteger();
        receiver = result.getString();
        dateValidateFrom = result.parseCalendar();
        dateValidateTo = result.parseCalendar();
        validateNow = result.parseLong();
        day = result.parseInteger();
        title = result.getString();
        text = result.getString();
    }

    public int getId() {
        return id;
    }

    public void setId(int i) {
        this.id = i;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public Calendar getDateSend() {
        return dateSend;
    }

    public void setDateSend(Calendar dateSend) {
        this.dateSend = dateSend;
    }

    public int getStatusReceiver() {
        return statusReceiver;
    }

    public void setStatusReceiver(int statusReceiver) {
        this.statusReceiver = statusReceiver;
    }

    public int getRemovable() {
        return removable;
    }

    public void setRemovable(int removable) {
        this.removable = removable;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public Calendar getDateValidateFrom() {
        return dateValidateFrom;
    }

    public void setDateValidateFrom(Calendar dateValidateFrom) {
        this.dateValidateFrom = dateValidateFrom;
    }

    public Calendar getDateValidateTo() {
        return dateValidateTo;
    }

    public void setDateValidateTo(Calendar dateValidateTo) {
        this.dateValidateTo = dateValidateTo;
    }

    /**
     * validateNow counts minutes from the 2000-01-01 value that Calendar parses; e.g. 90 adds
     * 90*60*1000 = 5,400,000 ms.
     */
    public Calendar getCalendarValidateNow() {
        return new Calendar(new Calendar("2000-01-01").getTimeInMillis() + (getValidateNow() * 60 * 1000));
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Checks in order: the sender may always delete, DEL_ALL lets anyone delete, DEL_SUPERVISOR
     * lets a user whose status is 2 delete, and DEL_SENDER lets the user named as receiver delete.
     * Names compare by exact equals, and sender and receiver must be non-null when reached.
     * Example: removable 4 with a receiver matching the user's name gives true.
     */
    public boolean isRemovable(User e) {
        int status = e.getStatus();
        String imie = e.getName();
        int kasowalnosc = getRemovable();
        if (getSender().equals(imie)) {
            return true;
        }
        if ((kasowalnosc & Notatka.DEL_ALL) == Notatka.DEL_ALL) {
            return true;
        }
        if (((kasowalnosc & Notatka.DEL_SUPERVISOR) == Notatka.DEL_SUPERVISOR) && (status == 2)) {
            return true;
        }
        if (((kasowalnosc & Notatka.DEL_SENDER) == Notatka.DEL_SENDER) && getReceiver().equals(imie)) {
            return true;
        }
        return false;
    }

    /**
     * Only the generic checks apply; no field is tested here.
     */
    public void getInputDataException() throws InputDataException {
        InputDataException.getInputError(this);
    }

    @Override
    public String getColumnName(int column) {
        return "";
    }

    @Override
    public Object[] getTableObject() {
        Object[] object = new Object[3];
        object[0] = getDateSend().toString();
        object[1] = getTitle();
        return object;
    }

    /**
     * filtr[0] must be an Integer. The note matches when that value equals its id.
     */
    public boolean isValidate(Object[] filtr) {
        int filtrId = (Integer) filtr[0];
        boolean isValidate;

        if ((getId() == filtrId)) {
            isValidate = true;
        } else {
            isValidate = false;
        }
        return isValidate;
    }

    @Override
    public int getIndexTableModel() {
        return indexTableModel;
    }

    @Override
    public void setIndexTableModel(int indexTableModel) {
        this.indexTableModel = indexTableModel;
    }

    public static String[] getTableHeaders() {
        String[] col = {Lang_2.getText("dialog_notatki", "utworzona"), Lang_2.getText("dialog_notatki", "tytul")};
        return col;
    }

    public static Class[] getTableClass() {
        Class[] types = {String.class, String.class};
        return types;
    }

    public static boolean[] getTableEdit() {
        boolean[] col = {false, false};
        return col;
    }

    /**
     * The result is set by throwing an Exception with the message false and parsing it back. It is
     * false only when the ids match and oldObject is not equal to o, which with Object.equals
     * means a different reference.
     */
    public boolean isUnique(Notatka o, Notatka oldObject) {
        boolean isUnique = true;
        try {
            if (this.getId() == o.getId()) {
                if (!(oldObject.equals(o))) {
                    throw new Exception("false");
                }
            }
        } catch (Exception e) {
            isUnique = Boolean.parseBoolean(e.getMessage());
        }

        return isUnique;
    }

    public long getCounter() {
        return counter;
    }

    public void setCounter(long counter) {
        this.counter = counter;
    }

    public long getValidateNow() {
        return validateNow;
    }

    public void setValidateNow(long validateNow) {
        this.validateNow = validateNow;
    }
}
