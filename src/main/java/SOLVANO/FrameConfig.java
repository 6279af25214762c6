/*
 * Runs a configuration window with five tabs: a grid of card editors, a server status view listing
 * logged-in users, an actions editor and two option panels. The constructor builds the widgets,
 * fills the card grid from the visible card models and the COM port popup menu from the shared
 * port list, and sets localized texts by tab index. init then records a config event, loads free
 * slots and logged-in users, and starts a one-second timer that updates the selected user's
 * connection duration. Applying or searching writes through the DAOs, runs the device step on a
 * worker thread and reloads the view on the Swing event thread. Closing the window stops the
 * options clock, the shared port refresher and the timer.
 */
package SOLVANO;

import DAO.ConfigDAO;
import DAO.EventDAO;
import DAO.StamDAO;

import Html.HtmlTable;
import Html.Tag;

import STAM.BaseObject.Config;
import STAM.BaseObject.LoggedUser;
import STAM.BaseObject.User;
import STAM.Bundle;
import STAM.Dokument;
import STAM.EditEvent;
import STAM.Factory;
import STAM.myServer;
import STAM.myTask;

import SyriNia.CardConfigView;
import SyriNia.CardModel;
import SyriNia.Frame;
import SyriNia.JMessage;
import SyriNia.Options.LocalOptions;
import SyriNia.Panels.ActionsEditor;
import SyriNia.Panels.PanelOptions;
import SyriNia.glassPane;

import Util.Calendar;

import XML.Lang_2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Subclass of Frame; setDirty is overridden so the inherited dirty flag also drives the Apply
 * button.
 */
public class FrameConfig extends Frame {

	/**
	 * Window size in pixels set by the constructor after pack, so it replaces the packed size.
	 */
	private static final int DEFAULT_WIDTH = 1020;
	private static final int DEFAULT_HEIGHT = 620;
	public static final int MODE_STAM = 1;
	public static final int MODE_EXTEND = 2;
	
	/**
	 * Document whose server supplies the IP and port shown on the info tab and changed by the port
	 * dialog; setDoc assigns it in the constructor before any refresh reads it.
	 */
	private Dokument m_Doc; // dokument

	/**
	 * Created by startRefreshTimer and cancelled when the window closes; it stays null until init
	 * runs.
	 */
	private Timer refreshTimer;

	/**
	 * Gates the reload in selectConfig; init sets it to true before loading.
	 */
	private boolean bRestart = true;

	/**
	 * Model behind jList holding LoggedUser entries; initList creates it as the last step of the
	 * constructor, so destroy and selectConfig need a fully constructed frame.
	 */
	@SuppressWarnings("rawtypes")
	private DefaultListModel modelList;

	/**
	 * Options panel on the fourth tab; init starts its clock and formWindowClosed stops it.
	 */
	private PanelOptions panelOptions;

	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonFind;
	private javax.swing.JButton jButtonKonfigOK;
	private javax.swing.JButton jButtonOK;
	private javax.swing.JButton jButtonPort;

	private javax.swing.JLabel jLabelAdres;
	private javax.swing.JLabel jLabelAwaria;
	private javax.swing.JLabel jLabelBuzzer;
	private javax.swing.JLabel jLabelCard;
	private javax.swing.JLabel jLabelCzas;
	private javax.swing.JLabel jLabelCzasTrwania;
	private javax.swing.JLabel jLabelDzwonek;
	private javax.swing.JLabel jLabelDzwonek1;
	private javax.swing.JLabel jLabelFiltr;
	private javax.swing.JLabel jLabelInfo;
	private javax.swing.JLabel jLabelPort;
	private javax.swing.JLabel jLabelProb;
	private javax.swing.JList jList;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JPanel jPanel8;
	private javax.swing.JPanel jPanelAction;
	private javax.swing.JPanel jPanelButton;
	private javax.swing.JPanel jPanelConfig;
	private javax.swing.JPanel jPanelDescStam;
	private javax.swing.JPanel jPanelInformacje;
	private javax.swing.JPanel jPanelStam;
	private javax.swing.JPanel jPanelStamCard;
	private javax.swing.JPanel jPanelStan;
	private javax.swing.JPanel jPanelTabOptions;
	/**
	 * Popup under the Find button with one item per COM port; each item's name is the port name
	 * later handed to search.
	 */
	private javax.swing.JPopupMenu jPopupMenuComm;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JTabbedPane jTabbedPane;
	private javax.swing.JLabel jTextCzasTrwania;
	private javax.swing.JLabel jTextInfo;
	private javax.swing.JLabel jTextStan;

	/** Creates new form FrameConfig */
	public FrameConfig(Dokument m_Doc) {
		// Order matters: initComponents creates the panels the next lines fill, setDoc must come
		// before anything that reads m_Doc, and setLanguage titles tabs by index, so all five tabs
		// must already exist when it runs.
		super("","Icony/Frame/frameConfig.png");
		initComponents();
		setDoc(m_Doc);
		panelOptions = new PanelOptions(m_Doc);
		jPanelTabOptions.add(panelOptions, BorderLayout.CENTER);
		jPanelAction.add(new ActionsEditor());
		jPanel1.add(new LocalOptions());
		initComponents_2();
		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		setLocation(getCentralLocation());
		setHelp();
		setMnemonic();
		setLanguage();
		resetValues();
		initList();
	}

	/**
	 * Tears the window down: removes the glass pane when it is a glassPane, clears the user list,
	 * and disposes only while the frame is still displayable, so a window that is already closed
	 * is not disposed again.
	 */
	public void destroy(){
		Component c = getGlassPane();
		if (c!= null && c instanceof glassPane){
			glassPane gp = (glassPane) c;
			gp.removeGlassPane();
		}
		resetValues();

		modelList.clear();

		if (isDisplayable()){
			dispose();
		}
	}

	/**
	 * Adds one CardConfigView per visible card model to jPanelStam, so that panel holds only
	 * CardConfigView children, which apply and refreshListCard rely on when they cast each child.
	 * Each view's "dirty" property change is forwarded to setDirty, which enables or disables
	 * Apply.
	 */
	@SuppressWarnings("serial")
	private void initComponents_2() {

		for (CardModel c : CardModel.getAllCards()){
			if (c.isVisible()){
				CardConfigView cv = new CardConfigView(c);
				cv.addPropertyChangeListener(new PropertyChangeListener() {	
					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						if (evt.getPropertyName().equals("dirty"))
							setDirty((Boolean) evt.getNewValue());	
					}
				});
				jPanelStam.add(cv);
			}
		}
		
		// Fills the popup with the ports already known, then follows later changes: "add" appends
		// one item, "clear" empties the menu, and any other property name is ignored.
		for (Config.ComPort p : Config.ComPorts.getDefault().getComPorts())
			addComPort(p);
		
		Config.ComPorts.getDefault().addPropertyChangeListener(new PropertyChangeListener(){
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String prop = evt.getPropertyName();
				if (prop.equals("add")){
					Config.ComPort comPort = (Config.ComPort) evt.getNewValue();
					addComPort(comPort);
				}else if (prop.equals("clear")){
					jPopupMenuComm.removeAll();
				}
			}			
		});
	}
	
	/**
	 * The item's name and text are both the port name; the listener reads the name back from the
	 * event source, so clicking the item for a port starts search with exactly that name.
	 */
	private void addComPort(Config.ComPort comPort){
		JMenuItem menuItem = new JMenuItem();
		menuItem.setName(comPort.getName());
		menuItem.setText(comPort.getName());
		jPopupMenuComm.add(menuItem);
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JMenuItem menuItem = (JMenuItem) evt.getSource();
				search(menuItem.getName());
			}
		});
	}
	
	/**
	 * One renderer instance serves every row; it draws each LoggedUser through a fresh MyCell
	 * icon.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initList() {
		MyCellRenderer cellRenderer = new MyCellRenderer();
		modelList = new DefaultListModel();
		jList.setModel(modelList);
		jList.setCellRenderer(cellRenderer);
	}

	private void setMnemonic() {
	}

	/**
	 * Registers help IDs for the frame and for the cards, information and actions panels; the two
	 * options tabs get none here.
	 */
	private void setHelp() {
		setHelpID("config.server");
		Dokument.setHelp(jPanelConfig, "config.server.cards");
		Dokument.setHelp(jPanelInformacje, "config.server.info");
		Dokument.setHelp(jPanelAction, "config.server.action");
	}

	/**
	 * Tab titles are set by position: 0 cards, 1 information, 2 actions, 3 options, 4 settings
	 * from the bundle, matching the addTab order in initComponents, so reordering tabs there needs
	 * the same change here. The status panel's border is replaced, which moves its title from
	 * centered to left-aligned.
	 */
	private void setLanguage() {
		setTitle(Lang_2.getText("dialog_konfig", "title"));
		jTabbedPane.setTitleAt(0, Lang_2.getText("dialog_konfig", "karty"));
		jTabbedPane.setTitleAt(1, Lang_2.getText("dialog_konfig", "info"));
		jTabbedPane.setTitleAt(2, Lang_2.getText("dialog_konfig", "dzialania"));
		jTabbedPane.setTitleAt(3, Lang_2.getText("dialog_konfig", "options"));
		jTabbedPane.setTitleAt(4, Bundle.getBundle().getString("Ustawienia"));
		jLabelAdres.setText(Lang_2.getText("dialog_konfig", "adres"));
		jLabelPort.setText(Lang_2.getText("dialog_konfig", "port"));
		jLabelCard.setText(Lang_2.getText("dialog_konfig", "card"));
		jLabelBuzzer.setText(Lang_2.getText("dialog_konfig", "buzzer"));
		jLabelCzas.setText(Lang_2.getText("dialog_konfig", "czas"));
		jLabelProb.setText(Lang_2.getText("dialog_konfig", "prob"));
		jLabelAwaria.setText(Lang_2.getText("dialog_konfig", "awaria"));
		jLabelFiltr.setText(Lang_2.getText("dialog_konfig", "filtr"));
		jLabelDzwonek.setText(Lang_2.getText("dialog_konfig", "dzwonek"));
		jLabelInfo.setText(Lang_2.getText("dialog_konfig", "info"));
		String text = Lang_2.getText("dialog_konfig", "stan");
		jPanelStan.setBorder(new TitledBorder(null, text, TitledBorder.LEFT,
				TitledBorder.DEFAULT_POSITION));
		jButtonFind.setText(Lang_2.getText("button", "szukaj"));
		jButtonOK.setText(Lang_2.getText("button", "zastosuj"));
		jButtonCancel.setText(Lang_2.getText("button", "zamknij"));
		jButtonPort.setText(Lang_2.getText("button", "change_port"));
		jLabelCzasTrwania.setText(Lang_2.getText("dialog_konfig", "czas_trwania"));
	}

	private void resetValues() {
	}

	/**
	 * Clears the cards stored for the given port, searches for cards on it, then reloads the view.
	 * The clearing and the search run on a worker thread so the database and device calls do not
	 * block the UI; the reload is handed back to the event thread.
	 */
	private void search(final String commName) {
		new Thread() {
			@Override
			public void run() {
				ConfigDAO _dao = new ConfigDAO();
				_dao.clearCards(commName);
				StamDAO dao = new StamDAO();
				dao.searchCards(commName);
				resetValues();
				// The reload is posted only after both DAO calls have returned, so the grid and
				// list show the state after the search.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						selectConfig();
						refreshListCard();
					}
				});
			}
		}.start();
	}

	/**
	 * Opens the port dialog prefilled with the port of the server in the global document; the
	 * overridden apply runs when the dialog confirms.
	 */
	private void onPort() {
		new DialogPort(this, Factory.getDocument().getServer().getPort()) {
			@Override
			public void apply() {
				int res;
				res = JMessage.ShowMessage(this, "headerPort", "messPort_2", 2);
				// Only a result of 0 from the confirmation message goes on; any other answer makes
				// no change.
				if (res == 0) {
					int port = getPort();
					//Ustaianie server w obiekcie documentu
					myServer s = FrameConfig.this.m_Doc.getServer();
					// The in-memory server is updated first, so the info label shows the new port
					// at once, before the queued tasks run.
					s.setPort(port);
					FrameConfig.this.createInfo(s.getIp(), s.getPort());
					//Ustawianie portu w bazie
					String sql = ConfigDAO.updateClientPort(port);
					// Two tasks are queued in this order: instruction 3 carrying the SQL that
					// stores the port, then instruction 22 with the arguments "PORT" and
					// "RESTART_CLIENT"; the dialog is passed with each.
					myTask _task = new myTask();
					_task.setInstruction(3);
					_task.setArgv(sql);
					Factory.addTask(_task, this);
					
					_task = new myTask();
					_task.setInstruction(22);
					_task.setArgv("PORT", "RESTART_CLIENT");
					Factory.addTask(_task, this);
					
					// Calls the dialog's onCancel once both tasks are queued.
					onCancel();
				}
			}
		};
	}

	// Inicjacja formularza
	public void init() {
		// Each call records a config edit event for the current user in the database before
		// loading data.
		bRestart = true;
		EditEvent e = new EditEvent();
		e.setConfigEvent(Factory.getUser());
		new EventDAO().insert_(e);
		selectConfig();
		// Refreshes the shared port list, whose "add" and "clear" events rebuild the Find popup,
		// then turns on its refresher, which formWindowClosed turns off again.
		Config.ComPorts.getDefault().refresh();
		Config.ComPorts.getDefault().setEnabledRefresher(true);
		panelOptions.startClock();
		// Starts a one-second timer that keeps updating the connection duration label until the
		// window is closed, which cancels it again.
		startRefreshTimer(1);
	}
	
	/**
	 * Apply is enabled exactly while the frame is marked dirty.
	 */
	@Override
	public void setDirty(boolean dirty) {
		super.setDirty(dirty);
		jButtonOK.setEnabled(dirty);
	}

	/**
	 * Reloads the status tab: server info and free slots, then the logged-in users. Dirty is
	 * cleared at the start and again after the window is shown, leaving Apply disabled when the
	 * reload ends.
	 */
	private void selectConfig() {
		setDirty(false);
		if (bRestart) {
			StamDAO dao = new StamDAO();
			String freeSlots = dao.getFreeSlots();
			refreshSlots(freeSlots);
			ArrayList<LoggedUser> users = new StamDAO().getLoggedUsers();
			// Clearing before refilling keeps repeated reloads from listing a user twice.
			modelList.clear();
			for (LoggedUser u : users) {
				modelList.addElement(u);
			}
			// Selecting the first row fires the list's selection listener, which calls refreshInfo
			// and fills the duration label for that user.
			jList.setSelectedIndex(0);
			// show(true) makes the frame visible, so init and every reload after apply or search
			// bring the window up.
			show(true);
			setDirty(false);
		}
	}

	/**
	 * Renders IP and port as a two-row HTML table, each row pairing a bundle label with its value
	 * styled grey (#808080); port 5000 is shown as the text "5000".
	 */
	private void createInfo(String ip, int port) {
		HtmlTable table = new HtmlTable();
		Tag cell_1 = table.createCell(new String[] {
				Bundle.getBundle().getString("IP"), "b" });
		Tag cell_2 = table.createCell(new String[] { ip });
		cell_2.setAttributes("color:#808080;");
		table.addRow(new Tag[] { cell_1, cell_2 });

		cell_1 = table.createCell(new String[] {
				Bundle.getBundle().getString("Port"), "b" });
		cell_2 = table.createCell(new String[] { Integer.toString(port) });
		cell_2.setAttributes("color:#808080;");
		table.addRow(new Tag[] { cell_1, cell_2 });

		jTextInfo.setText(table.toString());
	}

	/**
	 * Also redraws the server info from m_Doc, then places the free-slot text as returned by
	 * getFreeSlots next to the localized label in a bold grey cell 300 px wide.
	 */
	private void refreshSlots(String freeSlots) {
		String text = new String();
		myServer server = m_Doc.getServer();

		createInfo(server.getIp(), server.getPort());
		String stan = Lang_2.getText("dialog_konfig", "zalogowanych");
		text = String
				.format("<html><table><tr><td><b>%s<b></td><td width='300' style ='font-weight: bold; color:#808080;'>%s</td></tr></table></html>",
						stan, freeSlots);
		jTextStan.setText(text);
	}

	// zastosuj zmianę konfiguracji urządzeń
	private void apply() {
		// All stored cards are cleared first and the views are inserted again one by one, so a
		// view whose kind is -1 is not stored again.
		ConfigDAO dao = new ConfigDAO();
		dao.clearCards();
		for (int i = 0; i < jPanelStam.getComponentCount(); i++) {
			CardConfigView c = (CardConfigView) jPanelStam.getComponent(i);
			// update runs before the model is read, and refresh runs after the insert, for every
			// view including the skipped ones.
			c.update();
			CardModel cm = c.getCardModel();

			// A kind of -1 marks a card that gets no Config and no insert.
			if (cm.getKind() != -1){
				Config config = Config.create(cm);
				dao = new ConfigDAO();
				dao.insert(config);
			}
			c.refresh();
		}

		// The device reconfiguration runs on a worker thread, after the database writes above
		// have finished; the reload is handed back to the event thread.
		new Thread() {
			@Override
			public void run() {
				StamDAO dao = new StamDAO();
				dao.reconfig();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						selectConfig();
						refreshListCard();
					}
				});
			}
		}.start();

	}

	/**
	 * Copies the stored card list into the shared CardModel objects first, then redraws every
	 * view, so each view redraws from models just updated from the database.
	 */
	private void refreshListCard() {
		ConfigDAO dao = new ConfigDAO();
		ArrayList<Config> listCard = dao.listCard();
		for (Config c : listCard) {
			CardModel.updateCard(c);
		}

		for (int i = 0; i < jPanelStam.getComponentCount(); i++) {
			CardConfigView c = (CardConfigView) jPanelStam.getComponent(i);
			c.refresh();
		}
	}

	/**
	 * Shows how long the selected user has been logged in: the current time minus the login time,
	 * formatted by toDiffString. With no selection nothing changes and the last text stays. Called
	 * from the list's selection listener and from the timer through the event thread.
	 */
	public void refreshInfo() {
		LoggedUser selected = (LoggedUser) jList.getSelectedValue();
		if (selected != null){
			Calendar now = new Calendar();
			Calendar loginTime = selected.getTime();
			String diff = now.diff(loginTime).toDiffString();
			jTextCzasTrwania.setText(diff);
		}
	}

	private void initComponents() {
		jPopupMenuComm = new javax.swing.JPopupMenu();
		jTabbedPane = new javax.swing.JTabbedPane();
		jPanelConfig = new javax.swing.JPanel();
		jPanelButton = new javax.swing.JPanel();
		jButtonFind = new javax.swing.JButton();
		jButtonOK = new javax.swing.JButton();
		jButtonCancel = new javax.swing.JButton();
		jPanelStamCard = new javax.swing.JPanel();
		jPanelDescStam = new javax.swing.JPanel();
		jLabelAdres = new javax.swing.JLabel();
		jLabelPort = new javax.swing.JLabel();
		jLabelCard = new javax.swing.JLabel();
		jLabelBuzzer = new javax.swing.JLabel();
		jLabelProb = new javax.swing.JLabel();
		jLabelCzas = new javax.swing.JLabel();
		jLabelAwaria = new javax.swing.JLabel();
		jLabelFiltr = new javax.swing.JLabel();
		jLabelDzwonek = new javax.swing.JLabel();
		jLabelInfo = new javax.swing.JLabel();
		jLabelDzwonek1 = new javax.swing.JLabel();
		jScrollPane2 = new javax.swing.JScrollPane();
		jPanelStam = new javax.swing.JPanel();
		jPanelInformacje = new javax.swing.JPanel();
		jPanelStan = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jList = new javax.swing.JList();
		jTextStan = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		jButtonKonfigOK = new javax.swing.JButton();
		jPanel8 = new javax.swing.JPanel();
		jLabelCzasTrwania = new javax.swing.JLabel();
		jTextCzasTrwania = new javax.swing.JLabel();
		jPanel5 = new javax.swing.JPanel();
		jTextInfo = new javax.swing.JLabel();
		jPanel7 = new javax.swing.JPanel();
		jButtonPort = new javax.swing.JButton();
		jPanelAction = new javax.swing.JPanel();
		jPanelTabOptions = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();

		// DISPOSE_ON_CLOSE makes closing fire windowClosed, which runs the cleanup in
		// formWindowClosed.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosed(java.awt.event.WindowEvent evt) {
				formWindowClosed(evt);
			}
		});

		jTabbedPane.setName("TabPane"); // NOI18N

		jPanelConfig.setFocusable(false);
		jPanelConfig.setName("PanelConfig"); // NOI18N
		jPanelConfig.setLayout(new java.awt.BorderLayout());

		jPanelButton.setFocusable(false);
		jPanelButton.setName("PanelButon"); // NOI18N
		// The button bar gets a fixed height of 33 px; its width is left to the BorderLayout.
		jPanelButton.setPreferredSize(new java.awt.Dimension(10, 33));
		jPanelButton.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));

		jButtonFind.setText("Szukaj"); // NOI18N
		jButtonFind.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonFindActionPerformed(evt);
			}
		});
		jPanelButton.add(jButtonFind);

		jButtonOK.setText("Zastosuj"); // NOI18N
		jButtonOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOKActionPerformed(evt);
			}
		});
		jPanelButton.add(jButtonOK);

		jButtonCancel.setText("Zamknij");
		jButtonCancel.setName("ButonCancel");
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		}); 
		jPanelButton.add(jButtonCancel);

		jPanelConfig.add(jPanelButton, java.awt.BorderLayout.SOUTH);

		jPanelStamCard.setLayout(new java.awt.BorderLayout());

		// Column headers above the card grid; most labels get a fixed preferred width, while the
		// Dzwonek label and the second, textless label get none and take their content's width.
		jPanelDescStam.setPreferredSize(new java.awt.Dimension(660, 26));
		jPanelDescStam.setLayout(new FlowLayout(FlowLayout.LEFT, 6, 5));

		jLabelAdres.setFont(new java.awt.Font("Tahoma", 0, 11));
		jLabelAdres.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelAdres.setText("Adres"); // NOI18N
		jLabelAdres.setPreferredSize(new java.awt.Dimension(60, 16));
		jPanelDescStam.add(jLabelAdres);

		jLabelPort.setFont(new java.awt.Font("Tahoma", 0, 11));
		jLabelPort.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelPort.setText("Port"); // NOI18N
		jLabelPort.setPreferredSize(new java.awt.Dimension(70, 16));
		jPanelDescStam.add(jLabelPort);

		jLabelCard.setFont(new java.awt.Font("Tahoma", 0, 11));
		jLabelCard.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelCard.setText("Urządzenie"); // NOI18N
		jLabelCard.setPreferredSize(new java.awt.Dimension(110, 16));
		jPanelDescStam.add(jLabelCard);

		jLabelBuzzer.setFont(new java.awt.Font("Tahoma", 0, 11));
		jLabelBuzzer.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelBuzzer.setText("Buzzer"); // NOI18N
		jLabelBuzzer.setPreferredSize(new java.awt.Dimension(44, 16));
		jPanelDescStam.add(jLabelBuzzer);

		jLabelProb.setFont(new java.awt.Font("Tahoma", 0, 11));
		jLabelProb.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelProb.setText("Prób"); // NOI18N
		jLabelProb.setPreferredSize(new java.awt.Dimension(51, 16));
		jPanelDescStam.add(jLabelProb);

		jLabelCzas.setFont(new java.awt.Font("Tahoma", 0, 11));
		jLabelCzas.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelCzas.setText("Czas"); // NOI18N
		jLabelCzas.setPreferredSize(new java.awt.Dimension(51, 16));
		jPanelDescStam.add(jLabelCzas);

		jLabelAwaria.setFont(new java.awt.Font("Tahoma", 0, 11));
		jLabelAwaria.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelAwaria.setText("Awaria"); // NOI18N
		jLabelAwaria.setPreferredSize(new java.awt.Dimension(51, 16));
		jPanelDescStam.add(jLabelAwaria);

		jLabelFiltr.setFont(new java.awt.Font("Tahoma", 0, 11));
		jLabelFiltr.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelFiltr.setText("Filtr"); // NOI18N
		jLabelFiltr.setPreferredSize(new java.awt.Dimension(51, 16));
		jPanelDescStam.add(jLabelFiltr);

		jLabelDzwonek.setFont(new java.awt.Font("Tahoma", 0, 11));
		jLabelDzwonek.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelDzwonek.setText("Dzwonek"); // NOI18N
		jPanelDescStam.add(jLabelDzwonek);

		jLabelInfo.setFont(new java.awt.Font("Tahoma", 0, 11));
		jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelInfo.setText("Info"); // NOI18N
		jLabelInfo.setPreferredSize(new java.awt.Dimension(180, 16));
		jPanelDescStam.add(jLabelInfo);

		jLabelDzwonek1
				.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jPanelDescStam.add(jLabelDzwonek1);

		jPanelStamCard.add(jPanelDescStam, java.awt.BorderLayout.NORTH);

		jPanelStam.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		jPanelStam.setName(""); // NOI18N
		// GridLayout(19, 0) fixes 19 rows and adds columns as needed, filled row by row: 19 views
		// give one column, 20 give two, with the second view placed beside the first.
		jPanelStam.setLayout(new java.awt.GridLayout(19, 0));
		jScrollPane2.setViewportView(jPanelStam);

		jPanelStamCard.add(jScrollPane2, java.awt.BorderLayout.CENTER);

		jPanelConfig.add(jPanelStamCard, java.awt.BorderLayout.CENTER);

		jTabbedPane.addTab("Karty", jPanelConfig);

		jPanelInformacje.setFocusable(false);
		jPanelInformacje.setName("PanelInfo"); // NOI18N
		jPanelInformacje.setLayout(new java.awt.BorderLayout());

		jPanelStan.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
				"Stan serwera", javax.swing.border.TitledBorder.CENTER,
				javax.swing.border.TitledBorder.DEFAULT_POSITION));
		jPanelStan.setLayout(new java.awt.BorderLayout(0, 10));

		// Single selection gives refreshInfo exactly one user to read.
		jList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				jListValueChanged(evt);
			}
		});
		jScrollPane1.setViewportView(jList);

		jPanelStan.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jTextStan.setFocusable(false);
		jTextStan.setOpaque(true);
		jTextStan.setPreferredSize(new java.awt.Dimension(34, 60));
		jPanelStan.add(jTextStan, java.awt.BorderLayout.NORTH);

		jPanelInformacje.add(jPanelStan, java.awt.BorderLayout.CENTER);

		jPanelStan.getAccessibleContext().setAccessibleName(""); // NOI18N

		jPanel2.setLayout(new java.awt.BorderLayout());

		jButtonKonfigOK.setText("OK"); // NOI18N
		jButtonKonfigOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonKonfigOKActionPerformed(evt);
			}
		});
		jPanel4.add(jButtonKonfigOK);

		jPanel2.add(jPanel4, java.awt.BorderLayout.EAST);

		jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 15,
				5));

		jLabelCzasTrwania.setText("Czas trwania połączenia"); // NOI18N
		jPanel8.add(jLabelCzasTrwania);

		jPanel8.add(jTextCzasTrwania);

		jPanel2.add(jPanel8, java.awt.BorderLayout.CENTER);

		jPanelInformacje.add(jPanel2, java.awt.BorderLayout.SOUTH);

		jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "",
				javax.swing.border.TitledBorder.CENTER,
				javax.swing.border.TitledBorder.DEFAULT_POSITION));
		jPanel5.setLayout(new java.awt.BorderLayout());

		jTextInfo.setFocusable(false);
		jTextInfo.setOpaque(true);
		jTextInfo.setPreferredSize(new java.awt.Dimension(340, 60));
		jPanel5.add(jTextInfo, java.awt.BorderLayout.CENTER);

		jButtonPort.setText("Zmień port"); // NOI18N
		jButtonPort.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPortActionPerformed(evt);
			}
		});
		jPanel7.add(jButtonPort);

		jPanel5.add(jPanel7, java.awt.BorderLayout.EAST);

		jPanelInformacje.add(jPanel5, java.awt.BorderLayout.NORTH);

		jTabbedPane.addTab("Informacje", jPanelInformacje);

		jPanelAction.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
		jPanelAction.setFocusable(false);
		jPanelAction.setName("PanelAction"); // NOI18N
		jPanelAction.setPreferredSize(new java.awt.Dimension(27, 250));
		jPanelAction.setLayout(new java.awt.BorderLayout());

		jTabbedPane.addTab("Działania", jPanelAction);

		jPanelTabOptions.setLayout(new java.awt.BorderLayout());

		jTabbedPane.addTab("Opcje", jPanelTabOptions);

		jPanel1.setLayout(new java.awt.BorderLayout());
		// The fifth tab holds LocalOptions; setLanguage replaces its "tab6" title.
		jTabbedPane.addTab("tab6", jPanel1);

		getContentPane().add(jTabbedPane, java.awt.BorderLayout.CENTER);

		// pack computes a size that the constructor then overrides with setSize.
		pack();
	}

	/**
	 * Runs on every selection change; refreshInfo only recomputes the duration label.
	 */
	private void jListValueChanged(javax.swing.event.ListSelectionEvent evt) {
		refreshInfo();
	}

	/**
	 * Undoes what init and the constructor started: the port menu, the options clock, the
	 * shared port refresher and the refresh timer.
	 */
	private void formWindowClosed(java.awt.event.WindowEvent evt) {
		resetValues();
		jPopupMenuComm.removeAll();
		panelOptions.stopClock();
		Config.ComPorts.getDefault().setEnabledRefresher(false);
		// A frame that was never opened by init has no timer yet.
		if (refreshTimer != null)
			refreshTimer.cancel();
	}

	private void jButtonPortActionPerformed(java.awt.event.ActionEvent evt) {
		onPort();
	}

	/**
	 * dispose fires windowClosed, so the cleanup in formWindowClosed runs on this path too, as it
	 * does for the info tab's OK button.
	 */
	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	/**
	 * Shows the port popup right under the button: x 0 and y equal to the button's height, in the
	 * button's coordinates.
	 */
	private void jButtonFindActionPerformed(java.awt.event.ActionEvent evt) {
		int h = jButtonFind.getSize().height;
		jPopupMenuComm.show(jButtonFind, 0, h);
	}

	private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
		apply();
	}

	private void jButtonKonfigOKActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	/**
	 * Replaces the document used by refreshSlots and the port dialog's apply; the options panel
	 * keeps the document it was built with.
	 */
	public void setDoc(Dokument m_Doc) {
		this.m_Doc = m_Doc;
	}

	/**
	 * Renders every list row with this one label, resetting its icon and background on each call,
	 * so no row's look carries over to the next. Each value must be a LoggedUser, or the cast
	 * throws ClassCastException.
	 */
	@SuppressWarnings("rawtypes")
	class MyCellRenderer extends JLabel implements ListCellRenderer {

		public MyCellRenderer() {
			setOpaque(true);
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// A new icon is built for each call and carries the selection state for its text
			// colors, while the label paints the selection background.
			Icon n = new MyCell((LoggedUser) value, isSelected);
			setIcon(n);
			Color bgColor;
			if (isSelected) {
				bgColor = list.getSelectionBackground();
			} else {
				bgColor = list.getBackground();
			}
			setBackground(bgColor);
			return this;
		}

		/**
		 * Icon that draws one user per row in fixed columns: name at 10 px, address at 200, phone
		 * at 500, status at 650 and IP at 800, inside a default area of 980 by 20.
		 */
		class MyCell implements Icon {
			private boolean selected;
			private int width;
			private int height;
			private LoggedUser loggedUser;

			private static final int DEFAULT_WIDTH = 980;
			private static final int DEFAULT_HEIGHT = 20;
			private static final int SIZE_FONT = 12;

			private Font fBold;
			private Font fPlain;
			private Font fBoldItalic;

			public MyCell(LoggedUser loggedUser, boolean selected, int width,
					int height) {
				this.loggedUser = loggedUser;
				this.selected = selected;
				this.width = width;
				this.height = height;
				SetFont();
			}

			public MyCell(LoggedUser loggedUser, boolean selected) {
				this(loggedUser, selected, DEFAULT_WIDTH, DEFAULT_HEIGHT);
			}

			/**
			 * Bold is used for the name, plain for address, phone and status, and bold italic for
			 * the IP; adding the two style flags equals combining them, as they are separate bits.
			 */
			private void SetFont() {
				fBold = new Font("Tahoma", Font.BOLD, SIZE_FONT);
				fPlain = new Font("Tahoma", Font.PLAIN, SIZE_FONT);
				fBoldItalic = new Font("Tahoma", Font.BOLD + Font.ITALIC,
						SIZE_FONT);
			}

			@Override
			public int getIconHeight() {
				return height;
			}

			@Override
			public int getIconWidth() {
				return width;
			}

			@Override
			public void paintIcon(Component c, Graphics g, int x, int y) {
				g.translate(x, y);
				int size = g.getFontMetrics(fBold).getHeight();
				// The baseline is a third of the bold font's line height plus 10; a height of 15
				// gives 15 / 3.0 + 10 = 15, truncated to an int.
				int yoff = (int) (0 + size / 3.0 + 10);
				String text;
				User user = loggedUser.getUser();

				text = user.getName();
				if (selected) {
					g.setColor(UIManager.getColor("List.selectionForeground"));
				} else {
					g.setColor(SystemColor.textText);
				}
				g.setFont(fBold);
				g.drawString(text, x + 10, yoff);

				// Phone and status reuse the color and plain font set for the address; the IP
				// keeps that color and switches to bold italic.
				text = user.getAddress();
				if (selected) {
					g.setColor(UIManager.getColor("List.selectionForeground"));
				} else {
					g.setColor(SystemColor.textInactiveText);
				}
				g.setFont(fPlain);
				g.drawString(text, x + 200, yoff);

				text = user.getPhoneNumber();
				g.drawString(text, x + 500, yoff);

				text = user.getTextStatus();
				g.drawString(text, x + 650, yoff);

				text = loggedUser.getIp();
				g.setFont(fBoldItalic);
				g.drawString(text, x + 800, yoff);
			}
		}
	}

	public void startRefreshTimer(int seconds) {
		refreshTimer = new Timer();
		// Fires at once, then every seconds*1000 ms, so 1 gives a refresh each second. The timer
		// thread hands refreshInfo to the Swing event thread.
		refreshTimer.schedule(new refreshTimer(this), 0, seconds * 1000);
	}

	/**
	 * Task scheduled by startRefreshTimer; it only forwards to refreshInfo through invokeLater,
	 * because Swing labels must be changed on the event thread.
	 */
	class refreshTimer extends TimerTask {
		private FrameConfig frameKonfig;
		private boolean enabled = false;

		public refreshTimer(FrameConfig frameKonfig) {
			this.frameKonfig = frameKonfig;
		}

		@Override
		public void run() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					frameKonfig.refreshInfo();
				}
			});
		}
	}

}
