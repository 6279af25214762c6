/*
 * Shows a keypad window with a two-line text display and six indicator dots, and turns each button
 * press into a command frame for a network module. The constructor builds the widgets and starts
 * the LED and sound helpers. It creates the connection thread only when the port and key pass its
 * checks, and without that thread every key press is ignored. The connection side feeds the window
 * through setDisplayText, setLeds, setSound and setConnected, and reads the session parameters
 * through the getters. destroy is the one shutdown path and is wired to the window's close button.
 */
package Manipulator.manipulator;

import SyriNia.Frame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Zdalny manipulator (klawiatura z wyswietlaczem LCD) centrali podlaczonej przez modul ETHM-1.
 * Okno prowadzi sesje przez EthmThread, animuje diody przez LedThread i odtwarza dzwieki
 * manipulatora przez BeeperThread. Wcisniety klawisz jest wysylany jako ramka CONNECT z kodem
 * klawisza (Strings.KEY_*) w bajcie 9.
 */
public class FrameManipulator extends Frame
{
    /**
     * Pozycja kodu klawisza w ramce komendy (za identyfikatorem modulu w bajtach 1..8).
     */
    private static final int KEY_BYTE = 9;

    private byte[] identEthm;
    private String ip;
    private int port;
    private String key;
    private String login;
    /**
     * The two current display lines. setDisplayText replaces them, refreshDisplay shows them, and
     * getTextDisplay hands out this same array.
     */
    private String[] textDisplay = {"", ""};
    /**
     * onKey checks this before sending anything, and destroy clears it first.
     */
    private boolean connected;
    private boolean terminal;
    /**
     * Raised by one for every key that onKey hands on; other code reads it and resets it through
     * the getter and setter.
     */
    private int counterKey;

    private EthmThread ethmThread;
    private LedThread ledThread;
    private BeeperThread beeperThread;

    private JLabel jLabelLine1;
    private JLabel jLabelLine2;
    /**
     * Raw map from the Integer indexes 0..5 to the dot labels. It is filled in initComponents in
     * the order of the names array and then passed to LedThread.
     */
    private HashMap leds = new HashMap();

    public FrameManipulator(byte[] identEthm, String ip, int port, String key, String login)
    {
        super(ResourceBundle.getBundle("resources/Bundle").getString("Manipulator"), "Manipulator/icony/frameManipulator.png");
        this.identEthm = identEthm;
        this.ip = ip;
        this.port = port;
        this.key = key;
        this.login = login;
        initComponents();
        setLocationByPlatform(true);
        setVisible(true);

        // Created after initComponents because the leds map it receives is filled there.
        ledThread = new LedThread(leds);
        try
        {
            beeperThread = new BeeperThread();
        }
        catch (IllegalStateException ex)
        {
            // brak urzadzenia dzwiekowego: manipulator dziala bez dzwieku
            beeperThread = null;
        }
        // Accepts ports 1 to 65535. A port of 0, a negative port or 65536 and above shows the port
        // error and leaves ethmThread null.
        if (port <= 0 || port > 0xFFFF)
        {
            setDisplayText(Strings.bledy_port_1, Strings.bledy_port_2);
        }
        else if (ip == null || ip.length() == 0 || key == null || key.length() == 0 || key.getBytes().length > 12)
        {
            // klucz jest kopiowany do 24 bajtow od pozycji 0 i 12
            setDisplayText(Strings.bledy_dane_1, Strings.bledy_dane_2);
        }
        else
        {
            // Reached only with valid input. In both error branches ethmThread stays null, so
            // onKey returns at once and the keypad does nothing.
            ethmThread = new EthmThread(this);
        }
    }

    @Override
    public void destroy()
    {
        // Clearing connected first makes onKey drop any further key presses while the helper
        // threads are being stopped.
        setConnected(false);
        ledThread.interrupt();
        if (beeperThread != null)
        {
            beeperThread.interrupt();
        }
        dispose();
    }

    private void initComponents()
    {
        // Swing never closes the window by itself; windowClosing sends every close through
        // destroy, which stops the threads and then disposes the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                destroy();
            }
        });

        // wyswietlacz 2 x 16 znakow
        JPanel jPanelDisplay = new JPanel(new GridLayout(2, 1));
        jPanelDisplay.setBackground(new Color(0x9C, 0xC8, 0x3C));
        jPanelDisplay.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 3),
                BorderFactory.createEmptyBorder(4, 8, 4, 8)));
        jLabelLine1 = new JLabel(" ");
        jLabelLine2 = new JLabel(" ");
        Font lcd = new Font(Font.MONOSPACED, Font.BOLD, 18);
        jLabelLine1.setFont(lcd);
        jLabelLine2.setFont(lcd);
        // szerokosc 16 znakow czcionki wyswietlacza (pack zastaje w liniach tylko spacje)
        jLabelLine1.setPreferredSize(new Dimension(jLabelLine1.getFontMetrics(lcd).charWidth('W') * 16,
                jLabelLine1.getPreferredSize().height));
        // GridLayout gives both rows the width of the widest cell, so the fixed width set on the
        // first line also sizes the second.
        jPanelDisplay.add(jLabelLine1);
        jPanelDisplay.add(jLabelLine2);

        // diody: LedThread barwi na czerwono "alarm", na zolto "failure", pozostale na zielono
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        String[] names = {"alarm", "failure", "led2", "led3", "led4", "led5"};
        JPanel jPanelLeds = new JPanel(new GridLayout(1, 6));
        for (int i = 0; i < names.length; i++)
        {
            JLabel l = new JLabel("\u25CF", JLabel.CENTER);
            l.setName(names[i]);
            l.setFont(l.getFont().deriveFont(20f));
            l.setForeground(Color.GRAY);
            // The key is the autoboxed loop index, so index 0 is "alarm" and index 1 is "failure",
            // which matches the tooltips set just below.
            leds.put(i, l);
            jPanelLeds.add(l);
        }
        ((JLabel) leds.get(0)).setToolTipText(bundle.getString("Alarm"));
        ((JLabel) leds.get(1)).setToolTipText(bundle.getString("Awaria"));

        // klawiatura
        JPanel jPanelKeys = new JPanel(new GridLayout(5, 4, 4, 4));
        jPanelKeys.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        String[] texts = {"1", "2", "3", "\u25B2", "4", "5", "6", "\u25BC", "7", "8", "9", "\u25C4",
            "*", "0", "#", "\u25BA"};
        int[] codes = {Strings.KEY_1, Strings.KEY_2, Strings.KEY_3, Strings.KEY_UP,
            Strings.KEY_4, Strings.KEY_5, Strings.KEY_6, Strings.KEY_DOWN,
            Strings.KEY_7, Strings.KEY_8, Strings.KEY_9, Strings.KEY_LEFT,
            Strings.KEY_STAR, Strings.KEY_0, Strings.KEY_HASH, Strings.KEY_RIGTH};
        // texts and codes are parallel arrays of 16 entries, where entry i gives one button's
        // label and key code, so the two must be edited together. The 16 buttons fill four rows of
        // the 5 by 4 grid and leave the last row empty.
        for (int i = 0; i < texts.length; i++)
        {
            JButton b = new JButton(texts[i]);
            // Copied into a final local so that each listener keeps its own key code.
            final int code = codes[i];
            b.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    onKey(code);
                }
            });
            jPanelKeys.add(b);
        }

        JPanel jPanelTop = new JPanel(new BorderLayout(0, 6));
        jPanelTop.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
        jPanelTop.add(jPanelDisplay, BorderLayout.CENTER);
        jPanelTop.add(jPanelLeds, BorderLayout.SOUTH);
        getContentPane().add(jPanelTop, BorderLayout.NORTH);
        getContentPane().add(jPanelKeys, BorderLayout.CENTER);
        pack();
    }

    /**
     * Wysyla klawisz do modulu; poza trybem terminala zlicza wcisniete klawisze (gwiazdki).
     */
    private void onKey(int code)
    {
        // Nothing is sent before the connection thread exists and reports a connection, or after
        // destroy has run.
        if (ethmThread == null || !isConnected())
        {
            return;
        }
        // The frame is built on a fresh copy of the CONNECT template, so the shared template is
        // never altered. The cast below keeps only the low 8 bits of the code.
        byte[] command = new byte[Strings.CONNECT.length];
        System.arraycopy(Strings.CONNECT, 0, command, 0, Strings.CONNECT.length);
        System.arraycopy(identEthm, 0, command, 1, 8);
        command[KEY_BYTE] = (byte) code;
        ethmThread.addCommand(command);
        // Counted only after the command has been handed to the connection thread, so presses
        // dropped above are not counted.
        counterKey++;
        if (beeperThread != null)
        {
            beeperThread.playAsynchSound(BeeperThread.BEEP_1);
        }
    }

    public void setDisplayText(String line1, String line2)
    {
        textDisplay[0] = line1;
        textDisplay[1] = line2;
        refreshDisplay();
    }

    /**
     * Returns the live array, not a copy, so anything written into it appears on screen after the
     * next refreshDisplay.
     */
    public String[] getTextDisplay()
    {
        return textDisplay;
    }

    public void refreshDisplay()
    {
        // The lines are read on the calling thread and captured in finals. The labels are set
        // later on the event thread, because this method can be called from other threads.
        final String line1 = textDisplay[0];
        final String line2 = textDisplay[1];
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // An empty line is shown as a single space, which is the text the labels start
                // with.
                jLabelLine1.setText(line1.length() == 0 ? " " : line1);
                jLabelLine2.setText(line2.length() == 0 ? " " : line2);
            }
        });
    }

    /**
     * Bajty 34..39 ramki to stany szesciu diod (maski migania LedThread).
     */
    public void setLeds(byte[] frame)
    {
        int[] state = new int[6];
        for (int i = 0; i < state.length; i++)
        {
            // Masks each byte to 0..255, so a byte of -1 becomes state 255 instead of a negative
            // number.
            state[i] = frame[34 + i] & 0xFF;
        }
        ledThread.setStateLeds(state);
    }

    public void setSound(int schema)
    {
        // Without a sound device the schema is dropped.
        if (beeperThread != null)
        {
            beeperThread.setSchema(schema);
        }
    }

    public byte[] getIdentEthm()
    {
        return identEthm;
    }

    public String getIp()
    {
        return ip;
    }

    public int getPort()
    {
        return port;
    }

    public String getKey()
    {
        return key;
    }

    public String getLogin()
    {
        return login;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public void setConnected(boolean connected)
    {
        this.connected = connected;
    }

    public boolean isTerminal()
    {
        return terminal;
    }

    public void setTerminal(boolean terminal)
    {
        this.terminal = terminal;
    }

    public int getCounterKey()
    {
        return counterKey;
    }

    public void setCounterKey(int counterKey)
    {
        this.counterKey = counterKey;
    }
}
