/*
 * Holds one time-window record (identifier, SS text, type, from/to times and dates, validity text
 * and state), built either from a string array whose fields start at index 1 or from a DbRowResult
 * read in a fixed order. The record writes itself out as SQL INSERT and UPDATE text with
 * apostrophes doubled. It also fills a three-cell table row (from date, to date, type text) whose
 * headers, classes and edit flags come from the static methods. Input checks turn the stored
 * strings into fresh Calendar objects and compare them, and isValidate matches a record against an
 * ident and SS filter.
 */
package STAM.BaseObject;

import STAM.DbRowResult;
import STAM.myObject;

import FenteVex.InputDataException;

import Util.Calendar;

import XML.Lang_2;

import java.io.Serializable;

public class TableTimeEx implements myObject, Serializable {

    static final long serialVersionUID = 1L;
    private int ident;
    private String SS;
    /**
     * Only the values 1 and 2 have a text in getTextType, and -1 is rejected by
     * getInputDataException.
     */
    private int type;    // wylaczenie zalaczenie
   
    private String fromTime;
    private String toTime;
    private String fromDate;  
    private String toDate;
    private String toValid;
    private int state;
    /**
     * Row position kept for a table model; neither constructor nor any SQL text touches it.
     */
    private int indexTableModel;

    public TableTimeEx() {
    }
    /**
     * Reads indexes 1 to 9 and ignores index 0, so the array needs at least ten elements; a
     * non-numeric ident, type or state makes Integer.parseInt throw NumberFormatException.
     */
    public TableTimeEx( String[] tablica){
        setIdent( Integer.parseInt(tablica[1]) );
        setSS(tablica[2]);
        setType( Integer.parseInt(tablica[3]) );

        setFromTime( tablica[4] );
        setToTime( tablica[5] );
        setFromDate( tablica[6] );
        setToDate( tablica[7] );
        setToValid( tablica[8] );
        setState( Integer.parseInt(tablica[9]) );
    }
    
    /**
     * The reads must follow the column order ident, SS, type, fromTime, toTime, fromDate, toDate,
     * toValid, state, which is also the order of the INSERT values.
     */
    public TableTimeEx( DbRowResult r){
        setIdent( r.parseInteger() );
        setSS( r.getString() );
        setType( r.parseInteger() );
        setFromTime( r.getString() );
        setToTime( r.getString() );
        setFromDate( r.getString() );
        setToDate( r.getString() );
        setToValid( r.getString() );
        setState( r.parseInteger() );
    }

    public String getTextType(){
        switch ( getType() ){
            case 1: {return Lang_2.getText("panel_czas", "wylaczenie");}
            case 2: { return Lang_2.getText("panel_czas", "zalaczenie");}
        }
        // Any type other than 1 or 2 gets this fixed text rather than an exception.
        return "error getTextType tableTimeEx";
    }

    // Podwaja apostrofy, aby wartosc nie mogla zamknac literalu SQL
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public String getSQL_Insert(){
        // Values are positional, and the int fields are quoted too; for example ident 3 and SS
        // "A'B" give '3', 'A''B'. A null string field is printed by String.format as the word null
        // inside the quotes.
        return String.format("INSERT INTO tableTimeEx VALUES('%d', '%s', '%d', '%s', '%s', '%s', '%s', '%s', '%d');",
                getIdent(),
                escape(getSS()),
                getType(),
                escape(getFromTime()),
                escape(getToTime()),
                escape(getFromDate()),
                escape(getToDate()),
                escape(getToValid()),
                getState() );
    }

    /**
     * SET takes this object's values, while WHERE takes every field of o except state, so o has to
     * be the record as it is stored before the edit; if no row matches all those fields, no row
     * changes.
     */
    public String getSQL_Update(TableTimeEx o){
        return String.format("UPDATE tableTimeEx SET ident='%d', SS='%s', type='%d', fromTime='%s', toTime='%s', fromDate='%s', toDate='%s', toValid='%s', state='%d' "+
                " WHERE ident='%d' AND SS='%s' AND  type='%d' AND fromTime='%s' AND toTime='%s' AND fromDate='%s' AND toDate='%s' AND toValid='%s';",
                getIdent(), escape(getSS()), getType(), escape(getFromTime()), escape(getToTime()), escape(getFromDate()), escape(getToDate()), escape(getToValid()), getState(), 
                o.getIdent(), escape(o.getSS()), o.getType(), escape(o.getFromTime()), escape(o.getToTime()), escape(o.getFromDate()), escape(o.getToDate()), escape(o.getToValid()));
    }

    /**
     * Checks run in a fixed order (type, then dates, then times), and the first one that fails
     * throws; the date check and the time check both use the same message key.
     */
    public void getInputDataException() throws InputDataException{


        if(getType() == -1)
                throw new InputDataException("inputHeader", "inputMessTZone_1");
        if( getMyCalendarFromDate().getTimeInMillis() == getMyCalendarToDate().getTimeInMillis() ){
            throw new InputDataException("inputHeader", "inputMessTZone_3");
        }

        if( getMyCalendarFromTime().getTimeInMillis() == getMyCalendarToTime().getTimeInMillis() ){
            throw new InputDataException("inputHeader", "inputMessTZone_3");
        }
                
    }

    public String getColumnName(int column){
        return "";
    }

    public Object[] getTableObject() {
        // The cells follow the order of getTableHeaders and getTableClass, and a null date is
        // shown as the text null.
        Object[] object = {String.format( "%s", getFromDate() ), String.format( "%s", getToDate() ), getTextType() };
        return object;
    }

    /**
     * filtr[0] must be an Integer and filtr[1] a String, or the casts throw ClassCastException; a
     * null SS on this record makes equals throw NullPointerException.
     */
    public boolean isValidate( Object[] filtr ){
        int filtrIdent = (Integer) filtr[0];
        String filtrSS = (String) filtr[1];
        boolean isValidate;

        if( this.getIdent() ==  filtrIdent
            && this.getSS().equals( filtrSS ) )
            isValidate = true;
        else
            isValidate = false;

        return isValidate;
    }

    public int getIndexTableModel(){
        return indexTableModel;
    }

    public void setIndexTableModel( int indexTableModel ) {
        this.indexTableModel = indexTableModel;
    }
    
    /**
     * Header order matches the cells built by getTableObject.
     */
    public static  String[] getTableHeaders(){
        String[] col = {
        Lang_2.getText("panel_czas", "valid_from"),
        Lang_2.getText("panel_czas", "valid_to"),
        Lang_2.getText("panel_czas", "typ") };
        return col;
    }

    public static Class[] getTableClass(){
        Class[] types = new Class [] {
		String.class, String.class, String.class
	};


        return types;
    }

    /**
     * All three columns are read-only.
     */
    public static boolean[] getTableEdit() {
        boolean[] col = new boolean[3];
        col[0] = false;
        col[1] = false;
        col[2] = false;
        return col;
    }

    //<editor-fold defaultstate="collapsed" desc="hiden">
 public int getType(){
        return type;
    }

    public void setType( int type ){
        this.type = type;
    }

    public String getFromTime(){
        return fromTime;
    }

    public void setFromTime( String fromTime ){
        this.fromTime = fromTime;
    }

    public String getToTime(){
        return toTime;
    }

    public void setToTime( String toTime ){
        this.toTime = toTime;
    }

	/**
	 * @return the fromDate
	 */
	public String getFromDate() {
		return fromDate;
	}

	/**
	 * @param fromDate the fromDate to set
	 */
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	/**
	 * @return the toDate
	 */
	public String getToDate() {
		return toDate;
	}

	/**
	 * @param toDate the toDate to set
	 */
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

    public int getIdent() {
        return ident;
    }

    public void setIdent(int ident) {
        this.ident = ident;
    }

    public String getSS() {
        return SS;
    }

    public void setSS(String SS) {
        this.SS = SS;
    }
    
    /**
     * Each call builds a new Calendar from the stored string, so changing the returned object
     * never changes the record.
     */
    public Calendar getMyCalendarFromTime(){
        return new Calendar( getFromTime() );
    }
    
    public Calendar getMyCalendarToTime(){
        return new Calendar( getToTime() );
    }
    
    public Calendar getMyCalendarFromDate(){
        return new Calendar( getFromDate() );
    }
    
    public Calendar getMyCalendarToDate(){
        return new Calendar( getToDate() );
    }
    
    public Calendar getMyCalendarValid(){
        return new Calendar( getToValid() );
    }

	/**
	 * @return the toValid
	 */
	public String getToValid() {
		return toValid;
	}

	/**
	 * @param toValid the toValid to set
	 */
	public void setToValid(String toValid) {
		this.toValid = toValid;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}
    
    //</editor-fold>
}
