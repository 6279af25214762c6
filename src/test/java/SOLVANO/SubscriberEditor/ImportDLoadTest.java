/*
 * Imports DLoad and pattern files into an identifier's codes and zones, then reads the result back
 * through the DAOs. Each test starts its own server from SQL rows and stops it in a finally block,
 * so no data passes between tests. The first test calls ImportDLoad directly on objects built in
 * memory. The other two go through the UI along one path: the subscriber list's edit button, the
 * identifier panel, a file chooser, then the dialog that follows. The pattern test also records on
 * which thread the definition table's model fires its events.
 */
package SOLVANO.SubscriberEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static STAM.StandIn.all;
import static STAM.StandIn.find;
import static STAM.StandIn.waitFor;
import static STAM.StandIn.window;

import DAO.DefinitionDAO;
import DAO.IdentifierDAO;
import DAO.PartitionDAO;

import Graphics.FileChooser;

import SOLVANO.FrameSub;

import STAM.BaseObject.Definition;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Subscriber;
import STAM.StandIn;

import SyriNia.PanelMessage;
import SyriNia.Panels.DLoadOptionsPanel;
import SyriNia.Panels.PanelSubscribersList;

import XML.Lang_2;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A DLoad definition file (.ST1) or a pattern file (.wz2) imported into a subscriber's codes, stored through the stand-in server. */
class ImportDLoadTest {

    /**
     * JUnit makes a fresh directory for each test and deletes it afterwards, so both files can be
     * named codes.* without clashing.
     */
    @TempDir
    Path dir;

    @Test
    void definitionFileBecomesTheIdentifiersCodes() throws Exception {
        // 4660 is 0x1234, the identifier built below, so zone 05 is already stored before the
        // import.
        StandIn.start("INSERT INTO tableZone (ident, SS, desc) VALUES (4660, '05', 'Magazyn')");
        // Only connect, with no login, since this test opens no window.
        StandIn.connect();
        try {
            Subscriber subscriber = new Subscriber();
            Identifier identifier = new Identifier(0x1234);
            identifier.setType(Identifier.TYPE_CID);
            subscriber.addIdentifier(identifier);
            // Stored zones are loaded into the identifier, so the import sees 05 as existing.
            identifier.getPartitions().set(new PartitionDAO().list(identifier));
            File st1 = dir.resolve("codes.ST1").toFile();
            // names are in the DOS code page (Mazovia): 0x92 is the Polish l with stroke; a too short code is skipped
            Files.write(st1.toPath(), "STAM-1\r\nW001:Czujka ruchu\r\nW01:short\r\nU002:Pawe\u0092\r\nX003:skipped\r\nS005:Magazyn\r\nS006:Biuro\r\n".getBytes(StandardCharsets.ISO_8859_1));

            // The assertions follow right away with no waitFor, so they rely on doIt having stored
            // everything before it returns.
            new ImportDLoad(null, subscriber, identifier, false, st1.getPath()).doIt();

            // zones kept ("Strefy" unticked): the file's new zone is stored, the one already stored is not stored again
            assertEquals("[05 Magazyn, 06 Biuro]", new PartitionDAO().list(identifier).stream().map(z -> z.getSS() + " " + z.getDesc()).toList().toString());

            // The TreeMap sorts keys by type/SS/CCC, so the string does not depend on the order of
            // getDefinitions.
            TreeMap<String, String> codes = new TreeMap<String, String>();
            for (Definition d : identifier.getDefinitions().values()) {
                codes.put(d.getType() + "/" + d.getSS() + "/" + d.getCCC(), d.getName());
            }
            // W001 becomes type 1 with code 001 and U002 becomes type 2 with code 002, both under
            // SS 00. W01, whose code is too short, and X003 leave no definition.
            assertEquals("{1/00/001=Czujka ruchu, 2/00/002=Pawe\u0142}", codes.toString());
        } finally {
            StandIn.stop();
        }
    }

    /** The subscriber's editor, from the list's edit button: its identifiers' panel, the first one selected. */
    static PanelIdent editFirstSubscriber() throws Exception {
        FrameSub frame = StandIn.doc.getFrameSub();
        // The list frame is shown on the event thread before its table is searched.
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        JTable list = find(find(frame.getContentPane(), PanelSubscribersList.class, null), JTable.class, null);
        // assertNotNull fails the test if waitFor gives up before the list has a row.
        assertNotNull(waitFor(() -> list.getRowCount() > 0));
        SwingUtilities.invokeAndWait(() -> list.setRowSelectionInterval(0, 0));
        // invokeAndWait returns here, so the editor the click opens does not block the event
        // thread the way a modal dialog would.
        SwingUtilities.invokeAndWait(find(frame.getContentPane(), JButton.class, Lang_2.getText("button", "edycja"))::doClick);
        PanelIdent panel = find(((FrameEditSub) window(w -> w instanceof FrameEditSub)).getContentPane(), PanelIdent.class, null);
        // The first JTable in the panel is taken as the identifiers table. Its first row is
        // selected so the panel's buttons act on that identifier.
        JTable idents = all(panel, JTable.class).get(0);
        assertNotNull(waitFor(() -> idents.getRowCount() > 0));
        SwingUtilities.invokeAndWait(() -> idents.setRowSelectionInterval(0, 0));
        return panel;
    }

    @Test
    void buttonOfAContactIdIdentifierImportsTheChosenFile() throws Exception {
        // This row differs from the pattern test's Stacje row only in its third value, 1 here and
        // 0 there.
        StandIn.start("INSERT INTO Abonent(abonent_id, number, imie, created) VALUES (7, 1, 'Shop', '2024-01-01 00:00:00')",
                "INSERT INTO Stacje VALUES (4660, 7, 1, 0)",
                "INSERT INTO tableZone (ident, SS, desc) VALUES (4660, '01', 'A'), (4660, '02', 'B'), (4660, '03', 'C')");
        StandIn.logIn("admin", "admin");
        try {
            File st1 = dir.resolve("codes.ST1").toFile();
            Files.write(st1.toPath(), "STAM-1\r\nW001:Czujka ruchu\r\nS001:Parter\r\n".getBytes(StandardCharsets.ISO_8859_1));
            PanelIdent panel = editFirstSubscriber();
            // invokeLater, because the file chooser opened by the click blocks until a file is
            // approved.
            SwingUtilities.invokeLater(find(panel, JButton.class, Lang_2.getText("button", "dload"))::doClick);
            FileChooser chooser = find(window(w -> find(w, FileChooser.class, null) != null), FileChooser.class, null);
            // setSelectedFile followed by approveSelection closes the chooser as if the user had
            // picked st1.
            SwingUtilities.invokeAndWait(() -> {
                chooser.setSelectedFile(st1);
                chooser.approveSelection();
            });
            // stored zones bring the options dialog; "Strefy" ticked replaces them
            SwingUtilities.invokeAndWait(find(window(w -> find(w, DLoadOptionsPanel.class, null) != null), JButton.class, "OK")::doClick);
            // Subscriber 7's first identifier is the one the editor selected.
            Identifier identifier = new IdentifierDAO().list(7).get(0);
            // The import ends off the test thread, so the count is polled until the single W001
            // definition is stored.
            assertNotNull(waitFor(() -> new DefinitionDAO().list(identifier).size() == 1));
            assertEquals("Czujka ruchu", new DefinitionDAO().list(identifier).get(0).getName());
            // The three zones 01 to 03 are replaced by the file's one zone, S001.
            assertEquals("[01 Parter]", new PartitionDAO().list(identifier).stream().map(z -> z.getSS() + " " + z.getDesc()).toList().toString());
        } finally {
            StandIn.stop();
        }
    }

    @Test
    void patternButtonOfANormalIdentifierImportsOnlyWhenConfirmedAndFillsTheTableOnTheEventThread() throws Exception {
        StandIn.start("INSERT INTO Abonent(abonent_id, number, imie, created) VALUES (7, 1, 'Shop', '2024-01-01 00:00:00')",
                "INSERT INTO Stacje VALUES (4660, 7, 0, 0)");
        StandIn.logIn("admin", "admin");
        try {
            File wz2 = dir.resolve("codes.wz2").toFile();
            // UTF_16 writes a byte order mark followed by big-endian text. The two lines become
            // two definitions once the import is confirmed.
            Files.write(wz2.toPath(), "01:A:01:Door\r\n02:Z:Window\r\n".getBytes(StandardCharsets.UTF_16));
            PanelIdent panel = editFirstSubscriber();
            // The editor frame is needed to watch its glass pane while the import runs.
            FrameEditSub edit = (FrameEditSub) SwingUtilities.getRoot(panel);
            PanelDefinition definitions = find(panel, PanelDefinition.class, null);
            JTable table = all(definitions, JTable.class).get(0);
            // The listener appends on the event thread while the test thread reads, so the list
            // must allow concurrent access.
            List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
            // The listener is added on the event thread. For every model event it records whether
            // that event came on the event thread.
            SwingUtilities.invokeAndWait(() -> table.getModel().addTableModelListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread())));
            Identifier identifier = new IdentifierDAO().list(7).get(0);
            // The first pass declines and must store nothing. The second confirms, so the counts
            // are 0 and then 2.
            for (boolean confirmed : new boolean[] {false, true}) {
                SwingUtilities.invokeLater(find(definitions, JButton.class, Lang_2.getText("button", "pattern"))::doClick);
                FileChooser chooser = find(window(w -> find(w, FileChooser.class, null) != null), FileChooser.class, null);
                SwingUtilities.invokeAndWait(() -> {
                    chooser.setSelectedFile(wz2);
                    chooser.approveSelection();
                });
                // "the import replaces the definitions": closing the question is no answer yes
                Window question = window(w -> w instanceof JDialog && find(w, JButton.class, Lang_2.getText("button", "tak")) != null);
                // Declining sends WINDOW_CLOSING, closing the dialog as the title bar's close
                // would, rather than pressing a no button.
                SwingUtilities.invokeAndWait(confirmed ? find(question, JButton.class, Lang_2.getText("button", "tak"))::doClick
                        : () -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
                // the editor is unlocked once the import is over
                assertNotNull(waitFor(() -> !(edit.getGlassPane() instanceof PanelMessage)));
                assertEquals(confirmed ? 2 : 0, new DefinitionDAO().list(identifier).size());
            }
            assertNotNull(waitFor(() -> table.getRowCount() == 2));
            // A non-empty list proves some event fired, so the following check cannot pass on no
            // events at all.
            assertFalse(onEventThread.isEmpty());
            assertFalse(onEventThread.contains(false));
        } finally {
            StandIn.stop();
        }
    }
}
