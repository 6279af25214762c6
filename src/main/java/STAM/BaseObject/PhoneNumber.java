/*
 * Abstract base for a phone number tied to an identifier. The row constructor reads the identifier
 * and then the number. Equality, hashing and ordering all use those two fields: identifier first,
 * then number.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

public abstract class PhoneNumber extends DBObject implements Comparable<PhoneNumber>{
    private Identifier identifier;
    private String phonNumber = "";

    /**
     * Leaves identifier null and the number empty, so isEmpty() is true until setPhonNumber is
     * called.
     */
    public PhoneNumber(boolean newObject)
    {
        super(newObject);
        
    }
    public PhoneNumber(DbRowResult r){
        super(false);
        identifier = new Identifier();
        identifier.setIdentifier(r.parseInteger());
        phonNumber = r.getString();
    }
    public Identifier getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Identifier identifier) {
        this.identifier = identifier;
    }
    
    public String getPhoneNumber()
    {
        return phonNumber;
    }

    public void setPhonNumber(String phonNumber) {
        this.phonNumber = phonNumber;
    }
    
    public boolean isEmpty()
    {
        // Treats both null and "" as empty.
        return (phonNumber == null) || (phonNumber.length() == 0);
    
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PhoneNumber other = (PhoneNumber) obj;
        if (this.identifier != other.identifier && (this.identifier == null || !this.identifier.equals(other.identifier))) {
            return false;
        }
        if ((this.phonNumber == null) ? (other.phonNumber != null) : !this.phonNumber.equals(other.phonNumber)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 17 * hash + (this.identifier != null ? this.identifier.hashCode() : 0);
        hash = 17 * hash + (this.phonNumber != null ? this.phonNumber.hashCode() : 0);
        return hash;
    }
    @Override
    public int compareTo(PhoneNumber o) {
        // When the other identifier is null, this identifier is compared with itself rather than
        // with null, so the order rests on that self-comparison and then on the number. A null
        // identifier on this side, or a null number on either side, throws NullPointerException.
        int c = o.identifier == null ? identifier.compareTo(identifier) : identifier.compareTo(o.identifier);
        if(c==0)
        {
           c = phonNumber.compareTo(o.phonNumber);
        }
        return c;
    }
    
}
