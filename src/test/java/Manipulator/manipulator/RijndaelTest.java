/*
 * Encodes a 22-byte frame from offset 2 with a 24-byte key, then decodes it again.
 */
package Manipulator.manipulator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class RijndaelTest {

    @Test
    void frameAfterOffsetRoundTripsWithTheModuleKey() {
        // EthmSocket.write codes from an offset; EthmThread builds a 24-byte key.
        byte[] key = "abcd        abcd        ".getBytes();
        byte[] frame = new byte[22];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) i;
        }
        byte[] data = frame.clone();
        Rijndael.kodowanie(data, 2, 20, key);
        // The two bytes before the offset must stay as they were.
        assertArrayEquals(Arrays.copyOf(frame, 2), Arrays.copyOf(data, 2));
        // Checks that at least one byte changed, so the encoding did run.
        assertFalse(Arrays.equals(frame, data));
        Rijndael.dekodowanie(data, 2, 20, key);
        // The round trip must give back the frame unchanged.
        assertArrayEquals(frame, data);
    }
}
