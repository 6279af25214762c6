/*
 * Models a partition with a number, a control flag, a description, and defined and actual states.
 * Each instance gets a per-instance id from a static counter when it is created. It can be built
 * with defaults, from a DbRowResult, or as a copy of another partition that is detached from its
 * identifier. equals and hashCode cover every field except id. compareTo orders two new objects by
 * DBObject's unique counter (or 0 when they are equal), and any other pair by id.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

import XML.Lang_2;

import java.util.ResourceBundle;

public class PartitionNew extends DBObject implements Cloneable,Comparable<PartitionNew>
{

    /**
     * Shared by all instances; each construction pre-increments it, so the first id is 1.
     */
    private static int uniqueId         = 0;
    
    public static final int VOID        = 0;
    public static final int ARM         = 2;
    public static final int DISARM      = 1;
    public static final int UNKNOWN     = 4;
    public static final int DEFINED     = 8;
    public static final int ERROR       = 16;
    public static final int NOCONTROL   = 16;

    /**
     * Set from the counter even for rows read from storage, so it is not the stored key unless
     * setId overwrites it. A clone keeps the same id because field initializers do not run on
     * clone.
     */
    private long id                     = ++uniqueId;
    private Identifier identifier;                                      // ident    
    private String number;
    private boolean control;
    private String description;
    private int definedState;
    private int actualState;

    public PartitionNew() {
        super(true);
        identifier              = null;
        number                  = "00";
        control                 = false;
        description             = "";
        actualState             = UNKNOWN;
        definedState            = UNKNOWN;
    }

    /**
     * Reads columns in the order identifier, number, description, actual state, defined state. It
     * then skips the control column, so control stays false.
     */
    public PartitionNew( DbRowResult r ) {
        super(false);
        identifier = new Identifier(r.parseInteger());
        number = r.getString();
        description = r.getString();
        actualState = r.parseInteger();
        definedState = r.parseInteger();
        
        r.skip(1); //Don't load controled
    }

    /**
     * Copies the values but leaves identifier null and marks the copy new. The field initializer
     * also gives it a fresh id, so it compares as a distinct object.
     */
    public PartitionNew(PartitionNew p) {
        super(true);
        identifier              = null;
        number                  = p.number;
        control                 = p.control;
        description             = p.description;
        definedState            = p.definedState;
        actualState             = p.actualState;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Identifier identifier) {
        this.identifier = identifier;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getActualState() {
        return actualState;
    }

    public void setActualState(int actualState) {
        this.actualState = actualState;
    }

    public boolean isControl() {
        return control;
    }

    public void setControl(boolean control) {
        this.control = control;
    }

    public int getDefinedState() {
        return definedState;
    }

    public void setDefinedState(int definedState) {
        this.definedState = definedState;
    }

    public String getDefinedStateAsString(){
        return getTextState(definedState);
    }
    public String getActualStateAsString(){
        return getTextState(actualState);
    }
    /**
     * Unlike Partition, there is no NOCONTROL case, so 16 gives the error text. UNKNOWN, the
     * default for both states, gives "???".
     */
    public static String getTextState(int state){
        String text;
        switch(state){
            case PartitionNew.ARM:
                text = Lang_2.getText("panel_czas", "zalaczenie");
                break;
            case PartitionNew.DISARM:
                text = Lang_2.getText("panel_czas", "wylaczenie");
                break;
            case PartitionNew.UNKNOWN:
                text = "???";
                break;
            default:
                text = "<error getTextState>";
                break;
        }
        return text;
    }
    
    @Override
    public void setFlagDelete() {
        super.setFlagDelete();
    }

    @Override
    public PartitionNew clone() {
        try {
            return (PartitionNew)super.clone();
        } catch (CloneNotSupportedException ex) {
            throw  new InternalError(ex.toString());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PartitionNew other = (PartitionNew) obj;
        if (this.identifier != other.identifier && (this.identifier == null || !this.identifier.equals(other.identifier))) {
            return false;
        }
        if (this.number == null ? other.number != null : !this.number.equals(other.number)) {
            return false;
        }
        if (this.control != other.control) {
            return false;
        }
        if (this.description == null ? other.description != null : !this.description.equals(other.description)) {
            return false;
        }
        if (this.definedState != other.definedState) {
            return false;
        }
        if (this.actualState != other.actualState) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Uses the same six fields as equals, so equal partitions always hash alike, and id never
        // affects either.
        hash = 59 * hash + (this.identifier != null ? this.identifier.hashCode() : 0);
        hash = 59 * hash + (this.number != null ? this.number.hashCode() : 0);
        hash = 59 * hash + (this.control ? 1 : 0);
        hash = 59 * hash + (this.description != null ? this.description.hashCode() : 0);
        hash = 59 * hash + this.definedState;
        hash = 59 * hash + this.actualState;
        return hash;
    }

    @Override
    public String toString() {
        return  number + " : " + description;
    }

    @Override
    public void checkValidateFields() throws DBObjectFieldException {
        // A null description throws NullPointerException. DBObject's own checks are not called
        // here; instead the static getInputError is called on this, and its return value is
        // discarded.
        if(description.length() == 0)
            throw new DBObjectFieldException(this, ResourceBundle.getBundle("resources/Bundle").getString("Pole_Opis_jest_puste"));
        
        DBObjectFieldException.getInputError(this);
    }    

    @Override
    public int compareTo(PartitionNew o) {
        int c = 0;
        // Two new objects report 0 when equal and are otherwise ordered by the unique counter
        // from DBObject. Any other pair is ordered by id.
        if (isNewObject() && o.isNewObject()) {
            if (o.equals(this)) {
                c = 0;
            } else {
                c = new Integer(unique).compareTo(o.unique);
            }
        } else {
            // A saved partition compared with a new one is also ordered by id.
            c = new Long(id).compareTo(o.id);
        }
        return c;
    }

}
