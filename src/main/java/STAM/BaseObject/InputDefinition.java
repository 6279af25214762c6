/*
 * Places a definition at a point on a picture and tracks whether any events for it are active.
 * Rows supply the picture id, the definition id and a point text. setEvent keeps a map of active
 * events and switches actualState between normal and alarm, firing a state change.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

import java.awt.Point;
import java.util.HashMap;
import java.util.StringTokenizer;

public class InputDefinition extends DBObject {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_ALARM = 1;
    public static final String PROP_STATE = "state";
    private Picture map;
    private Definition definition;
    private int kind;
    private Point point = new Point(0, 0);
    private HashMap<Integer, Integer> eventMap = new HashMap<Integer, Integer>();
    private int actualState = STATE_NORMAL;

    public InputDefinition() {
        super(true);
    }

    /**
     * Reads a long picture id, an int definition id and the point text, in that order. kind is not
     * read and stays 0.
     */
    public InputDefinition(DbRowResult r) {
        super(false);
        long map_id = r.parseLong();
        map = new Picture();
        map.setId(map_id);
        int def_id = r.parseInteger();
        definition = new Definition(def_id);
        point = parsePoint(r.getString());
    }

    /**
     * Expects x,y text, e.g. 12,34 gives (12,34). Any other token count gives (0,0), and
     * non-numeric tokens throw NumberFormatException.
     */
    public static Point parsePoint(String t) {
        Point p = new Point();
        StringTokenizer st = new StringTokenizer(t, ",");
        if (st.countTokens() == 2) {
            int x = Integer.parseInt(st.nextToken());
            int y = Integer.parseInt(st.nextToken());
            p.setLocation(x, y);
        }
        return p;
    }

    public Definition getDefinition() {
        return definition;
    }

    public void setDefinition(Definition definition) {
        this.definition = definition;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public Picture getMap() {
        return map;
    }

    public void setMap(Picture map) {
        this.map = map;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    /**
     * Produces the x,y form that parsePoint reads back.
     */
    public String getPointAsString() {
        return String.format("%d,%d", point.x, point.y);
    }

    public int getActualState() {
        return actualState;
    }

    /**
     * Event code 18 removes the entry for id; any other code stores or replaces it. Afterwards an
     * empty map means STATE_NORMAL and anything else means STATE_ALARM. Example: setEvent(5, 3)
     * followed by setEvent(5, 18) ends in the normal state.
     */
    public void setEvent(int id, int stateEvent)
    {
        Integer event = eventMap.get(id);
        if (event == null && stateEvent != 18)
        {
            eventMap.put(id, stateEvent);
        }
        else
        if (event != null)
        {
            eventMap.remove(id);
            if (stateEvent != 18)
            {
                eventMap.put(id, stateEvent);
            }
        }
        if (eventMap.isEmpty())
        {
            setActualState(STATE_NORMAL);
        }
        else
        {
            setActualState(STATE_ALARM);
        }
    }

    public void setActualState(int state) {
        int old = actualState;
        if (old != state) {
            this.actualState = state;
            fire(PROP_STATE, old, state);
        }
    }
}
