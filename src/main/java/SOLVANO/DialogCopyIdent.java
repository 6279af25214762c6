/*
 * Shows a modal dialog that copies selected configuration from another identifier of the same type
 * onto the identifier the dialog was opened for, and hands the result back in a map keyed by the
 * KEY_ constants. The user picks a source identifier in a combo box and ticks either "copy all" or
 * single categories; copy then builds SQL strings for some categories and queues myTask queries on
 * the Dokument for others. Rows coming back from those queries arrive through the
 * ListenerDefaultStam callbacks, which turn them into Definition, TableTest or duplicate-phone
 * warnings. A final task queued by copy calls back messageRefresh with Close, which disposes the
 * dialog only while the shared error flag is false. The constructor blocks in setVisible until the
 * dialog is disposed, after which the caller can read getReturnMap and isError.
 */
package SOLVANO;

import DAO.EthmDAO;
import DAO.StoreSubscriber;

import STAM.BaseObject.Definition;
import STAM.BaseObject.Ethm;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.TableTest;
import STAM.DbRowResult;
import STAM.Dokument;
import STAM.ListenerDefaultStam;
import STAM.ObjectComboBox;
import STAM.myTask;

import SyriNia.AutoFillComboBox;
import SyriNia.Dialog;
import SyriNia.JMessage;
import SyriNia.PanelMessage;

import FenteVex.InputDataException;

import Util.DecimalVerifier;
import Util.MaskFormatter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Receives query results for its own tasks as a ListenerDefaultStam; the codes passed to
 * setMessageCreate and setMessageRefresh are the ones the message methods switch on.
 */
public class DialogCopyIdent  extends Dialog implements ListenerDefaultStam {

    /**
     * Applied by the constructor after pack, so they replace the packed size.
     */
    private static final int DEFAULT_WIDTH = 410;
    private static final int DEFAULT_HEIGHT = 460;
    /**
     * Task queue used by copy; every task is added with this dialog as its listener.
     */
    Dokument m_Doc;

    /**
     * Target identifier: copied rows are given its number, and the combo lists only other
     * identifiers of its type.
     */
    private Identifier identifier;
    private AutoFillComboBox jComboBoxIdent;
    /**
     * Result of the last copy that got past the input checks, replaced as a whole; starts empty,
     * so a caller sees an empty map if no copy reached that point.
     */
    private Map<Integer, Object> returnMap = new HashMap<Integer, Object>();
    /**
     * Set when the dialog is closed by the user, a duplicate phone number is found or no free
     * Ethernet record is available; while true, close() keeps the dialog open.
     */
    private boolean error = false;

    /**
     * Keys of returnMap. DEF and TEST hold lists filled later by query rows, ZONE the source
     * identifier as a string, ONEZONE the chosen zone text, TEL the phone number, GSM a
     * two-element array of SQL, ETHERNET a list of Ethm, and the rest single SQL statements.
     */
    public static final int KEY_DEF = 1;
    public static final int KEY_ZONE = 2;
    public static final int KEY_ONEZONE = 3;
    public static final int KEY_ZONE_ACTION = 4;
    public static final int KEY_ZONE_TIME_DEF = 5;
    public static final int KEY_ZONE_TIME_DEFEX = 6;
    public static final int KEY_ZONE_TIME_ACTION = 7;
    public static final int KEY_GSM = 8;
    public static final int KEY_TEST = 9;
    public static final int KEY_ETHERNET = 10;
    public static final int KEY_USERCIDCODE = 11;
    public static final int KEY_TEL = 12;


    /**
     * Codes given to tasks so that messageCreate and messageRefresh know which handler a callback
     * belongs to.
     */
    public static final int CreateTel = 1;
    public static final int CreateTest = 2;
    public static final int CreateDef = 5;
    public static final int Close = 100;

    private ButtonGroup buttonGroup1;
    private JButton jButtonClose;
    private JButton jButtonCopy;
    private JCheckBox jCheckBoxCopyAll;
    private JCheckBox jCheckBoxDef;
    private JCheckBox jCheckBoxEthernet;
    private JCheckBox jCheckBoxGSM;
    private JCheckBox jCheckBoxTest;
    private JCheckBox jCheckBoxUserCidCode;
    private JCheckBox jCheckBoxZone;
    private JCheckBox jCheckBoxZoneAction;
    private JCheckBox jCheckBoxZoneTime;
    private JCheckBox jCheckBoxZoneTimeAction;
    private JCheckBox jCheckBoxZoneTimeDef;
    private JCheckBox jCheckBoxZoneTimeDefEx;
    private JFormattedTextField jFormattedTextFieldCard;
    private JFormattedTextField jFormattedTextFieldTel;
    private JFormattedTextField jFormattedTextFieldZone;
    private JLabel jLabelDesc;
    private JLabel jLabelPattern;
    private JPanel jPanel;
    private JPanel jPanel1;
    private JPanel jPanelButton;
    private JPanel jPanelCopy;
    private JPanel jPanelIdent;
    private JRadioButton jRadioButtonZoneAll;
    private JRadioButton jRadioButtonZoneOne;

    /**
     * The order matters: initCombo adds the combo to jPanelIdent built by initComponents, and
     * initMask installs the editor on that combo. Because the dialog is modal, setVisible(true)
     * returns only after the dialog is disposed.
     */
    public DialogCopyIdent(JFrame owner,
            Dokument m_Doc,
            Identifier identifier) {
        super(owner);
        this.m_Doc = m_Doc;
        this.identifier = identifier;
        initComponents();
        initCombo();
        initMask();
        setVeryfy();
        setLocationRelativeTo(owner);
        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        setVisible(true);
    }

    /**
     * Card field takes one hex digit, which copy parses as base 16; zone field takes two digits
     * used in the SS filter.
     */
    private void initMask() {
        MaskFormatter mask = MaskFormatter.create("H", '0');
        mask.install(jFormattedTextFieldCard);
        mask = MaskFormatter.create("##", '0');
        mask.install(jFormattedTextFieldZone);
        jComboBoxIdent.setEditor(new MyEditor());
    }

    /**
     * Combo editor that shows the current item through a formatted field with a four-character hex
     * mask; getEditorComponent rewrites the text from the stored item each time it is asked.
     */
    class MyEditor implements ComboBoxEditor {

        private JFormattedTextField formattedText;
        private Vector vec = new Vector();
        private Object value;

        public MyEditor() {
            formattedText = new JFormattedTextField();
            formattedText.setBorder(null);
            MaskFormatter mask = MaskFormatter.create("HHHH", '1');
            mask.install(formattedText);
        }

        /**
         * Text is taken from the item's toString, or left empty when no item is stored.
         */
        @Override
        public Component getEditorComponent() {
            if (getItem() != null) {
                formattedText.setText(getItem().toString());
            } else {
                formattedText.setText("");
            }
            return formattedText;
        }

        @Override
        public void setItem(Object anObject) {
            value = anObject;
        }

        @Override
        public Object getItem() {
            return value;
        }

        @Override
        public void selectAll() {
            formattedText.selectAll();
        }

        /**
         * Listeners are kept in vec; nothing in this class calls them.
         */
        @Override
        public void addActionListener(ActionListener l) {
            vec.add(l);
        }

        @Override
        public void removeActionListener(ActionListener l) {
            vec.remove(l);
        }
    }

    /**
     * The phone field's verifier is also called directly in copy before the number is used.
     */
    private void setVeryfy() {
        jFormattedTextFieldTel.setInputVerifier(new DecimalVerifier(0, 9, -1, 2));
    }

    /**
     * Builds the form. Category boxes start disabled because "copy all" starts selected; the
     * enable and selection rules live in the item listeners below.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jPanel = new JPanel();
        jPanel1 = new JPanel();
        jLabelDesc = new JLabel();
        jPanelIdent = new JPanel();
        jLabelPattern = new JLabel();
        jPanelCopy = new JPanel();
        jCheckBoxCopyAll = new JCheckBox();
        jCheckBoxDef = new JCheckBox();
        jCheckBoxZone = new JCheckBox();
        jRadioButtonZoneAll = new JRadioButton();
        jRadioButtonZoneOne = new JRadioButton();
        jFormattedTextFieldZone = new JFormattedTextField();
        jCheckBoxZoneAction = new JCheckBox();
        jCheckBoxZoneTime = new JCheckBox();
        jCheckBoxZoneTimeDef = new JCheckBox();
        jCheckBoxZoneTimeDefEx = new JCheckBox();
        jCheckBoxZoneTimeAction = new JCheckBox();
        jCheckBoxGSM = new JCheckBox();
        jCheckBoxTest = new JCheckBox();
        jCheckBoxEthernet = new JCheckBox();
        jCheckBoxUserCidCode = new JCheckBox();
        jFormattedTextFieldTel = new JFormattedTextField();
        jFormattedTextFieldCard = new JFormattedTextField();
        jPanelButton = new JPanel();
        jButtonCopy = new JButton();
        jButtonClose = new JButton();

        // Closing by the window frame disposes the dialog and, through the listener below, marks
        // the result as an error.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        setTitle(bundle.getString("Kopiuj_z"));
        setModal(true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(new BorderLayout(0, 10));

        jPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel.setLayout(new BorderLayout(0, 10));

        jPanel1.setPreferredSize(new Dimension(170, 30));
        jPanel1.setLayout(new BorderLayout(5, 0));

        jLabelDesc.setFont(new Font("Tahoma", 3, 11));
        jPanel1.add(jLabelDesc, BorderLayout.CENTER);

        jPanelIdent.setPreferredSize(new Dimension(170, 25));
        jPanelIdent.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabelPattern.setText(bundle.getString("Wzorzec"));
        jPanelIdent.add(jLabelPattern);

        jPanel1.add(jPanelIdent, BorderLayout.WEST);

        jPanel.add(jPanel1, BorderLayout.NORTH);

        jPanelCopy.setBorder(BorderFactory.createTitledBorder(""));

        // Selected by default, so a copy without further input takes every category.
        jCheckBoxCopyAll.setSelected(true);
        jCheckBoxCopyAll.setText(bundle.getString("Kopiuj_wszystko"));
        jCheckBoxCopyAll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxCopyAll.setMargin(new Insets(0, 0, 0, 0));
        jCheckBoxCopyAll.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCheckBoxCopyAllItemStateChanged(evt);
            }
        });

        jCheckBoxDef.setText(bundle.getString("Definicje"));
        jCheckBoxDef.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Enabled by jCheckBoxCopyAllItemStateChanged once "copy all" is cleared.
        jCheckBoxDef.setEnabled(false);
        jCheckBoxDef.setMargin(new Insets(0, 0, 0, 0));

        jCheckBoxZone.setText(bundle.getString("Strefy"));
        jCheckBoxZone.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxZone.setEnabled(false);
        jCheckBoxZone.setMargin(new Insets(0, 0, 0, 0));
        jCheckBoxZone.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCheckBoxZoneItemStateChanged(evt);
            }
        });

        // Grouping makes "all zones" and "selected zone" exclusive; both share
        // RadioButtonZoneStateChanged.
        buttonGroup1.add(jRadioButtonZoneAll);
        jRadioButtonZoneAll.setSelected(true);
        jRadioButtonZoneAll.setText(bundle.getString("Wszystkie"));
        jRadioButtonZoneAll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonZoneAll.setEnabled(false);
        jRadioButtonZoneAll.setMargin(new Insets(0, 0, 0, 0));
        jRadioButtonZoneAll.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                RadioButtonZoneStateChanged(evt);
            }
        });

        buttonGroup1.add(jRadioButtonZoneOne);
        jRadioButtonZoneOne.setText(bundle.getString("Wybrana"));
        jRadioButtonZoneOne.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonZoneOne.setEnabled(false);
        jRadioButtonZoneOne.setMargin(new Insets(0, 0, 0, 0));
        jRadioButtonZoneOne.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                RadioButtonZoneStateChanged(evt);
            }
        });

        // Starts at "00" and disabled; enabled only while the single-zone radio is chosen and
        // "copy all" is off.
        jFormattedTextFieldZone.setHorizontalAlignment(0);
        jFormattedTextFieldZone.setText("00");
        jFormattedTextFieldZone.setEnabled(false);

        jCheckBoxZoneAction.setText(bundle.getString("Dzialania_strefowe"));
        jCheckBoxZoneAction.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxZoneAction.setEnabled(false);
        jCheckBoxZoneAction.setMargin(new Insets(0, 0, 0, 0));

        jCheckBoxZoneTime.setText(bundle.getString("Strefy_czasowe"));
        jCheckBoxZoneTime.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxZoneTime.setEnabled(false);
        jCheckBoxZoneTime.setMargin(new Insets(0, 0, 0, 0));
        jCheckBoxZoneTime.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCheckBoxZoneTimeItemStateChanged(evt);
            }
        });

        jCheckBoxZoneTimeDef.setText(bundle.getString("Definicje"));
        jCheckBoxZoneTimeDef.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxZoneTimeDef.setEnabled(false);
        jCheckBoxZoneTimeDef.setMargin(new Insets(0, 0, 0, 0));

        jCheckBoxZoneTimeDefEx.setText(bundle.getString("Wyjatki"));
        jCheckBoxZoneTimeDefEx.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxZoneTimeDefEx.setEnabled(false);
        jCheckBoxZoneTimeDefEx.setMargin(new Insets(0, 0, 0, 0));

        jCheckBoxZoneTimeAction.setText(bundle.getString("Dzialania"));
        jCheckBoxZoneTimeAction.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxZoneTimeAction.setEnabled(false);
        jCheckBoxZoneTimeAction.setMargin(new Insets(0, 0, 0, 0));

        jCheckBoxGSM.setText(bundle.getString("GSM"));
        jCheckBoxGSM.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxGSM.setEnabled(false);
        jCheckBoxGSM.setMargin(new Insets(0, 0, 0, 0));
        jCheckBoxGSM.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCheckBoxGSMItemStateChanged(evt);
            }
        });

        jCheckBoxTest.setText(bundle.getString("Transmisje_testowe"));
        jCheckBoxTest.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxTest.setEnabled(false);
        jCheckBoxTest.setMargin(new Insets(0, 0, 0, 0));

        jCheckBoxEthernet.setText(bundle.getString("Ethernet"));
        jCheckBoxEthernet.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEthernet.setEnabled(false);
        jCheckBoxEthernet.setMargin(new Insets(0, 0, 0, 0));
        jCheckBoxEthernet.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCheckBoxEthernetItemStateChanged(evt);
            }
        });

        jCheckBoxUserCidCode.setText(bundle.getString("Kody_niestandardowe"));
        jCheckBoxUserCidCode.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxUserCidCode.setEnabled(false);
        jCheckBoxUserCidCode.setMargin(new Insets(0, 0, 0, 0));

        // Nesting of the parallel groups with 17-pixel leading gaps indents zone options under the
        // zone box and time-zone options one level deeper.
        GroupLayout jPanelCopyLayout = new GroupLayout(jPanelCopy);
        jPanelCopy.setLayout(jPanelCopyLayout);
        jPanelCopyLayout.setHorizontalGroup(
            jPanelCopyLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelCopyLayout.createSequentialGroup()
                .add(jPanelCopyLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelCopyLayout.createSequentialGroup()
                        .add(2, 2, 2)
                        .add(jCheckBoxCopyAll))
                    .add(jPanelCopyLayout.createSequentialGroup()
                        .add(2, 2, 2)
                        .add(jPanelCopyLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanelCopyLayout.createSequentialGroup()
                                .add(jCheckBoxGSM)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jFormattedTextFieldTel, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                            .add(jCheckBoxTest)
                            .add(jPanelCopyLayout.createSequentialGroup()
                                .add(jCheckBoxEthernet)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jFormattedTextFieldCard, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                            .add(jCheckBoxUserCidCode)))
                    .add(jCheckBoxDef)
                    .add(jCheckBoxZone)
                    .add(jPanelCopyLayout.createSequentialGroup()
                        .add(17, 17, 17)
                        .add(jPanelCopyLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanelCopyLayout.createSequentialGroup()
                                .add(jRadioButtonZoneOne)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jFormattedTextFieldZone, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                            .add(jRadioButtonZoneAll)
                            .add(jPanelCopyLayout.createSequentialGroup()
                                .add(17, 17, 17)
                                .add(jPanelCopyLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jCheckBoxZoneTime)
                                    .add(jCheckBoxZoneAction)
                                    .add(jPanelCopyLayout.createSequentialGroup()
                                        .add(17, 17, 17)
                                        .add(jPanelCopyLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(jCheckBoxZoneTimeDefEx)
                                            .add(jCheckBoxZoneTimeDef)
                                            .add(jCheckBoxZoneTimeAction))))))))
                .addContainerGap(165, Short.MAX_VALUE))
        );
        // Vertical order matches the horizontal nesting; the phone and card fields share a
        // baseline with their checkboxes.
        jPanelCopyLayout.setVerticalGroup(
            jPanelCopyLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelCopyLayout.createSequentialGroup()
                .add(jCheckBoxCopyAll)
                .add(9, 9, 9)
                .add(jCheckBoxDef)
                .add(5, 5, 5)
                .add(jCheckBoxZone)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jRadioButtonZoneAll)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelCopyLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jRadioButtonZoneOne, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(jFormattedTextFieldZone, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCheckBoxZoneAction)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCheckBoxZoneTime)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCheckBoxZoneTimeDef)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCheckBoxZoneTimeDefEx)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCheckBoxZoneTimeAction)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelCopyLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCheckBoxGSM)
                    .add(jFormattedTextFieldTel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCheckBoxTest)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelCopyLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCheckBoxEthernet)
                    .add(jFormattedTextFieldCard, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCheckBoxUserCidCode)
                .add(103, 103, 103))
        );
        jPanel.add(jPanelCopy, BorderLayout.CENTER);

        jPanelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jButtonCopy.setText(bundle.getString("Kopiuj"));
        jButtonCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCopyActionPerformed(evt);
            }
        });
        jPanelButton.add(jButtonCopy);

        jButtonClose.setText(bundle.getString("Zamknij"));
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        jPanelButton.add(jButtonClose);

        jPanel.add(jPanelButton, BorderLayout.SOUTH);

        getContentPane().add(jPanel, BorderLayout.CENTER);

        pack();
    }

    /**
     * Marks the dialog as cancelled so the caller can tell a close apart from a finished copy.
     */
    private void formWindowClosing(WindowEvent evt) {
        setError(true);
    }

    /**
     * Card field is editable while Ethernet or "copy all" is selected, because copy parses it in
     * both cases.
     */
    private void jCheckBoxEthernetItemStateChanged(ItemEvent evt) {
        jFormattedTextFieldCard.setEditable(jCheckBoxEthernet.isSelected() || jCheckBoxCopyAll.isSelected());
    }

    /**
     * Phone field is enabled while GSM or "copy all" is selected, matching the cases where copy
     * requires a number.
     */
    private void jCheckBoxGSMItemStateChanged(ItemEvent evt) {
        jFormattedTextFieldTel.setEnabled(jCheckBoxGSM.isSelected() || jCheckBoxCopyAll.isSelected());
    }

    /**
     * Starts a copy from the selected source identifier. Validation failures arrive as
     * InputDataException and are shown to the user with their header, message and type; the dialog
     * stays open.
     */
    private void jButtonCopyActionPerformed(ActionEvent evt) {
        try {
            // A selected item of any other class ends in the ClassCastException handler below, so
            // nothing is copied.
            ObjectComboBox co = (ObjectComboBox) jComboBoxIdent.getSelectedItem();
            if (co == null) {
                return;
            }
            int ident_ = co.getValue();
            copy(ident_);
        } catch (InputDataException ide) {
            JMessage.ShowMessage(this, ide.getHeader(), ide.getMessage(), ide.getTyp());
        } catch (ClassCastException ex) {
        }
    }

    /**
     * Shows the subscriber name of the chosen source identifier next to the pattern label, or " -
     * " when nothing is selected.
     */
    private void jComboBoxIdentItemStateChanged(ItemEvent evt) {
        try {
            ObjectComboBox co = (ObjectComboBox) jComboBoxIdent.getSelectedItem();
            if (co != null) {
                Identifier ident_ = (Identifier) co.getObject();
                System.out.println(ident_.getSubscriber().getName() + "   " + ident_.getIdentifier());
                jLabelDesc.setText(ident_.getSubscriber().getName());
            } else {
                jLabelDesc.setText(" - ");
            }

        } catch (ClassCastException ex) {
            jLabelDesc.setText(ResourceBundle.getBundle("resources/Bundle").getString("Brak_identyfikatora"));
        } catch (NullPointerException ex) {
            jLabelDesc.setText(ResourceBundle.getBundle("resources/Bundle").getString("Brak_identyfikatora"));
        }
    }

    /**
     * Same outcome as closing the window: error is set, so the caller can treat the map as not
     * produced by a completed copy.
     */
    private void jButtonCloseActionPerformed(ActionEvent evt) {
        setError(true);
        dispose();
    }

    /**
     * Enables the three time-zone sub-options while the time-zone box is ticked. Their selection
     * is left unchanged, and copy reads each of them on its own.
     */
    private void jCheckBoxZoneTimeItemStateChanged(ItemEvent evt) {
        boolean enabled = jCheckBoxZoneTime.isSelected();
        jCheckBoxZoneTimeDef.setEnabled(enabled);
        jCheckBoxZoneTimeDefEx.setEnabled(enabled);
        jCheckBoxZoneTimeAction.setEnabled(enabled);
    }

    /**
     * Zone sub-options follow the zone box only in being enabled; the zone text field is switched
     * separately by the radio listener.
     */
    private void jCheckBoxZoneItemStateChanged(ItemEvent evt) {
        boolean enabled = jCheckBoxZone.isSelected();
        jRadioButtonZoneAll.setEnabled(enabled);
        jRadioButtonZoneOne.setEnabled(enabled);
        jCheckBoxZoneAction.setEnabled(enabled);
        jCheckBoxZoneTime.setEnabled(enabled);
    }

    /**
     * With "copy all" on, category boxes are disabled and cleared; with it off, they become
     * enabled and keep their current state.
     */
    private void jCheckBoxCopyAllItemStateChanged(ItemEvent evt) {
        boolean enabled = !jCheckBoxCopyAll.isSelected();
        jCheckBoxDef.setEnabled(enabled);
        jCheckBoxZone.setEnabled(enabled);
        jCheckBoxGSM.setEnabled(enabled);
        jCheckBoxTest.setEnabled(enabled);
        jCheckBoxEthernet.setEnabled(enabled);
        jCheckBoxUserCidCode.setEnabled(enabled);
        // Clearing Zone, GSM and Ethernet here also fires their own listeners, which disable their
        // dependent controls.
        if (!enabled) {
            jCheckBoxDef.setSelected(enabled);
            jCheckBoxZone.setSelected(enabled);
            jCheckBoxGSM.setSelected(enabled);
            jCheckBoxTest.setSelected(enabled);
            jCheckBoxEthernet.setSelected(enabled);
            jCheckBoxUserCidCode.setSelected(enabled);
        }
        // Recomputes the three text fields after the boxes changed. Example: turning "copy all"
        // off with GSM unticked disables the phone field, and the zone field becomes enabled only
        // if "selected zone" was already chosen.
        jFormattedTextFieldTel.setEnabled(jCheckBoxGSM.isSelected() || jCheckBoxCopyAll.isSelected());
        jFormattedTextFieldCard.setEditable(jCheckBoxEthernet.isSelected() || jCheckBoxCopyAll.isSelected());
        jFormattedTextFieldZone.setEnabled(jRadioButtonZoneOne.isSelected() && !jCheckBoxCopyAll.isSelected());
    }

    /**
     * Acts only on SELECTED events, because a switch inside the group also fires DESELECTED on the
     * other button.
     */
    private void RadioButtonZoneStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            jFormattedTextFieldZone.setEnabled(jRadioButtonZoneOne.isSelected());
        }
    }

    /**
     * Fills the combo with every other identifier of the target's type, sorted using the natural
     * order of ObjectComboBox.
     */
    @SuppressWarnings(value = "unchecked")
    private void initCombo() {
        jComboBoxIdent = new AutoFillComboBox();
        jComboBoxIdent.setPreferredSize(new Dimension(70, 22));
        jPanelIdent.add(jComboBoxIdent);
        jComboBoxIdent.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jComboBoxIdentItemStateChanged(evt);
            }
        });

        // Source list comes from the shared subscriber store.
        Collection<Identifier> identifiers = StoreSubscriber.getDefault().getFinder().getAllIdentifiers();
        ArrayList<ObjectComboBox> model = new ArrayList<ObjectComboBox>();
        for (Identifier ident_ : identifiers) {
            // Example: opened for identifier 5 of type 2, identifier 7 of type 2 is listed, while
            // 5 itself and 9 of type 3 are skipped.
            if (identifier.getIdentifier() != ident_.getIdentifier()) {
                if (identifier.getType() == ident_.getType()) {
                    model.add(new ObjectComboBox(ident_.getIdentifier(), ident_.getIdentifierAsString(), ident_));
                }
            }
        }
        // Sorted through an Object array, so ObjectComboBox has to be Comparable or Arrays.sort
        // throws.
        Object[] ss = model.toArray();
        Arrays.sort(ss);
        for (int i = 0; i < ss.length; i++) {
            jComboBoxIdent.addItem(ss[i]);
        }
    }

    /**
     * Collects the copy plan from the source identifier identOryginal onto the target identifier.
     * Query-based categories (definitions, test transmissions, duplicate phone check) are queued
     * as tasks, the Ethernet list is loaded right away, and the other categories become SQL
     * strings stored for the caller.
     */
    private void copy(int identOryginal) throws InputDataException {
        // A fresh map is built, so a failed check leaves the previous returnMap untouched.
        HashMap returnMap_ = new HashMap<Integer, Object>();
        // Cleared before the checks below, which can set it again.
        setError(false);
        boolean all = jCheckBoxCopyAll.isSelected();
        int ident_ = identifier.getIdentifier();
        // The list is placed first; createDef appends a Definition for each returned row.
        if (jCheckBoxDef.isSelected() || all) {
            returnMap_.put(KEY_DEF, new ArrayList<Definition>());
            // The extra column appends the target's type to each source row, ordered by typ, SS
            // and CCC. Any zone filter does not apply here.
            String sql = String.format("SELECT *, %d FROM def WHERE ident=%d ORDER BY typ, SS, CCC;", identifier.getType(), identOryginal);
            myTask task = new myTask();
            task.setInstruction(1);
            task.setMessageCreate(this, CreateDef);
            task.setArgv(sql);
            m_Doc.addTask(task, this);
        }

        // Zone filter appended to the action and time-table inserts; empty when every zone is
        // copied.
        String whereSS = "";
        // Example: selected zone "03" without "copy all" gives whereSS "AND SS='03'", and
        // KEY_ONEZONE holds "03".
        if (jRadioButtonZoneOne.isSelected() && !all) {
            whereSS = String.format("AND SS='%s'", jFormattedTextFieldZone.getText());
            returnMap_.put(KEY_ONEZONE, jFormattedTextFieldZone.getText());
        }

        // Only the source identifier is recorded for zones; no SQL is built for them here.
        if (jCheckBoxZone.isSelected() || all) {
            returnMap_.put(KEY_ZONE, Integer.toString(identOryginal));
        }

        // Example: target 5, source 7, no zone filter gives an INSERT into action selecting from
        // ident=7 with kind 1 or 4, rewritten to ident 5.
        if (jCheckBoxZoneAction.isSelected() || all) {
            String sql = String.format("INSERT INTO action (ident, SS, kind, D1, D2, D3, D4, D5) "
                    + "SELECT %d, SS, kind, D1, D2, D3, D4, D5 FROM action WHERE ident=%d "
                    + "AND (kind=%d OR kind=%d) %s;\n", ident_, identOryginal, 1, 4, whereSS);
            returnMap_.put(KEY_ZONE_ACTION, sql);
        }

        // Copies time table rows from the source to the target number, narrowed by whereSS when
        // set.
        if (jCheckBoxZoneTimeDef.isSelected() || all) {
            String sql = String.format("INSERT INTO tableTime (ident, SS, type, fromTime, toTime, state) "
                    + "SELECT %d, SS, type, fromTime, toTime, state FROM tableTime WHERE ident=%d %s;\n", ident_, identOryginal, whereSS);

            returnMap_.put(KEY_ZONE_TIME_DEF, sql);
        }

        // Same pattern for the exception table, including its date columns.
        if (jCheckBoxZoneTimeDefEx.isSelected() || all) {
            String sql = String.format("INSERT INTO tableTimeEx (ident, SS, type, fromTime, toTime, fromDate, toDate, toValid, state) "
                    + "SELECT %d, SS, type, fromTime, toTime, fromDate, toDate, toValid, state FROM tableTimeEx WHERE ident=%d %s;\n", ident_, identOryginal, whereSS);
            returnMap_.put(KEY_ZONE_TIME_DEFEX, sql);
        }

        // Same insert as the zone actions but for kinds 10 and 11.
        if (jCheckBoxZoneTimeAction.isSelected() || all) {
            String sql = String.format("INSERT INTO action (ident, SS, kind, D1, D2, D3, D4, D5) "
                    + "SELECT %d, SS, kind, D1, D2, D3, D4, D5 FROM action WHERE ident=%d "
                    + "AND (kind=%d OR kind=%d) %s;\n", ident_, identOryginal, 10, 11, whereSS);
            returnMap_.put(KEY_ZONE_TIME_ACTION, sql);
        }

        // GSM needs a phone number for the target. A missing or rejected number throws before the
        // map is published and before the close task is queued, so the dialog stays open.
        if (jCheckBoxGSM.isSelected() || all) {
            String tel = jFormattedTextFieldTel.getText();
            // The number is checked for being empty first, then against the field's verifier; both
            // cases report the same bundle message.
            if (tel.length() == 0) {
                String header = ResourceBundle.getBundle("resources/Bundle").getString("Nieudana_proba_zapisania_danych");
                String message = ResourceBundle.getBundle("resources/Bundle").getString("Brak_numeru_telefonu");
                throw new InputDataException(header, message, 12);
            }
            if (!jFormattedTextFieldTel.getInputVerifier().verify(jFormattedTextFieldTel)) {
                String header = ResourceBundle.getBundle("resources/Bundle").getString("Nieudana_proba_zapisania_danych");
                String message = ResourceBundle.getBundle("resources/Bundle").getString("Brak_numeru_telefonu");
                throw new InputDataException(header, message, 12);
            }
            // Looks for the number on any other identifier; each returned row calls createTel,
            // which warns and sets error.
            String sql = String.format("SELECT * FROM tel WHERE GSM_tel_nr='%s' AND ident!=%d",
                    tel, identifier.getIdentifier());
            myTask task = new myTask();
            task.setInstruction(1);
            task.setMessageCreate(this, CreateTel);
            task.setArgv(sql);
            m_Doc.addTask(task, this);

            // Two deletes joined into one string, clearing the target's SMS rows and phone rows
            // before the insert.
            String sqlDel = String.format("DELETE FROM SMS WHERE GSM_tel_nr IN (SELECT GSM_tel_nr FROM tel WHERE ident=%d);", identifier.getIdentifier());
            sqlDel = sqlDel + String.format("DELETE FROM tel WHERE ident=%d", identifier.getIdentifier());

            // Copies the source identifier's SMS rows, joined through tel, under the new number.
            sql = String.format("INSERT INTO sms (GSM_tel_nr, smstext, smsexact, Q, XYZ, SS, CCC) "
                    + "SELECT '%s', smstext, smsexact, Q, XYZ, SS, CCC FROM sms s INNER JOIN tel t ON "
                    + "(s.gsm_tel_nr=t.gsm_tel_nr) WHERE t.ident=%d;\n", tel, identOryginal);
            returnMap_.put(KEY_TEL, tel);
            // The caller gets the delete string first and the insert second.
            returnMap_.put(KEY_GSM, new String[]{sqlDel, sql});

        }

        // The list is placed first; createTest fills it from the returned rows.
        if (jCheckBoxTest.isSelected() || all) {
            returnMap_.put(KEY_TEST, new ArrayList<TableTest>());
            String sql = String.format("SELECT * FROM tableTest WHERE ident='%d'", identOryginal);
            myTask task = new myTask();
            task.setInstruction(1);
            task.setMessageCreate(this, CreateTest);
            task.setArgv(sql);
            m_Doc.addTask(task, this);
        }

        // Loads the source's Ethernet entries and reassigns each to the target identifier, a
        // zeroed IP, and the card address typed in the dialog.
        if (jCheckBoxEthernet.isSelected() || all) {
            List<Ethm> list = new EthmDAO().listByIdent(identOryginal);
            // Card field is hex; "A" gives address 10. A blank field makes parseInt throw
            // NumberFormatException, which the handlers in jButtonCopyActionPerformed do not
            // catch.
            int address = Integer.parseInt(jFormattedTextFieldCard.getText(), 16);
            for (Ethm e: list){
                e.setIdentifier(identifier);
                e.setIp("000.000.000.000");
                e.setAddress(address);
                // Asks for a free record on that card for each entry; only values from 0 to 255
                // are accepted.
                int r = new EthmDAO().getFreeRecord(address);
                if (r != -1 && r <= 255) {
                    e.setRecord_nr(r);
                } else {
                    String head = ResourceBundle.getBundle("resources/Bundle").getString("Nieudana_proba_zapisania_danych");
                    String mess = ResourceBundle.getBundle("resources/Bundle").getString("Lista_abonentow_na_karcie_pelna");
                    JOptionPane.showMessageDialog(this, mess, head, JOptionPane.ERROR_MESSAGE);
                    setError(true);
                }
            }
            returnMap_.put(KEY_ETHERNET, list);
        }

        // Copies user CID codes from the source to the target; no zone filter applies.
        if (jCheckBoxUserCidCode.isSelected() || all) {
            String sql = String.format("INSERT INTO userCodeCid (ident, Q, XYZ, typ, cccTyp, text) "
                    + "SELECT %d, Q, XYZ, typ, cccTyp, text FROM userCodeCid WHERE ident=%d;", ident_, identOryginal);
            returnMap_.put(KEY_USERCIDCODE, sql);
        }

        // createDef and createTest look up their lists through this field, so this assignment is
        // what lets them add rows to the new map.
        returnMap = returnMap_;

        // Queued after every task from this call, so messageRefresh with Close comes back through
        // the same queue.
        myTask task = new myTask();
        task.setInstruction(100);
        task.setMessageRefresh(this, Close);
        m_Doc.addTask(task, this);
    }

    /**
     * Turns one definition row into a Definition bound to the target identifier; rows arriving
     * while the map has no KEY_DEF list are dropped.
     */
    private void createDef(String[] table) {
        Definition d = new Definition(new DbRowResult(table));
        d.setIdentifier(identifier);
        ArrayList array = (ArrayList) returnMap.get(KEY_DEF);
        if (array != null) {
            array.add(d);
        }
    }

    /**
     * Copied test transmissions are bound to the target and set to stateTest 4 and state 1; rows
     * are dropped when the map has no KEY_TEST list.
     */
    private void createTest(String[] table) {
        TableTest t = new TableTest(table);
        t.setIdentifier(identifier);
        t.setStateTest(4);
        t.setState(1);
        ArrayList array = (ArrayList) returnMap.get(KEY_TEST);
        if (array != null) {
            array.add(t);
        }
    }

    /**
     * Called for each row that shows the phone number is already used by another identifier.
     */
    private void createTel(String[] table) {
        // Once error is set, later rows do nothing, so only one warning panel is shown.
        if (isError()) {
            return;
        }
        jFormattedTextFieldTel.grabFocus();
        String head = ResourceBundle.getBundle("resources/Bundle").getString("Nieudana_proba_zapisania_danych");
        String mess = ResourceBundle.getBundle("resources/Bundle").getString("Istnieje_juz_identyczny_numer_telefonu");
        PanelMessage pm = new PanelMessage(head, mess, JOptionPane.WARNING_MESSAGE);
        pm.setGlassPane(this);
        pm.setHandleMouseEvents(true);
        setError(true);
    }

    /**
     * Runs on the Close callback and disposes only when no check failed, so the constructor
     * returns only after a copy completes without error or the user closes the dialog.
     */
    private void close() {
        if (!isError()) {
            dispose();
        }
    }

    /**
     * Read by the caller after the constructor returns; list values may still be filled by row
     * callbacks, depending on when the tasks run.
     */
    public Map<Integer, Object> getReturnMap() {
        return returnMap;
    }

    public void setReturnMap(Map<Integer, Object> returnMap) {
        this.returnMap = returnMap;
    }

    /**
     * Dispatches row results by the code given to setMessageCreate; returns false for any code
     * this dialog did not queue.
     */
    @Override
    public boolean messageCreate(int method, String[] table) {
        boolean ret = true;
        switch (method) {
            case CreateTel:
                createTel(table);
                break;
            case CreateTest:
                createTest(table);
                break;
            case CreateDef:
                createDef(table);
                break;
            default:
                ret = false;
        }
        return ret;
    }

    /**
     * Byte and vector results are not used by this dialog, so both overloads report them as
     * unhandled.
     */
    @Override
    public boolean messageCreate(int method, byte[] byteData, Object arg) {
        return false;
    }

    @Override
    public boolean messageCreate(int method, Vector byteVector) {
        return false;
    }

    /**
     * Only the Close code is handled; it comes from the last task queued by copy.
     */
    @Override
    public boolean messageRefresh(int method, boolean refresh) {
        boolean ret = true;
        switch (method) {
            case Close:
                close();
                break;
            default:
                ret = false;
        }
        return ret;
    }

    /**
     * No internal messages are handled; every code returns false.
     */
    @Override
    public boolean messageInternal(int method, Object[] params) {
        boolean ret = true;
        switch (method) {
            default:
                ret = false;

        }
        return ret;
    }

    /**
     * True when the dialog was closed by the user or a check failed during the last copy.
     */
    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
