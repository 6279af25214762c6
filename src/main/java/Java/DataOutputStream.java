package Java;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Writes data for the monitoring server: ints are 4 bytes in DataInputStream.BYTE_ORDER, the order
 * Java.DataInputStream reads them back in.
 */
public class DataOutputStream extends FilterOutputStream {

	public DataOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	public void writeInt(int v) throws IOException {
		out.write(ByteBuffer.allocate(4).order(DataInputStream.BYTE_ORDER).putInt(v).array());
	}
}
