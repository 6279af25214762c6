/*
 * Action panel for kinds 1 (first tab) and 4 (second tab), with access always granted. It attaches
 * its own listeners so Save and Clear act on both kinds, fixes the kinds passed to the base
 * loaders, and sets tab titles and Alt mnemonics Q and W.
 */
package SOLVANO.SubscriberEditor;

import STAM.BaseObject.Partition;
import STAM.Dokument;

import XML.Lang_2;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

class PanelActionEvent extends PanelAction {

	/** Creates new form PanelActionEvent */
	public PanelActionEvent(Dokument m_Doc, Partition zone) {
		super(m_Doc, zone);
		// manage access
		setAccess(true);

		// listeners
		initListeners();
		setLanguage();
		setMnemonic();
	}

	// init -----------------------------------------------------------------------------------------
	public void init(int subId) {
		// Kinds 1 and 4 match the first and second tab in getFromForm and edit().
		super.init(subId, 1, 4);
	}

	public void reinit(int ident) {
		super.reinit(ident, 1, 4);
	}

	private void jButtonClearActionPerformed(ActionEvent evt) {
		// clear events
		onClear(1);
		// Each kind is cleared separately, and each existing record gets its own delete task.
		onClear(4);
	}

	private void jButtonSaveActionPerformed(ActionEvent evt) {
		// save events
		onSave(1);
		// onSave catches validation failures itself, so a rejected kind 1 still lets kind 4 be
		// saved.
		onSave(4);
	}

	// listeners ------------------------------------------------------------------------------------
	private void initListeners() {
		// Second listeners on the same buttons; the ones from initComponents only reach the base's
		// private no-op handlers.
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
		jTab.setTitleAt(0, Lang_2.getText("panel_dzialania","alarmy"));
		jTab.setTitleAt(1, Lang_2.getText("panel_dzialania","awarie"));
	}

	private void setMnemonic() {
		jTab.setMnemonicAt(0, KeyEvent.VK_Q);
		jTab.setMnemonicAt(1, KeyEvent.VK_W);
	}

}
