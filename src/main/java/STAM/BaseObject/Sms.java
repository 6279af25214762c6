/*
 * Describes an SMS to a GSM number: its text, an exact flag and a Code built through Code.Factory.
 * New and copied objects pass true to DBObject, while objects loaded from a row pass false.
 * Validation checks the number, the code and the text length. Equality covers all four fields,
 * while ordering uses only gsm and then text.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

import java.util.ResourceBundle;

public class Sms extends DBObject 
        implements Cloneable, Comparable<Sms>{

    /**
     * Upper bound enforced by checkValidateFields: 160 characters pass, 161 fail.
     */
    private static final int SMS_LEN = 160;
    protected Gsm gsm;
    protected Code code;
    private String text;
    private boolean exact;

    public Sms() {
        super(true);
        text = "";
        exact = false;
    }

    /**
     * Shares gsm and code with the source rather than duplicating them.
     */
    public Sms(Sms s) {
        super(true);
        this.text = s.text;
        this.exact = s.exact;
        this.code = s.code;
        this.gsm = s.gsm;

    }

    /**
     * Phone number, text and exact flag are taken first, then Code.Factory reads the code from the
     * same row, so these three reads must come before it. The separator is always forced to "-".
     */
    public Sms(DbRowResult r) {
        super(false);
        Gsm g = new Gsm();
        g.setPhonNumber(r.getString());
        gsm = g;
        text = r.getString();
        exact = r.parseBoolean();
        Code.Factory f = new Code.Factory();
        code = f.create(r);
        code.setSeparator("-");
    }

    public Code getCode() {
        return code;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isExact() {
        return exact;
    }

    public void setExact(boolean exact) {
        this.exact = exact;
    }

    public Gsm getGsm() {
        return gsm;
    }

    public void setGsm(Gsm gsm) {
        this.gsm = gsm;
    }

    public void setCode(String code, String separator) {
        this.code = new Code.Factory().create(code, separator);
    }

    @Override
    public void checkValidateFields() throws DBObjectFieldException {
        // Checks run in order and the first failure is thrown: empty phone number, the code's own
        // checks, empty text, text over SMS_LEN, and last the DBObject checks. A null gsm or code
        // throws NullPointerException instead.
        ResourceBundle b = ResourceBundle.getBundle("resources/Bundle");
        if (gsm.getPhoneNumber().length() == 0) {
            throw new DBObjectFieldException(this, b.getString("Brak_numeru_telefonu"));
        }
        code.checkValidateFields();
        if (getText().length() == 0) {
            throw new DBObjectFieldException(this, b.getString("Tresc_SMS-a_jest_pusta"));
        }
        if (getText().length() > SMS_LEN) {
            throw new DBObjectFieldException(this, b.getString("Dlugosc_SMS-a_nie_moze_przekroczyc_160_znakow"));
        }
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
        final Sms other = (Sms) obj;
        if (this.gsm != other.gsm && (this.gsm == null || !this.gsm.equals(other.gsm))) {
            return false;
        }
        if (this.code != other.code && (this.code == null || !this.code.equals(other.code))) {
            return false;
        }
        if ((this.text == null) ? (other.text != null) : !this.text.equals(other.text)) {
            return false;
        }
        if (this.exact != other.exact) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 97 * hash + (this.gsm != null ? this.gsm.hashCode() : 0);
        hash = 97 * hash + (this.code != null ? this.code.hashCode() : 0);
        hash = 97 * hash + (this.text != null ? this.text.hashCode() : 0);
        hash = 97 * hash + (this.exact ? 1 : 0);
        return hash;
    }

    @Override
    public Sms clone() {
        try {
            // Shallow: the clone shares gsm and code with the original.
            return (Sms) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * Ties on gsm fall back to text. Exact and code are ignored, so two messages that differ only
     * there compare as 0 while equals returns false.
     */
    public int compareTo(Sms o) {
        int c = gsm.compareTo(o.gsm);
        if (c == 0) {
            c = text.compareTo(o.text);
        }
        return c;
    }
}
