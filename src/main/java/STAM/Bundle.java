/*
 * Holds one shared ResourceBundle from resources/Bundle, loaded first for the JVM default locale;
 * setLanguage replaces it for every later getBundle caller.
 */
package STAM;

import java.util.Locale;
import java.util.ResourceBundle;

public class Bundle {

    private static ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle", Locale.getDefault());

    public static void setLanguage(Locale l) {
        bundle = ResourceBundle.getBundle("resources/Bundle", l);
    }

    public static ResourceBundle getBundle() {
        return bundle;
    }

    private Bundle() {
    }
}
