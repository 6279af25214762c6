/*
 * Shows a window that collects three report panels (subscriber, employee, system) as tabs and
 * shares a "detailed" and an "auto-open" option between them. Print hands those options and a
 * fresh PanelMessage overlay to the selected tab's panel. For the employee and system tabs it
 * first checks the current operator's print permission. Failures of either kind are shown in the
 * overlay rather than thrown. The constructor must insert the tabs at indices 0–2 before
 * setLanguage and setMnemonic run, because both address tabs by index. The static getFileName asks
 * for a PDF save path and remembers the chosen directory under a caller-supplied property key.
 */
package SOLVANO;

import Graphics.FileChooser;

import STAM.Bundle;
import STAM.Dokument;
import STAM.Factory;
import STAM.StamProperties;

import SyriNia.Frame;
import SyriNia.PanelMessage;
import SyriNia.Panels.PanelReportEmployee;
import SyriNia.Panels.PanelReportSubscriber;
import SyriNia.Panels.PanelReportSystem;

import FenteVex.InputDataException;

import XML.Lang_2;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class FrameReport extends Frame {
    public static final String FILE_CHOOSER_SYSTEM = "raport_system";
    
    /**
     * The panels are created at field initialisation, so they already exist when the constructor
     * inserts them as tabs and registers their help IDs.
     */
    private PanelReportSubscriber panelReportSubscriber = new PanelReportSubscriber();
    private PanelReportEmployee panelReportEmployee = new PanelReportEmployee();
    private PanelReportSystem panelReportSystem = new PanelReportSystem();
    /**
     * Obiekt klasy PanelMessage, która informuje o postępie drukowania rapotów i tegoż ewentualnych błędach.
     */
    PanelMessage panelMessage;
    
    /** Creates new form FrameReport */
    public FrameReport(Dokument m_Doc) {
        // The title is empty here and is set later by setLanguage.
        super("", "Icony/Frame/frameReport.png");
        initComponents();
        
        // The tab indices 0, 1 and 2 are the ones the print switch, setLanguage and setMnemonic
        // rely on; the "SSS" titles are overwritten in setLanguage.
        jTabbedPane.insertTab("SSS", null, panelReportSubscriber, "tool", 0);
        jTabbedPane.insertTab("SSS", null, panelReportEmployee, "tool", 1);
        jTabbedPane.insertTab("SSS", null, panelReportSystem, "tool", 2);
                
        // Only the detailed option is restored from the stored "Print_details" property; auto-open
        // always starts unchecked.
        jCheckBoxDetailed.setSelected(StamProperties.getDefault().getBoolean("Print_details"));
        setLocation(getCentralLocation());
        setHelp();
        // This must follow the insertTab calls, since JTabbedPane.setTitleAt throws
        // IndexOutOfBoundsException for an index that has no tab yet.
        setLanguage();
        setMnemonic();
        this.pack();
    }
    
    /**
     * Metoda pobiera lokalizację i nazwę pliku pod którą ma zostać zapisany raport.
     * @param component komponent danego obiektu tj. JFrame, JDialog, JPanel - wymagana w celu metody ShowSaveDialog()
     * @return lokalizacja i nazwa pliku w formacie String
     */
    public static String getFileName(Component component, String propertyPathName) {
        // This stays null when the dialog is not approved, so callers must handle a null result.
        String fileName = null;
        String titleChooser = Lang_2.getText("dialog_raport", "filechooser"); //Wybierz lokalizacje, w który ma byc wygenerowany plik
        String path = StamProperties.getDefault().get(propertyPathName);
        FileChooser fc = new FileChooser(titleChooser, path);
        fc.addFileEx("pdf");

        int returnVal = fc.showSaveDialog(component);
        // Only a return value of 0 counts as approval; any other value skips the block and returns
        // null.
        if (returnVal == 0) {
            // The directory is stored under the caller's key, so the next call with the same key
            // opens in the same place.
            StamProperties.getDefault().set(propertyPathName, fc.getCurrentDirectory().toString());
            // The extension is tested in any case, so "Raport.PDF" gets no second ".pdf".
            fileName = fc.getSelectedFile().getAbsolutePath();
            if (!fileName.toLowerCase().endsWith(".pdf")) {
                fileName = fileName + ".pdf";
            }
        }
        return fileName;
    }
    
    private void initComponents() {
        jPanel14 = new javax.swing.JPanel();
        jCheckBoxSystemAction = new javax.swing.JCheckBox();
        jPanel13 = new javax.swing.JPanel();
        jCheckBoxSystemCard = new javax.swing.JCheckBox();
        jCheckBoxSystemInternal = new javax.swing.JCheckBox();
        jTabbedPane = new javax.swing.JTabbedPane();
        jPanel5 = new javax.swing.JPanel();
        jCheckBoxDetailed = new javax.swing.JCheckBox();
        jCheckBoxAutoOpen = new javax.swing.JCheckBox();
        jButtonPrint = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        jPanel14.setBorder(javax.swing.BorderFactory.createTitledBorder("Reakcje"));
        jPanel14.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jCheckBoxSystemAction.setSelected(true);
        jCheckBoxSystemAction.setText("informacje o obsługeniach");
        jCheckBoxSystemAction.setEnabled(false);
        jPanel14.add(jCheckBoxSystemAction, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

        jPanel13.setBorder(javax.swing.BorderFactory.createTitledBorder("Systemowe"));
        jPanel13.setLayout(new java.awt.GridLayout(2, 0));

        jCheckBoxSystemCard.setSelected(true);
        jCheckBoxSystemCard.setText("Od kart");
        jCheckBoxSystemCard.setEnabled(false);
        jPanel13.add(jCheckBoxSystemCard);

        jCheckBoxSystemInternal.setSelected(true);
        jCheckBoxSystemInternal.setText("Wewnętrzne");
        jCheckBoxSystemInternal.setEnabled(false);
        jPanel13.add(jCheckBoxSystemInternal);

        // Closing the window disposes it, which matches what the Zamknij button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(450, 550));
        getContentPane().add(jTabbedPane, java.awt.BorderLayout.CENTER);

        jPanel5.setPreferredSize(new java.awt.Dimension(100, 30));
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        // ResourceBundle.getBundle throws MissingResourceException if "resources/Bundle" cannot be
        // found, and getString does the same for a missing key.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jCheckBoxDetailed.setText(bundle.getString("Szczegolowy"));
        jPanel5.add(jCheckBoxDetailed);

        jCheckBoxAutoOpen.setText(bundle.getString("AutoOpen"));
        jPanel5.add(jCheckBoxAutoOpen);

        // This text and the cancel text are replaced by translated ones in setLanguage.
        jButtonPrint.setText("Drukuj");
        jButtonPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPrintActionPerformed(evt);
            }
        });
        jPanel5.add(jButtonPrint);

        jButtonCancel.setText("Zamknij");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanel5.add(jButtonCancel);

        getContentPane().add(jPanel5, java.awt.BorderLayout.SOUTH);

        pack();
    }
    
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }
    /**
     * Each click creates a new PanelMessage, lays it over this frame as a glass pane and keeps it
     * in the field. It then dispatches on the selected tab index and reads both checkboxes at
     * click time.
     */
    private void jButtonPrintActionPerformed(java.awt.event.ActionEvent evt) {
        int indexTab = jTabbedPane.getSelectedIndex();
        panelMessage = new PanelMessage(5);
        panelMessage.setGlassPane(this);
        panelMessage.setHandleMouseEvents(true);

        boolean res = false;
        // czy drukować wydruk szczegółowy
        boolean detailed = jCheckBoxDetailed.isSelected();
        // czy wyświetlić plik po zakończeniu
        boolean autoOpen = jCheckBoxAutoOpen.isSelected();
        try {
            switch (indexTab) {
                case 0:
                    res = panelReportSubscriber.onPrint(panelMessage, detailed, autoOpen);
                    break;
                case 1:
                    // The permission is checked on every click, so a change to the operator takes
                    // effect without reopening the window. A refusal becomes an
                    // InputDataException, which is shown by the first catch below.
                    if (Factory.getDocument().getOperator().isPrintReport()) {
                        res = panelReportEmployee.onPrint(panelMessage, detailed, autoOpen);
                    } else {
                        throw new InputDataException("headReport_1","messReport_3");
                    }
                    break;
                // An index outside 0–2, such as -1 when no tab is selected, matches no case and
                // leaves res false.
                case 2:
                    if (Factory.getDocument().getOperator().isPrintReport()) {
                        res = panelReportSystem.onPrint(panelMessage, detailed, autoOpen);
                    } else {
                        throw new InputDataException("headReport_1","messReport_3");
                    }
            }
            // A false result, including the unmatched-index case, removes the overlay here; on
            // true the overlay is left as it is.
            if (!res) {
                panelMessage.removeGlassPane();
            }
        } catch(InputDataException ide) {
            String head = ide.getHeader();
            String mess = ide.getMessage();
            panelMessage.setText(head, mess);
            panelMessage.setKind(1);
        } catch(Exception ide) {
            panelMessage.setText(ide.getClass().getName(), ide.getMessage());
            panelMessage.setKind(1);
        }
    }
    
    /**
     * Only the subscriber and employee panels are refreshed before the window is made visible; the
     * system panel keeps its current data.
     */
    public void refreshData() {
        panelReportSubscriber.refreshData();
        panelReportEmployee.refreshData();
        this.setVisible(true);
    }
    
    private void setHelp() {
        setHelpID("report.main");
        Dokument.setHelp(panelReportSubscriber, "report.subscriber");
        Dokument.setHelp(panelReportEmployee, "report.user");
        Dokument.setHelp(panelReportSystem, "report.system");
    }

    /**
     * Tab titles are set by index, so reordering the insertTab calls would mislabel the tabs.
     */
    private void setLanguage() {
        this.setTitle(Lang_2.getText("dialog_raport", "raporty"));
        jButtonCancel.setText(Lang_2.getText("button", "zamknij"));
        jButtonPrint.setText(Lang_2.getText("button", "drukuj"));

        jTabbedPane.setTitleAt(0, Lang_2.getText("dialog_raport", "abonent"));
        jTabbedPane.setTitleAt(1, Lang_2.getText("dialog_raport", "operator"));
        jTabbedPane.setTitleAt(2, Bundle.getBundle().getString("System"));
    }
    
    /**
     * The mnemonic letters follow the tab order: A for index 0, O for index 1 and S for index 2.
     */
    private void setMnemonic() {
        jTabbedPane.setMnemonicAt(0, KeyEvent.VK_A);
        jTabbedPane.setMnemonicAt(1, KeyEvent.VK_O);
        jTabbedPane.setMnemonicAt(2, KeyEvent.VK_S);

        jButtonPrint.setMnemonic(KeyEvent.VK_D);
        jButtonCancel.setMnemonic(KeyEvent.VK_Z);
    }

    /**
     * These fields are assigned in initComponents, which the constructor calls first. Until then
     * they are null.
     */
    private JButton jButtonCancel;
    private JButton jButtonPrint;
    private JCheckBox jCheckBoxAutoOpen;
    private JCheckBox jCheckBoxDetailed;
    private JCheckBox jCheckBoxSystemAction;
    private JCheckBox jCheckBoxSystemCard;
    private JCheckBox jCheckBoxSystemInternal;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel5;
    private JTabbedPane jTabbedPane;
}
