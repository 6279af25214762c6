package Util;

import java.awt.Toolkit;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts the text of a field only when the whole text is a valid date in the pattern (not
 * lenient: "13:60" is refused for "HH:mm"). When focus leaves a field with a refused text, the last
 * accepted value is put back and focus stays.
 */
public class DateVerifier extends Verifier {

    private final String pattern;
    private String lastValue;

    /**
     * @param pattern SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss"
     * @param mode not used: no caller shows what it means, so every mode checks the same way
     */
    public DateVerifier(String pattern, int mode) {
        this.pattern = pattern;
    }

    @Override
    public boolean verify(JComponent input) {
        String text = ((JTextComponent) input).getText();
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Otherwise out-of-range fields such as "25:00" would roll over and be accepted.
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        // Parsing stops where the pattern ends, so the index check refuses trailing text such as
        // "12:30x"; failure returns null rather than throwing.
        return format.parse(text, pos) != null && pos.getIndex() == text.length();
    }

    /**
     * An accepted text becomes the last value. A refused one is replaced by the last value, if
     * there is one, a beep is given and focus stays.
     */
    @Override
    public boolean shouldYieldFocus(JComponent input) {
        JTextComponent field = (JTextComponent) input;
        if (verify(input)) {
            // Only accepted text is kept, so the value put back has always passed.
            lastValue = field.getText();
            return true;
        }
        Toolkit.getDefaultToolkit().beep();
        if (lastValue != null) {
            // With no last value the refused text stays, and focus still does not leave.
            field.setText(lastValue);
        }
        return false;
    }

    /**
     * The value put back when a check fails.
     */
    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }
}
