package STAM;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class LicenseTest {

    /**
     * Dokument.createLicense turns any exception of the constructor into "no licence": a row with
     * missing columns, an unreadable day count or an unreadable start date must throw.
     */
    @Test
    void refusesRowsItCannotRead() {
        // The rows that follow have every column and differ in one field only. Each failure comes
        // from that field alone.
        assertThrows(RuntimeException.class, () -> new License(new String[] {"LICENSE", "#PUSTO"}));
        assertThrows(RuntimeException.class,
                () -> new License(new String[] {"LICENSE", "1", "Owner", "2024-01-01 00:00:00", "forever", "1", "1"}));
        assertThrows(RuntimeException.class,
                () -> new License(new String[] {"LICENSE", "1", "Owner", "someday", "30", "1", "1"}));
    }
}
