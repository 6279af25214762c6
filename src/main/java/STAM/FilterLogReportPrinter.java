/*
 * Prints the events of a LogReport into the document named by fileName and reports progress and
 * errors on a PanelMessage.
 */
package STAM;

import SyriNia.PanelMessage;

import XML.Lang_2;

import java.util.ResourceBundle;

/**
 * Drukowanie raportu zdarzeń.
 *
 */
public class FilterLogReportPrinter extends ReportPrinter {
    /**
     * Gives both the filter whose name is shown and the events to print.
     */
    private LogReport logReport;
   
    public FilterLogReportPrinter(PanelMessage pm, LogReport logReport,
            String fileName) {
        this.namePdf = fileName;
        this.panelMessage = pm;
        this.logReport = logReport;
        // start() comes last, so namePdf, panelMessage and logReport are set before run reads
        // them.
        start();
    }
    

    @Override
    public void run() {
        String text = String.format("%s\n%s", Lang_2.getText("dialog_raport", "filechooser"),
                logReport.getFilterEvent().getName());
        panelMessage.setText("",text);
        String name = logReport.getFilterEvent().getName();
        if(name.length()==0) {
            name = Bundle.getBundle().getString("Filtr");
        }
        // closeDocument runs in finally, so the document is closed on success and after either
        // kind of exception.
        try {
            openDocument();
            report(logReport.getEventTm().values());
            showMessageEnded();
        } catch (ReportPrinter.PrinterException ex) { 
            
        } catch (Exception ex) {
            ex.printStackTrace();
            String head;
            head = ResourceBundle.getBundle("resources/Bundle").getString("Blad_drukowania");
            String mess = String.format("%s", ex.toString());
            panelMessage.setText(head, mess);
            panelMessage.setKind(4);
        } finally {
            closeDocument();
        }   
    } 
}
