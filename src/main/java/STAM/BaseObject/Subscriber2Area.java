package STAM.BaseObject;

import STAM.DbRowResult;

/**
 * Powiazanie abonent - region (tabela Subscriber2Area: id, subscriber_id, area_id).
 */
public class Subscriber2Area implements java.io.Serializable {

    private int id;
    private int subscriberId;
    private int areaId;

    /**
     * Empty link: id stays 0, since id has no setter; only the row constructor fills it.
     */
    public Subscriber2Area() {
    }

    /**
     * Kolumny w kolejnosci: id, subscriber_id, area_id (SELECT * oraz wiersz zwrocony po INSERT).
     */
    public Subscriber2Area(DbRowResult r) {
        // Read in column order; swapping the last two reads would swap subscriber and area.
        id = r.parseInteger();
        subscriberId = r.parseInteger();
        areaId = r.parseInteger();
    }

    public int getId() {
        return id;
    }

    public int getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(int subscriberId) {
        this.subscriberId = subscriberId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
}
