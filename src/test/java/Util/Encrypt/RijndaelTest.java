/*
 * Round-trips random data through Util.Encrypt.Rijndael. Extended mode is tested on lengths that
 * are not whole blocks. Plain mode is tested where a whole-file encoding is decoded piecewise by
 * one instance.
 */
package Util.Encrypt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;

class RijndaelTest {

    private static Rijndael create(int bits, boolean extend, String key) throws Exception {
        Rijndael r = new Rijndael(bits);
        r.setExtend(extend);
        r.initialize(key.getBytes());
        return r;
    }

    @Test
    void extendedCodingRoundTripsAnyLengthInPlace() throws Exception {
        // GuardX: 192-bit block, 16 bytes; GuardXFile: whole files of any length.
        for (int len : new int[]{16, 24, 61, 1000}) {
            byte[] plain = new byte[len];
            // Seeding Random with the length makes each case repeatable.
            new Random(len).nextBytes(plain);
            byte[] data = plain.clone();
            create(192, true, "1234567890              ").encode(data, 0, len);
            assertFalse(Arrays.equals(plain, data), "len " + len);
            create(192, true, "1234567890              ").decode(data, 0, len);
            assertArrayEquals(plain, data, "len " + len);
        }
    }

    @Test
    void fileEncodedWholeDecodesIn4096ByteParts() throws Exception {
        // XML_2 decodes the file in parts of at most 4096 bytes, without extend.
        String key = "0123456789abcdef0123456789abcdef";
        // Two 4096-byte parts and a 64-byte tail; at 256 bits a block is 32 bytes, so 4096 is 128
        // blocks and 64 is 2.
        byte[] plain = new byte[4096 * 2 + 64];
        new Random(7).nextBytes(plain);
        byte[] data = plain.clone();
        create(256, false, key).encode(data, 0, data.length);
        Rijndael r = create(256, false, key);
        for (int off = 0; off < data.length; off += 4096) {
            byte[] part = Arrays.copyOfRange(data, off, Math.min(off + 4096, data.length));
            r.decode(part, 0, part.length);
            System.arraycopy(part, 0, data, off, part.length);
        }
        assertArrayEquals(plain, data);
    }
}
