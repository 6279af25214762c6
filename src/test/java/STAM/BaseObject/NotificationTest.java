package STAM.BaseObject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import STAM.DbRowResult;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

class NotificationTest {

    /**
     * A row as the server returns it: table name, id, subscriber id 12, protocol, address.
     */
    private static Notification stored(int id, String value) {
        return new Notification(new DbRowResult(new String[] {"Notification", Integer.toString(id), "12", "email", value}));
    }

    /**
     * The editor marks a notification dirty when it no longer equals the clone taken when the
     * editor opened (CustomObjectEditor.checkDirty); filter links are saved at once and do not
     * count.
     */
    @Test
    void editorDirtyCheckFollowsTheAddress() {
        Notification n = stored(5, "a@b.pl");
        Notification clone = n.clone();
        n.getFilters().add(new FilterRegEx());
        // Adding a filter keeps the notification equal to its clone, because filters are outside
        // equals.
        assertEquals(clone, n);
        n.setValue("c@d.pl");
        assertNotEquals(clone, n);
        n.setValue("a@b.pl");
        assertEquals(clone, n);
    }

    /**
     * A subscriber's Notifications keep stored notifications by id and any number of new ones
     * after them; saving swaps the new object for the stored echo the DAO returns.
     */
    @Test
    void subscriberCollectionOrdersAndReplaces() {
        Subscriber s = new Subscriber();
        Notifications ns = s.getNotifications();
        Notification new1 = new Notification();
        Notification new2 = new Notification();
        Notification n7 = stored(7, "x@y.pl");
        Notification n3 = stored(3, "z@y.pl");
        ns.add(new1);
        ns.add(n7);
        ns.add(new2);
        ns.add(n3);
        // Stored notifications come first by ascending id (3 before 7), then new ones in insertion
        // order.
        assertOrder(ns, n3, n7, new1, new2);
        assertSame(s, new1.getSubscriber());

        Notification saved = stored(9, "new@y.pl");
        // The saved echo takes the position new1 had.
        ns.repleace(new1, saved);
        assertOrder(ns, n3, n7, saved, new2);
    }

    private static void assertOrder(Notifications ns, Notification... expected) {
        assertEquals(expected.length, ns.values().size());
        Iterator<Notification> it = ns.values().iterator();
        for (Notification e : expected) {
            assertSame(e, it.next());
        }
    }
}
