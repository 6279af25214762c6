/*
 * Holds one subscriber together with every related row list, each loaded through its DAO by the
 * subscriber's id when the object is built. getSQL then gives the same subscriber a new id and
 * number, one past the current maximums, and turns the subscriber and each loaded row into insert
 * statements. The subscriber insert comes first and the related rows follow, all joined with
 * newlines into one script. getSQL changes the held subscriber, identifiers, partitions and SMS
 * rows in place, so those objects no longer match what was loaded.
 */
package STAM.BaseObject;

import DAO.ActionDAO;
import DAO.DefinitionDAO;
import DAO.EthmDAO;
import DAO.GsmDAO;
import DAO.IdentifierDAO;
import DAO.PartitionDAO;
import DAO.PictureDAO;
import DAO.SmsDAO;
import DAO.SubscriberDAO;
import DAO.TableTimeDAO;
import DAO.TableTimeExDAO;
import DAO.TestDAO;
import DAO.UserCodeCidDAO;
import DAO.VavDefinitionDAO;
import DAO.VavIndexDAO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubscriberEdited implements Serializable {
    static final long serialVersionUID = 1L;
    private int subscriberId;
    private Subscriber subscriber;
    /**
     * The empty lists set here are always replaced in the constructor by the DAO results.
     */
    private List<MapOld> pictures = new ArrayList<MapOld>();
    private List<Identifier> identifiers = new ArrayList<Identifier>();
    private List<Definition> definitions;
    private List<Partition> partitions;
    private List<Action> actions;
    private List<TableTime> times;
    private List<TableTimeEx> timesEx;
    private List<TableTest> tests;
    private List<Gsm> phones;
    private List<Sms> smses;
    private List<Ethm> ethms;
    private List<ViverDevice> vavIndexes;
    private List<ViverDefinition> vavDefinitions;
    private List<UserCidCode> userCidCodes;

    /**
     * Every list is read once, here, keyed by the id the subscriber had at construction. Later
     * database changes are not seen, and getSQL later changing the subscriber's id does not reload
     * anything.
     */
    public SubscriberEdited(Subscriber subscriber) {
        subscriberId = subscriber.getId();
        this.subscriber = subscriber;
        pictures = new PictureDAO().list(subscriberId);
        identifiers = new IdentifierDAO().list(subscriberId);
        definitions = new DefinitionDAO().list(subscriberId);
        partitions = new PartitionDAO().list(subscriberId);
        actions = new ActionDAO().list(subscriberId);
        times = new TableTimeDAO().list(subscriberId);
        timesEx = new TableTimeExDAO().list(subscriberId);
        tests = new TestDAO().list(subscriberId);
        phones = new GsmDAO().list(subscriberId);
        smses = new SmsDAO().list(subscriberId);
        ethms = new EthmDAO().list(subscriberId);
        vavIndexes = new VavIndexDAO().list(subscriberId);
        vavDefinitions = new VavDefinitionDAO().list(subscriberId);
        userCidCodes = new UserCodeCidDAO().list(subscriberId);
    }

    public Subscriber getSubscriber() {
        return subscriber;
    }

    /**
     * The new id and number are read from the database on each call and written into the shared
     * subscriber before any statement is built. For example, with a maximum id of 41 the
     * subscriber becomes id 42, and every statement after it is built against that object.
     */
    public String getSQL() {
        subscriber.setId(new SubscriberDAO().getMaxId() + 1);
        subscriber.setNumber(new SubscriberDAO().getMaxNumber() + 1);

        ArrayList<String> sql = new ArrayList<String>();
        sql.add(SubscriberDAO.insertSQL(subscriber));
        IdentifierDAO identifierDAO = new IdentifierDAO();
        for (Identifier identifier : identifiers) {
            // Each identifier is pointed at the subscriber object that now carries the new id,
            // before its insert text is built.
            identifier.setSubscriber(subscriber);
            sql.add(identifierDAO.insertSQL(identifier));
        }
        for (Definition d : definitions) {
            sql.add(DefinitionDAO.insertSQL(d));
        }
        for (Partition t : partitions) {
            // The partition states are overwritten on the loaded objects themselves, not on
            // copies, before each insert is built.
            t.setStateZone(4);
            t.setStateRT(0);
            sql.add(PartitionDAO.insertSQL(t));
        }
        // Only the action list is checked for null, and an empty string returned for an action
        // adds no statement.
        if (actions != null) {
            for (Action a : actions) {
                String s = ActionDAO.insert(a);
                if (s.length() > 0) {
                    sql.add(s);
                }
            }
        }
        for (TableTime t : times) {
            sql.add(t.getSQL_Insert());
        }
        for (TableTimeEx t : timesEx) {
            sql.add(t.getSQL_Insert());
        }
        for (TableTest t : tests) {
            sql.add(TestDAO.insertSQL(t));
        }
        for (Gsm t : phones) {
            sql.add(GsmDAO.insertSQL(t));
        }
        for (Sms s : smses) {
            // An SMS row names only its phone number: the identifier is the one of the phone with
            // that number.
            for (Gsm t : phones) {
                if (!t.getPhoneNumber().equals(s.getGsm().getPhoneNumber())) continue;
                for (Identifier i : identifiers) {
                    // Matching is by identifier number, and the SMS's phone takes the Identifier
                    // object from this subscriber's list. If several phones share the number or
                    // several identifiers match, the last match wins. If none matches, the SMS
                    // keeps its loaded identifier.
                    if (t.getIdentifier().getIdentifier() == i.getIdentifier()) s.getGsm().setIdentifier(i);
                }
            }
            sql.add(SmsDAO.insertSQL(s));
        }
        for (Ethm e : ethms) {
            sql.add(EthmDAO.insertSQL(e));
        }
        for (ViverDevice v : vavIndexes) {
            sql.add(VavIndexDAO.insertSQL(v));
        }
        for (ViverDefinition d : vavDefinitions) {
            sql.add(VavDefinitionDAO.insertSQL(d));
        }
        for (UserCidCode c : userCidCodes) {
            sql.add(UserCodeCidDAO.insertSQL(c));
        }
        // The buffer is sized at 255 characters per statement, so 10 statements reserve 2550.
        // Every statement, the last included, is followed by a newline.
        StringBuilder buf = new StringBuilder(sql.size() * 255);
        for (String s : sql) {
            buf.append(s);
            buf.append("\n");
        }
        return buf.toString();
    }
}
