/*
 * Holds one event record, built with defaults, from a database row, or from a string array whose
 * cells 1 to 20 carry the fields and cells 21 to 27 an optional reaction. Reactions are kept in a
 * list that links each one back to its event and announces changes through fire. The serve code
 * packs two states into one int, bits 0 to 3 and bits 4 to 7, which the accessors, dekode and the
 * list filter read apart. Static methods build SQL query strings and text labels.
 * isValidate(Object[]) picks a filter overload by the number of criteria given.
 */
package STAM.BaseObject;

import STAM.DbRowResult;
import STAM.myObject;

import SOLVANO.DialogHandle;

import Util.Calendar;
import Util.FiredObject;

import XML.Lang_2;

import java.util.ArrayList;

/**
 *
 * Obiekt zdarzenie
 *
 */
public class Zdarzenie extends FiredObject implements myObject
{
    /**
     * Property names passed to fire when the whole reaction list is replaced or when a single
     * reaction is added.
     */
    public static final String PROP_ADD_REACTION = "addReaction";
    public static final String PROP_SET_REACTIONS = "setReactions";

    public static final int ADD = 1;
    public static final int UPDATE = 2;
    public static final int REMOVE = 3;
    public static final int NOTHING = 4;

    /**
     * Reaction kind codes; hasComment looks only for REAKCJE_OBSLUZYL and REAKCJE_KOMENTARZ.
     */
    public static final int REAKCJE_PODDAL = 0;
    public static final int REAKCJE_OBSLUZYL = 1;
    public static final int REAKCJE_KOMENTARZ = 2;
    public static final int REAKCJE_DEKOD = 3;
    public static final int REAKCJE_AUTO = 4;
    public static final int REAKCJE_ZALOGOWAL = 5;
    public static final int REAKCJE_SKASOWANIE_ALARMU = 6;
    public static final int REAKCJE_SKASOWANIE_AWARII = 7;
    public static final int REAKCJE_POMINIECIE_KOD = 8;
    public static final int REAKCJE_POMINIECIE_GRUPA = 9;

    /**
     * Masks for the two halves of serve. Bits 0 to 3 are read by getServeL and getStateAlarm, and
     * bits 4 to 7 by getServeH and getStateFailure, which write the same values as literals.
     */
    public static final int MASK_SERVE = 0x000F;
    public static final int MASK_FAILURE = 0x00F0;
    /**
     * Event kind codes stored in kind. getTextKind has no label for TYPE_VOID and returns "????"
     * for it.
     */
    public static final int TYPE_VOID =
            0;		//typy zdarzenia - Kind
    /**
     * alarm
     */
    public static final int TYPE_ALARM = 1;
    /**
     * załączenie
     */
    public static final int TYPE_ARM = 2;
    /**
     * wyłączenie
     */
    public static final int TYPE_DISARM = 3;
    /**
     * awaria
     */
    public static final int TYPE_TROUBLE = 4;
    /**
     * przywrócenie
     */
    public static final int TYPE_RESTORE = 5;
    /**
     * test
     */
    public static final int TYPE_TEST = 6;
    public static final int TYPE_WARNING =
            7;//  Zdarzenie typu uwaga

    public static final int TYPE_OTHER =
            8;		//  Zdarzenie typu pozostałe (informacje)
    public static final int TYPE_COMMENT = 9;//  Zdarzenie typu komentarz
    public static final int TYPE_BAD_ARM = 10;//  Zdarzenie typu nieudane załączenie
    public static final int TYPE_BAD_DISARM = 11;//  Zdarzenie typu nieudane rozbrojenie

    public static final int TYPE_LOGIN = 20;		//  Zdarzenie autoryzacji

    public static final int TYPE_LOGOUT = 21;		//  Zdarzenie wylogowania

    public static final int TYPE_VAV = 22;

    public static final int TYPE_SMS = 30;		//  Zdarzenie wysłania sms-a
    public static final int TYPE_TEL = 31;		//  Zdarzenie połączenia telefonicznego

    /**
     * Pseudo-kind reported by getKind_0 for kinds 10 to 13, so one filter kind matches all four;
     * getTextKind gives it the error_zone label.
     */
    public static final int EVENT_TIME = 40;

    /**
     * The first three values fit the low nibble of serve, and AWARIA_NIEAKTYWNA is bit 4, the
     * value dekode sets. EVENT_NIEWAZNE, 18, is 16 plus 2 and is the serve value the default
     * constructor uses.
     */
    public static final int EVENT_NIEPRZYDZIELONE = 0;
    public static final int EVENT_NIEOBSLUZONE = 1;
    public static final int EVENT_OBSLUZONE = 2;
    public static final int AWARIA_AKTYWNA = 0;
    public static final int AWARIA_NIEAKTYWNA = 16;
    public static final int EVENT_NIEWAZNE = 18;

    /**
     * numer zdarzenia (z bazy danych)
     */
    private int index;
    /**
     * identyfikator linii po której zdarzenia przeszło
     */
    private int line;
    /**
     * data i czas zdarzenia (kiedy)
     */
    private Calendar when;
    /**
     * identyfikator (ident)
     */
    private int ident;
    /**
     * identyfikator abonenta (abonent_id)
     */
    private int subId;
    /**
     * rodzaj zdarzenia (kind)
     */
    private int kind;
    /**
     * tekst z panelu (text)
     */
    private String text;
    /**
     * jak zostało obsłużone (serve)
     */
    private int serve;
    /**
     * kiedy obsługa (whenServe)
     */
    private Calendar whenServe;
    /**
     * kto obsłużył (whoServe)
     */
    private String whoServe;
    /**
     * typ identyfikatora (kindIdent)
     */
    private int kindIdent;
    /**
     * wartość Q (Q)
     */
    private String Q;
    /**
     * wartość XYZ (XYZ)
     */
    private String XYZ;
    /**
     * numer strefy
     */
    private String SS;
    /**
     * numer CCC (wejście, użytkownik lub ekspander)
     */
    private String CCC;
    /**
     * numer grupy
     */
    private String group;
    /**
     * typ numeru CCC
     */
    private int typeCCC;
    /**
     * opis strefy
     */
    private String descSS;
    /**
     * opis wejścia
     */
    private String descCCC;
    /**
     * czas systemowy zdarzenia
     */
    private Calendar systemTime;
    /**
     * lista reakcji (arrayReaction)
     */
    private ArrayList<Reaction> arrayReaction;
    /**
     * Set true by every constructor, except that it stays false when parsing of the array fails
     * before the last setter.
     */
    private boolean toRemind;

    /**
     * konstruktor domyślny
     */
    public Zdarzenie()
    {
        // With serve 18, getServeL gives 2 and getServeH gives 16. With kindIdent 2, getTextCode
        // gives SYSTEM. With typeCCC 5, both the SS and CCC type labels are null.
        setIndex(-1);
        setLine(0);
        setWhen(new Calendar());
        setIdent(0);
        setSubId(0);
        setKind(0);
        setText("");
        setServe(18);
        setWhenServe(new Calendar());
        setWhoServe("");

        setKindIdent(2);
        setQ("");
        setXYZ("");
        setSS("");
        setCCC("");
        setGroup("00");
        setTypeCCC(5);
        setDescSS("");
        setDescCCC("");
        setSystemTime(new Calendar());
        setToRemind(true);
    }

    public Zdarzenie(DbRowResult result)
    {
        // The reads take no column argument, so this sequence must match the row's column order.
        // arrayReaction is still null here, so setIndex has no reactions to update.
        setIndex(result.parseInteger());
        setLine(result.parseInteger());
        setWhen(result.parseCalendar());
        setIdent(result.parseInteger());
        setSubId(result.parseInteger());
        setKind(result.parseInteger());
        setText(result.getString());
        setServe(result.parseInteger());
        setWhenServe(result.parseCalendar());
        setWhoServe(result.getString());

        setKindIdent(result.parseInteger());
        setQ(result.getString());
        setXYZ(result.getString());
        setSS(result.getString());
        setCCC(result.getString());
        setGroup(result.getString());
        setTypeCCC(result.parseInteger());
        setDescSS(result.getString());
        setDescCCC(result.getString());
        setSystemTime(result.parseCalendar());
        setToRemind(true);
    }

    public Zdarzenie(String[] tablica)
    {

        try
        {
            // Cell 0 is not read. Cells 1 to 20 fill the fields in the same order as the row
            // constructor reads them.
            setIndex(Integer.parseInt(tablica[1]));
            setLine(Integer.parseInt(tablica[2]));
            setWhen(new Calendar(tablica[3]));
            setIdent(Integer.parseInt(tablica[4]));
            setSubId(Integer.parseInt(tablica[5]));
            setKind(Integer.parseInt(tablica[6]));
            setText(tablica[7]);
            setServe(Integer.parseInt(tablica[8]));
            setWhenServe(new Calendar(tablica[9]));
            setWhoServe(tablica[10]);

            setKindIdent(Integer.parseInt(tablica[11]));
            setQ(tablica[12]);
            setXYZ(tablica[13]);
            setSS(tablica[14]);
            setCCC(tablica[15]);
            setGroup(tablica[16]);
            setTypeCCC(Integer.parseInt(tablica[17]));
            setDescSS(tablica[18]);
            setDescCCC(tablica[19]);
            setSystemTime(new Calendar(tablica[20]));
            setToRemind(true);
        }
        catch (Exception ex)
        {
            // A bad number or a too-short array stops filling at the failing cell. Later fields
            // stay null or zero and toRemind stays false, while the cells are only printed.
            ex.printStackTrace();
            for (int i = 0; i < tablica.length; i++)
            {
                System.out.println("table i: " + i + " >> " + tablica[i]);
            }
        }

        // A reaction is built only when cell 21 exists and is non-empty. Cells 21 to 27 go to
        // slots 1 to 7 of an 8-slot array, and slot 0 stays null. This copy is outside the try, so
        // an array of 22 to 27 cells throws IndexOutOfBoundsException here.
        if (tablica.length > 21 && tablica[21].length() != 0)
        {
            String[] table = new String[8];
            System.arraycopy(tablica, 21, table, 1, 7);
            addReaction(new Reaction(table));
        }
    }

    public ArrayList<Reaction> getArrayReaction()
    {
        return arrayReaction;
    }

    public void setArrayReaction(ArrayList<Reaction> arrayReaction)
    {
        // Replaces the list as given, without removing duplicates and without calling setEvent on
        // its items, and fires with a null old value. A null list is accepted because addReaction
        // recreates it.
        this.arrayReaction = arrayReaction;
        fire(PROP_SET_REACTIONS, null, arrayReaction);
    }

    public void addReaction(Reaction reaction)
    {
        // The list is created on first use. A reaction equal to one already held is dropped with
        // no event fired. A new reaction is linked to this event before it is stored and
        // announced.
        if (arrayReaction == null)
        {
            arrayReaction = new ArrayList<Reaction>();
        }
        for (Reaction item : arrayReaction)
        {
            if (item.equals(reaction))
            {
                return;
            }
        }
        reaction.setEvent(this);
        arrayReaction.add(reaction);
        fire(PROP_ADD_REACTION, null, reaction);
    }

    /*
     * index
     */
    public void setIndex(int index)
    {
        this.index = index;
        // Keeps every held reaction's index equal to the event's, so renumbering the event
        // renumbers its reactions too.
        if (arrayReaction != null)
        {
            for (int i = 0; i < arrayReaction.size(); i++)
            {
                arrayReaction.get(i).setIndex(index);
            }
        }
    }

    public int getIndex()
    {
        return index;
    }

    /*
     * line
     */
    public void setLine(int line)
    {
        this.line = line;
    }

    public int getLine()
    {
        return line;
    }

    /*
     * when
     */
    public void setWhen(Calendar when)
    {
        this.when = when;
    }

    public Calendar getWhen()
    {
        return when;
    }

    /*
     * ident
     */
    public void setIdent(int ident)
    {
        this.ident = ident;
    }

    public int getIdent()
    {
        return ident;
    }

    /*
     * subId
     */
    public void setSubId(int subId)
    {
        this.subId = subId;
    }

    public int getSubId()
    {
        return subId;
    }

    /*
     * kind
     */
    public void setKind(int kind)
    {
        this.kind = kind;
    }

    public int getKind()
    {
        return kind;
    }

    /*
     * kind (rodzaje 10-13 jako EVENT_TIME)
     */
    public int getKind_0()
    {
        int typ;
        // Kinds 10 to 13 collapse to EVENT_TIME (40), so TYPE_BAD_ARM (10) comes back as 40, while
        // 9 or 14 come back unchanged. The five-criterion filter compares kinds through this
        // method.
        if (kind >= 10 && kind <= 13)
        {
            typ = EVENT_TIME;
        }
        else
        {
            typ = kind;
        }
        return typ;
    }

    /*
     * TextKind
     */
    public String getTextKind()
    {
        // Passes the raw kind, not getKind_0. Kinds 10 and 11 therefore get the error_zone label,
        // while 12 and 13 fall to the default and show "????".
        return getTextKind(getKind());
    }

    public static String getTextKind(int kind)
    {
        String text;
        // Labels are looked up in the typ_zdarzenia section of Lang_2, except TYPE_TEL, which is
        // the fixed text CLIP.
        switch (kind)
        {
            case TYPE_ALARM:
                text = Lang_2.getText("typ_zdarzenia", "alarm");
                break;
            case TYPE_ARM:
                text = Lang_2.getText("typ_zdarzenia", "zalaczenie");
                break;
            case TYPE_DISARM:
                text = Lang_2.getText("typ_zdarzenia", "wylaczenie");
                break;
            case TYPE_TROUBLE:
                text = Lang_2.getText("typ_zdarzenia", "awaria");
                break;
            case TYPE_RESTORE:
                text = Lang_2.getText("typ_zdarzenia", "powrot");
                break;
            case TYPE_TEST:
                text = Lang_2.getText("typ_zdarzenia", "test");
                break;
            case TYPE_WARNING:
                text = Lang_2.getText("typ_zdarzenia", "uwaga");
                break;
            case TYPE_OTHER:
                text = Lang_2.getText("typ_zdarzenia", "informacje");
                break;
            case TYPE_LOGIN:
                text = Lang_2.getText("typ_zdarzenia", "login");
                break;
            case TYPE_LOGOUT:
                text = Lang_2.getText("typ_zdarzenia", "logout");
                break;
            case TYPE_VAV:
                text = Lang_2.getText("typ_zdarzenia", "vav");
                break;
            case TYPE_SMS:
                text = Lang_2.getText("typ_zdarzenia", "sms");
                break;
            case TYPE_TEL:
                text = "CLIP";
                break;
            case TYPE_COMMENT:
                text = Lang_2.getText("typ_zdarzenia", "komentarz");
                break;
            case TYPE_BAD_ARM:
            case TYPE_BAD_DISARM:
            case EVENT_TIME:
                text = Lang_2.getText("typ_zdarzenia", "error_zone");
                break;
            default:
                text = "????";
                break;
        }
        return text;
    }

    /*
     * text
     */
    public void setText(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    /*
     * serveL
     */
    public int getServeL()
    {
        return serve & 0x000F;
    }

    public void setServeL(int serve)
    {
        // Keeps bits 4 to 7 and ORs in the argument, which is not masked. With serve 0x12,
        // setServeL(1) gives 0x11, but setServeL(0x21) gives 0x31, which also sets bit 5. Bits
        // above 7 of the old value are dropped.
        this.serve = getServeH() | serve;
    }

    /*
     * serveH
     */
    public int getServeH()
    {
        return serve & 0x00F0;
    }

    public void setServeH(int serve)
    {
        // Works like setServeL with the halves swapped: it keeps bits 0 to 3 and ORs in the
        // argument. With serve 0x12, setServeH(0) gives 0x02 and setServeH(0x20) gives 0x22.
        this.serve = getServeL() | serve;
    }

    /*
     * serve
     */
    public void setServe(int serve)
    {
        this.serve = serve;
    }

    public int getServe()
    {
        return serve;
    }

    /*
     * whenServe
     */
    public void setWhenServe(Calendar whenServe)
    {
        this.whenServe = whenServe;
    }

    public Calendar getWhenServe()
    {
        return whenServe;
    }

    /*
     * whoServe
     */
    public void setWhoServe(String whoServe)
    {
        this.whoServe = whoServe;
    }

    public String getWhoServe()
    {
        return whoServe;
    }

    /*
     * kindIdent
     */
    public void setKindIdent(int kindIdent)
    {
        this.kindIdent = kindIdent;
    }

    public int getKindIdent()
    {
        return kindIdent;
    }

    /*
     * Q
     */
    public void setQ(String Q)
    {
        this.Q = Q;
    }

    public String getQ()
    {
        return Q;
    }

    /*
     * XYZ
     */
    public void setXYZ(String XYZ)
    {
        this.XYZ = XYZ;
    }

    public String getXYZ()
    {
        return XYZ;
    }

    /*
     * SS
     */
    public void setSS(String strSS)
    {
        this.SS = strSS;
    }

    public String getSS()
    {
        return SS;
    }

    /*
     * CCC
     */
    public void setCCC(String CCC)
    {
        this.CCC = CCC;
    }

    public String getCCC()
    {
        return CCC;
    }

    /*
     * group
     */
    public void setGroup(String strGrupa)
    {
        this.group = strGrupa;
    }

    public String getGroup()
    {
        return group;
    }

    /*
     * typeCCC
     */
    public void setTypeCCC(int typeCCC)
    {
        this.typeCCC = typeCCC;
    }

    public int getTypeCCC()
    {
        return typeCCC;
    }

    /*
     * descSS
     */
    public void setDescSS(String descSS)
    {
        this.descSS = descSS;
    }

    public String getDescSS()
    {
        return descSS;
    }

    /*
     * descCCC
     */
    public void setDescCCC(String descCCC)
    {
        this.descCCC = descCCC;
    }

    public String getDescCCC()
    {
        return descCCC;
    }

    /**
     * Metoda zwracająca dane
     *
     * @return ciąg numerów
     */
    public String getTextDecode()
    {
        String ret;
        // For kindIdent 1, XYZ, SS and CCC are joined with spaces, for example "001 01 005". For 0
        // the result is the group, and for every other value, 11 included, it is XYZ alone. The
        // two-criterion and three-criterion filters compare against this text.
        if (kindIdent == 1)
        {
            ret = String.format("%s %s %s", XYZ, SS, CCC);
        }
        else if (kindIdent == 0)
        {
            ret = String.format("%s", getGroup());
        }
        else if (kindIdent == 11)
        {
            ret = String.format("%s", getXYZ());
        }
        else
        {
            ret = String.format("%s", getXYZ());
        }
        return ret;
    }

    public void dekode()
    {
        // Keeps bits 0 to 3 and sets the upper half to exactly 0x10 (AWARIA_NIEAKTYWNA), so serve
        // 0x02 becomes 0x12 and 0x25 becomes 0x15.
        serve = (serve & 0x0000000F) | 0x00000010;
    }

    public void update(Zdarzenie e)
    {
        // Copies only the serve code and whoServe from e; all other fields of this event keep
        // their values.
        if (serve != e.serve)
        {
            serve = e.serve;
        }
        whoServe = e.whoServe;
    }

    private int getStateAlarm()
    {
        return serve & 0x000F;
    }

    private int getStateFailure()
    {
        return serve & 0x00F0;
    }

    /*
     * zapytanie o zdarzenia z ostatnich "limits" numerów
     */
    public static String getSelectSQL(int limits)
    {
        // Selects the rows whose id is at most limits below the highest id. With a top id of 500
        // and limits 100, ids from 400 up are returned.
        return String.format("SELECT * FROM Zdarzenie WHERE id>= (SELECT id FROM Zdarzenie ORDER BY id DESC limit 1)-%d",
         limits);
    }

    public static String getSelectSQL(int subId, int days)
    {
    	Calendar cal = new Calendar();
    	// The 24L factors make the product long, so a large day count does not overflow int. For
    	// example, 3 days is 259200000 ms before now.
    	long od = cal.getTimeInMillis() - (days * 24L * 60L * 60L * 1000L);
    	Calendar date = new Calendar();date.setTimeInMillis(od);
    	
    	// zerowanie godziny, minut i sekund
    	date.reset(new int[]{11, 12, 13});
    	
        // Returns the subscriber's rows whose id is strictly greater than the id the subquery
        // finds for a row dated at or after the cut-off. The cut-off goes into the SQL as
        // date.toString() inside quotes.
        return String.format("SELECT * FROM Zdarzenie WHERE abonent_id=%d AND ( id>(SELECT id FROM Zdarzenie where kiedy>='%s' LIMIT 1) ) ;",
        				subId, date.toString());
    }

    public static String getSelectLastSQL(int id, int subId, int kind, Calendar when)
    {
        // Asks for the timestamp of the row with the highest id among rows of the same subscriber
        // and kind dated no later than when, excluding the row whose id is given.
        return String.format("SELECT kiedy FROM Zdarzenie WHERE abonent_id=%d AND kind=%d AND kiedy<='%s' AND id!=%d ORDER BY id DESC LIMIT 1;",
         subId, kind, when.toString(), id);
    }

    /**
     * Returns an empty name for every column.
     */
    public String getColumnName(int column)
    {
        return "";
    }

    public boolean isValidate(Object[] filtr)
    {
        boolean isValidate;
        // One element filters by index. Two filter by ident and decoded text, and three by line,
        // ident and decoded text. Five filter by subscriber, kind, employee, failure state and
        // alarm state. Any other count, including 4, gives false. Elements must have the cast
        // types, or a ClassCastException is thrown.
        switch (filtr.length)
        {
            case 1:
                isValidate = isValidate((Integer) filtr[0]);
                break;
            case 2:
                isValidate = isValidate((Integer) filtr[0], (String) filtr[1]);
                break;
            case 3:
                isValidate = isValidate((Integer) filtr[0], (Integer) filtr[1], (String) filtr[2]);
                break;
            case 5:
                isValidate = isValidate((Integer) filtr[0], (Integer) filtr[1], (String) filtr[2], (Integer) filtr[3], (Integer) filtr[4]);
                break;
            default:
                isValidate = false;
        }
        return isValidate;
    }

    /**
     * Metoda filtrująca dane zdarzenia, sprawdza czy zdarzenie ma numer taki
     * sam jak przesłany parametr
     *
     * @param index
     * @return true jeżeli spełnia warunek
     */
    private boolean isValidate(int index)
    {
        boolean isValidate;
        // An argument of -1 acts as a wildcard that matches every event.
        if (getIndex() == index || index == -1)
        {
            isValidate = true;
        }
        else
        {
            isValidate = false;
        }
        return isValidate;
    }

    /**
     * Metoda filtrująca dane zdarzenia, sprawdza czy zdarzenie ma identyfikator
     * taki sam jak przesłany parametr i czy jego tekst zdekodowany jest
     * identyczny jak w parametrze
     *
     * @param ident identyfikator
     * @param decode tekst zdekodowany
     * @return true jeżeli spełnia warunek
     */
    private boolean isValidate(int ident, String decode)
    {
        boolean isValidate;
        // The decoded text must equal getTextDecode exactly, spaces included.
        if (getIdent() == ident && getTextDecode().equals(decode))
        {
            isValidate = true;
        }
        else
        {
            isValidate = false;
        }
        return isValidate;
    }

    /**
     * Metoda filtrująca dane zdarzenia, sprawdza czy zdarzenie ma linię i
     * identyfikator takie same jak przesłane parametry i czy jego tekst
     * zdekodowany jest identyczny jak w parametrze
     *
     * @param line identyfikator linii
     * @param ident identyfikator
     * @param decode tekst zdekodowany
     * @return true jeżeli spełnia warunek
     */
    private boolean isValidate(int line, int ident, String decode)
    {
        boolean isValidate;
        if (getLine() == line && getIdent() == ident && getTextDecode().equals(decode))
        {
            isValidate = true;
        }
        else
        {
            isValidate = false;
        }
        return isValidate;
    }

    /*
     * filtr: abonent, rodzaj, pracownik, stan awarii, stan alarmu (-1 lub "*" - dowolny)
     */
    private boolean isValidate(int subId, int kind, String employe, int aw, int al)
    {
        boolean isValidate;

        int f = getStateFailure();
        f &= 2;
        // Each numeric criterion accepts -1 as a wildcard, and kind goes through getKind_0, so 40
        // matches kinds 10 to 13. aw is compared with bits 4 to 7 as they stand, so it only
        // matches multiples of 16; serve 18 matches aw 16 with al 2. When the earlier tests pass,
        // DialogHandle.isForUser runs before the "*" check. The employe text is never compared.
        if ((getSubId() == subId || subId == -1) && (getKind_0() == kind || kind == -1) && (DialogHandle.isForUser(this) || employe.equals("*")) &&
         (getStateFailure() == aw || aw == -1) && (getStateAlarm() == al || al == -1))
        {
            isValidate = true;
        }
        else
        {
            isValidate = false;
        }
        return isValidate;
    }

    public Object[] getTableObject()
    {
        // Returns a one-element array whose cell is null. getIndexTableModel returns -1 and
        // setIndexTableModel does nothing.
        Object[] object = new Object[1];
        return object;
    }

    public int getIndexTableModel()
    {
        return -1;
    }

    public void setIndexTableModel(int indexTableModel)
    {
    }

    /**
     * Metoda zwracająca ciąg opisu typu ident
     *
     * @return ciąg typu
     */
    public String getTextCode()
    {
        String textS;
        // kindIdent 1 joins Q, XYZ, SS and CCC with spaces, and 0 or 3 give XYZ. 2, 10, 11 and 13
        // give SYSTEM, 12 gives GSM, 40 gives USER, and any other value gives "----".
        switch (kindIdent)
        {
            case 1:
                textS = String.format("%s %s %s %s", Q, XYZ, SS, CCC);
                break;
            case 0:
            case 3:
                textS = String.format("%s", XYZ);
                break;
            case 2:
            case 10:
            case 11:
            case 13:
                textS = "SYSTEM";
                break;
            case 12:
                textS = "GSM";
                break;
            case 40:
                textS = "USER";
                break;
            default:
                textS = "----";
                break;
        }
        return textS;
    }

    /**
     * Metoda zwracająca ciąg opisu podgrupy numeracji
     *
     * @return ciąg typu
     */
    public String getTextSSType()
    {
        String textS;
        // Only typeCCC 0, 1, 3 and 4 have a zone label. Other values, such as the default 5,
        // return null, which callers must handle.
        switch (getTypeCCC())
        {
            case 0:
            case 1:
            case 3:
            case 4:
                textS = Lang_2.getText("panel_definicje", "strefa");
                break;
            default:
                textS = null;
                break;
        }
        return textS;
    }

    /**
     * Metoda zwracająca ciąg opisu podgrupy numeracji
     *
     * @return ciąg typu
     */
    public String getTextCccType()
    {
        String textS;
        // typeCCC 3 gets a user label here and a zone label in getTextSSType, while 0 gets a zone
        // label there and null here.
        switch (getTypeCCC())
        {
            case 1:
                textS = Lang_2.getText("panel_definicje", "wejscie");
                break;
            case 2:
            case 3:
                textS = Lang_2.getText("panel_definicje", "uzytkownik");
                break;
            case 4:
                textS = Lang_2.getText("panel_definicje", "ekspadner");
                break;
            default:
                textS = null;
                break;
        }
        return textS;
    }

    public boolean isToRemind()
    {
        return toRemind;
    }

    public void setToRemind(boolean toRemind)
    {
        this.toRemind = toRemind;
    }

    @Override
    public String toString()
    {
        // The fields are joined with single spaces, and getSystemTime must be non-null here, or a
        // NullPointerException is thrown.
        return String.format("%d %s %s %s %s %s", getIndex(), getSystemTime().toString(), getIdent(), getTextCode(), getText(), getWhoServe());
    }

    public Calendar getSystemTime()
    {
        return systemTime;
    }

    public void setSystemTime(Calendar systemTime)
    {
        this.systemTime = systemTime;
    }

    public boolean hasComment()
    {
        // True when any reaction is of kind REAKCJE_KOMENTARZ or REAKCJE_OBSLUZYL. A null or empty
        // list, or one holding only other kinds, gives false.
        if (arrayReaction != null && arrayReaction.size() != 0)
        {
            for (Reaction reaction : arrayReaction)
            {
                if (reaction.getKind() == REAKCJE_KOMENTARZ || reaction.getKind() == REAKCJE_OBSLUZYL)
                {
                    return true;
                }
            }
        }
        else
        {
            return false;
        }
        return false;
    }
}
