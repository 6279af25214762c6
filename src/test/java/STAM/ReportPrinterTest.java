package STAM;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import SyriNia.PanelMessage;

import Util.Calendar;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.MonitoringServer;

/** PDF reports written through the printers (font and logo from the program's settings) against the stand-in server. */
class ReportPrinterTest {

    static final File[] FILES = LoginTest.FILES;
    static final byte[][] saved = new byte[FILES.length][];
    static MonitoringServer server;
    static Dokument doc;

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
            st.executeUpdate("INSERT INTO Zdarzenie(linia, kiedy, kind, text, obsl, kiedyObsl, systemTime, typIdent) VALUES "
                    + "(255, datetime('now','localtime','-1 hours'), 8, 'Receiver card restarted', 18, datetime('now','localtime','-1 hours'), datetime('now','localtime','-1 hours'), 10)");
        }
        Thread t = new Thread(server::serve);
        t.setDaemon(true);
        t.start();
        doc = new Dokument();
        SwingUtilities.invokeAndWait(() -> {
            doc.createOperator("admin", "admin");
            myServer s = new myServer();
            s.setIp("127.0.0.1");
            s.setPort(server.getPort());
            doc.Connect(s);
        });
        assertNotNull(LoginTest.waitFor(() -> doc.getOperator().getId() > 0));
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

    @Test
    void systemLogIsWrittenToPdfWithItsEvents() throws Exception {
        // as PanelReportSystem builds it
        SystemLogReport model = new SystemLogReport();
        model.setFilterEvent(new FilterEvent());
        FilterEvent fe = model.getFilterEvent();
        fe.setKindB(true);
        ArrayList<Integer> kinds = new ArrayList<Integer>();
        kinds.add(8);
        fe.setKindAl(kinds);
        fe.setDateB(true);
        fe.setDateFrom(new Calendar(System.currentTimeMillis() - 86400000L));
        fe.setDateTo(new Calendar());
        fe.setLimit(false);
        File pdf = File.createTempFile("system", ".pdf");
        pdf.deleteOnExit();

        new SystemLogPrinter(new PanelMessage(1), model, pdf.getPath()).run();

        Process p = new ProcessBuilder("pdftotext", pdf.getPath(), "-").start();
        String text = new String(p.getInputStream().readAllBytes(), "UTF-8");
        p.waitFor();
        assertTrue(text.contains("Receiver card restarted"), text);
    }
}
