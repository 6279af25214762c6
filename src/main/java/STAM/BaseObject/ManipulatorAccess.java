/*
 * Links an Ethm with a User. The row constructor reads the Ethm id and then the User id, building
 * placeholder objects that carry only those ids.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

public class ManipulatorAccess extends DBObject {

    private Ethm ethm;
    private User user;

    public ManipulatorAccess(Ethm e, User u) {
        super(true);
        ethm = e;
        user = u;
    }

    public ManipulatorAccess(DbRowResult r) {
        super(false);
        ethm = new Ethm();
        ethm.setId(r.parseInteger());
        user = new User();
        user.setId(r.parseInteger());
    }

    public Ethm getEthm() {
        return ethm;
    }

    public void setEthm(Ethm ethm) {
        this.ethm = ethm;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Requires ethm to be non-null, and getUserId likewise requires user.
     */
    public long getEthmId() {
        return ethm.getId();
    }

    public long getUserId() {
        return user.getId();
    }
}
