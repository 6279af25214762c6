/*
 * Tests a subscriber's notification address editor and the regex filter list it picks from. The
 * first test needs no server. Each of the others starts an empty server, connects, stores filters
 * with saveFilter and stops it in a finally block. FilterRegExList is built from an empty list and
 * fills itself from the stored filters, so the tests wait for rows before acting. Toolbar buttons
 * are reached by position, and dialogs they open are clicked through invokeLater so the test
 * thread can find them. The last test checks that search results reach the table only from the
 * event thread.
 */
package SOLVANO.SubscriberEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static STAM.StandIn.all;
import static STAM.StandIn.find;
import static STAM.StandIn.waitFor;
import static STAM.StandIn.window;

import DAO.FilterRegExDAO;
import DAO.NotificationDAO;

import STAM.BaseObject.FilterRegEx;
import STAM.BaseObject.Notification;
import STAM.BaseObject.Subscriber;
import STAM.StandIn;

import SOLVANO.SubscriberEditor.tree.TableToolBar;

import SyriNia.Panels.FilterRegExList;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A subscriber's e-mail address and the regex filters it is sent for. */
class NotificationsEditorTest {

    /**
     * The bundle is the UI's own, so button captions found through it match the labels on screen.
     */
    static final ResourceBundle B = ResourceBundle.getBundle("resources/Bundle");

    /** Stores a filter of that name, for the events whose text starts with it in capitals. */
    static void saveFilter(String name) {
        FilterRegEx f = new FilterRegEx();
        f.setName(name);
        // For "Fire" the stored value is "FIRE.*".
        f.setValue(name.toUpperCase() + ".*");
        new FilterRegExDAO().save(f);
    }

    @Test
    void newAddressCanBeSavedOnlyOnceTyped() throws Exception {
        // The editor is built with no server, so the save button's state depends only on the typed
        // text.
        SwingUtilities.invokeAndWait(() -> {
            NotificationsEditor editor = new NotificationsEditor(new Notification());
            JButton save = find(editor, JButton.class, B.getString("Zapisz"));
            assertFalse(save.isEnabled());
            // The first text field is the address. Typing into it is what enables save.
            all(editor, JTextField.class).get(0).setText("ops@example.com");
            assertTrue(save.isEnabled());
        });
    }

    @Test
    void editedFilterStaysOneRowWithItsNewName() throws Exception {
        StandIn.start();
        StandIn.connect();
        try {
            saveFilter("Fire");
            // The list starts empty and fills from the store, so rows appear only after its search
            // returns.
            FilterRegExList list = new FilterRegExList(new ArrayList<FilterRegEx>());
            JTable table = all(list, JTable.class).get(0);
            waitFor(() -> table.getRowCount() > 0);
            SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
            // the toolbar holds Add, Edit, Remove
            JButton edit = (JButton) all(list, JToolBar.class).get(0).getComponent(1);
            // invokeLater leaves the test thread free to wait for the edit dialog.
            SwingUtilities.invokeLater(edit::doClick);
            Window d = window(w -> w instanceof Dialog);
            SwingUtilities.invokeAndWait(() -> all(d, JTextField.class).get(0).setText("Fire alarm"));
            SwingUtilities.invokeAndWait(() -> find(d, JButton.class, B.getString("OK")).doClick());
            // The wait ends once the new name shows in the last row. The two checks below then
            // show the edit replaced the row: an added row would leave two rows with the old name
            // in row 0.
            waitFor(() -> "Fire alarm".equals(table.getModel().getValueAt(table.getRowCount() - 1, 1)));
            assertEquals("Fire alarm", table.getModel().getValueAt(0, 1));
            assertEquals(1, table.getRowCount());
        } finally {
            StandIn.stop();
        }
    }

    @Test
    void editAndRemoveWithNoRowSelectedLeaveTheFilters() throws Exception {
        StandIn.start();
        StandIn.connect();
        try {
            saveFilter("Fire");
            FilterRegExList list = new FilterRegExList(new ArrayList<FilterRegEx>());
            JTable table = all(list, JTable.class).get(0);
            waitFor(() -> table.getRowCount() > 0);
            // the toolbar holds Add, Edit, Remove
            JToolBar bar = all(list, JToolBar.class).get(0);
            // Both clicks run in one event-thread step with nothing selected. invokeAndWait
            // returns, so neither opened a blocking dialog.
            SwingUtilities.invokeAndWait(() -> {
                ((JButton) bar.getComponent(1)).doClick();
                ((JButton) bar.getComponent(2)).doClick();
            });
            assertEquals(1, table.getRowCount());
            // The store still holds the one filter, not just the table.
            assertEquals(1, new FilterRegExDAO().list().size());
        } finally {
            StandIn.stop();
        }
    }

    @Test
    void fastFilterFindsTheFiltersAsAddedAndRemovedInTheList() throws Exception {
        StandIn.start();
        StandIn.connect();
        try {
            saveFilter("Fire");
            FilterRegExList list = new FilterRegExList(new ArrayList<FilterRegEx>());
            JTable table = all(list, JTable.class).get(0);
            waitFor(() -> table.getRowCount() > 0);
            // Fire removed, Water added
            JToolBar bar = all(list, JToolBar.class).get(0);
            // Selecting and removing happen in one step, so the removal acts on the Fire row.
            SwingUtilities.invokeAndWait(() -> {
                table.setRowSelectionInterval(0, 0);
                ((JButton) bar.getComponent(2)).doClick();
            });
            // Add opens a dialog. Its first text field is the name and its second the pattern.
            SwingUtilities.invokeLater(((JButton) bar.getComponent(0))::doClick);
            Window d = window(w -> w instanceof Dialog);
            SwingUtilities.invokeAndWait(() -> {
                all(d, JTextField.class).get(0).setText("Water");
                all(d, JTextField.class).get(1).setText("WATER.*");
            });
            SwingUtilities.invokeAndWait(() -> find(d, JButton.class, B.getString("OK")).doClick());
            // a search for every filter lists Water alone
            CountDownLatch searched = new CountDownLatch(1);
            // The count drops once the table gets a new model, which is how the search result
            // reaches it.
            table.addPropertyChangeListener("model", e -> searched.countDown());
            SwingUtilities.invokeAndWait(() -> {
                JTextField fast = all(list, JTextField.class).get(0);
                // The key listeners are called directly while the field text stays empty, so the
                // search covers every filter.
                for (KeyListener l : fast.getKeyListeners()) {
                    l.keyReleased(new KeyEvent(fast, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' '));
                }
            });
            // await returns false after 20 seconds without a new model, and the test then fails.
            assertTrue(searched.await(20, TimeUnit.SECONDS));
            assertEquals(1, table.getRowCount());
            // The name is read here through the view at column 0, while the edit test reads it
            // from the model at column 1.
            assertEquals("Water", table.getValueAt(0, 0));
        } finally {
            StandIn.stop();
        }
    }

    @Test
    void filterPickerConfirmedWithNoRowChosenAddsNoFilter() throws Exception {
        StandIn.start();
        StandIn.connect();
        try {
            saveFilter("Fire");
            Notification n = new Notification();
            n.setSubscriber(new Subscriber());
            n.setValue("ops@example.com");
            // The notification is stored first, so the editor works on the stored copy.
            Notification stored = new NotificationDAO().save(n);
            NotificationsEditor[] editor = new NotificationsEditor[1];
            SwingUtilities.invokeAndWait(() -> editor[0] = new NotificationsEditor(stored));
            // OK in the picker, once it lists the filter, with no row chosen
            Thread ok = new Thread(() -> {
                try {
                    // The picker is told apart from other dialogs by the FilterRegExList inside
                    // it.
                    Window d = window(w -> w instanceof Dialog && !all((Dialog) w, FilterRegExList.class).isEmpty());
                    JTable rows = all(d, JTable.class).get(0);
                    // OK is pressed only once the list shows the stored filter, so no row is
                    // chosen on purpose and not because the list was empty.
                    waitFor(() -> rows.getRowCount() > 0);
                    SwingUtilities.invokeLater(() -> find(d, JButton.class, B.getString("OK")).doClick());
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            });
            ok.start();
            SwingUtilities.invokeAndWait(() -> find(editor[0], TableToolBar.class, null).getAddRowButton().doClick());
            ok.join();
            // Neither the notification nor the editor's table gains a filter.
            assertTrue(stored.getFilters().isEmpty());
            assertEquals(0, all(editor[0], JTable.class).get(0).getRowCount());
        } finally {
            StandIn.stop();
        }
    }

    @Test
    void rowsFoundByTheFastFilterAreShownFromTheEventThread() throws Exception {
        StandIn.start();
        StandIn.connect();
        try {
            saveFilter("Fire");
            saveFilter("Water");
            List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
            JTable[] table = new JTable[1];
            FilterRegExList[] list = new FilterRegExList[1];
            // The list and the listener are set up in one event-thread step, so the model set by
            // the list's first search is recorded too.
            SwingUtilities.invokeAndWait(() -> {
                list[0] = new FilterRegExList(new ArrayList<FilterRegEx>());
                table[0] = all(list[0], JTable.class).get(0);
                table[0].addPropertyChangeListener("model", e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
            });
            // the list's first search, for every filter, is shown before the filter is typed
            assertNotNull(waitFor(() -> table[0].getModel().getRowCount() == 2));
            SwingUtilities.invokeAndWait(() -> {
                JTextField fast = all(list[0], JTextField.class).get(0);
                // The text is set first, then the listeners run as if the last key had been
                // released.
                fast.setText("Fire");
                for (KeyListener l : fast.getKeyListeners()) {
                    l.keyReleased(new KeyEvent(fast, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_E, 'e'));
                }
            });
            // Only Fire matches the typed text.
            assertNotNull(waitFor(() -> table[0].getModel().getRowCount() == 1));
            assertFalse(onEventThread.isEmpty());
            assertFalse(onEventThread.contains(false));
        } finally {
            StandIn.stop();
        }
    }
}
