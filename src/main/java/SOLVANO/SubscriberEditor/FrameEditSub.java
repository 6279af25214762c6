/*
 * Edits one subscriber in a tabbed window, or creates a new one. The tabs are general data, plans,
 * identifiers and notifications. refreshInfo copies the held Subscriber into the widgets. Item and
 * key listeners raise two dirty flags that enable the save buttons. On save, getSubFromForm builds
 * a new Subscriber from the widgets, which is inserted or updated through SubscriberDAO; the
 * region link is then written through Subscriber2AreaDAO, and the result replaces the held
 * subscriber and is pushed to StoreSubscriber. Closing the window runs destroy, which unregisters
 * the frame and releases the subscriber lock, and window size and position are kept in
 * StamProperties.
 */
package SOLVANO.SubscriberEditor;

import DAO.AreaStore;
import DAO.EventDAO;
import DAO.StoreSubscriber;
import DAO.Subscriber2AreaDAO;
import DAO.SubscriberDAO;

import STAM.BaseObject.Area;
import STAM.BaseObject.DBObjectFieldException;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.Subscriber2Area;
import STAM.BaseObject.User;
import STAM.Dokument;
import STAM.EditEvent;
import STAM.Factory;
import STAM.StamProperties;

import SyriNia.Frame;
import SyriNia.JMessage;
import SyriNia.MyTextArea;
import SyriNia.PanelMessage;
import SyriNia.Panels.PanelMaps;

import Util.Binary;
import Util.Calendar;
import Util.IntegerVerifier;

import XML.Lang_2;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;

/**
 * The window keeps one Subscriber as its saved state. The widgets are a working copy that is only
 * read back through getSubFromForm, so nothing typed reaches the held subscriber until onSave
 * replaces it.
 */
public class FrameEditSub extends Frame {

    private PanelMaps panelMaps;
    private PanelIdent panelIdent;
    private NotificationsPanel notificationsPanel;
    private MyTextArea jTextInformacjeDodatkowe;
    /**
     * Set by the general-data widgets, cleared by refreshInfo and onSave; together with dirtyArea
     * it decides whether the Save button is enabled.
     */
    private boolean dirtySubscriber = false;
    /**
     * Set only by the region combo, so a region change alone saves just the Subscriber2Area link
     * and not the subscriber record.
     */
    private boolean dirtyArea = false;
    /**
     * Last loaded or saved state; onSave and a successful insertSub replace it, and destroy
     * unlocks by its id.
     */
    private Subscriber subscriber;
    /**
     * True when editing an existing subscriber: onSave then updates instead of inserting, and tabs
     * 1 to 3 are enabled; insertSub recomputes it from the new number.
     */
    private boolean beditSub;
    private ButtonGroup buttonGroupFiltr;
    private ButtonGroup buttonGroupPomijanie;
    private ButtonGroup buttonGroupSMS;
    private ButtonGroup buttonGroupSortuj;
    private JButton jButtonNowyAbonentZapisz;
    private JButton jButtonSubDefault;
    private JCheckBox jCheckActive;
    private JCheckBox jCheckBoxPominAwarie;
    private JCheckBox jCheckBoxProstaObsl;
    private JComboBox jComboBoxArea;
    private JComboBox jComboPriorytet;
    private JLabel jLabel1;
    private JLabel jLabelActive;
    private JLabel jLabelAdres;
    private JLabel jLabelID;
    private JLabel jLabelInformacjeDodatkowe;
    private JLabel jLabelNazwa;
    private JLabel jLabelNumber;
    private JLabel jLabelPominCzas;
    private JLabel jLabelPriorytet;
    private JLabel jLabelTelefon;
    private JLabel jLabelnstalator;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel28;
    private JPanel jPanel29;
    private JPanel jPanelIdent;
    private JPanel jPanelMaps;
    private JPanel jPanelNewSub;
    private JPanel jPanelNotifications;
    private JPanel jPanelOgolne;
    private JPanel jPanelOmit;
    private JRadioButton jRadioButtonPomin1;
    private JRadioButton jRadioButtonPomin2;
    private JRadioButton jRadioButtonPomin3;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane6;
    private JTabbedPane jTabAbonent;
    private JTextField jTextAdres;
    private JTextField jTextInstalator;
    private JTextField jTextLp;
    private JTextField jTextNazwa;
    private JTextField jTextNumber;
    private JTextField jTextPominCzas;
    private JTextField jTextTelefon;

    /**
     * The order matters here: the three sub-panels are built first, but they can only be added
     * after initComponents, because the container panels jPanelMaps, jPanelIdent and
     * jPanelNotifications are created inside it.
     */
    public FrameEditSub(Subscriber subscriber, Dokument m_Doc, boolean edit) {
        super("", "Icony/Frame/frameEditSub.png");
        this.subscriber = subscriber;
        this.beditSub = edit;
        panelMaps = new PanelMaps(true);
        panelIdent = new PanelIdent(subscriber);
        notificationsPanel = new NotificationsPanel(subscriber);
        initComponents();

        // The info text area is created outside the layout code and put into jScrollPane6, which
        // exists only once initComponents has run.
        jTextInformacjeDodatkowe = new MyTextArea();
        jTextInformacjeDodatkowe.setColumns(20);
        jTextInformacjeDodatkowe.setFont(new java.awt.Font("Courier New", 0, 12)); // NOI18N
        jTextInformacjeDodatkowe.setRows(5);
        jTextInformacjeDodatkowe.setTabSize(5);
        jTextInformacjeDodatkowe.setEnabled(true);
        jTextInformacjeDodatkowe.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                // Typing here enables both Save and save-as-pattern, just like the other fields'
                // onDirtySubForm handlers.
                dirtySubForm(true);
                dirtySubPatternForm(true);
            }
        });
        jScrollPane6.setViewportView(jTextInformacjeDodatkowe);
        jPanelMaps.add(panelMaps);
        jPanelIdent.add(panelIdent);
        jPanelNotifications.add(notificationsPanel);
        setHelp();

        // Prints the stored editor size and position to standard output before they are applied.
        System.out.println("size " + StamProperties.getDefault().getDimension("Subscriber_editor_size"));
        System.out.println("location  " + StamProperties.getDefault().getPoint("Subscriber_editor_position"));

        // Restores the geometry that formComponentResized and formComponentMoved saved. The frame
        // is not showing yet, so those listeners return early and do not write these values
        // straight back.
        this.setSize(StamProperties.getDefault().getDimension("Subscriber_editor_size"));
        this.setLocation(StamProperties.getDefault().getPoint("Subscriber_editor_position"));

        // initComboBox must run before refreshInfo. refreshInfo selects the priority by index and
        // the region by id, and setSelectedIndex on an empty priority combo throws
        // IllegalArgumentException for any index above -1.
        setVerify();
        SetMnemonic();
        initComboBox();
        panelMaps.setInputMap();
        // For a new subscriber (edit false), the plans, identifiers and notifications tabs start
        // disabled until insertSub gives it a positive number.
        showPanels(beditSub);
        // Editing goes through init, which logs the edit and fills the panels before showing. A
        // new subscriber is only shown.
        if (beditSub) {
            init();
        } else {
            this.setVisible(true);
        }
        // setVisible is deferred with invokeLater, so when the constructor runs on the event
        // thread this fill happens before the frame appears.
        refreshInfo();
        // refreshInfo clears both save flags but not the pattern button. Its setSelected and
        // setSelectedIndex calls fire item listeners that enable the pattern button, so it is
        // switched off again here.
        dirtySubPatternForm(false);

    }

    /**
     * Runs from windowClosing. It unregisters the frame from the document's list of subscriber
     * editors, disposes it and, unless the client thread has finished, releases the subscriber's
     * lock in the database.
     */
    @Override
    public void destroy() {
        // Removing the frame first keeps the document's editor list from holding a closed window,
        // even on the early return below.
        Factory.getDocument().getVFrameEditSub().remove(this);
        if (isShowing()) {
            this.dispose();
        }

        // klient kończy pracę - nie odblokowuj abonenta
        if (Factory.getThreadClient().isFinished()) {
            return;
        }

        // zwolnij abonenta
        new SubscriberDAO().lockSubscriber(false, subscriber.getId());

        this.dispose();
    }

    /**
     * Indexes 1, 2 and 3 are the Plany, Identyfikatory and Powiadomienia tabs, in the order
     * initComponents adds them. Tab 0 is never disabled.
     */
    private void showPanels(boolean enabled) {
        jTabAbonent.setEnabledAt(1, enabled);
        jTabAbonent.setEnabledAt(2, enabled);
        jTabAbonent.setEnabledAt(3, enabled);
    }

    /**
     * The title is the Lang_2 text for "abonent", a colon and the held name. For a name "Warehouse
     * 3" the title is "<text>: Warehouse 3". The name comes from the held subscriber, so it
     * changes only after onSave and refreshInfo.
     */
    private void setTitle() {
        String t = Lang_2.getText("panel_ogolne", "abonent");
        String title = String.format("%1$s: %2$s", t, subscriber.getName());
        this.setTitle(title);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupFiltr = new javax.swing.ButtonGroup();
        buttonGroupSortuj = new javax.swing.ButtonGroup();
        buttonGroupSMS = new javax.swing.ButtonGroup();
        buttonGroupPomijanie = new javax.swing.ButtonGroup();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTabAbonent = new javax.swing.JTabbedPane();
        jPanelOgolne = new javax.swing.JPanel();
        jPanelNewSub = new javax.swing.JPanel();
        jLabelID = new javax.swing.JLabel();
        jLabelNazwa = new javax.swing.JLabel();
        jTextNazwa = new javax.swing.JTextField();
        jLabelAdres = new javax.swing.JLabel();
        jTextAdres = new javax.swing.JTextField();
        jLabelTelefon = new javax.swing.JLabel();
        jTextTelefon = new javax.swing.JTextField();
        jLabelnstalator = new javax.swing.JLabel();
        jTextInstalator = new javax.swing.JTextField();
        jLabelInformacjeDodatkowe = new javax.swing.JLabel();
        jScrollPane6 = new javax.swing.JScrollPane();
        jTextLp = new javax.swing.JTextField();
        jLabelNumber = new javax.swing.JLabel();
        jTextNumber = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        jLabelPriorytet = new javax.swing.JLabel();
        jComboPriorytet = new javax.swing.JComboBox();
        jCheckActive = new javax.swing.JCheckBox();
        jLabelActive = new javax.swing.JLabel();
        jComboBoxArea = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        jPanel29 = new javax.swing.JPanel();
        jPanel28 = new javax.swing.JPanel();
        jCheckBoxProstaObsl = new javax.swing.JCheckBox();
        jPanelOmit = new javax.swing.JPanel();
        jLabelPominCzas = new javax.swing.JLabel();
        jTextPominCzas = new javax.swing.JTextField();
        jRadioButtonPomin1 = new javax.swing.JRadioButton();
        jRadioButtonPomin2 = new javax.swing.JRadioButton();
        jRadioButtonPomin3 = new javax.swing.JRadioButton();
        jCheckBoxPominAwarie = new javax.swing.JCheckBox();
        jPanel10 = new javax.swing.JPanel();
        jButtonSubDefault = new javax.swing.JButton();
        jButtonNowyAbonentZapisz = new javax.swing.JButton();
        jPanelMaps = new javax.swing.JPanel();
        jPanelIdent = new javax.swing.JPanel();
        jPanelNotifications = new javax.swing.JPanel();

        // Besides disposing on close, the windowClosing listener below calls destroy, so the
        // subscriber lock is released when the user closes the window.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setLocationByPlatform(true);
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }

            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        // Moves and resizes are stored in StamProperties so the next editor opens with the same
        // geometry.
        addComponentListener(new java.awt.event.ComponentAdapter() {

            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentMoved(evt);
            }

            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        jScrollPane2.setMinimumSize(new java.awt.Dimension(800, 450));
        jScrollPane2.setPreferredSize(new java.awt.Dimension(700, 450));

        jTabAbonent.setMinimumSize(new java.awt.Dimension(500, 496));

        jPanelOgolne.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanelOgolne.setFocusCycleRoot(true);
        jPanelOgolne.setMinimumSize(new java.awt.Dimension(700, 450));
        jPanelOgolne.setPreferredSize(new java.awt.Dimension(700, 450));
        jPanelOgolne.setLayout(new java.awt.BorderLayout(5, 5));

        jPanelNewSub.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanelNewSub.setMinimumSize(new java.awt.Dimension(470, 420));
        jPanelNewSub.setPreferredSize(new java.awt.Dimension(470, 420));

        // Every label text is looked up by key in resources/Bundle. A missing key throws
        // MissingResourceException while the window is being built.
        ResourceBundle rb = ResourceBundle.getBundle("resources/Bundle");

        jLabelID.setText(rb.getString("ID")); // NOI18N

        jLabelNazwa.setText(rb.getString("Nazwa")); // NOI18N

        // Every keystroke in the name, address, phone and installer fields marks the form dirty
        // through onDirtySubForm(KeyEvent).
        jTextNazwa.setEnabled(false);                    // NOI18N
        jTextNazwa.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirtySubForm(evt);
            }
        });

        jLabelAdres.setText(rb.getString("Adres")); // NOI18N

        jTextAdres.setEnabled(false);                    // NOI18N
        jTextAdres.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirtySubForm(evt);
            }
        });

        jLabelTelefon.setText(rb.getString("Telefon")); // NOI18N

        jTextTelefon.setEnabled(false);                    // NOI18N
        jTextTelefon.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirtySubForm(evt);
            }
        });

        jLabelnstalator.setText(rb.getString("Instalator")); // NOI18N

        jTextInstalator.setEnabled(false);
        jTextInstalator.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirtySubForm(evt);
            }
        });

        jLabelInformacjeDodatkowe.setText(rb.getString("Informacje_dodatkowe")); // NOI18N
        jLabelInformacjeDodatkowe.setAutoscrolls(true);

        jScrollPane6.setMaximumSize(new java.awt.Dimension(32, 32));

        // jTextLp shows the subscriber id, which refreshInfo zero-pads to eight digits. It cannot
        // be edited or focused.
        jTextLp.setEditable(false);
        jTextLp.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextLp.setText("00000000");
        jTextLp.setFocusable(false);
        jTextLp.setOpaque(false);

        jLabelNumber.setText(rb.getString("Lp")); // NOI18N

        // The number field stays read-only until a double-click in jTextNumberMouseClicked.
        // Leaving it makes it read-only again and marks the form dirty.
        jTextNumber.setEditable(false);
        jTextNumber.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextNumber.setText("0");
        jTextNumber.setEnabled(false);
        jTextNumber.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextNumberMouseClicked(evt);
            }
        });
        jTextNumber.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextNumberFocusLost(evt);
            }
        });
        jTextNumber.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirtySubForm(evt);
            }
        });

        jLabelPriorytet.setText(rb.getString("Priorytet")); // NOI18N

        // initComboBox fills this combo with "0" to "9", so the selected index is the priority
        // value itself.
        jComboPriorytet.setMaximumRowCount(10);
        jComboPriorytet.setEnabled(false);
        jComboPriorytet.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onDirtySubForm(evt);
            }
        });

        // Checked means state 0 and unchecked means state 1, as getSubFromForm and refreshInfo map
        // it.
        jCheckActive.setSelected(true);
        jCheckActive.setEnabled(false);
        jCheckActive.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onDirtySubForm(evt);
            }
        });

        jLabelActive.setText(rb.getString("Aktywny")); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().add(jLabelActive).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jCheckActive)).add(jPanel1Layout.createSequentialGroup().add(jLabelPriorytet).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(jComboPriorytet, GroupLayout.PREFERRED_SIZE, 70,
                GroupLayout.PREFERRED_SIZE))).addContainerGap(274, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabelPriorytet, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(jComboPriorytet, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(5, 5, 5).add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jCheckActive).add(jLabelActive, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Region changes raise only dirtyArea, never dirtySubscriber.
        jComboBoxArea.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxAreaItemStateChanged(evt);
            }
        });

        jLabel1.setText(rb.getString("Region")); // NOI18N

        org.jdesktop.layout.GroupLayout jPanelNewSubLayout = new org.jdesktop.layout.GroupLayout(jPanelNewSub);
        jPanelNewSub.setLayout(jPanelNewSubLayout);
        jPanelNewSubLayout.setHorizontalGroup(
                jPanelNewSubLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanelNewSubLayout.createSequentialGroup().add(70, 70, 70).add(jPanelNewSubLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false).add(org.jdesktop.layout.GroupLayout.LEADING, jTextNumber).add(org.jdesktop.layout.GroupLayout.LEADING, jTextLp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap(64, Short.MAX_VALUE)).add(jPanelNewSubLayout.createSequentialGroup().addContainerGap().add(jPanelNewSubLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabelNumber).add(jLabelID).add(jLabelTelefon).add(jLabelAdres).add(jLabelNazwa).add(jLabelnstalator).add(jLabel1)).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(jPanelNewSubLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jComboBoxArea, 0, 542, Short.MAX_VALUE).add(jTextInstalator, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE)).addContainerGap()).add(jPanelNewSubLayout.createSequentialGroup().addContainerGap().add(jLabelInformacjeDodatkowe).addContainerGap(508, Short.MAX_VALUE)).add(jPanelNewSubLayout.createSequentialGroup().addContainerGap().add(jScrollPane6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 602, Short.MAX_VALUE).addContainerGap()).add(jPanelNewSubLayout.createSequentialGroup().add(70, 70, 70).add(jTextTelefon, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE).addContainerGap()).add(jPanelNewSubLayout.createSequentialGroup().add(70, 70, 70).add(jTextAdres, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE).addContainerGap()).add(jPanelNewSubLayout.createSequentialGroup().add(70, 70, 70).add(jTextNazwa, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE).addContainerGap()));
        jPanelNewSubLayout.setVerticalGroup(
                jPanelNewSubLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanelNewSubLayout.createSequentialGroup().addContainerGap().add(jPanelNewSubLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanelNewSubLayout.createSequentialGroup().add(jPanelNewSubLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabelID, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jTextLp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanelNewSubLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabelNumber, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jTextNumber, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(18, 18, 18).add(jPanelNewSubLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabelNazwa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jTextNazwa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(11, 11, 11).add(jPanelNewSubLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabelAdres, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jTextAdres, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(11, 11, 11).add(jPanelNewSubLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabelTelefon, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jTextTelefon, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanelNewSubLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabelnstalator, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jTextInstalator, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanelNewSubLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jComboBoxArea, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel1)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabelInformacjeDodatkowe, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jScrollPane6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE).addContainerGap()));

        jPanelOgolne.add(jPanelNewSub, java.awt.BorderLayout.CENTER);

        jPanel29.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel29.setMinimumSize(new java.awt.Dimension(210, 26));
        jPanel29.setPreferredSize(new java.awt.Dimension(240, 26));

        jCheckBoxProstaObsl.setText(rb.getString("Prosta_obsluga")); // NOI18N
        jCheckBoxProstaObsl.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onDirtySubForm(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel28Layout = new org.jdesktop.layout.GroupLayout(jPanel28);
        jPanel28.setLayout(jPanel28Layout);
        jPanel28Layout.setHorizontalGroup(
                jPanel28Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel28Layout.createSequentialGroup().add(10, 10, 10).add(jCheckBoxProstaObsl).addContainerGap(90, Short.MAX_VALUE)));
        jPanel28Layout.setVerticalGroup(
                jPanel28Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel28Layout.createSequentialGroup().add(10, 10, 10).add(jCheckBoxProstaObsl).addContainerGap(47, Short.MAX_VALUE)));

        // The omit panel places its widgets at fixed pixel positions with AbsoluteLayout.
        jPanelOmit.setBorder(javax.swing.BorderFactory.createTitledBorder(null, rb.getString("Pomijanie"), javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        jPanelOmit.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelPominCzas.setText(rb.getString("Czas_pomijania_[1-30_min]")); // NOI18N
        jPanelOmit.add(jLabelPominCzas, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, 190, 20));

        // This default is replaced by the subscriber's pass time as soon as refreshInfo runs.
        jTextPominCzas.setText("2");
        jPanelOmit.add(jTextPominCzas, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 140, 40, -1));

        // The three radio buttons share buttonGroupPomijanie, so selecting one clears the others.
        // getSubFromForm maps them to bits 0x1, 0x2 and 0x4.
        buttonGroupPomijanie.add(jRadioButtonPomin1);
        jRadioButtonPomin1.setSelected(true);
        jRadioButtonPomin1.setText(rb.getString("Nic_nie_pomijaj")); // NOI18N
        jRadioButtonPomin1.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onDirtySubForm(evt);
            }
        });
        jPanelOmit.add(jRadioButtonPomin1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

        buttonGroupPomijanie.add(jRadioButtonPomin2);
        jRadioButtonPomin2.setText(rb.getString("Pomijaj_dokladnie_ten_sam_kod")); // NOI18N
        jRadioButtonPomin2.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onDirtySubForm(evt);
            }
        });
        jPanelOmit.add(jRadioButtonPomin2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));

        buttonGroupPomijanie.add(jRadioButtonPomin3);
        jRadioButtonPomin3.setText(rb.getString("Pomijaj_kody_w_strefie")); // NOI18N
        jRadioButtonPomin3.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onDirtySubForm(evt);
            }
        });
        jPanelOmit.add(jRadioButtonPomin3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));

        // This check box is outside the button group and adds bit 0x8 on top of whichever radio
        // bit is set.
        jCheckBoxPominAwarie.setText(rb.getString("Pomijaj_awarie")); // NOI18N
        jCheckBoxPominAwarie.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onDirtySubForm(evt);
            }
        });
        jPanelOmit.add(jCheckBoxPominAwarie, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));
        jCheckBoxPominAwarie.getAccessibleContext().setAccessibleName("Pomijaj wszystkie awarie");

        org.jdesktop.layout.GroupLayout jPanel29Layout = new org.jdesktop.layout.GroupLayout(jPanel29);
        jPanel29.setLayout(jPanel29Layout);
        jPanel29Layout.setHorizontalGroup(
                jPanel29Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel29Layout.createSequentialGroup().add(19, 19, 19).add(jPanel29Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanelOmit, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE).add(jPanel29Layout.createSequentialGroup().add(jPanel28, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(10, 10, 10)))));
        jPanel29Layout.setVerticalGroup(
                jPanel29Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel29Layout.createSequentialGroup().add(2, 2, 2).add(jPanelOmit, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 167, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(276, 276, 276)));

        // jPanel29 holds the omit options and the easy-handling box. accessControl removes it for
        // users without omit-edit rights.
        jPanelOgolne.add(jPanel29, java.awt.BorderLayout.EAST);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        // Saves the form as the pattern record through onSavePatternSub. Only the dirty handlers
        // enable it.
        jButtonSubDefault.setText(rb.getString("Zapisz_jako_wzorzec")); // NOI18N
        jButtonSubDefault.setEnabled(false);
        jButtonSubDefault.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSubDefaultActionPerformed(evt);
            }
        });
        jPanel10.add(jButtonSubDefault);

        // Save runs onSave. dirtySubForm and dirtyArea enable and disable it.
        jButtonNowyAbonentZapisz.setText(rb.getString("Zapisz")); // NOI18N
        jButtonNowyAbonentZapisz.setEnabled(false);
        jButtonNowyAbonentZapisz.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNowyAbonentZapiszActionPerformed(evt);
            }
        });
        jPanel10.add(jButtonNowyAbonentZapisz);

        jPanelOgolne.add(jPanel10, java.awt.BorderLayout.SOUTH);

        // Tab indexes follow this order: 0 Ogolne, 1 Plany, 2 Identyfikatory, 3 Powiadomienia.
        // showPanels and SetMnemonic address tabs by these indexes.
        jTabAbonent.addTab(rb.getString("Ogolne"), jPanelOgolne);

        jPanelMaps.setLayout(new javax.swing.BoxLayout(jPanelMaps, javax.swing.BoxLayout.LINE_AXIS));
        jTabAbonent.addTab(rb.getString("Plany"), jPanelMaps);

        jPanelIdent.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanelIdent.setFocusCycleRoot(true);
        jPanelIdent.setMinimumSize(new java.awt.Dimension(700, 450));
        jPanelIdent.setPreferredSize(new java.awt.Dimension(50, 50));
        jPanelIdent.setLayout(new javax.swing.BoxLayout(jPanelIdent, javax.swing.BoxLayout.LINE_AXIS));
        jTabAbonent.addTab(rb.getString("Identyfikatory"), jPanelIdent);

        jPanelNotifications.setLayout(new javax.swing.BoxLayout(jPanelNotifications, javax.swing.BoxLayout.LINE_AXIS));
        jTabAbonent.addTab(rb.getString("Powiadomienia"), jPanelNotifications);

        jScrollPane2.setViewportView(jTabAbonent);
        jTabAbonent.getAccessibleContext().setAccessibleName("Ogolne");

        getContentPane().add(jScrollPane2, java.awt.BorderLayout.CENTER);

        // pack gives the preferred size, which the constructor then overrides with the stored
        // size.
        pack();
    }                      // </editor-fold>//GEN-END:initComponents

    private void jButtonSubDefaultActionPerformed(java.awt.event.ActionEvent evt) {                                                  //GEN-FIRST:event_jButtonSubDefaultActionPerformed
        onSavePatternSub();
    }                                                 //GEN-LAST:event_jButtonSubDefaultActionPerformed

    private void jButtonNowyAbonentZapiszActionPerformed(java.awt.event.ActionEvent evt) {                                                       //GEN-FIRST:event_jButtonNowyAbonentZapiszActionPerformed
        onSave();
    }                                                      //GEN-LAST:event_jButtonNowyAbonentZapiszActionPerformed

    /**
     * This is the only path from the window's close button to destroy and the unlock.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {                                   //GEN-FIRST:event_formWindowClosing
        destroy();
    }                                  //GEN-LAST:event_formWindowClosing

    /**
     * Marks the form dirty even when the number did not change, so leaving the field after a
     * double-click always enables Save.
     */
    private void jTextNumberFocusLost(java.awt.event.FocusEvent evt) {                                      //GEN-FIRST:event_jTextNumberFocusLost
        jTextNumber.setEditable(false);
        dirtySubForm(true);
    }                                     //GEN-LAST:event_jTextNumberFocusLost

    /**
     * Does nothing for a subscriber that has no id yet. A double-click on a non-empty number makes
     * it editable. A double-click on an empty number asks for confirmation, and when the dialog
     * returns 0 it writes the form straight through updateSub without using the Save button.
     */
    private void jTextNumberMouseClicked(java.awt.event.MouseEvent evt) {                                         //GEN-FIRST:event_jTextNumberMouseClicked
        if (subscriber.getId() == 0) {
            return;
        }
        if (evt.getClickCount() == 2 && !jTextNumber.getText().equals("")) {
            jTextNumber.setEditable(true);
        }
        if (evt.getClickCount() == 2 && jTextNumber.getText().equals("")) {
            // przypisz liczbe porzadkowa
            int r = JMessage.ShowMessage(this, "headerSub_1", "messSub_2", 2);
            if (r == 0) {
                Subscriber nSub = getSubFromForm();
                updateSub(nSub);
            }
        }
    }                                        //GEN-LAST:event_jTextNumberMouseClicked

    /**
     * The ItemEvent and KeyEvent overloads do the same thing; both exist only so each kind of
     * listener has a matching handler.
     */
    private void onDirtySubForm(java.awt.event.ItemEvent evt) {                                //GEN-FIRST:event_onDirtySubForm
        dirtySubForm(true);
        dirtySubPatternForm(true);
    }                               //GEN-LAST:event_onDirtySubForm

    private void onDirtySubForm(java.awt.event.KeyEvent evt) {                                //GEN-FIRST:event_onDirtySubForm_1
        dirtySubForm(true);
        dirtySubPatternForm(true);
    }                               //GEN-LAST:event_onDirtySubForm_1

    /**
     * Fills the form again once the window is shown, enables every data widget and applies the
     * current user's rights. This happens after the deferred setVisible, so the widgets stay
     * disabled until the window is open.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {                                  //GEN-FIRST:event_formWindowOpened

        this.refreshInfo();
        this.buttonsSub(true);

        accessControl(Factory.getUser());
        panelMaps.refreshPicture();
        toFront();
    }                                 //GEN-LAST:event_formWindowOpened

    /**
     * Geometry is saved only while the frame is showing, so the setSize in the constructor does
     * not overwrite the stored size with itself.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {                                      //GEN-FIRST:event_formComponentResized
        if (!isShowing()) {
            return;
        }
        StamProperties.getDefault().setDimension("Subscriber_editor_size", this.getSize());
    }                                     //GEN-LAST:event_formComponentResized

    /**
     * Same rule as for resizing: the constructor's setLocation runs before showing and is not
     * written back.
     */
    private void formComponentMoved(java.awt.event.ComponentEvent evt) {                                    //GEN-FIRST:event_formComponentMoved
        if (!isShowing()) {
            return;
        }
        StamProperties.getDefault().setPoint("Subscriber_editor_position", this.getLocation());
    }                                   //GEN-LAST:event_formComponentMoved

    private void jComboBoxAreaItemStateChanged(java.awt.event.ItemEvent evt) {                                               //GEN-FIRST:event_jComboBoxAreaItemStateChanged
        dirtyArea(true);
    }                                              //GEN-LAST:event_jComboBoxAreaItemStateChanged

    /**
     * Prepares an existing subscriber for editing. A negative number is first written back through
     * updateSub, which checks uniqueness. The edit is then logged as an EditEvent for the current
     * user, the plans and identifiers panels are loaded by id, and the window is shown.
     */
    public void init() {
        if (subscriber.getNumber() < 0) {
            updateSub(subscriber);
        }
        // zarejestruj zdarzenie edycji abonenta
        EditEvent e = new EditEvent();
        e.setEditSub(subscriber, Factory.getUser());
        new EventDAO().insert_(e);
        // the plan's input list offers the subscriber's definitions for markers (filled before
        // a plan is selected, so filling it places no marker)
        if (Dokument.isPro()) {
            // The popup list is cleared first, so reopening does not add each definition twice.
            panelMaps.clearPopUpObject();
            // Each Definition of each Identifier becomes a popup entry; a subscriber without
            // identifiers leaves the list empty.
            for (STAM.BaseObject.Identifier i : subscriber.getIdentifiers())
                for (STAM.BaseObject.Definition d : i.getDefinitions().values()) panelMaps.addPopUpMapObject(d);
        }
        // panelMaps is keyed by id, so for a subscriber whose id is 0 it has no saved record to
        // load.
        panelMaps.init(subscriber.getId());
        panelIdent.init(subscriber);
        setVisible(true);
    }

    /**
     * Showing and hiding are always run later on the event thread with invokeLater. Callers return
     * before the frame appears, and code after setVisible(true) in the constructor runs first. The
     * frame is brought to the front only when it is being shown.
     */
    @Override
    public void setVisible(final boolean b) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // The qualified super call reaches Frame's setVisible; a plain setVisible here
                // would call this override again and loop.
                FrameEditSub.super.setVisible(b);
                if (b) {
                    toFront();
                }
            }
        });
    }

    /**
     * Zapisz domyślny wzorzec dla nowego abonenta (id i numer 0)
     */
    void onSavePatternSub() {
        // The pattern button is disabled first. The form copy is stored with id 0 and number 0,
        // while the held subscriber and the Save flags stay as they were.
        dirtySubPatternForm(false);
        Subscriber sub = getSubFromForm();
        sub.setId(0);
        sub.setNumber(0);
        new SubscriberDAO().update(sub);
    }

    /**
     * Saves the subscriber part when it is dirty or has no id, then the region link. If validation
     * fails, DBObjectFieldException shows its message and nothing is saved. A duplicate number
     * stops the save with the flags still set. Example: a new subscriber with only the name typed
     * has dirtySubscriber true and dirtyArea false. It is inserted, and the region link is created
     * only if insertSub set beditSub because the number came back positive.
     */
    private void onSave() {
        // zbierz z formuarza
        Subscriber sub = getSubFromForm();
        try {
            sub.checkValidateFields();
            // Uniqueness is checked only when something will actually be written to the subscriber
            // record; a region-only change skips it.
            if ((dirtySubscriber || subscriber.getId() == 0) && !isUnique(sub)) {
                return;
            }
            // The flags are copied and then cleared, which disables Save while writing. The copies
            // decide what gets written and are restored if the subscriber still has no id.
            boolean dirtySubscriber_ = dirtySubscriber;
            boolean dirtyArea_ = dirtyArea;

            dirtySubForm(false);
            dirtyArea(false);

            // zapisz czesc formularza abonent
            if (dirtySubscriber_ || subscriber.getId() == 0) {
                // A new-subscriber window inserts and an edit window updates. After a successful
                // insertSub, subscriber is the inserted object.
                if (!beditSub) {
                    insertSub(sub);
                } else {
                    updateSub(sub);
                }
            }
            // An id still at 0 means no record exists, for example after a duplicate number or the
            // demo result in insertSub. The flags are restored so Save stays enabled for another
            // try.
            if (subscriber.getId() == 0) {
                dirtySubForm(dirtySubscriber_);
                dirtyArea(dirtyArea_);
                return;
            }

            // zapisz czesc formularza rejon (zapisany abonent bez powiazania dostaje region z formularza)
            if (dirtyArea_ || (beditSub && subscriber.getSubscriber2Area() == null)) {
                // This needs a selected region. initComboBox selects the first area automatically
                // when AreaStore returns at least one.
                AreaListObject ob = (AreaListObject) jComboBoxArea.getSelectedItem();
                Area area = ob.area;
                if (subscriber.getSubscriber2Area() == null) {
                    // nie ma powiązania - trzeba stworzyc nowe
                    Subscriber2Area s2a = new Subscriber2Area();
                    s2a.setAreaId(area.getId());
                    s2a.setSubscriberId(subscriber.getId());
                    // The link returned by insert is kept on the subscriber, so the next save
                    // takes the update branch.
                    s2a = new Subscriber2AreaDAO().insert(s2a);
                    subscriber.setSubscriber2Area(s2a);
                } else {
                    Subscriber2Area s2a = subscriber.getSubscriber2Area();
                    s2a.setAreaId(area.getId());
                    new Subscriber2AreaDAO().update(s2a);
                }
            }
            // The form copy was built before the link existed, so it gets the current link before
            // it replaces the held subscriber.
            sub.setSubscriber2Area(subscriber.getSubscriber2Area());
            subscriber = sub;

            // The saved state is published to StoreSubscriber. Then refreshInfo redraws the form
            // from it and clears the flags.
            StoreSubscriber.getDefault().setSubscriber(subscriber);
            refreshInfo();
        } catch (DBObjectFieldException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Builds a Subscriber from the current subscriber with every form value written over it. The
     * omit mask takes one radio bit and optionally 0x8: radio 2 plus the failures box gives 0x2 |
     * 0x8 = 10. If no radio is selected, only 0x8 or 0 remains.
     */
    private Subscriber getSubFromForm() {
        // maska bitowa pomijan
        int pass = 0;
        if (jRadioButtonPomin1.isSelected()) {
            pass = pass | 0x1;
        } else if (jRadioButtonPomin2.isSelected()) {
            pass = pass | 0x2;
        } else if (jRadioButtonPomin3.isSelected()) {
            pass = pass | 0x4;
        }


        if (jCheckBoxPominAwarie.isSelected()) {
            pass = pass | 0x8;
        }

        // The copy starts from the held subscriber, so values the form does not show come from the
        // last loaded or saved state.
        Subscriber sub = new Subscriber(subscriber);

        // An empty number keeps the held value. Otherwise the text is parsed, so "00042" as shown
        // by refreshInfo gives 42.
        if (!jTextNumber.getText().equals("")) {
            sub.setNumber(Integer.parseInt(jTextNumber.getText()));
        }

        // Every form read sets created to a new Calendar, including reads for the pattern record
        // and uniqueness checks.
        sub.setCreated(new Calendar());
        // The selected index is used directly as the priority, which works because the items are
        // "0" to "9" in order.
        sub.setPriority(jComboPriorytet.getSelectedIndex());
        sub.setName(jTextNazwa.getText());
        sub.setAddress(jTextAdres.getText());
        sub.setPhoneNumber(jTextTelefon.getText());
        sub.setInstaller(jTextInstalator.getText());
        sub.setInfo(jTextInformacjeDodatkowe.getText());
        // An unchecked active box gives state 1 and a checked one gives state 0, the reverse of
        // refreshInfo's state != 1 test.
        int state = 0;
        if (!jCheckActive.isSelected()) {
            state = 1;
        }
        sub.setState(state);
        sub.setPass(pass);
        // This parse needs an integer in the field. setVerify bounds the field to 1 to 30 minutes.
        sub.setPassTime(Integer.parseInt(jTextPominCzas.getText()));
        sub.setEasyHandle(jCheckBoxProstaObsl.isSelected());
        return sub;
    }

    /**
     * Asks SubscriberDAO for another subscriber that conflicts with s. If one comes back, a
     * message naming it is shown on this window's glass pane and false is returned; true means no
     * conflict was found. The %s in the message receives ": " followed by that subscriber's name.
     */
    private boolean isUnique(Subscriber s) {
        Subscriber isUnique = new SubscriberDAO().isUnique(s);
        if (isUnique != null) {
            String head = ResourceBundle.getBundle("resources/Bundle").getString("Nieudana_proba_zapisania_danych");
            String mess = ResourceBundle.getBundle("resources/Bundle").getString("Istnieje_juz_abonent_o_liczbie_porzadkowej_%s");
            PanelMessage pm = new PanelMessage(head, String.format(mess, ": "+isUnique.getName()), 2);
            pm.setGlassPane(this);
            pm.setHandleMouseEvents(true);
        }
        return isUnique == null;
    }

    /**
     * Inserts a new subscriber and rewires the window to it. Result 0 is success and 1 shows the
     * Wersja_demo message; any other code does nothing. On success the inserted object becomes the
     * held subscriber, and the maps, identifiers and notifications panels are pointed at it.
     */
    private void insertSub(Subscriber oSub) {

        if (!isUnique(oSub)) {
            return;
        }

        ResourceBundle bundle;

        int error = new SubscriberDAO().insert(oSub);

        switch (error) {
            case 0:
                // This tests the number of the subscriber the window was opened with, before it is
                // replaced below. A creation event is logged only when that number is -1.
                if (subscriber.getNumber() == -1) {
                    EditEvent e = new EditEvent();
                    e.setNewSub(oSub, Factory.getUser());
                    new EventDAO().insert_(e);
                }

                subscriber = oSub;
                // inicjuj panelMaps po tym tylko uzyskasz id
                panelMaps.init(subscriber.getId());
                panelIdent.setSubscriber(subscriber);
                // The notifications panel was built with the subscriber the window was opened
                // with, so it is swapped for a new one bound to the inserted subscriber.
                jPanelNotifications.remove(notificationsPanel);
                notificationsPanel = new NotificationsPanel(subscriber);
                jPanelNotifications.add(notificationsPanel);
                // Extra tabs are enabled only for a positive number; a number of 0 or less keeps
                // the window in new-subscriber mode.
                if (subscriber.getNumber() > 0) {
                    beditSub = true;
                } else {
                    beditSub = false;
                }
                showPanels(beditSub);
                break;

            case 1:
                bundle = ResourceBundle.getBundle("resources/Bundle");
                String head = bundle.getString("Nieudana_proba_zapisania_danych");
                String mess = bundle.getString("Wersja_demo");
                PanelMessage pm = new PanelMessage(head, mess, 3);
                pm.setGlassPane(this);
                pm.setHandleMouseEvents(true);
                break;
        }
    }

    /**
     * Updates only after isUnique passes; a conflict shows the message and writes nothing.
     */
    private void updateSub(Subscriber s) {
        if (!isUnique(s)) {
            return;
        }
        new SubscriberDAO().update(s);
    }

    /**
     * Save is enabled while either flag is true. For example, a clean subscriber with a changed
     * region still enables it.
     */
    private void dirtySubForm(boolean dirty) {
        dirtySubscriber = dirty;
        jButtonNowyAbonentZapisz.setEnabled(dirtySubscriber | (dirtyArea));
    }

    /**
     * Same rule as dirtySubForm, seen from the region side.
     */
    private void dirtyArea(boolean dirty) {
        dirtyArea = dirty;
        jButtonNowyAbonentZapisz.setEnabled(dirtySubscriber | (dirtyArea));
    }

    /**
     * Only the pattern button is affected; Save has its own flags.
     */
    private void dirtySubPatternForm(boolean dirty) {
        jButtonSubDefault.setEnabled(dirty);
    }

    /**
     * Copies the held subscriber into every widget and then clears both Save flags, because the
     * setSelected and setSelectedIndex calls here fire listeners that set them. A number of 0 or
     * less shows "0"; 42 shows "00042". Id 123 shows as "00000123".
     */
    public void refreshInfo() {
        setTitle();
        jCheckActive.setSelected(subscriber.getState() != 1);
        jComboPriorytet.setSelectedIndex(subscriber.getPriority());
        if (subscriber.getNumber() > 0) {
            jTextNumber.setText(String.format("%1$05d", subscriber.getNumber()));
        } else {
            jTextNumber.setText("0");
        }
        jTextNazwa.setText(subscriber.getName());
        jTextAdres.setText(subscriber.getAddress());
        jTextTelefon.setText(subscriber.getPhoneNumber());
        jTextInstalator.setText(subscriber.getInstaller());
        jTextInformacjeDodatkowe.setText(subscriber.getInfo());
        jTextLp.setText(String.format("%1$08d", subscriber.getId()));
        jCheckBoxProstaObsl.setSelected(subscriber.isEasyHandle());

        // zaznacz informacje o pomijaniu
        int pass = subscriber.getPass();
        // The values 8, 1, 2 and 4 tested here are the bits getSubFromForm sets for the failures
        // box and the three radio buttons.
        Binary bp = new Binary(pass);
        if (bp.is(8)) {
            jCheckBoxPominAwarie.setSelected(true);
        } else {
            jCheckBoxPominAwarie.setSelected(false);
        }

        if (bp.is(1)) {
            jRadioButtonPomin1.setSelected(true);
        } else {
            jRadioButtonPomin1.setSelected(false);
        }
        if (bp.is(2)) {
            jRadioButtonPomin2.setSelected(true);
        } else {
            jRadioButtonPomin2.setSelected(false);
        }
        if (bp.is(4)) {
            jRadioButtonPomin3.setSelected(true);
        } else {
            jRadioButtonPomin3.setSelected(false);
        }
        jTextPominCzas.setText(Integer.toString(subscriber.getPassTime()));

        // rejon
        ComboBoxModel model = jComboBoxArea.getModel();
        // The region is matched by area id, not by object. If no combo entry has the subscriber's
        // area id, the current selection stays.
        for (int i = 0; i < model.getSize(); i++) {
            AreaListObject o = (AreaListObject) model.getElementAt(i);
            if (o.area.getId() == subscriber.getArea().getId()) {
                jComboBoxArea.setSelectedIndex(i);
                break;
            }
        }
        dirtySubForm(false);
        dirtyArea(false);
    }

    /**
     * Switches every data widget on or off together. formWindowOpened calls it with true once the
     * window is open.
     */
    private void buttonsSub(boolean enable) {
        jRadioButtonPomin1.setEnabled(enable);
        jRadioButtonPomin2.setEnabled(enable);
        jRadioButtonPomin3.setEnabled(enable);
        jTextPominCzas.setEnabled(enable);
        jCheckBoxPominAwarie.setEnabled(enable);
        jCheckBoxProstaObsl.setEnabled(enable);
        jComboPriorytet.setEnabled(enable);
        jCheckActive.setEnabled(enable);
        jTextNumber.setEnabled(enable);
        jTextNazwa.setEnabled(enable);
        jTextAdres.setEnabled(enable);
        jTextTelefon.setEnabled(enable);
        jTextInstalator.setEnabled(enable);
        jTextInformacjeDodatkowe.setEnabled(enable);
    }

    /**
     * Users without omit-edit rights lose the omit and easy-handling panel. Its widgets still hold
     * what refreshInfo put there, so a save keeps the subscriber's existing pass settings.
     */
    private void accessControl(User e) {
        if (!e.isEditOmit()) {
            jPanelOgolne.remove(jPanel29);
        }
    }

    private void setVerify() {
        // The number field accepts 0 to 99999, which fits the five-digit format refreshInfo uses.
        jTextNumber.setInputVerifier(new IntegerVerifier(0, 99999, 2)); //NOI18N
        // The omit time is bounded to 1 to 30.
        jTextPominCzas.setInputVerifier(new IntegerVerifier(1, 30, 2));//30min
    }

    // wypełnij listy wyboru
    private void initComboBox() {
        // lista priorytetów
        for (int i = 0; i < 10; i++) {
            jComboPriorytet.addItem(Integer.toString(i));
        }
        // dodaj regiony do comboboksa
        for (Area a : AreaStore.getDefault().getAll()) {
            jComboBoxArea.addItem(new AreaListObject(a));
        }
    }

    /**
     * Wraps an Area for the region combo: toString gives the name the combo shows, and onSave and
     * refreshInfo read the wrapped area.
     */
    private class AreaListObject {

        private Area area;

        public AreaListObject(Area area) {
            this.area = area;
        }

        @Override
        public String toString() {
            return area.getName();
        }
    }

    /**
     * Assigns help ids to the frame, the general tab and the plans panel.
     */
    private void setHelp() {
        setHelpID("subscriber.main");
        Dokument.setHelp(jPanelOgolne, "subscriber.info");
        Dokument.setHelp(panelMaps, "subscriber.maps");
    }

    /**
     * Save gets the Z mnemonic and tabs 0 to 2 get keys 1 to 3; the notifications tab has none.
     */
    private void SetMnemonic() {
        jButtonNowyAbonentZapisz.setMnemonic(KeyEvent.VK_Z);
        jTabAbonent.setMnemonicAt(0, KeyEvent.VK_1);
        jTabAbonent.setMnemonicAt(1, KeyEvent.VK_2);
        jTabAbonent.setMnemonicAt(2, KeyEvent.VK_3);
    }

    /**
     * Finds the editor window that contains a component, for example one of the sub-panels. It
     * returns null when c is in no window and throws ClassCastException when the window is not a
     * FrameEditSub.
     */
    public static FrameEditSub getFrameEditSubInstance(Component c) {
        return (FrameEditSub) SwingUtilities.getWindowAncestor(c);
    }
}
