/*
 * Holds one shared map from string keys to colours for the event log, its alarm, failure and time
 * bars, and each event type. setDefault fills the map from one of two fixed schemes, and getColor
 * falls back to white for any missing key. The event methods first translate a numeric event kind
 * into a key. Because the single instance starts with an empty map, every lookup returns white
 * until setDefault or setColor is called.
 */
package STAM;

import java.awt.Color;
import java.util.Map;
import java.util.TreeMap;

/**
 * Klasa pamiętająca kolory
 */
public class LogEventsColors {
	
	/**
	 * Tło dziennika
	 */
	public static final String BACKGROUND = "BACKGROUND";
	
	/**
	 * Tekst dziennika
	 */
	public static final String FOREGROUNG = "FOREGROUNG";
	
	/**
	 * Tło paska alarmowego
	 */
	public static final String BACKGROUND_ALARM = "BACKGROUND_ALARM";
	
	/**
	 * Tekst paska alarmowego
	 */
	public static final String FOREGROUNG_ALARM = "FOREGROUNG_ALARM";
	
	/**
	 * Tło paska awarii
	 */
	public static final String BACKGROUND_FAILURE = "BACKGROUND_FAILURE";
	
	/**
	 * Tekst paska awarii
	 */
	public static final String FOREGROUNG_FAILURE = "FOREGROUNG_FAILURE";
	
	/**
	 * Tło paska czasowego
	 */
	public static final String BACKGROUND_TIME = "BACKGROUND_TIME";
	
	/**
	 * Tekst paska czasowego
	 */
	public static final String FOREGROUNG_TIME = "FOREGROUNG_TIME";
	
	/**
	 * Alarm włamaniowy
	 */
	public static final String ALARM = "ALARM";
	
	/**
	 * załączenie
	 */
	public static final String ARM = "ARM";
	
	/**
	 * wyłączenie
	 */
	public static final String DISARM = "DISARM";
	
	/**
	 * awaria
	 */
	public static final String FAILURE = "FAILURE";
	
	/**
	 * przywrócenie z awarii
	 */
	public static final String RESTORE = "RESTORE";
	
	/**
	 * test
	 */
	public static final String TEST = "TEST";
	
	
	/**
	 * ostrzeżenie
	 */
	public static final String WARNING = "WARNING";
	
	/**
	 * informacja
	 */
	public static final String INFO = "INFO";
	
	/**
	 * zalogowanie
	 */
	public static final String LOGIN = "LOGIN";
	
	/**
	 * wylogowanie
	 */
	public static final String LOGOUT = "LOGOUT";
	
	/**
	 * kolor uwagi
	 */
	public static final String COMMENT = "COMMENT";
	
	/**
	 * zmiana czasu
	 */
	public static final String TIME = "TIME";
	
	/**
	 * Niepoprawny czas
	 */
	public static final String BAD_TIME = "BAD_TIME";
	
	/**
	 * VAV
	 */
	public static final String VAV = "VAV";
	
	/**
	 * wiadomość dźwiękowa
	 */
	public static final String CLIP = "CLIP";
	/**
	 * Wiadomość SMS
	 */
	public static final String SMS = "SMS";
	/**
	 * Ramka zdarzenia
	 */
	public static final String BORDER = "BORDER";
	
	/**
	 * Created eagerly when the class loads and returned by getDefault, so all callers share its
	 * map.
	 */
	private static LogEventsColors instance = new LogEventsColors();
	
	/**
	 * TreeMap keyed by the constant names above; setColors swaps in another map, which later
	 * lookups then use.
	 */
	private Map<String, Color> colors = new TreeMap<String, Color>();
	/**
	 * Ustawia kolory domyślne
	 */
	public void setDefault(int schema)
	{
		// Cleared first, so colours set through setColor do not survive a scheme change.
		colors.clear();
		// Scheme 1 selects the palette below, and every other value, including 0, selects the
		// second scheme. Both schemes set all 25 keys.
		if (schema == 1)
		{
			// Sixteen-entry palette dos. Several keys share one entry, e.g. ALARM and VAV both
			// take dos[12], and ARM and DISARM both take dos[3].
			Color dos[] = new Color[16];

			dos[0] = new Color(0, 0, 0);
			dos[1] = new Color(0, 0, 255);
			dos[2] = new Color(1, 223, 28);
			dos[3] = new Color(14, 124, 1);
			dos[4] = new Color(189, 75, 75);
			dos[5] = new Color(128, 0, 128);
			dos[6] = new Color(128, 128, 0);
			dos[7] = new Color(192, 192, 192);
			dos[8] = new Color(128, 128, 128);
			dos[9] = new Color(0, 151, 255);
			dos[10] = new Color(0, 255, 0);
			dos[11] = new Color(0, 255, 255);
			dos[12] = new Color(255, 0, 0);
			dos[13] = new Color(255, 0, 255);
			dos[14] = new Color(255, 255, 0);
			dos[15] = new Color(255, 255, 255);

			// The bar colours are given as literal values rather than from dos, and they are the
			// same in both schemes.
			colors.put(BACKGROUND, new Color(0, 0, 0));
															
			colors.put(FOREGROUNG, dos[7]);
											
			colors.put(BACKGROUND_ALARM, new Color(255, 0, 0));
																																

			colors.put(FOREGROUNG_ALARM, new Color(255, 255, 255));

			colors.put(BACKGROUND_FAILURE, new Color(255, 153, 0));

			colors.put(FOREGROUNG_FAILURE, new Color(0, 0, 0));

			colors.put(BACKGROUND_TIME, new Color(153, 153, 0));

			colors.put(FOREGROUNG_TIME, new Color(0, 0, 0));

			colors.put(ALARM, dos[12]);
												
			colors.put(VAV, dos[12]);
												
			
			colors.put(ARM, dos[3]);
												
			colors.put(DISARM, dos[3]);
												
			

			colors.put(FAILURE, dos[14]);
													

			colors.put(RESTORE, dos[2]);
													

			colors.put(TEST, dos[9]);
													

			colors.put(CLIP, dos[7]);
												
			colors.put(SMS, dos[7]);
												

			
			

			colors.put(WARNING, dos[4]);
			
			colors.put(LOGIN, dos[8]);
											
			colors.put(LOGOUT, dos[8]);
											
			colors.put(INFO, dos[7]);
											

			colors.put(COMMENT, dos[1]);
													

			colors.put(TIME, dos[13] );
												
			colors.put(BAD_TIME, dos[13]);
												

			colors.put(BORDER, new Color(255, 255, 255));
		}
		else
		{				
			// In the other scheme every event colour is a literal value; LOGIN, LOGOUT and INFO
			// share one.
			colors.put(BACKGROUND, new Color(236, 233, 216));
			
			colors.put(FOREGROUNG, Color.BLACK);
											
			colors.put(BACKGROUND_ALARM, new Color(255, 0, 0));
																																

			colors.put(FOREGROUNG_ALARM, new Color(255, 255, 255));

			colors.put(BACKGROUND_FAILURE, new Color(255, 153, 0));

			colors.put(FOREGROUNG_FAILURE, new Color(0, 0, 0));

			colors.put(BACKGROUND_TIME, new Color(153, 153, 0));

			colors.put(FOREGROUNG_TIME, new Color(0, 0, 0));

			colors.put(ALARM, new Color(220, 0, 0));
												
			colors.put(VAV, new Color(220, 0, 0));
												
			
			colors.put(ARM, new Color(0, 153, 51));
												
			colors.put(DISARM, new Color(0, 102, 51));
												
			

			colors.put(FAILURE, new Color(231, 121, 25));
													

			colors.put(RESTORE, new Color(92, 28, 0));
													

			colors.put(TEST, new Color(153, 0, 102));
													

			colors.put(CLIP, new Color(0, 0, 153));
												
			colors.put(SMS, new Color(0, 0, 153));
												

			
			

			colors.put(WARNING, new Color(0, 0, 153));
			
			colors.put(LOGIN, new Color(0, 153, 255));
			colors.put(LOGOUT, new Color(0, 153, 255));
			colors.put(INFO, new Color(0, 153, 255));

			colors.put(COMMENT, new Color(221, 19, 123));
												
										

			colors.put(TIME, new Color(0, 0, 255));
												
			colors.put(BAD_TIME, new Color(153, 153, 0));
												

			colors.put(BORDER, new Color(0, 0, 0));
		}
		
	}
	
	/**
	 * @return kolekcja kolorów domyślnych
	 */
	public static LogEventsColors getDefault()
	{		
		return instance;
	}
	
	public Color getColor(String key)
	{
		// Missing keys, including every key before setDefault has run, yield white instead of
		// null.
		Color c = colors.get(key);
		
		if (c == null)
		{
			c = Color.WHITE;
		}		
		
		return c;
	}
	
	public void setColor(String key, Color c)
	{
		colors.put(key, c);
	}
	
	public void setEventColor(int kind, Color c)
	{
		String key = typeEventToKey(kind);
		
		setColor(key, c);
	}
	
	public Color getEventColor(int kind)
	{
		String key = typeEventToKey(kind);
		
		// Kinds outside the mapping, e.g. 12, return white directly.
		if (key == null)
		{
			return Color.WHITE;
		}
		
		Color c = getColor(key);
		
		if (c == null)
		{
			c = new Color(255, 255, 255);
		}
		
		return c;
	}
	
	/**
	 * Maps numeric event kinds to keys: 0 and 7 both mean WARNING, 10 and 11 both mean BAD_TIME,
	 * and any unlisted kind gives null.
	 */
	private String typeEventToKey(int kind)
	{
		String c;
		
		switch (kind)
		{
			case 0:
			case 7:
				c = WARNING;
				break;
			case 1:
				c = ALARM;
				break;
			case 2:
				c = ARM;
				break;
			case 3:
				c = DISARM;
				break;			
			case 4:
				c = FAILURE;
				break;
			case 5:
				c = RESTORE;
				break;
			case 6:
				c = TEST;
				break;
			case 8:
				c = INFO;
				break;
			case 9:
				c = COMMENT;
				break;
			case 10:
			case 11:
				c = BAD_TIME;
				break;
			case 20: //zalogowanie
				c = LOGIN;
				break;
			case 21: //wylogowanie
				c = LOGOUT;
				break;
			case 22:
				c = VAV;
				break;
			case 30: //SMS
				c = SMS;
				break;
			case 31: //głos
				c = CLIP;
				break;
			case 40:
				c = TIME;
				break;
			default:
				c = null;
		}
		
		return c;
	}

	public Map<String, Color> getColors()
	{
		return colors;
	}

	public void setColors(Map<String, Color> colors)
	{
		this.colors = colors;
	}
	
}
