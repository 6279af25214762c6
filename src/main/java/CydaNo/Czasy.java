/*
 * Holds one zone's weekly schedule (seven TWork day entries), three TWorkWyj exception entries and
 * lists of on/off event codes, and turns the schedule into TableTime rows and the exceptions into
 * TableTimeEx rows. getArrayTableTime walks days 1 to 7 in order and emits rows by each day's
 * kind. It then joins neighbouring rows of equal type, and finally joins the last row with the
 * first. getArrayTableTimeEx emits rows for each active exception. The day and exception arrays
 * start with null elements, so every slot must be filled (through setDay/setWyj or the arrays the
 * getters return) before either builder runs; isExistCodeOn, isExistCodeOff and setSS read only
 * the on and off code arrays.
 */
package CydaNo;

import STAM.BaseObject.Definition;
import STAM.BaseObject.TableTime;
import STAM.BaseObject.TableTimeEx;

import SyriNia.myArrayList;

import Util.Text;

public class Czasy {

    /**
     * Zone number; every generated row gets it as two decimal digits, while setSS writes it as two
     * hex digits.
     */
    private int strefa;
    private String nazwa;
    private int ident;
    private String[] DzialanieOn = new String[5];
    private String[] DzialanieOff = new String[5];
    private String[] CzuwanieZle = new String[5];
    private String[] NieczuwanieZle = new String[5];
    /**
     * Event codes checked by isExistCodeOn and setSS; unused slots keep the int default 0, so a
     * code of 0 matches them.
     */
    private int[] on = new int[128];
    /**
     * Counterpart of on for isExistCodeOff; the same zero default applies to its unused slots.
     */
    private int[] off = new int[128];
    /**
     * Index 0 to 6 maps to day numbers 1 to 7 in the strings built by getArrayTableTime.
     */
    private TWork[] day = new TWork[7];
    /**
     * getArrayTableTimeEx visits all three entries, so none may be left null.
     */
    private TWorkWyj[] wyj = new TWorkWyj[3];
    private int cid;
    // kody cid
    private kodCID[] onCID = new kodCID[133];
    private kodCID[] offCID = new kodCID[133];

    /**
     * @return the strefa
     */
    public int getStrefa() {
        return strefa;
    }

    /**
     * @param strefa the strefa to set
     */
    public void setStrefa(int strefa) {
        this.strefa = strefa;
    }

    /**
     * @return the nazwa
     */
    public String getNazwa() {
        return nazwa;
    }

    /**
     * @param nazwa the nazwa to set
     */
    public void setNazwa(String nazwa) {
        this.nazwa = nazwa;
    }

    /**
     * @return the ident
     */
    public int getIdent() {
        return ident;
    }

    /**
     * @param ident the ident to set
     */
    public void setIdent(int ident) {
        this.ident = ident;
    }

    /**
     * @return the DzialanieOn
     */
    public String[] getDzialanieOn() {
        return DzialanieOn;
    }

    /**
     * @param DzialanieOn the DzialanieOn to set
     */
    public void setDzialanieOn(String[] DzialanieOn) {
        this.DzialanieOn = DzialanieOn;
    }

    /**
     * @return the DzialanieOff
     */
    public String[] getDzialanieOff() {
        return DzialanieOff;
    }

    /**
     * @param DzialanieOff the DzialanieOff to set
     */
    public void setDzialanieOff(String[] DzialanieOff) {
        this.DzialanieOff = DzialanieOff;
    }

    /**
     * @return the CzuwanieZle
     */
    public String[] getCzuwanieZle() {
        return CzuwanieZle;
    }

    /**
     * @param CzuwanieZle the CzuwanieZle to set
     */
    public void setCzuwanieZle(String[] CzuwanieZle) {
        this.CzuwanieZle = CzuwanieZle;
    }

    /**
     * @return the NieczuwanieZle
     */
    public String[] getNieczuwanieZle() {
        return NieczuwanieZle;
    }

    /**
     * @param NieczuwanieZle the NieczuwanieZle to set
     */
    public void setNieczuwanieZle(String[] NieczuwanieZle) {
        this.NieczuwanieZle = NieczuwanieZle;
    }

    /**
     * @return the on
     */
    public int[] getOn() {
        return on;
    }

    /**
     * @param on the on to set
     */
    public void setOn(int[] on) {
        this.on = on;
    }

    /**
     * @return the off
     */
    public int[] getOff() {
        return off;
    }

    /**
     * @param off the off to set
     */
    public void setOff(int[] off) {
        this.off = off;
    }

    /**
     * @return the day
     */
    public TWork[] getDay() {
        return day;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for i outside 0..6 and returns null for a slot that
     * was never filled.
     */
    public TWork getDay(int i) {
        return day[i];
    }

    /**
     * @param day the day to set
     */
    public void setDay(TWork[] day) {
        this.day = day;
    }

    /**
     * @return the wyj
     */
    public TWorkWyj[] getWyj() {
        return wyj;
    }

    /**
     * Valid indexes are 0..2; an unfilled slot returns null.
     */
    public TWorkWyj getWyj(int i) {
        return wyj[i];
    }

    /**
     * @param wyj the wyj to set
     */
    public void setWyj(TWorkWyj[] wyj) {
        this.wyj = wyj;
    }

    /**
     * @return the onCID
     */
    public kodCID[] getOnCID() {
        return onCID;
    }

    /**
     * @param onCID the onCID to set
     */
    public void setOnCID(kodCID[] onCID) {
        this.onCID = onCID;
    }

    /**
     * @return the offCID
     */
    public kodCID[] getOffCID() {
        return offCID;
    }

    /**
     * @param offCID the offCID to set
     */
    public void setOffCID(kodCID[] offCID) {
        this.offCID = offCID;
    }

    /**
     * @return the cid
     */
    public int getCid() {
        return cid;
    }

    /**
     * @param cid the cid to set
     */
    public void setCid(int cid) {
        this.cid = cid;
    }

    /**
     * Sets the definition's SS to the zone as two uppercase hex digits when its parsed code equals
     * any entry of on, e.g. strefa 10 gives "0A"; a definition with no match keeps its SS
     * unchanged.
     */
    public void setSS(Definition d) {
        for (int i = 0; i < on.length; i++) {
            if (Text.StringToInt(d.getCode()) == on[i]) {
                d.setSS(String.format("%1$02X", strefa));
            } else if (Text.StringToInt(d.getCode()) == off[i]) {
            }
        }
    }

    /**
     * Linear scan over all 128 slots that returns true at the first equal entry.
     */
    public boolean isExistCodeOn(int code) {
        for (int i = 0; i < on.length; i++) {
            if (code == on[i]) {
                return true;
            }
        }
        return false;
    }

    public boolean isExistCodeOff(int code) {
        for (int i = 0; i < off.length; i++) {
            if (code == off[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Days run 1 to 7, so 7 wraps to 1; any other value is simply incremented.
     */
    private int nextDay(int day) {
        int nextDay = day + 1;
        if (nextDay == 8) {
            nextDay = 1;
        }
        return nextDay;
    }

    /**
     * Inverse of nextDay: 1 wraps to 7.
     */
    private int prevDey(int day) {
        int prevDay = day - 1;
        if (prevDay == 0) {
            prevDay = 7;
        }
        return prevDay;
    }

    public myArrayList getArrayTableTime() {
        myArrayList arrayTableTime = new myArrayList();
        if (getIdent() == 52306) {
            int tmp = 10;
        }
        // trzeba przetworzyc dni
        for (int j = 0; j < 7; j++) {
            // Day j is written as j+1 in strings of the form "<day> HH:MM:SS"; for j = 6, dayFrom
            // is 7 and dayTo wraps to 1.
            TWork d = getDay(j);
            int dayFrom = j + 1;
            int dayTo = nextDay(dayFrom);
            // granice
            if (d.getKind() == 0) {
                // granice start T1 00:00
                TableTime t = new TableTime();
                // Kind 0 yields two type-2 rows for the day: one from midnight to the Dis1 time,
                // and one from the Arm2 time to the next midnight, so the span between those times
                // is left out of the table.
                t.setIdent(getIdent());
                t.setSS(String.format("%02d", getStrefa()));
                t.setType(2);
                t.setFromTime(String.format("%d %s", dayFrom, "00:00:00"));
                // A Dis1 time of 00:00 is written as midnight of the following day, so the first
                // row covers the whole day instead of being empty; e.g. day 3 gives "3 00:00:00"
                // to "4 00:00:00", while 08:30 gives "3 00:00:00" to "3 08:30:00".
                if (d.getDis1hour() == 0 && d.getDis1min() == 0) {
                    t.setToTime(String.format("%1$d %2$02d:%3$02d:00", nextDay(dayFrom), d.getDis1hour(), d.getDis1min()));
                } else {
                    t.setToTime(String.format("%1$d %2$02d:%3$02d:00", dayFrom, d.getDis1hour(), d.getDis1min()));
                }
                arrayTableTime.add(t);
                // A fresh object is needed because the first row is already held by the list.
                t = new TableTime();

                // granice non Activate 2

                t.setIdent(getIdent());
                t.setSS(String.format("%02d", getStrefa()));
                t.setType(2);
                // An Arm2 time of 00:00 likewise becomes the next day's midnight, which makes the
                // second row zero length rather than the whole day.
                if (d.getArm2hour() == 0 && d.getArm2min() == 0) {
                    t.setFromTime(String.format("%1$d %2$02d:%3$02d:00", nextDay(dayFrom), d.getArm2hour(), d.getArm2min()));
                } else {
                    t.setFromTime(String.format("%1$d %2$02d:%3$02d:00", dayFrom, d.getArm2hour(), d.getArm2min()));
                }
                t.setToTime(String.format("%d %s", dayTo, "00:00:00"));
                arrayTableTime.add(t);
            } else // 24/7
            if (d.getKind() == 1) {
                // Kind 1 covers the whole day as one type-2 row ending at 23:59:59.
                TableTime t = new TableTime();
                t.setIdent(getIdent());
                t.setSS(String.format("%02d", getStrefa()));
                t.setType(2);
                t.setFromTime(String.format("%d %s", dayFrom, "00:00:00"));
                t.setToTime(String.format("%d %s", dayFrom, "23:59:59"));
                arrayTableTime.add(t);
            } else // nie ustalone
            if (d.getKind() == 2) {
                // Kind 2 is the same whole-day row but with type 1.
                TableTime t = new TableTime();
                t.setIdent(getIdent());
                t.setSS(String.format("%02d", getStrefa()));
                t.setType(1);
                t.setFromTime(String.format("%d %s", dayFrom, "00:00:00"));
                t.setToTime(String.format("%d %s", dayFrom, "23:59:59"));
                arrayTableTime.add(t);
            } else // nie ustalone
            if (d.getKind() == 3) {
            }
        }
        // scalanie sasiednich odcinkow tego samego typu
        for (int i = 0; i < arrayTableTime.size() - 1; i++) {
            // Rows are joined when they share a type and the next row starts at most one minute
            // after this one ends, as measured by the rows' calendars. The earlier row then takes
            // the later end and the later row is removed. E.g. "1 00:00:00".."1 23:59:59" and "2
            // 00:00:00".."2 23:59:59" are one second apart and become "1 00:00:00".."2 23:59:59".
            // An overlap gives a negative gap and also merges.
            TableTime t1 = (TableTime) arrayTableTime.get(i);
            TableTime t2 = (TableTime) arrayTableTime.get(i + 1);
            long toMils = t1.getToMyCalendar().getTimeInMillis();
            long fromMils = t2.getFromMyCalendar().getTimeInMillis();
            if (t1.getType() == t2.getType() && (fromMils - toMils) <= 60 * 1000) {
                t1.setToTime(t2.getToTime());
                arrayTableTime.remove(t2);
                // Stepping back makes the loop test the widened row against its new neighbour, so
                // a run of several days collapses into one row; at i = 0 it goes to -1 and the
                // increment brings it back to 0.
                i--;
            }
        }
        // potem sprawdzam i scalam ostatni z pierwszym
        if (arrayTableTime.size() > 2) {
            // The week wraps, so the last row may run into the first; when more than two rows
            // remain, the last row takes the first row's end and the first row is dropped. This is
            // done once, and skipped with two or fewer rows.
            TableTime t2 = (TableTime) arrayTableTime.get(0);
            TableTime t1 = (TableTime) arrayTableTime.get(arrayTableTime.size() - 1);

            long toMils = t1.getToMyCalendar().getTimeInMillis();
            long fromMils = t2.getFromMyCalendar().getTimeInMillis();
            if (t1.getType() == t2.getType() && (fromMils - toMils) <= 60 * 1000) {
                t1.setToTime(t2.getToTime());
                arrayTableTime.remove(t2);
            }
        }
        return arrayTableTime;
    }

    public myArrayList getArrayTableTimeEx() {
        // Each active exception becomes rows whose dates read "MM-dd 00:00" to "MM-dd 23:59", e.g.
        // month 3 day 5 to month 3 day 9 gives "03-05 00:00" and "03-09 23:59"; inactive entries
        // add nothing.
        myArrayList arrayTableTimeEx = new myArrayList();
        // trzeba przetworzyc wyjatki
        for (int i = 0; i < 3; i++) {
            TWorkWyj d = getWyj(i);
            if (d.isActive()) {
                // granice
                if (d.getKind() == 0) {
                    // granice active T1 00:00
                    TableTimeEx t = new TableTimeEx();
                    // Kind 0 gives two type-2 rows over the same date range: 00:00 to the Dis1
                    // time, and the Arm2 time to 00:00, like the weekly kind 0 but without the
                    // midnight special case.
                    t.setIdent(getIdent());
                    t.setSS(String.format("%02d", getStrefa()));
                    t.setType(2);
                    t.setFromTime(String.format("00:00"));
                    t.setToTime(String.format("%1$02d:%2$02d:00", d.getDis1hour(), d.getDis1min()));
                    t.setFromDate(String.format("%1$02d-%2$02d %3$s",
                            d.getDate1mon(), d.getDate1day(), "00:00"));
                    t.setToDate(String.format("%1$02d-%2$02d %3$s",
                            d.getDate2mon(), d.getDate2day(), "23:59"));
                    // Exception rows of every kind get this same fixed ToValid value.
                    t.setToValid("0000-00-00 00:00:00");
                    arrayTableTimeEx.add(t);
                    // granice non Activate 2
                    t = new TableTimeEx();
                    t.setIdent(getIdent());
                    t.setSS(String.format("%02d", getStrefa()));
                    t.setType(2);
                    t.setFromTime(String.format("%1$02d:%2$02d:00", d.getArm2hour(), d.getArm2min()));
                    t.setToTime(String.format("00:00"));
                    t.setFromDate(String.format("%1$02d-%2$02d %3$s",
                            d.getDate1mon(), d.getDate1day(), "00:00"));
                    t.setToDate(String.format("%1$02d-%2$02d %3$s",
                            d.getDate2mon(), d.getDate2day(), "23:59"));
                    t.setToValid("0000-00-00 00:00:00");
                    arrayTableTimeEx.add(t);
                } else // pelnodobowe
                if (d.getKind() == 1) {
                    TableTimeEx t = new TableTimeEx();
                    // Kind 1 is a single type-2 row with both times 00:00 across the date range.
                    t.setIdent(getIdent());
                    t.setSS(String.format("%02d", getStrefa()));
                    t.setType(2);
                    t.setFromTime("00:00");
                    t.setToTime("00:00");
                    t.setFromDate(String.format("%1$02d-%2$02d %3$s",
                            d.getDate1mon(), d.getDate1day(), "00:00"));
                    t.setToDate(String.format("%1$02d-%2$02d %3$s",
                            d.getDate2mon(), d.getDate2day(), "23:59"));
                    t.setToValid("0000-00-00 00:00:00");
                    arrayTableTimeEx.add(t);
                } else // nie ustalone
                if (d.getKind() == 2) {
                    TableTimeEx t = new TableTimeEx();
                    // Kind 2 is the same row with type 1.
                    t.setIdent(getIdent());
                    t.setSS(String.format("%02d", getStrefa()));
                    t.setType(1);
                    t.setFromTime("00:00");
                    t.setToTime("00:00");
                    t.setFromDate(String.format("%1$02d-%2$02d %3$s",
                            d.getDate1mon(), d.getDate1day(), "00:00"));
                    t.setToDate(String.format("%1$02d-%2$02d %3$s",
                            d.getDate2mon(), d.getDate2day(), "23:59"));
                    t.setToValid("0000-00-00 00:00:00");
                    arrayTableTimeEx.add(t);
                } else // nie ustalone
                if (d.getKind() == 3) {
                }
            }
        }
        return arrayTableTimeEx;
    }
}
