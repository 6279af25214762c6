package SyriNia;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * Label with a spinning "busy" animation, shown while a search runs in a worker thread.
 */
public class BusyLabel extends JXBusyLabel
{
	/**
	 * Can be called from any thread; the animation is switched on the event thread.
	 */
	public void start()
	{
		setBusyLater(true);
	}

	public void stop()
	{
		setBusyLater(false);
	}

	/**
	 * Swing components may only be changed on the event dispatch thread. invokeLater queues the
	 * change, so it takes effect after the caller returns.
	 */
	private void setBusyLater(final boolean busy)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setBusy(busy);
			}
		});
	}
}
