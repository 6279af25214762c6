/*
 * Models an identifier record owned by a subscriber, holding a numeric code, a type and a confirm
 * value, and acting as owner of several child collections and linked objects. Values come from the
 * no-arg or int constructor, or from a database row read in column order. The setters for code,
 * type, confirm and GSM call fire with the property name and the old and new values, and only when
 * the value changes. Child collections are created lazily with this object as owner, and
 * setFlagDelete empties two of them. equals and hashCode use the same four fields, while compareTo
 * orders by the code alone.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

import java.util.ResourceBundle;

public class Identifier extends DBObject implements Cloneable, Comparable<Identifier> {

    /**
     * Property names passed to fire by the matching setters.
     */
    public static final String PROP_ID = "identifier";
    public static final String PROP_TYPE = "type";
    public static final String PROP_CONFIRM = "confirm";

    /**
     * Type codes stored in type. TYPE_VOID is rejected by checkValidateFields, and only NORMAL,
     * CID and SIA get their own text in getTypeAsString.
     */
    public static final int TYPE_VOID = -1;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CID = 1;
    public static final int TYPE_NONE = 2;
    public static final int TYPE_SIA = 3;
    public static final int TYPE_SYSTEM = 10;
    public static final int TYPE_ETHM = 11;
    public static final int TYPE_GSM = 12;
    public static final int TYPE_SYSTEM_SERVE = 13;
    public static final int TYPE_VAV = 20;
    public static final int TYPE_USER = 40;

    public static final int LONG_CONFIRM = 1;

    private int identifier;
    private Subscriber subscriber;
    private int type;
    private int confirm;
    /**
     * Property name fired by setGsm when the linked Gsm object changes.
     */
    public static final String PROP_SET_GSM = "setGsm";
    private Definitions definitions;
    private Partitions partitions;
    private Ethms ethms;
    private Vivers vivers;
    private Tests tests;
    private Gsm gsm;
    private GuardXFile guardXFile;
    private UserCidCodes userCidCodes;

    /**
     * Starts with code 0, which getIdentifierAsString renders as an empty string.
     */
    public Identifier() {
        this(0);
    }

    public Identifier(int identifier) {
        super(true);
        this.identifier = identifier;
        this.subscriber = null;
        // TYPE_NONE rather than TYPE_VOID, so a freshly built object passes the type check in
        // checkValidateFields.
        this.type = TYPE_NONE;
        this.confirm = 0;
    }

    /**
     * Reads four integer columns in this order: code, subscriber id, type, confirm. The subscriber
     * is a new object carrying only its id.
     */
    public Identifier(DbRowResult r) {
        super(false);
        identifier = r.parseInteger();
        subscriber = new Subscriber();
        subscriber.setId(r.parseInteger());
        type = r.parseInteger();
        confirm = r.parseInteger();
    }

    @Override
    public void setFlagDelete() {
        super.setFlagDelete();
        getDefinitions().clear();
        getPartitions().clear();
    }

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        int old = this.confirm;
        if (old != confirm) {
            this.confirm = confirm;
            fire(PROP_CONFIRM, old, confirm);
        }
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        int old = this.identifier;
        if (old != identifier) {
            this.identifier = identifier;
            fire(PROP_ID, old, identifier);
        }
    }

    public Subscriber getSubscriber() {
        return subscriber;
    }

    /**
     * Fires no event.
     */
    public void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        int old = this.type;
        if (old != type) {
            this.type = type;
            fire(PROP_TYPE, old, type);
        }
    }

    /**
     * Built on the first call with this identifier as owner, and later calls return the same
     * instance. A NoSuchMethodException from the constructor is rethrown as InternalError.
     */
    public Definitions getDefinitions() {
        if (definitions == null) {
            try {
                definitions = new Definitions(this);
            } catch (NoSuchMethodException ex) {
                throw new InternalError(ex.getMessage());
            }
        }
        return definitions;
    }

    public Partitions getPartitions() {
        if (partitions == null) {
            try {
                partitions = new Partitions(this);
            } catch (NoSuchMethodException ex) {
                throw new InternalError(ex.getMessage());
            }
        }
        return partitions;
    }

    /**
     * Created lazily in the same way as getDefinitions; the other collection getters below follow
     * the same pattern.
     */
    public Ethms getEthms() {
        if (ethms == null) {
            try {
                ethms = new Ethms(this);
            } catch (NoSuchMethodException ex) {
                throw new InternalError(ex.getMessage());
            }
        }
        return ethms;
    }

    public Vivers getVivers() {
        if (vivers == null) {
            try {
                vivers = new Vivers(this);
            } catch (NoSuchMethodException ex) {
                throw new InternalError(ex.getMessage());
            }
        }
        return vivers;
    }

    public Tests getTests() {
        if (tests == null) {
            try {
                tests = new Tests(this);
            } catch (NoSuchMethodException ex) {
                throw new InternalError(ex.getMessage());
            }
        }
        return tests;
    }

    public Gsm getGsm() {
        return gsm;
    }

    /**
     * Keeps the link two-sided: the previously linked Gsm has its identifier cleared and the new
     * one is pointed at this object. Passing null detaches the current Gsm, and fire runs only
     * when the reference changes.
     */
    public void setGsm(Gsm gsm) {
        Gsm old = this.gsm;
        // This is a reference comparison, so setting the same object again does nothing and fires
        // nothing.
        if (old == gsm) {
            return;
        }
        if (this.gsm != null) {
            this.gsm.setIdentifier(null);
        }
        this.gsm = gsm;
        if (this.gsm != null) {
            this.gsm.setIdentifier(this);
        }
        fire(PROP_SET_GSM, old, gsm);
    }

    public GuardXFile getGuardXFile() {
        return guardXFile;
    }

    /**
     * Points the new file's back reference at this object. A null argument clears the field
     * without touching any file, and no event is fired.
     */
    public void setGuardXFile(GuardXFile guardXFile) {
        this.guardXFile = guardXFile;
        if (this.guardXFile != null) {
            this.guardXFile.setIdentifier(this);
        }
    }

    public UserCidCodes getUserCidCodes() {
        if (userCidCodes == null) {
            try {
                userCidCodes = new UserCidCodes(this);
            } catch (NoSuchMethodException ex) {
                throw new InternalError(ex.getMessage());
            }
        }
        return userCidCodes;
    }

    public String getTypeAsString() {
        return getTypeAsString(this.type);
    }

    /**
     * Loads resources/Bundle on each call. Codes without a case, such as TYPE_NONE (2), TYPE_VOID
     * or TYPE_GSM, all fall to the default key. TYPE_SIA returns the fixed text SIA without a
     * bundle lookup.
     */
    public static String getTypeAsString(int type) {
        String text;
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        switch (type) {
            case TYPE_NORMAL:
                text = bundle.getString("Normalny");
                break;
            case TYPE_CID:
                text = bundle.getString("Contact_ID");
                break;
            case TYPE_SIA:
                text = "SIA";
                break;
            default:
                text = bundle.getString("Rezerwacja");
        }
        return text;
    }

    /**
     * The instanceof test comes before the identity check, so null returns false. Subscribers are
     * compared with their own equals, and two null subscribers count as equal.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Identifier)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        Identifier o = (Identifier) obj;
        boolean e = true;
        e &= subscriber != null ? subscriber.equals(o.getSubscriber()) : o.getSubscriber() == null;
        e &= identifier == o.getIdentifier();
        e &= type == o.getType();
        e &= confirm == o.getConfirm();
        return e;
    }

    /**
     * Combines the same four fields as equals, so objects that are equal get equal hashes.
     */
    public int hashCode() {
        int hash = 3;
        hash = 79 * hash + this.identifier;
        hash = 79 * hash + (this.subscriber != null ? this.subscriber.hashCode() : 0);
        hash = 79 * hash + this.type;
        hash = 79 * hash + this.confirm;
        return hash;
    }

    @Override
    public void checkValidateFields() throws DBObjectFieldException {
        if (type == TYPE_VOID) {
            throw new DBObjectFieldException(this,
                   ResourceBundle.getBundle("resources/Bundle").getString("Nie_zdefiniowano_typu"));
        }
        DBObjectFieldException.getInputError(this);
    }

    public String getIdentifierAsString() {
        return getIdentifierAsString(identifier);
    }

    /**
     * Zero gives an empty string. Values up to 0xFFFF are padded to four hex digits, e.g. 300
     * becomes 012C. Larger values get at least six digits, e.g. 0x12345 becomes 012345. A negative
     * value also takes the four-digit branch and prints its full 32-bit hex form, e.g. -1 becomes
     * FFFFFFFF.
     */
    public static String getIdentifierAsString(int identifier) {
        String text;
        if (identifier == 0) {
            text = "";
        } else if (identifier <= 0xFFFF) {
            text = String.format("%04X", identifier);
        } else {
            text = String.format("%06X", identifier);
        }
        return text;
    }

    @Override
    public Identifier clone() {
        Identifier clone;
        try {
            // A CloneNotSupportedException is rethrown as InternalError, so clone declares no
            // checked exception.
            clone = (Identifier) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
        return clone;
    }

    @Override
    public int compareTo(Identifier o) {
        return new Integer(identifier).compareTo(o.identifier);
    }
}
