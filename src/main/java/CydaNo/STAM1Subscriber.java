package CydaNo;

import DAO.GsmDAO;
import DAO.SmsDAO;
import DAO.TestDAO;

import STAM.BaseObject.Action;
import STAM.BaseObject.Code;
import STAM.BaseObject.Definition;
import STAM.BaseObject.Gsm;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Partition;
import STAM.BaseObject.Sms;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.TableTest;

import FenteVex.InputDataException;

import SyriNia.myArrayList;

import java.util.ArrayList;
import java.util.Vector;

/**
 * One subscriber of the predecessor system (SYSTEM\STMONEXE.ABO) with all that hangs off it:
 * identifiers (IDENT\XXXX.IDN, read by Identyfikatory), actions (CZASY\XXXX.ALD) and zone time
 * tables (CZASY\XXXX.CZA, held in Czasy). Builds the objects and SQL the Importer writes.
 *
 * Derived from the readers beside it: records are decoded bytes (Importer.dekoder), read one
 * after another with a cursor (Identyfikatory.subShort); lists are a word count followed by the
 * entries (Identyfikatory); numbers are unsigned 1..n bytes and texts Pascal strings in Mazovia
 * (ImportParser); an .ABO holds the subscribers back to back and each record tells its own length
 * (Importer: getPointer); a definition has code, decode, kind, text and CCC (Definicje); a time
 * table has zone, name, seven TWork days, three TWorkWyj exceptions and the arm/disarm codes
 * on[128]/off[128] (Czasy); an SMS rule has text, exact, Q, XYZ, SS, CCC (GSM); an action has
 * ident, SS, kind and five texts D (Action).
 *
 * Assumed (no sample of the files exists), word = 2 bytes little-endian, byte = 1, string[n] =
 * 1 length byte + n characters, longint = 4 bytes:
 * <pre>
 * .ABO record: lp word, name string[40], address string[60], phone string[20],
 *              installer string[40], info string[80], priority byte, count word, then count x
 *              identifier: ident word, type byte (Identifier.TYPE_*), confirm byte,
 *                          3 x test (types 1..3): active byte, counterDef longint (minutes),
 *                          tolerance word,
 *                          GSM phone string[16], count byte, then count x
 *                          SMS rule: text string[40], exact byte, Q byte, XYZ word, SS byte,
 *                          CCC word
 * .ALD:        count word, then count x action: ident word, zone byte, kind byte (0 alarm,
 *              1 end of alarm), 5 x D string[20]
 * .CZA:        count word, then count x zone: ident word, zone byte, name string[30],
 *              7 x day (Monday first): arm1 hour, arm1 min, arm2 hour, arm2 min, dis1 hour,
 *              dis1 min, dis2 hour, dis2 min, kind (TWork.*) bytes,
 *              3 x exception: the same 9 bytes, then month1, day1, month2, day2, active bytes,
 *              on 128 bytes, off 128 bytes (arming/disarming codes, 0 = empty)
 * </pre>
 * Further assumptions: lp (from 1) becomes both id and number of the subscriber, so the script
 * is meant for a new database; the definition kind is the Definition type; for a Contact-ID
 * identifier (type 1) the definition's code byte is its partition SS, for the others the SS comes
 * from the zone whose arming codes hold the code (Czasy.setSS); SS and CCC are written as decimal
 * digits, a 4/2 code as two hex digits. Texts pass InputDataException.convert like every text
 * the program stores.
 */
public class STAM1Subscriber {

    private int pointer;
    private short[] rekord;

    private int lp;
    private String imie;
    private Subscriber subscriber = new Subscriber();
    private int[] ident;
    private Vector allIdent = new Vector();
    private ArrayList<TableTest> tests = new ArrayList<TableTest>();
    private ArrayList<String> phones = new ArrayList<String>();
    private ArrayList<ArrayList<GSM>> smses = new ArrayList<ArrayList<GSM>>();
    private ArrayList<Identyfikatory> oaIdent = new ArrayList<Identyfikatory>();
    private ArrayList<Czasy> oaCzasy = new ArrayList<Czasy>();
    private myArrayList arrayActions = new myArrayList();

    public STAM1Subscriber(short[] buf) {
        rekord = buf;
        pointer = 0;
        lp = readInt(2);
        imie = readString(40);
        subscriber.setId(lp);
        subscriber.setNumber(lp);
        subscriber.setName(imie);
        subscriber.setAddress(readString(60));
        subscriber.setPhoneNumber(readString(20));
        subscriber.setInstaller(readString(40));
        subscriber.setInfo(readString(80));
        subscriber.setPriority(readInt(1));
        int count = readInt(2);
        ident = new int[count];
        for (int i = 0; i < count; i++) {
            ident[i] = readInt(2);
            Identifier identifier = new Identifier(ident[i]);
            identifier.setSubscriber(subscriber);
            identifier.setType(readInt(1));
            identifier.setConfirm(readInt(1));
            allIdent.add(identifier);
            for (int type = TableTest.TYPE_1; type <= TableTest.TYPE_3; type++) {
                TableTest t = new TableTest();
                t.setIdentifier(identifier);
                t.setType(type);
                t.setActive(readInt(1) != 0);
                t.setCounterDef(readInt(4));
                t.setTolerance(readInt(2));
                tests.add(t);
            }
            phones.add(readString(16));
            ArrayList<GSM> rules = new ArrayList<GSM>();
            int countSms = readInt(1);
            for (int j = 0; j < countSms; j++) {
                GSM g = new GSM();
                g.setSmstext(readString(40));
                g.setSmsexact(readInt(1) != 0);
                g.setQ(readInt(1));
                g.setXYZ(readInt(2));
                g.setSS(readInt(1));
                g.setCCC(readInt(2));
                rules.add(g);
            }
            smses.add(rules);
        }
    }

    private short[] subShort(int len) {
        short[] ret = new short[len];
        System.arraycopy(rekord, pointer, ret, 0, len);
        pointer += len;
        return ret;
    }

    private int readInt(int len) {
        return ImportParser.parseInt(subShort(len));
    }

    private String readString(int len) {
        return InputDataException.convert(ImportParser.parseString(subShort(len + 1)));
    }

    private Identifier findIdentifier(int number) {
        for (Object o : allIdent) {
            Identifier i = (Identifier) o;
            if (i.getIdentifier() == number) {
                return i;
            }
        }
        return null;
    }

    public int getPointer() {
        return pointer;
    }

    public int[] getIdent() {
        return ident;
    }

    public void addIdent(Identyfikatory d) {
        oaIdent.add(d);
    }

    public String getImie() {
        return imie;
    }

    public int getLp() {
        return lp;
    }

    public void setAction(short[] buf) {
        rekord = buf;
        pointer = 0;
        int count = readInt(2);
        for (int i = 0; i < count; i++) {
            Action a = new Action();
            a.setIdent(readInt(2));
            a.setSS(String.format("%02d", readInt(1)));
            a.setKind(readInt(1));
            for (int j = 0; j < 5; j++) {
                a.setD(j, readString(20));
            }
            arrayActions.add(a);
        }
    }

    public void setCzasy(short[] buf) {
        rekord = buf;
        pointer = 0;
        int count = readInt(2);
        for (int i = 0; i < count; i++) {
            Czasy c = new Czasy();
            c.setIdent(readInt(2));
            c.setStrefa(readInt(1));
            c.setNazwa(readString(30));
            for (int j = 0; j < 7; j++) {
                TWork d = new TWork();
                readWork(d);
                c.getDay()[j] = d;
            }
            for (int j = 0; j < 3; j++) {
                TWorkWyj w = new TWorkWyj();
                readWork(w);
                w.setDate1mon(readInt(1));
                w.setDate1day(readInt(1));
                w.setDate2mon(readInt(1));
                w.setDate2day(readInt(1));
                w.setActive(readInt(1) != 0);
                c.getWyj()[j] = w;
            }
            for (int j = 0; j < c.getOn().length; j++) {
                c.getOn()[j] = readInt(1);
            }
            for (int j = 0; j < c.getOff().length; j++) {
                c.getOff()[j] = readInt(1);
            }
            oaCzasy.add(c);
        }
    }

    private void readWork(TWork d) {
        d.setArm1hour(readInt(1));
        d.setArm1min(readInt(1));
        d.setArm2hour(readInt(1));
        d.setArm2min(readInt(1));
        d.setDis1hour(readInt(1));
        d.setDis1min(readInt(1));
        d.setDis2hour(readInt(1));
        d.setDis2min(readInt(1));
        d.setKind(readInt(1));
    }

    public String parseSub() {
        Subscriber s = subscriber;
        return String.format("INSERT INTO Abonent VALUES(%d, %d, '%s', '%s', %d, '%s', '%s', '%s', %d, '%s', %d, %d, '%s');\n",
                s.getId(), s.getNumber(), s.isEasyHandle(), s.getCreated().toString(), s.getState(), s.getName(),
                s.getAddress(), s.getPhoneNumber(), s.getPriority(), s.getInfo(), s.getPass(), s.getPassTime(),
                s.getInstaller());
    }

    public String parseTest() {
        StringBuilder sql = new StringBuilder();
        for (TableTest t : tests) {
            sql.append(TestDAO.insertSQL(t)).append("\n");
        }
        return sql.toString();
    }

    public String parseGSM() {
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < allIdent.size(); i++) {
            if (phones.get(i).length() == 0) {
                continue;
            }
            Identifier identifier = (Identifier) allIdent.get(i);
            Gsm gsm = new Gsm();
            gsm.setIdentifier(identifier);
            gsm.setPhonNumber(phones.get(i));
            sql.append(GsmDAO.insertSQL(gsm)).append("\n");
            for (GSM g : smses.get(i)) {
                Sms s = new Sms();
                s.setGsm(gsm);
                s.setText(g.getSmstext());
                s.setExact(g.isSmsexact());
                if (identifier.getType() == Identifier.TYPE_CID) {
                    s.setCode(new Code.ContactId(String.format("%d", g.getQ()), String.format("%03d", g.getXYZ()),
                            String.format("%02d", g.getSS()), String.format("%03d", g.getCCC())));
                } else {
                    s.setCode(new Code.Normal(String.format("%02X", g.getXYZ())));
                }
                sql.append(SmsDAO.insertSQL(s)).append("\n");
            }
        }
        return sql.toString();
    }

    public Vector getAllIdent() {
        return allIdent;
    }

    public myArrayList parseDef() {
        myArrayList array = new myArrayList();
        for (Identyfikatory idn : oaIdent) {
            Identifier identifier = findIdentifier(idn.getIdent());
            for (Object o : idn.getOaDef()) {
                Definicje d = (Definicje) o;
                Definition def = new Definition();
                def.setIdentifier(identifier);
                def.setType(d.getKind());
                def.setCCC(String.format("%03d", d.getCCC()));
                def.setName(InputDataException.convert(d.getText()));
                if (identifier.getType() == Identifier.TYPE_CID) {
                    def.setSS(String.format("%02d", d.getCode()));
                } else {
                    def.setCode(String.format("%02X", d.getCode()));
                    def.setDecode(String.format("%02X", d.getDecode()));
                    for (Czasy c : oaCzasy) {
                        if (c.getIdent() == identifier.getIdentifier()) {
                            c.setSS(def);
                        }
                    }
                }
                array.add(def);
            }
        }
        return array;
    }

    public myArrayList parseZone() {
        myArrayList array = new myArrayList();
        for (Czasy c : oaCzasy) {
            Partition p = new Partition(c.getIdent(), String.format("%02d", c.getStrefa()), c.getNazwa());
            if (!Importer.isAlreadyZone(array, p)) {
                array.add(p);
            }
        }
        return array;
    }

    public myArrayList getArrayTableTime() {
        myArrayList array = new myArrayList();
        for (Czasy c : oaCzasy) {
            array.addArrayList(c.getArrayTableTime());
        }
        return array;
    }

    public myArrayList getArrayTableTimeEx() {
        myArrayList array = new myArrayList();
        for (Czasy c : oaCzasy) {
            array.addArrayList(c.getArrayTableTimeEx());
        }
        return array;
    }

    public myArrayList getArrayActions() {
        return arrayActions;
    }
}
