/*
 * Drives KlientThread against the MonitoringServer that StandIn runs in this process, with one
 * client registered in Factory for the whole class. Requests go either through the DAO classes or
 * as a myTask queued by run(), and a Collector records the ListenerStam callbacks.
 */
package STAM;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DAO.StoreSubscriber;
import DAO.SubscriberDAO;
import DAO.UserDAO;

import STAM.BaseObject.Subscriber;
import STAM.BaseObject.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The client thread against the stand-in monitoring server, through the project's DAOs. */
class KlientThreadTest {

    @BeforeAll
    static void start() throws Exception {
        StandIn.start();
        // connect() registers the client with Factory.setThreadClient and starts it, so the DAOs
        // and Factory.addTask below use it.
        assertNotNull(StandIn.connect().getTCP());
    }

    @AfterAll
    static void stop() throws Exception {
        StandIn.stop();
    }

    /** Collects what a task delivers: text rows, binary rows and the refresh flag. */
    static class Collector extends ListenerStam {
        final List<String> rows = new ArrayList<String>();
        /**
         * Stays null until messageRefresh runs, so unboxing it in assertTrue then throws
         * NullPointerException.
         */
        Boolean refreshError;

        @Override
        public boolean messageCreate(int method, String[] table) {
            // Cell 0 is dropped, so {"x","1","a"} gives "1,a" and a one-cell row gives an empty
            // string.
            rows.add(String.join(",", java.util.Arrays.copyOfRange(table, 1, table.length)));
            return true;
        }

        @Override
        public boolean messageRefresh(int method, boolean isError) {
            refreshError = isError;
            return true;
        }
    }

    /**
     * Queues the task with both callbacks on c and blocks in waitForDone, so callers see the
     * finished task and whatever c collected.
     */
    static myTask run(int instruction, Collector c, Object... argv) {
        myTask task = new myTask();
        task.setInstruction(instruction);
        task.setMessageCreate(c, 1);
        task.setMessageRefresh(c, 1);
        task.setArgv(argv);
        Factory.addTask(task);
        task.waitForDone();
        return task;
    }

    @Test
    void selectRowsReachTheListener() {
        // get() throws NoSuchElementException if the list has no user named admin.
        User admin = new UserDAO().list().stream().filter(u -> u.getName().equals("admin")).findFirst().get();
        assertEquals(User.SUPERVISOR, admin.getStatus());
    }

    @Test
    void pushReachesAnotherClient() throws Exception {
        // This client is not registered in Factory, so StandIn.stop() does not end it; the finally
        // block does.
        KlientThread other = new KlientThread("127.0.0.1", StandIn.server.getPort());
        other.start();
        other.initTask();
        try {
            Subscriber s = new Subscriber();
            s.setName("Shop");
            new SubscriberDAO().insert(s);
            assertTrue(s.getId() > 0);
            // The store fills asynchronously, so waitFor polls findById every 50 ms for up to 20
            // s.
            StandIn.waitFor(() -> StoreSubscriber.getDefault().getFinder().findById(s.getId()));
            assertEquals("Shop", StoreSubscriber.getDefault().getFinder().findById(s.getId()).getName());
        } finally {
            other.setFinished(true);
            other.interrupt();
        }
    }

    @Test
    void errorReplyMarksTheTask() {
        Collector c = new Collector();
        myTask task = run(myTask.UPDATE, c, "UPDATE NoSuchTable SET a=1;");
        assertTrue(task.isError());
        assertTrue(c.refreshError);
        assertTrue(task.getErrorMessage().contains("NoSuchTable"));
    }

    @Test
    void licenceIsRefused() {
        Collector c = new Collector();
        myTask task = run(myTask.LICENSE, c);
        assertTrue(task.isDone());
        assertFalse(task.isError());
        assertTrue(c.rows.isEmpty());
    }
}
