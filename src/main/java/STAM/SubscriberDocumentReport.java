/*
 * Holds the subscriber and everything gathered for one subscriber document: a set of section
 * flags, identifiers keyed by number, and one list per kind of configuration item. Callers fill it
 * through the add methods and read it back through the getters, which hand out the live
 * collections. SMS entries are not stored in a list of their own but attached to the phone entry
 * with the same number. Phones must therefore be added before their SMS entries.
 */
package STAM;

import STAM.BaseObject.Action;
import STAM.BaseObject.Definition;
import STAM.BaseObject.Ethm;
import STAM.BaseObject.Gsm;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Partition;
import STAM.BaseObject.Sms;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.TableTest;
import STAM.BaseObject.TableTime;
import STAM.BaseObject.TableTimeEx;
import STAM.BaseObject.ViverDefinition;
import STAM.BaseObject.ViverDevice;

import SyriNia.myArrayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubscriberDocumentReport {

    /**
     * Subscriber the whole document describes; it stays null until setSubscriber is called.
     */
    private Subscriber subscriber;
    /**
     * Flags with plain getters and setters; nothing in this class reads them, so any meaning they
     * carry is given by the code that sets and reads them.
     */
    private boolean infoB;
    private boolean omitB;
    private boolean identB;
    /**
     * Kept apart from identMap: addIdent never writes here, and this list only changes through
     * setIdentAl or through the list returned by getIdentAl.
     */
    private List<Identifier> identAl = new ArrayList<Identifier>();
    private boolean defB;
    private boolean zoneB;
    private boolean actionB;
    private boolean timeZoneB;
    private boolean smsB;
    private boolean testB;
    private boolean ethmB;
    private boolean vavB;
    /**
     * Keyed by each identifier's own number, so adding a second identifier with the same number
     * replaces the first.
     */
    private HashMap<Integer, Identifier> identMap = new HashMap<Integer, Identifier>();
    private myArrayList<Definition> definitionAl = new myArrayList<Definition>();
    private myArrayList<Partition> partitionAl = new myArrayList<Partition>();
    private myArrayList<Action> actionAl = new myArrayList<Action>();
    private myArrayList<TableTime> tableTimeAl = new myArrayList<TableTime>();
    private myArrayList<TableTimeEx> tableTimeExAl = new myArrayList<TableTimeEx>();
    private myArrayList<Gsm> telephonAl = new myArrayList<Gsm>();
    private myArrayList<TableTest> tableTestAl = new myArrayList<TableTest>();
    private myArrayList<Ethm> ethmAl = new myArrayList<Ethm> ();
    private myArrayList<ViverDevice> vavIndexAl = new myArrayList<ViverDevice>();
    private myArrayList<ViverDefinition> vavDefinitionAl = new myArrayList<ViverDefinition> ();

    /**
     * Get the value of subscriber
     *
     * @return the value of subscriber
     */
    public Subscriber getSubscriber() {
        return subscriber;
    }

    /**
     * Set the value of subscriber
     *
     * @param subscriber new value of subscriber
     */
    public void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public void addIdent(Identifier ident) {
        // Reads the key from the argument, so a null ident throws before anything is stored.
        identMap.put(ident.getIdentifier(), ident);
    }

    public void addDefinition(Definition def) {
        definitionAl.add(def);
    }

    public void addPartition(Partition partition) {
        partitionAl.add(partition);
    }

    public void addAction(Action action) {
        actionAl.add(action);
    }

    public void addTableTime(TableTime tableTime) {
        tableTimeAl.add(tableTime);
    }

    public void addTableTimeEx(TableTimeEx tableTimeEx) {
        tableTimeExAl.add(tableTimeEx);
    }

    public void addTelephon(Gsm telephon) {
        telephonAl.add(telephon);
    }

    public void addSms(Sms sms) {
        // Walks every stored phone, so an SMS whose number matches no phone is silently dropped.
        // If two phones share a number, the SMS is attached to both.
        for (Gsm gsm : telephonAl) {
            // Compares numbers with equals on the stored phone's number, so both that number and
            // the SMS's own Gsm must be non-null.
            if (gsm.getPhoneNumber().equals(sms.getGsm().getPhoneNumber())) {
                gsm.getSmses().add(sms);
            }
        }
    }

    public void addTableTest(TableTest tableTest) {
        tableTestAl.add(tableTest);
    }
    
    public void addEthm(Ethm ethm){
        ethmAl.add(ethm);
    }
    
    public void addVavIndex(ViverDevice  vavIndex){
        vavIndexAl.add(vavIndex);
    }

    public void addVavDefinition(ViverDefinition vavDefinition){
        vavDefinitionAl.add(vavDefinition);
    }
    
    public boolean isActionB() {
        return actionB;
    }

    public void setActionB(boolean actionB) {
        this.actionB = actionB;
    }

    public boolean isDefB() {
        return defB;
    }

    public void setDefB(boolean defB) {
        this.defB = defB;
    }

    public boolean isEthmB() {
        return ethmB;
    }

    public void setEthmB(boolean ethmB) {
        this.ethmB = ethmB;
    }
    
    public boolean isIdentB() {
        return identB;
    }

    public void setIdentB(boolean identB) {
        this.identB = identB;
    }

    public List<Identifier> getIdentAl() {
        return identAl;
    }

    public void setIdentAl(List<Identifier> identAl) {
        // Replaces the list reference itself; a list obtained earlier from getIdentAl is no longer
        // the one this report holds.
        this.identAl = identAl;
    }

    public boolean isInfoB() {
        return infoB;
    }

    public void setInfoB(boolean infoB) {
        this.infoB = infoB;
    }

    public boolean isOmitB() {
        return omitB;
    }

    public void setOmitB(boolean omitB) {
        this.omitB = omitB;
    }

    public boolean isSmsB() {
        return smsB;
    }

    public void setSmsB(boolean smsB) {
        this.smsB = smsB;
    }

    public boolean isTestB() {
        return testB;
    }

    public void setTestB(boolean testB) {
        this.testB = testB;
    }

    public boolean isTimeZoneB() {
        return timeZoneB;
    }

    public void setTimeZoneB(boolean timeZoneB) {
        this.timeZoneB = timeZoneB;
    }

    public boolean isZoneB() {
        return zoneB;
    }

    public void setZoneB(boolean zoneB) {
        this.zoneB = zoneB;
    }

    public boolean isVavB() {
        return vavB;
    }

    public void setVavB(boolean vavB) {
        this.vavB = vavB;
    }
    
    /**
     * Returns the map itself rather than a copy, so changes made by the caller show up in this
     * report.
     */
    public HashMap<Integer, Identifier> getIdentMap() {
        return identMap;
    }

    /**
     * Like the other list getters below, this returns the field itself; adding to it has the same
     * effect as calling the matching add method.
     */
    public myArrayList<Definition> getDefinitionAl() {
        return definitionAl;
    }

    public myArrayList<Partition> getPartitionAl() {
        return partitionAl;
    }

    public myArrayList<Action> getActionAl() {
        return actionAl;
    }

    public myArrayList<TableTime> getTableTimeAl() {
        return tableTimeAl;
    }

    public myArrayList<TableTimeEx> getTableTimeExAl() {
        return tableTimeExAl;
    }

    public myArrayList<Gsm> getTelephonAl() {
        return telephonAl;
    }

    public myArrayList<TableTest> getTableTestAl() {
        return tableTestAl;
    }
    
    public myArrayList<Ethm> getEthmAl() {
        return ethmAl;
    }

    public myArrayList<ViverDefinition> getVavDefinitionAl() {
        return vavDefinitionAl;
    }

     public myArrayList<ViverDevice> getVavIndexAl() {
        return vavIndexAl;
    }
}
