package STAM;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import server.MonitoringServer;

/** Test fixture: the stand-in monitoring server in this process, the program logged in to it, and lookups. */
public class StandIn {

    /** Files the program reads from and writes back to the working directory. */
    static final File[] FILES = {new File("src/lang/konfig.xml"), new File("src/lang/stam.properties")};
    /**
     * One entry per FILES element; null means the file was absent and stop() deletes it.
     */
    static byte[][] saved;
    public static MonitoringServer server;
    public static Dokument doc;

    /** Keeps the program's files for stop() to put back. */
    public static void keepFiles() throws Exception {
        saved = new byte[FILES.length][];
        for (int i = 0; i < FILES.length; i++) {
            saved[i] = FILES[i].exists() ? Files.readAllBytes(FILES[i].toPath()) : null;
        }
    }

    /** Starts the stand-in on a free port with a new database, after the given SQL statements. */
    public static MonitoringServer start(String... seed) throws Exception {
        // Kept before the server starts, since the program writes these files back.
        keepFiles();
        File db = File.createTempFile("standin", ".db");
        // Only the unique name is kept; the server gets a path with no file behind it.
        db.delete();
        db.deleteOnExit();
        // Port 0 lets the system pick a free port; getPort() gives the one chosen.
        server = new MonitoringServer(0, db.getPath());
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getPath());
                Statement st = c.createStatement()) {
            // Seeds run after the server is built and before it serves, so the first client
            // already sees them. A failing statement aborts start().
            for (String sql : seed) st.executeUpdate(sql);
        }
        Thread t = new Thread(server::serve);
        // Daemon, so a server left running cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return server;
    }

    /** A client thread connected to the stand-in, as the program's one. */
    public static KlientThread connect() {
        KlientThread client = new KlientThread("127.0.0.1", server.getPort());
        Factory.setThreadClient(client);
        client.start();
        return client;
    }

    /** As the login window does: the credentials, then the connection (the server of the list). */
    public static void logIn(String name, String password) throws Exception {
        // One Dokument is kept across logins.
        if (doc == null) doc = new Dokument();
        SwingUtilities.invokeAndWait(() -> {
            doc.createOperator(name, password);
            myServer s = new myServer();
            s.setIp("127.0.0.1");
            s.setPort(server.getPort());
            doc.Connect(s);
        });
        // waitFor yields null after 20 s, which fails the assertion.
        assertNotNull(waitFor(() -> doc.getFrameMain().isShowing()));
        // The operator id turns positive once the server has answered the login.
        assertNotNull(waitFor(() -> doc.getOperator().getId() > 0));
    }

    /** Closes the windows, the client thread and the stand-in, and puts the program's files back. */
    public static void stop() throws Exception {
        KlientThread client = Factory.getThreadClient();
        if (client != null) {
            client.setFinished(true);
            client.interrupt();
        }
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
        if (server != null) server.close();
        // The saved check covers a stop() with no keepFiles() before it.
        for (int i = 0; saved != null && i < FILES.length; i++) {
            if (saved[i] != null) Files.write(FILES[i].toPath(), saved[i]);
            else FILES[i].delete();
        }
    }

    /** The first component of exactly this class in c (a button: with this text, unless null). */
    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            // The class must match exactly, subclasses excluded. A non-null text casts to
            // AbstractButton, so give text only when looking for a button. The search is
            // depth-first, so the first match in tree order wins.
            if (child.getClass() == type && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every component of this type in c, in order. */
    public static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            // Unlike find, subclasses count here.
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }

    /** The value once c gives one (not null, not false), or null after 20 s. */
    public static <T> T waitFor(Callable<T> c) throws Exception {
        // 400 polls of 50 ms make 20 s. An exception from c ends the wait at once.
        for (int i = 0; i < 400; i++) {
            T v = c.call();
            // Boolean.FALSE counts as no value, so predicates can be polled as well.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(50);
        }
        return null;
    }

    /** The first showing window that matches, once there is one. */
    public static Window window(Predicate<Window> p) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) if (w.isShowing() && p.test(w)) return w;
            return null;
        });
    }
}
