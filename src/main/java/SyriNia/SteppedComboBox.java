package SyriNia;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * Combo box whose popup list is as wide as its longest entry, even when the box itself is
 * narrower.
 */
public class SteppedComboBox extends JComboBox {

    public SteppedComboBox() {
        super();
    }

    /**
     * The popup takes the width of the widest entry (at least the box's own width).
     */
    @Override
    public Dimension getSize() {
        // super.getSize gives a new Dimension, so widening it leaves the box's own bounds
        // unchanged.
        Dimension size = super.getSize();
        Dimension preferred = getPreferredSize();
        // Never narrower than the box; only the returned size grows to the preferred width.
        size.width = Math.max(size.width, preferred.width);
        return size;
    }
}
