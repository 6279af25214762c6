/*
 * Lets the user choose a subset of identifiers from a full list, with a given set marked in
 * advance. The constructor fills a JListStatic with one ListObject per identifier, keyed by
 * getIdentifier, then marks the preselected ones by key and finally shows the dialog. Apply and
 * Cancel record result 1 or 2 before disposing, and getSelected maps the marked entries back to
 * Identifier objects for the caller.
 */
package SOLVANO;

import Java.JListStatic;

import STAM.BaseObject.Identifier;
import STAM.Bundle;

import SyriNia.Dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DialogListIdent extends Dialog {

    private JListStatic<ListObject> jListStatic = new JListStatic<ListObject>();

    /**
     * Wraps an Identifier so the list shows getIdentifierAsString while keeping the object itself
     * for getSelected.
     */
    class ListObject {

        private Identifier ident;

        public ListObject(Identifier ident) {
            this.ident = ident;
        }

        public Identifier getIdent() {
            return ident;
        }

        public void setIdent(Identifier ident) {
            this.ident = ident;
        }

        @Override
        public String toString() {
            return ident.getIdentifierAsString();
        }
    }

    /**
     * The result follows the order of jListStatic.getSelected; with nothing selected it is an
     * empty list, never null.
     */
    public ArrayList<Identifier> getSelected() {
        ArrayList<Identifier> selected = new ArrayList<Identifier>();
        ArrayList<ListObject> s = jListStatic.getSelected();
        Iterator<ListObject> it = s.iterator();
        while (it.hasNext()) {
            selected.add(it.next().getIdent());
        }
        return selected;
    }

    public DialogListIdent(JFrame owner, List<Identifier> all, List<Identifier> selected) {
        super(Bundle.getBundle().getString("Identyfikatory"), owner,true);
        initComponents();
        setSize(306, 327);
        setLocationRelativeTo(owner);
        jScrollPane.setViewportView(jListStatic);
        ArrayList<ListObject> added = new ArrayList<ListObject>();
        for (Identifier ident : all) {
            ListObject lo = new ListObject(ident);
            added.add(lo);
            // Every entry starts unselected; selection comes only from the loop below.
            jListStatic.addElement(ident.getIdentifier(), lo, false);
        }
        // Dodac najpierw wszystkie, potem zaznaczyc wybrane
        for (int i = 0; i < selected.size(); i++) {
            // Identifiers from selected whose lookup gives null are skipped.
            ListObject ob = jListStatic.getElementByKey(selected.get(i).getIdentifier());
            // ListObject does not override equals, so indexOf matches by identity and finds ob
            // only because it is the very instance created in the loop above.
            if (ob != null) {
                // The index passed is the position of the found element in the list of all
                // identifiers.
                jListStatic.setSelectedObjectAt(added.indexOf(ob), true);
            }
        }
        // Shown only after the list and its preselection are complete.
        setVisible(true);
    }
    private JButton jButtonApply;
    private JButton jButtonCancel;
    private JPanel jPanelButtons;
    private JScrollPane jScrollPane;

    private void initComponents() {

        jPanelButtons = new JPanel();
        jButtonCancel = new JButton();
        jButtonApply = new JButton();
        jScrollPane = new JScrollPane();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // The button row is 35 px tall, with its buttons aligned to the right.
        jPanelButtons.setPreferredSize(new Dimension(0, 35));
        jPanelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jButtonCancel.setText("Anuluj");
        jButtonCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonCancel);

        jButtonApply.setText("Zastosuj");
        jButtonApply.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonApplyActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonApply);

        getContentPane().add(jPanelButtons, BorderLayout.PAGE_END);
        getContentPane().add(jScrollPane, BorderLayout.CENTER);

        pack();

    }

    private void jButtonCancelActionPerformed(ActionEvent evt) {
        // Result 2 marks Cancel and 1 marks Apply; the dialog is disposed either way.
        setResult(2);
        dispose();
    }

    private void jButtonApplyActionPerformed(ActionEvent evt) {
        setResult(1);
        dispose();
    }
}
