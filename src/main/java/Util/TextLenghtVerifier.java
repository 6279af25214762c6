package Util;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts text whose length is from min to max characters.
 */
public class TextLenghtVerifier extends Verifier {

    private final int min;
    private final int max;

    public TextLenghtVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean verify(JComponent input) {
        // Only text components fit this cast. Both bounds are inclusive: min 1, max 3 accepts
        // "abc" and refuses "".
        int length = ((JTextComponent) input).getText().length();
        return length >= min && length <= max;
    }
}
