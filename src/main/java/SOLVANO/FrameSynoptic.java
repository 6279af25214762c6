/*
 * Configuration window for synoptic LED templates: it loads settings and LED states from the
 * database through tasks queued on the Dokument, lets the user edit them, and saves everything
 * back as one SQL batch. init queues two SELECT tasks; their rows come back through messageCreate
 * to createTableCount and createLedState, and the second task's Refresh message calls refresh,
 * which fills the fields and first shows the window. Eleven LedSynoptic rows sit in three titled
 * panels and in mapLedState, keyed by the LED_STATE values. The static selectedLed1/selectedLed2,
 * set through the static setters, are read by the RefreshLed thread, which animates the preview
 * until dispose interrupts it.
 */
package SOLVANO;

import DAO.EventDAO;
import DAO.StamDAO;

import STAM.Dokument;
import STAM.EditEvent;
import STAM.ListenerDefaultStam;
import STAM.myFocusTraversalPolicy;
import STAM.myTask;

import SyriNia.Frame;
import SyriNia.LedSynoptic;
import SyriNia.Panels.PanelPreviewLedSynoptic;

import Util.IntegerVerifier;

import XML.Lang_2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FrameSynoptic extends Frame implements ListenerDefaultStam
{

    /**
     * Tablice dla dwóch ledow
     */
    public static final int[] LED_STATE =
    { 1, 3, 2, 5, 7, 6, 16, 32, 48, 256, 512 };
    /**
     * Static, so the selection is shared by every instance; the preview thread polls these
     * references rather than receiving events.
     */
    private static LedSynoptic selectedLed1 = null;
    private static LedSynoptic selectedLed2 = null;
    private int tableCount;
    /**
     * Preview speed in half-second units per 8-frame cycle; defaults to 4 until the config row is
     * loaded and is replaced from the text field only on save.
     */
    private int period;
    /**
     * Mirrors the checkbox at once and is written to the beeper column as the text 'true' or
     * 'false'.
     */
    private boolean whoEvent;
    /**
     * Maps each LED_STATE value (autoboxed Integer) to its LedSynoptic; every key must be present,
     * because save looks up all eleven.
     */
    private HashMap mapLedState;
    private Dokument m_Doc;
    private PanelPreviewLedSynoptic jPanelPreview;
    private Thread refreshTask;
    private ButtonGroup buttonGroup1;

    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JCheckBox jCheckBoxWho;
    private JLabel jLabelCount;
    private JLabel jLabelPeriod;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanelLed1;
    private JPanel jPanelLed2;
    private JPanel jPanelLed3;
    private JPanel jPanelPreview_;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JTextField jTextFieldPeriod;
    private JTextField jTextFieldTableCount;

    /**
     * Message ids for messageCreate; they must differ from each other so the switch there can
     * route rows.
     */
    public static final int CreateTableCount = 1;
    public static final int CreateLedState = 2;

    /**
     * Message ids for messageRefresh: Refresh shows the loaded data, Close ends the window after a
     * save task.
     */
    public static final int Refresh = 100;
    public static final int Close = 101;

    public FrameSynoptic(Dokument m_Doc)
    {
        // Empty title for now; setLanguage sets the translated one.
        super("", "Icony/Frame/frameConfig.png");

        this.m_Doc = m_Doc;
        mapLedState = new HashMap();

        String[] textLed1 =
        {
                Lang_2.getText("dialog_tablica", "zone_2"),
                Lang_2.getText("dialog_tablica", "zone_3"),
                Lang_2.getText("dialog_tablica", "zone_1"),
                Lang_2.getText("dialog_tablica", "zone_2a"),
                Lang_2.getText("dialog_tablica", "zone_3a"),
                Lang_2.getText("dialog_tablica", "zone_1a") };

        String[] textLed2 =
        {
                Lang_2.getText("dialog_event", "alarm"),
                Lang_2.getText("dialog_event", "awaria"),
                null };
        // The third LED of the second group is labelled with both texts joined, e.g. "alarm,
        // awaria" for those two entries.
        textLed2[2] = String.format("%s, %s", textLed2[0], textLed2[1]);

        String[] textLed3 =
        {
                Lang_2.getText("dialog_tablica", "sub_1"),
                Lang_2.getText("dialog_tablica", "sub_2") };

        // Must run before the loops below, which add LEDs to panels created there.
        initComponents();

        jPanelPreview = new PanelPreviewLedSynoptic();
        jPanelPreview.setLayout(new AbsoluteLayout());
        // Placed at x 40 inside the outer preview panel, to the right of the two radio buttons at
        // x 10.
        jPanelPreview_.add(jPanelPreview, new AbsoluteConstraints(40, 3, 170, 60));
        jPanelPreview = jPanelPreview;

        // Counts 6, 3 and 2 add up to LED_STATE's 11 entries and match the GridLayout row counts
        // set in initComponents.
        for (int i = 0; i < 6; i++)
        {
            LedSynoptic led = new LedSynoptic(LED_STATE[i], textLed1[i], Color.GREEN);
            mapLedState.put(LED_STATE[i], led);
            jPanelLed1.add(led);
        }

        for (int i = 0; i < 3; i++)
        {
            // Offset 6 skips the first panel's keys, so this uses LED_STATE[6..8].
            LedSynoptic led = new LedSynoptic(LED_STATE[i + 6], textLed2[i], Color.RED);
            mapLedState.put(LED_STATE[i + 6], led);
            jPanelLed2.add(led);
        }

        for (int i = 0; i < 2; i++)
        {
            // Offset 6 + 3 gives LED_STATE[9..10].
            LedSynoptic led = new LedSynoptic(LED_STATE[i + 6 + 3], textLed3[i], Color.YELLOW);
            mapLedState.put(LED_STATE[i + 6 + 3], led);
            jPanelLed3.add(led);
        }

        setPeriod(4);

        // Started before any data arrives; it idles with one-second sleeps until a LED is
        // selected.
        refreshTask = new RefreshLed();
        refreshTask.start();

        setHelpID("config.synoptic");

        setLanguage();
        setVeryfy();
        setFocusOrder();
        setInputMap();
        // Last, because the tasks it queues call back into components and fields set up above.
        init();
    }

    /**
     * jesli obiekt sie zamyka
     */
    @Override
    public void destroy()
    {
        // Goes through close so the Dokument's reference to this window is cleared as well.
        close();
    }

    public static void main(String args[])
    {
        new FrameSynoptic(null).setVisible(true);
    }

    private void setVeryfy()
    {
        // Bounds match the label ranges: period 1-255 and table count 0 to 0x3f (63).
        jTextFieldPeriod.setInputVerifier(new IntegerVerifier(1, 255, 2));
        jTextFieldTableCount.setInputVerifier(new IntegerVerifier(0, 0x3f, 2));
    }

    private void setLanguage()
    {
        setTitle(Lang_2.getText("dialog_synoptic", "title"));

        jLabelCount.setText(Lang_2.getText("dialog_synoptic", "count"));
        jLabelPeriod.setText(Lang_2.getText("dialog_synoptic", "period"));
        jCheckBoxWho.setText(Lang_2.getText("dialog_synoptic", "who"));

        jPanelLed1.setBorder(BorderFactory.createTitledBorder(Lang_2.getText("dialog_synoptic", "template_1")));
        jPanelLed2.setBorder(BorderFactory.createTitledBorder(Lang_2.getText("dialog_synoptic", "template_2")));
        jPanelLed3.setBorder(BorderFactory.createTitledBorder(Lang_2.getText("dialog_synoptic", "template_3")));

        jButtonOK.setText(Lang_2.getText("button", "zastosuj"));
        jButtonCancel.setText(Lang_2.getText("button", "zamknij"));
    }

    @Override
    protected void setFocusOrder()
    {
        // Tab order runs from the two text fields through the checkbox and radios to the buttons,
        // starting at the table count field.
        myFocusTraversalPolicy newPolicy = new myFocusTraversalPolicy();
        newPolicy.setDefaultComponent(jTextFieldTableCount);

        newPolicy.addComponent(jTextFieldTableCount);
        newPolicy.addComponent(jTextFieldPeriod);
        newPolicy.addComponent(jCheckBoxWho);
        newPolicy.addComponent(jRadioButton1);
        newPolicy.addComponent(jRadioButton2);
        newPolicy.addComponent(jButtonOK);
        newPolicy.addComponent(jButtonCancel);

        setFocusTraversalPolicy(newPolicy);
    }

    private void setInputMap()
    {
        // Enter presses Apply, which only saves while the button is enabled after an edit.
        getRootPane().setDefaultButton(jButtonOK);

        Action cancelAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent evt)
            {
                close();
            }
        };

        // Escape, on key release, anywhere in the window closes it like Cancel.
        jButtonCancel.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "cancelAction");
        jButtonCancel.getActionMap().put("cancelAction", cancelAction);
    }

    private void init()
    {
        // Records an event that the current operator opened this configuration before the data is
        // read.
        EditEvent e = new EditEvent();
        e.setConfigSynopticEvent(m_Doc.getOperator());
        EventDAO dao = new EventDAO();
        dao.insert_(e);

        // The row array carries value, kind and beeper at indices 1, 2 and 3, which
        // createTableCount reads as table count, period and the who flag.
        String sql = String.format("SELECT value, kind, beeper FROM config WHERE name='synoptic';");
        myTask task = new myTask();
        task.setInstruction(1);
        task.setMessageCreate(this, CreateTableCount);
        task.setArgv(sql);
        m_Doc.addTask(task, this);

        sql = "SELECT * FROM synoptic;";
        task = new myTask();
        task.setInstruction(1);
        // The Refresh message of this second task is what calls refresh and makes the window
        // visible; the constructor never shows it.
        task.setMessageRefresh(this, Refresh);
        task.setMessageCreate(this, CreateLedState);
        task.setArgv(sql);
        m_Doc.addTask(task, this);
    }

    private void refresh()
    {
        // Copies the values loaded into the fields back into the controls.
        jTextFieldTableCount.setText(Integer.toString(getTableCount()));
        jTextFieldPeriod.setText(Integer.toString(getPeriod()));
        jCheckBoxWho.setSelected(isWhoEvent());
        // Setting the checkbox above can fire its item listener, which marks the window dirty when
        // the loaded value is true.
        setVisible(true);
    }

    private void createTableCount(String[] table)
    {
        // Integer.parseInt throws NumberFormatException on a non-numeric column value.
        setTableCount(Integer.parseInt(table[1]));
        setPeriod(Integer.parseInt(table[2]));
        setWhoEvent(Boolean.parseBoolean(table[3]));
    }

    private void createLedState(String[] table)
    {
        int kind = Integer.parseInt(table[1]);
        int state = Integer.parseInt(table[2]);

        // kind must be one of the LED_STATE keys, or the lookup returns null and setState cannot
        // be called on it.
        LedSynoptic led = (LedSynoptic) mapLedState.get(kind);
        led.setState(state);
    }

    private void save(boolean closeWindow)
    {
        // Disables Apply until the next edit.
        setDirty(false);

        // Table count and period are read from the fields only here; the who flag was already kept
        // current by the checkbox handler.
        setTableCount(Integer.parseInt(jTextFieldTableCount.getText()));
        setPeriod(Integer.parseInt(jTextFieldPeriod.getText()));

        // E.g. count 2, period 4, who on gives "UPDATE config SET value='2', kind='2'..." with
        // kind='4', beeper='true'; the closing semicolon lets each LED's statement be appended
        // after it.
        String sql = String.format("UPDATE config SET value='%d', kind='%d', beeper='%s' WHERE name='synoptic';", tableCount, period, Boolean.toString(isWhoEvent()));

        // One statement text per LED, in LED_STATE order, all sent in a single task.
        for (int i = 0; i < LED_STATE.length; i++)
        {
            LedSynoptic led = (LedSynoptic) mapLedState.get(LED_STATE[i]);
            sql += led.getUpdateSQL();
        }

        myTask task = new myTask();
        task.setInstruction(3);
        // Only when asked to close is the Close message attached, so the window ends after the
        // task reports back; Apply passes false and stays open.
        if (closeWindow)
        {
            task.setMessageRefresh(this, Close);
        }
        task.setArgv(sql);
        m_Doc.addTask(task, this);

        // Runs right after the task is queued, not from a task callback.
        StamDAO dao = new StamDAO();
        dao.reconfigSynopticTable();
    }

    /**
     * Klasa rysująca tablicę obrotową na panelu na Dialogu jest wykonywana gdy została wybrana dowlna dioda i co około 0.5 sek.
     * parametr period z klasy okna definiuje szybkość od 1 do 255. 4 jest default
     */
    class RefreshLed extends Thread
    {

        /**
         * Animation frame index, cycling 0 to 7 and passed to the preview each step.
         */
        int counter = 0;

        public RefreshLed()
        {
        }

        /**
         * Uruchamia procesy rysowania tablicy
         */
        @Override
        public void run()
        {
            Graphics2D g2 = (Graphics2D) jPanelPreview.getGraphics();
            try
            {
                while (true)
                {
                    // Animates only while at least one LED is selected; otherwise it checks again
                    // every second.
                    if (selectedLed1 != null || selectedLed2 != null)
                    {
                        // An unselected LED contributes state 0.
                        int stateL1 = 0, stateL2 = 0;

                        if (selectedLed1 != null)
                        {
                            stateL1 = selectedLed1.getState();
                        }

                        if (selectedLed2 != null)
                        {
                            stateL2 = selectedLed2.getState();
                        }

                        // The chosen radio button gives the last argument, 1 or 2, the same
                        // mapping jRadioButtonSelected uses for setLed.
                        if (jRadioButton1.isSelected())
                        {
                            jPanelPreview.set(stateL1, stateL2, counter, 1);
                        }
                        else
                        {
                            jPanelPreview.set(stateL1, stateL2, counter, 2);
                        }

                        counter++;
                        if (counter == 8)
                        {
                            counter = 0;
                        }
                        // Eight steps make one cycle of period half-seconds: period 4 gives
                        // 4*500/8 = 250 ms per step, 2000 ms per cycle. period is read anew each
                        // step, so a saved value applies at once.
                        sleep(period * 500 / 8);
                    }
                    else
                    {
                        sleep(1000);
                    }

                    // Catches an interrupt that arrives while not sleeping; an interrupt during
                    // sleep ends the loop through the exception instead.
                    if (isInterrupted())
                    {
                        break;
                    }
                }
            } catch (InterruptedException ex)
            {
                // Reached when dispose interrupts a sleep, which ends run.
                ex.printStackTrace();
            }
        }
    }

    private void close()
    {
        // Clears the Dokument's reference to this window before disposing it.
        m_Doc.setFrameSynoptic(null);
        dispose();
    }

    /**
     * Every way of closing ends here, the window's close box too, so the preview thread stops.
     */
    @Override
    public void dispose()
    {
        refreshTask.interrupt();
        super.dispose();
    }

    private void initComponents()
    {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jLabelCount = new javax.swing.JLabel();
        jTextFieldTableCount = new javax.swing.JTextField();
        jLabelPeriod = new javax.swing.JLabel();
        jPanelLed1 = new javax.swing.JPanel();
        jPanelLed2 = new javax.swing.JPanel();
        jTextFieldPeriod = new javax.swing.JTextField();
        jPanelLed3 = new javax.swing.JPanel();
        jPanelPreview_ = new javax.swing.JPanel();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        jCheckBoxWho = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        // The close box disposes the window directly, so it stops the thread through dispose but
        // does not pass through close.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Default texts; setLanguage replaces them with translated ones.
        jLabelCount.setText("Ilość tablic (0-63)");
        jPanel1.add(jLabelCount, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, -1, -1));

        jTextFieldTableCount.setText("0");
        // Any typed key marks the window dirty and enables Apply; the value itself is read only on
        // save.
        jTextFieldTableCount.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyTyped(java.awt.event.KeyEvent evt)
            {
                onDirty_1(evt);
            }
        });
        jPanel1.add(jTextFieldTableCount, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 10, 30, -1));

        jLabelPeriod.setText("Częstotliwość x0.5s (1-255)");
        jPanel1.add(jLabelPeriod, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, -1, 20));

        jPanelLed1.setBorder(javax.swing.BorderFactory.createTitledBorder("Szablony dla diody Led nr 1"));
        // One grid row per LED: 6 here, 3 and 2 in the panels below.
        jPanelLed1.setLayout(new java.awt.GridLayout(6, 0));
        jPanel1.add(jPanelLed1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 570, 190));

        jPanelLed2.setBorder(javax.swing.BorderFactory.createTitledBorder("Szablony dla diody Led nr 2"));
        jPanelLed2.setLayout(new java.awt.GridLayout(3, 0));
        jPanel1.add(jPanelLed2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 280, 570, 120));

        jTextFieldPeriod.setText("4");
        jTextFieldPeriod.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyTyped(java.awt.event.KeyEvent evt)
            {
                onDirty_1(evt);
            }
        });
        jPanel1.add(jTextFieldPeriod, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 40, 30, -1));

        jPanelLed3.setBorder(javax.swing.BorderFactory.createTitledBorder("Szablony dla diody Led nr 1 i nr 2"));
        jPanelLed3.setLayout(new java.awt.GridLayout(2, 0));
        jPanel1.add(jPanelLed3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 400, 570, 80));

        jPanelPreview_.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelPreview_.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Both radios share buttonGroup1, so exactly one is selected; jRadioButton1 starts
        // selected, giving mode 1.
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("2");
        jRadioButton1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Both radios use one handler; it also fires for the button being deselected.
        jRadioButton1.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                jRadioButtonSelected(evt);
            }
        });
        jPanelPreview_.add(jRadioButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("1");
        jRadioButton2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButton2.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                jRadioButtonSelected(evt);
            }
        });
        jPanelPreview_.add(jRadioButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

        jPanel1.add(jPanelPreview_, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 10, 220, 70));

        jCheckBoxWho.setText("Pokaż kto");
        jCheckBoxWho.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxWho.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Item events fire for program changes too, not just clicks.
        jCheckBoxWho.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                jCheckBoxWhoItemStateChanged(evt);
            }
        });
        jPanel1.add(jCheckBoxWho, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 210, -1));

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 33));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jButtonOK.setText("Zastosuj");
        jButtonOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonOKActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonOK);

        jButtonCancel.setText("Anuluj");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonCancel);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pack();
    }

    /**
     * Only enables Apply; the key event itself is not inspected.
     */
    private void onDirty_1(KeyEvent evt)
    {
        setDirty(true);
    }

    private void jCheckBoxWhoItemStateChanged(ItemEvent evt)
    {
        setDirty(true);
        // Kept current immediately, so save writes whatever the checkbox shows.
        setWhoEvent(jCheckBoxWho.isSelected());
    }

    private void jRadioButtonSelected(java.awt.event.ItemEvent evt)
    {
        // Each switch fires DESELECTED on one radio and SELECTED on the other; filtering on
        // SELECTED handles it once.
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            if (jRadioButton1.isSelected())
            {
                jPanelPreview.setLed(1);
            }
            else
            {
                jPanelPreview.setLed(2);
            }
            // Repaints so the new mode shows without waiting for the thread's next step.
            jPanelPreview.repaint();
        }
    }

    private void jButtonOKActionPerformed(ActionEvent evt)
    {
        save(false);
    }

    private void jButtonCancelActionPerformed(ActionEvent evt)
    {
        close();
    }

    public int getPeriod()
    {
        return period;
    }

    public void setPeriod(int period)
    {
        this.period = period;
    }

    public int getTableCount()
    {
        return tableCount;
    }

    public void setTableCount(int tableCount)
    {
        this.tableCount = tableCount;
    }

    public static LedSynoptic getSelectedLed1()
    {
        return selectedLed1;
    }

    /**
     * Toggles: passing the selected LED again clears it to null; passing another LED deselects the
     * old one and selects the new one, e.g. A then B leaves only B marked.
     */
    public static void setSelectedLed1(LedSynoptic aSelectedLed1)
    {
        if (selectedLed1 == aSelectedLed1)
        {
            selectedLed1.setSelected(false);
            aSelectedLed1 = null;
        }

        if (selectedLed1 != null)
        {
            selectedLed1.setSelected(false);
        }

        if (aSelectedLed1 != null)
        {
            aSelectedLed1.setSelected(true);
        }
        selectedLed1 = aSelectedLed1;
    }

    public static LedSynoptic getSelectedLed2()
    {
        return selectedLed2;
    }

    /**
     * Same toggle as for LED 1, kept independently, so both LEDs can be selected at once.
     */
    public static void setSelectedLed2(LedSynoptic aSelectedLed2)
    {
        if (selectedLed2 == aSelectedLed2)
        {
            selectedLed2.setSelected(false);
            aSelectedLed2 = null;
        }

        if (selectedLed2 != null)
        {
            selectedLed2.setSelected(false);
        }

        if (aSelectedLed2 != null)
        {
            aSelectedLed2.setSelected(true);
        }
        selectedLed2 = aSelectedLed2;
    }

    public boolean isWhoEvent()
    {
        return whoEvent;
    }

    public void setWhoEvent(boolean whoEvent)
    {
        this.whoEvent = whoEvent;
    }

    @Override
    public void setDirty(boolean dirty)
    {
        // Stores no flag; the enabled state of Apply is the only record of unsaved edits.
        jButtonOK.setEnabled(dirty);
    }

    /**
     * Receives row arrays from queued tasks and routes them by message id; false tells the caller
     * the id was not handled here.
     */
    public boolean messageCreate(int method, String[] table)
    {
        boolean ret = true;

        switch (method)
        {
            case CreateTableCount:
                createTableCount(table);
            break;
            case CreateLedState:
                createLedState(table);
            break;
            default:
                ret = false;
        }
        return ret;
    }

    /**
     * This window only uses the String[] form, so byte data is never handled.
     */
    public boolean messageCreate(int method, byte[] byteData, Object arg)
    {
        return false;
    }

    /**
     * Vector results are not used by this window.
     */
    public boolean messageCreate(int method, Vector list)
    {
        return false;
    }

    /**
     * Refresh comes from the second SELECT task, Close from a save task created with closeWindow
     * true.
     */
    public boolean messageRefresh(int method, boolean refresh)
    {
        boolean ret = true;

        switch (method)
        {
            case Refresh:
                refresh();
            break;
            case Close:
                close();
            break;
            default:
                ret = false;
        }
        return ret;
    }

    /**
     * No internal messages are defined here, so every id returns false.
     */
    public boolean messageInternal(int method, Object[] params)
    {
        boolean ret = true;

        switch (method)
        {
            default:
                ret = false;
        }
        return ret;
    }
}
