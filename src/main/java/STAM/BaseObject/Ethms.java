/*
 * Holds the Ethm entries of one Identifier, writing it into each through setIdentifier; rollback
 * and commit both throw UnsupportedOperationException.
 */
package STAM.BaseObject;

public class Ethms extends DbObjects<Ethm> {

    public Ethms(Identifier identifier) throws NoSuchMethodException {
        super(identifier, Ethm.class.getMethod("setIdentifier", Identifier.class));
    }

    public void rollback() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void commit() throws DBObjectFieldException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
