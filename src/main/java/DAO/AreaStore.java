/*
 * Caches areas by id in a single lazily built store seeded with Area.DEFAULT and then every area
 * from AreaDAO.list.
 */
package DAO;

import STAM.BaseObject.Area;

import java.util.Collection;
import java.util.TreeMap;

public class AreaStore
{

    private static AreaStore instance;
    private TreeMap<Integer, Area> store = new TreeMap<Integer, Area>();

    public static AreaStore getDefault()
    {
        if (instance == null)
        {
            instance = new AreaStore();
            instance.store.put(Area.DEFAULT.getId(), Area.DEFAULT);
            // A database row with DEFAULT's id replaces the seeded entry, since put overwrites by
            // key.
            for (Area area : new AreaDAO().list())
            {
                instance.add(area);
            }
        }
        return instance;
    }

    public void add(Area area)
    {
        this.store.put(area.getId(), area);
    }

    public void remove(Area area)
    {
        this.store.remove(area.getId());
    }

    public static Area findById(int areaId)
    {
        // Reads the static instance directly, so getDefault must have run first.
        return instance.getArea(areaId);
    }

    public Area getArea(int id)
    {
        return store.get(id);
    }

    public Collection<Area> getAll()
    {
        return this.store.values();
    }
}
