/*
 * Runs a Swing dialog in which an operator handles one Zdarzenie at a time. init loads the event,
 * colours the header by kind, plays or stops the sound, enables buttons from the operator's rights
 * and starts two threads. One thread builds the action list: global actions, then zone actions,
 * then it marks actions already done from stored reactions. The other updates the elapsed-time
 * label. Key-bound SystemAction subclasses add reactions, open filters, maps or video, or finish
 * the event by queuing a ServeFactory task. close either reuses the dialog for the next waiting
 * event or calls destroy, which hides it and releases the lock.
 */
package SOLVANO;

import DAO.ActionDAO;
import DAO.EventDAO;
import DAO.ReactionDAO;
import DAO.StoreSubscriber;

import Html.Attribute;
import Html.Tag;

import Java.PlayingAudio;

import STAM.ActionsModel;
import STAM.BaseObject.Action;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Partition;
import STAM.BaseObject.Reaction;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.User;
import STAM.BaseObject.Zdarzenie;
import STAM.Dokument;
import STAM.Factory;
import STAM.FilterEvent;
import STAM.SoundManager;
import STAM.StamProperties;
import STAM.VideoWindowsManager;
import STAM.myTask;

import SyriNia.Dialog;
import SyriNia.JMessage;
import SyriNia.Panels.PanelSmsSender;
import SyriNia.ReactionsPanel;
import SyriNia.SubscriberInfo;
import SyriNia.myArrayList;
import SyriNia.myLedTable;

import FenteVex.ArrayListException;

import Util.Calendar;

import XML.ConfigXML;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * One instance is reused across events. init replaces the event, and its tasks, list model and
 * labels are rebuilt each time, so no per-event state may be kept outside what init resets.
 */
public class DialogHandle extends Dialog {
    /**
     * Rozmiar czcionki w oknie
     */
    private int FONT_SIZE = 18;
    /**
     * Odtwarzanie dzwieku po otwarciu
     */
    private PlayingAudio playSound;
    /**
     * Aktualnie otwarty dokument
     */
    private Dokument m_Doc;
    /**
     * Okno mapy abonenta
     */
    private FrameMaps m_PlanFrame;
    /**
     * Flaga mowiaca czy okno jest zablokowane czy nie
     */
    private boolean locked = false;
    /**
     * Aktualnie edytowane zdarzenie
     */
    private Zdarzenie oEvent;
    /**
     * Obiekt play abonenta, z ktorego nastapilo przyjecie zdarzenia
     */
    private myLedTable led;
    /**
     * Flaga mowiaca czy po zamknieciu okna nalezy pokazac nastepne zdarzenie
     * abonenta
     */
    private boolean shouldNext;
    /**
     * Kolejnosc wyszukiwanie zdarzen gdy uzytkownik zamknie okno a w kolejce
     * przyszlo kilka alarmow
     */
    private static int[] schemaRemaind = new int[]{0, 0, 0, 0};
    /**
     * Lista watkow
     */
    private ArrayList<StoppedThread> tasks = new ArrayList<StoppedThread>();
    /**
     * Shared source of the global action texts; RefreshActionTask copies its non-empty entries
     * into a fresh list model for each event.
     */
    private ActionsModel actionsModel;
    /**
     * Extra tab that shows the current event's reactions; it is filled only after the reactions
     * are loaded on the Swing thread in refreshReaction.
     */
    private ReactionsPanel reactionsPanel = new ReactionsPanel();
    /**
     * Extra tab for sending SMS. init clears it and sets the subscriber and event, and refreshGsm
     * later fills in the phone number.
     */
    private PanelSmsSender smsSenderPanel = new PanelSmsSender();

    /**
     * The order matters: initComponents must create the widgets before the list builders, the
     * tabs, the fonts and the key bindings touch them, and setInputMap must run before
     * handleAction is usable.
     */
    public DialogHandle(JFrame parent, Dokument m_Doc) {
        super(parent);
        actionsModel = ActionsModel.getDefault();
        this.m_Doc = m_Doc;
        initComponents();
        subscriberInfo1.createListAlarm(null);
        subscriberInfo1.createListTrouble(null);
        subscriberInfo1.createListZone();
        subscriberInfo1.createListTest();
        // The configured size replaces the default of 18 before setFontSize applies it to the
        // subscriber panel and the action list.
        FONT_SIZE = ConfigXML.getDefault().getFontSizeDialogServe();
        subscriberInfo1.addExtraTab(reactionsPanel, ResourceBundle.getBundle("resources/Bundle").getString("Dzialania"));
        subscriberInfo1.addExtraTab(smsSenderPanel, ResourceBundle.getBundle("resources/Bundle").getString("SMS"));
        setFontSize(FONT_SIZE);
        setHelpID("event.main");
        setInputMap();

        // The stored geometry is restored here and saved again by the resize, move and divider
        // listeners, so the dialog reopens where the operator left it.
        final StamProperties prop = StamProperties.getDefault();
        Point position = prop.getPoint("Handle_frame_position");
        Dimension size = prop.getDimension("Handle_frame_size");
        // A stored size of -1 by -1 is read as "nothing saved yet". The dialog then takes
        // getMaxSize and sits at the top-left corner, and any stored position is ignored.
        if (size.width == -1 && size.height == -1) {
            size = getMaxSize();
            position = new Point(0, 0);
        }
        setSize(size);
        setLocation(position);
        jSplitPane1.setDividerLocation(prop.getInteger("Handle_frame_divider_location"));

        // Makes Enter trigger Add through the root pane as well as through the key binding that
        // AddAction installs.
        getRootPane().setDefaultButton(jButtonAdd);
    }

    /**
     * Ustawia dostepnosc przyciskow wedlug uprawnien operatora
     *
     * @param user
     * operator obslugujacy zdarzenie
     */
    private void accessControl(final User user) {
        // Reads oEvent, so it must run only after init has assigned the new event.
        jButtonServe.setEnabled(user.isEventService());
        // The verification button needs both the event-service right and an event whose getLine()
        // equals 200.
        jButtonVAV.setEnabled(user.isEventService() && oEvent.getLine() == 200);

        // History buttons and their separator are hidden, not merely disabled, for operators
        // without history browsing.
        jButtonAlarm.setVisible(user.isHistBrowsing());
        jButtonFailure.setVisible(user.isHistBrowsing());
        jButtonFiltr.setVisible(user.isHistBrowsing());
        jSeparator3.setVisible(user.isHistBrowsing());

        jButtonDeleteAllAlarms.setVisible(user.isDeleteAlarm());
        jButtonDeleteAllFailures.setVisible(user.isDeleteFailure());
        // The delete panel and its separator show only when the operator may delete both alarms
        // and failures, even though each delete button follows its own right.
        jPanelDelete.setVisible(user.isDeleteAlarm() && user.isDeleteFailure());
        jSeparator2.setVisible(user.isDeleteAlarm() && user.isDeleteFailure());

        jButtonCancel.setEnabled(true);
        // An identifier of 0 disables the plans button, because MapsAction opens maps for the
        // event's subscriber.
        if (oEvent.getIdent() == 0) {
            jButtonMaps.setEnabled(false);
        } else {
            jButtonMaps.setEnabled(true);
        }
    }

    /**
     * Ponowna inicjalizacja okna z nowym zdarzeniem
     *
     * @param oEvent
     * zdarzenie do inicjalizacji
     * @param activeSound
     * czy grac dzwiek
     */
    public void init(final Zdarzenie oEvent, final boolean activeSound, final boolean shouldNext) {
        // The steps run in this order: stop the old threads, switch the event, restyle, handle the
        // sound, refresh, apply access, show the dialog, then start the new threads.
        setStatus("-------------------------------------------------------------------");
        // Stopping first clears each old thread's running flag, so Swing updates it has already
        // queued see isRunning false and skip writing the previous event's data into the new view.
        stopTasks();
        setStatus("init " + oEvent.getSystemTime().toString() + " " + oEvent.getText());
        this.oEvent = oEvent;
        this.shouldNext = shouldNext;
        // Clears the remind flag on the event now on screen.
        oEvent.setToRemind(false);
        Factory.getDocument().refreshButton(oEvent.getKind_0());
        SetStylOkna(oEvent.getKind_0());
        if (activeSound) {
            playSound();
        } else {
            stopSound();
        }
        // The row for the event's subscriber is looked up by subId. If none is found, led stays
        // null and refresh returns early, leaving the title and lists untouched.
        led = m_Doc.getFrameTable().getObject(oEvent.getSubId());

        refresh();

        setStatus("Ustalanie praw dostepu operatora");
        accessControl(m_Doc.getOperator());

        // Saves the component that had focus before the dialog took it, so destroy can hand focus
        // back.
        lastFocusOwner = FocusManager.getCurrentManager().getFocusOwner();
        jList.grabFocus();
        jList.clearSelection();
        // Add stays disabled until the operator selects an action, because getReactionFromForm
        // needs a selection.
        jButtonAdd.setEnabled(false);
        smsSenderPanel.clearForm();
        // The SMS panel receives the subscriber found by subId, which may be null if the finder
        // has none.
        smsSenderPanel.setEvent(
                StoreSubscriber.getDefault().getFinder().findById(oEvent.getSubId()), oEvent);

        setStatus("okno widoczne");
        setVisible(true);

        Factory.getDocument().getFrameTable();
        // Zone actions are loaded only when an Identifier exists for the event's identifier;
        // otherwise only global actions and reactions appear, through RefreshActionTask not
        // running at all.
        Identifier identifier = StoreSubscriber.getDefault().getFinder()
                .findIdentifierByIdentifier(oEvent.getIdent());
        if (identifier != null) {
            // Passes the identifier's partitions so the thread can pick the zone that matches the
            // event.
            RefreshActionTask taskA = new RefreshActionTask(identifier.getPartitions().values());
            tasks.add(taskA);
            taskA.start();
        }
        // The elapsed-time thread always starts, even without an identifier, and runs until the
        // next stopTasks.
        RefreshDelayTask taskB = new RefreshDelayTask();
        tasks.add(taskB);
        taskB.start();
    }
    /**
     * Set in init and used by destroy; it stays null until the first init.
     */
    private Component lastFocusOwner = null;

    /**
     * Ustawia style okna (kolor, czcionki ...) w zaleznosci od rodzaju zadarzenia
     *
     * @param typ
     * rodzaj zdarzenia
     */
    private void SetStylOkna(final int typ) {
        // Any kind other than 1, 4 or 40 keeps both colours black, so the header text matches its
        // background.
        Color cTlo = new Color(0, 0, 0);

        Color cText = new Color(0, 0, 0);

        // For example, kind 4 gives a yellow background with blue text, and kind 1 gives red with
        // white text.
        if (typ == 1) {
            cTlo = new Color(255, 0, 0);
            cText = Color.white;
        } else if (typ == 4) {
            cTlo = Color.YELLOW;
            cText = Color.BLUE;
        } else if (typ == 40) {
            cTlo = Color.BLUE;

            cText = Color.WHITE;
        }

        // The same pair of colours goes to the title, both time labels and the info label.
        jPanelTitle.setBackground(cTlo);
        jLabelTitle.setForeground(cText);
        jLabelTime.setForeground(cText);
        jLabelOriginalTime.setForeground(cText);
        jLabelInfo.setBackground(cTlo);
        jLabelInfo.setForeground(cText);
        // Marks the layout as needing validation after the colour changes.
        invalidate();
    }

    /**
     * Odtwarza dzwiek
     */
    private void playSound() {
        setStatus("Graj dzwiek - start");
        // SoundManager picks the sound file from the event kind, so each kind can use its own
        // sound.
        String soundName = SoundManager.getByEvent(oEvent.getKind_0());

        try {
            // The player is built once and then reused with a new sound name on later inits;
            // stopSound sets it back to null.
            if (playSound == null) {
                playSound = new PlayingAudio(soundName, true);
            } else {
                playSound.playSound(soundName, true);
            }
            // Any exception during construction, playback or loop is caught, and the player is
            // then stopped and dropped.
            playSound.loop(-1);
        } catch (Exception ex) {
            // The player is stopped before being dropped, so a half-started sound does not keep
            // playing.
            if (playSound != null) {
                playSound.stop();
            }
            playSound = null;
        } finally {
            // The mute button is enabled only while a player exists, so a failed or stopped sound
            // leaves it disabled.
            jButtonMute.setEnabled(playSound != null);
        }
        setStatus("Graj dzwiek - stop");
    }

    /**
     * Zatrzymuje odtwarzanie dzwieku
     */
    private void stopSound() {
        // Safe to call when nothing is playing; the mute button is disabled either way.
        setStatus("Dzwiek stop jesli gra");
        if (playSound != null) {
            setStatus("Dzwiek gra");
            playSound.stop();
            setStatus("Dzwiek stop");
            playSound = null;
        }
        // After this line playSound is always null, so the mute button always ends up disabled.
        jButtonMute.setEnabled(playSound != null);
        setStatus("Dzwiek stop - koniec");
    }

    /**
     * Hides the dialog for good until the next init: it silences the sound, closes the plans
     * window, restores focus and releases the lock taken through lock().
     */
    public void destroy() {
        stopSound();
        if (m_PlanFrame != null) {
            m_PlanFrame.destroy();
        }

        // Focus can move back only after the dialog is hidden, otherwise the dialog would keep it.
        setVisible(false);
        if (lastFocusOwner != null) {
            lastFocusOwner.requestFocus();
        }

        // Releases the lock last, so check() reports the window as locked until the teardown is
        // done.
        unlock();
    }

    /**
     * Ustawia rozmiar czcionek w oknie
     *
     * @param size
     * rozmiar czcionek
     */
    public void setFontSize(int size) {
        // The subscriber panel uses a proportional font and the action list a monospaced one, both
        // at the same size.
        Font font = new Font("Tahoma", Font.PLAIN, size);
        subscriberInfo1.setFont(font);

        Font courier = new Font("Courier New", Font.PLAIN, size);
        jList.setFont(courier);
    }

    /**
     * Odswieza wyglad okna (tytul, czas ...)
     */
    public synchronized void refresh() {
        setStatus("odswiezanie okna");
        // Without a subscriber row nothing is refreshed, not even the title, so the previous
        // event's header can remain.
        if (led == null) {
            return;
        }

        // Each delete button is enabled only when the subscriber's matching list is non-empty,
        // because the delete actions read element 0 of that list.
        jButtonDeleteAllAlarms.setEnabled(led.getFrameTableEx().getListModelAlarm().getSize() > 0);
        jButtonDeleteAllFailures.setEnabled(led.getFrameTableEx().getListModelFailure().getSize() > 0);
        jLabelTitle.setText(oEvent.getText());
        // Joins the two descriptions with a bullet. For example, types A and B with descriptions a
        // and b give "A: a • B: b"; with only B present it gives "B: b"; with neither the label is
        // empty.
        String info = "";
        if (oEvent.getTextSSType() != null) {
            info += oEvent.getTextSSType() + ": " + oEvent.getDescSS();
        }
        if (oEvent.getTextCccType() != null) {
            // The separator is added only if the first part is present, so there is never a
            // leading bullet.
            if (info.length() > 0) {
                info += " • ";
            }
            info += oEvent.getTextCccType() + ": " + oEvent.getDescCCC();
        }
        jLabelInfo.setText(info);

        jLabelOriginalTime.setText(oEvent.getSystemTime().toString());
        // Sets the subscriber before refreshLists, because the list refreshes read the subscriber
        // panel's current subscriber.
        subscriberInfo1.setSubscriber(led.getSubscriber());
        refreshLists();
        setStatus("koniec odswiezania okna");
    }

    /**
     * Odswieza listy alarmow, awarii, stref i testow oraz informacje dodatkowe
     */
    public void refreshLists() {
        // Reads the frame table from Factory's document rather than m_Doc, and gives the same
        // event array to both the alarm list and the trouble list.
        final FrameTable ft = Factory.getDocument().getFrameTable();
        myArrayList arrayEvent = ft.getArrayEvent();

        setStatus("Odswiezanie alarmow");
        subscriberInfo1.refreshListAlarm(arrayEvent);

        setStatus("Odswiezanie awarii");
        subscriberInfo1.refreshListTrouble(arrayEvent);

        setStatus("Odswiezanie stref");
        subscriberInfo1.refreshListZone();

        setStatus("Odswiezanie testow");
        subscriberInfo1.refreshListTest();

        setStatus("Odswiezanie informacji dodatkowych");
        subscriberInfo1.refresh();
    }

    /**
     * Opens a history filter for this subscriber limited to kind 1, the kind used for alarms here.
     */
    private void onAlarms() {
        FilterEvent filter = new FilterEvent();
        String name = subscriberInfo1.getSubscriber().getName();
        String alarms = ResourceBundle.getBundle("resources/Bundle").getString("Alarmy");
        // Long names are cut to 15 characters plus "...". For example, a 20-character name keeps
        // its first 15 characters, then "...", "-" and the localized Alarmy text are added.
        if (name.length() > 15) {
            name = name.substring(0, 15) + "...";
        }
        name += "-" + alarms;
        filter.setName(name);
        // Sub-filter 1 combined with setSubId restricts the filter to the current event's
        // subscriber.
        filter.setSubFilter(1);
        filter.setSubId(oEvent.getSubId());
        filter.setKindB(true);
        filter.setKindI(1);
        filter.setLimit(true);
        m_Doc.OpenFiltr(filter);
    }

    /**
     * Same as onAlarms, but the filter uses kind 4 and the localized Awarie suffix.
     */
    private void onFailure() {
        FilterEvent filter = new FilterEvent();
        String troubles = ResourceBundle.getBundle("resources/Bundle").getString("Awarie");
        String name = subscriberInfo1.getSubscriber().getName();
        if (name.length() > 15) {
            name = name.substring(0, 15) + "...";
        }
        name += "-" + troubles;
        filter.setName(name);
        filter.setSubFilter(1);
        filter.setSubId(oEvent.getSubId());
        filter.setKindB(true);
        // Kind 4 is the kind that SetStylOkna colours yellow.
        filter.setKindI(4);
        filter.setLimit(true);
        m_Doc.OpenFiltr(filter);
    }

    private synchronized void setStatus(final String status) {
    }

    /**
     * Przerywa wszystkie watki
     */
    private void stopTasks() {
        setStatus("Stop tasks");
        // Stops and removes threads from the head until the list is empty, so no thread from the
        // previous event is left registered.
        while (tasks.size() > 0) {
            setStatus("Task interrupt " + tasks.get(0).getId());
            tasks.get(0).stopThread();
            tasks.remove(0);
        }
        setStatus("Stop tasks koniec");
    }

    /**
     * Zamykanie okna Jesli flaga nextEvent jest ustawiona to wyszukuje nowe
     * zdarzenia w kolejce juz przyjetych i wymagajacych reakcji
     *
     * @see STAM.Dokument.nextEvent
     */
    public void close() {
        // Both stops run before the next event is looked up, so the old sound and threads cannot
        // carry over into the reused dialog.
        setStatus("Zamykanie okna");
        stopSound();
        stopTasks();

        // The nextEvent flag is shared through the document. formWindowClosing clears it, so
        // closing with the window's close button always ends in destroy.
        if (m_Doc.nextEvent) {
            Zdarzenie candidate = null;
            // The first three slots are refilled here as 1, 4, 40, so the search tries kind 1
            // first whatever setSchemaRemaind stored before.
            schemaRemaind[0] = 1;
            schemaRemaind[1] = 4;
            schemaRemaind[2] = 40;
            // Slot 3 records the index of the kind being tried. The loop stops at the first
            // getToServe call that returns without ArrayListException, even if that call returns
            // null.
            for (int i = 0; i < 3; i++) {
                schemaRemaind[3] = i;
                try {
                    // The third argument is the inverse of shouldNext, passed with the current
                    // event so getToServe can search relative to it.
                    candidate = m_Doc.getToServe(schemaRemaind[i], oEvent, !isShouldNext());
                    // A normal return ends the search, so a later kind is tried only when the
                    // earlier one threw.
                    break;
                } catch (ArrayListException ex) {
                    candidate = null;
                }
            }
            // A candidate reopens this same dialog silently (no sound) and keeps the current
            // shouldNext; with no candidate the dialog is torn down.
            if (candidate != null) {
                init(candidate, false, isShouldNext());
            } else {
                destroy();
            }
        } else {
            setStatus("zablokowane automatyczne wyskakiwanie okna");
            destroy();
        }
    }

    /**
     * Dodaje reakcje odczytania zdarzenia, jesli zdarzenie nie ma jeszcze
     * zadnej reakcji
     */
    public void addFirstReaction() {
        setStatus("Dodanie pierwszej reakcji");

        // Adds the automatic "read by user" reaction only when the event has none yet, so repeated
        // calls add at most one.
        if (oEvent.getArrayReaction() == null || oEvent.getArrayReaction().size() == 0) {
            Reaction reaction = Reaction.Builder.readByUser(oEvent);
            addReaction(reaction);
        }
        setStatus("Dodanie pierwszej reakcji - koniec");
    }

    /**
     * Synchronizowana metoda do blokowania zdarzenia.
     *
     * @param command
     * komenda sterujaca: 1 ustaw blokade, 0 zdejmij blokade, inna wartosc
     * sprawdz blokade
     * @return dla 1: 1 gdy blokada zalozona, 0 gdy okno jest juz zablokowane;
     * dla 0: zawsze 1; przy sprawdzaniu: -1 gdy brak blokady, 1000 gdy
     * okno zablokowane ale niewidoczne, w przeciwnym razie rodzaj
     * obslugiwanego zdarzenia
     */
    private synchronized int lock(int command) {
        // Every caller goes through this synchronized method, so setting and testing the flag
        // cannot interleave between threads.
        int ret = 0;
        // Examples: lock(1) on a free window returns 1 and sets the flag; a second lock(1) returns
        // 0 and changes nothing.
        if (command == 1) {
            if (locked) {
                ret = 0;
            } else {
                ret = 1;
                locked = true;
            }
        } else if (command == 0) {
            locked = false;
            ret = 1;
        } else if (locked) {
            // Being locked but not showing is reported separately, so a caller can tell a locked
            // hidden window from one being handled.
            if (!this.isShowing()) {
                ret = 1000;
            } else {
                ret = oEvent.getKind_0();
            }
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * sprawdza czy mamy juz blokade na wybrane zdarzenie
     *
     * @return rodzaj zdarzenia 1000 gdy okno istnieje, a nie jest widoczne
     * @see lock
     */
    public int check() {
        // Any command other than 0 or 1 only reads the state; -1 is used here.
        int result = lock(-1);
        return result;
    }

    /**
     * Blokuje zdarzenie
     *
     * @return czy udaca sie blokada
     * @see lock
     */
    public boolean lock() {
        // True only when this call took the lock; false means another caller already holds it.
        boolean result = lock(1) == 1;
        return result;
    }

    /**
     * Odblokowuje zdarzenie
     *
     * @return czy udane odblokowanie
     * @see lock
     */
    public boolean unlock() {
        // Clearing the lock always returns 1, so this is always true.
        boolean result = lock(0) == 1;
        return result;
    }

    /**
     * Passed on to init when close reuses the dialog, and negated when passed to getToServe.
     */
    public boolean isShouldNext() {
        return shouldNext;
    }

    public void setShouldNext(boolean shouldNext) {
        this.shouldNext = shouldNext;
    }

    public Zdarzenie getEvent() {
        return oEvent;
    }

    /**
     * Konstruktor schemeta wyszukiwania zdarzen w kolejce przyjetych i
     * oczekujacych na obsluge
     *
     * @param kind
     * pierwszy przeszukiwany rodzaj zdarzen
     * @param manual
     * czy wyskakiwanie okna obslugi zostalo wywolane recznie
     */
    public static void setSchemaRemaind(final int kind, final boolean manual) {
        // Resets the stored index to 0. The slots are static, so they are shared by every dialog
        // instance.
        schemaRemaind[3] = 0;
        // A manual call rotates the three kinds so the given kind comes first: 4 gives 4, 40, 1.
        // Any kind other than 1, 4 or 40 leaves the first three slots as they were.
        if (manual) {
            switch (kind) {
                case 1:
                    schemaRemaind[0] = 1;
                    schemaRemaind[1] = 4;
                    schemaRemaind[2] = 40;
                    break;
                case 4:
                    schemaRemaind[0] = 4;
                    schemaRemaind[1] = 40;
                    schemaRemaind[2] = 1;
                    break;
                case 40:
                    schemaRemaind[0] = 40;
                    schemaRemaind[1] = 1;
                    schemaRemaind[2] = 4;
                    break;
            }
        } else {
            // An automatic call stores only the given kind and marks the other two slots with -1.
            schemaRemaind[0] = kind;
            schemaRemaind[1] = -1;
            schemaRemaind[2] = -1;
        }
    }

    /**
     * Tworzy nowa reakcje na aktualnie edytowane zdarzenie
     */
    private Reaction getReactionFromForm() {
        // Needs an action selected in the list; the Add action runs only while the selection
        // listener keeps the button enabled.
        ListActionsObject selected = (ListActionsObject) jList.getSelectedValue();
        // The action is marked done before the reaction is built, so the list shows it checked at
        // its next repaint.
        selected.setDone(true);
        String text = selected.getAction();
        String moreText = jTextPaneMore.getText();
        // The reaction text is the action text, with the operator's free comment from the text
        // pane added as extra text.
        Reaction reaction = Reaction.Builder.comment(oEvent, text, moreText);
        return reaction;
    }

    /**
     * Attaches the reaction to the event in memory first and then stores it, so checks such as
     * hasComment see it at once.
     */
    private void addReaction(Reaction r) {
        oEvent.addReaction(r);
        new ReactionDAO().insert_(r);
    }

    /**
     * Lets other code finish any event with the same checks as the Zakoncz button; it needs
     * setInputMap to have created handleAction.
     */
    public void handleAction(Zdarzenie event) {
        handleAction.handle(event);
    }

    public static boolean isForUser(Zdarzenie event) {
        // When the property is set, every event counts as this user's; otherwise only events whose
        // getWhoServe equals the logged-in user's name do.
        boolean eventsForAll = StamProperties.getDefault().getBoolean("Events_for_all");
        if (eventsForAll == true) {
            return true;
        }
        boolean forUser = event.getWhoServe().equals(Factory.getUser().getName());
        return forUser;
    }

    public static boolean checkAccessToHandle(Component parent) {
        // Access needs the constant flag or the event-service right. Without either, a message is
        // shown and false is returned.
        final boolean access = Factory.getUser().isConstant() || Factory.getUser().isEventService();
        if (!access) {
            String title = ResourceBundle.getBundle("resources/Bundle").getString("Brak_dostepu");
            String message = ResourceBundle.getBundle("resources/Bundle").getString("Nie_masz_odpowiednich_uprawnien_by_obslugiwac_zdarzenia");
            // The last argument is passed on to JMessage unchanged.
            JMessage.ShowMessage(parent, title, message, 11);
        }

        return access;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanelTitle = new JPanel();
        jLabelTitle = new JLabel();
        jPanel2 = new JPanel();
        jLabelOriginalTime = new JLabel();
        jLabelTime = new JLabel();
        jPanel1 = new JPanel();
        jLabelInfo = new JLabel();
        jPanelSubscriber = new JPanel();
        jSplitPane1 = new JSplitPane();
        subscriberInfo1 = new SyriNia.SubscriberInfo();
        jPanelActionsMain = new JPanel();
        jPanelActions = new JPanel();
        jSplitPane2 = new JSplitPane();
        jScrollPane1 = new JScrollPane();
        jList = new JList<ListActionsObject>();
        jPanelComments = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTextPaneMore = new JTextPane();
        jLabelStatus = new JLabel();
        jPanel4 = new JPanel();
        jPanel8 = new JPanel();
        jButtonServe = new JButton();
        jButtonAdd = new JButton();
        jSeparator1 = new JSeparator();
        jPanelDelete = new JPanel();
        jButtonDeleteAllAlarms = new JButton();
        jButtonDeleteAllFailures = new JButton();
        jSeparator2 = new JSeparator();
        jButtonVAV = new JButton();
        jButtonMaps = new JButton();
        jPanelFilter = new JPanel();
        jButtonFiltr = new JButton();
        jPanel3 = new JPanel();
        jButtonAlarm = new JButton();
        jButtonFailure = new JButton();
        jSeparator3 = new JSeparator();
        jButtonMute = new JButton();
        jButtonCancel = new JButton();

        // The window's close button goes through formWindowClosing rather than disposing the
        // dialog.
        addWindowListener(new java.awt.event.WindowAdapter() {

            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // Size and position changes are written to StamProperties, but only while the dialog is
        // visible.
        addComponentListener(new java.awt.event.ComponentAdapter() {

            @Override
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentMoved(evt);
            }

            @Override
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        jPanelTitle.setBackground(new java.awt.Color(255, 51, 51));
        jPanelTitle.setPreferredSize(new java.awt.Dimension(1342, 80));
        jPanelTitle.setLayout(new java.awt.BorderLayout());

        jLabelTitle.setFont(new java.awt.Font("Tahoma", 0, 36));
        jLabelTitle.setForeground(new java.awt.Color(255, 255, 255));
        jLabelTitle.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelTitle.setText("ALARM P2 ALARM POŻAROWY");
        jLabelTitle.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 0, 0));
        jPanelTitle.add(jLabelTitle, java.awt.BorderLayout.CENTER);

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new java.awt.GridLayout(2, 0));

        jLabelOriginalTime.setFont(new java.awt.Font("Tahoma", 0, 14));
        jLabelOriginalTime.setForeground(new java.awt.Color(255, 255, 255));
        jLabelOriginalTime.setText("2009-07-03");
        jPanel2.add(jLabelOriginalTime);

        jLabelTime.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabelTime.setForeground(new java.awt.Color(255, 255, 255));
        jLabelTime.setText("+15 s");
        jLabelTime.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jPanel2.add(jLabelTime);

        jPanelTitle.add(jPanel2, java.awt.BorderLayout.LINE_END);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.GridLayout(1, 0));

        jLabelInfo.setFont(new java.awt.Font("Tahoma", 0, 24));
        jLabelInfo.setForeground(new java.awt.Color(255, 255, 255));
        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelInfo.setText("Pomieszczenie gospodarcze");
        jLabelInfo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 0, 0));
        jPanel1.add(jLabelInfo);

        jPanelTitle.add(jPanel1, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanelTitle, java.awt.BorderLayout.PAGE_START);

        jPanelSubscriber.setLayout(new java.awt.BorderLayout());

        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setOneTouchExpandable(true);
        // Every divider move is saved so the constructor can restore it when the dialog is next
        // built.
        jSplitPane1.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                jSplitPane1PropertyChange(evt);
            }
        });

        subscriberInfo1.setFont(new java.awt.Font("Tahoma", 0, 18));
        jSplitPane1.setTopComponent(subscriberInfo1);

        jPanelActionsMain.setPreferredSize(new java.awt.Dimension(988, 200));
        jPanelActionsMain.setLayout(new java.awt.BorderLayout());

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/Bundle"); // NOI18N
        jPanelActions.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Dzialania"))); // NOI18N
        // Each resize of the actions panel pushes the inner divider back to 80 percent, replacing
        // the fixed 500 set below.
        jPanelActions.addComponentListener(new java.awt.event.ComponentAdapter() {

            @Override
            public void componentResized(java.awt.event.ComponentEvent evt) {
                jPanelActionsComponentResized(evt);
            }
        });
        jPanelActions.setLayout(new java.awt.BorderLayout());

        jSplitPane2.setDividerLocation(500);

        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        jList.setFont(new java.awt.Font("Courier New", 0, 18));
        jList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // With a visible row count of -1, horizontal wrap lays the actions out in rows across the
        // available width.
        jList.setLayoutOrientation(javax.swing.JList.HORIZONTAL_WRAP);
        jList.setVisibleRowCount(-1);
        // A double click runs Add and a selection change toggles Add; both listeners depend on the
        // list holding ListActionsObject items.
        jList.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jListMouseClicked(evt);
            }
        });
        jList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jListValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jList);

        jSplitPane2.setLeftComponent(jScrollPane1);

        jPanelComments.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Komentarz"))); // NOI18N
        jPanelComments.setPreferredSize(new java.awt.Dimension(200, 220));
        jPanelComments.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setViewportView(jTextPaneMore);

        jPanelComments.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jSplitPane2.setRightComponent(jPanelComments);

        jPanelActions.add(jSplitPane2, java.awt.BorderLayout.CENTER);

        jPanelActionsMain.add(jPanelActions, java.awt.BorderLayout.CENTER);

        jSplitPane1.setBottomComponent(jPanelActionsMain);

        jPanelSubscriber.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        jPanelSubscriber.add(jLabelStatus, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanelSubscriber, java.awt.BorderLayout.CENTER);

        jPanel4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 5));
        jPanel4.setPreferredSize(new java.awt.Dimension(778, 70));
        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanel8.setPreferredSize(new java.awt.Dimension(1094, 70));
        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 3, 3));

        jButtonServe.setText("Zakończ");
        jButtonServe.setEnabled(false);
        jButtonServe.setMinimumSize(new java.awt.Dimension(100, 60));
        jButtonServe.setPreferredSize(new java.awt.Dimension(100, 60));
        jPanel8.add(jButtonServe);

        jButtonAdd.setText("Dodaj");
        jButtonAdd.setEnabled(false);
        jButtonAdd.setMinimumSize(new java.awt.Dimension(100, 60));
        jButtonAdd.setPreferredSize(new java.awt.Dimension(100, 60));
        jPanel8.add(jButtonAdd);

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator1.setPreferredSize(new java.awt.Dimension(5, 60));
        jPanel8.add(jSeparator1);

        jPanelDelete.setPreferredSize(new java.awt.Dimension(160, 58));
        jPanelDelete.setLayout(new java.awt.GridLayout(2, 0));

        jButtonDeleteAllAlarms.setText("Skasuj alarmy");
        jButtonDeleteAllAlarms.setEnabled(false);
        jButtonDeleteAllAlarms.setPreferredSize(new java.awt.Dimension(136, 29));
        jPanelDelete.add(jButtonDeleteAllAlarms);

        jButtonDeleteAllFailures.setText("Skasuj awarie");
        jButtonDeleteAllFailures.setEnabled(false);
        jButtonDeleteAllFailures.setPreferredSize(new java.awt.Dimension(100, 23));
        jPanelDelete.add(jButtonDeleteAllFailures);

        jPanel8.add(jPanelDelete);

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator2.setPreferredSize(new java.awt.Dimension(5, 60));
        jPanel8.add(jSeparator2);

        jButtonVAV.setText("Weryfikacja");
        jButtonVAV.setEnabled(false);
        jButtonVAV.setMargin(new java.awt.Insets(2, 7, 2, 7));
        jButtonVAV.setMinimumSize(new java.awt.Dimension(100, 60));
        jButtonVAV.setPreferredSize(new java.awt.Dimension(100, 60));
        jPanel8.add(jButtonVAV);

        jButtonMaps.setText("Plany");
        jButtonMaps.setEnabled(false);
        jButtonMaps.setMinimumSize(new java.awt.Dimension(100, 60));
        jButtonMaps.setPreferredSize(new java.awt.Dimension(100, 60));
        jButtonMaps.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMapsActionPerformed(evt);
            }
        });
        jPanel8.add(jButtonMaps);

        jPanelFilter.setPreferredSize(new java.awt.Dimension(160, 58));
        jPanelFilter.setLayout(new java.awt.GridLayout(2, 0));

        jButtonFiltr.setText("Filtr");
        jButtonFiltr.setEnabled(false);
        jButtonFiltr.setPreferredSize(new java.awt.Dimension(100, 29));
        jPanelFilter.add(jButtonFiltr);

        jPanel3.setLayout(new java.awt.GridLayout(1, 2));

        jButtonAlarm.setText("Alarmy");
        jButtonAlarm.setEnabled(false);
        jButtonAlarm.setMaximumSize(new java.awt.Dimension(70, 25));
        jButtonAlarm.setMinimumSize(new java.awt.Dimension(70, 25));
        jButtonAlarm.setPreferredSize(new java.awt.Dimension(100, 23));
        jPanel3.add(jButtonAlarm);

        jButtonFailure.setText("Awarie");
        jButtonFailure.setEnabled(false);
        jButtonFailure.setMaximumSize(new java.awt.Dimension(70, 25));
        jButtonFailure.setMinimumSize(new java.awt.Dimension(70, 25));
        jButtonFailure.setPreferredSize(new java.awt.Dimension(100, 23));
        jPanel3.add(jButtonFailure);

        jPanelFilter.add(jPanel3);

        jPanel8.add(jPanelFilter);

        jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator3.setPreferredSize(new java.awt.Dimension(5, 60));
        jPanel8.add(jSeparator3);

        jButtonMute.setText("Wycisz");
        jButtonMute.setEnabled(false);
        jButtonMute.setMinimumSize(new java.awt.Dimension(100, 60));
        jButtonMute.setPreferredSize(new java.awt.Dimension(100, 60));
        jPanel8.add(jButtonMute);

        jButtonCancel.setText("Odłóż");
        jButtonCancel.setEnabled(false);
        jButtonCancel.setMinimumSize(new java.awt.Dimension(100, 60));
        jButtonCancel.setPreferredSize(new java.awt.Dimension(100, 60));
        jPanel8.add(jButtonCancel);

        jPanel4.add(jPanel8, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel4, java.awt.BorderLayout.PAGE_END);

        // Sizes the dialog to its preferred layout; the constructor later replaces this with the
        // stored or maximum size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonMapsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonMapsActionPerformed
    }//GEN-LAST:event_jButtonMapsActionPerformed

    /**
     * Records the first reaction and then clears the shared nextEvent flag, so this close always
     * ends in destroy instead of opening another event.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        addFirstReaction();
        // The flag is not reset here, so later closes through other paths also skip the next event
        // until other code sets it again.
        m_Doc.nextEvent = false;
        close();
}//GEN-LAST:event_formWindowClosing

    private void jListValueChanged(final javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_jListValueChanged
        // An empty selection also clears the comment, so text cannot carry over to the next chosen
        // action.
        ListActionsObject t = (ListActionsObject) jList.getSelectedValue();
        if (t == null) {
            jTextPaneMore.setText("");
        }
        jButtonAdd.setEnabled(t != null);

}//GEN-LAST:event_jListValueChanged

    private void jListMouseClicked(final java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jListMouseClicked
        // A double click triggers the Add button's action with the list as the source, just as
        // clicking Add would.
        if (evt.getClickCount() == 2) {
            jButtonAdd.getAction().actionPerformed(new ActionEvent(jList, 0, "add"));
        }
    }//GEN-LAST:event_jListMouseClicked

    private void formComponentResized(final java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        // Only visible changes are saved, so layout passes made while the dialog is hidden do not
        // overwrite the stored size.
        if (isVisible()) {
            StamProperties.getDefault().setDimension("Handle_frame_size", getSize());
        }
}//GEN-LAST:event_formComponentResized

    private void formComponentMoved(final java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentMoved
        // Same rule for position: moves while hidden are not saved.
        if (isVisible()) {
            StamProperties.getDefault().setPoint("Handle_frame_position", getLocation());
        }
}//GEN-LAST:event_formComponentMoved

    private void jSplitPane1PropertyChange(final java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_jSplitPane1PropertyChange
        // Split panes fire many kinds of property events; only divider location changes are saved.
        if (evt.getPropertyName().equals(JSplitPane.DIVIDER_LOCATION_PROPERTY)) {
            Integer newLocation = (Integer) evt.getNewValue();
            StamProperties.getDefault().setInteger("Handle_frame_divider_location", newLocation);
        }
    }//GEN-LAST:event_jSplitPane1PropertyChange

    private void jPanelActionsComponentResized(final ComponentEvent evt) {//GEN-FIRST:event_jPanelActionsComponentResized
        // A proportional location keeps the action list at 80 percent of the width after every
        // resize.
        jSplitPane2.setDividerLocation(.8);
    }//GEN-LAST:event_jPanelActionsComponentResized

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonAdd;
    private JButton jButtonAlarm;
    private JButton jButtonCancel;
    private JButton jButtonDeleteAllAlarms;
    private JButton jButtonDeleteAllFailures;
    private JButton jButtonFailure;
    private JButton jButtonFiltr;
    private JButton jButtonMaps;
    private JButton jButtonMute;
    private JButton jButtonServe;
    private JButton jButtonVAV;
    private JLabel jLabelInfo;
    private JLabel jLabelOriginalTime;
    private JLabel jLabelStatus;
    private JLabel jLabelTime;
    private JLabel jLabelTitle;
    private JList jList;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel8;
    private JPanel jPanelActions;
    private JPanel jPanelActionsMain;
    private JPanel jPanelComments;
    private JPanel jPanelDelete;
    private JPanel jPanelFilter;
    private JPanel jPanelSubscriber;
    private JPanel jPanelTitle;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JTextPane jTextPaneMore;
    private SubscriberInfo subscriberInfo1;
    // End of variables declaration//GEN-END:variables

    private HandleAction handleAction;

    /**
     * Builds command tasks for Factory.addTask. Each task uses instruction 190 and string
     * arguments: the command code first, then an event index.
     */
    public static class ServeFactory {

        /**
         * The codes are distinct powers of two, so they can be tested or combined as bits.
         */
        public static final int DECODE_ALL = 1;
        public static final int DECODE_KIND = 2;
        public static final int SERVE_EASY = 4;
        public static final int SERVE = 8;
        public static final int DELETE_ALL_LIKE_THIS = 16;
        public static final int DELETE_KIND = 32;
        public static final int DECODE = 64;
        public static final int DELETE_ALL_FAILURES = 128;
        public static final int DELETE_ALL_ALARMS = 256;
        public static final int DELETE_ALL_TIMEZONE = 512;

        public ServeFactory() {
        }

        /**
         * Finishes one event: the command is SERVE (8) and the index comes from the event.
         */
        public myTask serve(final Zdarzenie event) {
            return serve(event.getIndex(), SERVE);
        }

        /**
         *
         * @param indexEvent
         * index of the event
         * @param command
         * command code
         */
        public myTask serve(final int indexEvent, int command) {
            // For example, serve(5, SERVE) gives the arguments "8" and "5".
            String args[] = new String[2];
            args[0] = Integer.toString(command);
            args[1] = Integer.toString(indexEvent);
            myTask task = new myTask();
            task.setInstruction(190);
            task.setArgv(args);
            return task;
        }

        /**
         *
         * @param command
         * command code
         * @param source_stop_time
         * optional third argument of the task
         */
        public myTask serve(int command, final String source_stop_time) {
            String args[];
            // Without an event, the index slot holds -1. The third argument is added only when a
            // stop time is given, so the task has two or three arguments.
            if (source_stop_time != null) {
                args = new String[3];
                args[0] = Integer.toString(command);
                args[1] = Integer.toString(-1);
                args[2] = source_stop_time;

            } else {
                args = new String[2];
                args[0] = Integer.toString(command);
                args[1] = Integer.toString(-1);
            }
            myTask task = new myTask();
            task.setInstruction(190);
            task.setArgv(args);

            return task;
        }
    }

    /**
     * A thread that can be asked to stop. Its blinker field is the running flag, set by start and
     * cleared by stopThread.
     */
    class StoppedThread extends Thread {

        /**
         * Holds this thread while it runs and null once it is told to stop; isRunning and the
         * queued Swing updates check it.
         */
        private Thread blinker = null;

        /**
         * Clears the flag before interrupting, so the thread sees isRunning false when it wakes
         * from sleep or from the interrupt.
         */
        public void stopThread() {
            Thread tmpBlinker = blinker;
            blinker = null;
            if (tmpBlinker != null) {
                tmpBlinker.interrupt();
            }
        }

        /**
         * False both before start and after stopThread.
         */
        public boolean isRunning() {
            return blinker != null;
        }

        @Override
        public synchronized void start() {
            // The flag is set before the thread starts, so run never sees it as stopped at the
            // beginning.
            blinker = this;
            super.start();
        }
    }

    /**
     * Loads everything the action area needs for the current event, in this order: global actions,
     * zone actions, stored reactions and the GSM number. It hands each piece to the Swing thread.
     */
    class RefreshActionTask extends StoppedThread {

        private Collection<Partition> tableZones;

        public RefreshActionTask(Collection<Partition> tableZones) {
            this.tableZones = tableZones;
        }

        /**
         * Lets run end at fixed checkpoints. A DAO call already under way between two checkpoints
         * still finishes before the stop is noticed.
         */
        public void checkRunning() throws InterruptedException {
            if (!isRunning()) {
                throw new InterruptedException("Thread is stopped");
            }
        }

        @Override
        public void run() {
            try {
                // The wait cursor set next is always reset in the finally block, even when the
                // thread is stopped.
                checkRunning();
                setStatus("Watek A: rozpoczal prace " + getId());
                DialogHandle.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // A new model for each run, so a stopped thread never changes the list of the
                // event shown after it.
                final DefaultListModel model = new DefaultListModel();
                for (int i = 0; i < actionsModel.size(); i++) {
                    String v = actionsModel.get(i);
                    // Null and empty global texts are left out of the list.
                    if (v != null && v.length() > 0) {
                        model.addElement(new ListActionsObject(v));
                    }
                }
                setStatus("Watek A: Odswiezanie dzialan globalnych zakonczone");
                // Publishes the global list at once. Zone actions are added to the same model
                // later, on the Swing thread.
                refreshActions(model);

                checkRunning();
                setStatus("Watek A: dzialania strefowe abonenta " + getId());
                // An exact zone is a partition with the event's identifier and the event's SS,
                // where that SS is not "00".
                boolean haveExactZone = false;
                for (final Partition zone : tableZones) {
                    if (zone.getIdentifierInt() == oEvent.getIdent() && !oEvent.getSS().equals("00") && zone.getSS().equals(oEvent.getSS())) {
                        haveExactZone = true;
                        break;
                    }
                }
                // Example: event SS "02" with partitions "00" and "02" uses only "02". Event SS
                // "03" with only "00" uses "00". Event SS "00" uses the "00" partition.
                for (final Partition zone : tableZones) {
                    checkRunning();
                    // A "00" partition of this identifier is the fallback; it is skipped only when
                    // an exact zone exists.
                    if (zone.getIdentifierInt() == oEvent.getIdent() && zone.getSS().equals("00")) {
                        setStatus("Watek A: 1. dzialania strefowe abonenta - strefa : " + oEvent.getSS());
                        if (haveExactZone) {
                            continue;
                        }
                    } else if (zone.getIdentifierInt() == oEvent.getIdent() && zone.getSS().equals(oEvent.getSS())) {
                        setStatus("Watek A: 2. dzialania strefowe abonenta - strefa : " + oEvent.getSS());

                    } else {
                        continue;
                    }
                    // A partition's actions are fetched once and then kept on the partition, so
                    // later events for the same zone reuse them without a DAO call.
                    if (zone.getActions() == null) {
                        ActionDAO dao = new ActionDAO();
                        setStatus("Watek A: dzialania strefowe abonenta - pobieranie");
                        HashMap<Integer, Action> actions = dao.getActions(zone);
                        setStatus("Watek A: dzialania strefowe abonenta - uaktualnianie");
                        zone.setActions(actions);
                    }
                    // The zone's action is looked up by getKind, not by getKind_0, which the
                    // header colours use.
                    final Action zoneAction = zone.getActions().get(oEvent.getKind());
                    if (zoneAction != null) {
                        // The model may already be on screen, so zone entries are added on the
                        // Swing thread.
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                setStatus("Watek A: dzialania strefowe abonenta - uaktualnianie listy");
                                // pos starts at 0 for each matching zone, so that zone's entries
                                // go to the top in their own order.
                                int pos = 0;
                                for (int i = 0; i < zoneAction.getD().length; i++) {
                                    if (zoneAction.getD(i).length() > 0) {
                                        // Inserting at position pos puts the zone's actions ahead of
                                        // the global ones, in their own order. Empty entries are
                                        // skipped and take no position in the list.
                                        model.add(pos++, new ListActionsObject(zoneAction.getD(i), true));
                                    }

                                }
                            }
                        });
                    }
                }
                setStatus("Watek A: dzialania strefowe abonenta - koniec");

                setStatus("Watek A: reakcje - pobieranie");
                checkRunning();
                // Reactions are read from storage rather than kept from before, and are set on the
                // event here and again on the Swing thread.
                final ArrayList<Reaction> reactions = new ReactionDAO().get(oEvent);
                setStatus("Watek A: reakcje - pobieranie zakonczone");
                oEvent.setArrayReaction(reactions);
                setStatus("Watek A: reakcje - ustawiania");
                // Reuses the model that holds the global and zone actions; its queued update runs
                // after the zone insertions queued before it.
                refreshReaction(reactions, model);

                setStatus("Watek A: numer gsm");
                checkRunning();
                Identifier ident = StoreSubscriber.getDefault().getFinder()
                        .findIdentifier(oEvent.getIdent());
                // refreshGsm runs whenever the identifier exists, even when its GSM number is
                // null.
                if (ident != null) {
                    if (ident.getGsm() != null) {
                        setStatus("Watek A: numer gsm - bez pobierania");
                    }
                    refreshGsm(ident);
                }

                setStatus("Watek A: zakonczyl dzialanie");

            } catch (InterruptedException ex) {
                setStatus("Watek A: zostal przerwany!!!! " + getId());
            } finally {
                setStatus("Watek A: kursor myszy 1");
                // Resetting the cursor in finally means an interrupted or failed run does not
                // leave the wait cursor showing.
                DialogHandle.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                setStatus("Watek A: kursor myszy 2");
            }
        }

        /**
         * Replaces the list model on the Swing thread, unless this task was stopped before its
         * turn came.
         */
        private void refreshActions(final DefaultListModel model) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    long id = getId();
                    try {
                        setStatus(id + " InvokeLater: Nowy model dzialan - start");
                        // Skipping when stopped keeps a late update from the previous event out of
                        // the current view.
                        if (!isRunning()) {
                            setStatus(id + " InvokeLater: Nowy model dzialan - przerwany");
                            return;
                        }
                        // The one-millisecond sleep is the only source of the InterruptedException
                        // caught below.
                        Thread.sleep(1);
                        jList.setModel(model);
                        jPanelActionsMain.setVisible(model.getSize() > 0);
                        setStatus(id + " InvokeLater: Nowy model dzialan - stop");
                    } catch (InterruptedException ex) {
                    }

                }
            });
        }

        /**
         * Finishes the action area on the Swing thread: it marks done actions, installs the model
         * and selects the first entry.
         */
        private void refreshReaction(final ArrayList<Reaction> reactions, final DefaultListModel model) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    long id = getId();
                    setStatus(id + " InokeLater: odswiezanie tabeli reakcje - start");
                    // The reactions belong to the event this task was started for, so the update
                    // is dropped once a newer init has stopped the task.
                    if (!isRunning()) {
                        setStatus(id + " InokeLater: odswiezanie tabeli reakcje - przerwany");
                        return;
                    }
                    oEvent.setArrayReaction(reactions);
                    reactionsPanel.setEvent(oEvent);
                    setDoneAction(reactions, model);
                    // setSelectedIndex(0) below fires the selection listener, which enables Add
                    // again when the list is not empty.
                    jButtonAdd.setEnabled(false);
                    jList.setModel(model);
                    // With an empty model nothing is selected, so Add stays disabled and the
                    // actions panel is hidden.
                    if (model.getSize() > 0) {
                        jList.setSelectedIndex(0);
                    }

                    jList.repaint();
                    jPanelActionsMain.setVisible(model.getSize() > 0);
                    jPanelSubscriber.invalidate();
                    setStatus(id + " InokeLater: odswiezanie tabeli reakcje - zakonczony");
                }
            });
        }

        /**
         * Checks every reaction against every list entry, so the work grows with reactions times
         * entries.
         */
        private void setDoneAction(final ArrayList<Reaction> list, final DefaultListModel model) {
            for (Reaction r : list) {
                for (int i = 0; i < model.getSize(); i++) {
                    ListActionsObject object = (ListActionsObject) model.getElementAt(i);
                    // Matching is by exact text, so all entries whose text equals a reaction's
                    // description are marked done, including duplicates.
                    if (object.getAction().equals(r.getDesc())) {
                        object.setDone(true);
                    }
                }
            }
        }

        /**
         * Passes the identifier's GSM number to the SMS panel on the Swing thread, unless the task
         * was stopped.
         */
        private void refreshGsm(final Identifier ident) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    long id = getId();
                    setStatus(id + " InokeLater: numer gsm - start");
                    if (!isRunning()) {
                        setStatus(id + " InokeLater: numer gsm - przerwany");
                        return;
                    }
                    // Whatever getGsm returns is passed on, including null.
                    smsSenderPanel.setPhoneGsm(ident.getGsm());
                    setStatus(id + " InokeLater: numer gsm - zakonczony");
                }
            });
        }
    }

    /**
     * A list entry holding an action text, whether it is done and whether it came from a zone.
     * toString gives the HTML that the list shows.
     */
    class ListActionsObject {

        private String action;
        private boolean done;
        /**
         * True for entries built from zone actions, which are drawn in red.
         */
        private boolean specjal = false;

        public ListActionsObject(final String action, final boolean specjal) {
            this.action = action;
            this.specjal = specjal;

        }

        public ListActionsObject(final String action) {
            this(action, false);
        }

        public boolean isDone() {
            return done;
        }

        public void setDone(boolean done) {
            this.done = done;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        /**
         * The list shows this string, so the colour and marker depend on done and specjal at the
         * moment of painting.
         */
        @Override
        public String toString() {
            Tag html = new Tag("Html");
            Tag p = new Tag("p");
            String color = "color:#000000;";
            // Done entries get a check mark, in light red for zone actions and grey otherwise.
            // Entries not yet done get a bullet, red for zone actions and black otherwise.
            if (done) {
                if (specjal) {
                    color = "color:#FF4444";
                } else {
                    color = "color:#AAAAAA";
                }
                p.add("√ " + action);
            } else {
                if (specjal) {
                    color = "color:#FF0000;";
                }
                p.add(" • " + action);
            }
            // The margins and colour go into one inline style on the paragraph.
            p.addAttribute(new Attribute("style='margin-right:10px;margin-left:5px;" + color + "'"));
            html.add(p);
            return html.toString();
        }
    }

    /**
     * Updates the elapsed-time label every half second from the event's system time until it is
     * stopped.
     */
    class RefreshDelayTask extends StoppedThread {

        RefreshDelayTask() {
        }

        @Override
        public void run() {
            try {
                // Stops either because isRunning turns false or because stopThread interrupts the
                // sleep; both end the loop.
                while (isRunning()) {
                    final long now = (new Calendar()).getTimeInMillis();
                    // The time shown is now minus the event's system time, formatted by
                    // Calendar.toDiffString.
                    jLabelTime.setText("+ " + Calendar.toDiffString(now - oEvent.getSystemTime().getTimeInMillis()));
                    sleep(500);
                }
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Each action binds its own key to its button. handleAction is also kept in a field so
     * handleAction(event) can reuse it.
     */
    private void setInputMap() {
        // CloseAction reaches close without clearing nextEvent, unlike the window's close button,
        // so it may move on to the next event.
        new CloseAction().install(jButtonCancel);
        handleAction = new HandleAction();
        handleAction.install(jButtonServe);
        new AddAction().install(jButtonAdd);
        new VideoAction().install(jButtonVAV);
        new MapsAction().install(jButtonMaps);
        new MuteAction().install(jButtonMute);
        new DeleteAllAlarmsAction().install(jButtonDeleteAllAlarms);
        new DeleteAllTroublesAction().install(jButtonDeleteAllFailures);
        new FilterAction().install(jButtonFiltr);
        new AlarmsFilterAction().install(jButtonAlarm);
        new TroublesFilterAction().install(jButtonFailure);
    }

    /**
     * Base for the dialog's button actions, each of which binds its accelerator through install.
     */
    abstract class SystemAction extends AbstractAction {

        public SystemAction(final String name, final Icon icon) {
            super(name, icon);
        }

        public SystemAction(final String name) {
            super(name);

        }

        public SystemAction() {
        }

        public KeyStroke getAcceleratorKey() {
            return (KeyStroke) getValue(ACCELERATOR_KEY);
        }

        public String getName() {
            return (String) getValue(NAME);
        }

        /**
         * The binding uses WHEN_IN_FOCUSED_WINDOW, so the key works while any component in the
         * dialog has focus, not only the button.
         */
        public void install(JButton button) {
            // The action's class name is the key in the action map, so two instances of the same
            // class on one button would share one entry.
            String actionMapKey = getClass().getName();
            // Subclasses set their accelerator in the constructor, before install reads it.
            button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(getAcceleratorKey(), actionMapKey);
            button.getActionMap().put(actionMapKey, this);
            // setAction makes the button take its text and tooltip from the action's name and
            // description.
            button.setAction(this);
        }
    }

    /**
     * Escape records the first reaction, then calls close, which may show the next event.
     */
    class CloseAction extends SystemAction {

        public CloseAction() {
            super(ResourceBundle.getBundle("resources/Bundle").getString("Odloz"));
            // All accelerators here are created with onKeyRelease true, so they fire when the key
            // is released.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true));
            putValue(SHORT_DESCRIPTION, getName() + " (Escape)");

        }

        /**
         * The first reaction is recorded before close, because close may switch oEvent to the next
         * event.
         */
        public void actionPerformed(final ActionEvent evt) {
            setStatus("Action Zamknij");
            addFirstReaction();
            close();
            setStatus("Action Zamknij - koniec");
        }
    }

    /**
     * Ctrl+Z finishes the current event. handle can also finish any event passed in through
     * handleAction.
     */
    class HandleAction extends SystemAction {

        public HandleAction() {
            super(ResourceBundle.getBundle("resources/Bundle").getString("Zakoncz"));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK, true));
            putValue(SHORT_DESCRIPTION, getName() + " (Ctrl+Z)");
        }

        public void actionPerformed(final ActionEvent evt) {
            handle(oEvent);
        }

        /**
         * Sound stops at once, even when the check below stops the event from being finished.
         */
        public void handle(Zdarzenie event) {
            stopSound();
            Subscriber subscriber = StoreSubscriber.getDefault().getFinder().findById(event.getSubId());
            // Subscribers without easy handling need a comment first, unless the operator has
            // simple service. Unknown subscribers skip this check.
            if (subscriber != null && !subscriber.isEasyHandle()) {
                // Without a comment the dialog stays open with the event unfinished, and a message
                // asks for at least one action.
                if (!Factory.getUser().isEventSimpleService() && !event.hasComment()) {
                    String msg = ResourceBundle.getBundle("resources/Bundle").getString("Musisz_podjac_przynajmniej_jedno_dzialanie");
                    JOptionPane.showMessageDialog(DialogHandle.this, msg);
                    return;
                }
            }
            // When getServeL() equals 2, no end reaction or serve task is created, and the dialog
            // still closes.
            if (event.getServeL() != 2) {
                final Reaction r = Reaction.Builder.handleEnded(event);
                event.addReaction(r);
                new ReactionDAO().insert_(r);
                // The end reaction is stored before the SERVE task is queued with the event's
                // index.
                Factory.addTask(new ServeFactory().serve(event));
            }
            // close runs for whatever event was passed in, and may move the dialog on to the next
            // event.
            close();
        }
    }

    /**
     * Enter (and a double click in the list) turns the selected action and the comment into a
     * stored reaction.
     */
    class AddAction extends SystemAction {

        public AddAction() {
            super(ResourceBundle.getBundle("resources/Bundle").getString("Dodaj"));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true));
            putValue(SHORT_DESCRIPTION, getName() + " (Enter)");
        }

        public void actionPerformed(final ActionEvent evt) {
            stopSound();
            // Needs a selected entry; Add is enabled only while there is one.
            final Reaction r = getReactionFromForm();
            addReaction(r);
            // Clearing the selection fires the listener, which clears the comment and disables Add
            // until the next choice.
            jList.getSelectionModel().clearSelection();
            jTextPaneMore.setText("");
        }
    }

    /**
     * Ctrl+V opens the video window for the current event, after recording the first reaction and
     * silencing the sound.
     */
    class VideoAction extends SystemAction {

        public VideoAction() {
            super(ResourceBundle.getBundle("resources/Bundle").getString("Weryfikacja"));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK, true));
            putValue(SHORT_DESCRIPTION, getName() + " (Ctrl+V)");
        }

        public void actionPerformed(final ActionEvent evt) {
            // Opening verification counts as reading the event, so an event with no reactions gets
            // the first one here.
            addFirstReaction();
            stopSound();
            VideoWindowsManager.getDefault().openWindow(oEvent);
        }
    }

    /**
     * Ctrl+M opens a new plans window for the event's subscriber.
     */
    class MapsAction extends SystemAction {

        public MapsAction() {
            super(ResourceBundle.getBundle("resources/Bundle").getString("Plany"));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK, true));
            putValue(SHORT_DESCRIPTION, getName() + " (Ctrl+M)");
        }

        public void actionPerformed(final ActionEvent evt) {
            addFirstReaction();
            stopSound();
            // A showing plans window is closed before its replacement is made, so only the newest
            // one is kept in m_PlanFrame.
            if (m_PlanFrame != null && m_PlanFrame.isShowing()) {
                m_PlanFrame.destroy();
            }
            // The dialog itself is passed as the owner; destroy closes whichever window
            // m_PlanFrame holds at that moment.
            m_PlanFrame = new FrameMaps(DialogHandle.this, -1, m_Doc, DialogHandle.this, false);
            m_PlanFrame.setSubId(oEvent.getSubId());
            m_PlanFrame.showWindow();
        }
    }

    /**
     * F12 silences the alarm sound, and that also counts as reading the event.
     */
    class MuteAction extends SystemAction {

        public MuteAction() {
            super(ResourceBundle.getBundle("resources/Bundle").getString("Wycisz"));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0, true));
            putValue(SHORT_DESCRIPTION, getName() + " (F12)");
        }

        /**
         * The first reaction is recorded even when no sound is playing.
         */
        public void actionPerformed(final ActionEvent evt) {
            addFirstReaction();
            stopSound();
        }
    }

    /**
     * Alt+Ctrl+F5 deletes through EventDAO, using the first alarm in the subscriber's alarm list
     * as the sample.
     */
    class DeleteAllAlarmsAction extends SystemAction {

        public DeleteAllAlarmsAction() {
            super(ResourceBundle.getBundle("resources/Bundle").getString("Skasuj_alarmy"));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, true));
            putValue(SHORT_DESCRIPTION, getName() + " (Alt+Ctrl+F5)");
        }

        public void actionPerformed(final ActionEvent evt) {
            EventDAO dao = new EventDAO();
            // Reads element 0, so the alarm list must be non-empty; refresh enables the button
            // only in that case.
            dao.deleteAllEvent((Zdarzenie) led.getFrameTableEx().getListModelAlarm().getElementAt(0));
        }
    }

    /**
     * Alt+Ctrl+F6 does the same for the failure list, using its first element as the sample.
     */
    class DeleteAllTroublesAction extends SystemAction {

        public DeleteAllTroublesAction() {
            super(ResourceBundle.getBundle("resources/Bundle").getString("Skasuj_awarie"));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, true));
            putValue(SHORT_DESCRIPTION, getName() + " (Alt+Ctrl+F6)");
        }

        public void actionPerformed(final ActionEvent evt) {
            EventDAO dao = new EventDAO();
            dao.deleteAllEvent((Zdarzenie) led.getFrameTableEx().getListModelFailure().getElementAt(0));
        }
    }

    /**
     * F2 opens an unfiltered history for this subscriber, not limited to one kind and set to
     * continue.
     */
    class FilterAction extends SystemAction {

        public FilterAction() {
            super(ResourceBundle.getBundle("resources/Bundle").getString("Filtr"));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, true));
            putValue(SHORT_DESCRIPTION, getName() + " (F2)");
        }

        /**
         * Unlike onAlarms and onFailure, the filter name gets no suffix; a long name is still cut
         * to 15 characters plus "...".
         */
        public void actionPerformed(final ActionEvent evt) {
            addFirstReaction();
            FilterEvent filtr = new FilterEvent();
            String name = subscriberInfo1.getSubscriber().getName();
            // Example: a 20-character name becomes its first 15 characters followed by "...".
            if (name.length() > 15) {
                name = name.substring(0, 15) + "...";
            }
            filtr.setName(name);
            filtr.setSubFilter(1);
            filtr.setSubId(oEvent.getSubId());
            filtr.setLimit(true);
            // Only this filter sets continues; the alarm and failure filters leave it unset.
            filtr.setContinues(true);
            m_Doc.OpenFiltr(filtr);
        }
    }

    /**
     * F3 records the first reaction and then opens the kind-1 history through onAlarms.
     */
    class AlarmsFilterAction extends SystemAction {

        public AlarmsFilterAction() {
            super(ResourceBundle.getBundle("resources/Bundle").getString("Alarmy"));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, true));
            putValue(SHORT_DESCRIPTION, getName() + " (F3)");
        }

        public void actionPerformed(final ActionEvent evt) {
            addFirstReaction();
            onAlarms();
        }
    }

    /**
     * F4 records the first reaction and then opens the kind-4 history through onFailure.
     */
    class TroublesFilterAction extends SystemAction {

        public TroublesFilterAction() {
            super(ResourceBundle.getBundle("resources/Bundle").getString("Awarie"));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, true));
            putValue(SHORT_DESCRIPTION, getName() + " (F4)");
        }

        /**
         * Recording comes first, so opening history also counts as reading an event that had no
         * reactions.
         */
        public void actionPerformed(final ActionEvent evt) {
            addFirstReaction();
            onFailure();
        }
    }
}
