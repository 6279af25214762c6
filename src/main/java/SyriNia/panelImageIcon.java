package SyriNia;

import Java.ScalableImage;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.io.File;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
 * This class is intended for viewing of image or both image and text
 */
public class panelImageIcon extends JPanel {
    private static final int SCALE = 2;
    private boolean scaled = true;   // if image will be scaled to panel size(true) or image will be viewed as it is
    private boolean fit = false;  // used together with scaled when the image is fitted to the panel

    private Font courierFont = new Font("Courier New",
            Font.BOLD, 14);
    private String text = "";
    private Image image;
    private Image fitImage;   // the scaled copy painted; made again after a new image, resize or scale option
    private int actualIndex = -1;

    public panelImageIcon() {
        initComponents();
        repaint();
    }

    public panelImageIcon(Image image) {
        initComponents();
        setImage(image);
        repaint();
    }

    private void initComponents() {
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(0, 300, Short.MAX_VALUE)
        );
    }

    private void formComponentResized(ComponentEvent evt) {
        fitImage = null;
        repaint();
    }

    public void paint(Graphics graphics) {
        super.paint(graphics);

        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centre the text: half the panel width minus the full text width, e.g. 400/2 - 60 = 140;
        // the image is then centred on this point, not on the panel.
        double centralW = w / 2 - graphics.getFontMetrics().getStringBounds(text, 0, text.length(), graphics).getWidth();
        // Same rule vertically: an empty text gives no offset, so the image lands centred on the
        // middle of the panel.
        double centralH = h / 2 - graphics.getFontMetrics().getStringBounds(text, 0, text.length(), graphics).getHeight();

        if (this.image == null)     // paint background
        {
            graphics.setColor(this.getBackground());
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        } else {
            MediaTracker mt = new MediaTracker(this);

            // wait until the image is loaded before scaling it
            mt.addImage(image, 1);
            try {
                mt.waitForID(1);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            Image painted = image;
            if (isScaled() && this.isDisplayable()) {
                // The scaled copy is made once and kept until the image, the size or the scale
                // option changes; the image itself stays as it was given.
                if (fitImage == null) {
                    fitImage = new ScalableImage(image).getFitImage(this, isFit(), SCALE);
                }
                painted = fitImage;
            }
            // The scaled image must be loaded too before its width and height can be used for
            // placing it.
            mt.addImage(painted, 2);
            try {
                mt.waitForID(2);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // Width and height are taken only after both waits so they are not unknown while
            // loading.
            graphics.drawImage(painted, (int) centralW - painted.getWidth(this) / 2, (int) centralH - painted.getHeight(this) / 2, this);
        }

        // draw string
        graphics.setFont(this.courierFont);
        graphics.setColor(Color.BLACK);
        graphics.drawString(text, (int) centralW, (int) centralH);
    }

    /**
     * Painting straight over the old content skips the default background clear.
     */
    public void update(Graphics graphics) {
        this.paint(graphics);
    }

    public Image getImage() {
        return this.image;
    }

    public void viewPicture(int index, Image image) {
        // Asking again for the index already shown does nothing, so a new image under the same
        // index is ignored.
        if (this.getActualIndex() == index) return;
        setImage(image);
        setActualIndex(index);
    }

    /**
     * A null file clears the image; otherwise loading is left to the toolkit and finishes when
     * paint waits for it.
     */
    public void setImage(File file) {
        Image img;
        if (file == null)
            img = null;
        else {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            img = toolkit.getImage(file.getAbsolutePath());
        }
        setImage(img);
    }

    public void setImage(Image image) {
        this.image = image;
        fitImage = null;
        this.repaint();
    }

    /**
     * whether the image is scaled to the panel size when painted
     *
     * @return current state
     */
    public boolean isScaled() {
        return scaled;
    }

    public void setScaled(boolean scaled) {
        this.scaled = scaled;
        fitImage = null;
        repaint();
    }

    public boolean isFit() {
        return fit;
    }

    public void setFit(boolean fit) {
        this.fit = fit;
        fitImage = null;
        repaint();
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getActualIndex() {
        return actualIndex;
    }

    public void setActualIndex(int actualIndex) {
        this.actualIndex = actualIndex;
    }
}
