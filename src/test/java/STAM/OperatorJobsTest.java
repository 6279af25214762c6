package STAM;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static STAM.StandIn.all;
import static STAM.StandIn.find;
import static STAM.StandIn.logIn;
import static STAM.StandIn.waitFor;
import static STAM.StandIn.window;

import DAO.MessageDAO;
import DAO.StoreSubscriber;
import DAO.SubscriberDAO;
import DAO.UserDAO;

import SOLVANO.DialogPassword;
import SOLVANO.FrameTable;

import STAM.BaseObject.DBObjectFieldException;
import STAM.BaseObject.Notatka;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.User;

import SyriNia.myLedTable;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Subscribers, operators, notes and passwords, as the windows do them, against the stand-in server. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OperatorJobsTest {

    static Dokument doc;

    @BeforeAll
    static void start() throws Exception {
        StandIn.start();
        logIn("admin", "admin");
        doc = StandIn.doc;
    }

    @AfterAll
    static void stop() throws Exception {
        StandIn.stop();
    }

    static void logOut() throws Exception {
        SwingUtilities.invokeAndWait(doc::logOut);
        assertNotNull(waitFor(() -> Factory.getFrameLogin().isShowing()));
    }

    @Test
    @Order(1)
    void subscriberAddEditDeleteIsKeptAndTheBoardFollows() throws Exception {
        Subscriber s = new Subscriber();
        s.setName("Bakery");
        s.setAddress("Main 1");
        s.setPhoneNumber("600100200");
        s.checkValidateFields();
        assertEquals(0, new SubscriberDAO().insert(s));
        int id = s.getId();
        assertNotNull(waitFor(() -> FrameTable.getDefault().getObject(id)));

        Subscriber edited = new Subscriber(s);
        edited.setName("Bakery & Cafe");
        new SubscriberDAO().update(edited);
        assertNotNull(waitFor(() -> "Bakery & Cafe".equals(
                StoreSubscriber.getDefault().getFinder().findById(id).getName())));
        assertEquals("Bakery & Cafe", new SubscriberDAO().get(id).getName());

        new SubscriberDAO().delete(edited);
        assertNotNull(waitFor(() -> FrameTable.getDefault().getObject(id) == null));
        // the record goes to the bin: a negative number keeps it off every list
        assertEquals(-id, new SubscriberDAO().get(id).getNumber());
    }

    @Test
    @Order(1)
    void rightClickOnATileSelectsItBeforeItsMenuOpens() throws Exception {
        Subscriber s = new Subscriber();
        s.setName("Kiosk");
        new SubscriberDAO().insert(s);
        FrameTable table = FrameTable.getDefault();
        myLedTable tile = waitFor(() -> table.getObject(s.getId()));
        SwingUtilities.invokeAndWait(() -> {
            table.setVisible(true);
            table.setSelectedMyLedTable(table.getObject(0));
            tile.dispatchEvent(new MouseEvent(tile, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
        });
        assertTrue(tile.getComponentPopupMenu().isVisible());
        assertEquals(tile, table.getSelectedMyLedTable());
        SwingUtilities.invokeAndWait(() -> tile.getComponentPopupMenu().setVisible(false));
    }

    @Test
    @Order(2)
    void subscriberWithoutNameIsRefusedWithItsMessage() {
        Subscriber s = new Subscriber();
        s.setAddress("Main 1");
        s.setPhoneNumber("600100200");
        DBObjectFieldException e = assertThrows(DBObjectFieldException.class, s::checkValidateFields);
        assertEquals(ResourceBundle.getBundle("resources/Bundle").getString("Pole_Abonent_jest_puste"), e.getMessage());
    }

    @Test
    @Order(3)
    void noteReachesOnlyItsAddressee() throws Exception {
        String now = new Util.Calendar().toString();
        String[] row = {"", "0", "0", "admin", now, Integer.toString(Notatka.FOR_RECEIVER), "1", "nobody",
            now, now, "0", "0", "Keys", "Keys are at the desk"};
        new MessageDAO().insert(new Notatka(row));
        Thread.sleep(500);
        assertTrue(doc.getFrameNote() == null || !doc.getFrameNote().getDialogInfoNote().isShowing());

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
        u.setAccess(User.ADD_SUB | User.EDIT_SUB);
        u = new UserDAO().insert(u);
        logOut();
        logIn("oper", "secret1");
        assertEquals(u.getId(), doc.getOperator().getId());
        assertTrue(doc.getOperator().isAddSub());
        assertTrue(!doc.getOperator().isConfigServer());
    }

    @Test
    @Order(5)
    void passwordChangeHoldsAtTheNextLogin() throws Exception {
        DialogPassword[] dialog = new DialogPassword[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new DialogPassword(doc.getFrameMain(), false);
            List<JPasswordField> f = all(dialog[0].getContentPane(), JPasswordField.class);
            f.get(0).setText("secret1");
            f.get(1).setText("secret2");
            f.get(2).setText("secret2");
            dialog[0].setVisible(true);
        });
        JButton ok = find(dialog[0].getContentPane(), JButton.class,
                ResourceBundle.getBundle("resources/Bundle").getString("Zastosuj"));
        SwingUtilities.invokeLater(ok::doClick);
        String title = ResourceBundle.getBundle("resources/Bundle").getString("Zmiana_hasla");
        Window message = window(w -> w instanceof JDialog && w != dialog[0] && title.equals(((JDialog) w).getTitle()));
        assertNotNull(message);
        SwingUtilities.invokeAndWait(message::dispose);
        int id = doc.getOperator().getId();
        logOut();
        logIn("oper", "secret2");
        assertEquals(id, doc.getOperator().getId());
    }
}
