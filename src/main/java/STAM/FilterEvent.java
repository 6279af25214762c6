/*
 * Holds the settings of one event filter and applies them in three ways: getWhere turns the
 * enabled criteria into an SQL WHERE clause, isValidateEvent checks a single event in memory
 * against the same criteria, and getDesc builds a readable summary. Each criterion pairs an on/off
 * flag (the B fields and subFilter) with its value, and a criterion takes part only while its flag
 * is on. getParameter and setParameter convert the settings to and from name/value pairs for XML,
 * and setEvent fills the values from one event. identAl and kindAl are shared with callers through
 * their getters and setters, so edits there change the filter directly.
 */
package STAM;

import DAO.DAO_2;
import DAO.StoreSubscriber;

import Java.DataModel;

import STAM.BaseObject.ArchiveLog;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.Zdarzenie;

import FenteVex.BooleanException;

import Util.Calendar;

import XML.Lang_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Modt danych Filtrujący zdarzenia.
 *
 */
public class FilterEvent extends DataModel {
    
    /**
     * Nie wybrano abonenta
     */
    public static final int SUB_NONE = 0;
    
    /**
     * Numer id abonenta
     */
    public static final int SUB_ID = 1;
    
    /**
     * Numr wewnętrzny abonenta
     */
    public static final int SUB_LP = 2;
    
    
    /**
     * Nazwisko abonenta.
     */
    public static final int SUB_NAME = 4;
    
    /**
     * Źródło zdarzeń: w domyślnej lokalizacji.
     */
    public static final int SOURCE_DEFAULT = 0;
    
    /**
     * Żródło zdarzeń: z bierzącego archiwum.
     */
    public static final int SOURCE_ARCHIVE = 1;
    

    /**
     * Źródło zdarzeń: z wybranego pliku.
     */
    public static final int SOURCE_FILE = 2;
    
    /**
     * Starts at -1 in the default constructor and is written by getParameter in every case, even
     * while still -1.
     */
    private int id;
    
    /**
     * Nazwa Filtra.
     */
    private String name;
    
    /**
     * Saved as "auto"="true" only when set; setParameter reads its value through
     * Boolean.parseBoolean.
     */
    private boolean autoOpen;
    
    /**
     * Filtr po abonencie.
     */
    private int subFilter;
    
    /**
     * id abonenta.
     */
    private int subId;
    
    /**
     * numer abonenta.
     */
    private int subNumber;
    
    /**
     * Nazwa abonenta.
     */
    private String subName;
    
    /**
     * Filtr identyfikator on.
     */
    private boolean identB;
    
    /**
     * Identifier codes matched when identB is set; an event passes if its ident equals any entry.
     * Kept in XML in hexadecimal.
     */
    private ArrayList<Integer> identAl;
    
    /**
     * Enables the partition test, which compares partition with the event's SS value as strings.
     */
    private boolean partitionB;
    
    /**
     * Partition code, "00" by default; setEvent copies it from the event even while partitionB is
     * off.
     */
    private String partition;
    
    /**
     * Enables the line test against lineI.
     */
    private boolean lineB;
    
    private int lineI;
    
    /**
     * When set, only events with ident 0 pass, both in getWhere and in isValidateEvent.
     */
    private boolean systemB;
    
    /**
     * When set, keeps events by serve state: the SQL accepts obsl 0, 1 or 17, while
     * isValidateEvent accepts 0 or 1.
     */
    private boolean notServeB;
    
    private boolean VAVB;
    
    /**
     * Enables the operator test against userS; an empty userS turns the test off in getWhere and
     * isValidateEvent.
     */
    private boolean userB;
    
    private String userS;
    
    /**
     * Enables the text test; textS is a LIKE pattern in SQL and, in memory, a case-insensitive
     * substring with one leading and one trailing % removed.
     */
    private boolean textB;
    
    private String textS;
    
    /**
     * Enables the time range dateFrom to dateTo.
     */
    private boolean dateB;
    
    private Calendar dateFrom;
    
    private Calendar dateTo;
    
    /**
     * Saved as the third part of the "date" entry; when true, isValidateEvent skips the dateTo
     * check. setEvent sets it to true.
     */
    private boolean continues = false;
    
    /**
     * Enables the kind test against kindAl; an empty kindAl turns the test off.
     */
    private boolean kindB;
    
    private ArrayList<Integer> kindAl;
    
    /**
     * One of the SOURCE_ constants; SOURCE_FILE also needs archiveLog, whose id getParameter
     * saves.
     */
    private int source;
    
    /**
     * Null until setArchiveLog; setParameter creates one holding only the id from the "file"
     * entry.
     */
    private ArchiveLog archiveLog;
    
    /**
     * Saved as "limit"="true" when set; this class only stores and returns it.
     */
    private boolean limit;
    
    /**
     * -1 means not yet known; getLimitEvents then loads the default from StamProperties and keeps
     * it here.
     */
    private int limitEvents = -1;
    
    /**
     * Kostruktor Domyślny.
     */
    public FilterEvent () {
        // Every criterion starts off, subscriber values start at -1 or empty, continues and
        // limitEvents keep their field initialisers, and archiveLog stays null.
        id = -1;
        autoOpen = false;
        name = "";
        subFilter = SUB_NONE;
        subId = -1;
        subNumber = -1;
        subName = "";
        identB = false;
        identAl = new ArrayList<>();
        partitionB = false;
        partition = "00";
        lineB = false;
        lineI = -1;
        systemB = false;
        notServeB = false;
        VAVB = false;
        userB = false;
        userS = "";
        textB = false;
        textS = "";
        dateB = false;
        dateFrom = new Calendar();
        dateTo = new Calendar();
        kindB = false;
        kindAl = new ArrayList<>();
        source = SOURCE_DEFAULT;
        limit = false;
    }

    /**
     * Copies another filter. identAl and kindAl get new lists, so editing the copy's lists leaves
     * f unchanged, while dateFrom, dateTo and archiveLog are the same objects as in f.
     */
    public FilterEvent(FilterEvent f) {
        id = f.id;
        autoOpen = f.autoOpen;
        name = f.name;
        subFilter = f.subFilter;
        subId = f.subId;
        subNumber = f.subNumber;
        subName = f.subName;
        identB = f.identB;
        identAl = new ArrayList<>(f.identAl);
        partitionB = f.partitionB;
        partition = f.partition;
        lineB = f.lineB;
        lineI = f.lineI;
        systemB = f.systemB;
        notServeB = f.notServeB;
        VAVB = f.VAVB;
        userB = f.userB;
        userS = f.userS;
        textB = f.textB;
        textS = f.textS;
        dateB = f.dateB;
        dateFrom = f.dateFrom;
        dateTo = f.dateTo;
        continues = f.continues;
        kindB = f.kindB;
        kindAl = new ArrayList<>(f.kindAl);
        source = f.source;
        archiveLog = f.archiveLog;
        autoOpen = f.autoOpen;
        limit = f.limit;
        limitEvents = f.limitEvents;
    }
  
    
    /**
     * Tworzy filtr na podstawie zdarzenia.
     * @param e zdarzenie.
     * @param identifier identyfikator.
     */
    public void setEvent(Zdarzenie e, Identifier identifier) { 
        // A null event is replaced by a new Zdarzenie, so the steps below read its default values.
        if (e == null) {
            e = new Zdarzenie();
        }
        // With an identifier, the filter targets the event's subscriber by id and the event's
        // ident, taking number and name from the identifier's subscriber; without one, the
        // subscriber filter is off and ident 0 is stored.
        if (identifier != null){
            setSubFilter(SUB_ID);
            setSubId(e.getSubId());
            setSubNumber(identifier.getSubscriber().getNumber());
            setSubName(identifier.getSubscriber().getName());
            setIdentI(e.getIdent());
        } else {
            setSubFilter(SUB_NONE);
            setSubId(0);
            setSubNumber(0);
            setSubName("");
            setIdentI(0);
        }
        // Only subFilter, systemB, notServeB, VAVB and continues get on/off values here; the flags
        // for partition, line, user, text, ident and kind keep their state, so the copied values
        // apply only where those flags are already on.
        setPartition(e.getSS());
        setLineI(e.getLine());
        // An event without an identifier is treated as a system event.
        setSystemB(identifier == null);
        setNotServeB(e.getServeL() != 2 );
        setVAVB(e.getLine() == 200);
        setUserS(e.getWhoServe());
        setTextS(e.getText());
        setContinues(true); 
        // getKindAl returns the live list, so clearing it leaves the event's kind as the single
        // entry.
        getKindAl().clear();
        getKindAl().add(e.getKind());
        
        // fireChangeData from DataModel is called once, after all values are set.
        fireChangeData();
    }

    public int getSubId() {
        return subId;
    }
    
    /**
     * parametry filtra XML.
     * @return mapa parametrów pliki xml.
     */
    public HashMap<String, String[]> getParameter() {
        // Each entry maps a name to a two-element array {name, value}, and HashMap keeps no order.
        // Criteria that are off are left out, and setParameter switches a criterion on only when
        // its entry is present, so they come back off on a new filter.
        HashMap<String, String[]> map = new HashMap<>();
        String[] param;
      
        param = new String[] {"id", Integer.toString(getId())};
        map.put(param[0], param);
        
        param = new String[] {"name", getName()};
        map.put(param[0], param);
        if (isAutoOpen()) {
            param = new String[]{"auto","true"};
            map.put(param[0], param);
        }
        // Only the entry of the active subscriber mode is written, subId, subLp or subName;
        // SUB_NONE writes none.
        if (getSubFilter() == SUB_ID) {
            param = new String[]{"subId", Integer.toString(getSubId())};
            map.put(param[0], param);
        }
        if (getSubFilter() == SUB_LP) {
            param = new String[]{"subLp", Integer.toString(getSubNumber())};
            map.put(param[0], param);
        }
        if (getSubFilter() == SUB_NAME) {
            param = new String[]{"subName", getSubName()};
            map.put(param[0], param);
        }
        
        // Idents are joined in hexadecimal with ';', e.g. 10 and 255 become "a;ff"; an empty list
        // is skipped even when identB is set.
        if (isIdentB() && identAl.size() > 0) {
            StringBuilder text = new StringBuilder();
            for (Iterator<Integer> it = identAl.iterator(); it.hasNext();) {
                text.append(Integer.toHexString(it.next()));
                if (it.hasNext()) {
                    text.append(";");
                }
            }
            param = new String[]{"ident", text.toString()};
            map.put(param[0], param);
        }      
            
        if (isPartitionB()) {
            param = new String[]{"partition", partition};
            map.put(param[0], param);
        }         
        
        if (isLineB()) {
            // Hexadecimal here matches the radix-16 parse in setParameter.
            param = new String[]{"line", Integer.toHexString(getLineI())};
            map.put(param[0], param);
        }
          
        if (isSystemB()) {
            param = new String[]{"system", "true"};
            map.put(param[0], param);
        }
              
        if (isNotServeB()) {
            param = new String[]{"notServe", "true"};
            map.put(param[0], param);
        }
        
        if (isVAVB()) {
            param = new String[]{"vav", "true"};
            map.put(param[0], param);
        }
        
        if (isUserB()) {
            param = new String[]{"user", getUserS()};
            map.put(param[0], param);
        }
        
        if(isTextB()) {
            param = new String[]{"text", getTextS()};
            map.put(param[0], param);
        }
        
        // Packs the range as "from;to;continues" from the Calendar strings, so setParameter can
        // split it on the same separator.
        if (isDateB()) {
            String text = String.format("%s;%s;%s", 
                    getDateFrom().toString(), 
                    getDateTo().toString(),
                    isContinues());
            param = new String[]{"date", text};
            map.put(param[0], param);
        }
        
        // Kinds use decimal, unlike idents, e.g. kinds 10 and 11 become "10;11".
        if (isKindB() && getKindAl().size() > 0) {
            StringBuilder text = new StringBuilder();
            for (Iterator<Integer> it = kindAl.iterator(); it.hasNext();) {
                text.append(Integer.toString(it.next()));
                if (it.hasNext()) {
                    text.append(";");
                }
            }
            param = new String[]{"type", text.toString()};
            map.put(param[0], param);
        }
        
        if (getSource() == SOURCE_ARCHIVE) {
            param = new String[]{"archive", "true"};
            map.put(param[0], param);
        }
        
        // Needs archiveLog to be set; only its id is saved.
        if (getSource() == SOURCE_FILE) {
            param = new String[]{"file", Integer.toString(archiveLog.getId())};
            map.put(param[0], param);
        }     
        
        // Reads the field rather than getLimitEvents, so the default is written only after
        // getLimitEvents has stored it in the field.
        if(limitEvents != -1) {
            param = new String[]{"limitEvents", Integer.toString(limitEvents)};
            map.put(param[0], param);
        }
        
        if (isLimit()) {
            param = new String[]{"limit", "true"};
            map.put(param[0], param);
        }
        
        return map;
    }

    /**
     * Parser xml.
     * @param paramName nazwa parametru.
     * @param value wartosć.
     */
    public void setParameter(String paramName, String value) {
        // Handles one name/value pair per call; unknown names are ignored, and a malformed number
        // throws NumberFormatException from Integer.parseInt.
        if (paramName.equals("id")) {
            setId(Integer.parseInt(value));
        } else if (paramName.equals("auto")) {
            setAutoOpen(Boolean.parseBoolean(value));
        } else if (paramName.equals("name")) {
            setName(value);
        } else if (paramName.equals("subId")) {
            // Each subscriber entry also sets the mode, so when more than one is present the last
            // one read decides subFilter.
            setSubFilter(SUB_ID);
            setSubId(Integer.parseInt(value));
        } else if (paramName.equals("subLp")) {
            setSubFilter(SUB_LP);
            setSubNumber(Integer.parseInt(value));
        } else if (paramName.equals("subName")) {
            setSubFilter(SUB_NAME);
            setSubName(value);
        } else if (paramName.equals("ident")) {
            setIdentB(true);
            // Replaces the ident list with the hexadecimal tokens, e.g. "a;ff" gives 10 and 255;
            // StringTokenizer skips empty tokens.
            StringTokenizer token = new StringTokenizer(value, ";");
            identAl.clear();
            while (token.hasMoreElements()) {
                identAl.add(Integer.parseInt(token.nextToken(), 16));
            }
        } else if (paramName.equals("partition")) {
            setPartitionB(true);
            setPartition(value);
        } else if (paramName.equals("line")) {
            setLineB(true);
            setLineI(Integer.parseInt(value, 16));
        } else if (paramName.equals("system")) {
            setSystemB(true);
        } else if (paramName.equals("notServe")) {
            setNotServeB(true);
        } else if (paramName.equals("vav")) {
            setVAVB(true);
        } else if (paramName.equals("user")) {
            setUserB(true);
            setUserS(value);
        } else if (paramName.equals("text")) {
            setTextB(true);
            setTextS(value);
        } else if (paramName.equals("date")) {
            setDateB(true);
            // Expects the three parts written by getParameter; with fewer, nextToken throws
            // NoSuchElementException, and extra parts are ignored.
            StringTokenizer token = new StringTokenizer(value, ";");
            setDateFrom(new Calendar(token.nextToken()));
            setDateTo(new Calendar(token.nextToken()));
            setContinues(Boolean.parseBoolean(token.nextToken()));
        } else if (paramName.equals("type")) {
            setKindB(true);
            StringTokenizer token = new StringTokenizer(value, ";");
            kindAl.clear();
            while (token.hasMoreElements()) {
                // Kind tokens are decimal, as getParameter writes them.
                kindAl.add(Integer.parseInt(token.nextToken()));
            }
        } else if (paramName.equals("archive")) {
            setSource(SOURCE_ARCHIVE);
        } else if (paramName.equals("file")) {
            setSource(SOURCE_FILE);
            // The new ArchiveLog gets only the id from the entry.
            ArchiveLog a = new ArchiveLog();
            a.setId(Integer.parseInt(value));
            setArchiveLog(a);
        } else if (paramName.equals("limitEvents")) {
            setLimitEvents(Integer.parseInt(value));
        } else if (paramName.equals("limit")) {
            setLimit(true);
        }
    }

    /**
     * Id bazy danych.
     * @return id.
     */
    public int getId() {
        return id;
    }
    
    /**
     * Id bazy danych.
     * @param id id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    /**
     * Id abonenta.
     * @param subId id.
     */
    public void setSubId(int subId) {
        this.subId = subId;
    }

    /**
     * Czy id identyfikatora jest włączony
     * @return true - włączony.
     */
    public boolean isIdentB() {
        return identB;
    }

    /**
     * sprawdza identyfikator.
     * @param identB true - włączony.
     */
    public void setIdentB(boolean identB) {
        this.identB = identB;
    }
    
    /**
     * Id identyfikatora.
     * @return id.
     */
    public ArrayList<Integer> getIdentAl() {
        // Returns the live list, not a copy.
        return identAl;
    }
    
    /**
     * Id identyfikatora.
     * @param ident id.
     */
    public void setIdentI(int ident) {
        // Replaces the whole list with one ident; identB is not changed.
        identAl.clear();
        identAl.add(ident);
    }
    
    /**
     * Id identyfikatora.
     * @return id.
     */
    public int getIdentI() {
        // An empty list gives -1; otherwise the first entry, e.g. [10, 255] gives 10.
        if (identAl.isEmpty()) {
            return -1;
        }
        return identAl.get(0);
    }

    /**
     * Id identyfikatorów.
     * @param identAl id.
     */
    public void setIdentAl(ArrayList<Integer> identAl) {
        // Keeps the given list itself, so later changes made by the caller show in the filter.
        this.identAl = identAl;
    }

    /**
     * Czy id Linii jest włączone.
     * @return true - jest włączone.
     */
    public boolean isLineB() {
        return lineB;
    }

    /**
     * Id Linii.
     * @param lineB true - włączone.
     */
    public void setLineB(boolean lineB) {
        this.lineB = lineB;
    }

    /**
     * Pobiera id Linii.
     * @return id.
     */
    public int getLineI() {
        return lineI;
    }

    /**
     * Id linii.
     * @param lineI id.
     */
    public void setLineI(int lineI) {
        this.lineI = lineI;
    }

    /**
     * Czy jest włączony filtr rodzaju zdarzeń.
     * @return true - zaznaczony.
     */
    public boolean isKindB() {
        return kindB;
    }

    /**
     * Rodzaj zdarzeń.
     * @param kindB true - zaznaczony.
     */
    public void setKindB(boolean kindB) {
        this.kindB = kindB;
    }

    /**
     * Rodzaj zdarzenia.
     * @param kind rodzaj.
     */
    public void setKindI(int kind) {
        // Replaces the whole list with one kind; kindB is not changed.
        kindAl.clear();
        kindAl.add(kind);
    }
    
    public ArrayList<Integer> getKindAl() {
        return kindAl;
    }

    /**
     * Rodzaj zdarzeń.
     * @param kindAl rodzaje.
     */
    public void setKindAl(ArrayList<Integer> kindAl) {
        // Keeps the given list itself, as setIdentAl does.
        this.kindAl = kindAl;
    }

    /**
     * Identyfikatory.
     * @param identifiers identifikatory.
     */
    public void setIdentifiers(List<Identifier> identifiers) {
        // Replaces the idents with each Identifier's code in list order; identB is not changed,
        // and an empty list leaves identAl empty.
        identAl.clear();
        for (Identifier ident : identifiers) {
            identAl.add(ident.getIdentifier());
        }
    }

    public boolean isSystemB() {
        return systemB;
    }

    public void setSystemB(boolean systemB) {
        this.systemB = systemB;
    }

    /**
     * Czy nieobsłużone.
     * @return true - nieobsłużone.
     */
    public boolean isNotServeB() {
        return notServeB;
    }

    public void setNotServeB(boolean notServeB) {
        this.notServeB = notServeB;
    }

    public boolean isDateB() {
        return dateB;
    }

    public void setDateB(boolean dateB) {
        this.dateB = dateB;
    }

    public Calendar getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Calendar dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Calendar getDateTo() {
        return dateTo;
    }

    public void setDateTo(Calendar dateTo) {
        this.dateTo = dateTo;
    }

    public boolean isContinues() {
        return continues;
    }

    public void setContinues(boolean continues) {
        this.continues = continues;
    }
      
    /**
     * Danem filtra. 
     * @return opis filtra.
     */
    public String getDesc() {
        // Starts with the localized filter label and adds one localized word per enabled
        // criterion; only kinds, dates and text also show their values.
        String text_ = Lang_2.getText("dialog_historia","filtr") + ": ";
        if (getSubFilter() != SUB_NONE) {
            text_ += Lang_2.getText("dialog_historia","abonent");
        }
        if (isIdentB()) {
            text_ += " " + Lang_2.getText("dialog_historia","identyfikator");
        }
        if (isLineB()) {
            text_ += " " + Lang_2.getText("dialog_historia","linia");
        }
        if (isKindB() && !getKindAl().isEmpty()) {
            String strTyp = new String();
            boolean isEventTime = false;
            for (Iterator<Integer> it= kindAl.iterator(); it.hasNext();) {
                int type = it.next();
                // Kinds 10 and 11 share one entry: the first of them met is named and the other is
                // skipped, so [10, 11, 3] yields two names.
                if (type == 10 || type == 11) {
                    if (!isEventTime) {
                        strTyp  += " " + Zdarzenie.getTextKind(type);
                    }
                    isEventTime = true;
                } else {
                    strTyp += " " + Zdarzenie.getTextKind(type);
                }
                   
            }
            text_ += String.format(" %s(%s)", Lang_2.getText("dialog_historia","typ"),
                    strTyp);           
        }
        if (isSystemB()) {
            text_ += " " + Lang_2.getText("dialog_historia", "systemowe");
        }
        if (isNotServeB()) {
            text_ += " " + Lang_2.getText("dialog_historia", "nieobsluzone");
        }
        // The time range is shown as "from - to" in parentheses after its label.
        if (isDateB()) {
            String strData = String.format("%s - %s",   
                getDateFrom().toString(),
                getDateTo().toString()
            );
            text_ += String.format("%s(%s)", 
                Lang_2.getText("dialog_historia","czas"),strData);
        }
        if (isTextB() && getTextS().length() > 0) {
            text_ += String.format("%s(%s)", 
                Lang_2.getText("dialog_historia","text"),
                getTextS());
        }
        
        return text_;
    }
    
    /**
     * Parser zdarzeń.
     * @param tableName nazwa tabeli zdarzeń.
     * @param aliasTable alias tabeli
     * @return zapytnie SQL.
     */
    public String getWhere(String tableName, String aliasTable) {
        // Collects one condition per enabled criterion, written against alias z (and a for
        // subscriber columns), then joins them with AND.
        ArrayList<String> where = new ArrayList<>();
        
        // textS is used as a LIKE pattern, so any % wildcards come from the user; escapeSql
        // doubles its apostrophes.
        if (isTextB() && getTextS().length() > 0) {
            where.add(String.format("z.text LIKE '%s'", escapeSql(getTextS())));
        }
        
        // SUB_LP and SUB_NAME use columns of alias a, which the caller's query must provide;
        // SUB_ID uses the event's own abonent_id.
        if (getSubFilter() != SUB_NONE) { // filtr po abonencie
            switch (getSubFilter()) {
                case SUB_ID :
                    where.add(String.format("z.abonent_id='%s' ", Integer.toString(getSubId())));
                    break;
                case SUB_LP :
                    where.add(String.format("a.number='%d' ", getSubNumber()));
                    break;
                case SUB_NAME :
                    where.add(String.format("a.imie like '%s' ", escapeSql(getSubName())));
                    break;
            }    
        }   
        if (getSubId() != -1) {
            
        }
        if (isPartitionB()) { //filtr partition
            where.add(String.format("z.SS='%s' ", escapeSql(partition))); 
        }
        // DAO_2.getWhere builds the condition for the ident list on column z.ident, and the result
        // is put in parentheses before it is joined with AND.
        if (isIdentB()) { // filtr identyfikatora
            where.add(String.format("( %s )", DAO_2.getWhere(identAl, "z.ident")));
        }
        
        if (isLineB()) { // filtr linia
            where.add(String.format("z.linia='%d' ", getLineI())); 
        }
        
        if (isKindB() && getKindAl().size() > 0) { // filtr typu zdarzenia
            StringBuilder whereSQL = new StringBuilder();
            for (Iterator<Integer> it= kindAl.iterator(); it.hasNext();) {
                whereSQL.append(String.format ("z.kind='%d' " , it.next()));
                if (it.hasNext()) {
                    whereSQL.append(" OR ");
                } 
            }          
            where.add(String.format("( %s )", DAO_2.getWhere(kindAl, "z.kind")));
        }
        
        if (isUserB() && getUserS().length() > 0) {// filtr użytkownika
            where.add(String.format("(z.kto='%s') ", escapeSql(getUserS())));    
        } 
        
        if (isSystemB()) { // filtr systemowe
            where.add(String.format("z.ident=0 "));
        }
        if (isNotServeB()) {
            where.add(String.format("(z.obsl=0 OR z.obsl=1 OR z.obsl=17) "));
        }
        
        if (isVAVB()) {
            where.add(String.format("( z.linia= %d) ", 200));
        }
        
        // The time range becomes an id range, from the first id in tableName whose systemTime is
        // at or after dateFrom to the last id at or before dateTo.
        if (isDateB()) { // filtr czasu
            String dataOd = getDateFrom().toString();
            String dataDo = getDateTo().toString();
            where.add(String.format(
                    "(z.id >= (select id from "+tableName+" where systemTime>='%s' order by id limit 1) " +
                    "AND z.id <= (select id from "+tableName+" where systemTime<='%s' order by id desc limit 1))",
                    dataOd, dataDo));
        }
        // With no conditions the result is an empty string, not a bare WHERE; two conditions give
        // "WHERE c1 AND c2".
        StringBuilder w = new StringBuilder();
        if (where.size() > 0) {
            w.append("WHERE ");   
        }
        for (Iterator<String> it=where.iterator();it.hasNext();) {
            w.append(it.next());
            if (it.hasNext()) {
                w.append(" AND ");
            }
        }
            
        // Every "z." becomes the caller's alias, e.g. alias "e" turns "z.linia='5' " into
        // "e.linia='5' "; "a." is left as it is.
        return w.toString().replace("z.", aliasTable+".");
    }

    /**
     * Podwaja apostrofy w wartości wstawianej do literału SQL.
     * @param value wartość.
     * @return wartość bezpieczna w literale SQL.
     */
    private static String escapeSql(String value) {
        // Doubles each apostrophe so the value stays inside its quoted literal, e.g. it's becomes
        // it''s; null is returned as null.
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }
    
    /**
     * Walidacja zdarzenia względem filtrów.
     * @param oEvent zdarzenie.
     * @return true-zdarzenie akceptowalne.
     */
    public boolean isValidateEvent(Zdarzenie oEvent) {
        // A failing check throws BooleanException(false), and the catch returns what the exception
        // holds, so the remaining checks are skipped; an event that passes every enabled check
        // reaches return true.
        try {
            if (getSubFilter() != SUB_NONE) {
                // The number and name modes compare the number or name of the event's subscriber,
                // as getWhere does through the Abonent row; a name compares as LIKE without
                // wildcards, ignoring case.
                Subscriber sub = StoreSubscriber.getDefault().getFinder().findById(oEvent.getSubId());
                boolean validateSub;
                switch (getSubFilter()) {
                    case SUB_LP :
                        // If the finder returns no subscriber, the event fails both the number and
                        // the name mode.
                        validateSub = sub != null && sub.getNumber() == getSubNumber();
                        break;
                    case SUB_NAME :
                        validateSub = sub != null && getSubName().equalsIgnoreCase(sub.getName());
                        break;
                    default :
                        // SUB_ID and any other mode not listed compare the subscriber ids
                        // directly.
                        validateSub = getSubId() == oEvent.getSubId();
                }
                if (!validateSub) {
                    throw new BooleanException(false);
                }
            } 
            if (isIdentB()) {
                boolean validateIdent = false;
                // Passes if the event's ident equals any listed ident.
                for (Iterator<Integer> it=identAl.iterator(); it.hasNext();) {
                    if (it.next() == oEvent.getIdent()) {
                        validateIdent = true;
                        break;
                    }
                }
                if (!validateIdent) {
                    throw new BooleanException(false);
                }
            }
            
            if (isPartitionB() && !getPartition().equals(oEvent.getSS())) {
                throw new BooleanException(false);
            }
            
            if (isLineB() && getLineI() != oEvent.getLine()) {
                 throw new BooleanException(false);
            }
            
            // The operator test also rejects events with ident 0, even when the operator name
            // matches.
            if (isUserB() && getUserS().length() > 0) {
                if (!getUserS().equals(oEvent.getWhoServe()) || 
                        oEvent.getIdent() == 0) {
                    throw new BooleanException(false);
                }
            }
            
            if (isKindB() && getKindAl().size() > 0 ) {
                boolean kindCorrect = false;
                for (Iterator<Integer> it=kindAl.iterator(); it.hasNext();) {
                    if (it.next() == oEvent.getKind()) {
                        kindCorrect = true;
                        break;
                    }
                }
                if (!kindCorrect) {
                    throw new BooleanException(false);
                }
            }
            if (isSystemB()) {
                if (oEvent.getIdent() != 0) {
                    throw new BooleanException(false);
                }
            }
            if (isNotServeB()) {
                int serveL = oEvent.getServeL();
                if (serveL != 1 && serveL != 0) {
                    throw new BooleanException(false);
                }
            }
            
            if( isVAVB()) {
                if (oEvent.getLine() != 200) {
                    throw new BooleanException(false);
                }
            }
            
            // Only the upper bound is checked: with continues false, an event later than dateTo
            // fails; dateFrom is not compared here.
            if (isDateB()) {
                if (!isContinues()) {
                    if (getDateTo().compareTo(oEvent.getSystemTime()) < 0) {
                        throw new BooleanException(false);
                    }
                }
            }
            // Strips one leading and one trailing % and tests for a case-insensitive substring,
            // e.g. "%door%" becomes "door" and matches "Door open"; a pattern of only "%" becomes
            // empty and matches any text.
            if (isTextB() && getTextS().length() > 0) {
                StringBuffer text_ = new StringBuffer(getTextS() );
                if (text_.charAt(0) == '%') {
                    text_ = text_.deleteCharAt(0);
                }
                if (text_.length() > 0 && text_.charAt(text_.length()-1) == '%') {
                    text_ = text_.deleteCharAt(text_.length()-1);
                }
                String t = text_.toString().toLowerCase();
                CharSequence sequence = t;
                if (!oEvent.getText().toLowerCase().contains(sequence)) {
                    throw new BooleanException(false);
                }
            }
        } catch (BooleanException be) {
            return be.isTrue();
        }
        return true; 
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVAVB() {
        return VAVB;
    }

    public void setVAVB(boolean VAVB) {
        this.VAVB = VAVB;
    }

    public boolean isUserB() {
        return userB;
    }

    public void setUserB(boolean userB) {
        this.userB = userB;
    }

    public String getUserS() {
        return userS;
    }

    public void setUserS(String userS) {
        this.userS = userS;
    }

    public int getSubFilter() {
        return subFilter;
    }

    public void setSubFilter(int subFilter) {
        this.subFilter = subFilter;
    }

    public int getSubNumber() {
        return subNumber;
    }

    public void setSubNumber(int subNumber) {
        this.subNumber = subNumber;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public boolean isLimit() {
        return limit;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public ArchiveLog getArchiveLog() {
        return archiveLog;
    }

    public void setArchiveLog(ArchiveLog archiveLog) {
        this.archiveLog = archiveLog;
    }

    public String getTextS() {
        return textS;
    }

    public void setTextS(String textS) {
        this.textS = textS;
    }

    public boolean isTextB() {
        return textB;
    }

    public void setTextB(boolean textB) {
        this.textB = textB;
    }

    public String getPartition() {
        return partition;
    }

    public void setPartition(String partition) {
        this.partition = partition;
    }

    public boolean isPartitionB() {
        return partitionB;
    }

    public void setPartitionB(boolean partitionB) {
        this.partitionB = partitionB;
    }

    public int getLimitEvents() {
        // The first call with -1 reads "Filter_limit" from StamProperties and stores it, so later
        // calls and getParameter see that value.
        if (limitEvents == -1) {
            limitEvents = StamProperties.getDefault().getInteger("Filter_limit");
        }
        return limitEvents;
    }

    public void setLimitEvents(int limitEvents) {
        this.limitEvents = limitEvents;
    }
    
}
