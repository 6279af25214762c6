/*
 * Keeps the user's saved filters in three places at once: a sorted map by id, filter elements in
 * the XML configuration, and menu items inserted into a given menu. The constructor rebuilds the
 * map and the menu items from the configuration's filter elements. addFilter, updateFilter and
 * removeFilter then change all three together, matching configuration elements by id alone. Each
 * menu item listens to its filter so that a rename refreshes its caption. Clicking an item, or
 * building one for a filter marked auto-open, applies that filter to the history frame.
 */
package STAM;

import Html.Attributes;

import Java.ChangeDataModelListener;

import XML.ConfigXML;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * klasa zarządzająca filtrami<br>
 * obsługuje menu filtrów oraz zapis do konfiguracji
 *
 * @see FilterEvent
 */
public class FilterManager implements ChangeDataModelListener
{

    private ConfigXML configXML;
    private JMenu jMenu;
    /**
     * Filters keyed by id; the sorted order lets addFilter take the next id from the highest key.
     */
    private SortedMap<Integer, FilterEvent> mapFilters;
    /**
     * Number of menu components that are not filter items, counted once in readFilters. Inserting
     * at the component count minus this value places each new filter item after earlier filter
     * items and ahead of those fixed entries.
     */
    private int itemCount = 0;

    /**
     *
     * @param fIn - obiekt obsługujący konfigurację programu i zapis do pliku.
     * @param jMenu - referencja do elementu który jest <b>menu</b> lub <b>podmenu</b> gdzie będzie wyświetlana kolekcja filtrów.
     */
    public FilterManager(ConfigXML fIn, JMenu jMenu)
    {
        this.configXML = fIn;
        this.jMenu = jMenu;

        // Must run after jMenu is set, since it clears and refills that menu.
        readFilters();
    }

    /**
     *
     * Wczytywanie filtrów
     */
    private void readFilters()
    {
        // Drops filter items left from an earlier load. The index is stepped back after each
        // removal because the next component shifts into the freed slot.
        for (int i = 0; i < jMenu.getMenuComponentCount(); i++)
        {
            if (jMenu.getMenuComponent(i) instanceof JMenuItemFilter)
            {
                jMenu.remove(i);
                i--;
            }
        }

        this.itemCount = jMenu.getMenuComponentCount();
        mapFilters = new TreeMap<Integer, FilterEvent>();

        // Each filter element's attributes become parameters of a new FilterEvent, and its id and
        // name are then read from those parameters.
        Vector v = configXML.getElements("filter");
        Iterator it = v.iterator();

        while (it.hasNext())
        {

            Node n = (Node) it.next();

            NamedNodeMap map = n.getAttributes();
            FilterEvent filterEvent = new FilterEvent();

            for (int j = 0; j < map.getLength(); j++)
            {
                Node node = map.item(j);
                filterEvent.setParameter(node.getNodeName(), node.getNodeValue());
            }

            // A repeated id replaces the earlier map entry, though each element still gets its own
            // menu item.
            mapFilters.put(filterEvent.getId(), filterEvent);

            JMenuItemFilter item = new JMenuItemFilter(filterEvent, filterEvent.getName());

            // With two fixed items, itemCount is 2: the first filter goes to index 0 (2-2), the
            // second to index 1 (3-2), so filters keep their load order above the fixed items.
            jMenu.add(item, jMenu.getMenuComponentCount() - itemCount);
        }
    }

    /**
     *
     * Dodawanie filtra
     * @param filterEvent - obiekt filtra
     */
    public void addFilter(FilterEvent filterEvent)
    {
        int id;

        try
        {
            // lastKey throws on an empty map, which the catch turns into id 0; otherwise keys {0,
            // 3} give id 4.
            id = mapFilters.lastKey() + 1;
        }
        catch (NoSuchElementException ex)
        {
            id = 0;
        }

        filterEvent.setId(id);
        // An empty name becomes the localized Filtr label, a colon and the id, e.g. "<label>: 4"
        // for id 4.
        if (filterEvent.getName().length() == 0)
        {
            filterEvent.setName(String.format("%s: %s", Bundle.getBundle().getString("Filtr"), id));
        }

        Attributes attr = getAttributes(filterEvent);

        // Written under the filters element before the map and menu are touched.
        configXML.addElement("filters", "filter", attr);

        mapFilters.put(filterEvent.getId(), filterEvent);
        JMenuItemFilter item = new JMenuItemFilter(filterEvent, filterEvent.getName());

        jMenu.add(item, jMenu.getMenuComponentCount() - itemCount);
    }

    /**
     *
     * Aktualizowanie filtra
     * @param oldFilterEvent - referencja do starego filtra. Stary filtr musi być do wyszukania w pliku konfiguracyjnym
     * na podstawie jego atrybutów. Nowy filtr powinien mieć to samo ID.
     * @param newFilterEvent - obiekt nowego filtra
     */
    public void updateFilter(FilterEvent oldFilterEvent, FilterEvent newFilterEvent)
    {

        // The map entry is replaced before the configuration is written, so lookups by id see the
        // new object.
        mapFilters.put(newFilterEvent.getId(), newFilterEvent);

        Attributes attr = getAttributes(newFilterEvent);
        // Only the old id selects the element to overwrite, so the new filter must keep that id.
        Attributes attrOld = getSimpleAttributes(oldFilterEvent);

        configXML.updateElements("filter", attrOld, attr, true);

        // Notifies the old filter's listeners, among them the menu item built for it, which then
        // rereads the name of the filter it holds.
        oldFilterEvent.fireChangeData();

    }

    /**
     *
     * Usuwanie filtra
     * @param filterEvent - referencja do filtra który ma być usunięty
     *
     */
    public void removeFilter(FilterEvent filterEvent)
    {

        // The map entry is removed by id, but the menu item is found by object identity. The
        // caller must therefore pass the same instance the item was built with, and only the first
        // match is removed.
        mapFilters.remove(filterEvent.getId());

        for (int i = 0; i < jMenu.getMenuComponentCount(); i++)
        {
            if (jMenu.getMenuComponent(i) instanceof JMenuItemFilter)
            {
                JMenuItemFilter menuItem = (JMenuItemFilter) jMenu.getMenuComponent(i);
                if (menuItem.getFilterEvent() == filterEvent)
                {
                    jMenu.remove(i);
                    break;
                }
            }
        }

        // The configuration element is deleted by matching its id only.
        Attributes attr = getSimpleAttributes(filterEvent);
        configXML.deleteElements("filter", attr);
    }

    public ConfigXML getConfigXML()
    {
        return configXML;
    }

    public void setConfigXML(ConfigXML configXML)
    {
        this.configXML = configXML;
    }


    /**
     * A changed filter is written back over itself. Old and new are the same object, so its own id
     * selects the element and its current parameters replace it.
     */
    public void stateChanged(ChangeEvent e)
    {

        FilterEvent filterEvent = (FilterEvent) e.getSource();
        updateFilter(filterEvent, filterEvent);
    }

    /**
     * Builds a string such as "name= 'A' id= '4' " from the parameter map, taking the first and
     * second entries of each value array as name and value. The map keys are not used, and entries
     * come in HashMap order.
     */
    private Attributes getAttributes(FilterEvent filterEvent)
    {
        StringBuilder text = new StringBuilder();
        HashMap<String, String[]> map = filterEvent.getParameter();
        Collection<String[]> c = map.values();

        Iterator<String[]> it = c.iterator();

        while (it.hasNext())
        {
            String[] strings = it.next();
            text.append(String.format("%s= '%s' ", strings[0], strings[1]));
        }

        return new Attributes(text.toString());
    }

    /**
     *
     * Zwraca podstawę atrybutów dla pliku XML
     *
     * @param filterEvent - referencja do filtra dla którego generowana jest podstawa
     * @return - obiekt zawierający podstawę atrybutów
     */
    public Attributes getSimpleAttributes(FilterEvent filterEvent)
    {
        // Gives only the id, e.g. "id= '4'", which updateFilter and removeFilter use to find the
        // configuration element.
        return new Attributes(String.format("id= '%d'", filterEvent.getId()));
    }

    public SortedMap<Integer, FilterEvent> getMapFilters()
    {
        return mapFilters;
    }

    public void setMapFilters(SortedMap<Integer, FilterEvent> mapFilters)
    {
        this.mapFilters = mapFilters;
    }

    /**
     * Rozszerzenie klasy jMenuItem <br>
     * Dodaje referencję do filtra
     */
    class JMenuItemFilter extends JMenuItem implements ChangeDataModelListener
    {

        /**
         * The filter this item applies and whose name it shows.
         */
        private FilterEvent filterEvent;

        /**
         *
         * Tworzy obiekt
         *
         * @param filterEvent - referencja do filtra
         * @param text - nazwa filtra
         */
        public JMenuItemFilter(FilterEvent filterEvent, String text)
        {
            super(text);
            this.filterEvent = filterEvent;

            
            // The filter is read when the item is clicked, not when it is built, so a later
            // setFilterEvent changes what gets applied.
            addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent e)
                {
                    Factory.getFrameHistory(true).applyFilter(JMenuItemFilter.this.getFilterEvent());
                }
            });
            
            // Registered so that the filter's change events reach stateChanged below and the
            // caption follows renames.
            filterEvent.addChangeListener(this);

            // Auto-open filters are applied as soon as their item is built, which for stored
            // filters happens inside the FilterManager constructor.
            if (filterEvent.isAutoOpen())
            {
                Factory.getFrameHistory(true).applyFilter(filterEvent);
            }
        }

        public FilterEvent getFilterEvent()
        {
            return filterEvent;
        }

        public void setFilterEvent(FilterEvent filterEvent)
        {
            this.filterEvent = filterEvent;
        }

        public void stateChanged(ChangeEvent e)
        {
            setText(filterEvent.getName());
        }
    }
}
