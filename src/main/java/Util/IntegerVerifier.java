package Util;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts an integer from min to max inclusive, as Integer.parseInt reads the whole text.
 */
public class IntegerVerifier extends Verifier {

    private final int min;
    private final int max;

    public IntegerVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * @param mode not used: no caller shows what it means, so every mode checks the same way
     */
    public IntegerVerifier(int min, int max, int mode) {
        this(min, max);
    }

    @Override
    public boolean verify(JComponent input) {
        try {
            // Empty text, blanks or a number beyond int range throw NumberFormatException and are
            // refused.
            int value = Integer.parseInt(((JTextComponent) input).getText());
            return value >= min && value <= max;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
