/*
 * A settings panel for choosing which card sends SMS messages, the phone number, and whether
 * alarms are forwarded. The constructor lists the enabled kind-7 cards in the combo box. connect()
 * loads the stored configuration into the controls through refresh(). Edits then raise a "valid"
 * property change so the host knows there is something to save. apply() writes the controls back
 * through ConfigDAO and closes the enclosing window.
 */
package SyriNia.Options;

import DAO.ConfigDAO;

import Java.PropertyEditor.CustomPropertyEditor;

import STAM.BaseObject.Config;
import STAM.ObjectComboBox;

import SyriNia.CardModel;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class SmsSenderEditor extends JPanel implements CustomPropertyEditor
{
	private JCheckBox	jCheckBoxSenderSMS;
	private JComboBox<ObjectComboBox>	jComboBoxAddressCard;
	private JLabel	jLabelSenderAddress;
	private JLabel	jLabelSenderNumber;
	private JTextField	jTextFieldGSM;
	
	public SmsSenderEditor()
	{
		initComponents();
		// Each combo item holds the card's address as its value and its display address as its
		// text, so apply() can save the number directly.
		for (CardModel c : CardModel.getAllCards())
		{
			if (!c.isEnabled())
				continue;
			// kind 7: SMS sender card
			if (c.getKind() == 7)
			{
				ObjectComboBox oComboBox = new ObjectComboBox(c.getAddress(), c.getDisplayAddress());
				jComboBoxAddressCard.addItem(oComboBox);
			}
		}
	}
	
	@Override
	public Component getCustomEditor()
	{
		return this;
	}
	
	@Override
	public void connect()
	{
		// refresh() ends with setValid(false) as well; this second call keeps the host's state
		// clean even if selection listeners fired while loading.
		refresh();
		setValid(false);
	}
	
	@Override
	public void apply()
	{
		ObjectComboBox ob = (ObjectComboBox) jComboBoxAddressCard.getSelectedItem();
		// With nothing selected the method returns without saving and without closing the window.
		if (ob == null)
			return;
		Config.SmsSenderConfig sender = new Config.SmsSenderConfig();
		sender.setAddress((ob).getValue());
		sender.setPhoneNumber(jTextFieldGSM.getText());
		sender.setAlarmForwarderEnabled(jCheckBoxSenderSMS.isSelected());
		new ConfigDAO().setSmsSender(sender);
		// This assumes the panel sits inside a window; the dialog closes only after the save call
		// returns.
		SwingUtilities.getWindowAncestor(this).dispose();
	}
	
	@Override
	public void cancel()
	{
	}
	
	private void setValid(boolean valid)
	{
		// The old value passed is null, so PropertyChangeSupport never drops the event as
		// unchanged, even when valid is already false.
		firePropertyChange("valid", null, valid);
	}
	
	private void refresh()
	{
		// Wraps the stored configuration in a fresh object, and the controls are filled from that
		// wrapper.
		Config.SmsSenderConfig sender = new Config.SmsSenderConfig(new ConfigDAO().getSmsSender());
		jCheckBoxSenderSMS.setSelected(sender.isAlarmForwarderEnabled());
		int addressCard = sender.getAddress();
		int index = ObjectComboBox.getIndexValue(jComboBoxAddressCard, addressCard);
		// A stored address that matches no enabled card, other than -1, still gets shown: for
		// example address 26 becomes an item labelled "1A" and is selected. When the address is -1
		// and not found, index stays -1 and setSelectedIndex(-1) clears the selection.
		if (index == -1 && addressCard != -1)
		{
			ObjectComboBox obc = new ObjectComboBox(addressCard, Integer.toHexString(addressCard).toUpperCase()); //obiekt wirtualny
			jComboBoxAddressCard.addItem(obc);
			jComboBoxAddressCard.setSelectedItem(obc);
		} else
		{
			jComboBoxAddressCard.setSelectedIndex(index);
		}
		jTextFieldGSM.setText(sender.getPhoneNumber());
		
		// Setting the checkbox and combo above can fire their item listeners; this resets the flag
		// those may have raised.
		setValid(false);
	}
	
	private void initComponents()
	{
		jLabelSenderAddress = new JLabel();
		jComboBoxAddressCard = new JComboBox<ObjectComboBox>();
		jCheckBoxSenderSMS = new JCheckBox();
		jTextFieldGSM = new JTextField();
		jLabelSenderNumber = new JLabel();
		
		final ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
		jLabelSenderAddress.setText(bundle.getString("Adres_urzadzenia_wysylajacego"));
		jComboBoxAddressCard.addItemListener(new ItemListener()
		{
			
			@Override
			public void itemStateChanged(ItemEvent evt)
			{
				jComboBoxAddressCardonDirtySender_1(evt);
			}
		});
		
		jCheckBoxSenderSMS.setText(bundle.getString("Przekieruj_alarmy"));
		jCheckBoxSenderSMS.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxSenderSMS.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxSenderSMS.addChangeListener(new ChangeListener()
		{
			
			@Override
			public void stateChanged(ChangeEvent evt)
			{
				jCheckBoxSenderSMSStateChanged(evt);
			}
		});
		jCheckBoxSenderSMS.addItemListener(new ItemListener()
		{
			
			@Override
			public void itemStateChanged(ItemEvent evt)
			{
				jCheckBoxSenderSMSonDirtySender_1(evt);
			}
		});
		
		// Starts disabled; the checkbox change listener enables it whenever forwarding is
		// selected, including when refresh() ticks the box.
		jTextFieldGSM.setEnabled(false);
		jTextFieldGSM.addKeyListener(new KeyAdapter()
		{
			
			@Override
			public void keyTyped(KeyEvent evt)
			{
				jTextFieldGSMonDirtySender(evt);
			}
		});
		
		jLabelSenderNumber.setText(bundle.getString("Numer_telefonu"));
		
		GroupLayout layout = new GroupLayout(this);
		
		setLayout(layout);
		// The phone-number row is indented 20 pixels under the checkbox, and the number field is
		// fixed at 132 pixels wide.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
			addGroup(layout.createSequentialGroup().
			addContainerGap().
			addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
			addComponent(jCheckBoxSenderSMS).
			addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).
			addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().
			addComponent(jLabelSenderAddress).
			addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
			addComponent(jComboBoxAddressCard, 0, -1, Short.MAX_VALUE)).
			addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().
			addGap(20, 20, 20).
			addComponent(jLabelSenderNumber).
			addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
			addComponent(jTextFieldGSM, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)))).
			addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().
			addContainerGap().
			addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
			addComponent(jLabelSenderAddress, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).
			addComponent(jComboBoxAddressCard, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
			addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
			addComponent(jCheckBoxSenderSMS).
			addGap(9, 9, 9).
			addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
			addComponent(jLabelSenderNumber, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).
			addComponent(jTextFieldGSM, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
			addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}
	
	private void jCheckBoxSenderSMSStateChanged(ChangeEvent evt)
	{
		boolean e = jCheckBoxSenderSMS.isSelected();
		jTextFieldGSM.setEnabled(e);
	}
	
	private void jCheckBoxSenderSMSonDirtySender_1(ItemEvent evt)
	{
		// The isVisible() check keeps selection changes made before the panel is shown from
		// marking it dirty.
		if (isVisible())setValid(true);
	}
	
	private void jComboBoxAddressCardonDirtySender_1(ItemEvent evt)
	{
		if (isVisible())setValid(true);
	}
	
	private void jTextFieldGSMonDirtySender(KeyEvent evt)
	{
		// Unlike the other handlers this marks the panel dirty regardless of visibility, since
		// typing can only happen on a shown panel.
		setValid(true);
	}
}
