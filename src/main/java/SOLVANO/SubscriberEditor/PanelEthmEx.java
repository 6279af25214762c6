/*
 * Lists every user from the default UserStore as a checkable list and keeps the checks in step
 * with the ManipulatorAccess entries of one Ethm. The constructor fills the list once and attaches
 * a listener. setEthm then checks the users already linked to the chosen Ethm. Each later check or
 * uncheck is written through ManipulatorAccessDAO and mirrored in the Ethm's getUser2Ethm
 * collection, database first.
 */
package SOLVANO.SubscriberEditor;

import DAO.ManipulatorAccessDAO;
import DAO.UserStore;

import Java.JListStatic;

import STAM.BaseObject.Ethm;
import STAM.BaseObject.ManipulatorAccess;
import STAM.BaseObject.User;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel z listą użytkowników. Zaznaczenie użytkownika nadaje mu uprawnienie
 * (ManipulatorAccess) do wskazanego Ethm i zapisuje je w bazie danych,
 * odznaczenie uprawnienie usuwa.
 */
class PanelEthmEx extends JPanel {

    /**
     * Ethm whose user access is being edited; set only by setEthm, and the listener reads it on
     * every selection change.
     */
    private Ethm ethm;
    /**
     * List entries are keyed by user id: addElement and setSelectedObject both use getId().
     */
    private JListStatic<ListObject> jListStatic = new JListStatic<ListObject>();
    private JScrollPane jScrollPane;

    public PanelEthmEx() {        
        // Only the "change selected" property is handled; other property events from the list are
        // ignored.
        jListStatic.addPropertyChangeListener(
                new PropertyChangeListener() {

                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        if (evt.getPropertyName().equals("change selected")) {
                            ListObject lo = 
                                ((ListObject) jListStatic.
                                getObjectFromProperty(evt));
                            boolean selected = jListStatic.
                                    isSelectedFromProperty((evt));
                            if (lo != null) {
                                // A fresh ManipulatorAccess is built first, and the loop swaps it
                                // for the entry already held by the Ethm when one has the same
                                // user id. This lets delete and remove act on the stored instance.
                                // For example, unchecking user 7 finds the existing access for
                                // user 7 and removes that object rather than the new one.
                                ManipulatorAccess manipulator = 
                                    new ManipulatorAccess(ethm, lo.getE());
                                for (ManipulatorAccess m : ethm.getUser2Ethm()) {
                                    if (((ManipulatorAccess) m).getUser()
                                            .getId() ==
                                            manipulator.getUser().
                                            getId()) {
                                        manipulator = m;
                                        break;
                                    }
                                }
                                // On check the record is inserted and then added to the Ethm's
                                // collection; on uncheck it is deleted and then removed, so memory
                                // follows the database.
                                if (selected == true) {
                                    new ManipulatorAccessDAO().
                                            insert(manipulator);
                                    ethm.getUser2Ethm().add(manipulator);
                                } else {
                                    new ManipulatorAccessDAO().
                                            delete(manipulator);
                                    ethm.getUser2Ethm().
                                            remove(manipulator);
                                }
                            }
                        }
                    }
                });

        // initComponents must run first because it creates jScrollPane, which is used below.
        this.initComponents();
        // The user list is read once, here; setEthm only changes check marks and enabled state.
        List<User> users = UserStore.getDefault().values();

        for (User user : users) {
            jListStatic.addElement(user.getId(), new ListObject(user));
        }
        jScrollPane.setViewportView(jListStatic);
    }

    /**
     * Clears every check, then checks each user holding access to the given Ethm; a null Ethm
     * leaves all unchecked and disables the list.
     */
    public void setEthm(Ethm ethm) {
        this.ethm = ethm;
        jListStatic.setSelectedAllObject(false);

        if (ethm != null) {
            for (ManipulatorAccess access : ethm.getUser2Ethm()) {
                jListStatic.setSelectedObject(access.
                        getUser().getId(), true);
            }
            jListStatic.setEnabled(true);
        } else {
            jListStatic.setEnabled(false);
        }
        jListStatic.repaint();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane = new javax.swing.JScrollPane();

        // Border title text comes from the resources/Bundle resource bundle.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");

        setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Uprawnienia")));
        setLayout(new java.awt.BorderLayout());

        add(jScrollPane, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Obiekt reprezentuje (do wyświetlenia w liście) użytkownika. Nie ma on
     * definicji metod utrwalania i pobierania.
     */
    class ListObject {

        User user;

        public ListObject(User user) {
            this.user = user;
        }

        public User getE() {
            return user;
        }

        public void setE(User user) {
            this.user = user;
        }

        /**
         * Renders as "id. name", e.g. user 7 named Admin shows as "7. Admin".
         */
        @Override
        public String toString() {
            return String.format("%d. %s", user.getId(),
                    user.getName());
        }
    }//end inner class ListObject
}
