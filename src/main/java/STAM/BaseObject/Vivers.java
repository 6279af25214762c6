/*
 * Holds ViverDevice items for one Identifier and passes the base class their setIdentifier method.
 * Commit and rollback are empty.
 */
package STAM.BaseObject;

public class Vivers extends DbObjects<ViverDevice>
{
    public Vivers(Identifier identifier) throws NoSuchMethodException
    {
        super(identifier, ViverDevice.class.getMethod("setIdentifier", Identifier.class));
    }

    @Override
    public void rollback()
    {
    }

    @Override
    public void commit() throws DBObjectFieldException
    {
    }
}
