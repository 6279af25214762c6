/*
 * Keeps the program's settings as string key/value pairs in one static SortedProperties, read from
 * and written to an XML file at a fixed relative path. getDefault creates one shared instance on
 * first use, and its constructor loads the file and then runs upgrade. The typed getters and
 * setters turn colours, points, dimensions, maps, booleans and integers into strings (mostly
 * through CsvReader) and pass them through get and set. A missing key, or a stored value that will
 * not convert, falls back to setDefault, which stores the default and rewrites the whole file.
 * Listeners are optional, and firePropertyChange is only ever called from outside this class.
 */
package STAM;

import Java.CsvReader;
import Java.SortedProperties;

import SOLVANO.FrameMain;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

/**
 * Klasa odpowiedzialna za ustawianie problemow programu
 */
public class StamProperties
{

    /**
     * Font size bounds for callers; nothing in this class enforces them.
     */
    public static final int FONT_MAX= 30;
    public static final int FONT_MIN = 8;
    /**
     * Object size modes; TABLE_LED_BIG is the default for TableFrameObjectSizeMode.
     */
    public static final int TABLE_LED_BIG = 3;
    public static final int TABLE_LED_MEDIUM = 2;
    public static final int TABLE_LED_SMALL = 1;
    /**
     * Table view modes; TABLE_VIEW_FLOW is the default for TableFrameView.
     */
    public static final int TABLE_VIEW_FLOW = 1;
    public static final int TABLE_VIEW_ABSOLUT = 2;

    /**
     * Key holding the settings format number that upgrade reads and writes.
     */
    public static final String PROPERTIES_VERSION = "version";
    public static final String PrintDetail = "Print_details";
    public static final String LogEventSize = "Log_events_size";
    public static final String LogEventPosition = "Log_events_position";
    public static final String LogEventFontSize = "Log_events_font_size";
    public static final String LogEventColors = "Log_events_colors";
    public static final String LogEventSliderDividerLocation= "Log_events_sliders_divider_location";

    public static final String LogEventWatchdogListSelection = "Log_event_watchdog_list_selection";

    public static final String TableFrameSize = "Table_frame_size";
    public static final String TableFramePosition = "Table_frame_position";
    public static final String TableFrameView = "Table_frame_view";
    public static final String TableFrameObjectSizeMode = "Table_frame_object_size_mode";
    public static final String TableFrameObjectSize = "Table_frame_object_size";
    public static final String TableFrameEmptyObjectVisible = "Table_frame_empty_object_visible";

    public static final String VideoFrameSize = "Video_frame_size";
    public static final String VideoFramePosition = "Video_frame_position";

    public static final String SubscriberEditorPosition = "Subscriber_editor_position";
    public static final String SubscriberEditorSize = "Subscriber_editor_size";
    
    public static final String HandleFramePosition = "Handle_frame_position";
    public static final String HandleFrameSize = "Handle_frame_size";
    public static final String HandleFrameSliderDividerLocation= "Handle_frame_divider_location";
    public static final String KlientLanguage = "Klient_language"; // Locale locale
    public static final String MainFramePosition = "MainFramePosition";

    public static final String MapsFrameSize = "Maps_frame_size";
    public static final String MapsFramePosition = "Maps_frame_position";

    public static final String IMPORT_EXPORT_PATH = "Import_export_path";   
    public static final String FILTER_LIMIT = "Filter_limit";   
    public static final String HISTORY_LIMIT = "History_limit"; 
    public static final String EVENTS_FOR_ALL = "Events_for_all";   
    
    public static final String REPORT_SUBSCRIBERS_PATH = "Report_subscribers_path";   
    public static final String REPORT_SYSTEM_PATH = "Report_system_path";  
    public static final String REPORT_DOCUMENTS_PATH = "Report_documents_path";  
    public static final String REPORT_USERS_PATH = "Report_users_path";  
    public static final String REPORT_LOGO_PATH = "Report_logo_path";  
    public static final String MessagesFrameSize = "Messages_frame_size";
    public static final String MessagesFramePosition = "Messages_frame_position";
    public static final String SOUND_VOICE_ENCABLED = "Sound_voice_enabled";    // sound voice enable
    public static final String GUARDX_PATH = "GuardX_path";// GuardX program path
    public static final String SYSTEM_MAP_CHANGED = "SystemMapChanged";

    
    
    
    /**
     * Relative path, so the file is resolved against the process working directory.
     */
    private static final String FILE = "src/lang/stam.properties";
    /**
     * Created on the first getDefault call and reused after that.
     */
    private static StamProperties stamProperties = null;

    private StamProperties()
    {
        // load must come first because upgrade reads the version key from the loaded data.
        load();
        upgrade();
    }

    public static StamProperties getDefault()
    {
        if( stamProperties == null )
            stamProperties = new StamProperties();
        return stamProperties;
    }

    /**
     * Static, so every accessor works on the same table. It is set during class initialisation,
     * which happens before getDefault can build the instance.
     */
    private static SortedProperties properties = new SortedProperties();

    private PropertyChangeSupport changeSupport;

    /**
     * Drops every listener at once by discarding the support object. The next
     * addPropertyChangeListener starts with a fresh one.
     */
    public void removePropertyChangeListener()
    {
        changeSupport = null;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if( changeSupport == null )
            changeSupport = new PropertyChangeSupport(this);

        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * The old value is always passed as null, so PropertyChangeSupport notifies even if the value
     * has not changed. Nothing happens if no listener was ever added.
     */
    public void firePropertyChange(String propertyName, Object newValue)
    {
        if( changeSupport != null )
            changeSupport.firePropertyChange(propertyName, null, newValue);
    }

    /**
     * Zapisuje plik z ustawieni problemu programie
     */
    public void save()
    {
        // Writes the entire table with an empty comment, and try-with-resources closes the stream.
        // An IOException is only logged, so callers cannot tell that saving failed.
        try( FileOutputStream out = new FileOutputStream(FILE) )
        {

            properties.storeToXML(out, "");
        }
        catch( IOException ex )
        {
            java
              .util.logging.Logger.getLogger(StamProperties.class.getName()).log(
              Level.SEVERE, null, ex);
        }
    }

    /**
     * Zaczytuje plik z ustawieni problemu programie
     */
    public void load()
    {
        try
        {

            // If the file is missing or unreadable, the error is logged and the table keeps its
            // current contents (empty on a first run). Defaults are then filled in key by key as
            // they are read.
            properties.loadFromXML(new FileInputStream(FILE));
        }
        catch( IOException ex )
        {
            java
              .util.logging.Logger.getLogger(StamProperties.class.getName()).log(
              Level.SEVERE, null, ex);
        }

    }

    /**
     * get already supplies a default when the key is missing. The second conversion handles a
     * stored value that CsvReader cannot parse: setDefault replaces it with the default and saves,
     * and that default is then parsed.
     */
    public Color getColor(String name)
    {
        Color c = new CsvReader().convertToColor(get(name));
        if( c == null )
        {
            c = new CsvReader().convertToColor(setDefault(name));
        }
        return c;
    }

    /**
     * Only updates the in-memory table; call save to persist it.
     */
    public void setColor(String name, Color color)
    {
        set(name, new CsvReader().convert(color));
    }

    public void setPoint(String name, Point point)
    {
        set(name, new CsvReader().convert(point));
    }

    /**
     * Same fallback as getColor. Stored form is "x;y;", for example the default "0;0;".
     */
    public Point getPoint(String name)
    {   
        Point p  = new CsvReader().convertToPoint(get(name));
        if( p == null )
        {
            p = new CsvReader().convertToPoint(setDefault(name));
        }
        return p;
    }

    public void setDimension(String name, Dimension dimension)
    {
        System.out.println("SET " + name + " : " + dimension);

        set(name, new CsvReader().convert(dimension));
    }

    /**
     * Same fallback as getColor. Stored form is "width;height;", for example "400;400;".
     */
    public Dimension getDimension(String name)
    {
        Dimension d = new CsvReader().convertToDimension(get(name));
        if( d == null )
        {
            d = new CsvReader().convertToDimension(setDefault(name));
        }
        return d;
    }

    /**
     * Unlike the other typed getters, a value that fails to convert is not replaced by a default:
     * it yields a new empty HashMap, so callers never get null.
     */
    public <T extends Object> Map<String, T> getMap(String name, Class<T> c)
    {
        Map<String, T> map = (Map<String, T>)new CsvReader().convertToMap(get(name), c);
        if( map == null )
        {
            map = new HashMap<String, T>();
        }
        return map;
    }

    public <T extends Object> void setMap(String name, Map<String, T> map, Class<T> c)
    {
        set(name, new CsvReader().convert(map, c));
    }

    /**
     * Any text other than "true" (in any letter case) gives false. That includes the empty default
     * stored for keys setDefault does not know.
     */
    public boolean getBoolean(String name)
    {
        return Boolean.parseBoolean(get(name));
    }

    public void setBoolean(String name, boolean b)
    {
        set(name, Boolean.toString(b));
    }

    /**
     * Throws NumberFormatException for non-numeric text. A key with no default stores "" and
     * therefore throws here.
     */
    public int getInteger(String name)
    {
        return Integer.parseInt(get(name));
    }

    public void setInteger(String name, int value)
    {
        set(name, Integer.toString(value));
    }

    /**
     * Reading has a side effect: a missing key gets its default stored and the whole file
     * rewritten before the value is returned.
     */
    public String get(String name)
    {
        String value = properties.getProperty(name);
        if( value == null )
        {
            value = setDefault(name);
        }
        return value;
    }

    /**
     * A null value stores the key's default instead (and saves). Otherwise the change stays in
     * memory until save is called.
     */
    public void set(String name, String value)
    {
        if( value == null )
        {
            value = setDefault(name);
        }
        properties.put(name, value);
    }

    /**
     * Maps each known key to its default text, and unknown keys get "". Whatever is chosen
     * overwrites any existing entry and is saved at once. Because getColor, getPoint and
     * getDimension call this when parsing fails, an unparsable stored value is reset.
     */
    private String setDefault(String name)
    {
        String value = "";
        if( name.equals(LogEventSize) )
        {
            value = "400;400;";
        }
        else if( name.equals(LogEventPosition) )
        {
            value = "0;0;";
        }
        else if( name.equals(PrintDetail) )
        {
            value = "true";
        }
        else if( name.equals(VideoFrameSize) )
        {
            value = "400;400;";
        }
        else if( name.equals(VideoFramePosition) )
        {
            value = "0;0;";
        }
        else if( name.equals(HandleFramePosition) )
        {
            value = "0;0;";
        }
        else if( name.equals(HandleFrameSize) )
        {
            value = "-1;-1";
        }
        else if( name.equals(HandleFrameSliderDividerLocation) )
        {
            value = "-1";
        }
        else if( name.equals(TableFrameSize) )
        {
            value = "400;400;";
        }
        else if( name.equals(TableFramePosition) )
        {
            value = "0;0;";
        }
        else if( name.equals(TableFrameView) )
        {
            // Defaults are stored as text, so integer defaults go through Integer.toString and
            // getInteger parses them back.
            value = Integer.toString(TABLE_VIEW_FLOW);
        }
        else if( name.equals(TableFrameObjectSizeMode) )
        {
            value = Integer.toString(TABLE_LED_BIG);
        }
        else if ( name.equals(MainFramePosition) )
        {
            // This default comes from a constant in FrameMain.
            value = Integer.toString(FrameMain.BOTTOM);
        }
        else if( name.equals(TableFrameEmptyObjectVisible) )
        {
            value = Boolean.toString(true);
        }
        else if( name.equals(LogEventFontSize) )
        {
            value = Integer.toString(16);
        }
        else if( name.equals(MapsFrameSize) )
        {
            value = "400;400;";
        }
        else if( name.equals(MapsFramePosition) )
        {
            value = "0;0;";
        }
        else if( name.equals(LogEventColors) )
        {
            // Builds the default colour map from LogEventsColors and encodes it as a Color map,
            // the same form getMap(LogEventColors, Color.class) reads back.
            LogEventsColors colors = new LogEventsColors();

            colors.setDefault(2);

            value = new CsvReader().convert(colors.getColors(), Color.class);
        }
        else if( name.equals(LogEventSliderDividerLocation) )
        {
            value = "-1";
        }
        else if( name.equals(IMPORT_EXPORT_PATH) )
        {
            value = ".";
        }
        else if( name.equals(FILTER_LIMIT) )
        {
            value = "500";
        }
        else if( name.equals(HISTORY_LIMIT) )
        {
            value = "200";
        }
        else if( name.equals(EVENTS_FOR_ALL) )
        {
            value = "true";
        }   
        else if( name.equals(REPORT_SYSTEM_PATH) )
        {
            value = ".";
        }   
        else if( name.equals(REPORT_SUBSCRIBERS_PATH) )
        {
            value = ".";
        }   
        else if ( name.equals(REPORT_DOCUMENTS_PATH) )
        {
            value = ".";
        }
        else if ( name.equals(REPORT_USERS_PATH) )
        {
            value = ".";
        }
        else if ( name.equals(REPORT_LOGO_PATH) )
        {
            value = "src/main/resources/Icony/logo.png";
        }
        else if ( name.equals(SubscriberEditorPosition) )
        {
            value = "0;0;";
        }
        else if ( name.equals(SubscriberEditorSize) )
        {
            value = "800;600;";
        }
        else if ( name.equals(MessagesFramePosition) )
        {
            value = "0;0;";
        }
        else if ( name.equals(MessagesFrameSize) )
        {
            value = "800;600;";
        }
        else if ( name.equals(GUARDX_PATH) )
        {
            value = ("C:/Program Files/Vendor/Guard/GuardX.exe");
        }
        else if( name.equals(SOUND_VOICE_ENCABLED) )
        {
            value = "true";
        }
        
        else if( name.equals(LogEventWatchdogListSelection) )
        {
            value = "300";
        }
        // Every default lookup writes the full file, including keys that fell through to "".
        properties.put(name, value);
        save();

        return value;
    }

    /**
     * Brings older files up to date. A file with no version key is treated as the first format: it
     * gets version 1 and loses the Last_send_sms entry. These changes go through set and remove,
     * so they stay in memory until the next save.
     */
    public void upgrade()
    {
        String sVersion = properties.getProperty(PROPERTIES_VERSION);
        if( sVersion == null )
        {
            setInteger(PROPERTIES_VERSION, 1);
            properties.remove("Last_send_sms");
        }
        else
        {
            // The parsed number is discarded; the only effect is a NumberFormatException when the
            // stored version is not numeric.
            Integer.parseInt(sVersion);
        }
    }

    /**
     * Stores Locale.toString(), for example "pl_PL", or just "pl" for a language-only locale.
     */
    public void setLocale(Locale locale)
    {
        set(KlientLanguage, locale.toString());
    }

    /**
     * Reverses setLocale. For "pl_PL", substring(0,2) gives language "pl" and substring(3,5) gives
     * country "PL"; anything after the fifth character is dropped. A shorter non-empty value is
     * taken as a language only. The empty default falls back to Locale.getDefault().
     */
    public Locale getLocale()
    {
        String localeS = get(KlientLanguage);
        Locale locale = Locale.getDefault();
        if( localeS.length() >= 5 )
        {
            locale = new Locale(localeS.substring(0, 2), localeS.substring(3, 5));

        }
        else if( localeS.length() > 0 )
        {
            // zapisany sam jezyk, bez kraju
            locale = new Locale(localeS);
        }
        return locale;
    }
}
