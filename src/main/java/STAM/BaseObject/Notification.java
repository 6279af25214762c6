package STAM.BaseObject;

import STAM.DbRowResult;

import java.util.ArrayList;

/**
 * Powiadomienie e-mail abonenta (tabela Notification: id, subscriber_id, protocol, value) wraz z
 * filtrami FilterRegEx, ktore sa do niego podpiete. subscriber_id -1 oznacza powiadomienia
 * globalne, nie nalezace do zadnego abonenta.
 */
public class Notification extends DBObject implements Cloneable, Comparable<Notification> {

    private int id;
    private Subscriber subscriber;
    private String protocol;
    private String value;
    private ArrayList<FilterRegEx> filters = new ArrayList<FilterRegEx>();

    /**
     * Nowe powiadomienie e-mail, jeszcze nie zapisane w bazie (abonenta ustawia Notifications.add).
     */
    public Notification() {
        super(true);
        // Protocol has no setter, so a new notification is always email.
        protocol = "email";
        value = "";
    }

    /**
     * Reads exactly the four Notification columns: id, subscriber_id, protocol, value. A joined
     * column that follows (e.g. n2f.filter_id) is left for the caller. The subscriber is a stub
     * holding only its id.
     */
    public Notification(DbRowResult r) {
        super(false);
        id = r.parseInteger();
        subscriber = new Subscriber();
        subscriber.setId(r.parseInteger());
        protocol = r.getString();
        value = r.getString();
    }

    public int getId() {
        return id;
    }

    public Subscriber getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList<FilterRegEx> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<FilterRegEx> filters) {
        this.filters = filters;
    }

    /**
     * Shallow copy: the clone shares the subscriber and the filter list.
     */
    @Override
    public Notification clone() {
        try {
            return (Notification) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError(ex.toString());
        }
    }

    /**
     * Compares id, protocol and value: the fields an editor changes. The filters are left out,
     * because their links are written to the database at once.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so null is never equal.
        if (!(obj instanceof Notification)) {
            return false;
        }
        Notification o = (Notification) obj;
        // Subscriber is not compared. New notifications all have id 0, so two with the same
        // protocol and value are equal.
        return id == o.id
                && (protocol == null ? o.protocol == null : protocol.equals(o.protocol))
                && (value == null ? o.value == null : value.equals(o.value));
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Built from the same fields as equals. Changing value alters the hash, so setValue must
        // not be called while the object sits in a hash-based collection.
        hash = 61 * hash + id;
        hash = 61 * hash + (protocol != null ? protocol.hashCode() : 0);
        hash = 61 * hash + (value != null ? value.hashCode() : 0);
        return hash;
    }

    /**
     * Stored notifications are ordered by id and come first; new ones have no id yet and follow
     * in order of creation (the unique counter of DBObject).
     */
    @Override
    public int compareTo(Notification o) {
        if (isNewObject() != o.isNewObject()) {
            // Example: stored ids 7 and 3 and new objects with unique 15 and 12 sort as 3, 7, then
            // 12, 15.
            return isNewObject() ? 1 : -1;
        }
        if (isNewObject()) {
            // New objects all have id 0, so the creation counter orders them instead.
            return Integer.compare(unique, o.unique);
        }
        return Integer.compare(id, o.id);
    }

    /**
     * Adres powiadomienia: etykieta wezla w drzewie i w komunikatach.
     */
    @Override
    public String toString() {
        return value;
    }
}
