package Java;

import SyriNia.DragObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * The data of a drag of a panel (a DragObject) within this program.
 */
public class PanelSelection implements Transferable {

	public static final DataFlavor PANEL_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class=SyriNia.DragObject", "Panel");

	private DragObject panel;

	public PanelSelection(DragObject panel) {
		this.panel = panel;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]{PANEL_FLAVOR};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return PANEL_FLAVOR.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return panel;
	}
}
