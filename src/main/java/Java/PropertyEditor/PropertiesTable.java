/*
 * Shows a PropertiesModel as a single-selection table with one row per property: a hidden
 * row-number column, a label column and a value column. The same Property object fills both
 * visible cells, and the renderers draw header rows (null key) in light gray and other values with
 * the property's own in-place editor component. Editing the value column normally builds a fresh
 * in-place editor through the cell editor. When the property has a custom editor class, that class
 * is instead opened in a dialog from inside the editability check, and in-place editing is
 * refused.
 */
package Java.PropertyEditor;

import SOLVANO.DialogDescriptor;
import SOLVANO.DialogDisplayer;

import Util.Table.ObjectTableModel;
import Util.Table.TableObject;
import Util.Table.XTableColumnModel;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PropertiesTable extends JTable {

	/**
	 * Shared by all tables and never reset, so each Row created anywhere gets a distinct primary
	 * key.
	 */
	private static int uniqueInt=0;

	
	public PropertiesTable() {
		this(new PropertiesModel());
	}

	public PropertiesTable(PropertiesModel model) {
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setVisible(true);
		// The column model is replaced before the model is set because setPropertiesModel casts it
		// to XTableColumnModel.
		XTableColumnModel xColumnModel = new XTableColumnModel();
		setColumnModel(xColumnModel);
		setRowHeight(23);
		setPropertiesModel(model);
	}

	/**
	 * @param model the propertiesModel to set
	 */
	public void setPropertiesModel(PropertiesModel model) {
		// Rows are built once from the model's current list.
		TM tableModel=new TM(model);
		setModel(tableModel);
		// Renderers and editors are attached after setModel, since setting a model rebuilds the
		// table's columns.
		tableModel.setCellRenderers(this);
		tableModel.setCellEditors(this);
		XTableColumnModel xColumnModel = (XTableColumnModel) getColumnModel();
		// Column 0 holds the primary key and is hidden.
		xColumnModel.setColumnVisible(xColumnModel.getColumn(0), false);
	}

	private class Row extends TableObject{

		private Property prop;
		private static final int COL_NUMBER = 0;
		private static final int COL_LABEL = 1;
		private static final int COL_VALUE = 2;

		public Row(Property prop) {
			// Post-increment: the first row gets key 0, the next 1, and so on across every table.
			this.primaryKey = PropertiesTable.uniqueInt++;
			this.prop = prop;
		}

		@Override
		public Object[] getTableObject() {
			// The label and value columns both receive the Property itself, and the renderers and
			// cell editor choose what to show.
			return new Object[]{primaryKey, prop, prop};
		} 

		/**
		 * Left empty because getCellEditorValue has already written the edit into the Property.
		 */
		@Override
		public void updateField(int column, Object value) {
		}
		
	}
	
	private class TM extends ObjectTableModel<Row, PropertiesModel> {

		public TM(PropertiesModel model) {
			refresh(model);
		}

		public void refresh(PropertiesModel model) {
			for (int i = 0; i < model.getProperties().size(); i++) {
				add(new Row(model.getProperties().get(i)));
			}
		}

		@Override
		public void setCellEditors(JTable table) {
			table.getColumnModel().getColumn(Row.COL_VALUE).setCellEditor(new MultiCellEditor());
		}

		@Override
		public void setCellRenderers(JTable table) {
			table.getColumnModel().getColumn(Row.COL_LABEL).setCellRenderer(new LabelCellRenderer());
			table.getColumnModel().getColumn(Row.COL_VALUE).setCellRenderer(new ValueCellRenderer());
		}

		@Override
		public void setLanguage(JTable table) {
		}

		@Override
		public boolean[] getColumnEditable() {
			// Only the value column may be edited, and isCellEditable narrows this further for
			// each row.
			return new boolean[]{false,false,true};
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			boolean ret=super.isCellEditable(rowIndex, columnIndex);
			if (ret) {
				Row r =getEntity(getPrimaryKey(rowIndex));
				final Property prop = r.prop;
				// Header rows have a null key and are never editable.
				ret = prop.key != null;
				// With a custom editor class, the dialog is shown here while the table asks
				// whether the cell may be edited, and the method then returns false so no in-place
				// editor starts.
				if (ret && prop.getCustomPropertyEditor() != null) {
					try {
						// A new editor instance is built on each attempt through the class's
						// no-argument constructor.
						CustomPropertyEditor inst = (CustomPropertyEditor) prop.getCustomPropertyEditor().newInstance();
						final DialogDescriptor dd = new DialogDescriptor(inst.getCustomEditor(), prop.label);
						dd.setOwner(SwingUtilities.getWindowAncestor(PropertiesTable.this));
						// The editor component reports validity through "valid" change events,
						// whose new value is passed to the dialog's setValid.
						inst.getCustomEditor().addPropertyChangeListener(new PropertyChangeListener() {
							@Override
							public void propertyChange(PropertyChangeEvent evt) {
								if (evt.getPropertyName().equals(CustomPropertyEditor.VALID)) {
									dd.setValid((Boolean) evt.getNewValue());
								}
							}
						});
						// connect runs after the listener is attached, so any validity events it
						// fires reach the dialog.
						inst.connect();
						Object result = DialogDisplayer.getDefault().notify(dd);
						// Results other than OK or Cancel call neither apply nor cancel.
						if (result == DialogDescriptor.OK_OPTION) {
							inst.apply();
						} else if (result == DialogDescriptor.CANCEL_OPTION) {
							inst.cancel();
						}
						ret = false;
					} catch (InstantiationException ex) {
						ret = false;
						Logger.getLogger(PropertiesTable.class.getName()).log(Level.SEVERE, null, ex);
					} catch (IllegalAccessException ex) {
						ret = false;
						Logger.getLogger(PropertiesTable.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
			}
			return ret;
		}


		@Override
		public int getColumnIndexPK() {
			return 0;
		}

		public String[] getColumnNames() {
			// Only the row-number header is looked up in the bundle; the other two headers are a
			// single space.
			ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
			return new String[]{bundle.getString("Lp")," "," "};
		}

		public Class[] getColumnClasses() {
			return new Class[]{Long.class, Property.class, Property.class};
		}
	}

	private static class MultiCellEditor extends AbstractCellEditor implements TableCellEditor {

		private InplacePropertyEditor editor;
		private Property prop;

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {
			prop = (Property) value;
			// A new in-place editor is built for every edit.
			editor = prop.getEditor();
			return editor.getComponent();
		}

		@Override
		public Object getCellEditorValue() {
			// Returns the Property object itself, not a plain value, after the editor has set its
			// edited value.
			return editor.getEditorValue();
		}
	}

	private static class LabelCellRenderer implements TableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
			Property p = (Property) value;
			JLabel c = new JLabel(p.label);
			c.setOpaque(true);
			// Header rows get a light-gray background, which the later branch keeps unless the row
			// is selected.
			if (p.key == null) {
				c.setBackground(Color.LIGHT_GRAY);
			}
			// Selection colours override the rest, header rows included.
			if (isSelected) {
				c.setBackground(table.getSelectionBackground());
				c.setForeground(table.getSelectionForeground());
			} else if (p.key != null) {
				c.setBackground(table.getBackground());
				c.setForeground(table.getForeground());
			}
			return c;
		}
	}

	private static class ValueCellRenderer implements TableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
			Property p = (Property) value;
			JComponent c;
			if (p.key == null) {
				c = new JLabel();
				c.setOpaque(true);
				c.setBackground(Color.LIGHT_GRAY);
			} else {
				// Other rows are drawn with a freshly built in-place editor component, the same
				// control type that editing uses.
				c = p.getEditor().getComponent();
			}
			if (isSelected) {
				c.setBackground(table.getSelectionBackground());
				c.setForeground(table.getSelectionForeground());
			} else if (p.key != null) {
				c.setBackground(table.getBackground());
				c.setForeground(table.getForeground());
			}
			return c;
		}
	}
}
