/*
 * Checks Util.Calendar's text parsing and formatting in the layouts its callers use, and its
 * duration arithmetic.
 */
package Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CalendarTest {

    @Test
    void textRoundTripInTheFormatsOfTheCallers() {
        // Months count from 0 as in java.util.Calendar, so month 4 prints as 05.
        Calendar c = new Calendar(2024, 4, 1, 13, 7, 9);
        assertEquals("2024-05-01 13:07:09", c.toString());
        assertEquals(c.getTimeInMillis(), new Calendar(c.toString()).getTimeInMillis());
        assertEquals(new Calendar(2024, 4, 1, 0, 0, 0).getTimeInMillis(),
                new Calendar(c.toString("yyyy-MM-dd")).getTimeInMillis());
        Calendar t = new Calendar("08:30");
        assertEquals(8, t.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(30, t.get(java.util.Calendar.MINUTE));
        assertEquals("08:30", t.toString("HH:mm"));
        assertEquals("05-01 13:07", new Calendar("05-01 13:07").toString("MM-dd HH:mm"));
    }

    @Test
    void textWithoutDateGivesTheSameValueEveryTime() {
        // Times of day parsed separately are compared and subtracted (TableTime, Czasy).
        assertEquals(new Calendar("10:00:00").getTimeInMillis(), new Calendar("10:00").getTimeInMillis());
        // 60000 ms is the one minute between 10:00:00 and 10:01:00, which holds only if both texts
        // land on the same day.
        assertEquals(60000, new Calendar("10:01:00").getTimeInMillis() - new Calendar("10:00:00").getTimeInMillis());
    }

    @Test
    void incompleteMaskTextThrowsNumberFormatExceptionButZeroDateDoesNot() {
        // Blanks left in the masked fields fail the number parse, while an all-zero date parses
        // without throwing.
        assertThrows(NumberFormatException.class, () -> new Calendar("2024-05-01 1 :  :  "));
        assertThrows(NumberFormatException.class, () -> new Calendar("12:3 "));
        assertThrows(NumberFormatException.class, () -> new Calendar("  :  "));
        new Calendar("0000-00-00 00:00:00");
    }

    @Test
    void durations() {
        Calendar from = new Calendar("2024-05-01 10:00:00");
        Calendar to = new Calendar("2024-05-01 10:02:30");
        // 10:00:00 to 10:02:30 is 150 s, which is 150000 ms.
        assertEquals(150000, to.diff(from).getTimeInMillis());
        assertEquals("00:02:30", to.diff(from).toDiffString());
        assertEquals("-00:02:30", Calendar.toDiffString(-150000));
        // 49 h is 2 days and 1 hour, shown as 2d 01:00:00.
        assertEquals("2d 01:00:00", Calendar.toDiffString((49 * 60) * 60000L));
    }
}
