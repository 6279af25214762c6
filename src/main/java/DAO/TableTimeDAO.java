package DAO;

import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Obiekt odwzorowywujący tabelę <b>tableTime(czasówka)</b> .
 * Obiekt ten pozwala komunikować się z tabelą bez potrzeby każdorazowegoodwoływania
 * się do niej poprzez komendę SQL.
 */
public class TableTimeDAO extends DAO_2{
    /**
     * The WHERE clause is built by getWhere from the list over the ident column. Rows are ordered
     * by ident, then SS.
     */
    public static String get(ArrayList<Integer> al){
        return String.format(
                "SELECT * FROM tableTime WHERE %s ORDER BY ident, SS;",
                getWhere(al, "ident"));
    }
    
    /**
     * Tworzy część polecenia SQL krótkoterminowej czasówki
     * @param subscriberId id obiektu STAM.BaseObject.Subscriber
     * @return polecenie SQL
     */
    public static String getAll(int subscriberId){
        // Rows with state 3 are excluded. The join with stacje limits rows to stations of the
        // subscriber, ordered by ident, SS, then fromTime.
        return String.format("SELECT * FROM tableTime t INNER JOIN stacje s ON (t.ident=s.ident) WHERE t.state!=%d AND s.abonent_id=%d ORDER BY t.ident, t.SS, t.fromTime;", 3, subscriberId);
    }

    private class TableTimeImpl extends ListenerStam{
        public static final int Create = 1;
        private ArrayList<STAM.BaseObject.TableTime> result = new ArrayList();

        public boolean message(int method, STAM.DbRowResult row){
            boolean ret = true;
            switch(method){
                case Create:
                    result.add(new STAM.BaseObject.TableTime(row));
                    break;
                default:
                    ret = false;
            }
            
            return ret;
        }
    }

    /**
     * Zwraca krótkoterminową czasówkę podsystemu
     * @param subscriberId id obiektu Subscriber
     * @return tablica STAM.BaseObject.TableTime będąca krótkoterminową czasówką podsystemu
     */
    public List<STAM.BaseObject.TableTime> list(int subscriberId){
        // Each delivered row becomes one TableTime. The list is read right after addTask, and an
        // empty list means no row arrived.
        myTask task = new myTask();
        task.setInstruction(1001);
        TableTimeImpl impl = new TableTimeImpl();
        task.setMessageCreate(impl, impl.Create);
        task.setArgv(getAll(subscriberId));
        addTask(task);
        
        return impl.result;
    }
}
