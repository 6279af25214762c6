package Melratra;

import java.awt.Color;

/**
 * ColoredCell provides background and foreground information
 * at given cells in a JTable. If row/column pairs are used to
 * identify a cell, the same coordinate system as JTable
 * should be used. This lets Renderers keep using the same
 * TableModel coordinate system as JTable.
 *
 */
public interface ColoredCell {
    /**
     * Returns the foreground color at [row, column].
     *
     * @return the foreground Color of the row/column
     */
    public Color getForeground(int row, int column);

    /**
     * Sets the foreground in the row/column position.
     *
     * <p>For multiple row/columns use the
     * <a href="#setForeground(java.awt.Color, int[], int[])">setForeground</a>
     * method.</p>
     */
    public void setForeground(Color color, int row, int column);

    /**
     * Sets the foreground to the color in rows/columns
     * positions.
     */
    public void setForeground(Color color, int[] rows, int[] columns);

    /**
     * Returns the background color at [row, column].
     *
     * @return the background Color of the row/column
     */
    public Color getBackground(int row, int column);

    /**
     * Sets the background in the row/column position.
     *
     * <p>For multiple row/columns use the
     * <a href="#setBackground(java.awt.Color, int[], int[])">setBackground</a>
     * method.</p>
     */
    public void setBackground(Color color, int row, int column);

    /**
     * Sets the background to the color in rows/columns
     * positions.
     */
    public void setBackground(Color color, int[] rows, int[] columns);
}
