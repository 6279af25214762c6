/*
 * Keeps one model object per card slot, holding the card's kind, communication port, version
 * string and settings, and notifies registered PropertyChangeListeners when the card is enabled,
 * disabled or needs repainting. getAllCards builds a shared static list of twenty models on its
 * first call, and getCardModel, updateCard and destroy all walk that list, so getAllCards must run
 * before them. updateCard copies one Config entry into the model whose address it names, marks it
 * enabled and fires PROP_REFRESH, while clear resets a model to its empty state the same way.
 * Static helpers turn an address into a display label and a kind into a mode or a localized name.
 */
package SyriNia;

import STAM.BaseObject.Config;
import STAM.StateCard;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Obiekty tej klasy przechowuj¹ informacje o karcie w postaci zbli¿onej do kontenera TabeleModel.
 */
public class CardModel
{    
    private StateCard stateCard = new StateCard();
    // W³aœniwoœci karty widoczne w oknie STAM-a    
    private CardConfig config;
    
    /**
     * Holds one of the kind constants below (DISABLE through MESSER); getModeCard and
     * getKindAsString map it, and any other value falls to their default branches.
     */
    private int kind;    
    private String comm;
    private int address;
    private String version;
    private int ring;
    private boolean beeper;
    private int time;
    private int nTime;
    private int failure;
    private int filter;
    private boolean enabled = false;
    
    /**
     * Sta³¹ oznaczaj¹ca wyczyszczenie karty. Karta ma ustawione domyœlne wartoœci.
     */
    public static final int DISABLE  = -1;
    public static final int ANY      =  0;
    public static final int ISA      =  1;
    public static final int PCI      =  2;
    public static final int TRANKING =  3;
    public static final int TGSM     =  4;
    public static final int SMETH    =  5;
    public static final int MODEM    =  6;
    public static final int GSM      =  7;
    public static final int SIA      =  8;
    public static final int VISONIC  =  9;
    public static final int VIRGO    = 10;
    public static final int MESSER   = 11;
    public static final int MODE_NOCARD = 0;
    public static final int MODE_STAM   = 1;
    public static final int MODE_GSM    = 2;
    public static final int MODE_MODEM  = 3;
    public static final int ADDRESS_STAM_0  = 0;
    public static final int ADDRESS_STAM_16 = 15;
    public static final int ADDRESS_STAM_BOX = 16;
    public static final int ADDRESS_GSM   = 36;
    public static final int ADDRESS_MODEM = 38;
    /** Sta³a dla listy kart. Karta oznacza liniê nadrzêdn¹ */
    public static final int LINE_VAV1      = 200;
    public static final int LINE_VAV2      = 201;
    public static final int LINE_SYSTEM    = 255;
    public static final int ADDRESS_VAV = 200;
    public static final int ADDRESS_VAV1 = 201;
    public static final int ADDRESS_SYSTEM = 255;
    
    // Zmienne statyczne systemu zarz¹dzania oknami kart
    /** Okno kart jest nieaktywne i ma wygaszon¹ listê. */
    public static final int VIEW_NONE   = 0;
    /** Okno kart jest aktywne i ma widoczn¹ listê. */
    public static final int VIEW_MAIN   = 1;
    /** Okno kart jest aktywne, ma wygaszon¹ listê i ma widoczn¹ najni¿sz¹ czêœæ konfiguracji karty. */
    public static final int VIEW_CONFIG = 2;
    
    /** Sta³a oznaczaj¹ca w³asnoœæ obiektu, która bêdzie informowa³a o koniecznoœci odœwierzenia wygl¹du karty. */
    public static final String PROP_REFRESH = "needRefresh";
    /** Sta³a oznaczaj¹ca w³asnoœæ funkcjonaln¹ obiektu. Mo¿e byæ w istotny sposób modyfikowana. */
    public static final String PROP_ENABLED = "enabled";

    /**
     * Created lazily by getAllCards and used by every static method; it stays null until that
     * first call.
     */
    private static ArrayList<CardModel> allCards;
    
    /**
     * Created by the first addPropertyChangeListener call; until then the fire methods do nothing,
     * so changes made before a listener is added are not reported.
     */
    private PropertyChangeSupport changeSupport;
    
    /**
     * Tworzy nowy obiekt <CODE>CardModel</CODE>
     * @param address Kolejny numer karty okrelaj¹cy wygl¹d okna
     */
    public CardModel(int address)
    {
        this.address = address;
        // Either branch gives a new card kind DISABLE, so every model starts as "no card"; comm
        // "---" and an empty version match what clear sets later.
        if (address <= ADDRESS_STAM_16)
        {
            kind = DISABLE;
        }
        else
        {
            kind = DISABLE;
        }
        comm = "---";
        version = "";
    }

    /**
     * Only the STAM box slot (address 16) is hidden; every other address counts as visible.
     */
    public boolean isVisible()
    {
        return address != ADDRESS_STAM_BOX;
    }

    public static ArrayList<CardModel> getAllCards()
    {
        // The two loops build one continuous range, addresses 0..19: 0..15 are the STAM slots, 16
        // is the hidden box slot, and 17..19 display as Ex1..Ex3.
        if (allCards == null)
        {
            allCards = new ArrayList<CardModel>();
            for (int i = 0; i < 16; i++)
            {
                allCards.add(new CardModel(i));
            }
            for (int i = 16; i < 20; i++)
            {
                allCards.add(new CardModel(i));
            }
        }
        return allCards;
    }

    public static CardModel getCardModel(int address)
    {
        // Linear search that returns the first card with this address or null; it throws
        // NullPointerException if getAllCards has not yet created the list.
        for (CardModel c : allCards)
        {
            if (c.address == address)
            {
                return c;
            }
        }
        return null;
    }
    
    public static void destroy()
    {
        // Resets every card through clear but keeps them in the list, so later lookups still find
        // the same objects; each clear fires its own events.
        for (CardModel c : allCards)
        {
            c.clear();
        }
    }

    public static void updateCard(Config c)
    {
    
    // Any NumberFormatException is swallowed: a bad address leaves the card untouched, while a bad
    // ring text leaves kind, comm, version and beeper already updated but the card not enabled and
    // no refresh fired.
    try
        {

        // wystêpuj¹ b³êdne adresy kart w konfiguracji.
        int address = Integer.parseInt(c.getValue());       
        
        CardModel m = getCardModel(address);
        // An address with no card in the list, e.g. 36, is ignored without error.
        if (m == null)
        {
            return;
        }
        m.setKind(c.getKind());
        m.setComm(c.getSerial());
        m.setVersion(c.getVersion());
        m.setBeeper(c.isBeeper());
        m.setRing(Integer.parseInt(c.getRing()));
        m.setTime(c.getTime());
        m.setnTime(c.getCount());
        m.setFailure(c.getFailure());
        m.setFilter(c.getFilter());                    
        // PROP_ENABLED fires only if the card was disabled before; the refresh that follows always
        // fires, so listeners repaint even when only settings changed.
        m.setEnabled(true);
        m.fireRefreshView();
        }
        catch (NumberFormatException ex)
        {
        }

    }
    
    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        if (changeSupport == null)
        {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        if (changeSupport != null)
        {
            changeSupport.removePropertyChangeListener(l);
        }
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        boolean old = this.enabled;
        // No event when the value is unchanged, so clearing an already disabled card fires no
        // PROP_ENABLED.
        if (old != enabled)
        {
            this.enabled = enabled;
            if (changeSupport != null)
            {
                changeSupport.firePropertyChange(PROP_ENABLED, old, enabled);
            }
        }
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
    
    public int getAddress()
    {
        return address;
    }
    
    public void setAddress(int address)
    {
        this.address = address;
    }
    
    public String getDisplayAddress()
    {
        return getDisplayAddress(address);
    }

    /**
     * Address 15 and below gives the plain number, 16..31 gives "Ex" plus address minus 16 (20
     * gives "Ex4"), 255, 200 and 201 give an empty string, and anything else gives "???" plus the
     * number (36 gives "???36").
     */
    public static String getDisplayAddress(int address)
    {
        String addressString = "";
        if (address <= ADDRESS_STAM_16)
        {
            addressString = Integer.toString(address);
        }
        else if (address == ADDRESS_SYSTEM)
        {
            addressString = "";
        }
        else if ((address == ADDRESS_VAV) || (address == ADDRESS_VAV1))
        {
            addressString = "";
        }
        else if ((address > ADDRESS_STAM_16) && (address <= 31))
        {
            addressString = "Ex" + Integer.toString(address - 16);
        }
        else
        {
            addressString = "???" + Integer.toString(address);
        }
        return addressString;
    }
    
    public String getComm()
    {
        return comm;
    }
    
    public void setComm(String comm)
    {
        this.comm = comm;
    }
    
    public CardConfig getConfig()
    {
        return config;
    }
    
    public void setConfig(CardConfig config)
    {
        this.config = config;
    }
    
    public int getKind()
    {
        return kind;
    }
    
    public void setKind(int kind)
    {
        this.kind = kind;
    }
    
    public boolean isBeeper()
    {
        return beeper;
    }
    
    public void setBeeper(boolean beeper)
    {
        this.beeper = beeper;
    }

    public int getFailure()
    {
        return failure;
    }
    
    public void setFailure(int failure)
    {
        this.failure = failure;
    }
    
    public int getFilter()
    {
        return filter;
    }
    
    public void setFilter(int filter)
    {
        this.filter = filter;
    }
    
    public int getnTime()
    {
        return nTime;
    }
    
    public void setnTime(int nTime)
    {
        this.nTime = nTime;
    }
    
    public int getRing()
    {
        return ring;
    }
    
    public void setRing(int ring)
    {
        this.ring = ring;
    }
    
    public int getTime()
    {
        return time;
    }
    
    public void setTime(int time)
    {
        this.time = time;
    }

    /**
     * Loads resources/Bundle on every call and returns the text for the key matching kind; ISA and
     * PCI share one key, unknown kinds use the default key, and a missing key makes getString
     * throw MissingResourceException.
     */
    public String getKindAsString()
    {
        String name;
        switch (kind)
        {
            case ANY: name = ResourceBundle.getBundle("resources/Bundle").getString("Nierozpoznana");
            break;
            case DISABLE: name = ResourceBundle.getBundle("resources/Bundle").getString("Brak_karty");
            break;
            case ISA: case PCI: name = ResourceBundle.getBundle("resources/Bundle").getString("Telefoniczna");
            break;
            case TRANKING: name = ResourceBundle.getBundle("resources/Bundle").getString("Trankingowa");
            break;
            case TGSM: name = ResourceBundle.getBundle("resources/Bundle").getString("Modul_GSM_(tranking)");
            break;
            case SMETH: name = ResourceBundle.getBundle("resources/Bundle").getString("Sieciowa_TCP_IP");
            break;
            case MODEM: name = ResourceBundle.getBundle("resources/Bundle").getString("MODEM");
            break;
            case GSM: name = ResourceBundle.getBundle("resources/Bundle").getString("Modul_GSM");
            break;
            case SIA: name = ResourceBundle.getBundle("resources/Bundle").getString("SIA");
            break;
            case VISONIC: name = ResourceBundle.getBundle("resources/Bundle").getString("VISONIC");
            break;
            case VIRGO: name = ResourceBundle.getBundle("resources/Bundle").getString("VIRGO");
            break;
            case MESSER: name = ResourceBundle.getBundle("resources/Bundle").getString("MESSER");
            break;
            default:
                name = ResourceBundle.getBundle("resources/Bundle").getString("Nieznana");
            break;
        }
        return name;
    }
    
    public StateCard getStateCard()
    {
        return stateCard;
    }
    
    public void setStateCard(StateCard stateCard)
    {
        this.stateCard = stateCard;
    }

    public int getModeCard()
    {
        return getModeCard(getKind());
    }
    
    public void fireRefreshView()
    {
        if (changeSupport != null)
        {
            // With old value null PropertyChangeSupport always delivers the event, since it only
            // drops events whose old and new values are equal and non-null.
            changeSupport.firePropertyChange(PROP_REFRESH, null, this);
        }
        
    }
    
    /**
     * ANY, ISA, PCI, TRANKING, SMETH and TGSM map to MODE_STAM, GSM to MODE_GSM, MODEM to
     * MODE_MODEM, and every other value, including DISABLE, SIA, VISONIC, VIRGO and MESSER, to
     * MODE_NOCARD.
     */
    public static int getModeCard(int kind)
    {
        int mode;
        switch (kind)
        {
            // telefoniczne
            case ANY: case ISA: case PCI: case TRANKING:
            // przez Internet
            case SMETH:
            // GSM 
            case TGSM: mode = MODE_STAM; break;
            
            // GSM
            case GSM: mode = MODE_GSM; break;
            
            // profesjonalny komunikator
            case MODEM: mode = MODE_MODEM; break;
            
            default: mode = MODE_NOCARD; break;
        }
        return mode;
    }
    
    public void clear()
    {
        // Disables first, so PROP_ENABLED listeners hear of it before the fields are reset; the
        // single refresh at the end reports the reset values, with ring set to 1 and the other
        // numbers to 0.
        setEnabled(false);
        setKind(DISABLE);
        setComm("---");
        setRing(1);
        setBeeper(false);
        setVersion("");
        setTime(0);
        setnTime(0);
        setFailure(0);
        setFilter(0);                    
        fireRefreshView();
    }

    /**
     * Reads the text after "v. " up to the next space and encodes major.minor as major*100+minor,
     * e.g. "STAM v. 2.15 beta" gives 215; without "v. ", without a dot ("v. 3"), or with a
     * non-numeric part ("v. 2.1.3" leaves minor "1.3") the result is 0.
     */
    public int getVersion_0()
    {
        int ret = 0;
        try
        {
            int indexStart = version.indexOf("v. ");
            if (indexStart != -1)
            {
                indexStart += 3;
                String subV = version.substring(indexStart);
                int indexSpace = subV.indexOf(" ");
                if (indexSpace != -1)
                {
                    subV = subV.substring(0, indexSpace);
                }
                int indexDot = subV.indexOf(".");
                try
                {
                    if (indexDot != -1)
                    {
                        String A = subV.substring(0, indexDot);
                        String B = subV.substring(indexDot + 1);
                        ret = Integer.parseInt(A) * 100 + Integer.parseInt(B);
                    }
                }
                catch (NumberFormatException ex)
                {
                    ret = 0;
                }
            }
        }
        catch (StringIndexOutOfBoundsException ex)
        {
        }
        return ret;
    }
    
    /**
     * Memberless types; CardConfig is the type of each model's config field and the others only
     * extend it.
     */
    public static class CardConfig {}
    public static class BaseCardConfig extends CardConfig {}
    public static class GsmCardConfig extends CardConfig {}
    public static class EthmCardConfig extends BaseCardConfig {}
}
