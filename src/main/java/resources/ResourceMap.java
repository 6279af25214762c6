/*
 * Reads /resources/ResourceMap.properties from the classpath and turns its values into icons or
 * integers; getDefault returns one shared instance built when the class loads.
 */
package resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceMap extends Properties {

    private static ResourceMap defaultResourceMap = new ResourceMap();

    public ResourceMap() {
        super();

        try {
            InputStream is = ResourceMap.class.getResourceAsStream("/resources/ResourceMap.properties");
            load(is);
        } catch (IOException ex) {
            Logger.getLogger(ResourceMap.class.getName()).log(Level.SEVERE, null, ex);
        };
    }

    public Icon getIcon(String key) {
        // The property value is a resource path; without a leading slash it resolves relative to
        // this class's package.
        return new ImageIcon(ResourceMap.class.getResource(getProperty(key)));
    }

    public Integer getInteger(String key) {
        // Parses the value as a decimal number, so "42" yields 42.
        return new Integer(getProperty(key));
    }

    public static ResourceMap getDefault() {
        return defaultResourceMap;
    }

}
