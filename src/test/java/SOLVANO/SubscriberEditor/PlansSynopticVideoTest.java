/*
 * Tests map plans with markers, the synoptic LED board and video verification against a server
 * that is started and logged into once for the class. @BeforeAll stores a subscriber with
 * identifier 0x1234 and one definition, SS 01 and code 130, which the tests share. Some tests
 * change that shared state for the tests after them, for example by setting the identifier's type.
 * Data that would come from the server side is pushed as myTask instructions queued on Factory.
 * The test then waits with waitForDone, or polls with waitFor until the UI or the DAOs show the
 * result. Swing objects are built and clicked on the event thread.
 */
package SOLVANO.SubscriberEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static STAM.StandIn.all;
import static STAM.StandIn.find;
import static STAM.StandIn.waitFor;

import DAO.DefinitionDAO;
import DAO.IdentifierDAO;
import DAO.ReactionDAO;
import DAO.StoreSubscriber;
import DAO.SubscriberDAO;
import DAO.VavJpgDAO;

import SOLVANO.FrameSynoptic;
import SOLVANO.FrameVAV;

import STAM.BaseObject.ArchiveLog;
import STAM.BaseObject.Definition;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.MapOld;
import STAM.BaseObject.Reaction;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.ViverDefinition;
import STAM.BaseObject.ViverDevice;
import STAM.BaseObject.Zdarzenie;
import STAM.Dokument;
import STAM.Factory;
import STAM.StandIn;
import STAM.VideoWindowsManager;
import STAM.myTask;

import SyriNia.LedMap;
import SyriNia.LedSynoptic;
import SyriNia.panelImageIcon;
import SyriNia.Panels.PanelMaps;
import SyriNia.Panels.PanelPreviewLedSynoptic;

import XML.Lang_2;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Plans with markers, the synoptic board and video verification, against the stand-in server. */
class PlansSynopticVideoTest {

    /**
     * These are shared by every test, and changes made by one test, such as the identifier type
     * set below, stay for the rest.
     */
    static Dokument doc;
    static Subscriber sub;
    static Identifier ident;

    @BeforeAll
    static void start() throws Exception {
        StandIn.start();
        StandIn.logIn("admin", "admin");
        doc = StandIn.doc;

        sub = new Subscriber();
        sub.setName("Warehouse");
        sub.setAddress("Dock 2");
        sub.setPhoneNumber("600100300");
        // insert is expected to return 0 here. The subscriber then has its id.
        assertEquals(0, new SubscriberDAO().insert(sub));
        assertEquals(0, new IdentifierDAO().insert(sub.getId(), 0x1234, 1));
        // The identifier shows up in StoreSubscriber only later, so waitFor polls until
        // findIdentifier returns it, and that object is used from then on.
        ident = waitFor(() -> StoreSubscriber.getDefault().getFinder().findIdentifier(0x1234));
        Definition d = new Definition();
        d.setIdentifier(ident);
        d.setSS("01");
        d.setCCC("130");
        d.setName("Hall door");
        d.setType(Definition.WEJSCIE);
        ident.getDefinitions().add(d);
        // insertAll stores the identifier's definitions, here only the hall door.
        new DefinitionDAO().insertAll(ident);
    }

    @AfterAll
    static void stop() throws Exception {
        // Military mode is switched on by the marker test and switched off here, so it does not
        // outlast the class.
        Dokument.setMilitary(false);
        StandIn.stop();
    }

    /** A key typed by the user marks the form changed. */
    static void typed(JTextField field) {
        java.awt.event.KeyEvent e = new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_TYPED, 0, 0,
                java.awt.event.KeyEvent.VK_UNDEFINED, 'x');
        // Only the listeners get the 'x'. The text is left as it was, so callers set the real text
        // after calling this.
        for (java.awt.event.KeyListener l : field.getKeyListeners()) l.keyTyped(e);
    }

    /** A new video panel of the identifier, its device ID typed and its password "secret": its save button. */
    static JButton filledDeviceForm(String id) throws Exception {
        // A one-element array lets the event-thread lambda hand the button back.
        JButton[] save = new JButton[1];
        SwingUtilities.invokeAndWait(() -> {
            PanelListVAV p = new PanelListVAV();
            p.setIdentitfier(ident);
            // The first text field is the device ID and the only password field holds the
            // password.
            JTextField field = all(p, JTextField.class).get(0);
            typed(field);
            field.setText(id);
            all(p, javax.swing.JPasswordField.class).get(0).setText("secret");
            save[0] = find(p, JButton.class, ResourceBundle.getBundle("resources/Bundle").getString("Zapisz"));
        });
        return save[0];
    }

    /**
     * Queues one SQL instruction and blocks until the task is done, so the row exists when this
     * returns.
     */
    static void sql(int instruction, String sql) throws Exception {
        myTask task = new myTask();
        task.setInstruction(instruction);
        task.setArgv(sql);
        Factory.addTask(task);
        task.waitForDone();
    }

    @Test
    void markerPlacedOnAPlanIsKeptAndShowsAnAlarm() throws Exception {
        Dokument.setMilitary(true);
        Definition def = new DefinitionDAO().list(sub.getId()).get(0);
        // A blank 400x300 picture is written to a temporary PNG, because the panel takes the plan
        // from a file path.
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        File picture = File.createTempFile("plan", ".png");
        picture.deleteOnExit();
        ImageIO.write(img, "png", picture);

        // upload a plan picture as the editor does: file, description, Save
        PanelMaps[] p = new PanelMaps[1];
        SwingUtilities.invokeAndWait(() -> {
            // The panel sits in a shown 800x600 frame, so it is laid out and has a size for the
            // drop below.
            p[0] = new PanelMaps(true);
            JFrame f = new JFrame();
            f.add(p[0]);
            f.setSize(800, 600);
            f.setVisible(true);
            p[0].init(sub.getId());
            List<JTextField> fields = all(p[0], JTextField.class);
            // The description field first gets a typed key, then its text. The second field holds
            // the picture's path.
            typed(fields.get(0));
            fields.get(0).setText("Ground floor");
            fields.get(1).setText(picture.getPath());
            find(p[0], JButton.class, ResourceBundle.getBundle("resources/Bundle").getString("Zapisz")).doClick();
        });
        PanelMaps e = p[0];
        // The plan appears in the table only after the save completes. Its id becomes positive
        // once the server has stored it.
        MapOld map = waitFor(() -> e.getTablePicture().getCountItem() == 1 ? (MapOld) e.getTablePicture().getItem(0) : null);
        assertNotNull(map);
        assertNotNull(waitFor(() -> map.getId() > 0));

        // choose the definition from the inputs list, then drop its marker on the plan
        SwingUtilities.invokeAndWait(() -> {
            // Select the plan, enter edit mode, then add a marker for the definition. The marker
            // is the first entry of arrayLedMap.
            e.getTablePicture().setSelectedObject(map.getTableObject());
            e.editPicture();
            e.addPopUpMapObject(def);
        });
        LedMap marker = map.getArrayLedMap().iterator().next();
        SwingUtilities.invokeAndWait(() -> {
            JLayeredPane pane = all(e, JLayeredPane.class).get(0);
            DropTarget target = pane.getDropTarget();
            // The drag source is set by hand and drop is called straight on the layered pane's
            // DropTarget. The event's subclass reports every flavor as supported, so the drop is
            // not refused for lack of transfer data.
            e.setDragObject(marker, new Point(0, 0));
            target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(111, 91),
                    DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
                @Override
                public boolean isDataFlavorSupported(DataFlavor df) {
                    return true;
                }
            });
        });
        Point kept = marker.getCoordinate();
        // Only a move away from the origin is checked here. The exact value, whatever the drop
        // point is turned into, is compared with the viewer's below.
        assertNotEquals(new Point(0, 0), kept);

        // the plans window opened later shows the marker at the same place on the picture
        SOLVANO.FrameMaps[] frame = new SOLVANO.FrameMaps[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new SOLVANO.FrameMaps(null, sub.getId(), doc, null, false);
            frame[0].showWindow();
        });
        PanelMaps viewer = all(frame[0].getContentPane(), PanelMaps.class).get(0);
        assertNotNull(waitFor(() -> viewer.getTablePicture().getCountItem() == 1));
        // The picture is refreshed, then markers load later, so the first marker is polled for.
        SwingUtilities.invokeAndWait(viewer::refreshPicture);
        MapOld shown = (MapOld) viewer.getTablePicture().getItem(0);
        LedMap again = waitFor(() -> shown.getArrayLedMap().isEmpty() ? null : shown.getArrayLedMap().iterator().next());
        assertNotNull(again);
        // The viewer shows the marker at the stored coordinate and on the same definition.
        assertEquals(kept, again.getCoordinate());
        assertEquals(def.getId(), again.getDef().getId());

        // an alarm of that input (Contact ID 1 130, zone 01) turns the marker red
        assertEquals(new Color(0, 170, 0), background(again));
        // Before this, the marker's background is the green (0, 170, 0). The alarm is queued as
        // instruction 22 with that argument string.
        myTask alarm = new myTask();
        alarm.setInstruction(22);
        alarm.setArgv("GENERATOR", "0", "01d212121010" + "1234" + "1" + "130" + "01" + "130");
        Factory.addTask(alarm);
        // Each poll repaints the marker, until its background turns red.
        assertNotNull(waitFor(() -> new Color(220, 0, 0).equals(background(again))));
    }

    static Color background(LedMap marker) throws Exception {
        // The image has the marker's own size, so a marker of zero width or height would make
        // BufferedImage throw.
        BufferedImage img = new BufferedImage(marker.getWidth(), marker.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> marker.paint(img.getGraphics()));
        // The sample point (3, 3) needs the marker to be at least 4 by 4 pixels.
        return new Color(img.getRGB(3, 3));
    }

    @Test
    void synopticTemplateIsKeptAndItsLedFollowsThePattern() throws Exception {
        FrameSynoptic[] f = new FrameSynoptic[1];
        // The frame shows itself on construction, which is why the test only waits for isShowing.
        SwingUtilities.invokeAndWait(() -> f[0] = new FrameSynoptic(doc));
        assertNotNull(waitFor(() -> f[0].isShowing()));
        // the alarm template of LED 2 (kind 16): on in steps 1 and 3 of 8
        SwingUtilities.invokeAndWait(() -> {
            LedSynoptic alarm = all(f[0].getContentPane(), LedSynoptic.class).get(6);
            List<JCheckBox> steps = all(alarm, JCheckBox.class);
            // Ticking boxes 0 and 2 sets bits 0 and 2 of the pattern.
            steps.get(0).doClick();
            steps.get(2).doClick();
            find(f[0].getContentPane(), JButton.class, Lang_2.getText("button", "zastosuj")).doClick();
            f[0].dispose();
        });
        // The next frame must read the applied pattern. The test gives it a fixed half second
        // instead of polling.
        Thread.sleep(500);

        SwingUtilities.invokeAndWait(() -> f[0] = new FrameSynoptic(doc));
        assertNotNull(waitFor(() -> f[0].isShowing()));
        LedSynoptic alarm = all(f[0].getContentPane(), LedSynoptic.class).get(6);
        // Bits 0 and 2 make 1 + 4 = 5, which is 0b101.
        assertEquals(0b101, alarm.getState());

        // selected for the preview, LED 2 lights in step 0, is dark in step 1
        PanelPreviewLedSynoptic preview = all(f[0].getContentPane(), PanelPreviewLedSynoptic.class).get(0);
        // The preview takes its pattern from the statically selected LED.
        FrameSynoptic.setSelectedLed2(alarm);
        // Step 0 reads bit 0, which is set, so the LED is red. Step 1 reads bit 1, which is clear.
        assertEquals(Color.RED, led2(preview, 0, FrameSynoptic.getSelectedLed2().getState()));
        assertNotEquals(Color.RED, led2(preview, 1, FrameSynoptic.getSelectedLed2().getState()));
        SwingUtilities.invokeAndWait(f[0]::dispose);
    }

    static Color led2(PanelPreviewLedSynoptic preview, int step, int state) throws Exception {
        // With a preview 300 pixels wide, the sample falls at x = 200, halfway down.
        BufferedImage img = new BufferedImage(preview.getWidth(), preview.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            // The state and step are set, and the painting is done, in the same event-thread step,
            // so the image shows that step.
            preview.set(0, state, step, 1);
            preview.paint(img.getGraphics());
        });
        return new Color(img.getRGB(2 * img.getWidth() / 3, img.getHeight() / 2));
    }

    @Test
    void videoDeviceIsKeptAndAStoredPictureIsReadBackForItsEvent() throws Exception {
        // The shared identifier keeps the Contact ID type for the tests that run after this one.
        ident.setType(Identifier.TYPE_CID);
        SwingUtilities.invokeAndWait(filledDeviceForm("CAM00001")::doClick);
        // The device is added to the identifier asynchronously, so it is polled for.
        ViverDevice device = waitFor(() -> ident.getVivers().values().isEmpty() ? null : ident.getVivers().values().iterator().next());
        assertNotNull(device);
        assertEquals("CAM00001", new DAO.VavIndexDAO().list(sub.getId()).get(0).getVAVId());

        // the server stored a frame of this device's connection and the connection reaction
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        final int[] id = new int[1];
        // The listener parses field 1 of the reply as the new event's index. The reaction row and
        // the Zdarzenie below both refer to it.
        myTask event21 = new myTask();
        event21.setInstruction(21);
        event21.setMessageCreate(new STAM.ListenerStam() {
            @Override
            public boolean messageCreate(int method, String[] table) {
                id[0] = Integer.parseInt(table[1]);
                return true;
            }
        }, 1);
        event21.setArgv(String.format("INSERT INTO Zdarzenie(linia, kiedy, ident, abonent_id, kind, text, obsl, kiedyObsl, systemTime) "
                + "VALUES (200, '2024-01-01 10:00:00', %d, %d, 22, 'VAV', 18, '2024-01-01 10:00:00', '2024-01-01 10:00:00');", 0x1234, sub.getId()));
        Factory.addTask(event21);
        // waitForDone blocks until the task ends, so id[0] is read only after the reply has set
        // it.
        event21.waitForDone();
        // The reaction ties the event to the device and to the 'C0001' value the picture row uses.
        // Its kind, 10, is the one searched for below.
        sql(2, String.format("INSERT INTO Reakcje VALUES (%d, '2024-01-01 10:00:00', 'CAM00001', 10, '', 'C0001', 1);", id[0]));
        myTask frame = new myTask();
        frame.setInstruction(6);
        // The ? placeholder is bound to the JPEG bytes.
        frame.setArgv("INSERT INTO VideoPicture VALUES (NULL, 'CAM00001', 'C0001', 0, '2024-01-01 10:00:01', 0, 0, ?);",
                jpg.toByteArray());
        Factory.addTask(frame);
        frame.waitForDone();

        Zdarzenie event = new Zdarzenie();
        event.setIndex(id[0]);
        Reaction connect = null;
        // Only the kind-10 reaction is kept. If there were several, the last one would win.
        for (Reaction r : new ReactionDAO().get(event)) {
            if (r.getKind() == 10) connect = r;
        }
        assertNotNull(connect);
        VavJpgDAO dao = new VavJpgDAO();
        assertEquals(1, dao.getCount(null, connect));
        assertEquals(1, dao.getCount(new ArchiveLog(), connect)); // a chosen archive file is counted the same way
        // The 32-pixel width shows that the stored JPEG itself is what comes back.
        assertEquals(32, dao.getAll(null, connect, 0, 5).get(0).getImage().getWidth(null));
    }

    @Test
    void videoDeviceKeepsItsCamerasWhenItsPasswordIsChanged() throws Exception {
        // This identifier has no stored row. Its device and the device's two cameras, inputs 0 and
        // 1, are inserted straight through the DAOs.
        Identifier other = new Identifier();
        other.setIdentifier(0x1235);
        other.setType(Identifier.TYPE_CID);
        ViverDevice device = new ViverDevice();
        device.setVAVId("CAM00003");
        device.setPassword("secret");
        other.getVivers().add(device);
        assertTrue(new DAO.VavIndexDAO().insert(device));
        for (int input = 0; input < 2; input++) {
            ViverDefinition camera = new ViverDefinition();
            camera.setInput(input);
            device.getDefinitions().add(camera);
            new DAO.VavDefinitionDAO().insert(camera);
        }
        // the device selected, its password changed and saved, then selected again
        int[] cameras = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            PanelListVAV p = new PanelListVAV();
            p.setIdentitfier(other);
            JTable devices = all(p, JTable.class).get(0);
            devices.setRowSelectionInterval(devices.getRowCount() - 1, devices.getRowCount() - 1);
            // The cameras of the selected device are counted from the panel's second table.
            cameras[0] = all(p, JTable.class).get(1).getRowCount();
            typed(all(p, JTextField.class).get(0));
            all(p, javax.swing.JPasswordField.class).get(0).setText("changed");
            find(p, JButton.class, ResourceBundle.getBundle("resources/Bundle").getString("Zapisz")).doClick();
            devices.clearSelection();
            // The selection is cleared first, because selecting the row already selected would
            // fire no change and the cameras would not be loaded again.
            devices.setRowSelectionInterval(devices.getRowCount() - 1, devices.getRowCount() - 1);
            cameras[1] = all(p, JTable.class).get(1).getRowCount();
        });
        // The count after saving must equal the count before, whatever that count is.
        assertEquals(cameras[0], cameras[1]);
    }

    @Test
    void videoDeviceWhoseIdIsClearedIsRefused() throws Exception {
        // The count before the attempt is kept, to show afterwards that nothing was added.
        int stored = new DAO.VavIndexDAO().list(sub.getId()).size();
        // The ID is eight spaces. invokeLater, because the refusal message blocks the click until
        // it is closed.
        SwingUtilities.invokeLater(filledDeviceForm("        ")::doClick);
        java.awt.Window message = StandIn.window(w -> w instanceof javax.swing.JDialog);
        String text = ResourceBundle.getBundle("resources/Bundle").getString("Pole_Identyfikator_urzadzenia_jest_puste");
        // The message is recognized by a label carrying the bundle's text for the empty device ID.
        assertTrue(all(message, javax.swing.JLabel.class).stream().anyMatch(l -> text.equals(l.getText())));
        SwingUtilities.invokeAndWait(message::dispose);
        assertEquals(stored, new DAO.VavIndexDAO().list(sub.getId()).size());
    }

    /** A transmitter of two cameras, put on the identifier, sends one picture of each: one frame. */
    static Zdarzenie videoEvent(String device) throws Exception {
        // The VAV_index row ties the device to identifier 0x1234, so its pictures belong to the
        // shared subscriber.
        sql(2, String.format("INSERT INTO VAV_index(vav_id, ident) VALUES ('%s', %d);", device, 0x1234));
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        Zdarzenie[] event = new Zdarzenie[1];
        myTask vav = new myTask();
        vav.setInstruction(22);
        vav.setMessageCreate(new STAM.ListenerStam() {
            @Override
            public boolean messageCreate(int method, String[] table) {
                // The event is built from the reply's fields, and the video window opens from it.
                event[0] = new Zdarzenie(table);
                return true;
            }
        }, 1);
        vav.setArgv("VAV", device, "2", jpg.toByteArray(), jpg.toByteArray());
        Factory.addTask(vav);
        // The callback has run once waitForDone returns, so event[0] is set.
        vav.waitForDone();
        return event[0];
    }

    @Test
    void videoWindowShowsTheStoredFrameOfEachCameraAtOnceAndStopsOnEsc() throws Exception {
        Zdarzenie event = videoEvent("CAM00002");
        SwingUtilities.invokeAndWait(() -> VideoWindowsManager.getDefault().openWindow(event));
        FrameVAV f = (FrameVAV) StandIn.window(w -> w instanceof FrameVAV);
        // The window is ready only when both camera panels hold an image.
        List<panelImageIcon> cameras = waitFor(() -> {
            List<panelImageIcon> c = all(f.getContentPane(), panelImageIcon.class);
            return c.size() == 2 && c.get(0).getImage() != null && c.get(1).getImage() != null ? c : null;
        });
        assertNotNull(cameras);
        // One stored frame gives the slider a single position, so its maximum is 0.
        assertEquals(0, find(f.getContentPane(), JSlider.class, null).getMaximum());
        // painted fitted to its panel, the picture is kept as it came
        Image shown = cameras.get(0).getImage();
        // The picture is painted at another size, yet the panel keeps the same Image object.
        SwingUtilities.invokeAndWait(() -> cameras.get(0).paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics()));
        assertSame(shown, cameras.get(0).getImage());

        // Esc (destroy) stops the polling of the server as the close button does
        SwingUtilities.invokeAndWait(f::destroy);
        // Polling threads are matched by class name among all live threads. The wait ends once
        // none is left.
        assertNotNull(waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().equals("SyriNia.Panels.PanelVAV$TaskRefresh"))));
    }

    @Test
    void logoutWithAVideoWindowOpenEndsWithoutAnException() throws Exception {
        Zdarzenie event = videoEvent("CAM00004");
        List<Throwable> thrown = new java.util.ArrayList<Throwable>();
        // The default handler collects exceptions from threads that have no handler of their own.
        // It is reset to null at the end.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        SwingUtilities.invokeAndWait(() -> VideoWindowsManager.getDefault().openWindow(event));
        assertNotNull(StandIn.window(w -> w instanceof FrameVAV));
        // a reply still awaited when the connection is dropped ends its wait
        myTask awaited = new myTask();
        // This task is never queued. Its waitForDone in another thread must end when logging out
        // drops the connection.
        awaited.setArgv("CHECK");
        Thread waiting = new Thread(awaited::waitForDone);
        waiting.start();
        SwingUtilities.invokeAndWait(doc::logOut);
        // The logout is over once the login frame is showing and no polling thread is left.
        assertNotNull(waitFor(() -> Factory.getFrameLogin().isShowing() && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().equals("SyriNia.Panels.PanelVAV$TaskRefresh"))));
        // The join is bounded. A waiter still alive after 20 seconds fails the test.
        waiting.join(20000);
        assertFalse(waiting.isAlive());
        // List.of() equals any empty list, so this fails if any exception was caught.
        assertEquals(List.of(), thrown);
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Logging in again restores the session, so tests run after this one still have it.
        StandIn.logIn("admin", "admin");
    }
}
