/*
 * Renders one subscriber as a small clickable tile on the table frame, choosing an icon, a border
 * colour and a status text from the subscriber's state and from the event list held by FrameTable.
 * Each refresh runs one of four state builders (alarm, failure, zone, test). Each builder packs
 * subscriber flags and event or partition findings into a bitmask, and the matching icon method
 * maps that mask to an image and to stateText. A property listener on the Subscriber and on each
 * Identifier's Tests triggers refresh when that data changes, and refresh(Zdarzenie) also forwards
 * an event to the open detail window. The tile lazily owns its detail, map and connection windows,
 * opens GuardX configurations on a worker thread, and exposes dirty flags and coordinates through
 * DragObject for layout editing.
 */
package SyriNia;

import DAO.GuardXFileDAO;

import Java.AnimatedIcon;
import Java.PanelDragGestureListener;

import STAM.BaseObject.GuardXFile;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Partition;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.TableTest;
import STAM.BaseObject.Tests;
import STAM.BaseObject.Zdarzenie;
import STAM.Dokument;
import STAM.GuardX;
import STAM.StamProperties;

import SyriNia.Panels.GuardXChooser;

import SOLVANO.DialogDescriptor;
import SOLVANO.DialogDisplayer;
import SOLVANO.FrameConnectToEthm;
import SOLVANO.FrameMaps;
import SOLVANO.FrameTable;
import SOLVANO.FrameTableEx;
import SOLVANO.SubscriberEditor.GuardXConfig;

import Util.Binary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.MouseDragGestureRecognizer;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * Tile panel implementing DragObject. The label jLabelState carries all visible state (icon, text,
 * border), while the panel holds the bounds used for placement. The object view from
 * frameTable.getViewObjects() selects which state builder drives the icon: 1 alarm, 2 failure, 3
 * zone, 4 test.
 */
public final class myLedTable extends JPanel implements DragObject {

    /**
     * Size of the large tile (LED view 3). It is not final because the static block may replace it
     * from StamProperties, so it holds the configured size once the class is loaded.
     */
    public static int DEFAULT_WIDTH = 54;
    public static int DEFAULT_HEIGHT = 34;
    /**
     * Fixed sizes for LED view 2 (34x34) and, below, LED view 1 (19x19).
     */
    public static final int WIDTH_H = 34;
    public static final int HEIGHT_H = 34;
    public static final int WIDTH_Q = 19;
    public static final int HEIGHT_Q = 19;
    /**
     * Subscriber flags sit in bits 0x0100 to 0x0400, above every alarm, failure, zone and test
     * bit. All four state builders can therefore OR them into the same mask without overlap, and
     * every icon method tests these three first.
     */
    private static final int STATE_SUB_SERVICE = 0x0400;
    private static final int STATE_SUB_NONE = 0x0200;
    private static final int STATE_SUB_NOACTIVE = 0x0100;
    /**
     * Alarm and failure masks use 0x0001 for a match from the lookup with -1 and 1 in its last
     * filter slots, and failures use 0x0002 for their second lookup. The *_OK values are zero and
     * add nothing when combined in case labels.
     */
    private static final int STATE_ALARM_OK = 0x0000;
    private static final int STATE_ALARM_SERVE = 0x0001;
    private static final int STATE_FAILURE_OK = 0x0000;
    private static final int STATE_FAILURE_SERVE = 0x0001;
    private static final int STATE_FAILURE_ACTIVE = 0x0002;
    /**
     * Zone bits W, Z and H equal partition zone states 1, 2 and 4, which getStateZone ORs in as
     * they are. DEF marks a partition whose defined state is not 4, and ERR marks a partition
     * whose current state differs from its definition.
     */
    private static final int STATE_ZONE_HH = 0x0000;
    private static final int STATE_ZONE_W = 0x0001;
    private static final int STATE_ZONE_Z = 0x0002;
    private static final int STATE_ZONE_H = 0x0004;
    private static final int STATE_ZONE_DEF = 0x0008;
    private static final int STATE_ZONE_ERR = 0x0010;
    /**
     * Test bits collected from TableTest.getStateTest(): 1 gives OK, 2 gives WAIT, 3 or 5 give
     * ERR, and 4 gives UNKNOWN. NONE is zero and sets no bit.
     */
    private static final int STATE_TEST_NONE = 0x0000;
    private static final int STATE_TEST_OK = 0x0001;
    private static final int STATE_TEST_ERR = 0x0002;
    private static final int STATE_TEST_UNKNOWN = 0x0004;
    private static final int STATE_TEST_WAIT = 0x0008;
    private static final int STATE_TEST_BAD = 0x0010;
    private static final int STATE_OK = 0x0000;
    private static final int STATE_SERVE = 0x0001;
    private static final int STATE_ACTIVE = 0x0010;
    private static final int STATE_ERR = 0x0001;
    /**
     * Border colours used by setBorderObject, in its priority order: alarm, then zone event, then
     * failure.
     */
    private static final Color BORDER_ALARM = new Color(220, 0, 0);
    private static final Color BORDER_ZONE = Color.BLUE;
    private static final Color BORDER_FAILURE = new Color(231, 121, 25);

    static {
        // Rozmiar obiektu moze byc nadpisany w ustawieniach
        Dimension size = StamProperties.getDefault().getDimension("Table_frame_object_size");
        // Runs once when the class loads, before any tile is built; without the property the 54x34
        // defaults stay.
        if (size != null) {
            DEFAULT_WIDTH = size.width;
            DEFAULT_HEIGHT = size.height;
        }
    }

    /**
     * Child windows are created lazily by onMaps, onManipulator and getFrameTableEx; destroy()
     * disposes any that exist.
     */
    private FrameMaps frameMaps; // mapa obiektu
    private FrameConnectToEthm frameConnectToEthm;
    private FrameTable frameTable;
    private FrameTableEx frameTableEx;
    private Dokument m_Doc;
    /**
     * Subscriber shown by the tile. An id of -1 marks the unsaved entry built by the number-only
     * constructor, id 0 is labelled 'sys', and only ids above 0 get property listeners in setSub.
     */
    private Subscriber sub;
    private Point coordinates;
    /**
     * Last status text picked by an icon method; each refresh overwrites it.
     */
    private String stateText;
    /**
     * Flags for the DragObject contract; setDirty also marks the whole frameTable dirty.
     */
    private boolean dirty; // czy obiekt sie zmienil
    private boolean dirtyCoordinates;
    /**
     * Written by setSelected and read by the property listener, which refreshes frameTable's info
     * panel only for the selected tile.
     */
    private boolean selected = false;
    /**
     * Created only in editable mode by setListener; its enabled state follows
     * frameTable.isLocked() at that moment.
     */
    private PanelDragGestureListener panelDragGestureListener;
    /**
     * A single listener instance, so setSub can remove the same object from the old subscriber and
     * its Tests before wiring the new one.
     */
    private SubscriberPropImpl subscriberPropImpl = new SubscriberPropImpl();
    private JLabel jLabelState;

    /**
     * Builds the tile for a stored subscriber. m_Doc and frameTable are assigned before
     * initComponents and setSub, because setSub calls refresh, which reads frameTable's view and
     * event list. setView runs before setCoordinates because its setBounds moves the tile back to
     * 0,0.
     */
    public myLedTable(Subscriber sub, Dokument m_Doc, FrameTable frameTable, JPanel panel, JPopupMenu popupMenu) {
        this.m_Doc = m_Doc;
        this.frameTable = frameTable;
        initComponents();
        setComponentPopupMenu(popupMenu);
        setView(frameTable.getViewLed());

        setSub(sub);

        // Tu jest mechanizm set listener

        setListener(frameTable.isLocked());
        // Subscriber number 0 starts at the left edge, and every other number starts one default
        // width to the right.
        if (sub.getNumber() == 0) {
            setCoordinates(new Point(0, 0));
        } else {
            setCoordinates(new Point(DEFAULT_WIDTH, 0));
        }
        setStateText("");
        refresh(null);
    }

    /**
     * Builds a tile for a number that has no stored subscriber: a fresh Subscriber with id -1 and
     * state 1, so every state builder sets both SUB_NONE and SUB_NOACTIVE. The icon methods then
     * pick the SUB_NONE image because that flag is checked first. The tile is visible only while
     * frameTable.getView() is 1.
     */
    public myLedTable(int number, Dokument m_Doc, FrameTable frameTable, JPanel jPanel) {
        this.m_Doc = m_Doc;
        this.frameTable = frameTable;
        initComponents();
        setView(frameTable.getViewLed());
        setVisible(frameTable.getView() == 1);
        Subscriber s = new Subscriber();
        s.setId(-1);
        s.setNumber(number);
        s.setName("");
        s.setState(1);
        setSub(s);

        // Tu jest mechanizm set listener
        setListener(frameTable.isLocked());
        // Null coordinates become (0, 50) in setCoordinates.
        setCoordinates(null);
        setStateText("");
        jLabelState.setFocusable(false);
        refresh(null);
    }

    /**
     * Resizes the tile for LED view 1 (19x19), 2 (34x34) or 3 (DEFAULT_WIDTH x DEFAULT_HEIGHT);
     * other values keep the current size. setBounds also moves the tile to 0,0, which is why both
     * constructors call setCoordinates after this. The refresh at the top runs only once the panel
     * is displayable, and it picks icons from frameTable.getViewLed(), not from the argument.
     */
    public void setView(int view) {
        if (this.isDisplayable()) {
            refresh(null);
        }
        switch (view) {
            case 1:
                this.setBounds(0, 0, WIDTH_Q, HEIGHT_Q);
                setPreferredSize(new Dimension(WIDTH_Q, HEIGHT_Q));
                break;
            case 2:
                this.setBounds(0, 0, WIDTH_H, HEIGHT_H);
                setPreferredSize(new Dimension(WIDTH_H, HEIGHT_H));
                break;
            case 3:
                this.setBounds(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT);
                setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
                break;
        }
    }

    /**
     * Any click or press selects this tile in frameTable. A double click (click count 2) also
     * opens the detail window on the current view's panel.
     */
    private void jLabelStateMouseClicked(MouseEvent evt) {
        frameTable.setSelectedMyLedTable(this);
        if (evt.getClickCount() == 2) {
            onOpenFrameTableEx();
        }
    }

    /**
     * Applies selection colours to the label: the list selection colours from UIManager when
     * selected, otherwise the panel's own colours. Selecting also pushes this tile to frameTable's
     * info panel. Either way, the border is rebuilt from unserved events for the current object
     * view.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        System.out.println("setSelected " + selected);
        Color b;
        Color f;
        if (selected) {
            b = UIManager.getColor("List.selectionBackground");
            f = UIManager.getColor("List.selectionForeground");
            frameTable.refreshInfo(this);
        } else {
            b = this.getBackground();
            f = this.getForeground();
        }
        // zamaloowanie objektu
        int view = frameTable.getViewObjects();
        setBorderObject(view);

        jLabelState.setBackground(b);
        jLabelState.setForeground(f);

    }

    /**
     * Disposes the child windows that exist. The fields are not cleared here; Close() is the
     * method that clears frameTableEx, and onMaps rebuilds a map window that is no longer
     * displayable.
     */
    public void destroy() {
        if (getFrameMaps() != null) {
            getFrameMaps().destroy();
        }
        if (frameTableEx != null) {
            frameTableEx.destroy();
        }
        if (frameConnectToEthm != null) {
            frameConnectToEthm.destroy();
        }
    }

    /**
     * GUI builder layout: one label filling the panel inside a 1-pixel empty margin, with its text
     * drawn left of and above the icon. The initial icon and the text '0010' are overwritten by
     * setSub and refresh during construction.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        jLabelState = new JLabel();

        setLayout(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        jLabelState.setFont(new Font("Courier New", 1, 9)); // NOI18N
        jLabelState.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelState.setIcon(new ImageIcon(getClass().getResource("/Icony/tableFailure_4.png"))); // NOI18N
        jLabelState.setText("0010");
        jLabelState.setBorder(new LineBorder(Color.lightGray, 1, true));
        jLabelState.setFocusable(false);
        jLabelState.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabelState.setIconTextGap(3);
        jLabelState.setMaximumSize(new Dimension(50, 30));
        jLabelState.setMinimumSize(new Dimension(50, 30));
        jLabelState.setOpaque(true);
        jLabelState.setPreferredSize(new Dimension(50, 30));
        jLabelState.setVerticalTextPosition(SwingConstants.TOP);
        // The focus handlers are wired but empty, and the label is set non-focusable above, so key
        // events reach it only if focus is enabled later.
        jLabelState.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                jLabelStateFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                jLabelStateFocusLost(evt);
            }
        });
        jLabelState.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jLabelStateKeyReleased(evt);
            }
        });
        add(jLabelState, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Releasing Enter on the focused label opens the detail window, the keyboard counterpart of a
     * double click.
     */
    private void jLabelStateKeyReleased(KeyEvent evt) {
        if (evt.getKeyChar() == '\n') {
            onOpenFrameTableEx();
        }
    }

    private void jLabelStateFocusLost(FocusEvent evt) {
    }

    private void jLabelStateFocusGained(FocusEvent evt) {
    }

    /**
     * With true, draws a red square 1-pixel border on the label. With false, setSelected restores
     * the normal border and colours, and the tile stays selected only while the label owns focus.
     */
    public void setAccepted(boolean enter) {
        if (enter == true) {
            jLabelState.setBorder(new LineBorder(Color.red, 1, false));
        } else if (jLabelState.isFocusOwner()) {
            setSelected(true);
        } else {
            setSelected(false);
        }
    }

    /**
     * Builds the alarm mask. Subscriber flags come first, and the event lookup runs only for a
     * stored subscriber (id not -1) in state 0. The filter holds the subscriber id, kind 1 (the
     * kind refresh routes to refreshAlarm), '*', -1 and 1, and any match adds STATE_ALARM_SERVE.
     * Example: id 12 in state 0 with one match gives 0x0001, while id -1 in state 1 gives 0x0300.
     */
    private int getStateAlarm() {
        int stateAlarm = 0x00;
        if (sub.getId() == -1) {
            stateAlarm |= STATE_SUB_NONE;
        }

        // States other than 1 and 2 add no flag; state 0 is the only one that allows the lookups
        // below.
        switch (sub.getState()) {
            case 1:
                stateAlarm |= STATE_SUB_NOACTIVE;
                break;
            case 2:
                stateAlarm |= STATE_SUB_SERVICE;
                break;
        }

        // stan abonenta
        if (sub.getId() != -1 && sub.getState() == 0) {
            // Petla po alarmach
            myArrayList arrayEvent = frameTable.getArrayEvent();
            Object[] filtr = new Object[5];
            filtr[0] = sub.getId();
            filtr[1] = 1;
            filtr[2] = "*";
            filtr[3] = -1;
            filtr[4] = 1;
            // setFiltr stores the filter on the list obtained from frameTable, and findObject then
            // reads it, so the two calls belong together.
            arrayEvent.setFiltr(filtr);
            Object o = arrayEvent.findObject();
            // Jezeli istnieje jakis alarm bez akceptacji
            if (o != null) {
                stateAlarm |= STATE_ALARM_SERVE;
            }
        }
        return stateAlarm;
    }

    /**
     * Builds the failure mask from two lookups on kind 4, the kind refresh routes to
     * refreshFailure. The lookup with 0 and -1 in the last two slots sets STATE_FAILURE_ACTIVE
     * (0x0002), and the one with -1 and 1 sets STATE_FAILURE_SERVE (0x0001). Both can hold at
     * once, giving 3, which getFailureIcon maps to its fourth image.
     */
    private int getStateFailure() {
        int stateFailure = 0x00;

        // stan abonenta
        if (sub.getId() == -1) {
            stateFailure |= STATE_SUB_NONE;
        }

        switch (sub.getState()) {
            case 1:
                stateFailure |= STATE_SUB_NOACTIVE;
                break;
            case 2:
                stateFailure |= STATE_SUB_SERVICE;
                break;
        }

        // brak bledu, wtedy szukamy ewentualnych alarmow i nieaktywnych
        if (sub.getId() != -1 && sub.getState() == 0) {
            // Szukamy ewentualnych awarii nieaktywnych
            myArrayList arrayEvent = frameTable.getArrayEvent();
            Object[] filtr = new Object[5];

            filtr[0] = sub.getId();
            filtr[1] = 4;
            filtr[2] = "*";
            filtr[3] = 0;
            filtr[4] = -1;
            arrayEvent.setFiltr(filtr);
            Object o = arrayEvent.findObject();

            // jsesli istnieje jakis stan nieaktywny bez akceptacji
            if (o != null) {
                stateFailure |= STATE_FAILURE_ACTIVE;
            }

            // Szukamy ewentualnych awarii bez akceptacji
            arrayEvent = frameTable.getArrayEvent();
            filtr = new Object[5];
            filtr[0] = sub.getId();
            filtr[1] = 4;
            filtr[2] = "*";
            filtr[3] = -1;
            filtr[4] = 1;
            arrayEvent.setFiltr(filtr);
            o = arrayEvent.findObject();

            // Jezeli istnieje jakis pikinek bez akceptacji
            if (o != null) {
                stateFailure |= STATE_FAILURE_SERVE;
            }
        }
        return stateFailure;
    }

    /**
     * Builds the zone mask. STATE_ZONE_H is set before anything else, so every mask for a live
     * subscriber contains 0x0004. For each partition of each identifier, except those with defined
     * state 16, zone states 1, 2 and 4 are ORed in directly. A defined state other than 4 adds
     * DEF, and a current state differing from a defined state outside 4, 20 and 21 adds ERR.
     * Example: defined 1 and current 2 give 4|2|8|16 = 30, the H+Z+DEF+ERR case in getZoneIcon.
     */
    private int getStateZone() {
        int stateZone = 0x00;

        // Dodajemy aktywnosc testa zon
        stateZone |= STATE_ZONE_H;

        // stan abonenta
        if (sub.getId() == -1) {
            stateZone |= STATE_SUB_NONE;
        }

        switch (sub.getState()) {
            case 1:
                stateZone |= STATE_SUB_NOACTIVE;
                break;
            case 2:
                stateZone |= STATE_SUB_SERVICE;
                break;
        }

        // Brak bledu, wtedy szukamy ewentualnych alarmow i nieaktywnych
        // Ewentualne inne zdefiniowane stany pomijamy
        int controlCount = 0;
        if (sub.getId() != -1 && sub.getState() == 0) {
            // Petla po strefach
            for (Identifier identifier : sub.getIdentifiers()) {
                for (Partition partition : identifier.getPartitions().values()) {
                    // Maski
                    if (partition.getStateZoneDef() == 16) {
                        continue;
                    }
                    controlCount++;
                    // Zone state values other than 1, 2 and 4 contribute no W/Z/H bit.
                    switch (partition.getStateZone()) {
                        case 1:
                        case 2:
                        case 4:
                            stateZone |= partition.getStateZone();
                            break;
                    }
                    // Aktywnosc
                    if (partition.getStateZoneDef() != 4) {
                        stateZone |= STATE_ZONE_DEF;
                    }
                    // Blad - Test Automatyczny cyklika miedzy poprzednim stanem a blokada
                    if (partition.getStateZone() != partition.getStateZoneDef()
                            && partition.getStateZoneDef() != 4
                            && partition.getStateZoneDef() != 21
                            && partition.getStateZoneDef() != 20) {
                        stateZone |= STATE_ZONE_ERR;
                    }
                }
            }
        }
        return stateZone;
    }

    /**
     * Builds the test mask from every TableTest of every identifier. Inactive tests are skipped
     * (ORing zero changes nothing), and state values outside 1 to 5 add nothing. Several tests can
     * set several bits; for example, one passing and one failed test give 0x0003, which
     * getTestIcon resolves by its check order.
     */
    private int getStateTest() {
        int stateTest = 0x00;
        // stan abonenta
        if (sub.getId() == -1) {
            stateTest |= STATE_SUB_NONE;
        }

        switch (sub.getState()) {
            case 1:
                stateTest |= STATE_SUB_NOACTIVE;
                break;
            case 2:
                stateTest |= STATE_SUB_SERVICE;
                break;
        }

        // brak bledu, wtedy szukamy ewentualnych alarmow i nieaktywnych
        // Ewentualne inne zdefiniowane stany pomijamy
        if (sub.getId() != -1 && sub.getState() == 0) {
            // Petla po testach
            for (Identifier identifier : sub.getIdentifiers()) {
                for (TableTest test : identifier.getTests().values()) {

                    // aktywnosc testow a powinny byc aktywne
                    if (test.isActive() == false) {
                        stateTest |= STATE_TEST_NONE;
                        continue;
                    }

                    switch (test.getStateTest()) {
                        case 1:
                            stateTest |= STATE_TEST_OK;
                            break;
                        case 2:
                            stateTest |= STATE_TEST_WAIT;
                            // Pomijamy test, dodajemy stan bezczynnosci
                            break;
                        case 3:
                        case 5:
                            stateTest |= STATE_TEST_ERR;
                            break;
                        case 4:
                            stateTest |= STATE_TEST_UNKNOWN;
                            break;
                    }
                }
            }

        }
        return stateTest;

    }

    /**
     * Maps the alarm mask to an image loaded through the context class loader and stores the
     * matching text from frameTable. Like every icon method, it picks the smaller '...s.png' image
     * when frameTable's LED view is 1. Subscriber flags are checked before the alarm bit, so an
     * unsaved, blocked or serviced subscriber shows its subscriber image instead of alarm state.
     */
    private Icon getAlarmIcon() {
        URL url;
        Icon icon;

        Binary binary = new Binary(getStateAlarm());

        if (binary.is(STATE_SUB_NONE)) {
            // Abonent maskowany lub dodatkowo utracona zdefiniowana
            if (frameTable.getViewLed() == 1) {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableSub_1s.png");
            } else {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableSub_1.png");
            }
            setStateText(frameTable.sub_1);
        } else if (binary.is(STATE_SUB_NOACTIVE)) {
            // Abonent zablokowany lub nieznaleziony
            if (frameTable.getViewLed() == 1) {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableSub_2s.png");
            } else {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableSub_2.png");
            }
            setStateText(frameTable.sub_2);
        } else if (binary.is(STATE_SUB_SERVICE)) {
            // Abonent w trakcie usuwania serwisu
            if (frameTable.getViewLed() == 1) {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableSub_3s.png");
            } else {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableSub_3.png");
            }
            setStateText(frameTable.sub_2);
        } else if (binary.is(STATE_ALARM_SERVE)) {
            // Ewentualny alarm nieobsluzony
            if (frameTable.getViewLed() == 1) {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableAlarm_2s.png");
            } else {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableAlarm_2.png");
            }
            setStateText(frameTable.alarm_2);
        } else if (binary.is(STATE_ALARM_OK)) {
            // Brak alarmu
            if (frameTable.getViewLed() == 1) {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableAlarm_1s.png");
            } else {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableAlarm_1.png");
            }
            setStateText(frameTable.alarm_1);
        } else {
            if (sub.getId() == 0) {
                setStateText("-");
            }
            url = Thread.currentThread().getContextClassLoader().getResource("Icony/cardConnect.png");
            String mess = String.format("Nie prawid\u0142owy stan tablicy 'Alarmy': %s  dla \n %d : %s", binary.toString(), sub.getNumber(), sub.getName());
            JMessage.ShowMessage(this, "B\u0142\u0105d krytyczny", mess, 12);
        }
        icon = new ImageIcon(url);
        return icon;
    }

    /**
     * Same layout as getAlarmIcon, but once the subscriber flags are ruled out, the whole mask is
     * matched exactly. A mask of 1 gives the second image, 2 the third, 3 the fourth and 0 the
     * first, with texts fail_2, fail_3, fail_4 and fail_1.
     */
    private Icon getFailureIcon() {
        URL url;
        Icon icon;
        int state = getStateFailure();
        Binary binary = new Binary(state);
        // Zacziernamy tylko gdy nie ma obslugi
        // Bedziemy pokazywac tylko pikinki do akceptacji
        if (binary.is(STATE_SUB_NONE)) {
            // Abonent maskowany lub dodatkowo utracona zdefiniowana
            if (frameTable.getViewLed() == 1) {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableSub_1s.png");
            } else {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableSub_1.png");
            }
            setStateText(frameTable.sub_1);
        } else if (binary.is(STATE_SUB_NOACTIVE)) {
            // Abonent zablokowany lub nieznaleziony
            if (frameTable.getViewLed() == 1) {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableSub_2s.png");
            } else {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableSub_2.png");
            }
            setStateText(frameTable.sub_2);
        } else if (binary.is(STATE_SUB_SERVICE)) {
            // Abonent w trakcie usuwania serwisu
            if (frameTable.getViewLed() == 1) {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableSub_3s.png");
            } else {
                url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableSub_3.png");
            }
            setStateText(frameTable.sub_2);
        } else {
            switch (state) {
                case STATE_FAILURE_SERVE + STATE_FAILURE_OK:
                    // Ewentualny pikinek nieobsluzony
                    if (frameTable.getViewLed() == 1) {
                        url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableFailure_2s.png");
                    } else {
                        url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableFailure_2.png");
                    }
                    setStateText(frameTable.fail_2);
                    break;
                case STATE_FAILURE_ACTIVE + STATE_FAILURE_OK:
                    // Istnieja jakies nieobsluzone stany utraty zasilan ups alarmy etc
                    if (frameTable.getViewLed() == 1) {
                        url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableFailure_3s.png");
                    } else {
                        url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableFailure_3.png");
                    }
                    setStateText(frameTable.fail_3);
                    break;
                case STATE_FAILURE_ACTIVE + STATE_FAILURE_SERVE:
                    if (frameTable.getViewLed() == 1) {
                        url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableFailure_4s.png");
                    } else {
                        url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableFailure_4.png");
                    }
                    setStateText(frameTable.fail_4);
                    break;
                case STATE_FAILURE_OK + STATE_FAILURE_OK:
                    if (frameTable.getViewLed() == 1) {
                        url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableFailure_1s.png");
                    } else {
                        url = Thread.currentThread().getContextClassLoader().getResource("Icony/tableFailure_1.png");
                    }
                    setStateText(frameTable.fail_1);
                    break;

                // Unexpected masks show the critical-error message and fall back to the connection
                // image.
                default:
                    url = Thread.currentThread().getContextClassLoader().getResource("Icony/cardConnect.png");
                    String mess = String.format("Nie prawid\u0142owy stan tablicy 'Awarie': %s  dla \n %d : %s", binary.toString(), sub.getNumber(), sub.getName());
                    JMessage.ShowMessage(this, "B\u0142\u0105d krytyczny", mess, 12);
                    break;
            }

        }
        icon = new ImageIcon(url);
        return icon;
    }

    /**
     * Maps the zone mask to an icon. Masks without ERR use AnimatedIcon images looked up by file
     * name, and masks with ERR use icons held by frameTable. Groups, each with or without DEF: W
     * alone gives zone_1, Z alone gives zone_2, Z together with W or H gives zone_3, and H with or
     * without W gives zone_4.
     */
    private Icon getZoneIcon() {
        Icon icon;
        if (sub.getNumber() == 63) {
            int value = 10;
        }
        int state = getStateZone();
        Binary binary = new Binary(state);

        binary.is(STATE_ZONE_W);

        if (binary.is(STATE_SUB_NONE)) {
            // Abonent MASKOWANY
            if (frameTable.getViewLed() == 1) {
                icon = AnimatedIcon.getIcon("Icony/tableSub_1s.png");
            } else {
                icon = AnimatedIcon.getIcon("Icony/tableSub_1.png");
            }
            setStateText(frameTable.sub_1);
        } else if (binary.is(STATE_SUB_NOACTIVE)) {
            if (frameTable.getViewLed() == 1) {
                icon = AnimatedIcon.getIcon("Icony/tableSub_2s.png");
            } else {
                icon = AnimatedIcon.getIcon("Icony/tableSub_2.png");
            }
            setStateText(frameTable.sub_2);
        } else if (binary.is(STATE_SUB_SERVICE)) {
            // abonent w trakcie usuwania seriwsu
            if (frameTable.getViewLed() == 1) {
                icon = AnimatedIcon.getIcon("Icony/tableSub_3s.png");
            } else {
                icon = AnimatedIcon.getIcon("Icony/tableSub_3.png");
            }
            setStateText(frameTable.sub_2);
        } else {
            switch (state) {
                case (STATE_ZONE_W):
                case (STATE_ZONE_W + STATE_ZONE_DEF):
                    if (frameTable.getViewLed() == 1) {
                        icon = AnimatedIcon.getIcon("Icony/tableZone_1s.png");
                    } else {
                        icon = AnimatedIcon.getIcon("Icony/tableZone_1.png");
                    }
                    setStateText(frameTable.zone_1);
                    break;
                case (STATE_ZONE_Z):
                case (STATE_ZONE_Z + STATE_ZONE_DEF):
                    if (frameTable.getViewLed() == 1) {
                        icon = AnimatedIcon.getIcon("Icony/tableZone_2s.png");
                    } else {
                        icon = AnimatedIcon.getIcon("Icony/tableZone_2.png");
                    }
                    setStateText(frameTable.zone_2);
                    break;
                case (STATE_ZONE_Z + STATE_ZONE_W):
                case (STATE_ZONE_H + STATE_ZONE_Z):
                case (STATE_ZONE_H + STATE_ZONE_Z + STATE_ZONE_W):
                case (STATE_ZONE_Z + STATE_ZONE_W + STATE_ZONE_DEF):
                case (STATE_ZONE_H + STATE_ZONE_Z + STATE_ZONE_DEF):
                case (STATE_ZONE_H + STATE_ZONE_Z + STATE_ZONE_W + STATE_ZONE_DEF):
                    if (frameTable.getViewLed() == 1) {
                        icon = AnimatedIcon.getIcon("Icony/tableZone_3s.png");
                    } else {
                        icon = AnimatedIcon.getIcon("Icony/tableZone_3.png");
                    }
                    setStateText(frameTable.zone_3);
                    break;
                // Example: a partition defined 4 and currently 1 adds W but neither DEF nor ERR,
                // so the mask is H+W = 5 and the tile shows zone_4.
                case (STATE_ZONE_H):
                case (STATE_ZONE_W + STATE_ZONE_H):
                case (STATE_ZONE_H + STATE_ZONE_DEF):
                case (STATE_ZONE_W + STATE_ZONE_H + STATE_ZONE_DEF):
                    if (frameTable.getViewLed() == 1) {
                        icon = AnimatedIcon.getIcon("Icony/tableZone_4s.png");
                    } else {
                        icon = AnimatedIcon.getIcon("Icony/tableZone_4.png");
                    }
                    setStateText(frameTable.zone_4);
                    break;
                // ERR masks always carry DEF as well, since ERR needs a defined state other than
                // 4; their icons come ready-made from frameTable.
                case (STATE_ZONE_W + STATE_ZONE_DEF + STATE_ZONE_ERR):
                    if (frameTable.getViewLed() == 1) {
                        icon = frameTable.getTableZone_1as();
                    } else {
                        icon = frameTable.getTableZone_1a();
                    }
                    setStateText(frameTable.zone_1a);
                    break;
                case (STATE_ZONE_Z + STATE_ZONE_DEF + STATE_ZONE_ERR):
                    if (frameTable.getViewLed() == 1) {
                        icon = frameTable.getTableZone_2as();
                    } else {
                        icon = frameTable.getTableZone_2a();
                    }
                    setStateText(frameTable.zone_2a);
                    break;
                case (STATE_ZONE_Z + STATE_ZONE_W + STATE_ZONE_DEF + STATE_ZONE_ERR):
                case (STATE_ZONE_H + STATE_ZONE_Z + STATE_ZONE_DEF + STATE_ZONE_ERR):
                case (STATE_ZONE_H + STATE_ZONE_Z + STATE_ZONE_W + STATE_ZONE_DEF + STATE_ZONE_ERR):
                    if (frameTable.getViewLed() == 1) {
                        icon = frameTable.getTableZone_3as();
                    } else {
                        icon = frameTable.getTableZone_3a();
                    }
                    setStateText(frameTable.zone_3a);
                    break;
                case (STATE_ZONE_H + STATE_ZONE_DEF + STATE_ZONE_ERR):
                case (STATE_ZONE_W + STATE_ZONE_H + STATE_ZONE_DEF + STATE_ZONE_ERR):
                    if (frameTable.getViewLed() == 1) {
                        icon = frameTable.getTableZone_4as();
                    } else {
                        icon = frameTable.getTableZone_4a();
                    }
                    setStateText(frameTable.zone_4a);
                    break;
                // Unmatched masks leave the icon null, so the label shows no icon. The error
                // message itself is stored as stateText as well as shown in the dialog.
                default:
                    icon = null;
                    String mess = String.format("Nie prawid\u0142owy stan tablicy 'Zone': %s  dla \n %d : %s", binary.toString(), sub.getNumber(), sub.getName());
                    setStateText(mess);
                    JMessage.ShowMessage(this, "B\u0142\u0105d krytyczny", mess, 12);
                    break;
            }
        }
        // Subscriber id 0 shows '-' as its status text, overriding whatever the branch chose.
        if (sub.getId() == 0) {
            setStateText("-");
        }
        // reinstallIcon runs while the label still holds the previous icon, because refresh calls
        // setIcon only after this method returns; that is what lets it compare old and new.
        reinstallIcon(icon);
        return icon;
    }

    /**
     * After the subscriber flags, the test checks run in the order ERR, WAIT, OK, UNKNOWN, NONE.
     * The first check that Binary.is accepts decides the image and the test_* text.
     */
    private Icon getTestIcon() {
        Icon icon;
        int state = getStateTest();
        Binary binary = new Binary(state);

        if (binary.is(STATE_SUB_NONE)) {
            // Abonent maskowany
            if (frameTable.getViewLed() == 1) {
                icon = AnimatedIcon.getIcon("Icony/tableSub_1s.png");
            } else {
                icon = AnimatedIcon.getIcon("Icony/tableSub_1.png");
            }
            setStateText(frameTable.sub_1);
        } else if (binary.is(STATE_SUB_NOACTIVE)) {
            if (frameTable.getViewLed() == 1) {
                icon = AnimatedIcon.getIcon("Icony/tableSub_2s.png");
            } else {
                icon = AnimatedIcon.getIcon("Icony/tableSub_2.png");
            }
            setStateText(frameTable.sub_2);
        } else if (binary.is(STATE_SUB_SERVICE)) {
            // abonent w trakcie usuwania seriwsu
            if (frameTable.getViewLed() == 1) {
                icon = AnimatedIcon.getIcon("Icony/tableSub_3s.png");
            } else {
                icon = AnimatedIcon.getIcon("Icony/tableSub_3.png");
            }
            setStateText(frameTable.sub_2);
        } else {

            if (binary.is(STATE_TEST_ERR)) {
                if (frameTable.getViewLed() == 1) {
                    icon = AnimatedIcon.getIcon("Icony/tableTest_3s.png");
                } else {
                    icon = AnimatedIcon.getIcon("Icony/tableTest_3.png");
                }
                setStateText(frameTable.test_3);
                // aktywny
            } else if (binary.is(STATE_TEST_WAIT)) {
                if (frameTable.getViewLed() == 1) {
                    icon = AnimatedIcon.getIcon("Icony/tableTest_5s.png");
                } else {
                    icon = AnimatedIcon.getIcon("Icony/tableTest_5.png");
                }
                setStateText(frameTable.test_5);
            } else if (binary.is(STATE_TEST_OK)) {
                if (frameTable.getViewLed() == 1) {
                    icon = AnimatedIcon.getIcon("Icony/tableTest_2s.png");
                } else {
                    icon = AnimatedIcon.getIcon("Icony/tableTest_2.png");
                }
                setStateText(frameTable.test_2);
            } else if (binary.is(STATE_TEST_UNKNOWN)) {
                if (frameTable.getViewLed() == 1) {
                    icon = AnimatedIcon.getIcon("Icony/tableTest_4s.png");
                } else {
                    icon = AnimatedIcon.getIcon("Icony/tableTest_4.png");
                }
                setStateText(frameTable.test_4);
            } else if (binary.is(STATE_TEST_NONE)) {
                if (frameTable.getViewLed() == 1) {
                    icon = AnimatedIcon.getIcon("Icony/tableTest_1s.png");
                } else {
                    icon = AnimatedIcon.getIcon("Icony/tableTest_1.png");
                }
                setStateText(frameTable.test_1);
            } else {
                icon = AnimatedIcon.getIcon("Icony/cardConnect.png");
                String mess = String.format("Nie prawid\u0142owy stan tablicy 'Test': %s  dla \n %d : %s", binary.toString(), sub.getNumber(), sub.getName());
                JMessage.ShowMessage(this, "B\u0142\u0105d krytyczny", mess, 12);
            }

        }
        if (sub.getId() == 0) {
            setStateText("-");
        }

        // Same ordering as in getZoneIcon: the old icon is still on the label here, so
        // reinstallIcon can uninstall it.
        reinstallIcon(icon);
        return icon;
    }

    /**
     * Redraws the tile. With an event and an open detail window, the tab matching the event kind
     * is refreshed first (1 alarm, 4 failure, 40 zone, 6 test). Then the icon for the current
     * object view is rebuilt and the border recomputed. An unknown view leaves the icon unchanged,
     * and the border comes out light grey because setBorderObject flags nothing for it.
     */
    public void refresh(Zdarzenie e) {

        // Czy istneje  otwarta tabela
        if (e != null) {
            if (e.getKind_0() == 1 && frameTableEx != null) {
                frameTableEx.refreshAlarm();
            }
            if (e.getKind_0() == 4 && frameTableEx != null) {
                frameTableEx.refreshFailure();
            }
            if (e.getKind_0() == 40 && frameTableEx != null) {
                frameTableEx.refreshZone();
            }
            if (e.getKind_0() == 6 && frameTableEx != null) {
                frameTableEx.refreshTest();
            }
        }
        int view = frameTable.getViewObjects();
        switch (view) {
            case 1:
                jLabelState.setIcon(getAlarmIcon());
                break;
            case 2:
                jLabelState.setIcon(getFailureIcon());
                break;
            case 3:
                jLabelState.setIcon(getZoneIcon());
                break;
            case 4:
                jLabelState.setIcon(getTestIcon());
                break;
        }

        setBorderObject(view);

    }

    /**
     * True when the event list holds a match for this subscriber and the given kind, using the
     * same '*', -1 and 1 slots as the alarm lookup. An unsaved subscriber (id -1) returns false
     * without a lookup. This uses the findObject overload that takes the filter directly rather
     * than setFiltr.
     */
    private boolean isEventNoServe(int kind) {
        if (sub.getId() == -1) {
            return false;
        }
        Object[] filtr = new Object[5];
        filtr[0] = sub.getId();
        filtr[1] = kind;
        filtr[2] = "*";
        filtr[3] = -1;
        filtr[4] = 1;

        Object event = frameTable.getArrayEvent().findObject(filtr);
        return event != null;
    }

    /**
     * Each view skips the kind it already shows as its icon: view 1 skips alarms, view 2 failures
     * and view 3 zone events, while view 4 checks all three. The first found of alarm, zone event
     * and failure gives a 2-pixel coloured rounded border; none gives the 1-pixel light grey one.
     * Example: view 2 with both an unserved alarm and a zone event shows the red alarm border.
     */
    private void setBorderObject(int view) {
        boolean isAlarm = false;
        boolean isFailure = false;
        boolean isErrorZone = false;

        switch (view) {
            case 1:
                isFailure = isEventNoServe(4);
                isErrorZone = isEventNoServe(40);
                break;
            case 2:
                isAlarm = isEventNoServe(1);
                isErrorZone = isEventNoServe(40);
                break;
            case 3:
                isAlarm = isEventNoServe(1);
                isFailure = isEventNoServe(4);
                break;
            case 4:
                isAlarm = isEventNoServe(1);
                isFailure = isEventNoServe(4);
                isErrorZone = isEventNoServe(40);
                break;
        }

        Color c = null;
        Color secondColor = null;
        int thikness;
        if (isAlarm) {
            c = BORDER_ALARM;
            thikness = 2;
        } else if (isErrorZone) {
            c = BORDER_ZONE;
            thikness = 2;
        } else if (isFailure) {
            c = BORDER_FAILURE;
            thikness = 2;
        } else {
            c = Color.LIGHT_GRAY;
            thikness = 1;
        }

        jLabelState.setBorder(new LineBorder(c, thikness, true));
    }

    /**
     * Keeps AnimatedIcon registrations matched to what the label displays. An animated icon being
     * replaced is uninstalled from this panel, and a new animated icon is installed unless it is
     * the same instance already shown. A repeat refresh with an unchanged icon therefore installs
     * nothing, and plain ImageIcons are ignored.
     */
    private void reinstallIcon(Icon icon) {
        Icon oldIcon = jLabelState.getIcon();

        if (oldIcon != icon && oldIcon instanceof AnimatedIcon) {
            AnimatedIcon oldAnimated = (AnimatedIcon) oldIcon;
            oldAnimated.uninstalUI(this);
        }
        if (icon instanceof AnimatedIcon) {
            AnimatedIcon animated = (AnimatedIcon) icon;
            if (oldIcon != animated) {
                animated.installUI(this);
            }
        }
    }

    /**
     * The first call creates the connection window for this subscriber and links it back to the
     * tile; later calls reuse it and call init() again.
     */
    public void onManipulator() {
        if (frameConnectToEthm == null) {
            frameConnectToEthm = new FrameConnectToEthm(m_Doc, sub);
            frameConnectToEthm.setLedParent(this);
        } else {
            frameConnectToEthm.init();
        }
    }

    /**
     * Looks up GuardX configurations for the subscriber through the DAO on a new thread, not on
     * the calling thread. No configuration raises an IOException whose bundle message is shown in
     * an error dialog, and a single configuration is opened directly. Several open a chooser
     * dialog whose OK stays disabled until the chooser fires a 'valid' property of true.
     */
    public void onGuardX() {
        new Thread() {

            @Override
            public void run() {
                try {
                    ArrayList<GuardXFile> list = new GuardXFileDAO().selectConfigWithSubscriber(sub.getId());
                    if (list == null || list.isEmpty()) {
                        throw new IOException(ResourceBundle.getBundle("resources/Bundle").getString("Brak_konfiguracji_GuardX"));
                    }
                    if (list.size() == 1) {
                        run_(list.get(0));
                    } else {
                        final GuardXChooser inner = new GuardXChooser(list);
                        String title = ResourceBundle.getBundle("resources/Bundle").getString("GuardX");
                        final DialogDescriptor dialogD = new DialogDescriptor(inner, title);
                        dialogD.setOwner(SwingUtilities.getWindowAncestor(myLedTable.this));
                        dialogD.setValid(false);
                        inner.addPropertyChangeListener(new PropertyChangeListener() {
                            @Override
                            public void propertyChange(PropertyChangeEvent evt) {
                                if (evt.getPropertyName().equals("valid")) {
                                    dialogD.setValid((Boolean) evt.getNewValue());
                                }
                            }
                        });
                        // Only OK_OPTION runs the chooser's selection; any other answer ends
                        // without a message.
                        Object dd = DialogDisplayer.getDefault().notify(dialogD);
                        if (dd == DialogDescriptor.OK_OPTION) {
                            run_(inner.getSelected());
                        }

                    }
                } catch (IOException ex) {
                    String title = ResourceBundle.getBundle("resources/Bundle").getString("GuardX");
                    // Both missing-configuration cases, and any other IOException thrown inside
                    // run, end in this error dialog titled with the bundle's GuardX text.
                    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(myLedTable.this), ex.getMessage(), title, JOptionPane.ERROR_MESSAGE);
                }
            }

            // Builds a GuardXConfig.Config from the chosen file first. A null result raises the
            // same missing-configuration error, so GuardX is opened only when create returned a
            // config.
            private void run_(GuardXFile f) throws IOException {
                GuardXConfig.Config config = GuardXConfig.Config.create(f);
                if (config == null) {
                    throw new IOException(ResourceBundle.getBundle("resources/Bundle").getString("Brak_konfiguracji_GuardX"));
                }
                new GuardX(SwingUtilities.getWindowAncestor(myLedTable.this), f).onGuardX();
            }
        }.start();
    }

    /**
     * Creates the map window on first use. A window that is no longer displayable is destroyed and
     * rebuilt. A visible window is set back to normal state and raised, and a hidden one is shown.
     */
    public void onMaps() {
        if (frameMaps == null) {
            setFrameMaps(new FrameMaps(frameTable, sub.getId(), m_Doc, this, false));
        } else {
            if (frameMaps.isDisplayable() == false) {
                frameMaps.destroy();
                setFrameMaps(new FrameMaps(frameTable, sub.getId(), m_Doc, this, false));
            }
        }
        if (frameMaps.isVisible()) {
            frameMaps.setExtendedState(JFrame.NORMAL);
            frameMaps.toFront();
        } else {
            frameMaps.setVisible(true);
        }
    }

    public void onEdit() {
        m_Doc.getFrameSub().onEdit(sub);
    }

    /**
     * Creates the detail window once, over the same event list frameTable uses, and fills all four
     * tabs straight away. Later calls return the same window until Close() clears it.
     */
    public FrameTableEx getFrameTableEx() {
        if (frameTableEx == null) {
            myArrayList arrayEvent = frameTable.getArrayEvent();
            frameTableEx = new FrameTableEx(this, arrayEvent, m_Doc);
            frameTableEx.refreshAlarm();
            frameTableEx.refreshFailure();
            frameTableEx.refreshZone();
            frameTableEx.refreshTest();
        }
        return frameTableEx;
    }

    public void onOpenFrameTableEx() {
        onOpenFrameTableEx(frameTable.getViewObjects());
    }

    /**
     * Does nothing for an unsaved subscriber (negative id). Otherwise it shows the detail window,
     * or restores and raises it when it is already showing, and then selects the panel for
     * selectView. The no-argument form takes selectView from the current object view.
     */
    public void onOpenFrameTableEx(int selectView) {
        if (sub.getId() < 0) {
            return;
        }
        FrameTableEx fx = getFrameTableEx();
        if (getFrameTableEx().isShowing() == false) {
            fx.setVisible(true);
        } else {
            fx.setState(JFrame.NORMAL);
            fx.toFront();
        }
        fx.getSubscriberInfo().setSelectedPanel(selectView);
    }

    /**
     * Destroys the detail window and drops the reference, so the next getFrameTableEx builds and
     * fills a new one.
     */
    public void Close() {
        if (frameTableEx != null) {
            frameTableEx.destroy();
            frameTableEx = null;
        }
    }

    public Component getFocusObject() {
        return jLabelState;
    }

    /**
     * Shows the number only in LED view 3: 'sys' for id 0, otherwise the number padded to four
     * digits (7 becomes '0007'). Smaller views show the icon alone.
     */
    public void setSubNumberText() {
        String text;
        if (frameTable.getViewLed() == 3) {
            if (sub.getId() == 0) {
                text = "sys";
            } else {
                text = String.format("%04d", sub.getNumber());
            }
        } else {
            text = "";
        }
        jLabelState.setText(text);
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public String getStateText() {
        return stateText;
    }

    /**
     * Mouse recognizer installed on the panel in editable mode; it routes the panel's clicks and
     * presses, and its drag callbacks are empty. The component passed in must be a myLedTable,
     * because the constructor casts it.
     */
    private class mouseDragGestureRecognizer extends MouseDragGestureRecognizer {

        private myLedTable child;

        protected mouseDragGestureRecognizer(DragSource ds, Component c, int act,
                DragGestureListener dgl) {
            super(ds, c, act, dgl);
            child = (myLedTable) c;
        }

        protected mouseDragGestureRecognizer(DragSource ds, Component c, int act) {
            this(ds, c, act, null);
        }

        protected mouseDragGestureRecognizer(DragSource ds, Component c) {
            this(ds, c, DnDConstants.ACTION_NONE);
        }

        protected mouseDragGestureRecognizer(DragSource ds) {
            this(ds, null);
        }

        public void dragGestureRecognized(DragGestureEvent dge) {
        }

        public void dragEnter(DragSourceDragEvent dsde) {
        }

        public void dragOver(DragSourceDragEvent dsde) {
        }

        public void dropActionChanged(DragSourceDragEvent dsde) {
        }

        public void dragExit(DragSourceEvent dse) {
        }

        public void dragDropEnd(DragSourceDropEvent dsde) {
        }

        @Override
        public void mouseClicked(MouseEvent evt) {
            // The right button opens the tile's popup just below the label's left edge. Other
            // buttons go through the normal click handling: select, and open details on a double
            // click.
            if (evt.getButton() == MouseEvent.BUTTON3) {
                if (child.getComponentPopupMenu() != null) {
                    child.getComponentPopupMenu().show(jLabelState, 0, jLabelState.getHeight());
                }
            } else {
                jLabelStateMouseClicked(evt);
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Pressing any button selects this tile in frameTable.
            frameTable.setSelectedMyLedTable(child);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Whatever the argument, frameTable is marked dirty too, so clearing this flag leaves the
     * table's flag set.
     */
    @Override
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        frameTable.setDirty(true);
    }

    @Override
    public Point getCoordinates() {
        return coordinates;
    }

    /**
     * Null becomes (0, 50), and a negative x or y is clamped to 0. The Point passed in is stored
     * and clamped in place, not copied. Bounds keep the current width and height, so the size
     * still comes from setView. Example: (-5, 20) becomes (0, 20).
     */
    public void setCoordinates(Point coordinates) {
        if (coordinates == null) {
            this.coordinates = new Point(0, 50);
        } else {
            this.coordinates = coordinates;
        }

        if (this.coordinates.x < 0) {
            this.coordinates.x = 0;
        }
        if (this.coordinates.y < 0) {
            this.coordinates.y = 0;
        }
        this.setBounds(getCoordinates().x, getCoordinates().y, getWidth(), getHeight());
    }

    @Override
    public boolean isDirtyCoordinates() {
        return dirtyCoordinates;
    }

    @Override
    public void setDirtyCoordinates(boolean dirtyCoordinates) {
        this.dirtyCoordinates = dirtyCoordinates;
    }

    public Subscriber getSubscriber() {
        return sub;
    }

    /**
     * Moves subscriberPropImpl from the old subscriber and its identifiers' Tests to the new ones.
     * Only ids above 0 are wired, so ids 0 and -1 never trigger refreshes through it. Afterwards
     * it updates the number text, hands the subscriber to an open detail window and redraws.
     */
    public void setSub(Subscriber sub) {
        if (this.sub != null && this.sub.getId() > 0) {
            this.sub.removePropertyChangeListener(subscriberPropImpl);
            for (Identifier i : this.sub.getIdentifiers()) {
                i.getTests().removePropertyChangeListener(subscriberPropImpl);
            }
        }
        this.sub = sub;
        if (this.sub != null && this.sub.getId() > 0) {
            this.sub.addPropertyChangeListener(subscriberPropImpl);
            for (Identifier i : sub.getIdentifiers()) {
                i.getTests().addPropertyChangeListener(subscriberPropImpl);
            }
        }
        setSubNumberText();
        if (frameTableEx != null) {
            frameTableEx.setSub(sub);
        }
        refresh(null);
    }

    public FrameConnectToEthm getFrameConnectToEthm() {
        return frameConnectToEthm;
    }

    public void setFrameConnectToEthm(FrameConnectToEthm frameConnectToEthm) {
        this.frameConnectToEthm = frameConnectToEthm;
    }

    public PanelDragGestureListener getPanelDragGestureListener() {
        return panelDragGestureListener;
    }

    /**
     * Editable mode needs a stored subscriber (id 0 or more) and an operator allowed to edit
     * subscribers. It adds a drag gesture listener, enabled only while frameTable is unlocked,
     * plus a default drag recognizer and the click-routing recognizer on the panel. Otherwise a
     * plain mouse listener on the label handles clicks. Each call adds new listeners without
     * removing earlier ones.
     */
    public void setListener(boolean locked) {
        if (sub.getId() >= 0 && m_Doc.getOperator().isEditSub()) {
            // zapiecze nie drag and drop listner
            DragSource dragSource = DragSource.getDefaultDragSource();
            panelDragGestureListener = new PanelDragGestureListener(frameTable, this);
            panelDragGestureListener.setEnabled(frameTable.isLocked() ? false : true);
            dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, panelDragGestureListener);
            new mouseDragGestureRecognizer(dragSource, this, DnDConstants.ACTION_COPY_OR_MOVE, panelDragGestureListener);
        } else {
            jLabelState.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent evt) {
                    jLabelStateMouseClicked(evt);
                }

                @Override
                public void mouseClicked(MouseEvent evt) {
                    if (evt.getButton() == MouseEvent.BUTTON3 && sub.getId() >= 0) {
                        if (getComponentPopupMenu() != null) {
                            getComponentPopupMenu().show(jLabelState, 0, jLabelState.getHeight());
                        }
                    } else {
                        jLabelStateMouseClicked(evt);
                    }
                }
            });
        }
    }

    public FrameMaps getFrameMaps() {
        return frameMaps;
    }

    public void setFrameMaps(FrameMaps frameMaps) {
        this.frameMaps = frameMaps;
    }

    /**
     * Keeps listener registration in step with the subscriber's identifiers. An added identifier's
     * Tests gain this listener, a removed one's lose it, and an updated identifier has it moved
     * from old to new. Each identifier change redraws the tile, and also the info panel when the
     * tile is selected. A change from a Tests collection redraws the tile and refreshes the detail
     * window's test tab.
     */
    private class SubscriberPropImpl implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String p = evt.getPropertyName();
            if (evt.getSource() instanceof Subscriber) {
                if (Subscriber.PROP_ADD_IDENTIFIER.equals(p)) {
                    refresh(null);
                    if (selected) {
                        frameTable.refreshInfo(myLedTable.this);
                    }
                    Identifier i = (Identifier) evt.getNewValue();
                    i.getTests().addPropertyChangeListener(this);
                } else if (Subscriber.PROP_REMOVE_IDENTIFIER.equals(p)) {
                    Identifier i = (Identifier) evt.getOldValue();
                    i.getTests().removePropertyChangeListener(this);
                    refresh(null);
                    if (selected) {
                        frameTable.refreshInfo(myLedTable.this);
                    }
                } else if (Subscriber.PROP_UPDATE_IDENTIFIER.equals(p)) {
                    Identifier iOld = (Identifier) evt.getOldValue();
                    Identifier iNew = (Identifier) evt.getNewValue();
                    iOld.getTests().removePropertyChangeListener(this);
                    iNew.getTests().addPropertyChangeListener(this);
                    refresh(null);
                    if (selected) {
                        frameTable.refreshInfo(myLedTable.this);
                    }
                }
            } else if (evt.getSource() instanceof Tests) {
                refresh(null);
                if (frameTableEx != null) {
                    frameTableEx.refreshTest();
                }
            }
        }
    }
}
