/*
 * Shows a list in which each row carries its own check flag, kept apart from the JList's
 * selection. Each added value is wrapped in a ListObject that holds a key, the value and the flag.
 * Releasing the left mouse button or the space bar flips the flag of the row the JList has
 * current, then fires a "change selected" property event and repaints. Listeners unwrap that event
 * with getObjectFromProperty and isSelectedFromProperty. The cell renderer colours a row by its
 * flag, and getSelected returns the values of flagged rows.
 */
package Java;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Statyczna lista JList
 *
 * @param <E>
 */
public class JListStatic<E> extends JList {

    /**
     * Every method here reads and writes this model directly, and the casts below assume each
     * element is a ListObject, so a model installed through setModel would not be seen by them.
     */
    @SuppressWarnings("unchecked")
    DefaultListModel model = new DefaultListModel();

    /**
     * Konstruktor
     */
    @SuppressWarnings("unchecked")
    public JListStatic() {
        super();
        setValueIsAdjusting(true);
        setModel(model);

        // A click first moves the JList selection to the clicked row, and the release handler then
        // flips that row's own flag.
        this.addMouseListener(new MouseAdapter() {

            public void mouseReleased(final MouseEvent evt) {
                jListMouseReleased(evt);
            }
        });

        this.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent evt) {
                jListKeyReleased(evt);
            }
        });

        setCellRenderer(new CellRenderer());
    }

    /**
     * Dodaje obiekt do listy
     *
     * @param key Unikalny klucz elementu
     * @param value Wartość elementu
     * @param selected Czy zaznaczony
     */
    public void addElement(int key, E value, boolean selected) {
        // Keys are not checked for uniqueness, so with duplicates getElementByKey finds the first
        // entry and setSelectedObject changes all of them.
        model.addElement(new ListObject<E>(key, value, selected));

    }

    /**
     * Dodaje niezaznaczony obiekt do listy
     *
     * @param key Unikalny klucz elementu
     * @param value Wartość elementu
     */
    public void addElement(int key, E value) {
        addElement(key, value, false);
    }

    /**
     * Czyści liste
     */
    public void clear() {
        model.clear();
    }

    /**
     * Zwraca objekt na podanej pozycji
     *
     * @param index Pozycja
     * @return Object
     */
    @SuppressWarnings("unchecked")
    public E getElementAt(int index) {
        // An index outside 0..size-1 makes DefaultListModel.get throw
        // ArrayIndexOutOfBoundsException.
        return ((ListObject<E>) (model.get(index))).getValue();
    }

    /**
     * Zwraca objekt po podanym kluczu
     *
     * @param key
     * @return
     */
    @SuppressWarnings("unchecked")
    public E getElementByKey(int key) {
        // Scans in list order and stops at the first matching key, or returns null when none
        // matches; for keys 3, 7, 3 a search for 3 returns the value at index 0.
        E ret = null;
        for (int i = 0; i < model.size(); i++) {
            ListObject<E> ob = (ListObject<E>) model.getElementAt(i);
            if (ob.getKey() == key) {
                ret = ob.getValue();
                break;
            }
        }
        return ret;
    }

    /**
     * Zwraca listę zaznaczonych obiektów
     *
     * @return Zwraca liste zaznaczonych elemntow
     */
    @SuppressWarnings("unchecked")
    public ArrayList<E> getSelected() {
        // Only the ListObject flags count here, not the JList's highlighted selection; a list with
        // no flagged rows gives an empty ArrayList.
        ArrayList<E> list = new ArrayList<E>();
        for (int i = 0; i < model.size(); i++) {
            ListObject<E> o = (ListObject<E>) model.get(i);
            if (o.isSelected()) {
                list.add(o.getValue());
            }
        }
        return list;
    }

    /**
     * Zaznacza podany obiekt
     *
     * @param index
     * @param e
     */
    @SuppressWarnings("unchecked")
    public void setSelectedObjectAt(int index, boolean e) {
        ((ListObject<E>) (model.get(index))).setSelected(e);
    }

    /**
     * Zaznacza podany obiekt
     *
     * @param key Klucz identyfikujacy
     * @param e
     */
    @SuppressWarnings("unchecked")
    public void setSelectedObject(int key, boolean e) {
        // Unlike getElementByKey, this loop does not stop at the first hit, so every entry with
        // the key is set.
        for (int i = 0; i < model.size(); i++) {
            ListObject ob = (ListObject) model.get(i);
            if (ob.getKey() == key) {
                setSelectedObjectAt(i, e);
            }
        }
    }

    /**
     * zaznaczone wszytkie elementy
     *
     * @param e
     */
    public void setSelectedAllObject(boolean e) {
        for (int i = 0; i < model.size(); i++) {
            setSelectedObjectAt(i, e);
        }
    }

    private void jListMouseReleased(final MouseEvent evt) {

        if (evt.getButton() == MouseEvent.BUTTON1) {
            ListObject o = (ListObject) getSelectedValue();
            // getSelectedValue returns null when no row is current, for example in an empty list,
            // and then nothing is toggled.
            if (o == null) {
                return;
            }
            o.changeState();
            // The ListObject is sent as the old value and null as the new value, so the two differ
            // and the event is delivered. Because the flag was flipped first,
            // isSelectedFromProperty reports the new state. repaint is needed because the flag is
            // not part of the selection model.
            firePropertyChange("change selected", o, null);
            repaint();
        }

    }

    @SuppressWarnings("unchecked")
    private void jListKeyReleased(KeyEvent evt) {

        if (evt.getKeyChar() == ' ') {
            ListObject o = (ListObject) getSelectedValue();
            if (o == null) {
                return;
            }
            o.changeState();
            firePropertyChange("change selected", o, null);
            repaint();
        }

    }

    /**
     * Zwraca objekt z dziennika zdarzen
     *
     * @param property
     * @return
     */
    @SuppressWarnings("unchecked")
    public E getObjectFromProperty(PropertyChangeEvent property) {
        // Valid only for "change selected" events, whose old value is the ListObject; any other
        // property event fails this cast.
        return ((ListObject<E>) property.getOldValue()).getValue();
    }

    /**
     * Zwraca stan objektu zwraca z dziennika zdarzen
     *
     * @param property
     * @return
     */
    public boolean isSelectedFromProperty(PropertyChangeEvent property) {
        return ((ListObject<E>) property.getOldValue()).isSelected();
    }

    /**
     * Wewnetrzna klasa objektu
     *
     * @param <E>
     */
    @SuppressWarnings("unchecked")
    class ListObject<E> {

        private int key;
        private E value;
        boolean selected;

        public ListObject(int key, E value, boolean selected) {
            super();
            this.key = key;
            this.value = value;
            this.selected = selected;
        }

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public E getValue() {
            return value;
        }

        public void setValue(E value) {
            this.value = value;
        }

        public void changeState() {
            setSelected(!selected);
        }

        public String toString() {
            // The renderer shows this text, so value must be non-null by the time a row is
            // painted.
            return String.format("%s", value.toString());
        }
    }

    /**
     * Wewnetrzna klasa przedstawiajaca pole komburki
     *
     */
    class CellRenderer extends DefaultListCellRenderer {

        private final Border SAFE_NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            setComponentOrientation(list.getComponentOrientation());

            Color bg = null;
            Color fg = null;

            // A non-insert drop location on this row counts as selected, which here only changes
            // which focus border is chosen below.
            JList.DropLocation dropLocation = list.getDropLocation();
            if (dropLocation != null
                    && !dropLocation.isInsert()
                    && dropLocation.getIndex() == index) {

                isSelected = true;
            }


            setBackground(list.getBackground());
            setForeground(list.getForeground());
            // The highlight comes from the ListObject flag rather than the isSelected argument, so
            // a row the JList has selected stays plain until it is toggled. bg is still null at
            // this point, so the list's selection background is used.
            if (((ListObject) value).isSelected()) {
                if (bg == null) {
                    bg = list.getSelectionBackground();
                }
                setBackground(bg);
                setForeground(list.getSelectionForeground());
            }

            if (value instanceof Icon) {
                setIcon((Icon) value);
                setText("");
            } else {
                setIcon(null);
                setText((value == null) ? "" : value.toString());
            }

            setEnabled(list.isEnabled());
            setFont(list.getFont());

            Border border = null;
            if (cellHasFocus) {
                if (isSelected) {
                    border = UIManager.getBorder(
                            "List.focusSelectedCellHighlightBorder");
                }
                if (border == null) {
                    border = UIManager.getBorder(
                            "List.focusCellHighlightBorder");
                }
            } else {
                border = getNoFocusBorder();
            }
            setBorder(border);

            return this;
        }

        private Border getNoFocusBorder() {
            // When a security manager is installed, the renderer's own 1-pixel empty border is
            // returned instead of the inherited noFocusBorder.
            if (System.getSecurityManager() != null) {
                return SAFE_NO_FOCUS_BORDER;
            } else {
                return noFocusBorder;
            }
        }
    }
}
