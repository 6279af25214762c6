/*
 * Writes a named file for an Identifier to local disk under temp/ plus the identifier string,
 * either from given bytes or from a database row holding id, identifier, name, timestamp and
 * content. Constructors encrypt only a file named CONFIG_FILE, while overwite encrypts whatever it
 * writes. Each encryption draws a new random key that is held only in key, and getFileData
 * decrypts with it whenever key is set.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

import Util.Calendar;
import Util.Encrypt.Rijndael;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

public class GuardXFile {

    public static final String CONFIG_FILE = "FTCP.BIN";
    /**
     * Shared across instances; each encode call draws a new key from it.
     */
    private static final SecureRandom KEY_RANDOM = new SecureRandom();
    private int id;
    private Identifier identifier;
    private String name;
    private File file;
    private Calendar timeStamp = new Calendar();
    private String key;

    public GuardXFile(Identifier identifier, String name, byte[] fileData) throws IOException {
        this.id = -1;
        this.identifier = identifier;
        this.name = name;

        // mkdir creates only the last path level and its result is ignored; if the directory
        // cannot be made, the FileOutputStream below throws FileNotFoundException.
        String home = getHome(this.identifier.getIdentifier());
        File homeF = new File(home);
        homeF.mkdir();
        homeF.deleteOnExit();

        this.file = new File(home + "/" + name);
        System.out.println("File : " + this.file.getAbsolutePath());

        FileOutputStream out = new FileOutputStream(this.file);

        if (name.equals(CONFIG_FILE)) {
            fileData = encode(fileData);
        }
        try {
            out.write(fileData);
        } finally {
            out.close();
        }
        // Here timeStamp is the Calendar created by the field initializer.
        file.setLastModified(timeStamp.getTimeInMillis());
    }

    public GuardXFile(DbRowResult result) throws IOException {
        this.id = result.parseInteger();
        this.identifier = new Identifier(result.parseInteger());
        this.name = result.getString();
        // Columns are read in order id, identifier, name, timestamp, and the content bytes are
        // read after the file is opened.
        this.timeStamp = result.parseCalendar();

        String home = getHome(this.identifier.getIdentifier());
        File homeF = new File(home);
        homeF.mkdir();

        this.file = new File(home + "/" + name);
        System.out.println("File : " + this.file.getAbsolutePath());
        FileOutputStream out = new FileOutputStream(this.file);

        byte[] fileData = result.getBytes();
        if (name.equals(CONFIG_FILE)) {
            fileData = encode(fileData);
        }
        try {
            out.write(fileData);
        } finally {
            out.close();
        }
        // The file's modification time is set to the row's timestamp.
        file.setLastModified(timeStamp.getTimeInMillis());
    }

    private byte[] encode(byte[] fileData) throws UnsupportedEncodingException {
        System.out.println("----------------------------");
        System.out.println("Encode GuardXFile");
        Calendar c = new Calendar();
        System.out.println("teraz " + c);
        // The argument 24 * 8 equals the key's length in bits.
        Rijndael r = new Rijndael(24 * 8);
        r.setExtend(true);
        // key is a random non-negative number, space-padded to 24 bytes
        key = Long.toString(KEY_RANDOM.nextLong() & Long.MAX_VALUE);
        // Long.MAX_VALUE has 19 digits, so at least five spaces are appended, e.g. "12345" gets
        // 19; all characters are ASCII, so getBytes yields 24 bytes.
        while (key.length() < 24) {
            key += " ";
        }
        r.initialize(key.getBytes());
        r.encode(fileData, 0, fileData.length);
        System.out.println("----------------------------");
        // Returns the same array handed to r.encode; key now holds the only copy that decode
        // needs.
        return fileData;
    }

    private byte[] decode(byte[] fileData) throws UnsupportedEncodingException {
        // With no key, this object never encrypted anything, so the data passes through unchanged.
        if (key == null) {
            return fileData;
        }

        Rijndael r = new Rijndael(24 * 8);
        r.setExtend(true);
        r.initialize(key.getBytes());
        r.decode(fileData, 0, fileData.length);

        return fileData;
    }

    public String getHome() {
        return getHome(identifier.getIdentifier());
    }
    /**
     * The path is relative to the working directory, e.g. temp/ followed by
     * Identifier.getIdentifierAsString(ident).
     */
    public static String getHome(int ident) {
        return String.format("temp/%s", Identifier.getIdentifierAsString(ident));
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Identifier identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Calendar getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Calendar timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getKey() {
        return key;
    }

    public byte[] getFileData() throws IOException {

        FileInputStream in = new FileInputStream(this.file);
        // The array is sized by available() and filled with a single read call, then decrypted
        // when a key is set.
        byte[] data = new byte[in.available()];
        try {
            in.read(data);
        } finally {
            in.close();
        }
        data = decode(data);
        return data;
    }

    /**
     * Encrypts regardless of the name, replacing key with a fresh one, and stamps the file with a
     * new Calendar's time.
     */
    public void overwite(byte[] write) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        write = encode(write);
        try {
            out.write(write);
        } finally {
            out.close();
        }
        file.setLastModified(new Calendar().getTimeInMillis());
    }
}
