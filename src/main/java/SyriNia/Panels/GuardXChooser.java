/*
 * Lists the GuardX configuration files passed in, one row each, labelled with the identifier and
 * the time stamp. getSelected returns the chosen file. Selection changes fire the "valid" property
 * only when the choice between some row and no row flips, so a surrounding dialog can enable its
 * confirm action.
 */
package SyriNia.Panels;

import STAM.BaseObject.GuardXFile;
import STAM.BaseObject.Identifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wybór jednej z kilku konfiguracji GuardX abonenta (po jednej na identyfikator).
 * Zmiana wyboru zgłasza właściwość "valid".
 */
public class GuardXChooser extends JPanel
{
    public static final String PROP_VALID = "valid";

    private JList jListConfig;
    private JScrollPane jScrollPane;
    /**
     * The last state reported through PROP_VALID. It starts false, matching a list with nothing
     * selected.
     */
    private boolean valid;

    public GuardXChooser(ArrayList<GuardXFile> list)
    {
        initComponents();
        // Rows keep the order of the given list. An empty list gives no rows, so valid never
        // becomes true.
        DefaultListModel model = new DefaultListModel();
        for (GuardXFile f : list)
        {
            model.addElement(new ListObject(f));
        }
        jListConfig.setModel(model);
    }

    /**
     * Wybrana konfiguracja albo null.
     */
    public GuardXFile getSelected()
    {
        ListObject lo = (ListObject) jListConfig.getSelectedValue();
        return lo == null ? null : lo.file;
    }

    /**
     * Fires only on a change: moving the selection from row 0 to row 1 keeps newValid true and
     * sends nothing. A null old value lets the event through whatever the new value is.
     */
    private void firePropertyValid()
    {
        boolean newValid = jListConfig.getSelectedValue() != null;
        if (newValid != valid)
        {
            valid = newValid;
            firePropertyChange(PROP_VALID, null, Boolean.valueOf(valid));
        }
    }

    private void initComponents()
    {
        jListConfig = new JList();
        jListConfig.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListConfig.addListSelectionListener(new ListSelectionListener()
        {
            // Adjusting events are not filtered out. Repeated calls are harmless, because
            // firePropertyValid fires only when the value flips.
            public void valueChanged(ListSelectionEvent evt)
            {
                firePropertyValid();
            }
        });
        jScrollPane = new JScrollPane(jListConfig);
        jScrollPane.setPreferredSize(new Dimension(300, 150));

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(jScrollPane, BorderLayout.CENTER);
    }

    /**
     * Pozycja listy: identyfikator i czas ostatniej zmiany konfiguracji.
     */
    private static class ListObject
    {
        private GuardXFile file;

        public ListObject(GuardXFile file)
        {
            this.file = file;
        }

        @Override
        public String toString()
        {
            // The identifier text and the time stamp are separated by three spaces.
            return Identifier.getIdentifierAsString(file.getIdentifier().getIdentifier()) + "   " + file.getTimeStamp();
        }
    }
}
