package SyriNia.Panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DAO.EventDAO;
import DAO.StoreSubscriber;
import DAO.SubscriberDAO;

import SOLVANO.DialogHandle;
import SOLVANO.FrameHistory;
import SOLVANO.FrameTable;

import STAM.BaseObject.Subscriber;
import STAM.BaseObject.User;
import STAM.BaseObject.Zdarzenie;
import STAM.EditEvent;
import STAM.Factory;
import STAM.FilterEvent;
import STAM.StandIn;
import STAM.myTask;

import XML.Lang_2;

import java.util.List;
import java.util.ResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * History window jobs against the stand-in server started in this process.
 */
class PanelMonitorTest {

    /**
     * Shared by every PanelMonitor and edit the tests create; connect gives it id 1 and the name
     * admin to match the login.
     */
    static User user = new User();

    /**
     * Runs once before any test; StandIn.start receives three SQL statements that seed the area
     * and subscriber rows used by the last test.
     */
    @BeforeAll
    static void connect() throws Exception {
        // subscriber 7 is in area 5, which the operator doesn't see
        StandIn.start("INSERT INTO Area(id, name) VALUES (5, 'Inny')", "INSERT INTO Abonent(abonent_id, number) VALUES (7, 7)",
                "UPDATE Subscriber2Area SET area_id=5 WHERE subscriber_id=7");
        StandIn.logIn("admin", "admin");
        user.setId(1);
        user.setName("admin");
    }

    @AfterAll
    static void close() throws Exception {
        // Runs after the last test, so every row inserted by any test stays visible to later tests
        // until here.
        StandIn.stop();
    }

    /**
     * Stores an event of the given kind with serve value 1 and returns the same object, whose
     * getIndex the tests then use to find it again.
     */
    static Zdarzenie event(int kind) {
        Zdarzenie e = new Zdarzenie();
        e.setKind(kind);
        e.setServe(1);
        e.setText("kind " + kind);
        new EventDAO().insert_(e);
        return e;
    }

    static List<Zdarzenie> load(FilterEvent f) throws Exception {
        // A one-element array lets the lambda running on the Swing thread hand the panel back,
        // since captured locals must be effectively final.
        PanelMonitor[] p = new PanelMonitor[1];
        // The filter is set before init, so the first load already applies it; all three steps
        // finish on the Swing thread before this call returns.
        SwingUtilities.invokeAndWait(() -> {
            p[0] = new PanelMonitor(new FrameHistory(null), 1, user);
            p[0].setFilter(f);
            p[0].init();
        });
        // Polls until the panel holds at least one event, so a filter matching nothing would leave
        // this waiting and load never returns an empty list.
        StandIn.waitFor(() -> !p[0].getAllEvents().isEmpty());
        // An empty task on the Swing thread lets updates queued behind the first events run before
        // the list is read.
        SwingUtilities.invokeAndWait(() -> { });
        return p[0].getAllEvents();
    }

    static void sql(String sql) throws Exception {
        myTask t = new myTask();
        // Instruction 3 with the SQL text as argv is how these tests send raw statements through
        // Factory; waitForDone keeps later steps from racing the change.
        t.setInstruction(3);
        t.setArgv(sql);
        Factory.addTask(t);
        t.waitForDone();
    }

    @Test
    void filterNarrowsTheHistoryList() throws Exception {
        // One kind-1 event and one kind-4 event, so the unfiltered list is larger than the kind-1
        // list by at least the kind-4 row, whatever earlier tests left.
        event(1);
        event(4);
        FilterEvent alarms = new FilterEvent();
        // setKindB switches the kind check on and setKindI picks kind 1.
        alarms.setKindB(true);
        alarms.setKindI(1);
        List<Zdarzenie> all = load(new FilterEvent());
        List<Zdarzenie> onlyAlarms = load(alarms);
        assertTrue(all.size() > onlyAlarms.size());
        assertTrue(onlyAlarms.stream().allMatch(e -> e.getKind() == 1));
    }

    @Test
    void filterOnASubscriberNumberReadFromItsSavedFormShowsThatSubscribersEvents() throws Exception {
        Subscriber s = new Subscriber();
        s.setName("Baker");
        // The insert must report 0, and the subscriber must be findable in the store before the
        // filter looks it up by number.
        assertEquals(0, new SubscriberDAO().insert(s));
        StandIn.waitFor(() -> StoreSubscriber.getDefault().getFinder().findById(s.getId()));
        int stored = event(1).getIndex();
        // The event is attached to the subscriber directly in the database, not through EventDAO.
        sql("UPDATE Zdarzenie SET abonent_id=" + s.getId() + " WHERE id=" + stored);
        FilterEvent f = new FilterEvent();
        // The filter names the subscriber by its number as text under the key subLp.
        f.setParameter("subLp", Integer.toString(s.getNumber()));
        PanelMonitor[] p = new PanelMonitor[1];
        SwingUtilities.invokeAndWait(() -> {
            p[0] = new PanelMonitor(new FrameHistory(null), 1, user);
            p[0].setFilter(f);
            p[0].init();
        });
        assertNotNull(StandIn.waitFor(() -> !p[0].getAllEvents().isEmpty()));
        assertEquals(stored, p[0].getAllEvents().get(0).getIndex());
        // a new event of the subscriber joins the list
        Zdarzenie live = new Zdarzenie();
        live.setKind(1);
        live.setSubId(s.getId());
        new EventDAO().insert_(live);
        // The live event goes straight to the panel, so the list grows from 1 to 2 and the new
        // event sits at position 1, after the stored one.
        p[0].addEvent(live);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(2, p[0].getAllEvents().size());
        assertEquals(live.getIndex(), p[0].getAllEvents().get(1).getIndex());
    }

    @Test
    void servingAnEventChangesItsState() throws Exception {
        Zdarzenie e = event(1);
        // ServeFactory builds the serve task for e, which is then run and awaited like any other
        // task.
        myTask t = new DialogHandle.ServeFactory().serve(e);
        Factory.addTask(t);
        t.waitForDone();
        FilterEvent notServed = new FilterEvent();
        notServed.setNotServeB(true);
        assertTrue(load(notServed).stream().noneMatch(x -> x.getIndex() == e.getIndex()));
        // After serving, e is gone from the not-served list, and the unfiltered list reports
        // getServeL of 2 for it.
        assertEquals(2, load(new FilterEvent()).stream().filter(x -> x.getIndex() == e.getIndex()).findFirst().get().getServeL());
    }

    @Test
    void deleteAllOfATilesEventWindowDeletesItsAlarmsWithNoneSelected() throws Exception {
        Zdarzenie e = event(1);
        // The event must reach the table's event array before window 1 of tile 0 is opened, or the
        // window would have nothing to delete.
        SyriNia.myLedTable tile = FrameTable.getDefault().getObject(0);
        StandIn.waitFor(() -> FrameTable.getDefault().getArrayEvent().findObject(new Object[]{e.getIndex()}));
        SwingUtilities.invokeAndWait(() -> tile.onOpenFrameTableEx(1));
        // The button is found by its localized label and is clicked with no row selected.
        JButton all = StandIn.find(tile.getFrameTableEx().getContentPane(), JButton.class, Lang_2.getText("button", "skasuj_wszystkie"));
        assertTrue(all.isEnabled());
        SwingUtilities.invokeAndWait(all::doClick);
        assertNotNull(StandIn.waitFor(() -> ((Zdarzenie) FrameTable.getDefault().getArrayEvent().findObject(new Object[]{e.getIndex()})).getServe() == 18));
    }

    @Test
    void closedEventWindowOfATileKeepsNoAlarms() throws Exception {
        Zdarzenie e = event(1);
        SyriNia.myLedTable tile = FrameTable.getDefault().getObject(0);
        StandIn.waitFor(() -> FrameTable.getDefault().getArrayEvent().findObject(new Object[]{e.getIndex()}));
        SwingUtilities.invokeAndWait(() -> tile.onOpenFrameTableEx(1));
        JList<?> alarms = StandIn.all(tile.getFrameTableEx().getContentPane(), JList.class).stream()
                .filter(l -> "jListAlarm".equals(l.getName())).findFirst().get();
        assertTrue(alarms.getModel().getSize() > 0);
        // alarms is the same list model read before closing, so a size of 0 shows Close emptied
        // it.
        SwingUtilities.invokeAndWait(tile::Close);
        assertEquals(0, alarms.getModel().getSize());
    }

    @Test
    void rightClickSelectsTheEventUnderTheMouseBeforeTheMenuOpens() throws Exception {
        event(1);
        event(8);
        SwingUtilities.invokeAndWait(() -> StandIn.doc.OpenFiltr(new FilterEvent()));
        JList<?> list = StandIn.waitFor(() -> {
            List<JList> l = StandIn.all(Factory.getFrameHistory().getContentPane(), JList.class);
            // Returns null until the newest list in the history frame holds at least two rows, so
            // waitFor keeps polling.
            return l.isEmpty() || l.get(l.size() - 1).getModel().getSize() < 2 ? null : l.get(l.size() - 1);
        });
        SwingUtilities.invokeAndWait(() -> {
            // The last row is selected first, then a right-button press lands 5 by 2 pixels inside
            // the row above it, with the popup-trigger flag set.
            list.setSelectedIndex(list.getModel().getSize() - 1);
            java.awt.Rectangle r = list.getCellBounds(list.getModel().getSize() - 2, list.getModel().getSize() - 2);
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 2, 1, true, MouseEvent.BUTTON3));
        });
        // the menu offers serving, as it does for the alarm
        JPopupMenu menu = list.getComponentPopupMenu();
        // The menu must be open and its serve item, labelled from the Obsluz bundle key, visible.
        assertTrue(menu.isVisible() && StandIn.find(menu, JMenuItem.class, ResourceBundle.getBundle("resources/Bundle").getString("Obsluz")).isVisible());
        SwingUtilities.invokeAndWait(() -> menu.setVisible(false));
    }

    @Test
    void eventFinishedFromTheHistoryListsItsReactionUnderItself() throws Exception {
        // A shown in the serve dialog, then B finished from the history's menu
        Zdarzenie a = event(1), b = event(1);
        SwingUtilities.invokeAndWait(() -> {
            // Event a is loaded into the serve dialog while b is handled from a new history frame;
            // the reaction lands on b only, with a's list still null.
            Factory.getDialogHandle().init(a, false, false);
            new FrameHistory(null).handleEvent(b);
        });
        assertEquals(null, a.getArrayReaction());
        assertEquals(1, b.getArrayReaction().size());
    }

    @Test
    void aReactionMadeInThisSessionIsListedOnce() throws Exception {
        // as FrameEditSub records an edit: the event keeps its reaction, the history reads it back
        EditEvent e = new EditEvent();
        // The edit carries an empty subscriber and the shared user, and once stored its reaction
        // appears exactly once when the history reloads it.
        e.setEditSub(new Subscriber(), user);
        new EventDAO().insert_(e);
        assertEquals(1, load(new FilterEvent()).stream().filter(x -> x.getIndex() == e.getIndex()).findFirst().get().getArrayReaction().size());
    }

    @Test
    void limitedListShowsTheReactionOfItsEventWhenAnotherAreaHasANewerOne() throws Exception {
        // a reaction made at another station, then a newer event of subscriber 7
        Zdarzenie e = event(1);
        // Seven columns are written straight into Reakcje for e.
        sql("INSERT INTO Reakcje VALUES (" + e.getIndex() + ", '2024-01-01 10:00:00', 'jan', 1, 'Telefon', '', 0)");
        // The newer event goes to subscriber 7, whose area the operator does not see.
        sql("UPDATE Zdarzenie SET abonent_id=7 WHERE id=" + event(1).getIndex());
        FilterEvent f = new FilterEvent();
        // With a limit of one event, the newest visible event is e, because the newer event is
        // hidden, and its reaction list must be loaded.
        f.setLimit(true);
        f.setLimitEvents(1);
        Zdarzenie shown = load(f).get(0);
        assertEquals(e.getIndex(), shown.getIndex());
        assertNotNull(shown.getArrayReaction());
    }
}
