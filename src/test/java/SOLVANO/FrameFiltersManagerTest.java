/*
 * Drives the filter manager window, the filter dialog and the XML configuration against a server
 * that StandIn starts and logs into once for the whole class. Tests that touch the configuration
 * open a temporary copy of it, so what one test saves stays there for the tests run after it.
 * Swing work runs on the event thread. invokeAndWait is used where the step must finish first.
 * invokeLater is used where a click opens a window the test thread must then wait for with
 * StandIn.window. Filters on archive files are built by filterOnFile with only the file's id set,
 * and the dialog has to find the rest.
 */
package SOLVANO;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import STAM.BaseObject.ArchiveLog;
import STAM.Dokument;
import STAM.FilterEvent;
import STAM.FilterManager;
import STAM.StandIn;

import XML.ConfigXML;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FrameFiltersManagerTest {

    /**
     * Every ConfigXML in the class opens this path, so the source configuration under src/lang is
     * only read, never written, and saved filters and paths live in this copy until the run ends.
     */
    static File konfig;

    @BeforeAll
    static void start() throws Exception {
        // an archive file the monitoring server made
        StandIn.start("INSERT INTO ArchiveLog(id, user, createDate, rangeFrom, rangeTo, fileName) VALUES (3, 'admin', '2024-02-01 00:00:00', '2024-01-01 00:00:00', '2024-02-01 00:00:00', 'archiwum_2024.db')");
        StandIn.logIn("admin", "admin");
        konfig = Files.createTempFile("konfig", ".xml").toFile();
        // createTempFile has already made an empty file at this path, so without REPLACE_EXISTING
        // the copy would throw FileAlreadyExistsException.
        Files.copy(new File("src/lang/konfig.xml").toPath(), konfig.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    void savedFilterIsReadBack() throws Exception {
        // Runnable cannot throw checked exceptions, so they are wrapped in RuntimeException below,
        // and invokeAndWait hands them to the test inside an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                FilterManager manager = new FilterManager(new ConfigXML(konfig.getPath()), new JMenu());
                FilterEvent f = new FilterEvent();
                f.setName("Alarmy 7");
                f.setKindB(true);
                f.setKindI(1);
                new FrameFiltersManager(new FrameHistory(null), manager).addFilterEvent(f);

                // A second manager reads the file afresh, so the filter is found only if adding it
                // wrote it to the configuration. It is looked up by the id f carries after being
                // added.
                FilterManager reread = new FilterManager(new ConfigXML(konfig.getPath()), new JMenu());
                FilterEvent back = reread.getMapFilters().get(f.getId());
                assertEquals("Alarmy 7", back.getName());
                // The cast unboxes the element so the int overload of assertEquals compares
                // values.
                assertEquals(1, (int) back.getKindAl().get(0));
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
    }

    /** The directory last chosen for an import, kept in the configuration, is read back at the next start. */
    @Test
    void savedPathIsReadBack() throws Exception {
        // setPath is given the current value as its second argument. The fresh ConfigXML in the
        // assertion proves the new value reached the file, not just this object.
        ConfigXML config = new ConfigXML(konfig.getPath());
        config.setPath("import", config.getPath("import"), "/home/operator/importy");
        assertEquals("/home/operator/importy", new ConfigXML(konfig.getPath()).getPath("import"));
    }

    @Test
    void filterOnAnArchiveFileIsEditedAgainWithItsFile() throws Exception {
        // Buttons are found by their localized captions, so the keys must match the ones the
        // dialog uses.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        // Id 3 is the ArchiveLog row inserted in start(), so the dialog can look up its file name.
        FilterEvent f = filterOnFile(3);
        f.setName("Z pliku");
        // A one-element array lets the lambda hand the frame out, since captured locals must be
        // effectively final.
        FrameFiltersManager[] frame = new FrameFiltersManager[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                frame[0] = new FrameFiltersManager(new FrameHistory(null), new FilterManager(new ConfigXML(konfig.getPath()), new JMenu()));
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            frame[0].addFilterEvent(f);
        });
        JTable table = StandIn.find(frame[0].getContentPane(), JTable.class, null);
        // The last row is selected, where the filter just added is expected to sit.
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1));
        // invokeLater leaves the test thread free to wait for the dialog the click opens.
        // invokeAndWait would not return while a blocking dialog stays open.
        SwingUtilities.invokeLater(StandIn.find(frame[0].getContentPane(), JButton.class, bundle.getString("Edycja"))::doClick);
        DialogFilter dialog = (DialogFilter) StandIn.window(w -> w instanceof DialogFilter);
        // The file combo is told apart as the first editable JComboBox in the dialog. The
        // assertion shows it holds the name found from id 3, not the bare id.
        JComboBox<?> file = StandIn.all(dialog.getContentPane(), JComboBox.class).stream().filter(JComboBox::isEditable).findFirst().get();
        assertEquals("archiwum_2024.db", String.valueOf(file.getSelectedItem()));
        // After the apply click, the filter's ArchiveLog carries the file name, where before it
        // had only the id.
        SwingUtilities.invokeAndWait(StandIn.find(dialog.getContentPane(), JButton.class, bundle.getString("Zastosuj"))::doClick);
        assertEquals("archiwum_2024.db", f.getArchiveLog().getFileName());
    }

    @Test
    void filterOnAFileNotInTheListKeepsItsFileOnOk() throws Exception {
        // No ArchiveLog row has id 9, so this file cannot be matched against the dialog's list. OK
        // must still keep source 2 and id 9 unchanged.
        FilterEvent f = filterOnFile(9);
        DialogFilter[] dialog = new DialogFilter[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new DialogFilter(null);
            dialog[0].setFilterEvent(f);
        });
        SwingUtilities.invokeAndWait(StandIn.find(dialog[0].getContentPane(), JButton.class,
                ResourceBundle.getBundle("resources/Bundle").getString("Zastosuj"))::doClick);
        // The filter keeps its source and its archive id as they were before the dialog.
        assertEquals(2, f.getSource());
        assertEquals(9, f.getArchiveLog().getId());
    }

    /** The card address field is hex, as the filter's saved form: an extension card's address is kept, a typed A to F is read. */
    @Test
    void cardAddressOfTheFilterIsShownAndReadInHex() throws Exception {
        FilterEvent f = new FilterEvent();
        // The stored text "14" is shown unchanged, so the field treats the saved form as hex; read
        // as hex it is 20.
        f.setParameter("line", "14");
        SwingUtilities.invokeAndWait(() -> {
            try {
                DialogFilter dialog = new DialogFilter(null);
                dialog.setFilterEvent(f);
                // jTextLine is private, so reflection with setAccessible reaches the field.
                Field field = DialogFilter.class.getDeclaredField("jTextLine");
                field.setAccessible(true);
                JFormattedTextField line = (JFormattedTextField) field.get(dialog);
                assertEquals("14", line.getText());
                line.setText("1A");
                StandIn.find(dialog.getContentPane(), JButton.class, ResourceBundle.getBundle("resources/Bundle").getString("Zastosuj")).doClick();
            } catch (ReflectiveOperationException ex) {
                throw new RuntimeException(ex);
            }
        });
        // "1A" read as hex is 26. A decimal parse could not accept the letter at all.
        assertEquals(0x1A, f.getLineI());
    }

    /** The subscriber picker opened from the filter dialog is the registered modal dialog while it shows. */
    @Test
    void subscriberPickerOfTheFilterDialogIsTheModalDialog() throws Exception {
        DialogFilter[] dialog = new DialogFilter[1];
        // The dialog is only built here. Showing it is a separate step.
        SwingUtilities.invokeAndWait(() -> dialog[0] = new DialogFilter(null));
        // invokeLater because setVisible may block while the dialog is shown. window() then waits
        // until it is on screen before its button is clicked.
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        StandIn.window(w -> w == dialog[0]);
        SwingUtilities.invokeLater(StandIn.find(dialog[0].getContentPane(), JButton.class, "...")::doClick);
        // The picker is found by its class once the "..." button has opened it.
        Window picker = StandIn.window(w -> w instanceof DialogListSubscribers);
        try {
            assertSame(picker, Dokument.getModalDialog());
        } finally {
            // Both windows are disposed on the event thread even when the assertion fails, so
            // StandIn.window in later tests cannot pick them up.
            SwingUtilities.invokeAndWait(() -> {
                picker.dispose();
                dialog[0].dispose();
            });
        }
    }

    /** A filter on an archive file as read back from the configuration: the file's id only. */
    private static FilterEvent filterOnFile(int archiveId) {
        FilterEvent f = new FilterEvent();
        // Source 2 with an ArchiveLog holding only an id is the shape the configuration reads back
        // for a filter on an archive file.
        f.setSource(2);
        ArchiveLog a = new ArchiveLog();
        a.setId(archiveId);
        f.setArchiveLog(a);
        return f;
    }

    @AfterAll
    static void restore() throws Exception {
        StandIn.stop();
    }
}
