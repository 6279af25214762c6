/*
 * An ImageIcon that fits its image into a given box. getScale picks one ratio that keeps the
 * aspect, getDimensionPicture turns that ratio into a size, and getScaleIcon draws a resized copy.
 */
package SyriNia;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

public class myImageIcon  extends ImageIcon{
//konstruktory
    public myImageIcon(String filename){
        super(filename);
    }

    public myImageIcon(ImageIcon imageIcon){
        super(imageIcon.getImage());
    }
//


    public double getScale(double width, double height){
        // The smaller of the two ratios makes the whole image fit: 200x100 into 100x100 gives 0.5
        // and 1.0, so 0.5 is used.
        double imgWidth=this.getImage().getWidth(null);
        double imgHeight=this.getImage().getHeight(null);
        double scaleX=0;
        double scaleY=0;

            scaleX=width/imgWidth;
            scaleY=height/imgHeight;

        /* dobieram mniejszą skale aby obrazek sie zmiescił
         */
        double scale=1;
        if(scaleX<scaleY){
            scale=scaleX;
        }else{
            scale=scaleY;
        }
        return scale;
    }

    public Dimension getDimensionPicture(double width, double height){
        Image img=this.getImage();
        double imgWidth=img.getWidth(null);
        double imgHeight=img.getHeight(null);
        double scale=getScale(width, height);

        // Sizes are truncated to int: 200x100 at 0.5 gives 100x50.
        int height2=(int)(imgHeight*scale);
        int width2=(int)(imgWidth*scale);

        return new Dimension(width2, height2);
    }


    public ImageIcon getScaleIcon(Dimension newSize, ImageObserver io){
        // The copy is an RGB image without alpha, and the source is stretched to exactly newSize.
        BufferedImage bufImg=new BufferedImage(newSize.width, newSize.height, BufferedImage.TYPE_INT_RGB);
        Graphics g=bufImg.getGraphics();

        Image img=this.getImage();
        
        g.drawImage(img, 0, 0, newSize.width, newSize.height, io);

        ImageIcon icon=new ImageIcon(bufImg);
        return icon;
    }
}
