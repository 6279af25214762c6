/*
 * Carries one byte array that callers read as text and then parse into an int, Calendar or
 * Boolean, or read directly as a binary int.
 */
package STAM;

import Java.DataInputStream;

import Util.Calendar;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wraps raw bytes and reads them either as UTF-8 text or as a little-endian binary int.
 */
public class ByteArray {
     
    private byte[] value;
    
    public ByteArray(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
    
    /**
     * The bytes are decoded as UTF-8 first, so "ff" with radix 16 gives 255; a
     * NumberFormatException from bad text is not caught.
     */
    public int parseInteger(int radix) {
        return Integer.parseInt(getStringUTF8(), radix);
    }
    
    /**
     * If readInt throws IOException, the error is logged and 0 is returned, so a stored 0 and a
     * failed read look the same.
     */
    public int getInteger() {
        int i = 0;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(value));
            i = in.readInt();
        } catch (IOException ex) {
            Logger.getLogger(ByteArray.class.getName()).log(Level.SEVERE, null, ex);
        }
        return i;
    }

    public Calendar parseCalendar() {
        return new Calendar(getStringUTF8());
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case; any other text, including an
     * empty array, gives false.
     */
    public Boolean parseBoolean() {
        return Boolean.valueOf(getStringUTF8());
    }

    public String getStringUTF8() {
        String t;
        try {
            t = new String(value, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ByteArray.class.getName()).log(Level.SEVERE, null, ex);
            // If the UTF-8 name is rejected, decoding falls back to the platform default charset.
            t = new String(value);
        }
        return t;
    }
}
