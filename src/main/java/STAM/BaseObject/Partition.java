/*
 * Models one database partition: an identifier, an SS code, a description and three integer states
 * (zone, defined zone and RT). It can be built with defaults, from a split string row, from a
 * DbRowResult or from explicit values. The states share the constants ARM=2, DISARM=1, UNKNOWN=4
 * and NOCONTROL=16, and the text methods turn them into labels through Lang_2. getSql_Insert
 * writes the fields as a tableZone INSERT. Equality uses the identifier and SS, and ordering uses
 * DBObject's unique counter for two unsaved objects, otherwise identifier then SS.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

import XML.Lang_2;

import java.io.Serializable;
import java.util.ResourceBundle;

//-----------------------------------------------------------------------------------
public class Partition extends DBObject implements Cloneable, Serializable, Comparable<Partition>
{
    static final long serialVersionUID = 1L;
    private Identifier identifier;                                      // ident
    private String SS;                                                  // SS
    private String desc;                                                // desc

/**
 * Zone state; partitions that are not read from storage start at UNKNOWN.
 */
private int stateZone;
/**
 * Defined zone state; partitions that are not read from storage start at NOCONTROL, which
 * getTextStateDef shows as "--".
 */
private int stateZoneDef;
/**
 * RT state; partitions that are not read from storage start at 0, which matches no case in
 * getTextState().
 */
private int stateRT;
/**
 * Stays null until setActions is called, so getActions can return null.
 */
private java.util.HashMap<Integer,Action> actions=null;

    public static final int VOID            = 0;
    public final static int ZONE_INSERT    = 1;
    public final static int ZONE_UPDATE    = 2;
    public final static int ZONE_DELETE    = 3;
    public final static int ZONE_STATE     = 4;
    public final static int ZONE_STATEDEF  = 5;

    public static final int ARM             = 2;
    public static final int DISARM          = 1;
    public static final int UNKNOWN         = 4;
    public static final int DEFINED         = 8;
    public static final int NOCONTROL       = 16;
    /**
     * ERROR and NOCONTROL share the value 16, so a switch can only tell them apart by context;
     * getTextState(int) labels 16 as "no control".
     */
    public static final int ERROR           = 16;
    public static final int LH              = 21; //Low to High
    public static final int HL              =20; //High to Low

public Partition()
{
    super(true);
    identifier  =  new Identifier(0);
    setSS("");
    setDesc("");
    setStateZone            (UNKNOWN);
    setStateZoneDef         (NOCONTROL);
    setStateRT              (0);
}
/**
 * Element 0 of the array is ignored; elements 1 to 6 are read in order. A non-numeric value in 1,
 * 4, 5 or 6 throws NumberFormatException, and fewer than 7 elements throws
 * ArrayIndexOutOfBoundsException.
 */
public Partition(String [] table)
{
    super(false);
    identifier  =  new Identifier(Integer.parseInt(table[1]));
    setSS(table[2]);
    setDesc(table[3]);
    setStateZone(Integer.parseInt(table[4]));
    setStateZoneDef(Integer.parseInt(table[5]));
    setStateRT(Integer.parseInt(table[6]));
}

/**
 * Each read moves the row forward, so the calls must follow the column order: identifier, SS,
 * description, zone state, defined state, RT state.
 */
public Partition(DbRowResult r)
{
    super(false);
    identifier  =  new Identifier(r.parseInteger());
    setSS(r.getString());
    setDesc(r.getString());
    setStateZone(r.parseInteger());
    setStateZoneDef(r.parseInteger());
    setStateRT(r.parseInteger());
}

public Partition(int ident, String SS, String desc)
{
    super(true);
    identifier  =  new Identifier(ident);
    setSS(SS);
    setDesc(desc);
    setStateZone(UNKNOWN);
    setStateZoneDef(NOCONTROL);
    setStateRT(0);
}

    public Identifier getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Identifier identifier) {
        this.identifier = identifier;
    }

    public int getIdentifierInt(){
        return identifier.getIdentifier();
    }
    //---------------------------------------------------------------------------
    public void setIdent(int ident) {
        this.identifier = new Identifier(ident);
    }

//---------------------------------------------------------------------------
    public String getSS() {
        return SS;
    }
//---------------------------------------------------------------------------
    public void setSS(String SS) {
        this.SS = SS;
    }
//---------------------------------------------------------------------------
    public String getDesc() {
        return desc;
    }
//---------------------------------------------------------------------------
    public void setDesc(String desc) {
        this.desc = desc;
    }
//---------------------------------------------------------------------------
    public int getStateRT() {
        return stateRT;
    }
//---------------------------------------------------------------------------
    public void setStateRT(int state) {
        this.stateRT = state;
    }
//---------------------------------------------------------------------------
    public int getStateZone() {
        return stateZone;
    }

    public void setStateZone(int stateZone) {
        this.stateZone = stateZone;
    }
//---------------------------------------------------------------------------
    public int getStateZoneDef() {
        return stateZoneDef;
    }
//---------------------------------------------------------------------------
    public void setStateZoneDef(int stateZoneDef) {
        this.stateZoneDef = stateZoneDef;
    }
//---------------------------------------------------------------------------
    public java.util.HashMap<Integer,Action> getActions() {
        return actions;
    }
//---------------------------------------------------------------------------
    public void setActions(java.util.HashMap<Integer,Action> actions) {
        this.actions = actions;
    }
//---------------------------------------------------------------------------
    public static String getTextState(int state){
        String text;
        switch(state){
            case Partition.ARM:
                text = Lang_2.getText("panel_czas", "zalaczenie");
                break;
            case Partition.DISARM:
                text = Lang_2.getText("panel_czas", "wylaczenie");
                break;
            case Partition.UNKNOWN:
                text = "???";
                break;
            case Partition.NOCONTROL:
                text = "no control";
                break;
            default:
                text = "<error getTextState>";
                break;
        }
        return text;
    }
//-------------------------------------------------------------------
    public String getTextStateZone(){
        return getTextState(getStateZone());
    }
//---------------------------------------------------------------------------
    public String getTextState(){
       String text;

        switch (stateRT) {
            case  DISARM: 
                text = Lang_2.getText("time_state","WW");
                break;
            case ARM:
                text = Lang_2.getText("time_state","ZZ");
                break;
            case UNKNOWN:
                text = "???";
                break;
            default:
                text = "to nie powinno sie wyswietlic - sprawdzic ! TimeTable.GetText()";
                break;
        }

        return text;
    }
//---------------------------------------------------------------------------
    public String getTextStateDef(){
       String text;

        switch (stateZoneDef) {
            case  DISARM:
                text = Lang_2.getText("time_state","DWW");
                break;
            case ARM:
                text = Lang_2.getText("time_state","DZZ");
                break;
            case UNKNOWN:
                text = "???";
                break;
            case NOCONTROL:
                text = "--" ;
                break;
            default:
                text = "to nie powinno sie wyswietlic - sprawdzic ! TimeTable.GetText()";
                break;
        }

        return text;
    }
//---------------------------------------------------------------------------
    public String getSql_Insert()
    {
        // Example: identifier 5, SS "01", description "Hall's", states 4, 16 and 0 give INSERT
        // INTO tableZone VALUES( '5', '01', 'Hall''s', 4, 16, 0, '');. The identifier is quoted,
        // and the seventh column is always an empty string. A null SS or description is printed by
        // %s as the word null inside quotes.
        return String.format( "INSERT INTO tableZone VALUES( '%d', '%s', '%s', %d, %d, %d, '');",
            getIdentifierInt(),
            escapeSql(getSS()),
            escapeSql(getDesc()),
            getStateZone(),
            getStateZoneDef(),
            getStateRT() );
    }

    // doubles single quotes so text values stay inside their SQL literal
    private static String escapeSql(String s) {
        return s == null ? null : s.replace("'", "''");
    }

    @Override
    public void checkValidateFields() throws DBObjectFieldException {
        // A null description throws NullPointerException here. The empty-description check runs
        // before the checks in DBObject.
        if(desc.length() == 0)
            throw new DBObjectFieldException(this, ResourceBundle.getBundle("resources/Bundle").getString("Pole_Opis_jest_puste"));
        
        super.checkValidateFields();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Partition other = (Partition) obj;
        // Only the identifier and SS decide equality, so partitions that differ only in
        // description, states or actions are equal.
        if (this.identifier != other.identifier && (this.identifier == null || !this.identifier.equals(other.identifier))) {
            return false;
        }
        if (this.SS == null ? other.SS != null : !this.SS.equals(other.SS)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The constant hash ignores every field, so it always agrees with equals, but all
        // partitions land in the same hash bucket.
        int hash = 3;
        return hash;
    }

    @Override
    public String toString() {
        return String.format("%s - %s", SS, desc);
    }

    @Override
    public Partition clone() {
        try {
            // Copies the fields as DBObject.clone produces them; with Object.clone the identifier
            // and actions map would be shared rather than duplicated.
            return (Partition) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError(ex.toString());
        }
    }

    @Override
    public int compareTo(Partition o) {
        int c=0;
        // Two unsaved partitions have no stable key yet, so they are ordered by the unique
        // counter from DBObject. Otherwise (also saved against unsaved, in either direction, as
        // the duplicate checks need) they are ordered by identifier and then SS; a null SS throws.
        if(isNewObject() && o.isNewObject()) {
            c = new Integer(unique).compareTo(o.unique);
        }else{
            // A null identifier on either side throws here, because this branch also handles a
            // saved partition compared with an unsaved one.
            c = identifier.compareTo(o.identifier);
            if(c==0) {
                c = SS.compareTo(o.SS);
            }
        }
        return c;
    }
    
}//end class Partition
