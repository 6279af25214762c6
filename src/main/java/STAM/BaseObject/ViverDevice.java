/*
 * Represents one VAV panel belonging to a subscriber, holding the panel id, a subscriber
 * Identifier, a login and a password. A new device starts with empty strings, while one read from
 * a DbRowResult takes its four values in column order. checkValidateFields rejects a blank panel
 * id or an empty password before the base-class checks run. A ViverDefinitions object is built
 * lazily from the device and cached. Equality and hashing use the four stored values, and sorting
 * is by identifier, then panel id.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

import java.io.Serializable;
import java.util.ResourceBundle;

public class ViverDevice extends DBObject implements Serializable, Cloneable, Comparable<ViverDevice>
{
    static final long serialVersionUID = 1L;

    public static final int ERROR_NO = 0;
    public static final int ERROR_ID = 1;

    private String VAVId;
    private Identifier identifier;
    private String login;
    private String password;

    private ViverDefinitions definitions;

    public ViverDevice()
    {
        // Every field starts empty, so checkValidateFields rejects an untouched instance because
        // of its empty panel id.
        super(true);
        this.VAVId = "";
        this.identifier = new Identifier();
        this.login = "";
        this.password = "";
    }

    public ViverDevice(DbRowResult result)
    {
        super(false);
        // The reads take no column argument, so this order must follow the row's columns: panel
        // id, subscriber number, login, password. The password is kept as read, without the
        // padding that setPassword adds.
        this.VAVId = result.getString();
        this.identifier = new Identifier(result.parseInteger());
        this.login = result.getString();
        this.password = result.getString();
    }

    @Override
    public void checkValidateFields() throws DBObjectFieldException
    {
        // The panel id is trimmed before the check, so an id of only spaces is rejected. The
        // password is not trimmed, so the 16 spaces that setPassword("") stores pass.
        if (VAVId.trim().length() == 0)
        {
            throw new DBObjectFieldException(this, ResourceBundle.getBundle("resources/Bundle").getString("Pole_Identyfikator_urzadzenia_jest_puste"));
        }
        if (password.length() == 0)
        {
            throw new DBObjectFieldException(this, ResourceBundle.getBundle("resources/Bundle").getString("Pole_Haslo_jest_puste"));
        }
        super.checkValidateFields();
    }

    /**
     * Metoda definiująca tekstowy opis obiektu.
     */
    @Override
    public String toString()
    {
        return String.format("VAV_Index: VAV_id:%s", getVAVId());
    }

    /**
     * Metoda zwracająca identyfikator abonenta do którego należy panel VAV.
     *
     * @return identyfikator abonenta
     */
    public Identifier getIdentifier()
    {
        return identifier;
    }

    /**
     * Metoda ustawiająca identyfikator abonenta.
     *
     * @param identifier
     */
    public void setIdentifier(Identifier identifier)
    {
        this.identifier = identifier;
    }

    /**
     * Metoda zwracającą identyfikator panelu.
     *
     * @return Identyfikator panelu.
     */
    public String getVAVId()
    {
        return VAVId;
    }

    /**
     * Metoda ustawiająca identyfikator panelu.
     *
     * @param VAVId
     */
    public void setVAVId(String VAVId)
    {
        this.VAVId = VAVId;
    }

    /**
     * Metoda zwracającą login.
     *
     * @return Login
     */
    public String getLogin()
    {
        return login;
    }

    /**
     * Metoda ustawiająca login.
     *
     * @param login
     */
    public void setLogin(String login)
    {
        this.login = login;
    }

    /**
     * Metoda zwracającą hasło.
     *
     * @return Hasło.
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * Metoda ustawiająca hasło. Hasło zostaje dopełnione spacjami do 16 znaków.
     *
     * @param password
     */
    public void setPassword(String password)
    {
        // Pads on the right to at least 16 characters, so "abc" gets 13 trailing spaces. Longer
        // values are kept as given, and a null argument throws NullPointerException.
        while (password.length() < 16)
        {
            password += " ";
        }
        this.password = password;
    }

    public ViverDefinitions getDefinitions()
    {
        try
        {
            // Built on the first call and cached, so later calls return the same instance. The
            // checked NoSuchMethodException is rethrown as an unchecked InternalError.
            if (definitions == null)
            {
                definitions = new ViverDefinitions(this);
            }
        }
        catch (NoSuchMethodException ex)
        {
            throw new InternalError(ex.getMessage());
        }
        return definitions;
    }

    @Override
    public ViverDevice clone()
    {
        try {
            // The class implements Cloneable, so the checked exception is turned into
            // InternalError.
            return (ViverDevice) super.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new InternalError();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ViverDevice other = (ViverDevice) obj;
        // Only the panel id, identifier, login and password count. The cached definitions play no
        // part, and hashCode uses the same four fields.
        if ((this.VAVId == null) ? (other.VAVId != null) : !this.VAVId.equals(other.VAVId)) {
            return false;
        }
        if (this.identifier != other.identifier && (this.identifier == null || !this.identifier.equals(other.identifier))) {
            return false;
        }
        if ((this.login == null) ? (other.login != null) : !this.login.equals(other.login)) {
            return false;
        }
        if ((this.password == null) ? (other.password != null) : !this.password.equals(other.password)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 11 * hash + (this.VAVId != null ? this.VAVId.hashCode() : 0);
        hash = 11 * hash + (this.identifier != null ? this.identifier.hashCode() : 0);
        hash = 11 * hash + (this.login != null ? this.login.hashCode() : 0);
        hash = 11 * hash + (this.password != null ? this.password.hashCode() : 0);
        return hash;
    }

    @Override
    public int compareTo(ViverDevice o) {
        // Orders by identifier and breaks ties by panel id, ignoring login and password. A null
        // identifier or panel id throws NullPointerException.
        int c = this.identifier.compareTo(o.identifier);
        if (c == 0) {
            return this.VAVId.compareTo(o.VAVId);
        }
        return c;
    }
}
