package SyriNia.Panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DAO.EventDAO;
import DAO.ReactionDAO;

import SOLVANO.DialogHandle;
import SOLVANO.FrameHistory;

import STAM.BaseObject.Reaction;
import STAM.BaseObject.User;
import STAM.BaseObject.Zdarzenie;
import STAM.Factory;
import STAM.FilterEvent;
import STAM.KlientThread;
import STAM.myTask;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.MonitoringServer;

/**
 * History window jobs against the stand-in server started in this process.
 */
class PanelMonitorTest {

    static MonitoringServer server;
    static User user = new User();

    @BeforeAll
    static void connect() throws Exception {
        File db = Files.createTempFile("h7", ".db").toFile();
        db.delete();
        server = new MonitoringServer(0, db.getPath());
        new Thread(server::serve).start();
        KlientThread client = new KlientThread("127.0.0.1", server.getPort());
        client.start();
        Factory.setThreadClient(client);
        user.setId(1);
        user.setName("admin");
    }

    @AfterAll
    static void close() throws Exception {
        server.close();
    }

    static Zdarzenie event(int kind) {
        Zdarzenie e = new Zdarzenie();
        e.setKind(kind);
        e.setServe(1);
        e.setText("kind " + kind);
        new EventDAO().insert_(e);
        return e;
    }

    static List<Zdarzenie> load(FilterEvent f) throws Exception {
        PanelMonitor[] p = new PanelMonitor[1];
        SwingUtilities.invokeAndWait(() -> {
            p[0] = new PanelMonitor(new FrameHistory(null), 1, user);
            p[0].setFilter(f);
            p[0].init();
        });
        for (int i = 0; i < 100 && p[0].getAllEvents().isEmpty(); i++)
            Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> { });
        return p[0].getAllEvents();
    }

    @Test
    void filterNarrowsTheHistoryList() throws Exception {
        event(1);
        event(4);
        FilterEvent alarms = new FilterEvent();
        alarms.setKindB(true);
        alarms.setKindI(1);
        List<Zdarzenie> all = load(new FilterEvent());
        List<Zdarzenie> onlyAlarms = load(alarms);
        assertTrue(all.size() > onlyAlarms.size());
        assertTrue(onlyAlarms.stream().allMatch(e -> e.getKind() == 1));
    }

    @Test
    void servingAnEventChangesItsState() throws Exception {
        Zdarzenie e = event(1);
        myTask t = new DialogHandle.ServeFactory().serve(e);
        Factory.addTask(t);
        t.waitForDone();
        FilterEvent notServed = new FilterEvent();
        notServed.setNotServeB(true);
        assertTrue(load(notServed).stream().noneMatch(x -> x.getIndex() == e.getIndex()));
        assertEquals(2, load(new FilterEvent()).stream().filter(x -> x.getIndex() == e.getIndex()).findFirst().get().getServeL());
    }

    @Test
    void commentIsKept() throws Exception {
        Zdarzenie e = event(4);
        Reaction r = new Reaction();
        r.setIndex(e.getIndex());
        r.setWhen(new Util.Calendar());
        r.setWho("admin");
        r.setKind(Reaction.COMMENT);
        r.setDesc("Patrol sent");
        r.setMoreDesc("");
        new ReactionDAO().insert_(r);
        Thread.sleep(300);
        assertTrue(new ReactionDAO().get(e).stream().anyMatch(x -> x.getDesc().equals("Patrol sent")));
    }
}
