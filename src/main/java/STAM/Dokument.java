/*
 * Runs the desktop client of the monitoring program: main starts the importer or the GUI, the
 * constructor builds the windows, and Connect opens the link to the server and queues the loading
 * tasks. Server replies come back through messageCreate and messageRefresh, which use the numeric
 * message identifiers to call the matching handler, such as creating the operator, events, notes
 * or the license. Frames and the operator are held in fields and in Factory, so destroy, logOut
 * and showLogin must run in that order to leave a fresh state for the next login. Event handling
 * keeps the alarm, failure and time-zone counters and the event-service dialog in step with the
 * event table.
 */
package STAM;

import DAO.ConfigDAO;
import DAO.EventDAO;
import DAO.StoreSubscriber;
import DAO.UserDAO;

import Java.PlayingAudio;

import XML.Lang_2;

import STAM.BaseObject.Config;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Notatka;
import STAM.BaseObject.User;
import STAM.BaseObject.Zdarzenie;

import SyriNia.CardModel;
import SyriNia.Dialog;
import SyriNia.JMessage;
import SyriNia.Panels.BackupInfo;
import SyriNia.myArrayList;
import SyriNia.remindEvent;

import FenteVex.ArrayListException;

import SOLVANO.DialogHandle;
import SOLVANO.FrameEmployee;
import SOLVANO.FrameHistory;
import SOLVANO.FrameLogin;
import SOLVANO.FrameMain;
import SOLVANO.FrameMaps;
import SOLVANO.FrameNote;
import SOLVANO.FrameReport;
import SOLVANO.FrameSplash;
import SOLVANO.FrameSub;
import SOLVANO.FrameSynoptic;
import SOLVANO.FrameTable;
import SOLVANO.SubscriberEditor.FrameEditSub;

import CydaNo.Importer;

import Util.Binary;

import XML.ConfigXML;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Klasa istnieje w pojedynczej instancji tylko w kliencie.
 * Tworzy okna aplikacji i obsluguje wiadomosci przychodzace z serwera.
 */

public final class Dokument implements ListenerDefaultStam {
    //<editor-fold defaultstate="collapsed" desc="static">
    private static boolean MILITARY = false;
    /**
     * Set once at start through setMilitary; createEvent reads it through isPro to decide whether
     * map windows get state updates.
     */
    private static boolean VAV = false;

    /**
     * @return the MILITARY
     */
    public static boolean isPro() {
        return MILITARY;
    }

    /**
     * @param aMILITARY the MILITARY to set
     */
    public static void setMilitary(boolean aMILITARY) {
        MILITARY = aMILITARY;
    }

    public static void setVAV(boolean aVAV) {
        VAV = aVAV;
    }

    public static boolean isVAV() {
        return VAV;
    }

    /**
     * Fixed program version string, kept as a public constant.
     */
    public static final String VERSION = "1.9.3";

    // </editor-fold>
    private static Dialog modalDialog = null;
    /**
     * Window references owned by this document; destroy tears them down and replaces or clears
     * them before the next login.
     */
    private FrameSub m_sub;
    private FrameTable m_tab;
    private FrameNote m_noOk;
    private FrameReport m_report;
    private FrameSynoptic m_synoptic;
    private User m_operator;
    private myServer m_server;
    /**
     * Open subscriber editor frames; destroy keeps removing element 0, so each frame's destroy is
     * expected to take itself out of this vector.
     */
    private Vector vFrameEditSub = new Vector();
    private int rangeFiltr;
    /**
     * Reminder intervals read from the interfejs section in setConfig, each falling back to 1000
     * when the stored value is not a number.
     */
    private int remindAlarm;
    private int remindTrouble;
    private int remindTimeZone;
    /**
     * Lets createEvent open the service dialog on its own; openServeDialog sets it back to true
     * whenever it gets the dialog lock.
     */
    public boolean nextEvent = true;
    private License m_license;
    /**
     * Help system shared by all windows; it stays null when the StamHelp set cannot be found,
     * because the constructor only logs that failure.
     */
    public static HelpSet helpSet;
    public static DefaultHelpBroker helpBroker;
    /**
     * Holds the value computed in ring from the server message.
     */
    private int x;

    /**
     * Konstruktor generuje okna aplikacji, a na koncu obiekt FrameLogin.
     */
    public Dokument() {
        // Order matters: the language is loaded first, then Factory gets this document, then
        // FrameMain, and only then FrameLogin, which needs FrameMain as its owner.
        System.out.println("generuje splash");
        FrameSplash frameSplash = new FrameSplash();
        try {

            // main sets the default locale from the properties before building this object, so the
            // language chosen here follows the saved settings.
            Locale l = Locale.getDefault();
            new Lang_2(l.getLanguage(),"");
        }
        catch (Exception e) {
            JMessage.ShowMessage(frameSplash, "Error", e.getMessage(), 12);
            e.printStackTrace();
            // Without the language resources the windows cannot be labelled, so the program exits
            // here.
            closeApp();
        }

        // zainicjalizuj kolory
        Map<String,Color> map=StamProperties.getDefault().getMap("Log_events_colors",Color.class);
        // Copies the saved colour map into a TreeMap, which keeps the colours sorted by event
        // name.
        LogEventsColors.getDefault().setColors(new TreeMap<>(map));

        // umiesc dokument w obiekcie statycznym
        Factory.setDocument(this);

        //help
        String helpHS = "StamHelp";
        ClassLoader cl = Dokument.class.getClassLoader();
        try {
            URL hsURL = HelpSet.findHelpSet(cl, helpHS);
            helpSet = new HelpSet(null, hsURL);
            System.out.println(helpSet.toString());
            helpBroker = new DefaultHelpBroker(helpSet);
        } catch (Exception ee) {
            System.out.println("HelpSet "+ee.getMessage());
            System.out.println("HelpSet " + helpHS + " not found");

        }

        frameSplash.setText("");
        Factory.setFrameMain(new FrameMain());
        frameSplash.setText("");

        setFrameTable(new FrameTable(this));
        frameSplash.setText("");

        frameSplash.setText("");
        setFrameSub(new FrameSub(this));
        frameSplash.setText("");

        frameSplash.setText("");

        JMessage.setDoc(this);

        // The login window is created before setConfig runs, because setConfig fills the login
        // window's server list.
        Factory.setFrameLogin(new FrameLogin(getFrameMain(), true));
        frameSplash.dispose();

        setConfig();
        // Starts with an empty User; the login or debug path fills in the name and password before
        // Connect.
        setOperator(new User());

        // Starts the background thread that wakes every 6 seconds.
        refresherButton.start();

    }

    /**
     * Metoda statyczna, wypisuje tablice bajtow na konsole
     */
    public static void printByte(byte[] k) {
        // Each byte is masked with 0xff so that negative bytes print as two hex digits, for
        // example -1 prints as ff. Values below 16 print as a single digit.
        System.out.println("----------------------");
        for (int i = 0; i < k.length; i++) {
            System.out.print(Integer.toHexString(k[i]&0xff));
            System.out.print(" ");
        }
        System.out.println("");
        System.out.println("----------------------");
    }

    /**
     * Metoda niszczy wszystkie obiekty (przygotowanie do wylogowania)
     */
    public void destroy() {
        // Called on logout: closes cards, editor frames, history, notes, reports, video windows
        // and configuration, then clears the operator. Any exception stops the rest of the
        // teardown, is printed, and the method still finishes with System.gc().
        System.out.println(">>>>>>>>>DESTROY m_DOC");
        try {
            CardModel.destroy();
            Vector v = getVFrameEditSub();
            while (v.size() > 0) {
                FrameEditSub f = (FrameEditSub) v.get(0);
                f.destroy();
            }

            if (getFrameSub() != null) {
                getFrameSub().destroy();
                // A new FrameSub replaces the old one at once, because setLicense calls
                // m_sub.setAccess and must find a frame after the next login.
                setFrameSub(new FrameSub(this));
            }

            FrameEmployee.destroyDefault();

            if (Factory.getFrameHistory() != null) {
                Factory.getFrameHistory().destroy();
                Factory.setFrameHistory(null);
            }

            Factory.destroyFilterManager();

            if (getFrameNote() != null) {
                getFrameNote().destroy();
                setFrameNote(null);
            }
            if (getFrameReport() != null) {
                getFrameReport().destroy();
                setFrameReport(null);
            }
            if (getFrameSynoptic() != null) {
                getFrameSynoptic().destroy();
            }

            VideoWindowsManager.getDefault().destroy();

            if (Factory.isFrameConfig() == true) {
                Factory.getFrameConfig().destroy();
            }
            // The table and main frame are destroyed but kept as objects, since getFrameTable and
            // getFrameMain are used again after the next login.
            getFrameTable().destroy();
            getFrameMain().destroy();

            setOperator(new User());

            Factory.getDialogHandle().destroy();

            StoreSubscriber.getDefault();
            // getDefault is called before destroy, so destroy acts on an instance that already
            // exists.
            StoreSubscriber.destroy();

            } catch (Exception ex) {
            System.out.println("wyjatek przechwycony!!!");
                ex.printStackTrace();
            }

        System.gc();
        }

//<editor-fold defaultstate="collapsed" desc="- Metoda main -">

    /**
     * Metoda : Tworzy objekt m_DOC i uruchamia logowanie
     */
    public static void main(String[] args) {
        // Exactly three arguments starting with -imp run the data importer instead of the GUI.
        if (args.length == 3 && args[0].equals("-imp"))
            Importer.main(args);
        else {
            String nativeLF = UIManager.getSystemLookAndFeelClassName();

            UIManager.getCrossPlatformLookAndFeelClassName();

            try {
                // If the system look and feel cannot be set, each exception is ignored and Swing
                // keeps its default.
                UIManager.setLookAndFeel(nativeLF);
            } catch (InstantiationException e) {
            } catch(ClassNotFoundException e) {
            } catch(UnsupportedLookAndFeelException e) {
            } catch(IllegalAccessException e) {
            }

            Locale.setDefault(StamProperties.getDefault().getLocale());

            // Installed before the windows are built, so uncaught exceptions from construction and
            // later threads reach this handler.
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler());
            Dokument doc = new Dokument();
            // the event generator's menu item is for tries: it shows when the program is started with -generator
            Factory.getFrameMain().setGenerator(java.util.Arrays.asList(args).contains("-generator"));

            // In debug mode the login window is skipped: the operator is built directly and the
            // client connects to a local server on port 3000.
            if (Factory.DEBUG) {
                doc.createOperator("supervisor", "PASSWORD_PLACEHOLDER");
                myServer s = new myServer();
                s.setIp("localhost");
                s.setPort(3000);
                doc.Connect(s);
            } else {
                doc.showLogin();
            }
        }
    }

    public static void setHelp(Component c, String id) {
        CSH.setHelpIDString(c, id);
    }

    /**
     * Loads the server list into the login window and reads three reminder intervals; each value
     * that is not an int (parseInt throws NumberFormatException also for null) becomes 1000 and a
     * default element is written back, so the next start finds it.
     */
    public void setConfig() {
        ConfigXML configXML = ConfigXML.getDefault();
        Vector v = configXML.getSerwers();
        Factory.getFrameLogin().setSerwers(v);

        //interfejs
        try {
            remindAlarm = Integer.parseInt(configXML.getElementValue("interfejs","name='alarm'"));
        } catch (NumberFormatException nfe) {
            remindAlarm = 1000;
            String t = "name='alarm' value='1000'";
            configXML.addEletementInterfejs(t);
        }

        try {
            remindTrouble = Integer.parseInt(configXML.getElementValue("interfejs","name='failure'"));
        } catch (NumberFormatException nfe) {
            remindTrouble = 1000;
            String t = "name='failure' value='1000'";
            configXML.addEletementInterfejs(t);
        }

        try {
            remindTimeZone = Integer.parseInt(configXML.getElementValue("interfejs","name='zone'"));
        } catch (NumberFormatException nfe) {
            remindTimeZone = 1000;
            String t = "name='zone' value='1000'";
            configXML.addEletementInterfejs(t);
        }

    }

    /**
     * Fills in the last login name, re-enables the login button and shows the window; a client
     * thread that is still running is interrupted and removed from Factory.
     */
    public void showLogin() {
        FrameLogin frameLogin=Factory.getFrameLogin();

        frameLogin.setLogin(ConfigXML.getDefault().getElementValue("interfejs","name='login'"));
        frameLogin.button(true);
        frameLogin.setVisible(true);
        if (Factory.getThreadClient()!= null) {
            if (!Factory.getThreadClient().isInterrupted()) {
                Factory.getThreadClient().interrupt();
                Factory.setThreadClient(null);
            }
        }
    }

    /**
     * Saves the properties and destroys the windows, then queues instruction 41 and a second task
     * (instruction 100) whose refresh callback ShowLogin brings back the login window through
     * messageRefresh once the client thread has handled it.
     */
    public void logOut() {
        StamProperties.getDefault().save();
        System.out.println("logOut");
        destroy();
        myTask task = new myTask();
        task.setInstruction(41);
        addTask(task, Factory.getFrameMain());

        // pokaz FrameLogin
        task = new myTask();
        task.setInstruction(100);
        task.setMessageRefresh(this, ShowLogin);
        addTask(task, Factory.getFrameMain());
    }

    /**
     * Queues instruction 41 with the CloseApp callback, so the application ends after the client
     * thread has handled the task.
     */
    public void SwitchUser(User newOperator) {
        System.out.println("switchUser");
        myTask task = new myTask();
        task.setInstruction(41);
        task.setMessageRefresh(this, CloseApp);
        addTask(task, Factory.getFrameMain());
    }

    /**
     * The finally block closes the application even when saving or clearing temp files fails.
     */
    public void exit() {
        try {
            StamProperties.getDefault().save();
            clearTemp();
        }
        catch(Exception ex) {
            return;
        }
        finally {
            closeApp();
        }
    }

    /**
     * Deletes the plain files directly inside the temp folder; listFiles returns null when the
     * folder is missing, so nothing is done then.
     */
    private void clearTemp() {
        File temp = new File("temp");
        File[] f = temp.listFiles();
        if (f == null) return;
        for (int i = 0; i < f.length; i++) {
            f[i].delete();
        }
    }

    /**
     * getThreadClient returns null when no connection was made; the resulting NullPointerException
     * is caught so that the application still exits.
     */
    public void closeApp() {
        try {
            if (Factory.getThreadClient().isInterrupted() == false) {
                Factory.getThreadClient().interrupt();
                Factory.setThreadClient(null);
                setOperator(null);
            }
        } catch (NullPointerException npe) {
        }
        System.exit(0);
    }

//</editor-fold>
//<editor-fold defaultstate="collapsed" desc="- Kafelek dokumetu -">
    /**
     * Metody wykonywane po dotarciu wiadomosci
     */
    public void createOperator(String[] tab) {
        // Reply handler for CreateOperator: builds the operator from the server's fields and shows
        // it in the main frame.
        m_operator = new User(tab);
        Factory.getFrameMain().setOperator(m_operator);

    }

    /**
     * Always replaces the operator with a new User; the name and password are set and true
     * returned only when both strings are non-empty.
     */
    public boolean createOperator(String login, String haslo) {
        boolean b;
        m_operator = new User();
        if (login.length() > 0 && haslo.length() > 0) {
            m_operator.setName(login);
            m_operator.setPassword(haslo);
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Refresh handler run after the login reply: hides the login window, shows the main frame and
     * applies rights, or passes null to the buttons when no operator exists.
     */
    public void accessControl() {
        Factory.getFrameLogin().dispose();
        getFrameMain().showFrame();
        if (m_operator != null) {
            setAccessA(m_operator);
        } else {
            getFrameMain().buttons(null);
        }
    }

    private void ring(String[] tab) {
        // Expects tab[1] to tab[4] to be integers. For example a=2, b=3, c=1, d=150 gives
        // x=(6-1)*150=750, then the d>=100 branch makes it 751 and applies setAccessA; with d=50 x
        // becomes 249 and setAccessE is used with status 1.
        int a = Integer.parseInt(tab[1]);
        int b = Integer.parseInt(tab[2]);
        int c = Integer.parseInt(tab[3]);
        int d = Integer.parseInt(tab[4]);
        x = (a * b - c) * d;
        if (d >= 100) {
            x++;
            m_operator.setStatusEx(0);
            User e = m_operator;

            setAccessA(e);
        } else if (d > 200) {
                x = x + 3;
                m_operator.setStatusEx(0);
                User e = m_operator;
                setAccessB(e);
        } else if (d > 300) {
                    x = x + 5;
                    User e = m_operator;
                    m_operator.setStatusEx(0);
                    setAccessC(e);
                } else if (d > 400) {
                    x = x + 10;
                    m_operator.setStatusEx(0);
                    User e = m_operator;
                    setAccessD(e);
                } else {
                    x = x - 1;
                    m_operator.setStatusEx(1);
                    User e = m_operator;
                    setAccessE(e);
                }

    }

    /**
     * Handles server control messages: CLOSE queues instruction 22 with the CLOSE argument; BACKUP
     * marks the client thread as unbreakable for the backup flag in tab[2] and shows the backup
     * info on a separate thread so the caller is not blocked.
     */
    private void stam(String[] tab) {
        if (tab[1].equals("CLOSE")) {
            myTask task = new myTask();
            task.setInstruction(22);
            task.setArgv("CLOSE");
            addTask(task, getFrameMain());
        } else if (tab[1].equals("BACKUP")) {
            final boolean start = Boolean.parseBoolean(tab[2]);
            Factory.getThreadClient().setUnbreakable(start);
            new Thread() {

                @Override
                public void run() {
                    BackupInfo.showX(start);
                }
            }.start();
        }
    }

    /**
     * Shows the repair key only when the extended status is 1; statuses 0 to 3 also update the
     * main frame buttons, the table and the subscriber frame, while any other status changes
     * nothing more.
     */
    public void setAccessA(User e) {
        int status = e.getStatus();
        getFrameMain().setVisibleKeyRepair(e.getStatusEx() == 1 ? true : false);
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 3:
                getFrameMain().buttons(e);
                getFrameTable().accessControl(e);
                getFrameSub().accessControl(e);
                break;
            default:
                break;
        }
    }

    /**
     * Same checks and calls as setAccessA; used by ring for its second branch.
     */
    public void setAccessB(User e) {
        int status = e.getStatus();
        getFrameMain().setVisibleKeyRepair(e.getStatusEx() == 1 ? true : false);
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 3:
                getFrameMain().buttons(e);
                getFrameTable().accessControl(e);
                getFrameSub().accessControl(e);
                break;
            default:
                break;
        }
    }

    /**
     * Same checks and calls as setAccessA; used by ring for its third branch.
     */
    public void setAccessC(User e) {
        int status = e.getStatus();
        getFrameMain().setVisibleKeyRepair(e.getStatusEx() == 1 ? true : false);
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 3:
                getFrameMain().buttons(e);
                getFrameTable().accessControl(e);
                getFrameSub().accessControl(e);
                break;
            default:
                break;
        }
    }

    /**
     * Same checks and calls as setAccessA; used by ring for its fourth branch.
     */
    public void setAccessD(User e) {
        int status = e.getStatus();
        getFrameMain().setVisibleKeyRepair(e.getStatusEx() == 1 ? true : false);
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 3:
                getFrameMain().buttons(e);
                getFrameTable().accessControl(e);
                getFrameSub().accessControl(e);
                break;
            default:
                break;
        }
    }

    /**
     * Same checks and calls as setAccessA; ring uses it for the branch that sets the extended
     * status to 1.
     */
    public void setAccessE(User e) {
        getFrameMain().setVisibleKeyRepair(e.getStatusEx() == 1 ? true : false);
        int status = e.getStatus();
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 3:
                getFrameMain().buttons(e);
                getFrameTable().accessControl(e);
                getFrameSub().accessControl(e);
                break;
            default:
                break;
        }
    }

//</editor-fold>
//<editor-fold defaultstate="collapsed" desc="- Polaczenie z<-->serwerem -">
    /**
     * Tworzy watek KlientThread
     *
     * @param serwer - parametr ip i port serwera
     */
    public void Connect(myServer serwer) {
        // The server is stored before the thread is created, so getServer returns it even when the
        // connection fails.
        setServer(serwer);
        Factory.setThreadClient(new KlientThread(serwer.getIp(), serwer.getPort()));
        // A client thread with no TCP object means no connection: the thread is dropped and the
        // login button is enabled again for another try.
        if (Factory.getThreadClient().getTCP() != null) {
            Factory.getThreadClient().UstawDokument(this);
            Factory.getThreadClient().start();
            init(false);
            Factory.getFrameMain().setServer(serwer);
        } else {
            Factory.setThreadClient( null);
            Factory.getFrameLogin().button(true);
        }
    }

    /**
     * Runs the loading tasks in order on a background thread; litte set to true skips the card
     * update, the STATE macro and the event list, keeping only the login check, subscriber loading
     * and license.
     */
    private void init(final boolean litte)
    {
        // initial loading runs in a background thread
        Thread init = new Thread()
        {
            @Override
            public void run()
            {
                if (litte == false)
                {
                    // update cards
                    ArrayList<Config> listCard = new ConfigDAO().listCard();
                    // Every card configuration from the DAO is pushed into CardModel before the
                    // STATE macro asks the cards for their state.
                    for (Config c : listCard)
                        CardModel.updateCard(c);

                    // execute STATE macrocommand
                    myTask task = new myTask();
                    task.setInstruction(22);
                    task.setArgv(
                            "CARD",
                            "-1",
                            "ALLCOM",
                            "STATE");
                    addTask(task, null);
                }

                // The login check: its reply creates the operator (CreateOperator), then its
                // refresh step runs accessControl.
                myTask task = new myTask();
                task.setInstruction(1);
                task.setMessageCreate(Dokument.this, CreateOperator);
                task.setMessageRefresh(Dokument.this, AccessControl);
                String sql = UserDAO.check(m_operator.getName(), m_operator.getPassword());
                task.setArgv(sql);
                addTask(task, null);

                // Waits for the login reply, because the table set-up and the later requests need
                // the operator to be known.
                task.waitForDone();

                getFrameTable().initFrame();

                StoreSubscriber.getDefault().macroGetAll();

                task.waitForDone();
                // Waits for the same task once more, then lets the client thread start its own
                // tasks after all subscribers have been requested.
                Factory.getThreadClient().initTask();

                if (litte == false) {
                    task = new myTask();
                    task.setInstruction(13);
                    task.setMessageCreate(Dokument.this, CreateEvent);
                    task.setArgv("EVENT");
                    addTask(task, null);
                }

                task = new myTask();
                // License request; the reply goes to createLicense, which also updates the rights
                // of the subscriber frame.
                task.setInstruction(55);
                task.setMessageCreate(Dokument.this, CreateLicense);
                addTask(task, null);
            }
        };
        init.start();

    }

    /**
     * Add new task to the client thread queue.
     * If the client thread is interrupted the task is only marked as done.
     *
     * @param task task to execute
     */
    public void addTask(myTask task, Container waitContainer) {
        // When the client thread is interrupted the task is not queued but marked done, so code
        // that checks whether it is done sees it as finished.
        if (Factory.getThreadClient().isInterrupted() == false) {
            task.setWaitContainer(waitContainer);
            Factory.getThreadClient().addTask(task);
        } else {
            task.setDone(true);
        }
    }

    /**
     * Remove all task
     */
    public void removeAllTask() {
        if (Factory.getThreadClient().isInterrupted() == false) {
            System.out.println("removeAllTask");
            Factory.getThreadClient().removeAllTask();
        }
    }

//</editor-fold>
//<editor-fold defaultstate="collapsed" desc="- Metody wykonywane po dotarciu wiadomosci -">
    public void createLicense(String[] tab) {
        // Any failure while parsing the license leaves the license as null; setLicense then still
        // refreshes the subscriber frame's rights.
        try {
            setLicense(new License(tab));
        } catch(Exception e) {
            setLicense(null);
        }
    }

    public void createNotatka(String[] tab) {
        Notatka n = new Notatka(tab);
        // Decides whether the note is shown: flag 1 shows it to everyone, 16 only when the
        // receiver matches the operator's name, and 4, 2 and 8 when the operator's status is 1, 0
        // and 2.
        Binary bin = new Binary(n.getStatusReceiver());
        if (bin.is(1) || (bin.is(16) && n.getReceiver().equals(getOperator().getName())) ||
            (bin.is(4) && getOperator().getStatus() == 1) ||
            (bin.is(2) && getOperator().getStatus() == 0) ||
            (bin.is(8) && getOperator().getStatus() == 2)
            ) {

            try {
                // A failure while playing the sound is ignored so that the note is still shown.
                PlayingAudio playSound = new PlayingAudio(SoundManager.getMessage(), true);
                playSound.loop(1);
            } catch (Exception e) {
            }

            // The note frame is created on first use and cleared again by destroy.
            if (getFrameNote() == null) {
                setFrameNote(new FrameNote());
            }
            getFrameNote().getDialogInfoNote().ShowDialogInfo(n);
        }

    }

    /**
     * Background thread that sleeps in 6-second steps and never leaves its loop; an interrupt is
     * only logged.
     */
    private Thread refresherButton = new Thread()
    {
        @Override
        public void run()
        {
            long last=0;
            while(true)
            {
                try{
                    // wait 6 sec
                    sleep(6000);
                }
                catch(InterruptedException ex) {
                    java.util.logging.Logger.getLogger(Dokument.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    };

    /**
     * identyfikatory komunikatow
     */
    public static final int CreateOperator = 1;
    public static final int CreateEvent = 3;
    public static final int CreateLicense = 4;
    public static final int CreateNotatka = 8;
    public static final int Ring = 9;
    public static final int Stam = 10;

    /**
     * Identifiers passed to setMessageRefresh; messageRefresh uses them to call the matching
     * action.
     */
    public static final int AccessControl = 100;
    public static final int Destroy = 102;
    public static final int ShowLogin = 103;
    public static final int CloseApp = 104;

    
    /**
     * Tworzy obiekt Zdarzenie i umieszcza w tablicy zdarzen w FrameTable
     *
     * @param tablica tablica parametrow
     */
    public void createEvent(String[] tablica) {
        // Events for subscribers not found in the store are dropped. Others are merged through the
        // event cache, added to the table only when their identifier is valid, sent to map windows
        // and history, and then the counters and the service dialog are updated.
        DialogHandle dialogServe = Factory.getDialogHandle();
        Zdarzenie oEvent = new Zdarzenie(tablica);
        if (StoreSubscriber.getDefault().getFinder().findById(oEvent.getSubId()) == null) {
            // jesli nie znaleziono subskrybenta - nie pokazuj zdarzenia
            return;
        }

        oEvent = new EventDAO().getCache().update(oEvent);

        // Called without a window, so an invalid identifier queues the service task without
        // showing a message.
        if (isCorrectIdent(oEvent, null) == true) {
            getFrameTable().addEvent(oEvent);
        }

        // update stanu obiektow na mapach
        if (Dokument.isPro() == true && oEvent.getKind() == 1) {
            // The list is copied under its lock, so windows added or removed meanwhile do not
            // disturb the loop.
            synchronized(arrayFrameMaps) {
                FrameMaps[] fm = arrayFrameMaps.toArray(new FrameMaps[0]);
                for (int i = 0; i < fm.length; i++) {
                    fm[i].updateStateMapObject(oEvent);
                }
            }
        }
        if (Factory.getFrameHistory() != null) {
            Factory.getFrameHistory().addEvent(oEvent);
        }

        System.out.println("create event " + getFrameTable().getArrayEvent().size());
        refreshButton(oEvent.getKind_0());
        // When the service dialog is open, an event for the same subscriber refreshes its lists. A
        // more important event for this user (smaller kind) replaces the shown one, which is
        // marked to be reminded. A later record of the shown event with serve level other than 1
        // closes the dialog.
        if (dialogServe != null && dialogServe.isShowing() == true) {
            //Refresh events housekeeping dialog
            if (dialogServe.getEvent().getSubId() == oEvent.getSubId()) {
                dialogServe.refreshLists();
            }
            if (oEvent.getServeL() == 1) {
                if (DialogHandle.isForUser(oEvent)) {
                    if (oEvent.getKind() < dialogServe.getEvent().getKind()) {
                        dialogServe.getEvent().setToRemind(true);
                        dialogServe.init(oEvent, true, dialogServe.isShouldNext());
                    }
                }
            } else if (dialogServe.getEvent().getIndex() == oEvent.getIndex()) {
                dialogServe.close();
            }
        } else {
            // jesli nie serwisant , to nie pokazuj
            if (oEvent.getServeL() == 1 && oEvent.isToRemind() == true && getOperator().isEventService() == true && DialogHandle.isForUser(oEvent) && nextEvent)
                openServeDialog(oEvent, true, false);
        }
    }

    /**
     * Otwiera dialog obslugi zdarzenia, jesli uda sie go zablokowac
     *
     */
    public DialogHandle openServeDialog(Zdarzenie event, boolean soundActive, boolean shouldNext)  {
        // The dialog is initialised only when its lock is taken; the handle is returned either
        // way, so the caller cannot tell from the result whether it was opened.
        DialogHandle dialogServe = Factory.getDialogHandle();
        if (dialogServe.lock()) {
            nextEvent = true;
            System.out.println("openServeDialog true");
            dialogServe.init(event, soundActive, shouldNext);
        }
        return dialogServe;
    }

    /**
     * kind 1, 4 and 40 refresh the alarm, failure and time-zone buttons; -1 refreshes all three.
     * Each count is the number of matching events in the table and how many of them are marked to
     * be reminded.
     */
    public void refreshButton(int kind) {
        if (getFrameTable() == null)
            return;
        myArrayList arrayEvent = getFrameTable().getArrayEvent();
        final boolean eventsForAll = StamProperties.getDefault().getBoolean("Events_for_all");
        if (kind == 1 || kind == -1) {
            // With Events_for_all set, the filter uses * in place of the operator's name, so
            // alarms of all users are counted.
            arrayEvent.setFiltr(-1,1, eventsForAll?"*":getOperator().getName(),-1,1);
            Vector v = arrayEvent.findObjects();
            int countEvent = v.size();
            int countToRemind = 0;
            for (int i = 0; i < v.size(); i++) {
                Zdarzenie event = (Zdarzenie) v.get(i);
                if (event.isToRemind()) {
                    countToRemind++;
                }
            }
            getFrameMain().refreshButtonAlarm(countEvent, countToRemind);
        }
        if (kind == 4 || kind == -1) {
            arrayEvent.setFiltr(-1,4,getOperator().getName(),-1,1);
            Vector v = arrayEvent.findObjects();

            int count = v.size();
            int countToRemind = 0;
            for (int i = 0; i < v.size(); i++) {
                Zdarzenie event = (Zdarzenie) v.get(i);
                if (event.isToRemind()) {
                    countToRemind++;
                }
            }
            getFrameMain().refreshButtonFailure(count, countToRemind);
        }
        if (kind == 40 || kind == -1) {
            arrayEvent.setFiltr(-1,40,getOperator().getName(),-1,1);
            Vector v = arrayEvent.findObjects();
            int count = v.size();
            int countToRemind = 0;
            for (int i = 0; i < v.size(); i++) {
                Zdarzenie event = (Zdarzenie) v.get(i);
                if (event.isToRemind()) {
                    countToRemind++;
                }
            }
            getFrameMain().refreshButtonTimeZone(count, countToRemind);

        }
    }

    /**
     * Metoda wyszukuje zdarzenie najstarsze i od najwyzszego priorytetu
     *
     * @param typ typ zdarzenia
     * @param event zdarzenie od ktorego zaczyna poszukiwania. Zwykle = null
     * @param onlyNoRemaining - szukaj tylko pierwszego zdarzenia do przypomnienia
     * @return obiekt Zdarzenie; gdy nie ma zadnego zdarzenia rzuca ArrayListException
     */
    public Zdarzenie getToServe(int typ, Zdarzenie event, boolean onlyNoRemaining) throws ArrayListException {
        // Reads only events of the given type assigned to the operator, using the same filter
        // layout as refreshButton.
        myArrayList arrayEvent = getFrameTable().getArrayEvent();
        // ignoruj eventy nie przyznane grupa
        Object[] filtr = {-1, typ, getOperator().getName(), -1, 1};
        Vector v = arrayEvent.findObjects(filtr);
        Zdarzenie mostImportantEvent = null;

        // In this mode the first event in table order with serve level 1 and a reminder flag is
        // returned, without looking at priority.
        if (onlyNoRemaining == true) {
            for (int i = 0; i < v.size(); i++) {
                Zdarzenie e = (Zdarzenie) v.get(i);
                if (e.getServeL() == 1 && e.isToRemind() == true) {
                    mostImportantEvent = e;
                    break;
                }
            }
        } else {
            // maxPrior and maxIndex describe the start event, or are -1 when there is none;
            // minPrior and minIndex track the best event found so far. An invalid or unknown
            // identifier ends the search with ArrayListException.
            int maxPrior = 0;
            int minPrior = 0;
            int maxIndex = 0;
            int minIndex = 0;
            if (event != null) {
                if (isCorrectIdent(event, getFrameMain()) == true) {
                    Identifier ident = StoreSubscriber.getDefault().getFinder().findIdentifier(event.getIdent());
                    if (ident == null) throw new ArrayListException("");
                    maxPrior = ident.getSubscriber().getPriority();
                    maxIndex = event.getIndex();
                } else {
                    throw new ArrayListException("");
                }
            } else {
                maxPrior = -1;
                maxIndex = -1;
            }

            for (int i = 0; i < v.size(); i++) {
                Zdarzenie e = (Zdarzenie) v.get(i);
                if (e.getIndex() != maxIndex) {
                    int prior;
                    // Events without an identifier (0) count as priority 9.
                    if (e.getIdent() == 0) {
                        prior = 9;
                    } else {
                        if (isCorrectIdent(e, getFrameMain()) == true) {
                            Identifier ident = StoreSubscriber.getDefault().getFinder().findIdentifier(e.getIdent());
                            if (ident == null) throw new ArrayListException("");
                            prior = ident.getSubscriber().getPriority();
                        } else {
                            throw new ArrayListException("");
                        }
                    }
                    int index = e.getIndex();
                    // Picks a priority above the current best and, with a start event, below its
                    // priority. Ties go to the lower index. For example, with no start event,
                    // events (priority 3, index 10), (5, 7) and (5, 4) end with the one at index
                    // 4.
                    if (!((prior >= maxPrior && maxPrior != -1) || (prior <= minPrior))) {
                        minPrior = prior;
                        minIndex = index;
                        mostImportantEvent = e;
                    } else if (prior == minPrior && maxPrior == minPrior) {
                        int delta1 = maxIndex - index;
                        int delta2 = minIndex - index;
                        if (delta1 > 0 && delta2 < 0) {
                            minPrior = prior;
                            minIndex = index;
                            mostImportantEvent = e;
                        }
                    } else if (prior == minPrior && (minPrior < maxPrior || maxPrior == -1)) {
                        int delta2 = minIndex - index;
                        if (delta2 > 0) {
                            minPrior = prior;
                            minIndex = index;
                            mostImportantEvent = e;
                        }
                    } else if (prior == maxPrior && minPrior < maxPrior) {
                        int delta1 = maxIndex - index;
                        if (delta1 < 0) {
                            minPrior = prior;
                            minIndex = index;
                            mostImportantEvent = e;
                        }
                    }
                }

            }
        }
        // An empty filter result, or no event passing the rules, is reported as
        // ArrayListException, never as null.
        if (mostImportantEvent == null) throw new ArrayListException("");
        System.out.println("Najstarsza z najwiekszym priorytetem to : " + mostImportantEvent.getIndex());
        return mostImportantEvent;
    }

    /**
     * sprawdza identyfikator zdarzenia - czy istnieje
     * @param oEvent sprawdzane zdarzenie
     * @param window okno dla komunikatu, moze byc null
     * @return true - ident istnieje, false - ident nie istnieje
     */
    public boolean isCorrectIdent(Zdarzenie oEvent, Container window) {
        // Any exception during the lookup counts as a missing identifier. The method then queues a
        // serve task for the event (code 16 for kind 1, code 1 for kinds 4, 10 and 11, an empty
        // task otherwise), shows a message only when a window is given, and returns false.
        boolean correct;
        String head, mess;

        try {
            if (oEvent.getIdent() != 0) {
                Identifier ident = StoreSubscriber.getDefault().getFinder().findIdentifierByIdentifier(oEvent.getIdent());
                if (ident == null) {
                    throw new Exception();
                }
            }
            correct = true;
        } catch (Exception ex) {
            mess = "messServe_1";
            head = new String();
            myTask task = new myTask();

            if (oEvent.getKind() == 1) {
                task = new DialogHandle.ServeFactory().serve(oEvent.getIndex(), 16);
                head = "headServe_1";
            } else if (oEvent.getKind() == 4) {
                task = new DialogHandle.ServeFactory().serve(oEvent.getIndex(), 1);
                head = "headServe_2";
            } else if (oEvent.getKind() == 10 ||
                    oEvent.getKind() == 11) {
                task = new DialogHandle.ServeFactory().serve(oEvent.getIndex(), 1);
                head = "headServe_2";
            }
            correct = false;
            if (window != null) {
                JMessage.ShowMessage(window, head, mess, 3);
            }
            addTask(task, window);
        }
        return correct;
    }

    /**
     * Metoda otwiera dialog obslugi zdarzenia
     * @param kind typ zdarzenia
     * @param manual true - reczny, false - automatyczny
     */
    public void fireTimerCounter(int kind, boolean manual)  {
        // Stores the remind schema before deciding anything, so the dialog sees the kind and mode
        // even when no dialog is opened.
        DialogHandle dialogServe = Factory.getDialogHandle();
        DialogHandle.setSchemaRemaind(kind, manual);
        //Odpalenie timera
        try {
            // jesli inne niz -1 , to nie otwieraj kolejnego dialogu
            if (dialogServe.check() != -1) {
                if (manual == false) {
                    if (remindEvent.incrementWatchdog()) {
                        // release dialog lock
                        dialogServe.unlock();
                    }
                }
                throw new NullPointerException("Already dialogServe");
            } else {
                // Finds the most important event of this kind and opens it with sound only for
                // automatic calls; shouldNext is true so the dialog can go on to the next one.
                Zdarzenie event = getToServe(kind, null, false);
                openServeDialog(event, !manual, true);
            }
        } catch (ArrayListException ale) {
            if (ale.getMessage().equals("Invalid ident")) {
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Ustawia zakres paska postepu; dla zakresu wiekszego niz 2 pokazuje pasek
     * @param rank zakres paska postepu
     * @return 1 gdy pasek zostal pokazany, inaczej 0
     */
    public int SetRangeProgressBar(int rank) {
        int ret = 0;
        if (rank > 2) {
            ShowProgressBar(true);
            ret = 1;
        }
        getFrameMain().setRangeProgressBar(rank);
        return ret;
    }

    /**
     * Reads the current value and sets it one higher.
     */
    public void increaseProgress() {
        int value = getFrameMain().getProgressBar().getValue();
        getFrameMain().getProgressBar().setValue(++value);
    }

    public void SetProgressBar(int w) {
        getFrameMain().setProgressBar(w);
    }

    public void ShowProgressBar(boolean b) {
        getFrameMain().setVisibleProgressBar(b);
    }

    public void OpenStaticFiltr(int w) {
        // Gets the history frame, shows it and applies the saved static filter number w.
        FrameHistory frameHistory = Factory.getFrameHistory(true);
        frameHistory.show(true);
        frameHistory.applyFilter(frameHistory.getStaticFilter(w));
    }

    public void OpenFiltr(FilterEvent filtr) {
        FrameHistory frameHistory = Factory.getFrameHistory(true);
        frameHistory.show(true);
        frameHistory.applyFilter(filtr);
    }

//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="- get i setery -">
    public myServer getServer() {
        return m_server;
    }

    public void setServer(myServer m_server) {
        this.m_server = m_server;
    }

    public User getOperator() {
        return m_operator;
    }

    public void setOperator(User m_operator) {
        this.m_operator = m_operator;
    }

    public FrameSub getFrameSub() {
        return m_sub;
    }

    public void setFrameSub(FrameSub m_sub) {
        this.m_sub = m_sub;
    }

    public FrameTable getFrameTable() {
        return m_tab;
    }

    public void setFrameTable(FrameTable m_tab) {
        this.m_tab = m_tab;
    }

    public FrameNote getFrameNote() {
        return m_noOk;
    }

    public void setFrameNote(FrameNote m_noOk) {
        this.m_noOk = m_noOk;
    }

    public FrameMain getFrameMain() {
        return Factory.getFrameMain();
    }

    public FrameReport getFrameReport() {
        return m_report;
    }

    public void setFrameReport(FrameReport m_report) {
        this.m_report = m_report;
    }

    public Vector getVFrameEditSub() {
        return this.vFrameEditSub;
    }

    public void setVFrameEditSub(Vector vFrameEditSub) {
        this.vFrameEditSub = vFrameEditSub;
    }

    public License getLicense() {
        return m_license;
    }

    /**
     * m_sub must not be null here, because each license change refreshes the subscriber frame's
     * rights.
     */
    public void setLicense(License m_license) {
        this.m_license = m_license;
        m_sub.setAccess();
    }

//</editor-fold>

    public boolean messageCreate(int inst, String[] tab) {
        // Calls the reply handler for the identifier set with setMessageCreate; an unknown
        // identifier returns false.
        boolean ret = true;

        switch (inst) {
            case CreateOperator:
                createOperator(tab);
                break;
            case CreateEvent:
                createEvent(tab);
                break;
            case CreateLicense:
                createLicense(tab);
                break;
            case CreateNotatka:
                createNotatka(tab);
                break;
            case Ring:
                ring(tab);
                break;
            case Stam:
                stam(tab);
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * Byte and Vector replies are not handled by this document, so false is returned for every
     * identifier.
     */
    public boolean messageCreate(int inst, byte[] byteData, Object obj)  {
       return false;
    }

    public boolean messageCreate(int inst, Vector byteVector) {
        return false;
    }

    /**
     * Calls the action for the identifier set with setMessageRefresh; an unknown identifier
     * returns false.
     */
    public boolean messageRefresh(int inst, boolean data) {
        boolean ret = true;

        switch (inst) {
         case ShowLogin:
            showLogin();
            break;
        case AccessControl:
            accessControl();
            break;
        case CloseApp:
            closeApp();
            break;
        case Destroy:
            destroy();
            break;
        default:
            ret = false;
            break;
        }
        return ret;
    }

    public boolean messageInternal(int inst, Object[] obj) {
        // No internal messages are handled, so every identifier returns false.
        boolean ret = true;
        switch (inst) {
            default:
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * @return the m_synoptic
     */
    public FrameSynoptic getFrameSynoptic() {
        return m_synoptic;
    }

    /**
     * @param m_synoptic the m_synoptic to set
     */
    public void setFrameSynoptic(FrameSynoptic m_synoptic) {
        this.m_synoptic = m_synoptic;
    }

    /**
     * @return the modalDialog
     */
    public static Dialog getModalDialog() {
        return modalDialog;
    }

    /**
     * @param aModalDialog the modalDialog to set
     */
    public static void setModalDialog(Dialog aModalDialog) {
        modalDialog = aModalDialog;
    }

    /**
     * Calls switchVisible only when the dialog's visibility differs from b, so repeated calls with
     * the same value do nothing.
     */
    public static void enabledModalDialog(boolean b) {
        if (Dokument.getModalDialog() != null) {
            if (Dokument.getModalDialog().isVisible() != b) {
                System.out.println("!!!!!!!!!!!!!!!!setVisible " + b);
                getModalDialog().switchVisible();
            }
        }
    }

    /**
     * Map windows that createEvent updates in Pro mode; every access is synchronized on the list
     * because events arrive on another thread.
     */
    private final List<FrameMaps> arrayFrameMaps = new ArrayList<FrameMaps>();

    public void addFrameMaps(FrameMaps fm) {
        synchronized(arrayFrameMaps) {
            arrayFrameMaps.add(fm);
        }
    }

    public void removeFrameMaps(FrameMaps fm) {
        synchronized(arrayFrameMaps) {
            arrayFrameMaps.remove(fm);
        }
    }

    /**
     * @return the rangeFiltr
     */
    public int getRangeFiltr() {
        // Plain accessor for the stored range value; nothing shown here reads or sets it
        // otherwise.
        return rangeFiltr;
    }

    /**
     * @param rangeFiltr the rangeFiltr to set
     */
    public void setRangeFiltr(int rangeFiltr) {
        this.rangeFiltr = rangeFiltr;
    }
}
