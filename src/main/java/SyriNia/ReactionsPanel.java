/*
 * Shows the operators' reactions to one event in a five-column table. setEvent moves a property
 * listener from the old event to the new one. When that event reports an added reaction or a new
 * set of reactions, the listener schedules refresh on the event thread. refresh rebuilds the
 * reactions list, without hidden entries, and the inner table model reads its rows from that list.
 * A double-click on a row opens that reaction's details in a dialog.
 */
package SyriNia;

import STAM.BaseObject.Reaction;
import STAM.BaseObject.Zdarzenie;

import SyriNia.Panels.DetailsActionsPanel;

import Util.Calendar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Tabela dzialan (reakcji) operatorow dla zdarzenia. Lista jest odswiezana po dodaniu lub
 * wczytaniu reakcji zdarzenia, podwojne klikniecie pokazuje szczegoly dzialania.
 */
public class ReactionsPanel extends javax.swing.JPanel {

    private Zdarzenie event;
    /**
     * Replaced as a whole by refresh, never edited in place. ReactionsTableModel reads its rows
     * from this list.
     */
    private ArrayList<Reaction> reactions = new ArrayList<Reaction>();
    private ReactionsTableModel model = new ReactionsTableModel();
    /**
     * Ignores every property other than the two reaction properties.
     */
    private PropertyChangeListener eventListener = new PropertyChangeListener() {

        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals(Zdarzenie.PROP_ADD_REACTION)
                    || evt.getPropertyName().equals(Zdarzenie.PROP_SET_REACTIONS)) {
                // reakcje sa wczytywane rowniez w watkach DAO
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        refresh();
                    }
                });
            }
        }
    };

    /** Creates new form ReactionsPanel */
    public ReactionsPanel() {
        initComponents();
    }

    /**
     * Ustawia zdarzenie, ktorego dzialania sa wyswietlane (null - pusta tabela).
     */
    public void setEvent(Zdarzenie event) {
        // The listener is moved only when the event actually changes, so setting the same event
        // twice does not register it twice. refresh still runs in every case.
        if (this.event != event) {
            if (this.event != null) {
                this.event.removePropertyChangeListener(eventListener);
            }
            this.event = event;
            if (this.event != null) {
                this.event.addPropertyChangeListener(eventListener);
            }
        }
        refresh();
    }

    private void refresh() {
        reactions = new ArrayList<Reaction>();
        if (event != null && event.getArrayReaction() != null) {
            // Iterates over a copy of the event's reaction list, not the event's own list.
            for (Reaction r : new ArrayList<Reaction>(event.getArrayReaction())) {
                // ukryte reakcje nie sa pokazywane (jak w raportach)
                if (!r.isHide()) {
                    reactions.add(r);
                }
            }
        }
        // Tells the table that all its data changed, so the table rebuilds all rows and drops the
        // current selection.
        model.fireTableDataChanged();
    }

    private void onDetails() {
        int row = jTable.getSelectedRow();
        // Without a selected row the double-click does nothing.
        if (row == -1) {
            return;
        }
        // Converts the view row to a model row before indexing reactions.
        Reaction r = reactions.get(jTable.convertRowIndexToModel(row));
        // Shows DetailsActionsPanel in a modal message dialog titled with the "Dzialania" text.
        JOptionPane.showMessageDialog(this, new DetailsActionsPanel(r),
                ResourceBundle.getBundle("resources/Bundle").getString("Dzialania"), JOptionPane.PLAIN_MESSAGE);
    }

    private void initComponents() {
        jScrollPane = new javax.swing.JScrollPane();
        jTable = new javax.swing.JTable();

        setLayout(new java.awt.BorderLayout());

        jTable.setModel(model);
        jTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
        // The width indexes follow the header order in ReactionsTableModel: time, delay, user,
        // action, comment.
        jTable.getColumnModel().getColumn(0).setPreferredWidth(140);
        jTable.getColumnModel().getColumn(1).setPreferredWidth(70);
        jTable.getColumnModel().getColumn(2).setPreferredWidth(90);
        jTable.getColumnModel().getColumn(3).setPreferredWidth(200);
        jTable.getColumnModel().getColumn(4).setPreferredWidth(200);
        jTable.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    onDetails();
                }
            }
        });
        jScrollPane.setViewportView(jTable);

        add(jScrollPane, java.awt.BorderLayout.CENTER);
    }

    private javax.swing.JScrollPane jScrollPane;
    private javax.swing.JTable jTable;

    /**
     * Kolumny: czas dzialania, zwloka od zdarzenia, operator, dzialanie, komentarz.
     */
    private class ReactionsTableModel extends AbstractTableModel {

        /**
         * Five localized headers. getValueAt maps columns 0 to 3 explicitly and sends any other
         * index to getMoreDesc.
         */
        private final String[] columns;

        ReactionsTableModel() {
            ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
            columns = new String[]{bundle.getString("Data"), bundle.getString("Zwloka"),
                bundle.getString("Uzytkownik"), bundle.getString("Dzialanie"), bundle.getString("Komentarz")};
        }

        public int getRowCount() {
            return reactions.size();
        }

        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int column) {
            return columns[column];
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            Reaction r = reactions.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    return r.getWhen().toString();
                case 1:
                    // A reaction 90 000 ms after the event's system time passes 90000 to
                    // toDiffString, and the result is shown with "+ " in front. event is never
                    // null here, because refresh leaves reactions empty when there is no event.
                    return "+ " + Calendar.toDiffString(r.getWhen().getTimeInMillis() - event.getSystemTime().getTimeInMillis());
                case 2:
                    return r.getWho();
                case 3:
                    return r.getDesc();
                default:
                    return r.getMoreDesc();
            }
        }
    }
}
