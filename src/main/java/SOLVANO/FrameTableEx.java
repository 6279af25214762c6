/*
 * Shows one subscriber's events in a window whose tabs, built by SubscriberInfo, hold alarm,
 * trouble, zone and test lists, with a button row to serve, delete, delete all, filter, open maps
 * and close. The constructor builds the widgets, binds the subscriber, then has SubscriberInfo
 * create the lists from the given event array before applying texts, mnemonics and keys.
 * updateButton is the one place that sets button state: it runs on every tab change and list
 * selection, taking visibility from the operator's permissions in the Dokument and enablement from
 * the current selection. Serve and delete actions use the selected tab's name ("Alarm" or
 * "Trouble") to pick the list, then call the Dokument or EventDAO.
 */
package SOLVANO;

import DAO.EventDAO;

import STAM.BaseObject.Subscriber;
import STAM.BaseObject.User;
import STAM.BaseObject.Zdarzenie;
import STAM.Dokument;
import STAM.Factory;
import STAM.FilterEvent;

import SyriNia.Frame;
import SyriNia.ListTableEx;
import SyriNia.SubscriberInfo;
import SyriNia.myArrayList;
import SyriNia.myLedTable;

import Util.Calendar;

import XML.Lang_2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;

public class FrameTableEx extends Frame {
    /**
     * Source of the subscriber at construction and the target that onMaps hands the maps request
     * to.
     */
    private myLedTable ledTable;
    /**
     * Shared document: supplies the operator for permission checks, the identity check, the serve
     * dialog and the filter window.
     */
    private Dokument m_Doc;
    /**
     * Subscriber whose events are shown; its id decides the Maps button's visibility and scopes
     * the filter built in onFiltr.
     */
    private Subscriber sub;

    /**
     * initComponents must run first because every later step uses the widgets it creates; the Maps
     * button is hidden for a subscriber whose id is 0.
     */
    public FrameTableEx(myLedTable led, myArrayList arrayEvent, Dokument _m_Doc) {
        super("", "Icony/Frame/frameTable.png");
        ledTable = led;
        sub = led.getSubscriber();
        m_Doc = _m_Doc;
        initComponents();
        int subId = sub.getId();
        if (subId == 0) {
            jButtonMaps.setVisible(false);
        }
        subscriberInfo.setSubscriber(sub);
        // Tab switches reach this window only as the "tabbedChangeSelected" property event, so the
        // buttons are recomputed here.
        subscriberInfo.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("tabbedChangeSelected")) {
                    updateButton();
                }
            }
        });
        // The lists are created only after the listener is attached, which is why updateButton
        // checks them for null.
        initList(arrayEvent);
        subscriberInfo.refresh();
        setLocation(this.getCentralLocation());
        setHelpID("table.infoEx");
        setLanguage();
        setMnemonic();
        setInputMap();
        setFocusOrder();
    }

    @Override
    public void destroy() {
        subscriberInfo.clear();
        dispose();
    }

    /**
     * Reference comparison: passing the same Subscriber object does nothing, and a different one
     * is pushed into SubscriberInfo.
     */
    public void setSub(Subscriber _sub) {
        if (_sub != sub) {
            sub = _sub;
            subscriberInfo.setSubscriber(sub);
        }
    }

    /**
     * Both event lists are built by SubscriberInfo over the same arrayEvent, and each gets the
     * same three hooks: a selection change refreshes the buttons and the delay tooltip, and a
     * double click or Enter (key char 10, line feed) serves the selected event. The zone and test
     * lists get no hooks here.
     */
    private void initList(myArrayList arrayEvent) {
        jListAlarm = subscriberInfo.createListAlarm(arrayEvent);
        jListAlarm.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                Zdarzenie e = (Zdarzenie) jListAlarm.getSelectedValue();
                updateButton();
                showDelay(jListAlarm, e);
            }
        });
        jListAlarm.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    onServeAlarm();
                }
            }
        });
        jListAlarm.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                if (evt.getKeyChar() == 10) {
                    onServeAlarm();
                }
            }
        });
        jListFailure = subscriberInfo.createListTrouble(arrayEvent);
        jListFailure.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                Zdarzenie e = (Zdarzenie) jListFailure.getSelectedValue();
                updateButton();
                showDelay(jListFailure, e);
            }
        });
        jListFailure.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    onServeFailure();
                }
            }
        });
        jListFailure.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                if (evt.getKeyChar() == 10) {
                    onServeFailure();
                }
            }
        });
        subscriberInfo.createListZone();
        subscriberInfo.createListTest();
    }

    private void onClose() {
        dispose();
    }

    /**
     * Opens the document's filter window preset to this subscriber's id through getFiltr.
     */
    private void onFiltr() {
        m_Doc.OpenFiltr(getFiltr(sub.getId()));
    }

    /**
     * Static, so the same preset can be built without a window: a fresh FilterEvent per call,
     * scoped to one subscriber id with sub filter 1 and the limit and continues flags set.
     */
    public static FilterEvent getFiltr(int subId) {
        FilterEvent filtr = new FilterEvent();
        filtr.setSubFilter(1);
        filtr.setSubId(subId);
        filtr.setLimit(true);
        filtr.setContinues(true);
        return filtr;
    }

    /**
     * A null selection is passed on to toServe as is.
     */
    private void onServeAlarm() {
        Zdarzenie event = (Zdarzenie) jListAlarm.getSelectedValue();
        toServe(event);
    }

    private void onServeFailure() {
        Zdarzenie event = (Zdarzenie) jListFailure.getSelectedValue();
        toServe(event);
    }

    /**
     * isCorrectIdent, given this window as parent, gates everything. There is one serve dialog,
     * taken from Factory; if it is already showing it is only brought to the front and oEvent is
     * not opened in it, so the dialog keeps the event it already has.
     */
    private void toServe(Zdarzenie oEvent) {
        if (m_Doc.isCorrectIdent(oEvent, this)) {
            DialogHandle dialogHandle = Factory.getDialogHandle();
            if (dialogHandle.isShowing()) {
                dialogHandle.toFront();
            }
            else {
                m_Doc.openServeDialog(oEvent, false, false);
            }
        }
    }

    /**
     * Refresh requests from outside go to the matching list; the zone and test refreshes below go
     * through SubscriberInfo, since this window keeps no reference to those lists.
     */
    public void refreshAlarm() {
        jListAlarm.refresh();
    }

    public void refreshFailure() {
        jListFailure.refresh();
    }

    public void refreshZone() {
        subscriberInfo.refreshListZone();
    }

    public void refreshTest() {
        subscriberInfo.refreshListTest();
    }

    /**
     * The tooltip holds the localized delay label and the time elapsed since the event's system
     * time, computed by Util.Calendar's diff when the selection changes, so the text stays fixed
     * until the next selection. A null event clears it to an empty string.
     */
    private void showDelay(JComponent field, Zdarzenie e) {
        String text;
        if (e == null) {
            text = "";
        } else {
            String zwloka = Lang_2.getText("dialog_tablica", "zwloka");
            String delta = new Calendar().diff(e.getSystemTime()).toDiffString();
            text = String.format("<html><b>%s:  </b>%s</html>", zwloka, delta);
        }
        field.setToolTipText(text);
    }

    /**
     * Replaces the Polish default texts set in initComponents, so it must run after that method.
     */
    private void setLanguage() {
        setTitle(Lang_2.getText("dialog_tablica", "title2")); //tytuł okna
        jButtonServe.setText(Lang_2.getText("button", "obsluz"));
        jButtonDelete.setText(Lang_2.getText("button", "skasuj"));
        jButtonDeleteAll.setText(Lang_2.getText("button", "skasuj_wszystkie"));
        jButtonFiltr.setText(Lang_2.getText("button", "filtr"));
        jButtonMaps.setText(Lang_2.getText("button", "plany"));
        jButtonClose.setText(Lang_2.getText("button", "zamknij"));
    }

    /**
     * Alt+letter shortcuts for five buttons; the Maps button gets none.
     */
    private void setMnemonic() {
        jButtonServe.setMnemonic(KeyEvent.VK_O);
        jButtonDelete.setMnemonic(KeyEvent.VK_S);
        jButtonDeleteAll.setMnemonic(KeyEvent.VK_A);
        jButtonFiltr.setMnemonic(KeyEvent.VK_F);
        jButtonClose.setMnemonic(KeyEvent.VK_Z);
    }

    /**
     * Escape, matched on key release, triggers onClose anywhere in the focused window, because it
     * is bound in the Close button's WHEN_IN_FOCUSED_WINDOW input map.
     */
    private void setInputMap() {
        Action cancelAction = new javax.swing.AbstractAction() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onClose();
            }
        };
        jButtonClose.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "cancelAction");
        jButtonClose.getActionMap().put("cancelAction", cancelAction);
    }

    /**
     * Visibility follows the operator's rights and enablement follows the list state. On tabs
     * other than Alarm and Trouble all three event buttons are hidden and disabled, and Filter
     * depends only on isHistBrowsing. Example: on Trouble with a selected event whose getServeL()
     * is 2, Serve is shown if the operator has event service but stays disabled, while Delete and
     * Delete all are enabled.
     */
    private void updateButton() {
        Component selected = subscriberInfo.getSelectedTabbed();
        User e = m_Doc.getOperator();
        boolean filterVisible = e.isHistBrowsing();
        boolean serveEnabled = false, deleteEnabled = false, deleteAllEnabled = false;
        boolean serveVisible = false, deleteVisible = false, deleteAllVisible = false;
        if (selected.getName().equals("Alarm")) {
            serveVisible = true & e.isEventService();
            deleteVisible = true & e.isDeleteAlarm();
            deleteAllVisible = true & e.isDeleteFailure();
            if (jListAlarm != null) {
                serveEnabled = (jListAlarm.getSelectedIndex() != -1);
                deleteEnabled = (jListAlarm.getSelectedIndex() != -1);
                // Delete all needs a non-empty list but no selection here: with nothing selected the
                // handler takes the list's first event.
                deleteAllEnabled = (jListAlarm.getModel().getSize() > 0);
            }
        } else if (selected.getName().equals("Trouble")) {
            serveVisible = true & e.isEventService();
            deleteVisible = true & e.isDeleteFailure();
            deleteAllVisible = true & e.isDeleteFailure();
            if (jListFailure != null) {
                // With no selection Serve stays disabled; with one, only a getServeL() of 2
                // disables it.
                if (jListFailure.getSelectedIndex() != -1) {
                    Zdarzenie event = (Zdarzenie) jListFailure.getSelectedValue();
                    serveEnabled = (event.getServeL() != 2);
                }
                deleteEnabled = (jListFailure.getSelectedIndex() != -1);
                deleteAllEnabled = (jListFailure.getModel().getSize() > 0);
            }
        } else if (selected.getName().equals("Partition")) {
        } else if (selected.getName().equals("Test")) {
        }
        jButtonServe.setEnabled(serveEnabled);
        jButtonServe.setVisible(serveVisible);
        jButtonDelete.setEnabled(deleteEnabled);
        jButtonDelete.setVisible(deleteVisible);
        jButtonDeleteAll.setEnabled(deleteAllEnabled);
        jButtonDeleteAll.setVisible(deleteAllVisible);
        jButtonFiltr.setVisible(filterVisible);
    }

    public SubscriberInfo getSubscriberInfo() {
        return subscriberInfo;
    }

    /**
     * Exposes the list models so callers can read the events currently listed.
     */
    public ListModel getListModelAlarm() {
        return jListAlarm.getModel();
    }

    public ListModel getListModelFailure() {
        return jListFailure.getModel();
    }

// Variables declaration - do not modify
    private JButton jButtonClose;
    private JButton jButtonDelete;
    private JButton jButtonDeleteAll;
    private JButton jButtonFiltr;
    private JButton jButtonMaps;
    private JButton jButtonServe;
    private ListTableEx jListAlarm;
    private ListTableEx jListFailure;
    private JPanel jPanelButtonAlarm;
    private JPanel jPanelTabs;
    private JScrollPane jScrollPane1;
    private JTextPane jText;
    private SubscriberInfo subscriberInfo;

    /**
     * SubscriberInfo fills the centre of a bordered 700x450 panel, with the right-aligned button
     * row at its bottom. That panel sits in a scroll pane with a preferred size of 850x460, so the
     * content scrolls when the window is smaller. The button texts set here are defaults that
     * setLanguage overwrites.
     */
    private void initComponents() {

        jText = new javax.swing.JTextPane();
        jText.setBackground(new java.awt.Color(212, 208, 200));
        jText.setEditable(false);
        jText.setMinimumSize(new java.awt.Dimension(313, 20));

        jScrollPane1 = new JScrollPane();
        jPanelTabs = new JPanel();
        subscriberInfo = new SubscriberInfo();
        jPanelButtonAlarm = new JPanel();
        jButtonServe = new JButton();
        jButtonDelete = new JButton();
        jButtonDeleteAll = new JButton();
        jButtonFiltr = new JButton();
        jButtonMaps = new JButton();
        jButtonClose = new JButton();

        // The title-bar close disposes the window, the same way onClose does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        jScrollPane1.setPreferredSize(new Dimension(850, 460));

        jPanelTabs.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanelTabs.setPreferredSize(new Dimension(700, 450));
        jPanelTabs.setLayout(new BorderLayout());

        subscriberInfo.setOpaque(false);
        jPanelTabs.add(subscriberInfo, BorderLayout.CENTER);

        // panel statusowy z przyciskami
        jPanelButtonAlarm.setPreferredSize(new Dimension(370, 33));
        jPanelButtonAlarm.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jButtonServe.setText("Obs\u0142u\u017c");
        jButtonServe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonServeActionPerformed(evt);
            }
        });
        jPanelButtonAlarm.add(jButtonServe);

        jButtonDelete.setText("Skasuj");
        jButtonDelete.setMargin(new Insets(2, 10, 2, 10));
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });
        jPanelButtonAlarm.add(jButtonDelete);

        jButtonDeleteAll.setText("Skasuj wszystkie");
        jButtonDeleteAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteAllActionPerformed(evt);
            }
        });
        jPanelButtonAlarm.add(jButtonDeleteAll);

        jButtonFiltr.setText("Filtr");
        jButtonFiltr.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFiltrActionPerformed(evt);
            }
        });
        jPanelButtonAlarm.add(jButtonFiltr);

        jButtonMaps.setText("Mapy");
        jButtonMaps.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onMaps(evt);
            }
        });
        jPanelButtonAlarm.add(jButtonMaps);

        jButtonClose.setText("Zamknij");
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        jPanelButtonAlarm.add(jButtonClose);

        jPanelTabs.add(jPanelButtonAlarm, BorderLayout.PAGE_END);

        jScrollPane1.setViewportView(jPanelTabs);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        // Sizes the window from the preferred sizes above, before the constructor centres it.
        pack();
    }

    /**
     * Maps are handled by the LED table this window was opened from.
     */
    private void onMaps(ActionEvent evt) {
        ledTable.onMaps();
    }

    /**
     * Does nothing on tabs other than Alarm and Trouble.
     */
    private void jButtonDeleteAllActionPerformed(java.awt.event.ActionEvent evt) {
        Zdarzenie event = null;
        // The selected event (the first one when none is) is only a key for deleteAllEvent;
        // EventDAO decides which events are removed.
        if (subscriberInfo.getSelectedTabbed().getName().equals("Alarm")) {
            // Math.max turns the no-selection index -1 into 0; a selected index of 4 stays 4.
            event = (Zdarzenie) jListAlarm.getModel().getElementAt(Math.max(jListAlarm.getSelectedIndex(), 0));
        } else if (subscriberInfo.getSelectedTabbed().getName().equals("Trouble")) {
            event = (Zdarzenie) jListFailure.getModel().getElementAt(Math.max(jListFailure.getSelectedIndex(), 0));
        }
        if (event != null) {
            new EventDAO().deleteAllEvent(event);
        }
    }

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        onClose();
    }

    /**
     * Deletes only the selected event of the active tab; with no selection or on another tab it
     * does nothing, and it does not refresh the list itself.
     */
    private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
        Zdarzenie event = null;
        if (subscriberInfo.getSelectedTabbed().getName().equals("Alarm")) {
            event = (Zdarzenie) jListAlarm.getSelectedValue();
        } else if (subscriberInfo.getSelectedTabbed().getName().equals("Trouble")) {
            event = (Zdarzenie) jListFailure.getSelectedValue();
        }
        if (event != null) {
            new EventDAO().deleteEvent(event);
        }
    }

    private void jButtonFiltrActionPerformed(java.awt.event.ActionEvent evt) {
        onFiltr();
    }

    /**
     * Uses the same serve paths as a double click or Enter; on other tabs it does nothing.
     */
    private void jButtonServeActionPerformed(java.awt.event.ActionEvent evt) {
        if (subscriberInfo.getSelectedTabbed().getName().equals("Alarm")) {
            onServeAlarm();
        } else if (subscriberInfo.getSelectedTabbed().getName().equals("Trouble")) {
            onServeFailure();
        }
    }

}
