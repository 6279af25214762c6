package STAM.BaseObject;

import STAM.DbRowResult;

/**
 * Region widoczny dla uzytkownika (tabela User2Area: id, user_id, area_id).
 */
public class User2Area {

    private int id;
    private int userId;
    private int areaId;

    /**
     * Empty link: id stays 0, as id has no setter; user and area ids come through the setters.
     */
    public User2Area() {
    }

    /**
     * Kolumny w kolejnosci: id, user_id, area_id (SELECT * oraz wiersz zwrocony po INSERT).
     */
    public User2Area(DbRowResult r) {
        // Each read takes the next column, so the order is fixed.
        id = r.parseInteger();
        userId = r.parseInteger();
        areaId = r.parseInteger();
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
}
