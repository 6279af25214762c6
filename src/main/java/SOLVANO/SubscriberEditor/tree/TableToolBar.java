/*
 * Toolbar panel with add-row and delete-rows buttons, plus a cancel-edits button, all exposed
 * through getters so callers attach their own actions. updateTableButtons derives the enabled
 * state from a table. Both buttons need an editable ObjectTableModelEx, and delete also needs at
 * least one selected row.
 */
package SOLVANO.SubscriberEditor.tree;

import Java.TableEx.ObjectTableModelEx;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Pasek narzedzi tablicy zawierajace przyciski dodawania, usuwania
 * i anulowania zmian
 * 
 */
public class TableToolBar extends JPanel
{

	public TableToolBar()
	{
		initComponents();
	}

	public JButton getAddRowButton()
	{
		return jButtonAddRow;
	}

	public JButton getDeleteRowsButton()
	{
		return jButtonDeleteRows;
	}

	/**
	 * The cancel button is disabled in initComponents, and neither updateTableButtons overload
	 * changes it.
	 */
	public JButton getCancelEditButton()
	{
		return jButtonCancelEdits;
	}

	// uaktualnienie przyciskow
	public void updateTableButtons(JTable table)
	{
		// These defaults are overwritten in every branch below.
		boolean eAdd = true;
		boolean eDelete = true;
		// A null table disables both buttons.
		if (table == null)
		{
			eAdd = false;
			eDelete = false;
		}
		else
		{
			// sprawdza czy obiektx modelu to ObjectTableModelEx
			if (table.getModel() instanceof ObjectTableModelEx)
			{
				ObjectTableModelEx modelEx = (ObjectTableModelEx) table.getModel();
				eAdd = modelEx.isEditable();
				ListSelectionModel sm = table.getSelectionModel();
				// getMinSelectionIndex returns -1 for an empty selection; with rows 2 to 4
				// selected it returns 2, so delete is enabled if the model is editable.
				eDelete = (sm.getMinSelectionIndex() != -1) && modelEx.isEditable();
			}
			else
			{
				// Any model other than ObjectTableModelEx disables both buttons.
				eAdd = false;
				eDelete = false;
			}
		}
		updateTableButtons(eAdd, eDelete);
	}
	
	/**
	 * Sets both states directly, for callers that have already decided them.
	 */
	public void updateTableButtons(boolean eAdd, boolean eDelete)
	{
		jButtonAddRow.setEnabled(eAdd);
        jButtonDeleteRows.setEnabled(eDelete);
	}

    private void initComponents() {//GEN-BEGIN:initComponents
        jButtonCancelEdits = new javax.swing.JButton();
        jToolBar1 = new javax.swing.JToolBar();
        jButtonAddRow = new javax.swing.JButton();
        jButtonDeleteRows = new javax.swing.JButton();

        // new ImageIcon(URL) throws NullPointerException when the icon resource is absent from the
        // class path.
        jButtonCancelEdits.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cancel_edits.png"))); // NOI18N
        jButtonCancelEdits.setEnabled(false);
        jButtonCancelEdits.setFocusable(false);
        jButtonCancelEdits.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // Equal minimum, preferred and maximum sizes keep each button at 31 by 31 pixels in the
        // toolbar layout.
        jButtonCancelEdits.setMaximumSize(new java.awt.Dimension(31, 31));
        jButtonCancelEdits.setMinimumSize(new java.awt.Dimension(31, 31));
        jButtonCancelEdits.setPreferredSize(new java.awt.Dimension(31, 31));
        jButtonCancelEdits.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        setLayout(new java.awt.BorderLayout());

        // The toolbar cannot be dragged out of the panel.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        jButtonAddRow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/row_add.png"))); // NOI18N
        // Each button starts disabled until updateTableButtons is first called.
        jButtonAddRow.setEnabled(false);
        jButtonAddRow.setFocusable(false);
        jButtonAddRow.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonAddRow.setMaximumSize(new java.awt.Dimension(31, 31));
        jButtonAddRow.setMinimumSize(new java.awt.Dimension(31, 31));
        jButtonAddRow.setPreferredSize(new java.awt.Dimension(31, 31));
        jButtonAddRow.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButtonAddRow);

        jButtonDeleteRows.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/row_delete.png"))); // NOI18N
        jButtonDeleteRows.setEnabled(false);
        jButtonDeleteRows.setFocusable(false);
        jButtonDeleteRows.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonDeleteRows.setMaximumSize(new java.awt.Dimension(31, 31));
        jButtonDeleteRows.setMinimumSize(new java.awt.Dimension(31, 31));
        jButtonDeleteRows.setPreferredSize(new java.awt.Dimension(31, 31));
        jButtonDeleteRows.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButtonDeleteRows);

        // The toolbar fills the panel's center.
        add(jToolBar1, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

	// Zmienne kompoentow
    private javax.swing.JButton jButtonAddRow;
    private javax.swing.JButton jButtonCancelEdits;
    private javax.swing.JButton jButtonDeleteRows;
    private javax.swing.JToolBar jToolBar1;
}
