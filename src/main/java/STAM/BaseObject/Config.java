/*
 * Holds one configuration record of eleven fields, filled from a database row, from a CardModel or
 * through setters. SmsSenderConfig reuses the same fields under sms-sender meanings. ComPorts
 * keeps a sorted, listenable set of the serial ports the DAO reports: getDefault builds the shared
 * instance, loads the ports once and starts a background thread. While that thread is enabled, it
 * merges fresh DAO results into the set on the Swing event thread. Ports that disappear stay in
 * the set but are flagged as not existing, and ComPortComboObject shows them with a trailing
 * question mark.
 */
package STAM.BaseObject;

import DAO.StamDAO;

import STAM.DbRowResult;

import SyriNia.CardModel;

import STAM.ObjectComboBox;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

public class Config {
    
    protected String name;
    protected String value;
    protected int kind;
    protected String serial;
    protected boolean beeper = false;
    protected String ring;
    protected String version;
    protected int time;
    protected int count;
    protected int failure;
    protected int filter;

    /**
     * ring defaults to the string "0" and kind to -1.
     */
    public Config() {
        name = "";
        value = "";
        kind = -1;
        serial = "";
        beeper = false;
        ring = "0";
        version = "";
        time = 0;
        count = 0;
        failure = 0;
        filter = 0;
    }

    /**
     * Reads eleven values from the row cursor in the order the fields are declared. Each get or
     * parse call moves on to the next value, so the query must return them in exactly this order.
     */
    public Config(DbRowResult r) {
        name = r.getString();
        value = r.getString();
        kind = r.parseInteger();
        serial = r.getString();
        beeper = r.parseBoolean();
        ring = r.getString();
        version = r.getString();
        time = r.parseInteger();
        count = r.parseInteger();
        failure = r.parseInteger();
        filter = r.parseInteger();
    }

    /**
     * Builds a card record. The address and ring are stored as decimal strings, and the card's
     * nTime goes into count.
     */
    public static Config create(CardModel cm) {
        Config c = new Config();
        c.setName("card");
        c.setValue(Integer.toString(cm.getAddress()));
        c.setKind(cm.getKind());
        c.setSerial(cm.getComm());
        c.setBeeper(cm.isBeeper());
        c.setRing(Integer.toString(cm.getRing()));
        c.setVersion(cm.getVersion());
        c.setTime(cm.getTime());
        c.setCount(cm.getnTime());
        c.setFailure(cm.getFailure());
        c.setFilter(cm.getFilter());
        return c;
    }
    
    public boolean isBeeper() {
        return beeper;
    }
    
    public void setBeeper(boolean beeper) {
        this.beeper = beeper;
    }
    
    public int getCount() {
        return count;
    }
    
    public void setCount(int count) {
        this.count = count;
    }
    
    public int getFailure() {
        return failure;
    }
    
    public void setFailure(int failure) {
        this.failure = failure;
    }
    
    public int getFilter() {
        return filter;
    }
    
    public void setFilter(int filter) {
        this.filter = filter;
    }
    
    public int getKind() {
        return kind;
    }
    
    public void setKind(int kind) {
        this.kind = kind;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getRing() {
        return ring;
    }
    
    public void setRing(String ring) {
        this.ring = ring;
    }
    
    public String getSerial() {
        return serial;
    }
    
    public void setSerial(String serial) {
        this.serial = serial;
    }
    
    public int getTime() {
        return time;
    }
    
    public void setTime(int time) {
        this.time = time;
    }
    
    public String getValue() {
        return value;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    
    public String getVersion() {
        return version;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }
    
    /**
     * Stores the sender settings in fields named for card data: the address in kind, the phone
     * number in version and the alarm-forwarding flag in beeper. Reads and writes go straight
     * through, so getConfig returns the same object, changes included.
     */
    public static class SmsSenderConfig {
        
        private Config config;
        
        public SmsSenderConfig() {
            this(new Config());
        }
        
        public SmsSenderConfig(Config config) {
            this.config = config;
            // Overwrites the name of the Config passed in, so wrapping a caller's Config changes
            // that object.
            this.config.setName("senderSMS");
        }
        
        public int getAddress() {
            return config.kind;
        }
        
        public void setAddress(int address) {
            this.config.kind = address;
        }
        
        public String getPhoneNumber() {
            return config.version;
        }
        
        public void setPhoneNumber(String phoneNumber) {
            this.config.version = phoneNumber;
        }
        
        public boolean isAlarmForwarderEnabled() {
            return config.beeper;
        }
        
        public void setAlarmForwarderEnabled(boolean e) {
            config.beeper = e;
        }
        
        public Config getConfig() {
            return config;
        }

    }
    
    // <editor-fold defaultstate="collapsed" desc="ComPorts">

    public static class ComPorts {

        public final static String PROP_CLEAR = "clear";
        public final static String PROP_ADD = "add";
        /**
         * Ordered by ComPort.compareTo, so two ports with the same number count as one. In that
         * case add keeps the existing port and still fires PROP_ADD.
         */
        private TreeSet<ComPort> comPorts = new TreeSet<ComPort>();
        private static ComPorts instance;
        private PropertyChangeSupport changeSupport;
        /**
         * Declared volatile so the refresher thread sees changes made from other threads on its
         * next check. It starts false, so nothing is polled until the refresher is enabled.
         */
        private volatile boolean enabledRefresher = false;
        private Thread refresher;

        public ComPorts() {
            // Loads the ports at once; no listener exists yet, so this fires nothing. The thread
            // is only created here and getDefault starts it, so a ComPorts made with new never
            // polls.
            refresh();
            // The thread polls every 5 s while enabled and every 10 s while disabled. It runs
            // forever until interrupted; update hands the changes of comPorts to the event thread.
            refresher = new Thread() {

                @Override
                public void run() {
                    try {
                        // An interrupt during either sleep ends the loop without any message.
                        while (true) {
                            sleep(5000);
                            if (enabledRefresher) {
                                update();
                                System.out.println("ComPorts updated");
                            } else {
                                System.out.println("ComPorts sleep");
                                sleep(5000);
                            }
                        }
                    } catch (InterruptedException ex) {
                    }
                }
            };
        }

        /**
         * The first call builds the instance and starts its thread; later calls return the same
         * object.
         */
        public static ComPorts getDefault() {
            if (instance == null) {
                instance = new ComPorts();
                instance.refresher.start();
            }
            return instance;
        }

        public TreeSet<ComPort> getComPorts() {
            return comPorts;
        }

        /**
         * Matches by name rather than by compareTo. As a side effect it marks the stored port as
         * existing again, which update relies on to revive ports that come back.
         */
        public boolean is(ComPort c) {
            for (ComPort _c : comPorts) {
                if (c.name.equals(_c.name)) {
                    _c.exists = true;
                    return true;
                }
            }
            return false;
        }

        public void add(ComPort c) {
            comPorts.add(c);
            firePropertyChange(PROP_ADD, null, c);
        }

        public void clear() {
            comPorts.clear();
            // The now empty set itself is passed as the new value.
            firePropertyChange(PROP_CLEAR, null, comPorts);
        }

        public void addPropertyChangeListener(PropertyChangeListener l) {
            // The support object is created when the first listener is added; until then
            // firePropertyChange does nothing.
            if (changeSupport == null) {
                changeSupport = new PropertyChangeSupport(this);
            }
            changeSupport.addPropertyChangeListener(l);
        }

        public void removePropertyChangeListener(PropertyChangeListener l) {
            if (changeSupport != null) {
                changeSupport.removePropertyChangeListener(l);
            }
        }

        public void firePropertyChange(String propertyName,
                Object oldValue, Object newValue) {
            if (changeSupport != null) {
                changeSupport.firePropertyChange(propertyName, oldValue, newValue);
            }
        }

        /**
         * Fires one PROP_CLEAR and then one PROP_ADD per port. Unlike update, the DAO query and
         * the listener calls both run on the calling thread.
         */
        public final void refresh() {
            clear();
            for (ComPort p : new StamDAO().getComPorts()) {
                add(p);
            }
        }

        /**
         * Ports reported by the DAO but not yet known are added. Known ports are re-marked as
         * existing and removed from the copy. Whatever is left in the copy has disappeared and is
         * flagged exists=false, but it is not removed from the set. The ports are asked for on the
         * calling thread; the set and its listeners are changed on the event thread.
         */
        public void update() {
            final ArrayList<ComPort> list = new StamDAO().getComPorts();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The copy tracks ports not yet seen in this round; removing entries from it
                    // leaves comPorts untouched.
                    ArrayList<ComPort> copy = new ArrayList(comPorts);
                    for (ComPort p : list) {
                        if (!is(p)) {
                            add(p);
                        } else {
                            for (ComPort _p : copy) {
                                if (_p.name.equals(p.name)) {
                                    copy.remove(_p);
                                    break;
                                }
                            }
                        }
                    }
                    for (ComPort _c : copy) {
                        _c.setExists(false);
                    }
                }
            });
        }

        public boolean isEnabledRefresher() {
            return enabledRefresher;
        }

        public void setEnabledRefresher(boolean enabledRefresher) {
            this.enabledRefresher = enabledRefresher;
        }
    }

    public static class ComPort implements Comparable<ComPort> {

        private int number;
        private String name;
        private boolean exists = true;

        public ComPort(String name) {
            this.name = name;
            try {
                // "COM" is removed before parsing, so "COM3" gives 3. A name that does not parse,
                // such as "ttyS0", gets -1.
                String sNum = name.replace("COM", "");
                number = Integer.parseInt(sNum);
            } catch (Exception ex) {
                number = -1;
            }
        }

        public boolean isExists() {
            return exists;
        }

        public void setExists(boolean exists) {
            this.exists = exists;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int compareTo(ComPort o) {
            // Compares by number when both ports have one and by name otherwise. Example: "COM9"
            // sorts before "COM10" because 9 < 10, while plain string order would put "COM10"
            // first.
            if (number != -1 && o.number != -1) {
                return new Integer(number).compareTo(new Integer(o.number));
            } else {
                return name.compareTo(o.name);
            }
        }

        @Override
        public String toString() {
            return getName();
        }
    }

    public static class ComPortComboObject extends ObjectComboBox {

        private ComPort comPort;

        public ComPortComboObject(ComPort comPort) {
            // Passes the port number as the id, the name as the text and the port itself as the
            // payload.
            super(comPort.getNumber(), comPort.getName(), comPort);
            this.comPort = comPort;
        }

        public ComPort getComPort() {
            return comPort;
        }

        public void setComPort(ComPort comPort) {
            this.comPort = comPort;
        }

        @Override
        public String toString() {
            // The "?" appears once update has flagged the port as gone.
            return comPort.name + ((!comPort.exists) ? "?" : "");
        }
    }
    // </editor-fold>

}
