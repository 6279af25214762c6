/*
 * Shows one tile per subscriber in a scrollable panel and keeps the tiles in step with the
 * subscriber store, the shared event list and the table settings. initFrame registers the store
 * listener and builds tiles under the arrayLed lock. From then on SubscribersListener adds,
 * replaces or removes entries in mapLed, sortLed rebuilds the ordered arrayLed, and layoutLed
 * places the tiles on the event dispatch thread. Events arrive through addEvent, which replaces
 * entries with the same index, and the matching tile is refreshed later on the event thread. In
 * the map view an unlocked table lets tiles be dragged; a drop marks the tile's coordinates dirty,
 * and locking the table writes them out on a background thread. destroy undoes initFrame, so a
 * later initFrame can rebuild the table.
 */
package SOLVANO;

import DAO.PictureDAO;
import DAO.PositionSubscriberDAO;
import DAO.StoreSubscriber;

import Java.AnimatedIcon;
import Java.PanelDragGestureListener;
import Java.PanelSelection;

import STAM.BaseObject.Identifier;
import STAM.BaseObject.MapOld;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.User;
import STAM.BaseObject.Zdarzenie;
import STAM.Dokument;
import STAM.StamProperties;

import SyriNia.DragObject;
import SyriNia.DragParent;
import SyriNia.Frame;
import SyriNia.myArrayList;
import SyriNia.myLedTable;

import XML.Lang_2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Tablica stanow: one myLedTable tile per subscriber, coloured by the events of the shared event
 * list. Tiles flow in number order (view 1) or sit on the system map at their stored positions
 * (view 2).
 */
public class FrameTable extends Frame implements DragParent {

    /**
     * Pixel spacing between flow-layout tiles and from the panel edge; also the bottom margin
     * added to the panel's preferred height.
     */
    private static final int GAP = 2;
    /**
     * Set by the constructor and returned by getDefault, so it is null until the first FrameTable
     * is built.
     */
    private static FrameTable frameTable;

    // Teksty stanow obiektow (myLedTable, FrameSynoptic)
    public String sub_1 = Lang_2.getText("dialog_tablica", "sub_1");
    public String sub_2 = Lang_2.getText("dialog_tablica", "sub_2");
    public String alarm_1 = Lang_2.getText("dialog_tablica", "alarm_1");
    public String alarm_2 = Lang_2.getText("dialog_tablica", "alarm_2");
    public String fail_1 = Lang_2.getText("dialog_tablica", "fail_1");
    public String fail_2 = Lang_2.getText("dialog_tablica", "fail_2");
    public String fail_3 = Lang_2.getText("dialog_tablica", "fail_3");
    public String fail_4 = Lang_2.getText("dialog_tablica", "fail_4");
    public String zone_1 = Lang_2.getText("dialog_tablica", "zone_1");
    public String zone_2 = Lang_2.getText("dialog_tablica", "zone_2");
    public String zone_3 = Lang_2.getText("dialog_tablica", "zone_3");
    public String zone_4 = Lang_2.getText("dialog_tablica", "zone_4");
    public String zone_1a = Lang_2.getText("dialog_tablica", "zone_1a");
    public String zone_2a = Lang_2.getText("dialog_tablica", "zone_2a");
    public String zone_3a = Lang_2.getText("dialog_tablica", "zone_3a");
    public String zone_4a = Lang_2.getText("dialog_tablica", "zone_4a");
    public String test_1 = Lang_2.getText("dialog_tablica", "test_1");
    public String test_2 = Lang_2.getText("dialog_tablica", "test_2");
    public String test_3 = Lang_2.getText("dialog_tablica", "test_3");
    public String test_4 = Lang_2.getText("dialog_tablica", "test_4");
    public String test_5 = Lang_2.getText("dialog_tablica", "test_5");

    /**
     * Passed to every tile and to the configuration dialog; switchView reads its operator to
     * decide whether the lock button is shown.
     */
    private Dokument m_Doc;
    /** Zdarzenia wspolne dla tablicy, licznikow FrameMain i DialogHandle */
    private final myArrayList<Zdarzenie> arrayEvent = new myArrayList<Zdarzenie>();
    /** Obiekty abonentow wg id */
    private final TreeMap<Integer, myLedTable> mapLed = new TreeMap<Integer, myLedTable>();
    /** Puste obiekty wg numeru (tylko widok 1) */
    private final TreeMap<Integer, myLedTable> mapEmpty = new TreeMap<Integer, myLedTable>();
    /** Obiekty w kolejnosci wyswietlania */
    private final List<myLedTable> arrayLed = new ArrayList<myLedTable>();
    /**
     * The tile whose state is shown in the info label and that the popup menu actions act on;
     * cleared by destroy and when its subscriber is removed.
     */
    private myLedTable selectedLed;
    /**
     * Set by setDragObject when a drag starts and reset after every drop; the drop listener
     * ignores events while it is null.
     */
    private myLedTable dragLed;
    /**
     * Size mode handed to each tile's setView; it starts from the stored TableFrameObjectSizeMode
     * setting.
     */
    private int viewLed;
    /**
     * Compared with TABLE_VIEW_FLOW and TABLE_VIEW_ABSOLUT to choose placeholder filling in
     * sortLed, the placement in layoutLed, and whether a map is shown.
     */
    private int view;
    /**
     * Only matters in the flow view, where sortLed inserts placeholder tiles for missing numbers
     * when it is true.
     */
    private boolean showEmpty;
    /**
     * Values 1 to 4 come from the Alarm, Failure, Zone and Test toggle buttons, in that order; the
     * starting value 1 matches the Alarm button selected in initComponents.
     */
    private int viewObjects = 1;
    /**
     * Starts true, so dragging is disabled and the lock button starts selected.
     */
    private boolean locked = true;
    /**
     * True between initFrame and destroy and changed only under the arrayLed lock;
     * SubscribersListener ignores changes while it is false, and switchView loads the map only
     * when it is true.
     */
    private boolean init = false;

    /**
     * Zone icons in plain and "s" variants for zones 1 to 4; each one alternates a coloured image
     * with its "_black" image.
     */
    private AnimatedIcon tableZone_1a, tableZone_1as, tableZone_2a, tableZone_2as;
    private AnimatedIcon tableZone_3a, tableZone_3as, tableZone_4a, tableZone_4as;

    /**
     * One instance is kept so that destroy can remove exactly the listener that initFrame
     * registered.
     */
    private final SubscribersListener subscribersListener = new SubscribersListener();

    private ButtonGroup buttonGroupView;
    private JButton jButtonConfig;
    private JButton jButtonSeek;
    private JLabel jLabelInfo;
    private JLabel jLabelMap;
    private JPanel jPanelTable;
    private JMenuItem jMenuItemEdit;
    private JMenuItem jMenuItemGuardX;
    private JMenuItem jMenuItemInfo;
    private JMenuItem jMenuItemManipulator;
    private JMenuItem jMenuItemMaps;
    private JPanel jPanelButton;
    private JPopupMenu jPopupMenu;
    private JScrollPane jScrollPane;
    private JToggleButton jToggleButtonAlarm;
    private JToggleButton jToggleButtonFailure;
    private JToggleButton jToggleButtonLock;
    private JToggleButton jToggleButtonTest;
    private JToggleButton jToggleButtonZone;

    public FrameTable(Dokument doc) {
        super("", "Icony/Frame/frameTable.png");
        m_Doc = doc;
        // The static reference is published here, before the components exist; getDefault returns
        // this partly built frame until the constructor finishes.
        frameTable = this;
        // Esc would destroy the table, which lives as long as the program
        blockEsc();
        // The three table settings are read once here; later changes arrive through the property
        // listener registered below.
        viewLed = StamProperties.getDefault().getInteger(StamProperties.TableFrameObjectSizeMode);
        view = StamProperties.getDefault().getInteger(StamProperties.TableFrameView);
        showEmpty = StamProperties.getDefault().getBoolean(StamProperties.TableFrameEmptyObjectVisible);
        createAnimatedIcons();
        initComponents();
        setLanguage();
        setHelpID("table.main");
        // Property changes can fire on any thread, so the name and value are copied into finals
        // and handled on the event thread. The casts expect an Integer for the view and size
        // settings and a Boolean for empty-tile visibility.
        StamProperties.getDefault().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                final String p = evt.getPropertyName();
                final Object v = evt.getNewValue();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (p.equals(StamProperties.TableFrameView)) {
                            switchView((Integer) v);
                        } else if (p.equals(StamProperties.TableFrameObjectSizeMode)) {
                            setViewLed((Integer) v);
                        } else if (p.equals(StamProperties.TableFrameEmptyObjectVisible)) {
                            switchShowEmptySubs((Boolean) v);
                        } else if (p.equals(StamProperties.SYSTEM_MAP_CHANGED)) {
                            // A byte array is decoded into the map image, and any other value
                            // clears it; setMap also shows no image unless the map view is active.
                            setMap(v instanceof byte[] ? new ImageIcon((byte[]) v) : null);
                        }
                    }
                });
            }
        });
    }

    public static FrameTable getDefault() {
        return frameTable;
    }

    private void createAnimatedIcons() {
        tableZone_1a = createAnimatedIcon("tableZone_1");
        tableZone_1as = createAnimatedIcon("tableZone_1s");
        tableZone_2a = createAnimatedIcon("tableZone_2");
        tableZone_2as = createAnimatedIcon("tableZone_2s");
        tableZone_3a = createAnimatedIcon("tableZone_3");
        tableZone_3as = createAnimatedIcon("tableZone_3s");
        tableZone_4a = createAnimatedIcon("tableZone_4");
        tableZone_4as = createAnimatedIcon("tableZone_4s");
    }

    /**
     * Builds a two-frame animation from "Icony/<name>.png" and "Icony/<name>_black.png".
     */
    private AnimatedIcon createAnimatedIcon(String name) {
        Vector vImage = new Vector();
        vImage.add(AnimatedIcon.getIcon("Icony/" + name + ".png"));
        vImage.add(AnimatedIcon.getIcon("Icony/" + name + "_black.png"));
        return new AnimatedIcon(vImage, 500);
    }

    private void initComponents() {
        buttonGroupView = new ButtonGroup();
        jPopupMenu = new JPopupMenu();
        jMenuItemInfo = new JMenuItem();
        jMenuItemEdit = new JMenuItem();
        jMenuItemMaps = new JMenuItem();
        jMenuItemManipulator = new JMenuItem();
        jMenuItemGuardX = new JMenuItem();
        jPanelButton = new JPanel() {
            // Przyciski zawijaja sie w wiersze na szerokosc okna
            @Override
            public Dimension getPreferredSize() {
                // Works out the FlowLayout wrapping itself, so that the BorderLayout north area
                // grows tall enough for every wrapped row of buttons instead of cutting them off.
                FlowLayout layout = (FlowLayout) getLayout();
                // With no parent the width is 0, and the method falls back to the layout's own
                // preferred size.
                int width = getParent() == null ? 0 : getParent().getWidth();
                int x = layout.getHgap(), rows = 1, height = 0;
                for (java.awt.Component c : getComponents()) {
                    if (!c.isVisible()) continue;
                    Dimension d = c.getPreferredSize();
                    height = Math.max(height, d.height);
                    // Wraps only when the row already holds a button (x past the first gap), so a
                    // button wider than the window sits alone on its row instead of adding an
                    // empty row. Example with width 300, gap 5 and 100-wide buttons: x goes 5,
                    // 110, 215; the third button needs 320 > 300, so rows becomes 2 and x restarts
                    // at 5.
                    if (x > layout.getHgap() && x + d.width + layout.getHgap() > width) {
                        rows++;
                        x = layout.getHgap();
                    }
                    x += d.width + layout.getHgap();
                }
                // Height is rows times the tallest button plus gap, plus one more gap; with two
                // rows, 25-pixel buttons and a vertical gap of 5 that gives 2 * 30 + 5 = 65.
                return width <= 0 ? super.getPreferredSize() : new Dimension(width, rows * (height + layout.getVgap()) + layout.getVgap());
            }
        };
        jToggleButtonAlarm = new JToggleButton();
        jToggleButtonFailure = new JToggleButton();
        jToggleButtonZone = new JToggleButton();
        jToggleButtonTest = new JToggleButton();
        jButtonSeek = new JButton();
        jButtonConfig = new JButton();
        jToggleButtonLock = new JToggleButton();
        jScrollPane = new JScrollPane();
        jPanelTable = new JPanel() {
            // Obiekty moga sie nakladac na mapie i na siebie
            @Override
            public boolean isOptimizedDrawingEnabled() {
                return false;
            }
        };
        jLabelMap = new JLabel();
        jLabelInfo = new JLabel();

        // Every menu action works on selectedLed, which popupMenuWillBecomeVisible sets to the
        // tile under the cursor, and each does nothing when no tile is selected.
        jMenuItemInfo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (selectedLed != null) selectedLed.onOpenFrameTableEx();
            }
        });
        jPopupMenu.add(jMenuItemInfo);
        jMenuItemEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (selectedLed != null) selectedLed.onEdit();
            }
        });
        jPopupMenu.add(jMenuItemEdit);
        jMenuItemMaps.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (selectedLed != null) selectedLed.onMaps();
            }
        });
        jPopupMenu.add(jMenuItemMaps);
        jMenuItemManipulator.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (selectedLed != null) selectedLed.onManipulator();
            }
        });
        jPopupMenu.add(jMenuItemManipulator);
        jMenuItemGuardX.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (selectedLed != null) selectedLed.onGuardX();
            }
        });
        jPopupMenu.add(jMenuItemGuardX);
        jPopupMenu.addPopupMenuListener(new PopupMenuListener() {
            // prawy klawisz zaznacza obiekt pod kursorem przed otwarciem menu
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                // The invoker can be a child component inside a tile, so the loop walks up the
                // parents to the enclosing myLedTable; if none is found the selection stays as it
                // was.
                java.awt.Component c = jPopupMenu.getInvoker();
                while (c != null && !(c instanceof myLedTable)) c = c.getParent();
                if (c != null) setSelectedMyLedTable((myLedTable) c);
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }

            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
        });

        // Closing only hides the window; the tiles stay alive until destroy is called.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        // Only the user's changes of a shown window are kept, not the packing or restoring
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                // The visibility check keeps resizes from pack, setSize and setLocation before the
                // window is shown from overwriting the stored size and position.
                if (isVisible()) StamProperties.getDefault().setDimension(StamProperties.TableFrameSize, getSize());
            }

            public void componentMoved(ComponentEvent evt) {
                if (isVisible()) StamProperties.getDefault().setPoint(StamProperties.TableFramePosition, getLocation());
            }
        });

        jPanelButton.setLayout(new FlowLayout(FlowLayout.LEFT));
        // The array index plus one becomes viewObjects, so the button order fixes the numbering 1
        // to 4; v is a fresh final per iteration so that each listener captures its own value.
        JToggleButton[] views = {jToggleButtonAlarm, jToggleButtonFailure, jToggleButtonZone, jToggleButtonTest};
        for (int i = 0; i < views.length; i++) {
            final int v = i + 1;
            buttonGroupView.add(views[i]);
            views[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    setViewObjects(v);
                }
            });
            jPanelButton.add(views[i]);
        }
        // Matches the starting viewObjects value of 1.
        jToggleButtonAlarm.setSelected(true);

        jButtonSeek.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                new FrameSeekTable(FrameTable.this);
            }
        });
        jPanelButton.add(jButtonSeek);

        jButtonConfig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                new FrameTableConfig(FrameTable.this, m_Doc);
            }
        });
        jPanelButton.add(jButtonConfig);

        // Starts in step with the locked field; setLocked keeps the two in step later.
        jToggleButtonLock.setSelected(locked);
        jToggleButtonLock.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setLocked(jToggleButtonLock.isSelected());
            }
        });
        jPanelButton.add(jToggleButtonLock);

        getContentPane().add(jPanelButton, BorderLayout.NORTH);

        // No layout manager: layoutLed sets every tile's bounds itself, and jLabelMap stays in the
        // panel as the first child beneath the tiles.
        jPanelTable.setLayout(null);
        jPanelTable.add(jLabelMap);
        jScrollPane.setViewportView(jPanelTable);
        // A viewport resize changes the flow width, so the tiles are rewrapped.
        jScrollPane.getViewport().addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                layoutLed();
            }
        });
        // Makes the table panel a drop target; PanelDropTargetListener accepts only drops carrying
        // PanelSelection.PANEL_FLAVOR.
        new DropTarget(jPanelTable, DnDConstants.ACTION_COPY_OR_MOVE, new PanelDropTargetListener());
        getContentPane().add(jScrollPane, BorderLayout.CENTER);

        jLabelInfo.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jLabelInfo.setText(" ");
        getContentPane().add(jLabelInfo, BorderLayout.SOUTH);

        // Packs to the natural size; initFrame later applies any stored size and position on top
        // of this.
        pack();
    }

    private void setLanguage() {
        // Button and menu texts come from the "resources/Bundle" bundle and from Lang_2.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        setTitle(bundle.getString("Tablica_stanow"));
        jToggleButtonAlarm.setText(bundle.getString("Alarmy"));
        jToggleButtonFailure.setText(bundle.getString("Awarie"));
        jToggleButtonZone.setText(bundle.getString("Strefy"));
        jToggleButtonTest.setText(bundle.getString("Transmisje_testowe"));
        jButtonSeek.setText(Lang_2.getText("dialog_abonenci", "find"));
        jButtonConfig.setText(bundle.getString("Konfiguracja"));
        jToggleButtonLock.setText(Lang_2.getText("dialog_tablica", "lock"));
        jMenuItemInfo.setText(bundle.getString("Szczegoly"));
        jMenuItemEdit.setText(bundle.getString("Edycja"));
        jMenuItemMaps.setText(bundle.getString("Plany"));
        jMenuItemManipulator.setText(bundle.getString("Manipulator"));
        jMenuItemGuardX.setText(bundle.getString("GuardX"));
    }

    /**
     * Tworzy obiekty dla abonentow operatora; abonenci dochodzacy pozniej ze StoreSubscriber sa
     * dodawani przez listener.
     */
    public void initFrame() {
        // The listener is registered while this lock is held and its handler takes the same lock,
        // so store changes made during the initial load wait until it finishes. addLed skips ids
        // that are already present, so a subscriber that appears both in the snapshot and in an
        // event still gets one tile.
        synchronized (arrayLed) {
            init = true;
            StoreSubscriber.getDefault().addPropertyChangeListener(subscribersListener);
            // Iterates over a copy of the store's list, so changes to the store during the loop do
            // not affect it.
            for (Subscriber s : new ArrayList<Subscriber>(StoreSubscriber.getDefault().getFinder().getAll())) {
                addLed(s);
            }
            sortLed();
        }
        // The map is loaded on the calling thread before the hop to the event thread, and only for
        // the map view.
        final ImageIcon map = view == StamProperties.TABLE_VIEW_ABSOLUT ? loadMap() : null;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The stored size and position are applied only when present; the component
                // listener then saves later changes made by the user.
                Dimension size = StamProperties.getDefault().getDimension(StamProperties.TableFrameSize);
                Point position = StamProperties.getDefault().getPoint(StamProperties.TableFramePosition);
                if (size != null) setSize(size);
                if (position != null) setLocation(position);
                setMap(map);
                layoutLed();
            }
        });
    }

    /**
     * Niszczy obiekty (wylogowanie); okno moze byc ponownie zainicjowane przez initFrame.
     */
    @Override
    public void destroy() {
        // init is cleared first, so listener calls waiting on the lock return without touching the
        // emptied maps.
        synchronized (arrayLed) {
            init = false;
            StoreSubscriber.getDefault().removePropertyChangeListener(subscribersListener);
            for (myLedTable led : mapLed.values()) {
                led.destroy();
            }
            mapLed.clear();
            mapEmpty.clear();
            arrayLed.clear();
            arrayEvent.clear();
            selectedLed = null;
            dragLed = null;
        }
        // The panel is emptied and the map label is put back, so the next layoutLed finds the
        // label as the base layer again.
        setDirty(false);
        jPanelTable.removeAll();
        jPanelTable.add(jLabelMap);
        jLabelInfo.setText(" ");
        dispose();
    }

    public void accessControl(User user) {
        // The edit item depends only on isEditSub; the lock button also needs the map view,
        // matching the check in switchView.
        jMenuItemEdit.setVisible(user.isEditSub());
        jToggleButtonLock.setVisible(user.isEditSub() && view == StamProperties.TABLE_VIEW_ABSOLUT);
    }

    /**
     * Dodaje lub podmienia (ten sam index) zdarzenie i odswieza obiekt abonenta.
     */
    public void addEvent(final Zdarzenie e) {
        // Entries are matched by event index through findObject. A new index is appended; a
        // different object with a known index replaces the old one at the same position, so the
        // list order is kept; the same object again changes nothing.
        synchronized (arrayEvent) {
            Object old = arrayEvent.findObject(new Object[]{e.getIndex()});
            if (old == null) {
                arrayEvent.add(e);
            } else if (old != e) {
                arrayEvent.set(arrayEvent.indexOf(old), e);
            }
        }
        // The tile refresh runs later on the event thread; events for a subscriber id without a
        // tile change only the list.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                myLedTable led = getObject(e.getSubId());
                if (led != null) {
                    led.refresh(e);
                    if (led == selectedLed) refreshInfo(led);
                }
            }
        });
    }

    /**
     * Returns the live list, not a copy; addEvent synchronizes on this list while it changes it.
     */
    public myArrayList getArrayEvent() {
        return arrayEvent;
    }

    /**
     * @param e zdarzenie, ktorego obiekt odswiezyc; null - wszystkie obiekty
     */
    public void refresh(Zdarzenie e) {
        // A null event refreshes every listed tile, placeholders included, and is used when the
        // object view changes; the info label is refreshed after either case.
        if (e != null) {
            myLedTable led = getObject(e.getSubId());
            if (led != null) led.refresh(e);
        } else {
            for (myLedTable led : getLeds()) {
                led.refresh(null);
            }
        }
        if (selectedLed != null) refreshInfo(selectedLed);
    }

    /**
     * Copies the list under the lock, so callers can iterate without holding it while subscriber
     * changes rebuild arrayLed.
     */
    private List<myLedTable> getLeds() {
        synchronized (arrayLed) {
            return new ArrayList<myLedTable>(arrayLed);
        }
    }

    /**
     * Looks up by subscriber id in mapLed; placeholder tiles live only in mapEmpty, so they are
     * never returned.
     */
    public myLedTable getObject(int subId) {
        synchronized (arrayLed) {
            return mapLed.get(subId);
        }
    }

    /**
     * Scans in display order and returns the first tile with the number whose subscriber id is not
     * negative, or null.
     */
    public myLedTable getObject_number(int number) {
        for (myLedTable led : getLeds()) {
            if (led.getSubscriber().getId() >= 0 && led.getSubscriber().getNumber() == number) return led;
        }
        return null;
    }

    /**
     * Szuka obiektu, ktorego nazwa zawiera tekst (bez wzgledu na wielkosc liter), od pozycji start
     * w przod (FrameSeekTable.NEXT) lub w tyl (FrameSeekTable.PREVIOUS).
     */
    public myLedTable getObject_name(String name, int start, int mode) {
        List<myLedTable> leds = getLeds();
        String n = name.toLowerCase();
        int step = mode == FrameSeekTable.PREVIOUS ? -1 : 1;
        // start is clamped into the list, so for 10 tiles with start 15 and PREVIOUS the scan runs
        // 9, 8, ..., 0. For an empty list the start becomes 0 and the condition fails at once, so
        // the result is null. Any mode other than PREVIOUS scans forward.
        for (int i = Math.max(0, Math.min(start, leds.size() - 1)); i >= 0 && i < leds.size(); i += step) {
            Subscriber s = leds.get(i).getSubscriber();
            // Tiles with a negative subscriber id are skipped; the match is a case-insensitive
            // substring test.
            if (s.getId() >= 0 && s.getName().toLowerCase().contains(n)) return leds.get(i);
        }
        return null;
    }

    public myLedTable getObject_ident(int ident) {
        // Resolves the identifier through the store's finder, then looks up the tile by its
        // subscriber id; an unknown identifier gives null.
        Identifier identifier = StoreSubscriber.getDefault().getFinder().findIdentifierByIdentifier(ident);
        return identifier == null ? null : getObject(identifier.getSubscriber().getId());
    }

    public int getIndexObject(int subId) {
        synchronized (arrayLed) {
            // Gives -1 when no tile has that id, because arrayLed holds no null entries.
            return arrayLed.indexOf(mapLed.get(subId));
        }
    }

    public myLedTable getSelectedMyLedTable() {
        return selectedLed;
    }

    public void setSelectedMyLedTable(myLedTable led) {
        // The old tile is deselected only when it differs from the new one, so reselecting the
        // same tile leaves it selected.
        if (selectedLed != null && selectedLed != led) {
            selectedLed.setSelected(false);
        }
        selectedLed = led;
        if (led != null) {
            led.setSelected(true);
            // Scrolls the tile into view and gives focus to the tile's focus component; the info
            // label is not refreshed here.
            jPanelTable.scrollRectToVisible(led.getBounds());
            led.getFocusObject().requestFocusInWindow();
        } else {
            jLabelInfo.setText(" ");
        }
    }

    public void refreshInfo(myLedTable led) {
        Subscriber s = led.getSubscriber();
        // Subscriber id 0 gets no number prefix; any other number is padded to four digits, so 42
        // becomes "0042 ".
        String number = s.getId() == 0 ? "" : String.format("%04d ", s.getNumber());
        jLabelInfo.setText(number + s.getName() + " : " + led.getStateText());
    }

    public int getViewLed() {
        return viewLed;
    }

    /**
     * Tile sizes depend on the mode, so every tile is updated and the tiles are laid out again.
     */
    public void setViewLed(int viewLed) {
        this.viewLed = viewLed;
        for (myLedTable led : getLeds()) {
            led.setView(viewLed);
            led.setSubNumberText();
        }
        layoutLed();
    }

    public int getView() {
        return view;
    }

    public void switchView(int view) {
        this.view = view;
        synchronized (arrayLed) {
            // Placeholders exist only in the flow view, so the list is rebuilt for the new view.
            sortLed();
        }
        // Leaving the map view forces the lock on, and locking saves any dragged positions that
        // have not been written yet.
        if (view != StamProperties.TABLE_VIEW_ABSOLUT) {
            setLocked(true);
        }
        // With no operator logged in, the lock button keeps its current visibility.
        if (m_Doc.getOperator() != null) {
            jToggleButtonLock.setVisible(m_Doc.getOperator().isEditSub() && view == StamProperties.TABLE_VIEW_ABSOLUT);
        }
        // The map is loaded on a separate thread and set on the event thread. The layoutLed call
        // below runs first, and setMap lays the tiles out again once the image arrives.
        if (view == StamProperties.TABLE_VIEW_ABSOLUT && init) {
            new Thread() {
                @Override
                public void run() {
                    final ImageIcon map = loadMap();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setMap(map);
                        }
                    });
                }
            }.start();
        } else {
            setMap(null);
        }
        layoutLed();
    }

    public void switchShowEmptySubs(boolean show) {
        showEmpty = show;
        synchronized (arrayLed) {
            // Showing or hiding placeholders changes the list, so it is rebuilt under the lock
            // before layout.
            sortLed();
        }
        layoutLed();
    }

    public int getViewObjects() {
        return viewObjects;
    }

    private void setViewObjects(int viewObjects) {
        this.viewObjects = viewObjects;
        // The new object view affects every tile, so all of them and the info label are refreshed.
        refresh(null);
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Blokada przesuwania obiektow na mapie; zablokowanie zapisuje przesuniete pozycje.
     */
    private void setLocked(boolean locked) {
        this.locked = locked;
        jToggleButtonLock.setSelected(locked);
        // Unlocking enables each tile's drag gesture listener and locking disables it; tiles
        // without a listener are skipped.
        for (myLedTable led : getLeds()) {
            if (led.getPanelDragGestureListener() != null) {
                led.getPanelDragGestureListener().setEnabled(!locked);
            }
        }
        // Positions are written only when locking while the frame is dirty.
        if (locked && isDirty()) {
            savePositions();
        }
    }

    private void savePositions() {
        final List<Subscriber> moved = new ArrayList<Subscriber>();
        // Runs on the calling thread: the coordinates of each dirty tile are copied into its
        // Subscriber as a new Point, and the tile's flag is cleared.
        for (myLedTable led : getLeds()) {
            if (led.isDirtyCoordinates()) {
                led.getSubscriber().setPosition(new Point(led.getCoordinates()));
                led.setDirtyCoordinates(false);
                moved.add(led.getSubscriber());
            }
        }
        setDirty(false);
        // The database writes run on a new thread over the list captured above, so the caller does
        // not wait on the DAO.
        new Thread() {
            @Override
            public void run() {
                for (Subscriber s : moved) {
                    new PositionSubscriberDAO().update(s);
                }
            }
        }.start();
    }

    /**
     * Zone icon getters: the "a" forms return the plain animation for each zone and the "as" forms
     * return the "s" variant.
     */
    public Icon getTableZone_1a() {
        return tableZone_1a;
    }

    public Icon getTableZone_1as() {
        return tableZone_1as;
    }

    public Icon getTableZone_2a() {
        return tableZone_2a;
    }

    public Icon getTableZone_2as() {
        return tableZone_2as;
    }

    public Icon getTableZone_3a() {
        return tableZone_3a;
    }

    public Icon getTableZone_3as() {
        return tableZone_3as;
    }

    public Icon getTableZone_4a() {
        return tableZone_4a;
    }

    public Icon getTableZone_4as() {
        return tableZone_4as;
    }

    /**
     * Otwiera okno szczegolow abonenta na zakladce informacji.
     */
    public void openInformation(int subId) {
        // Does nothing when no tile exists for the id.
        myLedTable led = getObject(subId);
        if (led != null) {
            led.onOpenFrameTableEx(SyriNia.SubscriberInfo.TAB_INFO);
        }
    }

    /**
     * The drag image is painted by the drag source itself (PanelDragGestureListener.startDrag).
     */
    public void setDragImage(BufferedImage image) {
    }

    /**
     * Przenosi przeciagany obiekt na warstwe przeciagania.
     */
    public void setDragObject(DragObject source, Point offset) {
        // Casts the drag source to a tile; null leaves no drag active.
        dragLed = (myLedTable) source;
        if (dragLed != null) {
            // Z-order 0 puts the dragged tile on top of the others and of the map while it moves.
            jPanelTable.setComponentZOrder(dragLed, 0);
        }
    }

    private void addLed(Subscriber s) {
        // Duplicate ids are ignored. The new tile is only put in mapLed, so sortLed has to run
        // before it appears in arrayLed and on screen.
        if (mapLed.containsKey(s.getId())) return;
        myLedTable led = new myLedTable(s, m_Doc, this, jPanelTable, jPopupMenu);
        if (s.getPosition() != null) {
            led.setCoordinates(new Point(s.getPosition()));
        }
        mapLed.put(s.getId(), led);
    }

    /**
     * Uklada liste obiektow wg numeru abonenta; w widoku 1 uzupelnia puste numery.
     */
    private void sortLed() {
        // Callers hold the arrayLed lock. Subscriber numbers are the keys, so tiles that share a
        // number end up with one entry in the list.
        TreeMap<Integer, myLedTable> byNumber = new TreeMap<Integer, myLedTable>();
        for (myLedTable led : mapLed.values()) {
            byNumber.put(led.getSubscriber().getNumber(), led);
        }
        if (view == StamProperties.TABLE_VIEW_FLOW && showEmpty && !byNumber.isEmpty()) {
            // Fills the gaps from 1 up to the highest number minus one; with numbers 2 and 5 it
            // adds placeholders 1, 3 and 4. Numbers of 0 or below get no placeholders.
            for (int n = 1; n < byNumber.lastKey(); n++) {
                if (!byNumber.containsKey(n)) {
                    // Placeholders are kept in mapEmpty and reused, so later rebuilds do not
                    // create new tiles.
                    myLedTable empty = mapEmpty.get(n);
                    if (empty == null) {
                        empty = new myLedTable(n, m_Doc, this, jPanelTable);
                        // Placeholders have no subscriber behind them, so they get no popup menu.
                        empty.setComponentPopupMenu(null);
                        mapEmpty.put(n, empty);
                    }
                    byNumber.put(n, empty);
                }
            }
        }
        arrayLed.clear();
        arrayLed.addAll(byNumber.values());
    }

    /**
     * Rozmieszcza obiekty: w widoku 1 kolejno wierszami na szerokosc okna, w widoku 2 wg
     * wspolrzednych na mapie systemu.
     */
    private void layoutLed() {
        // Swing components may only be changed on the event thread, so a call from any other
        // thread reposts itself and returns.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    layoutLed();
                }
            });
            return;
        }
        List<myLedTable> leds = getLeds();
        // Removes components that are no longer listed, such as tiles of removed subscribers or
        // hidden placeholders, while keeping the map label.
        for (java.awt.Component c : jPanelTable.getComponents()) {
            if (c != jLabelMap && !leds.contains(c)) jPanelTable.remove(c);
        }
        // The width is held at 1 or more, so a viewport that has not been laid out yet still gives
        // a usable width.
        int width = Math.max(jScrollPane.getViewport().getWidth(), 1);
        int x = GAP, y = GAP, rowHeight = 0;
        // The extents start at the map size, so the panel always covers the whole map.
        int maxX = jLabelMap.getWidth(), maxY = jLabelMap.getHeight();
        for (myLedTable led : leds) {
            // New tiles go in at index 0, and Swing paints the lowest index last, so tiles appear
            // above the map label.
            if (led.getParent() != jPanelTable) jPanelTable.add(led, 0);
            Dimension d = led.getPreferredSize();
            if (view == StamProperties.TABLE_VIEW_ABSOLUT) {
                Point p = led.getCoordinates();
                led.setBounds(p.x, p.y, d.width, d.height);
            } else {
                // Wraps once a tile would pass the width, but never for the first tile in a row.
                // Example with width 200, GAP 2 and 60-wide tiles: x goes 2, 64, 126; the fourth
                // tile would reach 248, so it starts a new row at x = 2.
                if (x + d.width > width && x > GAP) {
                    x = GAP;
                    y += rowHeight + GAP;
                    rowHeight = 0;
                }
                led.setBounds(x, y, d.width, d.height);
                x += d.width + GAP;
                rowHeight = Math.max(rowHeight, d.height);
            }
            led.setVisible(true);
            maxX = Math.max(maxX, led.getX() + d.width);
            maxY = Math.max(maxY, led.getY() + d.height);
        }
        // In the flow view the preferred width equals the viewport, so there is no horizontal
        // scrolling; the map view uses the rightmost extent of the map and the tiles.
        jPanelTable.setPreferredSize(new Dimension(view == StamProperties.TABLE_VIEW_ABSOLUT ? maxX : width, maxY + GAP));
        jPanelTable.revalidate();
        jPanelTable.repaint();
    }

    private ImageIcon loadMap() {
        // Returns the image of the first map from the DAO list that has a file, or null when none
        // has one.
        for (MapOld m : new PictureDAO().list(0)) {
            if (m.getFile() != null) return m.getImageIcon();
        }
        return null;
    }

    private void setMap(ImageIcon map) {
        // The image is shown only in the map view. The label is resized to its preferred size, and
        // the tiles are laid out again because the panel extents start from it.
        jLabelMap.setIcon(view == StamProperties.TABLE_VIEW_ABSOLUT ? map : null);
        Dimension d = jLabelMap.getPreferredSize();
        jLabelMap.setBounds(0, 0, d.width, d.height);
        layoutLed();
    }

    /**
     * Zmiany listy abonentow: nowy, zmieniony, usuniety.
     */
    private class SubscribersListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            String p = evt.getPropertyName();
            // All changes are applied under the list lock. Unknown property names return before
            // the rebuild; an update for an unknown id adds a tile; a removal looks up the id of
            // the event's new value.
            synchronized (arrayLed) {
                if (!init) return;
                if (StoreSubscriber.PROP_NEW_SUBSCRIBER.equals(p)) {
                    addLed((Subscriber) evt.getNewValue());
                } else if (StoreSubscriber.PROP_UPDATE_SUBSCRIBER.equals(p)) {
                    Subscriber s = (Subscriber) evt.getNewValue();
                    myLedTable led = mapLed.get(s.getId());
                    if (led != null) {
                        led.setSub(s);
                    } else {
                        addLed(s);
                    }
                } else if (StoreSubscriber.PROP_REMOVE_SUBSCRIBER.equals(p)) {
                    myLedTable led = mapLed.remove(((Subscriber) evt.getNewValue()).getId());
                    if (led != null) {
                        led.destroy();
                        if (led == selectedLed) selectedLed = null;
                    }
                } else {
                    return;
                }
                sortLed();
            }
            // Layout runs outside the lock and moves itself to the event thread when needed.
            layoutLed();
        }
    }

    /**
     * Upuszczenie obiektu na mapie zmienia jego wspolrzedne (zapis przy zablokowaniu).
     */
    private class PanelDropTargetListener extends DropTargetAdapter {

        @Override
        public void dragOver(DropTargetDragEvent dtde) {
            if (dragLed == null) return;
            Point pt = dtde.getLocation();
            // Keeps the dragged tile centred under the cursor while it moves over the panel.
            dragLed.setLocation(pt.x - dragLed.getWidth() / 2, pt.y - dragLed.getHeight() / 2);
        }

        public void drop(DropTargetDropEvent dtde) {
            if (dragLed == null) return;
            if (dtde.isDataFlavorSupported(PanelSelection.PANEL_FLAVOR)) {
                dtde.acceptDrop(DnDConstants.ACTION_MOVE);
                // Centres the tile on the drop point: a 80 x 40 tile dropped at (300, 200) gets
                // coordinates (260, 180). The dirty flag on the coordinates makes savePositions
                // pick the tile up when the table is locked.
                Point p = new Point(dtde.getLocation().x - dragLed.getWidth() / 2, dtde.getLocation().y - dragLed.getHeight() / 2);
                dragLed.setCoordinates(p);
                dragLed.setDirtyCoordinates(true);
                dragLed.setDirty(true);
                dtde.dropComplete(true);
            } else {
                dtde.rejectDrop();
            }
            // Cleared whether the drop was accepted or rejected. The layout then reapplies the
            // stored coordinates in the map view, or puts the tile back in its slot in the flow
            // view.
            dragLed = null;
            layoutLed();
        }
    }
}
