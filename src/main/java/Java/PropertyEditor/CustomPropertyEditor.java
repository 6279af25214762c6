/*
 * Contract for property editors shown in a dialog, with validity reported through "valid" events.
 */
package Java.PropertyEditor;

import java.awt.Component;

public interface CustomPropertyEditor {
	public static final String VALID = "valid";
	public Component getCustomEditor();
	public void connect();
	public void apply();
	public void cancel();
}
