package SOLVANO;

import SyriNia.Frame;

/**
 * Klasa obsługująca ekran powitalny
 *
 */
public class FrameSplash extends Frame
{
    // Stałe

    /** Szerokość domyślna okna */
    private static final int DEFAULT_WIDTH = 500;
    /** Wysokość domyślna okna */
    private static final int DEFAULT_HEIGHT = 130;

    // Zmienne deklaracji
    /** Etykieta tekstowa w panelu dolnym */
    private javax.swing.JLabel jLabel;
    /** Etykieta z logo programu */
    private javax.swing.JLabel jLabel1;
    /** Panel dolny */
    private javax.swing.JPanel jPanel1;
    /** Panel górny z logo */
    private javax.swing.JPanel jPanel2;
    /** Pasek postępu ładowania */
    private javax.swing.JProgressBar jProgressBar;
    // Koniec deklaracji zmiennych

    /**
     * Konstruktor klasy FrameSplash
     */
    public FrameSplash()
    {
        // The title is fixed text and does not come from Lang_2.
        super("Stam-2 Klient","Icony/Frame/frameMain.png");
        initComponents();
        // The bar is reset to 0 after initComponents, which overrides the value 2 set there.
        jProgressBar.setValue(0);
        setSize(DEFAULT_WIDTH,DEFAULT_HEIGHT);
        // The fixed 500 by 130 size is set before centering, so getCentralLocation centers the
        // final size.
        setLocation(getCentralLocation());
        setVisible(true);
    }

    /**
     * Tworzy obiekty komponentów i dodaje do okna
     */
    private void initComponents()
    {
    	jPanel1 = new javax.swing.JPanel();
    	jProgressBar = new javax.swing.JProgressBar();
    	jLabel = new javax.swing.JLabel();
    	jPanel2 = new javax.swing.JPanel();
    	jLabel1 = new javax.swing.JLabel();

    	// EXIT_ON_CLOSE ends the whole application if the splash screen is closed.
    	setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    	setFocusCycleRoot(false);
    	setFocusable(false);
    	// The window never takes focus, so it does not take keyboard input away from other windows
    	// while loading.
    	setFocusableWindowState(false);
    	setResizable(false);
    	setUndecorated(true);

    	jPanel1.setLayout(new java.awt.GridLayout(2, 0));

    	jPanel1.setBackground(java.awt.Color.black);

    	jProgressBar.setBackground(java.awt.Color.white);
    	jProgressBar.setForeground(java.awt.Color.darkGray);
    	// A maximum of 5 means five calls to setText fill the bar. Each call adds 20% when
    	// counting from 0.
    	jProgressBar.setMaximum(5);
    	jProgressBar.setValue(2);
    	jProgressBar.setStringPainted(true);
    	jPanel1.add(jProgressBar);

    	jLabel.setForeground(java.awt.Color.white);
    	jLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    	jPanel1.add(jLabel);

    	getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

    	jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.X_AXIS));

    	// getResource returns null if /Icony/splash.png is not on the classpath, and then new
    	// ImageIcon throws.
    	jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/splash.png")));
    	jPanel2.add(jLabel1);

    	getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

        pack();
    }

    /**
     * Inkrementuje pasek postępu, tekst nie jest wyświetlany
     * @param text nazwa ścieżki
     */
    public void setText(String text)
    {
        // The text is ignored, and each call only advances the progress bar by one.
        incrementProgressBar();
    }

    /** 
     * Inkrementuje pasek postępu
     */
    private void incrementProgressBar()
    {
        // JProgressBar limits the value to its maximum, so calls after the fifth leave it at 5.
        jProgressBar.setValue(jProgressBar.getValue()+1);
    }
}
