/*
 * Builds the modal editor for an event-history FilterEvent and moves that filter's settings
 * between the object and the form. The constructor lays out the components, fills the archive-file
 * combo from a list cached in a static field, installs a fresh FilterEvent and fills the
 * time-range and user choices. setFilterEvent swaps in another filter, and stateChanged or refresh
 * copy its values into the controls. The apply button runs update, which writes every control back
 * into the same filter and reports whether any criterion is on, then stores one of the RES_ codes
 * in result and disposes the dialog. The nested TimeSchema supplies preset ranges reaching back a
 * number of hours from now.
 */
package SOLVANO;

import DAO.ArchiveLogDAO;
import DAO.DaoException;
import DAO.StoreSubscriber;
import DAO.UserStore;

import Java.ChangeDataModelListener;

import STAM.BaseObject.ArchiveLog;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.User;
import STAM.FilterEvent;
import STAM.ObjectComboBox;
import STAM.myFocusTraversalPolicy;

import SyriNia.Dialog;
import SyriNia.PanelKindsEvents;

import Util.Calendar;
import Util.DateVerifier;
import Util.MaskFormatter;
import Util.Text;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Okno dialogowe filtra historii zdarzeń.
 *
 */
public class DialogFilter extends Dialog implements ChangeDataModelListener {
    /**
     * Values put into the inherited result field: the apply button stores RES_APPLY when update
     * found at least one active criterion and RES_NULL when it found none, and the cancel button
     * stores RES_CANCEL.
     */
    public static final int RES_APPLY = 2;
    public static final int RES_CANCEL = 3;
    public static final int RES_NULL = 4;
    /**
     * Filter being edited: refresh reads from it, update writes into it, and setFilterEvent keeps
     * one filter installed with this dialog at a time. The constructor sets it before the form is
     * used, so the other methods assume it is not null.
     */
    private FilterEvent filterEvent;
    /**
     * Shared by every DialogFilter instance: initFileList loads it the first time a dialog is
     * built and later dialogs reuse it, so archive logs added afterwards are not listed until this
     * is set back to null.
     */
    public static ArrayList<ArchiveLog> archiveLogs = null; // lista dostępnych plików
    // Zmienne deklaracji
    private ButtonGroup buttonGroupSource;
    private ButtonGroup buttonGroupSubscriber;
    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JButton jButtonSubscribers;
    private JCheckBox jCheckBoxAuto;
    private JCheckBox jCheckBoxIdent;
    private JCheckBox jCheckBoxKind;
    private JCheckBox jCheckBoxLine;
    private JCheckBox jCheckBoxNotServe;
    private JCheckBox jCheckBoxPartition;
    private JCheckBox jCheckBoxSub;
    private JCheckBox jCheckBoxSystem;
    private JCheckBox jCheckBoxText;
    private JCheckBox jCheckBoxTime;
    private JCheckBox jCheckBoxUser;
    private JCheckBox jCheckBoxVAV;
    private JComboBox jComboBoxFile;
    private JComboBox jComboBoxLimit;
    private JComboBox jComboBoxTimeSchema;
    private JComboBox jComboBoxUser;
    private JFormattedTextField jFormattedTextFieldDateFrom;
    private JFormattedTextField jFormattedTextFieldDateTo;
    private JLabel jLabel1;
    private JLabel jLabelDo;
    private JLabel jLabelFilterName;
    private JLabel jLabelOd;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanelButton;
    private JPanel jPanelEdit;
    private JPanel jPanelTime;
    private JRadioButton jRadioButtonArchive;
    private JRadioButton jRadioButtonFile;
    private JRadioButton jRadioButtonMain;
    private JTextField jTextFieldSubID;
    private JTextField jTextFieldSubName;
    private JTextField jTextFilterName;
    private JFormattedTextField jTextIdent;
    private JFormattedTextField jTextLine;
    private JFormattedTextField jTextPartition;
    private JTextField jTextText;
    private PanelKindsEvents panelKindsEvents1;

    /**
     * Tworzy nowy formularz DialogFilter
     */
    public DialogFilter(JFrame parent) {
        super(parent);
        setTitle(ResourceBundle.getBundle("resources/Bundle").getString("Filtr"));
        // Must run first, because initFileList and every later step in the constructor use the
        // components it creates.
        initComponents();
        initFileList();
        // A new, empty filter is installed so that refresh and update always have an object to
        // work on, even before a caller passes its own.
        FilterEvent fe = new FilterEvent();
        setFilterEvent(fe);
        setLocationRelativeTo(parent); // środek rodzica
        setHelpID("history.filtr");
        setMnemonic();
        setInputMap();
        setFocusOrder();
        // The time-schema combo is still empty at this point, so this fills the date fields with a
        // range from one week back to now. initComboBox below then selects an item, and the
        // combo's listener recomputes the fields from that schema.
        updateSpinnerDate();
        setVerifier();
        initMask();
        pack();
        // The final selection of index 4 ("7d") fires an ItemEvent. The date fields therefore end
        // up holding the last seven days, with the start at midnight and the end one hour after
        // now.
        TimeSchema.initComboBox(jComboBoxTimeSchema);
        // dodaj listę użytkowników
        for (User u : UserStore.getDefault().values()) {
            jComboBoxUser.addItem(u.getName());
        }
    }

    /**
     * Tworzy listę dostępnych obiektów typu ArchiveLog
     */
    private void initFileList() {
        // Loads only while the cache is null. On a DaoException the error is logged and an empty
        // list is cached, so the combo stays empty and later dialogs do not retry the load.
        if (archiveLogs == null) {
            try {
                archiveLogs = new ArchiveLogDAO().list();
            } catch (DaoException ex) {
                Logger.getLogger(DialogFilter.class.getName()).log(Level.SEVERE, null, ex);
                archiveLogs = new ArrayList<>();
            }
        }
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (ArchiveLog archiveLog : archiveLogs) {
            // Each entry carries the log's id, its file name as display text and the log itself.
            // refresh finds an entry by that id, and update takes the log back out of the selected
            // entry.
            ObjectComboBox ob = new ObjectComboBox(archiveLog.getId(), archiveLog.getFileName(), archiveLog);
            model.addElement(ob);
        }
        jComboBoxFile.setModel(model);
    }

    /**
     * Metoda wołana z konstruktora, aby zainicjować postać formularza
     */
    private void initComponents() {
        buttonGroupSubscriber = new ButtonGroup();
        buttonGroupSource = new ButtonGroup();
        jPanelEdit = new JPanel();
        jPanel1 = new JPanel();
        jCheckBoxSystem = new JCheckBox();
        jCheckBoxNotServe = new JCheckBox();
        jCheckBoxUser = new JCheckBox();
        jCheckBoxText = new JCheckBox();
        jTextText = new JTextField();
        jCheckBoxVAV = new JCheckBox();
        jPanelTime = new JPanel();
        jFormattedTextFieldDateFrom = new JFormattedTextField();
        jFormattedTextFieldDateTo = new JFormattedTextField();
        jLabelDo = new JLabel();
        jLabelOd = new JLabel();
        jCheckBoxTime = new JCheckBox();
        jComboBoxTimeSchema = new JComboBox<>();
        jComboBoxLimit = new JComboBox<>();
        jLabel1 = new JLabel();
        jCheckBoxIdent = new JCheckBox();
        jTextIdent = new JFormattedTextField();
        jCheckBoxPartition = new JCheckBox();
        jTextPartition = new JFormattedTextField();
        jCheckBoxLine = new JCheckBox();
        jTextLine = new JFormattedTextField();
        jCheckBoxSub = new JCheckBox();
        jButtonSubscribers = new JButton();
        jTextFieldSubID = new JTextField();
        jTextFieldSubName = new JTextField();
        jComboBoxUser = new JComboBox<>();
        jPanel2 = new JPanel();
        jLabelFilterName = new JLabel();
        jTextFilterName = new JTextField();
        jPanel4 = new JPanel();
        jCheckBoxKind = new JCheckBox();
        panelKindsEvents1 = new PanelKindsEvents();
        jPanel3 = new JPanel();
        jRadioButtonMain = new JRadioButton();
        jRadioButtonArchive = new JRadioButton();
        jRadioButtonFile = new JRadioButton();
        jComboBoxFile = new JComboBox<>();
        jPanelButton = new JPanel();
        jCheckBoxAuto = new JCheckBox();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();
        // Closing the window disposes the dialog without assigning result, as the Escape binding
        // set in setInputMap does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Modal, so the caller's setVisible waits until a button or the window close disposes the
        // dialog, and the caller can read result afterwards.
        setModal(true);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        jPanelEdit.setPreferredSize(new Dimension(590, 580));
        jPanel1.setBorder(BorderFactory.createTitledBorder(""));
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jCheckBoxSystem.setText(bundle.getString("Systemowe"));
        jCheckBoxNotServe.setText(bundle.getString("Nieobsluzone"));
        jCheckBoxUser.setText(bundle.getString("Uzytkownik_programu"));
        // A ChangeListener fires on rollover and press as well as on selection. The handler only
        // mirrors isSelected into the combo's enabled state, so the repeated calls do no harm.
        jCheckBoxUser.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jCheckBoxUserStateChanged(evt);
            }
        });
        jCheckBoxText.setText(bundle.getString("Opis"));
        jCheckBoxText.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jCheckBoxTextStateChanged(evt);
            }
        });
        // Starts disabled to match the initially unticked text checkbox; that checkbox's listener
        // turns it on.
        jTextText.setEnabled(false);
        jCheckBoxVAV.setText(bundle.getString("Weryfikacja_wideo"));
        // zakres czasowy --------------------------------------------------------------
        jPanelTime.setLayout(new AbsoluteLayout());
        jFormattedTextFieldDateFrom.setEnabled(false);
        jFormattedTextFieldDateFrom.setFont(new Font("Courier New", 0, 11));
        // AbsoluteConstraints take x, y, width and height, and -1 keeps the preferred size.
        jPanelTime.add(jFormattedTextFieldDateFrom, new AbsoluteConstraints(60, 40, 150, -1));
        jFormattedTextFieldDateTo.setEnabled(false);
        jFormattedTextFieldDateTo.setFont(new Font("Courier New", 0, 11));
        jPanelTime.add(jFormattedTextFieldDateTo, new AbsoluteConstraints(60, 60, 150, -1));
        jLabelDo.setText(bundle.getString("Do"));
        jPanelTime.add(jLabelDo, new AbsoluteConstraints(20, 60, 40, 20));
        jLabelOd.setText(bundle.getString("Od"));
        jPanelTime.add(jLabelOd, new AbsoluteConstraints(20, 40, 40, 20));
        jCheckBoxTime.setText(bundle.getString("Zakres_czasowy"));
        jCheckBoxTime.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jCheckBoxTimeStateChanged(evt);
            }
        });
        jPanelTime.add(jCheckBoxTime, new AbsoluteConstraints(0, 0, -1, 20));
        jComboBoxTimeSchema.setEnabled(false);
        jComboBoxTimeSchema.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxTimeSchemaItemStateChanged(evt);
            }
        });
        jPanelTime.add(jComboBoxTimeSchema, new AbsoluteConstraints(60, 20, 150, -1));
        // Every item must parse as an int, because refresh and update call Integer.parseInt on
        // them. Index 3 makes 500 the default limit.
        jComboBoxLimit.setModel(new DefaultComboBoxModel<>(new String[]{"10", "50", "100", "500", "1000", "2000", "3000"}));
        jComboBoxLimit.setSelectedIndex(3);
        jLabel1.setText(bundle.getString("Ostatnie_zdarzenia"));
        jCheckBoxIdent.setText(bundle.getString("Identyfikator"));
        jCheckBoxIdent.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jCheckBoxIdentStateChanged(evt);
            }
        });
        jTextIdent.setHorizontalAlignment(SwingConstants.CENTER);
        jTextIdent.setEnabled(false);
        jTextIdent.setFont(new Font("Courier New", 0, 11));
        jCheckBoxPartition.setText(bundle.getString("Strefa"));
        jCheckBoxPartition.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jCheckBoxPartitionStateChanged(evt);
            }
        });
        jTextPartition.setHorizontalAlignment(SwingConstants.CENTER);
        jTextPartition.setEnabled(false);
        jTextPartition.setFont(new Font("Courier New", 0, 11));
        jCheckBoxLine.setText(bundle.getString("Adres_karty"));
        jCheckBoxLine.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jCheckBoxLineStateChanged(evt);
            }
        });
        jTextLine.setHorizontalAlignment(SwingConstants.CENTER);
        jTextLine.setEnabled(false);
        jTextLine.setFont(new Font("Courier New", 0, 11));
        jCheckBoxSub.setText(bundle.getString("Abonent"));
        // Opens the subscriber picker. The ID and name fields stay disabled, so the picker and
        // refresh are the only ways they get filled.
        jButtonSubscribers.setText("...");
        jButtonSubscribers.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSubscribersActionPerformed(evt);
            }
        });
        jTextFieldSubID.setEnabled(false);
        jTextFieldSubID.setPreferredSize(new Dimension(60, 20));
        jTextFieldSubName.setEnabled(false);
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jCheckBoxLine).add(jCheckBoxPartition).add(jCheckBoxIdent)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jTextPartition, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE).add(jTextIdent, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE).add(jTextLine, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))).add(jCheckBoxSystem).add(jCheckBoxNotServe).add(jCheckBoxVAV).add(jCheckBoxUser).add(jCheckBoxText).add(jPanel1Layout.createSequentialGroup().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(jComboBoxLimit, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)).add(jPanel1Layout.createSequentialGroup().add(jCheckBoxSub).addPreferredGap(LayoutStyle.UNRELATED).add(jButtonSubscribers)).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jTextFieldSubID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jTextFieldSubName, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)).add(jPanelTime, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE).add(jPanel1Layout.createSequentialGroup().add(21, 21, 21).add(jTextText, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)).add(jPanel1Layout.createSequentialGroup().add(21, 21, 21).add(jComboBoxUser, 0, 415, Short.MAX_VALUE))).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jCheckBoxSub, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(jButtonSubscribers)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jTextFieldSubID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jTextFieldSubName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jTextIdent, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jCheckBoxIdent)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.CENTER).add(jCheckBoxPartition, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(jTextPartition, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.CENTER).add(jCheckBoxLine, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(jTextLine, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jCheckBoxSystem, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jCheckBoxNotServe, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jCheckBoxVAV, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jCheckBoxUser, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jComboBoxUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jCheckBoxText, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jTextText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(jComboBoxLimit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanelTime, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)));
        jPanel2.setBorder(BorderFactory.createTitledBorder(""));
        jLabelFilterName.setText(bundle.getString("Filtr"));
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup().addContainerGap().add(jLabelFilterName).addPreferredGap(LayoutStyle.UNRELATED).add(jTextFilterName, GroupLayout.DEFAULT_SIZE, 664, Short.MAX_VALUE).addContainerGap()));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup().add(4, 4, 4).add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jTextFilterName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabelFilterName, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jCheckBoxKind.setText(bundle.getString("Typ"));
        jCheckBoxKind.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jCheckBoxKindStateChanged(evt);
            }
        });
        panelKindsEvents1.setBorder(null);
        jPanel3.setBorder(BorderFactory.createTitledBorder(bundle.getString("Zrodlo")));
        buttonGroupSource.add(jRadioButtonMain);
        jRadioButtonMain.setSelected(true);
        jRadioButtonMain.setText(bundle.getString("Baza_glowna"));
        buttonGroupSource.add(jRadioButtonArchive);
        jRadioButtonArchive.setText(bundle.getString("Archiwum"));
        buttonGroupSource.add(jRadioButtonFile);
        jRadioButtonFile.setText(bundle.getString("Plik_zewnetrzny"));
        // An ItemListener fires on both select and deselect, so the file combo is enabled exactly
        // while this radio button is selected.
        jRadioButtonFile.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioButtonFileItemStateChanged(evt);
            }
        });
        // Editable, so the user may type a name. In that case update gets a String rather than an
        // ObjectComboBox entry and falls back to the filter's own archive log.
        jComboBoxFile.setEditable(true);
        jComboBoxFile.setEnabled(false);
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jRadioButtonMain).add(jRadioButtonArchive).add(jRadioButtonFile).add(jPanel3Layout.createSequentialGroup().add(24, 24, 24).add(jComboBoxFile, 0, 200, Short.MAX_VALUE))).addContainerGap()));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(jRadioButtonMain).addPreferredGap(LayoutStyle.RELATED).add(jRadioButtonArchive).addPreferredGap(LayoutStyle.RELATED).add(jRadioButtonFile).addPreferredGap(LayoutStyle.RELATED).add(jComboBoxFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(18, Short.MAX_VALUE)));
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().addContainerGap().add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(2, jPanel4Layout.createSequentialGroup().add(21, 21, 21).add(panelKindsEvents1, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)).add(jCheckBoxKind)).addContainerGap()));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().addContainerGap().add(jCheckBoxKind).addPreferredGap(LayoutStyle.RELATED).add(panelKindsEvents1, GroupLayout.PREFERRED_SIZE, 249, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        GroupLayout jPanelEditLayout = new GroupLayout(jPanelEdit);
        jPanelEdit.setLayout(jPanelEditLayout);
        jPanelEditLayout.setHorizontalGroup(jPanelEditLayout.createParallelGroup(GroupLayout.LEADING).add(jPanelEditLayout.createSequentialGroup().addContainerGap().add(jPanelEditLayout.createParallelGroup(GroupLayout.LEADING).add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(2, jPanelEditLayout.createSequentialGroup().add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        jPanelEditLayout.setVerticalGroup(jPanelEditLayout.createParallelGroup(GroupLayout.LEADING).add(jPanelEditLayout.createSequentialGroup().addContainerGap().add(jPanel2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).add(10, 10, 10).add(jPanelEditLayout.createParallelGroup(GroupLayout.LEADING, false).add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(25, Short.MAX_VALUE)));
        getContentPane().add(jPanelEdit, BorderLayout.CENTER);
        jPanelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
        jCheckBoxAuto.setText(bundle.getString("Uruchom_przy_starcie"));
        jPanelButton.add(jCheckBoxAuto);
        jButtonOK.setText(bundle.getString("Zastosuj"));
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        jPanelButton.add(jButtonOK);
        jButtonCancel.setText(bundle.getString("Anuluj"));
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanelButton.add(jButtonCancel);
        getContentPane().add(jPanelButton, BorderLayout.SOUTH);
        // Sizes are computed only after both the edit panel and the button panel are in the
        // content pane; the constructor packs again once masks and verifiers are installed.
        pack();
    }

    private void formComponentShown(ComponentEvent evt) {
    }

    /**
     * Each checkbox handler here enables its input only while the box is ticked. A disabled input
     * keeps its value, but update reads an input only when its box is ticked.
     */
    private void jCheckBoxUserStateChanged(ChangeEvent evt) {
        boolean enabled = jCheckBoxUser.isSelected();
        jComboBoxUser.setEnabled(enabled);
    }

    private void jCheckBoxLineStateChanged(ChangeEvent evt) {
        boolean enabled = jCheckBoxLine.isSelected();
        jTextLine.setEnabled(enabled);
    }

    private void jCheckBoxTextStateChanged(ChangeEvent evt) {
        boolean enabled = jCheckBoxText.isSelected();
        jTextText.setEnabled(enabled);
    }

    /**
     * The preset combo is toggled together with both date fields, because choosing a preset
     * overwrites them.
     */
    private void jCheckBoxTimeStateChanged(ChangeEvent evt) {
        boolean enabled = jCheckBoxTime.isSelected();
        jFormattedTextFieldDateFrom.setEnabled(enabled);
        jFormattedTextFieldDateTo.setEnabled(enabled);
        jComboBoxTimeSchema.setEnabled(enabled);
    }

    /**
     * Leaves the filter untouched, since only update writes into it.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {
        result = RES_CANCEL; // 3
        dispose();
    }

    /**
     * update always writes the form into the filter, even when it returns true; RES_NULL only
     * tells the caller that no criterion is active.
     */
    private void jButtonOKActionPerformed(ActionEvent evt) {
        boolean nullEvent = update();
        if (nullEvent) {
            result = RES_NULL; // 4
        } else {
            result = RES_APPLY; // 2
        }
        dispose();
    }

    private void jCheckBoxKindStateChanged(ChangeEvent evt) {
        boolean enabled = jCheckBoxKind.isSelected();
        panelKindsEvents1.setEnabled(enabled);
    }

    private void jCheckBoxIdentStateChanged(ChangeEvent evt) {
        jTextIdent.setEnabled(jCheckBoxIdent.isSelected());
    }

    private void jCheckBoxPartitionStateChanged(ChangeEvent evt) {
        jTextPartition.setEnabled(jCheckBoxPartition.isSelected());
    }

    private void jRadioButtonFileItemStateChanged(ItemEvent evt) {
        jComboBoxFile.setEnabled(jRadioButtonFile.isSelected());
    }

    /**
     * A change of selection fires DESELECTED for the old item and SELECTED for the new one, and
     * only the second recomputes the dates. The null check covers the combo being emptied by
     * removeAllItems.
     */
    private void jComboBoxTimeSchemaItemStateChanged(ItemEvent evt) {
        TimeSchema t = (TimeSchema) jComboBoxTimeSchema.getSelectedItem();
        if (t == null) {
            return;
        }
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            updateSpinnerDate();
        }
    }

    /**
     * After setVisible returns, the fields are filled only when the picker's result is 1. The
     * subscriber checkbox is not ticked here, so the user must still tick it before update uses
     * the ID.
     */
    private void jButtonSubscribersActionPerformed(ActionEvent evt) {
        DialogListSubscribers d = new DialogListSubscribers(this);
        d.setVisible(true);
        if (d.getResult() == 1) {
            Subscriber subscriber = d.getSubscriber();
            jTextFieldSubID.setText(Integer.toString(subscriber.getId()));
            jTextFieldSubName.setText(subscriber.getName());
        }
    }

    /**
     * Fills both date fields from the selected preset. With nothing selected it uses now minus
     * 604800000 ms (7 × 86400000, one week) up to now.
     */
    public void updateSpinnerDate() {
        // W y l i c z    z   s c h e m a t u 
        TimeSchema t = (TimeSchema) jComboBoxTimeSchema.getSelectedItem();
        if (t == null) {
            Calendar now = new Calendar();
            jFormattedTextFieldDateFrom.setText(new Calendar(now.getTimeInMillis() - 604800000L).toString());
            jFormattedTextFieldDateTo.setText(now.toString());
        } else {
            jFormattedTextFieldDateFrom.setText(t.getFrom().toString());
            jFormattedTextFieldDateTo.setText(t.getTo().toString());
        }
    }

    /**
     * Returns at once when given the filter it already holds, so that filter is not installed
     * twice; otherwise the old filter is uninstalled before the new one is installed. A null
     * argument throws NullPointerException at install, and the form is not refreshed here.
     */
    public void setFilterEvent(FilterEvent filterEvent) {
        if (this.filterEvent == filterEvent) {
            return;
        }
        if ((this.filterEvent != null) && (this.filterEvent != filterEvent)) {
            this.filterEvent.uninstall(this);
        }
        this.filterEvent = filterEvent;
        this.filterEvent.install(this);
    }

    public FilterEvent getFilterEvent() {
        return filterEvent;
    }

    private void setMnemonic() {
        // Keyboard mnemonics for the apply and cancel buttons.
        jButtonOK.setMnemonic(KeyEvent.VK_Z);
        jButtonCancel.setMnemonic(KeyEvent.VK_A);
    }

    private void setInputMap() {
        // The root pane's default button lets Enter trigger the apply button and its update call.
        getRootPane().setDefaultButton(jButtonOK);
        Action cancelAction = new AbstractAction() {

            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        };
        // Escape is bound on key release for the whole focused window, and its action only
        // disposes the dialog without assigning result.
        jButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "cancelAction");
        jButtonCancel.getActionMap().put("cancelAction", cancelAction);
    }

    /**
     * Uses three nested policies: the dialog cycles between the edit panel and the button panel,
     * and each of those panels is its own focus cycle root with its own ordered list. jCheckBoxSub
     * is the dialog's default component.
     */
    private void setFocusOrder() {
        myFocusTraversalPolicy newPolicy;
        // najpierw komponenty formularza //
        newPolicy = new myFocusTraversalPolicy();
        newPolicy.setDefaultComponent(jCheckBoxSub);
        newPolicy.addComponent(jPanelEdit);
        newPolicy.addComponent(jPanelButton);
        setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(newPolicy);
        // drugie to panel edycyjny //
        newPolicy = new myFocusTraversalPolicy();
        newPolicy.addComponent(jCheckBoxSub);
        newPolicy.addComponent(jTextFieldSubName);
        newPolicy.addComponent(jCheckBoxIdent);
        newPolicy.addComponent(jTextIdent);
        newPolicy.addComponent(jCheckBoxLine);
        newPolicy.addComponent(jTextLine);
        newPolicy.addComponent(jCheckBoxSystem);
        newPolicy.addComponent(jCheckBoxNotServe);
        newPolicy.addComponent(jCheckBoxUser);
        newPolicy.addComponent(jComboBoxUser);
        newPolicy.addComponent(jCheckBoxText);
        newPolicy.addComponent(jTextText);
        // zakres czasowy
        newPolicy.addComponent(jCheckBoxTime);
        newPolicy.addComponent(jFormattedTextFieldDateFrom);
        newPolicy.addComponent(jFormattedTextFieldDateTo);
        // rodzaje
        newPolicy.addComponent(jCheckBoxKind);
        newPolicy.addComponent(panelKindsEvents1);
        // The panel itself takes no focus and only serves as the cycle root for the list above.
        jPanelEdit.setFocusable(false);
        jPanelEdit.setFocusCycleRoot(true);
        jPanelEdit.setFocusTraversalPolicyProvider(true);
        jPanelEdit.setFocusTraversalPolicy(newPolicy);
        // potem przyciski
        newPolicy = new myFocusTraversalPolicy();
        newPolicy.addComponent(jButtonOK);
        newPolicy.addComponent(jButtonCancel);
        jPanelButton.setFocusable(false);
        jPanelButton.setFocusCycleRoot(true);
        jPanelButton.setFocusTraversalPolicyProvider(true);
        jPanelButton.setFocusTraversalPolicy(newPolicy);
    }

    private void setVerifier() {
        // The verifier pattern has the same 19-character shape as the date mask set in initMask,
        // so text entered through the mask has the layout the verifier parses.
        jFormattedTextFieldDateFrom.setInputVerifier(new DateVerifier("yyyy-MM-dd HH:mm:ss", 2));
        jFormattedTextFieldDateTo.setInputVerifier(new DateVerifier("yyyy-MM-dd HH:mm:ss", 2));
    }

    /**
     * The number of places in each mask fixes the input width: six places for the identifier, and
     * two each for the zone and the card address. update parses the card address as base 16.
     */
    private void initMask() {
        MaskFormatter mask;
// identyfikator
        mask = MaskFormatter.create("HHHHHH", '0');
        mask.install(jTextIdent);
// strefa
        mask = MaskFormatter.create("HH", '0');
        mask.install(jTextPartition);
// adres karty/linii telefonicznej
        mask = MaskFormatter.create("HH", '0');
        mask.install(jTextLine);
// zakres dat
        mask = MaskFormatter.create("####-##-## ##:##:##", ' ');
        mask.install(jFormattedTextFieldDateFrom);
        // Each date field gets its own formatter instance rather than sharing one.
        mask = MaskFormatter.create("####-##-## ##:##:##", ' ');
        mask.install(jFormattedTextFieldDateTo);
    }

    /**
     * Na podstawie filtra zdarzeń wypełnienie pól formularza
     */
    public void refresh() {
        jTextFilterName.setText(filterEvent.getName());
        // The subscriber is looked up only when the filter's subscriber flag is nonzero. If the
        // lookup finds nothing, the checkbox is cleared and the ID and name fields keep their
        // previous text.
        Subscriber sub = null;
        if (filterEvent.getSubFilter() != 0) {

            sub = StoreSubscriber.getDefault().getFinder().findById(filterEvent.getSubId());
        }
        jCheckBoxSub.setSelected(sub != null);
        if (sub != null) {
            jTextFieldSubID.setText(Integer.toString(sub.getId()));
            jTextFieldSubName.setText(sub.getName());
        }
        jCheckBoxIdent.setSelected(filterEvent.isIdentB());
        String s = Identifier.getIdentifierAsString(filterEvent.getIdentI());
        // A four-character identifier string is padded to fill the six-place mask, so "ABCD"
        // becomes "00ABCD"; other lengths are shown as returned.
        if (s.length() == 4) {
            s = "00" + s;
        }
        jTextIdent.setText(s);
        jCheckBoxPartition.setSelected(filterEvent.isPartitionB());
        jTextPartition.setText(filterEvent.getPartition());
        jCheckBoxLine.setSelected(filterEvent.isLineB());
        // The card address is shown as two hex digits, as its mask takes it; an unset one (-1)
        // shows 00.
        jTextLine.setText(String.format("%02X", Math.max(filterEvent.getLineI(), 0)));
        jCheckBoxSystem.setSelected(filterEvent.isSystemB());
        jCheckBoxNotServe.setSelected(filterEvent.isNotServeB());
        jCheckBoxVAV.setSelected(filterEvent.isVAVB());
        jCheckBoxUser.setSelected(filterEvent.isUserB());
        // Selecting a name that is not in this non-editable combo leaves the current selection
        // unchanged.
        jComboBoxUser.setSelectedItem(filterEvent.getUserS());
        jCheckBoxText.setSelected(filterEvent.isTextB());
        jTextText.setText(filterEvent.getTextS());
        jCheckBoxTime.setSelected(filterEvent.isDateB());
        // Both dates are shown even when the time range is off, so ticking the box later starts
        // from the filter's stored range.
        jFormattedTextFieldDateFrom.setText(filterEvent.getDateFrom().toString());
        jFormattedTextFieldDateTo.setText(filterEvent.getDateTo().toString());
        panelKindsEvents1.setSelected(false);
        jCheckBoxVAV.setSelected(filterEvent.isVAVB());
// limit
        if (filterEvent.isLimit()) {
            int limit = filterEvent.getLimitEvents();
            int count = jComboBoxLimit.getItemCount();
            for (int i = 0; i < count; i++) {
                int item = Integer.parseInt((String) jComboBoxLimit.getItemAt(i));
                if (item == limit) {
                    jComboBoxLimit.setSelectedIndex(i);
                    break;
                }
                if (item > limit) {
                    jComboBoxLimit.insertItemAt(Integer.toString(limit), i);
                    jComboBoxLimit.setSelectedIndex(i);
                    break;
                }
            }
        }
        jCheckBoxKind.setSelected(filterEvent.isKindB());
        ArrayList<Integer> kinds = filterEvent.getKindAl();
        panelKindsEvents1.setSelected(kinds);
// baza | archiwum | zewnętrzny plik
        switch (filterEvent.getSource()) {
            case 0:
                jRadioButtonMain.setSelected(true);
                break;
            case 1:
                jRadioButtonArchive.setSelected(true);
                break;
            case 2:
                jRadioButtonFile.setSelected(true);
                jComboBoxFile.setSelectedIndex(ObjectComboBox.getIndexValue(jComboBoxFile, filterEvent.getArchiveLog().
                        getId()));
                break;
            default:
                break;
        }
        jCheckBoxAuto.setSelected(filterEvent.isAutoOpen());
    }

    /**
     *@return true - jeżeli filtr jest pusty
     */
    public boolean update() {
        // The limit is always switched on and taken from the combo, whose items are all numeric
        // strings.
        filterEvent.setLimit(true);
        filterEvent.setLimitEvents(Integer.parseInt((String) jComboBoxLimit.getSelectedItem()));
        // Starts true and is cleared by each active criterion. The name, limit, source and
        // auto-start setting do not count, so a filter with only those set returns true.
        boolean nullFilter = true;
        filterEvent.setName(jTextFilterName.getText());
        if (jCheckBoxSub.isSelected() && !jTextFieldSubID.getText().isEmpty()) {
            nullFilter = false;
            filterEvent.setSubFilter(1);
            // The ID field is filled only through the subscriber dialog or refresh. An empty ID
            // text leaves the subscriber criterion unset.
            filterEvent.setSubId(Integer.parseInt(jTextFieldSubID.getText()));
        } else {
            filterEvent.setSubFilter(0);
        }
        filterEvent.setIdentB(jCheckBoxIdent.isSelected());
        if (filterEvent.isIdentB()) {
            nullFilter = false;
            filterEvent.setIdentI(Text.StringToInt(jTextIdent.getText()));
        }
        filterEvent.setPartitionB(jCheckBoxPartition.isSelected());
        if (filterEvent.isPartitionB()) {
            nullFilter = false;
            filterEvent.setPartition(jTextPartition.getText());
        }
        filterEvent.setLineB(jCheckBoxLine.isSelected());
        if (filterEvent.isLineB()) {
            nullFilter = false;
            // The card address mask holds hex digits, as in the filter's saved form.
            filterEvent.setLineI(Integer.parseInt(jTextLine.getText(), 16));
        }
        filterEvent.setSystemB(jCheckBoxSystem.isSelected());
        if (filterEvent.isSystemB()) {
            nullFilter = false;
        }
        filterEvent.setNotServeB(jCheckBoxNotServe.isSelected());
        if (filterEvent.isNotServeB()) {
            nullFilter = false;
        }
        filterEvent.setVAVB(jCheckBoxVAV.isSelected());
        if (filterEvent.isVAVB()) {
            nullFilter = false;
        }
        filterEvent.setUserB(jCheckBoxUser.isSelected());
        if (filterEvent.isUserB()) {
            nullFilter = false;
            // The cast holds because the combo only holds the user names added in the constructor.
            filterEvent.setUserS((String) jComboBoxUser.getSelectedItem());
        }
        filterEvent.setTextB(jCheckBoxText.isSelected());
        if (filterEvent.isTextB()) {
            nullFilter = false;
            // "%%" in the format yields one literal percent sign, so the text is wrapped on both
            // sides: "door" becomes "%door%".
            String text = String.format("%%%s%%", jTextText.getText());
            filterEvent.setTextS(text);
        }
        filterEvent.setDateB(jCheckBoxTime.isSelected());
        if (filterEvent.isDateB()) {
            nullFilter = false;
            filterEvent.setDateFrom(new Calendar(jFormattedTextFieldDateFrom.getText()));
            filterEvent.setDateTo(new Calendar(jFormattedTextFieldDateTo.getText()));
            // czy koniec zakresu jest nie starszy niż doba
            long dTo = filterEvent.getDateTo().getTimeInMillis();
            long dNow = new Calendar().getTimeInMillis();
            // 86400 * 1000 is one day in milliseconds and fits in an int. An end one hour ahead,
            // as the presets give, makes the difference negative, so continues is true; an end two
            // days back gives 172800000, which is not below the limit, so continues is false.
            // continues is updated only while the time range is ticked.
            filterEvent.setContinues((dNow - dTo) < (86400 * 1000));
        }
        filterEvent.setKindB(jCheckBoxKind.isSelected());
        // Starts empty so that an unticked kind box clears any kinds stored earlier. A ticked box
        // with nothing selected still stores an empty list and does not count as a criterion.
        ArrayList<Integer> kind = new ArrayList<>();
        if (filterEvent.isKindB()) // zaznaczony filtr rodzaj zdarzenia
        {
            kind = panelKindsEvents1.getSelected();
            if (kind.size() > 0) {
                nullFilter = false;
            }
        }
        filterEvent.setKindAl(kind);
// baza | archiwum | zewnętrzny plik
        if (jRadioButtonMain.isSelected()) {
            filterEvent.setSource(FilterEvent.SOURCE_DEFAULT);
        } else if (jRadioButtonArchive.isSelected()) {
            filterEvent.setSource(FilterEvent.SOURCE_ARCHIVE);
        } else if (jComboBoxFile.getSelectedItem() instanceof ObjectComboBox) {
            filterEvent.setSource(FilterEvent.SOURCE_FILE);
            ObjectComboBox ob = (ObjectComboBox) jComboBoxFile.getSelectedItem();
            filterEvent.setArchiveLog((ArchiveLog) ob.getObject());
        } else if (filterEvent.getArchiveLog() != null) {
            // a file not in the list: the filter keeps its own file
            filterEvent.setSource(FilterEvent.SOURCE_FILE);
        } else {
            // With no list entry and no stored log, the filter falls back to the main database
            // even though the file button is selected.
            filterEvent.setSource(FilterEvent.SOURCE_DEFAULT);
        }
        filterEvent.setAutoOpen(jCheckBoxAuto.isSelected());
        return nullFilter;
    }

    /**
     * Runs as a ChangeDataModelListener and reloads every control from the current filter.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        refresh();
    }

    /**
     * A named preset range reaching a given number of hours back. Its toString is the combo label,
     * and getFrom and getTo read the clock at each call, so the same preset gives a later range
     * each time it is chosen.
     */
    static class TimeSchema {

        int hour = 0; // ile godzin wstecz
        String text;

        public TimeSchema(String text, int hour) {
            this.text = text;
            this.hour = hour;
        }

        @Override
        public String toString() {
            return text;
        }

        /**
         * Subtracts hour × 3600000 ms from now, computed as a long. For ranges longer than 48
         * hours (3d, 7d and 30d) the hour is set to 0 and the minute and second fields are
         * cleared. For example, 3d chosen at 15:20 starts 72 hours back at 00:00, while 1d keeps
         * the exact time of day 24 hours back.
         */
        private Calendar getFrom() {
            long now = new Calendar().getTimeInMillis();
            Calendar c = new Calendar(now - hour * 3600L * 1000L);
            if (hour > 48) {
                c.set(java.util.Calendar.HOUR_OF_DAY, 0);
                c.clear(java.util.Calendar.MINUTE);
                c.clear(java.util.Calendar.SECOND);
            }
            return c;
        }

        // koniec zakresu: godzinę po chwili obecnej
        private Calendar getTo() {
            long now = new Calendar().getTimeInMillis();
            // 3600 * 1000 is 3600000, which fits in an int before it is added to the long. The
            // second field is cleared, so the end lands on a whole minute.
            Calendar c = new Calendar(now + 3600 * 1000);
            c.clear(java.util.Calendar.SECOND);
            return c;
        }

        static void initComboBox(JComboBox box) {
            // Clearing first lets the method run again without adding duplicates. The final
            // selection of index 4 picks "7d" and fires any item listener already on the box.
            box.removeAllItems();
            box.addItem(new TimeSchema("1h", 1));
            box.addItem(new TimeSchema("6h", 6));
            box.addItem(new TimeSchema("1d", 24));
            box.addItem(new TimeSchema("3d", 24 * 3));
            box.addItem(new TimeSchema("7d", 24 * 7));
            box.addItem(new TimeSchema("30d", 24 * 30));
            box.setSelectedIndex(4);
        }
    }  // koniec klasy TimeSchema
}
