/*
 * Lets the user add, rename and delete areas, writing each change to the database at once. Each
 * action calls AreaDAO, updates AreaStore where needed, and then calls refresh, which rebuilds the
 * list from AreaStore and leaves out Area.DEFAULT. Selecting a row runs onSelect, which fills the
 * text field and works out whether the area may be deleted. buttons() sets which buttons are
 * enabled and runs after every selection, refresh and keystroke, so it only reads state that is
 * already stored.
 */
package SyriNia.Panels;

import DAO.AreaDAO;
import DAO.AreaStore;
import DAO.Subscriber2AreaDAO;

import STAM.BaseObject.Area;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edytor regionów. Zmiany są zapisywane od razu (dodanie, zmiana nazwy, usunięcie).
 * Region domyślny nie jest edytowalny, a region przypisany do abonentów nie może być usunięty.
 */
public class AreaEditor extends JPanel
{
    /**
     * Holds ListObjectArea wrappers, never Area objects directly, because getSelected and select
     * cast every element to that type.
     */
    private DefaultListModel listModel = new DefaultListModel();
    private JList jListArea;
    private JScrollPane jScrollPane;
    private JLabel jLabelName;
    private JTextField jTextName;
    private JButton jButtonAdd;
    private JButton jButtonSave;
    private JButton jButtonDelete;
    // czy wybrany region nie jest przypisany do żadnego abonenta
    private boolean deletable;

    /**
     * initComponents must run first, because refresh calls buttons(), which reads the text field
     * and the three buttons created there.
     */
    public AreaEditor()
    {
        initComponents();
        refresh();
    }

    /**
     * Pozycja listy regionów.
     */
    private static class ListObjectArea
    {
        private Area area;

        public ListObjectArea(Area area)
        {
            this.area = area;
        }

        @Override
        public String toString()
        {
            return area.getName();
        }
    }

    /**
     * Area.DEFAULT is skipped by reference comparison, so the default area never appears and can
     * never be selected, renamed or deleted. refresh does not restore a selection; onAdd and
     * onSave call select afterwards for that.
     */
    private void refresh()
    {
        listModel.clear();
        for (Area a : AreaStore.getDefault().getAll())
        {
            if (a != Area.DEFAULT)
            {
                listModel.addElement(new ListObjectArea(a));
            }
        }
        buttons();
    }

    /**
     * Returns null when no row is selected. Every caller other than onSave and onDelete checks for
     * that; those two are reached only through buttons that buttons() disables without a
     * selection.
     */
    private Area getSelected()
    {
        ListObjectArea lo = (ListObjectArea) jListArea.getSelectedValue();
        return lo == null ? null : lo.area;
    }

    /**
     * Add needs only a non-blank name, so it stays enabled even while a row is selected. Save also
     * needs a selection and a trimmed text different from the current name: with the name "North"
     * and the text "North ", both trim to "North", so Save stays disabled. Delete needs a
     * selection and the deletable flag.
     */
    private void buttons()
    {
        Area a = getSelected();
        boolean name = jTextName.getText().trim().length() > 0;
        jButtonAdd.setEnabled(name);
        jButtonSave.setEnabled(name && a != null && !a.getName().equals(jTextName.getText().trim()));
        jButtonDelete.setEnabled(a != null && deletable);
    }

    private void onSelect()
    {
        Area a = getSelected();
        // deletable must be set before setText, because setText fires document events that call
        // buttons(), which reads this flag.
        deletable = a != null && new Subscriber2AreaDAO().canDelete(a);
        jTextName.setText(a == null ? "" : a.getName());
        buttons();
    }

    private void onAdd()
    {
        Area a = new Area();
        a.setName(jTextName.getText().trim());
        // The Area returned by insert, not the local one, goes into the store and is selected,
        // because select matches rows by getId.
        a = new AreaDAO().insert(a);
        AreaStore.getDefault().add(a);
        refresh();
        select(a);
    }

    private void onSave()
    {
        Area a = getSelected();
        // The selected Area is renamed in place before update. select then finds the edited row
        // again by id in the rebuilt list.
        a.setName(jTextName.getText().trim());
        new AreaDAO().update(a);
        refresh();
        select(a);
    }

    private void onDelete()
    {
        Area a = getSelected();
        // This runs only while Delete is enabled, that is, when canDelete allowed it for the
        // selected area in onSelect.
        new AreaDAO().delete(a);
        AreaStore.getDefault().remove(a);
        refresh();
        // Clearing the field after refresh disables Add and Save, because buttons() sees an empty
        // name.
        jTextName.setText("");
    }

    /**
     * Looks for the row whose area has the same id as a. If there is no such row, the current
     * selection stays as it is.
     */
    private void select(Area a)
    {
        for (int i = 0; i < listModel.size(); i++)
        {
            if (((ListObjectArea) listModel.get(i)).area.getId() == a.getId())
            {
                jListArea.setSelectedIndex(i);
                return;
            }
        }
    }

    private void initComponents()
    {
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jListArea = new JList(listModel);
        jListArea.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListArea.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // onSelect queries the database, so it runs only once a selection change has
                // finished, not on each intermediate event.
                if (!e.getValueIsAdjusting())
                {
                    onSelect();
                }
            }
        });
        jScrollPane = new JScrollPane(jListArea);
        jScrollPane.setPreferredSize(new Dimension(300, 200));

        jLabelName = new JLabel(bundle.getString("Nazwa"));
        jTextName = new JTextField(20);
        // Every insert, removal or attribute change in the name field calls buttons() again, so
        // Add and Save follow the text as it is typed.
        jTextName.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                buttons();
            }

            public void removeUpdate(DocumentEvent e)
            {
                buttons();
            }

            public void changedUpdate(DocumentEvent e)
            {
                buttons();
            }
        });

        jButtonAdd = new JButton(bundle.getString("Dodaj"));
        jButtonAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onAdd();
            }
        });
        jButtonSave = new JButton(bundle.getString("Zapisz"));
        jButtonSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onSave();
            }
        });
        jButtonDelete = new JButton(bundle.getString("Usun"));
        jButtonDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onDelete();
            }
        });

        // The name row and the button row are stacked under the list. The list takes the centre of
        // the panel and all extra space.
        JPanel jPanelEdit = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelEdit.add(jLabelName);
        jPanelEdit.add(jTextName);
        JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jPanelButtons.add(jButtonAdd);
        jPanelButtons.add(jButtonSave);
        jPanelButtons.add(jButtonDelete);
        JPanel jPanelSouth = new JPanel(new BorderLayout());
        jPanelSouth.add(jPanelEdit, BorderLayout.CENTER);
        jPanelSouth.add(jPanelButtons, BorderLayout.SOUTH);

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout(0, 10));
        add(jScrollPane, BorderLayout.CENTER);
        add(jPanelSouth, BorderLayout.SOUTH);
    }
}
