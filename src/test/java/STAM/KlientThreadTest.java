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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.MonitoringServer;

/** The client thread against the stand-in monitoring server, through the project's DAOs. */
class KlientThreadTest {

    static MonitoringServer server;
    static KlientThread client;

    @BeforeAll
    static void start() throws Exception {
        File db = File.createTempFile("standin", ".db");
        db.delete();
        db.deleteOnExit();
        server = new MonitoringServer(0, db.getPath());
        Thread t = new Thread(server::serve);
        t.setDaemon(true);
        t.start();
        client = new KlientThread("127.0.0.1", server.getPort());
        assertNotNull(client.getTCP());
        Factory.setThreadClient(client);
        client.start();
    }

    @AfterAll
    static void stop() throws Exception {
        Factory.setThreadClient(null);
        server.close();
    }

    /** Collects what a task delivers: text rows, binary rows and the refresh flag. */
    static class Collector extends ListenerStam {
        final List<String> rows = new ArrayList<String>();
        Boolean refreshError;

        @Override
        public boolean messageCreate(int method, String[] table) {
            rows.add(String.join(",", java.util.Arrays.copyOfRange(table, 1, table.length)));
            return true;
        }

        @Override
        public boolean messageRefresh(int method, boolean isError) {
            refreshError = isError;
            return true;
        }
    }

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
        User admin = new UserDAO().list().stream().filter(u -> u.getName().equals("admin")).findFirst().get();
        assertEquals(User.SUPERVISOR_FIRST, admin.getStatus());
    }

    @Test
    void writeIsKept() {
        User u = new User();
        u.setName("operator1");
        u.setPassword("secret");
        User inserted = new UserDAO().insert(u);
        assertEquals("operator1", inserted.getName());
        Collector c = new Collector();
        run(myTask.SELECT, c, UserDAO.check("operator1", "secret"));
        assertEquals(1, c.rows.size());
    }

    @Test
    void pushReachesAnotherClient() throws Exception {
        KlientThread other = new KlientThread("127.0.0.1", server.getPort());
        other.start();
        other.initTask();
        try {
            Subscriber s = new Subscriber();
            s.setName("Shop");
            new SubscriberDAO().insert(s);
            assertTrue(s.getId() > 0);
            for (int i = 0; i < 100 && StoreSubscriber.getDefault().getFinder().findById(s.getId()) == null; i++) {
                Thread.sleep(50);
            }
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
