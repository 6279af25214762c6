/*
 * Holds one account: personal data, a StringPassword_ wrapper, a role in status, a bit mask of
 * permissions in access and links to areas keyed by area id. Each permission query tests one bit
 * of access. Most of these queries also require statusEx not to equal DELETED, but isEventService,
 * isHistBrowsing and isConstant look at the bit alone. The validation methods throw
 * InputDataException with message keys at the first field that fails.
 */
package STAM.BaseObject;

import STAM.DbRowResult;
import STAM.StringPassword_;

import FenteVex.InputDataException;

import XML.Lang_2;

import java.util.Collection;
import java.util.HashMap;

public class User extends DBObject {

    /**
     * Compared with statusEx, not with status or the deleted field; it shares the value 1 with
     * INSTALATOR.
     */
    public final static int DELETED = 1;
    /**
     * Role values kept in status; getTextStatus gives SUPERVISOR and SUPERVISOR_FIRST the same
     * label.
     */
    public final static int OPERATOR = 0;
    public final static int INSTALATOR = 1;
    public final static int SUPERVISOR = 2;
    public final static int SUPERVISOR_FIRST = 3;
    public final static int VAV_DEVICE = 4;

    /**
     * Each flag is a distinct power of two, so flags can be OR-ed into access; for example
     * HIST_BROWSING | DEL_AWARIA is 9, and no flag has the value 4.
     */
    public final static int ACCESS_NULL = 0;
    public final static int HIST_BROWSING = 1;
    public final static int EVENT_SERVISE = 2;
    public final static int DEL_AWARIA = 8;
    public final static int DEL_ALARM = 16;
    public final static int ADD_SUB = 32;
    public final static int EDIT_SUB = 64;
    public final static int DEL_SUB = 128;
    public final static int EDIT_OMIT = 256;
    public final static int EDIT_TIME_ZONE = 512;
    public final static int PRINT_DOC = 1024;
    public final static int PRINT_RAPORT = 2048;
    public final static int KONFIG_SERWER = 4096;
    public final static int EMPLOYE = 8192;
    public final static int CONSTANT = 16384;
    public final static int SIMPLE_SERVICE = 32768;
    public final static int SYNOPTIC = 65536;


    private int id;
    private String name;
    private String address;
    private String phoneNumber;
    private StringPassword_ stringPass;
    private int status;
    /**
     * Set only by the copy constructor and setStatusEx, so it stays 0 after the array and row
     * constructors.
     */
    private int statusEx;
    private int access;
    /**
     * Loaded from data, but no permission query reads it.
     */
    private int deleted;
    /**
     * At most one link per area id, because adding a second link under the same id replaces the
     * first.
     */
    private HashMap<Integer, User2Area> areas = new HashMap<Integer, User2Area>();

    /**
     * Konstruktor defaultowy nie ma nic oprocz access i status
     */
    public User() {
        super(true);
        id = 0;
        name = "";
        address = "";
        phoneNumber = "";
        stringPass = new StringPassword_("");
        status = User.OPERATOR;
        access = User.ACCESS_NULL;
        deleted = 0;
    }

    /**
     * Konstruktor kopiujacy
     */
    public User(User e) {
        // Shares the password object and the area links with e instead of copying them.
        super(false);
        id = e.id;
        name = e.name;
        address = e.address;
        phoneNumber = e.phoneNumber;
        stringPass = e.stringPass;
        status = e.status;
        access = e.access;
        deleted = e.deleted;
        // Copied here, while the array and row constructors leave it at 0.
        statusEx = e.statusEx;
        areas = e.areas;
    }

    /**
     * Tworzy uzytkownika z tablicy pol (od indeksu 1)
     */
    public User(String[] tablica) {
        // Needs indexes 1 to 8; a non-numeric id, status, access or deleted value throws
        // NumberFormatException.
        super(false);
        //1
        this.id = Integer.parseInt(tablica[1]);
        //2
        this.name = tablica[2];
        //3
        this.address = tablica[3];
        //4
        this.phoneNumber = tablica[4];
        //5
        this.stringPass = new StringPassword_(tablica[5]);
        //6
        this.status = Integer.parseInt(tablica[6]);
        //7
        this.access = Integer.parseInt(tablica[7]);
        //8
        this.deleted = Integer.parseInt(tablica[8]);
    }

    public User(DbRowResult r) {
        super(false);
        // Reads in the order id, name, address, phone, password, status, access, deleted; statusEx
        // and the area links are not read.
        id = r.parseInteger();
        name = r.getString();
        address = r.getString();
        phoneNumber = r.getString();
        stringPass = new StringPassword_(r.getString());
        status = r.parseInteger();
        access = r.parseInteger();
        deleted = r.parseInteger();
    }

    /**
     * Zwraca id uzytkownika
     */
    public int getId() {
        return id;
    }

    /**
     * Ustawia id uzytkownika
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Ustawia IMIE NAZWISKO uzytkownika
     */
    public void setName(String imie) {
        this.name = imie;
    }

    /**
     * Zwraca IMIE I NAZWISKO uzytkownika
     */
    public String getName() {
        return this.name;
    }

    /**
     * Ustawia adres uzytkownika
     */
    public void setAddress(String adres) {
        this.address = adres;
    }

    /**
     * Zwraca adres uzytkownika
     */
    public String getAddress() {
        return this.address;
    }

    /**
     * Ustawia numer telefonu uzytkownika
     */
    public void setPhoneNumber(String tel) {
        this.phoneNumber = tel;
    }

    /**
     * Zwraca numer telefonu uzytkownika
     */
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    /**
     * Zwraca StringPassword_ zherowane haslo
     */
    public StringPassword_ getStringPass() {
        return this.stringPass;
    }

    /**
     * Ustawia haslo uzytkownika
     */
    public void setStringPass(StringPassword_ stringPass) {
        this.stringPass = stringPass;
    };

    /**
     * Ustawia jawne haslo uzytkownika
     */
    public final void setPassword(String password) {
        // When a wrapper already exists, the same text goes into its password, new-password and
        // confirmation slots instead of a new wrapper being made, so every User sharing that
        // wrapper through the copy constructor sees the change.
        if (this.getStringPass() == null) {
            setStringPass(new StringPassword_(password));
        } else {
            this.getStringPass().setPassword(password);
            this.getStringPass().setNewPassword(password);
            this.getStringPass().setConfirmNewPassword(password);
        }
    }

    /**
     * Zwraca jawne haslo uzytkownika
     */
    public final String getPassword() {
        return this.getStringPass().getPassword();
    }

    /**
     * Ustawia status uzytkownika
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Zwraca status uzytkownika
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * Ustawia prawa dostepu
     */
    public void setAccess(int uprawnienia) {
        this.access = uprawnienia;
    }

    /**
     * Zwraca uprawnienia uzytkownika
     */
    public int getAccess() {
        return this.access;
    }

    /**
     * Depends only on its argument, not on this user; the presets do not overlap: OPERATOR gives
     * 1|2|8 = 11, INSTALATOR gives 16|32|64|128 = 240, SUPERVISOR gives 256|512|1024|2048 = 3840,
     * and SUPERVISOR_FIRST, VAV_DEVICE and any other value give 0.
     */
    public int getDefaultAccess(int status) {
        int access_;

        switch (status) {

            //OPERATOR
            case 0:
                access_ = User.HIST_BROWSING | User.EVENT_SERVISE |
                        User.DEL_AWARIA;
                break;
            //INSTALATOR
            case 1:
                access_ = User.DEL_ALARM | User.ADD_SUB | User.EDIT_SUB | User.DEL_SUB;
                break;
            //SUPERVISOR
            case 2:
                access_ = User.EDIT_OMIT | User.EDIT_TIME_ZONE | User.PRINT_DOC |
                        User.PRINT_RAPORT;

                break;
            default:
                access_ = 0;
        }

        return access_;
    }

    /**
     * Zamienia atrybut int status na String status
     */
    public String getTextStatus() {
        String text;
        switch (status) {
            case OPERATOR:
                text = Lang_2.getText("dialog_pracownicy", "operator");
                break;
            case INSTALATOR:
                text = Lang_2.getText("dialog_pracownicy", "instalator");
                break;
            case SUPERVISOR:
            case SUPERVISOR_FIRST:
                text = Lang_2.getText("dialog_pracownicy", "nadzorca");
                break;
            default:
                // An unknown status gives an empty label.
                text = "";
        }
        return text;
    }
    
    public boolean isEventService(){
        boolean eventService;
        // Looks at the bit alone, so it can be true even when statusEx equals DELETED.
        if( (access & EVENT_SERVISE) != EVENT_SERVISE )
            eventService = false;
        else
            eventService = true;

        return eventService;
    }
    
    public boolean isEventSimpleService(){
        boolean eventSimpleService;
        // For example, with the SIMPLE_SERVICE bit set but statusEx equal to 1 the result is
        // false.
        if( statusEx !=  User.DELETED
            && (access & SIMPLE_SERVICE) == SIMPLE_SERVICE )
            eventSimpleService = true;
        else
            eventSimpleService = false;

        return eventSimpleService;
    }

    public boolean isConfigServer() {
        boolean configServer;
        if (statusEx != User.DELETED
                && (access & KONFIG_SERWER) == KONFIG_SERWER)
            configServer = true;
        else
            configServer = false;

        return configServer;
    }

     public boolean isSynoptic() {
        boolean configSynoptic;
        if (statusEx != User.DELETED
                && (access & SYNOPTIC) == SYNOPTIC)
            configSynoptic = true;
        else
            configSynoptic = false;

        return configSynoptic;
    }


    public boolean isEditEmployee(){
        boolean editEmployee;
        if( statusEx !=  User.DELETED
            && (access & EMPLOYE) == EMPLOYE )
            editEmployee = true;
        else
            editEmployee = false;

        return editEmployee;
    }

    public boolean isHistBrowsing(){
        boolean histBrowsing;
        if( (access & HIST_BROWSING) != HIST_BROWSING )
            histBrowsing = false;
        else
            histBrowsing = true;

        return histBrowsing;
    }

    public boolean isAddSub(){
        boolean addSub;
        if( statusEx != User.DELETED
            && (access & ADD_SUB) == ADD_SUB )
            addSub = true;
        else
            addSub = false;

        return addSub;
    }

    public boolean isEditSub(){
        boolean editSub;
        if( statusEx != User.DELETED
            && (access & EDIT_SUB) == EDIT_SUB )
            editSub = true;
        else
            editSub = false;

        return editSub;
    }

    public boolean isDeleteSub(){
        boolean deleteSub;
        if( statusEx != User.DELETED
            && (access & DEL_SUB) == DEL_SUB )
            deleteSub = true;
        else
            deleteSub = false;

        return deleteSub;
    }

    public boolean isDeleteAlarm(){
        boolean deleteAlarm;
        if( statusEx != User.DELETED
            && (access & DEL_ALARM) == DEL_ALARM )
            deleteAlarm = true;
        else
            deleteAlarm = false;

        return deleteAlarm;
    }

    public boolean isDeleteFailure(){
        boolean deleteFailure;
        if( statusEx != User.DELETED
            &&(access & DEL_AWARIA) == DEL_AWARIA )
            deleteFailure = true;
        else
            deleteFailure = false;

        return deleteFailure;
    }

    public boolean isEditOmit(){
        boolean editOmit;
        if( statusEx != User.DELETED
            && (access & EDIT_OMIT) == EDIT_OMIT )
            editOmit = true;
        else
            editOmit = false;

        return editOmit;
    }

    public boolean isEditTimeZone(){
        boolean editTimeZone;
        if( statusEx != User.DELETED
            && (access & EDIT_TIME_ZONE) == EDIT_TIME_ZONE  )
            editTimeZone = true;
        else
            editTimeZone = false;

        return editTimeZone;
    }

    public boolean isPrintReport(){
        boolean printReport;
        if( statusEx != User.DELETED
            && (access & PRINT_RAPORT) == PRINT_RAPORT )
            printReport = true;
        else
            printReport = false;

        return printReport;
    }

    public boolean isPrintDoc(){
        boolean printDoc;
        if( statusEx != User.DELETED
            && (access & PRINT_DOC) == PRINT_DOC )
            printDoc = true;
        else
            printDoc = false;

        return printDoc;
    }

    public boolean isConstant(){
        boolean constant;
        if( (access & User.CONSTANT) != User.CONSTANT )
            constant = false;
        else
            constant = true;

        return constant;
    }

    /**
     * Metoda zwraca hash hasla
     */
    public String getHashPassword() {
        return this.getStringPass().toString();
    }

    /**
     * Metoda sprawdza czy pola sa wypelnione poprawnie
     */
    public void getInputDataException() throws InputDataException {

        // Checks run in this order, and the first failure throws: empty name, status -1, access 0
        // (no flag at all), the password wrapper's own check, then the shared input-error check on
        // this user.
        if (this.getName().length() == 0) {
            throw new InputDataException("inputHeader", "inputMessEmploye_2");
        }
        if (this.getStatus() == -1) {
            // ustawiony status
            throw new InputDataException("inputHeader", "inputMessEmploye_6");
        }
        if (this.getAccess() == 0) {
            // ustawione uprawnienia
            throw new InputDataException("inputHeader", "inputMessEmploye_7");
        }
        this.getStringPass().getInputDataException();
        InputDataException.getInputError(this);
    }

    public void getInputDataException(StringPassword_ password) throws InputDataException {

        // Compares the plain passwords of this user and of the given wrapper, then passes that
        // password and the name to the shared error check.
        if (!this.getPassword().equals(password.getPassword())) {
            // niezgodność hasła
            throw new InputDataException("inputHeaderPass_1", "inputMessPass_3");
        }

        InputDataException.getError(password.getPassword());
        InputDataException.getError(this.name);

    }

    /**
     * Nazwy kolumn.
     *
     * @param column Indeks kolumny
     */
    public String getColumnName(int column) {

        return "";
    }

    /**
     * Metoda sprawdza zgodnosc obiektu z filtrem</br>
     *
     * @param filtr Tablica obiektow przechowujaca kryteria wyszukiwania
     * @return true, gdy imie zgadza sie z filtrem
     */
    public boolean isValidate(Object[] filtr) {
        // Matches on the name only, as an exact, case-sensitive comparison; filtr[0] must be a
        // String.
        String filtrImie = (String) filtr[0];
        boolean isValidate;
        if (this.name.equals(filtrImie)) {
            isValidate = true;
        } else {
            isValidate = false;
        }
        return isValidate;
    }

    /**
     * Metoda sprawdza unikalnosc nazwy wzgledem innego uzytkownika
     */
    public boolean isUnique(User o) {
        // The exception message carries the answer, which Boolean.parseBoolean reads back: a null
        // other user or the same id counts as unique, and a different id with the same name counts
        // as not unique; for example id 5 "Ann" against id 7 "Ann" gives false.
        boolean isUnique = true;
        try {
            if (o == null) {
                throw new Exception("true");
            }
            if (o.getId() == this.id) {
                throw new Exception("true");
            }
            if (this.name.equals(o.getName())) {
                throw new Exception("false");
            }
        } catch (Exception e) {
            isUnique = Boolean.parseBoolean(e.getMessage());
        }
        return isUnique;
    }

    public int getStatusEx() {
        return statusEx;
    }

    public void setStatusEx(int statusEx) {
        this.statusEx = statusEx;
    }

    public Collection<User2Area> getAreas(){
        // Returns the HashMap's live values view, so removing through it also removes the link
        // from this user.
        return areas.values();
    }

    public boolean isArea(int areaId){
       return areas.get(areaId) != null;
    }

     public User2Area getUser2Area(int areaId){
       return areas.get(areaId);
    }

    public void deleteUser2Area(User2Area a){
        // Removes whatever link is stored under the given link's area id, which need not be the
        // same object.
        areas.remove(a.getAreaId());
    }

    public void addUser2Area(User2Area a){
        // Replaces any link already stored for the same area id.
        areas.put(a.getAreaId(), a);
    }



}
