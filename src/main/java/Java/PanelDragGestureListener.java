/*
 * Starts a drag of one object when a drag gesture is recognised, unless the listener is disabled.
 * It paints the object into an image of the same size and lays a fading shadow over it. It then
 * hands the image and the object, with the drag origin, to the parent, and starts the drag
 * carrying a PanelSelection of the object.
 */
package Java;

import SyriNia.DragObject;
import SyriNia.DragParent;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

/**
 * Gestyka dla komponenta
 */
public class PanelDragGestureListener   implements DragGestureListener, DragSourceListener{

    private DragObject child;
    private DragParent parent;

    private boolean enabled = true;

    public PanelDragGestureListener(DragParent parent, DragObject child) {
        super();
        this.child = child;
        this.parent = parent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void dragGestureRecognized(DragGestureEvent dge) {
        
        if(!enabled)
            return;
        
        dge.getDragOrigin();

        Rectangle raPath =  child.getBounds();
        
        JLabel lbl = new JLabel();
        lbl.setSize((int)raPath.getWidth(),(int) raPath.getHeight());

        // The image takes its size from child's bounds, so a zero width or height makes the
        // BufferedImage constructor throw IllegalArgumentException. The premultiplied ARGB type
        // keeps the transparency of the gradient.
        BufferedImage dragImage = new  BufferedImage((int)raPath.getWidth(),(int) raPath.getHeight(),BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = dragImage.createGraphics();


        child.getGraphics();
        child.paint(g2);

       
        int nStartOfText = 0;

        // The gradient runs from the shadow colour at x=0 to fully transparent white at child's
        // width, and it fills the whole image.
        g2.setPaint(new GradientPaint(nStartOfText, 0, SystemColor.controlShadow,(int) child.getBounds().getWidth(),  0,new Color(255, 255, 255, 0))); 

        
        g2.fillRect(nStartOfText, 0, dragImage.getWidth(), dragImage.getHeight());


        g2.dispose();

        System.out.println(dragImage);
        parent.setDragImage(dragImage);
        parent.setDragObject(child, dge.getDragOrigin());
        // A null cursor leaves the cursor to the default drag handling. Point(0,0) is the image
        // offset from the cursor, and this object receives the drag source events, whose handlers
        // do nothing.
        dge.startDrag(null,
                    dragImage,
                    new Point(0,0),
                    new  PanelSelection(child),
                    this);

        
    }

    public void dragEnter(DragSourceDragEvent dsde) {}

    public void dragOver(DragSourceDragEvent dsde) {}

    public void dropActionChanged(DragSourceDragEvent dsde) {}

    public void dragExit(DragSourceEvent dse) {}

    public void dragDropEnd(DragSourceDropEvent dsde) {}

}
