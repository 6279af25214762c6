/*
 * Drives the receiver card's state window, the SMS sending panel, the subscriber export and
 * import, and the key handling of the export's progress pane through the real Swing windows.
 * StandIn.start first runs SQL that seeds subscriber 7 "Shop" with identifier 4660, a phone on it
 * and that phone's SMS, and StandIn.logIn then logs in as admin. All tests share the windows held
 * by StandIn.doc and the data behind them. For that reason the export test deletes the copy it
 * imports, so the subscriber list returns to one row. Components are located by type and by their
 * bundle or Lang_2 caption through find, all and window. Clicks and edits are posted to the event
 * thread with invokeAndWait, or with invokeLater when the click opens a dialog the test must then
 * answer.
 */
package STAM;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static STAM.StandIn.all;
import static STAM.StandIn.find;
import static STAM.StandIn.waitFor;
import static STAM.StandIn.window;

import DAO.EventDAO;
import DAO.IdentifierDAO;
import DAO.ReactionDAO;
import DAO.SmsDAO;
import DAO.StoreSubscriber;
import DAO.Subscriber2AreaDAO;

import SOLVANO.FrameStateCard;
import SOLVANO.FrameSub;
import SOLVANO.SubscriberEditor.FrameEditSub;

import STAM.BaseObject.Identifier;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.Zdarzenie;

import SyriNia.CardMainView;
import SyriNia.CardModel;
import SyriNia.Panels.PanelSmsSender;
import SyriNia.PanelProgressInfo;
import SyriNia.Panels.PanelSubscribersList;

import XML.Lang_2;

import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Receiver cards, the SMS panel and the subscriber export/import, against the stand-in server. */
class CardsSmsExportTest {

    /**
     * Captions are read from the same resource bundle the windows use, so find matches a button
     * whatever language the bundle holds.
     */
    static final ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");

    @BeforeAll
    static void start() throws Exception {
        // The subscriber's own phone is stored as '600 100 200' with spaces. The SMS test expects
        // it without them, as "SMS: 600100200", in the recorded reaction. The SMS text 'Alarm' is
        // what the import test expects the copied phone to carry.
        StandIn.start("INSERT INTO Abonent(abonent_id, number, imie, tel, created) VALUES (7, 1, 'Shop', '600 100 200', '2024-01-01 00:00:00')",
                "INSERT INTO Stacje VALUES (4660, 7, 2, 0)", "INSERT INTO Tel VALUES (4660, '600300400', '')",
                "INSERT INTO SMS VALUES ('600300400', 'Alarm', 'false', '', '12', '', '')");
        // The tests open windows of the logged-in application and record reactions and events
        // under its user, so the login must come before any of them.
        StandIn.logIn("admin", "admin");
    }

    @AfterAll
    static void stop() throws Exception {
        StandIn.stop();
    }

    /** Approves the file chooser that the button opens, with the given file. */
    static void choose(FrameSub frame, String button, File file) throws Exception {
        JButton b = find(frame.getContentPane(), JButton.class, bundle.getString(button));
        // Posted with invokeLater, so the test thread is free to look for the chooser and approve
        // it while the click is still running on the event thread.
        SwingUtilities.invokeLater(b::doClick);
        // Only an owned window that holds a Graphics.FileChooser matches. The main frames, which
        // have no owner, are never taken for it.
        JFileChooser chooser = find(window(w -> w.getOwner() != null && find(w, Graphics.FileChooser.class, null) != null),
                Graphics.FileChooser.class, null);
        // Setting the file and approving run together on the event thread. The chooser therefore
        // never shows a half-made selection, and approving lets the button's click continue with
        // that file.
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    @Test
    void configuredCardIsShownAndAnswersOffHook() throws Exception {
        // Polls until card 0 is enabled and hands back the model itself, so the same object is
        // used for the later state checks.
        CardModel card = waitFor(() -> CardModel.getCardModel(0).isEnabled() ? CardModel.getCardModel(0) : null);
        assertNotNull(card);
        assertEquals("COM1", card.getComm());
        // The port the card reports must also be the first COM port stored through StamDAO.
        assertEquals("COM1", new DAO.StamDAO().getComPorts().get(0).getName());
        // the card's button on the main window opens its state window
        CardMainView view = find(StandIn.doc.getFrameMain().getContentPane(), CardMainView.class, null);
        // The first button inside the card's view on the main window is the one that opens the
        // state window.
        SwingUtilities.invokeAndWait(find(view, JButton.class, null)::doClick);
        FrameStateCard frame = (FrameStateCard) window(w -> w instanceof FrameStateCard);
        // The off-hook button is found by its Lang_2 caption. The same JButton object is kept, so
        // its caption can be checked after the state changes.
        JButton offHook = find(frame.getContentPane(), JButton.class, Lang_2.getText("panel_card", "off_hook"));
        SwingUtilities.invokeAndWait(offHook::doClick);
        // the server's state row comes back: the line is connected and the button now hangs up
        assertNotNull(waitFor(() -> card.getStateCard().getState() == StateCard.STATE_CONNECT));
        // The button's caption changing from off_hook to on_hook shows that the window reacted to
        // the new state, not only the model.
        assertNotNull(waitFor(() -> Lang_2.getText("panel_card", "on_hook").equals(offHook.getText())));
    }

    @Test
    void smsIsSentAndRecordedAsAReaction() throws Exception {
        // The current time string goes into every time field of the event. The expected message
        // further on therefore depends only on the event's own system time.
        String now = new Util.Calendar().toString();
        Zdarzenie event = new Zdarzenie(new String[]{"", "900", "1", now, "4660", "7", "1", "Burglary", "17", now, "admin",
            "2", "1", "130", "01", "001", "00", "5", "", "", now});
        Subscriber shop = new DAO.SubscriberDAO().get(7);
        // The panel is built directly and never shown. clearForm and setEvent fill it as a shown
        // panel would be filled before sending.
        PanelSmsSender panel = new PanelSmsSender();
        SwingUtilities.invokeAndWait(() -> {
            panel.clearForm();
            panel.setEvent(shop, event);
            // The panel's lists are taken in component order. The first has index 0 selected and
            // the second index 1, which are the choices the send needs here.
            List<JList> lists = all(panel, JList.class);
            lists.get(0).setSelectedIndex(0);
            lists.get(1).setSelectedIndex(1);
            // The click runs inside the same invokeAndWait as the selections, so nothing can
            // change the form between choosing and sending.
            find(panel, JButton.class, bundle.getString("Wyslij_sms")).doClick();
        });
        // The expected message is the event's system time as HH:mm, then ";Shop". For an event at
        // 14:05 that is "14:05;Shop".
        String message = event.getSystemTime().toString("HH:mm") + ";Shop";
        // Passes only when a stored reaction for this event names the subscriber's phone with its
        // spaces removed and carries the expected message.
        assertNotNull(waitFor(() -> new ReactionDAO().get(event).stream().anyMatch(r -> r.getDesc().equals("SMS: 600100200") && r.getMoreDesc().equals(message))));
        // Besides the stored row, the event object in memory must hold exactly one reaction, so
        // the send added it once and not twice.
        assertEquals(1, event.getArrayReaction().size());
    }

    @Test
    void smsToANumberTypedAfterTheMessageIsChosenCanBeSent() throws Exception {
        String now = new Util.Calendar().toString();
        Zdarzenie event = new Zdarzenie(new String[]{"", "901", "1", now, "4660", "7", "1", "Burglary", "17", now, "admin",
            "2", "1", "130", "01", "001", "00", "5", "", "", now});
        PanelSmsSender panel = new PanelSmsSender();
        SwingUtilities.invokeAndWait(() -> {
            panel.clearForm();
            panel.setEvent(new DAO.SubscriberDAO().get(7), event);
            all(panel, JList.class).get(1).setSelectedIndex(1);
            // The first text field of the panel takes a free number in place of a selection from
            // the first list.
            all(panel, JTextField.class).get(0).setText("600999888");
        });
        assertTrue(find(panel, JButton.class, bundle.getString("Wyslij_sms")).isEnabled());
    }

    @Test
    void subscriberExportedToAFileImportsBack() throws Exception {
        // A temporary file outside the data, removed when the JVM exits, so repeated runs never
        // read an old export.
        File file = File.createTempFile("subscribers", ".exp");
        file.deleteOnExit();
        FrameSub frame = StandIn.doc.getFrameSub();
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        JTable table = find(find(frame.getContentPane(), PanelSubscribersList.class, null), JTable.class, null);
        // The list fills after the frame is shown, so rows are awaited before one is selected.
        // Selecting row 0 then takes the only subscriber, Shop.
        assertNotNull(waitFor(() -> table.getRowCount() > 0));
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
        // Export runs after the chooser is approved, and may still be writing when choose returns.
        // That is why the file is then read back repeatedly.
        choose(frame, "Export", file);
        // the file is complete once it reads back whole
        assertNotNull(waitFor(() -> {
            // A file that is missing or half-written makes readObject throw, and the catch turns
            // that into null. The wait therefore ends only on a complete object.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return in.readObject();
            } catch (Exception e) {
                return null;
            }
        }));
        // the identifier is freed, as on another station, so that the copy may take it
        Identifier ident = new IdentifierDAO().list(7).get(0);
        new IdentifierDAO().delete(ident);
        choose(frame, "Import", file);
        // The copy is recognised as identifier 4660 held by any subscriber other than 7. This is
        // possible only because the original identifier was deleted just before.
        Identifier copy = waitFor(() -> new IdentifierDAO().list().stream()
                .filter(i -> i.getIdentifier() == 4660 && i.getSubscriber().getId() != 7).findFirst().orElse(null));
        assertNotNull(copy);
        // The copy keeps the exported name, read from the database rather than from the list.
        assertEquals("Shop", new DAO.SubscriberDAO().get(copy.getSubscriber().getId()).getName());
        // with its GSM phone and SMS, in the default area, and recorded as an import
        assertEquals("Alarm", new SmsDAO().list(copy.getSubscriber().getId()).get(0).getText());
        assertTrue(new Subscriber2AreaDAO().list().stream().anyMatch(l -> l.getSubscriberId() == copy.getSubscriber().getId() && l.getAreaId() == 0));
        String text = bundle.getString("Import_z_pliku_danych_abonentow");
        assertTrue(new EventDAO().get_(new FilterEvent(), Factory.getUser()).stream().anyMatch(e -> text.equals(e.getText())));
        // deleted in the same session, it leaves the list unlocked and its link goes with it
        int id = copy.getSubscriber().getId();
        PanelSubscribersList list = find(frame.getContentPane(), PanelSubscribersList.class, null);
        // Two rows are awaited: the original Shop and its imported copy.
        assertNotNull(waitFor(() -> table.getRowCount() == 2));
        // it opens in the editor in the same session, with its phone's SMS
        StoreSubscriber.Finder finder = StoreSubscriber.getDefault().getFinder();
        // The editor takes its data from the store's finder, so the finder must first map 4660 to
        // the copy's id.
        assertNotNull(waitFor(() -> finder.findIdentifier(4660) != null && finder.findIdentifier(4660).getSubscriber().getId() == id));
        frame.onEdit(finder.findById(id));
        Window edit = window(w -> w instanceof FrameEditSub);
        // The SMS is read from the store's identifier, which is the object the editor shows, not
        // from the database.
        assertEquals("Alarm", finder.findIdentifier(4660).getGsm().getSmses().values().iterator().next().getText());
        // The editor is closed before the deletion, so it holds no open copy of the subscriber.
        SwingUtilities.invokeAndWait(() -> edit.dispatchEvent(new WindowEvent(edit, WindowEvent.WINDOW_CLOSING)));
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
        // Row order in the list is not fixed. If row 0 is not the copy, row 1 is.
        if (list.getSelected().getId() != id) SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
        // The delete button opens a confirmation dialog owned by the frame, so its click is posted
        // with invokeLater. Otherwise the test thread would wait on a click that waits for the
        // answer.
        SwingUtilities.invokeLater(find(frame.getContentPane(), JButton.class, Lang_2.getText("button", "usun"))::doClick);
        SwingUtilities.invokeAndWait(find(window(w -> w instanceof JDialog && w.getOwner() == frame), JButton.class, Lang_2.getText("button", "tak"))::doClick);
        // Passes once the row is gone and the frame's glass pane is no longer a PanelMessage. That
        // second condition is the "unlocked" list of the comment above.
        assertNotNull(waitFor(() -> table.getRowCount() == 1 && !(frame.getGlassPane() instanceof SyriNia.PanelMessage)));
        assertTrue(new Subscriber2AreaDAO().list().stream().noneMatch(l -> l.getSubscriberId() == id));
    }

    /** The export's progress pane, shown as the export shows it, takes the keys from the list's fast filter field and gives the field its focus back when it goes. */
    @Test
    void progressPaneOverTheSubscriberListTakesTheKeysWhileItIsShown() throws Exception {
        FrameSub frame = StandIn.doc.getFrameSub();
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        JTextField field = find(find(frame.getContentPane(), PanelSubscribersList.class, null), JTextField.class, null);
        // The fast filter field must hold focus first, so that it is the component the pane takes
        // the keys from and later gives them back to.
        SwingUtilities.invokeAndWait(field::requestFocusInWindow);
        assertNotNull(waitFor(field::isFocusOwner));
        // A one-element array, because the lambda can assign into an array slot but not to a local
        // variable.
        PanelProgressInfo[] pane = new PanelProgressInfo[1];
        SwingUtilities.invokeAndWait(() -> {
            // The pane is created, placed as the frame's glass pane and set to handle mouse
            // events, all in one event-thread step. The pane is shown complete in the same way the
            // export shows it.
            pane[0] = new PanelProgressInfo(frame, 1);
            pane[0].setGlassPane(frame);
            pane[0].setHandleMouseEvents(true);
        });
        // Robot sends real key presses through the platform, so the keys go wherever the focus
        // actually is, not to a chosen component.
        Robot robot = new Robot();
        assertNotNull(waitFor(pane[0]::isFocusOwner));
        robot.keyPress(KeyEvent.VK_X);
        robot.keyRelease(KeyEvent.VK_X);
        robot.waitForIdle();
        // An "x" typed while the pane holds focus must not reach the filter field, which stays
        // empty.
        assertEquals("", field.getText());
        // Removing the glass pane is what must hand focus back to the field.
        SwingUtilities.invokeAndWait(pane[0]::removeGlassPane);
        assertNotNull(waitFor(field::isFocusOwner));
        robot.keyPress(KeyEvent.VK_X);
        robot.keyRelease(KeyEvent.VK_X);
        // The same key now reaches the field. Robot input arrives later than the call, so the text
        // is awaited rather than read at once.
        assertNotNull(waitFor(() -> field.getText().equals("x")));
        // The field belongs to the shared subscriber frame. Clearing it keeps the "x" from
        // filtering the list in later tests.
        SwingUtilities.invokeAndWait(() -> field.setText(""));
    }
}
