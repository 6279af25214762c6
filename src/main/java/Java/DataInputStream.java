package Java;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the binary replies of the monitoring server: ints are 4 bytes in {@link #BYTE_ORDER}
 * (little-endian, as the server writes them), unlike java.io.DataInputStream (big-endian).
 */
public class DataInputStream extends FilterInputStream {

	/**
	 * Byte order of the ints in the server's binary replies.
	 */
	public static final ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;

	public DataInputStream(InputStream in) {
		super(in);
	}

	/**
	 * Reads 4 bytes as an int; throws EOFException when fewer are left.
	 */
	public int readInt() throws IOException {
		byte[] b = new byte[4];
		for (int n = 0; n < 4;) {
			int r = in.read(b, n, 4 - n);
			if (r < 0) {
				throw new EOFException();
			}
			n += r;
		}
		return ByteBuffer.wrap(b).order(BYTE_ORDER).getInt();
	}
}
