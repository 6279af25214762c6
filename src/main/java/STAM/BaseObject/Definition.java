/*
 * Holds one definition record: a numeric identifier, a type, two-character code and decode
 * strings, SS and CCC strings and a name. It is built from defaults, from another definition, from
 * a database row, or by overwriting fields from a text pattern in parsePattern. The identifier's
 * type (0 or 1) decides which fields are shown and how records are ordered. Type 1 uses SS, CCC
 * and type, and type 0 uses code and decode. equals and hashCode cover the identifier and all six
 * value fields, while compareTo uses only part of them.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

import Util.Binary;

import XML.Lang_2;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class Definition extends DBObject implements Cloneable, Serializable, Comparable<Definition>
{

    static final long serialVersionUID = 1;
    public static final int DLOAD = 2;
    public static final int WEJSCIE = 1;
    public static final int UZYTKOWNIK = 2;
    public static final int EKSPANDER = 3;
    public static final int ZONE = 0;
    private int id;
    private Identifier identifier;
    private String SS;
    private String CCC;
    private int type;
    private String name;
    private String code;
    private String decode;

    public Definition()
    {
        // Delegates with id -1, the same id the copy constructor assigns.
        this(-1);
    }

    public Definition(int id)
    {
        // Passes true to the base class, as the copy constructor does; the row constructor passes
        // false.
        super(true);
        this.id = id;
        identifier = new Identifier();
        // Type ZONE (0) is rejected by checkValidateFields, so a default object fails validation
        // until setType is called. Code "00" makes isCid true.
        type = ZONE;
        code = "00";
        decode = "00";
        SS = "00";
        CCC = "000";
        name = "";
    }

    public Definition(Definition d)
    {
        super(true);
        id = -1;
        // Both objects reference the same Identifier. The id is not copied but set to -1, and the
        // base state comes from super(true) rather than from d.
        identifier = d.identifier;
        type = d.type;
        code = d.code;
        decode = d.decode;
        SS = d.SS;
        CCC = d.CCC;
        name = d.name;
    }

    public Definition(DbRowResult r)
    {
        super(false);
        // Values are taken from the row in this order: id, identifier number, type, code, decode,
        // SS, CCC, name.
        id = r.parseInteger();
        identifier = new Identifier(r.parseInteger());
        type = r.parseInteger();
        code = r.getString();
        decode = r.getString();
        SS = r.getString();
        CCC = r.getString();
        name = r.getString();
    }

    public int getId()
    {
        return id;
    }

    public void setId(int ID)
    {
        this.id = ID;
    }

    public Identifier getIdentifier()
    {
        return identifier;
    }

    public void setIdentifier(Identifier identifier)
    {
        this.identifier = identifier;
    }

    public void setSS(String SS)
    {
        this.SS = SS;
    }

    public String getSS()
    {
        return SS;
    }

    public void setCCC(String CCC)
    {
        this.CCC = CCC;
    }

    public String getCCC()
    {
        return CCC;
    }

    public void setType(int kind)
    {
        this.type = kind;
    }

    public int getType()
    {
        return type;
    }

    /**
     * isNormal and isCid are exact complements, both decided only by whether code equals "00".
     */
    public boolean isNormal()
    {
        return !code.equals("00");
    }

    public boolean isCid()
    {
        return code.equals("00");
    }

    /**
     * The parameter hides the field. ZONE maps to isNormal and WEJSCIE to isCid; every other
     * value, including UZYTKOWNIK and EKSPANDER, returns false.
     */
    public boolean isThisType(int type)
    {
        switch (type)
        {
            case ZONE:
                return isNormal();
            case WEJSCIE:
                return isCid();
        }
        return false;
    }

    public String getTypeAsString()
    {
        return getTypeAsString(identifier.getType(), this.type);
    }

    /**
     * Identifier type 0 delegates to Zdarzenie.getTextKind. Type 1 knows only types 1 to 3, so
     * DLOAD, which shares the value 2 with UZYTKOWNIK, shows the user text. Any other identifier
     * type gives an empty string.
     */
    public static String getTypeAsString(int identifierType, int type)
    {
        switch (identifierType)
        {
            case 0:
                return Zdarzenie.getTextKind(type);
            case 1:
                switch (type)
                {
                    case Definition.WEJSCIE:
                        return Lang_2.getText("panel_definicje", "wejscie");
                    case Definition.UZYTKOWNIK:
                        return Lang_2.getText("panel_definicje", "uzytkownik");
                    case Definition.EKSPANDER:
                        return Lang_2.getText("panel_definicje", "ekspadner");
                    default:
                        return "";
                }
        }
        return "";
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getCode()
    {
        return code;
    }

    public void setDecode(String decode)
    {
        this.decode = decode;
    }

    public String getDecode()
    {
        return decode;
    }

    @Override
    public void checkValidateFields() throws DBObjectFieldException
    {
        // Checks run in order and the first failure throws. For example, pattern "1A N00 Door" on
        // an identifier of type 0 gives type 5 with decode "00" and is rejected by the third
        // check. getInputError runs only after all three pass.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle"); // NOI18N
        if (type == 0)
        {
            throw new DBObjectFieldException(this, bundle.getString("Nie_zdefiniowano_typu")); // NOI18N
        }

        if (name.length() == 0)
        {
            throw new DBObjectFieldException(this, bundle.getString("Pole_Opis_jest_puste")); // NOI18N
        }

        if (identifier.getType() == 0)
        {
            if (type == 5)
            {
                if (decode.equals("00"))
                {
                    throw new DBObjectFieldException(this, bundle.getString("Dekod_nie_moze_byc_rowny_00")); // NOI18N
                }
            }
        }

        DBObjectFieldException.getInputError(this);
    }

    @Override
    public String toString()
    {
        if (identifier.getType() == 1)
        {
            // For SS "01", CCC "000" and name "Door" this yields "01 : <type text> : 000: Door";
            // the third separator has no space before it.
            return String.format("%s : %s : %s: %s", SS, getTypeAsString(), CCC, name);
        } else if (identifier.getType() == 0)
        {
            return String.format("%s : %s : %s : %s : %s", code, decode, getTypeAsString(), SS, name);
        }
        return "unsuported format";
    }

    @Override
    public int hashCode()
    {
        int hash = 5;
        // Starts at 5 and folds each field in by multiplying by 83 and adding its hash, with null
        // fields adding 0; the identifier contributes its getIdentifier number.
        hash = 83 * hash + (this.identifier != null ? new Integer(this.identifier.getIdentifier()).hashCode() : 0);
        hash = 83 * hash + this.type;
        hash = 83 * hash + (this.code != null ? this.code.hashCode() : 0);
        hash = 83 * hash + (this.decode != null ? this.decode.hashCode() : 0);
        hash = 83 * hash + (this.SS != null ? this.SS.hashCode() : 0);
        hash = 83 * hash + (this.CCC != null ? this.CCC.hashCode() : 0);
        hash = 83 * hash + (this.name != null ? this.name.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj)
    {
        // The instanceof test also turns null into false before the identity shortcut.
        if (!(obj instanceof Definition))
        {
            return false;
        }
        if (obj == this)
        {
            return true;
        }
        Definition o = (Definition) obj;
        // Every field comparison is evaluated, since &= does not stop at the first mismatch.
        boolean e = true;

        e &= identifier.equals(o.identifier);
        e &= type == o.type;
        e &= code.equals(o.code);
        e &= decode.equals(o.decode);
        e &= SS.equals(o.SS);
        e &= CCC.equals(o.CCC);
        e &= name.equals(o.name);
        return e;
    }

    @Override
    public Definition clone()
    {
        try
        {
            // super.clone copies fields shallowly, so the clone shares the identifier object. Only
            // the inherited state is replaced with a new Binary built from the current one.
            Definition clone = (Definition) super.clone();
            clone.state = new Binary(state);
            return clone;
        } catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }

    public int compareTo(Definition o)
    {
        // Identifiers are compared first. Ties are broken by SS, CCC and then type for identifier
        // type 1, by code alone for type 0, and stay 0 otherwise. Two definitions differing only
        // in name or decode therefore compare as 0 here.
        int c = identifier.compareTo(o.identifier);
        if (c == 0)
        {
            if (identifier.getType() == 1)
            {
                c = SS.compareTo(o.SS);

                if (c == 0)
                {
                    c = CCC.compareTo(o.CCC);
                }

                if (c == 0)
                {
                    c = new Integer(type).compareTo(o.type);
                }
            } else if (identifier.getType() == 0)
            {
                c = code.compareTo(o.code);
            }
        }
        return c;
    }

    /**
     * Accepts three or four tokens: code, kind, optional SS, name. For "1F N2A 05 Gate" the result
     * is code "1F", type 5, decode "2A", SS "05", name "Gate" and CCC "000". Any other token count
     * throws before anything is changed.
     */
    public void parsePattern(StringTokenizer token) throws NoSuchElementException
    {
        int countToken = token.countTokens();
        if (countToken == 3 || countToken == 4)
        {
            String co;
            co = token.nextToken();

            try
            {
                // The code must parse as hexadecimal and be exactly two characters: "1G" fails the
                // parse and "0FF" fails the length check.
                Integer.parseInt(co, 16);
                if (co.length() != 2)
                {
                    throw new NoSuchElementException();
                }
            } catch (NumberFormatException ex)
            {
                throw new NoSuchElementException();
            }

            setCode(co);

            // The decode is reset so that only the N kind leaves a non-"00" decode. A bare "N"
            // sets the decode to an empty string.
            setDecode("00");

            String kind_;
            kind_ = token.nextToken();

            // Letters A, Z, W, F, N, T, U and P map to types 1 to 8. N is matched by prefix and
            // the rest by whole token.
            if (kind_.equals("A"))
            {
                setType(1);
            } else if (kind_.equals("Z"))
            {
                setType(2);
            } else if (kind_.equals("W"))
            {
                setType(3);
            } else if (kind_.equals("F"))
            {
                setType(4);
            } else if (kind_.startsWith("N"))
            {
                setType(5);
                setDecode(kind_.substring(1));
            } else if (kind_.equals("T"))
            {
                setType(6);
            } else if (kind_.equals("U"))
            {
                setType(7);
            } else if (kind_.equals("P"))
            {
                setType(8);
            } else
            {
                // Code and decode have already been overwritten here, so a rejected kind leaves
                // the object partly changed.
                throw new NoSuchElementException();
            }

            if (countToken == 4)
            {
                String SS_;
                SS_ = token.nextToken();
                try
                {
                    // SS must parse as a decimal integer and be two characters long, so "05"
                    // passes and "5" does not.
                    Integer.parseInt(SS_);
                    if (SS_.length() != 2)
                    {
                        throw new NoSuchElementException();
                    }
                } catch (NumberFormatException ne)
                {
                    throw new NoSuchElementException();
                }

                setSS(SS_);
            } else
            {
                // Without an SS token, type 2 (Z, equal to DLOAD) or 3 (W, EKSPANDER) defaults SS
                // to "01", and every other type to "00". For example, "0A Z Hall" gets SS "01".
                if (type == DLOAD || type == EKSPANDER)
                {
                    setSS("01");
                } else
                {
                    setSS("00");
                }
            }


            String desc;
            // Only the final token becomes the name, so a name must be a single token under the
            // tokenizer's delimiters.
            desc = token.nextToken();

            setName(desc);

            setCCC("000");
        } else
        {
            throw new NoSuchElementException();
        }
    }
}
