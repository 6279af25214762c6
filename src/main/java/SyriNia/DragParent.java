/*
 * Receives a drag's image and its source object with an offset point.
 */
package SyriNia;

import java.awt.Point;
import java.awt.image.BufferedImage;

public interface DragParent
{

    public void setDragImage(BufferedImage image);

    public void setDragObject(DragObject source, Point offset);

}
