/*
 * For each report in the given list, this printer loads the subscriber's configuration through
 * queued database tasks and writes one PDF documentation file per subscriber. run moves the field
 * subscriberDocument to the next report. addTasks then queues one task per enabled section, and
 * the rows those tasks return reach the listener, which adds them to that same current report.
 * After that, openDocument, firstPage and report write the PDF section by section, closeDocument
 * always follows, and runDocument is called last. report() checks the same flags and the same
 * nesting as addTasks, so a section is printed from the rows its task loaded.
 */
package STAM;

import DAO.ActionDAO;
import DAO.DefinitionDAO;
import DAO.EthmDAO;
import DAO.GsmDAO;
import DAO.IdentifierDAO;
import DAO.PartitionDAO;
import DAO.SmsDAO;
import DAO.TableTimeDAO;
import DAO.TableTimeExDAO;
import DAO.TestDAO;
import DAO.VavDefinitionDAO;
import DAO.VavIndexDAO;

import STAM.BaseObject.Action;
import STAM.BaseObject.Definition;
import STAM.BaseObject.Ethm;
import STAM.BaseObject.Gsm;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Partition;
import STAM.BaseObject.Sms;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.TableTest;
import STAM.BaseObject.TableTime;
import STAM.BaseObject.TableTimeEx;
import STAM.BaseObject.ViverDefinition;
import STAM.BaseObject.ViverDevice;

import SyriNia.PanelMessage;
import SyriNia.myArrayList;

import Util.Binary;
import Util.Calendar;
import Util.Text;

import XML.ConfigXML;
import XML.Lang_2;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

public class SubscriberDocumentPrinter extends ReportPrinter
{
    // aktualna tablica z abonentami
    private ArrayList<SubscriberDocumentReport> array;
    // aktualny element dokumentacji do wydrukowania
    private SubscriberDocumentReport subscriberDocument;
    /**
     * Output directory; run joins it to the generated file name with a slash to form namePdf.
     */
    private String path;
    //uid w zadaniu
    public static final int InsertIdent = 1;
    /**
     * Each code is handed to a task through setMessageCreate and comes back as the method argument
     * of the listener, whose switch picks the add method for the row, so the values must stay
     * distinct.
     */
    public static final int InsertDef = 2;
    public static final int InsertZone = 3;
    public static final int InsertAction = 4;
    public static final int InsertTableTime = 5;
    public static final int InsertTableTimeEx = 6;
    public static final int InsertTelephon = 7;
    public static final int InsertSms = 8;
    public static final int InsertTest = 9;
    public static final int InsertEthm = 10;
    public static final int InsertVavIndex = 11;
    public static final int InsertVav = 12;
    
    /**
     * panelMessage is not declared here and is set as an inherited field; run uses it for progress
     * and error text, and Factory.addTask receives it with each task.
     */
    public SubscriberDocumentPrinter(PanelMessage pm, ArrayList<SubscriberDocumentReport> array, String path)
    {
        panelMessage = pm;
        this.array = array;
        this.path = path;
    }


    /**
     * Queues the loading tasks for the current report and does not return until task.waitForDone,
     * called on the last task created, has returned. The rows arrive through the listener, not as
     * a return value.
     */
    public void addTasks() 
    {
        // The argument list is built from the identifiers the report already holds, not from the
        // rows the identifier task loads. Each DAO call below is evaluated when its task is
        // queued, so it sees this list as it is now.
        ArrayList<Integer> identAl = new ArrayList<Integer>();
        for(Identifier ident: subscriberDocument.getIdentAl())
        {
           identAl.add(ident.getIdentifier());
        }    
        // When the identifier flag is off, no task is queued at all, and report() still prints the
        // SMS, test, ETHM and VAV sections from whatever data the report already holds.
        if (subscriberDocument.isIdentB())
        {
            myTask task = new myTask();
            // Every task in this method uses the same instruction 1001; only the message code and
            // the argument differ.
            task.setInstruction(1001);
            task.setMessageCreate(listener, InsertIdent);
            // Identifiers are loaded by the subscriber's id through getOld, whereas every other
            // task below takes the identifier list.
            task.setArgv(IdentifierDAO.getOld(subscriberDocument.getSubscriber().getId()));
            Factory.addTask(task, panelMessage);
            // Definitions and partitions are only queued inside the identifier branch. Actions and
            // time tables are nested one level deeper, under partitions, the same way report()
            // nests their sections.
            if (subscriberDocument.isDefB())
            {
                task = new myTask();
                task.setInstruction(1001);
                task.setMessageCreate(listener, InsertDef);
                task.setArgv(DefinitionDAO.get(identAl));
                Factory.addTask(task, panelMessage);
            }
            if (subscriberDocument.isZoneB())
            {
                task = new myTask();
                task.setInstruction(1001);
                task.setMessageCreate(listener, InsertZone);
                task.setArgv(PartitionDAO.get(identAl));
                Factory.addTask(task, panelMessage);
                if (subscriberDocument.isActionB())
                {
                    task = new myTask();
                    task.setInstruction(1001);
                    task.setMessageCreate(listener, InsertAction);
                    task.setArgv(ActionDAO.get(identAl));
                    Factory.addTask(task, panelMessage);
                }
                // The time-zone flag queues two tasks, the plain time table and then its
                // exceptions; printTableTime prints both from these rows.
                if (subscriberDocument.isTimeZoneB())
                {
                    task = new myTask();
                    task.setInstruction(1001);
                    task.setMessageCreate(listener, InsertTableTime);
                    task.setArgv(TableTimeDAO.get(identAl));
                    Factory.addTask(task, panelMessage);
                    task = new myTask();
                    task.setInstruction(1001);
                    task.setMessageCreate(listener, InsertTableTimeEx);
                    task.setArgv(TableTimeExDAO.get(identAl));
                    Factory.addTask(task, panelMessage);
                }
            }
            // The SMS flag loads phones first and SMS texts second; printSms reads the texts
            // through each phone's own map.
            if (subscriberDocument.isSmsB())
            {
                task = new myTask();
                task.setInstruction(1001);
                task.setMessageCreate(listener, InsertTelephon);
                task.setArgv(GsmDAO.get(identAl));
                Factory.addTask(task, panelMessage);
                task = new myTask();
                task.setInstruction(1001);
                task.setMessageCreate(listener, InsertSms);
                task.setArgv(SmsDAO.get(identAl));
                Factory.addTask(task, panelMessage);
            }
            if (subscriberDocument.isTestB())
            {
                task = new myTask();
                task.setInstruction(1001);
                task.setMessageCreate(listener, InsertTest);
                task.setArgv(TestDAO.get(identAl));
                Factory.addTask(task, panelMessage);
            }
            if (subscriberDocument.isEthmB())
            {
                task = new myTask();
                task.setInstruction(1001);
                task.setMessageCreate(listener, InsertEthm);
                task.setArgv(EthmDAO.get(identAl));
                Factory.addTask(task, panelMessage);
            }
            // VAV devices are queued before their definitions; printVav walks the devices and
            // matches definitions to them by VAV id.
            if (subscriberDocument.isVavB())
            {
                task = new myTask();
                task.setInstruction(1001);
                task.setMessageCreate(listener, InsertVavIndex);
                task.setArgv(VavIndexDAO.get(identAl));
                Factory.addTask(task, panelMessage);
                
                task = new myTask();
                task.setInstruction(1001);
                task.setMessageCreate(listener, InsertVav);
                task.setArgv(VavDefinitionDAO.get(identAl));
                Factory.addTask(task, panelMessage);                
            }
            // task now refers to the last task created in this branch, which is the identifier
            // task if no other flag is set.
            task.waitForDone();
        }
    }
    
  
    
    @Override
    public void run()
    {
        // One PDF per report. A failure in one report is handled inside the loop, so the remaining
        // reports are still attempted.
        for(Iterator<SubscriberDocumentReport> it = array.iterator(); it.hasNext();)
        {
            subscriberDocument = it.next();
            Subscriber sub = subscriberDocument.getSubscriber();
            // Progress text: a localized label and, on the next line, the subscriber's name.
            String text = String.format("%s\n%s", Lang_2.getText("dialog_raport", "filechooser") , sub.getName());
            panelMessage.setText("", text);
            // File name pattern: name, then minute-precision timestamp, then "_doc.pdf". A
            // subscriber "Bank" gives Bank_yyyy_MM_dd_HH_mm_doc.pdf before Text.normalizeFileName
            // adjusts it.
            String fileName = Text.normalizeFileName(String.format("%s_%s_doc.pdf", sub.getName(), new Calendar().toString("yyyy_MM_dd_HH_mm")));
            // namePdf is an inherited field that openDocument presumably reads, so it has to be
            // set before that call.
            namePdf = String.format("%s/%s",path, fileName);
            try
            {
                // The order matters: data is loaded before the document opens, and firstPage must
                // write before report appends its sections.
                addTasks();
                openDocument();
                firstPage();
                report();
                showMessageEnded();
            }
            catch(PrinterException ex)
            {
            }
            catch(Exception ex)
            {
                // Any other exception is shown in the message panel, with a localized header from
                // resources/Bundle and the exception text, then the panel's kind is set to 4.
                ex.printStackTrace();
                String head = ResourceBundle.getBundle("resources/Bundle").getString("Blad_drukowania");
                String mess = String.format("%s", ex.toString());
                panelMessage.setText(head,mess);
                panelMessage.setKind(4);
            }
            finally
            {
                // Runs on success and on every failure path, so the document is closed before
                // runDocument.
                closeDocument();
            }
            // Called for each report, even when printing it failed.
            runDocument();
        }
    }
    
    /**
     * Title page: the configured header, the documentation title, the subscriber block (given the
     * info flag to pass on) and the creation date.
     */
    private void firstPage() throws DocumentException, IOException
    {
        Subscriber subscriber = subscriberDocument.getSubscriber();
        printHeader(ConfigXML.getDefault(), document, writer);
        String title = String.format("%s :", Lang_2.getText("abonent_raport", "dokumentacja"));
        printTitlePage(title, false);
        printSubscriberInfo(subscriber, subscriberDocument.isInfoB());
        printDateCreate();
    }
    /**
     * Section order in the PDF is fixed here: omit settings, identifiers, definitions, partitions,
     * actions, time tables, SMS, tests, ETHM, VAV.
     */
    private void report() throws DocumentException
    {
        if (subscriberDocument.isOmitB()) printOmit();
        if (subscriberDocument.isIdentB())
        {
            printIdent();;
            if (subscriberDocument.isDefB())
            {
                printDefinition();
            }
            if (subscriberDocument.isZoneB())
            {
                printListPartitions();
                if (subscriberDocument.isActionB())
                {
                    printAction();
                }
                if (subscriberDocument.isTimeZoneB())
                {
                    printTableTime();
                }
            }
        }
        if (subscriberDocument.isSmsB()) printSms();
        if (subscriberDocument.isTestB()) printTableTest();
        if (subscriberDocument.isEthmB()) printEthm();
        if (subscriberDocument.isVavB()) printVav();
    }
    /**
     * Rows of the DBObject kinds are no myObject, so myArrayList's filter can't pick them: this
     * picks the rows whose key equals the value.
     */
    private static <E> myArrayList<E> select(myArrayList<E> al, java.util.function.Function<E, Object> key, Object value)
    {
        myArrayList<E> found = new myArrayList<E>();
        // The key result is compared with equals, so boxed numbers match only when they have the
        // same wrapper type and value; for example Integer 5 matches Integer 5. Input order is
        // kept, and a null key would throw.
        for (E e : al) if (key.apply(e).equals(value)) found.add(e);
        return found;
    }
    private void printNameTable(Identifier ident) throws DocumentException
    {
        // Section heading for one identifier, shown as its string form.
        document.add(createNameTable(ident.getIdentifierAsString()));
    }
    private void printNameTable(Partition partition) throws DocumentException
    {
        // The heading joins the partition's identifier, formatted through Identifier, and its SS
        // value with " : ".
        String text = String.format("%s : %s", Identifier.getIdentifierAsString(partition.getIdentifierInt()), partition.getSS());
        document.add(createNameTable(text));
    }
    private void printNameTable(Gsm tel) throws DocumentException
    {
        // The heading joins the phone's identifier and its phone number with " : ".
        String text = String.format("%s : %s",Identifier.getIdentifierAsString(tel.getIdentifier().getIdentifier()), tel.getPhoneNumber());
        document.add(createNameTable(text));
    }
    private void printNameTable(ViverDevice vavIndex) throws DocumentException
    {
        // The heading joins the device's identifier and its VAV id with " : ".
        String text = String.format("%s : %s", vavIndex.getIdentifier().getIdentifierAsString(), vavIndex.getVAVId());
        document.add(createNameTable(text));
    }
    /**
     * Dezaktywacja
     */
    private void printOmit() throws DocumentException
    {
        Subscriber subscriber = subscriberDocument.getSubscriber();
        String strPass = new String();
        String strPassAwarie = new String();
        // pass is a local copy, so clearing bit 8 below does not change the subscriber.
        int pass =  subscriber.getPass();
        int passAwarie = 0;
        // The editor stores the mode as bit 1, 2 or 4 and the failure pass as bit 8: 12 gives
        // failure pass on and pass mode 4.
        if (new Binary(pass).is(8))
        {
            passAwarie = 8;
            pass &= ~8;
        }
        int passTime = subscriber.getPassTime();
        // After bit 8 is cleared, only the values 1, 2 and 4 produce text. Any other value, such
        // as 0 or 3, leaves strPass empty, and an empty paragraph is printed.
        switch (pass)
        {
            case 1:              
                // The format holds one %s, so String.format ignores the extra passTime argument
                // and no minutes appear for this mode.
                strPass = String.format("%s.", Lang_2.getText("abonent_raport", "pass_no"), passTime);
                break;
            case 2:                        
                strPass = String.format("%s %d min", Lang_2.getText("abonent_raport", "pass_code"), passTime);
                break;
            case 4:
                strPass = String.format("%s %d min", Lang_2.getText("abonent_raport", "pass_group"), passTime);
                break;
        }
        // Default failure text, replaced below when bit 8 was set; example: pass 10 gives mode 2
        // with minutes, plus the failure line with minutes.
        strPassAwarie = String.format("%s.", Lang_2.getText("abonent_raport", "pass_no_awarie"));
        if (passAwarie==8)
        {
            strPassAwarie = String.format("%s %d min", Lang_2.getText("abonent_raport", "pass_awarie"), passTime);
        }
        Paragraph p = new Paragraph(strPass, times_12BI);
        // The spacing of 30 separates the omit lines from the subscriber block printed before
        // them.
        p.setSpacingBefore(30);
        document.add(p); 
        p = new Paragraph(strPassAwarie, times_12BI);
        document.add(p);   
    }
    /**
     * Identifikatory
     */
    private void printIdent() throws DocumentException
    {
        // One two-column table, identifier and type, with rows in the iteration order of the
        // identifier map.
        printTitlePage(Lang_2.getText("dialog_raport", "ident"), true);
        PdfPTable table = createTable(new int[]{20, 80});
        table.addCell(createHeaderCell(Lang_2.getText("panel_identyfikatory", "identyfikator")));
        table.addCell(createHeaderCell(Lang_2.getText("panel_identyfikatory", "typ")));
        for(Identifier oIdent: subscriberDocument.getIdentMap().values())
        {
            table.addCell(createCell(oIdent.getIdentifierAsString()));
            table.addCell(createCell(oIdent.getTypeAsString()));
        }
        document.add(table);
    }
    /**
    * Definicje
    */    
    private void printDefinition() throws DocumentException
    {
        printTitlePage(Lang_2.getText("dialog_raport", "ident_zawartosc"), true);    
        for(Identifier ident: subscriberDocument.getIdentMap().values())
        {
            // rzutuj na definicje odpowodniego uid
            myArrayList<Definition> arrayDef = subscriberDocument.getDefinitionAl();
            // The result holds only definitions of this identifier.
            myArrayList<Definition> defFilterAl = select(arrayDef, d -> d.getIdentifier().getIdentifier(), ident.getIdentifier());
            // Identifiers without definitions get neither a heading nor a table.
            if (defFilterAl.size()==0)
            {               
                continue;
            }
            PdfPTable table = null;
            printNameTable(ident);
            // The identifier type chooses the layout: type 1 prints partition, type, number and
            // description; type 0 prints code, decode, type, partition and description. The same
            // type value is used again for every row below.
            int iCid = ident.getType();
            if (iCid==1)
            {
               table = createTable(new int[]{15,15,15,55});
               table.addCell(createHeaderCell(Lang_2.getText("panel_definicje", "strefa")));
               table.addCell(createHeaderCell(Lang_2.getText("panel_definicje", "typ")));
               table.addCell(createHeaderCell(Lang_2.getText("panel_definicje", "numer")));
               table.addCell(createHeaderCell(Lang_2.getText("panel_definicje", "opis")));
            }
            else if (iCid==0)
            {
               table = createTable(new int[]{15,15,15,15,40});
               table.addCell(createHeaderCell(Lang_2.getText("panel_definicje", "kod")));
               table.addCell(createHeaderCell(Lang_2.getText("panel_definicje", "decode")));
               table.addCell(createHeaderCell(Lang_2.getText("panel_definicje", "typ")));
               table.addCell(createHeaderCell(Lang_2.getText("panel_definicje", "strefa")));
               table.addCell(createHeaderCell(Lang_2.getText("panel_definicje", "opis")));
            }   
            /*
             Wypełnij dane*/
            for(Definition def: defFilterAl)
            {
               if (iCid==1)
               {
                   table.addCell(createCell(def.getSS()));
                   table.addCell(createCell(Definition.getTypeAsString(iCid, def.getType())));
                   table.addCell(createCell((def.getCCC())));
                   table.addCell(createCell(def.getName()));
               }
               else if (iCid==0)
               {
                   table.addCell(createCell(def.getCode()));
                   table.addCell(createCell(def.getDecode()));
                   table.addCell(createCell(Definition.getTypeAsString(iCid, def.getType())));
                   table.addCell(createCell(def.getSS()));
                   table.addCell(createCell(def.getName()));
               }
            }
            document.add(table);
            // The empty paragraph after each table keeps consecutive definition tables apart.
            document.add(new Paragraph("", times_12));
        }
    }
            
     /*
     * Strefy
     */ 
    private void printListPartitions() throws DocumentException
    {
        printTitlePage(Lang_2.getText("dialog_raport","strefy"), true);
        for(Identifier ident: subscriberDocument.getIdentMap().values())
        {
            /*
            rzutuj na strefę odpowodniego uid*/
            myArrayList<Partition> arrayZone =  subscriberDocument.getPartitionAl();
            // Unlike the other sections, a table with only its header row is printed even when the
            // identifier has no partitions.
             // rzutuj na tablice strefy
            PdfPTable table = createTable(new int[]{20, 80});
            printNameTable(ident);
            table.addCell(createHeaderCell(Lang_2.getText("panel_strefy", "strefa")));
            table.addCell(createHeaderCell(Lang_2.getText("panel_strefy", "opis")));
            // The partitions whose identifier number equals this identifier's number fill the
            // table, in list order.
            for(Partition partition: select(arrayZone, z -> z.getIdentifierInt(), ident.getIdentifier()))
            {
                table.addCell(createCell(partition.getSS()));
                table.addCell(createCell(partition.getDesc()));
            }
            document.add(table);
        }            
    }
     /*
     * Pouczenia
     */ 
    private void printAction() throws DocumentException
    {
        printTitlePage(Lang_2.getText("dialog_raport","pouczenie"), true);
        // The loop covers all partitions of all identifiers; each one with actions gets its own
        // heading.
        for(Partition partition: subscriberDocument.getPartitionAl())
        {
            /* rzutuj na strefę odpowodniego uid*/
            myArrayList<Action> actionAl =  subscriberDocument.getActionAl();
            // The list's own filter, keyed by identifier number and partition SS, is set on the
            // shared action list before findObjects_1 reads it.
            actionAl.setFiltr(partition.getIdentifierInt(),partition.getSS());
            myArrayList<Action> actionFilterAl = actionAl.findObjects_1();
            if (actionFilterAl.size()==0)
            {
                continue;
            }
            printNameTable(partition);
            for(Action action: actionFilterAl)
            {
                String desc = new String();
                // Kind 1 is headed as alarm and kind 4 as failure; any other kind gets an empty
                // header.
                if (action.getKind()==1)
                {
                    desc = Lang_2.getText("abonent_raport", "alarm");
                }else if (action.getKind()==4)
                {
                    desc = Lang_2.getText("abonent_raport", "failure");
                }
                PdfPTable table = createTable(new int[]{5, 95});
                table.addCell(createHeaderCell(""));
                table.addCell(createHeaderCell(desc));
                String[] allAction = action.getD();
                for(int i=0; i<5; i++)
                {
                    table.addCell(createCell(String.format("%d.", i+1)));
                    String text = allAction[i];
                    if (text.length()==0) text="-";
                    table.addCell(createCell(text));
                }
                document.add(table);
            }                       
        }
    }
    
    /*
     * Strefy zawartość
     */ 
    private void printTableTime() throws DocumentException
    {
        printTitlePage(Lang_2.getText("dialog_raport", "strefy_zawartosc"), true);
        for(Partition partition: subscriberDocument.getPartitionAl())
        {
            // rzutuj na tablicę danych strefę o odpowodniego uid
            myArrayList<TableTime> tableTimeAl = subscriberDocument.getTableTimeAl();
            myArrayList<TableTimeEx> tableTimeExAl = subscriberDocument.getTableTimeExAl();
            tableTimeAl.setFiltr(partition.getIdentifierInt(),partition.getSS());
            tableTimeExAl.setFiltr(partition.getIdentifierInt(),partition.getSS());
            myArrayList<TableTime> tableTimeFilterAl = tableTimeAl.findObjects_1();
            myArrayList<TableTimeEx> tableTimeExFilterAl = tableTimeExAl.findObjects_1();
            // A partition is skipped only when both lists are empty. If only one has rows, both
            // tables are still printed and the other shows just its header.
            if (tableTimeFilterAl.size()==0 && tableTimeExFilterAl.size()==0)
            {
                // w zadaniu nie ma uida
                continue;
            }                            
            PdfPTable table = createTable(new int[]{30,30,40});
            printNameTable(partition);
            table.addCell(createHeaderCell(Lang_2.getText("panel_czas", "od")));
            table.addCell(createHeaderCell(Lang_2.getText("panel_czas", "do")));
            table.addCell(createHeaderCell(Lang_2.getText("panel_czas", "typ")));
            for(TableTime tableTime: tableTimeFilterAl)
            {
               table.addCell(createCell(tableTime.getTextFromTime()));
               table.addCell(createCell(tableTime.getTextToTime()));
               table.addCell(createCell(tableTime.getTextType()));
            }
            document.add(table);
            /*
            Wyjątki*/
            document.add(createNameTable(Lang_2.getText("dialog_raport", "strefy_wyjatki")));
            table = createTable(new int[]{20,20,20,20,20});
            table.setHorizontalAlignment(Element.ALIGN_LEFT);
            String validateS = Lang_2.getText("panel_czas", "valid_label");
            String fromS = Lang_2.getText("panel_czas", "od");
            String toS = Lang_2.getText("panel_czas", "do");
            table.addCell(createHeaderCell(validateS + " " + fromS));
            table.addCell(createHeaderCell(validateS+" "+toS));
            table.addCell(createHeaderCell(fromS));
            table.addCell(createHeaderCell(toS));
            table.addCell(createHeaderCell(Lang_2.getText("panel_czas", "typ")));           
            for(TableTimeEx tableTimeEx: tableTimeExFilterAl)
            {
                table.addCell(createCell(tableTimeEx.getFromDate()));
                table.addCell(createCell(tableTimeEx.getToDate()));
                table.addCell(createCell(tableTimeEx.getFromTime()));
                table.addCell(createCell(tableTimeEx.getToTime()));
                table.addCell(createCell(tableTimeEx.getTextType()));
            }
            document.add(table);
        }            
    }
     /*
     * Telefony SMS
     */
    private void printSms() throws DocumentException
    {
        printTitlePage(Lang_2.getText("dialog_raport","sms"), true);
        for(Gsm telephon: subscriberDocument.getTelephonAl())
        {        
            // SMS texts are read from the phone's own map rather than filtered from a report list;
            // a phone with no texts gets no heading.
            Collection<Sms> smsFilterAl = telephon.getSmses().values();            
            if (smsFilterAl.isEmpty()) continue;
            printNameTable(telephon);
            PdfPTable table = createTable(new int[]{20,80});
            table.addCell(createHeaderCell(Lang_2.getText("panel_GSM", "kod")));
            table.addCell(createHeaderCell(Lang_2.getText("panel_GSM", "tresc")));
            for(Sms sms: smsFilterAl)
            {
                // The SMS code is printed through its own toString.
                table.addCell(createCell(sms.getCode().toString()));
                table.addCell(createCell(sms.getText()));
            }
            document.add(table);
        }              
    }
    
    /*
    * Test wejść
    */
    private void printTableTest() throws DocumentException
    {
        printTitlePage(Lang_2.getText("dialog_raport","test"), true);
        // rzutuj na identyfikatory
        for(Identifier ident: subscriberDocument.getIdentMap().values())
        {
            // rzutuj na tablicę elementów test o odpowodnim uid
            myArrayList<TableTest> testAl = subscriberDocument.getTableTestAl();
            // Tests are filtered by identifier number.
            myArrayList<TableTest> testFilterAl = select(testAl, t -> t.getIdentifierInt(), ident.getIdentifier());
            if (testFilterAl.size()==0)
            {
                // nie ma testów            
                continue;
            }
            // Two columns: the test type text and its counter text.
            PdfPTable table = createTable(new int[]{30,70});
            printNameTable(ident);
            table.addCell(createHeaderCell(Lang_2.getText("panel_test", "type")));
            table.addCell(createHeaderCell(Lang_2.getText("panel_test", "definition")));
            for(TableTest test: testFilterAl)
            {
                table.addCell(createCell(test.getTextType()));
                table.addCell(createCell(test.getTextCounter()));
            }
            document.add(table);
        }
    }
    /**
     * Panel ETHM
     */
    private void printEthm() throws DocumentException
    {
        printTitlePage(Lang_2.getText("dialog_raport", "ethm"), true);
        for(Identifier ident: subscriberDocument.getIdentMap().values())
        {
            // rzutuj na tablice z numrami podkategori ETHM 
            myArrayList<Ethm> ethmAl = subscriberDocument.getEthmAl();
            // ETHM rows are matched to the identifier by the number of the identifier they carry.
            myArrayList<Ethm> ethmFilterAl = select(ethmAl, e -> e.getIdentifier().getIdentifier(), ident.getIdentifier());
            // w zadaniu nie ma uida
            if (ethmFilterAl.size()==0)
            {
                continue;
            }
            PdfPTable table = createTable(new int[]{20,40,40});
            printNameTable(ident);
            table.addCell(createHeaderCell(Lang_2.getText("panel_ethm", "ident_ethm")));
            table.addCell(createHeaderCell(Lang_2.getText("panel_ethm", "test")));
            table.addCell(createHeaderCell(Lang_2.getText("panel_ethm", "ntest")));
            for(Ethm ethm: ethmFilterAl)
            {
                table.addCell(createCell(ethm.getIdentEthm()));
                // The test and ntest values are ints and are printed as decimal text.
                table.addCell(createCell(Integer.toString(ethm.getTest())));
                table.addCell(createCell(Integer.toString(ethm.getNTest())));
            }
            document.add(table);
        }
    }
    /**
     * VAV
     */
    private void printVav() throws DocumentException
    {
        printTitlePage(Lang_2.getText("dialog_raport", "vav"), true);
        for(ViverDevice vavIndex: subscriberDocument.getVavIndexAl())
        {
          // rzutuj na tablice z definicjami VAV (ViverDefinition)
          myArrayList<ViverDefinition> defAl = subscriberDocument.getVavDefinitionAl();
          // Definitions belong to a device when their device's VAV id equals this device's VAV id;
          // a device with none is skipped.
          myArrayList<ViverDefinition> defFilterAl = select(defAl, d -> d.getViverDevice().getVAVId(), vavIndex.getVAVId());
          // w zadaniu nie ma uida
          if (defFilterAl.size()==0)
          {
             continue;
          }
          printNameTable(vavIndex);
          PdfPTable table = createTable(new int[]{20,80});
          table.addCell(createHeaderCell(Lang_2.getText("frame_vav", "input")));
          table.addCell(createHeaderCell(Lang_2.getText("frame_vav", "code")));
          for(ViverDefinition def: defFilterAl)
          {
             table.addCell(createCell(ViverDefinition.getStringInput(def.getInput())));
             // Each row shows the input as text from ViverDefinition and the code as formatted by
             // Code.Formatter, with "-" passed as its second argument.
             table.addCell(createCell(Code.Formatter.format(def.getCode(), "-")));
          }
          document.add(table);
        }
    }
/**
 *  
 *     Słuchacz komunikatów zdarzających się podczas wykonywania zadań
 */
private ListenerStam listener = new ListenerStam()
{
    @Override
    public boolean message(int method, DbRowResult row)
    {
        // Returns true for every known code and false for any other code, in which case the row is
        // not stored.
        boolean ret = true;
        switch(method)
        {
            case InsertIdent:
                // Each row becomes a new object added to the report that run set as current, so
                // the listener depends on subscriberDocument not having moved on yet.
                subscriberDocument.addIdent(new Identifier(row));
                break;
            case InsertDef:
                subscriberDocument.addDefinition(new Definition(row));
                break;
            case InsertZone:
                subscriberDocument.addPartition(new Partition(row));
                break;
            case InsertAction:
                subscriberDocument.addAction(new Action(row));
                break;
            case InsertTableTime:
                subscriberDocument.addTableTime(new TableTime(row));
                break;
            case InsertTableTimeEx:
                subscriberDocument.addTableTimeEx(new TableTimeEx(row));
                break;
            case InsertTelephon:
                subscriberDocument.addTelephon(new Gsm(row));
                break;
            case InsertSms:
                subscriberDocument.addSms(new Sms(row));
                break;
            case InsertTest:
                subscriberDocument.addTableTest(new TableTest(row));
                break;
            case InsertEthm:
                subscriberDocument.addEthm(new Ethm(row));
                break;
            // InsertVav carries definition rows and InsertVavIndex carries device rows, matching
            // the tasks queued in addTasks.
            case InsertVav:
                subscriberDocument.addVavDefinition(new ViverDefinition(row));
                break;
            case InsertVavIndex:
                subscriberDocument.addVavIndex(new ViverDevice(row));
                break;   
            default:
                ret = false;
        }
        return ret;
    }
};
}
