package SOLVANO.SubscriberEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DAO.FilterRegExDAO;

import STAM.BaseObject.FilterRegEx;
import STAM.BaseObject.Notification;
import STAM.Factory;
import STAM.KlientThread;

import SyriNia.Panels.FilterRegExList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.MonitoringServer;

/** A subscriber's e-mail address and the regex filters it is sent for. */
class NotificationsEditorTest {

    static final ResourceBundle B = ResourceBundle.getBundle("resources/Bundle");

    @TempDir
    Path dir;

    static <T extends Component> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component x : c.getComponents()) {
            if (type.isInstance(x)) found.add(type.cast(x));
            if (x instanceof Container) all((Container) x, type, found);
        }
        return found;
    }

    static JButton button(Container c, String text) {
        for (JButton b : all(c, JButton.class, new ArrayList<JButton>())) {
            if (text.equals(b.getText())) return b;
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    void newAddressCanBeSavedOnlyOnceTyped() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NotificationsEditor editor = new NotificationsEditor(new Notification());
            JButton save = button(editor, B.getString("Zapisz"));
            assertFalse(save.isEnabled());
            all(editor, JTextField.class, new ArrayList<JTextField>()).get(0).setText("ops@example.com");
            assertTrue(save.isEnabled());
        });
    }

    @Test
    void editedFilterStaysOneRowWithItsNewName() throws Exception {
        MonitoringServer server = new MonitoringServer(0, dir.resolve("standin.db").toString());
        Thread t = new Thread(server::serve);
        t.setDaemon(true);
        t.start();
        KlientThread client = new KlientThread("127.0.0.1", server.getPort());
        Factory.setThreadClient(client);
        client.start();
        try {
            FilterRegEx f = new FilterRegEx();
            f.setName("Fire");
            f.setValue("FIRE.*");
            new FilterRegExDAO().save(f);
            FilterRegExList list = new FilterRegExList(new ArrayList<FilterRegEx>());
            JTable table = all(list, JTable.class, new ArrayList<JTable>()).get(0);
            for (int i = 0; i < 100 && table.getRowCount() == 0; i++) Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
            // the toolbar holds Add, Edit, Remove
            JButton edit = (JButton) all(list, JToolBar.class, new ArrayList<JToolBar>()).get(0).getComponent(1);
            SwingUtilities.invokeLater(edit::doClick);
            Dialog dialog = null;
            for (int i = 0; i < 100 && dialog == null; i++) {
                Thread.sleep(50);
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing()) dialog = (Dialog) w;
                }
            }
            Dialog d = dialog;
            SwingUtilities.invokeAndWait(() -> all(d, JTextField.class, new ArrayList<JTextField>()).get(0).setText("Fire alarm"));
            SwingUtilities.invokeAndWait(() -> button(d, B.getString("OK")).doClick());
            for (int i = 0; i < 100 && !"Fire alarm".equals(table.getModel().getValueAt(table.getRowCount() - 1, 1)); i++) Thread.sleep(50);
            assertEquals("Fire alarm", table.getModel().getValueAt(0, 1));
            assertEquals(1, table.getRowCount());
        } finally {
            Factory.setThreadClient(null);
            client.setFinished(true);
            client.interrupt();
            server.close();
        }
    }
}
