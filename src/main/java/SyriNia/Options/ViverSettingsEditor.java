/*
 * Builds a Swing options panel for forwarding settings: it reads one configuration row, shows it
 * in the form's controls, and writes the edits back when applied. connect runs initTask, which
 * queues a read task and blocks until it finishes; the listener's CreateInfo callback turns the
 * row into a PortVav and fills the IP/port table, the serial-port combo box and the three number
 * fields. apply copies the controls back into that same PortVav, then save queues an update task
 * and a notify task. The port button opens a dialog that saves a new TCP port and queues a
 * restart. A "valid" property change tells the host whether unsaved edits exist.
 */
package SyriNia.Options;

import DAO.ConfigDAO;

import Html.HtmlTable;
import Html.Tag;

import Java.PropertyEditor.CustomPropertyEditor;

import STAM.BaseObject.Config;
import STAM.Bundle;
import STAM.DbRowResult;
import STAM.Factory;
import STAM.ListenerStam;
import STAM.myTask;

import SyriNia.JMessage;

import SOLVANO.DialogPort;

import Util.IntegerVerifier;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Acts as its own custom editor; the host drives it through connect, apply and cancel, and listens
 * for the "valid" property that onDirty fires.
 */
public class ViverSettingsEditor extends JPanel implements CustomPropertyEditor {

    /**
	 * COM Options(number of device)
	 */
	private static final int [] DEVICE_NO = { 1, 9};

	/**
	 * COM Options(phone lines number)
	 */
	private static final int [] LINE_NO   = { 1, 99};

	/**
	 * COM Options(time test)
	 */
	private static final int [] TEST      = { 1, 255};

	/**
	 * Config for Forwarding
	 */
	private PortVav port;

   /**
	 * Creates new form Vav 
	 */
	public ViverSettingsEditor() { 
		// Components must exist before setVerifier attaches verifiers to the text fields, so these
		// two calls cannot swap.
		initComponents();
	    setVerifier();		
	}	
	/**
	 * The panel itself is the editor component, so the host embeds this instance directly.
	 */
	@Override
	public Component getCustomEditor() { return this; }
	
	@Override
	public void connect() { 
 	    // initTask waits for the read task, so by the next line the listener has already called
 	    // selectRs and the combo box holds the stored serial port.
 	    initTask();
		Object selected = jComboBoxPortRs.getSelectedItem();
		// Adding items fires item events on the combo box, and its item listener marks the form
		// dirty.
		for (Config.ComPort p : Config.ComPorts.getDefault().getComPorts())
			jComboBoxPortRs.addItem(p.getName());
		// Adding the first item to an empty list selects it, so the stored selection is restored.
		jComboBoxPortRs.setSelectedItem(selected);
		
		// Clears the dirty flag that loading and filling the combo box raised, so a freshly opened
		// editor reports no edits.
		onDirty(false);
	}
	
	@Override
	public void apply() {
		// When no port is selected, an empty string is stored rather than null; selectRs treats an
		// empty name as "no selection" on the next load.
		String serial = (String) jComboBoxPortRs.getSelectedItem();
		if (serial == null) serial = "";
		port.setSerial(serial);
		// The format box holds one item and is disabled, and its model selects that first item, so
		// the index written here is 0.
		port.setFormat(jComboBoxFormat.getSelectedIndex());
		// An empty or non-numeric field keeps the stored value. The
		// IntegerVerifier instances only act when focus leaves a field, so the ranges set in
		// setVerifier are not rechecked here.
		port.setReceiverNumber(parseField(jTextFieldDevNumber, port.getReceiverNumber()));
		port.setLineNumber(parseField(jTextFieldLineNumber, port.getLineNumber()));
		port.setRefreshTime(parseField(jTextFieldPeriodTest, port.getRefreshTime()));
      	// save only queues its tasks and does not wait, so the window closes while the update may
      	// still be pending.
      	save();
    	SwingUtilities.getWindowAncestor(this).dispose(); 
    }
	
	@Override
	public void cancel() {}

	/**
	 * Trims before parsing, so " 12 " gives 12; an empty field or text such as "abc" throws
	 * NumberFormatException and the caller's current value is returned unchanged.
	 */
	private int parseField(JTextField field, int current) {
		try {
			return Integer.parseInt(field.getText().trim());
		} catch (NumberFormatException e) {
			return current;
		}
	}
	
	/**
	 * Set verifiers 
	 */
	private void setVerifier() {
		// Each range array holds the lower bound first and the upper bound second; the same pairs
		// also fill the label texts in initComponents, so changing a pair updates both.
		jTextFieldDevNumber .setInputVerifier(new IntegerVerifier(DEVICE_NO[0], DEVICE_NO[1]));
		jTextFieldLineNumber.setInputVerifier(new IntegerVerifier(LINE_NO[0], LINE_NO[1]));
		jTextFieldPeriodTest   .setInputVerifier(new IntegerVerifier(TEST[0], TEST[1]));
	}

	/**
	 * Select serial port, adding it to the list when missing
	 * @param serial 
	 */
	private void selectRs(String serial) {
		// An empty name clears the selection. Otherwise, because a non-editable JComboBox ignores
		// an item that is not in its list, the index stays -1 only when nothing was selected
		// before; with the list still empty on first load, the stored name is then appended and
		// selected.
		if (serial.length() == 0)
			jComboBoxPortRs.setSelectedIndex (-1);
		else {
			jComboBoxPortRs.setSelectedItem (serial);
			if (jComboBoxPortRs.getSelectedIndex() == -1) {
			   jComboBoxPortRs.addItem(serial);
			   jComboBoxPortRs.setSelectedItem(serial);
			}
		}
	}
	
	/**
	 * Select Format
	 * @param format 
	 */
	private void selectFormat(int format) {
	}

	/**
	 * Message id passed to setMessageCreate in initTask and matched by the listener's switch, so
	 * both places must use the same value.
	 */
	public static final int CreateInfo = 1;  
	
	/**
	 * Read configuration
	 */
	public void initTask() {	
		// Builds a read task whose argument comes from ConfigDAO.getVav(); the result row is
		// delivered to the listener under CreateInfo.
		myTask task = new myTask();
		task.setInstruction (1001);
		task.setArgv(ConfigDAO.getVav());
		task.setMessageCreate(listener, CreateInfo);
		Factory.addTask(task, this);	
		// Blocks the calling thread until the task completes, which is why connect can rely on the
		// loaded values right afterwards.
		task.waitForDone();
	}

	/**
	 * Show server IP and port
	 */
	public void createInfo(String ip, int port) {
		// Replaces the placeholder table set in initComponents with two rows, a bold label cell
		// and a grey value cell for the IP and for the port number.
		HtmlTable table  = new HtmlTable();
		Tag cell_1 = table.createCell(Bundle.getBundle().getString("IP"), "b");
		Tag cell_2 = table.createCell(ip);
	    cell_2.setAttributes("color:#808080;");
		table.addRow(cell_1, cell_2);
		cell_1 = table.createCell(Bundle.getBundle().getString("Port"), "b");
		cell_2= table.createCell(Integer.toString(port));
	    cell_2.setAttributes("color:#808080;");
		table.addRow(cell_1, cell_2);
		jTextInfo.setText (table.toString());		
	}

	/**
	 * Save changes
	 */
	private void save() {
		// The SQL text is built from the current PortVav, so apply must have copied the controls
		// into port before this call.
		String sql = ConfigDAO.updateVav(port);
	    myTask task = new myTask();
	    task.setInstruction(3);
	    task.setArgv(sql);
	    Factory.addTask(task, this);
	    // A second task with instruction 22 and the argument "FORWARDER" is queued after the
	    // update, in the order the tasks are added.
	    task = new myTask();
	    task.setInstruction (22);
	    task.setArgv("FORWARDER");	    
	    Factory.addTask(task, this);
	    // Saving clears the dirty flag; apply then closes the window.
	    onDirty(false);
	}
	
	/**
	 * With an old value of null, PropertyChangeSupport delivers the event every time, even when
	 * the flag has not changed: true after a user edit, false after loading or saving.
	 */
	private void onDirty(boolean e)  {
	    firePropertyChange ("valid", null, e);
	}  
	
	// Variables declaration - do not modify  
	private JButton     jButtonPort;
	private JComboBox   jComboBoxFormat;
	private JComboBox   jComboBoxPortRs;
	private JLabel      jLabelDevNumber;
	private JLabel      jLabelFormat;
	private JLabel      jLabelLineNumber;
	private JLabel      jLabelPeriodTest;
	private JLabel      jLabelPortRs;
	private JPanel      jPanel2;
	private JPanel      jPanel5;
	private JPanel      jPanelForward;
	private JTextField  jTextFieldDevNumber;
	private JTextField  jTextFieldLineNumber;
	private JTextField  jTextFieldPeriodTest;
	private JLabel      jTextInfo;
	// End of variables declaration

	/**
	 * This method is called from within the constructor to initialize the
	 * form. WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jPanel5 = new JPanel();
		jTextInfo = new JLabel();
		jButtonPort = new JButton();
		jPanelForward = new JPanel();
		jComboBoxPortRs = new JComboBox<String>();
		jLabelPortRs = new JLabel();
		jLabelFormat = new JLabel();
		jComboBoxFormat = new JComboBox<String>();
		jPanel2 = new JPanel();
		jLabelDevNumber = new JLabel();
		jLabelLineNumber = new JLabel();
		jLabelPeriodTest = new JLabel();
		jTextFieldPeriodTest = new JTextField();
		jTextFieldLineNumber = new JTextField();
		jTextFieldDevNumber = new JTextField();

		// Text for the borders, labels and button comes from this bundle, looked up by key.
		ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle"); 
		jPanel5.setBorder(BorderFactory.createTitledBorder(null, bundle.getString("Ethernet"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

		// Placeholder table with "-" values, shown until createInfo replaces it with the loaded IP
		// and port.
		jTextInfo.setText("<html><table>\n<tr><td><b>IP. <b></td>\n<td width='300' style ='font-weight: bold; color:#808080;'>-</td></tr>\n<tr><td><b>Port<b></td>\n<td width='300' style ='font-weight: bold; color:#808080;'>-</td>\n</tr></table></html>");
		jTextInfo.setFocusable(false);
		jTextInfo.setOpaque(true);
		jTextInfo.setPreferredSize(new Dimension(340, 60));
		jButtonPort.setText(bundle.getString("Zmien_port")); 
		jButtonPort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonPortActionPerformed(evt);
			}
		});

		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(
				jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup().addComponent(jTextInfo, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jButtonPort)));
		jPanel5Layout.setVerticalGroup(
				jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel5Layout.createSequentialGroup().addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jButtonPort).addComponent(jTextInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		jPanelForward.setBorder(BorderFactory.createTitledBorder( bundle.getString("Przekierowanie"))); 

		jComboBoxPortRs.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jComboBoxPortRsItemStateChanged(evt);
			}
		});

		jLabelPortRs.setText(bundle.getString("Port_RS_232")); 
		jLabelFormat.setText(bundle.getString("Format_wyjsciowy")); 
		// A single output format is offered and the box is disabled, so the user cannot change it.
		jComboBoxFormat.setModel(new DefaultComboBoxModel<String>(new String[] { "SurGuard" }));
		jComboBoxFormat.setEnabled(false);
		jPanel2.setBorder(BorderFactory.createEtchedBorder());

		// Each label shows its allowed range by formatting the bundle pattern with the two bounds
		// from the matching array.
		jLabelDevNumber.setText(MessageFormat.format(ResourceBundle.getBundle("resources/Bundle").getString("Nr_odbiornika_format"), DEVICE_NO[0], DEVICE_NO[1])); 
		jLabelLineNumber.setText(MessageFormat.format(ResourceBundle.getBundle("resources/Bundle").getString("Nr_linii_format"), LINE_NO[0], LINE_NO[1])); 
		jLabelPeriodTest.setText(MessageFormat.format(ResourceBundle.getBundle("resources/Bundle").getString("Okres_testu_format"), TEST[0], TEST[1])); 

		// Default texts for the three fields; the listener overwrites them with the stored values
		// once the configuration row arrives.
		jTextFieldPeriodTest.setText("30");
		jTextFieldPeriodTest.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				onDirtyTyped(evt);
			}
		});

		jTextFieldLineNumber.setText("1");
		jTextFieldLineNumber.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				onDirtyTyped(evt);
			}
		});

		jTextFieldDevNumber.setText("1");
		jTextFieldDevNumber.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				onDirtyTyped(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGap(8, 8, 8).addComponent(jLabelDevNumber)).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addComponent(jLabelPeriodTest)).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addComponent(jLabelLineNumber))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jTextFieldDevNumber, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(jTextFieldLineNumber, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(jTextFieldPeriodTest, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)).addContainerGap(241, Short.MAX_VALUE)));
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGap(8, 8, 8).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelDevNumber, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jTextFieldDevNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelLineNumber, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jTextFieldLineNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelPeriodTest, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jTextFieldPeriodTest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(187, 187, 187)));

		GroupLayout jPanelForwardLayout = new GroupLayout(jPanelForward);
		jPanelForward.setLayout(jPanelForwardLayout);
		jPanelForwardLayout.setHorizontalGroup(
				jPanelForwardLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelForwardLayout.createSequentialGroup().addContainerGap().addGroup(jPanelForwardLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(jPanelForwardLayout.createSequentialGroup().addGroup(jPanelForwardLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabelPortRs).addComponent(jLabelFormat)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanelForwardLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jComboBoxFormat, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE).addComponent(jComboBoxPortRs, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)))).addContainerGap()));
		jPanelForwardLayout.setVerticalGroup(
				jPanelForwardLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanelForwardLayout.createSequentialGroup().addGroup(jPanelForwardLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelPortRs, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jComboBoxPortRs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10).addGroup(jPanelForwardLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelFormat, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jComboBoxFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE)));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanelForward, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanelForward, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}// </editor-fold>//GEN-END:initComponents

	private void jButtonPortActionPerformed(ActionEvent evt) {
		// The dialog's parent is the owner of the window that contains this panel, cast to JFrame;
		// the cast fails if that owner is some other kind of window.
		JFrame f = (JFrame) SwingUtilities.getWindowAncestor(this).getOwner();
		// The dialog starts with the TCP port currently held in port, which PortVav parses from
		// its string value.
		new DialogPort(f, port.getPort()) {
			@Override
			public void apply() {
				// Inside this anonymous subclass, "this" is the dialog, so the editor's fields and
				// methods are reached through ViverSettingsEditor.this.
				String head = ResourceBundle.getBundle("resources/Bundle").getString("Test_portu_TCP_IP");
				String mess = Bundle.getBundle().getString("Poprawny_numer_portu");
				// Asks the user to confirm the new port; only a YES answer stores it, and any
				// other answer leaves the configuration untouched.
				int res = JMessage.ShowMessage (this, head, mess, 13);
				if (res == javax.swing.JOptionPane.YES_OPTION) {
					// The new port goes into the shared PortVav before save, so the SQL built
					// there already carries it.
					ViverSettingsEditor.this.port.setPort(getPort());
					ViverSettingsEditor.this.save();
					myTask task = new myTask();
					task.setInstruction(22);
					// After the save, the service is told to restart on the new port, and the
					// info table shows the new port.
					task.setArgv("PORT", "RESTART_VAV");
					Factory.addTask (task, this);
					// The IP shown is read again from the document's server, and the port shown is
					// the one just entered in the dialog.
					ViverSettingsEditor.this.createInfo(Factory.getDocument().getServer().getIp(), getPort());
					onCancel();
				}
			}
		};	    
	}
	
	/**
	 * Runs on every key release, including keys that do not change the text, so navigation keys
	 * also mark the form dirty.
	 */
	private void onDirtyTyped (KeyEvent evt) {
		onDirty(true);
	}
	
	/**
	 * Fires for both the deselect and the select event of one change, and also when connect adds
	 * items programmatically.
	 */
	private void jComboBoxPortRsItemStateChanged (ItemEvent evt) {
    	onDirty(true);
	}

    /**
     * A field initializer, so the listener exists before the constructor body runs and before
     * initTask passes it to the task.
     */
    protected ListenerStam listener = new ListenerStam() {
         @Override
         public boolean message(int method, DbRowResult row) {
             // Returns true only for the CreateInfo message; any other id returns false and
             // changes nothing.
             boolean ret = true;
             switch (method) {  
             case CreateInfo:
            	String ip = Factory.getDocument().getServer().getIp(); 
            	// Replaces the editor's shared PortVav with the freshly read row, which apply,
            	// save and the port dialog then all use.
            	port = new PortVav(row);
            	createInfo(ip, port.getPort());
 			    selectRs(port.getSerial());
			    selectFormat(port.getFormat());
			    // The loaded numbers are written as plain decimal text, which parseField reads
			    // back in apply.
			    jTextFieldDevNumber.setText(Integer.toString(port.getReceiverNumber()));
				jTextFieldLineNumber.setText(Integer.toString(port.getLineNumber()));
				jTextFieldPeriodTest.setText(Integer.toString(port.getRefreshTime()));
		        break;
             default : ret = false; break;
             }
             return ret;
     	}
    };

	/**
	 * Maps the forwarding settings onto the generic Config fields
	 */
	class PortVav extends Config {
	
		/**
		 * Wraps a database row through the Config constructor; the accessors below give the
		 * generic Config fields forwarding meanings.
		 */
		public PortVav(DbRowResult r) {
			super(r);
		}

		/**
		 * The refresh (test) time is kept in Config's time field.
		 */
		public void setRefreshTime(int rt) {
			setTime(rt);	
		}

		public int  getRefreshTime() {
			return getTime();
		}

		/**
		 * The receiver number is kept in Config's count field.
		 */
		public void setReceiverNumber(int rn) {
			setCount(rn);	
		}

		public int  getReceiverNumber() {
			return getCount();
		}

		/**
		 * The line number is kept in Config's failure field.
		 */
		public void setLineNumber(int ln) {
			setFailure(ln);	
		}

		public int  getLineNumber() {
			return getFailure();
		}

		/**
		 * The output format index is kept in Config's kind field.
		 */
		public void setFormat(int format) {
			setKind(format);	
		}

		public int  getFormat() {
			return getKind();
		}

		/**
		 * The TCP port is stored as decimal text, so setPort(4000) stores "4000".
		 */
		public void setPort(int port) {
			setValue(Integer.toString(port));	
		}

		/**
		 * Parses that text back, so "4000" gives 4000; a value that is not a decimal integer
		 * throws NumberFormatException.
		 */
		public int  getPort() {
			return Integer.parseInt(getValue());
		}
	}
}
