package SOLVANO.SubscriberEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import STAM.BaseObject.Definition;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Subscriber;
import STAM.StandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A DLoad definition file (.ST1) imported into a subscriber's codes, stored through the stand-in server. */
class ImportDLoadTest {

    @TempDir
    Path dir;

    @Test
    void definitionFileBecomesTheIdentifiersCodes() throws Exception {
        StandIn.start();
        StandIn.connect();
        try {
            Subscriber subscriber = new Subscriber();
            Identifier identifier = new Identifier(0x1234);
            identifier.setType(Identifier.TYPE_CID);
            subscriber.addIdentifier(identifier);
            File st1 = dir.resolve("codes.ST1").toFile();
            // names are in the DOS code page (Mazovia): 0x92 is the Polish l with stroke
            Files.write(st1.toPath(), "STAM-1\r\nW001:Czujka ruchu\r\nU002:Pawe\u0092\r\nX003:skipped\r\n".getBytes(StandardCharsets.ISO_8859_1));

            new ImportDLoad(null, subscriber, identifier, false, st1.getPath()).doIt();

            TreeMap<String, String> codes = new TreeMap<String, String>();
            for (Definition d : identifier.getDefinitions().values()) {
                codes.put(d.getType() + "/" + d.getSS() + "/" + d.getCCC(), d.getName());
            }
            assertEquals("{1/00/001=Czujka ruchu, 2/00/002=Pawe\u0142}", codes.toString());
        } finally {
            StandIn.stop();
        }
    }
}
