/*
 * Swing panel where an operator picks subscribers and prints either an event log report or a
 * documentation report for them. The Report and Documentation radio buttons switch a card layout
 * between two sections. One is the event filter, made of event kinds, a date range and an archive
 * flag. The other is a set of documentation section checkboxes. The same switch swaps the
 * read-only output directory, which StamProperties stores under a separate key per mode. The
 * subscriber list is filled from a subscriber dialog, and each entry's identifier selection can be
 * narrowed through an identifier dialog. The owning window calls refreshData to empty the list,
 * and onPrint to check rights and selection, build one report object per listed subscriber from
 * the current controls and start the matching printer.
 */
package SyriNia.Panels;

import Graphics.FileChooser;

import STAM.BaseObject.Identifier;
import STAM.BaseObject.Subscriber;
import STAM.Bundle;
import STAM.Factory;
import STAM.FilterEvent;
import STAM.StamProperties;
import STAM.SubscriberDocumentPrinter;
import STAM.SubscriberDocumentReport;
import STAM.SubscriberLogReport;
import STAM.SubscriberLogReportPrinter;

import SyriNia.Frame;
import SyriNia.PanelKindsEvents;
import SyriNia.PanelMessage;

import FenteVex.InputDataException;

import SOLVANO.DialogListIdent;
import SOLVANO.DialogListSubscribers;

import Util.Calendar;
import Util.DateVerifier;
import Util.MaskFormatter;

import XML.Lang_2;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

@SuppressWarnings("serial")
public class PanelReportSubscriber extends JPanel {

	/**
	 * Holds ListObject entries, one per chosen subscriber, and is the very model shown by
	 * jListSubs. It stays null until refreshData or a confirmed subscriber dialog assigns it, so
	 * onPrint runs checkSubscribersChosen before any report builder walks it.
	 */
	private DefaultListModel modelSubscribers;
	/**
	 * Keeps the Documentation and Report radio buttons mutually exclusive; Report starts selected
	 * and the user cannot deselect both, so onPrint always finds one branch to take.
	 */
	private ButtonGroup buttonGroupAbonent;
	private JButton jButtonBrowse;
	private JButton jButtonIdent;
	private JButton jButtonSubs;
	private JCheckBox jCheckBoxAction;
	private JCheckBox jCheckBoxDef;
	private JCheckBox jCheckBoxEthm;
	private JCheckBox jCheckBoxFromArchive;
	private JCheckBox jCheckBoxIdent;
	private JCheckBox jCheckBoxInfo;
	private JCheckBox jCheckBoxOmnit;
	private JCheckBox jCheckBoxSMS;
	private JCheckBox jCheckBoxTest;
	private JCheckBox jCheckBoxTimeZone;
	private JCheckBox jCheckBoxVav;
	private JCheckBox jCheckBoxZone;
	private JFormattedTextField jFormattedTextFieldDateFrom;
	private JFormattedTextField jFormattedTextFieldDateTo;
	private JLabel jLabelFrom;
	private JLabel jLabelTo;
	private JList jListSubs;
	private JPanel jPanel1;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel8;
	/**
	 * Holds two cards, "raport" (jPanelEvents) and "dokumentacja" (jPanelDoc); the radio button
	 * handlers switch between them by exactly those names.
	 */
	private JPanel jPanelCardLayout;
	private JPanel jPanelDoc;
	private JPanel jPanelEvents;
	/**
	 * Event kind selector whose getSelected result becomes the kind filter of every log report
	 * built by updateSubscriberLog.
	 */
	private PanelKindsEvents jPanelListEvents;
	private JPanel jPanelRangeTime;
	private JPanel jPanelSubs;
	private JRadioButton jRadioButtonDoc;
	private JRadioButton jRadioButtonReport;
	private JScrollPane jScrollPane1;
	/**
	 * Not editable by the user; it is changed only by the radio handlers and the browse button,
	 * and onPrint reads it as the output path.
	 */
	private JTextField jTextFieldPath;

	/** Tworzy nowy obiekt klasy PanelReportSubscriber. */
	public PanelReportSubscriber() {
		// Must run first because it creates every component that the following calls touch.
		initComponents();
		jPanelListEvents.setEnabled(true);
		jPanelListEvents.setSelected(true);
			
		// Report is selected inside initComponents before its item listener is attached, so that
		// listener never fires for the initial state and the report path has to be loaded here
		// instead.
		jTextFieldPath.setText(StamProperties.getDefault().get("Report_subscribers_path"));
		// Runs after initComponents so the localized texts replace the fixed Polish texts set
		// there.
		setLanguage();
		initMask();
		setVerifier();
	}
	
	/**
	 * The verifier pattern yyyy-MM-dd HH:mm:ss has the same shape as the ####-##-## ##:##:## mask
	 * from initMask, so text typed through the mask is checked against a matching layout.
	 */
	private void setVerifier(){
		jFormattedTextFieldDateFrom.setInputVerifier(new DateVerifier("yyyy-MM-dd HH:mm:ss", 2));
		jFormattedTextFieldDateTo.setInputVerifier(new DateVerifier("yyyy-MM-dd HH:mm:ss", 2));
	}
	
	/**
	 * Replaces every visible design-time text with one from Lang_2 or the resource Bundle; the
	 * Documentation and Report borders reuse the keys of the radio buttons, so titles and buttons
	 * always read the same.
	 */
	private void setLanguage() {
		jRadioButtonDoc.setText(Lang_2.getText("dialog_raport", "dokumentacja"));
		jRadioButtonReport.setText(Lang_2.getText("dialog_raport", "raport"));
		jPanelEvents.setBorder(new TitledBorder(null, Lang_2.getText("dialog_raport", "raport"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
		jPanelListEvents.setLanguage();
		jPanelListEvents.setName(null);
		jPanelRangeTime.setBorder(new TitledBorder(Lang_2.getText("dialog_raport", "czas")));
		jLabelFrom.setText(Lang_2.getText("dialog_historia", "od"));
		jLabelTo.setText(Lang_2.getText("dialog_historia", "do"));
		jCheckBoxFromArchive.setText(Bundle.getBundle().getString("Archiwum"));
		jPanelDoc.setBorder(new TitledBorder(null, Lang_2.getText("dialog_raport", "dokumentacja"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
		jCheckBoxAction.setText(Lang_2.getText("dialog_raport", "pouczenie"));
		jCheckBoxInfo.setText(Lang_2.getText("dialog_raport", "info"));
		jCheckBoxIdent.setText(Lang_2.getText("dialog_raport", "ident"));
		jCheckBoxDef.setText(Lang_2.getText("dialog_raport", "ident_zawartosc"));
		jCheckBoxZone.setText(Lang_2.getText("dialog_raport", "strefy"));
		jCheckBoxTimeZone.setText(Lang_2.getText("dialog_raport", "strefy_zawartosc"));
		jCheckBoxOmnit.setText(Lang_2.getText("dialog_raport", "pomijanie"));
		jCheckBoxTest.setText(Lang_2.getText("dialog_raport", "test"));
		jCheckBoxSMS.setText(Lang_2.getText("dialog_raport", "sms"));
		jCheckBoxEthm.setText(Lang_2.getText("dialog_raport", "ethm"));
		jCheckBoxVav.setText(Lang_2.getText("dialog_raport", "vav"));
		String abonLabel = Bundle.getBundle().getString("Abonenci");
		jPanelSubs.setBorder(new TitledBorder(null, abonLabel, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
		jButtonBrowse.setToolTipText(Bundle.getBundle().getString("Przegladaj"));
		jButtonSubs.setText(Bundle.getBundle().getString("Abonenci"));
		jButtonIdent.setText(Bundle.getBundle().getString("Identyfikatory"));
	}
	
	private void initMask() {
		Calendar now = new Calendar();
		// Start of the default range: now minus 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, that is
		// one week back; the 1000l literal keeps the product in long arithmetic.
		Calendar from = new Calendar(now.getTimeInMillis() - 1000l * 60 * 60 * 24 * 7);

		// maska daty i czasu
		MaskFormatter mask = MaskFormatter.create("####-##-## ##:##:##", '0');
		mask.install(this.jFormattedTextFieldDateFrom);
		this.jFormattedTextFieldDateFrom.setText(from.toString());

		// A separate formatter instance is created for the second field rather than installing the
		// first one twice.
		mask = MaskFormatter.create("####-##-## ##:##:##", '0');
		mask.install(this.jFormattedTextFieldDateTo);
		this.jFormattedTextFieldDateTo.setText(now.toString());
	}

	/**
	 * A report needs at least one subscriber. The model stays null until the window is
	 * refreshed or the subscriber dialog confirmed, so both null and empty are rejected here.
	 */
	private void checkSubscribersChosen() throws InputDataException {
		if (this.modelSubscribers == null || this.modelSubscribers.isEmpty()) {
			String headMessage = ResourceBundle.getBundle("resources/Bundle").getString("Blad_drukowania");
			String message = ResourceBundle.getBundle("resources/Bundle").getString("Nie_wybrano_identyfikatora");
			throw new InputDataException(headMessage, message, 4);
		}
	}

	/**
	 * Metoda wywoływana przez okno, do którego należy panel, po wydaniu
	 * polecenia wydruku.
	 * 
	 * @param panelMessage
	 *            panel wiadomości okna
	 * @param detailed
	 *            parametr określa, czy raport ma być szczegółowy
	 * @param autoOpen
	 *            parametr określa, czy po automatycznym zapisaniu do pliku
	 *            otworzyć plik w innej aplikacji
	 * @return czy wydruk został uruchomiony
	 * @exception InputDataException
	 *                wyjątek zgłaszany w przypadku braku uprawnień
	 *                operatora lub braku wybranych abonentów
	 */
	public boolean onPrint(PanelMessage panelMessage, boolean detailed, boolean autoOpen) throws InputDataException {
		// Read once up front; each branch hands this same text to its printer.
		String path = this.jTextFieldPath.getText();
		boolean started = false;

		if (this.jRadioButtonReport.isSelected()) {
			// Rights are checked before the subscriber list, so an operator without the right gets
			// the rights error even when no subscriber is chosen.
			if (!Factory.getDocument().getOperator().isPrintReport()) {
				throw new InputDataException("headReport_1", "messReport_3");
			}
			checkSubscribersChosen();

			panelMessage.setText("", Lang_2.getText("dialog_raport", "filechooser"));
			// updateSubscriberLog builds the report list from the controls as they are at the
			// moment of this call.
			SubscriberLogReportPrinter printLog = new SubscriberLogReportPrinter(panelMessage, updateSubscriberLog(), path);
			printLog.setAutoOpen(autoOpen);
			printLog.setDetailed(detailed);
			printLog.start();
			// started becomes true only after start() returns normally; any exception from the
			// checks above leaves the method before a result is returned.
			started = true;
		} else if (this.jRadioButtonDoc.isSelected()) {
			if (!Factory.getDocument().getOperator().isPrintDoc()) {
				throw new InputDataException("headReport_1", "messReport_3");
			}
			// As in the report branch, at least one subscriber is needed. Then the path is checked,
			// and false is returned without starting anything when the path is null.
			checkSubscribersChosen();
			if (path != null) {
				panelMessage.setText("", Lang_2.getText("dialog_raport", "filechooser"));
				// Same flow as the report branch, but updateSubscriberDocument builds the section
				// flags from the documentation checkboxes.
				SubscriberDocumentPrinter printDoc = new SubscriberDocumentPrinter(panelMessage, updateSubscriberDocument(), path);
				printDoc.setAutoOpen(autoOpen);
				printDoc.start();
				started = true;
			}
		}
		return started;
	}

	/**
	 * Builds one log report per ListObject, each with its own FilterEvent. The subscriber id and
	 * identifier list differ per entry, while the archive source, event kinds and date range come
	 * from the shared controls. It expects modelSubscribers to be non-null, which onPrint ensures
	 * through checkSubscribersChosen.
	 */
	private ArrayList<SubscriberLogReport> updateSubscriberLog() {
		ArrayList<SubscriberLogReport> al = new ArrayList<SubscriberLogReport>();
		for (int i = 0; i < this.modelSubscribers.size(); i++) {
			ListObject o = (ListObject) this.modelSubscribers.get(i);
			SubscriberLogReport model = new SubscriberLogReport();

			// The filter is attached first and then configured through the reference returned by
			// getFilterEvent, so every setting lands on the attached instance.
			model.setFilterEvent(new FilterEvent());
			model.setSubscriber(o.getSubscriber());
			FilterEvent fe = model.getFilterEvent();

			// Narrows each filter to this one subscriber's id; each B(true) call below is paired
			// with the value set right after it.
			fe.setSubFilter(1);
			fe.setSubId(o.getSubscriber().getId());

			// identyfikatory
			fe.setIdentB(true);
			fe.setIdentifiers(o.getSelectedIdentifiers());

			// Source 1 is set only when Archive is ticked; otherwise the FilterEvent keeps the
			// source its constructor gave it.
			if (this.jCheckBoxFromArchive.isSelected()) {
				fe.setSource(1);
			}
			// rodzaje
			fe.setKindB(true);
			fe.setKindAl(this.jPanelListEvents.getSelected());
			// zakres czasu
			fe.setDateB(true);
			// Both dates are parsed from the masked field text on every pass, so all subscribers
			// share the same range.
			fe.setDateFrom(new Calendar(this.jFormattedTextFieldDateFrom.getText()));
			fe.setDateTo(new Calendar(this.jFormattedTextFieldDateTo.getText()));
			fe.setLimit(false);

			al.add(model);
		}

		return al;
	}
	
	/**
	 * Builds one documentation report per listed subscriber. Info, omission method and identifier
	 * list follow their checkboxes alone. The eight identifier-dependent sections are forced off
	 * when the subscriber has no selected identifiers. Example: with all boxes ticked and an empty
	 * selection, info, omit and ident are true, while def, zone, action, time zone, SMS, test,
	 * ETHM and VAV are all false.
	 */
	public ArrayList<SubscriberDocumentReport> updateSubscriberDocument() {
		ArrayList<SubscriberDocumentReport> al = new ArrayList<SubscriberDocumentReport>();

		for (int i = 0; i < this.modelSubscribers.size(); i++) {
			ListObject o = (ListObject) this.modelSubscribers.get(i);
			SubscriberDocumentReport sd = new SubscriberDocumentReport();
			// Computed per subscriber from its own selection, so one entry with an empty selection
			// does not switch sections off for the others.
			boolean isIdent = !o.getSelectedIdentifiers().isEmpty();
			sd.setSubscriber(o.getSubscriber());
			sd.setInfoB(this.jCheckBoxInfo.isSelected());
			sd.setOmitB(this.jCheckBoxOmnit.isSelected());			
			sd.setIdentB(this.jCheckBoxIdent.isSelected());			
			sd.setIdentAl(o.getSelectedIdentifiers());		
			sd.setDefB(this.jCheckBoxDef.isSelected() && isIdent);			
			sd.setZoneB(this.jCheckBoxZone.isSelected() && isIdent);		
			sd.setActionB(this.jCheckBoxAction.isSelected() && isIdent);				
			sd.setTimeZoneB(this.jCheckBoxTimeZone.isSelected() && isIdent);		
			sd.setSmsB(this.jCheckBoxSMS.isSelected() && isIdent);										
			sd.setTestB(this.jCheckBoxTest.isSelected() && isIdent);							
			sd.setEthmB(this.jCheckBoxEthm.isSelected() && isIdent);					
			sd.setVavB(this.jCheckBoxVav.isSelected() && isIdent);	
			
			al.add(sd);
		}

		return al;
	}

	/**
	 * Empties the list and the subscribers onPrint reads, so a reopened window prints what it shows.
	 */
	public void refreshData() {
		// A new instance is installed in the list and stored in the field, so the JList and the
		// report builders read one and the same empty model.
		this.modelSubscribers = new DefaultListModel();
		this.jListSubs.setModel(this.modelSubscribers);
	}
	
	/**
	 * Lets the operator narrow which identifiers of the selected subscriber are used. A selected
	 * entry is required; both callers only run while jButtonIdent is enabled, which
	 * jListSubsValueChanged ties to a non-null selection. The dialog gets the full identifier list
	 * plus the current selection. Only a result of 1 replaces the selection. The repaint redraws
	 * the entry label, which is built from that selection.
	 */
	private void onDialogIdent() {
		ListObject lo = (ListObject) this.jListSubs.getSelectedValue();
		DialogListIdent d = new DialogListIdent(Frame.getWindowAncestor(this), lo.getSubscriber().getIdentifiers(), lo.getSelectedIdentifiers());
		if (d.getResult() == 1) {
			ArrayList<Identifier> selected = d.getSelected();
			lo.setSelectedIdentifiers(selected);
			this.jListSubs.repaint();
		}
	}
	
	/**
	 * Pairs a subscriber with the identifiers chosen for it; it is the element type of
	 * modelSubscribers and the source of both the list label and each report's identifiers.
	 */
	class ListObject {

		private Subscriber subscriber;
		private List<Identifier> selectedIdentifiers;

		public ListObject(Subscriber subscriber) {
			// A new entry starts with every identifier of the subscriber selected, using the list
			// that getIdentifiers returns.
			this(subscriber, subscriber.getIdentifiers());
		}

		public ListObject(Subscriber subscriber, List<Identifier> selectedIdentifiers) {
			this.subscriber = subscriber;
			this.selectedIdentifiers = selectedIdentifiers;
		}

		public Subscriber getSubscriber() {
			return subscriber;
		}

		public void setSubscriber(Subscriber subscriber) {
			this.subscriber = subscriber;
		}

		public List<Identifier> getSelectedIdentifiers() {
			return selectedIdentifiers;
		}

		public void setSelectedIdentifiers(List<Identifier> selectedIdentifiers) {
			this.selectedIdentifiers = selectedIdentifiers;
		}

		@Override
		public String toString() {
			String ident = new String();
			Iterator<Identifier> it = this.selectedIdentifiers.iterator();
			while (it.hasNext()) {
				ident += it.next().getIdentifierAsString();
				// The separator is added only when another identifier follows, so the text never
				// ends with a comma.
				if (it.hasNext()) {
					ident += ", ";
				}
			}
			return String.format("<html><b>%d.</b> %s<br>[%s]</html>", this.subscriber.getId(), this.subscriber.getName(), ident);
		}
		
	}
	
	/** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    //GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupAbonent = new ButtonGroup();
        jPanel6 = new JPanel();
        jRadioButtonDoc = new JRadioButton();
        jRadioButtonReport = new JRadioButton();
        jPanelSubs = new JPanel();
        jScrollPane1 = new JScrollPane();
        jListSubs = new JList();
        jPanel5 = new JPanel();
        jButtonSubs = new JButton();
        jButtonIdent = new JButton();
        jPanel3 = new JPanel();
        jButtonBrowse = new JButton();
        jTextFieldPath = new JTextField();
        jPanelCardLayout = new JPanel();
        jPanelEvents = new JPanel();
        jPanelListEvents = new PanelKindsEvents();
        jPanelRangeTime = new JPanel();
        jLabelFrom = new JLabel();
        jLabelTo = new JLabel();
        jCheckBoxFromArchive = new JCheckBox();
        jFormattedTextFieldDateTo = new JFormattedTextField();
        jFormattedTextFieldDateFrom = new JFormattedTextField();
        jPanelDoc = new JPanel();
        jPanel8 = new JPanel();
        jPanel4 = new JPanel();
        jCheckBoxInfo = new JCheckBox();
        jCheckBoxOmnit = new JCheckBox();
        jCheckBoxIdent = new JCheckBox();
        jPanel1 = new JPanel();
        jCheckBoxDef = new JCheckBox();
        jCheckBoxZone = new JCheckBox();
        jCheckBoxAction = new JCheckBox();
        jCheckBoxTimeZone = new JCheckBox();
        jCheckBoxSMS = new JCheckBox();
        jCheckBoxTest = new JCheckBox();
        jCheckBoxEthm = new JCheckBox();
        jCheckBoxVav = new JCheckBox();

        setLayout(new BorderLayout());

        jPanel6.setMinimumSize(new Dimension(10, 60));
        jPanel6.setPreferredSize(new Dimension(10, 35));
        jPanel6.setRequestFocusEnabled(false);

        // Both radio buttons share one group, so selecting one deselects the other; each listener
        // then also receives a DESELECTED event, which the handlers ignore.
        buttonGroupAbonent.add(jRadioButtonDoc);
        jRadioButtonDoc.setText("Dokumentacja");
        jRadioButtonDoc.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioButtonDocItemStateChanged(evt);
            }
        });
        jPanel6.add(jRadioButtonDoc);

        buttonGroupAbonent.add(jRadioButtonReport);
        // Selected before its listener is added just below, so no item event is raised for this
        // initial state.
        jRadioButtonReport.setSelected(true);
        jRadioButtonReport.setText("Raport");
        jRadioButtonReport.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioButtonReportItemStateChanged(evt);
            }
        });
        jPanel6.add(jRadioButtonReport);

        add(jPanel6, "First");

        jPanelSubs.setBorder(BorderFactory.createTitledBorder("Abonenci"));
        jPanelSubs.setLayout(new BorderLayout());

        jScrollPane1.setPreferredSize(new Dimension(235, 135));

        // Single selection makes getSelectedValue name the one entry that onDialogIdent edits.
        jListSubs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListSubs.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jListSubsMouseClicked(evt);
            }
        });
        jListSubs.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jListSubsValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jListSubs);

        jPanelSubs.add(jScrollPane1, "Center");

        jPanel5.setLayout(new FlowLayout(FlowLayout.RIGHT));

        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jButtonSubs.setText(bundle.getString("Abonenci"));
        jButtonSubs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSubsActionPerformed(evt);
            }
        });
        jPanel5.add(jButtonSubs);

        jButtonIdent.setText(bundle.getString("Identyfikatory"));
        // Starts disabled because nothing is selected yet; jListSubsValueChanged turns it on and
        // off afterwards.
        jButtonIdent.setEnabled(false);
        jButtonIdent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonIdentActionPerformed(evt);
            }
        });
        jPanel5.add(jButtonIdent);

        jPanelSubs.add(jPanel5, "Last");

        jPanel3.setPreferredSize(new Dimension(100, 33));
        jPanel3.setLayout(new BorderLayout());

        jButtonBrowse.setIcon(new ImageIcon(getClass().getResource("/Icony/browse.png"))); // NOI18N
        jButtonBrowse.setToolTipText(bundle.getString("Przegladaj"));
        jButtonBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonBrowseActionPerformed(evt);
            }
        });
        jPanel3.add(jButtonBrowse, "East");

        // Not editable, so the directory can only come from the browse dialog or the stored
        // per-mode property.
        jTextFieldPath.setEditable(false);
        jPanel3.add(jTextFieldPath, "Center");

        jPanelSubs.add(jPanel3, "First");

        add(jPanelSubs, "Center");

        jPanelCardLayout.setName("PanelCardLayout"); // NOI18N
        jPanelCardLayout.setPreferredSize(new Dimension(250, 260));
        // CardLayout shows the first card added, "raport", which matches the preselected Report
        // button.
        jPanelCardLayout.setLayout(new CardLayout());

        jPanelEvents.setBorder(BorderFactory.createTitledBorder("Zdarzenia"));
        jPanelEvents.setPreferredSize(new Dimension(230, 260));
        jPanelEvents.setLayout(new BorderLayout());
        jPanelEvents.add(jPanelListEvents, "Center");

        jPanelRangeTime.setBorder(BorderFactory.createTitledBorder(null, "Zakres czasu", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
        jPanelRangeTime.setName("PanelRangeTime"); // NOI18N
        jPanelRangeTime.setPreferredSize(new Dimension(210, 95));
        jPanelRangeTime.setLayout(new AbsoluteLayout());

        jLabelFrom.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelFrom.setText("Od");
        jPanelRangeTime.add(jLabelFrom, new AbsoluteConstraints(10, 20, 50, 20));

        jLabelTo.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelTo.setText("Do");
        jPanelRangeTime.add(jLabelTo, new AbsoluteConstraints(10, 40, 50, 20));

        jCheckBoxFromArchive.setText(bundle.getString("Archiwum"));
        jPanelRangeTime.add(jCheckBoxFromArchive, new AbsoluteConstraints(10, 70, 210, 16));

        jFormattedTextFieldDateTo.setFont(new Font("Courier New", 0, 11)); // NOI18N
        jPanelRangeTime.add(jFormattedTextFieldDateTo, new AbsoluteConstraints(70, 40, 150, -1));

        jFormattedTextFieldDateFrom.setFont(new Font("Courier New", 0, 11)); // NOI18N
        jPanelRangeTime.add(jFormattedTextFieldDateFrom, new AbsoluteConstraints(70, 20, 150, -1));

        jPanelEvents.add(jPanelRangeTime, "South");

        // This card name must match the string used in jRadioButtonReportItemStateChanged.
        jPanelCardLayout.add(jPanelEvents, "raport");

        jPanelDoc.setBorder(BorderFactory.createTitledBorder(null, "Dokumentacja", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
        jPanelDoc.setName("PanelDoc"); // NOI18N
        jPanelDoc.setLayout(new BorderLayout());

        // GridLayout(3, 0) means three rows with as many columns as needed, one row per checkbox
        // here; jPanel1 below uses eight rows the same way.
        jPanel4.setLayout(new GridLayout(3, 0));

        jCheckBoxInfo.setSelected(true);
        jCheckBoxInfo.setText("Informacje dodatkowe");
        jPanel4.add(jCheckBoxInfo);

        jCheckBoxOmnit.setSelected(true);
        jCheckBoxOmnit.setText("Sposob pomijań");
        jPanel4.add(jCheckBoxOmnit);

        jCheckBoxIdent.setSelected(true);
        jCheckBoxIdent.setText("Spis identyfikatorów");
        jPanel4.add(jCheckBoxIdent);

        jPanel1.setLayout(new GridLayout(8, 0));

        jCheckBoxDef.setSelected(true);
        jCheckBoxDef.setText("Zawartość wybranych identyfikatorów");
        jPanel1.add(jCheckBoxDef);

        jCheckBoxZone.setSelected(true);
        jCheckBoxZone.setText("Spis stref czasowych");
        jPanel1.add(jCheckBoxZone);

        jCheckBoxAction.setSelected(true);
        jCheckBoxAction.setText("Pouczenie o alarmie/awarii");
        jPanel1.add(jCheckBoxAction);

        jCheckBoxTimeZone.setSelected(true);
        jCheckBoxTimeZone.setText("Zawartosc stref czasowych");
        jPanel1.add(jCheckBoxTimeZone);

        jCheckBoxSMS.setSelected(true);
        jCheckBoxSMS.setText("Definicje SMS");
        jPanel1.add(jCheckBoxSMS);

        jCheckBoxTest.setSelected(true);
        jCheckBoxTest.setText("Typy transmisji testowych");
        jPanel1.add(jCheckBoxTest);

        jCheckBoxEthm.setSelected(true);
        jCheckBoxEthm.setText("Moduł TCP/IP");
        jPanel1.add(jCheckBoxEthm);

        jCheckBoxVav.setSelected(true);
        jCheckBoxVav.setText("Weryfikacja wideo");
        jPanel1.add(jCheckBoxVav);

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel8Layout.createSequentialGroup()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel8Layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel8Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(126, Short.MAX_VALUE))
        );

        jPanelDoc.add(jPanel8, "Center");

        // This card name must match the string used in jRadioButtonDocItemStateChanged.
        jPanelCardLayout.add(jPanelDoc, "dokumentacja");

        add(jPanelCardLayout, "East");
    }//GEN-END:initComponents

    private void jRadioButtonDocItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jRadioButtonDocItemStateChanged
    	// Acts only on SELECTED, so the deselection of the other button does not switch the card
    	// or path a second time.
    	if (evt.getStateChange() == ItemEvent.SELECTED) {
    		CardLayout c = (CardLayout) this.jPanelCardLayout.getLayout();
    		c.show(this.jPanelCardLayout, "dokumentacja");
    		// Switching mode also switches the shown directory to the path last stored for that
    		// mode.
    		String path = StamProperties.getDefault().get("Report_documents_path");
    		this.jTextFieldPath.setText(path);
    	}
    }//GEN-LAST:event_jRadioButtonDocItemStateChanged

    private void jRadioButtonReportItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jRadioButtonReportItemStateChanged
    	if (evt.getStateChange() == ItemEvent.SELECTED) {
    		CardLayout c = (CardLayout) this.jPanelCardLayout.getLayout();
    		c.show(this.jPanelCardLayout, "raport");
    		String path = StamProperties.getDefault().get("Report_subscribers_path");
    		this.jTextFieldPath.setText(path);
    	}
    }//GEN-LAST:event_jRadioButtonReportItemStateChanged

    private void jButtonSubsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSubsActionPerformed
    	// The window ancestor is cast to JFrame, so this handler requires the panel to sit inside
    	// a JFrame.
    	DialogListSubscribers ds = new DialogListSubscribers((JFrame) SwingUtilities.getWindowAncestor(this));
    	ds.setVisible(true);
    	if (ds.getResult() == 1) {
    		// On confirmation the whole model is replaced, so earlier entries and any narrowed
    		// identifier selections are dropped. Each new entry starts with all identifiers
    		// selected. On cancel nothing changes.
    		this.modelSubscribers = new DefaultListModel<ListObject>();
    		ArrayList<Subscriber> selected = ds.getSelectedAll();
    		Iterator<Subscriber> it = selected.iterator();
    		while (it.hasNext()) {
    			ListObject o = new ListObject(it.next());
    			this.modelSubscribers.addElement(o);
    		}
    		// JList.setModel clears the selection; if an entry was selected, valueChanged fires
    		// and the Identifiers button is disabled until a new entry is picked.
    		this.jListSubs.setModel(this.modelSubscribers);
    	}
    }//GEN-LAST:event_jButtonSubsActionPerformed

    private void jButtonIdentActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonIdentActionPerformed
    	onDialogIdent();
    }//GEN-LAST:event_jButtonIdentActionPerformed

    private void jListSubsValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_jListSubsValueChanged
    	this.jButtonIdent.setEnabled(this.jListSubs.getSelectedValue() != null);
    }//GEN-LAST:event_jListSubsValueChanged

    private void jListSubsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jListSubsMouseClicked
    	// A double left click is a shortcut for the Identifiers button and works only while that
    	// button is enabled, that is, while an entry is selected.
    	if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1 && this.jButtonIdent.isEnabled()) {
    		onDialogIdent();
    	}
    }//GEN-LAST:event_jListSubsMouseClicked

    private void jButtonBrowseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonBrowseActionPerformed
    	// The current path seeds the chooser's starting directory.
    	String path = this.jTextFieldPath.getText();
	
		FileChooser fc = new FileChooser("", path);
		// Only directories can be picked, so the path field always holds a directory chosen here.
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			path = fc.getSelectedFile().getAbsolutePath();
			// The directory is stored under the key of the mode that is active now, so each mode
			// remembers its own last directory when the radio buttons switch back.
			if (this.jRadioButtonReport.isSelected()) {
				StamProperties.getDefault().set("Report_subscribers_path", path);
			} else {
				StamProperties.getDefault().set("Report_documents_path", path);
			}
			this.jTextFieldPath.setText(path);
		}
    }//GEN-LAST:event_jButtonBrowseActionPerformed

}
