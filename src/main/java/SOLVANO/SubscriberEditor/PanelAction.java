/*
 * Edits the action records of one partition at a time in two tabs of five text fields each.
 * Records are loaded by queuing a SQL task on the Dokument. Each returned row reaches
 * messageCreate, becomes an Action in the shared array, and edit() copies the records of the
 * current zone into the fields. Save and clear build delete/insert SQL and stage the change with
 * prepareChangeData. They then queue a task whose refresh goes to the array under Edit. The array
 * holds this panel's registration under that same code, and messageRefresh(Edit) redraws via
 * edit(). Subclasses pick the two kind values and wire the button handlers.
 */
package SOLVANO.SubscriberEditor;

import STAM.BaseObject.Action;
import STAM.BaseObject.Partition;
import STAM.Dokument;
import STAM.ListenerDefaultStam;
import STAM.myTask;

import SyriNia.JMessage;
import SyriNia.myArrayList;

import FenteVex.InputDataException;

import XML.Lang_2;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class PanelAction extends JPanel implements ListenerDefaultStam {

	// objects
	private boolean access;
	/**
	 * Task queue for every load, save and clear; each addTask call passes this panel as sender.
	 */
	protected Dokument m_Doc;
	/**
	 * Partition currently shown, or null when none is selected, which keeps the fields disabled in
	 * edit(); getFromForm dereferences it, so saving needs it set.
	 */
	private Partition zone;
	/**
	 * Holds every Action loaded so far, across all partitions; setFiltr narrows it to one
	 * partition (and optionally one kind) before each lookup.
	 */
	protected myArrayList array;

	// fields
	private static final int Create = 1;
	/**
	 * Message code used both to register this panel with the array and to tag refresh tasks;
	 * messageRefresh answers it by calling edit().
	 */
	public static final int Edit	= 100;

	// panel buttons
	protected JButton jButtonClear;
	protected JButton jButtonSave;

	// tabs
	protected JTabbedPane jTab;

	// panels and fields
	private JLabel jLabel28;
	private JLabel jLabel29;
	private JLabel jLabel30;
	private JLabel jLabel31;
	private JLabel jLabel32;
	private JPanel jPanel23;
	private JPanel jPanel41;
	private JPanel jPanel42;
	private JPanel jPanel43;
	private JPanel jPanel44;
	private JPanel jPanelBW;
	private JPanel jPanelBZ;
	/**
	 * First tab's rows; getFromForm and edit() map kinds 1 and 10 to these five fields.
	 */
	protected JTextField jTextD1_1;
	protected JTextField jTextD1_2;
	protected JTextField jTextD1_3;
	protected JTextField jTextD1_4;
	protected JTextField jTextD1_5;
	/**
	 * Second tab's rows; kinds 4 and 11 map here.
	 */
	protected JTextField jTextD2_1;
	protected JTextField jTextD2_2;
	protected JTextField jTextD2_3;
	protected JTextField jTextD2_4;
	protected JTextField jTextD2_5;

	// panel Bw
	private JLabel jLabel33;
	private JLabel jLabel34;
	private JLabel jLabel35;
	private JLabel jLabel36;
	private JLabel jLabel37;

	/** Creates new form PanelAction */
	public PanelAction(Dokument m_Doc, Partition zone) {
		// Order matters: the widgets must exist before setLanguage relabels the buttons, and the
		// array before any message can add to it.
		this.m_Doc = m_Doc;
		this.setZone(zone);
		initComponents();
		createArray();
		setLanguage();
	}

	/**
	 * The button bar goes in CENTER and the tabs in NORTH, so the buttons sit below the tabs; all
	 * fields and both buttons start disabled until edit() calls buttons().
	 */
	private void initComponents() {
		jPanel23 = new JPanel();
		jButtonClear = new JButton();
		jButtonSave = new JButton();
		jTab = new JTabbedPane();
		jPanelBZ = new JPanel();
		jPanel41 = new JPanel();
		jLabel28 = new JLabel();
		jLabel29 = new JLabel();
		jLabel30 = new JLabel();
		jLabel31 = new JLabel();
		jLabel32 = new JLabel();
		jPanel42 = new JPanel();
		jTextD1_1 = new JTextField();
		jTextD1_2 = new JTextField();
		jTextD1_3 = new JTextField();
		jTextD1_4 = new JTextField();
		jTextD1_5 = new JTextField();
		jPanelBW = new JPanel();
		jPanel43 = new JPanel();
		jLabel33 = new JLabel();
		jLabel34 = new JLabel();
		jLabel35 = new JLabel();
		jLabel36 = new JLabel();
		jLabel37 = new JLabel();
		jPanel44 = new JPanel();
		jTextD2_1 = new JTextField();
		jTextD2_2 = new JTextField();
		jTextD2_3 = new JTextField();
		jTextD2_4 = new JTextField();
		jTextD2_5 = new JTextField();

		setLayout(new java.awt.BorderLayout());

		jPanel23.setMinimumSize(new java.awt.Dimension(103, 30));
		jPanel23.setPreferredSize(new java.awt.Dimension(75, 50));
		jPanel23.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		// This literal is replaced by setLanguage once the constructor has built the form.
		jButtonClear.setText("Czy\u015b\u0107");
		jButtonClear.setEnabled(false);
		// This listener reaches the private no-op handler below; private methods are not
		// overridden, so subclasses add a second listener to the same button and each click runs
		// both.
		jButtonClear
			.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButtonClearActionPerformed(evt);
					}
				});
		jPanel23.add(jButtonClear);

		jButtonSave.setText("Zapisz");
		jButtonSave.setEnabled(false);
		jButtonSave
			.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButtonSaveActionPerformed(evt);
					}
				});
		jPanel23.add(jButtonSave);

		add(jPanel23, java.awt.BorderLayout.CENTER);

		jTab.setPreferredSize(new java.awt.Dimension(93, 135));

		jPanelBZ.setLayout(new java.awt.BorderLayout(10, 5));
		jPanel41.setPreferredSize(new java.awt.Dimension(20, 74));
		jPanel41.setLayout(new java.awt.GridLayout(5, 0, 0, 1));

		jLabel28.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel28.setText("1.");
		jPanel41.add(jLabel28);

		jLabel29.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel29.setText("2.");
		jPanel41.add(jLabel29);

		jLabel30.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel30.setText("3.");
		jPanel41.add(jLabel30);

		jLabel31.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel31.setText("4.");
		jPanel41.add(jLabel31);

		jLabel32.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel32.setText("5.");
		jPanel41.add(jLabel32);

		jPanelBZ.add(jPanel41, java.awt.BorderLayout.WEST);

		jPanel42.setLayout(new java.awt.GridLayout(5, 0, 0, 1));

		// Each keystroke marks the form dirty, which is what re-enables Save after edit() has
		// switched it off.
		jTextD1_1.setEnabled(false);
		jTextD1_1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyTyped(java.awt.event.KeyEvent evt) {
					onDirty(evt);
				}
			});
		jPanel42.add(jTextD1_1);

		jTextD1_2.setEnabled(false);
		jTextD1_2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyTyped(java.awt.event.KeyEvent evt) {
					onDirty(evt);
				}
			});
		jPanel42.add(jTextD1_2);

		jTextD1_3.setEnabled(false);
		jTextD1_3.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyTyped(java.awt.event.KeyEvent evt) {
					onDirty(evt);
				}
			});
		jPanel42.add(jTextD1_3);

		jTextD1_4.setEnabled(false);
		jTextD1_4.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyTyped(java.awt.event.KeyEvent evt) {
					onDirty(evt);
				}
			});
		jPanel42.add(jTextD1_4);

		jTextD1_5.setEnabled(false);
		jTextD1_5.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyTyped(java.awt.event.KeyEvent evt) {
					onDirty(evt);
				}
			});
		jPanel42.add(jTextD1_5);

		jPanelBZ.add(jPanel42, java.awt.BorderLayout.CENTER);

		// Tab index 0; subclasses retitle it through setTitleAt and give it a mnemonic.
		jTab.addTab("TYP A", jPanelBZ);

		jPanelBW.setLayout(new java.awt.BorderLayout(10, 5));

		jPanel43.setMinimumSize(new java.awt.Dimension(20, 74));
		jPanel43.setPreferredSize(new java.awt.Dimension(20, 74));
		jPanel43.setLayout(new java.awt.GridLayout(5, 0, 0, 1));

		jLabel33.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel33.setText("1.");
		jPanel43.add(jLabel33);

		jLabel34.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel34.setText("2.");
		jPanel43.add(jLabel34);

		jLabel35.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel35.setText("3.");
		jPanel43.add(jLabel35);

		jLabel36.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel36.setText("4.");
		jPanel43.add(jLabel36);

		jLabel37.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel37.setText("5.");
		jPanel43.add(jLabel37);

		jPanelBW.add(jPanel43, java.awt.BorderLayout.WEST);

		jPanel44.setLayout(new java.awt.GridLayout(5, 0, 0, 1));

		jTextD2_1.setEnabled(false);
		jTextD2_1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyTyped(java.awt.event.KeyEvent evt) {
					onDirty(evt);
				}
			});
		jPanel44.add(jTextD2_1);

		jTextD2_2.setEnabled(false);
		jTextD2_2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyTyped(java.awt.event.KeyEvent evt) {
					onDirty(evt);
				}
			});
		jPanel44.add(jTextD2_2);

		jTextD2_3.setEnabled(false);
		jTextD2_3.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyTyped(java.awt.event.KeyEvent evt) {
					onDirty(evt);
				}
			});
		jPanel44.add(jTextD2_3);

		jTextD2_4.setEnabled(false);
		jTextD2_4.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyTyped(java.awt.event.KeyEvent evt) {
					onDirty(evt);
				}
			});
		jPanel44.add(jTextD2_4);

		jTextD2_5.setEnabled(false);
		jTextD2_5.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyTyped(java.awt.event.KeyEvent evt) {
					onDirty(evt);
				}
			});
		jPanel44.add(jTextD2_5);

		jPanelBW.add(jPanel44, java.awt.BorderLayout.CENTER);

		// Tab index 1, the tab for the second kind of each subclass.
		jTab.addTab("TYP B", jPanelBW);

		add(jTab, java.awt.BorderLayout.NORTH);

	}

	private void onDirty(java.awt.event.KeyEvent evt) {
		setDirty(true);
	}

	private void jButtonClearActionPerformed(ActionEvent evt) {
		// zaimplementowac w potomku
	}

	private void jButtonSaveActionPerformed(ActionEvent evt) {
		// zaimplementowac w potomku
	}

    // Init -----------------------------------------------------------------------------------------
	protected void init(int subId, int kindA, int kindB) {
		// prepare task
		myTask task = new myTask();
		// The task names this panel and Create as its create target, and messageCreate hands
		// Create rows to create().
		task.setInstruction(1);
		task.setMessageCreate(this, Create);

		// prepare data
		String sql = String.format("SELECT t.* FROM action t INNER JOIN stacje s ON (t.ident=s.ident) WHERE s.abonent_id=%d AND (kind='%d' OR kind='%d') ORDER BY t.ident, t.SS;", subId, kindA, kindB);
		task.setArgv(sql);

		// send
		m_Doc.addTask(task, this);
	}

	// ----------------------------------------------------------------------------------------------
	protected void reinit(int ident, int kindA, int kindB) {
		// prepare task
		myTask task = new myTask();
		task.setInstruction(1);
		task.setMessageCreate(this, Create);

		// prepare data
		String sql = String.format("SELECT * FROM action WHERE ident=%d AND (kind='%d' OR kind='%d') ORDER BY ident, SS;", ident, kindA, kindB);
		task.setArgv(sql);

		// send
		m_Doc.addTask(task, this);
	}

	// array ----------------------------------------------------------------------------------------
	private void createArray() {
		array = new myArrayList();
		// Registers this panel with the array under Edit, the code messageRefresh turns into a
		// redraw.
		array.setMessageDateChange(this, Edit);
	}

	/**
	 * Each query row becomes one Action appended to the array, with no removal or duplicate check
	 * here.
	 */
	public void create(String[] tablica) {
		Action action = new Action(tablica);
		array.add(action);
	}

	// events ---------------------------------------------------------------------------------------
	protected void onSave(int kind) {
		// Builds the new record from the tab belonging to kind, then looks up the stored record
		// with the same identifier, SS and kind so insert() can replace it.
		Action n = getFromForm(kind);
		try {
			// Throws InputDataException when the form data is rejected; the catch shows its
			// header, message and type in a dialog and nothing is queued.
			n.getInputDataException();
			if (getZone() != null)
				array.setFiltr(zone.getIdentifierInt(), zone.getSS(), kind);
			else
				array.setFiltr();
			// Null when no record exists yet for this kind, in which case insert() sends only an
			// insert.
			Action o = (Action)array.findObject();
			insert(n, o);
		} catch (InputDataException ide) {
			JMessage.ShowMessage(this, ide.getHeader(), ide.getMessage(), ide.getTyp());
		}
	}

	/**
	 * Deletes the stored record of one kind for the current partition; if none matches, nothing is
	 * queued.
	 */
	protected void onClear(int kind) {
		if (getZone() != null)
			array.setFiltr(zone.getIdentifierInt(), zone.getSS(), kind);
		else
			array.setFiltr();
		Action o = (Action)array.findObject();
		if (o != null)
			delete(o);
	}

	/**
	 * Empties both tabs; edit() calls it first so a tab without a record stays blank.
	 */
	protected void clearForm() {
		jTextD1_1.setText("");
		jTextD1_2.setText("");
		jTextD1_3.setText("");
		jTextD1_4.setText("");
		jTextD1_5.setText("");
		jTextD2_1.setText("");
		jTextD2_2.setText("");
		jTextD2_3.setText("");
		jTextD2_4.setText("");
		jTextD2_5.setText("");
	}

	// utils ----------------------------------------------------------------------------------------
	private Action getFromForm(int kind) {
		// create array
		String[] D = new String[5];

		// choice kind
		switch(kind) {
			// Kinds 1 and 10 read the first tab, 4 and 11 the second; any other kind leaves all
			// five entries null. For example, kind 11 copies jTextD2_1..5 into D[0..4].
			case 1:
			case 10:
				D[0] = jTextD1_1.getText();
				D[1] = jTextD1_2.getText();
				D[2] = jTextD1_3.getText();
				D[3] = jTextD1_4.getText();
				D[4] = jTextD1_5.getText();
				break;

			case 4:
			case 11:
				D[0] = jTextD2_1.getText();
				D[1] = jTextD2_2.getText();
				D[2] = jTextD2_3.getText();
				D[3] = jTextD2_4.getText();
				D[4] = jTextD2_5.getText();
				break;
		}

		// create new action
		Action n = new Action();
		// Ident and SS come from the current zone, so this needs a non-null zone.
		n.setIdent(getZone().getIdentifierInt());
		n.setSS(getZone().getSS());
		n.setKind(kind);
		n.setD(D);

		return n;
	}

	private void insert(Action n, Action o) {
		// prepare SQL
		String sql = new String();
		// The old record's delete comes before the new insert in one SQL string, so a save
		// replaces the row instead of adding a second one.
		if (o != null)
			sql += o.getSQL_Delete();
		sql += n.getSQL_Insert();

		// prepare object in array
		array.prepareChangeData(n,o);

		// prepare task
		myTask task = new myTask();
		// The array receives the pending change before the task is queued; the refresh is
		// addressed to the array, which holds this panel's Edit registration from createArray.
		task.setInstruction(2);
		task.setMessageRefresh(array, Edit);
		task.setArgv(sql);

		// send
		m_Doc.addTask(task, this);
	}

	private void delete(Action o) {
		// prepare SQL
		String sql = o.getSQL_Delete();

		// prepare object in array
		array.prepareChangeData(null,o);

		// prepare task
		myTask task = new myTask();
		// Delete path: prepareChangeData gets null as the new object and the record to remove as
		// the old one.
		task.setInstruction(4);
		task.setMessageRefresh(array, Edit);
		task.setArgv(sql);

		// send
		m_Doc.addTask(task, this);
	}

	// ----------------------------------------------------------------------------------------------
	public void refresh(Partition zone) {
		// The zone must be set before edit(), which reads it.
		this.setZone(zone);
		edit();
	}

	public void edit() {
		// clear form
		clearForm();

		// booleans
		boolean buttonsEnabled = false;
		boolean buttonsClear = false;

		// find out Object
		if (getZone() != null) {
			// Filters by identifier and SS only, so records of every kind for this partition come
			// back and are sorted into tabs by kind below.
			array.setFiltr(zone.getIdentifierInt(), zone.getSS());
			buttonsEnabled = true;
		}
		else
			array.setFiltr();
		// If several records map to one tab, the later one in the vector wins because each
		// overwrites the same five fields.
		Vector v = array.findObjects();

		// buttonsClear becomes true as soon as one record is found, so Clear is enabled only when
		// something can be deleted.
		for (int i=0; i<v.size(); i++) {
			// edit buttons
			buttonsClear = true;

			// get action
			Action action = (Action)v.get(i);

			// choice kind
			switch(action.getKind()) {
				case 1:
				case 10:
					jTextD1_1.setText(action.getD(0));
					jTextD1_2.setText(action.getD(1));
					jTextD1_3.setText(action.getD(2));
					jTextD1_4.setText(action.getD(3));
					jTextD1_5.setText(action.getD(4));
					break;

				case 4:
				case 11:
					jTextD2_1.setText(action.getD(0));
					jTextD2_2.setText(action.getD(1));
					jTextD2_3.setText(action.getD(2));
					jTextD2_4.setText(action.getD(3));
					jTextD2_5.setText(action.getD(4));
					break;

			}
		}

		// buttons() enables Save together with the fields, and setDirty(false) right after
		// disables it again, so Save waits for the first keystroke.
		buttons(buttonsEnabled, buttonsClear);
		setDirty(false);
	}

	// ----------------------------------------------------------------------------------------------
	public void updateZone(Partition n, Partition o) {
		// Moves in-memory records from old partition o to new partition n by rewriting ident and
		// SS; no task is queued, so only the array changes.
		array.setFiltr(o.getIdentifierInt(), o.getSS());
		Vector v = array.findObjects();
		for (int i=0; i<v.size(); i++) {
			Action a = (Action)v.get(i);
			a.setIdent(n.getIdentifierInt());
			a.setSS(n.getSS());
		}
	}

	public void deleteZone(Partition o) {
		// Drops from the array every record of partition o; no delete SQL is sent from here.
		array.setFiltr(o.getIdentifierInt(), o.getSS());
		Vector v = array.findObjects();
		for (int i=0; i<v.size(); i++) {
			Action a = (Action)v.get(i);
			array.remove(a);
		}
	}

	// other ----------------------------------------------------------------------------------------
	protected void setDirty(boolean dirty) {
		jButtonSave.setEnabled(dirty);
	}

	/**
	 * enable covers the ten fields and Save; Clear is set separately so it can follow whether a
	 * record exists.
	 */
	protected void buttons(boolean enable, boolean clearEnable) {
		jTextD1_1.setEnabled(enable);
		jTextD1_2.setEnabled(enable);
		jTextD1_3.setEnabled(enable);
		jTextD1_4.setEnabled(enable);
		jTextD1_5.setEnabled(enable);
		jTextD2_1.setEnabled(enable);
		jTextD2_2.setEnabled(enable);
		jTextD2_3.setEnabled(enable);
		jTextD2_4.setEnabled(enable);
		jTextD2_5.setEnabled(enable);
		jButtonSave.setEnabled(enable);
		jButtonClear.setEnabled(clearEnable);
	}

	/**
	 * Private, so subclass methods of the same name do not replace it; both run, this one for the
	 * button labels.
	 */
	private void setLanguage() {
		jButtonSave.setText(Lang_2.getText("button", "zapisz"));
		jButtonClear.setText(Lang_2.getText("button", "czysc"));
	}

// getters and setters ----------------------------------------------------------------------------
	public Partition getZone() {
		return zone;
	}

	public void setZone(Partition zone) {
		this.zone = zone;
	}

	public boolean isAccess() {
		return access;
	}

	/**
	 * Visibility of the buttons and editability of the fields, separate from the enabled state set
	 * by buttons(); without access the text still shows but cannot be typed into.
	 */
	public void setAccess(boolean access) {
		this.access = access;

		jButtonSave.setVisible(access);
		jButtonClear.setVisible(access);

		jTextD1_1.setEditable(access);
		jTextD1_2.setEditable(access);
		jTextD1_3.setEditable(access);
		jTextD1_4.setEditable(access);
		jTextD1_5.setEditable(access);
		jTextD2_1.setEditable(access);
		jTextD2_2.setEditable(access);
		jTextD2_3.setEditable(access);
		jTextD2_4.setEditable(access);
		jTextD2_5.setEditable(access);
	}

	/**
	 * Only Create (1) is handled; any other code returns false.
	 */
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

	/**
	 * The binary and vector forms are not used by this panel and return false.
	 */
	public boolean messageCreate(int method, byte[] byteData, Object arg) {
		return false;
	}

	public boolean messageCreate(int method, Vector byteVector) {
		return false;
	}

	/**
	 * Edit redraws through edit(); the refresh flag is ignored.
	 */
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

	/**
	 * No internal messages are handled; every code returns false.
	 */
	public boolean messageInternal(int method, Object[] params) {
		boolean ret = true;
		switch(method) {
			default:
				ret = false;
		}
		return ret;
	}

}
