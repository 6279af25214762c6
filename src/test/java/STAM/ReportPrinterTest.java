/*
 * Writes each kind of PDF report from rows seeded into the StandIn database, then checks the
 * extracted text for the seeded strings. start() seeds the rows and logs in as admin once for the
 * class. Most tests build the report model as a panel would and call the printer directly. Others
 * drive PanelReportSystem, PanelReportSubscriber or PanelReportEmployee through Swing. text()
 * turns a PDF into text with the external pdftotext tool.
 */
package STAM;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DAO.EventDAO;
import DAO.StoreSubscriber;

import FenteVex.InputDataException;

import Graphics.FileChooser;

import SOLVANO.DialogListSubscribers;
import SOLVANO.FrameReport;

import STAM.BaseObject.Subscriber;
import STAM.BaseObject.Zdarzenie;

import SyriNia.PanelMessage;
import SyriNia.Panels.PanelReportEmployee;
import SyriNia.Panels.PanelReportSubscriber;
import SyriNia.Panels.PanelReportSystem;

import Util.Calendar;

import XML.Lang_2;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** PDF reports written through the printers (font and logo from the program's settings) against the stand-in server. */
class ReportPrinterTest {

    @BeforeAll
    static void start() throws Exception {
        // Every time is relative to now through SQLite's datetime('now','localtime',...), so the
        // events fall inside the 24 h window the filters below use. Each Reakcje row takes the
        // highest Zdarzenie id, which is the event inserted just before it, so the reaction
        // belongs to that event.
        StandIn.start("INSERT INTO Zdarzenie(linia, kiedy, kind, text, obsl, kiedyObsl, systemTime, typIdent) VALUES "
                + "(255, datetime('now','localtime','-1 hours'), 8, 'Receiver card restarted', 18, datetime('now','localtime','-1 hours'), datetime('now','localtime','-1 hours'), 10)",
                // a subscriber with identifier 1234, its alarm served by admin, and a piece of each documented section
                "INSERT INTO Abonent(abonent_id, number, created, imie, Bypass, ByPassTime) VALUES (1, 1, '2024-01-01 00:00:00', 'Shop Alpha', 12, 5)",
                "INSERT INTO Subscriber2Area(subscriber_id, area_id) VALUES (1, 0)",
                "INSERT INTO Stacje(ident, abonent_id, typ) VALUES (4660, 1, 0)",
                "INSERT INTO Zdarzenie(linia, kiedy, ident, abonent_id, kind, text, kiedyObsl, kto, systemTime, typIdent) VALUES "
                + "(1, datetime('now','localtime','-2 hours'), 4660, 1, 1, 'Burglary front door', datetime('now','localtime','-2 hours'), 'admin', datetime('now','localtime','-2 hours'), 0)",
                "INSERT INTO Reakcje(id, kiedy, kto, typ, opis) SELECT max(id), datetime('now','localtime','-119 minutes'), 'admin', 1, 'Patrol sent' FROM Zdarzenie",
                "INSERT INTO Def(ident, typ, kod, dekod) VALUES (4660, 1, '31', 'Front door')",
                "INSERT INTO tableZone(ident, SS, desc) VALUES (4660, '01', 'Ground floor')",
                "INSERT INTO tableTest(ident, type, active, counterDef) VALUES (4660, 1, 'true', 60)",
                "INSERT INTO Ethm(card_address, identEthm, ident, record_nr) VALUES (1, 'ETHM77', 4660, 1)",
                "INSERT INTO VAV_index(vav_id, ident) VALUES ('CAM77', 4660)",
                "INSERT INTO VAV_def(vav_id, input, Q, XYZ, SS, CCC) VALUES ('CAM77', 0, '1', '130', '01', '001')",
                // an event served by admin, with a reaction, of a subscriber in a region admin does not see
                "INSERT INTO Abonent(abonent_id, number, created, imie) VALUES (2, 2, '2024-01-01 00:00:00', 'Shop Beta')",
                "INSERT INTO Subscriber2Area(subscriber_id, area_id) VALUES (2, 7)",
                "INSERT INTO Zdarzenie(linia, kiedy, abonent_id, kind, text, obsl, kiedyObsl, kto, systemTime, typIdent) VALUES "
                + "(1, datetime('now','localtime','-3 hours'), 2, 8, 'Beta event', 18, datetime('now','localtime','-3 hours'), 'admin', datetime('now','localtime','-3 hours'), 0)",
                "INSERT INTO Reakcje(id, kiedy, kto, typ, opis) SELECT max(id), datetime('now','localtime','-179 minutes'), 'admin', 1, 'Beta patrol' FROM Zdarzenie");
        // logIn returns only once the main window shows and the operator has an id, so every test
        // runs as admin.
        StandIn.logIn("admin", "admin");
    }

    @AfterAll
    static void stop() throws Exception {
        StandIn.stop();
    }

    @Test
    void systemLogIsWrittenToPdfWithItsEvents() throws Exception {
        // as PanelReportSystem builds it
        SystemLogReport model = new SystemLogReport();
        model.setFilterEvent(new FilterEvent());
        FilterEvent fe = model.getFilterEvent();
        fe.setKindB(true);
        ArrayList<Integer> kinds = new ArrayList<Integer>();
        // Kind 8 is the kind of the seeded receiver event.
        kinds.add(8);
        fe.setKindAl(kinds);
        fe.setDateB(true);
        // 86400000 ms is 24 h, so the seeded events from 1 to 3 hours ago are within the range.
        fe.setDateFrom(new Calendar(System.currentTimeMillis() - 86400000L));
        fe.setDateTo(new Calendar());
        fe.setLimit(false);
        File pdf = File.createTempFile("system", ".pdf");
        pdf.deleteOnExit();

        // run() is called directly, so the PDF is finished on the test thread before text() reads
        // it.
        new SystemLogPrinter(new PanelMessage(1), model, pdf.getPath()).run();

        String text = text(pdf);
        assertTrue(text.contains("Receiver card restarted"), text);
    }

    @Test
    void subscriberLogIsWrittenToPdfWithItsEventsAndReactions() throws Exception {
        // as PanelReportSubscriber builds it, the identifier chosen
        Subscriber sub = StandIn.waitFor(() -> StoreSubscriber.getDefault().getFinder().findById(1));
        SubscriberLogReport model = new SubscriberLogReport();
        model.setFilterEvent(new FilterEvent());
        model.setSubscriber(sub);
        FilterEvent fe = model.getFilterEvent();
        fe.setSubFilter(1);
        fe.setSubId(sub.getId());
        fe.setIdentB(true);
        fe.setIdentifiers(sub.getIdentifiers());
        fe.setKindB(true);
        // Kind 1 matches the seeded burglary event.
        fe.setKindAl(new ArrayList<Integer>(Arrays.asList(1, 4)));
        fe.setDateB(true);
        fe.setDateFrom(new Calendar(System.currentTimeMillis() - 86400000L));
        fe.setDateTo(new Calendar());
        fe.setLimit(false);
        // The printer is given a folder and names the file itself; the folder is new, so
        // listFiles()[0] is a file the printer wrote.
        File dir = Files.createTempDirectory("reports").toFile();
        SubscriberLogReportPrinter printer = new SubscriberLogReportPrinter(new PanelMessage(1), new ArrayList<SubscriberLogReport>(Arrays.asList(model)), dir.getPath());
        printer.setDetailed(true);

        printer.run();

        String text = text(dir.listFiles()[0]);
        assertTrue(text.contains("Shop Alpha") && text.contains("Burglary front door") && text.contains("Patrol sent"), text);
    }

    @Test
    void systemLogIsWrittenToTheChosenFolderUnderTheChosenName() throws Exception {
        // The folder exists before the chooser is used, so the selected file sits in a real
        // directory.
        File dir = new File(Files.createTempDirectory("reports").toFile(), "Raporty");
        dir.mkdir();
        PanelReportSystem panel = new PanelReportSystem();
        // onPrint is queued rather than waited for, because it opens a FileChooser and waiting
        // would hold the test thread. The chooser is then found by polling for a showing window
        // that contains one.
        SwingUtilities.invokeLater(() -> panel.onPrint(new PanelMessage(1), false, false));
        FileChooser chooser = StandIn.find(StandIn.window(w -> StandIn.find(w, FileChooser.class, null) != null), FileChooser.class, null);
        SwingUtilities.invokeAndWait(() -> {
            // The name is given without an extension; the assertion below expects System.pdf, so
            // the .pdf is added by the panel's code.
            chooser.setSelectedFile(new File(dir, "System"));
            chooser.approveSelection();
        });
        File pdf = new File(dir, "System.pdf");
        // The text is polled for up to 20 s until it is not blank, since the file may not be
        // complete right after approveSelection.
        assertNotNull(StandIn.waitFor(() -> !text(pdf).isBlank()));
    }

    @Test
    void subscriberTabReopenedPrintsNoSubscriberChosenBefore() throws Exception {
        FrameReport frame = new FrameReport(StandIn.doc);
        PanelReportSubscriber panel = StandIn.find(frame.getContentPane(), PanelReportSubscriber.class, null);
        // The click is queued so the test thread can go on to wait for the DialogListSubscribers
        // window it opens.
        SwingUtilities.invokeLater(StandIn.find(panel, JButton.class, Bundle.getBundle().getString("Abonenci"))::doClick);
        DialogListSubscribers dialog = (DialogListSubscribers) StandIn.window(w -> w instanceof DialogListSubscribers);
        JTable subscribers = StandIn.find(dialog, JTable.class, null);
        // The table fills asynchronously, so the test waits for rows before selecting the first
        // one.
        StandIn.waitFor(() -> subscribers.getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> {
            subscribers.setRowSelectionInterval(0, 0);
            StandIn.find(dialog, JButton.class, Bundle.getBundle().getString("Zastosuj")).doClick();
        });
        // reopened as the main window does, in each mode
        SwingUtilities.invokeAndWait(frame::refreshData);
        for (String mode : new String[] {Lang_2.getText("dialog_raport", "raport"), Lang_2.getText("dialog_raport", "dokumentacja")}) {
            SwingUtilities.invokeAndWait(StandIn.find(panel, JRadioButton.class, mode)::doClick);
            // onPrint runs on the test thread here. After refreshData, both modes must refuse with
            // the no-identifier message, even though a subscriber was applied before.
            InputDataException e = assertThrows(InputDataException.class, () -> panel.onPrint(new PanelMessage(1), false, false));
            assertEquals(Bundle.getBundle().getString("Nie_wybrano_identyfikatora"), e.getMessage());
        }
    }

    @Test
    void subscriberDocumentationPrintsEachSectionOfTheIdentifier() throws Exception {
        // as PanelReportSubscriber builds it with every box ticked
        Subscriber sub = StandIn.waitFor(() -> StoreSubscriber.getDefault().getFinder().findById(1));
        SubscriberDocumentReport sd = new SubscriberDocumentReport();
        sd.setSubscriber(sub);
        // Each section flag is set, and the identifiers come from the subscriber, which holds 4660
        // from the seeded Stacje row.
        sd.setOmitB(true);
        sd.setIdentB(true);
        sd.setIdentAl(sub.getIdentifiers());
        sd.setDefB(true);
        sd.setZoneB(true);
        sd.setTestB(true);
        sd.setEthmB(true);
        sd.setVavB(true);
        File dir = Files.createTempDirectory("reports").toFile();

        new SubscriberDocumentPrinter(new PanelMessage(1), new ArrayList<SubscriberDocumentReport>(Arrays.asList(sd)), dir.getPath()).run();

        String text = text(dir.listFiles()[0]);
        // the skip setting as the editor stores it (zone mode 4 | failures 8), the definition's type
        for (String s : new String[] {"Pomijanie kodow w strefie przez 5 min", "Pomijanie awarii przez 5 min", "Alarm",
                "Front door", "Ground floor", "Test typu 1", "ETHM77", "1-130-01-001"}) {
            // The failure message names the missing string and shows the whole text.
            assertTrue(text.contains(s), s + " in " + text);
        }
    }

    @Test
    void operatorActivityListsTheEventsHeServedWithStatistics() throws Exception {
        PanelReportEmployee panel = new PanelReportEmployee();
        JComboBox<?> operators = StandIn.find(panel, JComboBox.class, null);
        // The combo box fills asynchronously, so printing waits until it has operators.
        StandIn.waitFor(() -> operators.getItemCount() > 0);
        // the model onPrint hands to the printer, with the panel's default boxes
        Method update = PanelReportEmployee.class.getDeclaredMethod("updateEmployeeLog");
        // getDeclaredMethod with setAccessible lets the test call updateEmployeeLog whatever its
        // access.
        update.setAccessible(true);
        File pdf = File.createTempFile("operator", ".pdf");
        pdf.deleteOnExit();

        new EmployeeLogPrinter(new PanelMessage(1), (EmployeeLogReport) update.invoke(panel), pdf.getPath()).run();

        String text = text(pdf);
        // The burglary event has kto 'admin' in the seed.
        assertTrue(text.contains("Burglary front door") && text.contains("Statystyki"), text);
    }

    @Test
    void historyIsWrittenToPdfWithTheEventsOfThePanel() throws Exception {
        // as FrameHistory does with the events its panel holds
        FilterEvent fe = new FilterEvent();
        // Only the date range is set, so no kind or identifier narrows the events.
        fe.setDateB(true);
        fe.setDateFrom(new Calendar(System.currentTimeMillis() - 86400000L));
        fe.setDateTo(new Calendar());
        LogReport logReport = new LogReport();
        logReport.setFilterEvent(fe);
        // get_ reads the events for the filter and for the user from Factory.getUser(), and each
        // is added to the report.
        for (Zdarzenie event : new EventDAO().get_(fe, Factory.getUser())) logReport.addEvent(event);
        File pdf = File.createTempFile("history", ".pdf");
        pdf.deleteOnExit();

        // join() waits for the printer's thread to end before the file is read.
        new FilterLogReportPrinter(new PanelMessage(5), logReport, pdf.getPath()).join();

        String text = text(pdf);
        assertTrue(text.contains("Burglary front door") && text.contains("Receiver card restarted"), text);
    }

    /**
     * Needs pdftotext on the PATH, or start() throws IOException. The "-" output argument makes it
     * write to standard output, which is read whole as UTF-8 before waiting for the process; a
     * file it cannot read gives an empty string.
     */
    static String text(File pdf) throws Exception {
        Process p = new ProcessBuilder("pdftotext", pdf.getPath(), "-").start();
        String text = new String(p.getInputStream().readAllBytes(), "UTF-8");
        p.waitFor();
        return text;
    }
}
