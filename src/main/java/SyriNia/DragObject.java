/*
 * Contract for a paintable, movable component used in dragging: bounds, location and size,
 * painting, and two flags marking content and coordinates as changed.
 */
package SyriNia;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public interface DragObject
{

    Rectangle getBounds();

    Point getLocation();

    public void setLocation(int X, int Y);

    public Graphics getGraphics();

    public void paint(Graphics g);

    Dimension getSize();

    void setSize(int width, int heigth);

    boolean isDirty();

    void setDirty(boolean dirty);

    Point getCoordinates();

    boolean isDirtyCoordinates();

    void setDirtyCoordinates(boolean dirtyCoordinates);
}
