package STAM;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import SOLVANO.FrameLogin;
import SOLVANO.FrameTable;

import SyriNia.myLedTable;

import XML.Lang_2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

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

import server.MonitoringServer;

/** Start of the program: the login window against the stand-in server, up to the main window. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginTest {

    /** Files the program reads from and writes back to the working directory. */
    static final File[] FILES = {new File("src/lang/konfig.xml"), new File("src/lang/stam.properties")};
    static final byte[][] saved = new byte[FILES.length][];
    static MonitoringServer server;
    static Dokument doc;
    static FrameLogin login;

    @BeforeAll
    static void start() throws Exception {
        for (int i = 0; i < FILES.length; i++) {
            saved[i] = FILES[i].exists() ? Files.readAllBytes(FILES[i].toPath()) : null;
        }
        File db = File.createTempFile("standin", ".db");
        db.delete();
        db.deleteOnExit();
        server = new MonitoringServer(0, db.getPath());
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getPath());
                Statement st = c.createStatement()) {
            st.executeUpdate("INSERT INTO Abonent(abonent_id, number, imie, created) VALUES (7, 1, 'Shop', '2024-01-01 00:00:00')");
        }
        Thread t = new Thread(server::serve);
        t.setDaemon(true);
        t.start();
        doc = new Dokument();
        login = Factory.getFrameLogin();
        SwingUtilities.invokeAndWait(() -> {
            myServer s = new myServer();
            s.setName("test");
            s.setIp("127.0.0.1");
            s.setPort(server.getPort());
            login.addServer(s);
        });
        doc.showLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        if (Factory.getThreadClient() != null) {
            Factory.getThreadClient().interrupt();
        }
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
        server.close();
        for (int i = 0; i < FILES.length; i++) {
            if (saved[i] != null) Files.write(FILES[i].toPath(), saved[i]);
            else FILES[i].delete();
        }
    }

    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (child.getClass() == type && (text == null || text.equals(((JButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T> T waitFor(Callable<T> c) throws Exception {
        for (int i = 0; i < 400; i++) {
            T v = c.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(50);
        }
        return null;
    }

    static void logIn(String name, String password) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            find(login.getContentPane(), JTextField.class, null).setText(name);
            find(login.getContentPane(), JPasswordField.class, null).setText(password);
            // as typing in the fields does
            login.button(true);
        });
        JButton button = find(login.getContentPane(), JButton.class, Lang_2.getText("button", "zaloguj"));
        // the refusal is a modal message, so the click must not wait on the event thread
        SwingUtilities.invokeLater(button::doClick);
    }

    @Test
    @Order(1)
    void emptyPasswordIsRefused() throws Exception {
        logIn("admin", "");
        String title = ResourceBundle.getBundle("resources/Bundle").getString("Nieudana_proba_zalogowania");
        JDialog message = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
            }
            return null;
        });
        assertNotNull(message);
        SwingUtilities.invokeAndWait(message::dispose);
        assertNull(Factory.getThreadClient());
        assertTrue(login.isShowing());
    }

    @Test
    @Order(2)
    void loginOpensTheMainWindowWithTheBoard() throws Exception {
        logIn("admin", "admin");
        assertNotNull(waitFor(() -> doc.getFrameMain().isShowing()));
        myLedTable led = waitFor(() -> FrameTable.getDefault().getObject(7));
        assertNotNull(led);
        assertEquals("Shop", led.getSubscriber().getName());
        assertEquals("admin", doc.getOperator().getName());
        assertTrue(!login.isShowing());
    }
}
