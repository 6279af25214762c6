package DAO;

import STAM.myTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Obiekt odwzorowywujący tabelę <b>subskrybent (użytkownik systemu)</b> .
 * Obiekt ten pozwala komunikować się z tabelą bez potrzeby każdorazowegoodwoływania
 * się do niej poprzez komendę SQL.
 */
public class SubscriberDAO extends DAO_2{
    /**
     * Codes returned by insert: OK when no error was reported, ERROR_DEMO when the reply carried
     * VERSION_DEMO.
     */
    public static final int OK = 0;
    public static final int ERROR_DEMO= 1;
    
    /**
     * Pobiera wzorzec rekodu.
     * W bazie danych rekord o numerze indeksu równym 0 stanowi 
     * wzorzec dla obiektów tworzonych przez system. Dane w nim 
     * zawarte mogą być edytowane
     * przez użytkownika systemu.
     * @return polecenie SQL
     */
    public String getPattern(){
        return "SELECT * FROM subscriber WHERE number=0;";
    }
    
    /**
     * Pobiera tablicę wszystkich podsystemów
     * @return polecenie SQL
     */
    public String getAll(){
        // number>=0 hides records moved to the bin, because delete sets number to the negative id.
        return "SELECT * FROM Abonent WHERE number>=0 ORDER BY number;";
    }
    
    /**
     * Pobiera listę systemów zarządzanych przez
     * podanego użytkownika
     * @param user użytkownik dla którego chcemy pobrać listę
     * @return polecenie SQL
     */
    public String getAll(STAM.BaseObject.User user){
        // The outer joins keep subscribers with no area link (s2a.area_id NULL) visible to every
        // user. Linked subscribers appear only through an area of this user, and a subscriber with
        // several matching links may appear once per link.
        return String.format("SELECT s.* FROM Abonent s LEFT OUTER JOIN Subscriber2Area s2a ON (s.abonent_id = s2a.subscriber_id) LEFT OUTER JOIN User2Area u2a ON (s2a.area_id=u2a.area_id) WHERE (s2a.area_id is NULL OR u2a.user_id='%d') AND s.number>=0 ORDER BY s.number;", user.getId());
    }
    
    
    /**
     * Zwraca podsystem przechowywany w bazie danych
     * pod danym numerem indeksu.
     * @return polecenie SQL pobierające podsystem o numerze indeksu równym <b>subscriberId</b>
     */
    private String getSQL(int subscriberId){
        return String.format("SELECT * FROM Abonent WHERE abonent_id='%d';", subscriberId);
        
    }
    
    /**
     * Sprawdza czy numer podsystemu jest
     * unikalny w bazie danych
     * @param a subskrybent dla którego wykonywanie jest zapytanie
     * @return String polecenie SQL
     */
    private String isUniqueSQL(STAM.BaseObject.Subscriber a){
        // The subscriber's own id is excluded, so saving it with an unchanged number is not
        // reported as a clash.
        return String.format("SELECT * FROM Abonent WHERE number='%d' AND abonent_id!='%d';", a.getNumber(), a.getId());
    }
    
    /**
     * Aktualizuje podsystem przechowywany w bazie danych
     * @param s subskrybent który chcemy uaktualnić
     * @return String polecenie SQL
     */
    private String updateSQL(STAM.BaseObject.Subscriber s){
        String number;
        
        // A negative number means "assign the next one": one above the current highest, so a
        // highest number of 17 gives 18. That branch is left unquoted because it is a subquery,
        // not a literal.
        if(s.getNumber() >= 0)
            number = String.format("'%d'", s.getNumber());
        else
            number = "(SELECT number FROM abonent ORDER BY number DESC LIMIT 1)+1";
        
        return String.format("UPDATE Abonent SET number=%s, active='%d', prior='%d', imie='%s', adres='%s', tel='%s', instalator='%s', info='%s', Bypass='%d', ByPassTime='%d', easyObsl='%s' WHERE abonent_id='%d';", 
                number, s.getState(), s.getPriority(), quote(s.getName()), quote(s.getAddress()), quote(s.getPhoneNumber()), 
                quote(s.getInstaller()), quote(s.getInfo()), s.getPass(), s.getPassTime(), s.isEasyHandle(), s.getId() );
    }
    
    /**
     * Doubles single quotes so the text can sit inside a '...' literal, e.g. it's becomes it''s. A
     * null value becomes the text "null" via String.valueOf.
     */
    private static String quote(Object value){
        return String.valueOf(value).replace("'", "''");
    }
    
    /**
     * Określa maksymalny numer indeksu obiektów typy <b>subskrybent</b>
     * @return String polecenie SQL
     */
    private static String getMaxIdSQL(){
        return "SELECT max(abonent_id) FROM Abonent;";
    }
    
    /**
     * Określa maksymalny numer obiektu widzianego dla użytkownika.
     * @return String polecenie SQL
     */
    private static String getMaxNumberSQL(){
        return "SELECT max(number) FROM Abonent;";
    }
    
    /**
     * Wstawienie nowego podsystemu to bazy danych.
     * @param oSub subskrybent którego chcemy wstawić do bazy danych.
     * @return String polecenie SQL
     */
    public static String insertSQL(STAM.BaseObject.Subscriber oSub){
        // The number is computed inside the statement as max(number)+1, and NULL leaves the id to
        // the database. The value order must match the Abonent column order exactly.
        return String.format("INSERT INTO Abonent SELECT NULL, max(number)+1, '%s', '%s', '%d', '%s', '%s', '%s', '%d', '%s', '%d', '%d', '%s' FROM Abonent;", 
                oSub.isEasyHandle(), quote(oSub.getCreated().toString()), oSub.getState(), quote(oSub.getName()), quote(oSub.getAddress()), 
                quote(oSub.getPhoneNumber()), oSub.getPriority(), quote(oSub.getInfo()), oSub.getPass(), oSub.getPassTime(), 
                quote(oSub.getInstaller()));
    }
    
    /**
     * Aktualizuje stan subskrybenta.
     * @param subscriber subskrybent którego chcemy zaktualizować
     * @param service czy subskrybent ma być w stanie serwisu
     * @return String polecenie SQL
     */
    private String setService(STAM.BaseObject.Subscriber subscriber, boolean service){
        // The state is 2 for service and 0 otherwise. delete uses 1 for the bin.
        int state = 0;
        
        
        if(service)
            state = 2;
        
        return String.format("UPDATE Abonent SET active='%d' WHERE abonent_id=%d", state, subscriber.getId());
    }
    
    
    /**
     * Uaktualnia subskrybenta. W rzeczywistości, przeniesuje 
     * subskrybenta do "kosza"
     * @param o subskrybnet którego chcemy uaktualnić
     */
    public void delete(STAM.BaseObject.Subscriber o){
        // This is a soft delete: number becomes the negative id (id 42 gives -42) and active
        // becomes 1. Lists filtered by number>=0 then skip the record.
        myTask task = new myTask();
        task.setInstruction(9);
        String sql = String.format(
                 "UPDATE Abonent Set number=%d, active='%d' WHERE abonent_id='%d';",
                 -o.getId(),
                 1, o.getId());
        
        task.setArgv("UPDATE", Integer.toString(o.getId()), sql);
        addTask(task);
    }

    /**
     * Uaktualnia stan subskrybenta
     * @param subscriber subskrybent któego chcemy uaktualnić
     * @param service czy ma być nadane uprawnienia serwisu
     */
    public void setService_(STAM.BaseObject.Subscriber subscriber, boolean service){
        String sql = setService(subscriber, service);
        myTask task = new myTask();
        
        task.setInstruction(9);
        task.setArgv("UPDATE", Integer.toString(subscriber.getId()), sql);
        addTask(task);
    }
    
    /**
     * K must match the method code used: LOCK stores Boolean and MAX_FIELD stores Integer. The
     * casts are unchecked, so a mismatch fails only when the caller reads the value.
     */
    private class MiscImpl<K> extends STAM.ListenerStam{
        private ArrayList<K> result = new ArrayList();

        public static final int LOCK = 2;
        public static final int MAX_FIELD = 3;
        
        public boolean message(int method, STAM.DbRowResult row){
            boolean ret = true;
            switch(method){
                case LOCK:
                    result.add((K) (Boolean) row.parseBoolean());
                    break;
                case MAX_FIELD:
                    result.add((K) (new Integer(row.parseInteger())));
                    break;
                default:
                    ret = false;
            }
            
            return ret;
        }
    }
    /**
     * Blokuje lub odblokowuje subskrybenta.
     * @param e czy subskrybent ma być zablokowany
     * @param subscriberId id obiektu subscriber
     * @return Czy subskrybent został zablokowany
     */
    public boolean lockSubscriber(boolean e, int subscriberId){
        MiscImpl<Boolean> impl = new MiscImpl();
        String command;
        if(e)
            command = "START";
        else
            command = "STOP";
        
        String args[] = {command, Integer.toString(subscriberId)};
        
        myTask task = new myTask();
        task.setInstruction(12);
        task.setMessageCreate(impl, impl.LOCK);
        task.setArgv(args[0], args[1]);
        addTask(task);
        
        // Expects one reply row. If none arrived, get(0) throws.
        return impl.result.get(0).booleanValue();
    }
    
    public int getMaxNumber(){
        return getMaxField(getMaxNumberSQL());
    }
    
    public int getMaxId(){
        return getMaxField(getMaxIdSQL());
    }
    
    private int getMaxField(String sql){
        MiscImpl<Integer> impl = new MiscImpl();
        
        myTask task = new myTask();
        task.setInstruction(1001);
        task.setMessageCreate(impl, impl.MAX_FIELD);
        task.setArgv(sql);
        addTask(task);
        // Returns the first value delivered. If no row arrived, get(0) throws.
        return impl.result.get(0);
    }

    /**
     * For ERROR_HANDLE, a reply whose second field is VERSION_DEMO sets ERROR_DEMO and adds no
     * subscriber. Any other reply is parsed as a subscriber row.
     */
    class SubscriberImpl extends STAM.ListenerStam{
        public static final int CREATE = 1;
        public static final int ERROR_HANDLE = 2;
        
        private int errorCode = OK;
        private ArrayList<STAM.BaseObject.Subscriber> result = new ArrayList();

        
        public boolean message(int method, STAM.DbRowResult row){
            boolean ret = true;
            switch(method){
                case CREATE:
                    result.add(new STAM.BaseObject.Subscriber(row));
                    break;
                default:
                    ret = false;
            }
            
            return ret;
        }
        
       public boolean  messageCreate(int method, String table[]){
            boolean ret = true;
            switch(method){
                case ERROR_HANDLE:
                    if(table[1].equals("VERSION_DEMO")){
                                errorCode = ERROR_DEMO;
                                break;
                            }
                    else
                        message(CREATE, new STAM.DbRowResult(table));
                    break;
                default:
                    ret = false;
            }
            
            return ret;
        }
    }

    /**
     * Sprawdza czy dany rekort istnieje w bazie dnaych
     * @param a podsystem
     * @return podsystem o tym samym numerze lub null, jeżeli podsystem jest unikalny
     */
    public STAM.BaseObject.Subscriber isUnique(STAM.BaseObject.Subscriber a){
        SubscriberImpl impl = new SubscriberImpl();
        
        super.select(impl, isUniqueSQL(a), impl.CREATE);
        
        if(impl.result.isEmpty())
            return null;
        
        return impl.result.get(0);
    }
    
    /**
     * Uaktualnia podsystem
     * @param s podsystem który chcemy uaktualnić
     */
    public void update(STAM.BaseObject.Subscriber s){
        myTask task = new myTask();
        task.setInstruction(9);
        task.setArgv("UPDATE", Integer.toString(s.getId()), updateSQL(s));
        addTask(task);
    }
    
    /**
     * Rejestruje podsystem
     * @param s podsystem który chcemy zarejestrować
     * @return numer błędu
     */
    public int insert(STAM.BaseObject.Subscriber s){
        SubscriberImpl impl = new SubscriberImpl();
        
        myTask task = new myTask();
        task.setInstruction(9);
        task.setArgv("INSERT", insertSQL(s));
        task.setMessageCreate(impl, impl.ERROR_HANDLE);
        
        addTask(task);
        
        // A demo-version refusal carries no subscriber row; its code goes back to the caller.
        if(impl.errorCode != OK)
            return impl.errorCode;
        
        // The id and number assigned by the database are copied back into the caller's object.
        STAM.BaseObject.Subscriber created = impl.result.get(0);
        s.setId(created.getId());
        s.setNumber(created.getNumber());

        return impl.errorCode;
    }

    /**
     * Pobiera podsystem o numerze indeksu subscriberId
     * @param subscriberId numer indeksu podsystemu
     * @return podsytem lub null, jeżli nie istnieje
     */
    public STAM.BaseObject.Subscriber get(int subscriberId){
        SubscriberImpl impl = new SubscriberImpl();
        
        super.select(impl, getSQL(subscriberId), impl.CREATE);
        
        // Exactly one row is required; zero or several rows give null.
        if(impl.result.size() == 1)
            return impl.result.get(0);
        
        return null;
    }
    
    /**
     * Pobiera tablicę wszystkich podsystemów
     * @return tablica podsystemów
     */
    public List<STAM.BaseObject.Subscriber> list(){
        SubscriberImpl impl = new SubscriberImpl();
       
        super.select(impl, getAll(), impl.CREATE);
        return impl.result;
    }
    
    /**
     * Pobiera listę systemów zarządzanych przez
     * podanego użytkownika
     * @param user użytkownik dla którego chcemy pobrać listę
     * @return tablica podsystemów
     */
    public List<STAM.BaseObject.Subscriber> list(STAM.BaseObject.User user){
        SubscriberImpl impl = new SubscriberImpl();
        
        super.select(impl, getAll(user), impl.CREATE);
        return impl.result;
    }
    
    /**
     * Wstawia nowego subskrybenta z pominięciem interfejsu wewnętrznego -
     * wszystkie operacje są wykonywane bezpośrednio na bazie danych
     * @param sql zapytanie do bazy danych
     */
    public void insertMacro(String sql)throws DaoException{
        myTask task = new myTask();
        task.setInstruction(9);
        task.setArgv("INSERT_ALL", sql);
        this.addTask(task);
        
        // An error reported by the task is rethrown as DaoException with the task's message.
        if(task.isError())
            throw new DaoException(task.getErrorMessage());
    }
}
