package Html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import XML.XML_2;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.plaf.basic.BasicHTML;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class AttributesTest {

    /** The server list and paths of konfig.xml are found and changed with the texts myServer/ConfigXML build. */
    @Test
    void konfigElementsAreFoundAndUpdatedByAttributeTexts(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("konfig.xml");
        Files.writeString(file, "<kongifuracja><servers><server ip='127.0.0.1' last='true' name='Lokalny' port='3000'/>"
                + "</servers><paths/></kongifuracja>");
        XML_2 xml = new XML_2(file.toString(), false, false);

        // Returns how many server elements matched the filter, here the one named Lokalny. Each
        // quoted value is followed by a blank.
        assertEquals(1, xml.updateElements("server", new Attributes("name= 'Lokalny' "),
                new Attributes("ip= '127.0.0.2' last= 'false' name= 'Lokalny' port= '3001' ")));
        xml.addElement("paths", "raport", new Attributes("value= 'C:\\Moje raporty\\2024' "));

        // A second XML_2 reads the file again, which shows that both changes were written.
        XML_2 read = new XML_2(file.toString(), false, false);
        assertEquals("3001", read.getFirstElement("server", new Attributes("ip='127.0.0.2'")).getAttribute("port"));
        // With an empty filter text, the first raport element is returned.
        Element path = read.getFirstElement("raport", new Attributes(""));
        assertEquals("C:\\Moje raporty\\2024", path.getAttribute("value"));
    }

    /** A filter name may hold blanks and quotes: a value ends at its quote followed by a blank. */
    @Test
    void valuesKeepBlanksAndQuotes() {
        // The quote in O'Neil is followed by N, not a blank, so the value goes on; auto=true has
        // no quotes.
        Attributes a = new Attributes("id= '3' name= 'O'Neil i syn' auto=true");
        assertEquals(3, a.size());
        assertEquals("O'Neil i syn", a.getAttribute(1).getValue());
        assertEquals("auto", a.getAttribute(2).getAttribute());
        assertEquals("true", a.getAttribute(2).getValue());
    }

    /** Labels show the table as HTML only if the text starts with "<html>". */
    @Test
    void tableIsSwingHtml() {
        HtmlTable table = new HtmlTable();
        Tag cell = table.createCell("IP", "b");
        Tag value = table.createCell("10.0.0.1");
        value.setAttributes("color:#808080;");
        table.addRow(cell, value);
        String text = table.toString();
        assertEquals("<html><table><tr><td><b>IP</b></td><td style='color:#808080;'>10.0.0.1</td></tr></table></html>", text);
        // BasicHTML takes text as HTML only when it starts with "<html>".
        assertTrue(BasicHTML.isHTMLString(text));
    }
}
