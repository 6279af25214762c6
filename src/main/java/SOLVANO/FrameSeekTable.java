/*
 * Provides a search window over the object table of an owning FrameTable and selects the match in
 * that table. Two button groups choose the search kind: subscriber (by ID, Lp number or name) or a
 * hexadecimal identifier. Item listeners enable only the text field that belongs to the chosen
 * kind. Find, Next and Previous, plus Enter, F3 and Shift+F3, derive a start index from the
 * owner's current selection. onSearch turns the radio state into a SEARCH_* constant, and search
 * asks the owner for the object and selects it there. Only the name search uses the start index
 * and direction.
 */
package SOLVANO;

import STAM.myFocusTraversalPolicy;

import SyriNia.Frame;
import SyriNia.myLedTable;

import Util.MaskFormatter;

import XML.Lang_2;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * FrameSeekTable okno s dostępnymi opcjami szukania w tabeli obiektów
 *
 */
public class FrameSeekTable extends Frame
{
    // Stałe

    // Parametry szukania
    /** Szukaj wg podanego ID */
    private static final int SEARCH_ID = 1;
    /** Szukaj wg podanego numeru LP */
    private static final int SEARCH_LP = 2;
    /** Szukaj wg podanej nazwy */
    private static final int SEARCH_NAME = 3;
    /** Szukaj wg podanego identyfikatora */
    private static final int SEARCH_IDENT = 4;
    /** Szukaj poprzedniego obiektu */
    public static final int PREVIOUS = 1;
    /** Szukaj następnego obiektu */
    public static final int NEXT = 2;

    /** Okno nadrzędne */
    private FrameTable owner;

    // Zmienne
    /** Grupa buttonów wyboru szukania */
    private ButtonGroup buttonGroup1;
    /** Grupa buttonów wyboru szukania */
    private ButtonGroup buttonGroup2;
    /** Button zamykania okna */
    private JButton jButtonClose;
    /** Button szukania */
    private JButton jButtonFind;
    /** Button szukania */
    private JButton jButtonFindNext;
    /** Button szukania */
    private JButton jButtonFindPrev;
    /** Panel dolny */
    private JPanel jPanel1;
    /** Panel centralny */
    private JPanel jPanel2;
    /** RadioButton wybranie szukania po identyfikatorze */
    private JRadioButton jRadioButtonIdent;
    /** RadioButton wybranie szukania po abonencie */
    private JRadioButton jRadioButtonSub;
    /** RadioButton wybranie szukania po ID abonenta */
    private JRadioButton jRadioButtonSubID;
    /** RadioButton wybranie szukania po numerze LP abonenta */
    private JRadioButton jRadioButtonSubLp;
    /** RadioButton wybranie szukania po nazwie abonenta */
    private JRadioButton jRadioButtonSubName;
    /** Pole tekstowe podania ID abonenta */
    private JTextField jTextFieldSubID;
    /** Pole tekstowe podania numeru LP abonenta */
    private JTextField jTextFieldSubLp;
    /** Pole tekstowe podania nazwy abonenta */
    private JTextField jTextFieldSubName;
    /** Pole tekstowe podania identyfikatora */
    private JFormattedTextField jTextIdent;

    /**
     * Konstruktor klasy FrameSeekTable
     * @param owner okno nadrzędne
     */
    public FrameSeekTable(FrameTable owner)
    {
        // The title is looked up by language key; the second argument is an icon resource path
        // passed to the Frame base class.
        super(Lang_2.getText("dialog_abonenci", "find"),"Icony/Frame/frameSearch.png");
        // owner must be set before any search, because getIndexSelectedLed and search read the
        // owner's table through it.
        this.owner = owner;

        // Components must exist before the next four calls, since focus order, texts, the mask and
        // key bindings all reference these fields.
        initComponents();
        this.setFocusOrder();
        setLanguage();
        initMask();
        setInputMap();

        // Runs after pack inside initComponents, so the fixed 360 x 250 size replaces the packed
        // size.
        this.setSize(DEFAULT_WIDTH,DEFAULT_HEIGHT);
        this.setLocationRelativeTo(owner);
        // Keeps the dialog above the owner's table while the user steps through results with Next
        // and Previous.
        this.setAlwaysOnTop(true);
        this.setVisible(true);
    }

    /**
     * Tworzy obiekty komponentów i dodaje do okna
     */
    private void initComponents()
    {
    	buttonGroup1 = new javax.swing.ButtonGroup();
    	buttonGroup2 = new javax.swing.ButtonGroup();
    	jPanel2 = new javax.swing.JPanel();
    	jRadioButtonSub = new javax.swing.JRadioButton();
    	jRadioButtonSubID = new javax.swing.JRadioButton();
    	jRadioButtonSubLp = new javax.swing.JRadioButton();
    	jRadioButtonSubName = new javax.swing.JRadioButton();
    	jTextFieldSubID = new javax.swing.JTextField();
    	jTextFieldSubLp = new javax.swing.JTextField();
    	jTextFieldSubName = new javax.swing.JTextField();
    	jRadioButtonIdent = new javax.swing.JRadioButton();
    	jTextIdent = new javax.swing.JFormattedTextField();
    	jPanel1 = new javax.swing.JPanel();
    	jButtonFindNext = new javax.swing.JButton();
    	jButtonFindPrev = new javax.swing.JButton();
    	jButtonFind = new javax.swing.JButton();
    	jButtonClose = new javax.swing.JButton();

    	// The vertical gap of 10 pixels separates the options panel (NORTH) from the button row
    	// (CENTER).
    	getContentPane().setLayout(new java.awt.BorderLayout(0, 10));

    	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    	setName("FrameSeekTable"); // NOI18N
    	setResizable(false);

    	// AbsoluteLayout places each child at fixed pixel coordinates; a width or height of -1 in
    	// the constraints means the preferred size.
    	jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    	buttonGroup2.add(jRadioButtonSub);
    	// Selected before its listener is attached, so no item event fires here; the initial
    	// enabled states of the fields are set by hand further down instead.
    	jRadioButtonSub.setSelected(true);
    	jRadioButtonSub.setText("Abonent");
    	jRadioButtonSub.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    	jRadioButtonSub.setMargin(new java.awt.Insets(0, 0, 0, 0));
    	jRadioButtonSub.addItemListener(new java.awt.event.ItemListener()
        {
    		public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
    			jRadioButtonSubItemStateChanged(evt);
    		}
    	});
    	jPanel2.add(jRadioButtonSub, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

    	// The three subscriber radios sit in buttonGroup1, apart from buttonGroup2, so picking ID,
    	// Lp or Name never deselects the Abonent/Identyfikator choice.
    	buttonGroup1.add(jRadioButtonSubID);
    	jRadioButtonSubID.setText("ID");
    	jRadioButtonSubID.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    	jRadioButtonSubID.setMargin(new java.awt.Insets(0, 0, 0, 0));
    	jRadioButtonSubID.addItemListener(new java.awt.event.ItemListener()
        {
    		public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
    			jRadioButtonSubIDjRadioSubItemStateChange(evt);
    		}
    	});
    	jPanel2.add(jRadioButtonSubID, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 30, 60, 20));

    	buttonGroup1.add(jRadioButtonSubLp);
    	jRadioButtonSubLp.setText("Lp.");
    	jRadioButtonSubLp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    	jRadioButtonSubLp.setMargin(new java.awt.Insets(0, 0, 0, 0));
    	jRadioButtonSubLp.addItemListener(new java.awt.event.ItemListener()
        {
    		public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
    			jRadioButtonSubLpjRadioSubItemStateChange(evt);
    		}
    	});
    	jPanel2.add(jRadioButtonSubLp, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 50, 60, 20));

    	buttonGroup1.add(jRadioButtonSubName);
    	// Name is the default subscriber criterion, which is why only the name field is left
    	// enabled below.
    	jRadioButtonSubName.setSelected(true);
    	jRadioButtonSubName.setText("Nazwa");
    	jRadioButtonSubName.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    	jRadioButtonSubName.setMargin(new java.awt.Insets(0, 0, 0, 0));
    	jRadioButtonSubName.addItemListener(new java.awt.event.ItemListener()
        {
    		public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
    			jRadioButtonSubNamejRadioSubItemStateChange(evt);
    		}
    	});
    	jPanel2.add(jRadioButtonSubName, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 70, 60, 20));

    	// ID and Lp fields start disabled to match the default Name selection; no listener has run
    	// yet to set this.
    	jTextFieldSubID.setEnabled(false);
    	jPanel2.add(jTextFieldSubID, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 30, 60, -1));

    	jTextFieldSubLp.setEnabled(false);
    	jPanel2.add(jTextFieldSubLp, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 50, 60, -1));
    	jPanel2.add(jTextFieldSubName, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 70, 130, -1));

    	buttonGroup2.add(jRadioButtonIdent);
    	jRadioButtonIdent.setText("Identyfikator");
    	jRadioButtonIdent.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    	jRadioButtonIdent.setMargin(new java.awt.Insets(0, 0, 0, 0));
    	jRadioButtonIdent.addItemListener(new java.awt.event.ItemListener()
        {
    		public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
    			jRadioButtonIdentItemStateChanged(evt);
    		}
    	});
    	jPanel2.add(jRadioButtonIdent, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, -1, -1));

    	jTextIdent.setHorizontalAlignment(javax.swing.JTextField.CENTER);
    	// Starts disabled because Abonent, not Identyfikator, is the initial choice in
    	// buttonGroup2.
    	jTextIdent.setEnabled(false);
    	jPanel2.add(jTextIdent, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 120, 50, 20));

    	getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

    	jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

    	// These literal texts are overwritten by setLanguage during construction.
    	jButtonFindNext.setText("Następny");
    	jButtonFindNext.addActionListener(new java.awt.event.ActionListener()
        {
    		public void actionPerformed(java.awt.event.ActionEvent evt)
            {
    			jButtonFindNextActionPerformed(evt);
    		}
    	});
    	jPanel1.add(jButtonFindNext);

    	jButtonFindPrev.setText("Poprzedni");
    	jButtonFindPrev.addActionListener(new java.awt.event.ActionListener()
        {
    		public void actionPerformed(java.awt.event.ActionEvent evt)
            {
    			jButtonFindPrevActionPerformed(evt);
    		}
    	});
    	jPanel1.add(jButtonFindPrev);

    	jButtonFind.setText("Znajdź");
    	jButtonFind.addActionListener(new java.awt.event.ActionListener()
        {
    		public void actionPerformed(java.awt.event.ActionEvent evt)
            {
    			jButtonFindActionPerformed(evt);
    		}
    	});
    	jPanel1.add(jButtonFind);

    	jButtonClose.setText("Zamknij");
    	jButtonClose.addActionListener(new java.awt.event.ActionListener()
        {
    		public void actionPerformed(java.awt.event.ActionEvent evt)
            {
    			jButtonCloseActionPerformed(evt);
    		}
    	});
    	jPanel1.add(jButtonClose);
    	getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Szukaj poprzedniego
     * @param evt
     */
    private void jButtonFindPrevActionPerformed(java.awt.event.ActionEvent evt)
    {
        // With no selection getIndexSelectedLed returns -1, so the start becomes -2; with row 5
        // selected it becomes 4, the row just above the current one.
        int last = getIndexSelectedLed()-1;
        onSearch(last,PREVIOUS);
    }

    /**
     * Zamykanie okna
     * @param evt
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt)
    {
        this.dispose();
    }

    /**
     * Start szukania
     * @param evt
     */
    private void jButtonFindActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Always searches forward from index 0, whatever is currently selected.
        onSearch(0,NEXT);
    }

    /**
     * Wybrano szukanie po identyfikatorze
     * @param evt
     */
    private void jRadioButtonIdentItemStateChanged(java.awt.event.ItemEvent evt)
    {
        // Called on both selection and deselection, because selecting Abonent deselects this
        // button and fires a second event.
        boolean enabled = jRadioButtonIdent.isSelected();
        jTextIdent.setEnabled(enabled);
    }

    /**
     * Wybrano szukanie po abonencie
     * @param evt
     */
    private void jRadioButtonSubItemStateChanged(java.awt.event.ItemEvent evt)
    {
        // Runs on both SELECTED and DESELECTED events. When Abonent is off, all three fields and
        // all three sub-radios are disabled. When it comes back on, only the field whose radio is
        // selected is re-enabled: for example, with Lp selected, only jTextFieldSubLp becomes
        // enabled.
        boolean enabled = jRadioButtonSub.isSelected();
        // The non-short-circuit & still gives a plain boolean AND here; both sides are side-effect
        // free.
        jTextFieldSubID.setEnabled(enabled & jRadioButtonSubID.isSelected());
        jTextFieldSubLp.setEnabled(enabled & jRadioButtonSubLp.isSelected());
        jTextFieldSubName.setEnabled(enabled & jRadioButtonSubName.isSelected());
        jRadioButtonSubID.setEnabled(enabled);
        jRadioButtonSubLp.setEnabled(enabled);
        jRadioButtonSubName.setEnabled(enabled);
    }

    /**
     * Szukaj następnego
     * @param evt
     */
    private void jButtonFindNextActionPerformed(java.awt.event.ActionEvent evt)
    {
        // With row 5 selected the search starts at row 6; with no selection (-1) it starts at 0,
        // the same as Find.
        int last = getIndexSelectedLed()+1;
        onSearch(last,NEXT);
    }

    /**
     * Status szukania po nazwie
     * @param evt
     */
    private void jRadioButtonSubNamejRadioSubItemStateChange(java.awt.event.ItemEvent evt)
    {
        // Only the SELECTED event is handled. The button losing selection in the same group fires
        // DESELECTED, and one recomputation of all three fields from the current selections is
        // enough.
        if(evt.getStateChange()==ItemEvent.SELECTED)
        {
            jTextFieldSubID.setEnabled(jRadioButtonSubID.isSelected());
            jTextFieldSubLp.setEnabled(jRadioButtonSubLp.isSelected());
            jTextFieldSubName.setEnabled(jRadioButtonSubName.isSelected());
        }
    }

    /**
     * Status szukania po LP
     * @param evt
     */
    private void jRadioButtonSubLpjRadioSubItemStateChange(java.awt.event.ItemEvent evt)
    {
        if(evt.getStateChange()==ItemEvent.SELECTED)
        {
            jTextFieldSubID.setEnabled(jRadioButtonSubID.isSelected());
            jTextFieldSubLp.setEnabled(jRadioButtonSubLp.isSelected());
            jTextFieldSubName.setEnabled(jRadioButtonSubName.isSelected());
        }
    }

    /**
     * Status szukania po ID
     * @param evt
     */
    private void jRadioButtonSubIDjRadioSubItemStateChange(java.awt.event.ItemEvent evt)
    {
        if(evt.getStateChange()==ItemEvent.SELECTED)
        {
            jTextFieldSubID.setEnabled(jRadioButtonSubID.isSelected());
            jTextFieldSubLp.setEnabled(jRadioButtonSubLp.isSelected());
            jTextFieldSubName.setEnabled(jRadioButtonSubName.isSelected());
        }
    }

    /**
     * Zwraca indeks zaznaczonego obiektu w tabeli okna nadrzędnego
     * @return indeks obiektu lub -1, gdy nic nie jest zaznaczone
     */
    private int getIndexSelectedLed()
    {
        // Zmienne

        int last = -1;
        // Returns null when the owner has nothing selected, leaving last at -1.
        myLedTable selectedLed = owner.getSelectedMyLedTable();
        if(selectedLed!=null)
            last = owner.getIndexObject(selectedLed.getSubscriber().getId());
        return last;
    }

    /**
     * Szuka obiektu wg podanego rodzaju i zaznacza go w oknie nadrzędnym
     * @param kind rodzaj szukania
     * @param start numer linii startowej
     * @param mode tryb szukania NEXT - następnego, PREVIOUS - poprzedniego
     */
    private void search(int kind, int start, int mode)
    {
        // Zmienne
        myLedTable led = null;
        
        // Kod

        switch (kind)
        {
            // An unknown kind, such as -1 from onSearch, matches no case, leaves led null and so
            // changes nothing.
            case SEARCH_ID:
                // An empty or non-numeric field makes Integer.parseInt throw
                // NumberFormatException, which this method does not catch.
                int subId = Integer.parseInt(jTextFieldSubID.getText());
                // ID and Lp lookups ignore start and mode, so Next and Previous return the same
                // object again rather than stepping through results.
                led = owner.getObject(subId);
                break;
            case SEARCH_LP:
                int number = Integer.parseInt(jTextFieldSubLp.getText());
                led = owner.getObject_number(number);
                break;
            case SEARCH_NAME:
                String name = jTextFieldSubName.getText();
                // The only lookup that receives start and mode, so repeated Next/Previous presses
                // can step through several objects with matching names.
                led = owner.getObject_name(name, start, mode);
                break;
            case SEARCH_IDENT:
                // The identifier is parsed as base 16, so "00FF" gives 255 and "1A2B" gives 6699.
                int ident = Integer.parseInt(jTextIdent.getText(),16);
                led = owner.getObject_ident(ident);
                break;
        }

        // When nothing is found the owner's selection is left as it was and no message is shown.
        if(led!=null)
            owner.setSelectedMyLedTable(led);
    }

    /**
     * Ustawia kolejność nawigacji klawiszem TAB
     */
    @Override
    protected void setFocusOrder()
    {
        // Zmienne
        myFocusTraversalPolicy newPolicy = new myFocusTraversalPolicy();

        // Kod

        newPolicy.setDefaultComponent(jRadioButtonSub);
        // The order of addComponent calls is the Tab order; each radio is followed by its own text
        // field.
        newPolicy.addComponent(jRadioButtonSub);
        newPolicy.addComponent(jRadioButtonSubID);
        newPolicy.addComponent(jTextFieldSubID);
        newPolicy.addComponent(jRadioButtonSubLp);
        newPolicy.addComponent(jTextFieldSubLp);
        newPolicy.addComponent(jRadioButtonSubName);
        newPolicy.addComponent(jTextFieldSubName);
        newPolicy.addComponent(jRadioButtonIdent);
        newPolicy.addComponent(jTextIdent);
        newPolicy.addComponent(jButtonFindNext);
        newPolicy.addComponent(jButtonFindPrev);
        newPolicy.addComponent(jButtonFind);
        newPolicy.addComponent(jButtonClose);

        // Makes this window supply its own traversal policy, so the custom order above is used
        // instead of the default container order.
        this.setFocusTraversalPolicyProvider(true);
        this.setFocusTraversalPolicy(newPolicy);
    }

    /**
     * Ustawia tekst komponentów
     */
    private void setLanguage()
    {
        // Replaces the literal labels set in initComponents with texts from the language
        // resources, grouped by dialog and key.
        jRadioButtonSub.setText(Lang_2.getText("dialog_historia", "abonent"));
        jRadioButtonSubID.setText(Lang_2.getText("dialog_abonenci", "id"));
        jRadioButtonSubLp.setText(Lang_2.getText("dialog_abonenci", "number"));
        jRadioButtonSubName.setText(Lang_2.getText("dialog_abonenci", "nazwa"));
        jRadioButtonIdent.setText(Lang_2.getText("dialog_historia", "identyfikator"));

        // Przyciski
        jButtonFindNext.setText(Lang_2.getText("button", "next"));
        jButtonFindPrev.setText(Lang_2.getText("button", "previous"));
        jButtonFind.setText(Lang_2.getText("button", "szukaj"));
        jButtonClose.setText(Lang_2.getText("button", "zamknij"));
    }

    /**
     * Inicjalizuje parametry maski pola tekstowego jTextIdent
     */
    private void initMask()
    {
        // Installs a four-character mask on the identifier field, whose text is later parsed as
        // hexadecimal in search.
        MaskFormatter maska = MaskFormatter.create("HHHH", '0');
        maska.install(jTextIdent);
    }

    /**
     * Ustawia skojarzenia klawiszy z komponentami
     */
    private void setInputMap()
    {
        //Zmienne wspólne
        Action action;
        // The same three locals are reused for each key binding below; every binding registers a
        // key stroke in a button's InputMap and an action under the same name in its ActionMap.
        InputMap inputMap;
        KeyStroke keyStroke;
        ActionMap actionMap;

        // Button domyślny ekranu
        getRootPane().setDefaultButton(jButtonFind);

        // Zamykanie (ESC)
        action = new AbstractAction()
        {
            // Bound to Escape, this closes the window the same way as the Zamknij button.
            public void actionPerformed(ActionEvent evt)
            {
                dispose();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes the key work whichever component in this window has focus,
        // not only the button itself.
        inputMap = jButtonClose.getInputMap(jButtonClose.WHEN_IN_FOCUSED_WINDOW);
        // The third argument true makes the binding fire on key release rather than key press.
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,true);
        inputMap.put(keyStroke , "cancelAction");
        actionMap = jButtonClose.getActionMap();
        actionMap.put("cancelAction", action);

        // Szukaj następny (F3)
        action = new AbstractAction()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Repeats the start calculation of jButtonFindNextActionPerformed, so F3 and the
                // Next button behave the same.
                int last = getIndexSelectedLed()+1;
                onSearch(last, NEXT);
            }
        };
        inputMap = jButtonFindNext.getInputMap(jButtonFindNext.WHEN_IN_FOCUSED_WINDOW);
        // Plain F3, with no modifiers, on release; it is distinct from Shift+F3 below, so both
        // bindings coexist.
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3,0,true);
        inputMap.put(keyStroke , "searchNextAction");
        actionMap = jButtonFindNext.getActionMap();
        actionMap.put("searchNextAction", action);

        // Szukaj poprzedni (SHIFT+F3)
        action = new AbstractAction()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // With nothing selected this starts at -2, as for the Previous button.
                int last = getIndexSelectedLed()-1;
                onSearch(last, PREVIOUS);
            }
        };
        inputMap = jButtonFindPrev.getInputMap(jButtonFindPrev.WHEN_IN_FOCUSED_WINDOW);
        // SHIFT_MASK makes this a separate key stroke from plain F3, so Shift+F3 searches
        // backwards.
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3,InputEvent.SHIFT_MASK,true);
        inputMap.put(keyStroke , "searchPrevAction");
        actionMap = jButtonFindPrev.getActionMap();
        actionMap.put("searchPrevAction", action);
    }

    /**
     * Zdarzenie wywoływane przy starcie szukania
     * @param mode tryb szukania NEXT - następnego, PREVIOUS - poprzedniego
     * @param start numer linni startowej
     */
    private void onSearch(int start, int mode)
    {
        // Zmienne
        int kind = -1;
        // Kod

        // Rodzaj szukania po abonencie
        if(jRadioButtonSub.isSelected())
        {
            // The checks run in the order ID, Lp, Name; buttonGroup1 allows at most one of them to
            // be selected, so the order only matters if none is selected, which leaves kind at -1.
            if(jRadioButtonSubID.isSelected())
                kind = SEARCH_ID;
            else
                if(jRadioButtonSubLp.isSelected())
                    kind = SEARCH_LP;
                else
                    if(jRadioButtonSubName.isSelected())
                        kind = SEARCH_NAME;
        }
        // Rodzaj szukania po identyfikatorze
        else
            if(jRadioButtonIdent.isSelected())
                kind = SEARCH_IDENT;

        // startuj szukanie
        search(kind, start, mode);
    }

    // Stałe

    /** Szerokość domyślna okna */
    private static final int DEFAULT_WIDTH = 360;
    /** Wysokość domyślna okna */
    private static final int DEFAULT_HEIGHT = 250;
}
