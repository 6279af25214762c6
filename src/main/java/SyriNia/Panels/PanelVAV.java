/*
 * Shows the pictures of up to four cameras tied to one alarm event, both those already stored and
 * those still arriving over a live connection, and lets the user step or play through them. The
 * constructor builds the widgets, fills the HTML header from the event and subscriber, creates the
 * MovieVAV that holds the pictures, and starts TaskRefresh. That thread finds the connection
 * reaction, lays out the camera grid, starts a loader for stored pictures, then sends a CHECK task
 * every 500 ms until onClose. CHECK replies reach listenerStam as RealTime and may queue a fetch
 * whose pictures come back as NewPicture; each new picture widens the slider, and the slider value
 * picks the frame that refreshPicture draws. The movie and slider are touched from the playback
 * timer, the refresh thread, the loader thread and the listener.
 */
package SyriNia.Panels;

import DAO.DaoException;
import DAO.ReactionDAO;
import DAO.VavJpgDAO;

import Html.HtmlTable;
import Html.Tag;

import STAM.BaseObject.ArchiveLog;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Reaction;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.Zdarzenie;
import STAM.BaseObject.pictureVAV;
import STAM.DbRowResult;
import STAM.Factory;
import STAM.ListenerStam;
import STAM.MovieVAV;
import STAM.SynchronizeFrameVAV;
import STAM.myTask;

import SyriNia.panelImageIcon;

import Util.Binary;
import Util.Calendar;

import XML.Lang_2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;

public class PanelVAV extends javax.swing.JPanel {
    //<editor-fold defaultstate="collapsed" desc="CONSTATNT">

    private static final int CAMERA_A = 0x0001;
    private static final int CAMERA_B = 0x0002;
    private static final int CAMERA_C = 0x0004;
    private static final int CAMERA_D = 0x0008;
    //------------------------
    private static final int FRAME_NONE = 0x0100;
    private static final int FRAME_SENT = 0x0001;
    private static final int FRAME_PREALARM = 0x0002;
    private static final int FRAME_ALARM = 0x0004;
    private static final int FRAME_POSTALARM = 0x0008;
    private static final int FRAME_ONDEMAND = 0x0010;
    private static final int FRAME_EMPTY = 0x0020;
    private static final int FRAME_NOTALLOWED = 0x0040;
    //</editor-fold>
    private Timer timerAnim;
    /**
     * Polling thread started by the constructor and stopped through its enabled flag in onClose.
     */
    private TaskRefresh taskRefresh;
    /**
     * Pictures grouped into frames by index; written by the loader thread and listenerStam, read
     * by refreshPicture and the slider logic.
     */
    private MovieVAV movie;
    //------------------------
    private Zdarzenie event;
    /**
     * Passed to VavJpgDAO to count and page through the pictures already stored for this event.
     */
    private ArchiveLog archiveLog;
    /**
     * Set in initTask from a reaction of kind 10; supplies the connect id for every CHECK command
     * and the active-input mask used by the grid layout. While it is null no stored pictures are
     * loaded.
     */
    private VavReaction connectReaction;
    private VavReaction startIndexReaction;
    //------------------------
    //<editor-fold defaultstate="collapsed" desc="Componets declaretion">
    private panelImageIcon panelCameraA;
    private panelImageIcon panelCameraB;
    private panelImageIcon panelCameraC;
    private panelImageIcon panelCameraD;
    //------------------------
    private ButtonGroup buttonGroupControl;
    private ButtonGroup buttonGroupScale;
    private JToggleButton jButtonBack;
    private JToggleButton jButtonNext;
    private JToggleButton jButtonPlay;
    private JToggleButton jButtonStop;
    private JCheckBox jCheckBoxCameraA;
    private JCheckBox jCheckBoxCameraB;
    private JCheckBox jCheckBoxCameraC;
    private JCheckBox jCheckBoxCameraD;
    private JLabel jLabel1;
    private JLabel jLabelCameraA;
    private JLabel jLabelCameraALive;
    private JLabel jLabelCameraB;
    private JLabel jLabelCameraBLive;
    private JLabel jLabelCameraC;
    private JLabel jLabelCameraCLive;
    private JLabel jLabelCameraD;
    private JLabel jLabelCameraDLive;
    private JLabel jLabelIndexPicture;
    private JLabel jLabelInfoStatus;
    private JLabel jLabelStatus;
    private JPanel jPanel6;
    private JPanel jPanel8;
    private JPanel jPanelButton;
    private JPanel jPanelCameraA;
    private JPanel jPanelCameraB;
    private JPanel jPanelCameraC;
    private JPanel jPanelCameraD;
    private JPanel jPanelCheckA;
    private JPanel jPanelCheckB;
    private JPanel jPanelCheckC;
    private JPanel jPanelCheckD;
    private JPanel jPanelControl;
    private JPanel jPanelInfoA;
    private JPanel jPanelInfoB;
    private JPanel jPanelInfoC;
    private JPanel jPanelInfoD;
    private JPanel jPanelOption;
    private JPanel jPanelScale;
    private JPanel jPanelSlider;
    private JPanel jPanelStatus;
    private JPanel jPanelView;
    private JPanel jPanelViewCameraA;
    private JPanel jPanelViewCameraB;
    private JPanel jPanelViewCameraC;
    private JPanel jPanelViewCameraD;
    private JRadioButton jRadioButtonOryginal;
    private JRadioButton jRadioButtonScale;
    private JRadioButton jRadioButtonScaleRation;
    private JScrollPane jScrollPane1;
    /**
     * Its value is the index of the frame on screen; its range grows to 0..length-1 as pictures
     * arrive, and every change redraws through jSliderStateChanged.
     */
    private JSlider jSlider;
    /**
     * Holds frames per second, not a delay: onPlay divides 1000 by it to get the timer period.
     */
    private JTextField jTextDelay;
    //</editor-fold>
    public static final int NewPicture = 1;
    public static final int RealTime = 5;

    /**
     * The subscriber is used only for the header and is not kept. initComponents must run before
     * the other setup calls because they all touch its widgets.
     */
    public PanelVAV(Zdarzenie event, Subscriber sub, ArchiveLog archiveLog) {
        super();
        this.archiveLog = archiveLog;
        setEnabled(true);
        this.event = event;
        initComponents();

        setLanguage();
        initPanelCamera();
        buttons(false);
        createInfoStatus(event, sub);
        //------------------------
        movie = new MovieVAV();
        taskRefresh = new TaskRefresh();
        // initTask runs on this new thread, not on the constructor's thread, so the constructor
        // returns before reactions are read.
        taskRefresh.start();
    }

    /**
     * Ustawia napisy panelu rozmiaru obrazu wg jezyka
     */
    private void setLanguage() {
        // Replaces the fixed texts set by initComponents with texts from Lang_2, so it must run
        // after initComponents.
        jPanelScale.setBorder(BorderFactory.createTitledBorder(Lang_2.getText("panel_vav", "size_picture"))); // NOI18N
        jRadioButtonOryginal.setText(Lang_2.getText("panel_vav", "size_oryginal")); // NOI18N
        jRadioButtonScale.setText(Lang_2.getText("panel_vav", "size_scale")); // NOI18N
        jRadioButtonScaleRation.setText(Lang_2.getText("panel_vav", "size_scale_ration")); // NOI18N
    }

    /**
     * Tworzy panele 4 kamer; klikniecie przelacza widok
     */
    private void initPanelCamera() {
        // The panels are not yet inside any container here; the first switchView in grid mode adds
        // them to their holders. Each mouse release goes through switchView(MouseEvent).
        panelCameraA = new panelImageIcon();
        panelCameraA.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent evt) {
                switchView(evt);
            }
        });
        panelCameraB = new panelImageIcon();
        panelCameraB.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent evt) {
                switchView(evt);
            }
        });
        panelCameraC = new panelImageIcon();
        panelCameraC.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent evt) {
                switchView(evt);
            }
        });
        panelCameraD = new panelImageIcon();
        panelCameraD.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent evt) {
                switchView(evt);
            }
        });
    }


    /**
     * Zmienia kolor ramki etykiety kamery wg typu klatki
     *
     * @param panel etykieta kamery
     * @param t flagi typu klatki
     */
    private void setBorderType(JLabel panel, int t) {
        // The first matching test wins, so the order gives priority: for t = FRAME_PREALARM |
        // FRAME_ALARM = 0x0006 the alarm test matches first and the border is red. FRAME_NONE
        // alone takes the label's own background so the border blends in; anything not matched,
        // including 0, falls through to green.
        Binary type = new Binary(t);
        Color color;
        if (type.is(FRAME_ALARM)) {
            color = Color.RED;
        } else if (type.is(FRAME_PREALARM)) {
            color = Color.GREEN;
        } else if (type.is(FRAME_POSTALARM)) {
            color = Color.RED;
        } else if (type.is(FRAME_ONDEMAND)) {
            color = Color.BLUE;
        } else if (type.is(FRAME_NONE)) {
            color = panel.getBackground();
        } else {
            color = Color.GREEN;
        }
        // Two-pixel border with square corners around the camera label.
        Border border = new LineBorder(color, 2, false);
        panel.setBorder(border);
    }

    /**
     * Przelacza widok miedzy jedna kamera a wszystkimi aktywnymi kamerami
     *
     * @param clickComponent kliknieta kamera lub ten panel
     */
    private void switchView(Component clickComponent) {
        // The child count must be read before removeAll empties the panel; a count of 1 means a
        // single camera is on screen, so any click goes back to the grid.
        int count = jPanelView.getComponentCount();
        // The cast relies on jPanelView keeping the GridLayout set in initComponents.
        GridLayout bl = (GridLayout) jPanelView.getLayout();
        jPanelView.removeAll();
        //------------------------
        if (count == 1 || clickComponent == this) {
            //<editor-fold defaultstate="collapsed" desc="switch view 2x2">
            int countCameras = 0;
            if (connectReaction.isActiveInput(VavReaction.CAM_A)) {
                jPanelView.add(jPanelCameraA);
                // On the first pass this attaches the image panel to its holder; later passes add
                // it to the same holder again.
                jPanelViewCameraA.add(panelCameraA);
                countCameras++;
            } else {
                jPanelView.remove(jPanelCameraA);
            }
            if (connectReaction.isActiveInput(VavReaction.CAM_B)) {
                jPanelView.add(jPanelCameraB);
                jPanelViewCameraB.add(panelCameraB);
                countCameras++;
            } else {
                jPanelView.remove(jPanelCameraB);
            }
            //------------------------
            if (connectReaction.isActiveInput(VavReaction.CAM_C)) {
                jPanelView.add(jPanelCameraC);
                jPanelViewCameraC.add(panelCameraC);
                countCameras++;
            } else {
                jPanelView.remove(jPanelCameraC);
            }
            if (connectReaction.isActiveInput(VavReaction.CAM_D)) {
                jPanelView.add(jPanelCameraD);
                jPanelViewCameraD.add(panelCameraD);
                countCameras++;
            } else {
                jPanelView.remove(jPanelCameraD);
            }

            // The grid fits the number of active cameras: 1 gives 1x1, 2 gives 1x2, 3 or 4 give
            // 2x2 with one cell empty for 3, and 0 keeps the 2x2 default.
            int rows, cols;
            rows = 2;
            cols = 2;
            if (countCameras == 1) {
                rows = 1;
                cols = 1;
            } else if (countCameras == 2) {
                rows = 1;
                cols = 2;
            } else if (countCameras == 3 || countCameras == 4) {
                rows = 2;
                cols = 2;
            }

            bl.setRows(rows);
            bl.setColumns(cols);
            //</editor-fold>
        } else {
            //<editor-fold defaultstate="collapsed" desc="switch view 1x1">
            bl.setRows(1);
            bl.setColumns(1);
            jPanelView.add(clickComponent);
            //</editor-fold>
        }
        // revalidate lays out the changed children again and repaint clears leftovers of the
        // removed boxes.
        jPanelView.revalidate();
        jPanelView.repaint();
    }

    /**
     * Obsluga klikniecia myszy; przekazuje kontener panelu kamery
     *
     * @param evt zdarzenie myszy
     */
    private void switchView(MouseEvent evt) {
        // The source is a panelImageIcon; its parent is the jPanelViewCamera holder and the
        // grandparent is the jPanelCamera box, so the whole box with its info row is what gets
        // shown alone.
        Component c = (Component) evt.getSource();
        Container onComponent = c.getParent().getParent();
        switchView(onComponent);
    }

    /**
     * Wlacza lub wylacza pola przedluzenia transmisji kamer
     *
     * @param online czy polaczenie jest aktywne
     */
    private void buttons(boolean online) {
        // The extend-transmission boxes are enabled only while realTime reports ONLINE; their
        // checked state is read by getCameraConfig on every CHECK.
        jCheckBoxCameraA.setEnabled(online);
        jCheckBoxCameraB.setEnabled(online);
        jCheckBoxCameraC.setEnabled(online);
        jCheckBoxCameraD.setEnabled(online);

    }

    /**
     * Buduje tabele HTML z informacjami o zdarzeniu i abonencie
     *
     * @param event zdarzenie
     * @param sub abonent
     */
    private void createInfoStatus(Zdarzenie event, Subscriber sub) {
        // Rows are the event time aligned right, the event text in large red bold, then subscriber
        // number and name, address, phone, installer and extra info.
        HtmlTable htmlTable = new HtmlTable();
        Tag cell_1;
        Tag cell_2;
        //------------------------
        htmlTable.setAttributes("width='670' border='0'"); //NOI18N
        //------------------------
        cell_1 = htmlTable.createCell(event.getSystemTime().toString(), "b"); //NOI18N
        cell_1.setAttributes("colspan=3 width='100%' align='right'"); //NOI18N
        htmlTable.addRow(cell_1);
        //------------------------
        String text = String.format("%1$s &lt %2$s - %3$s &gt", event.getText(), Identifier.getIdentifierAsString(event.getIdent()), event.getTextCode());

        cell_1 = htmlTable.createCell("");
        Tag bigBold = new Tag("b");
        bigBold.setAttributes(String.format("style='font-size:13;'")); //NOI18N
        bigBold.add(text);
        cell_1.add(bigBold);

        cell_1.setAttributes("colspan=3 align='center' width='100%' color='red'"); //NOI18N
        htmlTable.addRow(cell_1);
        //------------------------
        text = String.format("%s [%d]", Lang_2.getText("panel_ogolne", "abonent"), sub.getNumber()); //NOI18N
        cell_1 = htmlTable.createCell(text, "b");
        cell_1.setAttributes("width='25%'"); //NOI18N
        cell_2 = htmlTable.createCell(sub.getName());
        cell_2.setAttributes("colspan=2 width='75%'"); //NOI18N
        htmlTable.addRow(cell_1, cell_2);
        //------------------------
        cell_1 = htmlTable.createCell(Lang_2.getText("panel_ogolne", "adres"), "b"); //NOI18N
        cell_2 = htmlTable.createCell(sub.getAddress());
        cell_2.setAttributes("colspan=2"); //NOI18N
        htmlTable.addRow(cell_1, cell_2);
        //------------------------
        cell_1 = htmlTable.createCell(Lang_2.getText("panel_ogolne", "telefon"), "b"); //NOI18N
        cell_2 = htmlTable.createCell(sub.getPhoneNumber());
        cell_2.setAttributes("colspan=2"); //NOI18N
        htmlTable.addRow(cell_1, cell_2);
        //------------------------
        cell_1 = htmlTable.createCell(Lang_2.getText("panel_ogolne", "instalator"), "b"); //NOI18N
        cell_2 = htmlTable.createCell(sub.getInstaller());
        cell_2.setAttributes("colspan=2"); //NOI18N
        htmlTable.addRow(cell_1, cell_2);
        //------------------------
        cell_1 = htmlTable.createCell(Lang_2.getText("panel_ogolne", "info"), "b"); //NOI18N
        cell_2 = htmlTable.createCell(sub.getInfo());
        cell_2.setAttributes("colspan=2"); //NOI18N
        htmlTable.addRow(cell_1, cell_2);

        text = htmlTable.toString();
        System.out.println(text);
        // Overwrites the sample table that initComponents put into the label.
        jLabelInfoStatus.setText(htmlTable.toString());
    }

    /**
     * If the current value falls outside the new range, the slider's model moves it inside, which
     * fires the change listener and redraws the frame.
     */
    private void setRangeSlider(int min, int max) {
        jSlider.setMinimum(min);
        jSlider.setMaximum(max);
    }


    /**
     * Ustawia skalowanie obrazow wszystkich kamer i odswieza je
     *
     * @param rapor czy skalowac obraz
     * @param scale czy dopasowac do rozmiaru komponentu
     */
    private void changeScale(boolean rapor, boolean scale) {
        System.out.println(rapor + "  " + scale);
        // The three radio buttons give three combinations: original (false, false), proportional
        // (true, false) and fitted (true, true). Passing true to refreshPicture then clears panels
        // that have no picture at the current index.
        panelCameraA.setScaled(rapor);
        panelCameraB.setScaled(rapor);
        panelCameraC.setScaled(rapor);
        panelCameraD.setScaled(rapor);
        //------------------------
        panelCameraA.setFit(scale);
        panelCameraB.setFit(scale);
        panelCameraC.setFit(scale);
        panelCameraD.setFit(scale);

        refreshPicture(true);
    }

    /**
     * Dla klatek specjalnych (brak sygnalu, niedozwolona, wylaczona)
     * ustawia napis na panelu i zwraca null; w innym razie oryginalny obraz
     *
     * @param panel panel kamery
     * @param t flagi typu klatki
     * @param oryginalImage oryginalny obraz
     * @return obraz do wyswietlenia
     */
    private Image getSpecialImage(panelImageIcon panel, int t, Image oryginalImage) {
        // Returns null without touching the text when the panel is missing or not displayable.
        // Otherwise the tests run in order: FRAME_EMPTY without FRAME_NOTALLOWED gives NO SIGNAL,
        // FRAME_NOTALLOWED with or without FRAME_EMPTY gives NOT ALLOWED (for example 0x0060),
        // FRAME_NONE gives DISABLE, and any other type returns the original image.
        String raport = "";
        Image specialImage = null;
        Binary type = new Binary(t);
        //------------------------
        if (panel == null) {
            return null;
        }
        if (!panel.isDisplayable()) {
            return null;
        }
        //------------------------
        if (type.is(FRAME_EMPTY) && !type.is(FRAME_NOTALLOWED)) {
            raport = "NO SIGNAL "; //NOI18N
        } else if (type.is(FRAME_NOTALLOWED)) {
            raport = "NOT ALLOWED "; //NOI18N
        } else if (type.is(FRAME_NONE)) {
            raport = "DISABLE"; //NOI18N
        } else {
            specialImage = oryginalImage;
        }
        // For a normal frame the text is empty, which clears a message left by an earlier special
        // frame.
        panel.setText(raport);
        return specialImage;
    }

    /**
     * Odswieza obrazy kamer dla biezacej pozycji suwaka
     *
     * @param strong czy wyczyscic panele kamer bez obrazu
     */
    private void refreshPicture(boolean strong) {
        // The slider value is read once so all four cameras show the same index.
        int indexPicture = jSlider.getValue();
        //------------------------        
        try {
            // An IndexOutOfBoundsException from the frame list ends the whole loop, so the
            // remaining cameras are not drawn either; with no frames loaded and the slider at 0
            // nothing is drawn.
            for (int camera = 0; camera < 4; camera++) {
                refreshPicture(camera, indexPicture, strong);
            }
        } catch (IndexOutOfBoundsException ex) {
            //brak klatki o tym indeksie
        }
    }

    /**
     * Wyswietla klatke danej kamery o danym indeksie
     *
     * @param camera numer kamery (0-3)
     * @param index indeks klatki
     * @param strong czy wyczyscic panel gdy brak obrazu
     */
    private void refreshPicture(int camera, int index, boolean strong) throws IndexOutOfBoundsException {
        // getPanel returns null for a panel that is not displayable, so cameras missing from the
        // current layout are skipped.
        panelImageIcon panel = getPanel(camera);
        if (panel == null) {
            return;
        }
        //------------------------
        boolean e;
        // Throws IndexOutOfBoundsException when index is past the loaded frames; the boolean
        // overload catches it, while the NewPicture path calls here after widening the slider.
        SynchronizeFrameVAV frame = (SynchronizeFrameVAV) movie.getArraySynchFrame().get(index);

        // A null picture for this camera makes the first call on p throw NullPointerException,
        // which the catch treats as no picture at this index.
        try {
            pictureVAV p = frame.getPicture(camera);
            // For index 3, slider maximum 9 and a movie of 10 frames the label reads "3 / 9 [10]".
            jLabelIndexPicture.setText(String.format("%d / %d [%d]", index, jSlider.getMaximum(), movie.getLength()));
            Image img = p.getImage();
            setBorderType(getLabel(camera), p.getType());
            //------------------------
            img = getSpecialImage(panel, p.getType(), p.getImage());
            panel.viewPicture(index, img);
            getLabel(camera).setText(p.toString());
            e = true;
        } catch (NullPointerException npe) {
            Image img = null;
            // Only a forced refresh, as after a scale change, blanks the panel to DISABLE; slider
            // moves and new pictures leave the last shown picture in place.
            if (strong) {
                img = getSpecialImage(panel, FRAME_NONE, img);
                panel.viewPicture(index, img);
                getLabel(camera).setText("");
                setBorderType(getLabel(camera), FRAME_NONE);
            }
            e = false;
        }

        // The camera icon is enabled exactly when this index had a picture for the camera.
        switch (camera) { //ikona kamery aktywna gdy jest obraz
            case 0:
                jLabelCameraALive.setEnabled(e);
                break;
            case 1:
                jLabelCameraBLive.setEnabled(e);
                break;
            case 2:
                jLabelCameraCLive.setEnabled(e);
                break;
            case 3:
                jLabelCameraDLive.setEnabled(e);
                break;
        }
    }

    /**
     * Zwraca flagi kamer z zaznaczonym przedluzeniem transmisji
     *
     * @return flagi kamer
     */
    private int getCameraConfig() {
        // With boxes A and C checked this gives 0x0001 | 0x0004 = 0x5, sent as the digit 5 in the
        // CHECK command.
        int c = 0x0000;
        if (jCheckBoxCameraA.isSelected()) {
            c |= CAMERA_A;
        }
        if (jCheckBoxCameraB.isSelected()) {
            c |= CAMERA_B;
        }
        if (jCheckBoxCameraC.isSelected()) {
            c |= CAMERA_C;
        }
        if (jCheckBoxCameraD.isSelected()) {
            c |= CAMERA_D;
        }
        return c;
    }

    /**
     * Zatrzymuje animacje i watek odswiezania
     */
    public void onClose() {
        // The refresh loop sees its flag only after its current wait and sleep end; it then leaves
        // the loop and sends one last CHECK with camera flags 0.
        setEnabled(false);
        if (timerAnim != null) {
            timerAnim.cancel();
        }
        //------------------------
        if (taskRefresh != null) {
            taskRefresh.setEnabled(false);
        }
    }

    /**
     * The old timer is cancelled so only one plays at a time, and a new Timer is made because a
     * cancelled one cannot schedule again. An fps of 1 gives a 1000 ms period and 4 gives 250 ms;
     * 0 throws ArithmeticException, non-numeric text throws NumberFormatException, and above 1000
     * the period is 0, which Timer.schedule rejects with IllegalArgumentException.
     */
    private void onPlay() {
        if (timerAnim != null) {
            timerAnim.cancel();
        }
        timerAnim = new Timer();
        //------------------------
        int delay = 1000 / Integer.parseInt(jTextDelay.getText());
        // An initial delay of 0 makes the first step happen at once.
        timerAnim.schedule(new timerAnim(), 0, delay);
    }

    private void onStop() {
        if (timerAnim != null) {
            timerAnim.cancel();
        }
        // Setting null lets the null checks in onPlay, onClose, Back and Next skip a cancelled
        // timer.
        timerAnim = null;
    }

    /**
     * Cofa o jedna klatke, nie ponizej minimum suwaka
     */
    private void decrementFrame() {
        // Stays at the minimum: at 0 the index goes to -1, is put back to 0, and setting the same
        // value does not redraw.
        int indexPicture = jSlider.getValue();
        indexPicture -= 1;
        if (indexPicture < jSlider.getMinimum()) {
            indexPicture++;
        }
        jSlider.setValue(indexPicture);
    }

    /**
     * Przechodzi o jedna klatke dalej, nie poza maksimum suwaka
     */
    private void incrementFrame() {
        // With 10 frames the slider maximum is 9; from 9 the index becomes 10, which is not above
        // the length but is above the maximum, so the slider does not move. The timer keeps
        // running, so playback waits on the last frame and goes on once new pictures widen the
        // slider.
        int indexPicture = jSlider.getValue();
        indexPicture += 1;
        if (indexPicture > movie.getLength()) {
            return;
        }
        if (indexPicture > jSlider.getMaximum()) {
            indexPicture--;
        } else {
            jSlider.setValue(indexPicture);
        }
    }

    private void setStatus(String text) {
        jLabelStatus.setText(text);
    }

    /**
     * Etykieta opisu danej kamery
     *
     * @param camera numer kamery (0-3)
     * @return etykieta lub null
     */
    private JLabel getLabel(int camera) {
        // Returns the info label of camera 0-3 and null for any other number.
        JLabel label;
        switch (camera) {
            case 0:
                label = jLabelCameraA;
                break;
            case 1:
                label = jLabelCameraB;
                break;
            case 2:
                label = jLabelCameraC;
                break;
            case 3:
                label = jLabelCameraD;
                break;

            default:
                label = null;
        }
        return label;
    }

    /**
     * Panel obrazu danej kamery
     *
     * @param camera numer kamery (0-3)
     * @return panel lub null, gdy nie jest wyswietlany
     */
    private panelImageIcon getPanel(int camera) {
        // Besides picking the panel for camera 0-3, this returns null when that panel is not
        // displayable, which is how hidden cameras are skipped.
        panelImageIcon panel;
        switch (camera) {
            case 0:
                panel = panelCameraA;
                break;
            case 1:
                panel = panelCameraB;
                break;
            case 2:
                panel = panelCameraC;
                break;
            case 3:
                panel = panelCameraD;
                break;
            default:
                panel = null;
        }
        //------------------------
        if (!panel.isDisplayable()) {
            panel = null;
        }
        return panel;
    }

    /**
     * Gettery i settery
     */
    public Zdarzenie getEvent() {
        return event;
    }

    public void setEvent(Zdarzenie event) {
        this.event = event;
    }

    /**
     * Runs on the java.util.Timer thread and advances one frame per period through incrementFrame.
     */
    class timerAnim extends TimerTask {

        public void run() {
            System.out.println("timerAnim"); //NOI18N
            PanelVAV.this.incrementFrame();
        }
    }

    /**
     * Obsluga odpowiedzi na zapytanie CHECK: aktualizuje status polaczenia
     * i zleca pobranie brakujacych klatek
     *
     * @param result odpowiedz
     */
    private void realTime(DbRowResult result) {
        // The reply holds a kind string and a number; subtracting 1 turns the number into a
        // zero-based index, so "ONLINE" with 12 gives index 11.
        String kind = result.getString();
        int index = result.parseInteger() - 1;
        System.out.println(kind + " " + index); //NOI18N

        // OFFLINE must match exactly, while ONLINE is a prefix match, so any kind starting with
        // ONLINE counts as online.
        if (kind.equals("OFFLINE")) {
            buttons(false);                                           //NOI18N
            setStatus(Lang_2.getText("panel_vav", "end")); //NOI18N



        } else if (kind.startsWith("ONLINE")) {
            buttons(true);//NOI18N
            setStatus(Lang_2.getText("panel_vav", "online"));






            // A fetch is queued only when the reported index is past the last index the movie
            // holds. The cameras still missing from the last frame are passed along, so the
            // requested sequence can fill them; replies come back to listenerStam under
            // NewPicture.
            int lastIndex = movie.getLastIndex();//current last index
            if (lastIndex < index) {
                ArrayList<Integer> camera = movie.getNotCompleteCamera(movie.getLength() - 1);
                myTask task = new myTask();
                task.setInstruction(1001);
                task.setMessageCreate(listenerStam, NewPicture);
                task.setArgv(VavJpgDAO.getAllSequence(connectReaction, lastIndex, index, camera));
                Factory.addTask(task, this);




            }
        } else {
            // Any other kind shows only a placeholder status.
            setStatus("???");
        }
    }
    /**
     * Polling thread: after initTask it keeps asking the connection for new frames until onClose
     * clears enabled or the thread is interrupted.
     */
    class TaskRefresh extends Thread {

        /**
         * Pause in milliseconds after each finished CHECK before the next one is built.
         */
        private static final int REFRESH_DELAY = 500;
        //------------------------
        boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void run() {
            initTask(); //inicjalizacja
            try {
                // The camera mask is read anew each cycle, so checking or unchecking a box takes
                // effect on the next CHECK. waitForDone is called before sleeping, so the next
                // command is built only after that call returns.
                while (!isInterrupted() && enabled) {
                    myTask task = getCheckTask(getCameraConfig());
                    Factory.addTask(task, PanelVAV.this);
                    task.waitForDone();
                    sleep(REFRESH_DELAY);
                }
            } catch (InterruptedException ex) {
                // An interrupt is logged and ends the loop; the final CHECK below is still sent.
                Logger.getLogger(PanelVAV.class.getName()).log(Level.SEVERE, null, ex);
            }
            // The closing CHECK carries camera flags 0, so no camera is marked for extended
            // transmission.
            Factory.addTask(getCheckTask(0), PanelVAV.this);
        }

        /**
         * Buduje zadanie CHECK z id polaczenia i flagami kamer
         *
         * @param cameraFlag flagi kamer
         */
        private myTask getCheckTask(int cameraFlag) {
            // The command is CHECK, then the connect id, then the camera mask as uppercase hex
            // with at least one digit; connect id abc with flags 5 gives "CHECKabc5".
            String cmd = String.format("CHECK%1$s%2$01X", connectReaction.getConnectId(), cameraFlag); //NOI18N
            //------------------------
            System.out.println(new Calendar().getTimeInMillis() + "  Sprawdzam czy jest nowa klatka wideo: " + cmd);//NOI18N
            myTask task = new myTask();
            // The reply is routed under RealTime to realTime.
            task.setInstruction(50);
            task.setMessageCreate(listenerStam, RealTime);
            task.setArgv(cmd);
            return task;
        }

        /**
         * Selecting Play first deselects Stop through the button group, and onPlay starts the
         * timer, so playback follows frames as they arrive.
         */
        private void initTask() {
            jButtonPlay.setSelected(true);
            onPlay();
            //------------------------
            if (event.getArrayReaction() == null || event.getArrayReaction().isEmpty()) {
                ArrayList<Reaction> reactions = new ReactionDAO().get(event);
                if (event.getArrayReaction() == null) {
                    event.setArrayReaction(reactions);
                } else {
                    event.getArrayReaction().addAll(reactions);
                }
            }
            if (event.getArrayReaction() != null) {
                for (Reaction r : event.getArrayReaction()) {
                    // Reactions of kind 10 carry the connection; if there are several the last one
                    // wins, and each rebuilds the grid because passing the panel itself forces
                    // grid mode.
                    if (r.getKind() == 10) {
                        connectReaction = new VavReaction(r);
                        switchView(PanelVAV.this);
                    } else if (r.getKind() % 127 == 127) {
                        startIndexReaction = new VavReaction(r);
                    }
                }
            }
            if (connectReaction != null) {//wczytanie zapisanych klatek
                // The stored pictures load on a separate thread so the polling loop can start
                // without waiting for them.
                new Thread() {

                    @Override
                    public void run() {
                        try {
                            int offset;
                            int limit;
                            //------------------------
                            VavJpgDAO dao = new VavJpgDAO();
                            // The stored picture count bounds the loading; one frame holds the
                            // pictures of up to four cameras of one index.
                            offset = dao.getCount(archiveLog, connectReaction);
                            //------------------------
                            limit = 5;
                            // Requests pages of 5 from offset 0: with 12 stored pictures pages
                            // start at 0, 5 and 10, and the slider grows after each page.
                            for (int i = 0; i < offset; i += limit) {
                                ArrayList<pictureVAV> pictures = new VavJpgDAO().getAll(archiveLog, connectReaction, i, limit);
                                for (pictureVAV p : pictures) {
                                    movie.addPicture(p);
                                }
                                // The slider spans the frames loaded so far, as on the live path,
                                // and the current frame is drawn at once.
                                setRangeSlider(0, movie.getLength() - 1);
                                refreshPicture(false);
                            }
                        } catch (DaoException ex) {
                            Logger.getLogger(PanelVAV.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Odbiera nowe klatki wideo i odpowiedzi na zapytanie CHECK
     */
    private ListenerStam listenerStam = new ListenerStam() {

        // Created by a field initializer, which runs before the constructor body, so it exists
        // before taskRefresh can use it. Returns true for the two known method codes and false for
        // any other.
        public boolean message(int method, DbRowResult row) {
            boolean ret = true;
            switch (method) {
                case NewPicture:
                    pictureVAV p = new pictureVAV(row);
                    movie.addPicture(p);

                    setRangeSlider(0, movie.getLength() - 1);
                    // Only the camera of the new picture is redrawn, at the current slider value,
                    // so the other cameras keep what they show.
                    refreshPicture(p.getCamera(), jSlider.getValue(), false);
                    break;
                case RealTime:
                    realTime(row);
                    break;
                default:
                    ret = false;
            }
            return ret;

        }
    };

    /**
     * Reakcja zdarzenia z danymi polaczenia VAV
     */
    class VavReaction extends Reaction {

        /**
         * Bits of the reaction's action value that mark which camera inputs are active; switchView
         * reads them through isActiveInput.
         */
        private static final int CAM_A = 0x0001;
        private static final int CAM_B = 0x0002;
        private static final int CAM_C = 0x0004;
        private static final int CAM_D = 0x0008;

        /**
         * Wraps an existing Reaction so its fields can be read under connection names: who is the
         * VAV id, moreDesc the connect id and action the active-input mask.
         */
        public VavReaction(Reaction r) {
            super(r);
        }

        public String getVavId() {
            return getWho();
        }

        public String getConnectId() {
            return getMoreDesc();
        }

        /**
         * Builds a new Binary from the action value on every call.
         */
        public Binary getActiveInputs() {
            return new Binary(getAction());
        }

        public boolean isActiveInput(int input) {
            return getActiveInputs().is(input);
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        buttonGroupControl = new javax.swing.ButtonGroup();
        buttonGroupScale = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel6 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jLabelInfoStatus = new javax.swing.JLabel();
        jPanelControl = new javax.swing.JPanel();
        jPanelButton = new javax.swing.JPanel();
        jButtonBack = new javax.swing.JToggleButton();
        jButtonPlay = new javax.swing.JToggleButton();
        jButtonStop = new javax.swing.JToggleButton();
        jButtonNext = new javax.swing.JToggleButton();
        jPanelStatus = new javax.swing.JPanel();
        jLabelStatus = new javax.swing.JLabel();
        jPanelSlider = new javax.swing.JPanel();
        jSlider = new javax.swing.JSlider();
        jLabel1 = new javax.swing.JLabel();
        jTextDelay = new javax.swing.JTextField();
        jLabelIndexPicture = new javax.swing.JLabel();
        jPanelOption = new javax.swing.JPanel();
        jPanelScale = new javax.swing.JPanel();
        jRadioButtonOryginal = new javax.swing.JRadioButton();
        jRadioButtonScale = new javax.swing.JRadioButton();
        jRadioButtonScaleRation = new javax.swing.JRadioButton();
        jPanelView = new javax.swing.JPanel();
        jPanelCameraA = new javax.swing.JPanel();
        jPanelInfoA = new javax.swing.JPanel();
        jLabelCameraA = new javax.swing.JLabel();
        jLabelCameraALive = new javax.swing.JLabel();
        jPanelCheckA = new javax.swing.JPanel();
        jCheckBoxCameraA = new javax.swing.JCheckBox();
        jPanelViewCameraA = new javax.swing.JPanel();
        jPanelCameraB = new javax.swing.JPanel();
        jPanelInfoB = new javax.swing.JPanel();
        jLabelCameraB = new javax.swing.JLabel();
        jPanelCheckB = new javax.swing.JPanel();
        jCheckBoxCameraB = new javax.swing.JCheckBox();
        jLabelCameraBLive = new javax.swing.JLabel();
        jPanelViewCameraB = new javax.swing.JPanel();
        jPanelCameraC = new javax.swing.JPanel();
        jPanelInfoC = new javax.swing.JPanel();
        jLabelCameraC = new javax.swing.JLabel();
        jPanelCheckC = new javax.swing.JPanel();
        jCheckBoxCameraC = new javax.swing.JCheckBox();
        jLabelCameraCLive = new javax.swing.JLabel();
        jPanelViewCameraC = new javax.swing.JPanel();
        jPanelCameraD = new javax.swing.JPanel();
        jPanelInfoD = new javax.swing.JPanel();
        jLabelCameraD = new javax.swing.JLabel();
        jPanelCheckD = new javax.swing.JPanel();
        jCheckBoxCameraD = new javax.swing.JCheckBox();
        jLabelCameraDLive = new javax.swing.JLabel();
        jPanelViewCameraD = new javax.swing.JPanel();

        // The panel holds one scroll pane; its content stacks the event header above the camera
        // grid and the controls below it.
        setLayout(new java.awt.BorderLayout(5, 5));

        jScrollPane1.setPreferredSize(new java.awt.Dimension(687, 400));
        jPanel6.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel6.setMinimumSize(new java.awt.Dimension(685, 500));
        jPanel6.setPreferredSize(new java.awt.Dimension(685, 400));
        jPanel6.setLayout(new java.awt.BorderLayout(5, 5));

        jPanel8.setPreferredSize(new java.awt.Dimension(100, 65));
        jPanel8.setLayout(new java.awt.BorderLayout());

        jLabelInfoStatus.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Sample header text only; createInfoStatus overwrites it in the constructor.
        jLabelInfoStatus.setText("<html><table width='670' border='0'><tr><td colspan='3' width='100%' align='right'><b>2006-03-14 09:59:23</b>\n</td>\n</tr>\n<tr><td width='25%'><b>Abonent [29]</b>\n</td>\n<td colspan='2' width='75%'>Stam p.213</td>\n</tr>\n\n<tr><td colspan='3' align='center' width='100%' color='red' >\n\t<b style='font-size:13;'>W\u0142amanie &lt 111C - 1 130 01 002 &gt</b>\n</td>\n</tr>\n\n<tr><td><b>***Adres</b>\n</td>\n<td colspan='2'>p.213</td>\n</tr>\n<tr><td><b>***Telefon</b>\n</td>\n<td colspan='2'>407</td>\n</tr>\n<tr><td><b>***Instalator</b>\n</td>\n<td colspan='2'></td>\n</tr>\n<tr><td><b>***Informacje dodatkowe</b>\n</td>\n<td colspan='2'>Dodatkowe dane</td>\n</tr>\n</table>\n</html>\n");
        jLabelInfoStatus.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabelInfoStatus.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 5, 5, 5));
        jLabelInfoStatus.setMinimumSize(new java.awt.Dimension(285, 39));
        jLabelInfoStatus.setPreferredSize(new java.awt.Dimension(680, 140));
        jPanel8.add(jLabelInfoStatus, java.awt.BorderLayout.CENTER);

        jPanel6.add(jPanel8, java.awt.BorderLayout.NORTH);

        jPanelControl.setPreferredSize(new java.awt.Dimension(200, 105));
        jPanelControl.setLayout(new java.awt.BorderLayout());

        jPanelButton.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        // The four playback buttons share a button group, so selecting one deselects the others.
        buttonGroupControl.add(jButtonBack);
        jButtonBack.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/buttonBack_1.png")));
        jButtonBack.setContentAreaFilled(false);
        jButtonBack.setFocusPainted(false);
        jButtonBack.setPreferredSize(new java.awt.Dimension(30, 30));
        jButtonBack.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/buttonBack_2.png")));
        jButtonBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBackActionPerformed(evt);
            }
        });

        jPanelButton.add(jButtonBack);

        buttonGroupControl.add(jButtonPlay);
        jButtonPlay.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/buttonPlay_1.png")));
        jButtonPlay.setContentAreaFilled(false);
        jButtonPlay.setFocusPainted(false);
        jButtonPlay.setPreferredSize(new java.awt.Dimension(30, 30));
        jButtonPlay.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/buttonPlay_2.png")));
        jButtonPlay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPlayActionPerformed(evt);
            }
        });

        jPanelButton.add(jButtonPlay);

        buttonGroupControl.add(jButtonStop);
        jButtonStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/buttonStop_1.png")));
        // Stop starts selected, matching the absence of a timer before initTask starts playback.
        jButtonStop.setSelected(true);
        jButtonStop.setContentAreaFilled(false);
        jButtonStop.setFocusPainted(false);
        jButtonStop.setPreferredSize(new java.awt.Dimension(30, 30));
        jButtonStop.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/buttonStop_2.png")));
        jButtonStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonStopActionPerformed(evt);
            }
        });

        jPanelButton.add(jButtonStop);

        buttonGroupControl.add(jButtonNext);
        jButtonNext.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/buttonNext_1.png")));
        jButtonNext.setContentAreaFilled(false);
        jButtonNext.setFocusPainted(false);
        jButtonNext.setPreferredSize(new java.awt.Dimension(30, 30));
        jButtonNext.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/buttonNext_2.png")));
        // The item listener calls an empty handler; Next acts only through its action listener.
        jButtonNext.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jButtonNextItemStateChanged(evt);
            }
        });
        jButtonNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });

        jPanelButton.add(jButtonNext);

        jPanelControl.add(jPanelButton, java.awt.BorderLayout.CENTER);

        jPanelStatus.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanelStatus.setPreferredSize(new java.awt.Dimension(10, 20));
        jPanelStatus.setLayout(new java.awt.BorderLayout(5, 5));

        jLabelStatus.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelStatus.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 5, 1, 1));
        jLabelStatus.setPreferredSize(new java.awt.Dimension(10, 20));
        jPanelStatus.add(jLabelStatus, java.awt.BorderLayout.CENTER);

        jPanelControl.add(jPanelStatus, java.awt.BorderLayout.SOUTH);

        jPanelSlider.setPreferredSize(new java.awt.Dimension(200, 50));
        jPanelSlider.setRequestFocusEnabled(false);
        jPanelSlider.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 5));

        // With maximum 0 only index 0 exists until the first pictures widen the range.
        jSlider.setMaximum(0);
        jSlider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSliderStateChanged(evt);
            }
        });

        jPanelSlider.add(jSlider);

        jLabel1.setText("fps:");
        jPanelSlider.add(jLabel1);

        jTextDelay.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // Default of 1 frame per second, which onPlay turns into a 1000 ms period.
        jTextDelay.setText("1");
        jTextDelay.setPreferredSize(new java.awt.Dimension(37, 19));
        jPanelSlider.add(jTextDelay);

        jLabelIndexPicture.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelIndexPicture.setText("0 / 0");
        jLabelIndexPicture.setPreferredSize(new java.awt.Dimension(90, 14));
        jPanelSlider.add(jLabelIndexPicture);

        jPanelControl.add(jPanelSlider, java.awt.BorderLayout.EAST);

        jPanelOption.setPreferredSize(new java.awt.Dimension(300, 50));
        // NetBeans AbsoluteLayout places the scale box at 0,0 with its preferred size.
        jPanelOption.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The title set here is replaced by setLanguage.
        jPanelScale.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createTitledBorder(""), "Rozmar obrazu"));
        jPanelScale.setLayout(new java.awt.GridLayout(3, 0));

        buttonGroupScale.add(jRadioButtonOryginal);
        jRadioButtonOryginal.setText("Oryginalny");
        jRadioButtonOryginal.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonOryginal.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonOryginal.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButtonOryginalItemStateChanged(evt);
            }
        });

        jPanelScale.add(jRadioButtonOryginal);

        buttonGroupScale.add(jRadioButtonScale);
        jRadioButtonScale.setText("Dopasowany");
        jRadioButtonScale.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonScale.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonScale.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButtonScaleItemStateChanged(evt);
            }
        });

        jPanelScale.add(jRadioButtonScale);

        buttonGroupScale.add(jRadioButtonScaleRation);
        // Proportional fit is selected before its item listener is added, so no changeScale runs
        // at construction, when the image panels do not exist yet.
        jRadioButtonScaleRation.setSelected(true);
        jRadioButtonScaleRation.setText("Dopasowany proporcjonalnie");
        jRadioButtonScaleRation.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonScaleRation.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonScaleRation.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButtonScaleRationItemStateChanged(evt);
            }
        });

        jPanelScale.add(jRadioButtonScaleRation);

        jPanelOption.add(jPanelScale, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        jPanelControl.add(jPanelOption, java.awt.BorderLayout.WEST);

        jPanel6.add(jPanelControl, java.awt.BorderLayout.SOUTH);

        // Starts as a 2x2 grid with 7-pixel gaps; switchView changes rows and columns later.
        jPanelView.setLayout(new java.awt.GridLayout(2, 2, 7, 7));

        jPanelCameraA.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanelCameraA.setMinimumSize(new java.awt.Dimension(50, 50));
        // The four camera boxes are built the same way: info row with camera label, live icon and
        // extend box on top, image holder in the centre.
        jPanelCameraA.setName("jPanelCameraA");
        jPanelCameraA.setLayout(new java.awt.BorderLayout());

        jPanelInfoA.setPreferredSize(new java.awt.Dimension(100, 40));
        jPanelInfoA.setLayout(new java.awt.BorderLayout());

        jLabelCameraA.setBackground(new java.awt.Color(212, 208, 200));
        jLabelCameraA.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelCameraA.setOpaque(true);
        jPanelInfoA.add(jLabelCameraA, java.awt.BorderLayout.CENTER);

        jLabelCameraALive.setBackground(new java.awt.Color(212, 208, 200));
        jLabelCameraALive.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/camera.png")));
        // Live icons start disabled; refreshPicture enables them when a camera has a picture.
        jLabelCameraALive.setEnabled(false);
        jLabelCameraALive.setOpaque(true);
        jPanelInfoA.add(jLabelCameraALive, java.awt.BorderLayout.WEST);

        jPanelCheckA.setBackground(new java.awt.Color(212, 208, 200));
        jPanelCheckA.setLayout(new java.awt.BorderLayout());

        // The extend-transmission text comes from the resources/Bundle resource bundle.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/Bundle");
        jCheckBoxCameraA.setText(bundle.getString("Przedluz_transmisje"));
        jCheckBoxCameraA.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Extend boxes start disabled until a CHECK reply reports ONLINE.
        jCheckBoxCameraA.setEnabled(false);
        jCheckBoxCameraA.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jCheckBoxCameraA.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxCameraA.setMinimumSize(new java.awt.Dimension(10, 10));
        jCheckBoxCameraA.setOpaque(false);
        jCheckBoxCameraA.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jPanelCheckA.add(jCheckBoxCameraA, java.awt.BorderLayout.CENTER);

        jPanelInfoA.add(jPanelCheckA, java.awt.BorderLayout.EAST);

        jPanelCameraA.add(jPanelInfoA, java.awt.BorderLayout.NORTH);

        jPanelViewCameraA.setLayout(new java.awt.BorderLayout());

        jPanelCameraA.add(jPanelViewCameraA, java.awt.BorderLayout.CENTER);

        // All four boxes are added here; the first grid switchView keeps only the active ones.
        jPanelView.add(jPanelCameraA);

        jPanelCameraB.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanelCameraB.setMinimumSize(new java.awt.Dimension(50, 50));
        jPanelCameraB.setName("jPanelCameraB");
        jPanelCameraB.setLayout(new java.awt.BorderLayout());

        jPanelInfoB.setPreferredSize(new java.awt.Dimension(100, 40));
        jPanelInfoB.setLayout(new java.awt.BorderLayout());

        jLabelCameraB.setBackground(new java.awt.Color(212, 208, 200));
        jLabelCameraB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelCameraB.setOpaque(true);
        jPanelInfoB.add(jLabelCameraB, java.awt.BorderLayout.CENTER);

        jPanelCheckB.setBackground(new java.awt.Color(212, 208, 200));
        jPanelCheckB.setLayout(new java.awt.BorderLayout());

        jCheckBoxCameraB.setText(bundle.getString("Przedluz_transmisje"));
        jCheckBoxCameraB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxCameraB.setEnabled(false);
        jCheckBoxCameraB.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jCheckBoxCameraB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxCameraB.setOpaque(false);
        jCheckBoxCameraB.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jPanelCheckB.add(jCheckBoxCameraB, java.awt.BorderLayout.CENTER);

        jPanelInfoB.add(jPanelCheckB, java.awt.BorderLayout.EAST);

        jLabelCameraBLive.setBackground(new java.awt.Color(212, 208, 200));
        jLabelCameraBLive.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/camera.png")));
        jLabelCameraBLive.setEnabled(false);
        jLabelCameraBLive.setOpaque(true);
        jPanelInfoB.add(jLabelCameraBLive, java.awt.BorderLayout.WEST);

        jPanelCameraB.add(jPanelInfoB, java.awt.BorderLayout.NORTH);

        jPanelViewCameraB.setLayout(new java.awt.BorderLayout());

        jPanelCameraB.add(jPanelViewCameraB, java.awt.BorderLayout.CENTER);

        jPanelView.add(jPanelCameraB);

        jPanelCameraC.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanelCameraC.setMinimumSize(new java.awt.Dimension(50, 50));
        jPanelCameraC.setName("jPanelCameraC");
        jPanelCameraC.setLayout(new java.awt.BorderLayout());

        jPanelInfoC.setPreferredSize(new java.awt.Dimension(100, 40));
        jPanelInfoC.setLayout(new java.awt.BorderLayout());

        jLabelCameraC.setBackground(new java.awt.Color(212, 208, 200));
        jLabelCameraC.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelCameraC.setOpaque(true);
        jPanelInfoC.add(jLabelCameraC, java.awt.BorderLayout.CENTER);

        jPanelCheckC.setBackground(new java.awt.Color(212, 208, 200));
        jPanelCheckC.setLayout(new java.awt.BorderLayout());

        jCheckBoxCameraC.setText(bundle.getString("Przedluz_transmisje"));
        jCheckBoxCameraC.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxCameraC.setEnabled(false);
        jCheckBoxCameraC.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jCheckBoxCameraC.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxCameraC.setOpaque(false);
        jCheckBoxCameraC.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jPanelCheckC.add(jCheckBoxCameraC, java.awt.BorderLayout.CENTER);

        jPanelInfoC.add(jPanelCheckC, java.awt.BorderLayout.EAST);

        jLabelCameraCLive.setBackground(new java.awt.Color(212, 208, 200));
        jLabelCameraCLive.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/camera.png")));
        jLabelCameraCLive.setEnabled(false);
        jLabelCameraCLive.setOpaque(true);
        jPanelInfoC.add(jLabelCameraCLive, java.awt.BorderLayout.WEST);

        jPanelCameraC.add(jPanelInfoC, java.awt.BorderLayout.NORTH);

        jPanelViewCameraC.setLayout(new java.awt.BorderLayout());

        jPanelCameraC.add(jPanelViewCameraC, java.awt.BorderLayout.CENTER);

        jPanelView.add(jPanelCameraC);

        jPanelCameraD.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanelCameraD.setMinimumSize(new java.awt.Dimension(50, 50));
        jPanelCameraD.setName("jPanelCameraD");
        jPanelCameraD.setLayout(new java.awt.BorderLayout());

        jPanelInfoD.setPreferredSize(new java.awt.Dimension(100, 40));
        jPanelInfoD.setLayout(new java.awt.BorderLayout());

        jLabelCameraD.setBackground(new java.awt.Color(212, 208, 200));
        jLabelCameraD.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelCameraD.setOpaque(true);
        jPanelInfoD.add(jLabelCameraD, java.awt.BorderLayout.CENTER);

        jPanelCheckD.setBackground(new java.awt.Color(212, 208, 200));
        jPanelCheckD.setLayout(new java.awt.BorderLayout());

        jCheckBoxCameraD.setText(bundle.getString("Przedluz_transmisje"));
        jCheckBoxCameraD.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxCameraD.setEnabled(false);
        jCheckBoxCameraD.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jCheckBoxCameraD.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxCameraD.setOpaque(false);
        jCheckBoxCameraD.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jPanelCheckD.add(jCheckBoxCameraD, java.awt.BorderLayout.CENTER);

        jPanelInfoD.add(jPanelCheckD, java.awt.BorderLayout.EAST);

        jLabelCameraDLive.setBackground(new java.awt.Color(212, 208, 200));
        jLabelCameraDLive.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/camera.png")));
        jLabelCameraDLive.setEnabled(false);
        jLabelCameraDLive.setOpaque(true);
        jPanelInfoD.add(jLabelCameraDLive, java.awt.BorderLayout.WEST);

        jPanelCameraD.add(jPanelInfoD, java.awt.BorderLayout.NORTH);

        jPanelViewCameraD.setLayout(new java.awt.BorderLayout());

        jPanelCameraD.add(jPanelViewCameraD, java.awt.BorderLayout.CENTER);

        jPanelView.add(jPanelCameraD);

        jPanel6.add(jPanelView, java.awt.BorderLayout.CENTER);

        jScrollPane1.setViewportView(jPanel6);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void jRadioButtonScaleRationItemStateChanged(ItemEvent evt)//GEN-FIRST:event_jRadioButtonScaleRationItemStateChanged
    {//GEN-HEADEREND:event_jRadioButtonScaleRationItemStateChanged
        // Only SELECTED is acted on, because the button losing selection in the group also fires
        // an item event.
        int i = evt.getStateChange();
        if (i == ItemEvent.SELECTED) {
            changeScale(true, false);
        }
    }//GEN-LAST:event_jRadioButtonScaleRationItemStateChanged

    private void jRadioButtonScaleItemStateChanged(ItemEvent evt)//GEN-FIRST:event_jRadioButtonScaleItemStateChanged
    {//GEN-HEADEREND:event_jRadioButtonScaleItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            changeScale(true, true);
        }
    }//GEN-LAST:event_jRadioButtonScaleItemStateChanged

    private void jRadioButtonOryginalItemStateChanged(ItemEvent evt)//GEN-FIRST:event_jRadioButtonOryginalItemStateChanged
    {//GEN-HEADEREND:event_jRadioButtonOryginalItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            changeScale(false, false);
        }
    }//GEN-LAST:event_jRadioButtonOryginalItemStateChanged

    private void jButtonNextItemStateChanged(ItemEvent evt)//GEN-FIRST:event_jButtonNextItemStateChanged
    {//GEN-HEADEREND:event_jButtonNextItemStateChanged
    }//GEN-LAST:event_jButtonNextItemStateChanged

    private void jButtonNextActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonNextActionPerformed
    {//GEN-HEADEREND:event_jButtonNextActionPerformed
        // A manual step also stops playback: the timer is cancelled and Stop selected, while the
        // field keeps the cancelled timer, so a later cancel call does nothing more.
        incrementFrame();
        if (timerAnim != null) {
            timerAnim.cancel();
        }
        jButtonStop.setSelected(true);
    }//GEN-LAST:event_jButtonNextActionPerformed

    private void jButtonBackActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonBackActionPerformed
    {//GEN-HEADEREND:event_jButtonBackActionPerformed
        // Same as Next but one frame back, clamped at the slider minimum.
        decrementFrame();
        if (timerAnim != null) {
            timerAnim.cancel();
        }
        jButtonStop.setSelected(true);
    }//GEN-LAST:event_jButtonBackActionPerformed

    private void jButtonStopActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonStopActionPerformed
    {//GEN-HEADEREND:event_jButtonStopActionPerformed
        onStop();
    }//GEN-LAST:event_jButtonStopActionPerformed

    private void jButtonPlayActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonPlayActionPerformed
    {//GEN-HEADEREND:event_jButtonPlayActionPerformed
        onPlay();
    }//GEN-LAST:event_jButtonPlayActionPerformed

    private void jSliderStateChanged(ChangeEvent evt)//GEN-FIRST:event_jSliderStateChanged
    {//GEN-HEADEREND:event_jSliderStateChanged
        // No forced clearing here, so cameras without a picture at the new index keep their last
        // image.
        refreshPicture(false);
    }//GEN-LAST:event_jSliderStateChanged

}
