/*
 * Parses a configuration XML file once, at class load, into a shared instance. It then upgrades
 * the file's version attribute and writes the file back. After that it serves reads and edits of
 * server entries, interface settings and paths. Every edit goes through the inherited add, update
 * and delete helpers, each of which saves the whole document to the same file, so changes persist
 * at once. Settings are elements whose name attribute identifies them and whose value attribute
 * holds the data.
 */
package XML;

import Html.Attributes;

import STAM.Factory;
import STAM.myServer;

import java.util.Vector;

import javax.management.modelmbean.XMLParseException;
import javax.swing.JOptionPane;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *	Odczyt pliku konfiguracyjnego w formacie xml
 *
 */
public class ConfigXML extends XML_2 {

	/**
	 * Stays null if loading in the static block fails, so getDefault then returns null.
	 */
	private static ConfigXML instance;

	public static final String LOGO = "logo";

	static {
		try {
			instance = new ConfigXML("src/lang/konfig.xml");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Factory.getFrameMain(),"Error", e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	public ConfigXML(String fileName) throws Exception {
		super(fileName, false, false);
		updateFile();
	}
	public static ConfigXML getDefault() {
		return instance;
	}

	/**
	 * Upgrades one step per load. A missing version attribute counts as 1.00 (100): an empty
	 * filters element is added if none exists, and the file is saved as 2.00. The next load turns
	 * 200 into 201 and deletes all paths elements. Other versions are kept as read, but the file
	 * is still rewritten. Throws when no kongifuracja element exists.
	 */
	public void updateFile() throws XMLParseException {
		NodeList nl = getElementsByTagName("kongifuracja");
		Element first = (Element) nl.item(0);
		if (first == null)
			throw new XMLParseException("Konfig.xml is incorect.");

		String v = first.getAttribute("version");
		int version = 100;
		if (v.length() > 0) {
			// Scaled to whole hundredths so the switch can compare exact values, e.g. "2.00"
			// becomes 200.
			version = (int) Math.round((Double.parseDouble(v)) * 100.0);
		}
		switch (version) {
		case 100: {
			version = 200;
			if (getElementsByTagName("filters").getLength() == 0) {
				addElement("kongifuracja", "filters", new Attributes());
			}
			break;
		}

		case 200: {
			version = 201;
			deleteAllElements("paths");
			break;
		}
		}

		// The comma replacement keeps a dot when the default locale formats decimals with a comma,
		// e.g. 201 is written as "2.01".
		first.setAttribute("version", String.format("%.02f", version / 100.0)
						.replace(',', '.'));
		writeXML();
	}

	/**
	 * 
	 * @return wektor serwerow (myServer) zapisanych w konfiguracji
	 */
	@SuppressWarnings("unchecked")
	public Vector getSerwers() {
		// The vector of Elements is reused: each entry is replaced in place by a myServer built
		// from that element's attribute values, in the order the attribute map lists them.
		Vector v = getElements("server");//v=wszystkie serwery
		for (int i = 0; i < v.size(); i++) {
			Node n = (Node) v.get(i);
			NamedNodeMap map = n.getAttributes();
			Object[] obj = new Object[map.getLength()];
			for (int j = 0; j < map.getLength(); j++) {
				obj[j] = map.item(j).getNodeValue();
			}
			myServer server = new myServer(obj);
			v.set(i, server);
		}
		return v;
	}

	public void addServer(myServer server) {
		Attributes attr = server.getAttributes("ip", "last", "name", "port");
		addElement("servers", "server", attr);
	}
	/**
	 * Matches by name only, so every server with that name is removed.
	 */
	public void removeServer(myServer server) {
		Attributes attr = server.getAttributes("name");
		deleteElements("server", attr);
	}

	/**
	 * Finds the server by its old name and overwrites the four attributes; other attributes stay
	 * because the update runs without removing existing ones.
	 */
	public void updateServer(myServer serverNew, myServer serverOld) {
		Attributes attrFind = serverOld.getAttributes("name");
		Attributes attrNew = serverNew.getAttributes("ip", "last", "name", "port");
		updateElements("server", attrFind, attrNew);

	}
	public void updateServer(String attrFind, String attrNew) {
		Attributes attributesFind = new Attributes(attrFind);
		Attributes attributesNew = new Attributes(attrNew);
		updateElements("server", attributesFind, attributesNew);
	}

	/**
	 * Returns the value attribute of the first element with this tag that matches the given
	 * attributes, or null when none does.
	 */
	public String getElementValue(String name, String attr) {
		Attributes attributes = new Attributes(attr);
		Element e = getFirstElement(name, attributes);
		if (e != null) {
			return e.getAttribute("value");
		}
		return null;
	}

	/**
	 * If no interfejs element has name 'login', nothing changes, though the file is still saved.
	 */
	public void updateLastLogin(String login) {
		Attributes attrFind = new Attributes("name='login'");
		Attributes attrNew = new Attributes(String.format("value='%s'", login));
		updateElements("interfejs", attrFind, attrNew);
	}

	public void updateLimitHist(int limit) {
		Attributes attrFind = new Attributes("name='limit'");
		Attributes attrNew = new Attributes(String.format("value='%d'", limit));
		updateElements("interfejs", attrFind, attrNew);
	}
	public void addEletementInterfejs(String t) {
		Attributes attr = new Attributes(t);
		addElement("kongifuracja", "interfejs", attr);
	}
	/**
	 * On first use the default of 18 is added as a new interfejs element and saved. A non-numeric
	 * stored value makes parseInt throw NumberFormatException.
	 */
	public int getFontSizeDialogServe() {
		String val = getElementValue("interfejs", "name='fontSizeHist'");

		if (val == null) {
			addEletementInterfejs(String.format("name='fontSizeHist' value='%d'", 18));
			return 18;
		} else {
			return Integer.parseInt(val);
		}
	}

	public void setFontSizeDialogServe(int fontSize) {
		Attributes attrFind = new Attributes("name='fontSizeHist'");
		Attributes attrNew = new Attributes(String.format("value='%d'", fontSize));
		updateElements("interfejs", attrFind, attrNew);
	}
	/**
	 * 
	 * @param name nazwa elementu sciezki
	 * @return if the element isnt in konfig, create it and return user dir
	 */
	public String getPath(String name) {
		// A missing entry is created under a paths element and set to the working directory. The
		// paths container is first added under kongifuracja if it is absent, for instance after
		// the version upgrade deleted it.
		String path = getElementValue(name, "");
		if (path == null) {
			Vector e = getElements("paths");
			if (e.size() == 0) {
				addElement("kongifuracja", "paths", new Attributes());
			}

			path = System.getProperty("user.dir");
			Attributes attr = new Attributes(String.format("value= '%s'", path));
			addElement("paths", name, attr);
		}
		// A blank stored value also falls back to the working directory, but this fallback is not
		// written to the file.
		if (path.trim().length() == 0) {
			path = System.getProperty("user.dir");
		}
		return path;
	}

	/**
	 * Changes only elements whose value equals the old path exactly; the returned count is zero
	 * when none match.
	 */
	public int setPath(String name, String pathOld, String pathNew) {
		Attributes attrOld = new Attributes(String.format("value= '%s'",
						pathOld));
		String x = String.format("value= '%s'", pathNew);
		System.out.println(x);
		Attributes attrNew = new Attributes(x);
		return updateElements(name, attrOld, attrNew);
	}

}
