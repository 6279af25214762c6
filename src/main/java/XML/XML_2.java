package XML;

import Html.Attribute;
import Html.Attributes;

import Util.Encrypt.Rijndael;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XML_2 {
	private Document doc;
	private String fileName;
	private boolean classFile;
	
	public XML_2 (String fileName, boolean classFile, boolean decode) throws Exception {
		setFileName(fileName);
		setClassFile(classFile);
		open(fileName, decode);
	}
	private void open(String uri, boolean decode) throws Exception {
		System.out.println("Przetwarzanie pliku XML: " + uri);

		// parser xml
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// bez zewnetrznych encji i DTD
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder parser = factory.newDocumentBuilder();

			if (this.isClassFile()) {
				InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(uri);
				doc = parser.parse(is);
			} else {
				FileInputStream fInput = new FileInputStream(fileName);
				// The buffer is sized from available(), which for a local file is the remaining
				// length; a single read is assumed to fill it.
				byte[] data = new byte[fInput.available()];
				if (decode)
					decode(fInput, data);
				else
					fInput.read(data);
				InputStream is = new ByteArrayInputStream(data);
				doc = parser.parse(is);
			}
		} catch (Exception e) {
			System.out.println("Błąd w przetwarzaniu: " + e.getMessage());
			throw e;
		}

		System.out.println("koniec przetwarzania");
	}
	private void decode(FileInputStream fInput, byte[] data) {
		try {
			Rijndael encoder = new Rijndael(256);
			String k = "PLACEHOLDER_ENCRYPTION_KEY_32CHR";
			byte[] key = new byte[32];
			// Exactly 32 bytes of the key string's encoding are copied to form a 256-bit key; a
			// shorter encoding throws.
			System.arraycopy(k.getBytes(), 0, key, 0, 32);
			encoder.initialize(key);
			
			int len;
			int index = 0;
			// Decodes in chunks of at most 4096 bytes, copying each decoded chunk into data at the
			// running offset.
			while (fInput.available() > 0) {
				if (fInput.available() > 4096)
					len = 4096;
				else
					len = fInput.available();
				byte[] code = new byte[len];
				
				fInput.read(code);
				encoder.decode(code, 0, code.length);
				System.arraycopy(code, 0, data, index, len);
				
				index += len;
			}
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	public static void writeFile(InputStream zis, File file, int size) {
		File parentFile = file.getParentFile();
		if (parentFile != null && !parentFile.exists()) {
			parentFile.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			// out writer
			fos = new FileOutputStream(file);
			// read writer
			byte[] byteStream = new byte[size];
			// wczytane bajty
			int buf = -1;
			int rb = 0;
			// Stops after size bytes or at end of stream, whichever comes first; each chunk is
			// written at its own offset in the buffer.
			while ((size - rb) > 0 && ((buf = zis.read(byteStream, rb, size - rb)) != -1)) {
				fos.write(byteStream, rb, buf);
				rb += buf;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException ioexception) {
			}
		}
	}
	public void writeXML() {
		DOMSource ds = new DOMSource(doc);
		try {
			// Resources loaded through the class loader cannot be written back, so this path only
			// prints the message.
			if (classFile)
				throw new IOException("You can't write classFile in jar!!!!");
			System.out.println(fileName);
			File f = new File(fileName);
			StreamResult sr = new StreamResult(f);

			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer trans = tFactory.newTransformer();
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			// Indentation amount is an Apache-specific output property; transformers that ignore
			// it use their own spacing.
			trans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "1");
			trans.transform(ds, sr);

		} catch (IOException ioe) {
			System.out.println(ioe.getMessage());
			ioe.printStackTrace();
		} catch (TransformerConfigurationException tce) {
			System.out.println(tce.getMessage());
			tce.printStackTrace();
		} // catch
		catch (TransformerException tx) {
			System.out.println(tx.getMessage());
			tx.printStackTrace();
		} // catch
	} // writeXML
	
	public String printNode(String kategoria, String pole) {
		NodeList docList = doc.getElementsByTagName(kategoria); //pobiera wszystkie elementy o danej nazwie
		// Only the first element with the tag is searched; if there is none, kat is null and a
		// NullPointerException follows.
		Node kat = docList.item(0); // z pierwszego bierze
		NodeList katList = kat.getChildNodes(); //pobiera liste wszystkich paramentrow z 1 kat
		int g = katList.getLength();
		for (int j = 0; j < g; j++) {
			NodeList polaList = kat.getChildNodes(); // pobira liste wszystkich paramentrow z 1 kat
			String p = polaList.item(j).getNodeName(); //pobiera nazwe j-tego pola
			if (p.equals(pole)) { // porownuje nazwe danego pola
				String text = polaList.item(j).getChildNodes().item(0).getNodeValue();
				if (text.startsWith("***")) {
					// A leading "***" marker is removed from the text before it is returned.
					text = text.substring(3);//zwraca bez "***" 
				}
				return text;
			}
		}
		// Signals a missing field by throwing rather than returning null.
		throw new NullPointerException();
	}

	/**
	 * 
	 * @param name nazwa węzła 
	 * 		(<tag name='pokaz i ukryj' key='show' value='0'></tag>) -> tag 
	 * @param attr atrybuty węzła (<tag name='pokaz i ukryj' key='show' value='0'></tag>)
	 *  -> String attr="name='pokaz i ukryj' value='0'" 
	 * @return pierwszy element o danej nazwie i posiadający dane atrybuty 
	 * <br/> Przykładowy dokument XML:<br>
	 *<pre>
	 *&lt;tag1&gt;
	 &lt;tag2 name='pokaz' key='show' value='0'&gt;&lt;/tag2&gt;
	 &lt;tag2 name='ukryj' key='hide' value='1'&gt;&lt;/tag2&gt;
	 *&lt;/tag1&gt;
	 *</pre>
	 * <p> getFirstElement("tag2", Attributes name="ukryj"); zwraca pierwszy pasujący Element albo null
	 *</p>
	 */
	public Element getFirstElement(String name, Attributes attr) {
		Element first = null;
		NodeList docList = doc.getElementsByTagName(name); //pobiera wszystkie elementy o danej nazwie
		for (int i = 0; i < docList.getLength(); i++) {
			first = (Element) docList.item(i);
			if (isMatchElement(first, attr)) {
				break;
			}
			// Reset so that no match returns null instead of the last element checked.
			first = null;
		}
		return first;
	}
	/**
	 * 
	 * @param name nazwa węzła 
	 * 		(<tag name='pokaz i ukryj' key='show' value='0'></tag>) -> tag 
	 * @return lista wszystkich elementów o danej nazwie
	 */
	public Vector getElements(String name) {
		return getElements(name, null);
	}

	/**
	 * 
	 * @param name nazwa węzła 
	 * 		(<tag name='pokaz i ukryj' key='show' value='0'></tag>) -> tag 
	 * @param attr atrybuty węzła (<tag name='pokaz i ukryj' key='show' value='0'></tag>)
	 *  -> String attr="name='pokaz i ukryj' value='0'" 
	 * @return lista wszystkich elementów o danej nazwie i posiadających dane atrybuty 
	 * <br/> Przykładowy dokument XML:<br>
	 *<pre>
	 *&lt;tag1&gt;
	 &lt;tag2 name='pokaz' key='show' value='0'&gt;&lt;/tag2&gt;
	 &lt;tag2 name='ukryj' key='hide' value='1'&gt;&lt;/tag2&gt;
	 *&lt;/tag1&gt;
	 *</pre>
	 * <p> getElements("tag2", Attributes name="ukryj"); zwraca wektor pasujących Elementów
	 *</p>
	 */
	@SuppressWarnings("unchecked")
	public Vector getElements(String name, Attributes attr) {
		Vector v = new Vector();
		NodeList docList = doc.getElementsByTagName(name); //pobiera wszystkie elementy o danej nazwie
		for (int i = 0; i < docList.getLength(); i++) {
			Element e = (Element) docList.item(i);
			if (isMatchElement(e, attr)) {
				v.add(e);
			}
		}
		return v;
	}

	public Element addElement(String nameParent, String name, Attributes attr) {
		NodeList docList = doc.getElementsByTagName(nameParent); //pobiera wszystkie elementy
		docList.getLength();
		// The new element is appended to the first parent with this tag; with none, appendChild
		// throws on null.
		Element first = (Element) docList.item(0);
		Element e = doc.createElement(name); // nazwa nowego elementu
		setAttributes(e, attr);
		first.appendChild(e);//dodaje do pierwszego elementu
		// Every add, update and delete saves the whole document immediately.
		writeXML();//zapis
		return e;
	}

	/**
	 * 
	 * @param name nazwa węzła 
	 * 		(<tag name='pokaz i ukryj' key='show' value='0'></tag>) -> tag 
	 * @param attrFind atrybuty szukanych węzłów 
	 *  -> String attrFind="name='pokaz i ukryj' value='0'" 
	 * @param attrNew atrybuty po zmianie
	 * @return liczba zmienionych elementów
	 */
	public int updateElements(String name, Attributes attrFind, Attributes attrNew, boolean removeAttr) {
		Vector v = getElements(name, attrFind);
		int count = v.size();
		for (int i = 0; i < count; i++) {
			Element e = (Element) v.get(i);
			if(removeAttr){
				// With removeAttr, matching elements keep only the attributes in attrNew.
				removeAllAttributes(e);
			}
			setAttributes(e, attrNew);
		}
		writeXML();
		return count;
	}
	/**
	 * 
	 * @param name nazwa węzła 
	 * 		(<tag name='pokaz i ukryj' key='show' value='0'></tag>) -> tag 
	 * @param attrFind atrybuty szukanych węzłów 
	 *  -> String attrFind="name='pokaz i ukryj' value='0'" 
	 * @param attrNew atrybuty po zmianie
	 * @return liczba zmienionych elementów
	 */
	public int updateElements(String name, Attributes attrFind, Attributes attrNew) {
		return updateElements(name, attrFind, attrNew, false);
	}
	public void removeAllAttributes(Element e) {
		NamedNodeMap map = e.getAttributes();//attribut
		// Removed from the end backwards because the map is live and shrinks as attributes go.
		for (int i = map.getLength() - 1; i >= 0; i--) {
			Node n = map.item(i);
			e.removeAttribute(n.getNodeName());//remove all nodes
		}//attribut
	}
	/**
	 * 
	 * @param name nazwa węzła 
	 * 
	 * @return liczba elementów usuniętych
	 */
	public int deleteAllElements(String name) {
		return deleteElements(name, null);
	}

	/**
	 * 
	 * @param name nazwa węzła 
	 * 		(<tag name='pokaz i ukryj' key='show' value='0'></tag>) -> tag 
	 * @param attr atrybuty szukanych węzłów 
	 *  -> String attr="name='pokaz i ukryj' value='0'" 
	 *  
	 * @return liczba usunietych elementów
	 */
	public int deleteElements(String name, Attributes attr) {
		Vector v = getElements(name, attr);
		int count = v.size();
		for (int i = 0; i < count; i++) {
			Element e = (Element) v.get(i);
			// Safe to remove while looping because v is a separate copy, not the live NodeList.
			e.getParentNode().removeChild(e);//w rodzicu usun dziecko
		}
		writeXML();
		return count;
	}

	private void setAttributes(Element e, Attributes attr) {

		for (int i = 0; i < attr.size(); i++) {//dla atrybutów
			Attribute a = attr.getAttribute(i);
			e.setAttribute(a.getAttribute(), a.getValue());//modyfikuj wartość atrybut
		}
	}
	private boolean isMatchElement(Element e, Attributes attr) {
		boolean validate = true;
		// A null attribute set matches every element; a missing attribute reads as the empty
		// string, so it matches an empty expected value.
		if (attr != null) {
			for (int i = 0; i < attr.size(); i++) {
				Attribute a = attr.getAttribute(i);
				if (!e.getAttribute(a.getAttribute()).equals(a.getValue())) {
					validate = false;
					break;
				}
			}
		}
		return validate;
	}
	public NodeList getElementsByTagName(String name) {
		return doc.getElementsByTagName(name);
	}

	public NodeList getChildNodes(Node parent) {
		return parent.getChildNodes();
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	public boolean isClassFile() {
		return classFile;
	}

	public void setClassFile(boolean classFile) {
		this.classFile = classFile;
	}
}
