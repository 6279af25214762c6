package Util;

import XML.Lang_2;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JSpinner;

/**
 * GregorianCalendar in the local time zone that reads and prints the text forms used by the
 * database, the server and the masked fields: "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "MM-dd HH:mm",
 * "HH:mm:ss" and "HH:mm". A value built from a number of milliseconds may also stand for a
 * duration (see diff and toDiffString).
 */
public class Calendar extends java.util.GregorianCalendar {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * teraz, w pelnych sekundach, jak czasy zapisane w bazie
     */
    public Calendar() {
        super();
        set(MILLISECOND, 0);
    }

    public Calendar(long millis) {
        super();
        // For a duration, read the value with toDiffString; toString would print it as a local
        // date-time.
        setTimeInMillis(millis);
    }

    /**
     * month is 0-based, as in GregorianCalendar.
     */
    public Calendar(int year, int month, int date, int hour, int minute, int second) {
        super(year, month, date, hour, minute, second);
    }

    /**
     * Parses one of the text forms listed at the class. Fields missing from the text come from
     * 1970-01-01 00:00:00, so two texts without a date compare by their time alone. The date is
     * taken leniently, so "0000-00-00 00:00:00" of stored data gives a value too. Text that is not
     * complete, e.g. a mask with blanks still in it, throws NumberFormatException.
     */
    public Calendar(String text) {
        super();
        // Clears every field, so parts missing from the text stay at 1970-01-01 00:00:00.
        clear();
        String date = null;
        String time = null;
        // A space splits date from time; a colon alone means time only, anything else a date only.
        int space = text.indexOf(' ');
        if (space >= 0) {
            date = text.substring(0, space);
            time = text.substring(space + 1);
        } else if (text.indexOf(':') >= 0) {
            time = text;
        } else {
            date = text;
        }
        if (date != null) {
            // With limit -1 empty parts are kept, so "2020-01-" has three parts and fails in
            // parseInt instead of being read as month and day.
            String[] d = date.split("-", -1);
            if (d.length == 3) {
                set(YEAR, Integer.parseInt(d[0]));
                set(MONTH, Integer.parseInt(d[1]) - 1);
                set(DATE, Integer.parseInt(d[2]));
            } else if (d.length == 2) {
                set(MONTH, Integer.parseInt(d[0]) - 1);
                set(DATE, Integer.parseInt(d[1]));
            } else {
                throw new NumberFormatException("Nieprawidlowa data: \"" + text + "\"");
            }
        }
        if (time != null) {
            String[] t = time.split(":", -1);
            if (t.length < 2 || t.length > 3) {
                throw new NumberFormatException("Nieprawidlowy czas: \"" + text + "\"");
            }
            set(HOUR_OF_DAY, Integer.parseInt(t[0]));
            set(MINUTE, Integer.parseInt(t[1]));
            if (t.length == 3) {
                set(SECOND, Integer.parseInt(t[2]));
            }
        }
        // Computes the time now, so out-of-range values such as month 00 roll over here and later
        // reads see the result.
        getTimeInMillis();
    }

    /**
     * Takes the date of a spinner with a SpinnerDateModel. With time true only the time of day is
     * kept (on 1970-01-01), otherwise only the date (at midnight).
     */
    public Calendar(JSpinner spinner, boolean time) {
        super();
        setTime((Date) spinner.getValue());
        if (time) {
            set(YEAR, 1970);
            set(MONTH, JANUARY);
            set(DATE, 1);
        } else {
            // Midnight of the chosen day, with no milliseconds left over from the spinner.
            reset(new int[]{HOUR_OF_DAY, MINUTE, SECOND, MILLISECOND});
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    @Override
    public String toString() {
        return toString(FORMAT);
    }

    public String toString(String pattern) {
        // A new format on each call, as SimpleDateFormat is not thread-safe; it uses the default
        // time zone.
        return new SimpleDateFormat(pattern).format(getTime());
    }

    public Date toDate() {
        return getTime();
    }

    /**
     * @return the time from other to this, as a Calendar holding that many milliseconds
     */
    public Calendar diff(Calendar other) {
        return new Calendar(getTimeInMillis() - other.getTimeInMillis());
    }

    /**
     * This value read as a duration.
     */
    public String toDiffString() {
        return toDiffString(getTimeInMillis());
    }

    /**
     * A duration as "[-][Nd ]HH:mm:ss", e.g. 150000 gives "00:02:30", -90061000 gives
     * "-1d 01:01:01". Milliseconds are dropped.
     */
    public static String toDiffString(long millis) {
        String sign = millis < 0 ? "-" : "";
        // Dividing before abs drops the milliseconds toward zero, e.g. -1500 gives 1 second;
        // values from -999 to -1 print as "-00:00:00".
        long s = Math.abs(millis / 1000);
        long days = s / 86400;
        // Hours are taken modulo 24 because whole days are shown apart, e.g. 90061 s gives 1d
        // 01:01:01.
        String time = String.format("%02d:%02d:%02d", (s / 3600) % 24, (s / 60) % 60, s % 60);
        if (days > 0) {
            return String.format("%s%dd %s", sign, days, time);
        }
        return sign + time;
    }

    /**
     * @param day 1 poniedziałek ... 7 niedziela
     */
    public static String toTextDay(int day) {
        String[] days = {"poniedzialek", "wtorek", "sroda", "czwartek", "piatek", "sobota", "niedziela"};
        // A day outside 1 to 7 throws ArrayIndexOutOfBoundsException.
        return Lang_2.getText("panel_czas", days[day - 1]);
    }

    /**
     * zerowanie wskazanych pól
     */
    public void reset(int[] fields) {
        for (int field : fields) {
            set(field, 0);
        }
    }
}
