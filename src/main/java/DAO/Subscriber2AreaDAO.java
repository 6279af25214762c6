package DAO;

import STAM.ListenerStam;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Obiekt odwzorowywujący tabelę <b>obszar na stacji</b> .
 */
public class Subscriber2AreaDAO  extends DAO_2{
    

    private String listSQL(){
        return "SELECT * FROM Subscriber2Area;";
    }
    
    private String listSQL(STAM.BaseObject.User user){
        // The user id is formatted with %d, so only an integer reaches the query. Only links whose
        // area is assigned to that user are returned.
        return String.format("SELECT s2a.* FROM Subscriber2area s2a INNER JOIN User2Area u2a ON (s2a.area_id=u2a.area_id) WHERE u2a.user_id='%d'", user.getId());
    }
    
    private String insertSQL(STAM.BaseObject.Subscriber2Area s2a){
        // NULL in the first column leaves the id to the database. The value order is subscriber
        // id, then area id.
        return String.format("INSERT INTO Subscriber2Area VALUES(NULL, '%d', '%d');",
                s2a.getSubscriberId(), s2a.getAreaId());
    }
    
    private String updateSQL(STAM.BaseObject.Subscriber2Area s2a){
        return String.format(
        "UPDATE Subscriber2Area SET subscriber_id='%d', area_id ='%d' WHERE id='%d';",
        s2a.getSubscriberId(), s2a.getAreaId(), s2a.getId());
    }

    /**
     * Both paths build Subscriber2Area objects. messageCreate wraps the raw array in a DbRowResult
     * and hands it to message, so select and insert replies fill the same result list.
     */
    private class Subscriber2AreaImpl extends ListenerStam{
        public static final int Create = 1;
        private ArrayList<STAM.BaseObject.Subscriber2Area> result = new ArrayList();

        
        public boolean message(int method, STAM.DbRowResult row){
            boolean ret = true;
            switch(method){
                case Create:
                    result.add(new STAM.BaseObject.Subscriber2Area(row));
                    break;
                default:
                    ret = false;
            }
            
            return ret;
        }
        
        public boolean  messageCreate(int method, String table[]){
            boolean ret = true;
            switch(method){
                case Create:
                    // The boolean from message is not used; method is always Create at this point.
                    message(method, new STAM.DbRowResult(table));
                    break;
                default:
                    ret = false;
            }
            
            return ret;
        }
    }
    
    /**
     * Zwraca tablicę wszystkich powiązań
     * @return lista wszystkich powiązań subskrybent-obszar
     */
    public List<STAM.BaseObject.Subscriber2Area> list(){
        Subscriber2AreaImpl impl = new Subscriber2AreaImpl();
       
        super.select(impl, listSQL(), impl.Create);
        return impl.result;
    }
    
    /**
     * Zwraca tablicę subskrybent-obszar dla danego użytkownika
     * @param user dla którego chcemy uzyskać listę
     * @return lista wszystkich powiązań
     */
    public List<STAM.BaseObject.Subscriber2Area> list(STAM.BaseObject.User user){
        Subscriber2AreaImpl impl = new Subscriber2AreaImpl();
        
        super.select(impl, listSQL(user), impl.Create);
        return impl.result;
    }

    
    /**
     * Dodaje nową relację do bazy i zwraca obiekt klasy STAM.BaseObject.Subscriber2Area
     * @param s2a relacja którą chcemy wstawić do bazy danych
     * @return wstawiona relacja
     */
    public STAM.BaseObject.Subscriber2Area insert(STAM.BaseObject.Subscriber2Area s2a){
        Subscriber2AreaImpl impl = new Subscriber2AreaImpl();
        
        super.insert(insertSQL(s2a), impl, "Subscriber2Area", impl.Create);
        
        // Expects at least one row delivered by the insert. With an empty result, get(0) throws
        // IndexOutOfBoundsException.
        return impl.result.get(0);
    }
    
    /**
     * Uaktualnia relację subskrybent-obszar
     * @param s2a relacja która nas interesuje 
     */
    public void update(STAM.BaseObject.Subscriber2Area s2a){
        super.update(updateSQL(s2a));
    }
    
    /**
     * Usuwa relację subskrybent-obszar
     * @param s2a relacja która chcemy usunąć 
     */
    public void delete(STAM.BaseObject.Subscriber2Area s2a){
        super.delete(
                String.format("DELETE FROM subscriber2Area where id='%d'",
                s2a.getId()));
    }

    /**
     * Informuje czy istnieje coś co uniemożliwia usunięcie podanego 
     * obszaru
     * @param a obszar do którego odnosi się zapytanie
     * @return true jeżeli obszar można usunąć, false w przeciwnym wypadku
     */
    
    public boolean canDelete(STAM.BaseObject.Area a){
        // An area counts as deletable only when no subscriber link refers to it. A single matching
        // row blocks it.
        Subscriber2AreaImpl impl = new Subscriber2AreaImpl();
        String sql = String.format("SELECT * FROM Subscriber2Area WHERE area_id='%d';", a.getId());
        
        super.select(impl, sql, impl.Create);
        
        return impl.result.isEmpty();
    }
    
}
