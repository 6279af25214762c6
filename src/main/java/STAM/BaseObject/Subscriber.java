/*
 * Models a subscriber record: contact and service fields, a keyed map of identifiers, a set of map
 * pictures, lazily created notifications and an optional area link. Every setter compares the new
 * value with the current one and fires a change event only when they differ, mostly under PROP,
 * with PROP_NAME and PROP_POSITION for name and position. Identifiers are held one per key:
 * addIdentifier inserts a new one with a default partition, or passes a key clash to update, which
 * moves the old identifier's dependent data onto the replacement. equals and hashCode look only at
 * the scalar fields and position.
 */
package STAM.BaseObject;

import DAO.AreaStore;

import STAM.DbRowResult;

import Util.Calendar;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.TreeSet;

public class Subscriber extends DBObject implements Cloneable{

    public static final int STATE_ACTIVE = 0;
    public static final int STATE_NOACTIVE = 1;
    public static final int STATE_SERVICE = 2;
    public static final String PROP = "prop";
    /**
     * Event names for identifier changes; the old and new values fired with them are the
     * identifiers involved, with null on the missing side.
     */
    public static String PROP_ADD_IDENTIFIER = "addIdentifier";
    public static String PROP_REMOVE_IDENTIFIER = "removeIdentifier";
    public static String PROP_UPDATE_IDENTIFIER = "updateIdentifier";
    public static final String PROP_NAME = "name";
    public static final String PROP_ACTIVE = "active";
    public static final String PROP_POSITION = "position";
    public static final String PROP_REPLACED = "replaced";
    private int id;
    private int number;
    private int active;
    private String codeName;
    private String name;
    private String address;
    private String phoneNumber;
    private String installer;
    private String email;
    private String info;
    private Calendar created;
    private boolean easyHandle;
    private int priority;
    private int pass;
    private int passTime;
    /**
     * Keyed by getIdentifier(), so only one identifier per key is held. addIdentifier routes a
     * repeated key to update, while addAllIdentifiers overwrites it.
     */
    private TreeMap<Integer, Identifier> identifiers = new TreeMap<Integer, Identifier>();
    private TreeSet<Picture> maps = new TreeSet<Picture>();
    private Notifications notifications;
    /**
     * Public and null until set; assigning it directly skips the PROP_POSITION event that
     * setPosition fires.
     */
    public Point position = null;
    private Subscriber2Area subscriber2Area;
    
    /**
     * The values are distinct powers of two. The no-argument constructor starts both pass and
     * passTime at PASS_NO.
     */
    public static final int PASS_NO = 1,  PASS_CODE = 2,  PASS_GROUP = 4,  PASS_TROUBLE = 8;

    /**
     * Every string starts as "" and created as a new Calendar; the setters depend on this because
     * they call equals on the current value.
     */
    public Subscriber() {
        super(true);
        number = 0;
        easyHandle = false;
        created = new Calendar();
        active = STATE_ACTIVE;
        name = "";
        email = "";
        codeName = "";
        address = "";
        phoneNumber = "";
        priority = 0;
        info = "";
        pass = PASS_NO;
        passTime = PASS_NO;
        installer = "";
    }

    /**
     * Columns are read in a fixed order from id through installer. codeName and email are not
     * columns of the row and start empty.
     */
    public Subscriber(DbRowResult r) {
        super(false);
        this.id = r.parseInteger();
        this.number = r.parseInteger();
        this.easyHandle = r.parseBoolean();
        this.created = r.parseCalendar();
        this.active = r.parseInteger();
        this.name = r.getString();
        this.address = r.getString();
        this.phoneNumber = r.getString();
        this.priority = r.parseInteger();
        this.info = r.getString();
        this.pass = r.parseInteger();
        this.passTime = r.parseInteger();
        this.installer = r.getString();
        this.codeName = "";
        this.email = "";
    }

    /**
     * Copies only the scalar fields. Identifiers and maps start empty, and position, notifications
     * and the area link stay null. created is the same Calendar object as the source's.
     */
    public Subscriber(Subscriber s) {
        super(false);
        this.id = s.id;
        this.number = s.number;
        this.easyHandle = s.easyHandle;
        this.created = s.created;
        this.active = s.active;
        this.name = s.name;
        this.address = s.address;
        this.phoneNumber = s.phoneNumber;
        this.priority = s.priority;
        this.info = s.info;
        this.pass = s.pass;
        this.passTime = s.passTime;
        this.installer = s.installer;
        this.codeName = s.codeName;
        this.email = s.email;
    }


	@Override
    public void setFlagDelete() {

        // Flags the subscriber first, then every identifier currently in the map; the identifiers
        // stay in the map.
        super.setFlagDelete();
        Iterator<Identifier> it = identifiers.values().iterator();
        while (it.hasNext()) {
            it.next().setFlagDelete();
        }
    }

    public int getState() {
        return active;
    }

    /**
     * Same pattern as the other setters: store and fire only on a change, passing the old value
     * then the new. For example, setState(STATE_SERVICE) on an active subscriber fires PROP with 0
     * and 2, and a second identical call fires nothing.
     */
    public void setState(int active) {
        int old = this.active;
        if (old != active) {
            this.active = active;
            fire(Subscriber.PROP, old, active);
        }
    }

    public Calendar getCreated() {
        return created;
    }

    public void setCreated(Calendar created) {
        // A null current value throws NullPointerException here. The same holds for the String
        // setters below, which also call equals on the old value.
        Calendar old = this.created;
        if (!old.equals(created)) {
            this.created = created;
            fire(Subscriber.PROP, old, created);
        }
    }

    public boolean isEasyHandle() {
        return easyHandle;
    }

    public void setEasyHandle(boolean easyHandle) {
        boolean old = this.easyHandle;
        if (old != easyHandle) {
            this.easyHandle = easyHandle;
            fire(Subscriber.PROP, old, easyHandle);
        }
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String old = this.address;
        if (!old.equals(address)) {
            this.address = address;
            fire(Subscriber.PROP, old, address);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        int old = this.id;
        if (old != id) {
            this.id = id;
            fire(Subscriber.PROP, old, id);
        }
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        String old = this.info;
        if (!old.equals(info)) {
            this.info = info;
            fire(Subscriber.PROP, old, info);
        }
    }

    public String getInstaller() {
        return installer;
    }

    public void setInstaller(String installer) {
        String old = this.installer;
        if (!old.equals(installer)) {
            this.installer = installer;
            fire(Subscriber.PROP, old, installer);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Fires PROP_NAME instead of the generic PROP, so listeners can single out renames.
     */
    public void setName(String name) {
        String old = this.name;
        if (!old.equals(name)) {
            this.name = name;
            fire(Subscriber.PROP_NAME, old, name);
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" +/- getCodeName(),setCodeName()   ">
    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        String old = this.codeName;
        if (!old.equals(codeName)) {
            this.codeName = codeName;
            fire(Subscriber.PROP, old, codeName);
        }
    }
    // </editor-fold>

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        String old = this.email;
        if (!old.equals(email)) {
            this.email = email;
            fire(Subscriber.PROP, old, email);
        }
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        int old = this.number;
        if (old != number) {
            this.number = number;
            fire(Subscriber.PROP, old, number);
        }
    }

    public int getPass() {
        return pass;
    }

    public void setPass(int pass) {
        int old = this.pass;
        if (old != pass) {
            this.pass = pass;
            fire(Subscriber.PROP, old, pass);
        }
    }

    public int getPassTime() {
        return passTime;
    }

    public void setPassTime(int passTime) {
        int old = this.passTime;
        if (old != passTime) {
            this.passTime = passTime;
            fire(Subscriber.PROP, old, passTime);
        }
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        int old = this.priority;
        if (old != priority) {
            this.priority = priority;
            fire(Subscriber.PROP, old, priority);
        }
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumner) {
        String old = this.phoneNumber;
        if (!old.equals(phoneNumner)) {
            this.phoneNumber = phoneNumner;
            fire(Subscriber.PROP, old, phoneNumner);
        }
    }

    public Point getPosition() {
        return position;
    }

    /**
     * Compares by reference, so a new Point with the same coordinates still counts as a change and
     * fires PROP_POSITION.
     */
    public void setPosition(Point position) {
        Point old = this.position;
        if (old != position) {
            this.position = position;
            fire(Subscriber.PROP_POSITION, old, position);
        }
    }

    /**
     * Removes by the key of the given identifier and flags whichever instance was stored there,
     * which need not be the argument itself. If nothing is stored under that key, remove returns
     * null and setFlagDelete throws NullPointerException. The event carries the removed identifier
     * as its old value.
     */
    public void removeIdentifire(Identifier identifier) {
        identifier = identifiers.remove(identifier.getIdentifier());
        identifier.setFlagDelete();
        fire(Subscriber.PROP_REMOVE_IDENTIFIER, identifier, null);
    }

    /**
     * For a new key, the identifier is linked to this subscriber, its delete flag is cleared, it
     * is stored, it gets a default partition unless its type is 2, and PROP_ADD_IDENTIFIER fires.
     * A key already present goes to update, with the stored identifier as old.
     */
    public void addIdentifier(Identifier identifier) {
        Identifier old = identifiers.get(identifier.getIdentifier());
        if (old == null) {
            identifier.setSubscriber(this);
            identifier.unsetFlagDelete();
            identifiers.put(identifier.getIdentifier(), identifier);
            if (identifier.getType() != 2) {
                identifier.getPartitions().addDefault();
            }
            fire(Subscriber.PROP_ADD_IDENTIFIER, null, identifier);
        } else {
            update(old, identifier);
        }

    }

    public void update(Identifier old, Identifier newIdentifier) {

        // Removing the old key before inserting lets the replacement carry a different key; if the
        // keys match, the put simply overwrites.
        identifiers.remove(old.getIdentifier());
        identifiers.put(newIdentifier.getIdentifier(), newIdentifier);
        newIdentifier.setSubscriber(this);
        newIdentifier.unsetFlagDelete();
        // Definitions, gsm, tests, ethms, vivers, the GuardX file and user CID codes always move
        // to the replacement. Partitions move only when both identifiers have the same type;
        // otherwise the replacement gets a default partition.
        newIdentifier.getDefinitions().set(old.getDefinitions().values());
        if (old.getType() == newIdentifier.getType()) {
            newIdentifier.getPartitions().set(old.getPartitions().values());
        } else {
            newIdentifier.getPartitions().addDefault();
        }
        newIdentifier.setGsm(old.getGsm());
        newIdentifier.getTests().set(old.getTests().values());
        newIdentifier.getEthms().set(old.getEthms().values());
        newIdentifier.getVivers().set(old.getVivers().values());
        newIdentifier.setGuardXFile(old.getGuardXFile());
        newIdentifier.getUserCidCodes().set(old.getUserCidCodes().values());

        // Fires after all the data has moved, so listeners see the complete replacement.
        fire(Subscriber.PROP_UPDATE_IDENTIFIER, old, newIdentifier);
    }

    /**
     * Takes over the identifiers as they are (with their zones): no default zone, no event.
     */
    public void addAllIdentifiers(Collection<Identifier> identifiers) {
        for (Identifier i : identifiers) {
            i.setSubscriber(this);
            // A repeated key silently replaces the earlier identifier without update's data
            // transfer.
            this.identifiers.put(i.getIdentifier(), i);
        }
    }

    /**
     * Tells the listeners the object the store keeps in this one's place, for them to follow it.
     */
    public void replaceBy(Subscriber successor) {
        fire(PROP_REPLACED, this, successor);
    }

    public ArrayList<Identifier> getIdentifiers() {
        // Returns a fresh list in key order; editing the list leaves the map alone, but the
        // identifiers in it are the live objects.
        return new ArrayList<Identifier>(identifiers.values());
    }

    public Notifications getNotifications() {
        // Created on first use and then reused; a NoSuchMethodException from the Notifications
        // constructor is rethrown as InternalError.
        if (notifications == null) {
            try {
                notifications = new Notifications(this);
            } catch (NoSuchMethodException ex) {
                throw new InternalError(ex.getMessage());
            }
        }
        return notifications;
    }

    public TreeSet<Picture> getMaps() {
        // Returns the live set; adding through it skips the setSubscriber link that addMap makes.
        return maps;
    }

    public void addMap(Picture map) {
        // setSubscriber runs even when the TreeSet already holds an equal picture and rejects this
        // one, so the rejected picture still points here.
        maps.add(map);
        map.setSubscriber(this);
    }

    public void addAllMaps(Collection<Picture> pictures) {
        for (Picture p : pictures) {
            addMap(p);
        }
    }

    @Override
    public void checkValidateFields() throws DBObjectFieldException {
        // Checks run in order and the first failure is thrown: number -1, then empty name, address
        // and phone number, then DBObject's checks. A new subscriber has number 0, so it passes
        // the first check and fails on its empty name.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        if (number == -1) {
            throw new DBObjectFieldException(this, bundle.getString("Podaj_numer_porzadkowy_abonenta"));
        }
        if (name.length() == 0) {
            throw new DBObjectFieldException(this, bundle.getString("Pole_Abonent_jest_puste"));
        }
        if (address.length() == 0) {
            throw new DBObjectFieldException(this, bundle.getString("Pole_Adres_jest_puste"));
        }
        if (phoneNumber.length() == 0) {
            throw new DBObjectFieldException(this, bundle.getString("Pole_Telefon_jest_puste"));
        }
        super.checkValidateFields();
    }

    public Subscriber2Area getSubscriber2Area() {
        return subscriber2Area;
    }

    public void setSubscriber2Area(Subscriber2Area subscriber2Area) {
        this.subscriber2Area = subscriber2Area;
    }
    
    public Area getArea(){
        // Without an area link the shared Area.DEFAULT is returned; otherwise AreaStore looks the
        // area up by the link's id.
        if (subscriber2Area == null){
            return Area.DEFAULT;
        }
        return AreaStore.findById(subscriber2Area.getAreaId());
    }
    
    @Override
    public Subscriber clone() {
        try {
            // Shallow: the clone shares the identifier map, the picture set, notifications and the
            // area link with the original, so adding an identifier through one adds it to both.
            return (Subscriber) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * Compares the scalar fields and position only; identifiers, maps, notifications, the area
     * link and DBObject state play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Subscriber other = (Subscriber) obj;
        if (this.id != other.id) {
            return false;
        }
        if (this.number != other.number) {
            return false;
        }
        if (this.active != other.active) {
            return false;
        }
        if (this.created != other.created && (this.created == null || !this.created.equals(other.created))) {
            return false;
        }
        if (this.priority != other.priority) {
            return false;
        }
        if ((this.name == null) ? (other.name != null) : !this.name.equals(other.name)) {
            return false;
        }
        if ((this.codeName == null) ? (other.codeName != null) : !this.codeName.equals(other.codeName)) {
            return false;
        }
        if ((this.email == null) ? (other.email != null) : !this.email.equals(other.email)) {
            return false;
        }
        if ((this.address == null) ? (other.address != null) : !this.address.equals(other.address)) {
            return false;
        }
        if ((this.phoneNumber == null) ? (other.phoneNumber != null) : !this.phoneNumber.equals(other.phoneNumber)) {
            return false;
        }
        if ((this.installer == null) ? (other.installer != null) : !this.installer.equals(other.installer)) {
            return false;
        }
        if ((this.info == null) ? (other.info != null) : !this.info.equals(other.info)) {
            return false;
        }
        if (this.pass != other.pass) {
            return false;
        }
        if (this.passTime != other.passTime) {
            return false;
        }
        if (this.easyHandle != other.easyHandle) {
            return false;
        }
        if (this.position != other.position && (this.position == null || !this.position.equals(other.position))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Leaves out active, which equals does compare. Equal objects still get equal hashes,
        // because every field used here is also compared in equals.
        int hash = 7;
        hash = 79 * hash + this.id;
        hash = 79 * hash + this.number;
        hash = 79 * hash + this.priority;
        hash = 79 * hash + (this.codeName != null ? this.codeName.hashCode() : 0);
        hash = 79 * hash + (this.name != null ? this.name.hashCode() : 0);
        hash = 79 * hash + (this.address != null ? this.address.hashCode() : 0);
        hash = 79 * hash + (this.phoneNumber != null ? this.phoneNumber.hashCode() : 0);
        hash = 79 * hash + (this.installer != null ? this.installer.hashCode() : 0);
        hash = 79 * hash + (this.email != null ? this.email.hashCode() : 0);
        hash = 79 * hash + (this.info != null ? this.info.hashCode() : 0);
        hash = 79 * hash + (this.created != null ? this.created.hashCode() : 0);
        hash = 79 * hash + (this.easyHandle ? 1 : 0);
        hash = 79 * hash + this.priority;
        hash = 79 * hash + this.pass;
        hash = 79 * hash + this.passTime;
        hash = 79 * hash + (this.position != null ? this.position.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        return name;
    }
}
