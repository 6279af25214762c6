/*
 * Shows the map panel as an options editor; each getCustomEditor() call builds a new panel
 * initialised with 0, and the lifecycle methods do nothing.
 */
package SyriNia.Options;

import Java.PropertyEditor.CustomPropertyEditor;

import SyriNia.Panels.PanelMaps;

import java.awt.Component;

public class SystemMapEditor implements CustomPropertyEditor
{
	@Override
	public Component getCustomEditor()
	{
		PanelMaps mapsPnl = new PanelMaps(true);
		mapsPnl.init(0);
		return mapsPnl;
	}
	
	@Override
	public void connect()
	{
	}
	
	@Override
	public void apply()
	{
	}
	
	@Override
	public void cancel()
	{
	}
}
