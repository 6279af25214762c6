package SyriNia;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * Lista zdarzen abonenta wybranych z tablicy zdarzen (myArrayList) przez filtr.
 * Tablica moze byc jeszcze nieznana (null), wtedy lista jest pusta.
 */
public class ListTableEx extends JList {

    private myArrayList arrayData;
    private Object[] filtr;
    private myDefaultListModel listModel = new myDefaultListModel();

    public ListTableEx(myArrayList arrayData) {
        super();
        this.arrayData = arrayData;
        setModel(listModel);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    public void setArrayData(myArrayList arrayData) {
        // The list is not rebuilt here; that happens on refresh or setFiltr.
        this.arrayData = arrayData;
    }

    /**
     * Filtr w postaci jak dla myArrayList.setFiltr, np. (id abonenta, rodzaj, "*", -1, -1).
     */
    public void setFiltr(Object... filtr) {
        this.filtr = filtr;
        refresh();
    }

    /**
     * Odbudowanie listy z tablicy zdarzen, zaznaczony obiekt pozostaje zaznaczony.
     */
    public void refresh() {
        // Read the selection before the model is replaced, because replacing it drops the
        // selection.
        Object selected = getSelectedValue();
        Vector data;
        if (arrayData == null || filtr == null) {
            data = new Vector();
        } else {
            data = arrayData.findObjects(filtr);
        }
        listModel.setDelegate(data);
        if (selected != null) {
            // indexOf compares with equals, so an equal object in the rebuilt list counts as the
            // same entry.
            int index = data.indexOf(selected);
            if (index != -1) {
                setSelectedIndex(index);
            } else {
                // Only a selection whose object has vanished is cleared; with none before, nothing
                // changes.
                clearSelection();
            }
        }
    }
}
