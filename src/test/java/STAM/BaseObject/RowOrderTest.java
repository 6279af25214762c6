package STAM.BaseObject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DAO.ArchiveLogDAO;

import STAM.ByteArray;
import STAM.DbRowResult;
import STAM.MovieVAV;
import STAM.SynchronizeFrameVAV;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * Rows come back from the server in the column order the DAOs write (INSERT VALUES) and select;
 * the row classes must read them in that order.
 */
class RowOrderTest {

    /** An INSERT echo as messageCreate gets it: element 0 is the table name. */
    private static DbRowResult echo(String... cols) {
        // The columns are shifted by one to leave slot 0 for the table name.
        String[] t = new String[cols.length + 1];
        t[0] = "table";
        System.arraycopy(cols, 0, t, 1, cols.length);
        return new DbRowResult(t);
    }

    @Test
    void insertEchoesReadInValuesOrder() {
        // INSERT INTO Area VALUES(NULL, name)
        Area a = new Area(echo("4", "North"));
        assertEquals(4, a.getId());
        assertEquals("North", a.getName());
        // INSERT INTO Subscriber2Area VALUES(NULL, subscriber id, area id)
        Subscriber2Area s2a = new Subscriber2Area(echo("7", "12", "4"));
        assertEquals(7, s2a.getId());
        assertEquals(12, s2a.getSubscriberId());
        assertEquals(4, s2a.getAreaId());
        // INSERT INTO User2Area VALUES(NULL, user id, area id)
        User2Area u2a = new User2Area(echo("8", "3", "4"));
        assertEquals(8, u2a.getId());
        assertEquals(3, u2a.getUserId());
        assertEquals(4, u2a.getAreaId());
        // INSERT INTO FilterRegEx VALUES(NULL, name, value)
        FilterRegEx f = new FilterRegEx(echo("9", "fire", "^E1[0-9]{2}$"));
        // An echo carries an id, so the object is no longer new.
        assertFalse(f.isNewObject());
        assertEquals(9, f.getId());
        assertEquals("fire", f.getName());
        assertEquals("^E1[0-9]{2}$", f.getValue());
    }

    /**
     * NotificationDAO.list selects n.* plus n2f.filter_id and reads the filter id after the
     * Notification: the constructor must take exactly the four Notification columns.
     */
    @Test
    void notificationLeavesJoinedFilterIdForTheDao() {
        DbRowResult row = echo("5", "12", "email", "a@b.pl", "9");
        Notification n = new Notification(row);
        assertEquals(5, n.getId());
        assertEquals(12, n.getSubscriber().getId());
        assertEquals("email", n.getProtocol());
        assertEquals("a@b.pl", n.getValue());
        // The constructor reads only the four Notification columns, so the next read returns the
        // joined filter id 9.
        assertEquals(9, row.parseInteger());
    }

    /** A new task reports id -1, which makes DialogServiceSubscriber insert instead of update. */
    @Test
    void taskSchedulerNewAndStored() {
        assertEquals(-1, new TaskScheduler().getId());
        // The id comes first, then the launch date, name and value.
        TaskScheduler t = new TaskScheduler(echo("3", "2024-05-06 07:08:09", "endServiceSubscriber", "12"));
        assertEquals(3, t.getId());
        assertEquals("2024-05-06 07:08:09", t.getLaunchDate().toString());
        assertEquals("endServiceSubscriber", t.getName());
        assertEquals("12", t.getValue());
    }

    @Test
    void selectRowsReadInColumnOrder() {
        // ArchiveLogDAO: id, user, createDate, rangeFrom, rangeTo, description, fileName, fileId
        ArchiveLog log = new ArchiveLogDAO.DbFactor().create(echo("2", "admin", "2024-01-01 00:00:00",
                "2023-01-01 00:00:00", "2023-12-31 23:59:59", "year", "archive2023.db", "f2"));
        assertEquals(2, log.getId());
        assertEquals("archive2023.db", log.getFileName());
        // mapsMain: abonent_id, x, y
        PositionSubscriber p = new PositionSubscriber(echo("12", "30", "40"));
        assertEquals(12, p.getSubscriberId());
        assertEquals(new Point(30, 40), p.getPosition());
        // CONFIG USER: the User columns, then IP and login time
        LoggedUser u = new LoggedUser(new String[] {"USER", "1", "Jan", "Street 1", "123", "", "0", "0", "0",
            "10.0.0.5", "2024-05-06 07:08:09"});
        assertEquals("Jan", u.getUser().getName());
        assertEquals("10.0.0.5", u.getIp());
        assertEquals("2024-05-06 07:08:09", u.getTime().toString());
    }

    /**
     * VideoPicture rows (id, VideoDeviceId, connect, camera, date, index_jpg, type, jpg) are grouped
     * by index and camera into synchronised frames; the JPEG goes to a temp file that the frame
     * deletes on destroy. A frame without bytes has no image.
     */
    @Test
    void videoPicturesGroupIntoFramesAndCleanUp() throws Exception {
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", jpg);

        MovieVAV movie = new MovieVAV();
        // Both rows have index 5, so they fall into one frame; only camera 2 carries JPEG bytes.
        movie.addPicture(new pictureVAV(videoRow(901, 2, 5, 0x04, jpg.toByteArray())));
        movie.addPicture(new pictureVAV(videoRow(902, 0, 5, 0x20, new byte[0])));
        // Two pictures with the same index make a single frame.
        assertEquals(1, movie.getLength());
        assertEquals(5, movie.getLastIndex());

        SynchronizeFrameVAV frame = movie.getArraySynchFrame().get(0);
        pictureVAV withImage = frame.getPicture(2);
        assertEquals(0x04, withImage.getType());
        assertEquals(4, withImage.getImage().getWidth(null));
        assertEquals("2024-05-06 07:08:09", withImage.toString());
        // Empty bytes leave the image null instead of failing.
        assertNull(frame.getPicture(0).getImage());
        File file = withImage.getPicture();
        assertNotNull(file);
        assertTrue(file.isFile());

        movie.destroy();
        // destroy removes the temporary JPEG file.
        assertFalse(file.exists());
    }

    private static DbRowResult videoRow(int id, int camera, int index, int type, byte[] jpg) {
        String[] cols = {Integer.toString(id), "VAV1", "125", Integer.toString(camera), "2024-05-06 07:08:09",
            Integer.toString(index), Integer.toString(type)};
        // Each column is stored as raw bytes, with the JPEG as the last column.
        DbRowResult r = new DbRowResult();
        for (int i = 0; i < cols.length; i++) {
            r.add(i, new ByteArray(cols[i].getBytes(StandardCharsets.UTF_8)));
        }
        r.add(cols.length, new ByteArray(jpg));
        return r;
    }
}
