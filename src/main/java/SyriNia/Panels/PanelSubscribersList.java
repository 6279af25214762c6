/*
 * Shows subscribers from a StoreSubscriber in a single-selection table with a text filter above
 * it, and reports user actions as property change events. Each key released in the filter field,
 * and each new store, starts a FilterTask thread that asks the store's finder for matching
 * subscribers. A finished search builds a new SubscribersTMO, registers it as a listener on the
 * store and hands it to the table on the event thread. The store and the current model are fields
 * shared by the panel and the task. Listeners learn of selection, double-click, Delete, Enter and
 * Insert through the PROP_ names and read the subscriber through getSelected.
 */
package SyriNia.Panels;

import DAO.StoreSubscriber;

import STAM.BaseObject.Subscriber;

import SyriNia.BusyLabel;

import Util.Table.ColumnHeaderToolTips;
import Util.Table.ObjectTableModel;
import Util.Table.TableObject;
import Util.Table.XTableColumnModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public final class PanelSubscribersList extends JPanel {
     /**
      * Property names fired by this panel: enter, delete and insert carry the selected subscriber
      * as the new value, doubleClick carries only false to true, and selected changed carries the
      * previous and the new selection.
      */
     public static final String PROP_ENTER="enter";
     public static final String PROP_DELETE="delete";
     public static final String PROP_INSERT="insert";
     public static final String PROP_DOUBLE_CLICK="doubleClick";
     public static final String PROP_SELECTED_CHANGED="selected changed";
     
     /**
      * The most recent search; filter() interrupts it while it is still running before starting a
      * replacement.
      */
     private FilterTask filterTask;
    /**
     * Model currently registered as a listener on storeSubscriber; setTableModel swaps the two
     * together, and it stays null until the first search completes.
     */
    private SubscribersTMO subscribersTMO;
    private StoreSubscriber storeSubscriber=null;
    private BusyLabel busyLabel;
    private JLabel jLabelFiltr;
    private JPanel jPanelFilter;
    private JScrollPane jScrollPaneSub;
    private JTable jTableSub;
    private JTextField jTextFieldFastFilter;

    /**
     * Order matters: the components must exist before initTable configures the table, and
     * automatic column creation must be off before the first search swaps in a new data model.
     */
    public PanelSubscribersList(StoreSubscriber storeSubscriber) {
        initComponents();
        
        this.storeSubscriber=storeSubscriber;
        initTable();
        setInputMap();
        filter();
        
    }

   

    /**
     * Interrupts the previous task only while its run method is active, as tracked by its enabled
     * flag, then always starts a new task with the current field text. An interrupted task leaves
     * the table untouched, so only a completed search replaces the rows.
     */
    private void filter(){
        if(filterTask!=null && filterTask.isEnabled() && !filterTask.isInterrupted()){
            filterTask.interrupt();
                    
        }
        
        filterTask=new FilterTask(jTextFieldFastFilter.getText());
        filterTask.start();
    }
    /**
     * Replaces the store and reruns the search with the current filter text, so the rows come from
     * the new store once that search completes.
     */
    public void setStoreSubscriber(StoreSubscriber storeSubscriber) {
        this.storeSubscriber = storeSubscriber;
        filter();
        
    }

   

    private void initTable() {
        // Starts with an empty four-column subscriber model so that the columns built below take
        // its names and classes.
        jTableSub.setModel(new SubscribersTMO(new ArrayList<Subscriber>()));
        XTableColumnModel columnModel = new XTableColumnModel();
        jTableSub.setColumnModel(columnModel);
        // Stops later setModel calls from rebuilding the columns, so the hidden ID column and the
        // column widths survive each new search result.
        jTableSub.setAutoCreateColumnsFromModel(false);
        // With a row sorter the view order can differ from the model order, which is why getObject
        // converts view rows back to model rows.
        jTableSub.setAutoCreateRowSorter(true);
        jTableSub.getTableHeader().setReorderingAllowed(false);
        jTableSub.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            // Previous selection, kept so each event carries the old and the new subscriber;
            // firePropertyChange drops the event when both are equal and non-null.
            Subscriber old=null;
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int selectedRow=jTableSub.getSelectedRow();
                Subscriber subscriber = null;
                if(selectedRow==-1){
                    subscriber=null;
                }else{
                    subscriber = getObject(selectedRow).getSubscriber();
                }
                
                firePropertyChange(PROP_SELECTED_CHANGED, old, subscriber);
                old=subscriber;
            }
        });
        jTableSub.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Fires on the second click only; the event carries no subscriber, so listeners
                // read it with getSelected.
                if(e.getClickCount()==2){
                    firePropertyChange(PROP_DOUBLE_CLICK, false, true);
                }
            }
            

            
        });
        // Builds the table columns once from the empty SubscribersTMO, since automatic creation is
        // off from here on.
        jTableSub.createDefaultColumnsFromModel();

        //Ukrycie kolumny z ID
        columnModel.setColumnVisible(columnModel.getColumn(0), false);

        
        //aby można było zaznaczyć tylko jedną linię
        jTableSub.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        
    }
    /**
     * The listener is removed from the current store before the field is overwritten. Otherwise
     * the old store would keep feeding the discarded model. This runs on the FilterTask thread, so
     * that the new model takes the store's changes at once; the table takes it on the event thread.
     */
    private void setTableModel(StoreSubscriber storeSubscriber, final SubscribersTMO dataModel) {
        // Detaches the model that the outgoing store was feeding; on the first completed search
        // subscribersTMO is still null, so nothing is removed.
        if(this.storeSubscriber!=null && subscribersTMO!=null){
            this.storeSubscriber.removePropertyChangeListener(subscribersTMO);
        }
        if(storeSubscriber!=null && dataModel!=null){
            storeSubscriber.addPropertyChangeListener(dataModel);
        }
        this.storeSubscriber=storeSubscriber;
        
        this.subscribersTMO=dataModel;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jTableSub.setModel(dataModel);
            }
        });
    }
    public void clearFilter() {
        jTextFieldFastFilter.setText("");
    }
    /**
     * Returns null when no row is selected; otherwise maps the view row through getObject to its
     * subscriber.
     */
    public Subscriber getSelected(){
        int selectedRow = jTableSub.getSelectedRow();
        Subscriber subscriber=null;
        
       if(selectedRow!=-1){
           subscriber = getObject(selectedRow).getSubscriber();
       }
        return subscriber;
    }
    /**
     * Under the single-selection mode set in initTable the list holds at most one subscriber, and
     * it is empty when nothing is selected.
     */
    public ArrayList<Subscriber> getSelectedAll(){
        int[] rows = jTableSub.getSelectedRows();
        ArrayList<Subscriber> selected = new ArrayList<Subscriber>();
        for (int i = 0; i < rows.length; i++) {
            selected.add(getObject(rows[i]).getSubscriber());
        }
        return selected;
    
    }
    /**
     * The row sorter can reorder the view, so the view index is converted to a model index. The
     * row is then looked up by its primary key from column 0, in the model the table shows.
     */
    private SubscriberTO getObject(int viewRowIndex){
        int modelRowIndex = jTableSub.convertRowIndexToModel(viewRowIndex);
        SubscribersTMO shown = (SubscribersTMO) jTableSub.getModel();
        long pk=shown.getPrimaryKey(modelRowIndex);
        return (SubscriberTO) shown.getEntity(pk);
        
    }
    
    /**
     * Binds Delete, Enter and Insert in the table's focused-ancestor input map to actions that
     * fire PROP_DELETE, PROP_ENTER and PROP_INSERT with the selected subscriber or null. Because
     * the old value is null, the event fires on every key press, even with no selection.
     */
    public void setInputMap() {
        
        Action deleteAction = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                PanelSubscribersList.this.firePropertyChange(PROP_DELETE, null, getSelected());
            }
        };
        // Delete reacts on key release, while Enter and Insert react on key press.
        jTableSub.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 
                0, true), "deleteAction");
        jTableSub.getActionMap().put("deleteAction", deleteAction);
        
        Action editAction = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
              PanelSubscribersList.this.firePropertyChange(PROP_ENTER, null, getSelected());
            }
        };
        // Putting Enter in the table's own input map takes that keystroke from the table's default
        // move-to-next-row action.
        jTableSub.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 
                0, false), "editAction");
        jTableSub.getActionMap().put("editAction", editAction);
        
        
        Action insertAction = new AbstractAction() {
       @Override
      public void actionPerformed(ActionEvent evt) {
        PanelSubscribersList.this.firePropertyChange(PROP_INSERT, null, getSelected());

      }
    };
    jTableSub.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT,0, false), "insertAction");
    jTableSub.getActionMap().put("insertAction", insertAction);
    }
    
    /**
     * Builds the filter row with the label, text field and busy label at the top and the scrolling
     * table in the center.
     */
    private void initComponents() {

        jPanelFilter = new JPanel();
        jLabelFiltr = new JLabel();
        jTextFieldFastFilter = new JTextField();
        busyLabel = new BusyLabel();
        jScrollPaneSub = new JScrollPane();
        jTableSub = new JTable();

        setLayout(new BorderLayout());

        jPanelFilter.setPreferredSize(new Dimension(627, 40));

        jLabelFiltr.setText("Filtr");

        // Every key release, including keys that leave the text unchanged, restarts the search.
        jTextFieldFastFilter.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldFastFilterKeyReleased(evt);
            }
        });

        // Clicking the busy label resets the column widths through busyLabelMouseClicked.
        busyLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                busyLabelMouseClicked(evt);
            }
        });

        GroupLayout jPanelFilterLayout = new GroupLayout(jPanelFilter);
        jPanelFilter.setLayout(jPanelFilterLayout);
        jPanelFilterLayout.setHorizontalGroup(
            jPanelFilterLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelFilterLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelFiltr)
                .addGap(18, 18, 18)
                .addComponent(jTextFieldFastFilter, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(busyLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanelFilterLayout.setVerticalGroup(
            jPanelFilterLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelFilterLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelFilterLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(busyLabel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE)
                    .addGroup(Alignment.LEADING, jPanelFilterLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabelFiltr)
                        .addComponent(jTextFieldFastFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        add(jPanelFilter, BorderLayout.PAGE_START);

        jScrollPaneSub.setFocusCycleRoot(true);
        jScrollPaneSub.setFocusTraversalPolicyProvider(true);
        jScrollPaneSub.setMinimumSize(new java.awt.Dimension(350, 216));
        jScrollPaneSub.setPreferredSize(new java.awt.Dimension(454, 216));

        // This three-column model lasts only until the constructor's initTable call sets the
        // subscriber model.
        jTableSub.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String[] {
                "Id", "Number", "Name"
            }
        ) {
            Class[] types = new Class [] {
                Long.class, Integer.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Resizing a column takes or gives width only from the column to its right.
        jTableSub.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        jTableSub.setName("Subscribers"); // NOI18N
        jScrollPaneSub.setViewportView(jTableSub);

        add(jScrollPaneSub, BorderLayout.CENTER);
    }

    private void jTextFieldFastFilterKeyReleased(KeyEvent evt) {
        filter();
              
    }

    /**
     * The first and third columns get 100 pixels and the second gets whatever remains of the
     * current total width after the first. With a total of 454 the widths become 100, 354 and 100,
     * which the table then fits to its width. w holds one entry per visible column.
     */
    private void busyLabelMouseClicked(MouseEvent evt) {
        int left = jTableSub.getColumnModel().getTotalColumnWidth();
        System.out.println("left "+left);
        int w[] = {100,-1,100};
        XTableColumnModel model = (XTableColumnModel)jTableSub.getColumnModel();
        
        // The loop is bounded by the column model's count, so w needs at least as many entries as
        // that count returns.
        for (int i = 0; i < model.getColumnCount(); i++) {
            if(w[i]==-1){
                w[i]=left;
            }
            model.getColumn(i, true).setPreferredWidth(w[i]);
            System.out.println("beep");
            left-=w[i];
        }
    }
   /**
    * Worker thread for one search; each instance runs once with the filter text it was built with.
    */
   class FilterTask extends Thread {
        private String filter;
        private boolean enabled;
        public FilterTask(String filter) {
            this.filter=filter;
            enabled=false;
        }
        

        @Override
        public void run() {
            // enabled stays true only while run is executing, which tells filter() whether an
            // interrupt is worthwhile.
            enabled=true;
            busyLabel.start();
            Collection<Subscriber> found=null;
            try {
                // The store field is read when the task runs, so a store set by setStoreSubscriber
                // just before filter() is the one searched.
                StoreSubscriber.Finder finder = storeSubscriber.getFinder();
                // The finder receives this thread, and an InterruptedException from it ends the
                // search with no result.
                found = finder.findAllByAllField(filter, this);
            } catch (InterruptedException ex) {
                System.out.println("task is interrupted");
                found=null;
            }
                     
            // Only a completed search replaces the model; after an interruption the table keeps
            // its previous rows and store listener.
            if(found!=null){
                // Detaches the current model ahead of setTableModel, so the outgoing model stops
                // receiving store changes.
                storeSubscriber.removePropertyChangeListener(subscribersTMO);
                SubscribersTMO newSubscribersTMO = new SubscribersTMO(found);
                setTableModel(storeSubscriber, newSubscribersTMO);
            }
            // Reached after both a completed and an interrupted search, so the busy label stops in
            // either case.
            enabled=false;
            busyLabel.stop();
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getFilter() {
            return filter;
        }

        public void setFilter(String filter) {
            this.filter = filter;
        }

        
        
        
    }

    /**
     * Wraps one subscriber as a read-only table row keyed by its id.
     */
    class SubscriberTO extends TableObject{
        public static final int FIELD_ID=0;
        public static final int FIELD_NUMBER=1;
        public static final int FIELD_NAME=2;
        public static final int FIELD_AREA=2;
        
        private Subscriber subscriber;

        /**
         * The subscriber must not be null, since its id becomes the row's primary key here.
         */
        public SubscriberTO(Subscriber subscriber) {
            this.subscriber = subscriber;
            this.primaryKey=subscriber.getId();
        }
        
        /**
         * Row values in column order ID, number, name and area name, matching the four names and
         * classes of SubscribersTMO; the subscriber's area must not be null.
         */
        public Object[] getTableObject() {
            Object o[] = {
                primaryKey,
                subscriber.getNumber(),
                subscriber.getName(),
                subscriber.getArea().getName()
            };
            return o;
        }

        @Override
        public void updateField(int idField, Object value) {
            //tylko do odczytu
        }

        public Subscriber getSubscriber() {
            return subscriber;
        }
        
        
    }
    /**
     * Table model of SubscriberTO rows that also listens to the store, so rows are added, updated
     * and removed as the store reports changes.
     */
    private final class SubscribersTMO extends ObjectTableModel<SubscriberTO, Collection<Subscriber>> implements PropertyChangeListener{

       
        
        /**
         * Column names, editability and classes are set before refresh, so the rows added there
         * match the four-column layout.
         */
        public SubscribersTMO(Collection<Subscriber> subscribers) {
        setColumnNames(getColumnNames());
        setColumnEditable(getColumnEditable());
        setColumnClasses(getColumnClasses());
        
        refresh(subscribers);
        }

        /**
         * Names are read from the resources/Bundle bundle on each call; a missing key makes
         * ResourceBundle throw MissingResourceException.
         */
        public String[] getColumnNames() {
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
            
        String[] columnNames={
                bundle.getString("ID"),
                bundle.getString("Lp"),
                bundle.getString("Nazwa"),
                bundle.getString("Region")
            
                
            
                };
                return columnNames;
        }

        @Override
        public int getColumnIndexPK() {
        return 0;
        }

        public Class[] getColumnClasses() {
                Class[] columnClasses = new Class[]{
                    Long.class,
                    Integer.class,
                    String.class,
                    String.class,
                    

                };
                return columnClasses;
        }

        public boolean[] getColumnEditable(){
            boolean editable[] = {
                false,
                false,
                false,
                false
            };
            return editable;
        }

        /**
         * Clears the existing rows and adds one row per subscriber in the collection's iteration
         * order; an empty collection leaves the model empty.
         */
        public void refresh(Collection<Subscriber> subscribers) {
            clear();
            for (Subscriber s : subscribers) {
                SubscriberTO subscriberTO = new SubscriberTO(s);
                add(subscriberTO);
                
            }
        }


        @Override
        public void setCellEditors(JTable table){
        ;
        }
        @Override
        public void setCellRenderers(JTable table) {
        
        }

        /**
         * Rereads the column names, pushes them into the header and sets each header tooltip to
         * the matching name, then repaints.
         */
        public void setLanguage(JTable table) {
                //tool tips for column button
                ColumnHeaderToolTips tips=new ColumnHeaderToolTips();
                String[] names = getColumnNames();
                updateColumnNames(names,table);
                for (int i = 0; i < table.getColumnCount(); i++) {
                    TableColumn col = table.getColumnModel().getColumn(i);
                    //set tool tip column
                    tips.setToolTip(col,names[i]);
                }
                tips.install(table); 
                
                table.repaint();
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Dispatches on the event name; events with any other name are ignored.
            if(evt.getPropertyName().equals("newSubscriber")){
                Subscriber sub=(Subscriber)evt.getNewValue();
                add(new SubscriberTO(sub));
            
            }else if(evt.getPropertyName().equals("updateSubscriber")){
                Subscriber subNew=(Subscriber)evt.getNewValue();
                Subscriber subOld=(Subscriber)evt.getOldValue();
                
                // Both values are wrapped as rows before update is called, so the event must carry
                // the old and the new subscriber, neither null.
                SubscriberTO entityOld = new SubscriberTO(subOld);
                SubscriberTO entityNew = new SubscriberTO(subNew);
                update(entityOld, entityNew);
            
            }else if(evt.getPropertyName().equals("removeSubscriber")){
                // The removed subscriber is taken from the event's new value, so the store must
                // send it there rather than as the old value.
                Subscriber sub=(Subscriber)evt.getNewValue();
                SubscriberTO entity = new SubscriberTO(sub);
                remove(entity);
            }
        }
        
             
    }
    
    
   
}
