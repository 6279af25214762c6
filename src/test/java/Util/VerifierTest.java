/*
 * Unit tests of the Util input verifiers: each check builds a verifier, hands it text in a new
 * JTextField and asserts whether the text is accepted; two tests also check what a refusal does to
 * the field and to a button being clicked, and the last checks that Binary takes masks.
 */
package Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class VerifierTest {

    private static JTextField field(String text) {
        return new JTextField(text);
    }

    @Test
    void dateVerifierRefusesImpossibleTimesAndPutsBackTheLastValue() {
        DateVerifier v = new DateVerifier("HH:mm", 2);
        assertTrue(v.verify(field("23:59")));
        assertFalse(v.verify(field("24:10")));
        // The trailing space keeps the pattern's length but must still be refused.
        assertFalse(v.verify(field("12:3 ")));
        assertFalse(new DateVerifier("yyyy-MM-dd HH:mm:ss", 2).verify(field("0000-00-00 00:00:00")));

        // the last value is put back, and focus stays so that a pressed button does not act
        JTextField f = field("25:00");
        v.setLastValue("08:00");
        assertFalse(v.shouldYieldFocus(f));
        assertEquals("08:00", f.getText());
    }

    @Test
    void numberVerifiersCheckRangeAndDigits() {
        IntegerVerifier port = new IntegerVerifier(1, 65535, 3);
        assertTrue(port.verify(field("65535")));
        // A leading space is refused, so the text is not trimmed before the check.
        assertFalse(port.verify(field(" 1")));
        assertFalse(port.verify(field("0")));
        assertFalse(port.verify(field("")));
        DecimalVerifier phone = new DecimalVerifier(0, 9, -1, 2);
        assertTrue(phone.verify(field("0048123456789")));
        assertFalse(phone.verify(field("123-456")));
        assertFalse(new TextLenghtVerifier(0, 3).verify(field("abcd")));
    }

    @Test
    void refusedTextKeepsTheClickedButtonFromActing() {
        JButton ok = new JButton();
        int[] fired = {0};
        ok.addActionListener(e -> fired[0]++);
        ok.getModel().setArmed(true);
        ok.getModel().setPressed(true);
        // Swing asks the field's verifier when the pressed button takes the focus
        assertFalse(new IntegerVerifier(10, 60, 3).shouldYieldFocus(field("abc"), ok));
        // Releasing a pressed, armed button model fires its action listeners, so fired staying at
        // 0 shows that the refusal disarmed the button.
        ok.getModel().setPressed(false);
        assertEquals(0, fired[0]);
    }

    @Test
    void binaryTestsMasksNotBitNumbers() {
        // 0x81 holds masks 0x80 and 0x01, so is(0x82) fails on 0x02; unset leaves 0x01, set(2)
        // adds 0x02, and 0x03 prints as 11.
        Binary b = new Binary(0x81);
        assertTrue(b.is(0x80));
        assertTrue(b.is(0));
        assertFalse(b.is(0x82));
        b.unset(0x80);
        b.set(2);
        assertEquals("11", b.toString());
    }
}
