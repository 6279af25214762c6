package STAM.BaseObject;

import STAM.DbRowResult;
import STAM.myObject;

import FenteVex.InputDataException;

import java.io.Serializable;

/**
 * Obiekt przechowujący infomacjie o sposobie sterowanie przekaźnikami. Dzięki
 * tym danym można określić co ma się stać z przekaźnik w odpowiednim abonencie w
 * wypadku jego zadziałania.
 *
 */
public class Action implements myObject, Serializable {

    static final long serialVersionUID = 1L;
    /**
     * Identyfikator abonenta.
     */
    private int ident;
    /**
     * Informacje o zone i żonie do jakiej się odnosi Action.
     */
    private String SS;
    /**
     * Rodzaj wiadomości 0 - Alarm 1 - Koniec Alarmu
     */
    private int kind;
    /**
     * Informacje (stan przekaźnika lub obszar odniesienia) dla danego przekaźnika
     */
    private String[] D = new String[5];

    /**
     * Tworzenie obiektu Action i wyzerowanie wszystkich zmiennych
     */
    public Action() {
        // kind -1 matches neither the 0 (alarm) nor the 1 (end of alarm) kind.
        setIdent(0);
        setSS("");
        setKind(-1);
        for (int i = 0; i < this.D.length; i++) {
            this.setD(i, "");
        }
    }

    /**
     * Tworzenie obiektu Action z danych pochodzących z bazy danych
     *
     * @param table dane z bazy danych
     */
    public Action(String[] table) {
        // Cell 0 holds the table name. The relay values are read from cells 4 to 8, so the array
        // needs at least 9 cells.
        setIdent(Integer.parseInt(table[1]));
        setSS(table[2]);
        setKind(Integer.parseInt(table[3]));
        for (int i = 0; i < this.D.length; i++) {
            this.setD(i, table[4 + i]);
        }
    }

    /**
     * Tworzenie obiektu Action.
     *
     * @param r
     */
    public Action(DbRowResult r) {
        // id abonenta
        setIdent(r.parseInteger());
        // informacje o numerze zone i żony
        setSS(r.getString());
        // rodzaj wiadomości
        setKind(r.parseInteger());
        // informacje o przekaźnikach
        for (int i = 0; i < this.D.length; i++) {
            this.setD(i, r.getString());
        }
    }

    /**
     * Podaje numer identyfikatora abonenta której to informacje przetwarza
     * Action.
     *
     * @return id abonenta
     */
    public int getIdent() {
        return ident;
    }

    /**
     * Ustawia numer identyfikatora abonenta którego to informacje przekazuje
     * Action.
     *
     * @param ident numer identyfikatora
     */
    public void setIdent(int ident) {
        this.ident = ident;
    }

    /**
     * Pobiera stringa zone i żony.
     *
     * @return zone i żona
     */
    public String getSS() {
        return SS;
    }

    /**
     * Ustawia stringa zone i żony.
     *
     * @param SS
     */
    public void setSS(String SS) {
        this.SS = SS;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String[] getD() {
        // This returns the internal array, so changes made by the caller change this Action.
        return D;
    }

    public void setD(String[] D) {
        // The array is replaced by reference. An array shorter than 5 makes getSQL_Insert fail on
        // getD(4), and a null element makes it throw.
        this.D = D;
    }

    public String getD(int index) {
        return this.D[index];
    }

    public void setD(int index, String D) {
        this.D[index] = D;
    }

    /**
     * Podwaja apostrofy, aby wartość mogła być bezpiecznie wstawiona do
     * zapytania SQL.
     *
     * @param value wartość tekstowa
     * @return wartość z podwojonymi apostrofami
     */
    private static String escapeSql(String value) {
        // A null value stays null, and String.format then writes it as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Pobiera zapytanie do bazy SQL, które ma za zadanie usunąć wcześniejsze
     * informacje dla danego abonenta
     *
     * @return zapytanie do bazy SQL
     */
    public String getSQL_Delete() {
        return String.format("DELETE FROM action "
                + "WHERE ident='%d' "
                + "AND SS='%s' AND kind='%d';", getIdent(), escapeSql(getSS()), getKind());
    }

    /**
     * Pobiera zapytanie do bazy SQL, które ma za zadanie wprowadzić nowe
     * dane dla alarmów.
     *
     * @return zapytanie do bazy SQL
     */
    public String getSQL_Insert() {
        // A row is inserted only when at least one D value is non-empty. With all D values empty
        // the result is "", so delete followed by insert leaves no row.
        String sql = "";
        int len = 0;
        for (int i = 0; i < this.D.length; i++) {
            len += this.D[i].length();
        }
        if (len > 0) {
            sql = String.format("INSERT INTO action VALUES( '%d', "
                    + "'%s', '%d', '%s', '%s', '%s', '%s', '%s');",
                    getIdent(), escapeSql(getSS()), getKind(), escapeSql(getD(0)),
                    escapeSql(getD(1)), escapeSql(getD(2)), escapeSql(getD(3)), escapeSql(getD(4)));
        }
        return sql;
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     *
     * @throws InputDataException
     */
    public void getInputDataException() throws InputDataException {
        // Only D[0]..D[3] are checked here; D[4] is not passed to getError.
        for (int i = 0; i < 4; i++) {
            InputDataException.getError(this.getD(i));
        }
        InputDataException.getInputError(this);
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     *
     * @param column
     * @return
     */
    public String getColumnName(int column) {
        return "";
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     *
     * @return
     */
    public Object[] getTableObject() {
        Object object[] = new Object[1];
        return object;
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     *
     * @param filtr
     * @return
     */
    public boolean isValidate(Object[] filtr) {
        // The length of the filter selects the rule: 2 elements compare ident and SS, 3 elements
        // also compare kind, and any other length matches nothing.
        if (filtr == null) {
            return false;
        }
        boolean isValidate;
        switch (filtr.length) {
            case 2:
                isValidate = this.isValidate_1(filtr);
                break;
            case 3:
                isValidate = this.isValidate_2(filtr);
                break;
            default:
                isValidate = false;
                break;
        }
        return isValidate;
    }

    /**
     * Ustalenie zasady filtru:
     * <br> - dwa obiekty, {int identyfikator, String zone i żona}
     * <br> oba muszą być zgodne z obiektem
     * @param filtr
     * @return
     */
    private boolean isValidate_1(Object[] filtr) {
        boolean isValidate;
        int filtrIdent = (Integer) filtr[0];
        String filtrSS = (String) filtr[1];
        // A null SS in this object throws NullPointerException here; a null filter SS simply does
        // not match.
        if (this.getIdent() == filtrIdent && this.getSS().equals(filtrSS)) {
            isValidate = true;
        } else {
            isValidate = false;
        }
        return isValidate;
    }

    /**
     * Ustalenie zasady filtru:
     * <br> - trzy obiekty, {int identyfikator, String zone i żona, int kind}
     * <br> wszystkie muszą być zgodne z obiektem
     * @param filtr
     * @return
     */
    private boolean isValidate_2(Object[] filtr) {
        boolean isValidate;
        int filtrIdent = (Integer) filtr[0];
        String filtrSS = (String) filtr[1];
        int filtrKind = (Integer) filtr[2];

        if (this.getIdent() == filtrIdent
                && this.getSS().equals(filtrSS)
                && this.getKind() == filtrKind) {
            isValidate = true;
        } else {
            isValidate = false;
        }
        return isValidate;
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     * @param index
     */
    public void setIndexTableModel(int index) {
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     * @return
     */
    public int getIndexTableModel() {
        return -1;
    }
}
