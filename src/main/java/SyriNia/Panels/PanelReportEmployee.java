/*
 * Lets the user pick an operator, choose which kinds of event to include and a date range, and
 * then writes an operator activity report to a chosen file. The constructor builds the widgets,
 * fills the masked date fields with a one-week default, attaches date verifiers and queues a task
 * that fetches users. Each result row tagged CreateEmployee reaches the anonymous listener, which
 * turns it into a User and appends it to the combo box. At print time updateEmployeeLog reads the
 * combo, checkboxes and dates into an EmployeeLogReport, which onPrint hands with the file name to
 * an EmployeeLogPrinter.
 */
package SyriNia.Panels;

import DAO.UserDAO;

import STAM.BaseObject.User;
import STAM.DbRowResult;
import STAM.EmployeeLogPrinter;
import STAM.EmployeeLogReport;
import STAM.Factory;
import STAM.FilterEvent;
import STAM.ListenerStam;
import STAM.myTask;

import SOLVANO.FrameReport;

import Util.Calendar;
import Util.DateVerifier;
import Util.MaskFormatter;
import STAM.ObjectComboBox;

import java.util.ResourceBundle;

public class PanelReportEmployee extends javax.swing.JPanel {

  public PanelReportEmployee() {
    // initComponents must come first, because the next three steps read fields that stay null
    // until it creates them. The listener field is set by a field initializer, which Java runs
    // before the constructor body, so refreshData can already pass it.
    initComponents();
    initMask();
    setVerifier();
    refreshData();
  }
  
  private void initMask() {
    // Zakres czasowy: ostatni tydzień
    Calendar now = new Calendar();
    // 604800000 ms is 7 × 24 × 3600 × 1000, so From starts exactly seven days before To; both come
    // from the same now value, so the gap has no drift.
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
    // Swing consults an InputVerifier only when a field is about to lose focus, so it checks user
    // edits, not the default text set in initMask.
    jFormattedTextFieldDateTo.setInputVerifier(new DateVerifier("yyyy-MM-dd HH:mm:ss", 2));
  }

  /**
   * Pobiera lista operatorów.
   */
  public void refreshData() {
    // Clearing first keeps a repeated refresh from listing each operator twice, since
    // createEmployee only ever appends.
    jComboBoxOperator.removeAllItems();
    //
    myTask task = new myTask();
    task.setInstruction(1001);
    // Result rows come back to listener tagged with CreateEmployee; the switch in listener.message
    // matches on the same constant, so both must stay in step or the combo stays empty.
    task.setMessageCreate(listener, CreateEmployee);
    //
    {
      // Which users appear depends on the SQL returned by UserDAO.getAll; this panel adds every
      // row it is handed.
      String sql = UserDAO.getAll();
      task.setArgv(sql);
    }
    // This method never fills the combo itself; items appear only when rows reach
    // listener.message.
    Factory.addTask(task, this);
  }
  /**
   * Message id shared by the task set up in refreshData and the case label in listener.
   */
  public static final int CreateEmployee = 1;

  
  public boolean onPrint(SyriNia.PanelMessage panelMessage, boolean bDetail, boolean bAutoOpen) {
    boolean ret = false;
    // A null name means no file was chosen; then nothing is started and false is returned.
    String fileName = FrameReport.getFileName(this, "Report_users_path");
    if (fileName != null) { // nazwa wybrana, czekaj dalej
      // Konfiguracje panelu impletacji
      panelMessage.setText("", "");

      // updateEmployeeLog runs here, at print time, so the report reflects the current operator,
      // checkboxes and dates; an operator must be selected in the combo by then.
      EmployeeLogPrinter printer = new EmployeeLogPrinter(panelMessage, updateEmployeeLog(), fileName);
      // bDetail and bAutoOpen come straight from the caller; this panel's own checkboxes only
      // shape the filter.
      printer.setDetailed(bDetail);
      printer.setAutoOpen(bAutoOpen);
      printer.start();
      //
      ret = true;
    }
    // true only says that a file name was chosen and the printer was started.
    return ret;

  }

/**
   * Dodaje operatora do listy wyboru.
   */
  private void createEmployee(User e) {
    // The item wraps the User itself so updateEmployeeLog can cast getObject back to User, while
    // the combo shows e.getName().
    jComboBoxOperator.addItem(new ObjectComboBox(0, e.getName(), e));
  }

  /**
   * Stacks three sections top to bottom: the operator row, a grid of include-options that all
   * start checked, and the date range box.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    jPanel1 = new javax.swing.JPanel();
    jPanel4 = new javax.swing.JPanel();
    jLabelOperator = new javax.swing.JLabel();
    jComboBoxOperator = new javax.swing.JComboBox();
    jPanelOperatorDesc = new javax.swing.JPanel();
    jCheckBoxOperatorAlarm = new javax.swing.JCheckBox();
    jCheckBoxOperatorFailure = new javax.swing.JCheckBox();
    jCheckBoxOperatorTimeZone = new javax.swing.JCheckBox();
    jCheckBoxOperatorDuty = new javax.swing.JCheckBox();
    jCheckBoxOperatorComment = new javax.swing.JCheckBox();
    jCheckBoxOperatorStat = new javax.swing.JCheckBox();
    jPanelRangeTime = new javax.swing.JPanel();
    jLabelFrom = new javax.swing.JLabel();
    jLabelTo = new javax.swing.JLabel();
    jCheckBoxFromArchive = new javax.swing.JCheckBox();
    jFormattedTextFieldDateTo = new javax.swing.JFormattedTextField();
    jFormattedTextFieldDateFrom = new javax.swing.JFormattedTextField();

    jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
    jPanel1.setMinimumSize(new java.awt.Dimension(83, 34));
    jPanel1.setPreferredSize(new java.awt.Dimension(10, 40));
    jPanel1.setLayout(new java.awt.BorderLayout(10, 10));

    jPanel4.setPreferredSize(new java.awt.Dimension(90, 18));
    jPanel4.setLayout(new java.awt.BorderLayout());

    jLabelOperator.setHorizontalAlignment(0);
    // Every visible label is looked up in resources/Bundle, so each key used below must exist
    // there or getString throws MissingResourceException.
    ResourceBundle rs = java.util.ResourceBundle.getBundle("resources/Bundle");
    jLabelOperator.setText(rs.getString("Operator"));
    jLabelOperator.setPreferredSize(new java.awt.Dimension(100, 14));
    jPanel4.add(jLabelOperator, java.awt.BorderLayout.WEST);

    jPanel4.add(jComboBoxOperator, java.awt.BorderLayout.CENTER);

    jPanel1.add(jPanel4, java.awt.BorderLayout.NORTH);

    jPanelOperatorDesc.setBorder(javax.swing.BorderFactory.createTitledBorder(rs.getString("Co_drukowac_oprocz_informacji")));
    // GridLayout(6, 0) means six rows with columns computed from the count, so the six checkboxes
    // below stand one per row; a seventh would open a second column.
    jPanelOperatorDesc.setLayout(new java.awt.GridLayout(6, 0));

    jCheckBoxOperatorAlarm.setSelected(true);
    jCheckBoxOperatorAlarm.setText(rs.getString("Obsluzenia_alarmow"));
    jPanelOperatorDesc.add(jCheckBoxOperatorAlarm);

    jCheckBoxOperatorFailure.setSelected(true);
    jCheckBoxOperatorFailure.setText(rs.getString("Obsluzenia_awarii"));
    jPanelOperatorDesc.add(jCheckBoxOperatorFailure);

    jCheckBoxOperatorTimeZone.setSelected(true);
    jCheckBoxOperatorTimeZone.setText(rs.getString("Obsluzenia_zdarzen_dotyczacych_czuwania"));
    jPanelOperatorDesc.add(jCheckBoxOperatorTimeZone);

    jCheckBoxOperatorDuty.setSelected(true);
    jCheckBoxOperatorDuty.setText(rs.getString("Poczatki_i_konce_dyzurow"));
    jPanelOperatorDesc.add(jCheckBoxOperatorDuty);

    jCheckBoxOperatorComment.setSelected(true);
    jCheckBoxOperatorComment.setText(rs.getString("Komentarze"));
    jPanelOperatorDesc.add(jCheckBoxOperatorComment);

    jCheckBoxOperatorStat.setSelected(true);
    jCheckBoxOperatorStat.setText(rs.getString("Statystyki"));
    jPanelOperatorDesc.add(jCheckBoxOperatorStat);

    jPanelRangeTime.setBorder(javax.swing.BorderFactory.createTitledBorder(null, rs.getString("Zakres_czasowy"), javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.DEFAULT_POSITION));
    jPanelRangeTime.setName("PanelRangeTime");
    jPanelRangeTime.setPreferredSize(new java.awt.Dimension(210, 95));

    jLabelFrom.setHorizontalAlignment(4);
    jLabelFrom.setText(rs.getString("Od"));

    jLabelTo.setHorizontalAlignment(4);
    jLabelTo.setText(rs.getString("Do"));

    jCheckBoxFromArchive.setText(rs.getString("Archiwum"));

    jFormattedTextFieldDateTo.setFont(new java.awt.Font("Courier New", 0, 11));

    jFormattedTextFieldDateFrom.setFont(new java.awt.Font("Courier New", 0, 11));

    javax.swing.GroupLayout jPanelRangeTimeLayout = new javax.swing.GroupLayout(jPanelRangeTime);
    jPanelRangeTime.setLayout(jPanelRangeTimeLayout);
    jPanelRangeTimeLayout.setHorizontalGroup(
      jPanelRangeTimeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanelRangeTimeLayout.createSequentialGroup()
        .addGap(4, 4, 4)
        .addComponent(jLabelFrom, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(10, 10, 10)
        .addComponent(jFormattedTextFieldDateFrom, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE))
      .addGroup(jPanelRangeTimeLayout.createSequentialGroup()
        .addGap(4, 4, 4)
        .addComponent(jLabelTo, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(10, 10, 10)
        .addComponent(jFormattedTextFieldDateTo, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE))
      .addGroup(jPanelRangeTimeLayout.createSequentialGroup()
        .addGap(4, 4, 4)
        .addComponent(jCheckBoxFromArchive, javax.swing.GroupLayout.PREFERRED_SIZE, 210, javax.swing.GroupLayout.PREFERRED_SIZE))
    );
    jPanelRangeTimeLayout.setVerticalGroup(
      jPanelRangeTimeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanelRangeTimeLayout.createSequentialGroup()
        .addGroup(jPanelRangeTimeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jLabelFrom, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jFormattedTextFieldDateFrom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGroup(jPanelRangeTimeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jLabelTo, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jFormattedTextFieldDateTo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(10, 10, 10)
        .addComponent(jCheckBoxFromArchive, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE))
    );

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    // The three sections share one column that stretches from 226 px up to Short.MAX_VALUE;
    // vertically they keep their preferred heights and the trailing container gap takes any extra
    // space.
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(jPanelRangeTime, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE)
          .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE)
          .addComponent(jPanelOperatorDesc, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jPanelOperatorDesc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanelRangeTime, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    // </editor-fold>
  }//GEN-END:initComponents

  private EmployeeLogReport updateEmployeeLog() {
    EmployeeLogReport el = new EmployeeLogReport();
    FilterEvent fe;
    // Operator.
    ObjectComboBox ob = (ObjectComboBox) jComboBoxOperator.getSelectedItem();
    // The cast holds because createEmployee is the only code here that adds items, and it always
    // wraps a User.
    User user = (User) ob.getObject();
    el.setEmployee(user);
    // The statistics box adds no event kind; it only sets a report-level flag.
    el.setStats(jCheckBoxOperatorStat.isSelected());
    // Filtr zdarzeń.
    fe = new FilterEvent();
    el.setFilterEvent(fe);
    
    // Rodzaj zdarzeń.
    fe.setKindB(true);
    // Alarm.
    if (jCheckBoxOperatorAlarm.isSelected()) {
      // Codes are appended per checked box: with only Alarm and Duty checked, the codes added are
      // 1, 20 and 21; Time zone and Duty each add two codes.
      fe.getKindAl().add(1);
    }
    // Awaria.
    if (jCheckBoxOperatorFailure.isSelected()) {
      fe.getKindAl().add(4);
    }
    // Okres czuwania.
    if (jCheckBoxOperatorTimeZone.isSelected()) {
      fe.getKindAl().add(10);
      fe.getKindAl().add(11);
    }
    // Zmiana.
    if (jCheckBoxOperatorDuty.isSelected()) {
      fe.getKindAl().add(20);
      fe.getKindAl().add(21);
    }
    // komentarze.
    if (jCheckBoxOperatorComment.isSelected()) {
      fe.getKindAl().add(9);
    }
    
    
    // Zakres czasowy.
    fe.setDateB(true);
    // Both bounds come from the field text at call time, in the pattern the verifiers check.
    fe.setDateFrom(new Calendar(jFormattedTextFieldDateFrom.getText()));
    fe.setDateTo(new Calendar(jFormattedTextFieldDateTo.getText()));
    // Dodatkowo: źródło z archiwum.
    if (jCheckBoxFromArchive.isSelected()) {
      // Source is set only when Archive is ticked; otherwise it keeps the value a new FilterEvent
      // starts with.
      fe.setSource(1);
    }
    // Operator.
    fe.setUserB(true);
    // The user filter matches on the name, the same one shown in the combo, while setEmployee
    // above received the whole User.
    fe.setUserS(user.getName());
    return el;
  }

  //
  // Obsługa komunikatów.
  //

  private ListenerStam listener = new ListenerStam() {

    @Override
    public boolean message(int method, DbRowResult row) {
      // Returns true for the CreateEmployee id and false for any other id.
      boolean ret = true;
      switch (method) {
        case CreateEmployee:
          // Each call carries one row, so one row becomes one User and one combo item.
          createEmployee(new User(row));
          break;
        default:
          ret = false;
          break;
      }
      return ret;
    }
  };
  
  
  
  
  
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JCheckBox jCheckBoxFromArchive;
  private javax.swing.JCheckBox jCheckBoxOperatorAlarm;
  private javax.swing.JCheckBox jCheckBoxOperatorComment;
  private javax.swing.JCheckBox jCheckBoxOperatorDuty;
  private javax.swing.JCheckBox jCheckBoxOperatorFailure;
  private javax.swing.JCheckBox jCheckBoxOperatorStat;
  private javax.swing.JCheckBox jCheckBoxOperatorTimeZone;
  /**
   * Holds ObjectComboBox items, each wrapping a User, added only by createEmployee.
   */
  private javax.swing.JComboBox jComboBoxOperator;
  private javax.swing.JFormattedTextField jFormattedTextFieldDateFrom;
  private javax.swing.JFormattedTextField jFormattedTextFieldDateTo;
  private javax.swing.JLabel jLabelFrom;
  private javax.swing.JLabel jLabelOperator;
  private javax.swing.JLabel jLabelTo;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JPanel jPanelOperatorDesc;
  private javax.swing.JPanel jPanelRangeTime;
  // End of variables declaration//GEN-END:variables

}
