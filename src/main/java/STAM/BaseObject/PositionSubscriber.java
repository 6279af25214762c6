/*
 * Reads one row of subscriber id, x and y, in that order, and keeps the id with the coordinates
 * joined into a single Point.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

import java.awt.Point;

/**
 * Polozenie abonenta na mapie glownej (tabela mapsMain: abonent_id, x, y).
 */
public class PositionSubscriber {

    private int subscriberId;
    private Point position;

    public PositionSubscriber(DbRowResult r) {
        // Each parseInteger call takes the next column, so these reads must follow the row's
        // column order.
        subscriberId = r.parseInteger();
        int x = r.parseInteger();
        int y = r.parseInteger();
        position = new Point(x, y);
    }

    public int getSubscriberId() {
        return subscriberId;
    }

    public Point getPosition() {
        return position;
    }
}
