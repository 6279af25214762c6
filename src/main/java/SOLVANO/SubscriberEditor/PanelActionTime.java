/*
 * Action panel for kinds 10 (first tab) and 11 (second tab), editable only when the document's
 * operator may edit time zones. Like the event panel it attaches its own Save and Clear listeners
 * for both kinds, fixes the kinds passed to the base loaders, and sets tab titles and mnemonics Z
 * and X. It also redeclares the message handlers, which behave like the inherited ones.
 */
package SOLVANO.SubscriberEditor;

import STAM.BaseObject.Partition;
import STAM.Dokument;
import STAM.ListenerDefaultStam;

import XML.Lang_2;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

class PanelActionTime extends PanelAction implements ListenerDefaultStam {

	// fields
	private static final int Create = 1;

	/** Creates new form PanelActionTime */
	public PanelActionTime(Dokument m_Doc, Partition zone) {
		super(m_Doc, zone);
		// manage access
		boolean access = true;
		// Without the time-zone right, setAccess(false) hides both buttons and makes every field
		// read-only.
		if (!m_Doc.getOperator().isEditTimeZone())
			access = false;
		setAccess(access);

		// listeners
		initListeners();
		setLanguage();
		setMnemonic();
	}

	// init -----------------------------------------------------------------------------------------
	public void init(int subId) {
		// Kinds 10 and 11 map to the first and second tab.
		super.init(subId, 10, 11);
	}

	public void reinit(int ident) {
		super.reinit(ident, 10, 11);
	}

	private void jButtonClearActionPerformed(ActionEvent evt) {
		// clear events
		onClear(10);
		onClear(11);
	}

	private void jButtonSaveActionPerformed(ActionEvent evt) {
		// save events
		onSave(10);
		// onSave catches validation failures itself, so a rejected kind 10 still lets kind 11 be
		// saved.
		onSave(11);
	}

	// listeners ------------------------------------------------------------------------------------
	private void initListeners() {
		// Extra listeners are needed because the base ones call the base's private empty handlers.
		jButtonClear
			.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButtonClearActionPerformed(evt);
					}
				});

		jButtonSave
			.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButtonSaveActionPerformed(evt);
					}
				});
	}

	// other ----------------------------------------------------------------------------------------
	private void setLanguage() {
		jTab.setTitleAt(0, Lang_2.getText("tab_czas","bz"));
		jTab.setTitleAt(1, Lang_2.getText("tab_czas","bw"));
	}

	private void setMnemonic() {
		jTab.setMnemonicAt(0, KeyEvent.VK_Z);
		jTab.setMnemonicAt(1, KeyEvent.VK_X);
	}

	// OBSLUGA MESSAGE ------------------------------------------------------------------------------
	public boolean messageCreate(int method, String[] table) {
		boolean ret = true;
		switch(method) {
			case Create:
				create(table);
				break;
			default:
				ret = false;
		}
		return ret;
	}

	public boolean messageCreate(int method, byte[] byteData, Object arg) {
		return false;
	}

	public boolean messageCreate(int method, Vector byteVector) {
		return false;
	}

	public boolean messageRefresh(int method, boolean refresh) {
		boolean ret = true;
		switch(method) {
			case Edit:
				edit();
				break;
			default:
				ret = false;
		}
		return ret;
	}

	public boolean messageInternal(int method, Object[] params) {
		boolean ret = true;
		switch(method) {
			default:
				ret = false;
		}
		return ret;
	}

}
