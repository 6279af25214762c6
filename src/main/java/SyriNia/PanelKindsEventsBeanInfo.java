/*
 * Design-time bean metadata for PanelKindsEvents: a descriptor carrying its display name, plus
 * icon images loaded through SimpleBeanInfo.loadImage.
 */
package SyriNia;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class PanelKindsEventsBeanInfo extends SimpleBeanInfo implements BeanInfo
{
	// beanClass specifies the Bean class
	private Class beanClass = PanelKindsEvents.class;

	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd=new BeanDescriptor(beanClass);
		bd.setDisplayName( "PanelKindsEvents" );
		
		return bd;
	}

	/**
	 * Any iconKind other than the four BeanInfo icon constants returns null.
	 */
	public Image getIcon(int iconKind)
	{
		Image img=null;

		if (iconKind==BeanInfo.ICON_COLOR_16x16) img=loadImage("Icony/01.png");
		else if (iconKind==BeanInfo.ICON_COLOR_32x32) img=loadImage("Icony/01.png");
		else if (iconKind==BeanInfo.ICON_MONO_16x16) img=loadImage("Icony/01.png");
		else if (iconKind==BeanInfo.ICON_MONO_32x32) img=loadImage("Icons/01.png");

		return img;
	}
}
