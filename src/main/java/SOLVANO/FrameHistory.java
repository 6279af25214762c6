/*
 * Shows the event history window, with one tab per PanelMonitor list and a bottom area that
 * describes the selected event. The unfiltered monitor panel comes from createMonitor and sits at
 * tab 0 without a close icon, while filtered panels come from applyFilter or the filter dialog and
 * are appended with a close icon. Every tab shares the one popup menu, and each menu handler acts
 * on the panel that opened it, found through getInvokerPopupMenu. Window size, position, split
 * divider, font size and colors are written to StamProperties as they change and restored in the
 * constructor. Removing a tab, including through destroy, clears that panel through the container
 * listener.
 */
package SOLVANO;

import DAO.EventDAO;
import DAO.ReactionDAO;
import DAO.StoreSubscriber;

import Html.Tag;

import STAM.BaseObject.Identifier;
import STAM.BaseObject.Reaction;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.Zdarzenie;
import STAM.Dokument;
import STAM.Factory;
import STAM.FilterEvent;
import STAM.FilterLogReportPrinter;
import STAM.LogEventsColors;
import STAM.LogReport;
import STAM.StamProperties;
import STAM.VideoWindowsManager;
import STAM.myFocusTraversalPolicy;

import SyriNia.CloseableTabbedPane;
import SyriNia.Frame;
import SyriNia.PanelMessage;
import SyriNia.Panels.PanelMonitor;
import SyriNia.ReactionsPanel;

import Util.Calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JMenu;

/**
 * A window that displays a list of events.
 * 
 * Otwieranie, prezentacj listy zdarze.
 */
public class FrameHistory extends Frame {

	/**
	 * Ids for the prebuilt filters cached in mapFilter and built by buildFiltrEvent. They are only
	 * map keys, not event kinds: the failure filter, id 2, selects kind 4.
	 */
	public final static int STATIC_FILTER_SERVE_ALARM = 1 ;
	public final static int STATIC_FILTER_SERVE_FAILURE = 2 ;
	public final static int STATIC_FILTER_SERVE_TIMES = 3 ;
	
	/**
	 * The unfiltered panel made by createMonitor or passed to setMonitor. addPanelMonitor compares
	 * panels against it by reference to decide between tab 0 with no close icon and an appended
	 * closable tab.
	 */
	private PanelMonitor monitor ;
	/**
	 * Holds the most recent filter dialog only. A new one is created on every use of the Filtr
	 * item, and destroy disposes whichever is current.
	 */
	private DialogFilter dialogFiltr ;
	/**
	 * Lazily filled by getStaticFilter, so each id keeps returning the same FilterEvent instance.
	 * applyFilter matches filters by reference, so a second request for the same static filter
	 * selects its existing tab instead of opening another.
	 */
	private java.util.Map <Integer, FilterEvent> mapFilter = new java.util.HashMap<>();
	
    // Variables declaration - do not modify                     
    private javax.swing.JPopupMenu jPopupMonitor;
    /**
     * These popup items have their enabled state, visibility and font reset in
     * jPopupMonitorPopupMenuWillBecomeVisible every time the menu opens.
     */
    private javax.swing.JMenuItem jMenuItemComment;
    private javax.swing.JMenuItem jMenuItemEdit;
    private javax.swing.JMenuItem jMenuItemPrint;
    private javax.swing.JMenuItem jMenuItemReaction;
    private javax.swing.JMenuItem jMenuItemReactionRefresh;
    private javax.swing.JMenuItem jMenuItemService;
    private javax.swing.JMenuItem jMenuTable;
    private javax.swing.JMenuItem jMenuFiltr;
    private javax.swing.JMenuItem jMenuInformacje;
    private javax.swing.JMenu jMenuColors;
    private javax.swing.JMenu jMenuComments;
    private javax.swing.JMenuItem jMenuItemSTAM1;
    private javax.swing.JMenuItem jMenuItemSTAM2;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    
    
    /**
     * Shows the HTML summary of the event last passed to refreshStatus.
     */
    private javax.swing.JLabel jLabel;
    /**
     * Shows the time between the event's system time and its own time, as formatted by
     * Calendar.toDiffString.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JMenu jMenuFonts;
    private javax.swing.JMenu jMenuFilrts;
    private javax.swing.JMenuItem jMenuItemFilterSave;
    private javax.swing.JMenuItem jMenuItemFontBigger;
    private javax.swing.JMenuItem jMenuItemFontSmaller;
    private javax.swing.JMenuItem jMenuItemVideo;
    private javax.swing.JMenuItem jMenuItemHandle;
    private javax.swing.JMenuItem jMenuItemHandleFinish;
    private javax.swing.JMenuItem jMenuItemManager;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelReactions;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    
    /**
     * Shows the subscriber of the event passed to refreshStatus, or no subscriber when the lookup
     * fails.
     */
    private SyriNia.SubscriberSimpleInfo subscriberSimpleInfo1;
    // End of variables declaration                   
    
    private CloseableTabbedPane jTabMonitor ;
    /**
     * Created with the frame and placed in the right side of the split pane by the constructor.
     * refreshStatus hands it each selected event.
     */
    private ReactionsPanel reactionsPanel = new ReactionsPanel();
    /**
     * Created on first use by getFrameFiltersManager and reused afterwards.
     */
    private FrameFiltersManager frameFiltersManager ;
    private Dokument m_Doc;
    
    /** Creates new form FrameHistory */
    public FrameHistory(Dokument dok) {
        // The empty title is replaced by setTitle inside initComponents.
        super("", "Icony/Frame/frameHistory.png");
        m_Doc = dok ;
        blockEsc() ;
        // Must run before the lines below, which use jPanelReactions and jSplitPane1, and before
        // the stored size and location are applied, because the pack call inside it sets a size of
        // its own.
        initComponents();
        
        // These two lines override the packed size and position with the stored values.
        // formComponentResized and formComponentMoved write them back whenever the window changes.
        setSize( StamProperties.getDefault().getDimension("Log_events_size"));
        setLocation( StamProperties.getDefault().getPoint("Log_events_position"));
        
        // The tabbed pane is built here rather than in initComponents. It must exist before
        // setFocusOrder runs, because that method installs focus policies on it.
        jTabMonitor = new CloseableTabbedPane() ;
        // Every child of the tabbed pane is cast to PanelMonitor, so only PanelMonitor panels may
        // be added. Clearing on removal covers removeTab and destroy alike.
        jTabMonitor.addContainerListener(new ContainerAdapter(){
            public void componentRemoved(ContainerEvent evt) {
                PanelMonitor p = (PanelMonitor)evt.getChild();
                p.clear();
            }
        });
        jPanelReactions.add(reactionsPanel, BorderLayout.CENTER);
        getContentPane().add(jTabMonitor, BorderLayout.CENTER);
        
        // load stored properties 
        jSplitPane1.setDividerLocation((StamProperties.getDefault().getInteger("Log_events_sliders_divider_location")));
        
        setHelpID("history.main");
        // Installs the myFocusTraversalPolicy instances that addPanelMonitor and insertPanel later
        // cast to, so panels can only be added after the constructor finishes.
        setFocusOrder() ;
        
        // A font size change made anywhere through StamProperties is applied to every tab.
        // onChangeFontSize also writes this same property.
        StamProperties.getDefault().addPropertyChangeListener(new PropertyChangeListener(){
           
            public void propertyChange(PropertyChangeEvent evt){
               if(evt.getPropertyName().equals("Log_events_font_size"))
                   onChangeFontSize((Integer)evt.getNewValue());

            };
        });
    }

    /**
     * Removes tabs from the last index down, so the remaining indices stay valid during the loop.
     * Each removal fires componentRemoved, which clears that panel before the filter dialog and
     * the window are disposed.
     */
    public void destroy(){
        for(int i = jTabMonitor.getComponentCount() - 1; i >= 0; i--){
            jTabMonitor.remove(i);
        }
        if(dialogFiltr != null)
            dialogFiltr.dispose();
        dispose();
    }

    public Dokument getDoc(){
        return m_Doc ;
    }
    
    /**
     * The Filtry submenu of the shared popup. In initComponents it receives a separator followed
     * by the save and manager items.
     */
    public JMenu getMenuFiltrs(){
        return jMenuFilrts;
    }
    
    /**
     * Builds the manager on first call with this frame and Factory.getFiltrManager(), then keeps
     * returning that one instance.
     */
    public FrameFiltersManager getFrameFiltersManager(){
        if(frameFiltersManager == null)
            frameFiltersManager = new FrameFiltersManager(this, Factory.getFiltrManager());
        return frameFiltersManager;
    }
    
    /**
     * True once createMonitor or setMonitor has stored a panel.
     */
    public boolean isMonitor() {
        boolean b;
        if(getMonitor() == null)
            b = false ;
        else
            b = true ;
        return b ;
    }
    
    /**
     * Dodaje zdarzenie do wszystkich otwartych paneli.
     */
    public void addEvent(Zdarzenie oEvent){
        int size = jTabMonitor.getComponentCount();
        int i ;
        for(i = 0; i < size; i++){
            PanelMonitor monitorList = (PanelMonitor)jTabMonitor.getComponent(i);
            monitorList.addEvent(oEvent);
        }
    }

    /**
     * Creates the unfiltered panel with index 0 and stores it as the monitor, but does not add it
     * to a tab. The caller passes the result to addPanelMonitor, which puts it at tab 0. A later
     * call replaces the stored panel, so the earlier one is no longer treated as the monitor.
     */
    public PanelMonitor createMonitor(){
        monitor = new PanelMonitor(this, 0, m_Doc.getOperator());
        monitor.setComponentPopupMenu(jPopupMonitor);
        monitor.setDesc("") ;
        
        return monitor ;
    }
    
    /**
     * The removed panel is cleared by the container listener registered in the constructor.
     */
    public void removeTab(int index){
        jTabMonitor.remove(index);
    }
    
    /**
     * Finds the state-table object for the subscriber id and selects it in the FrameTable.
     */
    public void selectTableObject(int subId){
        FrameTable table = m_Doc.getFrameTable();
        table.setSelectedMyLedTable(table.getObject(subId));
    }
    
    /**
     * Makes the window visible first, so adding a panel also opens the history window. Any panel
     * other than the monitor is appended. iTab is read before the insert, so it equals the new
     * tab's position: with 3 tabs open, the panel goes in at index 3 and index 3 is selected.
     */
    public void addPanelMonitor(PanelMonitor monitor_list) {
        if(!this.isVisible())
            setVisible(true);
        if (monitor_list != getMonitor()){
            int iTab = jTabMonitor.getComponentCount();
            // A non-monitor panel is expected to carry a filter, which createPanelMonitor always
            // sets. An empty filter name falls back to the panel's own tab title.
            String title = monitor_list.getFilter().getName();
            if(title.length() == 0)
                title = monitor_list.getTitleTab() ;
            monitor_list.updateBorder();
            insertPanel(monitor_list, title, jTabMonitor.getComponentCount(), true) ;
            jTabMonitor.setSelectedIndex(iTab);
        }
        else{
            // The monitor gets the fixed Historia title, always sits at index 0 and becomes the
            // frame's default focus component.
            String title = ResourceBundle.getBundle("resources/Bundle").getString("Historia");
            insertPanel(monitor_list, title, 0, false) ;
            ((myFocusTraversalPolicy)getFocusTraversalPolicy()).setDefaultComponent(monitor_list) ;
            jTabMonitor.setSelectedIndex(0);
        }
        // Runs after insertion for both branches, so the newly shown panel starts at its last
        // entry.
        monitor_list.setSelectedLastIndex() ;
    }
    
    /**
     * Inserts into the tabs and into the tabbed pane's focus policy at the same index, keeping
     * focus order in step with tab order.
     */
    private void insertPanel(PanelMonitor m, String title, int index, boolean doPaintCloseIcon){
        jTabMonitor.insertTab(title, m, null, index, doPaintCloseIcon);
        myFocusTraversalPolicy policy = (myFocusTraversalPolicy) jTabMonitor.getFocusTraversalPolicy();
        policy.insertComponent(m, index) ;
    }
    
    /**
     * The popup may be opened on a child of a panel, such as its list, so the search climbs the
     * parent chain to the first PanelMonitor. It returns null when no ancestor is one.
     */
    private PanelMonitor getInvokerPopupMenu(){
        Component invoker = jPopupMonitor.getInvoker() ;
        while(invoker != null && !(invoker instanceof PanelMonitor))
            invoker = invoker.getParent();
        if(invoker == null)
            return null ;
        return (PanelMonitor) invoker ;
    }
    
    /**
     * Return the STAM specific identification of monitored subscription.
     * @param e The monitored event.
     * @return The STAM specific identification of monitored subscription.
     */
    public Identifier getIdent(Zdarzenie e){
        // Resolves the event's ident through the subscriber store's finder.
        return StoreSubscriber.getDefault().getFinder().findIdentifier(e.getIdent());
    }
    
    /**
     * Odswazanie statusu i pozostalego czasu dla zdarzenia.
     */
    public void refreshStatus(Zdarzenie e){
        // The reactions panel is updated first and does not depend on the subscriber lookup below.
        reactionsPanel.setEvent(e);
        
        Subscriber subscriber ;
        // A NullPointerException anywhere in the lookup chain leaves subscriber null, and the info
        // panel is then given null.
        try{
            subscriber = StoreSubscriber.getDefault().getFinder().findById(e.getSubId());
        }catch(java.lang.NullPointerException ex){
            subscriber = null ;
        }
        subscriberSimpleInfo1.setSubscriber(subscriber);
        subscriberSimpleInfo1.refresh();
        
        // The label text starts with the event kind in bold. Further pieces are collected in
        // extraTags and appended between " [ " and " ] " only when at least one piece exists.
        Tag html = new Tag("html");
        Tag kind = new Tag("b");
        kind.add(e.getTextKind());
        html.add(kind);
        
        ArrayList extraTags = new ArrayList(); 
        
        // For kind 30, only a bold phone-number label and getDescSS are shown, and the SS and CCC
        // pairs below are skipped.
        if(e.getKind() == 30){
            Tag tagTel = new Tag("b");
            tagTel.add(ResourceBundle.getBundle("resources/Bundle").getString("Numer_telefonu"));
            extraTags.add(tagTel);
            extraTags.add(e.getDescSS());
        }
        else{
            // Each pair, a bold type name with ": " followed by its description, is added only
            // when its type text is not null. With neither present, extraTags stays empty and no
            // brackets are written.
            String SSType = e.getTextSSType();
            if(SSType != null){
                Tag tagSSDesc = new Tag("b");
                tagSSDesc.add(SSType + ": ");
                extraTags.add(tagSSDesc);
                extraTags.add(e.getDescSS() + " ");
            }
            
            String CCCType = e.getTextCccType();
            if(CCCType != null){
                Tag tagCCCDesc = new Tag("b");
                tagCCCDesc.add(CCCType + ": ");
                extraTags.add(tagCCCDesc);
                extraTags.add(e.getDescCCC());
            }
        }
        
        if(extraTags.size() > 0){
            html.add(" [ ");
            for( Object o : extraTags){
                html.add(o);
            }
            html.add(" ] ");
        }
            
        jLabel.setText(html.toString());
        // The difference is in milliseconds. For example, a system time 90000 ms after the event's
        // own time passes 90000 to toDiffString.
        jLabel1.setText(Calendar.toDiffString(e.getSystemTime().getTimeInMillis() - e.getWhen().getTimeInMillis()));
    }
    
    /**
     * Matches open tabs to the filter by reference, not by content. A cached static filter
     * re-selects its tab, while a new FilterEvent, such as the copy made after the filter dialog,
     * always opens a new tab.
     */
    public void applyFilter(FilterEvent filter){
        boolean isShowing = false ;
        for(int i = 0; i < jTabMonitor.getComponentCount(); i++){
            PanelMonitor monitorList = (PanelMonitor)jTabMonitor.getComponent(i);
            if(monitorList.getFilter() == filter){
                isShowing = true ;
                jTabMonitor.setSelectedComponent(monitorList);
                break ;
            }
        }
        if(!isShowing){
            PanelMonitor panelMonitor = createPanelMonitor(filter);
            addPanelMonitor(panelMonitor);
        }
    }
    
    /**
     * A null filter is rejected with InternalError. The panel's index is one above that of the
     * last tab's panel, so with no tabs it is 1 and after a last panel with index 4 it is 5. The
     * panel stays hidden until addPanelMonitor inserts it.
     */
    private PanelMonitor createPanelMonitor(FilterEvent fe){
        if(fe == null)
            throw new InternalError("createPanelMonitor fe==null");
        int lastIndex = getLastIndex();
        PanelMonitor panelMonitor = new PanelMonitor(this, lastIndex + 1, m_Doc.getOperator());
        panelMonitor.setComponentPopupMenu(jPopupMonitor);
        panelMonitor.setFilter(fe);
        panelMonitor.setDesc(fe.getDesc());
        panelMonitor.setVisible(false);
        
        panelMonitor.init();
        return panelMonitor;
    }
    
    /**
     * Builds and caches on first request. For an id outside the three constants, buildFiltrEvent
     * returns null, so null is stored and returned and the build is repeated on each later call.
     */
    public FilterEvent getStaticFilter(int f){
        FilterEvent filter = mapFilter.get(f);
        if(filter == null){
            filter = buildFiltrEvent(f);
            mapFilter.put(f, filter);
        }
        
        return filter ;
    }
    
    /**
     * Each case sets the kind flag and the not-served flag to true and the date flag to false.
     * Alarms use kind 1 and failures kind 4. The times filter first clears the kind list and then
     * allows kinds 10 and 11. These are the same four kinds for which the popup offers the handle
     * items.
     */
    private FilterEvent buildFiltrEvent(int type){
        FilterEvent filter = null;
        switch(type){
            case STATIC_FILTER_SERVE_ALARM :
                filter = new FilterEvent() ;
                filter.setName(ResourceBundle.getBundle("resources/Bundle").getString("Alarmy"));
                filter.setKindB(true);
                filter.setKindI(1);
                filter.setNotServeB(true);
                filter.setDateB(false);
            break ;
                
            case STATIC_FILTER_SERVE_FAILURE :
                filter = new FilterEvent() ;
                filter.setName(ResourceBundle.getBundle("resources/Bundle").getString("Awarie"));
                filter.setKindB(true);
                filter.setKindI(4);
                filter.setNotServeB(true);
                filter.setDateB(false);
            break ;
                
            case STATIC_FILTER_SERVE_TIMES :
                filter = new FilterEvent() ;
                filter.setName(ResourceBundle.getBundle("resources/Bundle").getString("Bledne_czuwania"));
                filter.setKindB(true);
                filter.getKindAl().clear();
                filter.getKindAl().add(Integer.valueOf(10));
                filter.getKindAl().add(Integer.valueOf(11));
                filter.setNotServeB(true);
                filter.setDateB(false);
            break ;
        }
        
        return filter ;
    }
    
    /**
     * Proceeds only when the access check and the identity check both pass. The else belongs to
     * the inner if: an already showing handle dialog is brought to the front instead of a second
     * serve dialog being opened.
     */
    private void openDialogHandle(Zdarzenie event){
        DialogHandle dialogHandle = Factory.getDialogHandle() ;
        if(DialogHandle.checkAccessToHandle(this) && m_Doc.isCorrectIdent(event, this))
            if(dialogHandle.isShowing())
                dialogHandle.toFront() ;
            else
                m_Doc.openServeDialog(event, false, false);
    }
    
    /**
     * A NullPointerException, for example when the table has no object for the subscriber id,
     * makes the call do nothing.
     */
    public void openFrameInfo(Zdarzenie oEvent){
        try{
            Factory.getDocument().getFrameTable().getObject(oEvent.getSubId()).onOpenFrameTableEx(1000);
        }catch(java.lang.NullPointerException npe){
            return ;
        }
    }
    
    /**
     * Only the low four bits of getServe decide the action. For example, 0x21 gives 1 and opens
     * the handle dialog, while 0x12 gives 2 and opens the info frame. A NullPointerException along
     * the way ends the call silently.
     */
    public void openDialogServeOrInfo(Zdarzenie oEvent){
        try{
            int serveB = oEvent.getServe()&0xF;

            if(serveB == 1 || serveB == 0){
                openDialogHandle(oEvent);
            }
            else{
                openFrameInfo(oEvent);                                  
            }
        }catch(java.lang.NullPointerException npe){
            return ;
        }
    }
    
    /**
     * Hands the event to the shared dialog from Factory without the access check that
     * jMenuItemHandleFinishActionPerformed performs first.
     */
    public void handleEvent(Zdarzenie event){
        Factory.getDialogHandle().handleAction(event);
    }
    
    /**
     * Reads the index stored in the last tab's panel, not the tab position. It is 0 when there are
     * no tabs. Filtered panels are always appended, so the last tab normally holds the highest
     * index.
     */
    private int getLastIndex(){
        int lastIndex ;
        if(jTabMonitor.getComponentCount() > 0){
            PanelMonitor monitorList = (PanelMonitor)jTabMonitor.getComponent(jTabMonitor.getComponentCount() - 1);
            lastIndex = monitorList.getIndex();
        }
        else
            lastIndex = 0 ;
        return lastIndex ;
    }
    
    /**
     * The frame's policy has the tabbed pane as its default and its only entry. A second, empty
     * policy makes the tabbed pane its own focus cycle, and insertPanel adds each panel to it at
     * the panel's tab index.
     */
    protected void setFocusOrder(){
        myFocusTraversalPolicy newPolicy = new myFocusTraversalPolicy() ;
        newPolicy.setDefaultComponent(jTabMonitor) ;
        newPolicy.addComponent(jTabMonitor);
            setFocusTraversalPolicy(newPolicy) ;

            newPolicy = new myFocusTraversalPolicy() ;
            jTabMonitor.setFocusCycleRoot(true);
            jTabMonitor.setFocusTraversalPolicyProvider(true) ;
            jTabMonitor.setFocusable(true) ;
            jTabMonitor.setFocusTraversalPolicy(newPolicy);
    } ;
    
    /**
     * Stores the size, applies it to every tab, and disables the smaller item at 8 and the bigger
     * item at 30, matching the limits used by the two font menu handlers.
     */
    public void onChangeFontSize(int size){
        StamProperties.getDefault().setInteger("Log_events_font_size" , size);
        int s = jTabMonitor.getComponentCount();
        for(int i = 0; i < s; i++){
            PanelMonitor monitorList = (PanelMonitor)jTabMonitor.getComponent(i);
            monitorList.setFontSize(size);
        }
        jMenuItemFontSmaller.setEnabled(size != 8);
        jMenuItemFontBigger.setEnabled(size != 30);
    }

    public void setSelectedPanel(int index){
        jTabMonitor.setSelectedIndex(index);
    }
    
    /**
     * @return Returns the monitor.
     */
    public PanelMonitor getMonitor() {
        return monitor;
    }
    /**
     * @param monitor The monitor to set.
     */
    public void setMonitor(PanelMonitor monitor) {
        this.monitor = monitor;
    }
    
    /**
     * Builds the shared popup menu, with entries for info, handle, handle-finish, video, comments,
     * filters, table, edit, service, fonts, colors, print and reaction refresh, and the bottom
     * panel: the event summary row above a split pane with subscriber info on the left and
     * reactions on the right. Every listener forwards to one of the handler methods below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPopupMonitor = new javax.swing.JPopupMenu();
        jMenuInformacje = new javax.swing.JMenuItem();
        jMenuItemHandle = new javax.swing.JMenuItem();
        jMenuItemHandleFinish = new javax.swing.JMenuItem();
        jMenuItemVideo = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        jMenuComments = new javax.swing.JMenu();
        jMenuItemComment = new javax.swing.JMenuItem();
        jMenuItemReaction = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        jMenuFiltr = new javax.swing.JMenuItem();
        jMenuFilrts = new javax.swing.JMenu();
        jSeparator1 = new javax.swing.JSeparator();
        jMenuItemFilterSave = new javax.swing.JMenuItem();
        jMenuItemManager = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JSeparator();
        jMenuTable = new javax.swing.JMenuItem();
        jMenuItemEdit = new javax.swing.JMenuItem();
        jMenuItemService = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JSeparator();
        jMenuFonts = new javax.swing.JMenu();
        jMenuItemFontSmaller = new javax.swing.JMenuItem();
        jMenuItemFontBigger = new javax.swing.JMenuItem();
        jMenuColors = new javax.swing.JMenu();
        jMenuItemSTAM1 = new javax.swing.JMenuItem();
        jMenuItemSTAM2 = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JSeparator();
        jMenuItemPrint = new javax.swing.JMenuItem();
        jMenuItemReactionRefresh = new javax.swing.JMenuItem();
        jPanel3 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanelReactions = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        subscriberSimpleInfo1 = new SyriNia.SubscriberSimpleInfo();
        jPanel1 = new javax.swing.JPanel();
        jLabel = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();

        // Refreshing item states just before the menu appears lets them reflect the panel and
        // event under the mouse at that moment.
        jPopupMonitor.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                jPopupMonitorPopupMenuWillBecomeVisible(evt);
            }
        });

        jPopupMonitor.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                jPopupMonitorComponentShown(evt);
            }
        });

        // Bold marks the default action. The popup handler swaps the bold font between this item
        // and the handle item according to the selected event.
        jMenuInformacje.setFont(new java.awt.Font("Tahoma", 1, 11));
        jMenuInformacje.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Informacje"));
        jMenuInformacje.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuInformacjeActionPerformed(evt);
            }
        });

        jPopupMonitor.add(jMenuInformacje);

        jMenuItemHandle.setFont(new java.awt.Font("Tahoma", 1, 11));
        jMenuItemHandle.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Obsluz"));
        jMenuItemHandle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemHandleActionPerformed(evt);
            }
        });

        jPopupMonitor.add(jMenuItemHandle);

        // Ctrl+Z triggers handle-finish.
        jMenuItemHandleFinish.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemHandleFinish.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Obsluz_zakoncz"));
        jMenuItemHandleFinish.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemHandleFinishActionPerformed(evt);
            }
        });

        jPopupMonitor.add(jMenuItemHandleFinish);

        jMenuItemVideo.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Weryfikacja"));
        jMenuItemVideo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemVideoActionPerformed(evt);
            }
        });

        jPopupMonitor.add(jMenuItemVideo);

        jPopupMonitor.add(jSeparator3);

        jMenuComments.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Komentarze"));
        jMenuItemComment.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Nowe_zdarzenie"));
        jMenuItemComment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCommentActionPerformed(evt);
            }
        });

        jMenuComments.add(jMenuItemComment);

        jMenuItemReaction.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Do_zdarzenia"));
        jMenuItemReaction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemReactionActionPerformed(evt);
            }
        });

        jMenuComments.add(jMenuItemReaction);

        jPopupMonitor.add(jMenuComments);

        jSeparator2.setEnabled(false);
        jPopupMonitor.add(jSeparator2);

        jMenuFiltr.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Filtr"));
        jMenuFiltr.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuFiltrActionPerformed(evt);
            }
        });

        jPopupMonitor.add(jMenuFiltr);

        jMenuFilrts.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Filtry"));
        // The separator goes in first, so the save and manager items follow it in the submenu.
        jMenuFilrts.add(jSeparator1);

        jMenuItemFilterSave.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Zapisz_aktualny"));
        jMenuItemFilterSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFilterSaveActionPerformed(evt);
            }
        });

        jMenuFilrts.add(jMenuItemFilterSave);

        jMenuItemManager.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Manager_filtrow"));
        jMenuItemManager.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemManagerActionPerformed(evt);
            }
        });

        jMenuFilrts.add(jMenuItemManager);

        jPopupMonitor.add(jMenuFilrts);

        jPopupMonitor.add(jSeparator4);

        jMenuTable.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Tablica_stanow"));
        jMenuTable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuTableActionPerformed(evt);
            }
        });

        jPopupMonitor.add(jMenuTable);

        jMenuItemEdit.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Edycja"));
        jMenuItemEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemEditActionPerformed(evt);
            }
        });

        jPopupMonitor.add(jMenuItemEdit);

        jMenuItemService.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Serwis"));
        jMenuItemService.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemServiceActionPerformed(evt);
            }
        });

        jPopupMonitor.add(jMenuItemService);

        jPopupMonitor.add(jSeparator5);

        jMenuFonts.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Czcionka"));
        jMenuItemFontSmaller.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Mniejsza"));
        jMenuItemFontSmaller.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFontSmallerActionPerformed(evt);
            }
        });

        jMenuFonts.add(jMenuItemFontSmaller);

        jMenuItemFontBigger.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Wieksza"));
        jMenuItemFontBigger.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFontBiggerActionPerformed(evt);
            }
        });

        jMenuFonts.add(jMenuItemFontBigger);

        jPopupMonitor.add(jMenuFonts);

        jMenuColors.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Kolory"));
        jMenuItemSTAM1.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("STAM1"));
        jMenuItemSTAM1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSTAM1ActionPerformed(evt);
            }
        });

        jMenuColors.add(jMenuItemSTAM1);

        jMenuItemSTAM2.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("STAM2"));
        jMenuItemSTAM2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSTAM2ActionPerformed(evt);
            }
        });

        jMenuColors.add(jMenuItemSTAM2);

        jPopupMonitor.add(jMenuColors);

        jPopupMonitor.add(jSeparator6);

        jMenuItemPrint.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Zapisz_do_pdf"));
        jMenuItemPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPrintActionPerformed(evt);
            }
        });

        jPopupMonitor.add(jMenuItemPrint);

        // The space key, with no modifier, triggers the reaction refresh.
        jMenuItemReactionRefresh.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_SPACE, 0));
        jMenuItemReactionRefresh.setText(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Odswiez_reakcje"));
        jMenuItemReactionRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemReactionRefreshActionPerformed(evt);
            }
        });

        jPopupMonitor.add(jMenuItemReactionRefresh);

        // Closing disposes the window, but the tab cleanup in destroy runs only when destroy is
        // called.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(java.util.ResourceBundle.getBundle("resources/Bundle").getString("Historia_zdarzen"));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentMoved(evt);
            }
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        // The bottom panel, with a preferred height of 140, is placed in SOUTH at the end of this
        // method, while the tabbed pane takes CENTER in the constructor.
        jPanel3.setBorder(javax.swing.BorderFactory.createBevelBorder(1));
        jPanel3.setFocusable(false);
        jPanel3.setPreferredSize(new java.awt.Dimension(10, 140));
        jPanel3.setRequestFocusEnabled(false);
        jPanel3.setVerifyInputWhenFocusTarget(false);
        jPanel3.setLayout(new java.awt.BorderLayout(5, 5));

        // The divider position is persisted by jSplitPane1PropertyChange and restored in the
        // constructor.
        jSplitPane1.setOneTouchExpandable(true);
        jSplitPane1.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                jSplitPane1PropertyChange(evt);
            }
        });

        jPanelReactions.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanelReactions.setPreferredSize(new java.awt.Dimension(500, 10));
        jPanelReactions.setLayout(new java.awt.BorderLayout());

        jSplitPane1.setRightComponent(jPanelReactions);

        jPanel4.setPreferredSize(new java.awt.Dimension(400, 174));

        // The swing-layout GroupLayout stretches the subscriber info horizontally between
        // container gaps and keeps its preferred height below an 11-pixel top gap.
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(subscriberSimpleInfo1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(11, 11, 11)
                .add(subscriberSimpleInfo1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jSplitPane1.setLeftComponent(jPanel4);

        jPanel3.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        // The summary row: jLabel fills the center and jLabel1 sits at the east edge. It is placed
        // at the top of the bottom panel.
        jPanel1.setPreferredSize(new java.awt.Dimension(906, 25));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jLabel.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 0));
        jLabel.setFocusable(false);
        jLabel.setPreferredSize(new java.awt.Dimension(5, 25));
        jLabel.setRequestFocusEnabled(false);
        jLabel.setVerifyInputWhenFocusTarget(false);
        jPanel1.add(jLabel, java.awt.BorderLayout.CENTER);

        jPanel1.add(jLabel1, java.awt.BorderLayout.EAST);

        jPanel3.add(jPanel1, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);

        getAccessibleContext().setAccessibleParent(this);

        // The size computed here is replaced by the stored size in the constructor.
        pack();
    }//GEN-END:initComponents

    /**
     * Hands focus to the first panel that is actually showing, which is the one in the selected
     * tab, so keyboard input goes to its list when the window is activated. Nothing happens when
     * there are no tabs.
     */
    private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
        if(jTabMonitor.getTabCount() > 0){
            // find visible (tabbed) panel
            for(int i =0; i < jTabMonitor.getTabCount(); i++){
                PanelMonitor p = (PanelMonitor) jTabMonitor.getComponentAt(i);
                if(p.isShowing()){ // focus granted to visible panel
                    p.grabFocus();
                    return;
                }
            }
            return ;
        }
    }//GEN-LAST:event_formWindowActivated

    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        StamProperties.getDefault().setDimension("Log_events_size", getSize());
    }//GEN-LAST:event_formComponentResized

    private void formComponentMoved(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentMoved
        StamProperties.getDefault().setPoint("Log_events_position", getLocation());
    }//GEN-LAST:event_formComponentMoved

    /**
     * Does nothing when the popup was not opened inside a panel.
     */
    private void jMenuInformacjeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuInformacjeActionPerformed
        PanelMonitor m = getInvokerPopupMenu() ;
        if(m == null)
            return ;
        m.onInfo();
    }//GEN-LAST:event_jMenuInformacjeActionPerformed

    /**
     * A new dialog is created and registered with PanelMonitor before the invoker check, so it is
     * created even when that check returns early.
     */
    private void jMenuFiltrActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuFiltrActionPerformed
        dialogFiltr = new DialogFilter(this);
        PanelMonitor.setDialogFilter(dialogFiltr);

        PanelMonitor m = getInvokerPopupMenu() ;
        if(m == null)
            return ;
        Zdarzenie e = m.getSelectedEvent();
        // For the monitor tab, or a panel without a filter, a selected event pre-fills the dialog
        // from that event and its identifier, and the date spinner is updated to match. Otherwise
        // the dialog edits the panel's own filter.
        if(e != null && (m == monitor || m.getFilter() == null)){
            dialogFiltr.getFilterEvent().setEvent(e, getIdent(e));
            dialogFiltr.updateSpinnerDate();
        }
        else{
            dialogFiltr.setFilterEvent(m.getFilter());
        }
        // The result is read straight after setVisible returns. Only a result of 2 applies the
        // filter.
        dialogFiltr.setVisible(true);
        if(dialogFiltr.getResult() == 2){
            // The dialog's filter is copied, so the new tab owns its own instance. Because
            // applyFilter matches by reference, the copy always opens a new tab.
            final FilterEvent filterEvent = new FilterEvent(dialogFiltr.getFilterEvent());
            applyFilter(filterEvent);
        }
    }//GEN-LAST:event_jMenuFiltrActionPerformed

    /**
     * Selects the selected event's subscriber in the state table.
     */
    private void jMenuTableActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuTableActionPerformed
        PanelMonitor m = getInvokerPopupMenu() ;
        if(m == null)
            return ;
        Zdarzenie e = m.getSelectedEvent();
        selectTableObject(e.getSubId());
    }//GEN-LAST:event_jMenuTableActionPerformed

    /**
     * Starts from the invoking panel's current size and never goes below 8: a size of 8 gives 7,
     * which is raised back to 8.
     */
    private void jMenuItemFontSmallerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFontSmallerActionPerformed
        PanelMonitor m = getInvokerPopupMenu() ;
        if(m == null)
            return ;
        int size = m.getFontSize() - 1;
        if(size < 8)
            size = 8 ;
        onChangeFontSize(size);
    }//GEN-LAST:event_jMenuItemFontSmallerActionPerformed

    /**
     * Never goes above 30: a size of 30 gives 31, which is lowered back to 30.
     */
    private void jMenuItemFontBiggerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFontBiggerActionPerformed
        PanelMonitor m = getInvokerPopupMenu() ;
        if(m == null)
            return ;
        int size = m.getFontSize() + 1;
        if(size > 30)
            size = 30 ;
        onChangeFontSize(size);
    }//GEN-LAST:event_jMenuItemFontBiggerActionPerformed

    private void jMenuItemManagerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemManagerActionPerformed
        getFrameFiltersManager().show(true);
    }//GEN-LAST:event_jMenuItemManagerActionPerformed

    /**
     * Saves a copy of the invoking panel's filter. The popup handler enables this item only when
     * that filter is not null.
     */
    private void jMenuItemFilterSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFilterSaveActionPerformed
        PanelMonitor m = getInvokerPopupMenu() ;
        getFrameFiltersManager().addFilterEvent(new FilterEvent(m.getFilter())) ;

    }//GEN-LAST:event_jMenuItemFilterSaveActionPerformed

    private void jPopupMonitorComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_jPopupMonitorComponentShown
    }//GEN-LAST:event_jPopupMonitorComponentShown

    /**
     * Recomputes every item's state for the invoking panel and its selected event. The save item
     * depends only on the panel having a filter.
     */
    private void jPopupMonitorPopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_jPopupMonitorPopupMenuWillBecomeVisible
        PanelMonitor m = getInvokerPopupMenu() ;
        jMenuItemFilterSave.setEnabled(m.getFilter() != null);
        
        Zdarzenie e = m.getSelectedEvent();
        boolean eventToHandle = false ;
        
        // alarmy, awarie i bledne czuwania mozna obsluzyc
        if(e != null)
            switch(e.getKind()){
                case 1 :
                case 4 :
                case 10 :
                case 11 :
                    eventToHandle = true;
                    break ;
                default :
                    break ;
            }
        
        jMenuItemHandle.setVisible(eventToHandle);
        jMenuItemHandleFinish.setVisible(eventToHandle && e.getServeL() != 2);

        
        // Service is enabled only when the subscriber is found, its id is not 0 and its state is
        // not 1. An id of 0 is turned into a NullPointerException so it shares the catch branch
        // with a failed lookup or a null event.
        boolean canService = false ;
        try{
            Subscriber sub = StoreSubscriber.getDefault().getFinder().findById(e.getSubId());
            if(sub.getId() == 0){
                throw new NullPointerException();
            }
            
            canService = sub.getState() != 1 ;
        }
        catch(NullPointerException ex){
            canService = false ;
        }
        jMenuItemService.setEnabled(canService);                        
        
        // BOLD default action enabled
        Font defaultAction = new Font("Tahoma", Font.BOLD, 11);
        Font noDefaultAction = new Font("Tahoma", Font.PLAIN, 11);
        if(e == null || e.getServeL() == 2){
            jMenuItemHandle.setFont(noDefaultAction);
            jMenuInformacje.setFont(defaultAction);
        }
        else{
            jMenuItemHandle.setFont(defaultAction);
            jMenuInformacje.setFont(noDefaultAction);
        }
            
        jMenuInformacje.setEnabled(e != null);
        // Video is enabled only for events whose line is 200.
        jMenuItemVideo.setEnabled(e != null && e.getLine() == 200);
        
        jMenuComments.setEnabled(e != null);
        jMenuTable.setEnabled(e != null);
        
        // Edit needs a selected event with a non-zero subscriber id and the user's edit
        // permission.
        jMenuItemEdit.setEnabled(e != null && e.getSubId() != 0  && Factory.getUser().isEditSub());
        
        // Printing needs at least one event in the panel and the user's print-report permission.
        jMenuItemPrint.setEnabled(m.getAllEvents().size() > 0 && Factory.getUser().isPrintReport());
    }//GEN-LAST:event_jPopupMonitorPopupMenuWillBecomeVisible

    /**
     * A null file name means the user cancelled. Only panels with a filter produce a report: the
     * report takes that filter and every event of the panel.
     */
    private void jMenuItemPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPrintActionPerformed
        String fileName = FrameReport.getFileName(this, "Report_system_path");
        if(fileName == null)
            return ;
        PanelMonitor m = getInvokerPopupMenu() ;
        if(m.getFilter() != null){
            LogReport logReport = new LogReport() ;
            logReport.setFilterEvent(m.getFilter());
            List <Zdarzenie> list = m.getAllEvents() ;

            for(Zdarzenie event : list)
                logReport.addEvent(event);

            // The message panel covers this window as its glass pane and handles mouse events
            // while the printer works. The printer is only constructed here and is not kept.
            PanelMessage panelMessage = new PanelMessage(5) ;
            panelMessage.setGlassPane(this);
            panelMessage.setHandleMouseEvents(true);
            new FilterLogReportPrinter(panelMessage, logReport, fileName);
        }
    }//GEN-LAST:event_jMenuItemPrintActionPerformed

    private void jMenuItemVideoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemVideoActionPerformed
        PanelMonitor m = getInvokerPopupMenu() ;
        Zdarzenie e = m.getSelectedEvent();
        // The monitor tab has no filter, so a default filter supplies the archive setting.
        FilterEvent f = m.getFilter() != null ? m.getFilter() : new FilterEvent();
        if(e != null)
            VideoWindowsManager.getDefault().openWindow(f.getArchiveLog(), e);
    }//GEN-LAST:event_jMenuItemVideoActionPerformed

    /**
     * The OK button stays disabled until the comment panel fires a "valid" change with true. The
     * comment is stored through EventDAO only when the dialog returns OK_OPTION.
     */
    private void jMenuItemCommentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemCommentActionPerformed
        PanelMonitor m = getInvokerPopupMenu() ;
        Zdarzenie e = m.getSelectedEvent();
        
        if(e != null){
            final CommentPanel cp = new CommentPanel(StoreSubscriber.getDefault().getFinder().findById(e.getSubId()));
            final DialogDescriptor ds = new DialogDescriptor(cp, java.util.ResourceBundle.getBundle("resources/Bundle").getString("Komentarz"));
            ds.setOwner(this);
            ds.setValid(false);
            
            cp.addPropertyChangeListener(new PropertyChangeListener(){
               public void propertyChange(PropertyChangeEvent evt){
                   if(evt.getPropertyName().equals("valid")){
                       Boolean valid = (Boolean)evt.getNewValue();
                       ds.setValid(valid);
                   }
               } 
            });
            
            java.lang.Object o = DialogDisplayer.getDefault().notify(ds);
            if(o == DialogDescriptor.OK_OPTION){
                new EventDAO().insert_(cp.getComment());
            }
        }
    }//GEN-LAST:event_jMenuItemCommentActionPerformed

    /**
     * Works the same way as the comment dialog. On OK the reaction is stored through ReactionDAO
     * and also added to the event, so the event in memory holds it too.
     */
    private void jMenuItemReactionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemReactionActionPerformed
        PanelMonitor m = getInvokerPopupMenu() ;
        Zdarzenie e = m.getSelectedEvent();
        
        if(e != null){
            final CommentEventPanel cp = new CommentEventPanel(e);
            final DialogDescriptor ds = new DialogDescriptor(cp, java.util.ResourceBundle.getBundle("resources/Bundle").getString("Komentarz"));
            ds.setOwner(this);
            ds.setValid(false);
            
            cp.addPropertyChangeListener(new PropertyChangeListener(){
               public void propertyChange(PropertyChangeEvent evt){
                   if(evt.getPropertyName().equals("valid")){
                       Boolean valid = (Boolean)evt.getNewValue();
                       ds.setValid(valid);
                   }
               } 
            });
            
            java.lang.Object o = DialogDisplayer.getDefault().notify(ds);
            if(o == DialogDescriptor.OK_OPTION){
                Reaction r = cp.getReaction();
                new ReactionDAO().insert_(r);
                e.addReaction(r);
            }
        }
    }//GEN-LAST:event_jMenuItemReactionActionPerformed

    /**
     * Opens the subscriber editor for the selected event's subscriber.
     */
    private void jMenuItemEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemEditActionPerformed
        PanelMonitor m = getInvokerPopupMenu() ;
        Zdarzenie e = m.getSelectedEvent();
        Subscriber subscriber = StoreSubscriber.getDefault().getFinder().findById(e.getSubId());
        Factory.getDocument().getFrameSub().onEdit(subscriber);
    }//GEN-LAST:event_jMenuItemEditActionPerformed

    /**
     * Applies color set 1, stores the whole color map under Log_events_colors, and gives each
     * tab's list the new BACKGROUND color before repainting.
     */
    private void jMenuItemSTAM1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSTAM1ActionPerformed
        LogEventsColors colors = LogEventsColors.getDefault();
        colors.setDefault(1);
        StamProperties.getDefault().setMap("Log_events_colors", colors.getColors(), Color.class);
        for(int i = 0; i < jTabMonitor.getComponentCount(); i++){
            PanelMonitor monitorList = (PanelMonitor)jTabMonitor.getComponent(i);
            monitorList.getList().setBackground(colors.getColor("BACKGROUND"));
            monitorList.repaint();
        }
        
        repaint();
    }//GEN-LAST:event_jMenuItemSTAM1ActionPerformed

    /**
     * Same as the STAM1 handler, but with color set 2.
     */
    private void jMenuItemSTAM2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSTAM2ActionPerformed
        LogEventsColors colors = LogEventsColors.getDefault();
        colors.setDefault(2);
        StamProperties.getDefault().setMap("Log_events_colors", colors.getColors(), Color.class);
        for(int i = 0; i < jTabMonitor.getComponentCount(); i++){
            PanelMonitor monitorList = (PanelMonitor)jTabMonitor.getComponent(i);
            monitorList.getList().setBackground(colors.getColor("BACKGROUND"));
            monitorList.repaint();
        }
        
        repaint();
    }//GEN-LAST:event_jMenuItemSTAM2ActionPerformed

    /**
     * Stores each new divider position so the constructor can restore it.
     */
    private void jSplitPane1PropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_jSplitPane1PropertyChange
        if(evt.getPropertyName().equals("dividerLocation")){
            Integer newLocation = (Integer)evt.getNewValue();
            StamProperties.getDefault().setInteger("Log_events_sliders_divider_location", newLocation);
        }
    }//GEN-LAST:event_jSplitPane1PropertyChange

    /**
     * All permission checks happen inside openDialogHandle.
     */
    private void jMenuItemHandleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemHandleActionPerformed
        PanelMonitor m = getInvokerPopupMenu() ;
        openDialogHandle(m.getSelectedEvent());
    }//GEN-LAST:event_jMenuItemHandleActionPerformed

    /**
     * The access check runs before the invoking panel is looked up, so nothing happens without
     * handle access.
     */
    private void jMenuItemHandleFinishActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemHandleFinishActionPerformed
        if(DialogHandle.checkAccessToHandle(this)){
            PanelMonitor m = getInvokerPopupMenu() ;
            handleEvent(m.getSelectedEvent());
        }
    }//GEN-LAST:event_jMenuItemHandleFinishActionPerformed

    /**
     * The settings are applied only when the dialog's result is 1.
     */
    private void jMenuItemServiceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemServiceActionPerformed
        PanelMonitor m = getInvokerPopupMenu() ;
        Zdarzenie e = m.getSelectedEvent();
        Subscriber s  = StoreSubscriber.getDefault().getFinder().findById(e.getSubId());
        
        DialogServiceSubscriber d = new DialogServiceSubscriber(this, s);
        if(d.getResult() == 1)
            d.apply();
    }//GEN-LAST:event_jMenuItemServiceActionPerformed

    /**
     * Creates a ReactionDAO.RefreshTask for the selected event and starts it.
     */
    private void jMenuItemReactionRefreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemReactionRefreshActionPerformed
        PanelMonitor m = getInvokerPopupMenu() ;
        Zdarzenie e = m.getSelectedEvent();
        (new ReactionDAO.RefreshTask(e)).start();
    }//GEN-LAST:event_jMenuItemReactionRefreshActionPerformed
    
}
