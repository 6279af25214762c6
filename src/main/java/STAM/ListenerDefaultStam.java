/*
 * Declares callbacks that deliver create, refresh and internal messages tagged with an int id,
 * each returning a boolean.
 */
package STAM;

import java.util.Vector;

public interface ListenerDefaultStam {
	
	public abstract boolean messageCreate(int id, String[] p0);

	public abstract boolean messageCreate(int id, byte[] p0, Object p1);

	public abstract boolean messageCreate(int id, Vector p0);

	public abstract boolean messageRefresh(int id, boolean p0);
	
	public abstract boolean messageInternal(int id, Object[] p0);
	
}
