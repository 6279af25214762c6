package DAO;

import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Obiekt odwzorowywujący tabelę <b>tableMac</b> .
 * Obiekt ten pozwala komunikować się z tabelą bez potrzeby każdorazowegoodwoływania
 * się do niej poprzez komendę SQL.
 */
public class TableMacDAO  extends DAO_2{
    private static String selectAllSQL(int address){
        return String.format(
            "SELECT * FROM tableMac WHERE card_address='%d' ORDER BY record_nr;",
            address);
    }

    private String insertSQL(STAM.BaseObject.TableMac m){
        // The value order is card address, record number, then the quoted MAC.
        return String.format("INSERT INTO tableMac VALUES('%d', '%d', '%s');",
                m.getAddress(), m.getRecord(), quote(m.getMac()));
    }

    /**
     * Doubles single quotes so the value fits inside a '...' literal. A null value becomes the
     * text "null".
     */
    private static String quote(Object value){
        return String.valueOf(value).replace("'", "''");
    }

    private String deleteSQL(STAM.BaseObject.TableMac m){
        return String.format("DELETE FROM tableMac WHERE card_address='%d' AND record_nr='%d';",
                m.getAddress(), m.getRecord());
    }

    /**
     * n holds the new values and o the old ones. The row is found by o's address and record, so
     * both key columns may change in one statement.
     */
    private String updateSQL(STAM.BaseObject.TableMac n, STAM.BaseObject.TableMac o){
        return String.format("UPDATE tableMac SET card_address='%d', record_nr='%d', mac='%s' WHERE card_address='%d' AND record_nr='%d';",
                n.getAddress(), n.getRecord(), quote(n.getMac()), o.getAddress(), o.getRecord());
    }

    /**
     * Removes every record of the given card address.
     */
    private static String clearSQL(int address){
        return String.format("DELETE FROM tableMac WHERE card_address='%d';",
                address);
    }

    private class TableMacImpl extends ListenerStam{
        public static final int Create = 1;
        private ArrayList<STAM.BaseObject.TableMac> result = new ArrayList();

        public boolean message(int method, STAM.DbRowResult row){
            boolean ret = true;
            switch(method){
                case Create:
                    result.add(new STAM.BaseObject.TableMac(row));
                    break;
                default:
                    ret = false;
            }
            
            return ret;
        }
    }
    
    /**
     * Takes the first value in table_int not yet used as a record number for this card. insert
     * treats -1 as "no free record".
     */
    private int getFreeRecord(int address){
        String sql = 
                String.format(
                "SELECT i FROM table_int WHERE i NOT IN (SELECT record_nr FROM tableMac WHERE card_address='%d') LIMIT 1;",
                address);
        
        ListenerStam.IntegerImpl impl = new ListenerStam.IntegerImpl();
        
        myTask task = new myTask();
        task.setInstruction(1001);
        task.setMessageCreate(impl, 1);
        task.setArgv(sql);
        
        addTask(task);
        
        return impl.getValue();
    }

    /**
     * Tworzy nową tablicę zbiorów kart zbliżeniowych związanych
     * z daną stacją
     * @param address numer indeksu stacji które nas interesuje
     * @return tablica zbiorów
     */
    public List<STAM.BaseObject.TableMac> list(int address){
        // Each row becomes one TableMac, ordered by record number. The list is empty if no row
        // arrived.
        myTask task = new myTask();
        task.setInstruction(1001);
        TableMacImpl impl = new TableMacImpl();
        task.setMessageCreate(impl, impl.Create);
        task.setArgv(selectAllSQL(address));
        addTask(task);
        
        return impl.result;
    }
    
    /**
     * Dodaje nowy zbiór kart zbliżeniowych do podanej stacji.
     * Automatycznie nadaje polu record numer wolnego miejsca.
     * @param n zbiór który chcemy wstawić
     * @return informacja czy podana operacja zakończyła się powodzeniem
     */
    public boolean insert(STAM.BaseObject.TableMac n){
        int r = getFreeRecord(n.getAddress());
        
        // A free record is accepted only if it is not -1 and is at most 255; for example, 256 is
        // rejected and nothing is inserted.
        if(r != -1 && r <= 255){
            // The record number is written into the caller's object before the insert is queued.
            n.setRecord(r);
            myTask task = new myTask();
            task.setInstruction(2);
            task.setArgv(insertSQL(n));
            addTask(task);
            return true;
        }
        
        return false;
    }
    
    /**
     * Usuwa zbiór kart ze stacji
     * @param n zbiór do usunięcia
     */
    public void delete(STAM.BaseObject.TableMac n){
        myTask task = new myTask();
        task.setInstruction(4);
        task.setArgv(deleteSQL(n));
        addTask(task);
    }
    
    /**
     * Usuwa wszystkie zbiory kart ze stacji
     * @param address numer indeksu stacji dla której wykonywane jest polecenie
     */
    public void clear(int address){
        myTask task = new myTask();
        task.setInstruction(4);
        task.setArgv(clearSQL(address));
        addTask(task);
    }
    
    /**
     * Zmienia zbiór kart
     * @param n nowa reprezentacja zbioru
     * @param o stara reeprezentacja zbioru
     */
    public void update(STAM.BaseObject.TableMac n, STAM.BaseObject.TableMac o){
        myTask task = new myTask();
        task.setInstruction(3);
        task.setArgv(updateSQL(n, o));
        addTask(task);
    }
}
