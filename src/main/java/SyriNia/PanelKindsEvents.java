/*
 * A titled panel of twelve checkboxes that edits a set of integer event-type codes:
 * setSelected(list) ticks the boxes for the codes it receives, and getSelected turns the ticked
 * boxes back into codes. The mapping is not one-to-one, because the info box stands for codes 8,
 * 20 and 21 and the error-zone box for 10 and 11, so a round trip can add codes. The constructor
 * builds the boxes and then relabels them through Lang_2. Every box starts disabled, so callers
 * must call setEnabled(true) before the user can change anything.
 */
package SyriNia;

import STAM.myFocusTraversalPolicy;

import XML.Lang_2;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PanelKindsEvents extends JPanel
{	
	private JCheckBox jCheckBoxAlarm;
	private JCheckBox jCheckBoxAttention;
	private JCheckBox jCheckBoxComment;
	private JCheckBox jCheckBoxEndFailure;
	private JCheckBox jCheckBoxErrorZone;
	private JCheckBox jCheckBoxFailure;
	private JCheckBox jCheckBoxInfo;
	private JCheckBox jCheckBoxSMS;
	private JCheckBox jCheckBoxTel;
	private JCheckBox jCheckBoxTest;
	private JCheckBox jCheckBoxZoneOff;
	private JCheckBox jCheckBoxZoneOn;

    public PanelKindsEvents()
    {
        // An empty name still gives a titled border, with an empty title; only null removes the
        // border.
        this("");
    }

	/**
	 * setName may run before initComponents because it only touches the border, but setLanguage
	 * dereferences the checkbox fields, so it must come after initComponents.
	 */
	public PanelKindsEvents(String name)
    {
        setName(name);
        initComponents();
        setLanguage();
    }

    private void setFocus()
    {
        myFocusTraversalPolicy newPolicy = new myFocusTraversalPolicy();

        newPolicy.addComponent(jCheckBoxAlarm);
        newPolicy.addComponent(jCheckBoxZoneOn);
        newPolicy.addComponent(jCheckBoxZoneOff);
        newPolicy.addComponent(jCheckBoxFailure);
        newPolicy.addComponent(jCheckBoxEndFailure);
        newPolicy.addComponent(jCheckBoxTest);
        newPolicy.addComponent(jCheckBoxAttention);
        newPolicy.addComponent(jCheckBoxInfo);
        newPolicy.addComponent(jCheckBoxComment);
        newPolicy.addComponent(jCheckBoxSMS);
        newPolicy.addComponent(jCheckBoxErrorZone);
        newPolicy.addComponent(jCheckBoxTel);

        setFocusable(false);

        setFocusCycleRoot(true);
        setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(newPolicy);
    }

	public String getName()
    {
	    return super.getName();
	}

	/**
	 * A non-null name becomes the left-justified title of a new titled border on every call, and
	 * null drops the border entirely.
	 */
	public void setName(String name)
    {
		super.setName(name);
		if(name!=null)
            setBorder(BorderFactory.createTitledBorder( null, name, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
        else
            setBorder(null);
	}

	/**
	 * Overwrites the hard-coded captions set in initComponents with Lang_2 lookups, all from the
	 * "typ_zdarzenia" section; it only sets text, so calling it again simply relabels the boxes.
	 */
	public void setLanguage()
    {
        jCheckBoxAlarm.setText(Lang_2.getText("typ_zdarzenia","alarm"));
        jCheckBoxFailure.setText(Lang_2.getText("typ_zdarzenia","awaria"));
        jCheckBoxEndFailure.setText(Lang_2.getText("typ_zdarzenia","powrot"));
        jCheckBoxZoneOn.setText(Lang_2.getText("typ_zdarzenia","zalaczenie"));
        jCheckBoxZoneOff.setText(Lang_2.getText("typ_zdarzenia","wylaczenie"));
        jCheckBoxAttention.setText(Lang_2.getText("typ_zdarzenia","uwaga"));
        jCheckBoxInfo.setText(Lang_2.getText("typ_zdarzenia","informacje"));
        jCheckBoxTest.setText(Lang_2.getText("typ_zdarzenia","test"));
        jCheckBoxComment.setText(Lang_2.getText("typ_zdarzenia","komentarz"));
        jCheckBoxSMS.setText(Lang_2.getText("typ_zdarzenia","sms"));
        jCheckBoxErrorZone.setText(Lang_2.getText("typ_zdarzenia","error_zone"));
        jCheckBoxTel.setText(Lang_2.getText("typ_zdarzenia","tel"));
    }
    
    /**
     * Only ever ticks boxes, never clears them, so callers that want to replace the current choice
     * should call setSelected(false) first. Codes without a case are ignored, a null list fails at
     * iterator(), and a null element fails when it is unboxed to int. Example: [1, 20, 99] ticks
     * Alarm and Info and ignores 99.
     */
    public void setSelected(ArrayList<Integer> al)
    {
    	Iterator<Integer> it = al.iterator();
    	while(it.hasNext())
    	{
    		int typ = it.next();
    		
    		// Several codes share a box: 8, 20 and 21 all tick Info, and 10 and 11 both tick
    		// ErrorZone.
    		switch(typ)
    		{
    			case 1: jCheckBoxAlarm.setSelected(true); break;
    			case 2: jCheckBoxZoneOn.setSelected(true); break;
    			case 3: jCheckBoxZoneOff.setSelected(true); break;
    			case 4: jCheckBoxFailure.setSelected(true); break;
    			case 5: jCheckBoxEndFailure.setSelected(true); break;
    			case 6: jCheckBoxTest.setSelected(true); break;
    			case 7: jCheckBoxAttention.setSelected(true); break;
    			case 8: 
    			case 20:
    			case 21: jCheckBoxInfo.setSelected(true); break;
    			case 9: jCheckBoxComment.setSelected(true); break;
    			case 10: 
    			case 11: jCheckBoxErrorZone.setSelected(true); break;
    			case 30: jCheckBoxSMS.setSelected(true); break;
    			case 31: jCheckBoxTel.setSelected(true); break;
    		}
    	}
    }
    
    /**
     * Returns a new list in this fixed check order, not sorted by code. Example: with Info, SMS
     * and ErrorZone ticked it returns [8, 20, 21, 30, 10, 11]. A ticked shared box always yields
     * all of its codes, so setSelected([20]) followed by getSelected gives [8, 20, 21].
     */
    public ArrayList<Integer> getSelected()
    {
    	ArrayList<Integer> al = new ArrayList<Integer>();
    	al.clear();
    	
    	if(jCheckBoxAlarm.isSelected()) al.add(1);
    	if(jCheckBoxZoneOn.isSelected()) al.add(2);
    	if(jCheckBoxZoneOff.isSelected()) al.add(3);
    	if(jCheckBoxFailure.isSelected()) al.add(4);
    	if(jCheckBoxEndFailure.isSelected()) al.add(5);
    	if(jCheckBoxTest.isSelected()) al.add(6);
    	if(jCheckBoxAttention.isSelected()) al.add(7);
    	if(jCheckBoxInfo.isSelected())
    	{
    		al.add(8);
    		al.add(20);
    		al.add(21);
    	}
    	if(jCheckBoxComment.isSelected()) al.add(9);
    	
    	if(jCheckBoxSMS.isSelected()) al.add(30);
    	if(jCheckBoxErrorZone.isSelected())
    	{
    		al.add(10);
    		al.add(11);
    	}
    	if(jCheckBoxTel.isSelected()) al.add(31);
    	
    	return al;
    }
    
    /**
     * Sets all twelve boxes at once; passing false clears the panel before a call to
     * setSelected(list).
     */
    public void setSelected(boolean selected)
    {
    	jCheckBoxAlarm.setSelected(selected);
		jCheckBoxZoneOn.setSelected(selected);
		jCheckBoxZoneOff.setSelected(selected);
		jCheckBoxFailure.setSelected(selected);
		jCheckBoxEndFailure.setSelected(selected);
		jCheckBoxTest.setSelected(selected);
		jCheckBoxAttention.setSelected(selected);
		jCheckBoxInfo.setSelected(selected);
		jCheckBoxComment.setSelected(selected);
		jCheckBoxSMS.setSelected(selected);
		jCheckBoxErrorZone.setSelected(selected);
		jCheckBoxTel.setSelected(selected);
    }

	/**
	 * Only the twelve boxes change state. super.setEnabled is not called, so isEnabled() on the
	 * panel itself keeps its previous value.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		jCheckBoxAlarm.setEnabled(enabled);
		jCheckBoxFailure.setEnabled(enabled);
		jCheckBoxEndFailure.setEnabled(enabled);
		jCheckBoxZoneOn.setEnabled(enabled);
		jCheckBoxZoneOff.setEnabled(enabled);
		jCheckBoxTest.setEnabled(enabled);
		jCheckBoxAttention.setEnabled(enabled);
		jCheckBoxInfo.setEnabled(enabled);
		jCheckBoxComment.setEnabled(enabled);
		jCheckBoxSMS.setEnabled(enabled);
		jCheckBoxErrorZone.setEnabled(enabled);
		jCheckBoxTel.setEnabled(enabled);
	}

	/**
	 * Creates the boxes and lays them out in a single column. The on-screen order puts SMS and Tel
	 * after Attention, which differs from the order used by getSelected.
	 */
	private void initComponents()
	{
		jCheckBoxAlarm = new JCheckBox();
		jCheckBoxZoneOn = new JCheckBox();
		jCheckBoxZoneOff = new JCheckBox();
		jCheckBoxFailure = new JCheckBox();
		jCheckBoxEndFailure = new JCheckBox();
		jCheckBoxTest = new JCheckBox();
		jCheckBoxAttention = new JCheckBox();
		jCheckBoxInfo = new JCheckBox();
		jCheckBoxComment = new JCheckBox();
		jCheckBoxSMS = new JCheckBox();
		jCheckBoxErrorZone = new JCheckBox();
		jCheckBoxTel = new JCheckBox();

		// These captions are placeholders that setLanguage replaces during construction.
		jCheckBoxAlarm.setText("Alarm");
		// Each box starts disabled and stays so until setEnabled(true) is called.
		jCheckBoxAlarm.setEnabled(false);

		jCheckBoxZoneOn.setText("Zal\u0105czenie czuwania");
		jCheckBoxZoneOn.setEnabled(false);

		jCheckBoxZoneOff.setText("Wy\u0142\u0105czenie czuwania");
		jCheckBoxZoneOff.setEnabled(false);

		jCheckBoxFailure.setText("Awaria");
		jCheckBoxFailure.setEnabled(false);

		jCheckBoxEndFailure.setText("Koniec awarii");
		jCheckBoxEndFailure.setEnabled(false);

		jCheckBoxTest.setText("Transmisja testowa");
		jCheckBoxTest.setEnabled(false);

		jCheckBoxAttention.setText("Uwaga");
		jCheckBoxAttention.setEnabled(false);

		jCheckBoxInfo.setText("Informacje");
		jCheckBoxInfo.setEnabled(false);

		jCheckBoxComment.setText("Komentarz");
		jCheckBoxComment.setEnabled(false);

		jCheckBoxSMS.setText("Sms-y");
		jCheckBoxSMS.setEnabled(false);

		jCheckBoxErrorZone.setText("B\u0142edne czuwania");
		jCheckBoxErrorZone.setEnabled(false);

		jCheckBoxTel.setText("Telefony");
		jCheckBoxTel.setEnabled(false);

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);

		// One parallel group on the horizontal axis stacks every box in one left-aligned column.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jCheckBoxAlarm)
				.addComponent(jCheckBoxZoneOn)
				.addComponent(jCheckBoxZoneOff)
				.addComponent(jCheckBoxFailure)
				.addComponent(jCheckBoxEndFailure)
				.addComponent(jCheckBoxTest)
				.addComponent(jCheckBoxAttention)
				.addComponent(jCheckBoxSMS)
				.addComponent(jCheckBoxTel)
				.addComponent(jCheckBoxInfo)
				.addComponent(jCheckBoxComment)
				.addComponent(jCheckBoxErrorZone)
		);

		// The vertical sequential group fixes each row at 20 pixels, because both the minimum and
		// maximum size are PREFERRED_SIZE and the preferred size is 20.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(jCheckBoxAlarm, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addComponent(jCheckBoxZoneOn, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addComponent(jCheckBoxZoneOff, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addComponent(jCheckBoxFailure, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addComponent(jCheckBoxEndFailure, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addComponent(jCheckBoxTest, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addComponent(jCheckBoxAttention, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addComponent(jCheckBoxSMS, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addComponent(jCheckBoxTel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addComponent(jCheckBoxInfo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addComponent(jCheckBoxComment, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addComponent(jCheckBoxErrorZone, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
			)
		);		  
	}
}
