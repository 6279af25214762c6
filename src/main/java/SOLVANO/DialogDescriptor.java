package SOLVANO;

import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JOptionPane;

/**
 * Opis okna dialogowego z panelem edycji i przyciskami OK / Anuluj.
 * Przycisk OK jest dostepny tylko gdy opis jest poprawny (setValid), zmiana jest widoczna od razu
 * takze przy otwartym oknie.
 */
public class DialogDescriptor extends NotifyDescriptor {

    public static final String PROP_VALID = "valid";

    private Window owner;
    /**
     * A new descriptor starts valid, so OK is enabled until setValid(false) is called.
     */
    private boolean valid = true;
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * @param innerPane zawartosc okna
     * @param title tytul okna
     */
    public DialogDescriptor(Object innerPane, String title) {
        // With no option list the displayer shows OK and Cancel, and OK becomes the default
        // button.
        super(innerPane, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, OK_OPTION);
    }

    public Window getOwner() {
        return owner;
    }

    /** Okno nadrzedne, gdy nie podano - aktywne okno programu */
    public void setOwner(Window owner) {
        this.owner = owner;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        boolean old = this.valid;
        this.valid = valid;
        // No event is fired when the value does not change, so listeners hear only real changes.
        propertyChangeSupport.firePropertyChange(PROP_VALID, old, valid);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
}
