package SyriNia;

import javax.swing.table.DefaultTableModel;

/**
 * Model danych tabeli myTable. Typy kolumn i edycja kolumn są podawane w konstruktorze.
 */
public class MyDefaultTableModel extends DefaultTableModel
{
    private Class[] types;
    private boolean[] canEdit;

    public MyDefaultTableModel(String[] columnNames, int rowCount, Class[] types, boolean[] canEdit)
    {
        super(columnNames, rowCount);
        this.types = types;
        this.canEdit = canEdit;
    }

    @Override
    public Class getColumnClass(int columnIndex)
    {
        // types and canEdit need one entry for every column, or this index is out of range.
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return canEdit[columnIndex];
    }

    /**
     * Czyści model z wszystkich wierszy.
     */
    public void clear()
    {
        setRowCount(0);
    }

    /**
     * Pusty wiersz. Za każdym razem ma te same wartości, bo myTable szuka go po wartościach.
     */
    public Object[] emptyRow()
    {
        Object[] row = new Object[getColumnCount()];
        for (int i = 0; i < row.length; i++)
        {
            // Strings rather than null, so rows built here compare equal value by value.
            row[i] = "";
        }
        return row;
    }

    /**
     * Podmienia wartości wiersza o indeksie index.
     */
    public void updateRow(Object[] row, int index)
    {
        // A shorter row changes only its own columns; a longer one goes past the column count.
        for (int col = 0; col < row.length; col++)
        {
            setValueAt(row[col], index, col);
        }
    }
}
