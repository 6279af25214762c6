/*
 * Draws a filled triangle into a new image so the image itself can be painted as an arrow. The
 * constructor picks the three corners by direction and fills them once, and the rest of the image
 * stays transparent.
 */
package SyriNia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;

/**
 * Small translucent arrow used as a drop cue. The direction is one of the constants below.
 */
public class CArrowImage extends BufferedImage {

    private static final int ARROW_UP = 0;
    private static final int ARROW_DOWN = 1;
    private static final int ARROW_LEFT = 2;
    private static final int ARROW_RIGHT = 3;

    public CArrowImage(int width, int height, int direction) {
        super(width, height, TYPE_INT_ARGB_PRE);
        int[] x;
        int[] y;
        // The corners touch the image edges. For example, width 10 and height 8 pointing up give
        // (0,7), (5,0) and (9,7).
        switch (direction) {
            case ARROW_UP:
                x = new int[]{0, width / 2, width - 1};
                y = new int[]{height - 1, 0, height - 1};
                break;
            case ARROW_DOWN:
                x = new int[]{0, width / 2, width - 1};
                y = new int[]{0, height - 1, 0};
                break;
            case ARROW_LEFT:
                x = new int[]{width - 1, 0, width - 1};
                y = new int[]{0, height / 2, height - 1};
                break;
            // Any direction other than up, down or left gives an arrow pointing right.
            default:
                x = new int[]{0, width - 1, 0};
                y = new int[]{0, height / 2, height - 1};
        }
        Graphics2D g2 = createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color c = SystemColor.controlShadow;
        // Alpha 128 makes the shadow colour half transparent.
        g2.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 128));
        g2.fillPolygon(x, y, 3);
        g2.dispose();
    }
}
