package Util;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts text made only of decimal digits from minDigit to maxDigit, e.g. a phone number, with at
 * most maxLength of them; blanks around the text are ignored. Empty text passes, the callers check
 * it themselves.
 */
public class DecimalVerifier extends Verifier {

    private final int minDigit;
    private final int maxDigit;
    private final int maxLength;

    /**
     * @param maxLength -1 for no limit
     * @param mode not used: no caller shows what it means, so every mode checks the same way
     */
    public DecimalVerifier(int minDigit, int maxDigit, int maxLength, int mode) {
        this.minDigit = minDigit;
        this.maxDigit = maxDigit;
        this.maxLength = maxLength;
    }

    @Override
    public boolean verify(JComponent input) {
        // Trimmed first, so blanks around the text neither count as digits nor toward maxLength.
        String text = ((JTextComponent) input).getText().trim();
        if (maxLength != -1 && text.length() > maxLength) {
            return false;
        }
        for (char c : text.toCharArray()) {
            // A non-digit falls outside the range, e.g. a space gives -16 and is refused.
            int digit = c - '0';
            if (digit < minDigit || digit > maxDigit) {
                return false;
            }
        }
        return true;
    }
}
