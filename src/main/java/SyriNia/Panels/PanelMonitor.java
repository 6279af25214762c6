/*
 * Shows one history tab's list of events. init starts a LoadTask thread that reads the events and
 * their reactions through the DAOs, then hands the result to the event thread. addEvent brings
 * live events from the client thread onto the event thread in the same way. Both paths replace the
 * model's whole list through setEvents, which keeps the selection where it can. The loadTask field
 * marks the current load, so results of a replaced or cleared load are dropped. Selection,
 * double-click and Enter are passed to the owning FrameHistory.
 */
package SyriNia.Panels;

import DAO.DaoException;
import DAO.EventDAO;
import DAO.ReactionDAO;

import SOLVANO.DialogFilter;
import SOLVANO.FrameHistory;

import STAM.BaseObject.Reaction;
import STAM.BaseObject.User;
import STAM.BaseObject.Zdarzenie;
import STAM.FilterEvent;
import STAM.LogEventsColors;
import STAM.MyCellRenderer;
import STAM.StamProperties;

import SyriNia.myDefaultListModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Jedna zakladka okna historii: lista zdarzen wybranych filtrem.
 * Zdarzenia sa wczytywane z bazy (init) w osobnym watku, nowe zdarzenia sa dopisywane na biezaco
 * (addEvent), jesli spelniaja warunki filtra.
 */
public class PanelMonitor extends javax.swing.JPanel {

    /**
     * Okno filtra otwarte ostatnio z okna historii
     */
    private static DialogFilter dialogFilter;
    /**
     * Receives refreshStatus, openFrameInfo and openDialogServeOrInfo calls from this tab.
     */
    private FrameHistory owner;
    private int index;
    /**
     * Passed to both DAO queries in LoadTask.
     */
    private User operator;
    /**
     * When null, updateEvent accepts every live event but LoadTask loads nothing. setFilter does
     * not reload; init must be called for that.
     */
    private FilterEvent filter;
    /**
     * setDesc sets only the tooltip; updateBorder must be called for the border to show the new
     * text.
     */
    private String desc = "";
    private int fontSize;
    private MyCellRenderer renderer;
    /**
     * Never edited row by row; each update swaps in a whole new list through setDelegate.
     */
    private myDefaultListModel model = new myDefaultListModel();
    /**
     * Watek wczytujacy zdarzenia z bazy
     */
    private LoadTask loadTask;

    /** Creates new form PanelMonitor */
    public PanelMonitor(FrameHistory owner, int index, User operator) {
        this.owner = owner;
        this.index = index;
        this.operator = operator;
        fontSize = StamProperties.getDefault().getInteger(StamProperties.LogEventFontSize);
        renderer = new MyCellRenderer(fontSize);
        initComponents();
        jList.setModel(model);
        jList.setCellRenderer(renderer);
        jList.setBackground(LogEventsColors.getDefault().getColor(LogEventsColors.BACKGROUND));
    }

    public static void setDialogFilter(DialogFilter d) {
        dialogFilter = d;
    }

    public FilterEvent getFilter() {
        return filter;
    }

    public void setFilter(FilterEvent filter) {
        this.filter = filter;
    }

    public void setDesc(String desc) {
        this.desc = desc;
        setToolTipText(desc.length() > 0 ? desc : null);
    }

    /**
     * Tytul zakladki dla filtra bez nazwy
     */
    public String getTitleTab() {
        // For index 3 this gives the bundle's "Filtr" text followed by ": 3".
        return String.format("%s: %d", ResourceBundle.getBundle("resources/Bundle").getString("Filtr"), index);
    }

    /**
     * Ramka z opisem filtra (bez opisu - bez ramki)
     */
    public void updateBorder() {
        if (desc == null || desc.length() == 0) {
            setBorder(BorderFactory.createEmptyBorder());
        } else {
            setBorder(BorderFactory.createTitledBorder(desc));
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * Wczytuje zdarzenia (i ich reakcje) wedlug filtra.
     */
    public void init() {
        // The new task copies the current filter, so a later setFilter does not affect a load
        // already running. The interrupted task checks its flag only once, after the event query,
        // but the identity check drops its results in any case.
        if (loadTask != null) {
            loadTask.interrupt();
        }
        loadTask = new LoadTask(filter);
        loadTask.start();
    }

    /**
     * Zakladka zamknieta: zatrzymanie wczytywania i usuniecie danych.
     */
    public void clear() {
        // Setting the field to null makes a pending callback from the stopped task fail its
        // identity check, so the emptied list stays empty.
        if (loadTask != null) {
            loadTask.interrupt();
            loadTask = null;
        }
        model.setDelegate(new ArrayList<Zdarzenie>());
    }

    /**
     * Nowe lub zmienione zdarzenie z serwera (wywolywane z watku klienta).
     */
    public void addEvent(final Zdarzenie e) {
        // Moving the update onto the event thread puts it in sequence with LoadTask's delivery and
        // with all other model changes.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                updateEvent(e);
            }
        });
    }

    private void updateEvent(Zdarzenie e) {
        // zdarzenia archiwalne nie sa uzupelniane na biezaco
        if (filter != null && filter.getSource() != FilterEvent.SOURCE_DEFAULT) {
            return;
        }
        // Checks the event against the filter before any list work. With no filter, every event is
        // accepted.
        boolean valid = filter == null || filter.isValidateEvent(e);
        // Works on a copy so that setEvents can still read the old selection from the current
        // model before swapping lists.
        List<Zdarzenie> list = new ArrayList<Zdarzenie>(getAllEvents());
        int i = indexOf(list, e);
        // Four cases: an event already listed that still matches replaces its old entry; one that
        // no longer matches is removed; a new matching event is appended; a new non-matching event
        // leaves the list untouched.
        if (i != -1) {
            if (valid) {
                list.set(i, e);
            } else {
                list.remove(i);
            }
        } else if (valid) {
            list.add(e);
            if (filter != null && filter.isLimit()) {
                // Trims from the front: with a limit of 100 and 100 entries, appending gives 101,
                // and the first entry is removed.
                while (list.size() > filter.getLimitEvents()) {
                    list.remove(0);
                }
            }
        } else {
            return;
        }
        setEvents(list);
        Zdarzenie selected = getSelectedEvent();
        // Compares by getIndex, so the status is refreshed even though the selected entry may be
        // the older object for the same event.
        if (selected != null && selected.getIndex() == e.getIndex()) {
            owner.refreshStatus(selected);
        }
    }

    /**
     * Matches by reference or by equal getIndex, so a newer copy of an event finds the entry it
     * replaces. Returns -1 when there is no match.
     */
    private static int indexOf(List<Zdarzenie> list, Zdarzenie e) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == e || list.get(i).getIndex() == e.getIndex()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Podmienia liste, zaznaczenie zostaje na tym samym zdarzeniu; gdy zaznaczone bylo ostatnie
     * zdarzenie, zaznaczane jest nowe ostatnie.
     */
    private void setEvents(List<Zdarzenie> list) {
        // The selection is read before the delegate is swapped. Restoring it later uses
        // list.indexOf, which compares with equals.
        Zdarzenie selected = getSelectedEvent();
        boolean last = jList.getSelectedIndex() == model.getLastIndex();
        model.setDelegate(list);
        // Also selects the last row when nothing was selected before.
        if (last || selected == null) {
            setSelectedLastIndex();
        } else {
            int i = list.indexOf(selected);
            if (i != -1) {
                jList.setSelectedIndex(i);
            } else {
                jList.clearSelection();
            }
        }
        jList.repaint();
    }

    public void setSelectedLastIndex() {
        int last = model.getLastIndex();
        // A negative last index means the list is empty, so nothing is selected or scrolled.
        if (last >= 0) {
            jList.setSelectedIndex(last);
            jList.ensureIndexIsVisible(last);
        }
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        // The renderer gets the new font before being reinstalled, so the recomputed row heights
        // use it.
        renderer.setFont(fontSize);
        // wymuszenie przeliczenia wysokosci wierszy
        jList.setCellRenderer(null);
        jList.setCellRenderer(renderer);
        jList.repaint();
    }

    /**
     * Informacje o abonencie zaznaczonego zdarzenia
     */
    public void onInfo() {
        Zdarzenie e = getSelectedEvent();
        if (e != null) {
            owner.openFrameInfo(e);
        }
    }

    public Zdarzenie getSelectedEvent() {
        return (Zdarzenie) jList.getSelectedValue();
    }

    public List<Zdarzenie> getAllEvents() {
        // Returns the model's own list, not a copy; updateEvent and LoadTask copy it before making
        // changes.
        return model.getDelegate();
    }

    public JList getList() {
        return jList;
    }

    private void jListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        // Only the final selection is reported to the owner, and only when it is not null.
        if (evt.getValueIsAdjusting()) {
            return;
        }
        Zdarzenie e = getSelectedEvent();
        if (e != null) {
            owner.refreshStatus(e);
        }
    }

    private void jListMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(evt)) {
            // Opens the serve or info dialog for the selected event, which may be null if no row
            // is selected.
            owner.openDialogServeOrInfo(getSelectedEvent());
        }
    }

    private void jListKeyReleased(java.awt.event.KeyEvent evt) {
        // Triggers on key release, so holding Enter down does not open repeated dialogs.
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            owner.openDialogServeOrInfo(getSelectedEvent());
        }
    }

    @Override
    public void grabFocus() {
        // Sends focus to the list, so keyboard navigation and Enter work right away.
        jList.grabFocus();
    }

    private void initComponents() {
        jScrollPane = new javax.swing.JScrollPane();
        jList = new javax.swing.JList() {

            // prawy klawisz zaznacza zdarzenie pod kursorem przed otwarciem menu
            @Override
            public java.awt.Point getPopupLocation(java.awt.event.MouseEvent evt) {
                // A null event, as with a keyboard popup trigger, gives -1 and leaves the
                // selection as it is.
                int i = evt == null ? -1 : locationToIndex(evt.getPoint());
                if (i != -1) {
                    setSelectedIndex(i);
                }
                return super.getPopupLocation(evt);
            }
        };

        setLayout(new BorderLayout());

        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The list, the scroll pane and its viewport all inherit this panel's popup menu, so a
        // right-click anywhere in the tab opens it.
        jList.setInheritsPopupMenu(true);
        jList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jListValueChanged(evt);
            }
        });
        jList.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jListMouseClicked(evt);
            }
        });
        jList.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyReleased(java.awt.event.KeyEvent evt) {
                jListKeyReleased(evt);
            }
        });
        jScrollPane.setInheritsPopupMenu(true);
        jScrollPane.getViewport().setInheritsPopupMenu(true);
        jScrollPane.setViewportView(jList);

        add(jScrollPane, BorderLayout.CENTER);
    }

    private javax.swing.JScrollPane jScrollPane;
    private javax.swing.JList jList;

    /**
     * Wczytanie zdarzen i reakcji z bazy; reakcje sa dolaczane do zdarzen o tym samym indeksie.
     */
    private class LoadTask extends Thread {

        private FilterEvent filterEvent;

        LoadTask(FilterEvent filterEvent) {
            super("PanelMonitor.LoadTask");
            this.filterEvent = filterEvent;
            setDaemon(true);
        }

        @Override
        public void run() {
            // With no filter, nothing is queried and the list keeps its contents.
            if (filterEvent == null) {
                return;
            }
            try {
                final ArrayList<Zdarzenie> events = new EventDAO().get_(filterEvent, operator);
                // The only interrupt check. An interrupt during the reaction query is caught later
                // by the identity check on the event thread.
                if (isInterrupted()) {
                    return;
                }
                // Events are keyed by getIndex; if two share an index, the later one in the list
                // wins. Reactions with no matching event are dropped.
                HashMap<Integer, Zdarzenie> map = new HashMap<Integer, Zdarzenie>();
                for (Zdarzenie e : events) {
                    map.put(e.getIndex(), e);
                }
                for (Reaction r : new ReactionDAO().get_(filterEvent, operator)) {
                    Zdarzenie e = map.get(r.getIndex());
                    if (e != null) {
                        e.addReaction(r);
                    }
                }
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        // Skips the delivery if init or clear has replaced or removed this task in
                        // the meantime.
                        if (loadTask != LoadTask.this) {
                            return;
                        }
                        // zdarzenia dopisane w czasie wczytywania zostaja na liscie
                        List<Zdarzenie> list = new ArrayList<Zdarzenie>(events);
                        // Loaded events come first. Any event already in the model that has no
                        // match by indexOf is appended after them, so the loaded version wins
                        // where both exist.
                        for (Zdarzenie e : getAllEvents()) {
                            if (indexOf(list, e) == -1) {
                                list.add(e);
                            }
                        }
                        setEvents(list);
                    }
                });
            } catch (DaoException ex) {
                // On a DAO failure the stack trace is printed and the list keeps its current
                // contents.
                ex.printStackTrace();
            }
        }
    }
}
