/*
 * Lists a subscriber's map pictures in a table, shows the selected picture scaled inside a layered
 * pane, and overlays LedMap markers on a transparent panel above it. In editor mode it also lets
 * the user pick an image file, save or delete pictures, add markers from a combo popup and drag
 * them to new spots. All database work is queued as myTask objects on Factory, and results come
 * back through the single ListenerStamImpl, which dispatches to createPicture, createId,
 * createFile, createMapObject, updateStateMapObject and editPicture. Callers construct the panel
 * and then call init(subscriberId). The selected MapOld row of tablePicture is the shared state
 * that almost every method reads.
 */
package SyriNia.Panels;

import DAO.PictureDAO;

import Graphics.FileChooser;

import Java.PanelSelection;

import STAM.BaseObject.Definition;
import STAM.BaseObject.MapOld;
import STAM.DbRowResult;
import STAM.Dokument;
import STAM.Factory;
import STAM.ListenerStam;
import STAM.StamProperties;
import STAM.myTask;

import SyriNia.CArrowImage;
import SyriNia.DragObject;
import SyriNia.DragParent;
import SyriNia.JMessage;
import SyriNia.LedMap;
import SyriNia.MyDefaultTableModel;
import SyriNia.SteppedComboBox;
import SyriNia.myArrayList;
import SyriNia.myImageIcon;
import SyriNia.myTable;

import FenteVex.InputDataException;

import Util.ExtensionFilter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboPopup;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Acts as the DragParent for its LedMap markers. setDragObject lifts a marker into the drag layer
 * of jLayeredPane, and PanelDropTargetListener puts it back on jPanelObjects when it is dropped.
 */
public class PanelMaps extends JPanel implements DragParent {

    private FileChooser jFileChooser;
    /**
     * Marker currently being dragged. setDragObject sets it, and the drop listener reads it to
     * move and save that marker.
     */
    private LedMap dragObject;
    private BufferedImage dragImage;
    /**
     * The popup and its combo exist only when Dokument.isPro() and editor are both true; otherwise
     * both stay null, and the popup-entry methods and the Input button rely on that combination.
     */
    private BasicComboPopup jPopupMenu;
    private JComboBox jCombo;
    /**
     * Maps each Definition to the PopupObject listed for it, so removal can hand JComboBox the
     * same instance; PopupObject does not override equals, so a fresh wrapper would not match.
     */
    private HashMap hashPopUpObject = new HashMap();
    /**
     * Marker drawn as selected; setMapObjectSelected clears the previous one before setting a new
     * one.
     */
    private LedMap mapObjectSelected = null;
    private boolean editor;
    /**
     * The code treats three ranges differently: 0 turns off the table's empty row and fires
     * SystemMapChanged on save, -1 skips loading and table filtering, and a positive value enables
     * marker and event loading in selectPicture.
     */
    private int subscriberId;
    /**
     * One listener instance receives every task callback; the int passed with it picks the
     * handler.
     */
    private ListenerStamImpl listenerStamImpl = new ListenerStamImpl();
    private myTable tablePicture;
    private MyDefaultTableModel modelPicture;
    private JButton jButtonClose;
    private JButton jButtonDelete;
    private JButton jButtonInput;
    private JButton jButtonPreview;
    private JButton jButtonPreview1;
    private JButton jButtonSave;
    private JButton jButtonSelectFile;
    private JLabel jLabelDesc;
    private JLabel jLabelFile;
    private JLabel jLabelMap;
    /**
     * Stacks jPanelObjects (the transparent marker overlay) over jPanelPreview (the image label)
     * in the default layer; markers sit in the drag layer only while being moved.
     */
    private JLayeredPane jLayeredPane;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanelCardLayout;
    private JPanel jPanelEditor;
    private JPanel jPanelObjects;
    private JPanel jPanelPreview;
    private JPanel jPanelViewer;
    private JScrollPane jScrollPanePicture;
    private JTextField jTextDesc;
    private JTextField jTextFileName;

    public PanelMaps(boolean editor) {
        // editor is set first because showPanels, buttonsPicture and the combo check below all
        // read it.
        this.setEditor(editor);
        initComponents();
        InitFileChooser();
        // Must follow initComponents, since it installs the table into jScrollPanePicture.
        createPictureTable();
        showPanels();
        setMnemonic();
        // Save starts disabled; typing, choosing a file, or the result of editPicture toggles it
        // later.
        setDirty(false);
        // With no picture, Delete and both Preview buttons start disabled and the Input button
        // hidden.
        buttonsPicture(null);

        if (Dokument.isPro() && isEditor()) {
            jCombo = new SteppedComboBox();
            jCombo.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jComboActionPerformed(evt);
                }
            });

            // BasicComboPopup reuses the combo's list as a free-standing popup; picking an entry
            // fires the combo action, which runs insertMapObject.
            jPopupMenu = new javax.swing.plaf.basic.BasicComboPopup(jCombo);
            // The drop target sits on the layered pane rather than the overlay, so drops anywhere
            // over the stacked panels reach the listener, which then moves the marker onto
            // jPanelObjects.
            DropTarget dropTarget = new DropTarget(jLayeredPane, new PanelDropTargetListener(jPanelObjects));
            dropTarget.setDefaultActions(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);

            // The same popup also opens by right-clicking the marker overlay.
            jPanelObjects.setComponentPopupMenu(jPopupMenu);
        }
    }

    public int getSubscriberId() {
        return subscriberId;
    }

    /**
     * Switches the panel to another subscriber. It clears old rows and that subscriber's temp
     * files, then queues the picture query and refreshes the table.
     */
    public void init(int subscriberId) {
        this.subscriberId = subscriberId;
        // For subscriber 0 the table shows no empty row; for any other id it shows one.
        if (subscriberId == 0){
            tablePicture.setEmptyRow(false);
        } else {
            tablePicture.setEmptyRow(true);
        }
        // Must come after the assignment above, because the temp-file prefix is built from the new
        // subscriberId.
        clearAllFileTemp();
        // -1 stops here with an empty table, so nothing is loaded and refreshPicture is not
        // reached.
        if (subscriberId == -1) {
            return;
        }
        myTask task = new myTask();
        task.setInstruction(1);
        // Each row of the query result arrives through messageCreate with CreatePicture and
        // becomes a MapOld via createPicture.
        task.setMessageCreate(listenerStamImpl, ListenerStamImpl.CreatePicture);

        String sql = PictureDAO.listSQL(subscriberId);
        task.setArgv(sql);
        Factory.addTask(task, PanelMaps.this);
        // Called right after queuing, not from a task callback.
        refreshPicture();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        jPanel6 = new JPanel();
        jLayeredPane = new JLayeredPane();
        jPanelObjects = new JPanel();
        jPanelPreview = new JPanel();
        jLabelMap = new JLabel();
        jScrollPanePicture = new JScrollPane();
        jPanelCardLayout = new JPanel();
        jPanelEditor = new JPanel();
        jPanel2 = new JPanel();
        jLabelFile = new JLabel();
        jTextFileName = new JTextField();
        jButtonSelectFile = new JButton();
        jTextDesc = new JTextField();
        jLabelDesc = new JLabel();
        jPanel4 = new JPanel();
        jButtonSave = new JButton();
        jButtonDelete = new JButton();
        jButtonPreview1 = new JButton();
        jPanel5 = new JPanel();
        jButtonInput = new JButton();
        jPanelViewer = new JPanel();
        jPanel3 = new JPanel();
        jButtonPreview = new JButton();
        jPanel1 = new JPanel();
        jButtonClose = new JButton();

        setLayout(new BorderLayout());

        jPanel6.setBorder(BorderFactory.createTitledBorder(""));
        jPanel6.setMinimumSize(new Dimension(282, 251));
        jPanel6.setPreferredSize(new Dimension(431, 295));
        jPanel6.setLayout(new BorderLayout(10, 10));

        // Keeps the overlay and the preview sized to the pane whenever the pane resizes.
        jLayeredPane.addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent evt) {
                jLayeredPaneComponentResized(evt);
            }
        });

        jPanelObjects.setBorder(BorderFactory.createTitledBorder(""));
        jPanelObjects.setName("PanelObjects"); // NOI18N
        jPanelObjects.setOpaque(false);
        jPanelObjects.setPreferredSize(new Dimension(50, 0));
        // Null layout lets each LedMap keep the absolute location it is given; layout managers
        // would reposition markers.
        jPanelObjects.setLayout(null);
        // Initial bounds only; jLayeredPaneComponentResized replaces them on the first resize.
        jPanelObjects.setBounds(0, 0, 520, 400);
        jLayeredPane.add(jPanelObjects, JLayeredPane.DEFAULT_LAYER);

        jPanelPreview.setLayout(new BorderLayout());

        jLabelMap.setHorizontalAlignment(SwingConstants.LEFT);
        jLabelMap.setVerticalAlignment(SwingConstants.TOP);
        jLabelMap.setDoubleBuffered(true);
        jLabelMap.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabelMap.setMaximumSize(new Dimension(710, 430));
        jLabelMap.setMinimumSize(new Dimension(100, 100));
        jLabelMap.setPreferredSize(new Dimension(100, 100));
        // A size change of the image label triggers editPicture, which rescales the image and
        // recomputes the stored scale.
        jLabelMap.addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent evt) {
                jLabelMapComponentResized(evt);
            }
        });
        jLabelMap.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                jLabelMapPropertyChange(evt);
            }
        });
        jPanelPreview.add(jLabelMap, BorderLayout.CENTER);
        // The preview is inset 10 pixels from the pane origin; the resize handler keeps that inset
        // by subtracting 20 from each side.
        jPanelPreview.setBounds(10, 10, 500, 380);
        jLayeredPane.add(jPanelPreview, JLayeredPane.DEFAULT_LAYER);

        jPanel6.add(jLayeredPane, BorderLayout.CENTER);

        jScrollPanePicture.setPreferredSize(new Dimension(150, 200));
        jPanel6.add(jScrollPanePicture, BorderLayout.WEST);

        jPanelCardLayout.setBorder(BorderFactory.createTitledBorder(""));
        jPanelCardLayout.setMinimumSize(new Dimension(0, 0));
        jPanelCardLayout.setPreferredSize(new Dimension(200, 75));
        // CardLayout holds the editor card ("card2") and the viewer card ("card3"); showPanels
        // decides which is visible.
        jPanelCardLayout.setLayout(new CardLayout());

        // Label and button texts are looked up by key from this bundle.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle"); // NOI18N
        jLabelFile.setText(bundle.getString("Nazwa_pliku")); // NOI18N

        // These file and description controls start disabled; buttonsPicture enables them.
        jTextFileName.setEnabled(false);
        jTextFileName.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent evt) {
                jTextFileNameKeyTyped(evt);
            }
        });

        jButtonSelectFile.setText("..."); // NOI18N
        jButtonSelectFile.setEnabled(false);
        jButtonSelectFile.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonSelectFileActionPerformed(evt);
            }
        });

        jTextDesc.setEnabled(false);
        jTextDesc.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent evt) {
                jTextDescKeyTyped(evt);
            }
        });

        jLabelDesc.setText(bundle.getString("Opis")); // NOI18N

        jPanel4.setLayout(new GridBagLayout());

        jButtonSave.setText(bundle.getString("Zapisz")); // NOI18N
        jButtonSave.setEnabled(false);
        jButtonSave.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        // Save and Delete share row 0; Preview spans both columns of row 1, widened by ipadx.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel4.add(jButtonSave, gridBagConstraints);

        jButtonDelete.setText(bundle.getString("Usun")); // NOI18N
        jButtonDelete.setEnabled(false);
        jButtonDelete.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel4.add(jButtonDelete, gridBagConstraints);

        jButtonPreview1.setText(bundle.getString("Podglad")); // NOI18N
        jButtonPreview1.setEnabled(false);
        jButtonPreview1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonPreview1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel4.add(jButtonPreview1, gridBagConstraints);

        jPanel5.setBorder(BorderFactory.createEmptyBorder(2, 1, 1, 1));
        // Two-row grid that holds only the Input button, so the button takes half the panel
        // height.
        jPanel5.setLayout(new GridLayout(2, 0));

        jButtonInput.setText(bundle.getString("Wejscia")); // NOI18N
        jButtonInput.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonInputActionPerformed(evt);
            }
        });
        jPanel5.add(jButtonInput);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Horizontally: a label column, a stretching field column, the "..." button, the button
        // panel, and the Input panel.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabelFile)
                    .add(jLabelDesc))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jTextDesc, GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE)
                    .add(jTextFileName, GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButtonSelectFile, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jPanel5, GroupLayout.DEFAULT_SIZE, 54, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabelFile)
                                .add(jTextFileName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(jButtonSelectFile, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                        .add(10, 10, 10)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabelDesc)
                            .add(jTextDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(GroupLayout.LEADING, jPanel4, GroupLayout.DEFAULT_SIZE, 54, Short.MAX_VALUE))
                .addContainerGap())
        );

        GroupLayout jPanelEditorLayout = new GroupLayout(jPanelEditor);
        jPanelEditor.setLayout(jPanelEditorLayout);
        jPanelEditorLayout.setHorizontalGroup(jPanelEditorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelEditorLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanelEditorLayout.setVerticalGroup(jPanelEditorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        jPanelCardLayout.add(jPanelEditor, "card2");

        jPanelViewer.setBorder(BorderFactory.createTitledBorder(""));
        jPanelViewer.setMinimumSize(new Dimension(0, 0));
        jPanelViewer.setPreferredSize(new Dimension(200, 40));
        jPanelViewer.setLayout(new BorderLayout());

        jPanel3.setLayout(new AbsoluteLayout());

        jButtonPreview.setText(bundle.getString("Podglad")); // NOI18N
        jButtonPreview.setMinimumSize(new Dimension(75, 23));
        jButtonPreview.setPreferredSize(new Dimension(77, 23));
        jButtonPreview.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonPreviewActionPerformed(evt);
            }
        });
        // AbsoluteLayout places the button at the panel origin, 135 wide; -1 keeps its preferred
        // height.
        jPanel3.add(jButtonPreview, new AbsoluteConstraints(0, 0, 135, -1));

        jPanelViewer.add(jPanel3, BorderLayout.WEST);

        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        jButtonClose.setText(bundle.getString("Zamknij")); // NOI18N
        jButtonClose.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonClose);

        jPanelViewer.add(jPanel1, BorderLayout.CENTER);

        jPanelCardLayout.add(jPanelViewer, "card3");

        jPanel6.add(jPanelCardLayout, BorderLayout.SOUTH);

        add(jPanel6, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void jLabelMapPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_jLabelMapPropertyChange
    {//GEN-HEADEREND:event_jLabelMapPropertyChange
        // Repaints the whole panel after any label property change, such as the icon swap in
        // viewPicture.
        repaint();
    }//GEN-LAST:event_jLabelMapPropertyChange

    private void jComboActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jComboActionPerformed
    {//GEN-HEADEREND:event_jComboActionPerformed
        insertMapObject();
    }//GEN-LAST:event_jComboActionPerformed

    private void jButtonInputActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonInputActionPerformed
    {//GEN-HEADEREND:event_jButtonInputActionPerformed
        // Shows the combo popup directly below the button: the y offset is the button's own
        // height.
        int h = jButtonInput.getSize().height;
        jPopupMenu.show(jButtonInput, 0, h);
    }//GEN-LAST:event_jButtonInputActionPerformed

    private void jLayeredPaneComponentResized(ComponentEvent evt)//GEN-FIRST:event_jLayeredPaneComponentResized
    {//GEN-HEADEREND:event_jLayeredPaneComponentResized
        // The overlay fills the whole pane, so marker coordinates share the pane's origin. The
        // preview is 20 smaller to keep its 10-pixel inset; for example, a 540x420 pane gives a
        // 540x420 overlay and a 520x400 preview.
        jPanelObjects.setSize(new Dimension(jLayeredPane.getWidth(), jLayeredPane.getHeight()));
        jPanelPreview.setSize(new Dimension(jLayeredPane.getWidth()-20, jLayeredPane.getHeight()-20));
    }//GEN-LAST:event_jLayeredPaneComponentResized

    private void jLabelMapComponentResized(ComponentEvent evt)//GEN-FIRST:event_jLabelMapComponentResized
    {//GEN-HEADEREND:event_jLabelMapComponentResized
        // isShowing skips the rescale while the panel is not on screen, such as during
        // construction.
        if (isShowing()) {
            editPicture();
        }
    }//GEN-LAST:event_jLabelMapComponentResized

    private void jTextFileNameKeyTyped(KeyEvent evt)//GEN-FIRST:event_jTextFileNameKeyTyped
    {//GEN-HEADEREND:event_jTextFileNameKeyTyped
        // Any typed key in the file name or description field enables Save.
        setDirty(true);
    }//GEN-LAST:event_jTextFileNameKeyTyped

    private void jTextDescKeyTyped(KeyEvent evt)//GEN-FIRST:event_jTextDescKeyTyped
    {//GEN-HEADEREND:event_jTextDescKeyTyped
        setDirty(true);
    }//GEN-LAST:event_jTextDescKeyTyped

    private void jButtonSelectFileActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonSelectFileActionPerformed
    {//GEN-HEADEREND:event_jButtonSelectFileActionPerformed
        // The chosen file is handled by the chooser's action listener set in InitFileChooser, not
        // by the return value here.
        jFileChooser.showOpenDialog(this);
    }//GEN-LAST:event_jButtonSelectFileActionPerformed

    private void jButtonPreview1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonPreview1ActionPerformed
    {//GEN-HEADEREND:event_jButtonPreview1ActionPerformed
        onViewPicture();
    }//GEN-LAST:event_jButtonPreview1ActionPerformed

    private void jButtonDeleteActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonDeleteActionPerformed
    {//GEN-HEADEREND:event_jButtonDeleteActionPerformed
        onDeletePicture();
    }//GEN-LAST:event_jButtonDeleteActionPerformed

    private void jButtonSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonSaveActionPerformed
    {//GEN-HEADEREND:event_jButtonSaveActionPerformed
        onSavePicture();
    }//GEN-LAST:event_jButtonSaveActionPerformed

    private void jButtonCloseActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonCloseActionPerformed
    {//GEN-HEADEREND:event_jButtonCloseActionPerformed
        onClose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonPreviewActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonPreviewActionPerformed
    {//GEN-HEADEREND:event_jButtonPreviewActionPerformed
        onViewPicture();
    }//GEN-LAST:event_jButtonPreviewActionPerformed

    /**
     * Wraps d for display and remembers the wrapper under d, so removePopUpMapObject can find the
     * same instance. jCombo must exist (pro and editor).
     */
    public void addPopUpMapObject(Definition d) {
        PopupObject po = new PopupObject(d);
        hashPopUpObject.put(d, po);
        jCombo.addItem(po);
    }

    public void removePopUpMapObject(Definition d) {
        // Looks up the registered wrapper, because only that instance is equal to the listed item.
        PopupObject po = (PopupObject) hashPopUpObject.get(d);
        jCombo.removeItem(po);
    }

    public void updatePopUpMapObject(Definition nDef, Definition oDef) {
        // The old wrapper is found through oDef; the new entry for nDef is appended at the end of
        // the combo.
        PopupObject oPo = (PopupObject) hashPopUpObject.get(oDef);

        PopupObject nPo = new PopupObject(nDef);
        jCombo.removeItem(oPo);
        jCombo.addItem(nPo);
    }

    public void clearPopUpObject() {
        hashPopUpObject.clear();
        jCombo.removeAllItems();
        System.out.println("clear combo ");
    }

    public void clearPopUpObject(int ident) {
        PopupObject oPo;
        int sizeCombo = jCombo.getItemCount();
        // The bound rereads getItemCount each pass because matching entries are removed inside the
        // loop.
        for (int i = 0; i < jCombo.getItemCount(); i++) {
            oPo = (PopupObject) jCombo.getItemAt(i);
            if (oPo.getDef().getIdentifier().getIdentifier() == ident) {
                // Removal shifts later items down one slot, so i steps back and the same index is
                // checked again. With items [A(5), B(5)] and ident 5, i=0 removes A, becomes -1,
                // then 0 again and finds B.
                i--;
                hashPopUpObject.remove(oPo.getDef());
                jCombo.removeItem(oPo);
            }
        }
    }

    /**
     * Adds a marker for the chosen combo entry to the selected picture; nothing happens unless
     * both a picture and an entry are selected.
     */
    private void insertMapObject() {
        MapOld map = (MapOld) tablePicture.getSelectedObject();
        PopupObject po = (PopupObject) jCombo.getSelectedItem();
        if (map == null || po == null) {
            return;
        }

        LedMap ledMap = new LedMap(this, map.getId(), po.getDef(), isEditor());
        // If the picture already has an equivalent marker, that one is only selected and no insert
        // is queued.
        LedMap oldLedMap = map.isAllreadyMapObject(ledMap);
        if (oldLedMap == null) {
            // Added to the picture's own list as well as the overlay, so a later editPicture,
            // which rebuilds the overlay from that list, still shows it.
            map.getArrayLedMap().add(ledMap);
            jPanelObjects.add(ledMap);
            ledMap.repaint();

            myTask task = new myTask();
            task.setInstruction(2);
            String sql = ledMap.getInsertSQL();
            task.setArgv(sql);
            Factory.addTask(task);
        } else {
            setMapObjectSelected(oldLedMap);
        }
    }

    /**
     * Queues the SQL the marker builds for itself; the drop handler calls this right after
     * setCoordinate.
     */
    private void updateMapObject(LedMap ledMap) {
        myTask task = new myTask();
        task.setInstruction(3);
        String sql = ledMap.getUpdateSQL();
        task.setArgv(sql);
        Factory.addTask(task);
    }

    /**
     * Removes the marker from the overlay and from the selected map's LedMap list, and queues its
     * delete.
     */
    public void deleteMapObject(LedMap ledMap) {
        if (ledMap == null) {
            return;
        }
        // The overlay removal and the queued delete happen even when no picture is selected; only
        // the list update depends on a selection.
        jPanelObjects.remove(ledMap);
        MapOld map = (MapOld) tablePicture.getSelectedObject();
        if (map != null) {
            map.getArrayLedMap().remove(ledMap);
        }

        myTask task = new myTask();
        task.setInstruction(3);
        String sql = ledMap.getDeleteSQL();
        task.setArgv(sql);
        Factory.addTask(task);

        // Repaint clears the pixels left where the removed component was drawn.
        jPanelObjects.repaint();
    }

    private void jFileChooserActionPerformed(ActionEvent evt) {
        // Only an approved selection is handled. The image is previewed from disk, and its path
        // goes into the file field, which is where getPictureFromForm reads it at save time.
        if (evt.getActionCommand().equals(JFileChooser.APPROVE_SELECTION)) {
            File file = jFileChooser.getSelectedFile();
            viewPicture(file);
            jTextFileName.setText(file.getPath());
            setDirty(true);
        }
    }

    /**
     * The chooser reports its result through action events, routed to jFileChooserActionPerformed.
     */
    private void InitFileChooser() {
        jFileChooser = new FileChooser("");
        jFileChooser.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jFileChooserActionPerformed(evt);
            }
        });
    }

    private void setMnemonic() {
        jButtonClose.setMnemonic(KeyEvent.VK_Z);
        jButtonPreview.setMnemonic(KeyEvent.VK_P);
        jButtonSelectFile.setMnemonic(KeyEvent.VK_F);
        jButtonSave.setMnemonic(KeyEvent.VK_Z);
        jButtonDelete.setMnemonic(KeyEvent.VK_U);
        jButtonPreview1.setMnemonic(KeyEvent.VK_P);
    }

    /**
     * Enter triggers Preview when the viewer card is visible and Save in the editor. The panel
     * must already be inside a root pane, or getRootPane returns null.
     */
    public void setInputMap() {
        if (jPanelViewer.isVisible()) {
            this.getRootPane().setDefaultButton(jButtonPreview);
        } else {
            this.getRootPane().setDefaultButton(jButtonSave);
        }
    }

    public myTable getTablePicture() {
        return tablePicture;
    }

    private void showPanels() {
        // Exactly one of the two cards is visible, chosen by the editor flag.
        jPanelViewer.setVisible(!isEditor());
        jPanelEditor.setVisible(isEditor());
    }

    /**
     * Empty hook run by the Close button; subclasses give it behaviour.
     */
    protected void onClose() {
    }

    /**
     * Builds the picture table from MapOld's static column names, types and editability, so each
     * row is a MapOld.
     */
    private void createPictureTable() {
        String[] columnNames = MapOld.getTableHeaders();
        Class[] types = MapOld.getTableClass();
        boolean[] canEdit = MapOld.getTableEdit();
        modelPicture = new MyDefaultTableModel(columnNames, 0, types, canEdit);
        tablePicture = new myTable(modelPicture);
        tablePicture.setAutoCreateRowSorter(true);
        tablePicture.setEmptyRow(true);
        tablePicture.setName("Picture");

        tablePicture.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent evt) {
                // Enter or space opens the selected picture; any other released key, such as an
                // arrow key, refreshes the form for the new selection.
                if ((evt.getKeyChar() == '\n') || (evt.getKeyChar() == ' ')) {
                    onViewPicture();
                } else {
                    editPicture();
                }
            }
        });

        tablePicture.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent evt) {
                // A double-click opens the picture; a single click refreshes the form.
                if (evt.getClickCount() == 2) {
                    onViewPicture();
                } else {
                    editPicture();
                }
            }
        });

        // Data-change notifications from the table come back as messageRefresh with EditPicture,
        // which calls editPicture.
        tablePicture.setMessageDateChange(listenerStamImpl, ListenerStamImpl.EditPicture);
        jScrollPanePicture.setViewportView(tablePicture);
    }

    /**
     * Rebuilds the form from the current selection. A selected picture shows its stored bytes and
     * markers; with no selection, a typed path is previewed as a new picture; otherwise the form
     * is blanked.
     */
    public void editPicture() {
        File plik = null;

        // Markers from the previously shown picture are removed first, so only the current
        // picture's markers remain.
        jPanelObjects.removeAll();

        MapOld p = (MapOld) tablePicture.getSelectedObject();
        if (p != null) {
            // The file field holds only a newly chosen path, so it is cleared for a stored
            // picture.
            jTextFileName.setText("");
            jTextDesc.setText(p.getDesc());
            // The scale is 1.0 while the picture's bytes have not been loaded yet; it is
            // recomputed on every call, including label resizes.
            Double scale = viewPicture(p.getFile());
            p.setScale(scale);
            Iterator pIter = p.getArrayLedMap().iterator();
            while (pIter.hasNext()) {
                LedMap ledMap = (LedMap) pIter.next();
                jPanelObjects.add(ledMap);
            }
            // Invalidate is enough: with the null layout the markers keep their own locations.
            jPanelObjects.invalidate();
        } else if (jTextFileName.getText().length() != 0) {
            plik = new File(jTextFileName.getText());
            viewPicture(plik);
        } else {
            jTextFileName.setText("");
            jTextDesc.setText("");
            jLabelMap.setIcon(null);
        }
        buttonsPicture(p);
        // Save ends disabled and the form unlocked after every rebuild.
        setDirty(false);
        lockForm(false);
    }

    /**
     * Empty hook called with true while an action runs and with false when the form is rebuilt or
     * a save fails.
     */
    protected void lockForm(boolean onOff) {
    }

    /**
     * Delete needs a selected picture. Both Preview buttons need a selected picture whose bytes
     * are still absent; for example, a row with getFile() null enables them, and once createFile
     * stores the bytes they turn off. Input is shown only in pro editor mode for a picture with
     * abonent above 0.
     */
    private void buttonsPicture(MapOld picture) {
        boolean isEnabled;
        boolean prev;
        boolean input;

        if (picture != null) {
            input = picture.getAbonent() > 0;
            isEnabled = true;
            if (picture.getFile() != null) {
                prev = false;
            } else {
                prev = true;
            }
        } else {
            isEnabled = false;
            input = false;
            prev = false;
        }
        // The file and description controls are enabled whatever the selection.
        jTextFileName.setEnabled(true);
        jButtonSelectFile.setEnabled(true);
        jTextDesc.setEnabled(true);
        jButtonDelete.setEnabled(isEnabled);
        jButtonPreview.setEnabled(isEnabled && prev);
        jButtonPreview1.setEnabled(isEnabled && prev);
        jButtonInput.setVisible(Dokument.isPro() && editor && isEnabled && input);
    }

    /**
     * Callback for the id query after an insert: table[1] holds the id. It is written into the
     * MapOld in the first slot of the first pending change, which is the entry prepareChangeDate
     * registered.
     */
    public void createId(String[] table) {
        int id = Integer.parseInt(table[1]);
        myArrayList array = tablePicture.getArrayChangeData();
        Object[] obj = (Object[]) array.get(0);
        MapOld o = (MapOld) obj[0];
        o.setId(id);
    }

    public void createPicture(String[] tablica) {
        MapOld o = new MapOld(tablica);
        // Each row of the picture list becomes one MapOld row in the table.
        tablePicture.addItem(o);
    }

    /**
     * Builds a marker from a joined result row: table[1] is the map id, table[4] the location
     * text, and table[5..12] are copied into tableDef[1..8] with tableDef[0] left empty. For
     * example, a 13-column row gives [null, t5, ..., t12] for the Definition.
     */
    private void createMapObject(String[] table) {
        MapOld map = (MapOld) tablePicture.getSelectedObject();

        int mapId = Integer.parseInt(table[1]);
        String[] tableDef = new String[9];
        System.arraycopy(table, 5, tableDef, 1, 8);

        Definition def = new Definition(new DbRowResult(tableDef));
        Point location = LedMap.parsePoint(table[4]);
        LedMap ledMap = new LedMap(this, mapId, def, location, isEditor());
        // Rows that arrive while no picture is selected are dropped.
        if (map == null) {
            return;
        }
        LedMap oldLedMap = map.isAllreadyMapObject(ledMap);
        if (oldLedMap == null) {
            map.getArrayLedMap().add(ledMap);
        }
    }

    /**
     * Routes task results by the int given with setMessageCreate or setMessageRefresh. message
     * handles byte results, messageCreate string rows, and messageRefresh refresh signals; an
     * unknown id returns false.
     */
    private class ListenerStamImpl extends ListenerStam {
        public static final int CreateFile = 1;
        public static final int CreatePicture = 2;
        public static final int CreateId = 3;
        public static final int CreateMapObject = 4;
        public static final int UpdateStateMapObject = 5;
        public static final int EditPicture = 100;

        public boolean message(int method, DbRowResult row) {
            boolean ret = true;
            switch (method) {
                case CreateFile:
                    createFile(row.getBytes());
                    break;
                default:
                    ret = false;
            }
            return ret;
        }

        public boolean messageCreate(int method, String[] table) {
            boolean ret = true;
            switch (method) {
                case CreatePicture:
                    createPicture(table);
                    break;
                case CreateId:
                    createId(table);
                    break;
                case CreateMapObject:
                    createMapObject(table);
                    break;
                case UpdateStateMapObject:
                    updateStateMapObject(table);
                    break;
                default:
                    ret = false;
            }
            return ret;
        }

        public boolean messageRefresh(int method, boolean refresh) {
            boolean ret = true;
            switch (method) {
                case EditPicture:
                    editPicture();
                    break;
                default:
                    ret = false;
            }
            return ret;
        }
    }

    /**
     * Walks every picture in the table's data model and every marker on each. Each marker whose
     * identifier number equals ident and whose CCC equals CCC gets the event, so a device shown on
     * several maps is updated on all of them.
     */
    public void updateStateMapObject(int id, int ident, String CCC, int stateEvent){
        Iterator pIter = tablePicture.getDateModel().iterator();
        while (pIter.hasNext()){
                MapOld m = (MapOld)pIter.next();
                Iterator lIter = m.getArrayLedMap().iterator();
                while(lIter.hasNext()){
                    LedMap pLedMap = (LedMap)lIter.next();
                    if ((pLedMap.getDef().getIdentifier().getIdentifier() == ident) && (pLedMap.getDef().getCCC().equals(CCC))){
                        pLedMap.setEvent(id, stateEvent);
                    }
                }
        }
    }

    private void updateStateMapObject(String[] table){
        // Row layout: [1] event id, [2] ident, [3] CCC, [4] state; non-numeric text throws
        // NumberFormatException from parseInt.
        int id = Integer.parseInt(table[1]);
        int ident = Integer.parseInt(table[2]);
        String CCC = table[3];
        int stateEvent = Integer.parseInt(table[4]);
        updateStateMapObject(id, ident, CCC, stateEvent);
    }

    public void refreshPicture() {

        Object[] filtr;
        // Filters the table to the current subscriber; with -1 the filter is null.
        if (subscriberId != -1) {
            filtr = new Object[1];
            filtr[0] = (Object) subscriberId;
        } else {
            filtr = null;
        }
        tablePicture.setFiltr(filtr);
        tablePicture.refreshTable();
        tablePicture.grabFocus();

        // After a refresh the first stored picture is selected and opened.
        if (tablePicture.getCountItem() > 0) {
            Object[] o = ((MapOld) tablePicture.getItem(0)).getTableObject();
            tablePicture.setSelectedObject(o);
            MapOld s = (MapOld) tablePicture.getSelectedObject();
            if (s != null) {
                onViewPicture();
            }
        }
    }

    /**
     * Opens the selected picture: if its bytes are missing they are fetched first, otherwise it is
     * shown at once.
     */
    private void onViewPicture() {

        MapOld p = (MapOld) tablePicture.getSelectedObject();
        if (p == null) {
            return;
        }
        lockForm(true);

        if (p.getFile() == null) {
            // The table is disabled while the bytes load, so the selection cannot change before
            // createFile writes them into the same MapOld; createFile enables it again.
            tablePicture.setEnabled(false);
            selectPicture(p);
        } else {
            editPicture();
        }
    }

    /**
     * Builds the candidate picture from the form. The id is not set here; updatePicture copies it
     * from the selected row when it keeps the old id.
     */
    private MapOld getPictureFromForm() {
        MapOld n = new MapOld();
        n.setAbonent(subscriberId);
        n.setDesc(jTextDesc.getText());
        n.setFile(new File(jTextFileName.getText()));
        return n;
    }

    private void onSaveMapObject(PopupObject po) {
    }

    private void onSavePicture() {
        try {
            lockForm(true);
            MapOld o = (MapOld) tablePicture.getSelectedObject();
            MapOld n = getPictureFromForm();

            // For subscriber 0 the SystemMapChanged property event fires with the form's file
            // before validation runs.
            if ((subscriberId == 0) ) {
                StamProperties.getDefault().firePropertyChange("SystemMapChanged", (Object) n.getFile());
            }

            // Validation throws InputDataException; the catch below shows it and unlocks the form.
            n.getInputDataException();
            // No selection means a new picture; otherwise the selected row is replaced.
            if (o == null) {
                insertPicture(n);
            } else {
                updatePicture(n, o);
            }
        } catch (InputDataException ide) {
            JMessage.ShowMessage(this, ide.getHeader(), ide.getMessage(), ide.getTyp());
            lockForm(false);
        }
    }

    /**
     * Scales the stored bytes to fit the preview panel and returns the factor myImageIcon reports;
     * null bytes clear the icon and return 1.0. The label's preferred size becomes the scaled
     * size.
     */
    private Double viewPicture(byte[] file) {
        Dimension preferredSize;
        Double scale = 1.0;

        if (file != null) {
            myImageIcon img = new myImageIcon(new ImageIcon(file));
            preferredSize = img.getDimensionPicture(jPanelPreview.getWidth(), jPanelPreview.getHeight());
            scale = img.getScale(jPanelPreview.getWidth(), jPanelPreview.getHeight());
            jLabelMap.setPreferredSize(preferredSize);
            jLabelMap.setIcon(img.getScaleIcon(preferredSize, this));
        } else {
            jLabelMap.setIcon(null);
        }
        return scale;
    }

    /**
     * Same display as above for a file on disk, used for a picture not saved yet; no scale is
     * returned.
     */
    private void viewPicture(File file) {
        Dimension preferredSize;

        if (file != null) {
            myImageIcon img = new myImageIcon(file.toString());
            preferredSize = img.getDimensionPicture(jPanelPreview.getWidth(), jPanelPreview.getHeight());
            jLabelMap.setPreferredSize(preferredSize);
            jLabelMap.setIcon(img.getScaleIcon(preferredSize, this));
        } else {
            jLabelMap.setIcon(null);
        }
    }

    private void onDeletePicture() {
        MapOld o = (MapOld) tablePicture.getSelectedObject();
        lockForm(true);
        deletePicture(o);
    }

    /**
     * Callback carrying the selected picture's image bytes; stores them on that MapOld and
     * re-enables the table disabled in onViewPicture.
     */
    public void createFile(byte[] file) {
        MapOld p = (MapOld) tablePicture.getSelectedObject();
        p.setFile(file);
        tablePicture.setEnabled(true);
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Queues, in order, the byte fetch, the marker load (pro mode with a positive subscriber), the
     * event-state load (viewer only), and finally the refresh task that runs editPicture to
     * display it all.
     */
    private void selectPicture(MapOld n) {
        myTask task = new myTask();
        task.setInstruction(1001);
        task.setMessageCreate(listenerStamImpl, ListenerStamImpl.CreateFile);

        // The bytes are found by subscriber and description, not by id, which is why
        // isUniquePicture rejects duplicate descriptions.
        String sql = String.format("SELECT data FROM Maps WHERE abonent_id='%d' AND desc='%s';", n.getAbonent(), escapeSql(n.getDesc()));
        task.setArgv(sql, n.getFileName());
        Factory.addTask(task);

        if (Dokument.isPro() && (subscriberId>0)){
            task = new myTask();
            task.setInstruction(1);
            // Marker rows go to createMapObject, which attaches them to the selected picture.
            task.setMessageCreate(listenerStamImpl, ListenerStamImpl.CreateMapObject);
            sql = LedMap.getSelectSQL(n.getId());
            task.setArgv(sql);
            Factory.addTask(task);

            if (!isEditor()) {
                task = new myTask();
                task.setInstruction(1);
                // Event rows go to updateStateMapObject, which matches them to markers by ident
                // and CCC.
                task.setMessageCreate(listenerStamImpl, ListenerStamImpl.UpdateStateMapObject);
                sql = String.format("SELECT id, ident, ccc, obsl FROM zdarzenie "
                                  + "WHERE obsl!=%d "
                                  + "AND abonent_id=%d "
                                  + "AND ccctype=%d "
                                  + "GROUP BY CCC;",
                                  18, subscriberId, 1);
                task.setArgv(sql);
                Factory.addTask(task);
            }
        }

        task = new myTask();
        // Queued last, after the data tasks above.
        task.setMessageRefresh(listenerStamImpl, ListenerStamImpl.EditPicture);
        task.setInstruction(100);
        Factory.addTask(task);
    }

    /**
     * Validates the description is unique and a file is given, then queues the insert with the
     * image bytes bound to the ? parameter.
     */
    private void insertPicture(MapOld n) throws InputDataException {
        if (!isUniquePicture(n, n)) {
            String title, message;
            title = ResourceBundle.getBundle("resources/Bundle").getString("Nieudana_proba_zapisania_danych");
            message = ResourceBundle.getBundle("resources/Bundle").getString("Opis_jest_identyczny_z_istniejacym");
            throw new InputDataException(title, message, 12);
        }
        if (n.getFile() == null) {
            String title, message;
            title = ResourceBundle.getBundle("resources/Bundle").getString("Nieudana_proba_zapisania_danych");
            message = ResourceBundle.getBundle("resources/Bundle").getString("Nie_wybrano_pliku_graficznego");
            throw new InputDataException(title, message, 12);
        }

        String sql = String.format("INSERT INTO Maps VALUES(NULL, %d, '%s', ?);", n.getAbonent(), escapeSql(n.getDesc()));
        // Registers n as a pending new row; createId later fills in its id.
        tablePicture.prepareChangeDate(n, null);
        myTask task = new myTask();
        task.setInstruction(6);
        task.setArgv(sql, n.getFile());
        Factory.addTask(task);

        task = new myTask();
        task.setInstruction(1);
        // Reads the new id back by subscriber and description, which the uniqueness check makes
        // specific to this row; the table refreshes after it.
        sql = String.format("SELECT id FROM Maps WHERE abonent_id='%d' AND desc='%s';", subscriberId, escapeSql(n.getDesc()));
        task.setMessageCreate(listenerStamImpl, ListenerStamImpl.CreateId);
        task.setMessageRefresh(tablePicture, 100);
        task.setArgv(sql, n.getFile());
        Factory.addTask(task);
    }

    private void updatePicture(MapOld n, MapOld o) throws InputDataException {
        myTask task;
        String sql = new String();
        // The selected row is passed as the old object so its own description is not counted as a
        // clash.
        if (!isUniquePicture(n, o)) {
            String title, message;
            title = ResourceBundle.getBundle("resources/Bundle").getString("Nieudana_proba_zapisania_danych");
            message = ResourceBundle.getBundle("resources/Bundle").getString("Opis_jest_identyczny_z_istniejacym");
            throw new InputDataException(title, message, 12);
        }
        tablePicture.prepareChangeDate(n, o);
        // Without a new file only the columns change; the bytes and id carry over from the old
        // row.
        if (n.getFile() == null) {
            sql = String.format("UPDATE Maps SET abonent_id='%d', desc='%s' WHERE id='%d';", n.getAbonent(), escapeSql(n.getDesc()), o.getId());
            n.setFile(o.getFile());
            n.setId(o.getId());

            task = new myTask();
            task.setInstruction(3);
            task.setMessageRefresh(tablePicture, 100);
            task.setArgv(sql);
            Factory.addTask(task);
        } else {
            // With a new file the row is deleted and inserted again, so it gets a new id, read
            // back as in insertPicture.
            sql = String.format("DELETE FROM Maps WHERE id='%d';", o.getId());
            task = new myTask();
            task.setInstruction(3);
            task.setArgv(sql);
            Factory.addTask(task);

            sql = String.format("INSERT INTO Maps VALUES(NULL, %d, '%s', ?);", n.getAbonent(), escapeSql(n.getDesc()));
            task = new myTask();
            task.setInstruction(6);
            task.setArgv(sql, n.getFile());
            Factory.addTask(task);

            task = new myTask();
            task.setInstruction(1);
            sql = String.format("SELECT id FROM Maps WHERE abonent_id='%d' AND desc='%s';", subscriberId, escapeSql(n.getDesc()));
            task.setMessageCreate(listenerStamImpl, ListenerStamImpl.CreateId);
            task.setMessageRefresh(tablePicture, 100);
            task.setArgv(sql, n.getFile());
            Factory.addTask(task);
        }
    }

    private void deletePicture(MapOld o) {
        myTask task;

        // Registers the removal with the table before the delete is queued; the table refreshes
        // afterwards.
        tablePicture.prepareChangeDate(null, o);
        String sql = String.format("DELETE FROM Maps WHERE id='%d';", o.getId());
        task = new myTask();
        task.setInstruction(4);
        task.setMessageRefresh(tablePicture, 100);
        task.setArgv(sql);
        Factory.addTask(task);
    }

    /**
     * Checks the candidate against every row; MapOld.isUnique decides each pair, given oldObject
     * so the edited row can be told apart. insertPicture passes the new object for both.
     */
    public boolean isUniquePicture(MapOld newObject, MapOld oldObject) {
        boolean isUnique = true;
        MapOld o;
        int size = tablePicture.getCountItem();
        for (int i = 0; i < size; i++) {
            o = (MapOld) tablePicture.getItem(i);
            if (!newObject.isUnique(o, oldObject)) {
                isUnique = false;
                break;
            }
        }
        return isUnique;
    }

    public void clearAllFileTemp() {
        tablePicture.clearItems();

        // Deletes .tmp files in temp/ whose first 8 characters equal the zero-padded subscriber
        // id; for example, 42 gives "00000042" and -1 gives "-0000001".
        ExtensionFilter filter = new ExtensionFilter(".tmp");
        File dir = new File("temp/");
        String strSub = String.format("%1$08d", subscriberId);
        String[] list = dir.list(filter);
        // list returns null when temp/ is missing, so both null and empty end here.
        if (list == null || list.length == 0) {
            return;
        }
        File file;
        for (int i = 0; i < list.length; i++) {
            file = new File("temp/" + list[i]);
            if (file.getName().substring(0, 8).equals(strSub)) {
                file.delete();
            }
        }
    }

    public void removeAllMaps() {
        // Only clears the rows; unlike clearAllFileTemp it leaves temp files in place.
        tablePicture.clearItems();
    }

    public void setDirty(boolean dirty) {
        // The dirty state exists only as the Save button's enabled flag.
        jButtonSave.setEnabled(dirty);
    }

    public BufferedImage getDragImage() {
        return dragImage;
    }

    public void setDragImage(BufferedImage dragImage) {
        this.dragImage = dragImage;
    }

    public LedMap getDragObject() {
        return (LedMap) dragObject;
    }

    /**
     * A null argument ends the drag. Otherwise the marker keeps its position: location (30,40)
     * with origin (35,42) gives adjustment (-5,-2), and origin plus adjustment is (30,40) again.
     */
    public void setDragObject(DragObject dragObject, Point dragOrygin) {
        this.dragObject = (LedMap) dragObject;
        if (dragObject == null) {
            return;
        }
        Point parentLocation = dragObject.getLocation();
        int xAdjustment = parentLocation.x - dragOrygin.x;
        int yAdjustment = parentLocation.y - dragOrygin.y;
        System.out.println("Orygin: " + dragOrygin + " loc: " + parentLocation + "   AX: " + xAdjustment + "   AY: " + yAdjustment);
        dragObject.setLocation(dragOrygin.x + xAdjustment, dragOrygin.y + yAdjustment);
        dragObject.setSize(this.dragObject.getWidth(), this.dragObject.getHeight());
        // Adding to the drag layer moves the marker off jPanelObjects, since a Swing component has
        // only one parent, and paints it above the image.
        jLayeredPane.add(this.dragObject, JLayeredPane.DRAG_LAYER);
    }

    private class PanelDropTargetListener implements DropTargetListener {

        private Rectangle2D _raCueLine = new Rectangle2D.Float();
        private Rectangle2D _raGhost = new Rectangle2D.Float();
        private java.awt.Color _colorCueLine;
        /**
         * Last pointer position, used to skip dragOver events that report the same point.
         */
        private Point _ptLast = new Point();
        private int _nLeftRight = 0;
        private BufferedImage _imgRight = new CArrowImage(15, 15, 3);
        private BufferedImage _imgLeft = new CArrowImage(15, 15, 2);
        private int _nShift = 0;
        private JPanel dropPanel;

        PanelDropTargetListener(JPanel p) {
            _colorCueLine = new java.awt.Color(SystemColor.controlShadow.getRed(), SystemColor.controlShadow.getGreen(), SystemColor.controlShadow.getBlue(), 64);
            dropPanel = p;
        }

        public void dragExit(DropTargetEvent dte) {
        }

        public void dragEnter(DropTargetDragEvent dtde) {
        }

        /**
         * Centres the dragged marker under the pointer: pointer (100,80) with a 20x10 marker gives
         * location (90,75).
         */
        public void dragOver(DropTargetDragEvent dtde) {
            BufferedImage image = getDragImage();
            Point origin = getDragObject().getLocation();

            Point pt = dtde.getLocation();
            Point pd = new Point(pt.x, pt.y);

            if (pd.equals(_ptLast)) {
                return;
            }
            _ptLast = pd;
            Dimension s = getDragObject().getSize();
            getDragObject().setLocation(pt.x - (s.width) / 2, pt.y - (s.height) / 2);
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {
        }

        /**
         * On a supported flavor the marker is centred under the pointer, put back on the overlay,
         * given coordinates divided through the selected map's scale, and an update is queued. The
         * overlay shares the pane's origin, so pane coordinates apply directly.
         */
        public void drop(DropTargetDropEvent dtde) {

            if (dtde.isDataFlavorSupported(PanelSelection.PANEL_FLAVOR)) {
                    LedMap ledMap = getDragObject();
                    System.out.println("drop true");
                    Point p = new Point(dtde.getLocation().x - ledMap.getWidth() / 2, dtde.getLocation().y - ledMap.getHeight() / 2);
                    jPanelObjects.add(ledMap);
                    ledMap.setLocation(p);

                    MapOld m = (MapOld) tablePicture.getSelectedObject();
                    ledMap.setCoordinate(p, m.getScale());
                    updateMapObject(ledMap);
            } else {
                // Any other drop leaves the marker at (0,0) in the drag layer.
                getDragObject().setLocation(0, 0);
            }
        }
    }

    /**
     * Combo entry wrapping a Definition; toString gives "identifier - SS CCC: name".
     */
    private class PopupObject {

        private Definition def;

        public PopupObject(Definition d) {
            setDef(d);
        }

        public Definition getDef() {
            return def;
        }

        public void setDef(Definition def) {
            this.def = def;
        }

        @Override
        public String toString() {
            return String.format("%1$s - %2$s %3$s: %4$s",
                    def.getIdentifier().getIdentifierAsString(), def.getSS(), def.getCCC(), def.getName());
        }

    }

    public LedMap getMapObjectSelected() {
        return mapObjectSelected;
    }

    /**
     * Clears the previous marker's highlight and then highlights the new one; the argument must be
     * non-null.
     */
    public void setMapObjectSelected(LedMap mapObjectSelected) {
        if (this.mapObjectSelected != null){
            this.mapObjectSelected.setSelected(false);
        }
        mapObjectSelected.setSelected(true);
        this.mapObjectSelected = mapObjectSelected;
    }

    public boolean isEditor() {
        return editor;
    }

    /**
     * Only the constructor uses the flag to choose cards and build the combo, so changing it later
     * does not swap them.
     */
    public void setEditor(boolean editor) {
        this.editor = editor;
    }
}
