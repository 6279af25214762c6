/*
 * Base application window that caps its size and maximized bounds to the usable screen minus a
 * fixed margin, binds Escape to closing, and on showing moves focus to the focus policy's default
 * component. A move listener re-applies the cap when the window reaches the default screen and
 * drops it on any other screen. lockForm lays a PanelMessage glass pane over the content to take
 * mouse input and removes it on unlock.
 */
package SyriNia;

import STAM.Dokument;
import STAM.myFocusTraversalPolicy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class Frame extends JFrame
{
    private String helpID;
    
    public Frame(String name, String iconFileName)
    {
        super(name);
        Dimension m = getMaxSize();
        actualGraphicsDevice = getGraphicsConfiguration().getDevice();
        setMaximizedBounds(new Rectangle(m.width, m.height));
        if (iconFileName == null)
        {
            // With a null icon name the constructor stops here, so the show and move listeners,
            // the help key and the Escape binding below are not installed for that window.
            return;
        }
        // The icon is looked up through the context class loader; a missing resource leaves the
        // window without an icon.
        java.net.URL url = Thread.currentThread().getContextClassLoader().getResource(iconFileName);
        
        if (url != null)
        {
            Toolkit tk = getToolkit();
            Image ic = tk.getImage(url);
            setIconImage(ic);
        }
        else
        {
            setIconImage(null);
        }
        addComponentListener(new ComponentAdapter()
        {

            public void componentShown(ComponentEvent evt)
            {
                formComponentShown(evt);
            }

        });
        addComponentListener(new ComponentAdapter()
        {

            public void componentMoved(ComponentEvent evt)
            {
                formComponentMoved(evt);
            }

        });
        // Pomoc
        if (Dokument.helpSet != null && Dokument.helpBroker != null)
        {
            Dokument.helpBroker.enableHelpKey(getRootPane(), "top", Dokument.helpSet, "javax.help.Popup", "STAM-2 Help");
        }
        setInputMap();
    }

    /**
     * Falszywy ekstenionowy stan (Maksymalizacja lub minimalizacja) okna nie jest zerowany po
     * ukryciu jak i ponownym pokazaniu okna.
     * @param b 
     */
    @Override
    public void show(boolean b)
    {
        super.show(b);
        if (b)
        {
            // Clears only the ICONIFIED bit, so a window hidden while minimized comes back
            // restored but keeps any maximized bits: state 7 (ICONIFIED|MAXIMIZED_BOTH) becomes 6.
            setExtendedState(getExtendedState() & (~Frame.ICONIFIED));
            toFront();
        }
    }

    private void setInputMap()
    {
        Action cancelAction = new AbstractAction()
        {

            public void actionPerformed(ActionEvent evt)
            {
                destroy();
            }

        };
        // Bound to key release (third argument true) for the whole focused window, so Escape
        // anywhere in the frame calls destroy, which subclasses may override.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "cancelAction");
        getRootPane().getActionMap().put("cancelAction", cancelAction);
    }

    protected void blockEsc()
    {
        // Removes only the key binding; the cancelAction entry stays in the action map.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true));
    }

    public void destroy()
    {
        this.dispose();
    }

    private void formComponentShown(ComponentEvent evt)
    {
        if (this.isFocusable())
        {
            // Falls back to the root pane when the policy names no default component.
            if (getFocusTraversalPolicy().getDefaultComponent(this) != null)
            {                
                getFocusTraversalPolicy().getDefaultComponent(this).requestFocus();
            }
            else
            {                
                getRootPane().grabFocus();
                System.out.println("root grab focus");
            }
        }
    }

    private GraphicsDevice actualGraphicsDevice;

    // Po przeniesieniu okna na inny monitor aktualizuje maksymalny obszar okna
    private void formComponentMoved(ComponentEvent evt)
    {
        GraphicsDevice video = getGraphicsConfiguration().getDevice();
        if (video != actualGraphicsDevice)
        {
            actualGraphicsDevice = video;
            // Only the default screen gets the capped bounds; elsewhere null lets the platform
            // choose the maximized size.
            if (actualGraphicsDevice == GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice())
            {
                Dimension m = getMaxSize();
                setMaximizedBounds(new Rectangle(m.width, m.height));
            }
            else
            {
                setMaximizedBounds(null);
            }
        }
    }

    protected void setFocusOrder()
    {
        myFocusTraversalPolicy newPolricy = new myFocusTraversalPolicy();
        newPolricy.setDefaultComponent(getRootPane());
        newPolricy.addComponent(getRootPane());
        this.setFocusTraversalPolicyProvider(true);
        this.setFocusTraversalPolicy(newPolricy);
    }

    public void setSize(int width, int height)
    {
        Dimension dMax;
        dMax = getMaxSize();
        // Clamps each dimension on its own, e.g. 2000x600 with a 1920x969 limit becomes 1920x600.
        if (height > dMax.height)
        {
            height = dMax.height;
        }
        if (width > dMax.width)
        {
            width = dMax.width;
        }
        super.setSize(width, height);

    }

    public void setSize(java.awt.Dimension d)
    {
        Dimension dMax;
        dMax = getMaxSize();
        if (d.height > dMax.height)
        {
            // Changes the caller's Dimension object in place before passing it on.
            d.setSize(d.width, dMax.height);
        }
        if (d.width > dMax.width)
        {
            d.setSize(dMax.width, d.height);
        }
        super.setSize(d);
    }

    public static Dimension getMaxSize()
    {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        java.awt.Rectangle ekran = ge.getMaximumWindowBounds();
        return new Dimension(ekran.width, ekran.height - 71);
    }

    public Point getCentralLocation()
    {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Point center = ge.getCenterPoint();
        Dimension log = getSize();
        int x = center.x - (log.width / 2);
        int y = (center.y - 35) - (log.height / 2);
        return new Point(x, y);
    }

    public static Rectangle findCenterBounds(Dimension componentSize)
    {
        // A Rectangle built from a Dimension starts at 0,0, so with a 1920x969 limit an 800x600
        // component gets x 560 and y 184 (369/2 rounded down).
        Rectangle bounds = new Rectangle(getMaxSize());
        return new Rectangle(bounds.x + (bounds.width - componentSize.width) / 2,
                bounds.y + (bounds.height - componentSize.height) / 2, componentSize.width, componentSize.height);
    }

    public Point getParentLocation()
    {
        // Needs an owner window; offsets its location by 20 pixels each way.
        Point l = getOwner().getLocation();
        return new Point(l.x + 20, l.y + 20);
    }

    public Point getParentCentralLocation()
    {
        return new Point(0, 0);
    }
    private boolean dirty;

    public boolean isDirty()
    {
        return dirty;
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }
    private boolean lock;

    public void lockForm(boolean lock)
    {
        // A repeated call with the same state does nothing, so only one glass pane is added per
        // lock.
        if (this.lock == lock)
        {
            return;
        }
        this.lock = lock;
        if (lock)
        {
            PanelMessage pm = new PanelMessage(5);
            pm.setGlassPane(this);
            pm.setHandleMouseEvents(true);
        }
        else
        {
            // Unlock removes the glass pane only while it is still a PanelMessage; if another
            // glass pane replaced it, nothing is removed.
            Component glass = getGlassPane();
            if (glass instanceof PanelMessage)
            {
                PanelMessage pm = (PanelMessage) glass;
                pm.removeGlassPane();
            }
        }
    }

    protected String getHelpID()
    {
        return helpID;
    }

    protected void setHelpID(String helpID)
    {
        this.helpID = helpID;
        CSH.setHelpIDString(getRootPane(), helpID);
    }

    public static JFrame getWindowAncestor(Component c)
    {
        // The cast throws ClassCastException when the ancestor window is not a JFrame, e.g. a
        // JDialog; with no ancestor it returns null.
        return (JFrame) SwingUtilities.getWindowAncestor(c);
    }

}
