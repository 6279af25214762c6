/*
 * Reads and changes station identifiers in Stacje, each tied to a subscriber, either through the
 * inherited select helper or through queued myTask objects. IdentifierImpl serves both paths:
 * CREATE rows become Identifier objects, and an INSERT_ERROR message stores an integer code. Range
 * inserts and deletes carry no SQL; they send a verb plus numbers as string arguments with
 * instruction 10. Each reading method returns the listener's fields right after dispatch.
 */
package DAO;

import STAM.BaseObject.Identifier;
import STAM.BaseObject.User;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.List;

public class IdentifierDAO extends DAO_2 {

    /**
     * zwraca kod 1 gdy nie mo?na dodac stacji
     */
    public static final int NO_ERROR = 0,
            INSERT_ERROR = 1;

    /**
     * Only builds the query text: all stations of a subscriber joined with subscriber columns and
     * ordered by ident. Nothing is executed here.
     */
    public static String getOld(int IdSubscriber) {
        return String.format(
                "SELECT s.*, a.number, a.Imie, a.prior, a.easyobsl "
                + "FROM Stacje s "
                + "INNER JOIN Abonent a ON (s.abonent_id = a.abonent_id) "
                + "WHERE a.abonent_id= %d ORDER BY s.ident;",
                IdSubscriber);
    }

    /**
     * Finds rows that use the same ident but are owned by a different subscriber. Rows of the
     * identifier's own subscriber are excluded.
     */
    private String isUniqueSQL(Identifier i) {
        return String.format("SELECT * FROM Stacje WHERE ident='%d' AND abonent_id!='%d';",
                i.getIdentifier(),
                i.getSubscriber().getId());
    }

    /**
     * The insert is positional, so the column order of Stacje must be identifier, subscriber id,
     * type, confirm.
     */
    public String insertSQL(Identifier i) {
        return String.format("INSERT INTO Stacje VALUES(%d, %d, %d, %d);",
                i.getIdentifier(),
                i.getSubscriber().getId(),
                i.getType(),
                i.getConfirm());
    }

    /**
     * The value is matched against abonent_id, so this lists the stations of one subscriber.
     */
    private static String selectSQL(int identifier) {
        return String.format("SELECT * FROM Stacje WHERE abonent_id='%d';", identifier);
    }

    /**
     * Chains station to subscriber, subscriber to area, and area to the user's area assignments. A
     * station whose subscriber shares several areas with the user can appear more than once.
     */
    private static String listSQL(User u) {
        return String.format(
                "SELECT i.* FROM Stacje i INNER JOIN Abonent s INNER JOIN Subscriber2area s2a INNER JOIN User2Area u2a "
                + "ON (i.abonent_id=s.abonent_id AND s.abonent_id = s2a.subscriber_id  and s2a.area_id=u2a.area_id)"
                + " WHERE u2a.user_id='%d';", u.getId());
    }

    private static String listSQL() {
        return "SELECT * FROM stacje;";
    }

    public List<Identifier> list(int id_subscriber) {
        IdentifierImpl impl = new IdentifierImpl();
        select(impl, selectSQL(id_subscriber), IdentifierImpl.CREATE);
        return impl.result;
    }

    public List<Identifier> list(User u) {
        IdentifierImpl impl = new IdentifierImpl();
        super.select(impl, listSQL(u), IdentifierImpl.CREATE);
        return impl.result;
    }

    public List<Identifier> list() {
        IdentifierImpl impl = new IdentifierImpl();
        super.select(impl, listSQL(), IdentifierImpl.CREATE);
        return impl.result;
    }

    /**
     * Returns the first conflicting station, or null when no other subscriber uses this ident.
     */
    public Identifier isUnique(Identifier i) {
        IdentifierImpl impl = new IdentifierImpl();
        super.select(impl, isUniqueSQL(i), IdentifierImpl.CREATE);
        if (impl.result.isEmpty()) {
            return null;
        }
        return impl.result.get(0);
    }

    /**
     * Sends from, to and id_user as strings after the "INSERT" verb. The result stays NO_ERROR
     * unless the listener gets an INSERT_ERROR message; for example, a row parsing to 1 returns
     * the outer INSERT_ERROR.
     */
    public int insert(int id_user, int from, int to) {
        Object argv[] = new String[]{"INSERT", Integer.toString(from), Integer.toString(to), Integer.toString(id_user)};

        IdentifierImpl impl = new IdentifierImpl();
        myTask task = new myTask();
        task.setInstruction(10);
        task.setMessageCreate(impl, IdentifierImpl.INSERT_ERROR);
        task.setArgv(argv);
        addTask(task);
        return impl.errorCode;
    }

    /**
     * No listener is attached, so the caller gets neither a result nor an error code.
     */
    public void delete(Identifier i) {
        Object argv[] = new String[]{"DELETE", Integer.toString(i.getIdentifier())};

        myTask task = new myTask();
        task.setInstruction(10);
        task.setArgv(argv);
        addTask(task);
    }

    private class IdentifierImpl extends ListenerStam {

        /**
         * These method codes are private to the listener and distinct from the public error codes.
         * INSERT_ERROR is 2 here but 1 in the outer class.
         */
        private static final int CREATE = 1,
                INSERT_ERROR = 2;
        private ArrayList<Identifier> result;
        private int errorCode;

        public IdentifierImpl() {
            result = new ArrayList<Identifier>();
            errorCode = NO_ERROR;
        }

        @Override
        public boolean message(int method, DbRowResult dbRowResult) {
            boolean ret = true;
            switch (method) {
                case CREATE:
                    result.add(new Identifier(dbRowResult));
                    break;
                case INSERT_ERROR:
                    // Overwrites errorCode, so if several messages arrive, the last one wins.
                    errorCode = dbRowResult.parseInteger();
                    break;
                default:
                    ret = false;
            }
            return ret;
        }
    }
}
