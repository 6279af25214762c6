package Util;

import java.text.ParseException;

/**
 * javax.swing.text.MaskFormatter made in one call, without the checked exception.
 */
public class MaskFormatter extends javax.swing.text.MaskFormatter {

    private MaskFormatter(String mask) throws ParseException {
        super(mask);
    }

    /**
     * A bad mask is a programming error and throws IllegalArgumentException.
     */
    public static MaskFormatter create(String mask, char placeholder) {
        try {
            MaskFormatter formatter = new MaskFormatter(mask);
            // The placeholder shows in mask positions not yet typed, so the text keeps the full
            // length of the mask.
            formatter.setPlaceholderCharacter(placeholder);
            return formatter;
        } catch (ParseException ex) {
            // Unchecked, so fields can be built without a try; the cause is kept.
            throw new IllegalArgumentException("Nieprawidlowa maska: " + mask, ex);
        }
    }
}
