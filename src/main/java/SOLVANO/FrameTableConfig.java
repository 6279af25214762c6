/*
 * Settings window for a FrameTable: a map tab built from PanelMaps and an options tab with a
 * three-step object size slider, a view checkbox and an empty-object visibility checkbox. Each
 * control's listener compares the control's value with the owner's current value or a stored
 * StamProperties entry and sets its own dirty flag. updateDirty merges the flags into the Frame's
 * dirty state and enables OK only while at least one flag is set. applyChange persists each
 * changed setting, pushes it to the owner and clears that flag; Apply keeps the window open, OK
 * applies then disposes, and Close disposes without applying.
 */
package SOLVANO;

import STAM.Dokument;
import STAM.StamProperties;
import STAM.myFocusTraversalPolicy;
import STAM.myFrameInterface;
import STAM.myTask;

import SyriNia.Frame;
import SyriNia.Panels.PanelMaps;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;

public class FrameTableConfig extends Frame implements myFrameInterface {
    private static final int DEFAULT_WIDTH = 850;
    private static final int DEFAULT_HEIGHT = 800;
    /**
     * Pending-change flags, one per option; each is true only while its control differs from the
     * value last applied or loaded, and all three feed updateDirty.
     */
    boolean dirtyLedSize;
    boolean dirtyView;
    boolean dirtyEmpty;
    private Dokument m_Doc;
    private PanelMaps jPanelPicture;

    /**
     * Table frame that reads and receives the settings; the view handler dereferences it, so it
     * must be non-null before initComponents wires the listeners and the constructor sets the
     * checkbox.
     */
    private FrameTable owner;

    private JButton jButtonApply;
    private JButton jButtonClose;
    private JButton jButtonOK;
    private JCheckBox jCheckBoEmpty;
    private JCheckBox jCheckBoxView;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanelMap;
    private JPanel jPanelOptions;
    private JSlider jSliderSizeLed;
    private JTabbedPane jTabbedPane;

    /**
     * Order matters: initComponents must run first because every later step uses its controls, and
     * the listeners are already attached when the controls are set at the end, so those setters
     * run the change handlers. Each handler compares against the same owner value or property just
     * loaded, so the flags end false.
     */
    public FrameTableConfig(FrameTable owner, Dokument m_Doc) {
        super(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Konfiguracja"), "Icony/Frame/frameConfig.png");
        this.m_Doc = m_Doc;
        this.owner = owner;
        initComponents();
        jCheckBoxView.setVisible(Dokument.isPro());
        jCheckBoxView.setSelected(Dokument.isPro());

        jPanelPicture = new PanelMaps(true);
        jPanelPicture.getTablePicture().setEmptyRow(false);
        jPanelMap.add(jPanelPicture);
        jPanelPicture.setInputMap();
        setLanguage();
        setFocusOrder();
        // Explicit size overrides the size chosen by pack() at the end of initComponents.
        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        setLocationRelativeTo(owner);
        jPanelPicture.clearAllFileTemp();
        jPanelPicture.init(0);

        // Load the current settings last so the controls start matching the owner and the stored
        // properties.
        jSliderSizeLed.setValue(owner.getViewLed());
        jCheckBoxView.setSelected(owner.getView() == 2);
        jCheckBoEmpty.setSelected(StamProperties.getDefault().getBoolean("Table_frame_empty_object_visible"));
        setVisible(true);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        jTabbedPane = new JTabbedPane();
        jPanelMap = new JPanel();
        jPanelOptions = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        jSliderSizeLed = new JSlider();
        jLabel2 = new JLabel();
        jCheckBoxView = new JCheckBox();
        jCheckBoEmpty = new JCheckBox();
        jPanel2 = new JPanel();
        jButtonClose = new JButton();
        jButtonApply = new JButton();
        jButtonOK = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/Bundle");
        setTitle(bundle.getString("Konfiguracja")); // NOI18N

        jPanelMap.setLayout(new java.awt.BorderLayout());
        jTabbedPane.addTab(bundle.getString("Mapa"), jPanelMap); // NOI18N

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Rozmiar_obiektow"))); // NOI18N

        jLabel1.setText(bundle.getString("Male")); // NOI18N

        jPanel3.setLayout(new java.awt.BorderLayout());

        // Range 1 to 3 with snap to ticks limits the slider to three size steps; the same integer
        // goes to owner.setViewLed and the "Table_frame_object_size_mode" property.
        jSliderSizeLed.setMajorTickSpacing(1);
        jSliderSizeLed.setMaximum(3);
        jSliderSizeLed.setMinimum(1);
        jSliderSizeLed.setMinorTickSpacing(1);
        jSliderSizeLed.setPaintTicks(true);
        jSliderSizeLed.setSnapToTicks(true);
        jSliderSizeLed.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSliderSizeLedStateChanged(evt);
            }
        });
        jPanel3.add(jSliderSizeLed, java.awt.BorderLayout.CENTER);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText(bundle.getString("Duze")); // NOI18N
        jLabel2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 125, Short.MAX_VALUE)
                        .add(jLabel2)
                        .addContainerGap())))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jLabel2))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jCheckBoxView.setText(bundle.getString("Mapa")); // NOI18N
        jCheckBoxView.setMargin(new Insets(0, 0, 0, 0));
        jCheckBoxView.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCheckBoxViewItemStateChanged(evt);
            }
        });

        jCheckBoEmpty.setText(bundle.getString("Widoczne_puste_obiekty")); // NOI18N
        jCheckBoEmpty.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoEmptyItemStateChanged(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanelOptionsLayout = new org.jdesktop.layout.GroupLayout(jPanelOptions);
        jPanelOptions.setLayout(jPanelOptionsLayout);
        jPanelOptionsLayout.setHorizontalGroup(
            jPanelOptionsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelOptionsLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelOptionsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jCheckBoEmpty)
                    .add(jCheckBoxView)
                    .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(660, Short.MAX_VALUE))
        );
        jPanelOptionsLayout.setVerticalGroup(
            jPanelOptionsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelOptionsLayout.createSequentialGroup()
                .addContainerGap()
                .add(jCheckBoxView)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jCheckBoEmpty)
                .addContainerGap(314, Short.MAX_VALUE))
        );

        jTabbedPane.addTab(bundle.getString("Opcje"), jPanelOptions); // NOI18N

        getContentPane().add(jTabbedPane, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(100, 30));

        jButtonClose.setText(bundle.getString("Zamknij")); // NOI18N
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonApply.setText(bundle.getString("Zastosuj")); // NOI18N
        jButtonApply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonApplyActionPerformed(evt);
            }
        });

        jButtonOK.setText(bundle.getString("OK")); // NOI18N
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(697, Short.MAX_VALUE)
                .add(jButtonApply)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButtonOK)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButtonClose)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButtonClose)
                    .add(jButtonOK)
                    .add(jButtonApply))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pack();
    }

    /**
     * Applies pending changes and leaves the window open; applyChange does nothing when no flag is
     * set.
     */
    private void jButtonApplyActionPerformed(java.awt.event.ActionEvent evt) {
        applyChange();
    }

    private void jButtonCloseActionPerformed(ActionEvent evt) {
        closeWindow();
    }

    /**
     * Applies first, then disposes, so pending changes are saved before the window goes away.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        applyChange();
        dispose();
    }

    /**
     * Compared with the stored property, not with the previous box state, so checking and then
     * unchecking the box returns the flag to false.
     */
    private void jCheckBoEmptyItemStateChanged(java.awt.event.ItemEvent evt) {
        boolean v = jCheckBoEmpty.isSelected();
        dirtyEmpty = (StamProperties.getDefault().getBoolean("Table_frame_empty_object_visible") != v);
        updateDirty();
    }

    /**
     * Checked means view 2, unchecked means view 1; for example, with owner.getView() returning 2,
     * unchecking gives v = 1 and dirtyView = true, and checking again clears it.
     */
    private void jCheckBoxViewItemStateChanged(ItemEvent evt) {
        int v;
        if (jCheckBoxView.isSelected()) {
            v = 2;
        } else {
            v = 1;
        }
        dirtyView = (owner.getView() != v);
        updateDirty();
    }

    /**
     * Fires on every slider value change, including while dragging; the flag is true only while
     * the value differs from owner.getViewLed(), e.g. owner at 2 and slider at 3 makes it true.
     */
    private void jSliderSizeLedStateChanged(javax.swing.event.ChangeEvent evt) {
        dirtyLedSize = owner.getViewLed() != jSliderSizeLed.getValue();
        updateDirty();
    }

    /**
     * Builds two traversal policies: the frame-level one cycles through the tab pane, the picture
     * panel and the map panel, starting at the tab pane; the second, holding only the slider, is
     * installed on jPanelMap.
     */
    @Override
        protected void setFocusOrder() {//Jak przechodzi się klawiszem tabulator
        //Skakanie po kartach
        myFocusTraversalPolicy newPolicy = new myFocusTraversalPolicy();
        newPolicy.setDefaultComponent(jTabbedPane);
        newPolicy.addComponent(jTabbedPane);
        newPolicy.addComponent(jPanelPicture);
        newPolicy.addComponent(jPanelMap);
        setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(newPolicy);

        //Pasek z rozmiarem obiektow
        newPolicy = new myFocusTraversalPolicy();
        newPolicy.addComponent(jSliderSizeLed);

        //Plansza jPanelPicture lista miejsca na obiekty
        jPanelMap.setFocusable(false);
        // jPanelMap becomes its own non-focusable focus cycle root, so Tab inside it follows the
        // second policy instead of the frame's.
        jPanelMap.setFocusCycleRoot(true);
        jPanelMap.setFocusTraversalPolicyProvider(true);
        jPanelMap.setFocusTraversalPolicy(newPolicy);
    }

    private void setLanguage() {
    }

    @Override
    public void closeWindow() {
        dispose();
    }

    @Override
    public int getSubId() {
        return 0;
    }

    @Override
    public Frame getFrame() {
        return this;
    }

    /**
     * Hands the task to the document with this window as its frame.
     */
    @Override
    public void addTask(myTask task) {
        m_Doc.addTask(task, this);
    }

    /**
     * Each dirty option is handled in the same order: write the StamProperties entry, then update
     * the owner, then clear the flag, so a later Apply does not repeat it. With only dirtyView set
     * and the box checked, it stores "Table_frame_view" = 2, calls owner.switchView(2) and clears
     * dirtyView; the final updateDirty then clears the dirty state and disables OK.
     */
    private void applyChange() {

        if (isDirty()) {

            if (dirtyLedSize) {
                StamProperties.getDefault().setInteger("Table_frame_object_size_mode", jSliderSizeLed.getValue());
                owner.setViewLed(jSliderSizeLed.getValue());
                dirtyLedSize = false;
            }
            if (dirtyView) {
                // Unchecked box means view 1, matching the mapping in
                // jCheckBoxViewItemStateChanged.
                if (!jCheckBoxView.isSelected()) {//wszytskie
                    StamProperties.getDefault().setInteger("Table_frame_view", 1);
                    owner.switchView(1);
                } else {
                    StamProperties.getDefault().setInteger("Table_frame_view", 2);
                    owner.switchView(2);
                }
                dirtyView = false;
            }
            if (dirtyEmpty) {
                boolean b = jCheckBoEmpty.isSelected();
                StamProperties.getDefault().setBoolean("Table_frame_empty_object_visible", b);
                owner.switchShowEmptySubs(b);
                dirtyEmpty = false;
            }
            updateDirty();
        }
    }

    /**
     * Recomputes the frame's dirty state from the three flags and enables OK only while one is
     * set; Apply and Close are not touched here.
     */
    public void updateDirty() {
        super.setDirty(dirtyLedSize || dirtyView || dirtyEmpty);
        jButtonOK.setEnabled(isDirty());
    }

    /**
     * Returns the table frame given to the constructor or set later through setOwner.
     */
    @Override
    public FrameTable getOwner() {
        return owner;
    }

    /**
     * Swapping the owner changes which frame later comparisons and applyChange use, but does not
     * reload the controls from it.
     */
    public void setOwner(FrameTable owner) {
        this.owner = owner;
    }
}
