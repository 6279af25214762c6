package Java;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;

import org.junit.jupiter.api.Test;

class DataInputStreamTest {

    /** Ints of the server's frames are little-endian; a cut-short int ends the read with an IOException. */
    @Test
    void intsAreLittleEndianAndACutIntFails() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // This package's DataOutputStream, not java.io's, which would write 01 02 03 04.
        new DataOutputStream(bytes).writeInt(0x01020304);
        assertArrayEquals(new byte[] {4, 3, 2, 1}, bytes.toByteArray());

        // FE FF FF FF reads as -2; the two bytes left are too few for a third int.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(new byte[] {4, 3, 2, 1, -2, -1, -1, -1, 7, 0}));
        assertEquals(0x01020304, in.readInt());
        assertEquals(-2, in.readInt());
        assertThrows(EOFException.class, in::readInt);
    }

    /** GuardX gets the encrypted bytes as hex: two digits per byte, also for negative bytes. */
    @Test
    void bytesToHex() {
        // 0x80 gives "80", with no sign extension.
        assertEquals("0AFF80", BitConverter.ByteArrayToString(new byte[] {0x0A, (byte) 0xFF, (byte) 0x80}));
    }
}
