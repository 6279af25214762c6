package Melratra;

/**
 *
 * An object implementing CellSpan provides information about the width and
 * height of the individual cells in a table.  These heights/widths need not
 * be homogeneous, nor does the entire table need to use the same unit of
 * measurement.
 *

 * The overall size of the table is determined by querying the heights/widths
 * until the the number of pixels reaches the table's height/width.  At this point
 * the remaining rows/columns are considered to have a span of zero.  The simplest
 * table will return a constant for one or both of the row/column spans.  This indicates
 * that all cells should be considered to be of a constant height/width.  A slightly
 * more complicated model would return different values for different rows/columns.
 *
 */
public interface CellSpan {

    /**
     * Index constants into the two-element array returned by getSpan: index 0 holds the row span
     * and index 1 the column span.
     */
    public static final int ROW = 0;
    public static final int COLUMN = 1;

    /**
     * Returns the number of rows or columns that the cell
     * located at starting at [row, column] covers.
     * @param row The row coordinate of the cell's position
     * @param column     The column coordinate of the cell's position
     * @return The number of rows/columns the cell covers
     */
    public int[] getSpan(int row, int column);

    /**
     * Sets the number of rows or columns that the cell
     * located at [row, column] covers.
     *
     * @param span        the number of row/cols the cell covers
     * @param row         the cell's row
     * @param column      the cell's column
     */
    public void setSpan(int[] span, int row, int column);

    /**
     * Returns true if the cell located at [row, column] should be
     * displayed.
     * @param row The row coordinate of the cell's position
     * @param column The column coordinate of the cell's position
     * @return <code>true</code> if the cell should be displayed,
     * <code>false</code> otherwise
     */
    public boolean isVisible(int row, int column);

    /**
     * Spans/merges one or more second cells with the first cell.
     * <b>NOTE: if you wish to preserve row/column consistency, you <b>MUST</b>
     * use this method rather than setting values of span array</b>
     * @param first The first cell with [row, column]
     * @param second The additional cells to be merged
     */
    public void combine(int[] first, int[] second);

    /**
     * Splits one or more cells
     * <b>NOTE: if you wish to preserve row/column consistency, you <b>MUST</b>
     * use this method rather than setting values of span array</b>
     * @param row The row coordinate of the split cell's position
     * @param column The column coordinate of the split cell's position
     */
    public void split(int row, int column);
}
