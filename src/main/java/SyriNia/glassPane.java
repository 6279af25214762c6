package SyriNia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

/**
 * Panel laid over a window as its glass pane. It dims the window beneath and, when asked, swallows
 * the mouse and key input so the window cannot be used while the pane is shown.
 */
public class glassPane extends JPanel
{
	private RootPaneContainer rootPane;
	private Component oldGlassPane;
	private boolean handleMouseEvents;
	private Component focusOwner;
	private final MouseAdapter mouseAdapter = new MouseAdapter() {};
	private final KeyAdapter keyAdapter = new KeyAdapter() {};

	public glassPane()
	{
		setOpaque(false);
	}

	/**
	 * Installs this panel as the glass pane of rootPane and shows it. The glass pane it replaces is
	 * kept and put back by removeGlassPane.
	 */
	public void setGlassPane(RootPaneContainer rootPane)
	{
		this.rootPane = rootPane;
		oldGlassPane = rootPane.getGlassPane();
		rootPane.setGlassPane(this);
		setVisible(true);
		revalidate();
		repaint();
	}

	/**
	 * Hides this panel and gives the window its previous glass pane back.
	 */
	public void removeGlassPane()
	{
		setHandleMouseEvents(false);
		setVisible(false);
		if (rootPane != null && rootPane.getGlassPane() == this)
		{
			if (oldGlassPane != null)
			{
				rootPane.setGlassPane(oldGlassPane);
				oldGlassPane.setVisible(false);
			}
			rootPane.getRootPane().repaint();
		}
		rootPane = null;
	}

	/**
	 * Keys go to the focus owner, so a shown pane takes the focus from the window beneath when it
	 * starts to take the input, and gives it back when it stops.
	 * @param handle true - the pane takes all mouse and key input, false - input passes through
	 */
	public void setHandleMouseEvents(boolean handle)
	{
		if (handle == handleMouseEvents)
		{
			return;
		}
		handleMouseEvents = handle;
		if (handle)
		{
			addMouseListener(mouseAdapter);
			addMouseMotionListener(mouseAdapter);
			addMouseWheelListener(mouseAdapter);
			addKeyListener(keyAdapter);
			setFocusTraversalKeysEnabled(false);
			if (isShowing())
			{
				focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				requestFocusInWindow();
			}
		}
		else
		{
			removeMouseListener(mouseAdapter);
			removeMouseMotionListener(mouseAdapter);
			removeMouseWheelListener(mouseAdapter);
			removeKeyListener(keyAdapter);
			setFocusTraversalKeysEnabled(true);
			if (focusOwner != null)
			{
				focusOwner.requestFocusInWindow();
				focusOwner = null;
			}
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		g.setColor(new Color(128, 128, 128, 96));
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}
}
