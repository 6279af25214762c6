/*
 * Shows one alarm-system subscriber in a Swing panel: a fixed header of read-only fields and a
 * tabbed pane that starts with Info and Identifiers tabs. Alarm, trouble, partition and test tabs
 * are added only when their create methods are first called. setSubscriber moves a private
 * property listener onto the shown subscriber, so any change to it triggers refresh, which
 * rewrites the fields and reloads every list created so far. Each list has a static renderer class
 * that turns a row into a fixed-size icon drawn in columns, and tab switches are passed on as a
 * PROP_TABBED_SELECTED property change.
 */
package SyriNia;

import STAM.BaseObject.Identifier;
import STAM.BaseObject.Partition;
import STAM.BaseObject.TableTest;
import STAM.BaseObject.Zdarzenie;

import Util.Calendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Panel whose header fields and tabs always show the current subscriber; a null subscriber blanks
 * all fields and empties the partition and test lists.
 */
public final class SubscriberInfo extends javax.swing.JPanel {
    public static final int TAB_INFO = 1000;
    public static final String TAB_NAME_INFO = "Info";
    public static final String TAB_NAME_IDENTIFIER = "Identifier";
    public static final String TAB_NAME_ALARM = "Alarm";
    public static final String TAB_NAME_TROUBLE = "Trouble";
    public static final String TAB_NAME_PARTITION = "Partition";
    public static final String TAB_NAME_TEST = "Test";
 
    public static final String PROP_TABBED_SELECTED = "tabbedChangeSelected";
    /**
     * Subscriber on display; the listener below is registered only on this object, so it must be
     * replaced through setSubscriber and never assigned directly.
     */
    private STAM.BaseObject.Subscriber subscriber;
    /**
     * The list fields stay null until the matching create method runs, and most methods check them
     * for null before use.
     */
    private ListTableEx jListAlarm;
    private ListTableEx jListFailure;
    private JList jListZone;
    private JList jListTest;
    /**
     * One listener instance is kept so that the same object added to a subscriber can later be
     * removed from it.
     */
    private PropertyChangeListenerImpl propertyChangeListenerImpl = new PropertyChangeListenerImpl();
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabelAbonent;
    private javax.swing.JLabel jLabelAdres;
    private javax.swing.JLabel jLabelInstalator;
    private javax.swing.JLabel jLabelNumber;
    private javax.swing.JLabel jLabelTelefon;
    private javax.swing.JScrollPane jScrollPaneAlarm;
    private javax.swing.JScrollPane jScrollPaneIdentifiers;
    private javax.swing.JScrollPane jScrollPaneInfo;
    private javax.swing.JScrollPane jScrollPanePartition;
    private javax.swing.JScrollPane jScrollPaneTest;
    private javax.swing.JScrollPane jScrollPaneTrouble;
    private javax.swing.JTabbedPane jTabbedPane;
    private javax.swing.JTextField jTextAddress;
    private javax.swing.JTextArea jTextDodatkowe;
    private javax.swing.JTextField jTextInstalator;
    private javax.swing.JTextArea jTextListIdent;
    private javax.swing.JTextField jTextName;
    private javax.swing.JTextField jTextNumber;
    private javax.swing.JTextField jTextTel;
    // End of variables declaration//GEN-END:variables

    /** Creates new form SubscriberInfo */
    public SubscriberInfo() {
        // A panel built with no subscriber shows empty fields until setSubscriber is called.
        this(null);
    }

    /** Creates new form SubscriberInfo */
    public SubscriberInfo(STAM.BaseObject.Subscriber abonent) {
        // The components must exist before setSubscriber, because setSubscriber calls refresh,
        // which writes to the text fields.
        initComponents();

        setSubscriber(abonent);
        // Nazwy TAB'ów
        jScrollPaneInfo.setName(TAB_NAME_INFO);
        // Only these two tabs exist from the start; the other scroll panes get their tab names
        // when their tabs are added in the create methods.
        jScrollPaneIdentifiers.setName(TAB_NAME_IDENTIFIER);
 
        refresh();
    }

    /** Reset danych powrót do stanu pierwotnego */
    public void clear(){
        // Resets the list filters and empties the partition and test models, but leaves the
        // subscriber, its listener and the header fields unchanged.
        if (jListAlarm!=null) jListAlarm.setFiltr((Object[]) null);
        if (jListFailure!=null) jListFailure.setFiltr((Object[]) null);
        if (jListTest!=null) jListTest.setModel(new DefaultListModel());
        if (jListZone!=null) jListZone.setModel(new DefaultListModel());
    }
    
    /**
     * Builds the alarm tab on the first call and appends it after the existing tabs; later calls
     * only load the new data. Tab order follows the order in which the create methods are called.
     */
    public ListTableEx createListAlarm(myArrayList arrayEvent) {
        if (jListAlarm==null){
            jListAlarm=new ListTableEx(arrayEvent);
            jListAlarm.setName("jListAlarm");
            jScrollPaneAlarm.setViewportView(jListAlarm);
            jListAlarm.setCellRenderer(new AlarmCellRenderer());
            // The tab title comes from the resources/Bundle resource bundle, so a missing key
            // throws MissingResourceException here.
            jTabbedPane.add(jScrollPaneAlarm, java.util.ResourceBundle.getBundle("resources/Bundle").getString("Alarmy"));
            jScrollPaneAlarm.setName(TAB_NAME_ALARM);
        }
        
        // Runs on every call, including the first, so the new list is filtered to the current
        // subscriber at once.
        refreshListAlarm(arrayEvent);
        return jListAlarm;
    }
    
    /**
     * Requires createListAlarm to have run, because jListAlarm is used without a null check; with
     * no data or no subscriber the list keeps its old data and filter.
     */
    public void refreshListAlarm(myArrayList arrayEvent) {
        if (arrayEvent==null || subscriber==null) return;
        jListAlarm.setArrayData(arrayEvent);
        int id=0;
        if (subscriber!=null) id=subscriber.getId();
        // Filters on the subscriber id and passes 1 as the second argument, where the trouble list
        // passes 4; the remaining arguments are the same in both.
        jListAlarm.setFiltr(id, 1, "*", -1, -1);
    }
    
    /**
     * Same lazy pattern as createListAlarm, but for the trouble tab and its own renderer.
     */
    public ListTableEx createListTrouble(myArrayList arrayEvent) {
        if (jListFailure==null){
            jListFailure=new ListTableEx(arrayEvent);
            jListFailure.setName("jListFailure");
            jScrollPaneTrouble.setViewportView(jListFailure);
            jListFailure.setCellRenderer(new AwariaCellRenderer());
            jTabbedPane.add(jScrollPaneTrouble, java.util.ResourceBundle.getBundle("resources/Bundle").getString("Awarie"));
            jScrollPaneTrouble.setName(TAB_NAME_TROUBLE);
        }
        
        refreshListTrouble(arrayEvent);
        return jListFailure;
    }    
    
    /**
     * Unlike the alarm version this does not stop when there is no subscriber; it filters with id
     * 0 instead.
     */
    public void refreshListTrouble(myArrayList arrayEvent) {
        if (arrayEvent==null) return;
       jListFailure.setArrayData(arrayEvent);
        int id=0;
        if (subscriber!=null) id=subscriber.getId();
        jListFailure.setFiltr(id, 4, "*", -1, -1);
    }
    
    /**
     * Creates the single-selection partition list and its tab on the first call; each call
     * rebuilds the model from the current subscriber.
     */
    public JList createListZone() {
        if (jListZone==null){
            jListZone=new JList();
            jListZone.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            jListZone.setName("jListZone");
            jScrollPanePartition.setViewportView(jListZone);
            jListZone.setCellRenderer(new TimeCellRenderer());
            jTabbedPane.add(jScrollPanePartition, java.util.ResourceBundle.getBundle("resources/Bundle").getString("Strefy"));
            jScrollPanePartition.setName(TAB_NAME_PARTITION);
        }
        
        refreshListZone();
        return jListZone;
    }
    
    /**
     * Safe to call before createListZone, since refresh calls it on every subscriber change.
     */
    public void refreshListZone() {
        if (jListZone==null) return;
        
        // A new model is built and swapped in rather than editing the old one, so the list never
        // shows a mix of old and new partitions.
        DefaultListModel format=new DefaultListModel();
        if (subscriber!=null) {
            // Flattens partitions in identifier order, then in the order the partition map returns
            // them; an identifier with no partitions adds nothing.
            for (STAM.BaseObject.Identifier i: subscriber.getIdentifiers()) {
                for (STAM.BaseObject.Partition p:i.getPartitions().values()) {
                    format.addElement(p);
                }
            }
        }
        
        jListZone.setModel(format);
    } 
    
    /**
     * Creates the test list and its tab on the first call, the same way createListZone does for
     * partitions.
     */
    public JList createListTest() {
        if (jListTest==null){
            jListTest=new JList();
            jListTest.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            jListTest.setName("jListTest");
           jScrollPaneTest.setViewportView(jListTest);
            jListTest.setCellRenderer(new TestCellRenderer());
            jTabbedPane.add(jScrollPaneTest, java.util.ResourceBundle.getBundle("resources/Bundle").getString("Transmisje_testowe"));
            jScrollPaneTest.setName(TAB_NAME_TEST);
        }
        
        refreshListTest();
        return jListTest;
    }
    
    /**
     * Rebuilds the test model from every identifier's test table, the same way refreshListZone
     * collects partitions.
     */
    public void refreshListTest() {
        if (jListTest==null) return;
        
        DefaultListModel format=new DefaultListModel();
        if (subscriber!=null) {
            for (STAM.BaseObject.Identifier i: subscriber.getIdentifiers()) {
                for (STAM.BaseObject.TableTest t:i.getTests().values()) {
                    format.addElement(t);
                }
            }
        }
        
        jListTest.setModel(format);
    } 
    
    /** Wybranie kontrolki */
    public void setSelectedPanel(int view){
        // Maps a view code to a tab: 1 alarm, 2 trouble, 3 partition, 4 test; TAB_INFO and any
        // other value select the Info tab.
        Component c;
        switch (view){
            case 1: c=jScrollPaneAlarm; break;
            case 2: c=jScrollPaneTrouble; break;
            case 3: c=jScrollPanePartition; break;
            case 4: c=jScrollPaneTest; break;
            case TAB_INFO: c=jScrollPaneInfo; break;
            default: c=jScrollPaneInfo;
        }
        
        setSelectedPanel(c);
    }
    
    /**
     * Applies the panel font to every header label and field, and to both text areas.
     */
    @Override
    public void setFont(Font font){
        super.setFont(font);
        
        // The catch covers calls made before initComponents has created the fields, such as the
        // one from the JPanel constructor while the look and feel installs its default font.
        try{
            jLabelNumber.setFont(font);
            jTextNumber.setFont(font);
            jLabelAbonent.setFont(font);
            jTextName.setFont(font);
            jLabelAdres.setFont(font);
            jTextAddress.setFont(font);
            jLabelInstalator.setFont(font);
            jTextInstalator.setFont(font);
            jLabelTelefon.setFont(font);
            jTextTel.setFont(font);
            // The info area keeps a monospaced family and only takes the style and size, so the
            // column layout of its text stays intact.
            jTextDodatkowe.setFont(new Font("Courier New", font.getStyle(), font.getSize()));
            jTextListIdent.setFont(font);   
        }catch (java.lang.NullPointerException e){;}
      }
    
    /** Ustawia nowy podmiot, zarejestrowanie jego jako listener */
    public void setSubscriber(STAM.BaseObject.Subscriber subscriber){
        // The listener leaves the old subscriber before the field changes; otherwise events from
        // the old object would keep refreshing this panel.
        if (this.subscriber!=null) this.subscriber.removePropertyChangeListener(propertyChangeListenerImpl);
        this.subscriber=subscriber;
        if (this.subscriber!=null) this.subscriber.addPropertyChangeListener(propertyChangeListenerImpl);
        
        refresh();
    }

    /** Zwrot bieżącego abonenta */
    public STAM.BaseObject.Subscriber getSubscriber() {
        return subscriber;
    }
    
    /** Odświeżenie widoku */
    public void refresh(){
        // Rewrites every header field and text area, then reloads whichever lists exist, so
        // calling it twice gives the same result.
        if (subscriber==null) {
            jTextNumber.setText("");
            jTextName.setText("");
            jTextAddress.setText("");
            jTextInstalator.setText("");
            jTextTel.setText("");
            jTextDodatkowe.setText("");
            jTextListIdent.setText("");
        } else {
            jTextNumber.setText(Integer.toString(subscriber.getNumber()));
            jTextName.setText(subscriber.getName());
            jTextAddress.setText(subscriber.getAddress());
            jTextInstalator.setText(subscriber.getInstaller());
            jTextTel.setText(subscriber.getPhoneNumber());
            jTextDodatkowe.setText(subscriber.getInfo());
            // One line per identifier, identifier text then type, each ending in a newline; two
            // identifiers give two lines and none gives an empty area.
            String s=new String();
            for ( Identifier i:subscriber.getIdentifiers() ){
                s+=i.getIdentifierAsString()+" "+i.getTypeAsString()+"\n";
            }
            jTextListIdent.setText(s);
        }
        
        // The event lists only refresh with their current data and filter; their filter is set to
        // the subscriber id in the refreshListAlarm and refreshListTrouble methods.
        if (jListAlarm!=null) jListAlarm.refresh();
        if (jListFailure!=null) jListFailure.refresh();
        refreshListTest();
        refreshListZone();
    }
    
    /** Dodanie zakładki na końcu */
    public void addExtraTab(java.awt.Component tab, String title){
        // Appends the tab after all existing ones, including any lazy tabs already created.
        jTabbedPane.add(title, tab);
    } 

    /** Dodanie zakładki na wskazanej pozycji */
    public void addExtraTab(int index, java.awt.Component tab, String title){
        
        // Inserts at the given position and then sets its title; the index must be between 0 and
        // the tab count, or JTabbedPane throws IndexOutOfBoundsException.
        jTabbedPane.add(tab, index);
        jTabbedPane.setTitleAt(index, title);
    } 
    
    /** Usunięcie zakładki */
    public void removeExtraTab(java.awt.Component tab){
        // Removing a component that is not a tab leaves the pane unchanged.
        jTabbedPane.remove(tab);
    } 
    
    /**
     * Returns the scroll pane or extra component of the selected tab, whose name can be compared
     * with the TAB_NAME constants for the built-in tabs.
     */
    public Component getSelectedTabbed(){
        return jTabbedPane.getSelectedComponent();
    }
    
    /** Wybranie kontrolki z Tabbed */
    public void setSelectedPanel(Component c){
        // A lazy tab that has not been created yet is not in the pane, so JTabbedPane rejects it
        // and the first tab is selected instead; Info and Identifiers are added in initComponents,
        // so index 0 exists.
        try {
            jTabbedPane.setSelectedComponent(c);
        }catch (java.lang.IndexOutOfBoundsException e) {jTabbedPane.setSelectedIndex(0);}    
        catch (java.lang.IllegalArgumentException e) {jTabbedPane.setSelectedIndex(0);}    
    }

    /**
     * Builds the header fields and the two fixed tabs and lays them out; the four lazy scroll
     * panes are created here but not yet added.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPaneTest = new javax.swing.JScrollPane();
        jScrollPanePartition = new javax.swing.JScrollPane();
        jScrollPaneTrouble = new javax.swing.JScrollPane();
        jScrollPaneAlarm = new javax.swing.JScrollPane();
        jTextNumber = new javax.swing.JTextField();
        jLabelAbonent = new javax.swing.JLabel();
        jLabelAdres = new javax.swing.JLabel();
        jLabelTelefon = new javax.swing.JLabel();
        jLabelInstalator = new javax.swing.JLabel();
        jLabelNumber = new javax.swing.JLabel();
        jTextName = new javax.swing.JTextField();
        jTextAddress = new javax.swing.JTextField();
        jTextTel = new javax.swing.JTextField();
        jTextInstalator = new javax.swing.JTextField();
        jTabbedPane = new javax.swing.JTabbedPane();
        jScrollPaneInfo = new javax.swing.JScrollPane();
        jTextDodatkowe = new javax.swing.JTextArea();
        jScrollPaneIdentifiers = new javax.swing.JScrollPane();
        jTextListIdent = new javax.swing.JTextArea();

        // These names are replaced by the same strings in the create methods when each tab is
        // added.
        jScrollPaneTest.setName("Test"); // NOI18N

        jScrollPanePartition.setName("Partition"); // NOI18N

        jScrollPaneTrouble.setName("Trouble"); // NOI18N

        jScrollPaneAlarm.setName("Alarm"); // NOI18N

        jTextNumber.setEditable(false);
        jTextNumber.setFocusable(false);

        jLabelAbonent.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Abonent")); // NOI18N
        jLabelAbonent.setFocusable(false);

        jLabelAdres.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Adres")); // NOI18N
        jLabelAdres.setFocusable(false);

        jLabelTelefon.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Telefon")); // NOI18N
        jLabelTelefon.setFocusable(false);

        jLabelInstalator.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Instalator")); // NOI18N
        jLabelInstalator.setFocusable(false);

        jLabelNumber.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Lp")); // NOI18N

        jTextName.setEditable(false);
        jTextName.setFont(new java.awt.Font("Tahoma", 0, 12));
        jTextName.setFocusable(false);

        jTextAddress.setEditable(false);
        jTextAddress.setFont(new java.awt.Font("Tahoma", 0, 12));
        jTextAddress.setFocusable(false);

        jTextTel.setEditable(false);
        jTextTel.setFont(new java.awt.Font("Tahoma", 0, 12));
        jTextTel.setFocusable(false);

        jTextInstalator.setEditable(false);
        jTextInstalator.setFont(new java.awt.Font("Tahoma", 0, 12));
        jTextInstalator.setFocusable(false);

        // The listener is attached before the first addTab, so adding the first tab already fires
        // one selection event while the panel is built.
        jTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPaneStateChanged(evt);
            }
        });

        jScrollPaneInfo.setName("Info"); // NOI18N

        jTextDodatkowe.setEditable(false);
        jTextDodatkowe.setFont(new java.awt.Font("Courier New", 0, 11));
        jTextDodatkowe.setFocusable(false);
        jScrollPaneInfo.setViewportView(jTextDodatkowe);

        // Info is added first and so becomes index 0, the tab setSelectedPanel falls back to.
        jTabbedPane.addTab(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Informacje"), jScrollPaneInfo);

        jScrollPaneIdentifiers.setName("Identifiers"); // NOI18N

        jTextListIdent.setEditable(false);
        jTextListIdent.setFont(new java.awt.Font("Courier New", 0, 11));
        jTextListIdent.setFocusable(false);
        jScrollPaneIdentifiers.setViewportView(jTextListIdent);

        jTabbedPane.addTab(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Identyfikatory"), jScrollPaneIdentifiers);

        // Two columns, labels on the left and fields on the right, with the tabbed pane across the
        // full width below them.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Text fields and the tabbed pane may grow to Short.MAX_VALUE wide, while the number field
        // stays at its preferred width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 801, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelTelefon)
                            .addComponent(jLabelInstalator)
                            .addComponent(jLabelAbonent)
                            .addComponent(jLabelAdres)
                            .addComponent(jLabelNumber))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jTextNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTextName, GroupLayout.DEFAULT_SIZE, 735, Short.MAX_VALUE)
                            .addComponent(jTextAddress, GroupLayout.DEFAULT_SIZE, 735, Short.MAX_VALUE)
                            .addComponent(jTextTel, GroupLayout.DEFAULT_SIZE, 735, Short.MAX_VALUE)
                            .addComponent(jTextInstalator, GroupLayout.DEFAULT_SIZE, 735, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Each label is centred on its field row, and the tabbed pane takes the remaining height
        // from a preferred 354 pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelNumber)
                    .addComponent(jTextNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelAbonent)
                    .addComponent(jTextName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jTextAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelAdres))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelTelefon)
                    .addComponent(jTextTel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jTextInstalator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelInstalator))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE)
                .addContainerGap())
        );
    }//GEN-END:initComponents

    private void jTabbedPaneStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jTabbedPaneStateChanged
        // Old value null makes PropertyChangeSupport fire even when the same tab is reported
        // twice, since it skips only equal non-null old and new values.
        firePropertyChange(PROP_TABBED_SELECTED, null, getSelectedTabbed());
    }//GEN-LAST:event_jTabbedPaneStateChanged

    /** Nasłuchiwanie zmiany w subscriber */
    private class PropertyChangeListenerImpl implements  java.beans.PropertyChangeListener {
        /**
         * Any subscriber event other than a replacement leads to one full refresh, including
         * identifier add, update and remove.
         */
        public void propertyChange(java.beans.PropertyChangeEvent evt) {
            String p=evt.getPropertyName();
            
            if (
                STAM.BaseObject.Subscriber.PROP_ADD_IDENTIFIER.equals(p) ||
                STAM.BaseObject.Subscriber.PROP_UPDATE_IDENTIFIER.equals(p)||
                STAM.BaseObject.Subscriber.PROP_REMOVE_IDENTIFIER.equals(p)
                ) {}
            // the store keeps a new object for this subscriber: the panel follows it
            if (STAM.BaseObject.Subscriber.PROP_REPLACED.equals(p)) {
                // setSubscriber already refreshes, so the return avoids a second refresh for the
                // same event.
                setSubscriber((STAM.BaseObject.Subscriber) evt.getNewValue());
                return;
            }
            
            // Reloads the header, the identifier text and all created lists from the subscriber.
            refresh();
        }
        
    }
        
    /** Renderer do listy stref */
    public static class TimeCellRenderer extends JLabel 
    	implements ListCellRenderer {
    	/**
    	 * One label is reused for every row; an opaque label paints its own background, which the
    	 * selection colour relies on.
    	 */
    	public TimeCellRenderer(){
            super();
    	    setOpaque(true); //MUST do this for background to show up.
    	}

        /**
         * Each call wraps the partition and selection flag in a new icon, so the shared label
         * carries no row state between calls.
         */
        @Override
    	public Component getListCellRendererComponent(
				  JList list,
				  Object value,
				  int index,
				  boolean isSelected,
				  boolean cellHasFocus){
    	    // The cast expects only Partition values, which the model built in refreshListZone
    	    // holds.
    	    Partition t  = (Partition)value;
    	   
    	    Icon n=new MyCell(t, isSelected);
            setIcon(n);

    	    // Background follows the list's own selection colours, and the icon uses matching
    	    // foreground colours.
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
     * Fixed 780 by 20 icon that draws one partition row as columns of text.
     */
    class MyCell implements Icon {
        private boolean selected;
        private int width;
        private int height;
        private Partition t;
        /**
         * Defaults used by the two-argument constructor, which the renderer calls for each row.
         */
        private static final int DEFAULT_WIDTH=780;
        private static final int DEFAULT_HEIGHT=20;
        private static final int SIZE_FONT=12;
    
        private Font fBold;
        private Font fPlain;
        private Font fBoldItalic;
        
        /**
         * Fonts are made per instance in SetFont, so each row icon has its own Font objects.
         */
        public MyCell(Partition t, boolean selected, int width, int height){
            this.t=t;
            this.selected=selected;
            this.width=width;
            this.height=height;
            SetFont();
        }
        
        public MyCell(Partition t, boolean selected){
            this(t, selected, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }

        /**
         * All three fonts are Tahoma at SIZE_FONT; only the style differs.
         */
        private void SetFont(){
          fBold=new Font("Tahoma", Font.BOLD, SIZE_FONT);
          fPlain=new Font("Tahoma", Font.PLAIN, SIZE_FONT);
          fBoldItalic=new Font("Tahoma", Font.ITALIC | Font.BOLD, SIZE_FONT);
        }


		@Override
        public int getIconHeight() {return height;}
		
		@Override
		public int getIconWidth() {return  width;}
		
        /**
         * Draws identifier and SS, then the description in bold, then two state texts in bold
         * italic.
         */
        @Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
            String text=new String();
            
            if (selected) g.setColor ( UIManager.getColor( "List.selectionForeground" ) );
            else g.setColor ( SystemColor.textText );
     
            g.setFont(fPlain); 
            
            // After translate, drawing coordinates are relative to x and y, and each column also
            // adds x.
            g.translate(x, y);
         
             String SS=t.getSS();
            if (SS.equals("00")) {}
            // First column is the partition's identifier as text, a colon and its SS value.
            text=String.format("%s: %s", STAM.BaseObject.Identifier.getIdentifierAsString(t.getIdentifierInt()), SS);
            
            int size=g.getFontMetrics(fBold).getHeight();
            // Baseline is 10 plus a third of the bold line height; a 15-pixel height gives 10 + 5
            // = 15.
            int yoff=(int)(10+size/3.0);
            g.drawString(text, x+10, yoff);
    
            // The description is grey when unselected and getStateZoneDef is 16, otherwise normal
            // text colour.
            text=t.getDesc();
            if (selected) g.setColor ( UIManager.getColor( "List.selectionForeground" ) );
            else  if (t.getStateZoneDef()==16) g.setColor ( SystemColor.textInactiveText );
            else  g.setColor ( SystemColor.textText );
            g.setFont(fBold); 
            g.drawString(text, x+100, yoff);    
          
            // For state 16 only the identifier and description are drawn; the two state columns at
            // 450 and 650 are skipped.
            if (t.getStateZoneDef()!=16) {
                text=t.getTextStateZone();
 
                g.setFont(fBoldItalic); 
                g.drawString(text, x+450, yoff);

                text=t.getTextStateDef();

                g.setFont(fBoldItalic); 
                g.drawString(text, x+650, yoff);
            }
        }

    }
    }

     /** Renderer do listy alarmów */
    public static class AlarmCellRenderer extends JLabel 
    	implements ListCellRenderer {
    	/**
    	 * Shared label for alarm rows, set up the same way as the partition renderer.
    	 */
    	public AlarmCellRenderer(){
            super();
    	    setOpaque(true); //MUST do this for background to show up.
    	}

        @Override
    	public Component getListCellRendererComponent(
				  JList list,
				  Object value,
				  int index,
				  boolean isSelected,
				  boolean cellHasFocus){
    	    // Alarm rows are Zdarzenie values taken from the ListTableEx data.
    	    Zdarzenie t  = (Zdarzenie)value;
    	   
    	    Icon n=new MyCell(t, isSelected);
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
     * Icon that draws one alarm event as a row of text columns.
     */
    class MyCell implements Icon {
        private boolean selected;
        private int width;
        private int height;
        private Zdarzenie e;
        private static final int DEFAULT_WIDTH=780;
        private static final int DEFAULT_HEIGHT=20;
        private static final int SIZE_FONT=12;
    
        private Font fBold;
        private Font fPlain;
        private Font fBoldItalic;
        
        public MyCell(Zdarzenie e, boolean selected, int width, int height){
            this.e=e;
            this.selected=selected;
            this.width=width;
            this.height=height;
            SetFont();
        }
        
        public MyCell(Zdarzenie e, boolean selected){
            this(e, selected, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }

        private void SetFont(){
          fBold=new Font("Tahoma", Font.BOLD, SIZE_FONT);
          fPlain=new Font("Tahoma", Font.PLAIN, SIZE_FONT);
          fBoldItalic=new Font("Tahoma", Font.ITALIC | Font.BOLD, SIZE_FONT);
        }


		@Override
        public int getIconHeight() {return height;}
		
		@Override
		public int getIconWidth() {return  width;}
		
        @Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
            String text=new String();
            
            if (selected) g.setColor ( UIManager.getColor( "List.selectionForeground" ) );
            else g.setColor ( SystemColor.textText );
     
            g.setFont(fPlain); 
            
            g.translate(x, y);
           // Columns move right by fixed steps from x: time at 0, identifier at 130, text at 180,
           // and the bracketed part at 580.
           int xoff=x;
           text=String.format("%s", e.getSystemTime());
            
            int size=g.getFontMetrics(fBold).getHeight();
            int yoff=(int)(10+size/3.0);
            g.drawString(text, xoff, yoff);
    
            text=String.format("%s", STAM.BaseObject.Identifier.getIdentifierAsString(e.getIdent()));
   
            size=g.getFontMetrics(fBold).getHeight();
            // The identifier column is 130 pixels wide, and the event text starts 50 pixels after
            // it.
            xoff+=130;
            g.drawString(text, xoff, yoff);

            text=e.getText();
            g.setFont(fBold); 
            xoff+=50;
            g.drawString(text, xoff, yoff);    
          
            // Only events whose getKindIdent is 1 get the bracketed SS and CCC pair; others draw
            // an empty string in that column.
            if (e.getKindIdent()==1)
                text=String.format("[%s %s]", e.getSS(), e.getCCC());
            else  
                text="";
      
            g.setFont(fBold); 
            xoff+=400;
            g.drawString(text, xoff, yoff);    
        }

    }
    }
    
     /** Renderer do listy awarii */
    public static class AwariaCellRenderer extends JLabel 
    	implements ListCellRenderer {
    	/**
    	 * Shared label for trouble rows; each row is drawn with its own icon class below.
    	 */
    	public AwariaCellRenderer(){
            super();
    	    setOpaque(true); //MUST do this for background to show up.
    	}

        @Override
    	public Component getListCellRendererComponent(
				  JList list,
				  Object value,
				  int index,
				  boolean isSelected,
				  boolean cellHasFocus){
    	    // Trouble rows are Zdarzenie values, like alarm rows.
    	    Zdarzenie t  = (Zdarzenie)value;
    	   
    	    Icon n=new MyCell(t, isSelected);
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
     * Draws the same columns as the alarm icon, plus two service-state columns on the right.
     */
    class MyCell implements Icon {
        private boolean selected;
        private int width;
        private int height;
        private Zdarzenie e;
        private static final int DEFAULT_WIDTH=780;
        private static final int DEFAULT_HEIGHT=20;
        private static final int SIZE_FONT=12;
    
        private Font fBold;
        private Font fPlain;
        private Font fBoldItalic;
        
        public MyCell(Zdarzenie e, boolean selected, int width, int height){
            this.e=e;
            this.selected=selected;
            this.width=width;
            this.height=height;
            SetFont();
        }
        
        public MyCell(Zdarzenie e, boolean selected){
            this(e, selected, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }

        private void SetFont(){
          fBold=new Font("Tahoma", Font.BOLD, SIZE_FONT);
          fPlain=new Font("Tahoma", Font.PLAIN, SIZE_FONT);
          fBoldItalic=new Font("Tahoma", Font.ITALIC | Font.BOLD, SIZE_FONT);
        }


		@Override
        public int getIconHeight() {return height;}
		
		@Override
		public int getIconWidth() {return  width;}
		
        @Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
            // Columns up to the bracketed SS and CCC pair match the alarm icon: 0, 130, 180 and
            // 580 from x.
            String text=new String();
            
            if (selected) g.setColor ( UIManager.getColor( "List.selectionForeground" ) );
            else g.setColor ( SystemColor.textText );
     
            g.setFont(fPlain); 
            
            g.translate(x, y);
           int xoff=x;
           text=String.format("%s", e.getSystemTime());
            
            int size=g.getFontMetrics(fBold).getHeight();
            int yoff=(int)(10+size/3.0);
            g.drawString(text, xoff, yoff);
    
            text=String.format("%s", STAM.BaseObject.Identifier.getIdentifierAsString(e.getIdent()));
   
            size=g.getFontMetrics(fBold).getHeight();
            xoff+=130;
            g.drawString(text, xoff, yoff);

            text=e.getText();
            g.setFont(fBold); 
            xoff+=50;
            g.drawString(text, xoff, yoff);    
          
            if (e.getKindIdent()==1)
                text=String.format("[%s %s]", e.getSS(), e.getCCC());
            else  
                text="";
      
            g.setFont(fBold); 
            xoff+=400;
            g.drawString(text, xoff, yoff);    
            // Opisy stanu obsługi zdarzenia
            String[] text1={"", ""};
            // getServe picks the two service texts: 0 and 1 give both, 2 only the first, 16 and 17
            // only the second, 18 neither, and any other value draws ??? in both.
            int obsl=e.getServe();
            switch (obsl){
                case 0: 
                case 1:
                                    text1[0]=java.util.ResourceBundle.getBundle("resources/Bundle").getString("Aktywny");
                                    text1[1]=java.util.ResourceBundle.getBundle("resources/Bundle").getString("Nieobsluzone");
                                    break;
                case 2:
                                    text1[0]=java.util.ResourceBundle.getBundle("resources/Bundle").getString("Aktywny");
                                    text1[1]="";
                                    break;
               case 16:
               case 17:
                                    text1[0]="";
                                    text1[1]=java.util.ResourceBundle.getBundle("resources/Bundle").getString("Nieobsluzone");
                                    break;
                case 18: 
                                    text1[0]="";
                                    text1[1]="";
                                    break;
                default:
                                    text1[0]="???";
                                    text1[1]="???";

            }
            // The two state texts follow at 680 and 780 from x, in bold italic.
            g.setFont(fBoldItalic); 
                 
            xoff+=100;
            g.drawString(text1[0], xoff, yoff);

            g.setFont(fBoldItalic); 
                 
            xoff+=100;
            g.drawString(text1[1], xoff, yoff);
    
        }

    }
    }
    
    /** Renderer do ListTest */
    public static class TestCellRenderer extends JLabel 
    	implements ListCellRenderer {
    	/**
    	 * Shared label for test rows, set up the same way as the other renderers.
    	 */
    	public TestCellRenderer(){
            super();
    	    setOpaque(true); //MUST do this for background to show up.
    	}

        @Override
    	public Component getListCellRendererComponent(
				  JList list,
				  Object value,
				  int index,
				  boolean isSelected,
				  boolean cellHasFocus){
    	    // Test rows are TableTest values, as built in refreshListTest.
    	    TableTest t  = (TableTest)value;
    	   
    	    Icon n=new MyCell(t, isSelected);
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
     * Icon that draws a test entry as identifier, type and counter, state and a time value.
     */
    class MyCell implements Icon {
        private boolean selected;
        private int width;
        private int height;
        private TableTest t;
        private static final int DEFAULT_WIDTH=780;
        private static final int DEFAULT_HEIGHT=20;
        private static final int SIZE_FONT=12;
    
        private Font fBold;
        private Font fPlain;
        private Font fBoldItalic;
        
        public MyCell(TableTest t, boolean selected, int width, int height){
            this.t=t;
            this.selected=selected;
            this.width=width;
            this.height=height;
            SetFont();
        }
        
        public MyCell(TableTest t, boolean selected){
            this(t, selected, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }

        private void SetFont(){
          fBold=new Font("Tahoma", Font.BOLD, SIZE_FONT);
          fPlain=new Font("Tahoma", Font.PLAIN, SIZE_FONT);
          fBoldItalic=new Font("Tahoma", Font.ITALIC | Font.BOLD, SIZE_FONT);
        }


		@Override
        public int getIconHeight() {return height;}
		
		@Override
		public int getIconWidth() {return  width;}
		
        @Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
            String text=new String();
            
            // Here translate is done before the colour is chosen, but the effect matches the other
            // icons.
            g.translate(x, y);
            if (selected) g.setColor(UIManager.getColor( "List.selectionForeground" ));
            else g.setColor ( SystemColor.textText );
            
            // Same baseline rule as the other icons: 10 plus a third of the bold line height.
            int size=g.getFontMetrics(fBold).getHeight();
            int yoff=(int)(10+size/3.0);
            
            text=t.getIdentifier().getIdentifierAsString();
            g.setFont(fPlain);
            g.drawString(text, x+10, yoff);

            // Type and counter text are joined with a dash, for example "type - counter", in bold
            // at 80.
            text=String.format("%s - %s", t.getTextType(), t.getTextCounter());
            g.setFont(fBold);
            g.drawString(text, x+80, yoff);
        
            text=t.getTextStateTest();
            g.setFont(fBoldItalic);
            g.drawString(text, x+350, yoff);    

            // Adds the two counters as minutes and converts to milliseconds in long arithmetic;
            // counters 5 and 10 give 15 * 60000 = 900000, and the L suffixes prevent int overflow
            // for large counters.
            long tt=t.getCounter()*1000L*60L+t.getCounterDef()*1000L*60L;
            text=new Calendar(tt).toString();
            // The time text is grey unless the row is selected, so it stands apart from the state
            // column.
            if (selected) g.setColor(UIManager.getColor( "List.selectionForeground" ));
            else g.setColor(SystemColor.textInactiveText);
            g.setFont(fBoldItalic);
            g.drawString(text, x+700, yoff);
        }
        

    }
    }
}
