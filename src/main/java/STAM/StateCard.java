/*
 * Holds the state of one alarm-system element as a bit mask of STATE_* flags, together with a
 * signal level, free text and a short history of incoming phone numbers. The static getCardIcon
 * picks an icon file name from the element kind and the mask by checking flag groups in a fixed
 * priority order. The instance overload loads that file from the classpath folder Icony.
 * getTextState builds a localised line for each recognised flag in the mask. PhoneNumber records
 * one caller with the time it was last seen.
 */
package STAM;

import Util.Binary;
import Util.Calendar;

import XML.Lang_2;

import java.net.URL;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Klasa odpowiedzialna za stan elementu układu alarmowego.
 */
public class StateCard
{

    /**
     * Each constant below is a separate bit, so several can be combined with OR; STATE_OK is the
     * mask with no bits set.
     */
    public static final int STATE_OK = 0x00;
    public static final int STATE_FAILURE = 0x01;
    public static final int STATE_FAILUREGSM = 0x02;
    public static final int STATE_NODATA = 0x04;
    public static final int STATE_RING = 0x08;
    public static final int STATE_CONNECT = 0x10;
    public static final int STATE_DATA = 0x20;
    public static final int STATE_WAIT = 0x40;
    public static final int STATE_NOCARD = 0x80;
    public static final int STATE_CONFIG = 0x100;
    public static final int STATE_SIGNAL_LEVEL = 0x200;
    public static final int STATE_PASSWORD_FAIL = 0x400;
    public static final int STATE_BUSY = 0x800;
    public static final int STATE_CONFIG_ERROR = 0x1000;
    public static final int STATE_IO_ERROR = 0x2000;
    
    
    
    /**
     * Flag mask built from the STATE_* constants; setState replaces it whole.
     */
    private int state;
    
    private int signalLevel;
    
    private String stringState = "";

    private String textEx = "";

    /**
     * Oldest entry at index 0; addPhoneNumber keeps at most ten.
     */
    private ArrayList<PhoneNumber> phoneNumbers = new ArrayList<PhoneNumber>();
    
   
    /**
     * Returns false for an empty number, or when the number and callNumber match the last entry. A
     * repeat of the last number with a different callNumber refreshes that entry's date and
     * callNumber instead of adding one. Trimming happens before the duplicate check: with ten
     * entries and a duplicate, the oldest is removed, leaving nine, and false is returned.
     */
    public boolean addPhoneNumber(int callNumber, String phoneNumber)
    {
        boolean add = true;
        if( phoneNumber.length() == 0 )
            add = false;
        else
        {
            // Trims down to nine so that a following add leaves at most ten.
            while( phoneNumbers.size() >= 10 )
            {
                phoneNumbers.remove(0);
            }
            if( phoneNumbers.size() > 0 )
            {
                PhoneNumber last = phoneNumbers.get(phoneNumbers.size() - 1);
                // Only the most recent entry is compared, so a number that appears earlier in the
                // list is appended again.
                if( last.getNumber().equals(phoneNumber) )
                {
                    if( last.getCallNumber() == callNumber )
                        add = false;
                    else
                    {
                        last.setDate(new Calendar());
                        last.setCallNumber(callNumber);
                    }
                }
                else
                {
                    phoneNumbers.add(new PhoneNumber(callNumber, phoneNumber));
                }
            }
            else
            {
                phoneNumbers.add(new PhoneNumber(callNumber, phoneNumber));
            }
        }
        return add;
    }
    
    /**
     * Returns the live list, so changes by the caller affect this card.
     */
    public ArrayList<PhoneNumber> getPhoneNumbers()
    {
        return phoneNumbers;
    }

    public String getTextEx()
    {
        return textEx;
    }

    public void setTextEx(String textEx)
    {
        this.textEx = textEx;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public int getSignalLevel()
    {
        return signalLevel;
    }

    public void setSignalLevel(int signalLevel)
    {
        this.signalLevel = signalLevel;
    }

    public void setStringState(String stringState)
    {
        this.stringState = stringState;
    }

    public String getStringState()
    {
        return stringState;
    }
    
    
    
    /**
     * Zwraca string zawierający nazwę ikony związanej z danym rodzajem i stanem
     * 
     * @param kind rodzaj elementu
     * @param state stan
     * @return nazwa pliku ikony
     */

    public static String getCardIcon(int kind, int state)
    {
        // Branches are tried in a fixed order: kind -1, then any failure flag per isFailure, then
        // STATE_RING, then CONNECT/DATA/CONFIG, then WAIT, then a mask equal to STATE_OK. The
        // first match wins, so a failure flag outranks every activity flag. Kinds 7, 5 and 9–11
        // each have their own icon set, and every other kind uses the generic card icons.
        String nameIcon = new String();
        Binary binary = new Binary(state);
        if( kind == -1 )
            nameIcon = "cardDisabled.png";
        else if( isFailure(state) )
        {
            if( kind == 7 )
            {
                nameIcon = "cardGsmFailure.png";
            }
            else if( kind == 5 )
            {
                nameIcon = "cardTcpFailure.png";
            }
            else  if( kind == 9 || kind == 10 || kind == 11 )
            {
                nameIcon = "cardRadioFailure.png";
            }
            else
                nameIcon = "cardFailure.png";
        }
        else if(binary.is( STATE_RING ))
        {
            if( kind == 7 )
            {
                nameIcon = "cardGsmData.png";
            }
            else if( kind == 5 )
            {
                nameIcon = "cardTcpOK.png";
            }
            else  if( kind == 9 || kind == 10 || kind == 11 )
            {
                nameIcon = "cardRadioOK.png";
            }
            else
                nameIcon = "cardRing.png";
        }
        else if(binary.is( STATE_CONNECT ) || binary.is( STATE_DATA ) || binary.is( STATE_CONFIG ) )
        {
            if( kind == 7 )
            {
                nameIcon = "cardGsmData.png";
            }
            else if( kind == 5 )
            {
                nameIcon = "cardTcpData.png";
            }
            else  if( kind == 9 || kind == 10 || kind == 11 )
            {
                nameIcon = "cardRadioOK.png";
            }
            else
                nameIcon = "cardData.png";
        }
        else if( binary.is( STATE_WAIT ) )
        {
            if( kind == 7 )
            {
                nameIcon = "cardGsmData.png";
            }
            else if( kind == 5 )
            {
                nameIcon = "cardTcpData.png";
            }
            else  if( kind == 9 || kind == 10 || kind == 11 )
            {
                nameIcon = "cardRadioOK.png";
            }
            else
                nameIcon = "cardData.png";
        }        
        else if( state == STATE_OK )
        {
            if( kind == 7 )
            {
                nameIcon = "cardGsmOK.png";
            }
            else if( kind == 5 )
            {
                nameIcon = "cardTcpOK.png";
            }
            else  if( kind == 9 || kind == 10 || kind == 11 )
            {
                nameIcon = "cardRadioOK.png";
            }
            else
            {
                nameIcon = "cardOK.png";
            }
            
            
            
        }else
        {
            if( nameIcon.length() == 0 )
            {
                nameIcon = "cardDisabled.png";
            }
            String.format("%s: %s  \n %d", Lang_2.getText("komunikat","messError_2") , binary.toString(), state);
            Lang_2.getText("komunikat","headError_2");
        }
      
        return nameIcon;
    }
    
    public boolean isSetFlag(int flag)
    {
        Binary binary = new Binary(state);
        return binary.is( flag); 
    }
    
    public Icon getCardIcon(int kind)
    {
        String nameIcon = getCardIcon(kind, getState());
        // Looks the file up through the thread's context class loader under Icony.
        URL url = Thread.currentThread().getContextClassLoader().getResource(String.format("Icony/%s", nameIcon));
        return new ImageIcon(url);
    }
   
    /**
     * A zero mask returns only the OK line. Otherwise one newline-ended line is added for each
     * recognised flag, in the order below, so a mask of only STATE_BUSY gives an empty string.
     */
    public String getTextState(int kind)
    {
        String text = new String();
        if(state == 0)
        {
           text = String.format("%s\n",   Lang_2.getText("panel_card","state_ok"));
           return text;
        }
        Binary b = new Binary(state);
       
      if(b.is(STATE_RING))
       {
            text = text + String.format("%s\n", Lang_2.getText("panel_card","state_ring"));
       }
       if(b.is(STATE_CONNECT))
       {
            text = text +String.format("%s\n", Lang_2.getText("panel_card","state_connect"));
       }
       if(b.is(STATE_DATA))
       {
            text = text + String.format("%s\n", Lang_2.getText("panel_card","state_data"));
       }
        if(b.is(STATE_WAIT))
       {
            text = text + String.format("%s\n", Lang_2.getText("panel_card","state_wait"));
       }
        if(b.is(STATE_CONFIG))
       {
            text = text + String.format("%s\n",  Lang_2.getText("panel_card","state_config"));
       }
        if(b.is(STATE_FAILURE))
        {
            text = text + String.format("%s\n",  Lang_2.getText("panel_card","state_failure"));
        }
        if(b.is(STATE_FAILUREGSM))
        {
            text = text + String.format("%s\n", Lang_2.getText("panel_card","state_failure_gsm"));
        }
        if(b.is(STATE_NOCARD))
        {
            text = text + String.format("%s\n",  Lang_2.getText("panel_card","state_shortage"));
        }
        if(b.is(STATE_NODATA))
        {
            text = text + String.format("%s\n",  Lang_2.getText("panel_card","state_noevent"));
        }
        if(b.is(STATE_SIGNAL_LEVEL))
        {
            text = text + String.format("%s\n",  Lang_2.getText("panel_card","nosignal"));
        }
        if(b.is(STATE_PASSWORD_FAIL))
        {
            text = text + String.format("%s\n",  Lang_2.getText("panel_card","password_fail"));
        }
        if(b.is(STATE_CONFIG_ERROR))
        {
            // These two texts come from Bundle, whereas the others come from Lang_2.
            text = text + String.format("%s\n", Bundle.getBundle().getString("Blad_w_pamieci_konfiguracyjnej"));
        }
        if(b.is(STATE_IO_ERROR))
        {
            text = text + String.format("%s\n",  Bundle.getBundle().getString("Blad_w_zapisie_odczycie_pamieci_EEPROM"));
        }

        return text;
    }
    
   
    
    /**
     * Counts eight flags as faults. RING, CONNECT, DATA, WAIT, CONFIG and BUSY are not among them.
     */
    private static boolean isFailure(int state)
    {
         Binary b = new Binary(state);
        if(b.is(StateCard.STATE_FAILURE) || b.is(StateCard.STATE_FAILUREGSM) || b.is(StateCard.STATE_NOCARD) || b.is(StateCard.STATE_NODATA) || b.is(StateCard.STATE_SIGNAL_LEVEL) || b.is(StateCard.STATE_PASSWORD_FAIL) || b.is(StateCard.STATE_CONFIG_ERROR) || b.is(StateCard.STATE_IO_ERROR))
        {
            return true;
        }  
        return false;
    }
    
    /**
     * Klasa odpowiedzialna za przechowywanie danych o numerze oraz czasie odebrania dodzwoneienia
     */
    public static class PhoneNumber
    {

        /**
         * Set when the entry is created, and replaced by addPhoneNumber when the same number calls
         * again with a new callNumber.
         */
        private Calendar date = new Calendar();

        private String number;

        private int callNumber;

        public PhoneNumber(int callNumber, String number)
        {
            this.number = number;
            this.callNumber = callNumber;
        }

        public Calendar getDate()
        {
            return date;
        }

        public void setDate(Calendar date)
        {
            this.date = date;
        }

        public String getNumber()
        {
            return number;
        }

        public void setNumber(String number)
        {
            this.number = number;
        }

        public int getCallNumber()
        {
            return callNumber;
        }

        public void setCallNumber(int callNumber)
        {
            this.callNumber = callNumber;
        }

        /**
         * HTML form for Swing components, with the number shown in bold.
         */
        public String toHtmlString()
        {
            return String.format("<html>%s (%d): <b>%s</b></html>", 
                    date.toString(),
                    callNumber,
                    number);
        }
        
        @Override
        public String toString()
        {
            return date.toString() + " " + number;
        }
    }

}
