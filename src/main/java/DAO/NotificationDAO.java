/*
 * Manages Notification records and their many-to-many links to FilterRegEx through
 * Notification2FilterRegEx. list reads notifications with a LEFT JOIN, giving one row per filter
 * link. NotificationImpl merges those rows by notification id and records bare filter ids, which
 * list then resolves to full FilterRegEx objects in a single FilterRegExDAO call. save inserts a
 * new notification and returns the row the listener receives, updates an existing one's value, or
 * deletes it when the value is empty.
 */
package DAO;

import STAM.BaseObject.FilterRegEx;
import STAM.BaseObject.Notification;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class NotificationDAO extends DAO_2 {

    public Collection<Notification> list(int idSubscriber) {
        // The LEFT JOIN keeps notifications that have no filters.
        String sql = String.format(
                "SELECT n.*, n2f.filter_id "
                + "FROM Notification n "
                + "LEFT JOIN Notification2FilterRegEx n2f "
                + "ON(n2f.notification_id=n.id) "
                + "WHERE n.subscriber_id='%d';", idSubscriber);
        NotificationImpl imp = new NotificationImpl();
        myTask task = new myTask();
        task.setInstruction(1001);
        task.setMessageCreate(imp, NotificationImpl.Create);
        task.setArgv(sql);
        addTask(task);

        // Second pass of the merge: each placeholder filter stored by the listener, which holds
        // only an id, is replaced by the full object from filtersO with that id.
        if (!imp.result.isEmpty()) {
            HashMap<Integer, FilterRegEx> filtersO
                    = (new FilterRegExDAO()).list(imp.filtersId.values());

            for (Notification n : imp.result.values()) {
                ArrayList<FilterRegEx> filters = new ArrayList<>();
                for (FilterRegEx f : n.getFilters()) {
                    FilterRegEx fN = filtersO.get(f.getId());
                    if (fN == null) {
                        // Any placeholder id missing from the loaded map aborts with an
                        // InternalError carrying an empty message, rather than returning a partial
                        // list.
                        throw new InternalError(
                                "");
                    }
                    filters.add(fN);
                }
                n.setFilters(filters);
            }
        }
        // This is a values view of the internal HashMap, so its order is the map's, not the
        // query's.
        return imp.result.values();
    }

    /**
     * Returns the notification linked to the filter, or null. If several are linked, LIMIT 1 keeps
     * one.
     */
    public Notification getByFilter(FilterRegEx f) {
        String sql = String.format(
                "SELECT n.* FROM Notification2FilterRegEx n2f "
                + "INNER JOIN Notification n ON(n2f.notification_id=n.id) WHERE n2f.filter_id='%d' LIMIT 1;",
                f.getId());

        NotificationImpl imp = new NotificationImpl();
        myTask task = new myTask();
        task.setInstruction(1001);
        task.setMessageCreate(imp, NotificationImpl.Create);
        task.setArgv(sql);
        addTask(task);
        if (!imp.result.isEmpty()) {
            return imp.result.values().iterator().next();
        }
        return null;
    }

    /**
     * Link row with a NULL id, followed by the notification id and the filter id.
     */
    public void insertConnect(Notification n, FilterRegEx f) {
        String sql = String.format(
                "INSERT INTO Notification2FilterRegEx VALUES(NULL, '%d', '%d');",
                n.getId(), f.getId());
        super.insert(sql);
    }

    public void removeConnect(Notification n, FilterRegEx f) {
        String sql = String.format(
                "DELETE FROM Notification2FilterRegEx WHERE notification_id='%d' AND filter_id='%d';",
                n.getId(), f.getId());
        super.insert(sql);
    }

    public void remove(Notification n) {
        String sql = String.format("DELETE FROM Notification WHERE id='%d';", n.getId());
        super.insert(sql);
    }

    /**
     * A new object is inserted and the stored copy returned via Create2. An existing one with an
     * empty value is removed and null returned. Otherwise only value is updated and the same
     * object is returned.
     */
    public Notification save(Notification n) {
        if (n.isNewObject()) {
            String sql = String.format(
                    "INSERT INTO Notification VALUES(NULL, '%d', '%s', '%s');",
                    n.getSubscriber().getId(), escapeLiteral(n.getProtocol()), escapeLiteral(n.getValue()));
            NotificationImpl imp = new NotificationImpl();
            // The table name and Create2 route the inserted row to the listener. iterator().next()
            // throws NoSuchElementException if none arrives.
            super.insert(sql, imp, "Notification", NotificationImpl.Create2);
            return imp.result.values().iterator().next();
        } else {
            if (n.getValue().length() == 0) {
                remove(n);
                return null;
            } else {
                String sql = String.format(
                        "UPDATE Notification SET value='%s' WHERE id='%d';", escapeLiteral(n.getValue()), n.getId());
                super.insert(sql);
                return n;
            }
        }
    }

    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    private class NotificationImpl extends ListenerStam {

        public static final int Create = 1;
        public static final int Create2 = 2;
        private HashMap<Integer, Notification> result = new HashMap<>();
        private HashMap<Integer, Integer> filtersId = new HashMap<>();

        /**
         * Wraps String-array rows in a DbRowResult so both entry points share one switch.
         */
        @Override
        public boolean messageCreate(int method, String[] table) {
            return message(method, new DbRowResult(table));
        }

        @Override
        public boolean message(int method, DbRowResult row) {
            boolean ret = true;
            switch (method) {
                case Create:
                    // The LEFT JOIN repeats a notification once per filter. The first row stores
                    // it, and later rows only add their filter to that stored object.
                    Notification n = new Notification(row);
                    Notification old = result.get(n.getId());
                    if (old == null) {
                        old = n;
                        result.put(n.getId(), n);
                    }
                    try {
                        FilterRegEx f = new FilterRegEx();
                        // If parseInteger throws, the notification is kept but gets no filter, and
                        // filtersId is updated only on success.
                        int filterId = row.parseInteger();
                        f.setId(filterId);
                        old.getFilters().add(f);
                        filtersId.put(filterId, filterId);
                    } catch (Exception ex) {
                        System.out.println("brak zadnego filtra");
                    }

                    break;
                // Stores the row as-is, with no filter parsing, for the freshly inserted
                // notification.
                case Create2:
                    Notification nN = new Notification(row);
                    result.put(nN.getId(), nN);
                    break;
                default:
                    ret = false;
            }
            return ret;
        }
    }
}
