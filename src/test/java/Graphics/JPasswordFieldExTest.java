package Graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JPasswordFieldExTest {

    /** A password beyond the limit is cut; a selection can still be typed over when the field is full. */
    @Test
    void limitsTheLength() {
        JPasswordFieldEx f = new JPasswordFieldEx();
        f.setMaxLen(4);
        f.setText("123456");
        assertEquals("1234", new String(f.getPassword()));
        // The field is full at 4 characters; replacing the 2 selected ones keeps it at 4, so the
        // text is taken.
        f.select(2, 4);
        f.replaceSelection("ab");
        assertEquals("12ab", new String(f.getPassword()));
    }
}
