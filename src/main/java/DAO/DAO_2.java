/*
 * Serves as the base for the DAO classes: each helper wraps a SQL string in a myTask with an
 * instruction code for select, insert, update or delete and hands it to Factory.addTask. Select
 * and insert variants attach a listener that receives result rows. Callers must therefore read the
 * listener only after the blocking addTask returns.
 */
package DAO;

import STAM.Factory;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class DAO_2
{
    /**
     * Joins one equality term per id with OR; e.g. [3, 7] with field ident gives "ident = 3  OR
     * ident = 7 ", and an empty list gives an empty string.
     */
    public static String getWhere(ArrayList<Integer> al, String field)
    {
        StringBuilder where = new StringBuilder();
        for (Iterator<Integer> it = al.iterator(); it.hasNext();)
        {
            where.append(String.format("%s = %d ", field, it.next()));
            if (it.hasNext())
                where.append(" OR ");
        }
        return where.toString();
    }

    /** Text for a quoted SQL literal: each apostrophe doubled; null gives "null", as String.format prints it. */
    protected static String escapeText(Object value)
    {
        return String.valueOf(value).replace("'", "''");
    }

    protected void select(ListenerStam impl, String sql, int method)
    {
        myTask task = new myTask();
        task.setInstruction(1001);
        task.setMessageCreate(impl, method);
        task.setArgv(sql);
        addTask(task);
    }

    protected void insert(String sql)
    {
        myTask task = new myTask();
        task.setInstruction(2);
        task.setArgv(sql);
        addTask(task);
    }

    protected void insert(String sql, ListenerStam impl, String tableName, int createMethod)
    {
        myTask t = new myTask();
        t.setInstruction(2);
        t.setMessageCreate(impl, createMethod);
        t.setArgv(sql, tableName);
        addTask(t);
    }

    protected void insert(String sql, ListenerStam impl, String tableName, String customSQL, int createMethod)
    {
        myTask t = new myTask();
        t.setInstruction(2);
        t.setMessageCreate(impl, createMethod);
        t.setArgv(sql, tableName, customSQL);
        addTask(t);
    }

    protected void update(String sql)
    {
        myTask t = new myTask();
        t.setInstruction(3);
        t.setArgv(sql);
        addTask(t);
    }

    protected void delete(String sql)
    {
        myTask t = new myTask();
        t.setInstruction(4);
        t.setArgv(sql);
        addTask(t);
    }

    protected void addTask(myTask t)
    {
        addTask(t, true);
    }

    /**
     * Queues the task with a null second argument and, unless waitForDone is false, blocks until
     * the task reports done, which is what makes listener results readable afterwards.
     */
    protected void addTask(myTask t, boolean waitForDone)
    {
        Factory.addTask(t, null);
        if (waitForDone)
        {
            t.waitForDone();
        }
    }
}
