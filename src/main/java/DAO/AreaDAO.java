/*
 * Creates, lists, updates and deletes Area rows, each through one task queued and awaited via
 * DAO_2.addTask. Listing and insertion share a listener that turns each delivered row into an
 * Area. Insertion passes the table name along with the SQL, and the created row comes back through
 * messageCreate.
 */
package DAO;

import STAM.BaseObject.Area;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.List;

public class AreaDAO extends DAO_2
{

    private String listSQL()
    {
        return "SELECT * FROM Area ORDER BY name;";
    }

    private String insertSQL(Area area)
    {
        // NULL for the id column leaves key assignment to the database.
        return String.format("INSERT INTO Area VALUES(NULL, '%s');", escapeText(area.getName()));
    }

    private String updateSQL(Area area)
    {
        return String.format("UPDATE Area SET name = '%s' WHERE id='%d';", escapeText(area.getName()), area.getId());
    }

    private String deleteSQL(Area area)
    {
        return String.format("DELETE FROM Area WHERE id='%d';", area.getId());
    }

    public Area insert(Area area)
    {
        myTask t = new myTask();
        t.setInstruction(2);
        t.setArgv(insertSQL(area), "Area");
        AreaImpl impl = new AreaImpl();
        t.setMessageCreate(impl, AreaImpl.Create);
        addTask(t);
        // Returns the first delivered row; if none arrived the call throws
        // IndexOutOfBoundsException.
        return impl.result.get(0);
    }

    public List<Area> list()
    {
        myTask t = new myTask();
        t.setInstruction(1001);
        AreaImpl impl = new AreaImpl();
        t.setMessageCreate(impl, AreaImpl.Create);
        t.setArgv(listSQL());
        addTask(t);
        // Empty list, never null, when no areas exist, since the listener's list is created up
        // front.
        return impl.result;
    }

    public void update(Area area)
    {
        myTask t = new myTask();
        t.setInstruction(3);
        t.setArgv(updateSQL(area));
        addTask(t);
    }

    public void delete(Area area)
    {
        myTask t = new myTask();
        t.setInstruction(4);
        t.setArgv(deleteSQL(area));
        addTask(t);
    }

    private class AreaImpl extends ListenerStam
    {

        public static final int Create = 0x1;

        private ArrayList<Area> result = new ArrayList<Area>();

        @Override
        public boolean message(int method, DbRowResult row)
        {
            boolean ret = true;
            switch (method)
            {
                case Create:
                {
                    result.add(new Area(row));
                    break;
                }
                default:
                    ret = false;
                    break;
            }
            return ret;
        }

        /**
         * Wraps the raw column array in a DbRowResult so created rows follow the same path as
         * selected rows.
         */
        @Override
        public boolean messageCreate(int method, String[] table)
        {
            return message(method, new DbRowResult(table));
        }
    }
}
