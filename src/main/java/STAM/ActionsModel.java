/*
 * Keeps a fixed set of 15 named actions in a sorted property set, stored as XML at
 * src/lang/actions.txt and shared through one instance created on first use. The constructor loads
 * the file; if loading fails, it builds default names from the resource bundle and writes them
 * back. Callers read with get and change with set, and must call store to save their changes.
 */
package STAM;

import Java.SortedProperties;

import SOLVANO.DialogHandle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ActionsModel {
    private static final int SIZE = 15;

    private SortedProperties properties = new SortedProperties();

    private static ActionsModel instance;

    /**
     * The instance is created on the first call, and later calls return the same object.
     */
    public static ActionsModel getDefault() {
        if (instance == null) {
            instance = new ActionsModel();
        }
        return instance;
    }

    private ActionsModel() {
        try {
            properties.loadFromXML(new FileInputStream("src/lang/actions.txt"));
        } catch (IOException ex) {
            // Any IOException, including a missing file, leads here and replaces the whole set
            // with defaults.
            createProperties();
        }
    }

    public int size() {
        return SIZE;
    }

    private void createProperties() {
        String action = ResourceBundle.getBundle("resources/Bundle").getString("Dzialanie");
        for (int i = 0; i < SIZE; i++) {
            // Each default name is the bundle's "Dzialanie" text followed by its index, from 0 to
            // 14.
            String name = String.format("%s %d", action, i);
            set(i, name);
        }
        store();
    }

    public void set(int i, String value) {
        // Keys are "A_" plus the index padded to two digits, so index 3 becomes "A_03" and 14
        // becomes "A_14".
        properties.setProperty(String.format("A_%1$02d", i), value);
    }

    public void store() {
        try {
            properties.storeToXML(new FileOutputStream("src/lang/actions.txt"), "");
        } catch (IOException ex) {
            // Failures are only logged, under the DialogHandle logger name, and the caller gets no
            // error.
            Logger.getLogger(DialogHandle.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public String get(int i) {
        // Only indexes above 14 throw; a negative index passes the check and formats to a key such
        // as "A_-1", which gives null unless that key was stored.
        if (i > SIZE - 1) {
            throw new IllegalStateException("Action number out of order");
        }
        return properties.getProperty(String.format("A_%1$02d", i));
    }
}
