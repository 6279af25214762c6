/*
 * Builds a PDF log for one employee: the events and reactions matching the report's filter are
 * fetched and added to the EmployeeLogReport, then the document gets a first page with the
 * employee's details, the event list and, if requested, a statistics table. The run method fixes
 * the order: addTasks, openDocument, firstPage, report, stats, showMessageEnded, with
 * closeDocument in a finally block and runDocument afterwards. The inner Stats object is shared
 * state that report fills and stats reads, so stats must run after report.
 */
package STAM;

import DAO.DaoException;
import DAO.EventDAO;
import DAO.ReactionDAO;

import STAM.BaseObject.Reaction;
import STAM.BaseObject.User;
import STAM.BaseObject.Zdarzenie;

import SyriNia.PanelMessage;

import Util.Calendar;

import XML.ConfigXML;
import XML.Lang_2;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * Klasa zawiera wygenerowaną prezentacje zdarzeń oraz ich reakcji z wybranego okresu czasu dla podanego pracownika.
 * Plik jest zapisywany w formacie PDF. Po liście zdarzeń mogą zostać dołączone statystyki.
 */


public class EmployeeLogPrinter extends ReportPrinter {
    /**
     * Holds the filter, the employee and the collected events; addTasks fills it and every later
     * page step reads from it.
     */
    private EmployeeLogReport employeeReport;
    /**
     * One accumulator per printer; report adds to it without resetting, so calling report twice on
     * the same printer would count each reaction twice.
     */
    private Stats stats = new Stats();

    /** Basic constructor.
     * @param pm - panel for messages.
     * @param er - parameters of searching events.
     * @param fileName - full path and name of PDF report file.
     *
     */
    public EmployeeLogPrinter(PanelMessage pm, EmployeeLogReport er, String fileName){
        // Only stores the arguments in the inherited fields; nothing is fetched or written until
        // run is called.
        namePdf=fileName;
        panelMessage=pm;
        employeeReport =er;
    }

    /** Helping method add to table elements: first all events, then all reactions.
     * @throws DaoException  - can't add tasks.
     */
    public void addTasks() throws DaoException {
        //pobierz z bazy potrzebne zdarzenia
        ArrayList<Zdarzenie> events = new EventDAO().get_(employeeReport.getFilterEvent(), Factory.getUser());
        // Events are added before reactions, in the order the header comment gives.
        for (Zdarzenie e : events) {
            employeeReport.addEvent(e);
        }
        //pobierz z bazy potrzebne reakcje
        ArrayList<Reaction> list = new ReactionDAO().get_(employeeReport.getFilterEvent(), Factory.getUser());
        for (Reaction r : list) {
            employeeReport.addReaction(r);
        }
    } //addTasks()

    /**
     * Rozpocznij  generowanie pliku pdf.
     */
    @Override
    public void run(){
        try{
            // Must come first: firstPage prints the event count and report walks the events map,
            // and both read what addTasks stored.
            addTasks();

            openDocument();
            firstPage();
            // Runs before stats() because report is where the Stats accumulator is filled.
            report(employeeReport.getEventTm().values());
            if(employeeReport.isStats() ) stats();

            showMessageEnded();
                         
        } catch (PrinterException ex) {

        }catch (Exception ex) {
           ex.printStackTrace();
           String head = ResourceBundle.getBundle("resources/Bundle").getString("Blad_drukowania");
           String mess = String.format("%s",ex.toString());
           panelMessage.setText(head,mess);
           // Any other exception is shown in the message panel as kind 4, with a localized heading
           // and the exception text.
           panelMessage.setKind(4);
        } finally{
            // zakończ generowanie pliku pdf
            closeDocument();
        }
        // Sits outside the try, so it is reached after success and after either caught exception.
        runDocument();

    }//run()

    /** Wypełnij pierwszą stronę raportu.
     * @throws DocumentException
     * @throws IOException
     */
    private void firstPage() throws DocumentException, IOException{

       User oEmploye = employeeReport.getEmployee();
        //page header
        printHeader(ConfigXML.getDefault(), document, writer);
        //title main
        String title = String.format("%s :",Lang_2.getText("abonent_raport","operator_raport"));
        printTitlePage(title,false);
        // tables with information:
        PdfPTable table = new PdfPTable(2);
        PdfPCell cell = createCell(Lang_2.getText("dialog_pracownicy", "imie"), times_12BI);
        cell.disableBorderSide(ReportPrinter.ALL_BORDER);
        table.addCell(cell);
        cell = createCell(oEmploye.getName(), times_12BI);
        cell.disableBorderSide(ReportPrinter.ALL_BORDER);
        table.addCell(cell);
        //adres
        cell = createCell(Lang_2.getText("dialog_pracownicy", "adres"), times_12BI);
        cell.disableBorderSide(ReportPrinter.ALL_BORDER);
        table.addCell(cell);
        cell = createCell(oEmploye.getAddress(), times_12BI);
        cell.disableBorderSide(ReportPrinter.ALL_BORDER);
        table.addCell(cell);
        //telefon
        cell = createCell(Lang_2.getText("dialog_pracownicy", "telefon"), times_12BI);
        cell.disableBorderSide(ReportPrinter.ALL_BORDER);
        table.addCell(cell);
        cell = createCell(oEmploye.getPhoneNumber(), times_12BI);
        cell.disableBorderSide(ReportPrinter.ALL_BORDER);
        table.addCell(cell);
        //status
        cell = createCell(Lang_2.getText("dialog_pracownicy", "status"), times_12BI);
        cell.disableBorderSide(ReportPrinter.ALL_BORDER);
        table.addCell(cell);
        cell = createCell(oEmploye.getTextStatus(), times_12BI);
        cell.disableBorderSide(ReportPrinter.ALL_BORDER);
        table.addCell(cell);

        document.add(table);
        // After the table come the creation date, the filter's date range and the event count, all
        // on the first page.
        printDateCreate();
        //additional information start date end date
        printRangeEvents(employeeReport.getFilterEvent().getDateFrom(), employeeReport.getFilterEvent().getDateTo());
        //number of events
        printEventsCount(employeeReport.getEventCount());

        // Starts a new page so the event list begins on its own page.
        document.newPage();
    } //firstpage()

    @Override
    protected void report(Collection<Zdarzenie> c) throws DocumentException{
        // The parent prints the events first; the loop below only collects timing data and adds
        // nothing to the PDF.
        super.report(c);
         //przy okazji zlicz events for statistic
        if (employeeReport.isStats()) {
            Iterator<Zdarzenie> it = c.iterator();
            while (it.hasNext()) {
                Zdarzenie event = it.next();
                // Events without a reaction list are skipped, so they add nothing to any
                // statistic.
                if (event.getArrayReaction() == null) {
                    continue;
                }
                for (Reaction r : event.getArrayReaction()) {
                    // This zero value is replaced in both branches below.
                    Calendar czas = new Calendar(0L);
                    // For kind 21 the time counts from when the event was served, otherwise from
                    // its system time; e.g. served at 10:00:00 and reacted at 10:00:30 gives 30000
                    // ms.
                    if (event.getKind() == 21) { // czas liczony od obsłużenia
                        czas = r.getWhen().diff(event.getWhenServe());
                    } else {
                    czas = r.getWhen().diff(event.getSystemTime());
                    }
                    // The reaction's kind picks the bucket in Stats.add; kinds other than 1, 4 and
                    // 5 are dropped.
                    stats.add(r.getKind(), czas.getTimeInMillis());
                }
            }
        }
    }

    /** Stats - saved information about time operator serve/login and number of serve/login.
     * 
     */
    private class Stats{
        /*obsluga*/
        private int countEventServe; //count serve
        private long sumTimeServe =0; //sum of time serve
        /**
         * -1 means no sample yet; stats() reads a minimum only when its count is above zero, so
         * the -1 never reaches the table.
         */
        private long minTimeServe =-1;
        private long maxTimeServe =0;
        /*dyzur*/
        private long sumTimeLogin=0;
        private int countLogin=0;
        private long minTimeLogin=-1;
        private long maxTimeLogin=0;
        /*obsluga auto*/
        private int countAutoServe=0;//count auto serve
        private long sumTimeAutoServe=0;//sum of time auto serve
        private long minTimeAutoServe =-1;
        private long maxTimeAutoServe =0;

        Stats(){
        }

        /** Add to statistics new reaction.
         * @param type - kind of reaction (1 serve, 5 login, 4 auto serve).
         * @param time - time to serve.
         */
        public void add(int type, long time){
            if(type == 1){
                 // The first sample replaces the -1 sentinel; later ones replace it only when
                 // smaller. E.g. adding 5000 then 3000 gives min 3000, max 5000, sum 8000, count
                 // 2.
                 if((minTimeServe==-1)||(minTimeServe>time)) minTimeServe=time;
                 if(maxTimeServe<time) maxTimeServe=time;
                 sumTimeServe+=time;
                 countEventServe++;
            }else
                if(type == 5){
                     if((minTimeLogin==-1)||(minTimeLogin>time)) minTimeLogin=time;
                     if(maxTimeLogin<time) maxTimeLogin=time;
                     sumTimeLogin+=time;
                     countLogin++;
                }
                else
                    if(type == 4){
                       if((minTimeAutoServe==-1)||(minTimeAutoServe>time)) minTimeAutoServe=time;
                       if(maxTimeAutoServe<time) maxTimeAutoServe=time;
                       sumTimeAutoServe+=time;
                       countAutoServe++;
                    }
        }

        public int getCountAutoServe() {
            return countAutoServe;
        }

        public void setCountAutoServe(int countAutoServe) {
            this.countAutoServe = countAutoServe;
        }

        public int getCountEventServe() {
            return countEventServe;
        }

        public void setCountEventServe(int countEventServe) {
            this.countEventServe = countEventServe;
        }

        public int getCountLogin() {
            return countLogin;
        }

        public void setCountLogin(int countLogin) {
            this.countLogin = countLogin;
        }

        public long getMaxTimeAutoServe() {
            return maxTimeAutoServe;
        }

        public void setMaxTimeAutoServe(long maxTimeAutoServe) {
            this.maxTimeAutoServe = maxTimeAutoServe;
        }

        public long getMaxTimeLogin() {
            return maxTimeLogin;
        }

        public void setMaxTimeLogin(long maxTimeLogin) {
            this.maxTimeLogin = maxTimeLogin;
        }

        public long getMaxTimeServe() {
            return maxTimeServe;
        }

        public void setMaxTimeServe(long maxTimeServe) {
            this.maxTimeServe = maxTimeServe;
        }

        public long getMinTimeAutoServe() {
            return minTimeAutoServe;
        }
        public void setMinTimeAutoServe(long minTimeAutoServe) {
            this.minTimeAutoServe = minTimeAutoServe;
        }

        public long getMinTimeLogin() {
            return minTimeLogin;
        }

        public void setMinTimeLogin(long minTimeLogin) {
            this.minTimeLogin = minTimeLogin;
        }

        public long getMinTimeServe() {
            return minTimeServe;
        }

        public void setMinTimeServe(long minTimeServe) {
            this.minTimeServe = minTimeServe;
        }

        public long getSumTimeAutoServe() {
            return sumTimeAutoServe;
        }

        public void setSumTimeAutoServe(long sumTimeAutoServe) {
            this.sumTimeAutoServe = sumTimeAutoServe;
        }

        public long getSumTimeLogin() {
            return sumTimeLogin;
        }

        public void setSumTimeLogin(long sumTimeLogin) {
            this.sumTimeLogin = sumTimeLogin;
        }

        public long getSumTimeServe() {
            return sumTimeServe;
        }

        public void setSumTimeServe(long sumTimeServe) {
            this.sumTimeServe = sumTimeServe;
        }

    }//stats

     /**
      * Appends the statistics page: for each bucket a count row is always written, and its min,
      * max and average rows only when the count is above zero.
      */
     public void stats() throws DocumentException {
         printTitlePage(Lang_2.getText("abonent_raport", "statystyki"),true);
         PdfPTable table = new PdfPTable(2);
         // Locks the table to 220 + 150 points wide and aligns it left.
         table.setTotalWidth(new float[]{ 220, 150 });
         table.setLockedWidth(true);
         table.setHorizontalAlignment( PdfPTable.ALIGN_LEFT );
         table.setSpacingBefore(50F);
         //header
         PdfPCell cell = createCell(Lang_2.getText("abonent_raport", "ilosc_obsl"));
         table.addCell(cell);
         cell = createCell(Integer.toString(stats.getCountEventServe() ));
         table.addCell(cell);
         if(stats.getCountEventServe() >0){
             cell = createCell(Lang_2.getText("abonent_raport", "max_obsl"));
             table.addCell(cell);
             cell = createCell(Calendar.toDiffString(stats.getMaxTimeServe()), times_12);
             table.addCell(cell);
             cell = createCell(Lang_2.getText("abonent_raport", "min_obsl"), times_12);
             table.addCell(cell);
             cell = createCell(Calendar.toDiffString(stats.getMinTimeServe()), times_12);
             table.addCell(cell);
             cell = createCell(Lang_2.getText("abonent_raport", "sr_obsl"), times_12);
             table.addCell(cell);
             // Integer division of sum by count; 8000 ms over 2 serves gives 4000 ms. The count >
             // 0 guard above keeps the divisor from being zero.
             cell = createCell(Calendar.toDiffString(stats.getSumTimeServe()/stats.getCountEventServe()), times_12);
             table.addCell(cell);
         }
         
     cell = createCell(Lang_2.getText("abonent_raport", "ilosc_auto"));
         table.addCell(cell);
     cell = createCell(Integer.toString(stats.getCountAutoServe()));
         table.addCell(cell);
     // The auto-serve section lists min before max and reuses the serve labels.
     if(stats.getCountAutoServe()>0){
     cell = createCell(Lang_2.getText("abonent_raport", "min_obsl"));
             table.addCell(cell);
     cell = createCell(Calendar.toDiffString(stats.getMinTimeAutoServe()));
             table.addCell(cell);
     cell = createCell(Lang_2.getText("abonent_raport", "max_obsl"));
             table.addCell(cell);
     cell = createCell(Calendar.toDiffString(stats.getMaxTimeAutoServe()));
             table.addCell(cell);
     cell = createCell(Lang_2.getText("abonent_raport", "sr_obsl"));
             table.addCell(cell);
     // Average auto-serve time in whole milliseconds, e.g. 7000 over 2 gives 3500.
     cell = createCell(Calendar.toDiffString(stats.getSumTimeAutoServe()/stats.getCountAutoServe()));
             // Only this cell gets a fixed height of 20.
             cell.setFixedHeight(20);
             table.addCell(cell);
     }

     cell = createCell(Lang_2.getText("abonent_raport", "ilosc_dyz"));
         table.addCell(cell);
     cell = createCell(Integer.toString(stats.getCountLogin()));
         table.addCell(cell);
     if(stats.getCountLogin()>0){
     cell = createCell(Lang_2.getText("abonent_raport", "min_dyz"));
             table.addCell(cell);
     cell = createCell(Calendar.toDiffString(stats.getMinTimeLogin()));
             table.addCell(cell);
     cell = createCell(Lang_2.getText("abonent_raport", "max_dyz"));
             table.addCell(cell);
     cell = createCell(Calendar.toDiffString(stats.getMaxTimeLogin()));
             table.addCell(cell);
     cell = createCell(Lang_2.getText("abonent_raport", "sr_dyz"));
             table.addCell(cell);
     // Average login time in whole milliseconds, guarded by the count check above.
     cell = createCell(Calendar.toDiffString(stats.getSumTimeLogin()/stats.getCountLogin()));
         table.addCell(cell);
     }

     // The table is added in one piece after all rows, so an empty bucket still leaves its label
     // and a 0 count.
     document.add(table);
    }//stats
}
