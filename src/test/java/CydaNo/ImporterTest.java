/*
 * Builds fake data files of the older system, runs the "-imp" import over them and checks the
 * result by loading the produced script into an in-memory SQLite database. Rec writes the plain
 * record bytes, save encodes them with the Importer's own tables, and row flattens query results
 * into strings to compare. The second test checks the error for a data directory that does not
 * exist.
 */
package CydaNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The import of the predecessor system's data directory into an SQL script (STAM.Dokument -imp). */
class ImporterTest {

    /**
     * JUnit gives each test a fresh directory; every input file, the throwaway importer's
     * directory and the output script live under it.
     */
    @TempDir
    Path dir;

    /** Plain record bytes, written in the layout STAM1Subscriber reads. */
    static class Rec extends ByteArrayOutputStream {
        /**
         * ByteArrayOutputStream.write keeps only the low 8 bits of each int.
         */
        Rec b(int... v) { for (int x : v) write(x); return this; }
        /**
         * A 16-bit little-endian word, low byte first: w(0x1234) writes 34 12.
         */
        Rec w(int v) { return b(v & 0xFF, v >> 8); }
        /**
         * A 32-bit little-endian value as two words, low word first: l(60) writes 3C 00 00 00.
         */
        Rec l(int v) { return w(v & 0xFFFF).w(v >>> 16); }
        /** Pascal string[n]; bytes >= 0x80 are Mazovia. */
        Rec s(int n, int... chars) {
            // Length byte first, then the characters; the zero padding keeps the field at n + 1
            // bytes whatever the text length, and more than n characters makes the padding size
            // negative and throws.
            b(chars.length).b(chars);
            return b(new int[n - chars.length]);
        }
        /**
         * Each char is written as its code, so a char above 0xFF keeps only its low byte.
         */
        Rec s(int n, String ascii) { return s(n, ascii.chars().toArray()); }
    }

    /** Inverse of Importer.dekoder, so the files decode to the given records. */
    void save(String name, Rec rec) throws IOException {
        // An Importer over a directory holding just an empty subscriber file, built only to read
        // CrossTable and DeCrossTable; its output stream is closed at once.
        Importer codec;
        Path empty = dir.resolve("empty/SYSTEM/STMONEXE.ABO");
        Files.createDirectories(empty.getParent());
        Files.write(empty, new byte[0]);
        try (FileOutputStream o = new FileOutputStream(dir.resolve("empty.sql").toFile())) {
            codec = new Importer(dir.resolve("empty").toString(), o);
        }
        // Inverts the decoding byte by byte: XOR with table entry i % 227, add entry 227 + i % 29,
        // then find the byte that DeCrossTable maps to that sum (at i = 230 these are entries 3
        // and 254).
        byte[] plain = rec.toByteArray(), out = new byte[plain.length];
        for (int i = 0; i < plain.length; i++) {
            // + binds tighter than &, so the sum is masked to 0..255 before the lookup.
            int x = ((plain[i] & 0xFF) ^ codec.CrossTable[i % 227]) + codec.CrossTable[227 + i % 29] & 0xFF;
            // A sum that no table entry matches leaves the byte 0; with several matches, the last
            // one wins.
            for (int b = 0; b < 256; b++) if (codec.DeCrossTable[b] == x) out[i] = (byte) b;
        }
        File f = dir.resolve(name).toFile();
        // Creates the SYSTEM, IDENT and CZASY subdirectories that the relative names point into.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), out);
    }

    @Test
    void dataDirectoryBecomesScriptThatLoadsIntoTheDatabase() throws Exception {
        // subscriber 1 "Łódź" (Mazovia 9C A2 64 A6) with identifier 0x0101 (4/2) and 0x0202 (Contact-ID)
        Rec abo = new Rec().w(1).s(40, 0x9C, 0xA2, 0x64, 0xA6).s(60, "Polna 1").s(20, "123").s(40, "Jan")
                .s(80, "it's").b(3).w(2);
        abo.w(0x0101).b(0, 0).b(1).l(60).w(5).b(0).l(0).w(0).b(0).l(0).w(0).s(16, "600100200").b(1)
                .s(40, "ALARM").b(1, 0).w(0x12).b(0).w(0);
        abo.w(0x0202).b(1, 1).b(0).l(0).w(0).b(0).l(0).w(0).b(0).l(0).w(0).s(16, "").b(0);
        save("SYSTEM/STMONEXE.ABO", abo);
        // The file name gives the identifier in hex, so 0101 and 0202 become idents 257 and 514 in
        // the Def rows.
        save("IDENT/0101.IDN", new Rec().w(1).b(0x12, 0).w(2).s(44, "Uzbrojenie").w(0));
        save("IDENT/0202.IDN", new Rec().w(1).b(3, 0).w(1).s(44, "Drzwi").w(7));
        save("CZASY/0001.ALD", new Rec().w(1).w(0x0101).b(2, 0).s(20, "P1").s(20, "").s(20, "").s(20, "").s(20, ""));
        Rec cza = new Rec().w(1).w(0x0101).b(2).s(30, "Biuro");
        // Seven day entries from 18:00 to 06:00: the first five use WG_CZASU, the last two CZUWA.
        for (int d = 0; d < 7; d++) cza.b(0, 0, 18, 0, 6, 0, 0, 0, d < 5 ? TWork.WG_CZASU : TWork.CZUWA);
        // Three exception entries from 12-24 to 12-26; only the first has its flag set, and the
        // tableTimeEx check expects that single row.
        for (int e = 0; e < 3; e++) cza.b(0, 0, 0, 0, 0, 0, 0, 0, TWork.NIE_CZUWA, 12, 24, 12, 26, e == 0 ? 1 : 0);
        cza.b(0x12).b(new int[127]).b(new int[128]);
        save("CZASY/0001.CZA", cza);
        String out = dir.resolve("out.sql").toString();

        // Same entry point as the command line: the option, the data directory, then the script to
        // write.
        STAM.Dokument.main(new String[] {"-imp", dir.toString(), out});

        try (Connection db = DriverManager.getConnection("jdbc:sqlite::memory:"); Statement st = db.createStatement()) {
            // The schema is read from db/schema.sql relative to the working directory.
            st.executeUpdate(new String(Files.readAllBytes(Paths.get("db", "schema.sql")), StandardCharsets.UTF_8));
            String script = new String(Files.readAllBytes(Paths.get(out)), StandardCharsets.UTF_8);
            // The script's first character is dropped, then each non-blank line runs as one
            // statement.
            for (String line : script.substring(1).split("\n")) {
                if (!line.trim().isEmpty()) st.executeUpdate(line);
            }
            assertEquals("1|Łódź|Polna 1|it`s|3", row(st, "SELECT abonent_id, imie, adres, info, prior FROM Abonent WHERE number=1"));
            assertEquals("1|0", row(st, "SELECT subscriber_id, area_id FROM Subscriber2Area"));
            assertEquals("257|1|0;514|1|1", row(st, "SELECT ident, abonent_id, typ FROM Stacje ORDER BY ident"));
            assertEquals("257|2|12|02|Uzbrojenie;514|1|00|03|Drzwi", row(st, "SELECT ident, typ, kod, SS, nazwa FROM Def ORDER BY ident"));
            assertEquals("257|02|Biuro", row(st, "SELECT ident, SS, desc FROM tableZone"));
            assertEquals("257|02|P1", row(st, "SELECT ident, SS, D1 FROM action"));
            assertEquals("1 18:00:00|2 06:00:00|2", row(st, "SELECT fromTime, toTime, type FROM tableTime WHERE fromTime='1 18:00:00'"));
            assertEquals("12-24 00:00|12-26 23:59|1", row(st, "SELECT fromDate, toDate, type FROM tableTimeEx"));
            assertEquals("257|1|60", row(st, "SELECT ident, type, counterDef FROM tableTest"));
            assertEquals("600100200|ALARM|12", row(st, "SELECT t.GSM_tel_nr, smstext, XYZ FROM Tel t JOIN SMS s ON t.GSM_tel_nr=s.GSM_tel_nr"));
            assertEquals("1", row(st, "SELECT count(*) FROM Zdarzenie WHERE text LIKE 'Import%'"));
        }
    }

    @Test
    void missingDirectoryIsReported() throws Exception {
        try (FileOutputStream out = new FileOutputStream(dir.resolve("out.sql").toFile())) {
            IOException e = assertThrows(IOException.class, () -> new Importer(dir.resolve("none").toString(), out));
            assertEquals("Niepoprawna sciezka", e.getMessage());
        }
    }

    /**
     * Columns are joined with "|" and rows with ";"; no rows give "", and a NULL column gives
     * "null".
     */
    static String row(Statement st, String sql) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                if (sb.length() > 0) sb.append(';');
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) sb.append(i > 1 ? "|" : "").append(rs.getString(i));
            }
        }
        return sb.toString();
    }
}
