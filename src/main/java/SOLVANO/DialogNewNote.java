/*
 * Shows a form for writing a new note or editing an existing one, and converts between the form's
 * widgets and a Notatka. The constructor builds the widgets and gives the three spinners date
 * models. It then wires keys and a nested focus order, fills the form from the given note through
 * editDialog or with defaults through clearDialog, and shows itself. Save, Close and Escape store
 * 1 or 2 in the inherited result field and dispose the dialog. getNoteFromDialog then reads the
 * widgets into a fresh Notatka, packing the check boxes into bit masks that editDialog unpacks
 * with the same weights.
 */
package SOLVANO;

import STAM.BaseObject.Notatka;
import STAM.Factory;
import STAM.myFocusTraversalPolicy;

import SyriNia.Dialog;
import SyriNia.mySpinnerFocusAdapter;

import Util.Binary;
import Util.Calendar;

import XML.Lang_2;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerDateModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Save sets the inherited result field to 1, while Close and Escape set it to 2. The note itself
 * is obtained separately through getNoteFromDialog.
 */
public class DialogNewNote extends Dialog {

	/**
	 * Applied by setSize after initComponents has already called pack, so this fixed size replaces
	 * the packed size.
	 */
	private static final int DEFAULT_WIDTH = 580;
	private static final int DEFAULT_HEIGHT = 480;
	private static final int X = 0;
	private static final int Y = 0;
	private FrameNote frameNote;
	/**
	 * The note being edited. When it is null, refresh resets the form for a new note instead of
	 * loading it. getNoteFromDialog never changes this object; it builds a new one.
	 */
	private Notatka note;
	/**
	 * The order matters. initComponents must create every widget before anything touches them.
	 * initSpiners must run before refresh, because a JSpinner starts with a SpinnerNumberModel,
	 * which rejects the Date values that editDialog and clearDialog set. setFocusOrder comes after
	 * initSpiners so it sees the date editors installed there. refresh runs last because it makes
	 * the dialog visible.
	 */
	public DialogNewNote( FrameNote owner, Notatka note ) {
		super( Lang_2.getText( "dialog_notatki", "notatki" ), owner, true );
		this.frameNote = owner;
		this.note = note;
		initComponents();
		this.setSize( DEFAULT_WIDTH, DEFAULT_HEIGHT );
        this.setLocationRelativeTo( owner );
        this.initSpiners();
		this.setMnemonic();
		this.setInputMap();
		this.setFocusOrder();
		this.refresh();
    }
    /**
     * Both branches write Date values into the spinners, so the date models from initSpiners must
     * already be in place.
     */
    private void refresh() {
        if ( this.note != null ) {
			this.editDialog( this.note );
        } else {
			this.clearDialog();
        }
		this.setVisible( true );
    }
	/**
	 * Reads the current widget state into a new Notatka through a 14-slot String array. Slot 0
	 * stays null and slot 1 is always "-1". The other slots carry kind, sender, creation stamp,
	 * masks, addressee, dates, minutes and text. The method works whatever result holds.
	 */
	public Notatka getNoteFromDialog () {
        int dla, kasowalnosc, typ, dzienTygodnia;
		String tytul = jTextTitle.getText();
		String tresc = jTextText.getText();
		String adresat = new String();
		dla = 0;
		kasowalnosc = 0;
		typ = 0;
		// The kind is 0 for a normal note and 1 for a timed one. If neither radio button were
		// selected it would stay 0.
		if( jRadioButtonNormal.isSelected() ) {
			typ = 0;
		} else if ( jRadioButtonTime.isSelected() ) {
			typ = 1;
		}
		// Recipient mask: each box adds its own power of two, so any combination is distinct. For
		// example, To1 and To5 selected give 1 + 16 = 17. editDialog decodes with the same
		// weights, so any change must be made in both places.
		if( jCheckBoxTo1.isSelected() ) {
			dla ++;
		}
		if( jCheckBoxTo2.isSelected() ) {
			dla = dla + 2;
		}
		if( jCheckBoxTo3.isSelected() ) {
			dla = dla + 4;
		}
		if( jCheckBoxTo4.isSelected() ) {
			dla = dla + 8;
		}
		// The addressee text is taken only when its box is ticked. Otherwise slot 7 holds an empty
		// string, even if the field still shows text.
		if( jCheckBoxTo5.isSelected() ) {
			dla = dla + 16;
			adresat = jTextAddressee.getText();
		}
		// Deletability mask with weights 1, 2 and 4. Del3 is read through isSelected alone, so a
		// ticked but disabled Del3 still adds 4.
		if( jCheckBoxDel1.isSelected() ) {
			kasowalnosc ++;
		}
		if( jCheckBoxDel2.isSelected() ) {
			kasowalnosc = kasowalnosc + 2;
		}
		if( jCheckBoxDel3.isSelected() ) {
			kasowalnosc = kasowalnosc + 4;
		}
		// The sender comes from the current user. The creation stamp is the string form of a
		// Calendar built at call time, not when the dialog opened.
		String nadawca = Factory.getUser().getName();
		String wystawiona = new Calendar().toString();
		// Only the hour and minute of the time spinner are kept, as minutes after midnight. For
		// example, 14:30 gives 30 + 14 * 60 = 870, and the possible range is 0 to 1439.
		Calendar c = new Calendar( jSpinnerTime, true );
		int hour, minute;
		hour = c.get( java.util.Calendar.HOUR_OF_DAY );
		minute = c.get( java.util.Calendar.MINUTE );
		String naCzas = Long.toString( minute + hour * 60 );
		// Dates are written as yyyy-MM-dd, the same pattern the date spinners display. Normal
		// notes also fill these fields from whatever the spinners hold; after a switch to Normal,
		// that is the value built from 0L.
		String dataOd = new Calendar( jSpinnerDateFrom, false )
			.toString( "yyyy-MM-dd" );
		String dataDo = new Calendar( jSpinnerDateTo, false )
			.toString( "yyyy-MM-dd" );
		// Weekday mask from Monday = 1 to Sunday = 64. All seven days, the clearDialog default,
		// give 127, and Monday to Friday give 31.
		dzienTygodnia = 0;
		if ( jCheckBoxMon.isSelected() ) {
			dzienTygodnia ++;
		}
		if ( jCheckBoxTue.isSelected() ) {
			dzienTygodnia =  dzienTygodnia + 2;
		}
		if ( jCheckBoxWed.isSelected() ) {
			dzienTygodnia =  dzienTygodnia + 4;
		}
		if ( jCheckBoxThu.isSelected() ) {
			dzienTygodnia =  dzienTygodnia + 8;
		}
		if ( jCheckBoxFri.isSelected() ) {
			dzienTygodnia =  dzienTygodnia + 16;
		}
		if ( jCheckBoxSat.isSelected() ) {
			dzienTygodnia =  dzienTygodnia + 32;
		}
		if ( jCheckBoxSun.isSelected() ) {
			dzienTygodnia =  dzienTygodnia + 64;
		}
		// The slot order is the layout the Notatka array constructor receives, so the indices must
		// stay in step with it.
		String[] tablica = new String[14];
		tablica[1]  = Integer.toString ( -1 );
		tablica[2]  = Integer.toString ( typ );
		tablica[3]  = nadawca;
		tablica[4]  = wystawiona;
		tablica[5]  = Integer.toString ( dla );
		tablica[6]  = Integer.toString ( kasowalnosc );
		tablica[7]  = adresat;
		tablica[8] = dataOd;
		tablica[9] = dataDo;
		tablica[10] = naCzas;
		tablica[11] = Integer.toString ( dzienTygodnia );
		tablica[12] = tytul;
		tablica[13] = tresc;
		return new Notatka ( tablica );
	}
	/**
	 * Loads a note into the widgets, reversing getNoteFromDialog's encodings. A kind other than 0
	 * or 1 leaves the radio buttons and option cards as they were.
	 */
	private void editDialog ( Notatka n ) {
		this.jTextTitle.setText( n.getTitle() );
		this.jTextText.setText( n.getText() );
		this.jTextAddressee.setText( n.getReceiver() );
		int typ = n.getKind();
		// Showing a panel runs updateDateSpinner, which overwrites all three spinners. For that
		// reason the note's own dates and time are applied only after this branch.
		if ( typ == 0 ) {
			this.jRadioButtonNormal.setSelected( true );
			this.jRadioButtonTime.setSelected( false );
			this.showNormalPanel();
		} else if ( typ == 1 ) {
			this.jRadioButtonNormal.setSelected( false );
			this.jRadioButtonTime.setSelected( true );
			this.showTimePanel();
		}
		// Each box is set from the bit of the weight getNoteFromDialog adds. The addressee box
		// must be set before Del3: a change of its state fires jCheckBoxTo5ItemStateChanged, which
		// rewrites Del3, so Del3 is restored afterwards.
		Binary b = new Binary ( n.getStatusReceiver() );
		this.jCheckBoxTo1.setSelected( b.is( 1 ) );
		this.jCheckBoxTo2.setSelected( b.is( 2 ) );
		this.jCheckBoxTo3.setSelected( b.is( 4 ) );
		this.jCheckBoxTo4.setSelected( b.is( 8 ) );
		this.jCheckBoxTo5.setSelected( b.is( 16 ) );
		b = new Binary ( n.getRemovable() );
		this.jCheckBoxDel1.setSelected( b.is( 1 ) );
		this.jCheckBoxDel2.setSelected( b.is( 2 ) );
		this.jCheckBoxDel3.setSelected( b.is( 4 ) );
		// These follow the kind branch so the stored dates and time survive that branch's spinner
		// reset.
		this.jSpinnerDateFrom.setValue( n.getDateValidateFrom().toDate() );
		this.jSpinnerDateTo.setValue( n.getDateValidateTo().toDate() );
		this.jSpinnerTime.setValue( n.getCalendarValidateNow().toDate() );
		// Weekday bits 1 to 64, Monday first, as in getNoteFromDialog.
		b = new Binary ( n.getDay() );
		this.jCheckBoxMon.setSelected( b.is( 1 ) );
		this.jCheckBoxTue.setSelected( b.is( 2 ) );
		this.jCheckBoxWed.setSelected( b.is( 4 ) );
		this.jCheckBoxThu.setSelected( b.is( 8 ) );
		this.jCheckBoxFri.setSelected( b.is( 16 ) );
		this.jCheckBoxSat.setSelected( b.is( 32 ) );
		this.jCheckBoxSun.setSelected( b.is( 64 ) );
	}
	/**
	 * Defaults for a new note: empty texts, no recipients, no deletability, every weekday ticked,
	 * and all spinners at the current moment. The radio buttons and visible option card stay as
	 * initComponents made them: Normal selected and the deletability card, added first, showing.
	 */
	private void clearDialog() {
        this.jTextTitle.setText( "" );
		this.jTextText.setText( "" );
		this.jTextAddressee.setText( "" );
		this.jCheckBoxTo1.setSelected( false );
		this.jCheckBoxTo2.setSelected( false );
		this.jCheckBoxTo3.setSelected( false );
		this.jCheckBoxTo4.setSelected( false );
		this.jCheckBoxTo5.setSelected( false );
		this.jCheckBoxDel1.setSelected( false );
		this.jCheckBoxDel2.setSelected( false );
		this.jCheckBoxDel3.setSelected( false );
		this.jCheckBoxMon.setSelected( true );
		this.jCheckBoxTue.setSelected( true );
		this.jCheckBoxWed.setSelected( true );
		this.jCheckBoxThu.setSelected( true );
		this.jCheckBoxFri.setSelected( true );
		this.jCheckBoxSat.setSelected( true );
		this.jCheckBoxSun.setSelected( true );
		// One Calendar serves all three spinners, so they start at the same instant.
		Calendar now = new Calendar();
		this.jSpinnerTime.setValue( now.toDate() );
		this.jSpinnerDateFrom.setValue( now.toDate() );
		this.jSpinnerDateTo.setValue( now.toDate() );
	}
    /**
     * Resets all three spinners together whenever the kind changes. Hidden time options get a
     * Calendar built from 0L; visible ones get the current moment. Any time or dates the user
     * already entered are lost on each switch.
     */
    private void updateDateSpinner( boolean visible ) {
        Calendar date;
        if ( !visible ) {
			date =  new Calendar( 0L );
        } else {
			date =  new Calendar();
        }
		this.jSpinnerTime.setValue( date.toDate() );
        this.jSpinnerDateFrom.setValue( date.toDate() );
        this.jSpinnerDateTo.setValue( date.toDate() );
    }
	// Obsluga komponentow wyboru czasu
	private void initSpiners () {
	    // Replaces each spinner's default number model with its own unbounded SpinnerDateModel,
	    // all seeded with the same current moment. Separate models mean moving one spinner does
	    // not move the others.
	    Calendar date;
		date = new Calendar();
        SpinnerDateModel modelNaCzas = new SpinnerDateModel();
		modelNaCzas.setValue( date.toDate() );
        this.jSpinnerTime.setModel( modelNaCzas );
        // The time editor shows only HH:mm, and getNoteFromDialog keeps only the hour and minute.
        // The model still holds a full Date.
        JSpinner.DateEditor editor = new JSpinner.DateEditor( this.jSpinnerTime,
			"HH:mm" );
		this.jSpinnerTime.setEditor( editor );
		JTextField textField = editor.getTextField();
		// The focus adapter is attached to the editor's text field, the part of the spinner that
		// actually receives focus.
		textField.addFocusListener( new mySpinnerFocusAdapter( textField ) );

		SpinnerDateModel modelOd = new SpinnerDateModel ();
		SpinnerDateModel modelDo = new SpinnerDateModel ();
		modelOd.setValue( date.toDate() );
		modelDo.setValue( date.toDate() );
        this.jSpinnerDateFrom.setModel( modelOd );
		// Both date spinners show yyyy-MM-dd, matching the pattern getNoteFromDialog formats them
		// with.
		editor = new JSpinner.DateEditor( this.jSpinnerDateFrom,
			"yyyy-MM-dd" );
		this.jSpinnerDateFrom.setEditor( editor );
		textField = editor.getTextField();
		textField.addFocusListener( new mySpinnerFocusAdapter( textField ) );
        this.jSpinnerDateTo.setModel( modelDo );
		editor = new JSpinner.DateEditor( this.jSpinnerDateTo,
			"yyyy-MM-dd" );
		this.jSpinnerDateTo.setEditor( editor );
		textField = editor.getTextField();
		textField.addFocusListener( new mySpinnerFocusAdapter( textField ) );
    }
    /**
     * The mnemonic letters A and Z are fixed here and do not follow the localized button texts
     * loaded from the bundle.
     */
    private void setMnemonic() {
        this.jButtonSave.setMnemonic( KeyEvent.VK_A );
		this.jButtonClose.setMnemonic( KeyEvent.VK_Z );
    }
    /**
     * Makes Save the root pane's default button, so Enter saves unless the focused component
     * consumes it, as the multi-line text area does. Escape is bound to an action with the same
     * outcome as Close: result 2, then dispose.
     */
    @SuppressWarnings( "serial" )
	private void setInputMap() {
		this.getRootPane().setDefaultButton( jButtonSave );
		Action cancelAction = new AbstractAction() {
			public void actionPerformed( ActionEvent evt ) {
				result = 2;
				dispose();
			}
		};
		String closeDialog = "cancelAction";
		// The binding uses WHEN_IN_FOCUSED_WINDOW on the Close button, so Escape works wherever
		// focus is inside the dialog. The final true argument makes it fire on key release rather
		// than key press.
		this.jButtonClose.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put (
			KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, true ), closeDialog );
		this.jButtonClose.getActionMap().put( closeDialog, cancelAction );
    }
    /**
     * Builds nested focus cycles. The dialog's policy lists the note panel, the card panel and the
     * button panel, with the title field as the default component. Each panel below is a
     * non-focusable focus cycle root with its own ordered list of children. New widgets must be
     * added to these lists; changing the layout does not reorder them.
     */
    private void setFocusOrder () {
        myFocusTraversalPolicy newPolicy = new myFocusTraversalPolicy();
        newPolicy.setDefaultComponent( this.jTextTitle );
        newPolicy.addComponent( this.jPanelNote );
        newPolicy.addComponent( this.jPanelCardLayout );
        newPolicy.addComponent( this.jPanelButton );
        this.setFocusTraversalPolicyProvider( true );
        this.setFocusTraversalPolicy( newPolicy );
		newPolicy = new myFocusTraversalPolicy();
		newPolicy.addComponent( this.jTextTitle );
		newPolicy.addComponent( this.jTextText );
		newPolicy.addComponent( this.jPanelKind );

		// The panel itself is made unfocusable so traversal goes into its children instead of
		// stopping on the container.
		this.jPanelNote.setFocusable( false );
		this.jPanelNote.setFocusCycleRoot( true );
		this.jPanelNote.setFocusTraversalPolicyProvider( true );
		this.jPanelNote.setFocusTraversalPolicy( newPolicy );

		newPolicy = new myFocusTraversalPolicy();
		newPolicy.addComponent( this.jRadioButtonNormal );
		newPolicy.addComponent( this.jRadioButtonTime );

		this.jPanelKind.setFocusable( false );
		this.jPanelKind.setFocusCycleRoot( true );
		this.jPanelKind.setFocusTraversalPolicyProvider( true );
		this.jPanelKind.setFocusTraversalPolicy( newPolicy );

        newPolicy = new myFocusTraversalPolicy();
		newPolicy.addComponent( this.jPanelNormal );
		newPolicy.addComponent( this.jPanelTime );

		this.jPanelCardLayout.setFocusable( false );
		this.jPanelCardLayout.getFocusCycleRootAncestor();
		this.jPanelCardLayout.setFocusCycleRoot( true );
		this.jPanelCardLayout.setFocusTraversalPolicyProvider( true );
		this.jPanelCardLayout.setFocusTraversalPolicy( newPolicy );

		// Recipient boxes come first, then deletability boxes, then the addressee field last.
		newPolicy = new myFocusTraversalPolicy();
		newPolicy.addComponent( this.jCheckBoxTo1 );
		newPolicy.addComponent( this.jCheckBoxTo2 );
		newPolicy.addComponent( this.jCheckBoxTo3 );
		newPolicy.addComponent( this.jCheckBoxTo4 );
		newPolicy.addComponent( this.jCheckBoxTo5 );
		newPolicy.addComponent( this.jCheckBoxDel1 );
		newPolicy.addComponent( this.jCheckBoxDel2 );
		newPolicy.addComponent( this.jCheckBoxDel3 );
		newPolicy.addComponent( this.jTextAddressee );

		this.jPanelNormal.setFocusable( false );
		this.jPanelNormal.setFocusCycleRoot( true );
		this.jPanelNormal.setFocusTraversalPolicyProvider( true );
		this.jPanelNormal.setFocusTraversalPolicy( newPolicy );

		// The spinners are listed through their editors so focus lands on the editable fields.
		// This relies on initSpiners having already installed those editors.
		newPolicy = new myFocusTraversalPolicy();
		newPolicy.addComponent( mySpinnerFocusAdapter.getSpinnerEditor(
			this.jSpinnerTime ) );
		newPolicy.addComponent( mySpinnerFocusAdapter.getSpinnerEditor(
			this.jSpinnerDateFrom ) );
		newPolicy.addComponent( mySpinnerFocusAdapter.getSpinnerEditor(
			this.jSpinnerDateTo ) );
		newPolicy.addComponent( this.jPanelWeek );

		this.jPanelTime.setFocusable( false );
		this.jPanelTime.setFocusCycleRoot( true );
		this.jPanelTime.setFocusTraversalPolicyProvider( true );
		this.jPanelTime.setFocusTraversalPolicy( newPolicy );

        // The weekday boxes form their own cycle inside the time panel, in Monday-to-Sunday order.
        newPolicy = new myFocusTraversalPolicy();
        newPolicy.addComponent( this.jCheckBoxMon );
        newPolicy.addComponent( this.jCheckBoxTue );
        newPolicy.addComponent( this.jCheckBoxWed );
        newPolicy.addComponent( this.jCheckBoxThu );
        newPolicy.addComponent( this.jCheckBoxFri );
        newPolicy.addComponent( this.jCheckBoxSat );
        newPolicy.addComponent( this.jCheckBoxSun );

		this.jPanelWeek.setFocusable( false );
		this.jPanelWeek.setFocusCycleRoot( true );
		this.jPanelWeek.setFocusTraversalPolicyProvider( true );
		this.jPanelWeek.setFocusTraversalPolicy( newPolicy );

        // The button cycle lists Save before Close.
        newPolicy = new myFocusTraversalPolicy();
		newPolicy.addComponent( this.jButtonSave );
		newPolicy.addComponent( this.jButtonClose );

		this.jPanelButton.setFocusable( false );
		this.jPanelButton.setFocusCycleRoot( true );
		this.jPanelButton.setFocusTraversalPolicyProvider( true );
		this.jPanelButton.setFocusTraversalPolicy( newPolicy );
    }
    /**
     * Both kind switches keep the outer card on "Normal". Only the inner option card changes, here
     * to "Time", and the spinners are reset to the current moment.
     */
    private void showTimePanel() {
        CardLayout cl = (CardLayout)( this.jPanelCardLayout.getLayout() );
        cl.show( this.jPanelCardLayout, "Normal" );
        CardLayout c = (CardLayout)( this.jPanelCardLayoutOption.getLayout() );
        c.show( this.jPanelCardLayoutOption, "Time" );
        this.jLabelTytul.setVisible( true );
        this.jLabelTyp.setVisible( true );
        this.jTextTitle.setVisible( true );
        this.updateDateSpinner( true );
    }
    /**
     * Shows the deletability options and resets the spinners from 0L, so a normal note carries
     * that value in its date fields.
     */
    private void showNormalPanel() {
        CardLayout cl = (CardLayout)( this.jPanelCardLayout.getLayout() );
        cl.show( this.jPanelCardLayout, "Normal" );
        CardLayout c = (CardLayout)( this.jPanelCardLayoutOption.getLayout() );
        c.show( this.jPanelCardLayoutOption, "Deleted" );
        this.jLabelTytul.setVisible( true );
        this.jLabelTyp.setVisible( true );
        this.jTextTitle.setVisible( true );
        this.updateDateSpinner( false );
    }
	/**
	 * Creates and lays out every widget. All label and button texts come from the resources/Bundle
	 * ResourceBundle, which throws MissingResourceException for an absent key. The pack call at
	 * the end sizes the dialog, but the constructor overrides that size afterwards.
	 */
	private void initComponents() {

        buttonGroupTyp = new ButtonGroup();
        jScrollPane1 = new JScrollPane();
        jPanel5 = new JPanel();
        jPanelNote = new JPanel();
        jLabelTytul = new JLabel();
        jTextTitle = new JTextField();
        jLabelTresc = new JLabel();
        jLabelTyp = new JLabel();
        jScrollPane5 = new JScrollPane();
        jTextText = new JTextArea();
        jPanelKind = new JPanel();
        jRadioButtonNormal = new JRadioButton();
        jRadioButtonTime = new JRadioButton();
        jPanelCardLayout = new JPanel();
        jPanelNormal = new JPanel();
        jPanel10 = new JPanel();
        jLabelDla = new JLabel();
        jCheckBoxTo1 = new JCheckBox();
        jCheckBoxTo2 = new JCheckBox();
        jCheckBoxTo3 = new JCheckBox();
        jCheckBoxTo4 = new JCheckBox();
        jCheckBoxTo5 = new JCheckBox();
        jPanelCardLayoutOption = new JPanel();
        jPanelDeleted = new JPanel();
        jLabelKasowalna = new JLabel();
        jCheckBoxDel1 = new JCheckBox();
        jCheckBoxDel2 = new JCheckBox();
        jCheckBoxDel3 = new JCheckBox();
        jPanelTime = new JPanel();
        jLabelNaCzas = new JLabel();
        jSpinnerTime = new JSpinner();
        jLabelOd = new JLabel();
        jSpinnerDateFrom = new JSpinner();
        jLabelDo = new JLabel();
        jSpinnerDateTo = new JSpinner();
        jLabelWDni = new JLabel();
        jPanelWeek = new JPanel();
        jCheckBoxMon = new JCheckBox();
        jCheckBoxTue = new JCheckBox();
        jCheckBoxWed = new JCheckBox();
        jCheckBoxThu = new JCheckBox();
        jCheckBoxFri = new JCheckBox();
        jCheckBoxSat = new JCheckBox();
        jCheckBoxSun = new JCheckBox();
        jTextAddressee = new JTextField();
        jPanelEmpty = new JPanel();
        jPanelButton = new JPanel();
        jButtonSave = new JButton();
        jButtonClose = new JButton();

        // Closing the window through its frame button only disposes it; this class sets no result
        // on that path.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("");
        jPanel5.setPreferredSize(new Dimension(445, 410));
        jPanelNote.setBorder(BorderFactory.createTitledBorder(""));
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jLabelTytul.setText(bundle.getString("Tytul"));

        jLabelTresc.setText(bundle.getString("Tresc"));

        jLabelTyp.setText(bundle.getString("Typ"));

        jTextText.setFont(new Font("Monospaced", 0, 12));
        jTextText.setLineWrap(true);
        jTextText.setWrapStyleWord(true);
        jScrollPane5.setViewportView(jTextText);

        jPanelKind.setOpaque(false);
        // Both radio buttons share one ButtonGroup, so with Normal preselected exactly one kind is
        // selected at any time.
        buttonGroupTyp.add(jRadioButtonNormal);
        jRadioButtonNormal.setSelected(true);
        jRadioButtonNormal.setText(bundle.getString("Normalna"));
        // The radio buttons use ActionListeners, which fire on user clicks but not on setSelected.
        // That is why editDialog calls the show methods itself.
        jRadioButtonNormal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonNormalActionPerformed(evt);
            }
        });

        jPanelKind.add(jRadioButtonNormal);

        buttonGroupTyp.add(jRadioButtonTime);
        jRadioButtonTime.setText(bundle.getString("Na_czas"));
        jRadioButtonTime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonTimeActionPerformed(evt);
            }
        });

        jPanelKind.add(jRadioButtonTime);

        GroupLayout jPanelNoteLayout = new GroupLayout(jPanelNote);
        jPanelNote.setLayout(jPanelNoteLayout);
        jPanelNoteLayout.setHorizontalGroup(
            jPanelNoteLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelNoteLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelNoteLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabelTresc, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                    .add(jLabelTytul, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                    .add(jLabelTyp, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelNoteLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jPanelKind, GroupLayout.DEFAULT_SIZE, 439, Short.MAX_VALUE)
                    .add(jTextTitle, GroupLayout.DEFAULT_SIZE, 439, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jScrollPane5))
                .addContainerGap())
        );
        jPanelNoteLayout.setVerticalGroup(
            jPanelNoteLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelNoteLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelNoteLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelTytul, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(jTextTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(11, 11, 11)
                .add(jPanelNoteLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelNoteLayout.createSequentialGroup()
                        .add(jLabelTresc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 70, Short.MAX_VALUE)
                        .add(jLabelTyp, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.TRAILING, jPanelNoteLayout.createSequentialGroup()
                        .add(jScrollPane5, GroupLayout.DEFAULT_SIZE, 74, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanelKind, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))))
        );
        jPanelCardLayout.setMinimumSize(new Dimension(410, 180));
        jPanelCardLayout.setName("PanelCard"); // NOI18N
        // The outer card panel holds "Normal" and "Empty". CardLayout shows the first card added,
        // "Normal", and the show methods in this class always select "Normal".
        jPanelCardLayout.setLayout(new CardLayout());
        jPanelNormal.setBorder(BorderFactory.createTitledBorder(""));
        jPanelNormal.setLayout(new AbsoluteLayout());

        // Six grid rows: the heading label followed by the five recipient boxes.
        jPanel10.setLayout(new GridLayout(6, 0));
        jLabelDla.setText(bundle.getString("Dla"));
        jPanel10.add(jLabelDla);

        jCheckBoxTo1.setText(bundle.getString("Wszystkich"));
        jPanel10.add(jCheckBoxTo1);

        jCheckBoxTo2.setText(bundle.getString("Dyzurujacych_operatorow"));
        jPanel10.add(jCheckBoxTo2);

        jCheckBoxTo3.setText(bundle.getString("Instalatorow"));
        jPanel10.add(jCheckBoxTo3);

        jCheckBoxTo4.setText(bundle.getString("Nadzorcy"));
        jPanel10.add(jCheckBoxTo4);

        jCheckBoxTo5.setText(bundle.getString("Adresata"));
        // Unlike the radio buttons, this box uses an ItemListener, so setSelected calls that
        // change its state also trigger it.
        jCheckBoxTo5.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCheckBoxTo5ItemStateChanged(evt);
            }
        });

        jPanel10.add(jCheckBoxTo5);

        jPanelNormal.add(jPanel10, new AbsoluteConstraints(10, 10, 150, 150));

        // Inner option cards: "Deleted" is added first and so shows at start, and "Time" comes
        // second. The names passed to add are the keys showNormalPanel and showTimePanel pass to
        // CardLayout.show.
        jPanelCardLayoutOption.setLayout(new CardLayout());

        jPanelDeleted.setBorder(BorderFactory.createTitledBorder(""));
        jPanelDeleted.setName("Deleted"); // NOI18N
        jPanelDeleted.setLayout(new GridLayout(4, 0));
        
        jLabelKasowalna.setText(bundle.getString("Kasowalna_przez"));
        jPanelDeleted.add(jLabelKasowalna);

        jCheckBoxDel1.setText(bundle.getString("Kazdego"));
        jPanelDeleted.add(jCheckBoxDel1);

        jCheckBoxDel2.setText(bundle.getString("Nadzorce"));
        jPanelDeleted.add(jCheckBoxDel2);

        jCheckBoxDel3.setText(bundle.getString("Adresata"));
        // The addressee deletability box starts disabled. jCheckBoxTo5ItemStateChanged enables it
        // only while the addressee recipient box is ticked.
        jCheckBoxDel3.setEnabled(false);
        jPanelDeleted.add(jCheckBoxDel3);

        jPanelCardLayoutOption.add(jPanelDeleted, "Deleted");
        jPanelTime.setBorder(BorderFactory.createTitledBorder(""));
        jPanelTime.setLayout(new AbsoluteLayout());

        jLabelNaCzas.setText(bundle.getString("Na_czas"));
        // In AbsoluteConstraints a width of -1 lets the label take its preferred width, while the
        // spinners are fixed at 100 by 20.
        jPanelTime.add(jLabelNaCzas, new AbsoluteConstraints(10, 30, -1, 20));
        jPanelTime.add(jSpinnerTime, new AbsoluteConstraints(90, 30, 100, 20));

        jLabelOd.setText(bundle.getString("Od_daty"));
        jPanelTime.add(jLabelOd, new AbsoluteConstraints(10, 60, -1, 20));
        jPanelTime.add(jSpinnerDateFrom, new AbsoluteConstraints(90, 60, 100, 20));

        jLabelDo.setText(bundle.getString("Do_daty"));
        jPanelTime.add(jLabelDo, new AbsoluteConstraints(10, 90, -1, 20));
        jPanelTime.add(jSpinnerDateTo, new AbsoluteConstraints(90, 90, 100, 20));

        jLabelWDni.setText(bundle.getString("W_dni_tygodnia"));
        jPanelTime.add(jLabelWDni, new AbsoluteConstraints(220, 10, -1, 20));

        // Seven rows, Monday first, each box preselected to match clearDialog's defaults.
        jPanelWeek.setLayout(new GridLayout(7, 0));
        jCheckBoxMon.setSelected(true);
        jCheckBoxMon.setText(bundle.getString("Poniedzialek"));
        jPanelWeek.add(jCheckBoxMon);

        jCheckBoxTue.setSelected(true);
        jCheckBoxTue.setText(bundle.getString("Wtorek"));
        jPanelWeek.add(jCheckBoxTue);

        jCheckBoxWed.setSelected(true);
        jCheckBoxWed.setText(bundle.getString("Sroda"));
        jPanelWeek.add(jCheckBoxWed);

        jCheckBoxThu.setSelected(true);
        jCheckBoxThu.setText(bundle.getString("Czwartek"));
        jPanelWeek.add(jCheckBoxThu);

        jCheckBoxFri.setSelected(true);
        jCheckBoxFri.setText(bundle.getString("Piatek"));
        jPanelWeek.add(jCheckBoxFri);

        jCheckBoxSat.setSelected(true);
        jCheckBoxSat.setText(bundle.getString("Sobota"));
        jPanelWeek.add(jCheckBoxSat);

        jCheckBoxSun.setSelected(true);
        jCheckBoxSun.setText(bundle.getString("Niedziela"));
        jPanelWeek.add(jCheckBoxSun);

        jPanelTime.add(jPanelWeek, new AbsoluteConstraints(210, 30, 130, 100));

        jPanelCardLayoutOption.add(jPanelTime, "Time");
        jPanelNormal.add(jPanelCardLayoutOption, new AbsoluteConstraints(170, 10, 350, 140));

        // The addressee field starts disabled and is enabled together with the addressee recipient
        // box.
        jTextAddressee.setEnabled(false);
        jPanelNormal.add(jTextAddressee, new AbsoluteConstraints(30, 160, 200, -1));

        jPanelCardLayout.add(jPanelNormal, "Normal");
        jPanelCardLayout.add(jPanelEmpty, "Empty");
        jPanelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jButtonSave.setText(bundle.getString("Zapisz"));
        jButtonSave.setName("ButtonSave");
        jButtonSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jPanelButton.add(jButtonSave);

        jButtonClose.setText(bundle.getString("Zamknij"));
        jButtonClose.setName("ButtonClose");
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        jPanelButton.add(jButtonClose);
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                        .addContainerGap(355, Short.MAX_VALUE)
                        .add(jPanelButton, GroupLayout.PREFERRED_SIZE, 214, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(34, 34, 34)
                        .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanelNote, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jPanelCardLayout, GroupLayout.DEFAULT_SIZE, 535, Short.MAX_VALUE)))
                )
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelNote, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelCardLayout, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // The whole form is placed inside a scroll pane, which fills the centre of the content
        // pane.
        jScrollPane1.setViewportView(jPanel5);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pack();
    }                        

    /**
     * Ticking the addressee box enables the field and Del3 and unticks Del3. Clearing it disables
     * both and ticks Del3. Example: with Del1 ticked, ticking then unticking the addressee box
     * makes getNoteFromDialog report a deletability mask of 1 + 4 = 5.
     */
    private void jCheckBoxTo5ItemStateChanged(ItemEvent evt) {                                              
        boolean selected;
        selected = evt.getStateChange() == ItemEvent.SELECTED;
        this.jCheckBoxDel3.setSelected( !selected );
        this.jTextAddressee.setEnabled( selected );
        this.jCheckBoxDel3.setEnabled( selected );
    }                                             

    /**
     * Save only records 1 and disposes the dialog. It does no validation, and the note is built
     * separately by getNoteFromDialog.
     */
    private void jButtonSaveActionPerformed(ActionEvent evt) {                                            
		this.result = 1;
		this.dispose();
    }                                           

    private void jRadioButtonTimeActionPerformed(ActionEvent evt) {                                                 
        this.showTimePanel();
    }                                                

    private void jRadioButtonNormalActionPerformed(ActionEvent evt) {                                                   
        this.showNormalPanel();
    }                                                  

    /**
     * Close records 2, the same value the Escape action sets.
     */
    private void jButtonCloseActionPerformed(ActionEvent evt) {                                             
		this.result = 2;
		this.dispose();
    }                                            
                     
    private ButtonGroup buttonGroupTyp;
    private JButton jButtonClose;
    private JButton jButtonSave;
    private JCheckBox jCheckBoxDel1;
    private JCheckBox jCheckBoxDel2;
    private JCheckBox jCheckBoxDel3;
    private JCheckBox jCheckBoxFri;
    private JCheckBox jCheckBoxMon;
    private JCheckBox jCheckBoxSat;
    private JCheckBox jCheckBoxSun;
    private JCheckBox jCheckBoxThu;
    private JCheckBox jCheckBoxTo1;
    private JCheckBox jCheckBoxTo2;
    private JCheckBox jCheckBoxTo3;
    private JCheckBox jCheckBoxTo4;
    private JCheckBox jCheckBoxTo5;
    private JCheckBox jCheckBoxTue;
    private JCheckBox jCheckBoxWed;
    private JLabel jLabelDla;
    private JLabel jLabelDo;
    private JLabel jLabelKasowalna;
    private JLabel jLabelNaCzas;
    private JLabel jLabelOd;
    private JLabel jLabelTresc;
    private JLabel jLabelTyp;
    private JLabel jLabelTytul;
    private JLabel jLabelWDni;
    private JPanel jPanel10;
    private JPanel jPanel5;
    private JPanel jPanelButton;
    private JPanel jPanelCardLayout;
    private JPanel jPanelCardLayoutOption;
    private JPanel jPanelDeleted;
    private JPanel jPanelEmpty;
    private JPanel jPanelKind;
    private JPanel jPanelNormal;
    private JPanel jPanelNote;
    private JPanel jPanelTime;
    private JPanel jPanelWeek;
    private JRadioButton jRadioButtonNormal;
    private JRadioButton jRadioButtonTime;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane5;
    /**
     * After initSpiners these spinners hold Date values; before it they would reject them.
     */
    private JSpinner jSpinnerDateFrom;
    private JSpinner jSpinnerDateTo;
    private JSpinner jSpinnerTime;
    private JTextField jTextAddressee;
    private JTextArea jTextText;
    private JTextField jTextTitle;                
}
