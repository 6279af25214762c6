/*
 * Maintains ManipulatorAccess rows, each linking an ethm id to a user id, by formatting SQL and
 * passing it to the inherited insert, delete and select helpers. Deletes can target one link,
 * every link of an ethm, or every link of a user. Reading goes through ManipulatorAccessImpl,
 * which builds one object per returned row.
 */
package DAO;

import STAM.BaseObject.Ethm;
import STAM.BaseObject.ManipulatorAccess;
import STAM.BaseObject.User;
import STAM.DbRowResult;
import STAM.ListenerStam;

import java.util.ArrayList;
import java.util.List;

public class ManipulatorAccessDAO extends DAO_2 {
    /**
     * Goes from access row to user and ethm, then from ethm to station by ident, keeping links
     * whose station belongs to the subscriber. Links with no matching user or ethm row are dropped
     * by the inner joins.
     */
    private String listBySubscriberSQL(int subId){
        return String.format(
                "SELECT m.* FROM ManipulatorAccess m "
                    + "INNER JOIN User u INNER JOIN ethm e INNER JOIN Stacje s "
                        + "ON (u.id= m.userId AND e.id = m.ethmId AND s.ident=e.ident) "
                    + "WHERE s.abonent_id=%d;"
                    , subId);
    }
    private String deleteSQL(Ethm e){
        return String.format("DELETE FROM ManipulatorAccess WHERE ethmId='%d';", e.getId());
    }
    private String deleteSQL(ManipulatorAccess m){
        // Both ids must match, so only that single link is removed.
        return String.format("DELETE FROM ManipulatorAccess WHERE ethmId='%d' AND userId='%s';", m.getEthmId(), m.getUserId());
    }
    private static String deleteSQL(User u){
        return String.format("DELETE FROM ManipulatorAccess WHERE userId='%s';", u.getId());
    }
    
    /**
     * With INSERT OR REPLACE, a repeated ethm/user pair replaces the existing row when the table
     * has a unique key on that pair. Values are positional: ethm id first, then user id.
     */
    private static String insertSQL(ManipulatorAccess m){
        return String.format("INSERT OR REPLACE INTO ManipulatorAccess VALUES('%d', '%d');", m.getEthmId(), m.getUserId());
    }
    
    public void insert(ManipulatorAccess a){
        super.insert(insertSQL(a));
    }

    public void delete(User u) {
        super.delete(deleteSQL(u));
    }

    public void delete(Ethm e) {
        super.delete(deleteSQL(e));
    }

    public void delete(ManipulatorAccess a) {
        super.delete(deleteSQL(a));
    }
    
    public List<ManipulatorAccess> listBySubscriber(int idSubscriber){
        ManipulatorAccessImpl impl = new ManipulatorAccessImpl();
        super.select(impl, listBySubscriberSQL(idSubscriber), ManipulatorAccessImpl.CREATE);
        return impl.result;
    }
    /**
     * Created fresh for each query. Any method code other than CREATE returns false.
     */
    private class ManipulatorAccessImpl extends ListenerStam {
            public static final int CREATE = 1;
            private ArrayList<ManipulatorAccess> result = new ArrayList<ManipulatorAccess>();
            
            @Override   
            public boolean message(int method, DbRowResult dbRowResult) {
                boolean ret = true;
                switch (method) {
                    case CREATE:
                        result.add(new ManipulatorAccess(dbRowResult));
                        break;
                    default:
                        ret=false;
                }
                return ret;
            }
    }   
}
