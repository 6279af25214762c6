/*
 * Shows the partitions of one identifier in a table and lets the user add, change or delete them
 * through a small form, while four sub-panels in the lower tabs show the time-zone definitions,
 * exceptions and actions tied to the selected partition. refresh(Identifier) attaches a
 * PartitionsListener to the identifier's Partitions collection and rebuilds the table model. From
 * then on, the add, add_all, clear, update and remove events from that collection are mirrored
 * into the table, and updates and removals are also passed to the four sub-panels. Selecting a row
 * calls edit(), which copies the partition into the form and hands it to the sub-panels, while
 * Save and Delete call PartitionDAO and leave the table to the listener. copy() clears the current
 * identifier's partitions and queues copy tasks through Factory.
 */
package SOLVANO.SubscriberEditor;

import DAO.PartitionDAO;

import STAM.BaseObject.DBObjectFieldException;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Partition;
import STAM.BaseObject.Partitions;
import STAM.Dokument;
import STAM.Factory;
import STAM.myFocusTraversalPolicy;
import STAM.myTask;

import Util.MaskFormatter;
import Util.Table.ObjectTableModel;
import Util.Table.TableObject;

import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * Wyświetlanie i edycja stref (partycji) wybranego identyfikatora
 * 
 */
public class PanelZone extends JPanel
{

    /**
     * Identifier whose partitions are shown; set only by refresh and may be null, in which case
     * the text fields and Save stay disabled.
     */
    private Identifier identifier;
    /**
     * Collection being observed; kept separately so refresh can detach the listener from the
     * previous collection before switching to a new one.
     */
    private Partitions partitions;
    /**
     * Replaced by a new instance on every refresh, so the listener and the handlers always read
     * this field instead of holding their own reference.
     */
    private PartitionTMO tableModel;
    /**
     * Sub-panels placed in the tabs; each one is refreshed with the selected partition and kept in
     * step when partitions are updated or removed.
     */
    private PanelTimeZone panelTimeZone;
    private PanelTimeZoneEx panelTimeZoneEx;
    private PanelActionEvent panelActionEvent;
    private PanelActionTime panelActionTime;
    /**
     * A single instance, so refresh can remove exactly the object it added earlier.
     */
    private PartitionsListener partitionsListener = new PartitionsListener();

    /**
     * Mirrors change events from the observed Partitions collection into the table model; the
     * property name selects the action, and the old and new values carry the partitions involved.
     */
    private class PartitionsListener implements PropertyChangeListener
    {

        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            String p = evt.getPropertyName();

            // An "add" event with a non-null old value is handled as a replacement: the row keyed
            // by the old partition's unique id is swapped for the new one.
            if ("add".equals(p))
            {
                Partition n = (Partition) evt.getNewValue();
                Partition o = (Partition) evt.getOldValue();

                if (o == null)
                {
                    tableModel.add(n);
                } else
                {
                    tableModel.update(o, n);
                }

            } else if ("clear".equals(p))
            {
                tableModel.clear();

            } else if ("add_all".equals(p))
            {
                // Bulk add: each partition in the collection becomes its own row, appended after
                // the existing rows.
                Collection<Partition> c = (Collection<Partition>) evt.getNewValue();

                for (Partition d : c)
                {
                    tableModel.add(d);
                }

            } else if ("update".equals(p))
            {
                Partition n = (Partition) evt.getNewValue();
                Partition o = (Partition) evt.getOldValue();

                // The table row is found by the old partition's unique id; the sub-panels take the
                // arguments in (new, old) order, the reverse of the table model.
                tableModel.update(o, n);

                panelTimeZone.updateByZone(n, o);
                panelTimeZoneEx.updateByZone(n, o);
                panelActionEvent.updateZone(n, o);
                panelActionTime.updateZone(n, o);

            } else if ("remove".equals(p))
            {
                Partition o = (Partition) evt.getOldValue();

                // Looks up the row by the removed partition's unique id and removes it; the
                // sub-panels then drop their entries for that partition.
                tableModel.remove(tableModel.getEntity(o.getUnique()));

                panelTimeZone.deleteByZone(o);
                panelTimeZoneEx.deleteByZone(o);
                panelActionEvent.deleteZone(o);
                panelActionTime.deleteZone(o);
            }
        }
    }

    /**
     * Holds one PartitionTO per partition plus a leading blank row used to enter a new partition;
     * existing rows are found through getEntity by the partition's unique id.
     */
    private final class PartitionTMO extends ObjectTableModel<PartitionTO, Collection<Partition>>
    {

        public PartitionTMO(Identifier identifier)
        {
            if (identifier != null)
            {
                // Only the partitions present now are loaded; later changes reach the table
                // through PartitionsListener.
                refresh(identifier.getPartitions().values()); // nie kopiujemy, mamy obserwatora
            }
        }

        /**
         * Returns null both when no row is selected and when the blank first row is selected,
         * because that row wraps a null partition; callers treat null as a new partition.
         */
        private Partition getSelected()
        {

            PartitionTO to = getSelectedObject(jTable1);

            if (to == null)
            {
                return null;
            }

            return to.partition;

        }

        public void refresh(Collection<Partition> model)
        {

            // Blank row goes first, with key 0, so selecting it clears the form for entering a new
            // partition.
            add(new PartitionTO(null)); // pusty rekord

            for (Partition t : model)
            {
                add(new PartitionTO(t));
            }
        }

        @Override
        public void setCellEditors(JTable table)
        {
        }

        @Override
        public void setCellRenderers(JTable table)
        {
        }

        public void setLanguage(JTable table)
        {
        }

        /**
         * All four columns are read-only because editing happens in the form, which is also why
         * updateField does nothing.
         */
        public boolean[] getColumnEditable()
        {
            return new boolean[] { false, false, false, false };
        }

        @Override
        public int getColumnIndexPK()
        {
            // Column 0 is the ID column, holding the partition's unique id used as primary key.
            return 0;
        }

        /**
         * Headers follow the same order as getColumnClasses and getTableObject: ID, zone,
         * description, state-control flag.
         */
        public String[] getColumnNames()
        {
            ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle"); // NOI18N
            return new String[] { "ID", bundle.getString("Strefa"), bundle.getString("Opis"), bundle.getString("Kontrola_stanow_czuwania") };
        }

        public Class[] getColumnClasses()
        {
            return new Class[] { Long.class, String.class, String.class, Boolean.class };
        }
    
        /**
         * Overloads that take a Partition; update and remove find the existing row by the old
         * partition's unique id.
         */
        private void add(Partition n)
        {

            add(new PartitionTO(n));
        }

        private void update(Partition o, Partition n)
        {

            update(getEntity(o.getUnique()), new PartitionTO(n));
        }

        private void remove(Partition o)
        {

            remove(getEntity(o.getUnique()));
        }
    }

    /**
     * Row wrapper around a Partition; the wrapped partition is null for the blank entry row.
     */
    private final class PartitionTO extends TableObject
    {

        private Partition partition;

        public PartitionTO(Partition partition)
        {
            if (partition != null)
            {
                // Primary key is the partition's unique id, or 0 for the blank row.
                primaryKey = partition.getUnique();
            } else
            {
                primaryKey = 0L;
            }
            this.partition = partition;
        }

        public Object[] getTableObject()
        {

            if (partition == null)
            {
                return new Object[] { primaryKey, "", "", false };
            }
            // The last column is true for any state other than 16, which is the value
            // updateFromForm writes when the time-control box is unchecked; for example, state 4
            // shows as true.
            return new Object[] { primaryKey, partition.getSS(), partition.getDesc(), partition.getStateZoneDef() != 16 };
        }

        @Override
        public void updateField(int column, Object value)
        {
        }
    }

    /**
     * Creates new form PanelZone
     */
    public PanelZone()
    {

        // A null identifier adds no rows, not even the blank one, so the table starts empty until
        // refresh supplies an identifier.
        tableModel = new PartitionTMO(null);

        // Must run first, because it creates jTable1 and the tab panels used by the following
        // lines.
        initComponents();

        jTable1.setModel(tableModel);

        // Each selection change, including a cleared selection, reloads the form and the
        // sub-panels through edit().
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {

            @Override
            public void valueChanged(ListSelectionEvent e)
            {

                edit();
            }
        });
        // Each sub-panel is built with the document from Factory and a null second argument, then
        // placed into the matching tab panel created by initComponents.
        panelTimeZone = new PanelTimeZone(Factory.getDocument(), null);
        panelTimeZoneEx = new PanelTimeZoneEx(Factory.getDocument(), null);
        panelActionEvent = new PanelActionEvent(Factory.getDocument(), null);
        panelActionTime = new PanelActionTime(Factory.getDocument(), null);

        jPanelTimeZone.add(panelTimeZone);
        jPanelTimeZoneEx.add(panelTimeZoneEx);
        jPanelAction.add(panelActionEvent);
        jPanelActionTime.add(panelActionTime);

        setHelp();
        setMnemonic();
        initMask();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {

        // Builds a vertical split: the top holds the partition table with the edit form below it,
        // and the bottom holds the tabs for actions and time zones. The form fields and buttons
        // start disabled until edit() and buttonsZone enable them.
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanelHeadZone = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        jLabelZoneStrefa = new javax.swing.JLabel();
        jLabelZoneOpis = new javax.swing.JLabel();
        jTextZone = new javax.swing.JFormattedTextField();
        jTextZoneOpis = new javax.swing.JTextField();
        jButtonZoneZapisz = new javax.swing.JButton();
        jButtonZoneUsun = new javax.swing.JButton();
        jCheckBoxZoneTimeControl = new javax.swing.JCheckBox();
        jScrollPaneZone = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jTabbedPaneZone = new javax.swing.JTabbedPane();
        jPanelAction = new javax.swing.JPanel();
        jPanelHeadTimeZone = new javax.swing.JPanel();
        jTabTimeZone = new javax.swing.JTabbedPane();
        jPanelTimeZone = new javax.swing.JPanel();
        jPanelTimeZoneEx = new javax.swing.JPanel();
        jPanelActionTime = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        jSplitPane1.setDividerSize(6);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setOneTouchExpandable(true);
        // Each resize of the split pane repositions the divider through
        // jSplitPane1ComponentResized.
        jSplitPane1.addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentResized(java.awt.event.ComponentEvent evt)
            {
                jSplitPane1ComponentResized(evt);
            }
        });

        jPanelHeadZone.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        // This minimum height of 140, together with the tab pane's 400, is the threshold the
        // resize handler compares the split pane's height against.
        jPanelHeadZone.setMinimumSize(new java.awt.Dimension(542, 140));
        jPanelHeadZone.setPreferredSize(new java.awt.Dimension(10, 300));
        jPanelHeadZone.setLayout(new java.awt.BorderLayout(5, 5));

        jPanel13.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/Bundle"); // NOI18N
        jLabelZoneStrefa.setText(bundle.getString("Strefa")); // NOI18N
        jPanel13.add(jLabelZoneStrefa, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 80, 20));

        jLabelZoneOpis.setText(bundle.getString("Opis")); // NOI18N
        jPanel13.add(jLabelZoneOpis, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 80, 20));

        jTextZone.setEnabled(false);
        jTextZone.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                onFocusGained(evt);
            }
        });
        jTextZone.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyTyped(java.awt.event.KeyEvent evt)
            {
                jTextZoneonDirtyZonePanel(evt);
            }
        });
        jPanel13.add(jTextZone, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 10, 40, 20));

        jTextZoneOpis.setEnabled(false);
        jTextZoneOpis.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                onFocusGained(evt);
            }
        });
        jTextZoneOpis.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyTyped(java.awt.event.KeyEvent evt)
            {
                jTextZoneOpisonDirtyZonePanel(evt);
            }
        });
        jPanel13.add(jTextZoneOpis, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 30, 330, -1));

        jButtonZoneZapisz.setText(bundle.getString("Zapisz")); // NOI18N
        jButtonZoneZapisz.setEnabled(false);
        jButtonZoneZapisz.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonZoneZapiszActionPerformed(evt);
            }
        });
        jPanel13.add(jButtonZoneZapisz, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 0, 90, -1));

        jButtonZoneUsun.setText(bundle.getString("Usun")); // NOI18N
        jButtonZoneUsun.setEnabled(false);
        jButtonZoneUsun.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonZoneUsunActionPerformed(evt);
            }
        });
        jPanel13.add(jButtonZoneUsun, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 30, 90, -1));

        jCheckBoxZoneTimeControl.setSelected(true);
        jCheckBoxZoneTimeControl.setText(bundle.getString("Kontrola_stanow_czuwania")); // NOI18N
        jCheckBoxZoneTimeControl.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxZoneTimeControl.setEnabled(false);
        jCheckBoxZoneTimeControl.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxZoneTimeControl.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                jCheckBoxZoneTimeControlItemStateChanged(evt);
            }
        });
        jPanel13.add(jCheckBoxZoneTimeControl, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 10, 280, 20));

        jPanelHeadZone.add(jPanel13, java.awt.BorderLayout.SOUTH);

        // Placeholder model, replaced by a PartitionTMO in the constructor and in refresh.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        jScrollPaneZone.setViewportView(jTable1);

        jPanelHeadZone.add(jScrollPaneZone, java.awt.BorderLayout.CENTER);

        jSplitPane1.setTopComponent(jPanelHeadZone);

        jTabbedPaneZone.setMinimumSize(new java.awt.Dimension(114, 400));
        jTabbedPaneZone.setPreferredSize(new java.awt.Dimension(114, 400));

        jPanelAction.setLayout(new java.awt.BorderLayout());
        jTabbedPaneZone.addTab(bundle.getString("Dzialania"), jPanelAction); // NOI18N

        jPanelHeadTimeZone.setLayout(new java.awt.BorderLayout());

        jTabTimeZone.setMinimumSize(new java.awt.Dimension(500, 32));

        jPanelTimeZone.setLayout(new java.awt.BorderLayout(5, 0));
        // The order of the addTab calls fixes the tab indices that setMnemonic relies on.
        jTabTimeZone.addTab(bundle.getString("Definicje"), jPanelTimeZone); // NOI18N

        jPanelTimeZoneEx.setLayout(new java.awt.BorderLayout(5, 0));
        jTabTimeZone.addTab(bundle.getString("Wyjatki"), jPanelTimeZoneEx); // NOI18N

        jPanelActionTime.setLayout(new java.awt.BorderLayout());
        jTabTimeZone.addTab(bundle.getString("Dzialania"), jPanelActionTime); // NOI18N

        jPanelHeadTimeZone.add(jTabTimeZone, java.awt.BorderLayout.CENTER);

        jTabbedPaneZone.addTab(bundle.getString("Strefy_czasowe"), jPanelHeadTimeZone); // NOI18N

        jSplitPane1.setRightComponent(jTabbedPaneZone);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
    }

    /**
     * The cast holds because this handler is attached only to the two text fields.
     */
    private void onFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_onFocusGained
    {
        myFocusTraversalPolicy.onFocusGained((JTextComponent) evt.getComponent());
    }//GEN-LAST:event_onFocusGained

    private void jCheckBoxZoneTimeControlItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jCheckBoxZoneTimeControlItemStateChanged
    {
        onChangeControlZone();
    }//GEN-LAST:event_jCheckBoxZoneTimeControlItemStateChanged

    private void jButtonZoneUsunActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonZoneUsunActionPerformed
    {
        // edit() disables Delete when no real partition is selected; the table itself is not
        // changed here, only through PartitionsListener.
        Partition o = tableModel.getSelected();
        new PartitionDAO().delete(o);

    }//GEN-LAST:event_jButtonZoneUsunActionPerformed

    private void jButtonZoneZapiszActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonZoneZapiszActionPerformed
    {

        // Save is disabled before validation, so after a rejected entry it stays off until the
        // user types or toggles the checkbox again.
        dirtyZonePanel(false);
        Partition o = tableModel.getSelected();

        Partition n;

        if (o != null)
        {
            // Edits a clone so the partition in the collection keeps its old values, which the
            // update call needs alongside the new ones.
            n = updateFromForm(o.clone());
        } else
        {
            n = updateFromForm(new Partition());
        }

        try
        {
            n.checkValidateFields();

            // A non-null result from contains means an equal entry already exists; the exception
            // is shown in the dialog below and nothing is written.
            if (partitions.contains(n) != null)
            {
                throw new DBObjectFieldException(n, ResourceBundle.getBundle("resources/Bundle").getString("Identyfikator_posiada_juz_identyczny_wpis")); // NOI18N
            }

            // No selected partition means the blank row was used, so a new partition is inserted;
            // otherwise the old and new versions are passed to update.
            if (o == null)
            {
                new PartitionDAO().insert(n);

            } else
            {
                new PartitionDAO().update(o, n);
            }

        } catch (DBObjectFieldException ex)
        {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }

    }//GEN-LAST:event_jButtonZoneZapiszActionPerformed

    /**
     * Any key typed in the description field enables Save.
     */
    private void jTextZoneOpisonDirtyZonePanel(java.awt.event.KeyEvent evt)//GEN-FIRST:event_jTextZoneOpisonDirtyZonePanel
    {
        dirtyZonePanel(true);
    }//GEN-LAST:event_jTextZoneOpisonDirtyZonePanel

    /**
     * Any key typed in the zone field enables Save.
     */
    private void jTextZoneonDirtyZonePanel(java.awt.event.KeyEvent evt)//GEN-FIRST:event_jTextZoneonDirtyZonePanel
    {
        dirtyZonePanel(true);
    }//GEN-LAST:event_jTextZoneonDirtyZonePanel

    private void jSplitPane1ComponentResized(java.awt.event.ComponentEvent evt)//GEN-FIRST:event_jSplitPane1ComponentResized
    {
        // With minimum heights of 140 + 400 = 540 and a divider size of 6: at h = 500 the pane is
        // too small, so the divider goes to max = 500 - 6 - 1 = 493, giving almost all the space
        // to the table. At h = 800, max is 793, and a divider at 300 moves to 800 - 400 = 400,
        // leaving 400 pixels for the tabs. A divider at 1 or below, or at max or beyond, is left
        // where it is.
        int h = jSplitPane1.getHeight();
        int max = h - jSplitPane1.getDividerSize() - 1;
        if (h < jPanelHeadZone.getMinimumSize().height + jTabbedPaneZone.getMinimumSize().height)
        {
            jSplitPane1.setDividerLocation(max);
        } else
        {
            int l = jSplitPane1.getDividerLocation();

            if (l > 1 && l < max)
            {
                jSplitPane1.setDividerLocation(h - 400);
            }
        }
    }//GEN-LAST:event_jSplitPane1ComponentResized

    /**
     * Forwards the subscriber id to each of the four sub-panels.
     */
    public void init(int subId)
    {
        panelActionEvent.init(subId);
        panelActionTime.init(subId);
        panelTimeZone.init(subId);
        panelTimeZoneEx.init(subId);
    }

    /**
     * Writes the form into z and returns it: the current identifier's number, the zone text, the
     * description and state 4 or 16 from the checkbox. Requires identifier to be non-null.
     */
    private Partition updateFromForm(Partition z)
    {

        z.setIdent(identifier.getIdentifier());
        z.setSS(jTextZone.getText());
        z.setDesc(jTextZoneOpis.getText());

        if (jCheckBoxZoneTimeControl.isSelected())
        {
            z.setStateZoneDef(4); // wybrano sterowanie par. czasowymi
        } else
        {
            z.setStateZoneDef(16); // wybrano brak sterowania czasowego
        }

        return z;
    }

    public void refresh(Identifier identifier)
    {

        // Detach from the old collection first; otherwise events from the previous identifier's
        // partitions would be applied to the new table model.
        if (partitions != null)
        {
            partitions.removePropertyChangeListener(partitionsListener);
        }

        this.identifier = identifier;

        if (identifier != null)
        {
            partitions = identifier.getPartitions();
            partitions.addPropertyChangeListener(partitionsListener);
        } else
        {
            partitions = null;
        }

        // The new model holds the blank row plus one row per partition; a null identifier gives an
        // empty table.
        tableModel = new PartitionTMO(identifier);

        jTable1.setModel(tableModel);

        // Resets the form and the sub-panels to match the new table.
        edit();
    }

    /**
     * Toggling the checkbox counts as an edit only for an identifier whose type is not TYPE_NONE.
     */
    private void onChangeControlZone()
    {

        if (identifier != null && identifier.getType() != Identifier.TYPE_NONE)
        {
            dirtyZonePanel(true);
        }
    }

    private void edit()
    {
        // Null means the blank row or no selection: the form is cleared for a new partition and
        // Delete is disabled.
        Partition zone = tableModel.getSelected();

        if (zone != null)
        {
            jTextZone.setText(zone.getSS());
            jTextZoneOpis.setText(zone.getDesc());

            if (zone.getStateZoneDef() == 16)
            { // brak sterowania czasowego
                jCheckBoxZoneTimeControl.setSelected(false);
            } else
            {
                jCheckBoxZoneTimeControl.setSelected(true);
            }

            boolean enabled = true;

            jCheckBoxZoneTimeControl.setEnabled(enabled);
            jButtonZoneUsun.setEnabled(enabled);
            jButtonZoneZapisz.setEnabled(enabled);

            jTextZone.setEditable(enabled);
            jTextZoneOpis.setEditable(enabled);

        } else
        {
            jTextZone.setText("");
            jTextZoneOpis.setText("");

            jButtonZoneUsun.setEnabled(false);
            jCheckBoxZoneTimeControl.setEnabled(true);
            jButtonZoneZapisz.setEnabled(true);

            jTextZone.setEditable(true);
            jTextZoneOpis.setEditable(true);
        }

        // The text fields and Save are enabled only for an identifier whose type is not TYPE_NONE;
        // with no identifier they stay disabled.
        if (identifier != null)
        {
            buttonsZone(identifier.getType() != Identifier.TYPE_NONE);
        } else
        {
            buttonsZone(false);
        }

        // Must come after the checkbox is set above, because setSelected fires the item listener,
        // which would otherwise leave Save enabled for an unchanged partition; edit() therefore
        // ends with Save disabled.
        dirtyZonePanel(false);

        // Each sub-panel receives the selected partition, or null for the blank row or an empty
        // selection.
        panelTimeZone.refresh(zone);
        panelTimeZoneEx.refresh(zone);
        panelActionEvent.refresh(zone);
        panelActionTime.refresh(zone);
    }

    /**
     * The dirty state exists only as Save's enabled flag; no separate field records it.
     */
    private void dirtyZonePanel(boolean dirty)
    {

        jButtonZoneZapisz.setEnabled(dirty);
    }

    /**
     * Leaves the checkbox and the Delete button alone; edit() sets those itself.
     */
    private void buttonsZone(boolean enable)
    {

        jTextZone.setEnabled(enable);
        jTextZoneOpis.setEnabled(enable);
        jButtonZoneZapisz.setEnabled(enable);
    }

    /**
     * Removes from the four sub-panels the entries of each partition of o; the database and the
     * table are not touched.
     */
    public void clearZoneByIdent(Identifier o)
    {

        for (Partition z : o.getPartitions().values())
        {
            panelTimeZone.deleteByZone(z);
            panelTimeZoneEx.deleteByZone(z);
            panelActionEvent.deleteZone(z);
            panelActionTime.deleteZone(z);
        }
    }

    /**
     * Moves the sub-panel entries of each partition of o over to identifier n. Each sub-panel gets
     * a clone carrying n's number together with the unchanged original.
     */
    public void updateZoneByIdent(Identifier n, Identifier o)
    {

        for (Partition zo : o.getPartitions().values())
        {
            Partition zn = zo.clone();

            zn.setIdent(n.getIdentifier());

            panelTimeZone.updateByZone(zn, zo);
            panelTimeZoneEx.updateByZone(zn, zo);
            panelActionEvent.updateZone(zn, zo);
            panelActionTime.updateZone(zn, zo);

            // The original is changed in place only after the sub-panels are updated, so they can
            // still match their entries by its old values.
            zo.setIdent(n.getIdentifier());
        }
    }

    /**
     * Replaces the current identifier's partitions. Map key 2 holds the original identifier string
     * and is required, key 3 holds SS (default "-1"), and keys 4, 7, 5 and 6 hold optional SQL
     * strings. Requires identifier to be non-null.
     */
    public void copy(Map<Integer, Object> returnMap)
    {

        String SS = (String) returnMap.get(3);

        if (SS == null)
        {
            SS = "-1";
        }

        String identOryginal = (String) returnMap.get(2);

        // Checked before anything is deleted, so a missing key 2 leaves the existing partitions
        // intact.
        if (identOryginal == null)
        {
            return; // nie definiujemy duplikatu;
        }

        // 1. usunięcie z DB wszystkich stref i korespondencyjnych wpisów
        for (Partition p : identifier.getPartitions().values())
        {
            // Deletes each partition from the database, then drops the sub-panel entries and
            // empties the in-memory collection.
            new PartitionDAO().delete(p);
        }
        clearZoneByIdent(identifier);
        identifier.getPartitions().clear();

        // 2. kopiowanie do DB
        Object[] args = new String[] { "COPY", Integer.toString(identifier.getIdentifier()), identOryginal, SS };
        // Queued through Factory with this panel as the second argument; the arguments are "COPY",
        // this identifier's number, the original identifier and SS.
        myTask task = new myTask();
        task.setInstruction(11);
        task.setArgv(args);
        Factory.addTask(task, this);

        String sql = (String) returnMap.get(4);

        // Each optional SQL string is queued as its own task, after which the matching sub-panel
        // is reinitialised with this identifier's number: key 4 for event actions, 7 for time
        // actions, 5 for time-zone definitions and 6 for exceptions.
        if (sql != null)
        {
            task = new myTask();
            task.setInstruction(2);
            task.setArgv(sql.toString());
            Factory.addTask(task, this);

            panelActionEvent.reinit(identifier.getIdentifier());
        }

        sql = (String) returnMap.get(7);

        if (sql != null)
        {
            task = new myTask();
            task.setInstruction(2);
            task.setArgv(sql.toString());
            Factory.addTask(task, this);

            panelActionTime.reinit(identifier.getIdentifier());
        }

        sql = (String) returnMap.get(5);

        if (sql != null)
        {
            task = new myTask();
            task.setInstruction(2);
            task.setArgv(sql.toString());
            Factory.addTask(task, this);

            panelTimeZone.reinit(identifier.getIdentifier());
        }

        sql = (String) returnMap.get(6);

        if (sql != null)
        {
            task = new myTask();
            task.setInstruction(2);
            task.setArgv(sql.toString());
            Factory.addTask(task, this);

            panelTimeZoneEx.reinit(identifier.getIdentifier());
        }
    }

    private void setHelp()
    {

        // Registers a help id for each area of the panel: the partition list, the actions tab and
        // the three time-zone tabs.
        Dokument.setHelp(jPanelHeadZone, "subscriber.ident.partition");
        Dokument.setHelp(jPanelAction, "subscriber.ident.partition.action");
        Dokument.setHelp(jPanelHeadTimeZone, "subscriber.ident.partition.time.main");
        Dokument.setHelp(jPanelTimeZone, "subscriber.ident.partition.time.def");
        Dokument.setHelp(jPanelTimeZoneEx, "subscriber.ident.partition.time.Ex");
        Dokument.setHelp(jPanelActionTime, "subscriber.ident.partition.time.action");
    }

    private void setMnemonic()
    {

        // Indices follow the addTab order in initComponents: outer tabs 0 actions and 1 time
        // zones; inner tabs 0 definitions, 1 exceptions and 2 actions.
        jTabbedPaneZone.setMnemonicAt(0, KeyEvent.VK_1);
        jTabbedPaneZone.setMnemonicAt(1, KeyEvent.VK_2);
        jTabTimeZone.setMnemonicAt(0, KeyEvent.VK_A);
        jTabTimeZone.setMnemonicAt(1, KeyEvent.VK_S);
        jTabTimeZone.setMnemonicAt(2, KeyEvent.VK_D);
    }

    /**
     * Deklaracja maski dla pola strefy
     */
    private void initMask()
    {
        MaskFormatter mask;

        // Installs a MaskFormatter on the zone field, whose text updateFromForm later stores with
        // setSS.
        mask = MaskFormatter.create("HH", '0');
        mask.install(jTextZone);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonZoneUsun;
    private javax.swing.JButton jButtonZoneZapisz;
    private javax.swing.JCheckBox jCheckBoxZoneTimeControl;
    private javax.swing.JLabel jLabelZoneOpis;
    private javax.swing.JLabel jLabelZoneStrefa;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanelAction;
    private javax.swing.JPanel jPanelActionTime;
    private javax.swing.JPanel jPanelHeadTimeZone;
    private javax.swing.JPanel jPanelHeadZone;
    private javax.swing.JPanel jPanelTimeZone;
    private javax.swing.JPanel jPanelTimeZoneEx;
    private javax.swing.JScrollPane jScrollPaneZone;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTabbedPane jTabTimeZone;
    private javax.swing.JTabbedPane jTabbedPaneZone;
    private javax.swing.JTable jTable1;
    private javax.swing.JFormattedTextField jTextZone;
    private javax.swing.JTextField jTextZoneOpis;
    // End of variables declaration//GEN-END:variables
}
