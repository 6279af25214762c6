/*
 * Builds PDF event reports with iText on a background thread, and leaves the choice and order of
 * sections to subclasses. openDocument must run first. It creates the fonts, the Document, the
 * PdfWriter to the file named by namePdf, and the EndPage footer handler. Every print and create
 * method then writes into that shared document with those fonts. closeDocument finishes the file,
 * which also lets EndPage write the total page count. runDocument opens the file only when
 * showMessageEnded has marked the run succesful and autoOpen is set.
 */
package STAM;

import DAO.StoreSubscriber;

import Java.WindowsExec;

import STAM.BaseObject.Reaction;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.Zdarzenie;

import SyriNia.PanelMessage;

import Util.Calendar;

import XML.ConfigXML;
import XML.Lang_2;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

/**
 * Extends Thread so report generation can run off the caller's thread; the fields below hold the
 * state of one such run.
 */
public abstract class ReportPrinter extends Thread {

    /**
     * All three families load the same TrueType file by a relative path, so the process
     * working directory must contain src/Fonts.
     */
    private static final String TIMES_ROMAN = "src/Fonts/trebuc.ttf";
    private static final String ARIAL = "src/Fonts/trebuc.ttf";
    private static final String COURIER = "src/Fonts/trebuc.ttf";

    /** Marginesy w punktach */
    private static final int LEFT_MARGIN = 42;
    private static final int RIGHT_MARGIN = 42;
    private static final int TOP_MARGIN = 42;
    private static final int BOTTOM_MARGIN = 56;
    
    /** fonty */
    protected BaseFont bf_times;
    /**
     * Filled only by createFonts, so these stay null until openDocument has run; EndPage also
     * draws its footer with bf_times.
     */
    protected BaseFont bf_arial;
    protected BaseFont bf_courier;
    
    /**
     * The number in a field name is not its point size: times_12, times_12B, times_12BI, arial_12B
     * and courier_12 are 10 pt, times_14B is 12 pt and times_8 is 8 pt.
     */
    protected Font times_8;
    protected Font times_12;
    protected Font times_12B;
    protected Font times_12BI;
    protected Font arial_12B;
    protected Font times_14B;
    protected Font courier_12;
    
    /**
     * A null value is treated as cancellation by openDocument, and runDocument may rewrite a "./"
     * name into an absolute path.
     */
    protected String namePdf;                     // nazwa pliku PDF
    /**
     * iText border flags TOP 1, BOTTOM 2, LEFT 4 and RIGHT 8 add up to 15, so
     * disableBorderSide(ALL_BORDER) leaves a cell with no border at all.
     */
    protected static final int ALL_BORDER = 15;                // wszystkie 4 ramki
    protected PanelMessage panelMessage;    // panel z komunikatem
    protected Document document;                  // dokument PDF
    protected PdfWriter writer;                   // writer
 
    /** Parametry  */
    protected boolean detailed;                   // czy drukować reakcje zdarzeń
    protected boolean visibleSubscriber = true;   // czy mają być wydrukowane dane abonenta
    protected boolean autoOpen = false;           // czy otworzyć plik po stworzeniu
    /**
     * Set only by showMessageEnded; runDocument opens the file only when both this flag and
     * autoOpen are true.
     */
    protected boolean succesful = false ;
    
    /**
     * IDENTITY_H encodes text as Unicode glyph ids, so characters outside Latin-1 can be shown,
     * and the cached flag lets the three identical calls share one loaded font.
     */
    private void createFonts() throws DocumentException, java.io.IOException 
    {
        /* Tworze wszystkie czcionki */
        bf_times = BaseFont.createFont(TIMES_ROMAN, BaseFont.IDENTITY_H, BaseFont.NOT_EMBEDDED, true, null, null);
        bf_arial = BaseFont.createFont(ARIAL, BaseFont.IDENTITY_H, BaseFont.NOT_EMBEDDED, true, null, null);
        bf_courier = BaseFont.createFont(COURIER, BaseFont.IDENTITY_H, BaseFont.NOT_EMBEDDED, true, null, null);
        
        /* Wszystkie fonty, jakich bedziemy uzywac w roznych sytuacjach*/
        times_8 = new Font(bf_times, 8);
        
        times_12 = new Font(bf_times, 10);
        times_12B = new Font(bf_times, 10, Font.BOLD);
        times_12BI = new Font(bf_times, 10, Font.BOLD | Font.ITALIC);
        arial_12B = new Font(bf_arial, 10, Font.BOLD);
        times_14B = new Font(bf_times, 12, Font.BOLD);
        
        courier_12 = new Font(bf_courier, 10, Font.NORMAL);
    }
    
    /** Otwieram dokument
     * 
     * @throws com.lowagie.text.DocumentException
     * @throws java.io.IOException
     * 
     */
    protected void openDocument() throws DocumentException, IOException, PrinterException 
    {
        // Fonts are created before the cancel check, so a missing font file fails with IOException
        // even when no file name was chosen.
        createFonts();
        
        // With no file name the progress panel is hidden if there is one, and PrinterException
        // with CANCEL is thrown before any file is created.
        if (namePdf == null) {
            // anulowanie 
            if (panelMessage != null)
                panelMessage.setVisible(false);
            throw new PrinterException(PrinterException.CANCEL);
        }
        
        document = new Document();
        writer = PdfWriter.getInstance(document, new java.io.FileOutputStream(namePdf));
        // The page event is registered before document.open so that EndPage.onOpenDocument runs
        // and creates the page count template used by the later footer calls.
        EndPage endPage = new EndPage();
        writer.setPageEvent(endPage);
        
        document.open();
        document.setMargins(LEFT_MARGIN, RIGHT_MARGIN, TOP_MARGIN, BOTTOM_MARGIN);
    }
    
    /** Zamykam dokument
     * 
     * 
     */
    protected void closeDocument() {
        // Skipped when openDocument never got as far as creating the document, for example after
        // cancellation.
        if (document != null)
            document.close();
    }
    
    /**
     * Uruchamiam plik gdy jest prosze o uruchomienie
     */
    protected void runDocument() {
        // press open document
        if (succesful && autoOpen) {
            
            // Example: "./UIN_1.pdf" becomes "UIN_1.pdf" and then its absolute path under the
            // working directory before it is handed to WindowsExec; other names are passed on
            // unchanged.
            if (namePdf.startsWith("./")) {
                // zabezpiecznie ./UIN_
                namePdf = namePdf.substring(2);
                File f = new File(namePdf);
                namePdf = f.getAbsolutePath();
            }
            (new WindowsExec()).runInBackground(namePdf);
        }
    }
    
    
    /**
     * Dodaje logo w prawym górnym rogu i linie oddzielającą
     * 
     * @param c
     * @param document
     * @param writer
     */
    
    protected void printHeader(ConfigXML c, Document document, PdfWriter writer) throws DocumentException, MalformedURLException {
        try {
            
            String path = StamProperties.getDefault().get(StamProperties.REPORT_LOGO_PATH);
            // Any exception while loading the configured logo is swallowed and leads to the
            // fallback below.
            Image logo;
            try {
                logo = Image.getInstance(path);
            } catch (Exception ex) {
               logo = null;
            }
            // Without a usable configured logo, a small right-aligned text line is added and the
            // image bundled on the classpath is used instead.
            if (logo == null ) {
                String text = Lang_2.getText("abonent_raport", "logo");
                Paragraph p = new Paragraph(text, times_8);
                p.setAlignment(Element.ALIGN_RIGHT);
                document.add(p);
                
                URL url = Thread.currentThread().getContextClassLoader().getResource("Icony/satel_logo.jpg");
                logo = Image.getInstance(url);
            }

            // Width and height are scaled independently to 125 by 40 points, so the aspect ratio
            // is not kept; a 500x200 image gives ratioA 4 and ratioB 5, hence 125x40.
            double ratioA = logo.getWidth() /125f;
            double ratioB = logo.getHeight() /40f;
            int w = (int)(logo.getWidth() / ratioA);
            int h = (int)(logo.getHeight() / ratioB);
            logo.scaleAbsolute(w, h);
            // Absolute coordinates from the bottom-left corner; 435 plus the 125 point width ends
            // at x 560, the right end of the line drawn at y 740, just under the logo's lower edge
            // at 745.
            logo.setAbsolutePosition(435, 745);   // pozycja
            document.add(logo);
            PdfContentByte cb = writer.getDirectContent();
            cb.setLineWidth(1f);

            // ------              x0, y0  x1   y1
            cb.moveTo(55, 740);
            cb.lineTo(560, 740);
            cb.stroke();
         
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Prosta strona tytułowa
     * 
     * @param text
     * @param newPage
     * @throws com.lowagie.text.DocumentException
     */
    protected void printTitlePage(String text, boolean newPage) throws DocumentException {
        // Jesli nowa strona to tworz
        if (newPage)
            document.newPage(); 
        
        Paragraph p = new Paragraph(text, times_14B);
        p.setSpacingBefore(20f);
        p.setSpacingAfter(20f);
        p.setAlignment(Element.ALIGN_CENTER);
        document.add(p);
    }

    /**
     *  Dane abonenta
     * 
     * @param subscriber
     * @param printInfo
     * @throws com.lowagie.text.DocumentException
     */
    protected void printSubscriberInfo(Subscriber subscriber, boolean printInfo) throws DocumentException {
        // Cells are added as label and value pairs, so each pair fills one row of the two columns:
        // four rows always, plus an info row when printInfo is true.
        PdfPTable table = new PdfPTable(2);
        table.setSpacingBefore(20f);
        table.setSpacingAfter(40f);

        PdfPCell cell = createCell(Lang_2.getText("panel_ogolne", "abonent"), times_12BI);
        cell.disableBorderSide(ALL_BORDER);
        table.addCell(cell);
            
        cell = createCell(subscriber.getName(), times_12BI);
        cell.disableBorderSide(ALL_BORDER);
        table.addCell(cell);

        cell = createCell(Lang_2.getText("panel_ogolne", "adres"), times_12BI);
        cell.disableBorderSide(ALL_BORDER);
        table.addCell(cell);
        cell = createCell(subscriber.getAddress(), times_12BI);
        cell.disableBorderSide(ALL_BORDER);
        table.addCell(cell);

        cell = createCell(Lang_2.getText("panel_ogolne", "telefon"), times_12BI);
        cell.disableBorderSide(ALL_BORDER);
        table.addCell(cell);
        cell = createCell(subscriber.getPhoneNumber(), times_12BI);
        cell.disableBorderSide(ALL_BORDER);
        table.addCell(cell);

        cell = createCell(Lang_2.getText("panel_ogolne", "instalator"), times_12BI);
        cell.disableBorderSide(ALL_BORDER);
        table.addCell(cell);
        cell = createCell(subscriber.getInstaller(), times_12BI);
        cell.disableBorderSide(ALL_BORDER);
        table.addCell(cell);
            
        if (printInfo) {
            // Wydruk informacji dodatkowych o abonencie
            cell = new PdfPCell(new Phrase(Lang_2.getText("panel_ogolne", "info"), times_12BI));
            cell.disableBorderSide(ALL_BORDER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(subscriber.getInfo(), times_12BI));
            cell.disableBorderSide(ALL_BORDER);
            table.addCell(cell); 
        }
        document.add(table);   
    }
    /**
     * Dodaje wszystkie zdarzenia
     * 
     * @param events  kolekcja Zdarzeń
     * @throws com.lowagie.text.DocumentException
     */
    protected void report(Collection<Zdarzenie> events) throws DocumentException {  
        // Shades alternate per event: first white, second light grey, third white again; an empty
        // collection adds nothing to the document.
        Color[] colors = { Color.WHITE, new Color(240, 240, 240) };
        int iColor = 0;
        
        Iterator<Zdarzenie> it = events.iterator();
        while (it.hasNext()) {
            Zdarzenie oEvent = it.next();
            
            printEvent(oEvent, colors[iColor]);
            
            // Wrapping at colors.length lets the cycle work for any number of colors.
            if (++iColor == colors.length) 
                iColor = 0;
        }
    }
    
   /**
    * Wypisuję nazwę abonenta, czas systemu, typ zdarzenia, opis,
    * opis opcji SS oraz opcji CCC i reakcje
    * 
    * @param oEvent zdarzenie
    * @param background kolor tła wiersza aktualnego
    * @throws com.lowagie.text.DocumentException
    */
    protected void printEvent(Zdarzenie oEvent, Color background) throws DocumentException {
        // Columns take 5, 15 and 80 percent of the text width, holding the reaction number, delay
        // and description, while the time cell spans the first two.
        PdfPTable table = createTable(new int[] { 5, 15, 80 } );
        // createTable sets one header row; zero here stops iText from repeating this event's first
        // row at the top of a following page.
        table.setHeaderRows(0);
        PdfPCell cell;
        
        // widocznosc abonenta wiersz 1       
        if (visibleSubscriber) {
            // When no subscriber matches the event's id the row shows "-", otherwise number and
            // name, e.g. "12. Name".
            Subscriber s = StoreSubscriber.getDefault().getFinder().findById(oEvent.getSubId());
            String name = "-";
            if (s != null)
                name = String.format("%d. %s", s.getNumber(), s.getName());
            cell = createCell(name, background);
            cell.setColspan(3);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(cell);
        }
        // WIERSZ DRUGI Czas systemu
        cell = createCell(oEvent.getSystemTime().toString(), background);
        cell.setColspan(2);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cell);

        // [Typ] Opis
        cell = createCell("[" + oEvent.getTextKind() + "] " + oEvent.getText(), background);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cell);
        
        // SS and CCC texts share one full-width row, joined by a bullet when both exist, e.g. "A:
        // x • B: y"; with neither type set no row is added.
        String info = "";
        // Wiersze opcji SS oraz CCC
        if (oEvent.getTextSSType() != null)
            info += oEvent.getTextSSType() + ": " + oEvent.getDescSS();
            
        if (oEvent.getTextCccType() != null) {
            if (info.length() > 0)
                info += " \u2022 ";
                
            info += oEvent.getTextCccType() + ": " + oEvent.getDescCCC();
        }
        if (info.length() > 0) {
            cell = createCell(info, background);
            cell.setColspan(3);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(cell);

        }   
        // reakcje zdarzenia  
        if (detailed) {
            // Numbering counts only shown reactions, because hidden ones are skipped before index
            // is incremented.
            int index = 1;
            if (oEvent.getArrayReaction() != null)
                for (Reaction r : oEvent.getArrayReaction()) {
                    if (r.isHide())
                        continue;
                    
                    String delay;
                    // For event kind 21 the delay is measured from getWhenServe, for every other
                    // kind from the system time; a reaction 90 seconds later gives "+ " followed
                    // by Calendar.toDiffString of 90000 ms.
                    if (oEvent.getKind() == 21)
                        delay = Calendar.toDiffString(r.getWhen().getTimeInMillis() - oEvent.getWhenServe().getTimeInMillis() );
                    else
                        delay = Calendar.toDiffString(r.getWhen().getTimeInMillis() - oEvent.getSystemTime().getTimeInMillis() );

                    cell = createCell(Integer.toString(index) + ".", background);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table.addCell(cell);

                    cell = createCell("+ " + delay, background);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell);

                    String desc;
                    // An empty extra description prints only the description, otherwise "desc -
                    // more".
                    if (r.getMoreDesc().length() == 0)
                        desc = String.format("%s", r.getDesc());
                    else
                        desc = String.format("%s - %s", r.getDesc(), r.getMoreDesc());
                        
                    cell = createCell(desc, background);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell);
                    index++;
                }
        } 
        // Each event is added as its own table, so the shading and row layout restart for every
        // event.
        document.add(table);
    }
    
    /**
     * Liczba zdarzeń
     * @param eventsNumber liczba zdarzeń
     * @throws com.lowagie.text.DocumentException
     */
    protected void printEventsCount(int eventsNumber) throws DocumentException {
        // The three summary lines below share the format "label : value", with labels from the
        // abonent_raport section of Lang_2.
        String text = String.format("%s : %d", Lang_2.getText("abonent_raport", "liczba_zdarzen"), eventsNumber);
        Paragraph p = new Paragraph(text, times_12);
        p.setSpacingBefore(10f);
        document.add(p);
    }
    
    /**
     * Data wytworzenia raportu
     * @throws com.lowagie.text.DocumentException
     */
    protected void printDateCreate() throws DocumentException {
        // Calendar here is Util.Calendar, and its toString gives the creation time text that is
        // printed.
        Calendar now = new Calendar();
        String data = String.format("%s : %s", Lang_2.getText("abonent_raport", "data"), now.toString());
        Paragraph p = new Paragraph(data, times_12);
        p.setSpacingBefore(30f);
        document.add(p);
    }
    
    /**
     * Zakres dat w raporcie
     * 
     * @param from
     * @param to
     * @throws com.lowagie.text.DocumentException
     */
    protected void printRangeEvents(Calendar from, Calendar to) throws DocumentException {
        String zakres = String.format("%s : %s - %s", Lang_2.getText("abonent_raport", "zakres"), from.toString(), to.toString());
        Paragraph p = new Paragraph(zakres, times_12);
        p.setSpacingBefore(10f);
        document.add(p);
    }

    /**
    * Powiadomienie miedzy wątkami że jest koniec tworzenia
    * 
    */
    protected void showMessageEnded() {
        // Requires panelMessage to be set; besides updating the panel it sets succesful, which
        // runDocument needs before it will open the file.
        String head = Lang_2.getText("komunikat", "headReport_1");
        String mess = Lang_2.getText("komunikat", "messReport_1");
       
        panelMessage.setText(head, mess);              
        panelMessage.setKind(1);
        succesful = true;
    }
    
    // ****************************************  PDF *******************************************************
    
    /**
     * Tworzy tabelę z PDF i ustawia nagłówek oraz szerokość
     * 
     * @param cellWidth
     * @return 
     */
    protected PdfPTable createTable(int[] cellWidth) {
        // getHeaderWidth reads the document's page size, so tables can only be created after
        // openDocument.
        PdfPTable table = new PdfPTable(getHeaderWidth(cellWidth));
        table.setHeaderRows(1);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.setWidthPercentage(100f);
      
        return table;
    }
    
    /**
     * Szerokość poszczegolnych kolumn
     * @param proc Wartosci w procentach
     * @return 
     */
    protected float[] getHeaderWidth(int[] proc) {
        float[] w = new float[proc.length];
      
        // On iText's default A4 page, 595 points wide, the usable width is 595 - 42 - 42 = 511, so
        // 5/15/80 becomes about 25.55, 76.65 and 408.8 points; with width percentage 100 they act
        // as relative widths.
        float widthPage = document.getPageSize().getWidth() - LEFT_MARGIN - RIGHT_MARGIN;
        for (int i = 0; i < proc.length; i++) 
            w[i] = widthPage * (proc[i] / 100.0f); // dzielenie float 
        
        return w;
    }
    
    /**
    * Tworzy komórkę tabeli PDF o tytule kolumny
    * 
    * @param text opis komorki
    * @return 
    */
    protected PdfPCell createHeaderCell(String text) {
        // Header cells use the bold 10 pt font on a light blue-grey background with no borders.
        PdfPCell cell = new PdfPCell(new Phrase(text, times_12B));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_CENTER);
        cell.disableBorderSide(ALL_BORDER);
        cell.setBackgroundColor(new Color(233, 239, 248));
        return cell;
    }
    
    /**
    * Tworzy komórkę tabeli PDF o jej wnętrzu
    * 
    * @param text
    * @return 
    */
    protected PdfPCell createCell(String text) {
        return createCell(text, Color.WHITE);
    }  
    
    /**
    * Tworzy komórkę tabeli PDF o zadanym tle
    * 
    * @param text
    * @param background
    * @return 
    */
    protected PdfPCell createCell(String text, Color background) {
        // This calls the Font overload, not itself, because times_12 is a Font; the caller's
        // background, centered vertical alignment and the removal of all borders are applied on
        // top.
        PdfPCell cell = createCell(text, times_12);
        cell.disableBorderSide(ALL_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_CENTER);
        cell.setBackgroundColor(background);
        return cell;
    }  
    
    /**
    * Tworzy komórkę tabeli PDF o zadanym foncie
    * 
    * @param text
    * @param font
    * @return 
    */
    protected PdfPCell createCell(String text, Font font) {
        // Returns a cell with iText's default borders; callers such as printSubscriberInfo remove
        // them afterwards.
        return new PdfPCell(new Phrase(text, font));
    }  
    
    /**
    * Tworzy nazwę tabeli PDF
    * 
    * @param text
    * @return 
    */
    protected Paragraph createNameTable(String text) {
        Paragraph p = new Paragraph(text, times_12B);
        p.setSpacingBefore(20f);
        p.setSpacingAfter(10f);
        p.setAlignment(Element.ALIGN_LEFT);
        return p;
    }
    
    // *****************************************************************************************
    /** 
     * Klasa, dziedzicząca po szablonie, na dole pokazuje nr strony
     */
    public class EndPage extends PdfPageEventHelper {

        /**
         * Placeholder drawn into each footer before the page total is known; it is filled once in
         * onCloseDocument, so every footer shows that same total.
         */
        private PdfTemplate pageCountTemp;

        public void onOpenDocument(PdfWriter writer, Document document) {
            try {
                pageCountTemp = writer.getDirectContent().createTemplate(100, 100);
                // The bounding box reaches to -20 so text drawn at the template origin, including
                // any part below the baseline, stays inside it.
                pageCountTemp.setBoundingBox(new Rectangle(-20, -20, 100, 100));
            } catch (Exception e) {
                throw new ExceptionConverter(e);
            }
        }

        public void onEndPage(PdfWriter writer, Document document) {
            try {
                PdfContentByte cb = writer.getDirectContent();

                cb.saveState();
                float right = document.right();
                float left = document.left();
                float center = (right + left) / 2;
                String strona = Lang_2.getText("abonent_raport", "strona");
                String z = Lang_2.getText("abonent_raport", "z");
                
                int pageNumber = writer.getPageNumber();
                // The first page gets no footer; from page 2 on, the text is "<page label>: N <of
                // label> " followed by the total from the template.
                if (pageNumber > 1) {
                    String text = String.format("%s: %d %s ", strona, pageNumber, z);
                    float textSize = bf_times.getWidthPoint(text, 12f);

                    // The baseline sits 20 points below the bottom margin line, inside the 56
                    // point bottom margin.
                    float textBase = document.bottom() - 20f;

                    cb.beginText();
                    cb.setFontAndSize(bf_times, 12f);
                    // The text is centered on a point 10 points left of the page center, and the
                    // template is placed right at its end, so the number and the total read as one
                    // line.
                    cb.setTextMatrix(center - 10f - textSize / 2f, textBase);
                    cb.showText(text);
                    cb.endText();

                    cb.addTemplate(pageCountTemp, center - 10f + textSize / 2f, textBase);
                }
                cb.restoreState();
            } catch (Exception e) {
                throw new ExceptionConverter(e);
            }
            
        }

        public void onCloseDocument(PdfWriter writer, Document document) {
            pageCountTemp.beginText();
            pageCountTemp.setFontAndSize(bf_times, 12f);
            pageCountTemp.setTextMatrix(0, 0);
            // At close the writer's page number is one past the last page, so subtracting 1 writes
            // the total page count into the shared template.
            pageCountTemp.showText("" + (writer.getPageNumber() - 1));
            pageCountTemp.endText();
        }
    }

    public boolean isDetailed() {
        return detailed;
    }

    public void setDetailed(boolean detailed) {
        this.detailed = detailed;

        // The choice is also stored in the shared properties under "Print_details".
        StamProperties.getDefault().setBoolean("Print_details", detailed);
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }
    
    /**
     * Wyjatek typowy
     */
    protected static class PrinterException extends Exception
    {
        /**
         * The message used when openDocument finds no file name, that is, when the run is
         * cancelled.
         */
        public static final String CANCEL = "Cancel";
        
        public PrinterException(String message)
        {
            super(message);
        }
    }
    
}
