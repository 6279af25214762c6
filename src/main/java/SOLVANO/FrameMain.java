/*
 * Runs the main window of the STAM 2 client: a full-width, undecorated strip pinned to the top or
 * bottom edge of the screen, with toolbar buttons that open or raise the application's other
 * windows. Most handlers delegate to the shared Dokument from Factory.getDocument(), which owns
 * the secondary frames, the task queue and login state. Server frames reach the window through the
 * ListenerDefaultStam methods. An UpdateStateCard frame updates a CardModel, and its view is
 * refreshed only when something changed. The stored MainFramePosition property ties the drag, move
 * and activation handlers together, so all three agree on which edge the bar sits on.
 */
package SOLVANO;

import DAO.NotificationDAO;
import DAO.UserDAO;

import Html.HtmlTable;
import Html.Tag;

import Java.AnimatedIcon;

import STAM.BaseObject.Notification;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.User;
import STAM.Bundle;
import STAM.Dokument;
import STAM.Factory;
import STAM.FilterEvent;
import STAM.ListenerDefaultStam;
import STAM.SystemTime;
import STAM.myFocusTraversalPolicy;
import STAM.myServer;
import STAM.myTask;

import SyriNia.CardMainView;
import SyriNia.CardModel;
import SyriNia.JMessage;
import SyriNia.Panels.AreaEditor;
import SyriNia.Panels.PanelMonitor;

import SOLVANO.SubscriberEditor.NotificationsPanel;

import CydaNo.ImportParser;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StreamTokenizer;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Main application frame; it also serves as a message listener, and messageCreate routes
 * UpdateStateCard frames into updateStateCard while every other message code reports false.
 */
public class FrameMain extends SyriNia.Frame implements ListenerDefaultStam {
   
    /**
     * Value stored in the MainFramePosition property for a bar anchored at the top edge;
     * formComponentMoved and updateLocation compare the stored integer against it.
     */
    public static int TOP = 0;
    public static int BOTTOM = 1;
     
    /**
     * Fixed frame height in pixels that updateSize applies, and also the pointer-y threshold in
     * formMouseDragged below which a drag snaps the bar to the top.
     */
    public static final int DEFAULT_HEIGHT = 71;

    /**
     * Clock driver, built in the constructor around jLabelClock and started at once.
     */
    private SystemTime systemTime;
    /**
     * Shared document taken from Factory in the constructor; nearly every action handler goes
     * through it, so it must be set before any handler can fire.
     */
    private Dokument m_Doc = null;
    private boolean bStatus=false;    
    /**
     * Decides whether the event-generator menu item and its separator are visible; false at
     * construction, so both stay hidden until setGenerator(true) is called.
     */
    private boolean GENERATOR = false;
    /**
     * Blinking two-frame icons built by createAnimatedIcons; refreshButtonAlarm,
     * refreshButtonFailure and refreshButtonTimeZone install them while there are events to remind
     * about.
     */
    private Java.AnimatedIcon animatedAlarm;
    private Java.AnimatedIcon animatedTrouble;
    private Java.AnimatedIcon animatedTimeArea;
    /**
     * Creates new form FrameMain
     */
    public FrameMain() {
        super("STAM 2", "Icony/Frame/frameMain.png");
        this.blockEsc();
        m_Doc = Factory.getDocument();
        // Must run before the calls below, because setVisibleKeyRepair, initCards, Init and the
        // SystemTime constructor all use components created here.
        initComponents();
        setVisibleKeyRepair(false);
        initCards();
        // Applies the generator visibility, menu texts, tooltips, mnemonics and focus order. It
        // runs after initComponents, so the language texts replace the hard-coded menu labels set
        // there.
        Init();
    
        // SystemTime is handed the clock label that initComponents created with placeholder text.
        systemTime = new SystemTime(jLabelClock);
        systemTime.start();
        // Provisional size only: formWindowActivated calls updateSize on each activation, which
        // widens the frame to the maximum width and DEFAULT_HEIGHT.
        setSize(100,300);
        // Builds the animated icons. They are fields read by the refreshButton methods, so those
        // methods should not be called before the constructor finishes.
        createAnimatedIcons();
    
        // tworzenie popup menu
        JMenuItem area = new JMenuItem("Regiony");
        // Opens the region editor in a new dialog on each click, with its title read from the
        // resources/Bundle resource bundle.
        area.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                DialogDescriptor dd = new DialogDescriptor(
                        new AreaEditor(), 
                        ResourceBundle.getBundle("resources/Bundle").getString("Edytor_regionow"));
                DialogDisplayer.getDefault().createDialog(dd).setVisible(true);
            }            
        });
        // Added after initComponents has filled jPopupConfig, so the regions item appears last in
        // the configuration popup, after the notifications item.
        jPopupConfig.add(area);
        
    }
    /**
     * Tears the window down: destroys every owned DialogHandle window, then every card view in the
     * card toolbar, then disposes the frame.
     */
    public void destroy()
    {
        // The first for loop has no braces, so its body is only the if statement; the card loop
        // below runs once, after all owned windows are handled.
        Window[] w= getOwnedWindows();
        for (int i=0; i< w.length; i++)
           if (w[i] instanceof DialogHandle)
              ((DialogHandle)w[i]).destroy();
           
           for (int i=0; i< jToolBarCard.getComponentCount(); i++)
           {
              // The cast holds because initCards puts only CardMainView instances into
              // jToolBarCard; adding any other component type there would make this throw
              // ClassCastException.
              CardMainView c = (CardMainView) jToolBarCard.getComponent(i);
              c.destroy();
           }
           this.dispose();
    }
   
    /**
     * Shows or hides the key-restore item in the logout popup; the constructor hides it right
     * after the components are built.
     */
    public void setVisibleKeyRepair(boolean e)
    {        
        jMenuItemRepair.setVisible(e);
    }
    public void Init(){
        // At construction GENERATOR is still false, so this hides the generator item and its
        // separator; setGenerator changes both later.
        jMenuItemGenerator.setVisible(isGenerator());
        jSeparatorGenerator.setVisible(isGenerator());
        setLanguage(); // ustawienie tekstu menu, recei przyciskow
       
        setToolTips(); // ustawienie tekstow pomocowych        
        setMnemonic(); // sklawisze skrotow
       
        setFocusOrder(); // ustawienie kolejnosci focusa
       
    }
    public Dokument getDoc() {
        return m_Doc;
    }
    
    private void createAnimatedIcons() {
        Vector vImage;
        
        // ALARM
        vImage = new Vector();
        vImage.add(Java.AnimatedIcon.getIcon("Icony/mainAlarm.png"));
        vImage.add(Java.AnimatedIcon.getIcon("Icony/mainAlarm_black.png"));
        // Each icon cycles between a normal and a darkened image with a 500 ms frame time; the
        // three icons are built the same way and differ only in their image pair.
        animatedAlarm = new Java.AnimatedIcon(vImage, 500);
        
        // AWARIA
        vImage = new Vector();
        vImage.add(Java.AnimatedIcon.getIcon("Icony/mainFailure.png"));
        vImage.add(Java.AnimatedIcon.getIcon("Icony/mainFailure_black.png"));
        animatedTrouble = new Java.AnimatedIcon(vImage, 500);
        
        // STREFA CZASOWA
        vImage = new Vector();
        vImage.add(Java.AnimatedIcon.getIcon("Icony/mainTimeZone.png"));
        vImage.add(Java.AnimatedIcon.getIcon("Icony/mainTimeZone_black.png"));
        animatedTimeArea = new Java.AnimatedIcon(vImage, 500);  
    }
    ////////////////////////////////////////
    //// Metody obsługi kart
    private void initCards() {
        // Clearing first lets initCards be called again without duplicating card views.
        jToolBarCard.removeAll();
        CardModel c;
        for (CardModel v : CardModel.getAllCards()) {
            c = (CardModel) v;
            // Only models that report themselves visible get a CardMainView, so the toolbar can
            // hold fewer views than CardModel.getAllCards() returns.
            if (c.isVisible())
                jToolBarCard.add(new CardMainView(c));
        }
    }
    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jMenuItemRelog = new javax.swing.JMenuItem();
    jPopupLog = new javax.swing.JPopupMenu();
    jMenuItemHelp = new javax.swing.JMenuItem();
    jMenuItemGenerator = new javax.swing.JMenuItem();
    jSeparatorGenerator = new javax.swing.JSeparator();
    jMenuItemLogout = new javax.swing.JMenuItem();
    jSeparator1 = new javax.swing.JSeparator();
    jMenuItemMinimalize = new javax.swing.JMenuItem();
    jMenuItemExit = new javax.swing.JMenuItem();
    jMenuItemRepair = new javax.swing.JMenuItem();
    jPopupConfig = new javax.swing.JPopupMenu();
    jMenuItemConfigServer = new javax.swing.JMenuItem();
    jMenuItemConfigAccount = new javax.swing.JMenuItem();
    jMenuItemConfigPass = new javax.swing.JMenuItem();
    jMenuItemConfigSynoptic = new javax.swing.JMenuItem();
    jMenuItemNotifications = new javax.swing.JMenuItem();
    jButtonCard0 = new javax.swing.JButton();
    jButtonCard1 = new javax.swing.JButton();
    jButtonCard2 = new javax.swing.JButton();
    jButtonCard3 = new javax.swing.JButton();
    jButtonCard5 = new javax.swing.JButton();
    jButtonCard4 = new javax.swing.JButton();
    jButtonCard6 = new javax.swing.JButton();
    jButtonCard9 = new javax.swing.JButton();
    jButtonCard8 = new javax.swing.JButton();
    jButtonCard10 = new javax.swing.JButton();
    jButtonCard7 = new javax.swing.JButton();
    jButtonCard11 = new javax.swing.JButton();
    jButtonCard12 = new javax.swing.JButton();
    jButtonCard14 = new javax.swing.JButton();
    jButtonCard13 = new javax.swing.JButton();
    jButtonCard15 = new javax.swing.JButton();
    jPanelFrame = new javax.swing.JPanel();
    jPanelLogo = new javax.swing.JPanel();
    jButtonAbout = new javax.swing.JButton();
    jPanelPanel = new javax.swing.JPanel();
    jPanelToolBar = new javax.swing.JPanel();
    jPanelToolBarMain = new javax.swing.JPanel();
    jToolBar1 = new javax.swing.JToolBar();
    jButtonTable = new javax.swing.JButton();
    jButtonHistory = new javax.swing.JButton();
    jToolBar2 = new javax.swing.JToolBar();
    jButtonAlarm = new javax.swing.JButton();
    jButtonFailure = new javax.swing.JButton();
    jButtonTimeZone = new javax.swing.JButton();
    jToolBar4 = new javax.swing.JToolBar();
    jButtonSub = new javax.swing.JButton();
    jButtonReport = new javax.swing.JButton();
    jButtonNote = new javax.swing.JButton();
    jButtonConfig = new javax.swing.JButton();
    jPanelInfo = new javax.swing.JPanel();
    jToolBar3 = new javax.swing.JToolBar();
    jPanel3 = new javax.swing.JPanel();
    jPanel7 = new javax.swing.JPanel();
    jLabelUserIcon = new javax.swing.JLabel();
    jLabelServerIcon = new javax.swing.JLabel();
    jPanel8 = new javax.swing.JPanel();
    jPanel2 = new javax.swing.JPanel();
    jLabelOperator = new javax.swing.JLabel();
    jLabelClock = new javax.swing.JLabel();
    jProgressBarServer = new javax.swing.JProgressBar();
    jPanelExit = new javax.swing.JPanel();
    jToolBar6 = new javax.swing.JToolBar();
    jButtonLogout = new javax.swing.JButton();
    jPanelStatusBar = new javax.swing.JPanel();
    jToolBarCard = new javax.swing.JToolBar();

    // Created disabled, and its accelerator and text are still set in setMnemonic and setLanguage.
    jMenuItemRelog.setText("Przełącz użytkownika");
    jMenuItemRelog.setEnabled(false);
    jMenuItemRelog.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMenuItemRelogActionPerformed(evt);
      }
    });

    jMenuItemHelp.setText("Help");
    jMenuItemHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMenuItemHelpActionPerformed(evt);
      }
    });
    jPopupLog.add(jMenuItemHelp);

    jMenuItemGenerator.setText("Generator zdarzen");
    jMenuItemGenerator.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMenuItemGeneratorActionPerformed(evt);
      }
    });
    jPopupLog.add(jMenuItemGenerator);
    jPopupLog.add(jSeparatorGenerator);

    jMenuItemLogout.setText("Wyluguj użytkownika");
    jMenuItemLogout.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMenuItemLogoutActionPerformed(evt);
      }
    });
    jPopupLog.add(jMenuItemLogout);
    jPopupLog.add(jSeparator1);

    jMenuItemMinimalize.setText("Minimalizuj");
    jMenuItemMinimalize.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMenuItemMinimalizeActionPerformed(evt);
      }
    });
    jPopupLog.add(jMenuItemMinimalize);

    jMenuItemExit.setText("Zamknij");
    // The exit item carries jPopupLog as its own component popup; the item itself is also added to
    // that same popup below.
    jMenuItemExit.setComponentPopupMenu(jPopupLog);
    jMenuItemExit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMenuItemExitActionPerformed(evt);
      }
    });
    jPopupLog.add(jMenuItemExit);

    jMenuItemRepair.setText("Przywracanie klucza");
    jMenuItemRepair.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMenuItemRepairActionPerformed(evt);
      }
    });
    // Lives in the logout popup, but the constructor hides it via setVisibleKeyRepair(false).
    jPopupLog.add(jMenuItemRepair);

    jMenuItemConfigServer.setText("Konfiguracja serwera");
    jMenuItemConfigServer.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMenuItemConfigServerActionPerformed(evt);
      }
    });
    jPopupConfig.add(jMenuItemConfigServer);

    jMenuItemConfigAccount.setText("Konta użytkownikow");
    jMenuItemConfigAccount.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMenuItemConfigAccountActionPerformed(evt);
      }
    });
    jPopupConfig.add(jMenuItemConfigAccount);

    jMenuItemConfigPass.setText("Zmiana hasła");
    jMenuItemConfigPass.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMenuItemConfigPassActionPerformed(evt);
      }
    });
    jPopupConfig.add(jMenuItemConfigPass);

    jMenuItemConfigSynoptic.setText("Synoptic");
    jMenuItemConfigSynoptic.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMenuItemConfigSynopticActionPerformed(evt);
      }
    });
    jPopupConfig.add(jMenuItemConfigSynoptic);

    jMenuItemNotifications.setText(ResourceBundle.getBundle("resources/Bundle").getString("Powiadomienia"));
    jMenuItemNotifications.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMenuItemNotificationsActionPerformed(evt);
      }
    });
    jPopupConfig.add(jMenuItemNotifications);

    // The sixteen card buttons share one setup: bold 10 pt font, label to the left of the icon, no
    // gap and no border. Cards 6 to 15 start disabled.
    jButtonCard0.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard0.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardOK.png"))); // NOI18N
    jButtonCard0.setText("0");
    jButtonCard0.setBorderPainted(false);
    jButtonCard0.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard0.setIconTextGap(0);
    jButtonCard0.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard0.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard0.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard0.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    jButtonCard1.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardOK.png"))); // NOI18N
    jButtonCard1.setBorderPainted(false);
    jButtonCard1.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard1.setIconTextGap(0);
    jButtonCard1.setLabel("1");
    jButtonCard1.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard1.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard1.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard1.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    jButtonCard2.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardRing.png"))); // NOI18N
    jButtonCard2.setText("2");
    jButtonCard2.setBorderPainted(false);
    jButtonCard2.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard2.setIconTextGap(0);
    jButtonCard2.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard2.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard2.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard2.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    jButtonCard3.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardFailure.png"))); // NOI18N
    jButtonCard3.setText("3");
    jButtonCard3.setBorderPainted(false);
    jButtonCard3.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard3.setIconTextGap(0);
    jButtonCard3.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard3.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard3.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard3.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    jButtonCard5.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardConnect.png"))); // NOI18N
    jButtonCard5.setText("5");
    jButtonCard5.setBorderPainted(false);
    jButtonCard5.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard5.setIconTextGap(0);
    jButtonCard5.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard5.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard5.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard5.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    jButtonCard4.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardData.png"))); // NOI18N
    jButtonCard4.setText("4");
    jButtonCard4.setBorderPainted(false);
    jButtonCard4.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard4.setIconTextGap(0);
    jButtonCard4.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard4.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard4.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard4.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    jButtonCard6.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardOK.png"))); // NOI18N
    jButtonCard6.setText("6");
    jButtonCard6.setBorderPainted(false);
    jButtonCard6.setEnabled(false);
    jButtonCard6.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard6.setIconTextGap(0);
    jButtonCard6.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard6.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard6.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard6.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    jButtonCard9.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardOK.png"))); // NOI18N
    jButtonCard9.setText("9");
    jButtonCard9.setBorderPainted(false);
    jButtonCard9.setEnabled(false);
    jButtonCard9.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard9.setIconTextGap(0);
    jButtonCard9.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard9.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard9.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard9.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    jButtonCard8.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardOK.png"))); // NOI18N
    jButtonCard8.setText("8");
    jButtonCard8.setBorderPainted(false);
    jButtonCard8.setEnabled(false);
    jButtonCard8.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard8.setIconTextGap(0);
    jButtonCard8.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard8.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard8.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard8.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    jButtonCard10.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardOK.png"))); // NOI18N
    jButtonCard10.setText("A");
    jButtonCard10.setBorderPainted(false);
    jButtonCard10.setEnabled(false);
    jButtonCard10.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard10.setIconTextGap(0);
    jButtonCard10.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard10.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard10.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard10.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    jButtonCard7.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardOK.png"))); // NOI18N
    jButtonCard7.setText("7");
    jButtonCard7.setBorderPainted(false);
    jButtonCard7.setEnabled(false);
    jButtonCard7.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard7.setIconTextGap(0);
    jButtonCard7.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard7.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard7.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard7.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    jButtonCard11.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardOK.png"))); // NOI18N
    jButtonCard11.setText("B");
    jButtonCard11.setBorderPainted(false);
    jButtonCard11.setEnabled(false);
    jButtonCard11.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard11.setIconTextGap(0);
    jButtonCard11.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard11.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard11.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard11.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    jButtonCard12.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardOK.png"))); // NOI18N
    jButtonCard12.setText("C");
    jButtonCard12.setBorderPainted(false);
    jButtonCard12.setEnabled(false);
    jButtonCard12.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard12.setIconTextGap(0);
    jButtonCard12.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard12.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard12.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard12.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    jButtonCard14.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard14.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardOK.png"))); // NOI18N
    jButtonCard14.setText("E");
    jButtonCard14.setBorderPainted(false);
    jButtonCard14.setEnabled(false);
    jButtonCard14.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard14.setIconTextGap(0);
    jButtonCard14.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard14.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard14.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard14.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    jButtonCard13.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard13.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardOK.png"))); // NOI18N
    jButtonCard13.setText("D");
    jButtonCard13.setBorderPainted(false);
    jButtonCard13.setEnabled(false);
    jButtonCard13.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard13.setIconTextGap(0);
    jButtonCard13.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard13.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard13.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard13.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    jButtonCard15.setFont(new java.awt.Font("Tahoma", 1, 10));
    jButtonCard15.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/cardOK.png"))); // NOI18N
    jButtonCard15.setText("F");
    jButtonCard15.setBorderPainted(false);
    jButtonCard15.setEnabled(false);
    jButtonCard15.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonCard15.setIconTextGap(0);
    jButtonCard15.setMaximumSize(new java.awt.Dimension(100, 18));
    jButtonCard15.setMinimumSize(new java.awt.Dimension(42, 26));
    jButtonCard15.setPreferredSize(new java.awt.Dimension(42, 18));
    jButtonCard15.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    // Closing also fires windowClosing, which calls m_Doc.exit(), so the document's exit logic
    // runs before the JVM stops.
    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    // With no title bar, the frame is placed and moved only by the drag, move and activation
    // handlers together with the MainFramePosition property.
    setUndecorated(true);
    // Activation re-applies size and location; closing hands off to the document's exit.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowActivated(java.awt.event.WindowEvent evt) {
        formWindowActivated(evt);
      }
      public void windowClosing(java.awt.event.WindowEvent evt) {
        formWindowClosing(evt);
      }
    });
    // Any move is answered by formComponentMoved, which snaps the frame back to its stored edge.
    addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentMoved(java.awt.event.ComponentEvent evt) {
        formComponentMoved(evt);
      }
      public void componentShown(java.awt.event.ComponentEvent evt) {
        formComponentShown(evt);
      }
    });
    // Dragging anywhere on the frame is the only way for the user to switch the bar between the
    // top and bottom edge.
    addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
      public void mouseDragged(java.awt.event.MouseEvent evt) {
        formMouseDragged(evt);
      }
    });
    // Horizontal box layout holding the single bordered jPanelFrame; inside it the logo sits WEST
    // and the toolbar and status panel sit CENTER.
    getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.LINE_AXIS));

    // Compound border: a rounded light-gray line, then a 3/1/1/1 empty inset, then a raised bevel
    // inside.
    jPanelFrame.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createCompoundBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 1, true), javax.swing.BorderFactory.createEmptyBorder(3, 1, 1, 1)), javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED)));
    jPanelFrame.setMinimumSize(new java.awt.Dimension(800, 65));
    jPanelFrame.setPreferredSize(new java.awt.Dimension(800, 65));
    jPanelFrame.setLayout(new java.awt.BorderLayout());

    jPanelLogo.setMaximumSize(new java.awt.Dimension(103, 63));
    jPanelLogo.setLayout(new java.awt.BorderLayout(5, 5));

    jButtonAbout.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/logo.png"))); // NOI18N
    jButtonAbout.setFocusPainted(false);
    jButtonAbout.setFocusable(false);
    jButtonAbout.setIconTextGap(0);
    jButtonAbout.setMaximumSize(new java.awt.Dimension(103, 63));
    jButtonAbout.setMinimumSize(new java.awt.Dimension(103, 63));
    jButtonAbout.setPreferredSize(new java.awt.Dimension(103, 63));
    jButtonAbout.setRolloverEnabled(false);
    jButtonAbout.setVerifyInputWhenFocusTarget(false);
    jButtonAbout.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonAboutActionPerformed(evt);
      }
    });
    jPanelLogo.add(jButtonAbout, java.awt.BorderLayout.CENTER);

    jPanelFrame.add(jPanelLogo, java.awt.BorderLayout.WEST);

    jPanelPanel.setPreferredSize(new java.awt.Dimension(571, 63));
    jPanelPanel.setLayout(new java.awt.BorderLayout());

    jPanelToolBar.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    jPanelToolBar.setMinimumSize(new java.awt.Dimension(556, 44));
    jPanelToolBar.setPreferredSize(new java.awt.Dimension(571, 42));
    jPanelToolBar.setLayout(new java.awt.BorderLayout());

    jPanelToolBarMain.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 1));

    jToolBar1.setRollover(true);
    jToolBar1.setEnabled(false);
    jToolBar1.setMaximumSize(new java.awt.Dimension(100, 37));
    jToolBar1.setMinimumSize(new java.awt.Dimension(100, 37));
    jToolBar1.setPreferredSize(new java.awt.Dimension(105, 37));

    jButtonTable.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/mainTable.png"))); // NOI18N
    jButtonTable.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jButtonTable.setMaximumSize(new java.awt.Dimension(45, 35));
    jButtonTable.setMinimumSize(new java.awt.Dimension(45, 35));
    // The main_N component names match the tool_tip keys used in setToolTips: main_6 here is both
    // this button's name and its tooltip key.
    jButtonTable.setName("main_6"); // NOI18N
    jButtonTable.setPreferredSize(new java.awt.Dimension(45, 35));
    jButtonTable.setRequestFocusEnabled(false);
    jButtonTable.setVerifyInputWhenFocusTarget(false);
    jButtonTable.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonTableActionPerformed(evt);
      }
    });
    jToolBar1.add(jButtonTable);

    jButtonHistory.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/mainHistory.png"))); // NOI18N
    jButtonHistory.setFocusable(false);
    jButtonHistory.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jButtonHistory.setMaximumSize(new java.awt.Dimension(45, 35));
    jButtonHistory.setMinimumSize(new java.awt.Dimension(45, 35));
    jButtonHistory.setName("main_5"); // NOI18N
    jButtonHistory.setPreferredSize(new java.awt.Dimension(45, 35));
    jButtonHistory.setRequestFocusEnabled(false);
    jButtonHistory.setVerifyInputWhenFocusTarget(false);
    jButtonHistory.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonHistoryActionPerformed(evt);
      }
    });
    jToolBar1.add(jButtonHistory);

    jPanelToolBarMain.add(jToolBar1);

    jToolBar2.setRollover(true);
    jToolBar2.setEnabled(false);
    jToolBar2.setFocusable(false);
    jToolBar2.setMaximumSize(new java.awt.Dimension(125, 37));
    jToolBar2.setMinimumSize(new java.awt.Dimension(125, 37));
    jToolBar2.setPreferredSize(new java.awt.Dimension(210, 37));

    // The three event-count buttons start disabled; refreshButtonAlarm, refreshButtonFailure and
    // refreshButtonTimeZone enable them and write the count once it is above zero.
    jButtonAlarm.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 10));
    jButtonAlarm.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/mainAlarm.png"))); // NOI18N
    jButtonAlarm.setEnabled(false);
    jButtonAlarm.setFocusable(false);
    jButtonAlarm.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    // A negative gap with the text placed top-left makes the count overlap the icon's corner
    // within the 65x35 button.
    jButtonAlarm.setIconTextGap(-5);
    jButtonAlarm.setMaximumSize(new java.awt.Dimension(65, 35));
    jButtonAlarm.setMinimumSize(new java.awt.Dimension(65, 35));
    jButtonAlarm.setName("main_9"); // NOI18N
    jButtonAlarm.setPreferredSize(new java.awt.Dimension(65, 35));
    jButtonAlarm.setRequestFocusEnabled(false);
    jButtonAlarm.setVerifyInputWhenFocusTarget(false);
    jButtonAlarm.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
    jButtonAlarm.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonAlarmActionPerformed(evt);
      }
    });
    jToolBar2.add(jButtonAlarm);

    jButtonFailure.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 10));
    jButtonFailure.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/mainFailure.png"))); // NOI18N
    jButtonFailure.setEnabled(false);
    jButtonFailure.setFocusable(false);
    jButtonFailure.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonFailure.setIconTextGap(-5);
    jButtonFailure.setMaximumSize(new java.awt.Dimension(65, 35));
    jButtonFailure.setMinimumSize(new java.awt.Dimension(65, 35));
    jButtonFailure.setName("main_10"); // NOI18N
    jButtonFailure.setPreferredSize(new java.awt.Dimension(65, 35));
    jButtonFailure.setRequestFocusEnabled(false);
    jButtonFailure.setVerifyInputWhenFocusTarget(false);
    jButtonFailure.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
    jButtonFailure.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonFailureActionPerformed(evt);
      }
    });
    jToolBar2.add(jButtonFailure);

    jButtonTimeZone.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 10));
    jButtonTimeZone.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/mainTimeZone.png"))); // NOI18N
    jButtonTimeZone.setAlignmentX(0.5F);
    jButtonTimeZone.setEnabled(false);
    jButtonTimeZone.setFocusable(false);
    jButtonTimeZone.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jButtonTimeZone.setIconTextGap(-5);
    jButtonTimeZone.setMaximumSize(new java.awt.Dimension(65, 35));
    jButtonTimeZone.setMinimumSize(new java.awt.Dimension(65, 35));
    jButtonTimeZone.setName("main_11"); // NOI18N
    jButtonTimeZone.setPreferredSize(new java.awt.Dimension(65, 35));
    jButtonTimeZone.setRequestFocusEnabled(false);
    jButtonTimeZone.setVerifyInputWhenFocusTarget(false);
    jButtonTimeZone.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
    jButtonTimeZone.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonTimeZoneActionPerformed(evt);
      }
    });
    jToolBar2.add(jButtonTimeZone);

    jPanelToolBarMain.add(jToolBar2);

    jToolBar4.setRollover(true);
    jToolBar4.setEnabled(false);
    jToolBar4.setFocusable(false);
    jToolBar4.setMaximumSize(new java.awt.Dimension(195, 37));
    jToolBar4.setMinimumSize(new java.awt.Dimension(195, 37));
    jToolBar4.setPreferredSize(new java.awt.Dimension(195, 37));

    jButtonSub.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/mainSub.png"))); // NOI18N
    jButtonSub.setFocusable(false);
    jButtonSub.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jButtonSub.setMaximumSize(new java.awt.Dimension(45, 35));
    jButtonSub.setMinimumSize(new java.awt.Dimension(45, 35));
    jButtonSub.setName("main_3"); // NOI18N
    jButtonSub.setPreferredSize(new java.awt.Dimension(45, 35));
    jButtonSub.setRequestFocusEnabled(false);
    jButtonSub.setVerifyInputWhenFocusTarget(false);
    jButtonSub.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonSubActionPerformed(evt);
      }
    });
    jToolBar4.add(jButtonSub);

    jButtonReport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/mainReport.png"))); // NOI18N
    jButtonReport.setFocusable(false);
    jButtonReport.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jButtonReport.setMaximumSize(new java.awt.Dimension(45, 35));
    jButtonReport.setMinimumSize(new java.awt.Dimension(45, 35));
    jButtonReport.setName("main_8"); // NOI18N
    jButtonReport.setPreferredSize(new java.awt.Dimension(45, 35));
    jButtonReport.setRequestFocusEnabled(false);
    jButtonReport.setVerifyInputWhenFocusTarget(false);
    jButtonReport.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonReportActionPerformed(evt);
      }
    });
    jToolBar4.add(jButtonReport);

    jButtonNote.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/mainNote.png"))); // NOI18N
    jButtonNote.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jButtonNote.setMaximumSize(new java.awt.Dimension(45, 35));
    jButtonNote.setMinimumSize(new java.awt.Dimension(45, 35));
    jButtonNote.setName("main_7"); // NOI18N
    jButtonNote.setPreferredSize(new java.awt.Dimension(45, 35));
    jButtonNote.setRequestFocusEnabled(false);
    jButtonNote.setVerifyInputWhenFocusTarget(false);
    jButtonNote.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonNoteActionPerformed(evt);
      }
    });
    jToolBar4.add(jButtonNote);

    jButtonConfig.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/mainConfig.png"))); // NOI18N
    jButtonConfig.setFocusable(false);
    jButtonConfig.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jButtonConfig.setMaximumSize(new java.awt.Dimension(45, 35));
    jButtonConfig.setMinimumSize(new java.awt.Dimension(45, 35));
    jButtonConfig.setName("main_2"); // NOI18N
    jButtonConfig.setPreferredSize(new java.awt.Dimension(45, 35));
    jButtonConfig.setRequestFocusEnabled(false);
    jButtonConfig.setVerifyInputWhenFocusTarget(false);
    jButtonConfig.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonConfigActionPerformed(evt);
      }
    });
    jToolBar4.add(jButtonConfig);

    jPanelToolBarMain.add(jToolBar4);

    jPanelToolBar.add(jPanelToolBarMain, java.awt.BorderLayout.WEST);

    jPanelInfo.setLayout(new java.awt.BorderLayout());

    jToolBar3.setEnabled(false);
    jToolBar3.setMaximumSize(new java.awt.Dimension(105, 37));
    jToolBar3.setMinimumSize(new java.awt.Dimension(105, 37));
    jToolBar3.setPreferredSize(new java.awt.Dimension(140, 37));

    jPanel3.setMinimumSize(new java.awt.Dimension(50, 15));
    jPanel3.setPreferredSize(new java.awt.Dimension(50, 15));

    jPanel7.setLayout(new java.awt.GridLayout(2, 0));

    jLabelUserIcon.setFont(new java.awt.Font("Tahoma", 0, 10));
    jLabelUserIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/mainUser.png"))); // NOI18N
    jLabelUserIcon.setVerticalAlignment(javax.swing.SwingConstants.TOP);
    jLabelUserIcon.setFocusable(false);
    jLabelUserIcon.setMaximumSize(new java.awt.Dimension(20, 13));
    jLabelUserIcon.setMinimumSize(new java.awt.Dimension(20, 13));
    jPanel7.add(jLabelUserIcon);

    jLabelServerIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/mainServer_connect.png"))); // NOI18N
    jLabelServerIcon.setVerticalAlignment(javax.swing.SwingConstants.TOP);
    jLabelServerIcon.setFocusable(false);
    jLabelServerIcon.setMaximumSize(new java.awt.Dimension(20, 13));
    jLabelServerIcon.setMinimumSize(new java.awt.Dimension(20, 13));
    jPanel7.add(jLabelServerIcon);

    jPanel8.setMinimumSize(new java.awt.Dimension(50, 15));
    jPanel8.setPreferredSize(new java.awt.Dimension(50, 15));
    jPanel8.setLayout(new java.awt.GridLayout(2, 0));

    jPanel2.setLayout(new java.awt.BorderLayout());

    jLabelOperator.setFont(new java.awt.Font("Tahoma", 1, 10));
    jLabelOperator.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    // Placeholder until setOperator writes the logged-in user's name.
    jLabelOperator.setText("-");
    jLabelOperator.setFocusable(false);
    jPanel2.add(jLabelOperator, java.awt.BorderLayout.CENTER);

    jLabelClock.setFont(new java.awt.Font("Tahoma", 1, 10));
    jLabelClock.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    // Placeholder text; the clock label is passed to SystemTime in the constructor.
    jLabelClock.setText("2000-01-01 00:00:00");
    jPanel2.add(jLabelClock, java.awt.BorderLayout.EAST);

    jPanel8.add(jPanel2);

    jProgressBarServer.setFont(new java.awt.Font("Tahoma", 1, 10));
    jProgressBarServer.setForeground(new java.awt.Color(102, 102, 102));
    jProgressBarServer.setAlignmentX(0.0F);
    jProgressBarServer.setAlignmentY(0.0F);
    jProgressBarServer.setFocusable(false);
    jProgressBarServer.setMaximumSize(new java.awt.Dimension(50, 15));
    jProgressBarServer.setMinimumSize(new java.awt.Dimension(50, 15));
    jProgressBarServer.setPreferredSize(new java.awt.Dimension(50, 15));
    // Starts empty; setServer later writes "name - ip:port" here, and setStringPainted makes that
    // text visible on the bar.
    jProgressBarServer.setString("");
    jProgressBarServer.setStringPainted(true);
    jPanel8.add(jProgressBarServer);

    // Uses the GroupLayout from the org.jdesktop.layout package. The icon column keeps its
    // preferred size, and the label/progress column stretches from 281 px upward.
    org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel3Layout.createSequentialGroup()
        .add(jPanel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE))
    );
    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 36, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
      .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE)
    );

    jToolBar3.add(jPanel3);

    jPanelInfo.add(jToolBar3, java.awt.BorderLayout.CENTER);

    jPanelToolBar.add(jPanelInfo, java.awt.BorderLayout.CENTER);

    jPanelExit.setMinimumSize(new java.awt.Dimension(60, 10));
    jPanelExit.setPreferredSize(new java.awt.Dimension(60, 10));
    jPanelExit.setLayout(new java.awt.BorderLayout());

    jToolBar6.setRollover(true);
    jToolBar6.setEnabled(false);
    jToolBar6.setFocusable(false);
    jToolBar6.setMaximumSize(new java.awt.Dimension(60, 10));
    jToolBar6.setMinimumSize(new java.awt.Dimension(60, 10));
    jToolBar6.setPreferredSize(new java.awt.Dimension(60, 10));

    jButtonLogout.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/mainExit.png"))); // NOI18N
    jButtonLogout.setFocusable(false);
    jButtonLogout.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jButtonLogout.setMaximumSize(new java.awt.Dimension(45, 35));
    jButtonLogout.setMinimumSize(new java.awt.Dimension(45, 35));
    jButtonLogout.setName("main_1"); // NOI18N
    jButtonLogout.setPreferredSize(new java.awt.Dimension(45, 35));
    jButtonLogout.setRequestFocusEnabled(false);
    jButtonLogout.setVerifyInputWhenFocusTarget(false);
    jButtonLogout.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonLogoutActionPerformed(evt);
      }
    });
    jToolBar6.add(jButtonLogout);

    jPanelExit.add(jToolBar6, java.awt.BorderLayout.CENTER);

    jPanelToolBar.add(jPanelExit, java.awt.BorderLayout.EAST);

    jPanelPanel.add(jPanelToolBar, java.awt.BorderLayout.NORTH);

    jPanelStatusBar.setDoubleBuffered(false);
    jPanelStatusBar.setEnabled(false);
    jPanelStatusBar.setMinimumSize(new java.awt.Dimension(10, 50));
    jPanelStatusBar.setPreferredSize(new java.awt.Dimension(1200, 21));
    jPanelStatusBar.setLayout(new java.awt.BorderLayout());

    // Holds one CardMainView per visible CardModel, added by initCards; destroy relies on this
    // toolbar holding nothing else.
    jToolBarCard.setRollover(true);
    jToolBarCard.setAlignmentY(0.5F);
    jToolBarCard.setEnabled(false);
    jPanelStatusBar.add(jToolBarCard, java.awt.BorderLayout.WEST);

    jPanelPanel.add(jPanelStatusBar, java.awt.BorderLayout.SOUTH);

    jPanelFrame.add(jPanelPanel, java.awt.BorderLayout.CENTER);

    getContentPane().add(jPanelFrame);

    // pack computes a first size, and updateSize replaces it when the window is activated.
    pack();
  }// </editor-fold>//GEN-END:initComponents

    /**
     * Shares one pattern with the failure and alarm handlers. If the event dialog is already
     * showing it is raised. Otherwise Ctrl-click fires the timer counter for code 40 and a plain
     * click opens static filter 3. Code 40 is the same kind that getActionButton maps to this
     * button.
     */
    private void jButtonTimeZoneActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonTimeZoneActionPerformed
    {//GEN-HEADEREND:event_jButtonTimeZoneActionPerformed
            
        DialogHandle dialogHandle = Factory.getDialogHandle();
        if (dialogHandle.isShowing())
            dialogHandle.toFront();
        else if ((evt.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK)        
            m_Doc.fireTimerCounter(40, true);                 
        else 
          m_Doc.OpenStaticFiltr(3);
    }//GEN-LAST:event_jButtonTimeZoneActionPerformed

    /**
     * Same pattern as the time-zone handler, with timer code 4 (getActionButton's kind for this
     * button) on Ctrl-click and static filter 2 on a plain click.
     */
    private void jButtonFailureActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonFailureActionPerformed
    {//GEN-HEADEREND:event_jButtonFailureActionPerformed
        
        DialogHandle dialogHandle = Factory.getDialogHandle();
        if (dialogHandle.isShowing())
            dialogHandle.toFront();
        else if ((evt.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK)
            m_Doc.fireTimerCounter(4, true);
             
        else 
            m_Doc.OpenStaticFiltr(2);
    }//GEN-LAST:event_jButtonFailureActionPerformed

    /**
     * Same pattern again, with timer code 1 (getActionButton's kind for this button) on Ctrl-click
     * and static filter 1 on a plain click.
     */
    private void jButtonAlarmActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonAlarmActionPerformed
    {//GEN-HEADEREND:event_jButtonAlarmActionPerformed
        DialogHandle dialogHandle = Factory.getDialogHandle();
        if (dialogHandle.isShowing())
            dialogHandle.toFront();
        else if ((evt.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK)
            m_Doc.fireTimerCounter(1, true);
             
        else 
            m_Doc.OpenStaticFiltr(1);
    }//GEN-LAST:event_jButtonAlarmActionPerformed

    private void jMenuItemHelpActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemHelpActionPerformed
    {//GEN-HEADEREND:event_jMenuItemHelpActionPerformed
        
        // The topic is set before display, so the help window opens at "top" even if it is already
        // open; setDisplayed is called only when it is not yet displayed.
        Dokument.helpBroker.setCurrentID("top");
        if (!Dokument.helpBroker.isDisplayed()) 
            Dokument.helpBroker.setDisplayed(true);
        
    }//GEN-LAST:event_jMenuItemHelpActionPerformed

    private void jMenuItemGeneratorActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemGeneratorActionPerformed
    {//GEN-HEADEREND:event_jMenuItemGeneratorActionPerformed
        // A new generator dialog is built on every click, owned by this frame and given the shared
        // document.
        new DialogGenerator(this, m_Doc);
    }//GEN-LAST:event_jMenuItemGeneratorActionPerformed

    private void jMenuItemConfigSynopticActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemConfigSynopticActionPerformed
    {//GEN-HEADEREND:event_jMenuItemConfigSynopticActionPerformed
        onSynoptic();
    }//GEN-LAST:event_jMenuItemConfigSynopticActionPerformed

    private void formMouseDragged(java.awt.event.MouseEvent evt)//GEN-FIRST:event_formMouseDragged
    {//GEN-HEADEREND:event_formMouseDragged
        
        // Drag snapping: after conversion to screen coordinates, a pointer above DEFAULT_HEIGHT
        // snaps to the top, and one at or below maxY snaps to the bottom. With maxY=700, y=40 goes
        // to the top, y=705 goes to the bottom, and y=300 leaves the frame where it is.
        int maxY = getMaxSize().height;
        Point p = evt.getPoint();
        System.out.println(p);
        // getPoint is relative to the frame, so it is converted to screen coordinates before being
        // compared with the screen-based thresholds.
        SwingUtilities.convertPointToScreen(p, this);
        if (p.y < DEFAULT_HEIGHT){
            this.setLocation(0, 0);
            // Storing the edge here makes later move and activation events keep the frame on this
            // edge.
            STAM.StamProperties.getDefault().setInteger("MainFramePosition", TOP);
        }
        
        if (p.y >= maxY){
            setLocation(0, maxY);
            STAM.StamProperties.getDefault().setInteger("MainFramePosition", BOTTOM);
        }
        
    }//GEN-LAST:event_formMouseDragged

    private void formComponentShown(java.awt.event.ComponentEvent evt)//GEN-FIRST:event_formComponentShown
    {//GEN-HEADEREND:event_formComponentShown
        // Runs on every show, passing this frame to JMessage.SetNullParent.
        JMessage.SetNullParent(FrameMain.this);
    }//GEN-LAST:event_formComponentShown

    private void formComponentMoved(java.awt.event.ComponentEvent evt)//GEN-FIRST:event_formComponentMoved
    {//GEN-HEADEREND:event_formComponentMoved
        // Counters any move by snapping back to the stored edge. A stored value that matches
        // neither TOP nor BOTTOM leaves the frame where it was moved.
        int orient = STAM.StamProperties.getDefault().getInteger("MainFramePosition");
        int maxY = getMaxSize().height;
        if (orient == TOP) 
            this.setLocation(0, 0);
       
        if (orient == BOTTOM)
          setLocation(0, maxY);
       
    }//GEN-LAST:event_formComponentMoved

    private void jButtonAboutActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonAboutActionPerformed
    {//GEN-HEADEREND:event_jButtonAboutActionPerformed
        onAbout();
    }//GEN-LAST:event_jButtonAboutActionPerformed

    private void jMenuItemMinimalizeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemMinimalizeActionPerformed
    {//GEN-HEADEREND:event_jMenuItemMinimalizeActionPerformed
        // Iconifies the undecorated frame, since it has no title-bar minimize button.
        setExtendedState(javax.swing.JFrame.ICONIFIED);
    }//GEN-LAST:event_jMenuItemMinimalizeActionPerformed

    private void formWindowActivated(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowActivated
    {//GEN-HEADEREND:event_formWindowActivated
        // Size is fixed before location; updateLocation uses only the y coordinate and maxY, and
        // both land the frame at x=0.
        updateSize();
        updateLocation();
    }//GEN-LAST:event_formWindowActivated

    private void jMenuItemConfigPassActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemConfigPassActionPerformed
    {//GEN-HEADEREND:event_jMenuItemConfigPassActionPerformed
        onChangePassword(); 
    }//GEN-LAST:event_jMenuItemConfigPassActionPerformed

    private void jMenuItemConfigAccountActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemConfigAccountActionPerformed
    {//GEN-HEADEREND:event_jMenuItemConfigAccountActionPerformed
        onEditEmployee();
    }//GEN-LAST:event_jMenuItemConfigAccountActionPerformed

    private void jMenuItemConfigServerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemConfigServerActionPerformed
    {//GEN-HEADEREND:event_jMenuItemConfigServerActionPerformed

        FrameConfig f;
        f = Factory.getFrameConfig();

        // A visible configuration frame is re-shown; a hidden one gets init() instead.
        if (f.isVisible())
            f.show(true);
        else
            f.init();
    }//GEN-LAST:event_jMenuItemConfigServerActionPerformed

    private void jMenuItemLogoutActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemLogoutActionPerformed
    {//GEN-HEADEREND:event_jMenuItemLogoutActionPerformed
        // Logout and exit are left entirely to the document.
        m_Doc.logOut();
        
    }//GEN-LAST:event_jMenuItemLogoutActionPerformed

    private void jMenuItemRelogActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemRelogActionPerformed
    {//GEN-HEADEREND:event_jMenuItemRelogActionPerformed
    }//GEN-LAST:event_jMenuItemRelogActionPerformed

    private void jMenuItemExitActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemExitActionPerformed
    {//GEN-HEADEREND:event_jMenuItemExitActionPerformed
        m_Doc.exit();
        
    }//GEN-LAST:event_jMenuItemExitActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
    {//GEN-HEADEREND:event_formWindowClosing
        m_Doc.exit();
    }//GEN-LAST:event_formWindowClosing

    private void jButtonReportActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonReportActionPerformed
    {//GEN-HEADEREND:event_jButtonReportActionPerformed
        onReport();
    }//GEN-LAST:event_jButtonReportActionPerformed

    private void jButtonNoteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonNoteActionPerformed
    {//GEN-HEADEREND:event_jButtonNoteActionPerformed
        onNote();
    }//GEN-LAST:event_jButtonNoteActionPerformed

    private void jButtonTableActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonTableActionPerformed
    {//GEN-HEADEREND:event_jButtonTableActionPerformed
        onTable();
    }//GEN-LAST:event_jButtonTableActionPerformed

    private void jButtonHistoryActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonHistoryActionPerformed
    {//GEN-HEADEREND:event_jButtonHistoryActionPerformed
        onHistory();
    }//GEN-LAST:event_jButtonHistoryActionPerformed

    private void jButtonConfigActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonConfigActionPerformed
    {//GEN-HEADEREND:event_jButtonConfigActionPerformed
        // Both popup buttons use showPopUp, which opens the menu just below the button.
        showPopUp(jPopupConfig, jButtonConfig);
    }//GEN-LAST:event_jButtonConfigActionPerformed

    private void jButtonSubActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonSubActionPerformed
    {//GEN-HEADEREND:event_jButtonSubActionPerformed
      
        Dimension d =  this.getSize();
        Point p= this.getLocation();
        FrameSub frameSub = m_Doc.getFrameSub();

        // An existing subscriber frame is restored when iconified and made visible otherwise. When
        // there is none, a new one is built and stored in the document so that later clicks reuse
        // it.
        if ( frameSub != null)
        {
            if (frameSub.getState()== FrameSub.ICONIFIED)
                frameSub.setState(javax.swing.JFrame.NORMAL);
            else
                m_Doc.getFrameSub().setVisible(true);
        }
        else {
            FrameSub f = new FrameSub(m_Doc);
            m_Doc.setFrameSub(f);
        }
       
       
    }//GEN-LAST:event_jButtonSubActionPerformed

    private void jButtonLogoutActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonLogoutActionPerformed
    {//GEN-HEADEREND:event_jButtonLogoutActionPerformed
        // The logout button opens jPopupLog (help, generator, logout, minimize, exit, key restore)
        // instead of acting directly.
        showPopUp(jPopupLog, jButtonLogout);
    }//GEN-LAST:event_jButtonLogoutActionPerformed

    private void jMenuItemRepairActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemRepairActionPerformed
    {//GEN-HEADEREND:event_jMenuItemRepairActionPerformed
        // A new key-restore window is created and shown on each click.
        new HakRepair().setVisible(true);
    }//GEN-LAST:event_jMenuItemRepairActionPerformed

    private void jMenuItemNotificationsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemNotificationsActionPerformed
    {//GEN-HEADEREND:event_jMenuItemNotificationsActionPerformed
        // Builds a throwaway subscriber with id -1 and fills it from NotificationDAO.list(-1), so
        // the panel edits the notifications stored under key -1 rather than a real subscriber's.
        Subscriber s = new Subscriber();
        s.setId(-1);
        for (Notification n : new NotificationDAO().list(-1))
            s.getNotifications().add(n);
        
        // The panel is wrapped in a DialogDescriptor and passed to DialogDisplayer.notify.
        NotificationsPanel p = new NotificationsPanel(s);
        DialogDescriptor dd = new DialogDescriptor(p, "Powiadamiania");
        
        DialogDisplayer.getDefault().notify(dd);
        
    }//GEN-LAST:event_jMenuItemNotificationsActionPerformed

    /**
     * Wykonywana w chwili odebrania od serwera ramki UpdateStateCard
     * @param table
     */
    public void updateStateCard(String[] table) {
        
        // Fields 1 to 7 are parsed before any check, so a frame shorter than 8 entries throws
        // ArrayIndexOutOfBoundsException, and a non-numeric field 1, 2, 3, 4 or 6 throws
        // NumberFormatException. Field 0 is never read.
        int address = Integer.parseInt(table[1]);
        int state = Integer.parseInt(table[2]);
        int signalLevel = Integer.parseInt(table[3]);
        int kind = Integer.parseInt(table[4]);
        String comm = table[5];
        int callNumber = Integer.parseInt(table[6]);
        String phoneNumber = table[7];
        // The card is looked up by the frame's address; an address with no model makes the method
        // return without any change.
        CardModel c = CardModel.getCardModel(address);
        
        String IP, Mac, newLine;
        int value;
        
        String textEx="";
        if (c == null) { return; }
        // The extended block reads up to table[16], so a kind-5 frame needs at least 17 fields
        // here.
        if (c.getKind() == 5 
                && table.length > 16) {
            // The extended status is rendered as an HTML table stored as the card's extra text:
            // IP, MAC and event memory rows, then a configured or not-configured section, then a
            // reload warning when needed.
            IP = table[8];
            Mac = table[9];
            int eventCount = Integer.parseInt(table[10]);
            boolean dirtyGeneral = Integer.parseInt(table[11]) == 1;
            boolean dirtySub = Integer.parseInt(table[12]) == 1;
            int pointerSub = Integer.parseInt(table[13]);
            boolean dirtyMac = Integer.parseInt(table[14]) == 1;
            int pointerMac = Integer.parseInt(table[15]);
            boolean reloaded = Integer.parseInt(table[16]) == 1;
            Tag cell_1, cell_2;
            // Assigned but not read by any later step of this method.
            newLine = "<br>";
            HtmlTable t = new HtmlTable();
            cell_1 = t.createCell(new String[]{Bundle.getBundle().getString("IP"), "b"});
            cell_2 = t.createCell(new String[]{IP});
            t.addRow(new Tag[]{cell_1, cell_2});
            cell_1 = t.createCell(new String[]{Bundle.getBundle().getString("MAC"), "b"});
            cell_2 = t.createCell(new String[]{Mac});
            t.addRow(new Tag[]{cell_1, cell_2});
            cell_1 = t.createCell(new String[]{Bundle.getBundle().getString("Pamiec_zdarzen"), "b"});
            cell_2 = t.createCell(new String[]{Integer.toString(eventCount)});
            t.addRow(new Tag[]{cell_1, cell_2});
            // If any of the three dirty flags is set, a per-area progress breakdown follows.
            // Otherwise a single "configured" row is added.
            if (dirtyGeneral || dirtyMac || dirtySub) {
                cell_1 = t.createCell(new String[]{Bundle.getBundle().getString("Karta_nieskonfigurowana"), "b"});
                cell_2 = t.createCell(new String[]{""});
                t.addRow(new Tag[]{cell_1, cell_2});
                // General settings are all-or-nothing: 0% while dirty, 100% when clean.
                if (dirtyGeneral)
                    value = 0;
                else
                    value = 100;
                cell_1 = t.createCell(new String[]{
                    " - " + Bundle.getBundle().getString("Ustawienia_konfiguracyjne"), "b"});
                cell_2 = t.createCell(new String[]{String.format("%d%%", value)});
                t.addRow(new Tag[]{cell_1, cell_2});
                // Subscriber progress is pointerSub over 256, truncated toward zero: pointerSub=64
                // gives 25%, pointerSub=100 gives 39 (from 39.06), and a clean flag gives 100
                // whatever the pointer.
                if (!dirtySub)
                    value = 100;
                else
                    value = (int)(((double)pointerSub/(double)(256))*100);
                cell_1 = t.createCell(new String[]{
                    " - " + Bundle.getBundle().getString("Ustawienia_abonentow"), "b"});
                cell_2 = t.createCell(new String[]{String.format("%d%%", value)});
                t.addRow(new Tag[]{cell_1, cell_2});
                // MAC progress uses a divisor of 260: pointerMac=130 gives 50%, pointerMac=100
                // gives 38 (from 38.46), and a clean flag gives 100.
                if (!dirtyMac)
                    value = 100;
                else
                    value = (int)(((double)pointerMac/(double)(260))*100);
                cell_1 = t.createCell(new String[]{
                    " - " + Bundle.getBundle().getString("Ustawienia_MAC"), "b"});
                cell_2 = t.createCell(new String[]{String.format("%d%%", value)});
                t.addRow(new Tag[]{cell_1, cell_2});
            }
            else {
                cell_1 = t.createCell(new String[]{Bundle.getBundle().getString("Karta_skonfigurowana"), "b"});
                cell_2 = t.createCell(new String[]{""});
                t.addRow(new Tag[]{cell_1, cell_2});
            }
            // A reload warning row is added only when field 16 is not 1.
            if (!reloaded) {
                cell_1 = t.createCell(new String[]{Bundle.getBundle().getString("Pamiec_nieprzeladowana"), "b"});
                cell_2 = t.createCell(new String[]{""});
                t.addRow(new Tag[]{cell_1, cell_2});
            }
            // The rendered table text is compared with the stored extra text below, so the rows
            // must come out identical on every call for an unchanged card to be recognised as
            // unchanged.
            textEx = t.toString();
        }
        else if (c.getKind() == 7) {
                // For kind 7 the extra text is just the localized signal-level message filled with
                // field 3. Every other kind, and a kind-5 frame with 16 or fewer fields, leaves it
                // empty, which clears any earlier extra text.
                textEx = MessageFormat.format(Bundle.getBundle().getString("Poziom_sygnalu"), signalLevel);
        }
        
        // sprawdzanie czy zmiana stanu
        boolean stateChanged = !(c.getStateCard().getState() == state);
        // The branch above was chosen by the stored kind, so a frame that changes a card's kind is
        // still formatted by the old kind; the new kind is saved only below.
        boolean kindChanged = !(c.getKind() == kind);
        boolean commChanged = !(c.getComm().equals(comm));
        // Stored comm and extra text must be non-null, since equals is called on them.
        boolean textExChanged = !(c.getStateCard().getTextEx().equals(textEx));
        // addPhoneNumber is called on every frame, not only when the other checks find no change,
        // because its result is assigned before the condition is evaluated.
        boolean phoneChanged = c.getStateCard().addPhoneNumber(callNumber, phoneNumber);
        if (stateChanged 
                || kindChanged
                || commChanged
                || textExChanged
                || phoneChanged) {
            // zmiana
            c.getStateCard().setState(state);
            // State, extra text, kind and comm are all written together and the view refreshed
            // once; a frame that matches the stored values changes nothing and triggers no
            // refresh.
            c.getStateCard().setTextEx(textEx);
            c.setKind(kind);
            c.setComm(comm);
            c.fireRefreshView();
        }
    }
    
   private void updateLocation()
   {
    // Any stored position other than TOP, including a missing or unknown value, anchors the frame
    // at the bottom (y = maxY). setLocation is called only when the current y differs.
    int Y= this.getLocation().y;
    int  maxY = getMaxSize().height;
    int   orientation = STAM.StamProperties.getDefault().getInteger("MainFramePosition");
    Point p;
    
    if (orientation == TOP)
      p = new Point(0,0);
    else 
      p = new Point(0,maxY);
    
   if (p.y != Y)    
      this.setLocation(p);
  }
 
   private void updateSize()
   {
    // Resizes only when the width differs from the maximum width, and then sets the height back to
    // DEFAULT_HEIGHT as well.
    int maxWidth= getMaxSize().width;
    int width = this.getSize().width;
    if (maxWidth != width)
    {
      setSize(maxWidth, DEFAULT_HEIGHT);
      int w = (maxWidth-138)/16;
    }    
   }

    private void showPopUp(JPopupMenu popup, java.awt.Component c) {
        // Offsetting by the component's height opens the popup directly under its button, aligned
        // to the button's left edge.
        int h = c.getSize().height;
        popup.show(c, 0, h);
    }

    /**
     * Wyświetlanie okna "O programie"
     */
    private void onAbout() {
        // The about dialog opens only when the document holds a license object.
        if (m_Doc.getLicense() != null)
            new DialogAbout(this, m_Doc.getLicense());
    }

    private void onChangePassword() {
        // The dialog is created with true as its second argument on each request, and shown
        // straight away.
        DialogPassword dialogPass = new DialogPassword(this, true);
        dialogPass.setVisible(true);
        
    }

    /**
     * Okno tabeli abonentów
     */
    private void onTable() {
        // getFrameTable must not return null, because nothing here creates the table frame. A
        // showing table is raised and de-iconified, while a hidden one is refreshed with null and
        // then shown.
        FrameTable frameTable = m_Doc.getFrameTable();
        if ( frameTable.isShowing() )
        {
           frameTable.toFront();
           frameTable.setState(JFrame.NORMAL);
        }
        else {
           // uaktualnienie danych + kontynuacja
            frameTable.refresh(null);
            frameTable.setVisible(true);
        }
        // Raised in both branches, so a freshly shown table also comes to the front.
        frameTable.toFront();
    }

    /**
     * Okno synoptic
     */
    private void onSynoptic() {

        // A new synoptic frame is built on each request and stored in the document, replacing any
        // earlier reference it held.
        FrameSynoptic frameSynoptic = new FrameSynoptic(m_Doc); // bez owner;
    m_Doc.setFrameSynoptic(frameSynoptic);
    }

    /**
     * Okno raportów
     */
    private void onReport() {
        FrameReport frameReport = m_Doc.getFrameReport();
        // The report frame is created lazily and refreshed on creation. Since a new frame is not
        // yet showing, the first request also calls refreshData in the else branch below, twice in
        // all.
        if (frameReport == null) {
            frameReport = new FrameReport(m_Doc);
            m_Doc.setFrameReport(frameReport);
            frameReport.refreshData();
        }
        // A showing report frame is only de-iconified, with no refresh; a hidden one gets
        // refreshData. Either way it is then raised.
        if (frameReport.isShowing())
            frameReport.setState(JFrame.NORMAL);
        else
            frameReport.refreshData();
        frameReport.toFront();
    }

    /**
     * Okno notatnika
     */
    private void onNote() {
        FrameNote frameNote = m_Doc.getFrameNote();
        // The note frame is created lazily and registered in the document, so later requests reuse
        // the same instance.
        if (frameNote == null) {
            frameNote = new FrameNote();
            m_Doc.setFrameNote(frameNote);
        }
        if (frameNote.isShowing())
            frameNote.setState(javax.swing.JFrame.NORMAL);
        else
            frameNote.setVisible(true);
        
        frameNote.toFront();
    }

    /**
     * Okno historii
     */
    private void onHistory() 
    {
        // The first request builds the history view: a monitor whose filter caps the event count
        // at the History_limit property, added to the frame and initialised, then the first tab is
        // selected. Later requests only show, de-iconify and raise the frame.
        FrameHistory frameHistory = Factory.getFrameHistory(true);  
        if (!frameHistory.isMonitor()) 
        {
           PanelMonitor monitor = frameHistory.createMonitor();
           FilterEvent filter = new FilterEvent();
           int limit = STAM.StamProperties.getDefault().getInteger("History_limit");
           // Both the limit flag and the count are set; the count alone does not turn the limit
           // on.
           filter.setLimit(true); 
           filter.setLimitEvents(limit);
           
           // The filter is attached before the monitor is added and before init runs.
           monitor.setFilter(filter);
           frameHistory.addPanelMonitor(monitor);
           monitor.init();
         // Called only for its side effect; the returned manager is discarded.
         frameHistory.getFrameFiltersManager();  //  odpalanie managera filtrew
         frameHistory.setSelectedPanel(0);
        }
       else {
            // Only setVisible depends on this condition. Selecting tab 0, restoring the normal
            // state and raising the frame happen on every later request.
            if (!frameHistory.isShowing()) 
                frameHistory.setVisible(true);
                frameHistory.setSelectedPanel(0);
                frameHistory.setState(javax.swing.JFrame.NORMAL);
            
            frameHistory.toFront();
          }
        
    }

    /**
     * Wyświetlenie głównego okna na wierzchu
     */
    public void showFrame() {
        // Makes the main bar visible and raises it above other windows.
        setVisible(true);
        toFront();     
    }
    
    /**
     * Maps the event codes used by the alarm, failure and time-zone handlers (1, 4, 40) to their
     * buttons; any other code gives null.
     */
    public JButton getActionButton(int kind) {
        if (kind == 1)
            return jButtonAlarm;
        
        if (kind == 4)
            return jButtonFailure;
     
        if (kind == 40)
            return jButtonTimeZone;
        
        return null;
    }
    
    public void refreshButtonAlarm(int countEvent, int countToRemind) {
        // The icon is replaced on every call. A positive reminder count installs the shared
        // animated icon, and otherwise a new static icon is loaded from the resource.
        Icon newIcon;
        if (countToRemind > 0)
            newIcon = animatedAlarm;
        else
            newIcon = new javax.swing.ImageIcon(
                        getClass().getResource("/Icony/mainAlarm.png"));
        AnimatedIcon.reinstallIcon(jButtonAlarm, newIcon);

       
        // A positive count enables the button and shows the number, while zero disables it and
        // clears the text. A negative count leaves both as they were. For example (3, 0) gives a
        // static icon, enabled, "3", and (0, 2) gives the blinking icon on a disabled, empty
        // button.
        if (countEvent > 0) 
        {
            jButtonAlarm.setEnabled(true);
            jButtonAlarm.setText(String.format("%d", countEvent));
        }
        else if (countEvent == 0) 
        {
            jButtonAlarm.setEnabled(false);
            jButtonAlarm.setText("");
        }
    }
    
    /**
     * Same rules as refreshButtonAlarm, applied to the failure button with the animatedTrouble
     * icon.
     */
    public void refreshButtonFailure(int count, int countToRemind) {
        Icon newIcon;
        if (countToRemind > 0)
            newIcon = animatedTrouble;
        else
            newIcon = new javax.swing.ImageIcon(
                        getClass().getResource("/Icony/mainFailure.png"));
        AnimatedIcon.reinstallIcon(jButtonFailure, newIcon);
        
        if (count > 0) {
            jButtonFailure.setEnabled(true);
            jButtonFailure.setText(Integer.toString(count));
        }
        else if (count == 0) {
            jButtonFailure.setEnabled(false);
            jButtonFailure.setText("");
        }
    }

    
    /**
     * Same rules as refreshButtonAlarm, applied to the time-zone button with the animatedTimeArea
     * icon.
     */
    public void refreshButtonTimeZone(int count, int countToRemind) {
        Icon newIcon;
        if (countToRemind > 0)
            newIcon = animatedTimeArea;
        else
            newIcon = new javax.swing.ImageIcon(
                        getClass().getResource("/Icony/mainTimeZone.png"));
        AnimatedIcon.reinstallIcon(jButtonTimeZone, newIcon);
        
        if (count > 0) {
            jButtonTimeZone.setEnabled(true);
            jButtonTimeZone.setText(Integer.toString(count));
        }
        else if (count == 0) {
            jButtonTimeZone.setEnabled(false);
            jButtonTimeZone.setText("");
        }
    }
   
    /**
     * Last connection state shown; it starts true to match the connected server icon set in
     * initComponents.
     */
    private boolean connectStatus=true;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAbout;
    private javax.swing.JButton jButtonAlarm;
    private javax.swing.JButton jButtonCard0;
    private javax.swing.JButton jButtonCard1;
    private javax.swing.JButton jButtonCard10;
    private javax.swing.JButton jButtonCard11;
    private javax.swing.JButton jButtonCard12;
    private javax.swing.JButton jButtonCard13;
    private javax.swing.JButton jButtonCard14;
    private javax.swing.JButton jButtonCard15;
    private javax.swing.JButton jButtonCard2;
    private javax.swing.JButton jButtonCard3;
    private javax.swing.JButton jButtonCard4;
    private javax.swing.JButton jButtonCard5;
    private javax.swing.JButton jButtonCard6;
    private javax.swing.JButton jButtonCard7;
    private javax.swing.JButton jButtonCard8;
    private javax.swing.JButton jButtonCard9;
    private javax.swing.JButton jButtonConfig;
    private javax.swing.JButton jButtonFailure;
    private javax.swing.JButton jButtonHistory;
    private javax.swing.JButton jButtonLogout;
    private javax.swing.JButton jButtonNote;
    private javax.swing.JButton jButtonReport;
    private javax.swing.JButton jButtonSub;
    private javax.swing.JButton jButtonTable;
    private javax.swing.JButton jButtonTimeZone;
    private javax.swing.JLabel jLabelClock;
    private javax.swing.JLabel jLabelOperator;
    private javax.swing.JLabel jLabelServerIcon;
    private javax.swing.JLabel jLabelUserIcon;
    private javax.swing.JMenuItem jMenuItemConfigAccount;
    private javax.swing.JMenuItem jMenuItemConfigPass;
    private javax.swing.JMenuItem jMenuItemConfigServer;
    private javax.swing.JMenuItem jMenuItemConfigSynoptic;
    private javax.swing.JMenuItem jMenuItemExit;
    private javax.swing.JMenuItem jMenuItemGenerator;
    private javax.swing.JMenuItem jMenuItemHelp;
    private javax.swing.JMenuItem jMenuItemLogout;
    private javax.swing.JMenuItem jMenuItemMinimalize;
    private javax.swing.JMenuItem jMenuItemNotifications;
    private javax.swing.JMenuItem jMenuItemRelog;
    private javax.swing.JMenuItem jMenuItemRepair;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanelExit;
    private javax.swing.JPanel jPanelFrame;
    private javax.swing.JPanel jPanelInfo;
    private javax.swing.JPanel jPanelLogo;
    private javax.swing.JPanel jPanelPanel;
    private javax.swing.JPanel jPanelStatusBar;
    private javax.swing.JPanel jPanelToolBar;
    private javax.swing.JPanel jPanelToolBarMain;
    private javax.swing.JPopupMenu jPopupConfig;
    private javax.swing.JPopupMenu jPopupLog;
    private javax.swing.JProgressBar jProgressBarServer;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparatorGenerator;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JToolBar jToolBar3;
    private javax.swing.JToolBar jToolBar4;
    private javax.swing.JToolBar jToolBar6;
    private javax.swing.JToolBar jToolBarCard;
    // End of variables declaration//GEN-END:variables
    
    public static final int UpdateStateCard = 0x02;
    
    /**
     * Acts only on a change between connected and not connected. After OK, 2 timeouts show the
     * timeout icon with "Timeout: 2". A following call with 3 returns early, because the state is
     * still disconnected, so the tooltip keeps "Timeout: 2" until a 0 restores OK.
     */
    public void setConnectStatus(int countOfTimeouts)	{
        boolean connect = (countOfTimeouts == 0 ? true : false);
        if (connectStatus == connect)
            return;
        else 
            connectStatus = connect;
        if (connect) {
            jLabelServerIcon.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/Icony/mainServer_connect.png")));
            jLabelServerIcon.setToolTipText("OK");
        }
        else {
            jLabelServerIcon.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/Icony/mainServer_timeout.png")));
            jLabelServerIcon.setToolTipText("Timeout: " + countOfTimeouts);
        }
    }

    /**
     * Sets the progress bar's maximum; values passed to setProgressBar are measured against it.
     */
    public void setRangeProgressBar(int valueMax) {
        jProgressBarServer.setMaximum(valueMax);
    }

    /**
     * Passes the value straight to the server progress bar.
     */
    public void setProgressBar(int value) {
        jProgressBarServer.setValue(value);
    }
    
    /**
     * Exposes the bar so other code can drive it directly.
     */
    public JProgressBar getProgressBar() {
        return jProgressBarServer;
    }

    public void setVisibleProgressBar(boolean visible) {
        jProgressBarServer.setValue(-1);
    }

       
   protected void setFocusOrder() {    
       // The policy gets the about button as both its default and its only listed component before
       // it is installed on the frame.
       myFocusTraversalPolicy newPolicy = new myFocusTraversalPolicy();
       newPolicy.setDefaultComponent(jButtonAbout);
       
       
       newPolicy.addComponent(jButtonAbout);                        
       this.setFocusTraversalPolicy(newPolicy);
   }
   
   /**
    * Button mnemonics use letters for the window buttons and the digits 1 to 3 for the alarm,
    * failure and time-zone counters. Menu accelerators are Alt combinations.
    */
   private void setMnemonic(){
       /* akceleratory menu*/
       
       jButtonLogout.setMnemonic(KeyEvent.VK_X);
       jButtonConfig.setMnemonic(KeyEvent.VK_K);
       jButtonSub.setMnemonic(KeyEvent.VK_A);
       jButtonHistory.setMnemonic(KeyEvent.VK_H);
       jButtonTable.setMnemonic(KeyEvent.VK_T);
       jButtonNote.setMnemonic(KeyEvent.VK_N);
       jButtonReport.setMnemonic(KeyEvent.VK_R);
       jButtonAlarm.setMnemonic(KeyEvent.VK_1);
       jButtonFailure.setMnemonic(KeyEvent.VK_2);
       jButtonTimeZone.setMnemonic(KeyEvent.VK_3);               
        
   
        // Accelerators are attached to popup menu items, so they act through the popup they belong
        // to.
        jMenuItemConfigServer.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
   java.awt.event.KeyEvent.VK_K, java.awt.event.InputEvent.ALT_MASK));
        jMenuItemConfigAccount.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
   java.awt.event.KeyEvent.VK_E, java.awt.event.InputEvent.ALT_MASK));
        jMenuItemConfigPass.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
   java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.ALT_MASK));
        jMenuItemConfigSynoptic.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
   java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.ALT_MASK));
        
        
        
        jMenuItemRelog.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
   java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.ALT_MASK));
        jMenuItemLogout.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
   java.awt.event.KeyEvent.VK_L, java.awt.event.InputEvent.ALT_MASK));
        jMenuItemMinimalize.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
   java.awt.event.KeyEvent.VK_M, java.awt.event.InputEvent.ALT_MASK));
        jMenuItemExit.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
   java.awt.event.KeyEvent.VK_X, java.awt.event.InputEvent.ALT_MASK));   
   }
   /**
    * Texts come from XML.Lang_2 under the MenuPopUpConfig and MenuPopUpLog sections, plus the
    * generator dialog title. The help, repair and notification items keep the texts set in
    * initComponents.
    */
   public void setLanguage() {
       jMenuItemConfigServer.setText(XML.Lang_2.getText("MenuPopUpConfig", "config_1"));
       jMenuItemConfigAccount.setText(XML.Lang_2.getText("MenuPopUpConfig", "config_2"));
       jMenuItemConfigPass.setText(XML.Lang_2.getText("MenuPopUpConfig", "config_3"));
       jMenuItemConfigSynoptic.setText(XML.Lang_2.getText("MenuPopUpConfig", "config_4"));
       jMenuItemGenerator.setText(XML.Lang_2.getText("dialog_generator", "title"));
       
       jMenuItemRelog.setText(XML.Lang_2.getText("MenuPopUpLog", "relog"));
       jMenuItemLogout.setText(XML.Lang_2.getText("MenuPopUpLog", "logout"));
       jMenuItemMinimalize.setText(XML.Lang_2.getText("MenuPopUpLog", "minimalize"));
       jMenuItemExit.setText(XML.Lang_2.getText("MenuPopUpLog", "exit"));          
   }
   
   /**
    * A null user disables the window buttons and hides the three event-count buttons. A user with
    * status 3 gets everything. Any other user gets config server, accounts, synoptic, history and
    * the event buttons according to their own permission flags.
    */
   public void buttons(User e){
      if (e != null)
      {
         if (e.getStatus() != 3)
         {   
            jButtonConfig.setEnabled(true);
            jMenuItemConfigServer.setEnabled(e.isConfigServer());
            jMenuItemConfigAccount.setEnabled(e.isEditEmployee());
            jMenuItemConfigSynoptic.setEnabled(e.isSynoptic());
            jButtonHistory.setEnabled(e.isHistBrowsing());
            jButtonReport.setEnabled(true);
            // The event buttons are shown or hidden rather than enabled, because their enabled
            // state is driven by the event counts in the refreshButton methods.
            jButtonFailure.setVisible(e.isEventService());       
            jButtonAlarm.setVisible(e.isEventService());
            jButtonTimeZone.setVisible(e.isEventService());
            jButtonSub.setEnabled(true);
            jButtonTable.setEnabled(true);
            jButtonNote.setEnabled(true);
         }
         else {
             // Status 3 turns on every item regardless of the user's individual permission flags.
             jButtonConfig.setEnabled(true);
             jMenuItemConfigServer.setEnabled(true);
             jMenuItemConfigAccount.setEnabled(true);
             jMenuItemConfigSynoptic.setEnabled(true);
             jButtonHistory.setEnabled(true);
             jButtonFailure.setVisible(true);       
             jButtonAlarm.setVisible(true);
             jButtonTimeZone.setVisible(true);
             jButtonSub.setEnabled(true);
             jButtonTable.setEnabled(true);
             jButtonNote.setEnabled(true);
             jButtonReport.setEnabled(true);
         }   
      }
      else
      {
            // This branch disables only the configuration button and leaves the configuration menu
            // items as they were, which puts them out of reach until the button is enabled again.
            jButtonConfig.setEnabled(false);
            jButtonHistory.setEnabled(false);
            jButtonFailure.setVisible(false);       
            jButtonAlarm.setVisible(false);
            jButtonTimeZone.setVisible(false);
            jButtonSub.setEnabled(false);
            jButtonTable.setEnabled(false);
            jButtonNote.setEnabled(false);
            jButtonReport.setEnabled(false);
      }
       
   }
   /**
    * Each key main_N matches the N in the name given to the same button in initComponents.
    */
   private void setToolTips(){      
    jButtonLogout.setToolTipText(XML.Lang_2.getText("tool_tip", "main_1"));
    jButtonConfig.setToolTipText(XML.Lang_2.getText("tool_tip", "main_2"));
    jButtonSub.setToolTipText(XML.Lang_2.getText("tool_tip", "main_3"));    
    jButtonHistory.setToolTipText(XML.Lang_2.getText("tool_tip", "main_5"));
    jButtonTable.setToolTipText(XML.Lang_2.getText("tool_tip", "main_6"));
    jButtonNote.setToolTipText(XML.Lang_2.getText("tool_tip", "main_7"));
    jButtonReport.setToolTipText(XML.Lang_2.getText("tool_tip", "main_8"));
    jButtonAlarm.setToolTipText(XML.Lang_2.getText("tool_tip", "main_9"));
    jButtonFailure.setToolTipText(XML.Lang_2.getText("tool_tip", "main_10"));    
    jButtonTimeZone.setToolTipText(XML.Lang_2.getText("tool_tip", "main_11")); 
    }
    
   
   
   private void onEditEmployee() {
      // The employee frame opens only when UserDAO.startEdit(true) returns true. It is shown
      // before refresh is called, and the same default instance is reused each time.
      if (new UserDAO().startEdit(true))       
      {
         FrameEmployee fe = FrameEmployee.getDefault();
         fe.setVisible(true);
         fe.refresh();
      }

  }      
   
   public void setOperator(User operator)
   {
      // operator must be non-null; the name is wrapped in HTML so the label draws it in bold.
      jLabelOperator.setText(String.format("<html><b>%s</b></html>", operator.getName()));
   }
   public void setServer(myServer server)
   {
      // Produces "name - ip:port"; a server named S1 on host with port 4000 shows as "S1 -
      // host:4000".
      jProgressBarServer.setString(String.format("%s - %s:%d", server.getName(), server.getIp(), server.getPort()));
   }
   
   private void updateImport(){
       BufferedReader b = null;
       try {
          b = new BufferedReader(new FileReader("STMONEXE.txt"));
       } catch (IOException e) {
          System.out.println("brak pliku");
       }       
   }
   
   private void updateStam(){
       
       LineNumberReader lnr;
       myTask task;
       int lineNumber;
       String line;
       try {
                    lnr = new LineNumberReader(new FileReader("c:/import.sql"));
                    StringBuilder sql = new StringBuilder();
                    line = new String();
                    lineNumber = 1;
                    while (line!=null) {
                        lnr.setLineNumber(lineNumber);
                        StreamTokenizer streamT = new StreamTokenizer(lnr);
                        
                        line = lnr.readLine();
                        if (line == null)
                            break;
                        if (line.startsWith("INSERT INTO")) {
                            sql.append(line);
                            if (line.endsWith(");")){
                                task = new myTask();
                                task.setInstruction(2);
                                task.setArgv(sql.toString());
                                System.out.println("---------------\n"+sql);
                                m_Doc.addTask(task, this);
                                sql.delete(0, sql.length());
                            }
                        }
                        else {
                            sql.append(line);
                            if (line.endsWith(");")){
                                task = new myTask();
                                task.setInstruction(2);
                                task.setArgv(sql.toString());
                                System.out.println("---------------\n"+sql);
                                m_Doc.addTask(task, this);
                                sql.delete(0, sql.length());
                            }
                        }
                        
                        lineNumber ++;
                    }
                    
               } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
               } catch (IOException ex) {
                   ex.printStackTrace();
               }
   }

    /**
     * Current generator flag; Init reads it to decide the menu item's visibility.
     */
    public boolean isGenerator() {
        return GENERATOR;
    }

    /**
     * Stores the flag and applies it at once to the generator item and its separator, so the two
     * always share one visibility.
     */
    public void setGenerator(boolean generator) {
        this.GENERATOR = generator;
        jMenuItemGenerator.setVisible(GENERATOR);
        jSeparatorGenerator.setVisible(GENERATOR);
    }
    
    private void ParseCID(){
        StringBuffer buffer = new StringBuffer();
        buffer.append("BEGIN TRANSACTION;\r\n");
        buffer.append("DELETE FROM KodyCid;\r\n");
        LineNumberReader l;
        String sql = new String();
        try {            
           l = new LineNumberReader(new FileReader("STMONEXE.CID"));
            long lineNumber = l.getLineNumber();
        String text = new String();
        StringTokenizer strToken;
        String t[];
        
            while (text != null) {
                    lineNumber = 1;
                    l.setLineNumber((int)lineNumber);
                    StreamTokenizer streamT = new StreamTokenizer(l);                        
                    text = l.readLine();
                    if (text == null) {
                        lineNumber--;
                        continue;
                    }
                    else if (text.startsWith(";")) {
                        lineNumber--;
                        continue;
                    }
                 
                    text = new String(ImportParser.convertMazovia(text.getBytes()));
                    lineNumber ++;
                            
                            
                    strToken = new StringTokenizer(text, ",");
                    int count = strToken.countTokens();                      
                    t = new String[count];
                    for (int i=0; i<count; i++){
                        t[i] = strToken.nextToken();
                        if (i==2) {
                            if (t[2].equals("A")) 
                                t[2] = "1";
                            if (t[2].equals("Z")) 
                                t[2] = "2";
                            if (t[2].equals("W")) 
                                t[2] = "3";
                            if (t[2].equals("F")) 
                                t[2] = "4";
                            if (t[2].equals("N")) 
                                t[2] = "5";
                            if (t[2].equals("T")) 
                                t[2] = "6";
                            if (t[2].equals("U")) 
                                t[2] = "7";
                            if (t[2].equals("P")) 
                                t[2] = "8";
                        }
                    }
                                    
                    if (t.length == 5){
                        sql = String.format("INSERT INTO KodyCID VALUES('%s', '%s', '%s', '%s', '%s');\n", t[0], t[1], t[2], t[3], t[4]);
                        buffer.append(sql);
                    }
                    else if (t.length > 5) {
                        for (int i=5; i<t.length; i++)
                            t[4] = t[4] + t[i];
                        sql = String.format("INSERT INTO KodyCID VALUES('%s', '%s', '%s', '%s', '%s');\n", t[0], t[1], t[2], t[3], t[4]);
                        buffer.append(sql);
                    }
                    else 
                        System.out.println("POMINIETY: " + text);
            }
        }
            catch (IOException e) {
                System.out.println("brak pliku");
            }
            buffer.append("\r\n");
            buffer.append(" update kodycid set ccctyp='1' where ccctyp='i';\r\n");
            buffer.append(" update kodycid set ccctyp='3' where ccctyp='u';\r\n");
            buffer.append(" update kodycid set ccctyp='0' where ccctyp='s';\r\n");
            buffer.append(" update kodycid set ccctyp='2' where ccctyp='v';\r\n");
            buffer.append(" update kodycid set ccctyp='4' where ccctyp='e';\r\n");
            buffer.append(" update kodycid set ccctyp='5' where ccctyp='x';\r\n");
            buffer.append("COMMIT;\r\n");
            
            FileOutputStream fout;
            try {
                fout = new FileOutputStream("kodycid_en.sql");
                fout.write(buffer.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
    }

    private void parseDload(){
       myTask task = new myTask();
                  task.setInstruction(2);
                  task.setArgv("DROP TABLE tst;");
                  m_Doc.addTask(task, this);
    }
    
    // Implementacja ListenerDefaultStam
    public boolean messageCreate(int method, String[] table) {
        // Only UpdateStateCard (0x02) is handled here, by passing the string fields to
        // updateStateCard. true means handled, and any other method code returns false.
        boolean ret = true;
        switch (method) {
            case UpdateStateCard:
              updateStateCard(table);
              break;
            default:
                ret = false;
        }
        return ret;
    }

    /**
     * No byte-array messages are handled; every method code returns false.
     */
    public boolean messageCreate(int method, final byte[] byteData, final Object arg) {
        boolean ret = true;
        switch (method) {
            default:
                ret = false;
        }
        return ret;
    }

    /**
     * No vector messages are handled; every method code returns false.
     */
    public boolean messageCreate(int method, final Vector byteVector) {
        boolean ret = true;
        switch (method) {
            default:
                ret = false;
        }
        return ret;
    }

    /**
     * No refresh messages are handled; every method code returns false.
     */
    public boolean messageRefresh(int method, boolean refresh) {
        boolean ret = true;
        switch (method) {
            default:
                ret = false;
        }
        return ret;
    }

    /**
     * No internal messages are handled; every method code returns false.
     */
    public boolean messageInternal(int method, final Object[] params) {
        boolean ret = true;
        switch (method) {
            default:
                ret = false;
        }
        return ret;
    }
}
