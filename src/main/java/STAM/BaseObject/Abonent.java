package STAM.BaseObject;

import STAM.DbRowResult;
import STAM.myObject;

import FenteVex.InputDataException;

import Util.Calendar;

import XML.Lang_2;

import java.io.Serializable;

/**
 * Przechowuje dane abonenta.
 */
public class Abonent implements myObject, Serializable {

    /**
     * serialver uid
     */
    static final long serialVersionUID = 1L;
    /**
     * kody błędu
     */
    //<editor-fold defaultstate="collapsed" desc="public final static part">
    /**
     * Nie wykryto błędu dla {@link Abonent}.
     */
    public final static int ERROR_NO = 0;
    /**
     * Wykryto błąd, zły numer abonenta dla {@link Abonent}.
     */
    public final static int ERROR_NUMBER = 1;
    /**
     * Wykryto błąd, baza jest w wersji demo.
     */
    public final static int ERROR_DEMO = 2;
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="private final static part">
    /**
     * Nazwa pola {@link #iAbonenetId}.
     */
    private final static int ABONENT_ID = 1;
    /**
     * Nazwa pola {@link #number}
     */
    private final static int NUMBER = 2;
    /**
     * Nazwa pola {@link #easyObsl}
     */
    private final static int EASY_OBSL = 3;
    /**
     * Nazwa pola {@link #dateActivate} - data aktywacji
     */
    private final static int ACTIVATE_DATE = 4;
    /**
     * Nazwa pila {@link #state} - czy jest aktywny.
     */
    private final static int ACTIVE = 5;
    /**
     * Nazwa pola {@link #strNazwa}
     */
    private final static int NAZWA = 6;
    /**
     * Nazwa pola {@link #strAdres}
     */
    private final static int ADRES = 7;
    /**
     * Nazwa pola {@link #strTelefon}
     */
    private final static int TELEFON = 8;
    /**
     * Nazwa pola {@link #iPriorytet}
     */
    private final static int PRIORYTET = 9;
    /**
     * Nazwa pola {@link #strText}
     */
    private final static int TEXT = 10;
    /**
     * Nazwa pola {@link #pass} - hasło
     */
    private final static int PASS = 11;
    /**
     * Nazwa pola {@link #passTime} - czas ważności hasła
     */
    private final static int PASS_TIME = 12;
    /**
     * Nazwa pola {@link #strInstalator} - instalator
     */
    private final static int INSTALATOR = 13;
    /**
     * Filtr oznaczający niezdefiniowany filtr dla {@link Abonent}.
     */
    public final static int NONE_FILTR = -1;
    /**
     * Status oznaczający aktywność Abonenta.
     */
    public final static int STATE_ACTIVE = 0;
    /**
     * Status oznaczający nie aktywność Abonenta.
     */
    public final static int STATE_NOACTIVE = 1;
    /**
     * Status oznaczający aktywność Abonenta w serwisie.
     */
    public final static int STATE_SERVICE = 2;
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="public definitions">
    /**
     * Flaga oznaczająca brak potrzeby autoryzacji hasłem. 
     * Realizowane przez ustawienie w {@link #pass} wartości 1. co da zapisana maska
     * 00000000 00000000 00000000 00000001
     */
    public final static int PASS_NO = 1;
    /**
     * Flaga oznaczająca że jest wymagana tylko autoryzacja hasłem. 
     * Realizowane przez ustawienie w {@link #pass} wartości 2. co da zapisana maska
     * 00000000 00000000 00000000 00000010
     */
    public final static int PASS_CODE = 2;
    /**
     * Flaga oznaczająca że jest wymagana autoryzacji hasłem grupowym. 
     * Realizowane przez ustawienie w {@link #pass} wartości 4. co da zapisana maska
     * 00000000 00000000 00000000 00000100
     */
    public final static int PASS_GROUP = 4;
    /**
     * Flaga oznaczająca że jest wymagana autoryzacji hasłem awaryjnym. 
     * Realizowane przez ustawienie w {@link #pass} wartości 8. co da zapisana maska
     * 00000000 00000000 00000000 00001000
     */
    public final static int PASS_AWARIE = 8;
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="fields">
    /**
     * Identyfikator abonenta.
     */
    private int iAbonenetId;
    /**
     * Numer abonenta.
     */
    private int number;
    /**
     * Stan abonenta.
     * @see #STATE_ACTIVE
     * @see #STATE_NOACTIVE
     * @see #STATE_SERVICE
     */
    private int state;
    /**
     * Data aktywacji systemu.
     */
    private Calendar dateActivate;
    /**
     * Priorytet odbioru wiadomości od tego abonenta.
     */
    private int iPriorytet;
    /**
     * Nazwa Abonenta.
     */
    private String strNazwa;
    /**
     * Adres w którym się znajduje obiekt abonenta.
     */
    private String strAdres;
    /**
     * Numer telefonu/faxu abonenta.
     */
    private String strTelefon;
    /**
     * Nazwa instalatora.
     */
    private String strInstalator;
    /**
     * Dodatkowe informacje.
     */
    private String strText;
    /**
     * Hasło, flagi informujące na ile jest potrzebne hasło.
     * @see #PASS_NO
     * @see #PASS_CODE
     * @see #PASS_GROUP
     * @see #PASS_AWARIE
     */
    private int pass;
    /**
     * Czas którego się używa w {@link #pass} dla: PASS_GROUP albo PASS_AWARIE.
     */
    private int passTime;
    /**
     * Czy ma być włączony easy obsługa abonenta.
     */
    private boolean easyObsl;
    /**
     * Indeks obiektu w systemie {@link TableModel}.
     */
    private int indexTableModel;
    /**
     * Obsługa wirtualnej sekcji
     */
    private Abonent temp;
    //</editor-fold>
    /**
     * Tworzy nową instancje Abonenta.
     */
    public Abonent() {
        // ustawiam wszystko domydślnie
        this.setID(0);
        // The number starts at 0, so getTableObject shows an empty number cell and
        // getInputDataException does not reject it; only -1 is rejected there.
        this.number = 0;
        // Each new Abonent gets its own Calendar; the copy constructors below share the Calendar
        // reference instead.
        this.dateActivate = new Calendar(); // aktualna data
        this.state = STATE_ACTIVE;
        this.setEasyObsl(false); // standardowa obsługa
        // A pass value of 0 sets none of the PASS_* flag bits.
        this.setPass(0);
        this.setPassTime(0);
        // The default priority is 9 and is kept as given; nothing in this class checks its range.
        this.setPriorytet(9);   // standardowy priorytet
        // The name is set to "SYSTEM" and the address, phone and installer to "", so the
        // empty-field checks in getInputDataException reject a default Abonent unless these are
        // filled in.
        this.setNazwa("SYSTEM");
        this.setAdres("");
        this.setTelefon("");
        this.setInstalator("");
        this.setText("");
    }
    /**
     * Konstruktor kopiujący obiekt.
     * @param sub 
     */
    public Abonent(Abonent sub) {
        // This copies field by field. The String fields and dateActivate are shared with the
        // source object, and temp and indexTableModel are not copied, so the copy starts with no
        // pending edit and index 0.
        this.iAbonenetId = sub.getID();
        this.number = sub.getNumber();
        this.dateActivate = sub.getDateActivate();
        // The field is read directly because the source is the same class; getState() returns the
        // same value.
        this.state = sub.state;
        this.easyObsl = sub.isEasyObsl();
        this.pass = sub.getPass();
        this.passTime = sub.getPassTime();
        this.iPriorytet = sub.getPriorytet();
        this.strNazwa = sub.getNazwa();
        this.strAdres = sub.getAdres();
        this.strTelefon = sub.getTelefon();
        this.strInstalator = sub.getInstalator();
        this.strText = sub.getText();
    }
    /**
     * Tworzy abonenta z {@link Subscriber}.
     * @param sub
     */
    public Abonent(Subscriber sub) {
        // The Subscriber field names differ from the ones here: created maps to dateActivate,
        // easyHandle to easyObsl and info to strText. toSubscriber applies the same mapping in
        // reverse.
        this.iAbonenetId = sub.getId();
        this.number = sub.getNumber();
        this.dateActivate = sub.getCreated();
        this.state = sub.getState();
        this.easyObsl = sub.isEasyHandle();
        this.pass = sub.getPass();
        this.passTime = sub.getPassTime();
        this.iPriorytet = sub.getPriority();
        this.strNazwa = sub.getName();
        this.strAdres = sub.getAddress();
        this.strTelefon = sub.getPhoneNumber();
        this.strInstalator = sub.getInstaller();
        this.strText = sub.getInfo();
    }

    /**
     * Zapisuje zmiany wprowadzone do tego obiektu ze zmiennej {@link #temp}.
     */
    public void update() {
        // With no pending copy set, update leaves this object unchanged.
        if (this.temp == null) {
            return;
        }
        // This also overwrites the identifier, so a temp copy carrying a different ID changes
        // which record this object stands for. temp itself stays set afterwards.
        this.iAbonenetId = temp.getID();
        this.number = temp.getNumber();
        this.dateActivate = temp.getDateActivate();
        this.state = temp.state;
        this.easyObsl = temp.isEasyObsl();
        this.pass = temp.getPass();
        this.passTime = temp.getPassTime();
        this.iPriorytet = temp.getPriorytet();
        this.strNazwa = temp.getNazwa();
        this.strAdres = temp.getAdres();
        this.strTelefon = temp.getTelefon();
        this.strInstalator = temp.getInstalator();
        this.strText = temp.getText();
    }

    /**
     * Wyświetla wartość abonenta.
     * @return 
     */
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Tworzy abonenta na podstawie pobranych danych.
     * @param tablica dane z bazy
     */
    public Abonent(String[] tablica) {
        // The cells are read by the private column constants. Cell 0 is the table name, as in
        // baseParser, so the data starts at index 1. A non-numeric value in any integer cell
        // except PASS throws NumberFormatException.
        this.iAbonenetId = Integer.parseInt(tablica[ABONENT_ID]);
        this.number = Integer.parseInt(tablica[NUMBER]);
        // Boolean.parseBoolean gives false for any text other than "true", ignoring case, so a bad
        // value does not throw here.
        this.easyObsl = Boolean.parseBoolean(tablica[EASY_OBSL]);
        this.dateActivate = new Calendar(tablica[ACTIVATE_DATE]);
        this.state = Integer.parseInt(tablica[ACTIVE]);
        this.strNazwa = tablica[NAZWA];
        this.strAdres = tablica[ADRES];
        this.strTelefon = tablica[TELEFON];
        this.iPriorytet = Integer.parseInt(tablica[PRIORYTET]);
        this.strText = tablica[TEXT];
        try {
            // A bad PASS cell is only logged, and pass keeps its default of 0.
            this.pass = Integer.parseInt(tablica[PASS]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.passTime = Integer.parseInt(tablica[PASS_TIME]);
        this.strInstalator = tablica[INSTALATOR];
    }
    /**
     * Tworzy nowego abonenta na podstawie obiektu pochodzącego bazy danych.
     * @param r obiekt pobrany z bazy danych.
     */
    public Abonent(DbRowResult r) {
        // DbRowResult is read in sequence, so these calls must stay in the column order
        // ABONENT_ID..INSTALATOR. Reordering them would shift every later field.
        this.iAbonenetId = r.parseInteger();
        this.number = r.parseInteger();
        this.easyObsl = r.parseBoolean();
        this.dateActivate = r.parseCalendar();
        this.state = r.parseInteger();
        this.strNazwa = r.getString();
        this.strAdres = r.getString();
        this.strTelefon = r.getString();
        this.iPriorytet = r.parseInteger();
        this.strText = r.getString();
        try {
            // If this call throws, pass stays 0 and reading goes on with the next column. Whether
            // the row cursor has moved past the bad cell depends on DbRowResult.
            this.pass = r.parseInteger();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.passTime = r.parseInteger();
        this.strInstalator = r.getString();
    }

    /**
     * Analizuje tabele i na jej podstawie zwraca błąd jeśli wykryje.
     * @param table analizowana tabela
     * @return kod błędu.
     */
    public static int baseParser(String[] table) {
        // Only the demo marker is detected here; ERROR_NUMBER is never returned by this method.
        int error = ERROR_NO;
        //<editor-fold defaultstate="collapsed">
        /*
         * table[0] - table name
         * table[1] w wersji demo zawiera VERSION_DEMO
         */
        //</editor-fold>
        if (table[1].equals("VERSION_DEMO")) {
            error = ERROR_DEMO;
        }
        return error;
    }

    /**
     * Ustawia identyfikator abonenta.
     * @param numer identyfikator
     */
    public final void setID(String numer) {
        // Throws NumberFormatException for non-numeric text and leaves the current ID unchanged.
        this.iAbonenetId = Integer.parseInt(numer);
    }

    /**
     * Ustawia identyfikator abonenta.
     * @param numer identyfikator
     */
    public final void setID(int numer) {
        this.iAbonenetId = numer;
    }

    /**
     * Pobiera identyfikator abonenta.
     * @return identyfikator
     */
    public final int getID() {
        return this.iAbonenetId;
    }

    /**
     * Pobiera numer abonenta.
     * @return numer abonenta
     */
    public int getNumber() {
        return number;
    }

    /**
     * Ustawia numer abonenta.
     * @param number numer abonenta
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Pobiera datę aktywacji.
     * @return data aktywacji
     */
    public Calendar getDateActivate() {
        // This returns the stored Calendar itself, so changes made by the caller affect this
        // Abonent.
        return this.dateActivate;
    }

    /**
     * Ustawia datę aktywacji.
     * @param dateActivate data aktywacji
     */
    public void setDateActivate(Calendar dateActivate) {
        this.dateActivate = dateActivate;
    }

    /**
     * Pobiera informacje o statusie abonenta.
     * @return 
     */
    public int getState() {
        return state;
    }

    /**
     * Ustawia informacje o stanie abonenta.
     * @param state stan abonenta
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Ustawia priorytet.
     * @param prior
     */
    public final void setPriorytet(int prior) {
        this.iPriorytet = prior;
    }

    /**
     * Ustawia priorytetze tekstu.
     * @param prior
     */
    public final void setPriorytet(String prior) {
        // Non-numeric text throws NumberFormatException and leaves the priority unchanged.
        this.iPriorytet = Integer.parseInt(prior);
    }

    /**
     * Pobiera priorytet.
     * @return priorytet
     */
    public final int getPriorytet() {
        return this.iPriorytet;
    }

    /**
     * Ustawia nazwę.
     * @param nazwa
     */
    public final void setNazwa(String nazwa) {
        this.strNazwa = nazwa;
    }

    /**
     * Pobiera nazwę.
     * @return
     */
    public final String getNazwa() {
        return this.strNazwa;
    }

    /**
     * Ustawia adres.
     * @param adres
     */
    public final void setAdres(String adres) {
        this.strAdres = adres;
    }

    /**
     * Pobiea adres.
     * @return
     */
    public final String getAdres() {
        return this.strAdres;
    }

    /**
     * Ustawia numer telefonu/faksu.
     * @param telefon
     */
    public final void setTelefon(String telefon) {
        this.strTelefon = telefon;
    }

    /**
     * Pobiera numer telefonu/faksu.
     * @return
     */
    public final String getTelefon() {
        return this.strTelefon;
    }

    /**
     * Ustawia nazwę instalatora.
     * @param instalator
     */
    public final void setInstalator(String instalator) {
        this.strInstalator = instalator;
    }

    /**
     * Pobiera nazwę instalatora.
     * @return
     */
    public final String getInstalator() {
        return this.strInstalator;
    }

    /**
     * Ustawia informacje dodatkowe.
     * @param text
     */
    public final void setText(String text) {
        this.strText = text;
    }

    /**
     * Pobiera informacje dodatkowe.
     * @return
     */
    public final String getText() {
        return this.strText;
    }

    /**
     * Ustawia hasło dostępu abonenta.
     * @param p
     */
    public final void setPass(int p) {
        // The value is stored as given. The PASS_* constants are bit flags, so several can be
        // combined with |, for example PASS_CODE|PASS_GROUP = 6.
        this.pass = p;
    }

    /**
     * Pobiera hasło dostępu abonenta.
     * @return
     */
    public final int getPass() {
        return this.pass;
    }

    /**
     * Ustawia czas potrzebny do sterowania zamkami przy wpisaniu numeru
     * grupowego.
     * @param t
     */
    public final void setPassTime(int t) {
        this.passTime = t;
    }

    /**
     * Pobiera czas potrzebny do sterowania zamkami przy wpisaniu numeru
     * grupowego.
     * @return
     */
    public final int getPassTime() {
        return this.passTime;
    }

    /**
     * Ustawia czy ma być włączona prostsza obsługa abonenta.
     * @param o sting 'true' lub 'false'
     */
    public final void setObsl(String o) {
        // Any text other than "true", ignoring case, gives false.
        this.easyObsl = Boolean.parseBoolean(o);
    }

    /**
     * Ustawia czy ma być włączona prostsza obsługa abonenta.
     * @param b
     */
    public final void setEasyObsl(boolean b) {
        this.easyObsl = b;
    }

    /**
     * Sprawdza czy ma być włączona prostsza obsługa abonenta.
     * @return
     */
    public final boolean isEasyObsl() {
        return this.easyObsl;
    }

    /**
     * Pobiera zawartość tymczasową obiektu.
     * @return
     */
    public Abonent getTemp() {
        return temp;
    }

    /**
     * Ustawia wartość obiektu tymczasowego {@link #temp}.
     * @param temp
     */
    public void setTemp(Abonent temp) {
        this.temp = temp;
    }

    /**
     * Pobiera zapytanie do bazy SQL które zawróci informacje o danym abonencie.
     * @param subId identyfikator abonenta
     * @return zapytanie SQL
     */
    public static String getSelectSQL(int subId) {
        // %d formats the int as digits only, so the id cannot carry quotes into the query.
        return String.format("SELECT * FROM Abonent WHERE abonent_id='%d';", subId);
    }

    // <editor-fold defaultstate="collapsed" desc="myObject">
    /**
     * Implementuje metodę interfejstu {@link myObject}.
     * @throws InputDataException
     */
    public void getInputDataException() throws InputDataException {
        // -1 is the number value rejected as unset; 0 and other numbers pass this check.
        if (this.getNumber() == -1) {
            throw new InputDataException("inputHeader", "inputMessSub_6");
        }
        // A null name, address or phone throws NullPointerException at these length checks instead
        // of InputDataException.
        if (this.getNazwa().length() == 0) {
            throw new InputDataException("inputHeader", "inputMessSub_2");
        }
        if (this.getAdres().length() == 0) {
            throw new InputDataException("inputHeader", "inputMessSub_3");
        }
        if (this.getTelefon().length() == 0) {
            throw new InputDataException("inputHeader", "inputMessSub_4");
        }
        InputDataException.getInputError(this);
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     * @param column
     * @return
     */
    public String getColumnName(int column) {
        return "";
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     * @return
     */
    public Object[] getTableObject() {
        // The number column stays an empty string for numbers of zero or below.
        String s = new String();
        if (this.getNumber() > 0) {
            // The number is zero-padded to at least four digits, for example 7 becomes "0007" and
            // 12345 stays "12345".
            s = String.format("%1$04d", this.getNumber());
        }
        Object object[] = {s, this.getNazwa()};
        return object;
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     * Sprawdza czy obiekt spełnia filtr.
     * Ustalenie zasady filtru:
     * <br> - tworzę jeden obiekt typu int
     * <br> jeśli liczba równa {@link #NONE_FILTR} - to nie jest brany pod uwage
     * <br> w przeciwnym razie jest brany pod uwage - id ma być takie
     *
     * @param filtr wartość filtru rozumian wg uwag zawartych przy opisie metody
     * @return stan pozytywny - nie zostają wyeliminowane parametry, negatywny
     * zostają wyegzekwowane.
     */
    public boolean isValidate(Object[] filtr) {
        boolean isValidate;

        // filtr[0] must be a non-null Integer, otherwise this throws ClassCastException or
        // NullPointerException.
        int filtrSubId = (Integer) filtr[0];

        // A NONE_FILTR filter (-1) matches every Abonent; any other value must equal the ID
        // exactly.
        if (this.getID() != filtrSubId && filtrSubId != Abonent.NONE_FILTR) {
            isValidate = false;
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     * @return
     */
    public int getIndexTableModel() {
        return this.indexTableModel;
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     */
    public void setIndexTableModel(int indexTableModel) {
        this.indexTableModel = indexTableModel;
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     */
    public static String[] getTableHeaders() {
        String col[] = {
            Lang_2.getText("dialog_abonenci", "number"),
            Lang_2.getText("dialog_abonenci", "nazwa")
        };
        return col;
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     */
    public static Class[] getTableClass() {
        Class types[] = {String.class, String.class};
        return types;
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     */
    public static boolean[] getTableEdit() {
        boolean col[] = {false, false};
        return col;
    }
    // </editor-fold>

    /**
     * Sprawdza czy oba obiekty są
     *
     * @param o
     * @param oldObject
     * @return
     */
    public boolean isUnique(Abonent o, Abonent oldObject) {
        boolean isUnique = true;
        // Only the ID and number pairs are compared. The result is false only when the numbers
        // match and the IDs differ; oldObject is not used.
        if ((this.getID() != o.getID() && this.getNumber() == o.getNumber())) {
            isUnique = false;
        } else {
            isUnique = true;
        }

        return isUnique;
    }

    /**
     * Dokonuje rzutowania obiektu na typ {@link Subscriber}.
     *
     * @return
     */
    public Subscriber toSubscriber() {
        // These are the same field pairs as the Subscriber constructor, here in reverse. The
        // Calendar reference is passed on without copying.
        Subscriber s = new Subscriber();
        s.setId(iAbonenetId);
        s.setNumber(number);
        s.setEasyHandle(easyObsl);
        s.setCreated(dateActivate);
        s.setState(state);
        s.setName(strNazwa);
        s.setAddress(strAdres);
        s.setPhoneNumber(strTelefon);
        s.setPriority(iPriorytet);
        s.setInfo(strText);
        s.setInstaller(strInstalator);

        s.setPass(pass);
        s.setPassTime(passTime);
        return s;
    }
}
