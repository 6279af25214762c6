package SyriNia.Panels;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Preview of the synoptic board's LEDs of one subscriber at one step of the 8-step cycle. In mode
 * 1 the board has two LEDs (LED 1 green, LED 2 red); in mode 2 it has one two-colour LED that is
 * green for LED 1, red for LED 2 and orange for both.
 */
public class PanelPreviewLedSynoptic extends JPanel {

    private static final Color COLOR_LED_1 = Color.GREEN;
    private static final Color COLOR_LED_2 = Color.RED;
    private static final Color COLOR_LED_BOTH = Color.ORANGE;
    private static final Color COLOR_OFF = Color.DARK_GRAY;
    private int stateLed1;
    private int stateLed2;
    private int step;
    private int mode = 1;

    public PanelPreviewLedSynoptic() {
        setBorder(BorderFactory.createEtchedBorder());
        setBackground(Color.BLACK);
    }

    /**
     * Called by the window's animation thread; the LED is lit in this step when bit step of its
     * pattern is set.
     */
    public void set(int stateLed1, int stateLed2, int step, int mode) {
        this.stateLed1 = stateLed1;
        this.stateLed2 = stateLed2;
        this.step = step;
        this.mode = mode;
        repaint();
    }

    /**
     * Does not repaint. The new mode shows on the next paint.
     */
    public void setLed(int mode) {
        this.mode = mode;
    }

    private boolean isOn(int state) {
        // Bit number step of the pattern. For example, state 5 (binary 101) is lit in steps 0 and
        // 2.
        return (state & (1 << step)) != 0;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The diameter is capped at 40 px. In a panel under 20 px high, d is zero or negative and
        // no LED is drawn.
        int d = Math.min(getHeight() - 20, 40);
        int y = (getHeight() - d) / 2;
        boolean on1 = isOn(stateLed1);
        boolean on2 = isOn(stateLed2);
        // Mode 1 draws two LEDs at one third and two thirds of the width. Any other mode draws the
        // single two-colour LED.
        if (mode == 1) {
            paintLed(g2, getWidth() / 3 - d / 2, y, d, on1 ? COLOR_LED_1 : COLOR_OFF);
            paintLed(g2, 2 * getWidth() / 3 - d / 2, y, d, on2 ? COLOR_LED_2 : COLOR_OFF);
        } else {
            // Both lit gives orange, one lit gives its own colour, neither gives the off colour.
            Color c = on1 && on2 ? COLOR_LED_BOTH : on1 ? COLOR_LED_1 : on2 ? COLOR_LED_2 : COLOR_OFF;
            paintLed(g2, getWidth() / 2 - d / 2, y, d, c);
        }
    }

    private void paintLed(Graphics2D g2, int x, int y, int d, Color c) {
        g2.setColor(c);
        g2.fillOval(x, y, d, d);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawOval(x, y, d, d);
    }
}
