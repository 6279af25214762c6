package STAM;

/**
 * Licencja odczytana z odpowiedzi serwera na instrukcje 55 (LICENSE). Kolumny od indeksu 1: id,
 * name (wlasciciel), date (poczatek waznosci), timer (liczba dni, 256 = bezterminowa),
 * serverVersion, dbVersion. Wiersz, ktorego nie da sie odczytac, konczy sie wyjatkiem; Dokument
 * traktuje to jako brak licencji.
 */
public class License {

    private String id;
    private String name;
    private String date;
    private int timer;
    private String serverVersion;
    private String dbVersion;

    /**
     * @throws RuntimeException for a row with too few columns, or with an unreadable start date
     *         or day count
     */
    public License(String[] tab) {
        // Index 0 is not read; columns 1 to 6 need at least seven entries.
        if (tab == null || tab.length < 7) {
            throw new IllegalArgumentException("License row too short");
        }
        id = tab[1];
        name = tab[2];
        date = tab[3];
        // Both the date and the day count must be readable, since DialogAbout computes the
        // expiry date from them.
        new Util.Calendar(date);
        // Trimmed before parsing, so " 256" gives 256, an unlimited licence; other text throws
        // NumberFormatException.
        timer = Integer.parseInt(tab[4].trim());
        serverVersion = tab[5];
        dbVersion = tab[6];
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public int getTimer() {
        return timer;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public String getDbVersion() {
        return dbVersion;
    }
}
