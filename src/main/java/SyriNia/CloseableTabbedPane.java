/*
 * Marks closeable tabs by wrapping their icon in one that draws a cross, then watches clicks on
 * the pane. A click counts only if it lands on a tab whose icon is such a wrapper and falls inside
 * the square where that cross was last painted. Registered listeners are then asked in turn, and
 * the tab is removed only when none of them refuses.
 */
package SyriNia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.event.EventListenerList;

/**
 * Zakladki z ikona zamkniecia. Krzyzyk jest rysowany jako ikona zakladki (zakladka nie dostaje
 * dodatkowych komponentow), klikniecie w niego usuwa zakladke, o ile zaden
 * CloseableTabbedPaneListener sie nie sprzeciwi.
 */
public class CloseableTabbedPane extends JTabbedPane {

    private EventListenerList listenerList = new EventListenerList();

    public CloseableTabbedPane() {
        super();
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                onMouseClicked(evt);
            }
        });
    }

    /**
     * Wstawia zakladke; gdy closeable - z krzyzykiem zamykajacym.
     */
    public void insertTab(String title, Component c, Icon icon, int index, boolean closeable) {
        if (closeable) {
            // With a null icon the wrapper draws only the cross, 12 pixels wide.
            icon = new CloseTabIcon(icon);
        }
        insertTab(title, icon, c, null, index);
    }

    public void addCloseableTabbedPaneListener(CloseableTabbedPaneListener l) {
        listenerList.add(CloseableTabbedPaneListener.class, l);
    }

    public void removeCloseableTabbedPaneListener(CloseableTabbedPaneListener l) {
        listenerList.remove(CloseableTabbedPaneListener.class, l);
    }

    private void onMouseClicked(MouseEvent evt) {
        int index = indexAtLocation(evt.getX(), evt.getY());
        // indexAtLocation gives -1 off the tabs. Tabs added without the wrapper icon never close
        // by click.
        if (index < 0 || !(getIconAt(index) instanceof CloseTabIcon)) {
            return;
        }
        CloseTabIcon icon = (CloseTabIcon) getIconAt(index);
        // Bounds start as an empty rectangle, so a tab whose icon has not been painted yet
        // contains no click point.
        if (!icon.getBounds().contains(evt.getX(), evt.getY())) {
            return;
        }
        for (CloseableTabbedPaneListener l : listenerList.getListeners(CloseableTabbedPaneListener.class)) {
            // The first listener that returns false ends the loop, so later listeners are not
            // asked and the tab stays.
            if (!l.closeTab(index)) {
                return;
            }
        }
        remove(index);
    }

    /**
     * Ikona krzyzyka (z opcjonalna ikona zakladki z prawej), zapamietuje miejsce ostatniego
     * rysowania do sprawdzania klikniec.
     */
    private static class CloseTabIcon implements Icon {

        private static final int SIZE = 12;
        private Icon fileIcon;
        private Rectangle bounds = new Rectangle();

        CloseTabIcon(Icon fileIcon) {
            this.fileIcon = fileIcon;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Only the 12x12 cross square is recorded, not the file icon beside it, so a click on
            // the file icon does not close the tab.
            bounds.setBounds(x, y, SIZE, SIZE);
            Color col = g.getColor();
            g.setColor(Color.GRAY);
            g.drawRect(x, y + 1, SIZE - 2, SIZE - 2);
            g.setColor(Color.BLACK);
            g.drawLine(x + 3, y + 4, x + SIZE - 5, y + SIZE - 3);
            g.drawLine(x + SIZE - 5, y + 4, x + 3, y + SIZE - 3);
            g.setColor(col);
            if (fileIcon != null) {
                fileIcon.paintIcon(c, g, x + SIZE + 2, y);
            }
        }

        public int getIconWidth() {
            // A 2-pixel gap separates the cross and the file icon. For example, a 16-pixel icon
            // gives 12 + 16 + 2 = 30.
            return SIZE + (fileIcon != null ? fileIcon.getIconWidth() + 2 : 0);
        }

        public int getIconHeight() {
            return SIZE;
        }

        Rectangle getBounds() {
            return bounds;
        }
    }
}
