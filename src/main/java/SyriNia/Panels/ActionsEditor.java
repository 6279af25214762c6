/*
 * Shows the operator action names from the shared ActionsModel as numbered rows, lets the user
 * edit the names, and writes them back on Save. refresh fills the table and disables Save, and any
 * edit to a name cell enables it. onSave copies every name into the model by row position and then
 * stores the model.
 */
package SyriNia.Panels;

import STAM.ActionsModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Edytor nazw działań operatora (ActionsModel), z których korzysta okno obsługi zdarzenia.
 */
public class ActionsEditor extends JPanel
{
    private DefaultTableModel model;
    private JTable jTableActions;
    private JScrollPane jScrollPane;
    private JPanel jPanelButtons;
    private JButton jButtonSave;

    public ActionsEditor()
    {
        initComponents();
        refresh();
    }

    private void refresh()
    {
        ActionsModel actions = ActionsModel.getDefault();
        // Clearing first means a repeated load does not append duplicate rows.
        model.setRowCount(0);
        for (int i = 0; i < actions.size(); i++)
        {
            // Column 0 is the 1-based position, so the third action shows 3, and it cannot be
            // edited.
            model.addRow(new Object[]{i + 1, actions.get(i)});
        }
        // addRow fires insert events, not updates, so filling the table does not enable Save. Save
        // is also disabled explicitly here.
        jButtonSave.setEnabled(false);
    }

    private void onSave()
    {
        if (jTableActions.isEditing())
        {
            // Ending an open cell edit first puts the typed text into the model. Without this, the
            // name still being typed would be lost.
            jTableActions.getCellEditor().stopCellEditing();
        }
        ActionsModel actions = ActionsModel.getDefault();
        for (int i = 0; i < actions.size(); i++)
        {
            Object value = model.getValueAt(i, 1);
            // Rows are matched to actions by index, and an empty cell is stored as an empty
            // string.
            actions.set(i, value == null ? "" : value.toString());
        }
        actions.store();
        jButtonSave.setEnabled(false);
    }

    private void initComponents()
    {
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        model = new DefaultTableModel(new String[]{bundle.getString("Lp"), bundle.getString("Dzialanie")}, 0)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return column == 1;
            }
        };
        model.addTableModelListener(new TableModelListener()
        {
            public void tableChanged(TableModelEvent e)
            {
                // Only edits to the name column count, and other table events are ignored.
                if (e.getType() == TableModelEvent.UPDATE && e.getColumn() == 1)
                {
                    jButtonSave.setEnabled(true);
                }
            }
        });
        jTableActions = new JTable(model);
        jTableActions.getColumnModel().getColumn(0).setMaxWidth(40);
        jScrollPane = new JScrollPane(jTableActions);
        jButtonSave = new JButton(bundle.getString("Zapisz"));
        jButtonSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onSave();
            }
        });
        jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jPanelButtons.add(jButtonSave);

        setLayout(new BorderLayout());
        add(jScrollPane, BorderLayout.CENTER);
        add(jPanelButtons, BorderLayout.SOUTH);
    }
}
