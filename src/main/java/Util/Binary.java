package Util;

/**
 * Set of bit flags in one int. Every argument is a mask, not a bit number.
 */
public class Binary implements java.io.Serializable {

    private int value;

    public Binary(int value) {
        this.value = value;
    }

    public Binary(Binary binary) {
        this(binary.value);
    }

    /**
     * True when all bits of mask are set; a mask of 0 is always true.
     */
    public boolean is(int mask) {
        return (value & mask) == mask;
    }

    public void set(int mask) {
        value |= mask;
    }

    public void unset(int mask) {
        value &= ~mask;
    }

    /**
     * The bits as binary digits, e.g. "101" for 5.
     */
    @Override
    public String toString() {
        return Integer.toBinaryString(value);
    }
}
