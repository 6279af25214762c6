/*
 * Applies a stored array of column widths through AutoResizeTableColumn the first time the table
 * is resized to a non-zero size.
 */
package Java;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JTable;

/**
 * Klasa rozszerzająca JTable
 */
public class JTableEx extends JTable {

    private boolean firstResize = false;

    private int[] schemaWidth = {};

    /**
     * Konstruktor
     */
    public JTableEx() {
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                super.componentResized(e);

                // The widths are applied only once, after the table has a real width and height.
                // Arrays set with setSchemaWidth after that are not applied by later resizes.
                if (!firstResize && getWidth() > 0 && getHeight() > 0) {
                    new AutoResizeTableColumn(JTableEx.this).setColumnWidth(schemaWidth);
                    firstResize = true;
                }
            }
        });
    }

    /**
     * Zwrca wartosc rozmiaru komurek
     * @return Rozmiarucemurek
     */
    public int[] getSchemaWidth() {
        return schemaWidth;
    }

    /**
     * Ustawia wartosc rozmiaru komurek
     * @param schemaWidth
     */
    public void setSchemaWidth(int[] schemaWidth) {
        this.schemaWidth = schemaWidth;
    }


}
