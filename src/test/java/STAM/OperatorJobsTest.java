/*
 * Drives subscriber, identifier, SMS, user code, definition, Ethernet module, region, operator,
 * note, password and configuration work through the application's own windows and DAOs. The data
 * comes from SQL seeding in start and one admin login. All tests share that session, the stores
 * behind doc and the windows opened by earlier tests. Order values therefore matter. Order 0 works
 * on the seeded subscribers. Orders 1 to 3 add subscribers, notes and checks. From order 4 on,
 * operators are created and the session logs out and in as them. The configuration tests from
 * order 8 on reuse the FrameConfig that earlier ones opened. Helpers find an editor table by its
 * model's class name and take its form three parents up. Changes are written through the window
 * controls, then read back from the DAOs or the store.
 */
package STAM;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static STAM.StandIn.all;
import static STAM.StandIn.find;
import static STAM.StandIn.logIn;
import static STAM.StandIn.waitFor;
import static STAM.StandIn.window;

import DAO.AreaDAO;
import DAO.AreaStore;
import DAO.ConfigDAO;
import DAO.DefinitionDAO;
import DAO.EthmDAO;
import DAO.IdentifierDAO;
import DAO.MessageDAO;
import DAO.NotificationDAO;
import DAO.SmsDAO;
import DAO.StoreSubscriber;
import DAO.Subscriber2AreaDAO;
import DAO.SubscriberDAO;
import DAO.User2AreaDAO;
import DAO.UserCodeCidDAO;
import DAO.UserDAO;

import SOLVANO.DialogCopyIdent;
import SOLVANO.DialogPassword;
import SOLVANO.DialogPort;
import SOLVANO.DialogServiceSubscriber;
import SOLVANO.FrameConfig;
import SOLVANO.FrameEmployee;
import SOLVANO.FrameMain;
import SOLVANO.FrameSub;
import SOLVANO.FrameTable;
import SOLVANO.SubscriberEditor.FrameEditSub;
import SOLVANO.SubscriberEditor.NotificationsPanel;
import SOLVANO.SubscriberEditor.tree.TableToolBar;

import STAM.BaseObject.Area;
import STAM.BaseObject.Config;
import STAM.BaseObject.DBObjectFieldException;
import STAM.BaseObject.Gsm;
import STAM.BaseObject.Notatka;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.Subscriber2Area;
import STAM.BaseObject.User;
import STAM.BaseObject.User2Area;
import STAM.BaseObject.Zdarzenie;

import Java.PropertyEditor.PropertiesTable;
import Java.PropertyEditor.Property;

import SyriNia.AutoFillComboBox;
import SyriNia.BusyLabel;
import SyriNia.CardConfigView;
import SyriNia.CardModel;
import SyriNia.myLedTable;
import SyriNia.Options.LocalOptions;
import SyriNia.Options.ViverSettingsEditor;
import SyriNia.Panels.AreaEditor;
import SyriNia.Panels.PanelOptions;
import SyriNia.Panels.PanelSubscribersList;

import XML.Lang_2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Subscribers, operators, notes, passwords and the server configuration, as the windows do them, against the stand-in server. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OperatorJobsTest {

    /**
     * Captions are resolved through the same bundle as the windows, so the lookups follow its
     * language.
     */
    static final ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
    /**
     * Set once in start and used by every test. Logging out and in reuses the same object.
     */
    static Dokument doc;

    /**
     * Seeds the following. Subscriber 9 gets identifier 4661 with zone '01', a test and the
     * definition Door. Subscribers 8 and 6 each get an identifier with no definitions. Tailor (7)
     * and Cobbler (5) get none. Subscriber 3 gets identifiers 4666 and 4667, with two Ethernet
     * modules on 4666 at records 0 and 1. Jeweller, id 4 with number 44, gets identifier 4664 with
     * a phone and its SMS, user codes 1-401 and 3-402, and definitions Door 001 and Window 002.
     * Cobbler's number 5 shows as "00005" in the editor.
     */
    @BeforeAll
    static void start() throws Exception {
        // a subscriber put in without the editor, with an identifier, a zone and a test
        StandIn.start("UPDATE Abonent SET adres='-', tel='-' WHERE abonent_id=0",
                "INSERT INTO Abonent(abonent_id, number, imie, adres, tel, created) VALUES (9, 9, 'Pharmacy', '-', '-', '2024-01-01 00:00:00')",
                "INSERT INTO Stacje VALUES (4661, 9, 0, 0)", "INSERT INTO tableZone(ident, SS) VALUES (4661, '01')",
                "INSERT INTO tableTest(ident, type) VALUES (4661, 1)",
                "INSERT INTO Def(ident, typ, kod, dekod, SS, CCC, nazwa) VALUES (4661, 1, '00', '00', '01', '001', 'Door')",
                "INSERT INTO Abonent(abonent_id, number, imie, created) VALUES (8, 8, 'Florist', '2024-01-01 00:00:00')",
                "INSERT INTO Stacje VALUES (4662, 8, 2, 0)",
                "INSERT INTO Abonent(abonent_id, number, imie, created) VALUES (6, 6, 'Optician', '2024-01-01 00:00:00')",
                "INSERT INTO Stacje VALUES (4663, 6, 2, 0)",
                "INSERT INTO Abonent(abonent_id, number, imie, adres, tel, created) VALUES (7, 7, 'Tailor', 'Old 1', '-', '2024-01-01 00:00:00')",
                "INSERT INTO Abonent(abonent_id, number, imie, adres, tel, created) VALUES (5, 5, 'Cobbler', '-', '-', '2024-01-01 00:00:00')",
                "INSERT INTO Abonent(abonent_id, number, imie, created) VALUES (3, 3, 'Watchmaker', '2024-01-01 00:00:00')",
                "INSERT INTO Stacje VALUES (4666, 3, 0, 0), (4667, 3, 0, 0)",
                "INSERT INTO Ethm(card_address, identEthm, ident, record_nr) VALUES (1, 'ETHM01', 4666, 0), (1, 'ETHM02', 4666, 1)",
                // a contact ID identifier with a phone and its SMS, user codes and definitions
                "INSERT INTO Abonent(abonent_id, number, imie, created) VALUES (4, 44, 'Jeweller', '2024-01-01 00:00:00')",
                "INSERT INTO Stacje VALUES (4664, 4, 1, 0)", "INSERT INTO Tel VALUES (4664, '600111222', '')",
                "INSERT INTO SMS VALUES ('600111222', 'Door open', 'false', '1', '130', '01', '001')",
                "INSERT INTO userCodeCid VALUES (4664, '1', '401', 2, 2, 'Arm'), (4664, '3', '402', 3, 2, 'Disarm')",
                "INSERT INTO Def(ident, typ, kod, dekod, SS, CCC, nazwa) VALUES (4664, 1, '00', '00', '01', '001', 'Door'), (4664, 1, '00', '00', '01', '002', 'Window')");
        logIn("admin", "admin");
        // Kept in a static field, so the static helpers and every test reach the same logged-in
        // document.
        doc = StandIn.doc;
        // the whole load is done once the subscriber's region link (loaded last) is there
        assertNotNull(waitFor(() -> StoreSubscriber.getDefault().getFinder().findById(9) != null
                && StoreSubscriber.getDefault().getFinder().findById(9).getSubscriber2Area() != null));
    }

    @AfterAll
    static void stop() throws Exception {
        StandIn.stop();
    }

    static void logOut() throws Exception {
        // The logout runs on the event thread. The following wait for the login frame keeps the
        // next logIn from starting while the old session is still closing.
        SwingUtilities.invokeAndWait(doc::logOut);
        assertNotNull(waitFor(() -> Factory.getFrameLogin().isShowing()));
    }

    /** Selects the subscriber list's row of the given name, once it shows. */
    static void selectRow(JTable table, String name) throws Exception {
        // The name is matched in view column 1 of the list. waitFor's result is unboxed into an
        // int. If no row ever matches and waitFor yields null, the unboxing throws and the test
        // stops here.
        int row = waitFor(() -> IntStream.range(0, table.getRowCount())
                .filter(r -> name.equals(table.getValueAt(r, 1))).boxed().findFirst().orElse(null));
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
    }

    /** Changes the general tab (its "Prosta obsluga" box) and clicks its save button, beside "Zapisz jako wzorzec". */
    static void save(FrameEditSub edit) {
        // The box is clicked, not set, so each call flips its value. Two saves in a row leave it
        // where it began, yet each one still has a change to store.
        find(edit.getContentPane(), JCheckBox.class, bundle.getString("Prosta_obsluga")).doClick();
        // Several buttons in the editor are captioned "Zapisz". The search is narrowed to the
        // panel that also holds "Zapisz jako wzorzec", which is the general tab's own save.
        find(find(edit.getContentPane(), JButton.class, bundle.getString("Zapisz_jako_wzorzec")).getParent(), JButton.class, "Zapisz").doClick();
    }

    /** Opens the Jeweller's editor with its identifier selected. */
    static FrameEditSub editJeweller() throws Exception {
        FrameSub frame = doc.getFrameSub();
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        // The editor opens for the store's own subscriber object, found by id 4.
        frame.onEdit(StoreSubscriber.getDefault().getFinder().findById(4));
        FrameEditSub edit = (FrameEditSub) window(w -> w instanceof FrameEditSub);
        // Jeweller has a single identifier, 4664. Selecting row 0 fills the editor's tabs for it,
        // and the SMS, user code and definition tests depend on those tabs.
        SwingUtilities.invokeAndWait(() -> table(edit, "IdentifierTMO").setRowSelectionInterval(0, 0));
        return edit;
    }

    /** The editor's table with a model of the named class; its tab's form and buttons are three levels up. */
    static JTable table(FrameEditSub edit, String model) {
        // Matches on the model's simple class name, for example "SmsTMO" or "UserTMO". get()
        // throws when no table has that model, which ends the test at this point.
        return all(edit.getContentPane(), JTable.class).stream().filter(t -> t.getModel().getClass().getSimpleName().equals(model)).findFirst().get();
    }

    /** Brings the component's tabs to the front, so that it takes typed keys. */
    static void show(Component c) {
        // Walks from the component up to the window and selects the tab that holds it in every
        // JTabbedPane on the way. A field nested in a tab inside another tab therefore gets both
        // tabs brought forward.
        for (; c.getParent() != null; c = c.getParent()) {
            if (c.getParent() instanceof JTabbedPane) ((JTabbedPane) c.getParent()).setSelectedComponent(c);
        }
    }

    /** Selects the table's row whose model column holds the value. */
    static void selectRow(JTable table, int column, Object value) throws Exception {
        // Compares against the model's value rather than the view's, so the column index is a
        // model index and does not move when columns are reordered or hidden.
        int row = waitFor(() -> IntStream.range(0, table.getRowCount())
                .filter(r -> value.equals(table.getModel().getValueAt(r, column))).boxed().findFirst().orElse(null));
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
    }

    /** The message dialog a refused entry brings. */
    static Window refusal() throws Exception {
        // Any dialog that holds a JOptionPane counts as the refusal. It is awaited after a save
        // that must be rejected.
        return window(w -> w instanceof JDialog && !all(w, JOptionPane.class).isEmpty());
    }

    /** Fills the user code form of the blank first row: code, text, type and meaning of SS and CCC. */
    static void newUserCode(JTable codes, String code, String text) {
        // The form that edits the selected row sits three parents above the table, and that panel
        // holds the row's combo boxes and text fields.
        Container panel = codes.getParent().getParent().getParent();
        // Row 0 is the blank row. Selecting it puts the form into new-entry mode before it is
        // filled.
        codes.setRowSelectionInterval(0, 0);
        // Every combo of the form is set to index 1, which gives a valid type and SS/CCC meaning
        // for the new code.
        all(panel, JComboBox.class).forEach(c -> c.setSelectedIndex(1));
        // The first text field takes the code in Q-XYZ form, for example "1-401", and the second
        // takes its text.
        all(panel, JTextField.class).get(0).setText(code);
        all(panel, JTextField.class).get(1).setText(text);
    }

    /** The user codes stored for the Jeweller's identifier, as Q-XYZ. */
    static List<String> userCodes() {
        // Reads straight from the DAO, so the tests see what was stored, not what the editor
        // shows. Seeded code Q '1' with XYZ '401' becomes "1-401".
        return new UserCodeCidDAO().listByIdent(4664).stream().map(c -> c.getCode().getQ() + "-" + c.getCode().getXYZ()).toList();
    }

    @Test
    @Order(0)
    void smsDeletedInTheEditorCanBeEnteredAgain() throws Exception {
        FrameEditSub edit = editJeweller();
        JTable smses = table(edit, "SmsTMO");
        // The SMS form and its buttons sit three parents above the SMS table.
        Container panel = smses.getParent().getParent().getParent();
        // The store's Gsm of identifier 4664 is the key the SMS DAO lists by, both before and
        // after the re-entry.
        Gsm gsm = StoreSubscriber.getDefault().getFinder().findIdentifier(4664).getGsm();
        selectRow(smses, 1, "Door open");
        SwingUtilities.invokeAndWait(find(panel, JButton.class, bundle.getString("Usun"))::doClick);
        // The delete click finished inside invokeAndWait, so the row must already be gone from the
        // database when checked.
        assertTrue(new SmsDAO().list(gsm).isEmpty());
        // the same text and code entered in the blank row (text, code)
        SwingUtilities.invokeAndWait(() -> {
            smses.setRowSelectionInterval(0, 0);
            JTextField text = all(panel, JTextField.class).get(0);
            show(text);
            // The key event passes through the field's key listeners, which setText alone never
            // triggers. setText then replaces the text with the full message.
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'D'));
            text.setText("Door open");
            // The code "1-130-01-001" is built from the seeded SMS's own values '1', '130', '01'
            // and '001'. The re-entry therefore repeats the deleted SMS exactly.
            all(panel, JTextField.class).get(1).setText("1-130-01-001");
        });
        // The save is posted without waiting. The result is taken from the DAO, polled until
        // exactly one SMS is stored for the phone.
        SwingUtilities.invokeLater(find(panel, JButton.class, bundle.getString("Zapisz"))::doClick);
        assertNotNull(waitFor(() -> new SmsDAO().list(gsm).size() == 1));
        // Closing the editor through WINDOW_CLOSING runs its normal close path, so the next test
        // can open a fresh editor.
        SwingUtilities.invokeAndWait(() -> edit.dispatchEvent(new WindowEvent(edit, WindowEvent.WINDOW_CLOSING)));
    }

    @Test
    @Order(0)
    void userCodeDeletedInTheEditorCanBeAddedAgain() throws Exception {
        FrameEditSub edit = editJeweller();
        JTable codes = table(edit, "UserTMO");
        Container panel = codes.getParent().getParent().getParent();
        // Seeded code 1-401, matched in model column 1, is deleted and then entered again with the
        // same code and text.
        selectRow(codes, 1, "1-401");
        SwingUtilities.invokeAndWait(find(panel, JButton.class, Lang_2.getText("button", "usun"))::doClick);
        // The deletion is checked straight after the synchronous click, before the same code is
        // entered again.
        assertFalse(userCodes().contains("1-401"));
        SwingUtilities.invokeAndWait(() -> newUserCode(codes, "1-401", "Arm"));
        // The save is posted and its result polled. Success shows that the deleted code no longer
        // counts as taken.
        SwingUtilities.invokeLater(find(panel, JButton.class, Lang_2.getText("button", "zapisz"))::doClick);
        assertNotNull(waitFor(() -> userCodes().contains("1-401")));
        SwingUtilities.invokeAndWait(() -> edit.dispatchEvent(new WindowEvent(edit, WindowEvent.WINDOW_CLOSING)));
    }

    @Test
    @Order(0)
    void userCodeEditedInTheEditorIsStoredAndItsNewCodeIsTaken() throws Exception {
        FrameEditSub edit = editJeweller();
        JTable codes = table(edit, "UserTMO");
        Container panel = codes.getParent().getParent().getParent();
        // The same save button is kept for both saves: the edit, and the refused new entry after
        // it.
        JButton save = find(panel, JButton.class, Lang_2.getText("button", "zapisz"));
        selectRow(codes, 1, "3-402");
        SwingUtilities.invokeAndWait(() -> {
            JTextField code = all(panel, JTextField.class).get(0);
            show(code);
            // A typed key goes through the field's key listeners before setText puts in the whole
            // new code.
            code.dispatchEvent(new KeyEvent(code, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '3'));
            code.setText("3-403");
        });
        SwingUtilities.invokeLater(save::doClick);
        // The edited code replaces the old one: 3-403 appears and 3-402 is gone, not kept beside
        // it.
        assertNotNull(waitFor(() -> userCodes().contains("3-403")));
        assertFalse(userCodes().contains("3-402"));
        // a new code with the edited one's number is refused
        SwingUtilities.invokeAndWait(() -> newUserCode(codes, "3-403", "Other"));
        SwingUtilities.invokeLater(save::doClick);
        Window refused = refusal();
        assertNotNull(refused);
        SwingUtilities.invokeAndWait(refused::dispose);
        // After the refusal, 3-403 is stored exactly once.
        assertEquals(1, userCodes().stream().filter("3-403"::equals).count());
        SwingUtilities.invokeAndWait(() -> edit.dispatchEvent(new WindowEvent(edit, WindowEvent.WINDOW_CLOSING)));
    }

    @Test
    @Order(0)
    void definitionEditedInTheEditorKeepsItsNumberTaken() throws Exception {
        FrameEditSub edit = editJeweller();
        // The definitions of identifier 4664 are held in a table whose model is
        // DefinitionContactIdTMO.
        JTable definitions = table(edit, "DefinitionContactIdTMO");
        Container panel = definitions.getParent().getParent().getParent();
        // Door's number 001 is changed to 003, then Window's 002 too: that one is refused
        for (String[] nameNumber : new String[][] {{"Door", "001"}, {"Window", "002"}}) {
            // Definitions are selected by name in model column 4. The loop does Door first and
            // Window second.
            selectRow(definitions, 4, nameNumber[0]);
            // The form field whose text equals the definition's number is the one changed to
            // "003". For example, Door's field reads "001" while Door is selected.
            SwingUtilities.invokeAndWait(() -> all(panel, JFormattedTextField.class).stream()
                    .filter(t -> nameNumber[1].equals(t.getText())).findFirst().get().setText("003"));
            // Apply is posted with invokeLater, because the second apply brings a modal refusal.
            // The next iteration's selection is queued behind the first apply, so the two never
            // overlap.
            SwingUtilities.invokeLater(find(panel, JButton.class, bundle.getString("Zastosuj"))::doClick);
        }
        // Door took 003 first, so Window's change from 002 to 003 is the one that raises this
        // refusal.
        Window refused = refusal();
        assertNotNull(refused);
        SwingUtilities.invokeAndWait(refused::dispose);
        SwingUtilities.invokeAndWait(() -> edit.dispatchEvent(new WindowEvent(edit, WindowEvent.WINDOW_CLOSING)));
    }

    @Test
    @Order(0)
    void subscriberSavedInTheEditorIsLinkedToItsRegion() throws Exception {
        FrameEditSub[] edit = new FrameEditSub[1];
        // The editor is built on a new Subscriber copied from the store's pattern, which carries
        // the name "Wzorzec". The editor is created on the event thread, and the array slot
        // carries it out of the lambda.
        SwingUtilities.invokeAndWait(() -> edit[0] = new FrameEditSub(new Subscriber(StoreSubscriber.getDefault().getFinder().getPattern()), doc, false));
        window(w -> w == edit[0]);
        SwingUtilities.invokeAndWait(() -> {
            // The text field that shows the pattern's name "Wzorzec" is renamed to "Kiosk" before
            // the save.
            all(edit[0].getContentPane(), JTextField.class).stream().filter(t -> "Wzorzec".equals(t.getText())).findFirst().get().setText("Kiosk");
            save(edit[0]);
        });
        // The saved subscriber is looked up by name in the store. The name is therefore how the
        // new record is recognised.
        Subscriber s = waitFor(() -> StoreSubscriber.getDefault().getFinder().findAllByName("Kiosk").stream().findFirst().orElse(null));
        // A subscriber saved from the editor is linked to the default area, id 0.
        assertEquals(0, s.getSubscriber2Area().getAreaId());
        // Exactly one link row for the subscriber is stored, so a save does not add a second one.
        assertEquals(1, new Subscriber2AreaDAO().list().stream().filter(l -> l.getSubscriberId() == s.getId()).count());
        // a notification added then in its tab is stored under it
        NotificationsPanel panel = find(edit[0].getContentPane(), NotificationsPanel.class, null);
        SwingUtilities.invokeAndWait(() -> {
            // The notifications tab's toolbar adds a row. Its first text field takes the address,
            // and the tab's own Zapisz stores it.
            find(panel, TableToolBar.class, null).getAddRowButton().doClick();
            all(panel, JTextField.class).get(0).setText("ops@example.com");
            find(panel, JButton.class, bundle.getString("Zapisz")).doClick();
        });
        // The notification is stored under the subscriber's id, so the editor must already know
        // that id from the earlier save.
        assertEquals(1, new NotificationDAO().list(s.getId()).size());
        // destroy closes the editor outright, and the list check below no longer depends on it.
        SwingUtilities.invokeAndWait(edit[0]::destroy);
        // its row in the subscriber list, where Edycja takes it from, holds the subscriber the store keeps
        PanelSubscribersList list = find(doc.getFrameSub().getContentPane(), PanelSubscribersList.class, null);
        JTable table = find(list, JTable.class, null);
        selectRow(table, "Kiosk");
        // The selected row must hold the very object the store keeps, not a copy (identity is
        // checked with ==). Edycja opens what the list returns, so it then edits the live
        // subscriber.
        assertNotNull(waitFor(() -> list.getSelected() == StoreSubscriber.getDefault().getFinder().findById(s.getId())));
    }

    @Test
    @Order(0)
    void subscriberKeepsZonesWhenSavedAndLeavesAtOnceAfterItsEditorClosed() throws Exception {
        FrameSub frame = doc.getFrameSub();
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        // its editor, with the identifier shown, is saved and closed, then opened and closed again
        for (boolean saving : new boolean[] {true, false}) {
            frame.onEdit(StoreSubscriber.getDefault().getFinder().findById(9));
            FrameEditSub edit = (FrameEditSub) window(w -> w instanceof FrameEditSub);
            SwingUtilities.invokeAndWait(() -> {
                // Selecting the identifier row makes the editor load identifier 4661's zones,
                // tests and definitions before the save.
                all(edit.getContentPane(), JTable.class).stream().filter(t -> t.getModel().getClass().getSimpleName()
                        .equals("IdentifierTMO")).findFirst().get().setRowSelectionInterval(0, 0);
                if (saving) save(edit);
                edit.dispatchEvent(new WindowEvent(edit, WindowEvent.WINDOW_CLOSING));
            });
        }
        // saving the general tab kept the identifier's zones (its own and the default one) and test
        assertNotNull(StoreSubscriber.getDefault().getFinder().findPartitionByNumber(4661, "01"));
        // Two partitions are expected: the seeded zone '01' and the default one.
        assertEquals(2, StoreSubscriber.getDefault().getFinder().findIdentifier(4661).getPartitions().values().size());
        // The single seeded test survives the general tab's save.
        assertEquals(1, StoreSubscriber.getDefault().getFinder().findIdentifier(4661).getTests().values().size());
        // its definitions, loaded again by the second opening, are kept by the next save of the definitions
        StoreSubscriber.getDefault().getFinder().findIdentifier(4661).getDefinitions().commit();
        // After the definitions are committed, the database still holds the one seeded definition,
        // Door.
        assertEquals(1, new DefinitionDAO().list(9).size());
        // deleted (here as from another station), it leaves the list at once
        new SubscriberDAO().delete(StoreSubscriber.getDefault().getFinder().findById(9));
        // Deleted straight through the DAO, as another station would do it. The store must drop
        // subscriber 9 on its own.
        assertNotNull(waitFor(() -> StoreSubscriber.getDefault().getFinder().findById(9) == null));
    }

    @Test
    @Order(0)
    void editorAndInfoPanelFollowTheSubscriberAfterItsSaves() throws Exception {
        FrameSub frame = doc.getFrameSub();
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        JTable table = find(find(frame.getContentPane(), PanelSubscribersList.class, null), JTable.class, null);
        // Tailor is selected in the list, so the subscriber frame's info panel shows Tailor. That
        // panel is one of the windows checked for the new address.
        selectRow(table, "Tailor");
        frame.onEdit(StoreSubscriber.getDefault().getFinder().findById(7));
        FrameEditSub edit = (FrameEditSub) window(w -> w instanceof FrameEditSub);
        // its alarm's serve dialog and its tile's event window are open too
        Zdarzenie alarm = new Zdarzenie();
        alarm.setSubId(7);
        myLedTable tile = FrameTable.getDefault().getObject(7);
        SwingUtilities.invokeAndWait(() -> {
            Factory.getDialogHandle().init(alarm, false, false);
            tile.onOpenFrameTableEx(1);
        });
        // saved twice, the second time with a new address, then an identifier is reserved for it
        SwingUtilities.invokeAndWait(() -> save(edit));
        SwingUtilities.invokeAndWait(() -> {
            all(edit.getContentPane(), JTextField.class).stream().filter(t -> "Old 1".equals(t.getText())).findFirst().get().setText("New 2");
            save(edit);
        });
        // The identifier is added through the DAO, not in the editor. The editor's identifier
        // table must still show it.
        assertEquals(0, new IdentifierDAO().insert(7, 4670, 1));
        JTable idents = all(edit.getContentPane(), JTable.class).stream()
                .filter(t -> t.getModel().getClass().getSimpleName().equals("IdentifierTMO")).findFirst().get();
        // Tailor had no identifier, so one row in the editor's identifier table is the new 4670.
        assertNotNull(waitFor(() -> idents.getRowCount() == 1));
        // The subscriber frame, the serve dialog and tile 7's event window must each show "New 2"
        // in some text field.
        for (Window w : new Window[]{frame, Factory.getDialogHandle(), tile.getFrameTableEx()}) {
            assertNotNull(waitFor(() -> all(w, JTextField.class).stream().anyMatch(t -> "New 2".equals(t.getText()))));
        }
        SwingUtilities.invokeAndWait(() -> edit.dispatchEvent(new WindowEvent(edit, WindowEvent.WINDOW_CLOSING)));
    }

    @Test
    @Order(0)
    void subscriberSavedWithANumberInUseStaysUnsavedInTheEditor() throws Exception {
        FrameSub frame = doc.getFrameSub();
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        frame.onEdit(StoreSubscriber.getDefault().getFinder().findById(5));
        FrameEditSub edit = (FrameEditSub) window(w -> w instanceof FrameEditSub);
        // the Tailor's number, typed over its own, is refused: nothing is taken as saved
        SwingUtilities.invokeAndWait(() -> {
            // Cobbler's number shows as "00005". It is replaced with 7, which is Tailor's number,
            // so the save must fail.
            all(edit.getContentPane(), JTextField.class).stream().filter(t -> "00005".equals(t.getText())).findFirst().get().setText("7");
            save(edit);
        });
        // The store still has number 5 for Cobbler, so nothing of the failed save reached it.
        assertEquals(5, StoreSubscriber.getDefault().getFinder().findById(5).getNumber());
        // The general tab's Zapisz stays enabled, which shows the editor still treats the changes
        // as unsaved.
        assertTrue(find(find(edit.getContentPane(), JButton.class, bundle.getString("Zapisz_jako_wzorzec")).getParent(), JButton.class, "Zapisz").isEnabled());
        SwingUtilities.invokeAndWait(() -> edit.dispatchEvent(new WindowEvent(edit, WindowEvent.WINDOW_CLOSING)));
    }

    @Test
    @Order(0)
    void ethernetModulesCopiedFromAnotherIdentifierEachTakeTheirOwnRecordOfTheCard() throws Exception {
        FrameSub frame = doc.getFrameSub();
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        // Subscriber 3 owns identifiers 4666 and 4667. Only 4666 has modules.
        frame.onEdit(StoreSubscriber.getDefault().getFinder().findById(3));
        FrameEditSub edit = (FrameEditSub) window(w -> w instanceof FrameEditSub);
        // the second identifier selected, its "Kopiuj z" button copies the first one's modules to it on card 1
        JTable idents = all(edit.getContentPane(), JTable.class).stream()
                .filter(t -> t.getModel().getClass().getSimpleName().equals("IdentifierTMO")).findFirst().get();
        // The row of identifier 4667 is found by the number in view column 0, cast through Number
        // whatever type the cell holds.
        int row = waitFor(() -> IntStream.range(0, idents.getRowCount())
                .filter(r -> ((Number) idents.getValueAt(r, 0)).intValue() == 4667).boxed().findFirst().orElse(null));
        SwingUtilities.invokeAndWait(() -> idents.setRowSelectionInterval(row, row));
        JButton copy = find(edit.getContentPane(), JButton.class, bundle.getString("Kopiuj_z"));
        // "Kopiuj z" is enabled for the selected identifier.
        assertTrue(copy.isEnabled());
        // the identifier field, filled again after the copy, is filled on the event thread
        List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
        // The identifier's form field is watched. Each insert or remove on its document records
        // whether it ran on the event thread.
        find(idents.getParent().getParent().getParent(), JFormattedTextField.class, null).getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                onEventThread.add(SwingUtilities.isEventDispatchThread());
            }

            public void removeUpdate(DocumentEvent e) {
                onEventThread.add(SwingUtilities.isEventDispatchThread());
            }

            // Attribute changes do not alter the text, so they are not recorded.
            public void changedUpdate(DocumentEvent e) {
            }
        });
        // The click opens the copy dialog, so it is posted with invokeLater and the dialog is
        // awaited.
        SwingUtilities.invokeLater(copy::doClick);
        DialogCopyIdent dialog = (DialogCopyIdent) window(w -> w instanceof DialogCopyIdent);
        // The card field is private, so reflection is used to reach it. A renamed field makes
        // getDeclaredField throw.
        Field card = DialogCopyIdent.class.getDeclaredField("jFormattedTextFieldCard");
        card.setAccessible(true);
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<?> source = find(dialog.getContentPane(), AutoFillComboBox.class, null);
            // The source is the combo item whose value is 4666. get() throws if no such item is
            // listed.
            source.setSelectedItem(IntStream.range(0, source.getItemCount()).mapToObj(source::getItemAt)
                    .filter(i -> ((ObjectComboBox<?>) i).getValue() == 4666).findFirst().get());
            // Both checkboxes are clicked and not set, so each flips from its state when the
            // dialog opens.
            find(dialog.getContentPane(), JCheckBox.class, bundle.getString("Kopiuj_wszystko")).doClick();
            find(dialog.getContentPane(), JCheckBox.class, bundle.getString("Ethernet")).doClick();
            try {
                ((JFormattedTextField) card.get(dialog)).setText("1");
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            find(dialog.getContentPane(), JButton.class, bundle.getString("Kopiuj")).doClick();
        });
        // The copy runs after the dialog's click, so the two modules on 4667 are awaited.
        assertNotNull(waitFor(() -> new EthmDAO().listByIdent(4667).size() == 2));
        // The copies keep the source's addresses and module names: sorted, they read 1/ETHM01 and
        // 1/ETHM02.
        assertEquals("[1/ETHM01, 1/ETHM02]", new EthmDAO().listByIdent(4667).stream().map(e -> e.getAddress() + "/" + e.getIdentEthm()).sorted().toList().toString());
        // with the source's two, four modules on card 1, each with its own record number
        assertEquals(4, Stream.concat(new EthmDAO().listByIdent(4666).stream(), new EthmDAO().listByIdent(4667).stream())
                .map(e -> e.getRecord_nr()).distinct().count());
        // At least one document change must have been recorded before the check that all of them
        // ran on the event thread.
        assertNotNull(waitFor(() -> !onEventThread.isEmpty()));
        assertFalse(onEventThread.contains(false));
        SwingUtilities.invokeAndWait(() -> edit.dispatchEvent(new WindowEvent(edit, WindowEvent.WINDOW_CLOSING)));
    }

    @Test
    @Order(0)
    void subscriberWhoseIdentifierHasNoDefinitionsLeavesTheListWhenDeletedElsewhere() throws Exception {
        // Deleted straight through the DAO. Subscriber 6's identifier has no definitions, and the
        // store must still let the subscriber go.
        new SubscriberDAO().delete(StoreSubscriber.getDefault().getFinder().findById(6));
        assertNotNull(waitFor(() -> StoreSubscriber.getDefault().getFinder().findById(6) == null));
    }

    @Test
    @Order(0)
    void subscriberDeletedInTheListGoesWithItsIdentifiers() throws Exception {
        FrameSub frame = doc.getFrameSub();
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        JTable table = find(find(frame.getContentPane(), PanelSubscribersList.class, null), JTable.class, null);
        selectRow(table, "Florist");
        // Delete asks for confirmation in a dialog owned by the frame, so the click is posted and
        // the dialog answered separately.
        SwingUtilities.invokeLater(find(frame.getContentPane(), JButton.class, Lang_2.getText("button", "usun"))::doClick);
        Window confirm = window(w -> w instanceof JDialog && w.getOwner() == frame);
        SwingUtilities.invokeAndWait(find(confirm, JButton.class, Lang_2.getText("button", "tak"))::doClick);
        assertNotNull(waitFor(() -> StoreSubscriber.getDefault().getFinder().findById(8) == null));
        // The deletion also removes every identifier of subscriber 8 from the database.
        assertTrue(new IdentifierDAO().list(8).isEmpty());
    }

    @Test
    @Order(0)
    void subscribersFoundByTheFastFilterAreShownFromTheEventThread() throws Exception {
        List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
        JTable[] table = new JTable[1];
        PanelSubscribersList[] list = new PanelSubscribersList[1];
        SwingUtilities.invokeAndWait(() -> {
            // A fresh list is built on the event thread. A listener on its table records the
            // thread of each "model" change, that is, each time new rows are set.
            list[0] = new PanelSubscribersList(StoreSubscriber.getDefault());
            table[0] = find(list[0], JTable.class, null);
            table[0].addPropertyChangeListener("model", e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
        });
        // the list's first, unfiltered search is shown before the filter is typed
        assertNotNull(waitFor(() -> table[0].getModel().getRowCount() > 1));
        // The filter text is set first. Then every key listener of the field gets a key release,
        // just as a real key release would reach them, because setText fires no key events.
        SwingUtilities.invokeAndWait(() -> {
            JTextField fast = find(list[0], JTextField.class, null);
            fast.setText("Cobbler");
            for (KeyListener l : fast.getKeyListeners()) {
                l.keyReleased(new KeyEvent(fast, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_R, 'r'));
            }
        });
        // Only Cobbler matches the filter, so the table is left with one row.
        assertNotNull(waitFor(() -> table[0].getModel().getRowCount() == 1));
        // At least one model change was seen, and none of them came from another thread.
        assertFalse(onEventThread.isEmpty());
        assertFalse(onEventThread.contains(false));
    }

    @Test
    @Order(0)
    void clickOnTheSubscriberListsBusyLabelSizesItsThreeColumns() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PanelSubscribersList list = new PanelSubscribersList(StoreSubscriber.getDefault());
            BusyLabel busy = find(list, BusyLabel.class, null);
            // A single left click is dispatched to the busy label. The checks run in the same
            // event-thread step, right after it.
            busy.dispatchEvent(new MouseEvent(busy, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            // Only column 2 is checked. After the click its preferred width is 100.
            assertEquals(100, find(list, JTable.class, null).getColumnModel().getColumn(2).getPreferredWidth());
        });
    }

    @Test
    @Order(1)
    void subscriberAddEditDeleteIsKeptAndTheBoardFollows() throws Exception {
        Subscriber s = new Subscriber();
        s.setName("Bakery");
        s.setAddress("Main 1");
        s.setPhoneNumber("600100200");
        s.checkValidateFields();
        // insert returns 0 when the insert succeeds. The subscriber's id is then read from the
        // object itself.
        assertEquals(0, new SubscriberDAO().insert(s));
        int id = s.getId();
        // The board's tile for the new id is awaited. It shows that the board follows an insert
        // made through the DAO.
        assertNotNull(waitFor(() -> FrameTable.getDefault().getObject(id)));

        // The update is built from a copy, so a change seen in the store comes from the store's
        // own refresh.
        Subscriber edited = new Subscriber(s);
        edited.setName("Bakery & Cafe");
        new SubscriberDAO().update(edited);
        assertNotNull(waitFor(() -> "Bakery & Cafe".equals(
                StoreSubscriber.getDefault().getFinder().findById(id).getName())));
        // The database holds the new name too, not only the store.
        assertEquals("Bakery & Cafe", new SubscriberDAO().get(id).getName());

        new SubscriberDAO().delete(edited);
        // After the delete, the board drops the tile for that id.
        assertNotNull(waitFor(() -> FrameTable.getDefault().getObject(id) == null));
        // the record goes to the bin: a negative number keeps it off every list
        assertEquals(-id, new SubscriberDAO().get(id).getNumber());
    }

    @Test
    @Order(1)
    void rightClickOnATileSelectsItBeforeItsMenuOpens() throws Exception {
        Subscriber s = new Subscriber();
        s.setName("Kiosk");
        // A second subscriber named Kiosk. Later, the region test takes whichever Kiosk the store
        // returns first.
        new SubscriberDAO().insert(s);
        FrameTable table = FrameTable.getDefault();
        myLedTable tile = waitFor(() -> table.getObject(s.getId()));
        SwingUtilities.invokeAndWait(() -> {
            table.setVisible(true);
            // Tile 0 is selected first, so the selection has to move when the new tile is pressed.
            table.setSelectedMyLedTable(table.getObject(0));
            // A right-button press flagged as popup trigger, as the platform sends it, is
            // dispatched to the tile.
            tile.dispatchEvent(new MouseEvent(tile, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
        });
        assertTrue(tile.getComponentPopupMenu().isVisible());
        // The pressed tile is selected before its menu shows, so the menu acts on it.
        assertEquals(tile, table.getSelectedMyLedTable());
        // The menu is hidden, so no open popup remains for later tests.
        SwingUtilities.invokeAndWait(() -> tile.getComponentPopupMenu().setVisible(false));
    }

    @Test
    @Order(2)
    void subscriberWithoutNameIsRefusedWithItsMessage() {
        Subscriber s = new Subscriber();
        s.setAddress("Main 1");
        s.setPhoneNumber("600100200");
        // Validation alone rejects a subscriber with no name, without any database call.
        DBObjectFieldException e = assertThrows(DBObjectFieldException.class, s::checkValidateFields);
        // The message is the bundle's text for an empty subscriber field.
        assertEquals(ResourceBundle.getBundle("resources/Bundle").getString("Pole_Abonent_jest_puste"), e.getMessage());
    }

    @Test
    @Order(2)
    void serviceApplyStaysOffWhileItsTimeIsIncomplete() throws Exception {
        Subscriber s = StoreSubscriber.getDefault().getFinder().findById(7);
        // The dialog is created with invokeLater and awaited until it shows.
        SwingUtilities.invokeLater(() -> new DialogServiceSubscriber(doc.getFrameMain(), s));
        Window d = window(w -> w instanceof DialogServiceSubscriber && w.isShowing());
        JButton apply = find(d, JButton.class, bundle.getString("Zastosuj"));
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Two characters are removed from the formatted field's text at offset 17, which
                // leaves the time incomplete. The document call throws checked exceptions, and
                // they are rethrown unchecked.
                find(d, JFormattedTextField.class, null).getDocument().remove(17, 2);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            JTextField comment = find(d, JTextField.class, null);
            // A key release on the comment field runs its listeners as typing would. Apply must
            // still stay off because of the incomplete time.
            comment.dispatchEvent(new KeyEvent(comment, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        });
        assertFalse(apply.isEnabled());
        SwingUtilities.invokeAndWait(d::dispose);
    }

    @Test
    @Order(3)
    void noteReachesOnlyItsAddressee() throws Exception {
        String now = new Util.Calendar().toString();
        // The note's row has 14 fields. Index 7 holds the addressee, first "nobody" and then
        // "admin".
        String[] row = {"", "0", "0", "admin", now, Integer.toString(Notatka.FOR_RECEIVER), "1", "nobody",
            now, now, "0", "0", "Keys", "Keys are at the desk"};
        new MessageDAO().insert(new Notatka(row));
        // Half a second gives a wrongly delivered note time to show before the check that it did
        // not.
        Thread.sleep(500);
        // Either the note frame was never created or its info dialog is hidden. Both mean the note
        // did not reach admin.
        assertTrue(doc.getFrameNote() == null || !doc.getFrameNote().getDialogInfoNote().isShowing());

        // The same note addressed to admin, the logged-in operator, must appear.
        row[7] = "admin";
        new MessageDAO().insert(new Notatka(row));
        assertNotNull(waitFor(() -> doc.getFrameNote() != null
                && doc.getFrameNote().getDialogInfoNote().isShowing()));
    }

    @Test
    @Order(4)
    void operatorWithRightsLogsInWithThem() throws Exception {
        User u = new User();
        u.setName("oper");
        u.setAddress("");
        u.setPhoneNumber("");
        u.setPassword("secret1");
        u.setStatus(0);
        // Rights are a bit mask. This operator may add and edit subscribers and has no server
        // configuration right.
        u.setAccess(User.ADD_SUB | User.EDIT_SUB);
        // insert returns the stored user. Its id is compared with the operator after login.
        u = new UserDAO().insert(u);
        logOut();
        logIn("oper", "secret1");
        assertEquals(u.getId(), doc.getOperator().getId());
        assertTrue(doc.getOperator().isAddSub());
        assertTrue(!doc.getOperator().isConfigServer());
        // The menu item is a private field of FrameMain, read by reflection.
        Field item = FrameMain.class.getDeclaredField("jMenuItemConfigServer");
        item.setAccessible(true);
        JMenuItem server = (JMenuItem) item.get(doc.getFrameMain());
        // With no configuration right, the server configuration item ends up disabled after login.
        assertNotNull(waitFor(() -> !server.isEnabled()));

        // the first supervisor gets every item back after him
        User chief = new User();
        chief.setName("chief");
        chief.setAddress("");
        chief.setPhoneNumber("");
        chief.setPassword("secret9");
        // A first supervisor is stored with no explicit rights. The menu item coming back for him
        // shows that status alone restores it.
        chief.setStatus(User.SUPERVISOR_FIRST);
        new UserDAO().insert(chief);
        logOut();
        logIn("chief", "secret9");
        assertNotNull(waitFor(server::isEnabled));
        // The session ends as oper again, because the password test after this one changes oper's
        // password from secret1.
        logOut();
        logIn("oper", "secret1");
    }

    @Test
    @Order(5)
    void passwordChangeHoldsAtTheNextLogin() throws Exception {
        DialogPassword[] dialog = new DialogPassword[1];
        SwingUtilities.invokeAndWait(() -> {
            // The three password fields are filled in before the dialog shows: old secret1, new
            // secret2, and the same again as confirmation.
            dialog[0] = new DialogPassword(doc.getFrameMain(), false);
            List<JPasswordField> f = all(dialog[0].getContentPane(), JPasswordField.class);
            f.get(0).setText("secret1");
            f.get(1).setText("secret2");
            f.get(2).setText("secret2");
            dialog[0].setVisible(true);
        });
        JButton ok = find(dialog[0].getContentPane(), JButton.class,
                ResourceBundle.getBundle("resources/Bundle").getString("Zastosuj"));
        // Apply brings a message dialog, so the click is posted with invokeLater.
        SwingUtilities.invokeLater(ok::doClick);
        String title = ResourceBundle.getBundle("resources/Bundle").getString("Zmiana_hasla");
        // The message is found by its title, and the password dialog itself is excluded.
        Window message = window(w -> w instanceof JDialog && w != dialog[0] && title.equals(((JDialog) w).getTitle()));
        assertNotNull(message);
        SwingUtilities.invokeAndWait(message::dispose);
        int id = doc.getOperator().getId();
        logOut();
        // The new password must work at the next login and give back the same operator id.
        logIn("oper", "secret2");
        assertEquals(id, doc.getOperator().getId());
    }

    @Test
    @Order(6)
    void seededAdminKeepsItsRightsAfterAnotherOperatorAndShowsInTheAccounts() throws Exception {
        logOut();
        // Back as admin after sessions of other operators, so it can be checked that admin's
        // rights survived them.
        logIn("admin", "admin");
        Field item = FrameMain.class.getDeclaredField("jMenuItemConfigAccount");
        item.setAccessible(true);
        // The accounts item is private in FrameMain. Once enabled after login, it is clicked to
        // open the operator list.
        JMenuItem accounts = (JMenuItem) item.get(doc.getFrameMain());
        assertNotNull(waitFor(accounts::isEnabled));
        SwingUtilities.invokeAndWait(accounts::doClick);
        FrameEmployee fe = FrameEmployee.getDefault();
        // the blank new-operator row, then the operators by name: admin, oper
        SwingUtilities.invokeAndWait(() -> find(fe.getContentPane(), JTable.class, null).setRowSelectionInterval(1, 1));
        // The rights combo's index must equal User.SUPERVISOR when admin is selected.
        assertEquals(User.SUPERVISOR, find(fe.getContentPane(), JComboBox.class, null).getSelectedIndex());
        // Delete is disabled while admin is selected.
        assertFalse(find(fe.getContentPane(), JButton.class, bundle.getString("Usun")).isEnabled());
    }

    @Test
    @Order(7)
    void newOperatorIsStoredWithItsTickedRegion() throws Exception {
        FrameEmployee fe = FrameEmployee.getDefault();
        SwingUtilities.invokeAndWait(() -> {
            // Row 0 is the blank new-operator row, so the form is filled as a new entry.
            find(fe.getContentPane(), JTable.class, null).setRowSelectionInterval(0, 0);
            // telephone, address, name, password
            List<JTextField> fields = all(fe.getContentPane(), JTextField.class);
            fields.get(2).setText("nowy");
            fields.get(3).setText("secret3");
            // The combo index User.OPERATOR sets the role.
            find(fe.getContentPane(), JComboBox.class, null).setSelectedIndex(User.OPERATOR);
            JList list = find(fe.getContentPane(), JList.class, null);
            list.setSelectedIndex(0);
            // A double click on the first region ticks it for the new operator.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
        });
        // Saving is posted, and a link between nowy and some region is then polled from the DAO.
        SwingUtilities.invokeLater(find(fe.getContentPane(), JButton.class, bundle.getString("Zapisz"))::doClick);
        assertNotNull(waitFor(() -> new UserDAO().list().stream().filter(u -> u.getName().equals("nowy"))
                .anyMatch(u -> new User2AreaDAO().list().stream().anyMatch(l -> l.getUserId() == u.getId()))));
    }

    @Test
    @Order(8)
    void operatorWhoseDataIsSavedKeepsItsRegionAndLosesItWhenUnticked() throws Exception {
        FrameEmployee fe = FrameEmployee.getDefault();
        JTable table = find(fe.getContentPane(), JTable.class, null);
        JList list = find(fe.getContentPane(), JList.class, null);
        JTextField tel = all(fe.getContentPane(), JTextField.class).get(0);
        JButton save = find(fe.getContentPane(), JButton.class, bundle.getString("Zapisz"));
        // The row holding "nowy" in view column 1. getAsInt throws if the previous test stored no
        // such operator.
        int row = IntStream.range(0, table.getRowCount()).filter(r -> "nowy".equals(table.getValueAt(r, 1))).findFirst().getAsInt();
        SwingUtilities.invokeAndWait(() -> {
            table.setRowSelectionInterval(row, row);
            // A typed key on the telephone field, then Save, stores the operator's data without
            // touching the regions.
            tel.dispatchEvent(new KeyEvent(tel, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '5'));
            save.doClick();
        });
        // The ticked region is still listed with the "v " prefix after a save of other data.
        assertTrue(list.getModel().getElementAt(0).toString().startsWith("v "));
        SwingUtilities.invokeAndWait(() -> {
            list.setSelectedIndex(0);
            // A second double click unticks the region, and the following save must remove its
            // link.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
            save.doClick();
        });
        int id = new UserDAO().list().stream().filter(u -> u.getName().equals("nowy")).findFirst().get().getId();
        // No region link remains for nowy.
        assertTrue(new User2AreaDAO().list().stream().noneMatch(l -> l.getUserId() == id));
    }

    @Test
    @Order(8)
    void serverClockRunsAgainWhenTheConfigurationIsReopened() throws Exception {
        FrameConfig frame = Factory.getFrameConfig();
        // Opened, closed and opened again. The clock must run after the second opening, not only
        // the first.
        SwingUtilities.invokeAndWait(frame::init);
        SwingUtilities.invokeAndWait(frame::dispose);
        SwingUtilities.invokeAndWait(frame::init);
        JFormattedTextField time = find(find(frame.getContentPane(), PanelOptions.class, null), JFormattedTextField.class, null);
        String shown = time.getText();
        // The time field's text changes without any input, so the clock is running.
        assertNotNull(waitFor(() -> !time.getText().equals(shown)));
    }

    @Test
    @Order(8)
    void connectionTimeTicksOnTheEventThreadStopsWhenTheConfigurationClosesAndRunsAgainWhenReopened() throws Exception {
        FrameConfig frame = Factory.getFrameConfig();
        // opened as the main window's menu item does it
        Runnable open = () -> {
            // Opened the way the main menu does it: shown again when already visible, otherwise
            // initialised.
            if (frame.isVisible()) frame.show(true);
            else frame.init();
        };
        SwingUtilities.invokeAndWait(open);
        JLabel title = all(frame.getContentPane(), JLabel.class).stream()
                .filter(l -> Lang_2.getText("dialog_konfig", "czas_trwania").equals(l.getText())).findFirst().get();
        // The duration's value is the second component next to its title label.
        JLabel time = (JLabel) title.getParent().getComponent(1);
        boolean[] offTheEventThread = {false};
        // Any text change that arrives off the event thread sets the flag, and the flag stays set
        // once it is set.
        time.addPropertyChangeListener("text", e -> offTheEventThread[0] |= !SwingUtilities.isEventDispatchThread());
        String shown = time.getText();
        assertNotNull(waitFor(() -> !time.getText().equals(shown)));
        assertFalse(offTheEventThread[0]);
        SwingUtilities.invokeAndWait(frame::dispose);
        // One and a half seconds let a tick already queued land before the text is sampled.
        Thread.sleep(1500);
        String closed = time.getText();
        Thread.sleep(2500);
        // Two and a half seconds later the text is unchanged, so the ticking stopped with the
        // window.
        assertEquals(closed, time.getText());
        SwingUtilities.invokeAndWait(open);
        // Reopened the same way, the duration ticks again.
        assertNotNull(waitFor(() -> !time.getText().equals(closed)));
    }

    @Test
    @Order(9)
    void viverPortIsTestedAndStored() throws Exception {
        PropertiesTable settings = find(Factory.getFrameConfig().getContentPane(), PropertiesTable.class, null);
        // Scans column 1 until the Property key is "ViverSettings". A missing key runs past the
        // last row and fails there.
        int row = 0;
        while (!"ViverSettings".equals(((Property) settings.getValueAt(row, 1)).getKey())) row++;
        int viver = row;
        // Starting the edit is posted, and the window holding the ViverSettingsEditor is awaited.
        SwingUtilities.invokeLater(() -> settings.editCellAt(viver, 1));
        ViverSettingsEditor editor = find(window(w -> find(w, ViverSettingsEditor.class, null) != null), ViverSettingsEditor.class, null);
        // The port button opens DialogPort, so its click is posted too.
        SwingUtilities.invokeLater(find(editor, JButton.class, bundle.getString("Zmien_port"))::doClick);
        DialogPort dialog = (DialogPort) window(w -> w instanceof DialogPort);
        assertNotNull(dialog);
        SwingUtilities.invokeAndWait(() -> {
            find(dialog.getContentPane(), JTextField.class, null).setText("5555");
            // The port is set to 5555 and applied. Applying brings a question that is answered
            // with "tak".
            find(dialog.getContentPane(), JButton.class, Lang_2.getText("button", "zastosuj")).doClick();
        });
        Window yes = window(w -> w instanceof JDialog && find(w, JButton.class, Lang_2.getText("button", "tak")) != null);
        SwingUtilities.invokeAndWait(find(yes, JButton.class, Lang_2.getText("button", "tak"))::doClick);
        assertNotNull(waitFor(() -> !dialog.isShowing()));
        // The port is stored under the configuration entry "VAV" with index 0.
        assertEquals("5555", new ConfigDAO().getConfig("VAV", 0).getValue());
    }

    @Test
    @Order(9)
    void cardWithAnEmptiedFieldIsStillStoredOnApply() throws Exception {
        CardModel card = waitFor(() -> CardModel.getCardModel(0).isEnabled() ? CardModel.getCardModel(0) : null);
        assertNotNull(card);
        FrameConfig frame = Factory.getFrameConfig();
        // the card's number fields emptied, then Apply
        SwingUtilities.invokeAndWait(() -> {
            // The configuration view that belongs to card 0's model.
            CardConfigView view = all(frame.getContentPane(), CardConfigView.class).stream()
                    .filter(v -> v.getCardModel() == card).findFirst().get();
            for (JFormattedTextField field : all(view, JFormattedTextField.class)) field.setText("");
            // The view is marked dirty, so Apply stores the card even though only number fields
            // were cleared.
            view.setDirty(true);
            find(frame.getContentPane(), JButton.class, Lang_2.getText("button", "zastosuj")).doClick();
        });
        // The card is stored, with its serial port still "COM1".
        assertEquals("COM1", new ConfigDAO().listCard().get(0).getSerial());
    }

    /** Counts the changes of the configuration window's user list: [0] all, [1] those made off the event thread. */
    static int[] watchUsers(FrameConfig frame) {
        // Each call attaches a new listener with its own counters. Listeners left from earlier
        // calls keep counting into their own arrays without touching the new ones.
        int[] changes = new int[2];
        find(frame.getContentPane(), JList.class, null).addListSelectionListener(e -> {
            changes[0]++;
            if (!SwingUtilities.isEventDispatchThread()) changes[1]++;
        });
        return changes;
    }

    @Test
    @Order(10)
    void usersAreReloadedOnTheEventThreadAfterApply() throws Exception {
        FrameConfig frame = Factory.getFrameConfig();
        int[] changes = watchUsers(frame);
        SwingUtilities.invokeAndWait(() -> {
            // Marking the first card dirty gives Apply something to store, and the user list is
            // then reloaded.
            all(frame.getContentPane(), CardConfigView.class).get(0).setDirty(true);
            find(frame.getContentPane(), JButton.class, Lang_2.getText("button", "zastosuj")).doClick();
        });
        assertNotNull(waitFor(() -> changes[0] > 0));
        // Every reload of the user list ran on the event thread.
        assertEquals(0, changes[1]);
    }

    @Test
    @Order(11)
    void usersAreReloadedOnTheEventThreadAfterASearchOnAPort() throws Exception {
        FrameConfig frame = Factory.getFrameConfig();
        int[] changes = watchUsers(frame);
        // The port popup is a private field of FrameConfig. Its first item starts a search on a
        // port.
        Field menu = FrameConfig.class.getDeclaredField("jPopupMenuComm");
        menu.setAccessible(true);
        JMenuItem port = (JMenuItem) ((JPopupMenu) menu.get(frame)).getComponent(0);
        SwingUtilities.invokeAndWait(port::doClick);
        assertNotNull(waitFor(() -> changes[0] > 0));
        assertEquals(0, changes[1]);
    }

    @Test
    @Order(9)
    void localLimitTypedAsLettersKeepsItsValueWhenTheEditEnds() throws Exception {
        PropertiesTable local = find(find(Factory.getFrameConfig().getContentPane(), LocalOptions.class, null), PropertiesTable.class, null);
        // Scans column 1 for the key "History_limit" in the local options table.
        int row = 0;
        while (!"History_limit".equals(((Property) local.getValueAt(row, 1)).getKey())) row++;
        int limit = row;
        // The value before the edit is kept, to be compared after the rejected text.
        Object before = ((Property) local.getValueAt(limit, 1)).getEditedValue();
        SwingUtilities.invokeAndWait(() -> {
            local.editCellAt(limit, 1);
            ((JTextField) local.getEditorComponent()).setText("abc");
            // Stopping the edit with "abc" must end it rather than keep the cell open.
            local.getCellEditor().stopCellEditing();
        });
        assertFalse(local.isEditing());
        // The letters are dropped and the earlier value stays.
        assertEquals(before, ((Property) local.getValueAt(limit, 1)).getEditedValue());
    }

    @Test
    @Order(11)
    void portOfACardStoredElsewhereIsAddedOnTheEventThreadWhileTheConfigurationIsOpen() throws Exception {
        FrameConfig frame = Factory.getFrameConfig();
        SwingUtilities.invokeAndWait(() -> {
            // The configuration window must be open while the port is added.
            if (!frame.isVisible()) frame.init();
        });
        int[] added = new int[2];
        // Only PROP_ADD changes are counted. The second counter records those that arrive off the
        // event thread.
        Config.ComPorts.getDefault().addPropertyChangeListener(e -> {
            if (e.getPropertyName().equals(Config.ComPorts.PROP_ADD)) {
                added[0]++;
                if (!SwingUtilities.isEventDispatchThread()) added[1]++;
            }
        });
        // a card on a new port, stored by another station: the port refresher finds the port
        Config card = new Config();
        card.setName("card");
        card.setValue("5");
        card.setKind(0);
        card.setSerial("COM2");
        // The card on COM2 is stored through the DAO, as another station would store it. The
        // refresher must then add the port.
        new ConfigDAO().insert(card);
        assertNotNull(waitFor(() -> added[0] > 0));
        assertEquals(0, added[1]);
    }

    @Test
    @Order(10)
    void deletedRegionLeavesNoLinkAndItsSubscriberIsBackInTheDefaultRegion() throws Exception {
        // a region added in the editor stays selected while another station links a subscriber and an operator to it
        AreaEditor[] editor = new AreaEditor[1];
        SwingUtilities.invokeAndWait(() -> {
            // The region is added in a new editor, and the editor keeps it selected for the Usun
            // click further on.
            editor[0] = new AreaEditor();
            find(editor[0], JTextField.class, null).setText("North");
            find(editor[0], JButton.class, bundle.getString("Dodaj")).doClick();
        });
        Area north = AreaStore.getDefault().getAll().stream().filter(a -> a.getName().equals("North")).findFirst().get();
        Subscriber2Area s2a = new Subscriber2Area();
        // The store's first subscriber named Kiosk is linked to North.
        s2a.setSubscriberId(StoreSubscriber.getDefault().getFinder().findAllByName("Kiosk").iterator().next().getId());
        s2a.setAreaId(north.getId());
        new Subscriber2AreaDAO().insert(s2a);
        User2Area u2a = new User2Area();
        u2a.setUserId(doc.getOperator().getId());
        u2a.setAreaId(north.getId());
        // The logged-in operator is linked to North too.
        new User2AreaDAO().insert(u2a);

        // Deleting North must remove the operator's link and move the subscriber back to area 0.
        SwingUtilities.invokeAndWait(find(editor[0], JButton.class, bundle.getString("Usun"))::doClick);
        assertTrue(new User2AreaDAO().list().stream().noneMatch(l -> l.getAreaId() == north.getId()));
        // The subscriber's first link row now names area 0.
        assertEquals(0, new Subscriber2AreaDAO().list().stream().filter(l -> l.getSubscriberId() == s2a.getSubscriberId())
                .findFirst().get().getAreaId());
    }

    @Test
    @Order(11)
    void regionNamedWithAnApostropheIsAddedAndRenamed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AreaEditor editor = new AreaEditor();
            find(editor, JTextField.class, null).setText("O'Brien");
            find(editor, JButton.class, bundle.getString("Dodaj")).doClick();
            // The region just added stays selected, so Zapisz renames it from O'Brien to O'Neill.
            find(editor, JTextField.class, null).setText("O'Neill");
            find(editor, JButton.class, bundle.getString("Zapisz")).doClick();
        });
        // A name with an apostrophe is stored as typed.
        assertTrue(new AreaDAO().list().stream().anyMatch(a -> a.getName().equals("O'Neill")));
    }
}
