/*
 * Resolves display texts through two bundles. The Polish XML/BundleX bundle maps each lookup key
 * to its Polish text, and convertKey turns that text into an identifier-style key for the
 * resources/Bundle bundle of the chosen locale. getDefault creates the shared instance lazily, or
 * the locale constructor replaces it. getText returns "<empty>" when any lookup fails.
 */
package XML;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;

public class Lang_2 {
	private ResourceBundle bundle;
	private ResourceBundle defaultBundle;	
	/**
	 * Maps each lookup key to its converted Polish text; always built from the pl_PL bundle,
	 * whatever locale is chosen.
	 */
	private HashMap<String, String> keys;
	private static Lang_2 instance;

	public static Lang_2 getDefault() {
		if (instance == null) {
			instance = new Lang_2();
		}
		return instance;
	}

	public Lang_2() {
		bundle = ResourceBundle.getBundle("XML/BundleX");
		defaultBundle = ResourceBundle.getBundle("resources/Bundle");//default
		ResourceBundle pl = ResourceBundle.getBundle("XML/BundleX", new Locale("pl", "PL"));
		keys = new HashMap<String, String>();
		for (String k : pl.keySet()) {
			keys.put(k, convertKey(pl.getString(k)));
		}
	}

	/**
	 * Loads the texts of the given language and makes this the instance getDefault() returns.
	 */
	public Lang_2(String language, String country) {
		// Runs the default constructor first so the key map is built, then replaces only the two
		// bundles with the requested locale.
		this();
		Locale locale = new Locale(language, country);
		bundle = ResourceBundle.getBundle("XML/BundleX", locale);
		defaultBundle = ResourceBundle.getBundle("resources/Bundle", locale);
		instance = this;
	}
	
	/**
	 * Separators become a single underscore; they are dropped at the first or last position or
	 * right after another underscore. Quotes and sentence punctuation are removed, and Polish
	 * letters are mapped to ASCII. For example "Czy, na pewno?" gives "Czy_na_pewno".
	 */
	private static String convertKey(String k) {
		StringBuilder buf = new StringBuilder();
		for (int i=0; i<k.length(); i++) {
			char c = k.charAt(i);
			switch (c) {
			case ' ':
			case '/':
			case '\\':
			case ',':
			case '.':
			case '\n':
				if (i!=0 && i!=k.length()-1) {
					if (buf.length()<=0 || buf.charAt(buf.length()-1)!='_') {
						c = '_';
					} else {
						c = 0;
					}
				} else {
					c = 0;
				}
				break;
			case ':':
			case ';':
			case '\'':
			case '"':
			case '!':
			case '?':
				c = 0;
				break;
			case 'ą':
				c = 'a';
				break;
			case 'Ą':
				c = 'A';
				break;
			case 'ć':
				c = 'c';
				break;
			case 'Ć':
				c = 'C';
				break;
			case 'Ę':
				c = 'E';
				break;
			case 'ę':
				c = 'e';
				break;
			case 'ł':
				c = 'l';
				break;
			case 'Ł':
				c = 'L';
				break;
			case 'ń':
				c = 'n';
				break;
			case 'Ń':
				c = 'N';
				break;
			case 'Ó':
				c = 'O';
				break;
			case 'ó':
				c = 'o';
				break;
			case 'ś':
				c = 's';
				break;
			case 'Ś':
				c = 'S';
				break;
			case 'ż':
			case 'ź':
				c = 'z';
				break;
			case 'Ż':
			case 'Ź':
				c = 'Z';
				break;
			}
			// Character 0 marks a dropped character, so it is skipped here.
			if (c!=0)
				buf.append(c);
		}
		return buf.toString();
	}
	
	/**
	 * Joins the two parts with an underscore, e.g. ("menu", "plik") looks up "menu_plik".
	 */
	public static String getText(String kategoria, String pole) {
		return getDefault().getText(kategoria+"_"+pole);
	}
	
	/**
	 * An unknown key gives null from the map, and getString then throws, as it also does for a
	 * missing bundle entry. Both cases are caught and return "<empty>".
	 */
	public String getText(String k) {
		String r = null;
		try {
			if (r==null) {//w domyslnym jezyku
				String kk = keys.get(k);
				r = defaultBundle.getString(kk);
			}

			if (r==null)
				r = "<empty>";
		} catch (Exception ex) {
			r = "<empty>";
		}
		return r;
		
	}
	public static Collection<Locale> getAllLocaleSupported() {
		// Keyed by Locale.toString, such as "cs_CZ", so the fourteen locales come back in
		// alphabetical order of that string.
		SortedMap<String, Locale> localeSupported = new TreeMap<String, Locale>();
		Locale l = new Locale("en", "GB");
		localeSupported.put(l.toString(), l);
		l= new Locale("cs", "CZ");
		localeSupported.put(l.toString(), l);
		l= new Locale("de", "DE");
		localeSupported.put(l.toString(), l);
		l= new Locale("el", "GR");
		localeSupported.put(l.toString(), l);
		l= new Locale("hr", "HR");
		localeSupported.put(l.toString(), l);
		l= new Locale("hu", "HU");
		localeSupported.put(l.toString(), l);
		l= new Locale("it", "IT");
		localeSupported.put(l.toString(), l);
		l= new Locale("nl", "NL");
		localeSupported.put(l.toString(), l);
		l= new Locale("pl", "PL");
		localeSupported.put(l.toString(), l);
		l= new Locale("ru", "RU");
		localeSupported.put(l.toString(), l);
		l= new Locale("sk", "SK");
		localeSupported.put(l.toString(), l);
		l= new Locale("no", "NO");
		localeSupported.put(l.toString(), l);
		l= new Locale("fr", "FR");
		localeSupported.put(l.toString(), l);
		l= new Locale("pt", "PT");
		localeSupported.put(l.toString(), l);
		return localeSupported.values();
	}
}
