package SyriNia;

import Java.PanelDragGestureListener;

import STAM.BaseObject.Definition;
import STAM.BaseObject.Zdarzenie;

import SyriNia.Panels.PanelMaps;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Marker of one alarm definition on a subscriber's plan picture. It is kept in the MapsObject
 * table (map id, definition id, identifier, position "x,y" in picture pixels). In editor mode it
 * can be dragged on the plan and deleted from its popup; in viewer mode its colour follows the
 * state of the last event of its definition.
 */
public final class LedMap extends JPanel implements DragObject {

    /**
     * The size is in screen pixels and does not follow the plan scale.
     */
    public static final int DEFAULT_WIDTH = 22;
    public static final int DEFAULT_HEIGHT = 22;
    private static final Color COLOR_NORMAL = new Color(0, 170, 0);
    private static final Color COLOR_ALARM = new Color(220, 0, 0);
    private static final Color COLOR_SERVE = new Color(231, 121, 25);
    private PanelMaps parent;
    private int mapId;
    private Definition def;
    private Point coordinate;
    /**
     * The factor from picture pixels to plan pixels; 1 means unscaled.
     */
    private Double scale = 1d;
    private boolean editor;
    private boolean selected = false;
    private boolean dirty;
    private boolean dirtyCoordinates;
    /**
     * Stays -1 until setEvent is called.
     */
    private int eventId = -1;
    private int stateEvent = Zdarzenie.EVENT_NIEWAZNE;
    private PanelDragGestureListener panelDragGestureListener;
    private JLabel jLabelState;

    public LedMap(PanelMaps parent, int mapId, Definition def, boolean editor) {
        this(parent, mapId, def, new Point(0, 0), editor);
    }

    public LedMap(PanelMaps parent, int mapId, Definition def, Point coordinate, boolean editor) {
        this.parent = parent;
        this.mapId = mapId;
        this.def = def;
        this.editor = editor;
        initComponents();
        // The initial scale is 1, so the given point is taken as picture pixels. This call also
        // marks the position as changed.
        setCoordinate(coordinate, scale);
        setListener();
        refresh();
    }

    /**
     * Reads the stored position "x,y". Anything else gives the top-left corner.
     */
    public static Point parsePoint(String text) {
        // Null text, a missing part or a non-number all end in (0,0). For example, " 12 , 40 "
        // gives (12,40).
        try {
            String[] xy = text.trim().split(",");
            return new Point(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
        } catch (RuntimeException ex) {
            return new Point(0, 0);
        }
    }

    /**
     * Markers of one map, each with its definition: [1] map id, [2] definition id, [3] identifier,
     * [4] position, [5..12] the Def row.
     */
    public static String getSelectSQL(int mapId) {
        // The map id goes in through %d, so only an integer can appear in the query.
        return String.format("SELECT o.map_id, o.def_id, o.ident, o.position, d.* FROM MapsObject o "
                + "INNER JOIN Def d ON (d.id=o.def_id) WHERE o.map_id=%d;", mapId);
    }

    public String getInsertSQL() {
        // Values follow the MapsObject column order: map id, definition id, identifier, position.
        return String.format("INSERT INTO MapsObject VALUES(%d, %d, %d, '%s');",
                mapId, def.getId(), def.getIdentifier().getIdentifier(), getPositionText());
    }

    public String getUpdateSQL() {
        // Rows are matched by map and definition, so every row of one definition on this map gets
        // the new position.
        return String.format("UPDATE MapsObject SET position='%s' WHERE map_id=%d AND def_id=%d;",
                getPositionText(), mapId, def.getId());
    }

    public String getDeleteSQL() {
        return String.format("DELETE FROM MapsObject WHERE map_id=%d AND def_id=%d;", mapId, def.getId());
    }

    private String getPositionText() {
        // The position is stored in picture pixels, e.g. "120,45".
        return String.format("%d,%d", coordinate.x, coordinate.y);
    }

    private void initComponents() {
        jLabelState = new JLabel();

        setLayout(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));

        jLabelState.setFont(new Font("Courier New", 1, 9)); // NOI18N
        jLabelState.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelState.setForeground(Color.WHITE);
        jLabelState.setOpaque(true);
        // The label must be focusable for the Delete key to reach it; a mouse press requests
        // focus.
        jLabelState.setFocusable(true);
        jLabelState.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jLabelStateKeyReleased(evt);
            }
        });
        add(jLabelState, BorderLayout.CENTER);
    }

    /**
     * In editor mode the marker is dragged like a board tile and has a popup with Delete; a click
     * selects it in both modes.
     */
    private void setListener() {
        if (editor) {
            DragSource dragSource = DragSource.getDefaultDragSource();
            panelDragGestureListener = new PanelDragGestureListener(parent, this);
            // The label, not the panel, is the drag source, since it fills the panel inside its 1
            // px border.
            dragSource.createDefaultDragGestureRecognizer(jLabelState, DnDConstants.ACTION_COPY_OR_MOVE, panelDragGestureListener);

            JPopupMenu popupMenu = new JPopupMenu();
            JMenuItem jMenuItemDelete = new JMenuItem(ResourceBundle.getBundle("resources/Bundle").getString("Usun"));
            jMenuItemDelete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onDelete();
                }
            });
            popupMenu.add(jMenuItemDelete);
            jLabelState.setComponentPopupMenu(popupMenu);
        }
        jLabelState.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                jLabelState.requestFocusInWindow();
                parent.setMapObjectSelected(LedMap.this);
            }
        });
    }

    private void jLabelStateKeyReleased(KeyEvent evt) {
        // The Delete key works only in editor mode, like the popup.
        if (editor && evt.getKeyCode() == KeyEvent.VK_DELETE) {
            onDelete();
        }
    }

    private void onDelete() {
        parent.deleteMapObject(this);
    }

    /**
     * Colour by the state of the definition's last event: no event or a finished one is normal,
     * an unassigned or unserved one is an alarm, a served one waits for its end.
     */
    private void refresh() {
        Color c;
        // Only the MASK_SERVE bits are compared, so other bits of the state do not change the
        // colour.
        if (stateEvent == Zdarzenie.EVENT_NIEWAZNE) {
            c = COLOR_NORMAL;
        } else if ((stateEvent & Zdarzenie.MASK_SERVE) == Zdarzenie.EVENT_OBSLUZONE) {
            c = COLOR_SERVE;
        } else {
            c = COLOR_ALARM;
        }
        jLabelState.setBackground(c);
        jLabelState.setText(def.getCCC());
        jLabelState.setBorder(new LineBorder(selected ? Color.BLUE : Color.lightGray, selected ? 2 : 1, true));
        setToolTipText(String.format("%1$s - %2$s %3$s: %4$s",
                def.getIdentifier().getIdentifierAsString(), def.getSS(), def.getCCC(), def.getName()));
        // The label covers the panel and gets the mouse, so it needs the tooltip too.
        jLabelState.setToolTipText(getToolTipText());
        repaint();
    }

    public Definition getDef() {
        return def;
    }

    public void setEvent(int eventId, int stateEvent) {
        this.eventId = eventId;
        this.stateEvent = stateEvent;
        refresh();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        refresh();
    }

    public Point getCoordinate() {
        return coordinate;
    }

    /**
     * The location is on the scaled plan; the stored coordinate is on the picture itself.
     */
    public void setCoordinate(Point location, Double scale) {
        // A null or zero scale counts as 1, which avoids dividing by zero.
        this.scale = (scale == null || scale == 0) ? 1d : scale;
        Point p = location == null ? new Point(0, 0) : location;
        // For example, location (150,75) at scale 1.5 is stored as (100,50). Rounding can shift a
        // point by one pixel when it is scaled back.
        coordinate = new Point((int) Math.round(p.x / this.scale), (int) Math.round(p.y / this.scale));
        setDirtyCoordinates(true);
        // The component location stays in plan (scaled) pixels.
        setLocation(p);
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public Point getCoordinates() {
        return getCoordinate();
    }

    @Override
    public boolean isDirtyCoordinates() {
        return dirtyCoordinates;
    }

    @Override
    public void setDirtyCoordinates(boolean dirtyCoordinates) {
        this.dirtyCoordinates = dirtyCoordinates;
    }
}
