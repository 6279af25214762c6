package STAM.BaseObject;

import STAM.myObject;

import FenteVex.InputDataException;

/**
 * Obiekt przechowuje stan alarmów dla wszystkich żon i zone wywołanych przez
 * pojedynczy obiekt (abonent-identyfikator).
 *
 */
public class ActionsZone implements myObject {

    //<editor-fold defaultstate="collapsed" desc="fields">
    /**
     * Identyfikator obiektu
     */
    private int ident;
    /**
     * Numer zone i żony
     */
    private String SS;
    /**
     * Wskazuje czy zone o takim numerze się znajduje.
     * <br> format "(0,1)"
     */
    private String[] ZZ = new String[5];
    /**
     * Wskazuje czy żona o takim numerze się znajduje.
     * <br> format "(0,1)"
     */
    private String[] ZW = new String[5];
    /**
     * Wskazuje czy zone o takim numerze ma alarm.
     * <br> format "(0,img_x)" tabela z parami danych
     * <br> [...] - dla wizualizowanych
     * <br> [0,1] - brak alarmu
     * <br> [1,0] - wystąpił alarm
     * <br> [nr, 1] - nr'ty alarm był i obecnie go nie ma
     */
    private String[] BZ = new String[5];
    /**
     * Wskazuje czy żona o takim numerze ma alarm.
     * <br> format "(0,img_x)" tabela z parami danych
     * <br> [...] - dla wizualizowanych
     * <br> [0,1] - brak alarmu
     * <br> [1,0] - wystąpił alarm
     * <br> [nr, 1] - nr'ty alarm był i obecnie go nie ma
     */
    private String[] BW = new String[5];
//</editor-fold>
    /**
     * Tworzy obiekt
     */
    public ActionsZone() {
    }

    /**
     * Tworzy obiekt z danych z bazy
     * @param table
     */
    public ActionsZone(String[] table) {
        //[0]-tablica; [1]-ident; [2]-ss; [3-7]-ZZ; [8-12]-ZW; [13-17]-BZ; [18-22]-BW;
        ident = Integer.parseInt(table[1]);
        // Layout: [0] table, [1] ident, [2] SS, [3-7] ZZ, [8-12] ZW, [13-17] BZ, [18-22] BW, so 23
        // cells are needed. For example, BZ[2] is read from cell 15.
        SS = table[2];
        for (int i = 0; i < 5; i++) {
            ZZ[i] = table[3 + i];
            ZW[i] = table[8 + i];
            BZ[i] = table[13 + i];
            BW[i] = table[18 + i];
        }
    }
    /**
     * Ustawia identyfikator urządzenia.
     * @param iIdent identyfikator urządzenia
     */
    public void setIdent(int iIdent) {
        ident = iIdent;
    }

    /**
     * Pobiera identyfikator urządzenia.
     * @return identyfikator urządzenia.
     */
    public int getIdent() {
        return ident;
    }

    /**
     * Ustawia informacje o zone i żone
     * @param strSS informacje o zone i żone
     */
    public void setSS(String strSS) {
        SS = strSS;
    }

    /**
     * Pobiera informacje o zone i żone.
     * @return informacje o zone i żone
     */
    public String getSS() {
        return SS;
    }

    /**
     * Ustawia informacje o występowaniu danego numeru zony.
     * @param strZZ informacje o numerze zony
     * @param index indeks zony
     */
    public void setZZ(String strZZ, int index) {
        ZZ[index] = strZZ;
    }

    /**
     * Ustawia tablicę infymacji o wystapieniu zon.
     * @param strZZ tablica informacji o wystapieniu zon
     */
    public void setAllZZ(String[] strZZ) {
        // Exactly five elements are copied, so a shorter array throws; extra elements are ignored.
        // The values are copied into the existing array rather than replacing it.
        for (int i = 0; i < 5; i++) {
            ZZ[i] = strZZ[i];
        }
    }

    /**
     * Pobiera tablicę informacji o zonach.
     * @return tablica informacji o zonach
     */
    public String[] getAllZZ() {
        // This returns the internal array, so changes made by the caller are seen by this object.
        return ZZ;
    }

    /**
     * Pobiera informacje o wystapieniu danej zony.
     * @param index indeks zony
     * @return informacja o wystapieniu danej zony
     */
    public String getZZ(int index) {
        return ZZ[index];
    }

    /**
     * Ustawia informacje o żonach.
     * @param strZW informacje o żonach.
     * @param index indeks żony
     */
    public void setZW(String strZW, int index) {
        ZW[index] = strZW;
    }
    /**
     * Ustawia tablicę informacji o żonach.
     * @param strZW
     */
    public void setAllZW(String[] strZW) {
        for (int i = 0; i < 5; i++) {
            ZW[i] = strZW[i];
        }
    }

    /**
     * Pobiera tablicę informacji o żonach.
     * @return
     */
    public String[] getAllZW() {
        return ZW;
    }

    /**
     * Pobiera informacje o wystąpieniu danej żony.
     * @param index
     * @return
     */
    public String getZW(int index) {
        return ZW[index];
    }

    /**
     * Ustawia informację o alarmach danej zony.
     * @param strBZ
     * @param index
     */
    public void setBZ(String strBZ, int index) {
        BZ[index] = strBZ;
    }

    /**
     * Ustawia informację o alarmach wszystkich zon.
     * @param strBZ
     */
    public void setAllBZ(String[] strBZ) {
        for (int i = 0; i < 5; i++) {
            BZ[i] = strBZ[i];
        }
    }

    /**
     * Pobiera informację o alarmach wszystkich zon.
     * @return
     */
    public String[] getAllBZ() {
        return BZ;
    }

    /**
     * Pobiera informację o alarmach danej zony.
     * @param index
     * @return
     */
    public String getBZ(int index) {
        return BZ[index];
    }

    /**
     * Ustawia informacje o alarmach żon.
     * @param strBW
     * @param index
     */
    public void setBW(String strBW, int index) {
        BW[index] = strBW;
    }

    /**
     * Ustawia informacje o alarmach wszystkich żon.
     * @param strBW
     */
    public void setAllBW(String[] strBW) {
        for (int i = 0; i < 5; i++) {
            BW[i] = strBW[i];
        }
    }

    /**
     * Pobiera informacje o alarmach wszytskich żon.
     * @return
     */
    public String[] getAllBW() {
        return BW;
    }

    /**
     * Pobiera informacje o alarmach danej żony.
     * @param index
     * @return
     */
    public String getBW(int index) {
        return BW[index];
    }

    /**
     * porównuje id i ss abonenta
     */
    public boolean Compare(int _ident, String _SS) {
        // _SS must not be null, since equals is called on it. A null this.SS compares as not
        // equal.
        if (_ident == this.ident && _SS.equals(this.SS)) {
            return true;
        }
        return false;
    }

    // <editor-fold defaultstate="collapsed" desc="Implementacja myObject">
    /**
     * Implementuje metodę interfejstu {@link myObject}.
     * @throws InputDataException
     */
    public void getInputDataException() throws InputDataException {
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
     * Filtry:
     * <br> 1 element - int ident
     * <br> 2 elementy - int ident, String SS zone i żony
     */
    public boolean isValidate(Object[] filtr) {
        boolean isValidate;
        // One element filters by ident only, two by ident and SS; any other length, including an
        // empty filter, matches nothing. A null filtr throws NullPointerException.
        switch (filtr.length) {
            case 1:
                isValidate = this.isValidate(((Integer) filtr[0]).intValue());
                break;
            case 2:
                isValidate = this.isValidate(
                        ((Integer) filtr[0]).intValue(),
                        (String) filtr[1]);
                break;
            default:
                isValidate = false;
                break;
        }
        return isValidate;
    }

    /**
     * Sprawdza czy obiekt ma filtr {@code ident}.
     * @param ident
     * @return
     */
    private boolean isValidate(int ident) {
        boolean isValidate;
        if (this.getIdent() == ident) {
            isValidate = true;
        } else {
            isValidate = false;
        }
        return isValidate;
    }

    /**
     * Sprawdza czy obiekt ma filtr {@code ident} i {@code SS}.
     * @param ident
     * @param SS
     * @return
     */
    private boolean isValidate(int ident, String SS) {
        boolean isValidate;
        // With the no-argument constructor SS stays null, so this line throws NullPointerException
        // until setSS is called.
        if (this.getIdent() == ident && this.getSS().equals(SS)) {
            isValidate = true;
        } else {
            isValidate = false;
        }
        return isValidate;
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     * @return
     */
    public Object[] getTableObject() {
        // The single cell is null, so this object shows no value in a table.
        Object object[] = new Object[1];
        return object;
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     * @return
     */
    public int getIndexTableModel() {
        // -1 is returned whatever setIndexTableModel is given, because that method stores nothing.
        return -1;
    }

    /**
     * Implementuje metodę interfejstu {@link myObject}.
     * @param indexTableModel
     */
    public void setIndexTableModel(int indexTableModel) {
    }
    //</editor-fold>
}
