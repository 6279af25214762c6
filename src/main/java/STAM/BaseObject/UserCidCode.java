/*
 * Holds one contact-ID event code tied to an Identifier, loaded from a string array starting at
 * index 1 or from a DbRowResult in the order identifier, Q, XYZ, event type, data type,
 * description. Validation rejects event type -1, data type -1 and an empty description, using
 * texts from resources/Bundle, before passing on to DBObject. Cloning gives the copy its own state
 * and code, and ordering is by identifier first, then code.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

import Util.Binary;

import java.io.Serializable;
import java.util.ResourceBundle;

public class UserCidCode extends DBObject implements Comparable<UserCidCode>, Cloneable, Serializable {

    static final long serialVersionUID = 1L;
    private Identifier identifier;
    /**
     * Starts from a default code; both loading constructors then overwrite Q, XYZ, the types and
     * the description on it.
     */
    private Code.ContactId code = new Code.ContactId("0","000","00","000");

    public UserCidCode() {
        super(true);
    }

    public UserCidCode(String[] table) {
        super(false);
        identifier = new Identifier(Integer.parseInt(table[1]));
        code.setQ(table[2]);
        code.setXYZ(table[3]);
        code.setTypeEvent(Integer.parseInt(table[4]));
        code.setDataType(Integer.parseInt(table[5]));
        code.setDescription(table[6]);
    }

    public UserCidCode(DbRowResult row) {
        super(false);
        identifier = new Identifier(row.parseInteger());
        code.setQ(row.getString());
        code.setXYZ(row.getString());
        code.setTypeEvent(row.parseInteger());
        code.setDataType(row.parseInteger());
        code.setDescription(row.getString());
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Identifier identifier) {
        this.identifier = identifier;
    }

    public Code.ContactId getCode() {
        return code;
    }

    public void setCode(Code.ContactId code) {
        this.code = code;
    }

    @Override
    public void checkValidateFields() throws DBObjectFieldException {
        if (code.getTypeEvent() == -1) {
            String m = ResourceBundle.getBundle("resources/Bundle").getString("Nieprawidlowy_typ_zdarzenia");
            throw new DBObjectFieldException(this, m);
        }

        if (code.getDataType() == -1) {
            String m = ResourceBundle.getBundle("resources/Bundle").getString("Nieprawidlowy_typ_pola_SS_i_CCC");
            throw new DBObjectFieldException(this, m);
        }

        if (code.getDescription().length() == 0) {
            String m = ResourceBundle.getBundle("resources/Bundle").getString("Pole_Tekst_jest_puste");
            throw new DBObjectFieldException(this, m);
        }

        super.checkValidateFields();
    }

    @Override
    public UserCidCode clone() {
        try {
            UserCidCode clone = (UserCidCode) super.clone();
            // super.clone copies fields by reference, so state and code are rebuilt here to keep
            // later edits on the clone away from the original; identifier stays shared.
            clone.state = new Binary(state);
            clone.code = new Code.ContactId(code.getQ(), code.getXYZ(), code.getSS(), code.getCCC(), code.getSeparator());
            clone.code.setTypeEvent(code.getTypeEvent());
            clone.code.setDataType(code.getDataType());
            clone.code.setDescription(code.getDescription());
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    @Override
    public int compareTo(UserCidCode o) {
        int c = identifier.compareTo(o.identifier);
        if (c == 0) {
            c = code.compareTo(o.code);
        }
        return c;
    }
}
