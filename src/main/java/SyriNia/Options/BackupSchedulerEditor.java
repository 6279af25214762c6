/*
 * Edits the backup schedule as seven weekday checkboxes and a time spinner, and stores it as one
 * property string. The string is the mask with '1' for each ticked day from Monday, a semicolon,
 * then HH:mm. connect loads the stored value and reports the editor invalid. Each later change to
 * a day or the time reports validity again, as whether at least one day is ticked, and apply
 * writes the string back. Nothing is written before apply, so cancel has nothing to undo.
 */
package SyriNia.Options;

import DAO.PropertiesDAO;
import DAO.TaskSchedulerDAO;

import Java.PropertyEditor.CustomPropertyEditor;

import STAM.BaseObject.Properties;
import STAM.BaseObject.TaskScheduler;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edytor harmonogramu kopii zapasowej serwera. Harmonogram jest zapisywany we właściwości
 * Backup_config jako maska dni tygodnia (od poniedziałku) i godzina, np. "1111100;02:00".
 */
@SuppressWarnings("serial")
public class BackupSchedulerEditor extends JPanel implements CustomPropertyEditor
{
	private static final String DEFAULT_CONFIG = "1111111;02:00";
	private static final String[] DAYS = {
		"Poniedzialek", "Wtorek", "Sroda", "Czwartek", "Piatek", "Sobota", "Niedziela"
	};

	private JCheckBox[] jCheckBoxDays = new JCheckBox[DAYS.length];
	private JSpinner jSpinnerTime;
	private JLabel jLabelTime;
	private JLabel jLabelNext;

	public BackupSchedulerEditor()
	{
		initComponents();
	}

	@Override
	public Component getCustomEditor()
	{
		return this;
	}

	@Override
	public void connect()
	{
		refresh();
		// Loading the controls fires their listeners, which may already report valid. Marking the
		// editor invalid afterwards keeps freshly loaded values from counting as a change.
		setValid(false);
	}

	@Override
	public void apply()
	{
		new PropertiesDAO().set(Properties.BACKUP_CONFIG, getConfig());
	}

	@Override
	public void cancel()
	{
	}

	private void setValid(boolean valid)
	{
		// The old value is null, so the event fires every time, even when validity has not
		// changed.
		firePropertyChange(VALID, null, valid);
	}

	/**
	 * Harmonogram z kontrolek; bez żadnego dnia zapis jest niemożliwy.
	 */
	private String getConfig()
	{
		StringBuilder mask = new StringBuilder();
		for (JCheckBox c : jCheckBoxDays)
		{
			mask.append(c.isSelected() ? '1' : '0');
		}
		// Only hour and minute are kept. For example, Monday to Friday at 02:00 gives
		// "1111100;02:00".
		return mask + ";" + new SimpleDateFormat("HH:mm").format((Date) jSpinnerTime.getValue());
	}

	private void refresh()
	{
		String config = new PropertiesDAO().get_(Properties.BACKUP_CONFIG, DEFAULT_CONFIG).getValue();
		String[] parts = config.split(";");
		// A value without exactly two parts, or with a mask that is not seven characters long,
		// falls back to every day at 02:00.
		if (parts.length != 2 || parts[0].length() != DAYS.length)
		{
			parts = DEFAULT_CONFIG.split(";");
		}
		for (int i = 0; i < DAYS.length; i++)
		{
			// Any character other than '1' leaves that day unticked.
			jCheckBoxDays[i].setSelected(parts[0].charAt(i) == '1');
		}
		try
		{
			jSpinnerTime.setValue(new SimpleDateFormat("HH:mm").parse(parts[1]));
		}
		catch (java.text.ParseException ex)
		{
		}
		TaskScheduler next = new TaskSchedulerDAO().getNextBackup();
		// With no scheduled backup the label shows a dash.
		jLabelNext.setText(next == null ? "-" : next.getLaunchDate().toString());
	}

	private void onDirty()
	{
		boolean anyDay = false;
		for (JCheckBox c : jCheckBoxDays)
		{
			anyDay |= c.isSelected();
		}
		// While the panel is hidden, changes do not report validity.
		if (isVisible())
			setValid(anyDay);
	}

	private void initComponents()
	{
		ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
		JPanel jPanelDays = new JPanel(new GridLayout(0, 1));
		jPanelDays.setBorder(BorderFactory.createTitledBorder(bundle.getString("W_dni_tygodnia")));
		ItemListener dirty = new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent evt)
			{
				onDirty();
			}
		};
		for (int i = 0; i < DAYS.length; i++)
		{
			jCheckBoxDays[i] = new JCheckBox(bundle.getString(DAYS[i]));
			jCheckBoxDays[i].addItemListener(dirty);
			jPanelDays.add(jCheckBoxDays[i]);
		}

		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 2);
		c.set(Calendar.MINUTE, 0);
		// The spinner has no lower or upper bound, and its arrows step by one minute from 02:00 of
		// the current day.
		jSpinnerTime = new JSpinner(new SpinnerDateModel(c.getTime(), null, null, Calendar.MINUTE));
		jSpinnerTime.setEditor(new JSpinner.DateEditor(jSpinnerTime, "HH:mm"));
		jSpinnerTime.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				onDirty();
			}
		});
		jLabelTime = new JLabel(bundle.getString("Godziny"));
		JPanel jPanelTime = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jPanelTime.add(jLabelTime);
		jPanelTime.add(jSpinnerTime);

		jLabelNext = new JLabel("-");
		JPanel jPanelNext = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jPanelNext.setBorder(BorderFactory.createTitledBorder(bundle.getString("KopiaZapasowa")));
		jPanelNext.add(jLabelNext);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(jPanelDays);
		add(jPanelTime);
		add(jPanelNext);
	}
}
