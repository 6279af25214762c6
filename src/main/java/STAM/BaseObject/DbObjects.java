/*
 * Keeps an ordered set of database objects that belong to one owner, the root, and reports each
 * change as a named event through fire. Every element entering through add, insertOrRepleace,
 * repleace or set first gets the root written into it by calling setRootMethod reflectively.
 * Persisted elements dropped by clear or remove are flagged for deletion and kept in removed,
 * which removedValues exposes. Reloading and saving are left to subclasses through rollback and
 * commit.
 */
package STAM.BaseObject;

import Util.FiredObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

public abstract class DbObjects<K extends DBObject> extends FiredObject
{

    final static public String PROP_ADD = "add";
    final static public String PROP_UPDATE = "update";
    final static public String PROP_REMOVE = "remove";
    final static public String PROP_CLEAR = "clear";
    final static public String PROP_ADD_ALL = "add_all";
    /**
     * Ordering and duplicate detection come from K's compareTo, so K must implement Comparable,
     * and two elements that compare equal cannot both be held.
     */
    protected TreeSet<K> treeSet = new TreeSet<K>();
    /**
     * Only clear and remove append to this list, and nothing in this class empties it.
     */
    protected ArrayList<K> removed = new ArrayList<K>();
    protected Object root;
    /**
     * Marked transient, so Java serialization skips it; setRoot needs it to be set.
     */
    private transient Method setRootMethod;

    public DbObjects(Object root, Method setRootMethod)
    {
        this.root = root;
        this.setRootMethod = setRootMethod;
    }

    /**
     * New objects are dropped without trace, while persisted ones are flagged and queued in
     * removed; one PROP_CLEAR event with this as the old value follows the emptying.
     */
    public void clear()
    {
        for (final K d : treeSet)
        {
            if (!d.isNewObject())
            {
                d.setFlagDelete();
                removed.add(d);
            }
        }
        treeSet.clear();
        fire(PROP_CLEAR, this, null);
    }

    private void setRoot(Object o)
    {
        try
        {
            // Calls the setter on o with root as its argument, e.g.
            // Definition.setIdentifier(identifier) for Definitions; any reflective failure becomes
            // an InternalError carrying only the message.
            setRootMethod.invoke(o, root);
        } catch (IllegalAccessException ex)
        {
            throw new InternalError(ex.getMessage());
        } catch (IllegalArgumentException ex)
        {
            throw new InternalError(ex.getMessage());
        } catch (InvocationTargetException ex)
        {
            throw new InternalError(ex.getMessage());
        }
    }

    public boolean add(K o)
    {

        System.out.println("add " + o);
        // The root is written before insertion, so even an element rejected as a duplicate ends up
        // pointing at this root.
        setRoot(o);
        // TreeSet.add returns false when an element comparing equal is already present; then no
        // event fires and false is returned.
        boolean ret = treeSet.add(o);
        if (ret)
        {
            fire(PROP_ADD, null, o);
        } else
        {
            System.out.println("not add" + o.toString());
        }
        return ret;
    }

    /**
     * Returns true only when o was added; when an element comparing equal exists, it is swapped
     * out through repleace and the result is false.
     */
    public boolean insertOrRepleace(K o)
    {

        boolean ret = false;
        K old = find(o);
        setRoot(o);
        if (old != null)
        {
            repleace(old, o);
        } else
        {
            treeSet.add(o);
            fire(PROP_ADD, null, o);
            ret = true;
        }
        return ret;
    }

    /**
     * Linear scan returning the first stored element whose compareTo against newValue is 0, or
     * null when none matches.
     */
    public K find(K newValue)
    {
        for (K d : treeSet)
        {
            Comparable cc1 = (Comparable<K>) d;
            if (cc1.compareTo(newValue) == 0)
            {
                return d;
            }
        }
        return null;
    }

    /**
     * The old element is flagged deleted but not added to removed; treeSet.remove locates it by
     * compareTo, then n is added and PROP_UPDATE carries both.
     */
    public void repleace(K o, K n)
    {
        System.out.println("remove " + o + " and add " + n);
        setRoot(n);
        o.setFlagDelete();
        treeSet.remove(o);
        treeSet.add(n);
        fire(PROP_UPDATE, o, n);
    }

    public boolean exists(K o)
    {
        return treeSet.contains(o);
    }

    public Collection<K> removedValues()
    {
        return removed;
    }

    public Collection<K> values()
    {
        return treeSet;
    }

    /**
     * No per-item PROP_ADD events are fired; a single PROP_ADD_ALL carries the whole collection,
     * and entries comparing equal to one already loaded are silently dropped.
     */
    public void set(Collection<K> set)
    {
        clear();
        for (K p : set)
        {
            setRoot(p);
            treeSet.add(p);
        }
        fire(PROP_ADD_ALL, null, set);
    }

    public void remove(K d)
    {
        // When d is present, ceiling returns the least element not below d, which is the stored
        // element equal to d, so old may be a different instance than d.
        K old = treeSet.contains(d) ? treeSet.ceiling(d) : null;

        if (old != null)
        {
            treeSet.remove(old);
            if (!d.isNewObject())
            {
                d.setFlagDelete();
                removed.add(old);
            }
            fire(PROP_REMOVE, old, null);
        }

    }

    public K contains(K newValue)
    {

        return contains(treeSet, newValue);
    }

    /**
     * Looks for another live element that collides with newValue: deleted entries are skipped, and
     * so is any entry with the same unique as newValue, so an object never matches itself.
     */
    public K contains(Collection<K> src, K newValue)
    {

        for (K d : src)
        {
            if (d.isDeleted())
            {
                continue;
            }
            if (d.getUnique() == newValue.getUnique())
            {
                continue;
            }
            Comparable cc1 = (Comparable<K>) d;

            if (cc1.compareTo(newValue) == 0)
            {
                return d;
            }
        }
        return null;
    }

    public boolean isEmpty()
    {
        return treeSet.isEmpty();
    }

    public abstract void rollback();

    public abstract void commit() throws DBObjectFieldException;
}
