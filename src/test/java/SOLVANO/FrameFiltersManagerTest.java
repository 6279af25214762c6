package SOLVANO;

import static org.junit.jupiter.api.Assertions.assertEquals;

import STAM.FilterEvent;
import STAM.FilterManager;
import STAM.StandIn;

import XML.ConfigXML;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class FrameFiltersManagerTest {

    @Test
    void savedFilterIsReadBack() throws Exception {
        StandIn.keepFiles();
        File konfig = Files.createTempFile("konfig", ".xml").toFile();
        Files.copy(new File("src/lang/konfig.xml").toPath(), konfig.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SwingUtilities.invokeAndWait(() -> {
            try {
                FilterManager manager = new FilterManager(new ConfigXML(konfig.getPath()), new JMenu());
                FilterEvent f = new FilterEvent();
                f.setName("Alarmy 7");
                f.setKindB(true);
                f.setKindI(1);
                new FrameFiltersManager(new FrameHistory(null), manager).addFilterEvent(f);

                FilterManager reread = new FilterManager(new ConfigXML(konfig.getPath()), new JMenu());
                FilterEvent back = reread.getMapFilters().get(f.getId());
                assertEquals("Alarmy 7", back.getName());
                assertEquals(1, (int) back.getKindAl().get(0));
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
    }

    @AfterAll
    static void restore() throws Exception {
        StandIn.stop();
    }
}
