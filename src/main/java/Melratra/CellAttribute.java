package Melratra;

import java.awt.Dimension;

/**
 *
 * CellAttribute declares the methods that an implementing class
 * must provide to return information about changes to cell size.
 *
 */
public interface CellAttribute {
    /**
     * Add a row of attributes with a default size
     */
    public void addRow();

    /**
     * Add a column of attributes with a default size
     */
    public void addColumn();

    /**
     * Inserts a row of attributes with a default size.
     *
     * @param row         The row to insert
     */
    public void insertRow(int row);

    /**
     * Retrieve the size.
     *
     * @return Dimension
     */
    public Dimension getSize();

    /**
     * Set the size.  Retrieving the size should
     * return the same value.
     *
     * @param size        the dimensions
     */
    public void setSize(Dimension size);
}
