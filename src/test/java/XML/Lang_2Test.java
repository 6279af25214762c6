/*
 * Checks that each listed key of the start-up windows gives text: a non-empty string from the
 * resources/Bundle resource bundle, and anything but the "<empty>" placeholder from the default
 * Lang_2.
 */
package XML;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class Lang_2Test {

    /**
     * The windows built at start (main, subscribers, login, server list) read these texts: a
     * missing resources/Bundle key stops the start, a missing Lang_2 key shows "<empty>".
     */
    @Test
    void startWindowTextsResolve() {
        // getBundle throws MissingResourceException when the bundle is not on the class path, and
        // getString throws it for a missing key, so such a key fails the test by exception before
        // any assertion.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        for (String k : new String[] {"Powiadomienia", "Szczegoly", "Zamknij", "Import", "Export", "ID", "Lp", "Nazwa", "Region"}) {
            // The key is passed as the assertion message, so a failure names it.
            assertFalse(bundle.getString(k).isEmpty(), k);
        }
        String[] langKeys = {"button_anuluj", "button_dodaj", "button_edycja", "button_filtr", "button_nowy", "button_plany",
            "button_refresh", "button_usun", "button_zaloguj", "button_zamknij", "dialog_abonenci_find", "dialog_abonenci_info_1",
            "dialog_abonenci_nazwa", "dialog_abonenci_number", "dialog_abonenci_title", "dialog_generator_title",
            "dialog_raport_raport", "MenuPopUpConfig_config_1", "MenuPopUpConfig_config_2", "MenuPopUpConfig_config_3",
            "MenuPopUpConfig_config_4", "MenuPopUpLog_exit", "MenuPopUpLog_logout", "MenuPopUpLog_minimalize", "MenuPopUpLog_relog",
            "panel_GSM_tel1", "panel_identyfikatory_identyfikator", "panel_main_adres", "panel_main_pass", "panel_main_title_serwers",
            "panel_main_user", "panel_ogolne_abonent", "panel_ogolne_adres", "panel_ogolne_instalator", "panel_ogolne_priorytet",
            "panel_ogolne_telefon", "tool_tip_main_1", "tool_tip_main_2", "tool_tip_main_3", "tool_tip_main_5", "tool_tip_main_6",
            "tool_tip_main_7", "tool_tip_main_8", "tool_tip_main_9", "tool_tip_main_10", "tool_tip_main_11"};
        for (String k : langKeys) {
            assertNotEquals("<empty>", Lang_2.getDefault().getText(k), k);
        }
    }
}
