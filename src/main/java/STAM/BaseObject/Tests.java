/*
 * Keeps the TableTest objects of one Identifier root, passing the reflective setIdentifier method
 * to DbObjects along with that root; commit is not supported.
 */
package STAM.BaseObject;

import DAO.TestDAO;

import java.util.Collection;

public class Tests extends DbObjects<TableTest>{

    public Tests(Identifier identifier) throws NoSuchMethodException {
        super(identifier, TableTest.class.getMethod("setIdentifier", Identifier.class));
    }

      private Identifier getIdentifier() {
        return (Identifier) root;
    }

    @Override
    public void rollback() {
        // Reloads from the database first, then clears the set, fires clear and adds the fresh
        // list.
        Collection<TableTest> newList = new TestDAO().list(getIdentifier());
        treeSet.clear();
        fire("clear", this , null);
        set(newList);

    }

    @Override
    public void commit() throws DBObjectFieldException {
         throw new UnsupportedOperationException("Not yet implemented");
    }

}
