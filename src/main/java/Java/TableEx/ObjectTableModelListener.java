/*
 * Receives each add, update or remove event fired by ObjectTableModelEx.
 */
package Java.TableEx;

public interface ObjectTableModelListener {
	
	public void tableChanged(ObjectTableModelExEvent entity);
	

}
