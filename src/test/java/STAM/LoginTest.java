/*
 * Walks the login window through two logins in @Order sequence: first an empty password, which
 * must be refused with a message dialog, then valid credentials, which must open the main window.
 * start() seeds subscriber 7, adds a myServer for the StandIn port to FrameLogin's list and shows
 * the window. logIn() fills the fields and clicks the button the way a user would.
 */
package STAM;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static STAM.StandIn.find;
import static STAM.StandIn.waitFor;
import static STAM.StandIn.window;

import SOLVANO.FrameLogin;
import SOLVANO.FrameTable;

import SyriNia.myLedTable;

import XML.Lang_2;

import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Start of the program: the login window against the stand-in server, up to the main window. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginTest {

    static Dokument doc;
    static FrameLogin login;

    @BeforeAll
    static void start() throws Exception {
        // Subscriber 7, named Shop, is what the second test expects FrameTable to show.
        StandIn.start("INSERT INTO Abonent(abonent_id, number, imie, created) VALUES (7, 1, 'Shop', '2024-01-01 00:00:00')");
        doc = new Dokument();
        login = Factory.getFrameLogin();
        // FrameLogin is a Swing window, so its server list is changed on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            myServer s = new myServer();
            s.setName("test");
            s.setIp("127.0.0.1");
            s.setPort(StandIn.server.getPort());
            login.addServer(s);
        });
        doc.showLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        StandIn.stop();
    }

    static void logIn(String name, String password) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            find(login.getContentPane(), JTextField.class, null).setText(name);
            find(login.getContentPane(), JPasswordField.class, null).setText(password);
            // as typing in the fields does
            login.button(true);
        });
        // The button is found by its label from Lang_2, on the test thread, after the fields are
        // set.
        JButton button = find(login.getContentPane(), JButton.class, Lang_2.getText("button", "zaloguj"));
        // the refusal is a modal message, so the click must not wait on the event thread
        SwingUtilities.invokeLater(button::doClick);
    }

    @Test
    @Order(1)
    void emptyPasswordIsRefused() throws Exception {
        logIn("admin", "");
        String title = ResourceBundle.getBundle("resources/Bundle").getString("Nieudana_proba_zalogowania");
        // window() polls for up to 20 s for a showing JDialog whose title comes from
        // resources/Bundle, and gives null if none appears.
        Window message = window(w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle()));
        assertNotNull(message);
        // Disposing the dialog ends the modal wait inside the queued doClick.
        SwingUtilities.invokeAndWait(message::dispose);
        // A refused login leaves no client thread in Factory.
        assertNull(Factory.getThreadClient());
        assertTrue(login.isShowing());
    }

    @Test
    @Order(2)
    void loginOpensTheMainWindowWithTheBoard() throws Exception {
        logIn("admin", "admin");
        // waitFor treats false as not yet, so this fails only if the frame is still not showing
        // after 20 s.
        assertNotNull(waitFor(() -> doc.getFrameMain().isShowing()));
        myLedTable led = waitFor(() -> FrameTable.getDefault().getObject(7));
        assertNotNull(led);
        assertEquals("Shop", led.getSubscriber().getName());
        assertEquals("admin", doc.getOperator().getName());
        assertTrue(!login.isShowing());
    }
}
