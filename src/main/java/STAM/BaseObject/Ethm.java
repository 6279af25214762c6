/*
 * Holds one row with an id, address, ident string, owning Identifier, record number, test
 * settings, IP and a list of ManipulatorAccess entries. It is built either blank with defaults or
 * from a DbRowResult. It checks that the test product is 0 or at least 30 and packs its identifier
 * and ident into 8 bytes. It orders itself by unique when isNewObject() is true, otherwise by id.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ResourceBundle;

public class Ethm extends DBObject implements Serializable, Cloneable, Comparable<Ethm>
{

    static final long serialVersionUID = 1;
    public static final int ERROR_NO = 0;
    public static final int ERROR_IDENT = 1;
    public static final int ERROR_OK = 2;
    private long id;
    private int address;
    private String identEthm;
    private Identifier identifier;
    private int record_nr;
    private int test;
    private int nTest;
    private String ip;
    private ArrayList<ManipulatorAccess> user2Ethm;

    /**
     * Defaults: address and record_nr -1, identEthm eight '0' characters, and test 0 with nTest 1,
     * so the product check in checkValidateFields passes.
     */
    public Ethm()
    {
        super(true);
        user2Ethm = new ArrayList<ManipulatorAccess>();
        id = 0;
        address = -1;
        identEthm = "00000000";
        identifier = new Identifier();
        record_nr = -1;
        test = 0;
        nTest = 1;
        ip = "";
    }

    /**
     * Reads the columns in a fixed order (id, address, identEthm, identifier, record_nr, test,
     * nTest, ip), so the query feeding r must select them in exactly that order.
     */
    public Ethm(DbRowResult r)
    {
        super(false);
        user2Ethm = new ArrayList<ManipulatorAccess>();
        id = r.parseLong();
        address = r.parseInteger();
        identEthm = r.getString();
        identifier = new Identifier(r.parseInteger());
        record_nr = r.parseInteger();
        test = r.parseInteger();
        nTest = r.parseInteger();
        ip = r.getString();
    }

    /**
     * Bytes 0 and 1 hold the identifier's bits 15..8 and 7..0, e.g. 0x1234 gives 0x12 then 0x34,
     * and higher bits are dropped; bytes 2 to 7 are the first six bytes of identEthm, so a shorter
     * identEthm makes arraycopy throw IndexOutOfBoundsException.
     */
    public byte[] getIdentEthmBs()
    {
        byte[] ie = new byte[8];
        ie[0] = (byte) (identifier.getIdentifier() >> 8);
        ie[1] = (byte) (identifier.getIdentifier() & 0xff);
        System.arraycopy(identEthm.getBytes(), 0, ie, 2, 6);
        return ie;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public int getAddress()
    {
        return address;
    }

    public void setAddress(int address)
    {
        this.address = address;
    }

    public String getIdentEthm()
    {
        return identEthm;
    }

    public void setIdentEthm(String identEthm)
    {
        this.identEthm = identEthm;
    }

    public Identifier getIdentifier()
    {
        return identifier;
    }

    public void setIdentifier(Identifier identifier)
    {
        this.identifier = identifier;
    }

    public int getRecord_nr()
    {
        return record_nr;
    }

    public void setRecord_nr(int record_nr)
    {
        this.record_nr = record_nr;
    }

    public int getTest()
    {
        return test;
    }

    public void setTest(int test)
    {
        this.test = test;
    }

    public int getNTest()
    {
        return nTest;
    }

    public void setNTest(int nTest)
    {
        this.nTest = nTest;
    }

    @Override
    public void checkValidateFields() throws DBObjectFieldException
    {
        // Worked cases: test 5 with nTest 6 gives 30 and passes, 5 with 5 gives 25 and throws, and
        // a zero in either field passes; negative products also throw.
        if (test * nTest < 30 && test * nTest != 0)
        {
            throw new DBObjectFieldException(this, ResourceBundle.getBundle("resources/Bundle").getString("Iloczyn_wartosci_wpisanych_w_polach_Okres_testu_i_Ilosc_brakow_testow_powinien_wyniesc_30_lub_wiecej"));
        }
        super.checkValidateFields();
    }

    public String getIp()
    {
        return ip;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public ArrayList<ManipulatorAccess> getUser2Ethm()
    {
        return user2Ethm;
    }

    public void setUser2Ethm(ArrayList<ManipulatorAccess> user2Ethm)
    {
        this.user2Ethm = user2Ethm;
    }

    @Override
    public Ethm clone()
    {
        try
        {
            return (Ethm) super.clone();
        } catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }

    /**
     * The mode is picked from this object's state alone: unique values are compared when
     * isNewObject() is true, ids otherwise.
     */
    public int compareTo(Ethm o)
    {
        int c =0;
        if(isNewObject())
            c =new Integer(unique).compareTo(o.unique);
        else
            c = new Long(id).compareTo(o.id);
        return c;
    }
}
