/*
 * Builds a Swing options panel: a property table groups local and server settings into named sets,
 * with an Apply button underneath. Each row is an anonymous Property subclass that supplies a
 * starting value, an in-place editor factory and an apply() that writes the edited value back.
 * Local values are read from and written to the StamProperties singleton. Server values go through
 * one PropertiesDAO.Cached instance as strings. The model's "dirty" event enables Apply; pressing
 * it commits any open cell edit, applies each dirty property and saves StamProperties. Some sets
 * are added only when Dokument.isPro() returns true.
 */
package SyriNia.Options;

import DAO.PropertiesDAO;

import Java.PropertyEditor.CheckBoxEditor;
import Java.PropertyEditor.ComboBoxEditor;
import Java.PropertyEditor.CustomPropertyEditor;
import Java.PropertyEditor.InplacePropertyEditor;
import Java.PropertyEditor.IntegerPropertyEditor;
import Java.PropertyEditor.PropertiesModel;
import Java.PropertyEditor.PropertiesTable;
import Java.PropertyEditor.Property;
import Java.PropertyEditor.TextPropertyEditor;

import STAM.Dokument;
import STAM.StamProperties;

import SyriNia.JMessage;

import Util.IntegerVerifier;
import STAM.ObjectComboBox;

import XML.Lang_2;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * The constructor builds every option row up front. The layout puts the property table in the
 * centre and a right-aligned Apply button at the bottom.
 */
public class LocalOptions extends javax.swing.JPanel {

	/**
	 * Holds every option set added by the builder methods. Its "dirty" property change drives the
	 * Apply button, and apply() walks its getProperties() list.
	 */
	private PropertiesModel propertiesModel;
	/**
	 * Shared by every server-side property. Their init() overrides read from it with get_(key,
	 * fallback), and their apply() overrides write a string back with set(key, value).
	 */
	private PropertiesDAO.Cached properitiesCache;

	/**
	 * Order matters here. The model must exist before initComponents and the builders.
	 * initComponents must create jTable1 as a PropertiesTable before the cast below. The cache
	 * must exist before any property whose init() reads it is built.
	 */
	public LocalOptions() {
		super();
		this.propertiesModel = new PropertiesModel();
		initComponents();

		// Created with an empty key array. The builder methods then read and write it key by key
		// through their anonymous properties.
		this.properitiesCache = new PropertiesDAO.Cached(new String[0]);

		//Properties
		this.propertiesLogEvents();
		this.propertiesTableFrame();
		this.propertiesLanguage();
		this.other();

		this.propertiesServer();
		this.propertiesBackup();
		// Two builder calls add extra sets only when Dokument.isPro() is true: propertiesStamView
		// adds two sets and propertiesNotifications adds one.
		if (Dokument.isPro()) {
			this.propertiesStamView();
			this.propertiesNotifications();
		}
		this.propertiesMultiEvents();

		// add models
		((PropertiesTable) this.jTable1).setPropertiesModel(this.propertiesModel);

		// Keeps the Apply button in step with the model: it is enabled while any edit is pending
		// and disabled otherwise. Events with any other property name are ignored.
		this.propertiesModel.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

			@Override
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("dirty")) {
					// Expects the new value of a "dirty" event to be a Boolean. Any other type
					// would fail the cast.
					Boolean e = ((Boolean) evt.getNewValue()).booleanValue();
					System.out.println("dirty " + e);
					LocalOptions.this.jButtonApply.setEnabled(e);
				}
			}
		});
	}

	/**
	 * Adds three integer options kept in StamProperties. Each apply() writes the integer and then
	 * fires a property change under the same key, so listeners registered on StamProperties see
	 * the new value. Each editor attaches an IntegerVerifier with fixed bounds.
	 */
	private void propertiesLogEvents() {
		
		ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
		ArrayList<Property> list = new ArrayList<Property>();
		
		Property<Integer> p = new Property<Integer>("Log_events_font_size", bundle.getString("Czcionka"), StamProperties.getDefault().getInteger("Log_events_font_size")) {

			@Override
			public void apply() {
				// super.apply() runs before the value is written to StamProperties, so the
				// Property's own state is updated first.
				super.apply();
				StamProperties sp = StamProperties.getDefault();
				sp.setInteger(key, this.getEditedValue());
				// Firing after setInteger means a listener that reads StamProperties back gets the
				// value just written.
				sp.firePropertyChange(key, this.getEditedValue());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				IntegerPropertyEditor editor = new IntegerPropertyEditor(this);
				// Bounds 8 and 30 are handed to IntegerVerifier for the font size editor.
				editor.setInputVerifier(new IntegerVerifier(8, 30));
				return editor;
			}
		};
		list.add(p);
		
		p = new Property<Integer>("History_limit", bundle.getString("Domyslna_ilosc_zdarzen_historii"), StamProperties.getDefault().getInteger("History_limit")) {

			@Override
			public void apply() {
				super.apply();
				StamProperties sp = StamProperties.getDefault();
				sp.setInteger(key, this.getEditedValue());
				sp.firePropertyChange(key, this.getEditedValue());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				IntegerPropertyEditor editor = new IntegerPropertyEditor(this);
				// History and filter limits both pass the bounds 10 and 3000 to IntegerVerifier.
				editor.setInputVerifier(new IntegerVerifier(10, 3000));
				return editor;
			}
		};
		list.add(p);
		
		p = new Property<Integer>("Filter_limit", bundle.getString("Domyslna_ilosc_zdarzen_filtru"), StamProperties.getDefault().getInteger("Filter_limit")) {

				@Override
				public void apply() {
					super.apply();
					StamProperties sp = StamProperties.getDefault();
					sp.setInteger(key, this.getEditedValue());
					sp.firePropertyChange(key, this.getEditedValue());
				}

				@Override
				public InplacePropertyEditor getEditor() {
					IntegerPropertyEditor editor = new IntegerPropertyEditor(this);
					editor.setInputVerifier(new IntegerVerifier(10, 3000));
					return editor;
				}
			};
			list.add(p);

		// The set's title comes from the resource bundle, like every label in this panel.
		this.propertiesModel.addSet(bundle.getString("Historia_zdarzen"), list);

	}

	/**
	 * Adds the table-frame options. Two rows appear only when Dokument.isPro() is true; the object
	 * size and empty-object rows are always added.
	 */
	private void propertiesTableFrame() {
		
		ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
		ArrayList<Property> list = new ArrayList<Property>();

		if (Dokument.isPro()) {
			// The stored value is an integer but is shown as a checkbox: only 2 counts as checked.
			// A stored 1, 0 or any other number shows unchecked.
			Property<Boolean> p = new Property<Boolean>("Table_frame_view", bundle.getString("Widoczna_mapa"), 2 == StamProperties.getDefault().getInteger("Table_frame_view")) {
				@Override
				public void apply() {
					super.apply();
					StamProperties sp = StamProperties.getDefault();
					// Writes 2 for checked and 1 for unchecked. For example, a stored 0 shows
					// unchecked, and after apply it is rewritten as 1 even if left untouched,
					// provided the row was applied.
					int v = this.getEditedValue() ? 2 : 1;
					sp.setInteger(key, v);
					sp.firePropertyChange(key, v);
				}

				@Override
				public InplacePropertyEditor getEditor() {
					return new CheckBoxEditor(this);
				}
			};
			list.add(p);
			
			@SuppressWarnings("unchecked")
			Property<String> ps = new Property<String>("AreaMap", bundle.getString("Mapa"), "<" + bundle.getString("Edycja") + ">") {
				@Override
				public void apply() {
					super.apply();
				}

				@Override
				public InplacePropertyEditor getEditor() {
					return new TextPropertyEditor(this);
				}

			};
			// The class literal is cast through raw Class because SystemMapEditor.class is not
			// typed as Class<CustomPropertyEditor>. The same double cast is used for the other
			// custom editors.
			ps.setCustomPropertyEditor((Class<CustomPropertyEditor>) (Class) SystemMapEditor.class);
			list.add(ps);

		}

		// Declared raw so the variable can be reused for the Boolean property that follows.
		Property p = new Property<Integer>("Table_frame_object_size_mode", bundle.getString("Rozmiar_obiektow"), StamProperties.getDefault().getInteger("Table_frame_object_size_mode")) {

			@Override
			public void apply() {
				super.apply();
				StamProperties sp = StamProperties.getDefault();
				sp.setInteger(key, this.getEditedValue());
				sp.firePropertyChange(key, this.getEditedValue());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				// Builds a fresh combo box each time an editor is requested. It offers three
				// labelled sizes whose stored values are 1, 2 and 3.
				ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
				ComboBoxEditor<Integer> editor = new ComboBoxEditor<Integer>(this);
				
				@SuppressWarnings("unchecked")
				ObjectComboBox<Integer> ob [] = new  ObjectComboBox[3];
				ob[0] = new ObjectComboBox<Integer>(0, bundle.getString("Maly_rozmiar"), 1);
				ob[1] = new ObjectComboBox<Integer>(0, bundle.getString("Sredni_rozmiar"), 2);
				ob[2] = new ObjectComboBox<Integer>(0, bundle.getString("Duzy_rozmiar"), 3);

				@SuppressWarnings({ "unchecked", "rawtypes" })
				ObjectComboBox<Integer> selected = null;
				for (int i = 0; i < ob.length; ++i) {
					editor.addItem(ob[i]);
					// Integer.equals matches the edited value against 1, 2 or 3. If the stored
					// value is outside that set, for example 0, selected stays null and the combo
					// opens with no selection.
					if (ob[i].getObject().equals(this.getEditedValue())) {
						selected = ob[i];
					}
				}
				editor.setSelectedItem(selected);

				return editor;

			}
		};
		list.add(p);

		// Stored directly as a boolean in StamProperties. apply() fires a change event, as the
		// history options do.
		p = new Property<Boolean>("Table_frame_empty_object_visible", bundle.getString("Widoczne_puste_obiekty"), StamProperties.getDefault().getBoolean("Table_frame_empty_object_visible")) {

			@Override
			public void apply() {
				super.apply();
				StamProperties sp = StamProperties.getDefault();
				sp.setBoolean(key, this.getEditedValue());
				sp.firePropertyChange(key, this.getEditedValue());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				return new CheckBoxEditor(this);
			}
		};
		list.add(p);

		this.propertiesModel.addSet(bundle.getString("Tablica_stanow"), list);
	}

	/**
	 * Adds the server options. Each is backed by properitiesCache, which stores values as strings;
	 * the custom-editor rows only show a placeholder.
	 */
	private void propertiesServer() {

		ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
		ArrayList<Property> list = new ArrayList<Property>();

		// Starts with a null value; the init() override replaces it with the cached setting.
		Property p = new Property<Boolean>("Arm_control", bundle.getString("Kontrola_stanow_czuwania"), null) {

			@Override
			protected void init() {
				// get_ is given "true" as its fallback, so this check starts enabled when that
				// fallback is used. Boolean.parseBoolean gives true only for "true", ignoring
				// case, and false for any other string.
				Boolean value = Boolean.parseBoolean(LocalOptions.this.properitiesCache.get_(key, "true").getValue());
				this.setValue(value);
				// Value and edited value are set to the same parsed Boolean, so the row starts
				// equal to its stored state.
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				// Stored as the text "true" or "false", matching what init() parses back.
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				CheckBoxEditor editor = new CheckBoxEditor(this) {

					@Override
					public Property getEditorValue() {
						// Checking the box, or leaving it equal to the stored value, is accepted
						// at once. Only switching from stored true to unchecked asks first. For
						// example, stored true and unchecked gives false != true, so a
						// confirmation dialog opens.
						if (this.isSelected() || this.isSelected() == property.getValue()) {
							property.setEditedValue(this.isSelected());
						} else {
							ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
							String title = bundle.getString("Potwierdzenie");
							String message = bundle.getString("Czy_na_pewno_chcesz_wylaczyc_kontrole_stanow_czuwania");
							// The edited value changes only when ShowMessage returns 0. Any other
							// result keeps the previous edited value, so declining leaves the
							// check enabled.
							if (JMessage.ShowMessage(LocalOptions.this, title, message, 13) == 0) {
								property.setEditedValue(this.isSelected());
							}
						}

						// The property is returned in every branch; on a declined dialog it still
						// carries the old edited value.
						return property;
					}
				};

				return editor;
			}
		};
		list.add(p);

		// Uses the same pattern as the previous check: a fallback of "true", and a confirmation
		// dialog only when switching from stored true to off.
		p = new Property<Boolean>("Test_control", bundle.getString("Kontrola_transmisji_testowych"), null) {

			@Override
			protected void init() {
				Boolean value = Boolean.parseBoolean(LocalOptions.this.properitiesCache.get_(key, "true").getValue());
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				CheckBoxEditor editor = new CheckBoxEditor(this) {

					@Override
					public Property getEditorValue() {
						if (this.isSelected() || this.isSelected() == property.getValue()) {
							property.setEditedValue(this.isSelected());
						} else {
							ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
							String title = bundle.getString("Potwierdzenie");
							String message = bundle.getString("Czy_na_pewno_chcesz_wylaczyc_kontrole_transmisji_testowych");
							if (JMessage.ShowMessage(LocalOptions.this, title, message, 13) == 0) {
								property.setEditedValue(this.isSelected());
							}
						}

						return property;
					}
				};

				return editor;
			}
		};
		list.add(p);
		
		// A plain checkbox with fallback "false". It has no confirmation step, so unchecking takes
		// effect as soon as the editor returns.
		p = new Property<Boolean>("Test_APS", bundle.getString("Obsluga_StamIRS"), null) {

			@Override
			protected void init() {
				Boolean value = Boolean.parseBoolean(LocalOptions.this.properitiesCache.get_(key, "false").getValue());
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				CheckBoxEditor editor = new CheckBoxEditor(this) {

					@Override
					public Property getEditorValue() {
						property.setEditedValue(this.isSelected());
						return property;
					}
				};

				return editor;
			}
		};
		list.add(p);

		@SuppressWarnings("unchecked")
		Property<String> ps = new Property<String>("SmsSender", bundle.getString("SMS"), "<" + bundle.getString("Edycja") + ">") {
			@Override
			public void apply() {
				super.apply();
			}

			@Override
			public InplacePropertyEditor getEditor() {
				return new TextPropertyEditor(this);
			}

		};
		ps.setCustomPropertyEditor((Class<CustomPropertyEditor>) (Class) SmsSenderEditor.class);
		list.add(ps);

		// Free text with a fixed fallback string. The value is stored exactly as typed, with no
		// checks.
		p = new Property<String>("Default_gsm_prefix", bundle.getString("Domyslny_prefix_gsm"), null) {

			@Override
			protected void init() {
				String value = LocalOptions.this.properitiesCache.get_(key, "48").getValue();
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				// The edited value is already a String, so it is passed to the cache without
				// conversion.
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				return new TextPropertyEditor(this);
			}
		};
		list.add(p);

		@SuppressWarnings("unchecked")
		Property<String> pv = new Property<String>("ViverSettings", bundle.getString("Ustawienia_Viver"), "<" + bundle.getString("Edycja") + ">") {
			@Override
			public void apply() {
				super.apply();
			}

			@Override
			public InplacePropertyEditor getEditor() {
				return new TextPropertyEditor(this);
			}
		};
		pv.setCustomPropertyEditor((Class<CustomPropertyEditor>) (Class) ViverSettingsEditor.class);
		list.add(pv);
		
		this.propertiesModel.addSet(bundle.getString("Serwer"), list);

	}

	private void propertiesBackup() {
		
		ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
		ArrayList<Property> list = new ArrayList<Property>();
		
		// Uses the predefined Property.BoolStamServer subclass instead of an anonymous one. It
		// takes the key, the label and false as its third argument.
		Property p = new Property.BoolStamServer("Backup_enabled", bundle.getString("KopiaZapasowa_aktywna"), false);
		list.add(p);
				
		// Source and destination folders are plain text, each with a fixed fallback path. Neither
		// path is checked.
		p = new Property<String>("Backup_src_path", bundle.getString("KopiaZapasowa_katalog_zrodlowy"), null) {

			@Override
			protected void init() {
				String value = LocalOptions.this.properitiesCache.get_(key, "C:/Program Files/ExampleVendor/STAM-2").getValue();
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				return new TextPropertyEditor(this);
			}
		};
		list.add(p);
		
		p = new Property<String>("Backup_dst_path", bundle.getString("KopiaZapasowa_katalog_docelowy"), null) {

			@Override
			protected void init() {
				String value = LocalOptions.this.properitiesCache.get_(key, "D:/Backup STAM-2").getValue();
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				return new TextPropertyEditor(this);
			}
		};
		list.add(p);
		
		@SuppressWarnings("unchecked")
		Property<String> pb = new Property<String>("BackupScheduler", bundle.getString("KopiaZapasowa_harmonogram"), "<" + bundle.getString("Edycja") + ">") {
			@Override
			public void apply() {
				super.apply();
			}

			@Override
			public InplacePropertyEditor getEditor() {
				
				return new TextPropertyEditor(this);
			}

		};
		pb.setCustomPropertyEditor((Class<CustomPropertyEditor>) (Class) BackupSchedulerEditor.class);
		list.add(pb);
		
		this.propertiesModel.addSet(bundle.getString("KopiaZapasowa"), list);

	}

	/**
	 * Fills two lists and adds them as two separate sets, the sync set first. This runs only when
	 * Dokument.isPro() is true.
	 */
	private void propertiesStamView() {

		ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
		ArrayList<Property> listDataBaseSync = new ArrayList<Property>();
		ArrayList<Property> listStamView = new ArrayList<Property>();

		// Sync defaults to off through the "false" fallback. Its checkbox editor copies the
		// selection straight into the edited value.
		Property<Boolean> stabSyncEnabledProperty = new Property<Boolean>("DataBase_sync_enabled", bundle.getString("DataBaseSync_aktywna"), null) {

			@Override
			protected void init() {
				Boolean value = Boolean.parseBoolean(LocalOptions.this.properitiesCache.get_(key, "false").getValue());
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				CheckBoxEditor editor = new CheckBoxEditor(this) {

					@Override
					public Property getEditorValue() {
						property.setEditedValue(this.isSelected());
						return property;
					}
				};

				return editor;
			}
		};
		listDataBaseSync.add(stabSyncEnabledProperty);

		// The fallback is an empty string, so the location starts blank when that fallback is
		// used.
		Property<String> p = new Property<String>("DataBase_sync_path", bundle.getString("DataBaseSync_lokalizacja"), null) {
			@Override
			protected void init() {
				String value = LocalOptions.this.properitiesCache.get_(key, "").getValue();
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				return new TextPropertyEditor(this);
			}
		};
		listDataBaseSync.add(p);

		// Enabled flag for the second set, using the same plain checkbox pattern with a "false"
		// fallback.
		Property<Boolean> stamViewEnabledProperty = new Property<Boolean>("StamView_enabled", bundle.getString("StamView_wlaczony"), null) {

			@Override
			protected void init() {
				Boolean value = Boolean.parseBoolean(LocalOptions.this.properitiesCache.get_(key, "false").getValue());
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				CheckBoxEditor editor = new CheckBoxEditor(this) {

					@Override
					public Property getEditorValue() {
						property.setEditedValue(this.isSelected());
						return property;
					}
				};

				return editor;
			}
		};
		listStamView.add(stamViewEnabledProperty);

		// Host, port, login and password are all stored and edited as text. The port here has no
		// IntegerVerifier, unlike the notifications port.
		p = new Property<String>("StamView_ip", bundle.getString("StamView_baza_ip"), null) {

			@Override
			protected void init() {
				String value = LocalOptions.this.properitiesCache.get_(key, "localhost").getValue();
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				return new TextPropertyEditor(this);
			}
		};
		listStamView.add(p);

		p = new Property<String>("StamView_port", bundle.getString("StamView_baza_port"), null) {

			@Override
			protected void init() {
				String value = LocalOptions.this.properitiesCache.get_(key, "3306").getValue();
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				return new TextPropertyEditor(this);
			}
		};
		listStamView.add(p);

		p = new Property<String>("StamView_login", bundle.getString("StamView_baza_login"), null) {

			@Override
			protected void init() {
				String value = LocalOptions.this.properitiesCache.get_(key, "admin").getValue();
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				return new TextPropertyEditor(this);
			}
		};
		listStamView.add(p);

		p = new Property<String>("StamView_password", bundle.getString("StamView_baza_haslo"), null) {

			@Override
			protected void init() {
				String value = LocalOptions.this.properitiesCache.get_(key, "admin").getValue();
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				return new TextPropertyEditor(this);
			}
		};
		listStamView.add(p);

		// Both sets are added only after both lists are complete, sync first and then the second
		// set.
		this.propertiesModel.addSet(bundle.getString("DataBaseSync"), listDataBaseSync);
		this.propertiesModel.addSet(bundle.getString("StamView"), listStamView);
	}

	/**
	 * Adds the notifications set: an enabled checkbox and an integer service port.
	 */
	private void propertiesNotifications() {

		ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
		ArrayList<Property> list = new ArrayList<Property>();

		Property<Boolean> enabledProperty = new Property<Boolean>("Notifications_enabled", bundle.getString("Powiadomienia_wlaczone"), null) {

			@Override
			protected void init() {
				Boolean value = Boolean.parseBoolean(LocalOptions.this.properitiesCache.get_(key, "false").getValue());
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				CheckBoxEditor editor = new CheckBoxEditor(this) {

					@Override
					public Property getEditorValue() {
						property.setEditedValue(this.isSelected());
						return property;
					}
				};

				return editor;
			}
		};
		list.add(enabledProperty);

		Property<Integer> portProperty = new Property<Integer>("Notifications_port", bundle.getString("Powiadomienia_port_uslugi"), null) {
			@Override
			protected void init() {
				// Integer.parseInt throws NumberFormatException if the cached text is not a whole
				// number. In that case init() does not finish.
				Integer value = Integer.parseInt(LocalOptions.this.properitiesCache.get_(key, "3020").getValue());
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				// The Integer is stored back as its decimal string, so parseInt can read it on the
				// next load.
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				IntegerPropertyEditor editor = new IntegerPropertyEditor(this);
				// The port editor passes the bounds 1 and 65535 to IntegerVerifier.
				editor.setInputVerifier(new IntegerVerifier(1, 65535));
				return editor;
			}

		};
		list.add(portProperty);

		this.propertiesModel.addSet(bundle.getString("Powiadomienia"), list);

	}
	
	/**
	 * Adds two integer settings, a count and a time. Both use a "0" fallback and pass the bounds 0
	 * and 65535 to their verifiers.
	 */
	private void propertiesMultiEvents() {

		ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
		ArrayList<Property> list = new ArrayList<Property>();

		Property<Integer> countP = new Property<Integer>("MultiEventGuard_count", bundle.getString("MultiEventGuard_ilosc_zdarzen"), null) {
			@Override
			protected void init() {
				// A non-numeric cached value makes parseInt throw, as it does for the
				// notifications port.
				Integer value = Integer.parseInt(LocalOptions.this.properitiesCache.get_(key, "0").getValue());
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				IntegerPropertyEditor editor = new IntegerPropertyEditor(this);
				editor.setInputVerifier(new IntegerVerifier(0, 65535));
				return editor;
			}

		};
		list.add(countP);
		
		Property<Integer> timeP = new Property<Integer>("MultiEventGuard_time", bundle.getString("MultiEventGuard_czas"), null) {
			@Override
			protected void init() {
				Integer value = Integer.parseInt(LocalOptions.this.properitiesCache.get_(key, "0").getValue());
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				LocalOptions.this.properitiesCache.set(key, this.getEditedValue().toString());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				IntegerPropertyEditor editor = new IntegerPropertyEditor(this);
				editor.setInputVerifier(new IntegerVerifier(0, 65535));
				return editor;
			}

		};
		list.add(timeP);

		this.propertiesModel.addSet(bundle.getString("Kontrola_ilosc_zdarzen_z_obiektow"), list);

	}

	/**
	 * Adds two local boolean options. Unlike the history and table options, their apply() writes
	 * to StamProperties without firing a property change.
	 */
	private void other() {
		
		ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
		ArrayList<Property> list = new ArrayList<Property>();

		Property<Boolean> p = new Property<Boolean>("Events_for_all", bundle.getString("Obsluga_przez_wszystkich"), StamProperties.getDefault().getBoolean("Events_for_all")) {

			@Override
			public void apply() {
				super.apply();
				StamProperties.getDefault().setBoolean(key, this.getEditedValue());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				return new CheckBoxEditor(this);
			}
		};
		list.add(p);
		
		p = new Property<Boolean>("Sound_voice_enabled", bundle.getString("Dzwieki_z_lektorem"), StamProperties.getDefault().getBoolean("Sound_voice_enabled")) {

			@Override
			public void apply() {
				super.apply();
				StamProperties.getDefault().setBoolean(key, this.getEditedValue());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				return new CheckBoxEditor(this);
			}
		};
		list.add(p);

		this.propertiesModel.addSet(bundle.getString("Inne"), list);

	}

	/**
	 * Adds two locale pickers built the same way. The first reads and writes the server locale
	 * through the cache; the second uses the locale held by StamProperties.
	 */
	private void propertiesLanguage() {
		
		ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
		ArrayList<Property> list = new ArrayList<Property>();

		Property<Locale> p = new Property<Locale>("Klient_language", bundle.getString("Serwer"), null) {

			@Override
			protected void init() {
				// The locale comes from getServerLocale, not from get_ by key, and apply() writes
				// it back with setServerLocale.
				Locale value = LocalOptions.this.properitiesCache.getServerLocale();
				this.setValue(value);
				this.setEditedValue(value);
			}

			@Override
			public void apply() {
				super.apply();
				LocalOptions.this.properitiesCache.setServerLocale(this.getEditedValue());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				ComboBoxEditor<Locale> editor = new ComboBoxEditor<Locale>(this);
				ObjectComboBox<Locale> selected = null;
				// Each supported locale is labelled with getDisplayLanguage(), which names it in
				// the JVM's default locale.
				for (Locale locale : Lang_2.getAllLocaleSupported()) {
					ObjectComboBox<Locale> ob = new ObjectComboBox<Locale>(0, locale.getDisplayLanguage(), locale);
					editor.addItem(ob);
					// Locale.equals decides the preselected item. If the current locale is not in
					// the supported list, the combo opens with nothing selected.
					if (locale.equals(this.getEditedValue())) {
						selected = ob;
					}
				}
				editor.setSelectedItem(selected);
				
				return editor;
			}
		};
		list.add(p);
		
		// The starting value is read from StamProperties when the row is built, and apply() writes
		// it back with setLocale.
		p = new Property<Locale>("Klient_language", bundle.getString("Klient"), StamProperties.getDefault().getLocale()) {

			@Override
			public void apply() {
				super.apply();
				StamProperties.getDefault().setLocale(this.getEditedValue());
			}

			@Override
			public InplacePropertyEditor getEditor() {
				ComboBoxEditor<Locale> editor = new ComboBoxEditor<Locale>(this);
				ObjectComboBox<Locale> selected = null;
				for (Locale locale : Lang_2.getAllLocaleSupported()) {
					ObjectComboBox<Locale> ob = new ObjectComboBox<Locale>(0, locale.getDisplayLanguage(), locale);
					editor.addItem(ob);
					if (locale.equals(this.getEditedValue())) {
						selected = ob;
					}
				}
				editor.setSelectedItem(selected);

				return editor;
			}
		};
		list.add(p);

		this.propertiesModel.addSet(bundle.getString("Jezyk"), list);

	}

	/**
	 * Applies each dirty property in model order. Each apply() writes to StamProperties or to the
	 * cache.
	 */
	private void apply() {
		for (Property p : this.propertiesModel.getProperties()) {
			if (p.isDirty()) {
				System.out.println("Dirty " + p.getLabel());
				p.apply();
			}
		}
		// StamProperties is saved on every Apply, even when only cache-backed rows changed.
		StamProperties.getDefault().save();
		// After applying, the button follows the model's dirty state, so it switches off once
		// nothing is pending.
		this.jButtonApply.setEnabled(this.propertiesModel.isDirty());
	}

	/**
	 * Commits an open cell edit before applying. It returns true when no editor is active, and
	 * otherwise returns whatever stopCellEditing reports; that is false when the editor refuses
	 * its current value.
	 */
	private boolean stopEditing() {
		TableCellEditor c = this.jTable1.getCellEditor();
		if (c == null)
			return true;
		return c.stopCellEditing();
	}

	/**
	 * Builds the layout. jTable1 must be a PropertiesTable because the constructor casts it to
	 * attach the model.
	 */
	private void initComponents() {

		this.jPanel1 = new javax.swing.JPanel();
		this.jButtonApply = new JButton();
		this.jScrollPane1 = new javax.swing.JScrollPane();
		this.jTable1 = new PropertiesTable();

		this.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.setLayout(new java.awt.BorderLayout());

		this.jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
		ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");

		this.jButtonApply.setText(bundle.getString("Zastosuj"));
		// Starts disabled; only the model's "dirty" event or apply() changes it afterwards.
		this.jButtonApply.setEnabled(false);
		jButtonApply.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				LocalOptions.this.jButtonApplyActionPerformed(evt);
			}
		});
		this.jPanel1.add(this.jButtonApply);

		this.add(this.jPanel1, java.awt.BorderLayout.PAGE_END);

		// A two-column, one-row placeholder model, set before the constructor calls
		// setPropertiesModel on the table.
		this.jTable1.setModel(new DefaultTableModel(new Object[][] { { null, null } }, new String[] { "Title 1", "Title 2" }));
		this.jScrollPane1.setViewportView(this.jTable1);

		this.add(this.jScrollPane1, java.awt.BorderLayout.CENTER);

	}

	/**
	 * If the open cell edit cannot be committed, nothing is applied and the editor stays open.
	 */
	private void jButtonApplyActionPerformed(ActionEvent evt) {

		if (this.stopEditing())
			this.apply();
	}

	/**
	 * Components created in initComponents; the constructor and apply() rely on them being
	 * assigned there.
	 */
	private JButton jButtonApply;
	private JTable jTable1;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;

}
