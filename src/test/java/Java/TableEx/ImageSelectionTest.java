/*
 * Checks that the transfer data an ImageSelection gives for bitmapFlavor is an InputStream that
 * ImageIO decodes back into the whole picture.
 */
package Java.TableEx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ImageSelectionTest {

    @Test
    void gifFlavorGivesTheWholePictureAsAGif() throws Exception {
        BufferedImage picture = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        // A single red pixel near the far corner shows the picture is neither cropped nor shifted.
        picture.setRGB(110, 30, 0xff0000);
        ImageSelection selection = new ImageSelection(picture);
        BufferedImage gif = ImageIO.read((InputStream) selection.getTransferData(ImageSelection.bitmapFlavor));
        assertEquals(120, gif.getWidth());
        assertEquals(40, gif.getHeight());
        // The mask drops the alpha byte that getRGB returns.
        assertEquals(0xff0000, gif.getRGB(110, 30) & 0xffffff);
    }
}
