/*
 * Builds a settings panel and turns its buttons into queued server work. The work covers deleting
 * alarms, failures or time-zone events (optionally up to a date), setting the server clock,
 * archiving events up to a date, syncing StamBox through a chosen COM port, shutting the server
 * down and sending a typed query. Each action builds a myTask and hands it to the Dokument via
 * addTask. Replies come back through the ListenerDefaultStam callbacks, which dispatch on the int
 * constants declared here. The panel also keeps its COM-port combo in step with the
 * Config.ComPorts registry. A timer-driven Clock refreshes the time field between startClock and
 * stopClock.
 */
package SyriNia.Panels;

import DAO.EventDAO;
import DAO.StamDAO;

import STAM.BaseObject.Config;
import STAM.BaseObject.Zdarzenie;
import STAM.Bundle;
import STAM.Dokument;
import STAM.EditEvent;
import STAM.Factory;
import STAM.ListenerDefaultStam;
import STAM.myTask;

import SyriNia.Frame;
import SyriNia.JMessage;
import SyriNia.PanelProgressInfo;

import SOLVANO.DialogHandle;

import Util.Calendar;
import Util.DateVerifier;
import Util.MaskFormatter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

public class PanelOptions extends javax.swing.JPanel implements ListenerDefaultStam
{
  /**
   * Dokument that receives every task this panel queues; set once in the constructor and used by
   * all action handlers.
   */
  private Dokument m_Doc;
  /**
   * Drives the Clock task. It is replaced in stopClock because a cancelled java.util.Timer refuses
   * any further schedule call.
   */
  private java.util.Timer timer;
  /**
   * Model shared between the COM-port combo and the registry listener added in the constructor, so
   * port changes show up without rebuilding the combo.
   */
  private DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
  
  /**
   * Callback id: messageInternal clears the thread client's unbreakable flag for it, and the
   * archive handler also passes it to the progress panel with each status-message task.
   */
  private static final int SetCouterTimeOut = 1;
  /**
   * Used two ways: as the instruction number of status-message tasks in the archive chain, and as
   * the refresh id that messageRefresh maps to enabling or disabling the time save button.
   */
  public static final int DirtySystemTime = 100;
  /**
   * Callback id under which query results reach messageCreate(int, String[]) and are printed by
   * createToDo.
   */
  public static final int CreateToDo = 9999;
  
  /** Creates new form PanelOptions */
  public PanelOptions(Dokument doc)
  {
    m_Doc = doc;
    timer = new java.util.Timer();

    // Must run before the picker, mask and verifier setup below, since those calls dereference the
    // components created here.
    initComponents();
    
    // Both pickers show and parse yyyy-MM-dd, the same pattern formatDate writes into SQL and
    // serve ranges, so what the user sees matches what is sent.
    jXDateArchive.setFormats(new String[] {"yyyy-MM-dd"});
    jXDateArchive1.setFormats(new String[] {"yyyy-MM-dd"});
    
    initMask();
    setVerify();
    
    // Create dynamic ComboBox
    for (final Config.ComPort p : Config.ComPorts.getDefault().getComPorts())
    {
      // Seeds the model with the ports known now; ports registered later arrive through the
      // listener below.
      comboBoxModel.addElement(new Config.ComPortComboObject(p));
    }

    // Mirrors registry events into the model: "add" appends the new port wrapped in a
    // ComPortComboObject, "clear" empties the model, and any other property name is ignored.
    Config.ComPorts.getDefault().addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent evt)
      {
        String prop = evt.getPropertyName();
        
        if (prop.equals("add"))
        {
          comboBoxModel.addElement(new Config.ComPortComboObject((Config.ComPort)evt.getNewValue()));
        }
        else if (prop.equals("clear"))
        {
          comboBoxModel.removeAllElements();
        }
      }
    });

    // Index -1 leaves no port selected, so the sync button does nothing until the user picks one
    // (its handler checks for a null selection).
    jComboBoxComPorts.setModel(comboBoxModel);
    jComboBoxComPorts.setSelectedIndex(-1);
    
    // If an archive event exists, the label shows its system time; otherwise it keeps the "-"
    // placeholder set in initComponents.
    Zdarzenie zd = new DAO.EventDAO().getLastArchiveEvent();
    if (zd != null) jLabelArchiveInfo.setText(MessageFormat.format(ResourceBundle.getBundle("resources/Bundle").getString("Ostatnia_archiwizacja_z_dnia"), zd.getSystemTime().toString()));
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {
    jPanel3 = new javax.swing.JPanel();
    jTextFieldToDo = new javax.swing.JTextField();
    jComboBoxTypeToDo = new javax.swing.JComboBox();
    jButtonDoIt = new javax.swing.JButton();
    jPanel7 = new javax.swing.JPanel();
    jLabelTime = new javax.swing.JLabel();
    jFormattedTextTime = new javax.swing.JFormattedTextField();
    jButtonSystemTimeSave = new javax.swing.JButton();
    jSeparator1 = new javax.swing.JSeparator();
    jLabel1 = new javax.swing.JLabel();
    jPanelTurnOff = new javax.swing.JPanel();
    jButtonTurnOff = new javax.swing.JButton();
    jLabel2 = new javax.swing.JLabel();
    jSeparator2 = new javax.swing.JSeparator();
    jPanelArchive = new javax.swing.JPanel();
    jLabelArchive = new javax.swing.JLabel();
    jButtonArchive = new javax.swing.JButton();
    jLabel3 = new javax.swing.JLabel();
    jSeparator3 = new javax.swing.JSeparator();
    jLabelArchiveInfo = new javax.swing.JLabel();
    jXDateArchive = new org.jdesktop.swingx.JXDatePicker();
    jPanelDel = new javax.swing.JPanel();
    jButtonDelAlarms = new javax.swing.JButton();
    jButtonDelFailures = new javax.swing.JButton();
    jButtonDelTimeZone = new javax.swing.JButton();
    jCheckBoxDelRange = new javax.swing.JCheckBox();
    jLabel4 = new javax.swing.JLabel();
    jSeparator4 = new javax.swing.JSeparator();
    jXDateArchive1 = new org.jdesktop.swingx.JXDatePicker();
    jPanel1 = new javax.swing.JPanel();
    jLabel5 = new javax.swing.JLabel();
    jSeparator5 = new javax.swing.JSeparator();
    jButtonStamBoxSync = new javax.swing.JButton();
    jComboBoxComPorts = new javax.swing.JComboBox();

    // Query row: text field, statement-kind combo and DO IT button, placed at fixed pixel offsets
    // (x 20, 340, 430) on one line.
    jPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jPanel3.add(jTextFieldToDo, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 0, 300, -1));

    // These four strings are compared literally in jButtonDoItActionPerformed to pick the
    // instruction number, so changing an item's text changes which kind is sent.
    jComboBoxTypeToDo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "SELECT", "INSERT", "UPDATE", "DELETE" }));
    jPanel3.add(jComboBoxTypeToDo, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 0, 80, -1));

    jButtonDoIt.setText("DO IT!");
    jButtonDoIt.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonDoItActionPerformed(evt);
      }
    });
    jPanel3.add(jButtonDoIt, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 0, -1, -1));

    // Loaded once and used for every label and tooltip text below.
    java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/Bundle");
    jLabelTime.setText(bundle.getString("Zmiana_czasu_na_serwerze"));

    jFormattedTextTime.setText("00:00:00X");
    // Any typed key enables the save button; the Clock stops overwriting the field while it has
    // focus, so the edit survives until saved.
    jFormattedTextTime.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        onDirtyTime(evt);
      }
    });

    jButtonSystemTimeSave.setText(bundle.getString("Zastosuj"));
    jButtonSystemTimeSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonSystemTimeSaveActionPerformed(evt);
      }
    });

    jSeparator1.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

    jLabel1.setText(bundle.getString("Czas_systemowy"));

    org.jdesktop.layout.GroupLayout jPanel7Layout = new org.jdesktop.layout.GroupLayout(jPanel7);
    jPanel7.setLayout(jPanel7Layout);
    // Caption with a stretching separator on top; below it the label, a 139-px time field and the
    // save button on one baseline.
    jPanel7Layout.setHorizontalGroup(
      jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel7Layout.createSequentialGroup()
        .add(jLabelTime)
        .add(5, 5, 5)
        .add(jFormattedTextTime, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 139, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jButtonSystemTimeSave))
      .add(jPanel7Layout.createSequentialGroup()
        .add(jLabel1)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
        .addContainerGap())
    );
    jPanel7Layout.setVerticalGroup(
      jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel7Layout.createSequentialGroup()
        .add(jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
          .add(jPanel7Layout.createSequentialGroup()
            .add(13, 13, 13)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 12, Short.MAX_VALUE)))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
        .add(jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabelTime, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jFormattedTextTime, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jButtonSystemTimeSave)))
    );

    jButtonTurnOff.setText(bundle.getString("Zamkniecie"));
    jButtonTurnOff.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonTurnOffActionPerformed(evt);
      }
    });

    jLabel2.setText(bundle.getString("Zamkniecie_serwera"));

    org.jdesktop.layout.GroupLayout jPanelTurnOffLayout = new org.jdesktop.layout.GroupLayout(jPanelTurnOff);
    jPanelTurnOff.setLayout(jPanelTurnOffLayout);
    jPanelTurnOffLayout.setHorizontalGroup(
      jPanelTurnOffLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanelTurnOffLayout.createSequentialGroup()
        .add(jPanelTurnOffLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jPanelTurnOffLayout.createSequentialGroup()
            .add(jLabel2)
            .add(5, 5, 5)
            .add(jSeparator2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
          .add(jPanelTurnOffLayout.createSequentialGroup()
            .addContainerGap()
            .add(jButtonTurnOff)))
        .addContainerGap())
    );
    jPanelTurnOffLayout.setVerticalGroup(
      jPanelTurnOffLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanelTurnOffLayout.createSequentialGroup()
        .add(jPanelTurnOffLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jPanelTurnOffLayout.createSequentialGroup()
            .add(jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jButtonTurnOff, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 30, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
          .add(jPanelTurnOffLayout.createSequentialGroup()
            .add(13, 13, 13)
            .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
    );

    jLabelArchive.setText(bundle.getString("Do_daty"));

    jButtonArchive.setText(bundle.getString("Przenies"));
    // Starts disabled and is enabled only while the archive picker holds a date (see
    // jXDateArchivePropertyChange), so archiving always has a cutoff.
    jButtonArchive.setEnabled(false);
    jButtonArchive.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonArchiveActionPerformed(evt);
      }
    });

    jLabel3.setText(bundle.getString("Przenoszenie_zdarzen_do_archiwum"));

    jSeparator3.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

    // Placeholder "-" shown until the constructor finds a previous archive event.
    jLabelArchiveInfo.setText(MessageFormat.format(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Ostatnia_archiwizacja_z_dnia"), "-"));

    // Every picker property change is forwarded; the handler reacts only to "date".
    jXDateArchive.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        jXDateArchivePropertyChange(evt);
      }
    });

    org.jdesktop.layout.GroupLayout jPanelArchiveLayout = new org.jdesktop.layout.GroupLayout(jPanelArchive);
    jPanelArchive.setLayout(jPanelArchiveLayout);
    jPanelArchiveLayout.setHorizontalGroup(
      jPanelArchiveLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanelArchiveLayout.createSequentialGroup()
        .add(jPanelArchiveLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jPanelArchiveLayout.createSequentialGroup()
            .add(jLabel3)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE))
          .add(jPanelArchiveLayout.createSequentialGroup()
            .addContainerGap()
            .add(jLabelArchive)
            .add(12, 12, 12)
            .add(jXDateArchive, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 101, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jButtonArchive)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jLabelArchiveInfo)))
        .addContainerGap())
    );
    jPanelArchiveLayout.setVerticalGroup(
      jPanelArchiveLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanelArchiveLayout.createSequentialGroup()
        .add(jPanelArchiveLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jPanelArchiveLayout.createSequentialGroup()
            .add(13, 13, 13)
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 12, Short.MAX_VALUE))
          .add(2, jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE))
        .add(3, 3, 3)
        .add(jPanelArchiveLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabelArchive)
          .add(jXDateArchive, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jButtonArchive)
          .add(jLabelArchiveInfo))
      )
    );

    // Icons come from the classpath folder /Icony; the three buttons carry only an icon and a
    // tooltip, no text.
    jButtonDelAlarms.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/mainAlarm.png")));
    jButtonDelAlarms.setToolTipText(bundle.getString("Kasuj_wszystkie_alarmy"));
    jButtonDelAlarms.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonDelAlarmsActionPerformed(evt);
      }
    });

    jButtonDelFailures.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/mainFailure.png")));
    jButtonDelFailures.setToolTipText(bundle.getString("Kasuj_wszystkie_awarie"));
    jButtonDelFailures.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonDelFailuresActionPerformed(evt);
      }
    });

    jButtonDelTimeZone.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/mainTimeZone.png")));
    jButtonDelTimeZone.setToolTipText(bundle.getString("Kasuj_wszystkie_zdarzenia_dotyczace_czuwania"));
    jButtonDelTimeZone.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonDelTimeZoneActionPerformed(evt);
      }
    });

    jCheckBoxDelRange.setText(bundle.getString("Do_daty"));
    jCheckBoxDelRange.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jCheckBoxDelRange.setMargin(new java.awt.Insets(0, 0, 0, 0));
    // Checkbox state drives the second picker's enabled state and, in toAutoServe(int), whether a
    // date limit is sent.
    jCheckBoxDelRange.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        jCheckBoxDelRangeItemStateChanged(evt);
      }
    });

    jLabel4.setText(bundle.getString("Kasuj_wszystkie"));

    jSeparator4.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

    // Disabled to match the initially unchecked range checkbox.
    jXDateArchive1.setEnabled(false);

    // Three icon buttons in one row with the range checkbox and picker beneath; a fixed 158-px gap
    // keeps the group from stretching.
    org.jdesktop.layout.GroupLayout jPanelDelLayout = new org.jdesktop.layout.GroupLayout(jPanelDel);
    jPanelDel.setLayout(jPanelDelLayout);
    jPanelDelLayout.setHorizontalGroup(
      jPanelDelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanelDelLayout.createSequentialGroup()
        .add(jPanelDelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jPanelDelLayout.createSequentialGroup()
            .addContainerGap()
            .add(jPanelDelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
              .add(jPanelDelLayout.createSequentialGroup()
                .add(jButtonDelAlarms)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButtonDelFailures)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButtonDelTimeZone, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
              .add(jPanelDelLayout.createSequentialGroup()
                .add(jCheckBoxDelRange)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jXDateArchive1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .add(158, 158, 158))
          .add(jPanelDelLayout.createSequentialGroup()
            .add(jLabel4)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jSeparator4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE)))
        .addContainerGap())
    );
    jPanelDelLayout.setVerticalGroup(
      jPanelDelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(2, jPanelDelLayout.createSequentialGroup()
        .add(jPanelDelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jPanelDelLayout.createSequentialGroup()
            .add(13, 13, 13)
            .add(jSeparator4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 12, Short.MAX_VALUE))
          .add(2, jLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jPanelDelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jPanelDelLayout.createSequentialGroup()
            .add(jPanelDelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(jButtonDelFailures)
              .add(jButtonDelAlarms))
            .add(7, 7, 7)
            .add(jPanelDelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
              .add(jCheckBoxDelRange)
              .add(jXDateArchive1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
          .add(jButtonDelTimeZone))
      )
    );

    jLabel5.setText(bundle.getString("StamBox"));

    jButtonStamBoxSync.setText(bundle.getString("Synchronizacja_danych"));
    jButtonStamBoxSync.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonStamBoxSyncActionPerformed(evt);
      }
    });

    org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel1Layout.createSequentialGroup()
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jPanel1Layout.createSequentialGroup()
            .add(jLabel5)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 377, Short.MAX_VALUE))
          .add(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .add(jButtonStamBoxSync)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jComboBoxComPorts, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel1Layout.createSequentialGroup()
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.CENTER)
          .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .add(3, 3, 3)
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jButtonStamBoxSync, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 30, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jComboBoxComPorts, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    // Sections stack top to bottom as delete, time, archive, StamBox and shutdown, separated by
    // 18-px gaps; the StamBox panel is held at 60 px high.
    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
          .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(org.jdesktop.layout.GroupLayout.LEADING, jPanelTurnOff, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(org.jdesktop.layout.GroupLayout.LEADING, jPanelDel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(jPanelArchive, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .add(7, 7, 7)
        .add(jPanelDel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(18, 18, 18)
        .add(jPanel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(18, 18, 18)
        .add(jPanelArchive, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(18, 18, 18)
        .add(jPanelTurnOff, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(91, Short.MAX_VALUE))
    );
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Asks for confirmation and only on result 0 queues instruction 22 with argument CLOSEDOWN,
   * naming this panel as listener.
   */
  private void jButtonTurnOffActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonTurnOffActionPerformed
  {//GEN-HEADEREND:event_jButtonTurnOffActionPerformed
    
    String head = Bundle.getBundle().getString("Wylaczenie_serwera");
    String message = Bundle.getBundle().getString("Czy_jestes_pewny_ze_chcesz_zamknac_serwer");
    
    int res = JMessage.ShowMessage(this, head , message, 13);
    
    if (res == 0)
    {
      myTask task = new myTask();
      task.setInstruction(22);
      task.setArgv("CLOSEDOWN");
      m_Doc.addTask(task, this);  
    }
    
  }//GEN-LAST:event_jButtonTurnOffActionPerformed

  /**
   * Maps the selected kind to an instruction number: SELECT 1, INSERT 2, UPDATE 3, DELETE 4, with
   * 1 kept if nothing matches. For example, choosing UPDATE sends instruction 3 with the field
   * text as its argument.
   */
  private void jButtonDoItActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonDoItActionPerformed
  {//GEN-HEADEREND:event_jButtonDoItActionPerformed
    
    int kind = 1;
    
    if (jComboBoxTypeToDo.getSelectedItem().equals("INSERT")) kind = 2;
    else
    if (jComboBoxTypeToDo.getSelectedItem().equals("SELECT")) kind = 1;
    else
    if (jComboBoxTypeToDo.getSelectedItem().equals("DELETE")) kind = 4;
    else
    if (jComboBoxTypeToDo.getSelectedItem().equals("UPDATE")) kind = 3;
    
    myTask task = new myTask();
    task.setInstruction(kind);
    // Registers this panel for the create message under CreateToDo, which messageCreate(int,
    // String[]) routes to createToDo.
    task.setMessageCreate(this, CreateToDo);
    
    String sql = jTextFieldToDo.getText();
    task.setArgv(sql);
    
    m_Doc.addTask(task, this);  
    
  }//GEN-LAST:event_jButtonDoItActionPerformed

  /**
   * Prints one result row to standard output, each cell followed by a tab, then a newline;
   * {"1","abc"} prints "1\tabc\t" and a line break. An empty array prints just the newline.
   */
  private void createToDo(String[] table)
  {
    for (int i = 0; i < table.length; i++)
    {
      System.out.print(table[i]+"\t");
    }
    
    System.out.println("");
  }
  
  /**
   * Any key typed in the time field marks it changed by enabling the save button.
   */
  private void onDirtyTime(java.awt.event.KeyEvent evt)//GEN-FIRST:event_onDirtyTime
  {//GEN-HEADEREND:event_onDirtyTime
    dirtySystemTime(true);
  }//GEN-LAST:event_onDirtyTime

  private void jButtonSystemTimeSaveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonSystemTimeSaveActionPerformed
  {//GEN-HEADEREND:event_jButtonSystemTimeSaveActionPerformed
    onSystemTime();
  }//GEN-LAST:event_jButtonSystemTimeSaveActionPerformed

  /**
   * After confirmation, queues one long chain on the Dokument. The chain interleaves status
   * messages for a progress panel with serve tasks for alarms (256), failures (128) and events
   * (512), limited to the chosen date. It then copies matching events to archiveEvent, deletes
   * them from zdarzenie, and ends with tasks that release the unbreakable flag and refresh the
   * progress panel.
   */
  private void jButtonArchiveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonArchiveActionPerformed
  {//GEN-HEADEREND:event_jButtonArchiveActionPerformed
    
    // Pytanie o archiwizację
    String title = ResourceBundle.getBundle("resources/Bundle").getString("Potwierdzenie");
    String message = ResourceBundle.getBundle("resources/Bundle").getString("Przeniesienie_zdarzen_do_archiwum_spowoduje_skasowanie_wszystkich_przenoszonych_alarmow_i_awarii_Czy_chcesz_kontynuowac");
    
    // Anuluj
    if (JMessage.ShowMessage(this, title, message, 13) == 1) return;
    
    // Stays set until messageInternal receives SetCouterTimeOut, the id the panel registers with
    // near the end of this chain.
    Factory.getThreadClient().setUnbreakable(true);
    
    // Grupowe kasowanie i wstawianie
    String dataRange = formatDate(jXDateArchive.getDate());
    // REPLACE INTO overwrites any archive row with the same unique key, so archiving an
    // overlapping range again does not fail on duplicates. The row with id 1 is excluded here and
    // in the delete below.
    String sql_1 = String.format("REPLACE INTO archiveEvent SELECT * FROM zdarzenie WHERE systemTime<='%s' and id!= 1;\n", dataRange); 
    // Same filter as the copy, so the delete targets the rows just copied; it is queued after the
    // copy, since running it first would leave nothing to archive.
    String sql_2 = String.format("DELETE FROM zdarzenie WHERE systemTime<='%s' and id!= 1;\n", dataRange);
    
    // The cast requires the panel to sit inside a Frame; any other window ancestor throws
    // ClassCastException here.
    Frame frm = (Frame) SwingUtilities.getWindowAncestor(this);
    PanelProgressInfo panel = new PanelProgressInfo(frm, -1);

    // Pokaż panel informacyjny
    panel.setVisible(true);  
    
    // Each status task carries a bold HTML caption and names the progress panel as create receiver
    // under SetCouterTimeOut; these tasks are queued with a null listener.
    myTask task = new myTask();
    task.setInstruction(DirtySystemTime);
    task.setMessageCreate(panel, SetCouterTimeOut);
    
    String text = ResourceBundle.getBundle("resources/Bundle").getString("Kasowanie_aktywnych_alarmow");
    
    task.setArgv(String.format("<html><b>%s</b></html>", text));
    m_Doc.addTask(task, null);
    
    // Czekaj na panel
    try
    {
      // Pauses one second after the first status message is queued and before the serve tasks
      // follow; an interruption is only logged and the chain continues.
      Thread.sleep(1000);
    } 
    catch (InterruptedException ex)
    {
      Logger.getLogger(PanelOptions.class.getName()).log(Level.SEVERE, null, ex);
    }
    
    // Delete alarms
    toAutoServe(256, dataRange);
    
    task = new myTask();
    task.setInstruction(DirtySystemTime);
    task.setMessageCreate(panel, SetCouterTimeOut);
    
    text = ResourceBundle.getBundle("resources/Bundle").getString("Kasowanie_aktywnych_awarii");
    task.setArgv(String.format("<html><b>%s</b></html>", text));
    m_Doc.addTask(task, null);
    
    // Delete failure
    toAutoServe(128, dataRange);
    
    // Delete events
    toAutoServe(512, dataRange);
    
    task = new myTask();
    task.setInstruction(DirtySystemTime);
    task.setMessageCreate(panel, SetCouterTimeOut);
    
    text = ResourceBundle.getBundle("resources/Bundle").getString("Przenoszenie_zdarzen_do_archiwum");
    task.setArgv(String.format("<html><b>%s</b></html>", text));
    m_Doc.addTask(task, null);
    
    // Archiwizacja grupowa
    task = new myTask();
    // Instruction 2, the number the query row uses for INSERT, carries the archive copy statement.
    task.setInstruction(2);
    task.setArgv(sql_1);
    m_Doc.addTask(task, null);

    task = new myTask();
    task.setInstruction(DirtySystemTime);
    task.setMessageCreate(panel, SetCouterTimeOut);
    
    text = ResourceBundle.getBundle("resources/Bundle").getString("Czyszczenie_historii_zdarzen");
    task.setArgv(String.format("<html><b>%s</b></html>", text));
    m_Doc.addTask(task, null);
    
    // Czyszczenie grupowe
    task = new myTask();
    // Deletion of the copied events, queued only after the copy task.
    task.setInstruction(2);
    task.setArgv(sql_2);
    m_Doc.addTask(task, null);

    task = new myTask();
    task.setInstruction(DirtySystemTime);
    task.setMessageCreate(panel, SetCouterTimeOut);
    
    text = ResourceBundle.getBundle("resources/Bundle").getString("Czyszczenie_tabel_pomocniczych");
    task.setArgv(String.format("<html><b>%s</b></html>", text));
    m_Doc.addTask(task, null);

    task = new myTask();
    task.setInstruction(DirtySystemTime);
    task.setMessageCreate(panel, SetCouterTimeOut);
    
    text = ResourceBundle.getBundle("resources/Bundle").getString("Optymalizacja_bazy_moze_potrwac_kilka_minut_Mozliwa_jest_przy_tym_utrata_lacznosci_z_serwerem");
    task.setArgv(String.format("<html><b>%s</b></html>", text));
    
    m_Doc.addTask(task, null);
    
    // Carries no text; it names this panel under SetCouterTimeOut, the id that makes
    // messageInternal clear the unbreakable flag set above.
    task = new myTask();
    task.setInstruction(DirtySystemTime);
    
    task.setMessageCreate(this, SetCouterTimeOut);
    m_Doc.addTask(task, null);
    
    // Dodaj wpis o archiwizacji
    EditEvent editEvent = new EditEvent();
    editEvent.setCommentEvent(Bundle.getBundle().getString("Archiwizacja_zdarzen"), m_Doc.getOperator());
    // Written directly through EventDAO while the handler runs, not queued with addTask like the
    // steps above.
    new EventDAO().insert_(editEvent);
    
    // Reset statusu i odmontuj panel
    task = new myTask();
    task.setInstruction(DirtySystemTime);
    task.setMessageRefresh(panel, DirtySystemTime);
    m_Doc.addTask(task, null);
    
  }//GEN-LAST:event_jButtonArchiveActionPerformed

  /**
   * Only enables or disables the picker; toAutoServe(int) reads the checkbox itself to decide
   * whether a date limit applies.
   */
  private void jCheckBoxDelRangeItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jCheckBoxDelRangeItemStateChanged
  {//GEN-HEADEREND:event_jCheckBoxDelRangeItemStateChanged
    jXDateArchive1.setEnabled(jCheckBoxDelRange.isSelected());
  }//GEN-LAST:event_jCheckBoxDelRangeItemStateChanged

  /**
   * Deletes time-zone events using order 512, bounded only if the range checkbox is ticked.
   */
  private void jButtonDelTimeZoneActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonDelTimeZoneActionPerformed
  {//GEN-HEADEREND:event_jButtonDelTimeZoneActionPerformed
    toAutoServe(512);
  }//GEN-LAST:event_jButtonDelTimeZoneActionPerformed

  /**
   * Deletes failures using order 128, with the same optional date bound.
   */
  private void jButtonDelFailuresActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonDelFailuresActionPerformed
  {//GEN-HEADEREND:event_jButtonDelFailuresActionPerformed
    toAutoServe(128);
  }//GEN-LAST:event_jButtonDelFailuresActionPerformed

  /**
   * Range rule: unchecked box gives null (no limit); checked with a date gives yyyy-MM-dd text;
   * checked with an empty picker gives "" from formatDate, not null.
   */
  private void toAutoServe(int rozkaz)
  {
      String delRange = null; 
    
      if (jCheckBoxDelRange.isSelected()) 
        delRange = formatDate(jXDateArchive1.getDate());
      
      toAutoServe(rozkaz, delRange);
    
  }
  
  /**
   * Null maps to the empty string; any other date is written in the yyyy-MM-dd pattern the pickers
   * display.
   */
  private static String formatDate(Date date)
  {
    return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
  }
  
  /**
   * Every delete path, button or archive, funnels through here: ServeFactory builds the task from
   * the order and range, and it is queued with this panel as listener.
   */
  private void toAutoServe(int order, String delRange)
  {
      m_Doc.addTask(new DialogHandle.ServeFactory().serve(order, delRange), this);  
  }
  
  /**
   * Deletes alarms using order 256, with the same optional date bound.
   */
  private void jButtonDelAlarmsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonDelAlarmsActionPerformed
  {//GEN-HEADEREND:event_jButtonDelAlarmsActionPerformed
    toAutoServe(256);
  }//GEN-LAST:event_jButtonDelAlarmsActionPerformed

  /**
   * Works only when a port is selected; the port name goes straight to StamDAO rather than through
   * the task queue.
   */
  private void jButtonStamBoxSyncActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonStamBoxSyncActionPerformed
  {//GEN-HEADEREND:event_jButtonStamBoxSyncActionPerformed
    
    Config.ComPortComboObject ob = (Config.ComPortComboObject) jComboBoxComPorts.getSelectedItem();
    if (ob != null) new StamDAO().syncStamBox(ob.getComPort().getName());
  }//GEN-LAST:event_jButtonStamBoxSyncActionPerformed

  private void jXDateArchivePropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_jXDateArchivePropertyChange
  {//GEN-HEADEREND:event_jXDateArchivePropertyChange
    
    // Other picker properties are ignored; a cleared date disables the archive button again.
    if (evt.getPropertyName().equals("date"))
    {
      jButtonArchive.setEnabled(jXDateArchive.getDate() != null);
    }
    
  }//GEN-LAST:event_jXDateArchivePropertyChange

  /**
   * Parses the field text into a Calendar and queues instruction 22 with "SETTIME" and the
   * calendar text. The refresh message comes back to this panel under DirtySystemTime, so
   * messageRefresh sets the save button from the reply's flag. Shutdown uses the same instruction
   * 22 with a different argument.
   */
  private void onSystemTime() 
  {
    String time = jFormattedTextTime.getText();

    Calendar newTime = new Calendar(time);
    
    myTask task = new myTask();
    task.setInstruction(22);
    task.setMessageRefresh(this, DirtySystemTime);
    
    task.setArgv("SETTIME", newTime.toString());
    m_Doc.addTask(task, this);
  }
  
  // Włączenie/wyłączenie przycisku zapisu czasu
  private void dirtySystemTime(boolean dirty)
  {
    jButtonSystemTimeSave.setEnabled(dirty);
  }
  
  private void setVerify()
  {
    // The verifier pattern matches the mask and the clock text, so a value written by the Clock
    // passes verification.
    DateVerifier dv = new DateVerifier("yyyy-MM-dd HH:mm:ss", 3);
    jFormattedTextTime.setInputVerifier(dv);
  }
  
  private void initMask()
  {
    // Digit positions line up with the yyyy-MM-dd HH:mm:ss text the Clock writes, so ticks fit the
    // mask.
    MaskFormatter mask = MaskFormatter.create("####-##-## ##:##:##", '0');
    mask.install(jFormattedTextTime);
  }

  /**
   * Runs a Clock at once and then every 1000 ms; each call adds another Clock to the same timer
   * until stopClock cancels them all.
   */
  public void startClock()
  {
    Clock task = new Clock(jFormattedTextTime);
    timer.schedule(task, 0, 1000);
  }

  public void stopClock()
  {
    // Cancel discards every scheduled Clock, and a cancelled Timer throws on schedule, so a fresh
    // one is made to let startClock run again.
    timer.cancel();
    timer = new java.util.Timer();
  }

  /**
   * Writes the current time into the given field on each tick.
   */
  class Clock extends TimerTask
  {
    JFormattedTextField time;
    
    public Clock(JFormattedTextField time)
    {
      this.time = time;
    }
    
    public void run()
    {
      // Skips the update while the field has focus, so a time the user is typing is not
      // overwritten before it is saved.
      if (! time.hasFocus()) time.setText(new Calendar().toString("yyyy-MM-dd HH:mm:ss"));
    }
    
  }
    

    //ListenerDefaultStam
    public boolean messageCreate(int method, String[] table)
    {
    // Returns true only for CreateToDo, after printing the row; any other id returns false and
    // does nothing.
    boolean param = true;
    switch (method)
    {
      
      case CreateToDo : 
      { 
        createToDo(table);
        break;
      }
      
      default: param = false;     
    }
    
    return param;
    }
    
    public boolean messageCreate(int method, byte[] byteData, Object arg)
    {
    // The switch has only a default branch, so this always returns false.
    boolean param = true;
    switch (method)
    {
      default: param = false;     
    }
    
    return param;
    }
    
    public boolean messageCreate(int method, Vector byteVector)
    {
      // No vector message is handled here.
      return false;
    }
    
    public boolean messageRefresh(int method, boolean refresh)
    {
      // Only DirtySystemTime is handled: the refresh flag enables or disables the time save button
      // and true is returned; any other id returns false.
      boolean param = true;
      switch (method)
      {

        case DirtySystemTime: { dirtySystemTime(refresh); break; }

        default: param = false;     
      }

      return param;
    }
    
    public boolean messageInternal(int method, Object[] arg) 
    {
      // SetCouterTimeOut clears the unbreakable flag that the archive handler sets before queuing
      // its chain; any other id returns false.
      boolean param = true;
      switch (method)
      {
            
        case SetCouterTimeOut: { Factory.getThreadClient().setUnbreakable(false); break;}
          
        default: param = false; 
      }
      
      return param;
    }
    
    
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton jButtonArchive;
  private javax.swing.JButton jButtonDelAlarms;
  private javax.swing.JButton jButtonDelFailures;
  private javax.swing.JButton jButtonDelTimeZone;
  private javax.swing.JButton jButtonDoIt;
  private javax.swing.JButton jButtonStamBoxSync;
  private javax.swing.JButton jButtonSystemTimeSave;
  private javax.swing.JButton jButtonTurnOff;
  private javax.swing.JCheckBox jCheckBoxDelRange;
  /**
   * Filled from comboBoxModel; the selected item is cast to ComPortComboObject in the sync
   * handler.
   */
  private javax.swing.JComboBox jComboBoxComPorts;
  private javax.swing.JComboBox jComboBoxTypeToDo;
  /**
   * Shared by the Clock, the mask, the verifier and onSystemTime, which sends its text as the new
   * server time.
   */
  private javax.swing.JFormattedTextField jFormattedTextTime;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabelArchive;
  private javax.swing.JLabel jLabelArchiveInfo;
  private javax.swing.JLabel jLabelTime;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel7;
  private javax.swing.JPanel jPanelArchive;
  private javax.swing.JPanel jPanelDel;
  private javax.swing.JPanel jPanelTurnOff;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JSeparator jSeparator2;
  private javax.swing.JSeparator jSeparator3;
  private javax.swing.JSeparator jSeparator4;
  private javax.swing.JSeparator jSeparator5;
  private javax.swing.JTextField jTextFieldToDo;
  /**
   * Archive cutoff; its "date" changes enable or disable the archive button.
   */
  private org.jdesktop.swingx.JXDatePicker jXDateArchive;
  /**
   * Optional cutoff for the three delete buttons, enabled only while the range checkbox is ticked.
   */
  private org.jdesktop.swingx.JXDatePicker jXDateArchive1;
  // End of variables declaration//GEN-END:variables
  
}
