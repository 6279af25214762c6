package SOLVANO.SubscriberEditor.tree;

import Java.TableEx.ObjectTableModelEx;
import Java.TableEx.ObjectTableModelExEvent;
import Java.TableEx.ObjectTableModelListener;
import Java.TableEx.TableObjectEx;
import Java.TableEx.TableTranferhandler;

import STAM.BaseObject.DBObject;

import Util.Table.ObjectTableModel;
import Util.Table.TableObject;
import Util.Table.XTableColumnModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.UndoableEditListener;

/**
 * Klasa bazowa edytorow zawierajacych tablice
 */
public abstract class CustomTableEditor extends CustomEditor
{
	protected ObjectTableModelEx currentModel;

	// Klasa ktÃ³ra nalsuchuje na zaznaczenie wiersza w tablicy
	private TableSelectionListener tableSelectionListener = new TableSelectionListener();
	
	// Pasek komend tablicy
	private TableToolBar tableToolBar = new TableToolBar();
	
	// Zmienne kompoentow
    protected JPanel jPanelToolbar;

	public CustomTableEditor()
	{
		// Must run before the toolbar is added, because jPanelToolbar is created there.
		initComponents();
		
		// wstawia pasek narzedzi
		jPanelToolbar.add(tableToolBar);

		// ustala akcje dla przycisku dodaj wiersz
		tableToolBar.getAddRowButton().addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				JTable table = getTable();
				// Assumes the table model is an ObjectTableModelEx; any other model fails this
				// cast.
				ObjectTableModelEx model = (ObjectTableModelEx) table.getModel();
				model.addNewRow();
			}
		});

		// ustala akcje dla przycisku usun wiersze
		tableToolBar.getDeleteRowsButton().addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				JTable table = getTable();
				if (table.getModel() instanceof ObjectTableModel)
				{
					ObjectTableModel model = (ObjectTableModel) table.getModel();
					ArrayList<TableObjectEx> array = model.getSelectedObjects(table);

					// zapamietuje wybrany ktory bedzie na miejscy usunietego
					int index = table.getSelectedRow();
					for (TableObject selected : array)
					{
						if (selected != null)
						{
							model.remove(selected);
						}
					}
					// Clamps to the last row when the deleted rows were at the end; with an empty
					// table the index becomes -1.
					if (index >= table.getRowCount())
					{
						index = table.getRowCount() - 1;
					}
					// po usunieciu wierszy zmienia wybrany na takiej samej pozycji lub ostatni wiersz
					table.getSelectionModel().setSelectionInterval(index, index);
				}
			}
		});
	}
	
	@Override
	public boolean isDirty()
	{
		// Dirty and correct states come from the current model, so setCurrentModel must have been
		// called before these are asked.
		return currentModel.isDirty();
	}

	@Override
	public boolean isCorrect()
	{
		return currentModel.isCorrect();
	}
	
	/**
	 * Konfiguruje tabele
	 */
	protected void initTable()
	{
		JTable jTable = getTable();
		
        XTableColumnModel columnModel = new XTableColumnModel();
		jTable.setColumnModel(columnModel);
		// Columns are created once in setCurrentModel, so model structure events do not replace
		// the XTableColumnModel columns.
		jTable.setAutoCreateColumnsFromModel(false);
		// ustawia sortowanie po wcisnieciu na nazwe kolumny
		jTable.setAutoCreateRowSorter(true);
		// nieumozliwia przestawianie kolumn w tablicy przez usera
		jTable.getTableHeader().setReorderingAllowed(false);
        jTable.setTransferHandler(new TableTranferhandler());
        
	}

	/**
	 * Ustala listener zmian
	 */
	@Override
	public void setUndoableEditListener(UndoableEditListener undoableEditListener)
	{
		// Moves the listener from the old registration to the new one so each edit reaches exactly
		// one listener.
		if (this.undoableEditListener != null)
		{
			currentModel.removeUndoableEditListener(this.undoableEditListener);
		}
		this.undoableEditListener = undoableEditListener;
		if (undoableEditListener != null)
		{
			currentModel.addUndoableEditListener(undoableEditListener);
		}
	}

	/**
	 * Ustala model
	 */
	public void setCurrentModel(ObjectTableModelEx currentModel)
	{
		// usuwa listener editora zmian
		if (this.currentModel != null)
		{
			// Detaches the listener from the outgoing model so its edits no longer reach the
			// shared undo listener.
			this.currentModel.removeUndoableEditListener(undoableEditListener);
		}
		this.currentModel = currentModel;
		
		// dodaje listener ze starego edytora tekstu do nowego modelu
		currentModel.addUndoableEditListener(undoableEditListener);

		JTable jTable = getTable();
		// polaczenie tabeli z modelem - uaktualnia kolumny
		jTable.setModel(currentModel);
		// Needed because automatic column creation is turned off in initTable.
		jTable.createDefaultColumnsFromModel();
		currentModel.setCellEditors(jTable);
		currentModel.setCellRenderers(jTable);

		tableToolBar.updateTableButtons(jTable);
	}

	/**
	 * Pobiera model
	 */
	public ObjectTableModelEx getCurrentModel()
	{
		return currentModel;
	}

	/**
	 * Pobiera obiekt tablicy
	 */
	public abstract JTable getTable();

	/**
	 * Podpina listener selekcji i wstawia pasek narzedzi
	 */
	protected void pack()
	{
		getTable().getSelectionModel().addListSelectionListener(tableSelectionListener);

		// Re-adds the toolbar panel to NORTH, which moves it from the PAGE_START slot set in
		// initComponents.
		add(jPanelToolbar, BorderLayout.NORTH);
		
		tableToolBar.updateTableButtons(getTable());
	}

	/**
	 * Aktualizuje paznel komend tablicy ze ona jest wybrana
	 */
	class TableSelectionListener implements ListSelectionListener
	{
		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			tableToolBar.updateTableButtons(getTable());
		}
	}

    private void initComponents() {//GEN-BEGIN:initComponents

        jPanelToolbar = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        jPanelToolbar.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));
        add(jPanelToolbar, java.awt.BorderLayout.PAGE_START);

    }//GEN-END:initComponents

	/**
	 * Implementuje listener reagujacy na zmiany w obiektach typu K
	 */
	protected abstract static class ObjectTableModelListenerImpl<K extends DBObject> implements ObjectTableModelListener
	{
		protected abstract void add(K object);
		
		protected abstract void remove(K object);

		@Override
		public void tableChanged(ObjectTableModelExEvent e)
		{
			TableObjectEx<K> to = e.getEntity();
			// Event type 1 adds, 2 adds or removes depending on whether the row has an error, 3
			// removes; other types are ignored.
			switch (e.getType())
			{
				case 1:
					if (!to.isError())
					{
						add(to.getDbObject());
					}
					break;

				case 2:
					if (!to.isError())
					{
						add(to.getDbObject());
					}
					else
					{
						remove(to.getDbObject());
					}
					break;

				case 3:
					remove(to.getDbObject());
					break;
			}
		}
	}
}
