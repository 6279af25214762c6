/*
 * Edits one notification's value and the regex filters linked to it. The text field drives check,
 * which enables the save button. Saving stores the notification through NotificationDAO and swaps
 * the stored copy into its subscriber's notification list. The filter table is a FilterTMO shown
 * in an inner FilterEditor, which listens to that model and mirrors its change events as filter
 * links, both in the database and in the notification's filter collection. Filters can be added
 * only once the notification has been saved.
 */
package SOLVANO.SubscriberEditor;

import DAO.NotificationDAO;

import Java.TableEx.ObjectTableModelEx;
import Java.TableEx.ObjectTableModelExEvent;
import Java.TableEx.ObjectTableModelListener;
import Java.TableEx.TableObjectEx;

import STAM.BaseObject.FilterRegEx;
import STAM.BaseObject.Notification;

import SyriNia.Panels.FilterRegExList;

import SOLVANO.DialogDescriptor;
import SOLVANO.DialogDisplayer;
import SOLVANO.SubscriberEditor.tree.CustomEditor;
import SOLVANO.SubscriberEditor.tree.CustomObjectEditor;
import SOLVANO.SubscriberEditor.tree.CustomTableEditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class NotificationsEditor extends CustomObjectEditor<Notification> {

	/**
	 * Table of the notification's filters, placed into jPanel1 by the constructor.
	 */
	private FilterEditor filterEditor = new FilterEditor();
	private JButton jButton1;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JSeparator jSeparator1;
	private JTextField jTextFieldValue;

	public NotificationsEditor(Notification notification) {
		super(notification.clone(), notification);
		initComponents();
		jPanel1.add(filterEditor);

		// Every edit rechecks whether the save button should be enabled.
		jTextFieldValue.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				check();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				check();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				check();
			}
		});
		// refresh fills the field, which fires the listener; the explicit check still sets the
		// button state if setText produced no document event.
		refresh(notification);
		check();
	}

	private void check() {
		String newV = jTextFieldValue.getText();
		// The button is on only for a non-empty value that differs from the notification's current
		// value, so after a save it stays disabled until the text changes.
		jButton1.setEnabled(newV.length() > 0 && !newV.equals(object.getValue()));
	}

	public void refresh(Notification s) {
		jTextFieldValue.setText(s.getValue());
		filterEditor.refresh(s);
	}

	/**
	 * Copies the field into s whether or not the save button was used, and never rejects.
	 */
	@Override
	protected boolean update(Notification s) {
		s.setValue(jTextFieldValue.getText());
		return true;
	}

	/**
	 * With no filter rows the editor is always correct; with filters, the saved value, not the
	 * text field, must be non-empty and the filter model must report itself correct.
	 */
	@Override
	public boolean isCorrect() {
		int rows = filterEditor.getTable().getModel().getRowCount();
		if (rows > 0) {
			FilterTMO filterTMO = (FilterTMO) filterEditor.getTable().getModel();
			return (object.getValue().length() > 0 && filterTMO.isCorrect());
		}
		return true;
	}

	/**
	 * Lays out the label, value field and save button in one row, then a separator, then jPanel1
	 * taking the remaining height for the filter table; the texts come from resources/Bundle.
	 */
	private void initComponents() {

		jLabel1 = new JLabel();
		jTextFieldValue = new JTextField();
		jSeparator1 = new JSeparator();
		jPanel1 = new JPanel();
		jButton1 = new JButton();

		ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
		jLabel1.setText(bundle.getString("Email"));

		jPanel1.setLayout(new BorderLayout());

		jButton1.setText(bundle.getString("Zapisz"));
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE)
						.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
							.addComponent(jLabel1)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(jTextFieldValue, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(jButton1))
						.addComponent(jSeparator1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE))
					.addContainerGap()));
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addComponent(jButton1)
						.addComponent(jTextFieldValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
					.addContainerGap())
				.addGroup(layout.createSequentialGroup()
					.addGap(15, 15, 15)
					.addComponent(jLabel1)
					.addGap(271, 271, 271)));
	}

	private void jButton1ActionPerformed(ActionEvent evt) {
		// oldO is the same instance whose value is set next; it is kept to carry the subscriber
		// link and to find the list entry that the saved copy replaces.
		Notification oldO = object;
		object.setValue(jTextFieldValue.getText());
		// save returns the stored notification, which becomes object; it has its subscriber set
		// from the old one before the swap in the subscriber's list.
		object = new NotificationDAO().save(object);
		object.setSubscriber(oldO.getSubscriber());
		object.getSubscriber().getNotifications().repleace(oldO, object);
		// The field now equals the stored value, so check disables the button.
		check();
	}

	/**
	 * Table model listing a notification's FilterRegEx entries as FilterTO rows.
	 */
	private final class FilterTMO extends ObjectTableModelEx<FilterTO, Collection<FilterRegEx>> {

		protected Notification notification;

		public FilterTMO(Notification notification) {
			this.notification = notification;
			Collection<FilterRegEx> model = notification.getFilters();
			refresh(model);
		}

		/**
		 * Appends one row per filter without removing existing rows, so it suits a freshly built
		 * model.
		 */
		public void refresh(Collection<FilterRegEx> model) {
			Iterator<FilterRegEx> it = model.iterator();
			while (it.hasNext()) {
				FilterRegEx f = it.next();
				FilterTO fTO = new FilterTO(f);
				add(fTO);
			}
		}

		@Override
		public FilterTO addNewRow() {
			// filters can only be attached to a notification already stored in the database
			if (NotificationsEditor.this.object.isNewObject()) {
				String m = ResourceBundle.getBundle("resources/Bundle").getString("Zapisz_adres_email");
				JOptionPane.showMessageDialog(NotificationsEditor.this, m);
				return null;
			}
			// Lets the user pick a filter from a dialog that is given the filters already linked;
			// cancelling, or confirming without a selection, adds nothing and returns null.
			FilterRegExList list = new FilterRegExList(NotificationsEditor.this.object.getFilters());
			DialogDescriptor dd = new DialogDescriptor(list, "");
			if (DialogDescriptor.OK_OPTION == DialogDisplayer.getDefault().notify(dd) && list.getSelected() != null) {
				FilterRegEx filter = list.getSelected();
				FilterTO to = new FilterTO(filter);
				// The database link is made by FilterEditor.tableChanged on a type 1 model event,
				// not in this method.
				add(to);
				return to;
			}
			return null;
		}

		@Override
		public void removeRow(int row) {
			super.removeRow(row);
		}

		@Override
		public int getColumnIndexStatus() {
			return -1;
		}

		@Override
		public void setCellRenderers(JTable table) {
		}

		public void setLanguage(JTable table) {
		}

		/**
		 * No column can be edited, which is why FilterTO.updateField does nothing.
		 */
		public boolean[] getColumnEditable() {
			return new boolean[] {
				false, false, false, false
			};
		}

		@Override
		public int getColumnIndexPK() {
			return FilterTO.FIELD_PK;
		}

		public String[] getColumnNames() {
			ResourceBundle b = ResourceBundle.getBundle("resources/Bundle");
			return new String[] {
				"PK", b.getString("Nazwa_filtra"), b.getString("Wartosc_filtra")
			};
		}

		/**
		 * The last class matches the FilterTO that getTableObject places after the visible values.
		 */
		public Class[] getColumnClasses() {
			return new Class[] {
				Long.class, String.class, String.class, FilterTO.class
			};
		}

		@Override
		public void setCellEditors(JTable table) {
		}
	}

	/**
	 * Shows the current FilterTMO and listens to it, so its change events reach the database.
	 */
	class FilterEditor extends CustomTableEditor implements ObjectTableModelListener {

		private JTable jTable = new JTable();
		private JScrollPane jScrollPane = new JScrollPane();

		public FilterEditor() {
			this.setLayout(new BorderLayout());
			jScrollPane.setViewportView(jTable);
			this.add(jScrollPane, BorderLayout.CENTER);
			initTable();
			this.pack();
		}

		public void refresh(Notification notification) {
			// Builds a new model for each notification instead of reusing the old one.
			ObjectTableModelEx model = new FilterTMO(notification);
			setCurrentModel(model);
		}

		@Override
		public void setCurrentModel(ObjectTableModelEx currentModel) {
			// Moving the listener from the previous model to the new one keeps a replaced model
			// from still driving tableChanged.
			if (this.currentModel != null)
				this.currentModel.removeObjectTableModelListener(this);
			super.setCurrentModel(currentModel);
			if (this.currentModel != null)
				this.currentModel.addObjectTableModelListener(this);
		}

		@Override
		public void update() throws CustomEditor.EditorException {
		}

		@Override
		public JTable getTable() {
			return jTable;
		}

		@Override
		public boolean isCorrect() {
			// Assumes the model installed by refresh, a FilterTMO.
			FilterTMO model = (FilterTMO) getTable().getModel();
			return model.isCorrect();
		}

		@Override
		public void tableChanged(ObjectTableModelExEvent e) {
			FilterTO to = (FilterTO) e.getEntity();
			FilterRegEx f = to.getDbObject();
			// keep the notification-filter links in the database in sync with the table
			switch (e.getType()) {
				// Type 1 links the filter in the database before adding it to the notification's
				// collection, and type 3 removes it in the reverse order; every other type is
				// ignored.
				case 1:
					new NotificationDAO().insertConnect(NotificationsEditor.this.object, f);
					NotificationsEditor.this.object.getFilters().add(f);
					break;
				case 3:
					NotificationsEditor.this.object.getFilters().remove(f);
					new NotificationDAO().removeConnect(NotificationsEditor.this.object, f);
					break;
			}
		}
	}

	/**
	 * Row wrapper around one FilterRegEx, keyed by the filter's id; no clone is kept, since rows
	 * are never edited.
	 */
	class FilterTO extends TableObjectEx<FilterRegEx> {

		public static final int FIELD_PK = 0;
		public static final int FIELD_NAME = 1;
		public static final int FIELD_VALUE = 2;

		public FilterTO(FilterRegEx filter) {
			dbObject1 = filter;
			dbObjectClone = null;
			primaryKey = filter.getId();
		}

		/**
		 * The PK, name and value fill the visible columns, and the row object itself comes last.
		 */
		public Object[] getTableObject() {
			return new Object[] {
				primaryKey, dbObject1.getName(), dbObject1.getValue(), this
			};
		}

		/**
		 * Does nothing, in line with the all-false getColumnEditable.
		 */
		@Override
		public void updateField(int column, Object value) {
		}
	}
}
