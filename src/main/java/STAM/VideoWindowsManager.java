package STAM;

import STAM.BaseObject.ArchiveLog;
import STAM.BaseObject.Zdarzenie;

import SOLVANO.FrameVAV;

import java.awt.Frame;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps at most one video frame per event index and reuses it while that frame is visible.
 */
public class VideoWindowsManager {

    private static VideoWindowsManager defaulManager = new VideoWindowsManager();
    private HashMap<Integer, FrameVAV> map = new HashMap<Integer, FrameVAV>();

    public static VideoWindowsManager getDefault() {
        return defaulManager;
    }

    /**
     * All videos close windows
     */
    public void destroy() {
        // Disposes the frames; each one leaves the map when its closed event comes (FrameVAV).
        Collection<FrameVAV> vc = map.values();
        Iterator<FrameVAV> iv = vc.iterator();

        while (iv.hasNext()) {
            iv.next().dispose();
        }
    }

    /**
     *  open FrameVAV.
     * If window is open set normal state
     * else open new window
     * @param archiveLog
     * @param event 
     */
    public void openWindow(ArchiveLog archiveLog, Zdarzenie event) {
        FrameVAV f = map.get(event.getIndex());
        // A frame that is hidden but not removed is replaced by a new one, and the old instance is
        // left undisposed.
        if (f != null && f.isVisible()) {
            f.setState(Frame.NORMAL);
        } else {
            f = new FrameVAV(event, archiveLog);
            map.put(event.getIndex(), f);
            f.setVisible(true);
        }
    }

    /**
     * FrameVAV open without archive log
     * @param event 
     */
    public void openWindow(Zdarzenie event) {
        openWindow(null, event);
    }

    /**
     * Removes the frame by its event index, so if that index now maps to a newer frame, that newer
     * entry is removed instead.
     */
    public void closeWindow(FrameVAV f) {
        map.remove(f.getEvent().getIndex());
        f.dispose();
    }
}
