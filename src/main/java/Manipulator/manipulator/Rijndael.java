package Manipulator.manipulator;

import java.io.UnsupportedEncodingException;

/**
 * The coding of ETHM-1 frames: Rijndael with a 192-bit block and the 24-byte key, in place, for
 * frames of any length. The cipher is Util.Encrypt.Rijndael.
 */
class Rijndael {

    private Rijndael() {
    }

    /**
     * A new cipher is built on each call, so calls share no state.
     */
    static void kodowanie(byte[] b, int off, int len, byte[] key) {
        create(key).encode(b, off, len);
    }

    static void dekodowanie(byte[] b, int off, int len, byte[] key) {
        create(key).decode(b, off, len);
    }

    private static Util.Encrypt.Rijndael create(byte[] key) {
        Util.Encrypt.Rijndael r = new Util.Encrypt.Rijndael(192);
        r.setExtend(true);
        try {
            r.initialize(key);
        } catch (UnsupportedEncodingException ex) {
            // The checked exception becomes unchecked, so callers need no handler.
            throw new IllegalStateException(ex);
        }
        return r;
    }
}
