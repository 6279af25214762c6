/*
 * Holds the Partition rows that belong to one Identifier, on top of DbObjects. DbObjects receives
 * the Partition.setIdentifier method to attach each member to the root. commit and rollback both
 * reload the set from PartitionDAO for that identifier, clear it, fire "clear" and then refill it.
 */
package STAM.BaseObject;

import DAO.PartitionDAO;

import java.util.Collection;
import java.util.ResourceBundle;

public class Partitions  extends DbObjects<Partition>{
    
    public Partitions (Identifier identifier) throws NoSuchMethodException{
        // Throws NoSuchMethodException if Partition has no public setIdentifier(Identifier).
        super(identifier, Partition.class.getMethod("setIdentifier", Identifier.class));
    }

    public Identifier getIdentifier() {
        return (Identifier)root;
    }

    public void addDefault(){
        // The default partition gets SS "00" and a localized description, and is tied to this
        // collection's identifier before it is added.
        Partition z = new Partition();
        z.setSS("00");
        z.setDesc(ResourceBundle.getBundle("resources/Bundle").getString("Domyslna_strefa"));
        z.setIdentifier(getIdentifier());
        add(z);
    }
    
     @Override
    public void rollback(){
        // The query runs before the set is cleared, so an exception from the DAO leaves the
        // current contents in place.
        Collection<Partition> newList = (new PartitionDAO()).list(getIdentifier());
        treeSet.clear();
        fire("clear", this, null);
        set(newList);
    }
    @Override
    public void commit() throws DBObjectFieldException{
        // Replaces the in-memory contents with what is stored, the same way rollback does; the
        // body itself throws no DBObjectFieldException.
        Collection<Partition> newList = (new PartitionDAO()).list(getIdentifier());
        treeSet.clear();
        fire("clear", this, null);
        set(newList);
    }
}
