package Util.Encrypt;

import java.io.UnsupportedEncodingException;

import org.bouncycastle.crypto.engines.RijndaelEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Rijndael cipher with a block of 128 to 256 bits, working in place and keeping the length of
 * the data. Whole blocks are coded one by one (ECB), so data may be decoded in parts whose length
 * is a multiple of the block. With extend set, a tail shorter than a block is coded too: it is
 * XORed with the encrypted last whole coded block before it, or with the encrypted zero block when
 * the data is shorter than one block. Without extend such a tail stays as it is.
 * The block cipher itself is BouncyCastle's RijndaelEngine.
 */
public class Rijndael {

    private final int blockBits;
    private final int blockSize;
    private boolean extend = false;
    private KeyParameter key;

    /**
     * @param blockBits 128, 160, 192, 224 or 256
     */
    public Rijndael(int blockBits) {
        this.blockBits = blockBits;
        this.blockSize = blockBits / 8;
    }

    public void setExtend(boolean extend) {
        this.extend = extend;
    }

    /**
     * @param key 16, 20, 24, 28 or 32 bytes
     * @throws UnsupportedEncodingException declared for the callers; not thrown here
     */
    public void initialize(byte[] key) throws UnsupportedEncodingException {
        this.key = new KeyParameter(key.clone());
    }

    public void encode(byte[] data, int off, int len) {
        code(true, data, off, len);
    }

    public void decode(byte[] data, int off, int len) {
        code(false, data, off, len);
    }

    private void code(boolean encoding, byte[] data, int off, int len) {
        // Length in whole blocks, e.g. 37 bytes with 16-byte blocks gives 32 and a 5-byte tail.
        int whole = len - len % blockSize;
        // The last whole block as coded (zero when there is none) gives the tail's key stream;
        // when decoding it is copied before that block is decoded.
        byte[] last = new byte[blockSize];
        int lastOff = off + whole - blockSize;
        if (!encoding && whole > 0) {
            // Decoding overwrites this block, so its coded form is copied first to match what
            // encoding keeps.
            System.arraycopy(data, lastOff, last, 0, blockSize);
        }
        RijndaelEngine engine = new RijndaelEngine(blockBits);
        engine.init(encoding, key);
        for (int i = off; i < off + whole; i += blockSize) {
            engine.processBlock(data, i, data, i);
        }
        if (encoding && whole > 0) {
            // Copied after encoding, so both directions take the same coded block.
            System.arraycopy(data, lastOff, last, 0, blockSize);
        }
        if (extend && whole < len) {
            RijndaelEngine streamEngine = new RijndaelEngine(blockBits);
            // Always set to encrypt, even when decoding, so XOR with the same key stream undoes
            // the tail.
            streamEngine.init(true, key);
            streamEngine.processBlock(last, 0, last, 0);
            for (int i = whole; i < len; i++) {
                data[off + i] ^= last[i - whole];
            }
        }
    }
}
