package STAM.BaseObject;

import Util.Calendar;

/**
 * Stanowisko zalogowane do serwera (odpowiedz na CONFIG "USER"): kolumny uzytkownika jak w
 * User(String[]) w [1]..[8], dalej adres IP w [9] i czas zalogowania w [10].
 */
public class LoggedUser {

    private User user;
    private String ip;
    private Calendar time;

    public LoggedUser(String[] table) {
        // User reads [1]..[8] from the same array; table needs at least 11 entries or [10] throws.
        user = new User(table);
        ip = table[9];
        time = new Calendar(table[10]);
    }

    public User getUser() {
        return user;
    }

    public String getIp() {
        return ip;
    }

    public Calendar getTime() {
        return time;
    }
}
