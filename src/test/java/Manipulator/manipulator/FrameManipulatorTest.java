package Manipulator.manipulator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ethm.EthmModule;

import STAM.StandIn;

/** The remote keypad against the stand-in ETHM-1 module on this machine. */
class FrameManipulatorTest {

    @Test
    void keypadShowsTheModuleDisplayAndSendsKeys() throws Exception {
        EthmModule module = new EthmModule(0, "secret", "Hurtownia Olowek");
        Thread t = new Thread(module);
        // As a daemon, the module thread cannot keep the JVM alive if close does not end it.
        t.setDaemon(true);
        t.start();
        FrameManipulator m = new FrameManipulator(new byte[8], "127.0.0.1", module.getPort(), "secret", "operator");
        try {
            waitFor(m, "Hurtownia Olowek", "");
            assertEquals("operator", module.getLogin());
            // a line of 16 characters shows whole on the display
            JLabel line = StandIn.find(m.getContentPane(), JLabel.class, null);
            // Checks that the first label is at least as wide as the 16-character line drawn in
            // its own font.
            assertTrue(line.getWidth() >= line.getFontMetrics(line.getFont()).stringWidth("Hurtownia Olowek"));
            // Clicks run on the event dispatch thread, and invokeAndWait returns only after both
            // are done.
            SwingUtilities.invokeAndWait(() -> {
                button(m.getContentPane(), "4").doClick();
                button(m.getContentPane(), "#").doClick();
            });
            waitFor(m, "Hurtownia Olowek", "4#");
            assertEquals("4#", module.getKeys());
        } finally {
            m.destroy();
            module.close();
        }
    }

    private static void waitFor(FrameManipulator m, String line1, String line2) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, about 5 seconds in all; the assertions below run
        // whether or not the lines arrived.
        for (int i = 0; i < 100 && !(m.getTextDisplay()[0].trim().equals(line1) && m.getTextDisplay()[1].trim().equals(line2)); i++) {
            Thread.sleep(50);
        }
        assertTrue(m.isConnected());
        assertEquals(line1, m.getTextDisplay()[0].trim());
        assertEquals(line2, m.getTextDisplay()[1].trim());
    }

    /**
     * Depth-first search through nested containers for a button with exactly this text; returns
     * null if none matches.
     */
    private static JButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && ((JButton) child).getText().equals(text)) {
                return (JButton) child;
            }
            if (child instanceof Container) {
                JButton b = button((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
