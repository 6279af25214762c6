/*
 * Prints a single system-wide log report into a fixed PDF file. run loads events and reactions for
 * the report's filter and the current user, then writes a title page and the event report. Any
 * failure other than PrinterException is shown in the message panel. The document is always closed
 * before runDocument is called.
 */
package STAM;

import DAO.DaoException;
import DAO.EventDAO;
import DAO.ReactionDAO;

import STAM.BaseObject.Reaction;
import STAM.BaseObject.Zdarzenie;

import SyriNia.PanelMessage;

import XML.ConfigXML;
import XML.Lang_2;

import com.lowagie.text.DocumentException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

public class SystemLogPrinter extends ReportPrinter {

    private SystemLogReport systemLogReport;

    public SystemLogPrinter(PanelMessage pm, SystemLogReport sl, String fileName) {
        namePdf = fileName;
        panelMessage = pm;
        systemLogReport = sl;
    }

    /**
     * Unlike the subscriber printer, a DAO failure here propagates, so run reports it as a print
     * error and prints nothing.
     */
    public void addTasks() throws DaoException {
        ArrayList<Zdarzenie> events = new EventDAO().get_(systemLogReport.getFilterEvent(), Factory.getUser());
        systemLogReport.addEvents(events);
        ArrayList<Reaction> reactions = new ReactionDAO().get_(systemLogReport.getFilterEvent(), Factory.getUser());
        systemLogReport.addReactions(reactions);
    }

    /**
     * One pass only; the steps must stay in this order because report needs the events loaded by
     * addTasks and a document opened by openDocument.
     */
    public void run() {
        try {
            addTasks();
            openDocument();
            firstPage();
            report(systemLogReport.getEventTm().values());
            showMessageEnded();

        } catch (PrinterException ex) {
        } catch (Exception ex) {
            ex.printStackTrace();

            // Error heading comes from the resources/Bundle resource bundle; kind 4 is the value
            // this class sets for errors.
            String head = ResourceBundle.getBundle("resources/Bundle").getString("Blad_drukowania");
            String mess = String.format("%s", ex.toString());
            panelMessage.setText(head, mess);
            panelMessage.setKind(4);

        } finally {
            closeDocument();
        }
        // Runs after the finally block, so it happens even when printing failed.
        runDocument();
    }

    /**
     * Same layout as the subscriber first page but without subscriber details.
     */
    private void firstPage() throws DocumentException, IOException {

        printHeader(ConfigXML.getDefault(), document, writer);

        String title = String.format("%s", Lang_2.getText("abonent_raport", "system_raport"));

        printTitlePage(title, false);
        printDateCreate();
        printRangeEvents(systemLogReport.getFilterEvent().getDateFrom(),
                systemLogReport.getFilterEvent().getDateTo());
        printEventsCount(systemLogReport.getEventCount());
        //new page
        document.newPage();
    }
}
