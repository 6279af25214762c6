package Java;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;

/**
 * Klasa zmiany danych
 */
public class DataModel {

    /**
     * Lista prechowujaca nasluchiwacze
     */
    private ArrayList<ChangeDataModelListener> changeListeners = new ArrayList<ChangeDataModelListener>();

    /**
     * Dodaje nasluchiwacz
     * @param changeListener Nasluchiwacz
     */
    public void addChangeListener(ChangeDataModelListener changeListener) {
        // Removing first keeps each listener registered at most once. Adding an existing listener
        // again moves it to the end of the notification order.
        removeChangeListener(changeListener);
        changeListeners.add(changeListener);
        ChangeEvent event = new ChangeEvent(this);
        // Only the new listener gets this event, with this model as source, so it can read the
        // current state without waiting for the next change.
        changeListener.stateChanged(event);

    }

    /**
     * Usuwa nasluchiwacz
     * @param changeListener nasluchiwacz
     */
    public void removeChangeListener(ChangeDataModelListener changeListener) {
        changeListeners.remove(changeListener);

    }

    /**
     * Powiadom o zmianie, zrodlem zdarzenia jest ten model
     */
    public void fireChangeData() {
        fireChangeData(this);
    }


    public void fireChangeData(Object source) {
        ChangeEvent event = new ChangeEvent(source);
        fireChangeData(event);
    }

    /**
     * Powiadom o zmianie
     * @param event
     */
    public void fireChangeData(ChangeEvent event) {
        // The size is read again on every pass, so a listener added during notification is also
        // called in the same pass.
        for (int i = 0; i < changeListeners.size(); i++) {
            changeListeners.get(i).stateChanged(event);
        }
    }

    /**
     * Metoda instaluje podanego nasluchiwacza na podany oryginalny model danych.
     * Ktora dodaje przekazany ChangeListener do nowego modelu w celu otrzymywania
     * zdarzen stanowych ze zmian danych. Takze usuwa sluchacza ze starego modelu danych
     * @param l Nasluchiwacz
     * @param old model danych
     */
    public void install(ChangeDataModelListener l, DataModel old) {
        // When old is this model, nothing happens: the listener is not re-added and gets no event.
        // A null old only adds.
        if (old != this) {
            if (old != null) {
                old.removeChangeListener(l);
            }
            addChangeListener(l);
        }
    }

    /**
     * Metoda instaluje podanego nasluchiwacza na podany oryginalny model danych.
     * Ktora dodaje przekazany ChangeListener do nowego modelu w celu otrzymywania
     * zdarzen stanowych ze zmian danych.
     * @param l
     */
    public void install(ChangeDataModelListener l) {
        install(l, null);
    }

    /**
     * Metoda desintaluje podana klase
     * @param l
     */
    public void uninstall(ChangeDataModelListener l) {
        removeChangeListener(l);
    }


}
