package CydaNo;

/**
 * Conversions of the data of the predecessor DOS system: numbers and texts of its binary records
 * (after Importer.dekoder, one byte 0..255 per short) and its Polish "Mazovia" code page.
 *
 * Derived from the readers: a count is read as 2 elements and a code as 1 (Identyfikatory), so a
 * number is an unsigned integer of 1..n bytes. The 47-element text field of a definition carries
 * the CCC word in its last two elements (Identyfikatory), so the text is a Pascal string[44]:
 * a length byte, then the characters, followed by a word. Assumed: the byte order of a word is
 * little-endian (the x86 order of the DOS program).
 */
public class ImportParser {

    /**
     * Mazovia code page, bytes 0x80..0xFF (0x00..0x7F are ASCII). It is code page 437 with the
     * Polish letters in place of: 86 ą, 8D ć, 8F Ą, 90 Ę, 91 ę, 92 ł, 95 Ć, 98 Ś, 9C Ł, 9E ś,
     * A0 Ź, A1 Ż, A2 ó, A3 Ó, A4 ń, A5 Ń, A6 ź, A7 ż.
     */
    private static final String MAZOVIA =
        "\u00C7\u00FC\u00E9\u00E2\u00E4\u00E0\u0105\u00E7\u00EA\u00EB\u00E8\u00EF\u00EE\u0107\u00C4\u0104" + // 80
        "\u0118\u0119\u0142\u00F4\u00F6\u0106\u00FB\u00F9\u015A\u00D6\u00DC\u00A2\u0141\u00A5\u015B\u0192" + // 90
        "\u0179\u017B\u00F3\u00D3\u0144\u0143\u017A\u017C\u00BF\u2310\u00AC\u00BD\u00BC\u00A1\u00AB\u00BB" + // A0
        "\u2591\u2592\u2593\u2502\u2524\u2561\u2562\u2556\u2555\u2563\u2551\u2557\u255D\u255C\u255B\u2510" + // B0
        "\u2514\u2534\u252C\u251C\u2500\u253C\u255E\u255F\u255A\u2554\u2569\u2566\u2560\u2550\u256C\u2567" + // C0
        "\u2568\u2564\u2565\u2559\u2558\u2552\u2553\u256B\u256A\u2518\u250C\u2588\u2584\u258C\u2590\u2580" + // D0
        "\u03B1\u00DF\u0393\u03C0\u03A3\u03C3\u00B5\u03C4\u03A6\u0398\u03A9\u03B4\u221E\u03C6\u03B5\u2229" + // E0
        "\u2261\u00B1\u2265\u2264\u2320\u2321\u00F7\u2248\u00B0\u2219\u00B7\u221A\u207F\u00B2\u25A0\u00A0";  // F0

    /**
     * Unsigned little-endian integer: s[0] is the low byte.
     */
    public static int parseInt(short[] s) {
        int value = 0;
        for (int i = s.length - 1; i >= 0; i--) {
            value = (value << 8) | (s[i] & 0xFF);
        }
        return value;
    }

    /**
     * Pascal string: s[0] holds the length, the characters follow in Mazovia. A length larger than
     * the field is cut to the field.
     */
    public static String parseString(short[] s) {
        if (s.length == 0) {
            return "";
        }
        int len = Math.min(s[0] & 0xFF, s.length - 1);
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = (byte) s[i + 1];
        }
        return convertMazovia(b);
    }

    /**
     * Mazovia text to a Java string.
     */
    public static String convertMazovia(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length);
        for (int i = 0; i < b.length; i++) {
            int c = b[i] & 0xFF;
            sb.append(c < 0x80 ? (char) c : MAZOVIA.charAt(c - 0x80));
        }
        return sb.toString();
    }
}
