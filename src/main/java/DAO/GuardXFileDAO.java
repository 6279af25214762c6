/*
 * Persists GuardXFile rows (identifier, name, timestamp, binary payload) by building SQL text and
 * handing it to the inherited task queue inside myTask objects. The writes pass the file bytes as
 * a second task argument for the single "?" placeholder. The reads attach a ListenerImpl that
 * turns each returned row into a GuardXFile. selectConfig and selectConfigWithSubscriber fetch
 * only rows named FTCP.BIN, while select returns every other file of an identifier. Each read
 * returns the listener's list right after addTask, so results are present only if rows were
 * delivered during that call.
 */
package DAO;

import STAM.BaseObject.GuardXFile;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import Util.Calendar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GuardXFileDAO extends DAO_2 {

    /**
     * The id is NULL so the database assigns it. The name goes through escapeText, and the payload
     * travels as the second task argument bound to the "?" placeholder.
     */
    public void insert(GuardXFile gf) throws IOException {
        String sql = String.format(
                "INSERT INTO GuardXFile VALUES(NULL, '%d', '%s', '%s', ?);",
                gf.getIdentifier().getIdentifier(),
                escapeText(gf.getName()),
                gf.getTimeStamp().toString());

        myTask task = new myTask();
        task.setInstruction(6);
        task.setArgv(sql, gf.getFileData());
        addTask(task);
    }

    /**
     * Only the timestamp and payload change. The timestamp comes from a fresh Calendar, meaning
     * the current time rather than gf.getTimeStamp(), and the row is matched by its database id,
     * so gf must already be stored.
     */
    public void update(GuardXFile gf) throws IOException {
        String sql = String.format(
                "UPDATE GuardXFile SET timestamp='%s', dataFile=? WHERE id='%d';",
                new Calendar().toString(),
                gf.getId());

        myTask task = new myTask();
        task.setInstruction(6);
        task.setArgv(sql, gf.getFileData());
        addTask(task);
    }

    /**
     * Joins to Stacje on ident to return the FTCP.BIN files of every station belonging to the
     * subscriber. An empty list means no match.
     */
    public ArrayList<GuardXFile> selectConfigWithSubscriber(int idSubscriber) {
        String sql = String.format(
                "SELECT g.id, g.ident, g.name, g.timeStamp, g.dataFile  FROM GuardXFile g INNER JOIN Stacje s ON(g.ident=s.ident) WHERE s.abonent_id='%d' and g.name='%s';",
                idSubscriber,
                "FTCP.BIN");

        ListenerImpl imp = new ListenerImpl();
        myTask task = new myTask();
        task.setInstruction(1001);
        task.setMessageCreate(imp, ListenerImpl.Create);
        task.setArgv(sql);
        addTask(task);
        return imp.result;
    }

    /**
     * Returns the first matching row, or null when none came back. If several FTCP.BIN rows share
     * an ident, the rest are ignored.
     */
    public GuardXFile selectConfig(int identifier) {
        System.out.println("ceate guardXFile " + (new Calendar()).toString());
        String sql = String.format(
                "SELECT id, ident, name, timeStamp, dataFile  FROM GuardXFile WHERE ident='%d' and name='%s';",
                identifier,
                "FTCP.BIN");

        ListenerImpl imp = new ListenerImpl();
        myTask task = new myTask();
        task.setInstruction(1001);
        task.setMessageCreate(imp, ListenerImpl.Create);
        task.setArgv(sql);
        addTask(task);
        System.out.println("ceate guardXFile " + (new Calendar()).toString());
        if (imp.result.isEmpty()) {
            return null;
        }
        return imp.result.get(0);
    }

    /**
     * Complement of selectConfig: it returns every file of the identifier except FTCP.BIN.
     */
    public ArrayList<GuardXFile> select(int identifier) {
        System.out.println("ceate guardXFile " + (new Calendar()).toString());
        String sql = String.format(
                "SELECT id, ident, name, timeStamp, dataFile  FROM GuardXFile WHERE ident='%d' AND name !='%s'",
                identifier,
                "FTCP.BIN");

        ListenerImpl imp = new ListenerImpl();
        myTask task = new myTask();
        task.setInstruction(1001);
        task.setMessageCreate(imp, ListenerImpl.Create);
        task.setArgv(sql);
        addTask(task);
        System.out.println("ceate guardXFile " + (new Calendar()).toString());
        return imp.result;
    }

    /**
     * Removes all files of one identifier, FTCP.BIN included, whereas delete removes a single row
     * by id.
     */
    public void clear(int identifier) {
        String sql = String.format(
                "DELETE FROM GuardXFile WHERE ident='%d'",
                identifier);

        myTask task = new myTask();
        task.setInstruction(4);
        task.setArgv(sql);
        addTask(task);
    }

    public void delete(GuardXFile f) {
        String sql = String.format("DELETE FROM GuardXFile WHERE id='%d'", f.getId());

        myTask task = new myTask();
        task.setInstruction(4);
        task.setArgv(sql);
        addTask(task);
    }

    /**
     * Collects the rows of one query. A fresh instance per call keeps the results of separate
     * queries apart.
     */
    private class ListenerImpl extends ListenerStam {

        public static final int Create = 1;
        private ArrayList<GuardXFile> result = new ArrayList<>();

        @Override
        public boolean message(int method, DbRowResult dbRowResult) {
            boolean ret = true;
            switch (method) {
                case Create:
                    try {
                        // A row whose GuardXFile constructor throws IOException is logged and
                        // skipped, so the list can be shorter than the number of rows delivered.
                        result.add(new GuardXFile(dbRowResult));
                    } catch (IOException ex) {
                        Logger.getLogger(GuardXFileDAO.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    break;
                // Any method code other than Create is left unhandled and reported with false.
                default:
                    ret = false;
            }
            return ret;
        }
    }
}
