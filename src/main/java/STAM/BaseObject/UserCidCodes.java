/*
 * Keeps the UserCidCode objects of one Identifier root, passing setIdentifier reflectively to
 * DbObjects; rollback and commit do nothing.
 */
package STAM.BaseObject;

public class UserCidCodes extends DbObjects<UserCidCode> {

    public UserCidCodes(Identifier identifier) throws NoSuchMethodException {
        super(identifier, UserCidCode.class.getMethod("setIdentifier", Identifier.class));
    }

    @Override
    public void rollback() {
    }

    @Override
    public void commit() throws DBObjectFieldException {
    }
}
