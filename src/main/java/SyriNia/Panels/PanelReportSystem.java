/*
 * Collects event kinds and a date range for a system event report and writes the report to a file
 * the user picks. The constructor builds the widgets, sets a one-week default range and date
 * verifiers, then enables the embedded kinds panel and calls setSelected(true) on it. onPrint
 * reads these through updateSystemLog into a SystemLogReport and passes it with the file name to a
 * SystemLogPrinter.
 */
package SyriNia.Panels;

import STAM.FilterEvent;
import STAM.SystemLogPrinter;
import STAM.SystemLogReport;

import SyriNia.PanelKindsEvents;

import SOLVANO.FrameReport;

import Util.Calendar;
import Util.DateVerifier;
import Util.MaskFormatter;

import java.util.ResourceBundle;

public class PanelReportSystem extends javax.swing.JPanel {

  public PanelReportSystem() {
    // initComponents must run first, because the later steps use the fields it creates.
    initComponents();
    initMask();
    setVerifier();
    jPanelEvents.setEnabled(true);
    jPanelEvents.setSelected(true);
  }

  private void initMask() {
    // Zakres czasowy: ostatni tydzień
    Calendar now = new Calendar();
    // Same seven-day default as the employee panel: 604800000 ms is 7 × 24 × 3600 × 1000.
    Calendar week = new Calendar(now.getTimeInMillis() - 604800000L);
    //
    MaskFormatter mask = MaskFormatter.create("####-##-## ##:##:##", '0');
    mask.install(jFormattedTextFieldDateFrom);
    jFormattedTextFieldDateFrom.setText(week.toString());
    //
    mask = MaskFormatter.create("####-##-## ##:##:##", '0');
    mask.install(jFormattedTextFieldDateTo);
    jFormattedTextFieldDateTo.setText(now.toString());
  }

  /**
   * Ustawia bramki dla pola żąda o datę.
   */
  private void setVerifier() {
    // Weryfikatora dat.
    jFormattedTextFieldDateFrom.setInputVerifier(new DateVerifier("yyyy-MM-dd HH:mm:ss", 2));
    jFormattedTextFieldDateTo.setInputVerifier(new DateVerifier("yyyy-MM-dd HH:mm:ss", 2));
  }

  public boolean onPrint(SyriNia.PanelMessage panelMessage, boolean bDetail, boolean bAutoOpen) {
    boolean ret = false;
    // A null name means no file was chosen; nothing is started and false is returned.
    String fileName = FrameReport.getFileName(this, "Report_system_path");
    if (fileName != null) {
      // Konfiguracje panelu impletacji
      String header = "";
      // Unlike the employee panel, which clears the message, this shows the Tworzenie_raportu text
      // before the printer starts.
      String infoText = ResourceBundle.getBundle("resources/Bundle").getString("Tworzenie_raportu");
      panelMessage.setText(header, infoText);
      //
      SystemLogPrinter printer = new SystemLogPrinter(panelMessage, updateSystemLog(), fileName);
      printer.setDetailed(bDetail);
      printer.setAutoOpen(bAutoOpen);
      printer.start();
      //
      ret = true;
    }
    return ret;
  }

  private SystemLogReport updateSystemLog() {
    SystemLogReport model = new SystemLogReport();
    // The filter is stored first and read back, so every setting below lands on the object the
    // report holds.
    model.setFilterEvent(new FilterEvent());
    FilterEvent fe = model.getFilterEvent();
    // Źródło z archiwum.
    if (jCheckBoxFromArchive.isSelected()) {
      fe.setSource(1);
    }
    // Rodzaje.
    fe.setKindB(true);
    // The kind list is set as a whole from jPanelEvents.getSelected(), not built code by code as
    // in the employee panel.
    fe.setKindAl(jPanelEvents.getSelected());
    // Data.
    fe.setDateB(true);
    fe.setDateFrom(new Calendar(jFormattedTextFieldDateFrom.getText()));
    fe.setDateTo(new Calendar(jFormattedTextFieldDateTo.getText()));
    //
    fe.setLimit(false);
    return model;
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    jPanelEvents = new PanelKindsEvents();
    jPanel = new javax.swing.JPanel();
    jPanelRangeTime = new javax.swing.JPanel();
    jLabelFrom = new javax.swing.JLabel();
    jLabelTo = new javax.swing.JLabel();
    jCheckBoxFromArchive = new javax.swing.JCheckBox();
    jFormattedTextFieldDateTo = new javax.swing.JFormattedTextField();
    jFormattedTextFieldDateFrom = new javax.swing.JFormattedTextField();

    setLayout(new java.awt.BorderLayout());
    // The kinds panel takes the centre and grows with the panel, while the date box sits in the
    // east strip.
    add(jPanelEvents, java.awt.BorderLayout.CENTER);

    jPanel.setPreferredSize(new java.awt.Dimension(250, 90));
    jPanel.setLayout(new java.awt.BorderLayout());

    ResourceBundle rs = java.util.ResourceBundle.getBundle("resources/Bundle");
    jPanelRangeTime.setBorder(javax.swing.BorderFactory.createTitledBorder(null, rs.getString("Zakres_czasowy"), javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.DEFAULT_POSITION));
    jPanelRangeTime.setName("PanelRangeTime");
    jPanelRangeTime.setPreferredSize(new java.awt.Dimension(210, 95));
    // Absolute layout places each child at fixed pixel x, y, width and height; a height of -1
    // means the field's preferred height.
    jPanelRangeTime.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jLabelFrom.setHorizontalAlignment(4);
    jLabelFrom.setText(rs.getString("Od"));
    jPanelRangeTime.add(jLabelFrom, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 50, 20));

    jLabelTo.setHorizontalAlignment(4);
    jLabelTo.setText(rs.getString("Do"));
    jPanelRangeTime.add(jLabelTo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 50, 20));

    jCheckBoxFromArchive.setText(rs.getString("Archiwum"));
    jPanelRangeTime.add(jCheckBoxFromArchive, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 210, 16));

    jFormattedTextFieldDateTo.setFont(new java.awt.Font("Courier New", 0, 11));
    jPanelRangeTime.add(jFormattedTextFieldDateTo, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 40, 150, -1));

    jFormattedTextFieldDateFrom.setFont(new java.awt.Font("Courier New", 0, 11));
    jPanelRangeTime.add(jFormattedTextFieldDateFrom, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 20, 150, -1));

    jPanel.add(jPanelRangeTime, java.awt.BorderLayout.PAGE_START);

    add(jPanel, java.awt.BorderLayout.EAST);

    // </editor-fold>
  }//GEN-END:initComponents






  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JCheckBox jCheckBoxFromArchive;
  private javax.swing.JFormattedTextField jFormattedTextFieldDateFrom;
  private javax.swing.JFormattedTextField jFormattedTextFieldDateTo;
  private javax.swing.JLabel jLabelFrom;
  private javax.swing.JLabel jLabelTo;
  private javax.swing.JPanel jPanel;
  /**
   * Source of the event kinds, enabled in the constructor and read when printing.
   */
  private PanelKindsEvents jPanelEvents;
  private javax.swing.JPanel jPanelRangeTime;
  // End of variables declaration//GEN-END:variables

}
