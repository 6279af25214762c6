package DAO;

import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Obiekt odwzorowywujący tabelę <b>tableTimeEx ( długoterminowa czasówka )</b> .
 * Obiekt ten pozwala komunikować się z tabelą bez potrzeby każdorazowegoodwoływania
 * się do niej poprzez komendę SQL.
 */
public class TableTimeExDAO extends DAO_2{
    /**
     * The WHERE clause is built by getWhere from the list over the ident column. Rows are ordered
     * by ident, then SS.
     */
    public static String get(ArrayList<Integer> identAl){
        return String.format("SELECT * FROM TableTimeEx WHERE %s ORDER BY ident, SS;", getWhere(identAl, "ident"));
    }
    
    /**
     * Tworzy polecenie SQL zapytania o long termn timetable dla
     * podsystemu
     * @param subscriberId id obiektu Subscriber
     * @return polecenie SQL
     */    
    public static String getAll(int subscriberId){
        // The join with stacje limits rows to the subscriber's stations. Unlike the short-term
        // table, no state filter is applied, and rows are ordered by fromDate only.
        return String.format("SELECT * FROM tableTimeEx t INNER JOIN stacje s ON (t.ident=s.ident) WHERE s.abonent_id=%d ORDER BY fromDate;",
                subscriberId);
    }

    private class TableTimeExImpl extends ListenerStam{
        public static final int Create = 1;
        private ArrayList<STAM.BaseObject.TableTimeEx> result = new ArrayList();

       
        public boolean message(int method, STAM.DbRowResult row){
            boolean ret = true;
            switch(method){
                case Create:
                    result.add(new STAM.BaseObject.TableTimeEx(row));
                    break;
                default:
                    ret = false;
            }
            
            return ret;
        }
    }
     

    /**
     * Zwraca tablicę TableTimeEx obiektów typu TableTimeEx, która
     * zawiera długoterminową czasówkę podsystemu
     * @param subscriberId id obiektu Subscriber
     * @return tablica obiektów TableTimeEx
     */
    public List<STAM.BaseObject.TableTimeEx> list(int subscriberId){
        // Each delivered row becomes one TableTimeEx. The list is read right after addTask, and an
        // empty list means no row arrived.
        myTask task = new myTask();
        task.setInstruction(1001);
        TableTimeExImpl impl = new TableTimeExImpl();
        task.setMessageCreate(impl, impl.Create);
        task.setArgv(getAll(subscriberId));
        addTask(task);
        
        return impl.result;
    }
}
