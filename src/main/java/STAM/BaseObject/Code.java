/*
 * Models event codes in three shapes, all built as DBObjects in the new state: a plain code held
 * as one string (Normal and its VAV subclass), a four-part code split into Q, XYZ, SS and CCC
 * (ContactId), and a family of content-free System markers. Factory chooses the shape either from
 * the lengths of the parts or from the token count of a text, and marks codes read from a
 * DbRowResult as original. getType maps the shapes to 0, 1 and 2. ContactId adds localized names
 * for its event and data types, checks on Q and XYZ, and a Formatter that joins the parts with a
 * chosen separator.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Each subclass defines its own ordering, and the Normal and ContactId versions cast the argument
 * to their own type, so codes that are sorted together must all have one shape.
 */
public abstract class Code extends DBObject implements Comparable<Code>{
    /**
     * Placed between the parts by ContactId.toString; Normal and System codes leave it null.
     */
    protected String separator;
    private String description;
    
    /**
     * super(true) flags every Code built here as new; Factory's row-based create turns that back
     * to original.
     */
    public Code() {
        super(true);
        description = "";
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getSeparator() {
        return separator;
    }
    
    public void setSeparator(String separator) {
        this.separator = separator;
    }
    
    /**
     * Normal and its subclass VAV give 0 and ContactId gives 1. Every other code, which here means
     * the System family, gives 2.
     */
    public int getType() {
        if(this instanceof Normal) {
            return 0;
        } else if(this instanceof ContactId) {
            return 1;
        }else {
            // Null type
            return 2;
        }
    }
        
    /*
     * Normal code *************************************************************************************
     */
    public static class Normal extends Code {
        private String code;
        
        public Normal() {
            this("00");
        }
        
        public Normal(String code) {
            this.code = code;
        }
        
        public String getCode() {
            return code;
        }
        
        public void setCode(String code) {
            this.code = code;
        }
        
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final Normal other = (Normal) obj;
            if ((this.code == null) ? (other.code != null) : !this.code.equals(other.code)) {
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            // Example: the code "00" has String hash 1536, so the result is 7*89 + 1536 = 2159. A
            // null code gives 623.
            int hash = 7;
            hash = 89 * hash + (this.code != null ? this.code.hashCode() : 0);
            return hash;
        }
        
        @Override
        public String toString() {
            // A null code prints as "null".
            return String.format("%s", code);
        }
        
        /**
         * Orders the code strings lexicographically. The argument must be a Normal, and both codes
         * must be non-null.
         */
        public int compareTo(Code o) {
            Normal other = (Normal) o;
            return code.compareTo(other.code);
        }
        
    }
    
    /**
     * Adds nothing but its class. That keeps it unequal to a Normal with the same code, while
     * getType still reports 0.
     */
    public static class VAV extends Normal {
        public VAV(String code) {
            super(code);
        }
        
    }
    
    /*
     * SYSTEM codes **************************************************************************************
     */
    /**
     * Parent for all system codes (ethm, gsm etc).
     */
    public static class System extends Code {
        @Override
        public String toString() {
            return "SYSTEM";
        }
        
        /**
         * Returns -1 for any argument, so a System code sorts before whatever it is compared with,
         * including another System code.
         */
        public int compareTo(Code o) {
            return -1;
        }
    }
    
    public static class Gsm extends System {
        
    }
    
    public static class SystemServe extends System {
        
    }
    
    public static class Ethm extends System {
        
    }
    
    /**
     * Factory returns this type when the input matches neither the plain shape nor the four-part
     * shape.
     */
    public static class NoneType extends System {
        
    }
    
    /*
     * ContactId code *************************************************************************************
     */
    public static class ContactId extends Code {
        /**
         * Values for dataType. VOID (-1) equals the initial value of both dataType and typeEvent.
         */
        public static final int VOID = -1;
        public static final int PARTITION = 0;
        public static final int ZONE = 1;
        public static final int ONLY_USER = 2;
        public static final int USER = 3;
        public static final int EXPANDER = 4;
        public static final int SYSTEM = 5;

        /**
         * Values for typeEvent start at 1, so the initial -1 falls to the default branch of
         * getStringTypeEvent.
         */
        public static final int ALARM = 1;
        public static final int ARM = 2;
        public static final int DISARM = 3;
        public static final int FAILURE = 4;
        public static final int RESTORE = 5;
        public static final int TEST = 6;
        public static final int WARNING = 7;
        public static final int OTHER = 8;
        
        /**
         * The parts are kept as strings so that leading zeros such as "000" survive.
         */
        private String Q, XYZ, SS, CCC;
        private int typeEvent = -1;
        private int dataType = -1;
        
        public ContactId() {
            // The defaults are zero-filled parts of lengths 1, 3, 2 and 3, the same lengths
            // Factory requires, joined by a single space. Because XYZ is "000", a default
            // ContactId fails checkValidateFields.
            this("0", "000", "00", "000");
        }
        
        public ContactId(String Q, String XYZ, String SS, String CCC) {
            this(Q, XYZ, SS, CCC, " ");
        }
        
        public ContactId(String Q, String XYZ, String SS, String CCC, String separator) {
            this.Q = Q;
            this.XYZ = XYZ;
            this.SS = SS;
            this.CCC = CCC;
            this.separator = separator;
        }
        
        public String getQ() {
            return Q;
        }
        
        public void setQ(String Q) {
            this.Q = Q;
        }
        
        public String getXYZ() {
            return XYZ;
        }
        
        public void setXYZ(String XYZ) {
            this.XYZ = XYZ;
        }
        
        public String getSS() {
            return SS;
        }
        
        public void setSS(String SS) {
            this.SS = SS;
        }
        
        public String getCCC() {
            return CCC;
        }
        
        public void setCCC(String CCC) {
            this.CCC = CCC;
        }
        
        public String getTypeEventAsString() {
            return getStringTypeEvent(typeEvent);
        }
        
        /**
         * Loads the bundle on every call, and each of ALARM through OTHER maps to its own key. Any
         * other value, including the initial -1, gives "<error>".
         */
        public static String getStringTypeEvent(int type) {
            ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
            String text;
            switch (type) {
                case ALARM:
                    text = bundle.getString("Alarm");
                    break;
                case ARM:
                    text = bundle.getString("Zalaczenie");
                    break;
                case DISARM:
                    text = bundle.getString("Wylaczenie");
                    break;
                case FAILURE:
                    text = bundle.getString("Awaria");
                    break;
                case RESTORE:
                    text = bundle.getString("Powrot");
                    break;
                case TEST:
                    text = bundle.getString("Test");
                    break;
                case WARNING:
                    text = bundle.getString("Uwaga");
                    break;
                case OTHER:
                    text = bundle.getString("Informacje");
                    break;
                default:
                    text = "<error>";
                    break;
            }
            return text;
        }
        
        @Override
        public String toString() {
            // The fifth argument, the separator, is placed between the four parts. Example: the
            // defaults give "0 000 00 000".
            return String.format("%1$s%5$s%2$s%5$s%3$s%5$s%4$s", Q, XYZ, SS, CCC, separator);
        }
        
        public int getDataType() {
            return dataType;
        }
        
        public void setDataType(int dataType) {
            this.dataType = dataType;
        }
        
        public int getTypeEvent() {
            return typeEvent;
        }
        
        @Override
        public int getType() {
            return super.getType();
        }
        
        public void setTypeEvent(int typeEvent) {
            this.typeEvent = typeEvent;
        }
        
        public String getDataTypeAsString() {
            return getDataTypeAsString(dataType);
        }
        
        /**
         * Follows the same lookup pattern as getStringTypeEvent; values outside PARTITION through
         * SYSTEM, including -1, give "?".
         */
        public static String getDataTypeAsString(int dataType) {
            ResourceBundle b = ResourceBundle.getBundle("resources/Bundle");
            String text;
            switch (dataType) {
                case PARTITION:
                    text = b.getString("Strefa");
                    break;
                case ZONE:
                    text = b.getString("Strefa_i_wejscie");
                    break;
                case ONLY_USER:
                    text = b.getString("Uzytkownik");
                    break;
                case USER:
                    text = b.getString("Strefa_i_uzytkownik");
                    break;
                case EXPANDER:
                    text = b.getString("Strefa_i_ekspander");
                    break;
                case SYSTEM:
                    text = b.getString("Systemowe");
                    break;
                default:
                    text = "?";
                    break;
            }
            return text;
        }
        
        @Override
        // <editor-fold defaultstate="collapsed" desc="Validate fields">
        
        public void checkValidateFields() throws DBObjectFieldException {
            String t, message;
            if (XYZ.equals("000")) {
                t = ResourceBundle.getBundle("resources/Bundle").getString("Niepoprawny_kod_zdarzenia");
                message = String.format("'%s' - %s", XYZ, t);
                throw new DBObjectFieldException(this, message);
            }
            
            // Only "1", "3" or "6" are accepted. Example: with Q "2" and XYZ "130" the exception
            // message quotes '2'.
            if (!Q.equals("1") && !Q.equals("3") && !Q.equals("6")) {
                t = ResourceBundle.getBundle("resources/Bundle").getString("Niepoprawny_kod_zdarzenia");
                message = String.format("'%s' - %s", Q, t);
                throw new DBObjectFieldException(this, message);
            }
        }
        
        // </editor-fold>
        
        @Override
        // <editor-fold defaultstate="collapsed" desc="Equals">
        
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final ContactId other = (ContactId) obj;
            if ((this.Q == null) ? (other.Q != null) : !this.Q.equals(other.Q)) {
                return false;
            }
            if ((this.XYZ == null) ? (other.XYZ != null) : !this.XYZ.equals(other.XYZ)) {
                return false;
            }
            if ((this.SS == null) ? (other.SS != null) : !this.SS.equals(other.SS)) {
                return false;
            }
            if ((this.CCC == null) ? (other.CCC != null) : !this.CCC.equals(other.CCC)) {
                return false;
            }
            if (this.typeEvent != other.typeEvent) {
                return false;
            }
            if (this.dataType != other.dataType) {
                return false;
            }
            return true;
        }
        
        // </editor-fold>
        public Formatter getFormetter() {
            return new Formatter();
        }
        
        public class Formatter {
            
            public String format(String separator) {
                String text;
                // When Q is "0" or empty, the code is treated as plain: only XYZ is returned and
                // the separator is ignored. Example: Q "1", XYZ "130", SS "01", CCC "015" with
                // separator "-" gives "1-130-01-015".
                if (!Q.equals("0") && Q.length() != 0) {
                    text = format("{0}{4}{1}{4}{2}{4}{3}", separator);
                } else {
                    /**
                     * Normal code
                     */
                    text = XYZ;
                }
                return text;
            }
            
            public String format(String pattern, String separator) {
                String text;
                if (!Q.equals("0") && Q.length() != 0) {
                    // MessageFormat arguments 0 to 4 are Q, XYZ, SS, CCC and the separator, so a
                    // pattern may reorder or leave out parts. Quotes inside the pattern act as
                    // MessageFormat escapes.
                    text = MessageFormat.format(pattern, Q, XYZ, SS, CCC, separator);
                } else {
                    /**
                     * Normal code
                     */
                    text = XYZ;
                }
                return text;
            }
        }

        @Override
        public int hashCode() {
            // Folds in the same six fields that equals compares, in the same order, so equal codes
            // get equal hashes.
            int hash = 5;
            hash = 53 * hash + (this.Q != null ? this.Q.hashCode() : 0);
            hash = 53 * hash + (this.XYZ != null ? this.XYZ.hashCode() : 0);
            hash = 53 * hash + (this.SS != null ? this.SS.hashCode() : 0);
            hash = 53 * hash + (this.CCC != null ? this.CCC.hashCode() : 0);
            hash = 53 * hash + this.typeEvent;
            hash = 53 * hash + this.dataType;
            return hash;
        }

        public int compareTo(Code o) {
            ContactId other = (ContactId) o;
            // Compares as strings, first by Q and then by XYZ only when the Q values match.
            int c = Q.compareTo(other.Q);
            if(c == 0) c = XYZ.compareTo(other.XYZ);
            return c;
        }
        
    }
    
    public static class Factory {
        public Code create(DbRowResult r) {
            // Reads four strings from the row cursor in the order Q, XYZ, SS, CCC, so the query
            // must return those columns in that order. The result is marked original.
            return create(false, r.getString(), r.getString(), r.getString(), r.getString());
        }
        
        public Code create(String Q, String XYZ, String SS, String CCC) {
            return create(true, Q, XYZ, SS, CCC);
        }
        
       /**
        * Picks the shape from lengths: an empty Q with a 2-character XYZ gives Normal, and lengths
        * 1, 3, 2, 3 give ContactId; anything else gives NoneType. Example: ("", "05", "", "")
        * gives Normal "05". Q and XYZ must be non-null because their length is read first.
        */
       public Code create(boolean newObject, String Q, String XYZ, String SS, String CCC) {
            Code code = new NoneType();
            if(Q.length() == 0 && XYZ.length() == 2) {
                code = new Normal(XYZ);
            }else if(Q.length() == 1 && XYZ.length() == 3 && SS.length() == 2 && CCC.length() == 3) {
                code = new ContactId(Q, XYZ, SS, CCC);
            }
            // Replaces the new state so that codes loaded from the database are not reported as
            // new.
            if(!newObject) code.forceOriginal();
            return code;
        }
        
        public Code create(String text) {
            return create(text, " ");
        }
        
        public Code create(String text, String separator) {
            // Every character of the separator acts as a delimiter, and runs of delimiters are
            // skipped. So "1  130 01 015" still yields four tokens.
            StringTokenizer st = new StringTokenizer(text, separator);
            
            String q, xyz, ss, ccc;
            // A single token becomes a Normal with no length check, so "ABC" gives Normal "ABC"
            // where the length-based create would give NoneType.
            if(st.countTokens() == 1) {
            	xyz = st.nextToken();
                return new Code.Normal(xyz);
            }
            else if(st.countTokens() == 4) {
                q = st.nextToken();
                xyz = st.nextToken();
                ss = st.nextToken();
                ccc = st.nextToken();
                // The ContactId gets the default " " separator, whatever separator was used for
                // parsing. Codes built here stay new, unlike those from a row.
                return new Code.ContactId(q, xyz, ss, ccc);
            }
            // Reached for zero, two, three, or five or more tokens.
            return new Code.NoneType();
        }
    }
    
}
