/*
 * Reads archive export log rows through the DAO_2 select path and converts each row into an
 * ArchiveLog with the DbFactor reader. The listener collects rows into a list that list() returns
 * once select has waited for the task. The class also builds a select on the Tel table for a set
 * of idents.
 */
package DAO;

import STAM.BaseObject.ArchiveLog;
import STAM.DbRowResult;
import STAM.ListenerStam;

import java.util.ArrayList;

public class ArchiveLogDAO extends DAO_2
{

    public static String get(ArrayList<Integer> identAl)
    {
        return String.format("SELECT * FROM Tel WHERE %s ORDER BY ident", getWhere(identAl, "ident"));
    }

    private String sqlList()
    {
        // Column order here must match the order in which DbFactor reads fields.
        return String.format("SELECT id, user, createDate, rangeFrom, rangeTo, description, fileName, fileId FROM ArchiveLog;");
    }

    /**
     * @return wszystkie wpisy odnoszące się do poszczególnych eksportów bazy danych.
     */
    public ArrayList<ArchiveLog> list() throws DaoException
    {
        ArchiveLogImpl impl = new ArchiveLogImpl();
        try
        {
            select(impl, sqlList(), ArchiveLogImpl.Create);
        }
        catch (Exception ex)
        {
            // Any failure from queuing or waiting is rethrown as the checked DaoException.
            throw new DaoException(ex);
        }
        return impl.list;
    }

    class ArchiveLogImpl extends ListenerStam
    {

        public static final int Create = 0x1;
        ArrayList<ArchiveLog> list = new ArrayList<ArchiveLog>();

        @Override
        public boolean message(int method, DbRowResult row)
        {
            boolean ret = true;
            switch (method)
            {
                case Create:

                {
                    list.add(new DbFactor().create(row));
                    break;
                }
                default:
                {
                    ret = false;
                    break;
                }
            }
            return ret;
        }
    }

    public static class DbFactor
    {

        /**
         * The getters take no column index, so fields are read in call order, which must mirror
         * the SELECT list.
         */
        public ArchiveLog create(DbRowResult r)
        {
            ArchiveLog a = new ArchiveLog();
            a.setId(r.parseInteger());
            a.setUser(r.getString());
            a.setCreateDate(r.parseCalendar());
            a.setRangeFrom(r.parseCalendar());
            a.setRangeTo(r.parseCalendar());
            a.setDescription(r.getString());
            a.setFileName(r.getString());
            a.setFileId(r.getString());

            return a;
        }
    }
}
