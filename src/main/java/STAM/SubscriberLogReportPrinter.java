/*
 * Prints one PDF log report per subscriber in the list, one after another, into the given folder.
 * For each entry it loads that subscriber's events and reactions through the DAOs, then writes a
 * first page and the event report into a file named after the subscriber and the current time. The
 * current entry is held in a field, so addTasks and firstPage work on whichever subscriber run has
 * reached. The document is closed after every attempt, and runDocument follows each one.
 */
package STAM;

import DAO.DaoException;
import DAO.EventDAO;
import DAO.ReactionDAO;

import STAM.BaseObject.Reaction;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.Zdarzenie;

import SyriNia.PanelMessage;

import Util.Calendar;
import Util.Text;

import XML.ConfigXML;
import XML.Lang_2;

import com.lowagie.text.DocumentException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

public class SubscriberLogReportPrinter extends ReportPrinter {

    private ArrayList<SubscriberLogReport> array;
    /**
     * Current entry of the loop in run. addTasks and firstPage read it, so they are only valid
     * while run is iterating.
     */
    private SubscriberLogReport subscriberLog;
    private String path;

    public SubscriberLogReportPrinter(PanelMessage pm, ArrayList<SubscriberLogReport> array, String path) {
        this.path = path;
        panelMessage = pm;
        this.array = array;
        // Inherited setting, switched off for this printer.
        visibleSubscriber = false;
    }

    public void addTasks() {
        try {
            // Events and reactions both come from the same filter and the current user. If loading
            // events fails, reactions are not loaded either.
            ArrayList<Zdarzenie> events = new EventDAO().get_(subscriberLog.getFilterEvent(), Factory.getUser());
            subscriberLog.addEvents(events);
            ArrayList<Reaction> reactions = new ReactionDAO().get_(subscriberLog.getFilterEvent(), Factory.getUser());
            subscriberLog.addReactions(reactions);
        } catch (DaoException ex) {
            // A DAO failure only posts its message and returns normally, so run still prints the
            // document with whatever data was added.
            panelMessage.setMess(ex.getLocalizedMessage());
        }
    }

    public void run() {
        Iterator<SubscriberLogReport> it = array.iterator();
        while (it.hasNext()) {
            subscriberLog = it.next();

            Subscriber sub = subscriberLog.getSubscriber();

            String text = String.format("%s\n%s", Lang_2.getText("dialog_raport", "filechooser"), sub.getName());
            panelMessage.setText("", text);

            // Subscriber name plus a timestamp in the form year_month_day_hour_minute, passed
            // through normalizeFileName. Two runs for the same subscriber within one minute get
            // the same name.
            String fileName = Text.normalizeFileName(String.format("%s_%s_log.pdf", sub.getName(), new Calendar().toString("yyyy_MM_dd_HH_mm")));
            namePdf = String.format("%s/%s", path, fileName);

            try {
                addTasks();
                openDocument();
                firstPage();
                report(subscriberLog.getEventTm().values());
                showMessageEnded();

            } catch (PrinterException ex) {
            } catch (Exception ex) {
                ex.printStackTrace();

                String head = ResourceBundle.getBundle("resources/Bundle").getString("Blad_drukowania");
                String mess = String.format("%s", ex.toString());
                panelMessage.setText(head, mess);
                panelMessage.setKind(4);

            } finally {
                // Runs whether printing succeeded or failed, so each opened document is closed
                // before the next subscriber starts.
                closeDocument();
            }

            // Called for every subscriber, including ones whose printing failed.
            runDocument();
        }//end while
    }

    /**
     * First page with general information about Subscriber
     *
     * @throws MalformedURLException
     * @throws DocumentException
     * @throws IOException
     */
    private void firstPage() throws MalformedURLException, DocumentException, IOException {
        Subscriber subscriber = subscriberLog.getSubscriber();

        // Header first, then title, subscriber data, creation date, event range and event count,
        // all on one page before the report starts on a new page.
        printHeader(ConfigXML.getDefault(), document, writer);

        String title = String.format("%s :", Lang_2.getText("abonent_raport", "title"));
        printTitlePage(title, false);
        printSubscriberInfo(subscriber, false);
        printDateCreate();
        printRangeEvents(subscriberLog.getFilterEvent().getDateFrom(),
                subscriberLog.getFilterEvent().getDateTo());
        printEventsCount(subscriberLog.getEventCount());

        //new page
        document.newPage();

    }
}
