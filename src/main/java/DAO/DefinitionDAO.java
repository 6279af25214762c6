/*
 * Maps Definition objects to the Def table: lists them for a subscriber or an identifier, and
 * saves an identifier's pending changes as one SQL batch. Listing goes through DAO_2.select with a
 * listener that drops rows whose type is 0. Saving builds deletes, inserts and updates from each
 * definition's state flags and sends the whole text through one DAO_2.insert call.
 */
package DAO;

import STAM.BaseObject.Definition;
import STAM.BaseObject.Identifier;
import STAM.DbRowResult;
import STAM.ListenerStam;

import java.util.ArrayList;
import java.util.List;

public class DefinitionDAO extends DAO_2 {
    
    public static String delete(Definition d){
        return String.format("DELETE FROM Def WHERE id=%d;"
                , d.getId());
    }

    public static String get(ArrayList<Integer> identAL) {
        return String.format("SELECT * FROM Def WHERE %s ORDER BY ident, kod, SS, CCC;"
                ,getWhere(identAL, "ident"));
    }

    private static String listSQL(int subscriberId) {
        // Joins stacje on ident so only rows whose abonent_id equals the subscriber id are
        // returned.
        return String.format("SELECT d.* FROM def d INNER JOIN stacje s ON (d.ident=s.ident) WHERE s.abonent_id='%d' ORDER BY d.ident, d.typ, d.SS, d.CCC;"
        ,subscriberId);
    }
    
    private static String listSQL(Identifier identifier) {
        return String.format("SELECT d.* FROM def d WHERE d.ident='%d' ORDER BY d.ident, d.typ, d.SS, d.CCC;"
        ,identifier.getIdentifier());
    }
    
    public static String insertSQL(Definition d){
        // NULL lets the database assign the id; ident and type are unquoted numbers, and the text
        // fields are escaped.
        return String.format("INSERT INTO Def VALUES(NULL, %d, %d, '%s', '%s', '%s', '%s', '%s');",
                d.getIdentifier().getIdentifier()
                , d.getType()
                , escapeText(d.getCode())
                , escapeText(d.getDecode())
                , escapeText(d.getSS())
                , escapeText(d.getCCC())
                , escapeText(d.getName()));
    }
    
    
      private String updateSQL(Definition n) {
        return String.format("UPDATE Def SET typ='%d', SS='%s', dekod='%s', kod='%s', CCC='%s', nazwa='%s' WHERE id=%d;",
                n.getType(), escapeText(n.getSS()), escapeText(n.getDecode()), escapeText(n.getCode()), escapeText(n.getCCC()) ,escapeText(n.getName()), n.getId());
    }
    
    public List<Definition> list(int subscriberId) {
        DefinitionImpl impl = new DefinitionImpl();
        super.select(impl, listSQL(subscriberId), DefinitionImpl.Create);
        return impl.result;
    }
    
     public List<Definition> list(Identifier identifier) {
        DefinitionImpl impl = new DefinitionImpl();
        super.select(impl, listSQL(identifier), DefinitionImpl.Create);
        return impl.result;
    }
     
    public void insertAll(Identifier identifier) { 
        StringBuilder sql = new StringBuilder();
        // An identifier with no definitions left clears all its Def rows in one statement instead
        // of issuing per-row deletes.
        boolean clear = identifier.getDefinitions().isEmpty();
        if(clear){
            sql.append(String.format("DELETE FROM Def WHERE ident='%d';", identifier.getIdentifier()));
        }else{
        
        // Only removed entries flagged as deleted produce a DELETE.
        for (Definition d : identifier.getDefinitions().removedValues()) {
            if (d.isDeleted()) {
                sql.append(delete(d)).append("\n");
            }
        }
        for (Definition d : identifier.getDefinitions().values()) {
            // New objects are inserted and take precedence over the dirty flag; unchanged rows add
            // nothing.
            if (d.isNewObject()) {
                sql.append(insertSQL(d)).append("\n");
            } else if (d.isDirty()) {                
                sql.append(updateSQL(d));
            }
        }
        }
        // The batch, possibly several statements, goes through one insert task and is awaited.
        super.insert(sql.toString());
    }

    private class DefinitionImpl extends ListenerStam {

        public static final int Create = 1;
        private ArrayList<Definition> result = new ArrayList<Definition>();

        @Override
        public boolean message(int method, DbRowResult row) {
            boolean ret = true;
            switch (method) {
                case Create:
                    Definition d = new Definition(row);
                    // Rows with type 0 are left out of every list result.
                    if(d.getType() != 0)
                        result.add(d);
                    break;
                default:
                    ret = false;
            }
            return ret;
        }
    }
}
