package Java;

/**
 * Conversions of bytes to text.
 */
public class BitConverter {

	/**
	 * Two upper-case hex digits per byte, no separators, e.g. {0x0A, (byte) 0xFF} gives "0AFF".
	 */
	public static String ByteArrayToString(byte[] bytes) {
		StringBuilder text = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			text.append(String.format("%02X", b & 0xFF));
		}
		return text.toString();
	}
}
