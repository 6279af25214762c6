/*
 * Sets four keys out of order, stores them as XML and checks that they come out in ascending text
 * order, where "A_10" falls between "A_02" and "Sound".
 */
package Java;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class SortedPropertiesTest {

    @Test
    void storedInKeyOrder() throws Exception {
        SortedProperties p = new SortedProperties();
        for (String k : new String[] {"A_10", "A_02", "Sound", "A_01"}) {
            p.setProperty(k, k);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.storeToXML(out, "");
        String xml = out.toString("UTF-8");
        assertTrue(xml.indexOf("A_01") < xml.indexOf("A_02") && xml.indexOf("A_02") < xml.indexOf("A_10")
                && xml.indexOf("A_10") < xml.indexOf("Sound"), xml);
    }
}
