/*
 * Opens a video window that shows one event in a PanelVAV, optionally with an archive log, and
 * looks up the event's subscriber by its subId through StoreSubscriber. Size and position come
 * from the StamProperties keys "Video_frame_size" and "Video_frame_position" and are written back
 * on every resize and move. When the window closes, the panel is closed, the window is removed
 * from VideoWindowsManager and the properties are saved.
 */
package SOLVANO;

import DAO.StoreSubscriber;

import STAM.BaseObject.ArchiveLog;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.Zdarzenie;
import STAM.StamProperties;
import STAM.VideoWindowsManager;

import SyriNia.Frame;
import SyriNia.Panels.PanelVAV;

import XML.Lang_2;

public class FrameVAV extends Frame {
    private PanelVAV panelVAV;

    /**
     * Opens without an archive log; null is passed on to PanelVAV.
     */
    public FrameVAV(Zdarzenie event) {
        this(event, null);
    }

    public FrameVAV(Zdarzenie event, ArchiveLog archiveLog) {
        // The subscriber lookup runs as an argument of this(...), before the superclass
        // constructor.
        this(event, StoreSubscriber.getDefault().getFinder().findById(event.getSubId()), archiveLog);
    }

    private FrameVAV(Zdarzenie event, Subscriber sub, ArchiveLog archiveLog) {
        super(Lang_2.getText("panel_vav", "vav"), "Icony/Frame/frameVAV.png");
        initComponents();
        panelVAV = new PanelVAV(event, sub, archiveLog);
        add(panelVAV);
        // The stored geometry is applied after pack, so it overrides the packed size; the window
        // is then shown from the constructor.
        setSize(StamProperties.getDefault().getDimension("Video_frame_size"));
        setLocation(StamProperties.getDefault().getPoint("Video_frame_position"));
        setVisible(true);
    }

    /**
     * Delegates to the panel, which holds the event.
     */
    public Zdarzenie getEvent(){
        return panelVAV.getEvent();
    }

    private void initComponents() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                FrameVAV.this.formComponentMoved(evt);
            }
            @Override
            public void componentResized(java.awt.event.ComponentEvent evt) {
                FrameVAV.this.formComponentResized(evt);
            }
        });
        pack();
    }

    /**
     * Panel cleanup runs first, then the window is removed from the manager, then the saved
     * geometry is written. This happens in windowClosed, so also when the window is disposed
     * without its close button (Esc through destroy, logout).
     */
    private void
    formWindowClosed(java.awt.event.WindowEvent evt) {
        panelVAV.onClose();
        VideoWindowsManager.getDefault().closeWindow(this);
        StamProperties.getDefault().save();
    }

    private void formComponentResized(java.awt.event.ComponentEvent evt) {
        // Every resize records the new size, which the save() in formWindowClosed writes out.
        StamProperties.getDefault().setDimension("Video_frame_size",this.getSize());
    }

    private void formComponentMoved(java.awt.event.ComponentEvent evt) {
        StamProperties.getDefault().setPoint("Video_frame_position",this.getLocation());
    }

}
