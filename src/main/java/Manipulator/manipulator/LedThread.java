package Manipulator.manipulator;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.JLabel;

/**
 * Animuje diody LEDÓW, kazde LED ma jedna z trzech kolorów,
 * zoltu, czerwonu, zielony. W Zaleznosci od schematu
 * Ledow zmiania sie kolor.
 *
 */
public class LedThread extends Thread {
    /**
     * Kolekcja LEDów
     */
    private HashMap leds;
    /**
     * Stan danego LED'a
     */
    private int stateLeds[];
    /**
     * Kolor wystapienia bledu, gdy LED sie miga
     */
    private static final Color SETLED_FAILURE = Color.YELLOW;
    /**
     * Kolor wystapienia alarmu, gdy LED sie miga
     */
    private static final Color SETLED_ALARM = Color.RED;
    /**
     * Kolor wystapienia pozostalych, gdy LED sie miga
     */
    private static final Color SETLED_OTHERS = Color.GREEN;
    /**
     * Kolor gdy LED sie nie miga
     */
    private static final Color UNSETLED = Color.GRAY;

    /**
     * Tworzy watek LED
     *
     * @param leds
     */
    public LedThread(HashMap leds) {
        this.setLeds(leds);
        this.setStateLeds(new int[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        this.start();
    }

    /**
     * Uruchamia    watek
     */
    @Override
    public void run() {
        try {
            // Each pass tests one bit of every state byte and then shifts to the next, so one
            // 8-bit pattern is shown over 8 ticks of 250 ms, or 2 s.
            int mask = 0x01;
            // Loop
            while (!isInterrupted()) {
                // Czeka 250 milisekund
                sleep(250);
                // idzie po kolejce
                for (int i = 0; i < 6; i++) {
                    // wartosc byte
                    int state = this.stateLeds[i];
                    // czy ustawiony
                    boolean set = ((state & mask) == mask) ? true : false;
                    // pobiera LED
                    JLabel l = (JLabel) leds.get(i);
                    if (set == true) {
                        // jezeli LED z rodziny ALARM to ustawiam kolor na czerwono
                        if (l.getName().equals("alarm")) {
                            l.setForeground(SETLED_ALARM);
                        } else if (l.getName().equals("failure")) {
                            l.setForeground(SETLED_FAILURE);
                        } else {
                            l.setForeground(SETLED_OTHERS);
                        }
                    } else {
                        // ustawiam kolor na domysny
                        l.setForeground(UNSETLED);
                    }
                }
                // zmaina maski bitowej
                mask <<= 1;
                // After bit 7 the mask goes back to bit 0, so bits above the low byte of a state
                // value are never shown.
                if (mask > 0xff) {
                    mask = 1;
                }
            }
        } catch (InterruptedException ex) {
        }
    }

    public HashMap getLeds() {
        return leds;
    }

    public void setLeds(HashMap leds) {
        this.leds = leds;
    }

    public int[] getStateLeds() {
        return stateLeds;
    }

    public void setStateLeds(int[] stateLeds) {
        this.stateLeds = stateLeds;
    }
}
