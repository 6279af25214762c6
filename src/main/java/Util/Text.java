package Util;

/**
 * Text conversions.
 */
public class Text {

    private Text() {
    }

    /**
     * Hexadecimal text to int, e.g. "1A2B" gives 6699; blanks around it are ignored.
     */
    public static int StringToInt(String s) {
        // Radix 16 takes either letter case and a leading minus. Empty text, or a value above
        // 0x7FFFFFFF such as "80000000", throws NumberFormatException.
        return Integer.parseInt(s.trim(), 16);
    }

    /**
     * One byte as two upper-case hex digits, e.g. 10 gives "0A".
     */
    public static String HexStr(int b) {
        // The mask keeps a negative byte to two digits: -1 gives "FF".
        return String.format("%02X", b & 0xFF);
    }

    /**
     * Replaces the characters that a file name may not hold (\ / : * ? " < > | and control
     * characters) with '_'.
     */
    public static String normalizeFileName(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        for (char c : name.toCharArray()) {
            if (c < 0x20 || "\\/:*?\"<>|".indexOf(c) >= 0) {
                sb.append('_');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
