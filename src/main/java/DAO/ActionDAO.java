/*
 * Builds SQL text for the action table and runs selects through the task queue inherited from
 * DAO_2, turning each returned row into an Action via the inner listener. Each query method
 * creates a fresh listener and attaches it to a task with the same instruction code that
 * DAO_2.select uses. It reads the listener's list only after addTask has waited for the task to
 * finish.
 */
package DAO;

import STAM.BaseObject.Action;
import STAM.BaseObject.Partition;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActionDAO extends DAO_2
{

    /**
     * Wraps one ident in a list so the static builder yields a single-term WHERE, e.g. 0 gives
     * ident = 0.
     */
    private String get(int ident)
    {
        ArrayList<Integer> identAL = new ArrayList<Integer>();
        identAL.add(ident);
        return ActionDAO.get(identAL);
    }

    public static String get(ArrayList<Integer> identAl)
    {
        return String.format("SELECT * FROM action WHERE %s ORDER BY ident, SS;", getWhere(identAl, "ident"));
    }
    
    public String list(Partition partition)
    {
        // Matches rows of this ident whose ss is either the partition's own ss or the shared '00'.
        return String.format("SELECT * FROM action WHERE ident='%d' AND (ss='%s' OR ss='00') ORDER BY ss;"
                , partition.getIdentifierInt()
                , partition.getSS());
    }
    
    public static String getAll(int subscriberId){
        return String.format("SELECT t.* FROM action t INNER JOIN stacje s ON (t.ident=s.ident) WHERE s.abonent_id=%d ORDER BY t.ident, t.SS;"
        , subscriberId);
    }
    
    public static String insert(Action a)
    {
        // Sums the lengths of every D field; when all are empty the total stays 0 and an empty
        // string is returned instead of an INSERT.
        int len = 0;
        for(int i=0; i<a.getD().length;i++)
            len +=  a.getD(i).length();
        if (len >0)
            return String.format("INSERT INTO action (ident, SS, kind, D1, D2, D3, D4, D5) VALUES ('%d', '%s', '%d', '%s', '%s', '%s', '%s', '%s');", 
                a.getIdent(), escapeText(a.getSS()), a.getKind(), escapeText(a.getD(0)), escapeText(a.getD(1)), escapeText(a.getD(2)), escapeText(a.getD(3)), escapeText(a.getD(4)));
        return "";
    }

    public List <Action>  list(int subscriberId)
    {
        myTask task = new myTask();
        task.setInstruction(1001);
        ActionsImpl impl = new ActionsImpl();
        task.setMessageCreate(impl, ActionsImpl.Create);
        task.setArgv(getAll(subscriberId));
        addTask(task);
        // Null when the query yields no rows, since the listener creates its list only on the
        // first row.
        return impl.actions;
    }
    
    public HashMap<Integer, Action> getActions(Partition partition)
    {
        myTask task = new myTask();
        task.setInstruction(1001);
        ActionsImpl impl = new ActionsImpl();
        task.setMessageCreate(impl, ActionsImpl.Create);
        task.setArgv(list(partition));
        addTask(task);
        
        HashMap<Integer, Action> map = new HashMap<Integer, Action>();
        if (impl.actions != null)
        {
            for(Action a: impl.actions)
            {
                // Keyed by kind: rows arrive ordered by ss, so a later row with the same kind
                // replaces an earlier one.
                map.put(a.getKind(), a);
            }
        }
        return map;
    }
    
    public List <Action> getSystemActions()
    {
        myTask task = new myTask();
        task.setInstruction(1001);
        ActionsImpl impl = new ActionsImpl();
        task.setMessageCreate(impl, ActionsImpl.Create);
        // Reads the actions stored under ident 0.
        task.setArgv(get(0));
        addTask(task);
        return impl.actions;
    }

    private class ActionsImpl extends ListenerStam
    {
        public static final int Create = 0x1;
        private ArrayList<Action> actions = null;

        @Override
        public boolean message(int method, DbRowResult row)
        {
            boolean ret = true;
            switch (method)
            {
                case Create:
                {
                    // Created lazily, so callers see null rather than an empty list when no row
                    // arrived.
                    if (actions == null)
                    {
                        actions = new ArrayList<Action>();
                    }
                    Action a = new Action(row);
                    actions.add(a);
                    break;
                }
                default:
                    ret = false;
                    break;
            }
            return ret;
        }
    }
}
