/*
 * Holds the Definition rows of one Identifier, which is set into each through setIdentifier;
 * rollback reloads them via DefinitionDAO, and commit runs insertAll for the identifier before
 * reloading.
 */
package STAM.BaseObject;

import DAO.DefinitionDAO;

import java.util.Collection;

public class Definitions extends DbObjects<Definition>
{
    public Definitions(Identifier identifier) throws NoSuchMethodException
    {
        super(identifier,Definition.class.getMethod("setIdentifier",Identifier.class));
    }

    private Identifier getIdentifier()
    {
        return (Identifier)root;
    }

    public void rollback()
    {
        Collection<Definition> newList = new DefinitionDAO().list(getIdentifier());
        // Emptying treeSet directly means the clear() inside set finds nothing, so old rows are
        // neither flagged nor added to removed.
        treeSet.clear();
        fire(PROP_CLEAR, this, null);
        set(newList);
    }

    public void commit() throws DBObjectFieldException
    {
        new DefinitionDAO().insertAll(getIdentifier());
        Collection<Definition> newList = new DefinitionDAO().list(getIdentifier());
        treeSet.clear();
        fire(PROP_CLEAR, this, null);
        set(newList);
    }
}
