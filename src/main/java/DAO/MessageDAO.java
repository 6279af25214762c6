/*
 * Stores Notatka notes through queued myTask objects, building INSERT, UPDATE, SELECT and DELETE
 * text with single quotes doubled by escapeLiteral. Insert and update both run the note's
 * validation first, so invalid input raises InputDataException before any SQL is built. Both write
 * a counter equal to today's local midnight in minutes since the epoch. MessageImpl turns rows
 * into Notatka objects, from either a DbRowResult or a raw String array. insert relies on one such
 * row arriving so it can return the stored note.
 */
package DAO;

import STAM.BaseObject.Notatka;
import STAM.BaseObject.User;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import FenteVex.InputDataException;

import Util.Calendar;

import java.util.ArrayList;

public class MessageDAO extends DAO_2 {

    private String insertSQL(Notatka n) {

        // midnight keeps the year, month and day of now with the time set to 00:00:00. Dividing
        // its milliseconds by 60000 gives minutes, e.g. 3600000 ms becomes 60.
        Calendar now = new Calendar();
        //przelicz na minuty
        Calendar midnight = new Calendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), 0, 0, 0);

        // Placeholders follow the table's column order after the NULL id. The validity dates use
        // yyyy-MM-dd, while dateSend uses its default string form.
        return String.format("INSERT INTO Notatka VALUES"
                + "(NULL, '%d', '%s', '%s', '%d', '%d', '%s', '%s', '%s', '%d', '%d', '%s', '%s', '%d');",
                n.getKind(), escapeLiteral(n.getSender()), n.getDateSend(), n.getStatusReceiver(), n.getRemovable(),
                escapeLiteral(n.getReceiver()), n.getDateValidateFrom().toString("yyyy-MM-dd"), n.getDateValidateTo().toString("yyyy-MM-dd"),
                n.getValidateNow(),
                n.getDay(), escapeLiteral(n.getTitle()), escapeLiteral(n.getText()), midnight.getTimeInMillis() / 60000);

    }

    private String updateSQL(Notatka n) {
        Calendar now = new Calendar();
        //przelicz na minuty
        Calendar midnight = new Calendar(now.get(now.YEAR), now.get(now.MONTH), now.get(now.DATE), 0, 0, 0);

        // Writes the same values as insertSQL, but to named columns, and matches the row by
        // notatka_id.
        String sql = String.format("UPDATE Notatka SET "
                + "typ='%d', nadawca='%s', wystawiona='%s', odbiorca='%d',"
                + " kasowalnosc='%d', adresat='%s', waznaod='%s', waznado='%s', naczas='%d',"
                + " dzientygodnia='%d', tytul='%s', tresc='%s', counter='%d' "
                + "WHERE notatka_id='%d';",
                n.getKind(), escapeLiteral(n.getSender()), n.getDateSend().toString(), n.getStatusReceiver(), n.getRemovable(),
                escapeLiteral(n.getReceiver()), n.getDateValidateFrom().toString("yyyy-MM-dd"), n.getDateValidateTo().toString("yyyy-MM-dd"),
                n.getValidateNow(),
                n.getDay(), escapeLiteral(n.getTitle()), escapeLiteral(n.getText()), midnight.getTimeInMillis() / 60000, n.getId());
        return sql;
    }

    /**
     * Doubling single quotes keeps text such as it's inside one SQL literal as it''s. A null value
     * becomes the text "null" through String.valueOf.
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns the notes the owner sent, plus notes from other senders whose typ is not 1, ordered
     * by wystawiona.
     */
    public ArrayList<Notatka> select(User owner) {

        MessageImpl impl = new MessageImpl();
        myTask task = new myTask();
        task.setInstruction(1001);
        task.setMessageCreate(impl, MessageImpl.Create);

        // %1$s is reused for both sender comparisons, so the escaped owner name is formatted once.
        String sql = String.format(
                "SELECT * FROM Notatka WHERE "
                + "nadawca='%1$s' "
                + "OR (typ!=%2$d AND nadawca!='%1$s') "
                + "ORDER BY wystawiona;",
                escapeLiteral(owner.getName()), 1);
        task.setArgv(sql);
        addTask(task);
        return impl.result;
    }

    public Notatka insert(Notatka n) throws InputDataException {
        n.getInputDataException();

        String sql = insertSQL(n);
        MessageImpl impl = new MessageImpl();

        myTask task = new myTask();
        task.setInstruction(2);
        task.setMessageCreate(impl, MessageImpl.Create);
        // "Notatka" is passed along with the SQL and a listener. get(0) below throws
        // IndexOutOfBoundsException if no row reaches the listener.
        task.setArgv(sql, "Notatka");
        addTask(task);
        return impl.result.get(0);
    }

    public void update(Notatka n) throws InputDataException {
        n.getInputDataException();
        String sql = updateSQL(n);

        myTask task = new myTask();
        // No listener is attached, so update yields no confirmation.
        task.setInstruction(2);
        task.setArgv(sql);
        addTask(task);
    }

    public void delete(Notatka message) {
        String sql = String.format("DELETE FROM Notatka WHERE notatka_id='%d';", message.getId());

        myTask task = new myTask();
        task.setInstruction(4);
        task.setArgv(sql);
        addTask(task);
    }

    private class MessageImpl extends ListenerStam {

        public static final int Create = 1;
        private ArrayList<Notatka> result = new ArrayList<Notatka>();

        @Override
        public boolean message(int method, DbRowResult dbRowResult) {
            boolean ret = true;
            switch (method) {
                case Create:

                    result.add(new Notatka(dbRowResult));
                    break;

                default:
                    ret = false;
            }
            return ret;
        }

        /**
         * Second entry point, for rows given as plain String arrays. It uses the same Create code
         * and fills the same list.
         */
        @Override
        public boolean messageCreate(int method, String[] table) {
            boolean ret = true;
            switch (method) {
                case Create:
                    result.add(new Notatka(table));
                    break;
                default:
                    ret = false;
            }
            return ret;
        }
    }
}
