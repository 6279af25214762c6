package Melratra;

import java.awt.Font;

/**
 *
 * CellFont provides font information at given cells in a JTable.  If
 * row/column pairs are used to identify a cell, the same coordinate system as
 * JTable should be used. This lets Renderers keep using the same TableModel
 * coordinate system as JTable.
 *
 */
public interface CellFont {
    /**
     * Returns the font at [row, column].
     *
     * @param row         the row whose font value is to be queried
     * @param column      the column whose font is to be queried
     * @return The font of the row/column.
     */
    public Font getFont(int row, int column);

    /**
     * Sets the font in the row/column position.
     * If several rows/columns should be set to the same value, use
     * {@link #setFont(java.awt.Font,int[],int[])}.
     *
     * @param font        the font value
     * @param row         the row whose font value is to be changed
     * @param column      the column whose font value is to be changed
     */
    public void setFont(Font font, int row, int column);

    /**
     * Sets the font to value in rows/columns positions.
     *
     * @param font        the font value
     * @param rows        the rows whose font value is to be changed
     * @param columns     the columns whose font value is to be changed
     */
    public void setFont(Font font, int[] rows, int[] columns);
}
