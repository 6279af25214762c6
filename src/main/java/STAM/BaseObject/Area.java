package STAM.BaseObject;

import STAM.DbRowResult;

/**
 * Region (tabela Area: id, name), ktory grupuje abonentow (Subscriber2Area) i wyznacza
 * widocznosc dla uzytkownikow (User2Area).
 */
public class Area {

    /**
     * Region abonentow bez powiazania Subscriber2Area. Id 0 nie koliduje z id z bazy, ktore
     * zaczynaja sie od 1.
     */
    public static final Area DEFAULT = new Area(0, "Domyślny");

    private int id;
    private String name;

    /**
     * Private, so only DEFAULT gets an explicit id; other regions come from a row or start
     * unsaved.
     */
    private Area(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Nowy region, jeszcze nie zapisany w bazie (AreaEditor).
     */
    public Area() {
        // Id -1 marks an unsaved region and differs from DEFAULT's 0.
        this(-1, "");
    }

    /**
     * Kolumny w kolejnosci: id, name (SELECT * oraz wiersz zwrocony po INSERT).
     */
    public Area(DbRowResult r) {
        // Each read takes the next column, so the order is fixed.
        id = r.parseInteger();
        name = r.getString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
