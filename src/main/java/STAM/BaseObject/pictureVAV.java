package STAM.BaseObject;

import STAM.DbRowResult;
import STAM.Logger;

import Util.Calendar;

import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Jedna klatka JPEG zapisana przez urzadzenie VAV (tabela VideoPicture: id, VideoDeviceId,
 * connect, camera, date, index_jpg, type, jpg). Obraz jest zapisywany do pliku tymczasowego,
 * ktory usuwa SynchronizeFrameVAV.destroy().
 */
public class pictureVAV {

    private int id;
    private String videoDeviceId;
    private String connect;
    private int camera;
    private Calendar date;
    private int index;
    private int type;
    private File picture;
    private Image image;

    public pictureVAV(DbRowResult r) {
        id = r.parseInteger();
        videoDeviceId = r.getString();
        connect = r.getString();
        camera = r.parseInteger();
        date = r.parseCalendar();
        index = r.parseInteger();
        type = r.parseInteger();
        // Frames without a picture (e.g. EMPTY, NOTALLOWED) carry no bytes and get no file.
        byte[] jpg = r.hasNext() ? r.getBytes() : null;
        if (jpg != null && jpg.length > 0) {
            // Named by id zero-padded to eight digits: id 42 gives temp/vav00000042.jpg. The temp
            // directory must already exist, and the same id overwrites the same file.
            File f = new File(String.format("temp/vav%1$08d.jpg", id));
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(f);
                out.write(jpg);
                // Set only after the whole write, so after a failed write picture stays null and
                // no image is offered.
                picture = f;
            } catch (IOException ex) {
                Logger.log(ex);
            } finally {
                // Closed in finally so the stream is released even when the write fails; a close
                // error is only logged.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ex) {
                    Logger.log(ex);
                }
            }
        }
    }

    public int getCamera() {
        return camera;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public File getPicture() {
        return picture;
    }

    /**
     * Decoded on first use; null when the frame has no picture or it cannot be read.
     */
    public Image getImage() {
        if (image == null && picture != null) {
            try {
                // ImageIO.read returns null when no reader fits; image then stays null and the
                // next call tries again.
                image = ImageIO.read(picture);
            } catch (IOException ex) {
                Logger.log(ex);
            }
        }
        return image;
    }

    /**
     * Czas zapisu klatki, wyswietlany pod obrazem kamery.
     */
    @Override
    public String toString() {
        return date.toString();
    }
}
