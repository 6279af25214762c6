/*
 * A Swing icon that is also a daemon thread which cycles through a list of frame icons. The
 * constructor starts the thread, and run advances paintedIcon every delay milliseconds and asks
 * each registered component to repaint, which calls paintIcon to draw the current frame.
 * reinstallIcon swaps icons on buttons and labels and moves the component's registration from the
 * old animated icon to the new one. installUI, uninstalUI and run reach the component list only
 * between mutex.lock and mutex.unlock.
 */
package Java;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class AnimatedIcon extends Thread implements Icon
{
	private int paintedIcon 	= 0;
	private Vector vImage 		= new Vector<>();
	private Vector vComponent 	= new Vector<>();
	private Mutex mutex=new Mutex();
	private int delay;

	/**
	 * The thread starts at once and, being a daemon, does not keep the JVM alive; delay is the
	 * sleep time in milliseconds.
	 */
	public AnimatedIcon(Vector vImage, int delay)
	{
		super();
		setVImage(vImage);
		this.delay=delay;
		setDaemon(true);
		this.start();
	}

	public static Icon getIcon(String url){
		return new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(url));
	}
	
	// Get method
	//===========================
	public Icon getIcon(int index){return (Icon)getVImage().get(index);}
	/**
	 * Both sizes come from frame 0, so vImage needs at least one Icon before the icon is laid out.
	 */
	public int getIconWidth()  {return getIcon(0).getIconWidth();}
	public int getIconHeight() {return getIcon(0).getIconHeight();}

	public int getPaintedIcon() { return paintedIcon; }

	// Set method
	//===========================
	public void setPaintedIcon(int paintedIcon) { this.paintedIcon=paintedIcon; }
	public Vector getVImage(){ return vImage; }
	public void setVImage(Vector vImage) { this.vImage=vImage; }

	/**
	 * Matches by reference identity and gives -1 when c is not registered.
	 */
	public int getIndexUI(JComponent c)
	{
		for(int i=0;i<vComponent.size();i++)
		{
			Component c_=(Component)vComponent.get(i);
			if(c==c_) return i;
		}
		return -1;
	}

	/**
	 * For a JButton or JLabel, the new icon is set first, then the old animated icon drops c and
	 * the new one adds it.
	 */
	public static void reinstallIcon(JComponent c,Icon icon){
		Icon oldIcon = null;				
		if(c instanceof JButton) {
			oldIcon =((JButton)c).getIcon();
			((JButton)c).setIcon(icon);
		}
		if(c instanceof JLabel) {
			oldIcon =((JLabel)c).getIcon();
			((JLabel)c).setIcon(icon);
		}
			
		// Passing the icon already set leaves its registration as it is.
		if(oldIcon==icon)
			return ;
			
		if(oldIcon!=null && oldIcon instanceof AnimatedIcon){
			
			AnimatedIcon oldAnimatedIcon = (AnimatedIcon) oldIcon;
			oldAnimatedIcon.uninstalUI(c);
		}
		
		if(icon!=null && icon instanceof AnimatedIcon){
			AnimatedIcon newAnimatedIcon = (AnimatedIcon) icon;
			newAnimatedIcon.installUI(c);
		}
	}
	
	public void installUI(JComponent c)
	{
		try {
			mutex.lock();
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		vComponent.add(c);
		mutex.unlock();
	}
	
	public void uninstalUI(JComponent c)
	{
		try {
			mutex.lock();
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		boolean removed = vComponent.remove(c);
		mutex.unlock();
		System.out.println("uninstalUI2 "+removed);
	}

	// The image painted
	//===========================
	public synchronized void paintIcon(Component c,Graphics g,int x,int y){
		getIcon(paintedIcon).paintIcon(c, g, x, y);
	}
	
	// Advances the frame and repaints every installed component
	//===========================
	public void run(){
		try{
			while(true)
			{
				// With three frames, the index runs 1, 2, 0, 1, and so on.
				paintedIcon++;
				if(paintedIcon>=vImage.size()) paintedIcon=0;				
				try {
					mutex.lock();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				// Each repaint is wrapped on its own, so one failing component does not stop the
				// others or the loop.
				for(int i=0;i<vComponent.size();i++)
				{
					try {
						Component c=(Component)vComponent.get(i);
						c.repaint();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mutex.unlock();
				this.sleep(delay); 
			}
		}
		catch(InterruptedException ex){
			ex.printStackTrace();
		}
	}
}
