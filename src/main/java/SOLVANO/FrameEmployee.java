/*
 * Lets a user maintain the employee accounts: a table lists every user, and the tabs below edit
 * the selected user's details, access rights and assigned areas. The table rows wrap User objects,
 * and a blank first row stands for a user not yet created. Selecting a row calls refreshForm,
 * which fills the form and the area list. Edits raise two dirty flags, one for details and rights
 * and one for areas, and either flag enables Save. onSave writes the changes through the DAO
 * classes and logs an EditEvent. The access rights are kept as one int bit mask, with one bit per
 * checkbox.
 */
package SOLVANO;

import DAO.AreaStore;
import DAO.EventDAO;
import DAO.ManipulatorAccessDAO;
import DAO.User2AreaDAO;
import DAO.UserDAO;

import STAM.BaseObject.Area;
import STAM.BaseObject.User;
import STAM.BaseObject.User2Area;
import STAM.Dokument;
import STAM.EditEvent;
import STAM.Factory;

import SyriNia.Frame;
import SyriNia.JMessage;

import FenteVex.InputDataException;

import Util.Table.ObjectTableModel;
import Util.Table.TableObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;

public class FrameEmployee
		extends Frame
{
	/**
	 * Shared window instance: getDefault creates it on first use and destroyDefault clears it.
	 */
	private static FrameEmployee instance;

	/**
	 * Table model over the loaded users. It is replaced as a whole by refresh, and onSave and
	 * onDelete update it row by row.
	 */
	private UserTMO model;

	/**
	 * Lazily builds the window on the first call and returns that same window until destroyDefault
	 * runs.
	 */
	public static FrameEmployee getDefault()
	{
		if(instance == null)
		{
			instance = new FrameEmployee();
		}

		return instance;
	}

	/**
	 * Destroys the shared window and forgets it, so the next getDefault builds a new, empty one.
	 * It does nothing when no window exists.
	 */
	public static void destroyDefault()
	{
		if(instance != null)
		{
			instance.destroy();
			instance = null;
		}
	}

	/**
	 * Builds the components and fills the status combo. The table starts with only the blank row,
	 * so refresh must be called to load users from the store.
	 */
	public FrameEmployee()
	{
		super("", "Icony/Frame/frameEmployee.png");
		// Must run first, because every step below uses the widgets it creates.
		initComponents();

		ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
		// The order of these three items fixes the status indices 0, 1 and 2, which
		// jComboBoxStatusItemStateChanged maps to its preset masks and which are stored as the
		// user's status.
		jComboBoxStatus.addItem(bundle.getString("Operator"));
		jComboBoxStatus.addItem(bundle.getString("Instalator"));
		jComboBoxStatus.addItem(bundle.getString("Nadzorca"));

		setLocation(getCentralLocation());

		// Starts with an empty list, so the table shows only the blank "new user" row.
		model = new UserTMO(new ArrayList<>());
		jTable1.setModel(model);

		// Every change of the row selection reloads the editor from the newly selected row.
		jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				refreshForm();
			}
		});

		this.setHelpID("config.users");

		setMnemonic();
	}

	/**
	 * Reloads all users and their area links from the DAOs, attaches each link to its user and
	 * replaces the table model.
	 */
	public void refresh()
	{
		List<User> users = new UserDAO().list();
		List<User2Area> u2as = new User2AreaDAO().list();
		// Nested scan: each link is added to the first user whose id equals the link's user id. A
		// link with no matching user is dropped without notice.
		for(User2Area u2a : u2as)
		{
			for(User u : users)
			{
				if(u.getId() == u2a.getUserId())
				{
					u.addUser2Area(u2a);
					break;
				}
			}
		}

		// A new model is built, not merged, so rows added earlier through onSave are replaced by
		// what the DAO returns.
		model = new UserTMO(users);
		jTable1.setModel(model);
	}

	/**
	 * One table row. The user field stays null for the blank row used to create a new user, and
	 * onSave and onDelete test that null.
	 */
	private class UserTO
			extends TableObject
	{
		private static final int COL_PK = 0;
		private User user;

		public UserTO(User user)
		{
			if(user == null)
			{
				// The blank row always has primary key 0. For example, after a fresh load the
				// table shows 0 followed by the stored user ids.
				this.primaryKey = 0L;
			}
			else
			{
				this.primaryKey = user.getId();
				this.user = user;
			}
		}

		public Object[] getTableObject()
		{
			if(user == null)
			{
				// Five empty-ish cells so the blank row matches the five columns of the model.
				return new Object[]{primaryKey, "", "", "", ""};
			}

			// Column order is id, name, address, phone and status text, and it must match
			// getColumnNames and getColumnClasses.
			return new Object[]{primaryKey, user.getName(), user.getAddress(), user.getPhoneNumber(),
								user.getTextStatus()};
		}

		/**
		 * Left empty because getColumnEditable marks every column read-only, so the table never
		 * asks to write a cell back.
		 */
		@Override
		public void updateField(int column, Object value)
		{
		}
	}

	/**
	 * Table model that turns a list of users into UserTO rows. Column 0 holds the primary key.
	 */
	private final class UserTMO
			extends ObjectTableModel<UserTO, List<User>>
	{
		public UserTMO(List<User> model)
		{
			refresh(model);
		}

		/**
		 * Adds the blank row before the users, so it always comes first in the table. Called with
		 * an empty list, it leaves just that one row.
		 */
		public void refresh(List<User> model)
		{
			add(new UserTO(null));

			for(User u : model)
			{
				add(new UserTO(u));
			}
		}

		@Override
		public void setCellRenderers(JTable table)
		{
		}

		@Override
		public void setCellEditors(JTable table)
		{
		}

		/**
		 * All five columns are read-only. Editing happens only in the form below the table.
		 */
		public boolean[] getColumnEditable()
		{
			return new boolean[]{false, false, false, false, false};
		}

		@Override
		public int getColumnIndexPK()
		{
			return 0;
		}

		/**
		 * The headers come from the same bundle keys as the editor labels. The id header is fixed
		 * text.
		 */
		public String[] getColumnNames()
		{
			ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
			return new String[]{"ID", bundle.getString("Uzytkownik"), bundle.getString("Adres"),
								bundle.getString("Telefon"), bundle.getString("Status")};
		}

		public void setLanguage(JTable table)
		{
		}

		/**
		 * Column 0 is Long to match the long primary key. The rest are shown as strings.
		 */
		public Class[] getColumnClasses()
		{
			return new Class[]{Long.class, String.class, String.class, String.class, String.class};
		}
	}

	/**
	 * dirtyInfo covers the details tab and the rights tab, and dirtyArea covers the area list.
	 * onSave uses each one to decide which part to write.
	 */
	private boolean dirtyInfo = false;
	private boolean dirtyArea = false;

	/**
	 * One entry of the area list. selected is the pending choice, toggled by double-click, and it
	 * is compared with the user's stored links only when saving.
	 */
	private class ListObjectArea
	{
		private Area area;
		private boolean selected;

		public ListObjectArea(Area area, boolean selected)
		{
			this.area = area;
			this.selected = selected;
		}

		@Override
		public String toString()
		{
			// A leading "v " marks a selected area. For example, a selected area named North shows
			// as "v North", and an unselected one as " North".
			return (selected ? "v " : " ") + area.getName();
		}
	}

	/**
	 * Loads the selected row into the form. With no row or the blank row it clears the form, and
	 * it always ends with both dirty flags false.
	 */
	public void refreshForm()
	{
		UserTO to = (UserTO)model.getSelectedObject(jTable1);

		// Enables every editor and button whenever any row, including the blank one, is selected.
		// The constant-user check below may disable some of them again.
		buttonsEmploye(to != null);

		User e = null;
		if(to != null)
		{
			e = to.user;
		}

		if(e != null)
		{
			jTextName.setText(e.getName());
			jTextAddress.setText(e.getAddress());
			jTextTel.setText(e.getPhoneNumber());
			jTextPass.setText(e.getHashPassword());

			// The combo is set before the rights on purpose. A status change fires
			// jComboBoxStatusItemStateChanged, which applies a preset mask, and the next line then
			// overwrites that preset with the user's stored access.
			jComboBoxStatus.setSelectedIndex(e.getStatus());
			setAccessToForm(e.getAccess());

			// Lists every known area, ticked where the user already has a link. onSave later
			// compares these ticks with the same links.
			DefaultListModel lm = new DefaultListModel();
			for(Area a : AreaStore.getDefault().getAll())
			{
				lm.addElement(new ListObjectArea(a, e.isArea(a.getId())));
			}

			jList1.setModel(lm);
		}
		else
		{
			jTextName.setText("");
			jTextAddress.setText("");
			jTextTel.setText("");
			jTextPass.setText("");

			// Index -1 clears the combo, and the status listener maps it to mask 0.
			jComboBoxStatus.setSelectedIndex(-1);
			// A new user starts with no rights ticked, and every area unticked.
			setAccessToForm(0);

			DefaultListModel lm = new DefaultListModel();
			for(Area a : AreaStore.getDefault().getAll())
			{
				lm.addElement(new ListObjectArea(a, false));
			}

			jList1.setModel(lm);
		}

		// Filling the fields and checkboxes above fires their listeners, which mark the form
		// dirty. This resets the flag, so the form only counts as changed after real user input.
		setDirtyInfo(false);

		// A constant user cannot lose the account-management right, be deleted or change status.
		// These controls stay off until buttonsEmploye enables them again for the next selection.
		if(e != null && e.isConstant() == true)
		{
			jCheckEmployee.setEnabled(false);

			jButtonDelete.setEnabled(false);
			jComboBoxStatus.setEnabled(false);
		}

		// Done last, after setDirtyInfo, so the combined dirty state ends false and Save is
		// disabled.
		setDirtyArea(false);
	}

	/**
	 * Builds the access mask from the checkboxes, one bit each. Bits 4 and 0x4000 are never set
	 * here. For example, only history browsing and report printing ticked gives 1 | 0x800 = 0x801.
	 */
	private int getAccessFromForm()
	{
		int res = 0;
		if(jCheckHistBrowsing.isSelected() == true)
		{
			res |= 1;
		}

		if(jCheckEventService.isSelected() == true)
		{
			res |= 2;
		}

		if(jCheckDelFailure.isSelected() == true)
		{
			res |= 8;
		}

		if(jCheckDelAlarm.isSelected() == true)
		{
			res |= 0x10;
		}

		if(jCheckAddSub.isSelected() == true)
		{
			res |= 0x20;
		}

		if(jCheckEditSub.isSelected() == true)
		{
			res |= 0x40;
		}

		if(jCheckDelSub.isSelected() == true)
		{
			res |= 0x80;
		}

		if(jCheckEditOmit.isSelected() == true)
		{
			res |= 0x100;
		}

		if(jCheckEditTimeZone.isSelected() == true)
		{
			res |= 0x200;
		}

		if(jCheckPrintDoc.isSelected() == true)
		{
			res |= 0x400;
		}

		if(jCheckPrintReport.isSelected() == true)
		{
			res |= 0x800;
		}

		if(jCheckConfigServer.isSelected() == true)
		{
			res |= 0x1000;
		}

		if(jCheckEmployee.isSelected() == true)
		{
			res |= 0x2000;
		}

		if(jCheckEventSimpleService.isSelected() == true)
		{
			res |= 0x8000;
		}

		if(jCheckSynoptic.isSelected() == true)
		{
			res |= 0x10000;
		}

		return res;
	}

	/**
	 * Ticks each checkbox whose bit is present in the mask and unticks the rest. Checkbox
	 * listeners fire along the way and mark the form dirty.
	 */
	private void setAccessToForm(int upr)
	{
		int res = 0;
		if((upr & 1) == 1)
		{
			jCheckHistBrowsing.setSelected(true);
		}
		else
		{
			jCheckHistBrowsing.setSelected(false);
		}

		// Event service is set before the simple-service box further down. Its listener unticks
		// simple service, so doing it in the other order would lose the 0x8000 bit.
		if((upr & 2) == 2)
		{
			jCheckEventService.setSelected(true);
		}
		else
		{
			jCheckEventService.setSelected(false);
		}

		if((upr & 8) == 8)
		{
			jCheckDelFailure.setSelected(true);
		}
		else
		{
			jCheckDelFailure.setSelected(false);
		}

		if((upr & 0x10) == 0x10)
		{
			jCheckDelAlarm.setSelected(true);
		}
		else
		{
			jCheckDelAlarm.setSelected(false);
		}

		// Add and edit are set before edit-omit and time-zone. Their listener clears those two
		// boxes when neither add nor edit is ticked, and the later lines then apply the mask's own
		// values.
		if((upr & 0x20) == 0x20)
		{
			jCheckAddSub.setSelected(true);
		}
		else
		{
			jCheckAddSub.setSelected(false);
		}

		if((upr & 0x40) == 0x40)
		{
			jCheckEditSub.setSelected(true);
		}
		else
		{
			jCheckEditSub.setSelected(false);
		}

		if((upr & 0x80) == 0x80)
		{
			jCheckDelSub.setSelected(true);
		}
		else
		{
			jCheckDelSub.setSelected(false);
		}

		if((upr & 0x100) == 0x100)
		{
			jCheckEditOmit.setSelected(true);
		}
		else
		{
			jCheckEditOmit.setSelected(false);
		}

		if((upr & 0x200) == 0x200)
		{
			jCheckEditTimeZone.setSelected(true);
		}
		else
		{
			jCheckEditTimeZone.setSelected(false);
		}

		if((upr & 0x400) == 0x400)
		{
			jCheckPrintDoc.setSelected(true);
		}
		else
		{
			jCheckPrintDoc.setSelected(false);
		}

		if((upr & 0x800) == 0x800)
		{
			jCheckPrintReport.setSelected(true);
		}
		else
		{
			jCheckPrintReport.setSelected(false);
		}

		if((upr & 0x1000) == 0x1000)
		{
			jCheckConfigServer.setSelected(true);
		}
		else
		{
			jCheckConfigServer.setSelected(false);
		}

		if((upr & 0x2000) == 0x2000)
		{
			jCheckEmployee.setSelected(true);
		}
		else
		{
			jCheckEmployee.setSelected(false);
		}

		if((upr & 0x10000) == 0x10000)
		{
			jCheckSynoptic.setSelected(true);
		}
		else
		{
			jCheckSynoptic.setSelected(false);
		}

		if((upr & 0x8000) == 0x8000)
		{
			jCheckEventSimpleService.setSelected(true);
		}
		else
		{
			jCheckEventSimpleService.setSelected(false);
		}

		// Simple service can be used only while event service is both enabled and ticked. Other
		// listeners change it as well, so it is set again here.
		jCheckEventSimpleService.setEnabled(jCheckEventService.isEnabled() && jCheckEventService.isSelected());
	}

	/**
	 * Records the details and rights state and updates the combined flag. Either flag alone keeps
	 * Save enabled.
	 */
	private void setDirtyInfo(boolean dirtyInfo)
	{
		this.dirtyInfo = dirtyInfo;
		setDirty(this.dirtyInfo | this.dirtyArea);
	}

	/**
	 * Same as setDirtyInfo, but for the area list.
	 */
	private void setDirtyArea(boolean dirtyArea)
	{
		this.dirtyArea = dirtyArea;
		setDirty(this.dirtyInfo | this.dirtyArea);
	}

	/**
	 * Also ties the Save button to the dirty state, so any path that sets the dirty state updates
	 * the button as well.
	 */
	@Override
	public void setDirty(boolean dirty)
	{
		super.setDirty(dirty);
		jButtonSave.setEnabled(dirty);
	}

	/**
	 * Writes the selected row's changes: details and rights only if dirtyInfo, area links only if
	 * dirtyArea. It then logs an EditEvent and reloads the form.
	 */
	private void onSave()
	{
		UserTO ot = (UserTO)model.getSelectedObject(jTable1);
		try
		{
			// The flags are copied and cleared before any work, so Save is disabled at once, and
			// the copies decide what gets written.
			boolean _dirtyInfo = this.dirtyInfo;
			boolean _dirtyArea = this.dirtyArea;

			this.dirtyInfo = false;
			this.dirtyArea = false;
			setDirty(this.dirtyInfo | this.dirtyArea);

			User n = getEmployeFromForm(ot);
			// Called before any DAO write and inside the try, so an InputDataException raised here
			// skips every write below and goes to the message box.
			n.getInputDataException();

			EditEvent e = new EditEvent();

			if(_dirtyInfo == true)
			{
				// Compares the new data with every row, as isUnique does. A clash stops the save
				// before anything is written.
				if(isUnique(n) == false)
				{
					throw new InputDataException("inputHeader", "inputMessEmploye_1");
				}

				// The blank row has no user, so its save inserts a new user. Any other row updates
				// that user.
				if(ot.user == null)
				{
					// INSERT
					n = new UserDAO().insert(n);
					// Uses the user returned by insert, which carries the stored id. The area
					// links below need that id.
					model.add(new UserTO(n));

					e.setNewEmployee(n, Factory.getUser());
				}
				else
				{
					// UPDATE
					new UserDAO().update(n);
					// Replaces the edited row with one built from the updated copy. ot.user still
					// holds the old values for the edit event.
					model.update(ot, new UserTO(n));

					e.setEditEmployee(n, ot.user, Factory.getUser());
				}
			}

			if(_dirtyArea == true)
			{
				DefaultListModel lm = (DefaultListModel)jList1.getModel();

				// For an existing user the links are kept on the cached ot.user. For a newly
				// inserted one they go on n.
				User user = ot.user != null ? ot.user : n;
				for(int i = 0; i < lm.getSize(); ++i)
				{
					ListObjectArea la = (ListObjectArea)lm.get(i);

					boolean hasArea = user.isArea(la.area.getId());

					// A stored link that is now unticked is deleted in the DAO and on the user
					// object, which keeps the cached user in step with the store.
					if(hasArea == true && la.selected == false)
					{
						User2Area u2a = user.getUser2Area(la.area.getId());
						new User2AreaDAO().delete(u2a);
						user.deleteUser2Area(u2a);
					}

					// A newly ticked area gets a new link. Areas whose tick matches the stored
					// link are left alone.
					if(hasArea == false && la.selected == true)
					{
						User2Area u2a = new User2Area();
						u2a.setUserId(user.getId());
						u2a.setAreaId(la.area.getId());

						u2a = new User2AreaDAO().insert(u2a);

						user.addUser2Area(u2a);
					}
				}
			}

			// The event is inserted even when only the areas changed. In that case no setter ran
			// on it.
			new EventDAO().insert_(e);

			// Reloads the form from the selected row, which resets both dirty flags.
			refreshForm();
		}
		catch(InputDataException ide)
		{
			// A validation failure shows the header, message and type carried by the exception.
			// The dirty flags cleared above are not restored.
			JMessage.ShowMessage(this, ide.getHeader(), ide.getMessage(), ide.getTyp());
		}
	}

	/**
	 * Deletes the selected user after a confirmation dialog, then removes its row and logs the
	 * deletion. The blank row is ignored.
	 */
	private void onDelete()
	{
		UserTO o = (UserTO)model.getSelectedObject(jTable1);

		if(o.user == null)
		{
			return;
		}

		// Any answer other than 0 from the dialog cancels the delete.
		if(JMessage.ShowMessage(this, "headerEmploye_1", "messEmploye_1", 2) != 0)
		{
			return;
		}

		// In pro mode the user's manipulator access and area links are deleted before the user
		// itself.
		if(Dokument.isPro() == true)
		{
			new ManipulatorAccessDAO().delete(o.user);

			new User2AreaDAO().delete(o.user);
		}

		new UserDAO().delete(o.user);
		model.remove(o);

		// The event is built from o.user after the row has been removed. The UserTO still holds
		// the deleted user.
		EditEvent e = new EditEvent();
		e.setDelEmployee(o.user, Factory.getUser());
		new EventDAO().insert_(e);
	}

	/**
	 * Ends the edit session in UserDAO and closes the window. The close button and closing the
	 * window both come here.
	 */
	private void onCancel()
	{
		new UserDAO().startEdit(false);
		dispose();
	}

	/**
	 * Builds a User from the form. It copies the selected row's user when there is one, or starts
	 * a new User for the blank row. The original user object is not changed.
	 */
	private User getEmployeFromForm(UserTO to)
	{
		User o = null;
		if(to != null)
		{
			o = to.user;
		}

		User n = null;
		if(o != null)
		{
			n = new User(o);
		}
		else
		{
			n = new User();
		}

		n.setName(jTextName.getText());
		n.setAddress(jTextAddress.getText());
		n.setPhoneNumber(jTextTel.getText());

		// the masked placeholder means the password was left unchanged
		String newPass = jTextPass.getText();
		if(newPass.equals("\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022"))
		{
			// The placeholder means the password field was not changed, so the previous user's
			// stored password is kept.
			n.setPassword(o.getPassword());
		}
		else
		{
			n.setPassword(newPass);
		}

		// Stores the combo index as the status, so the status values follow the order of the items
		// added in the constructor.
		n.setStatus(jComboBoxStatus.getSelectedIndex());

		int access = getAccessFromForm();
		// getAccessFromForm never sets 0x4000, so it is added back here for a user that reports
		// isConstant. Otherwise saving would drop it.
		if(o != null && o.isConstant() == true)
		{
			access |= 0x4000;
		}
		n.setAccess(access);

		return n;
	}

	/**
	 * Returns false when User.isUnique fails against any row's user. The check covers every row,
	 * including the blank row's null user and the row being edited.
	 */
	public boolean isUnique(User newObject)
	{
		boolean isUnique = true;

		for(UserTO to : model.getValues().values())
		{
			if(newObject.isUnique(to.user) == false)
			{
				isUnique = false;
				break;
			}
		}

		return isUnique;
	}

	/**
	 * Sets keyboard shortcuts for Save, Delete and Close.
	 */
	private void setMnemonic()
	{
		jButtonSave.setMnemonic(KeyEvent.VK_A);
		jButtonDelete.setMnemonic(KeyEvent.VK_U);
		jButtonCancel.setMnemonic(KeyEvent.VK_Z);
	}

	/**
	 * Turns all editors, checkboxes and buttons on or off together. refreshForm and onSave narrow
	 * this afterwards through the dirty state and the constant-user check.
	 */
	private void buttonsEmploye(boolean enable)
	{
		jTextName.setEnabled(enable);
		jTextAddress.setEnabled(enable);
		jTextTel.setEnabled(enable);
		jTextPass.setEnabled(enable);
		jTextName.setEnabled(enable);
		jComboBoxStatus.setEnabled(enable);
		jList1.setEnabled(enable);

		jButtonSave.setEnabled(enable);
		jButtonDelete.setEnabled(enable);
		jButtonCancel.setEnabled(enable);

		jCheckHistBrowsing.setEnabled(enable);
		jCheckEventService.setEnabled(enable);
		jCheckDelFailure.setEnabled(enable);
		jCheckDelAlarm.setEnabled(enable);

		jCheckAddSub.setEnabled(enable);
		jCheckEditSub.setEnabled(enable);
		jCheckDelSub.setEnabled(enable);
		jCheckEditOmit.setEnabled(enable);
		jCheckEditTimeZone.setEnabled(enable);

		jCheckPrintDoc.setEnabled(enable);
		jCheckPrintReport.setEnabled(enable);
		jCheckConfigServer.setEnabled(enable);
		jCheckEmployee.setEnabled(enable);
		jCheckSynoptic.setEnabled(enable);
		jCheckEventSimpleService.setEnabled(enable);
	}

	/**
	 * Creates and lays out all widgets. Every editor and button starts disabled until a row is
	 * selected, and listeners route events to the handlers at the end of the class.
	 */
	private void initComponents()
	{
		jScrollPane2 = new JScrollPane();
		jTable1 = new JTable();
		jPanel1 = new JPanel();
		jTabbedPane1 = new JTabbedPane();
		jPanelEditor = new JPanel();
		jLabelEmployeImie = new JLabel();
		jLabelEmployeAdres = new JLabel();
		jLabelEmployeTel = new JLabel();
		jLabelEmployeHaslo = new JLabel();
		jTextName = new JTextField();
		jTextAddress = new JTextField();
		jTextTel = new JTextField();
		jTextPass = new JTextField();
		jComboBoxStatus = new JComboBox<>();
		jLabelEmployeStatus = new JLabel();
		jPanel2 = new JPanel();
		jPanelAccess = new JPanel();
		jPanelOther = new JPanel();
		jCheckConfigServer = new JCheckBox();
		jCheckPrintDoc = new JCheckBox();
		jCheckPrintReport = new JCheckBox();
		jCheckEmployee = new JCheckBox();
		jCheckSynoptic = new JCheckBox();
		jPanelSub = new JPanel();
		jCheckAddSub = new JCheckBox();
		jCheckEditSub = new JCheckBox();
		jCheckDelSub = new JCheckBox();
		jCheckEditOmit = new JCheckBox();
		jCheckEditTimeZone = new JCheckBox();
		jPanelHist = new JPanel();
		jCheckHistBrowsing = new JCheckBox();
		jCheckEventService = new JCheckBox();
		jCheckDelFailure = new JCheckBox();
		jCheckDelAlarm = new JCheckBox();
		jCheckEventSimpleService = new JCheckBox();
		jPanel3 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jList1 = new JList<>();
		jPanelButtons = new JPanel();
		jButtonSave = new JButton();
		jButtonDelete = new JButton();
		jButtonCancel = new JButton();

		// Closing the window goes through onCancel, so the edit session in UserDAO is ended there
		// too.
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		});

		jScrollPane2.setPreferredSize(new Dimension(452, 200));

		// Placeholder model, replaced by the UserTMO set in the constructor.
		jTable1.setModel(new DefaultTableModel(new Object[][]{
					{null, null, null, null},
					{null, null, null, null},
					{null, null, null, null},
					{null, null, null, null}
				}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
		jScrollPane2.setViewportView(jTable1);

		getContentPane().add(jScrollPane2, BorderLayout.CENTER);

		jPanel1.setPreferredSize(new Dimension(100, 250));
		jPanel1.setLayout(new BorderLayout());

		jPanelEditor.setName("PanelEditor"); // NOI18N
		jPanelEditor.setPreferredSize(new Dimension(590, 300));

		ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
		jLabelEmployeImie.setText(bundle.getString("Uzytkownik")); // NOI18N

		jLabelEmployeAdres.setText(bundle.getString("Adres")); // NOI18N

		jLabelEmployeTel.setText(bundle.getString("Telefon")); // NOI18N

		jLabelEmployeHaslo.setText(bundle.getString("Haslo")); // NOI18N

		// Each text field marks the details dirty on every typed key.
		jTextName.setEnabled(false);
		jTextName.setNextFocusableComponent(jTextAddress);
		jTextName.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyTyped(KeyEvent evt)
			{
				onDirty(evt);
			}
		});

		jTextAddress.setEnabled(false);
		jTextAddress.setNextFocusableComponent(jTextTel);
		jTextAddress.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyTyped(KeyEvent evt)
			{
				onDirty(evt);
			}
		});

		jTextTel.setEnabled(false);
		jTextTel.setNextFocusableComponent(jTextPass);
		jTextTel.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyTyped(KeyEvent evt)
			{
				onDirty(evt);
			}
		});

		jTextPass.setEnabled(false);
		jTextPass.setNextFocusableComponent(jComboBoxStatus);
		jTextPass.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyTyped(KeyEvent evt)
			{
				onDirty(evt);
			}
		});

		jComboBoxStatus.setEnabled(false);
		jComboBoxStatus.setNextFocusableComponent(jCheckHistBrowsing);
		// A status change applies a preset rights mask, through jComboBoxStatusItemStateChanged.
		jComboBoxStatus.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				jComboBoxStatusItemStateChanged(evt);
			}
		});

		jLabelEmployeStatus.setText(bundle.getString("Status")); // NOI18N

		GroupLayout jPanelEditorLayout = new GroupLayout(jPanelEditor);
		jPanelEditor.setLayout(jPanelEditorLayout);
		jPanelEditorLayout.setHorizontalGroup(
			jPanelEditorLayout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanelEditorLayout.createSequentialGroup()
				.add(jPanelEditorLayout.createParallelGroup(GroupLayout.LEADING)
					.add(jPanelEditorLayout.createSequentialGroup()
						.addContainerGap()
						.add(jPanelEditorLayout.createParallelGroup(GroupLayout.LEADING)
							.add(jLabelEmployeAdres)
							.add(jLabelEmployeTel)
							.add(jLabelEmployeHaslo)
							.add(jLabelEmployeStatus)))
					.add(jPanelEditorLayout.createSequentialGroup()
						.add(10, 10, 10)
						.add(jLabelEmployeImie)))
				.addPreferredGap(0)
				.add(jPanelEditorLayout.createParallelGroup(GroupLayout.LEADING)
					.add(jTextTel, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
					.add(jTextAddress, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
					.add(jTextName, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
					.add(jTextPass, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
					.add(jComboBoxStatus, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
		jPanelEditorLayout.setVerticalGroup(
			jPanelEditorLayout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanelEditorLayout.createSequentialGroup()
				.add(10, 10, 10)
				.add(jPanelEditorLayout.createParallelGroup(4)
					.add(jLabelEmployeImie)
					.add(jTextName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(0)
				.add(jPanelEditorLayout.createParallelGroup(4)
					.add(jLabelEmployeAdres)
					.add(jTextAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(0)
				.add(jPanelEditorLayout.createParallelGroup(4)
					.add(jTextTel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jLabelEmployeTel))
				.addPreferredGap(0)
				.add(jPanelEditorLayout.createParallelGroup(4)
					.add(jTextPass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jLabelEmployeHaslo))
				.addPreferredGap(0)
				.add(jPanelEditorLayout.createParallelGroup(4)
					.add(jComboBoxStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jLabelEmployeStatus))
				.addContainerGap(55, Short.MAX_VALUE))
		);

		jTabbedPane1.addTab(bundle.getString("Ogolne"), jPanelEditor); // NOI18N

		jPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jPanel2.setLayout(new BorderLayout());

		jPanelOther.setBorder(BorderFactory.createTitledBorder(bundle.getString("Inne"))); // NOI18N

		jCheckConfigServer.setText(bundle.getString("konfiguracja_serwera")); // NOI18N
		jCheckConfigServer.setEnabled(false);
		jCheckConfigServer.setNextFocusableComponent(jCheckEmployee);
		// Each rights checkbox only marks the details dirty. Add and edit subscriber, and event
		// service, have their own listeners below.
		jCheckConfigServer.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				onDirty_2(evt);
			}
		});

		jCheckPrintDoc.setText(bundle.getString("drukowanie_dokumentacji")); // NOI18N
		jCheckPrintDoc.setEnabled(false);
		jCheckPrintDoc.setNextFocusableComponent(jCheckPrintReport);
		jCheckPrintDoc.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				onDirty_2(evt);
			}
		});

		jCheckPrintReport.setText(bundle.getString("drukowanie_raportow")); // NOI18N
		jCheckPrintReport.setEnabled(false);
		jCheckPrintReport.setNextFocusableComponent(jCheckConfigServer);
		jCheckPrintReport.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				onDirty_2(evt);
			}
		});

		jCheckEmployee.setText(bundle.getString("konta_uzytkownikow")); // NOI18N
		jCheckEmployee.setEnabled(false);
		jCheckEmployee.setNextFocusableComponent(jButtonSave);
		jCheckEmployee.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				onDirty_2(evt);
			}
		});

		jCheckSynoptic.setText(bundle.getString("tablice_synoptyczne")); // NOI18N
		jCheckSynoptic.setEnabled(false);
		jCheckSynoptic.setNextFocusableComponent(jButtonSave);
		jCheckSynoptic.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				onDirty_2(evt);
			}
		});

		GroupLayout jPanelOtherLayout = new GroupLayout(jPanelOther);
		jPanelOther.setLayout(jPanelOtherLayout);
		jPanelOtherLayout.setHorizontalGroup(
			jPanelOtherLayout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanelOtherLayout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.add(jPanelOtherLayout.createParallelGroup(GroupLayout.LEADING)
					.add(jCheckPrintReport)
					.add(jCheckSynoptic)
					.add(jCheckEmployee)
					.add(jCheckConfigServer)
					.add(jCheckPrintDoc)))
		);
		jPanelOtherLayout.setVerticalGroup(
			jPanelOtherLayout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanelOtherLayout.createSequentialGroup()
				.add(20, 20, 20)
				.add(jCheckPrintReport)
				.add(17, 17, 17)
				.add(jPanelOtherLayout.createParallelGroup(GroupLayout.LEADING)
					.add(jPanelOtherLayout.createSequentialGroup()
						.add(20, 20, 20)
						.add(jCheckSynoptic))
					.add(jCheckEmployee)))
			.add(jPanelOtherLayout.createSequentialGroup()
				.add(40, 40, 40)
				.add(jCheckConfigServer))
			.add(jCheckPrintDoc)
		);

		jPanelSub.setBorder(BorderFactory.createTitledBorder(bundle.getString("Abonenci"))); // NOI18N

		jCheckAddSub.setText(bundle.getString("dodawanie")); // NOI18N
		jCheckAddSub.setEnabled(false);
		jCheckAddSub.setNextFocusableComponent(jCheckEditSub);
		// Add and edit subscriber also decide whether edit-omit and time-zone editing are
		// available. The delete box does not.
		jCheckAddSub.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				SubItemStateChanged(evt);
			}
		});

		jCheckEditSub.setText(bundle.getString("edycja")); // NOI18N
		jCheckEditSub.setEnabled(false);
		jCheckEditSub.setNextFocusableComponent(jCheckDelSub);
		jCheckEditSub.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				SubItemStateChanged(evt);
			}
		});

		jCheckDelSub.setText(bundle.getString("usuwanie")); // NOI18N
		jCheckDelSub.setEnabled(false);
		jCheckDelSub.setNextFocusableComponent(jCheckEditOmit);
		jCheckDelSub.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				onDirty_2(evt);
			}
		});

		jCheckEditOmit.setText(bundle.getString("edycja_pomijan")); // NOI18N
		jCheckEditOmit.setEnabled(false);
		jCheckEditOmit.setNextFocusableComponent(jCheckEditTimeZone);
		jCheckEditOmit.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				onDirty_2(evt);
			}
		});

		jCheckEditTimeZone.setText(bundle.getString("edycja_stref_czasowych")); // NOI18N
		jCheckEditTimeZone.setEnabled(false);
		jCheckEditTimeZone.setNextFocusableComponent(jCheckPrintDoc);
		jCheckEditTimeZone.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				onDirty_2(evt);
			}
		});

		GroupLayout jPanelSubLayout = new GroupLayout(jPanelSub);
		jPanelSub.setLayout(jPanelSubLayout);
		jPanelSubLayout.setHorizontalGroup(
			jPanelSubLayout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanelSubLayout.createSequentialGroup()
				.add(14, 14, 14)
				.add(jPanelSubLayout.createParallelGroup(GroupLayout.LEADING)
					.add(jCheckEditSub)
					.add(jPanelSubLayout.createSequentialGroup()
						.add(20, 20, 20)
						.add(jCheckEditOmit))))
			.add(jPanelSubLayout.createSequentialGroup()
				.add(14, 14, 14)
				.add(jCheckDelSub))
			.add(jPanelSubLayout.createSequentialGroup()
				.add(14, 14, 14)
				.add(jCheckAddSub))
			.add(jPanelSubLayout.createSequentialGroup()
				.add(34, 34, 34)
				.add(jCheckEditTimeZone))
		);
		jPanelSubLayout.setVerticalGroup(
			jPanelSubLayout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanelSubLayout.createSequentialGroup()
				.add(20, 20, 20)
				.add(jPanelSubLayout.createParallelGroup(GroupLayout.LEADING)
					.add(jCheckEditSub)
					.add(jPanelSubLayout.createSequentialGroup()
						.add(20, 20, 20)
						.add(jCheckEditOmit)))
				.add(17, 17, 17)
				.add(jCheckDelSub))
			.add(jCheckAddSub)
			.add(jPanelSubLayout.createSequentialGroup()
				.add(60, 60, 60)
				.add(jCheckEditTimeZone))
		);

		jPanelHist.setBorder(BorderFactory.createTitledBorder(bundle.getString("Historia_zdarzen"))); // NOI18N

		jCheckHistBrowsing.setText(bundle.getString("przegladanie")); // NOI18N
		jCheckHistBrowsing.setEnabled(false);
		jCheckHistBrowsing.setNextFocusableComponent(jCheckEventService);
		jCheckHistBrowsing.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				onDirty_2(evt);
			}
		});

		jCheckEventService.setText(bundle.getString("obsluga")); // NOI18N
		jCheckEventService.setEnabled(false);
		// Event service also controls the simple-service box, through
		// jCheckEventServiceItemStateChanged.
		jCheckEventService.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				jCheckEventServiceItemStateChanged(evt);
			}
		});

		jCheckDelFailure.setText(bundle.getString("kasowanie_awarii")); // NOI18N
		jCheckDelFailure.setEnabled(false);
		jCheckDelFailure.setNextFocusableComponent(jCheckDelAlarm);
		jCheckDelFailure.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				onDirty_2(evt);
			}
		});

		jCheckDelAlarm.setText(bundle.getString("kasowanie_alarmow")); // NOI18N
		jCheckDelAlarm.setEnabled(false);
		jCheckDelAlarm.setNextFocusableComponent(jCheckAddSub);
		jCheckDelAlarm.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				onDirty_2(evt);
			}
		});

		jCheckEventSimpleService.setText(bundle.getString("prosta")); // NOI18N
		jCheckEventSimpleService.setEnabled(false);
		jCheckEventSimpleService.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				onDirty_2(evt);
			}
		});

		GroupLayout jPanelHistLayout = new GroupLayout(jPanelHist);
		jPanelHist.setLayout(jPanelHistLayout);
		jPanelHistLayout.setHorizontalGroup(
			jPanelHistLayout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanelHistLayout.createSequentialGroup()
				.add(4, 4, 4)
				.add(jPanelHistLayout.createParallelGroup(GroupLayout.LEADING)
					.add(jCheckHistBrowsing)
					.add(jPanelHistLayout.createSequentialGroup()
						.add(20, 20, 20)
						.add(jCheckEventSimpleService))
					.add(jCheckEventService)
					.add(jCheckDelAlarm)
					.add(jCheckDelFailure)))
		);
		jPanelHistLayout.setVerticalGroup(
			jPanelHistLayout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanelHistLayout.createSequentialGroup()
				.add(jPanelHistLayout.createParallelGroup(GroupLayout.LEADING)
					.add(jCheckHistBrowsing)
					.add(jPanelHistLayout.createSequentialGroup()
						.add(40, 40, 40)
						.add(jCheckEventSimpleService))
					.add(jPanelHistLayout.createSequentialGroup()
						.add(20, 20, 20)
						.add(jCheckEventService)))
				.add(17, 17, 17)
				.add(jCheckDelAlarm))
			.add(jPanelHistLayout.createSequentialGroup()
				.add(60, 60, 60)
				.add(jCheckDelFailure))
		);

		GroupLayout jPanelAccessLayout = new GroupLayout(jPanelAccess);
		jPanelAccess.setLayout(jPanelAccessLayout);
		jPanelAccessLayout.setHorizontalGroup(
			jPanelAccessLayout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanelAccessLayout.createSequentialGroup()
				.add(4, 4, 4)
				.add(jPanelHist, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.add(10, 10, 10)
				.add(jPanelSub, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.add(10, 10, 10)
				.add(jPanelOther, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);
		jPanelAccessLayout.setVerticalGroup(
			jPanelAccessLayout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanelHist, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.add(jPanelSub, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.add(jPanelOther, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		);

		jPanel2.add(jPanelAccess, BorderLayout.CENTER);

		jTabbedPane1.addTab(bundle.getString("Uprawnienia"), jPanel2); // NOI18N

		jPanel3.setLayout(new BorderLayout());

		jList1.setEnabled(false);
		// Areas are toggled by double-clicking an entry, through jList1MouseClicked.
		jList1.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent evt)
			{
				jList1MouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(jList1);

		jPanel3.add(jScrollPane1, BorderLayout.CENTER);

		jTabbedPane1.addTab(bundle.getString("Regiony"), jPanel3); // NOI18N

		jPanel1.add(jTabbedPane1, BorderLayout.CENTER);

		jPanelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

		jButtonSave.setText(bundle.getString("Zapisz")); // NOI18N
		// Starts disabled. setDirty turns it on once either dirty flag is raised.
		jButtonSave.setEnabled(false);
		jButtonSave.setNextFocusableComponent(jButtonDelete);
		jButtonSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButtonSaveActionPerformed(evt);
			}
		});
		jPanelButtons.add(jButtonSave);

		jButtonDelete.setText(bundle.getString("Usun")); // NOI18N
		jButtonDelete.setEnabled(false);
		jButtonDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButtonDeleteActionPerformed(evt);
			}
		});
		jPanelButtons.add(jButtonDelete);

		jButtonCancel.setText(bundle.getString("Zamknij")); // NOI18N
		jButtonCancel.setEnabled(false);
		jButtonCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButtonCancelActionPerformed(evt);
			}
		});
		jPanelButtons.add(jButtonCancel);

		jPanel1.add(jPanelButtons, BorderLayout.PAGE_END);

		getContentPane().add(jPanel1, BorderLayout.PAGE_END);

		// Sizes the window to the preferred sizes set above.
		pack();
	}

	/**
	 * Edit-omit and time-zone are allowed only while add or edit subscriber is ticked. When both
	 * are off, they are also unticked, so their bits cannot be saved alone.
	 */
	private void SubItemStateChanged(ItemEvent evt)
	{
		boolean enabled = jCheckEditSub.isSelected() || jCheckAddSub.isSelected();
		jCheckEditOmit.setEnabled(enabled);
		jCheckEditTimeZone.setEnabled(enabled);

		if(jCheckEditSub.isSelected() == false && jCheckAddSub.isSelected() == false)
		{
			jCheckEditOmit.setSelected(false);
			jCheckEditTimeZone.setSelected(false);
		}

		setDirtyInfo(true);
	}

	/**
	 * Any change to event service unticks simple service. Simple service stays enabled only while
	 * event service is ticked.
	 */
	private void jCheckEventServiceItemStateChanged(ItemEvent evt)
	{
		boolean isSelected = jCheckEventService.isSelected();
		jCheckEventSimpleService.setEnabled(isSelected);
		jCheckEventSimpleService.setSelected(false);
		setDirtyInfo(true);
	}

	/**
	 * Shared handler for checkboxes that have no extra rules. It only marks the details dirty.
	 */
	private void onDirty_2(ItemEvent evt)
	{
		setDirtyInfo(true);
	}

	/**
	 * Called for every typed key in the text fields.
	 */
	private void onDirty(KeyEvent evt)
	{
		setDirtyInfo(true);
	}

	private void formWindowClosing(WindowEvent evt)
	{
		onCancel();
	}

	/**
	 * Replaces all rights with a preset for the chosen status: index 0 gives 31, 1 gives 4069, 2
	 * gives 81915, and anything else (such as -1) gives 0. For example, 31 includes bits 1, 2, 8
	 * and 0x10, which tick the four history-panel boxes.
	 */
	private void jComboBoxStatusItemStateChanged(ItemEvent evt)
	{
		int upr = 0;
		if(jComboBoxStatus.getSelectedIndex() == 0)
		{
			upr = 31;
		}
		else if(jComboBoxStatus.getSelectedIndex() == 1)
		{
			upr = 4069;
		}
		else if(jComboBoxStatus.getSelectedIndex() == 2)
		{
			upr = 81915;
		}

		setDirtyInfo(true);
		setAccessToForm(upr);
	}

	private void jButtonSaveActionPerformed(ActionEvent evt)
	{
		onSave();
	}

	private void jButtonDeleteActionPerformed(ActionEvent evt)
	{
		onDelete();
	}

	private void jButtonCancelActionPerformed(ActionEvent evt)
	{
		onCancel();
	}

	/**
	 * A double-click flips the clicked area's pending tick and marks the areas dirty. Nothing is
	 * written until Save, and repaint shows the changed "v " prefix.
	 */
	private void jList1MouseClicked(MouseEvent evt)
	{
		if(evt.getClickCount() == 2)
		{
			ListObjectArea a = (ListObjectArea)jList1.getSelectedValue();
			a.selected = !a.selected;

			setDirtyArea(true);

			jList1.repaint();
		}
	}

	/**
	 * Widgets created in initComponents. Everything after the constructor assumes they are
	 * non-null.
	 */
	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonDelete;
	private javax.swing.JButton jButtonSave;
	private javax.swing.JCheckBox jCheckAddSub;
	private javax.swing.JCheckBox jCheckConfigServer;
	private javax.swing.JCheckBox jCheckDelAlarm;
	private javax.swing.JCheckBox jCheckDelFailure;
	private javax.swing.JCheckBox jCheckDelSub;
	private javax.swing.JCheckBox jCheckEditOmit;
	private javax.swing.JCheckBox jCheckEditSub;
	private javax.swing.JCheckBox jCheckEditTimeZone;
	private javax.swing.JCheckBox jCheckEmployee;
	private javax.swing.JCheckBox jCheckEventService;
	private javax.swing.JCheckBox jCheckEventSimpleService;
	private javax.swing.JCheckBox jCheckHistBrowsing;
	private javax.swing.JCheckBox jCheckPrintDoc;
	private javax.swing.JCheckBox jCheckPrintReport;
	private javax.swing.JCheckBox jCheckSynoptic;
	private javax.swing.JComboBox jComboBoxStatus;
	private javax.swing.JLabel jLabelEmployeAdres;
	private javax.swing.JLabel jLabelEmployeHaslo;
	private javax.swing.JLabel jLabelEmployeImie;
	private javax.swing.JLabel jLabelEmployeStatus;
	private javax.swing.JLabel jLabelEmployeTel;
	private javax.swing.JList jList1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanelAccess;
	private javax.swing.JPanel jPanelButtons;
	private javax.swing.JPanel jPanelEditor;
	private javax.swing.JPanel jPanelHist;
	private javax.swing.JPanel jPanelOther;
	private javax.swing.JPanel jPanelSub;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JTable jTable1;
	private javax.swing.JTextField jTextAddress;
	private javax.swing.JTextField jTextName;
	private javax.swing.JTextField jTextPass;
	private javax.swing.JTextField jTextTel;
}
