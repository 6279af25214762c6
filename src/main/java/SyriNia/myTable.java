/*
 * A JTable that keeps every myObject item in oaDate but shows in its MyDefaultTableModel only the
 * items that pass the filter. Each item stores its model row through setIndexTableModel, or -1
 * when not shown. That number is the only link from a row back to its list entry, so each insert,
 * update and removal re-indexes the items. refreshTable rebuilds all rows from the list, and
 * changes can also be queued as {new, old} pairs and applied by fireChangeData, after which the
 * registered listener gets messageRefresh.
 */
package SyriNia;

import STAM.ListenerDefaultStam;
import STAM.myObject;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public class myTable<K extends myObject> extends JTable implements ListenerDefaultStam{
//właściwości
    /**model danych przekazywany do tabeli
     */
    private MyDefaultTableModel defaultModel;

    /**
     * Holds all items, shown or hidden; a position here is not a row number.
     */
    private myArrayList<K> oaDate=new myArrayList<K>();

    /**
     * null hides every item, an empty array shows every item, and anything else is passed to
     * isValidate.
     */
    private Object[]filtr;

    /** lista obiektów które maja wykonane zdarzenie zmiany danych*/
    private myArrayList arrayChangeData=new myArrayList();

    /**
    * Obiekt który jest obsługiwany przez zdarzenie
    */
        private ListenerDefaultStam objectMessageDateChange = null;
        /**
        * Numer metody obiektu który jest obsługiwany przez zdarzenie
        */
        private int methodMessageDateChange = -1;

    /**
     * When true, refreshTable puts the model's empty row before all item rows.
     */
    private boolean emptyRow;

//messages
    /**Metoda przeznaczona dla ListenerDefault*/
    public static final int FireChangeData = 100;
    public static final int RefreshTable = 101;

//konstruktor
    public myTable(MyDefaultTableModel model){
        super();
        this.setModel(model);
        initTable();
    }

    /**
     * The model starts with no rows; the arrays describe the columns by position.
     */
    public myTable(String[] columnNames, Class[] types, boolean[] canEdit){
        int rowCount = 0;
        this.setModel(new MyDefaultTableModel(columnNames, rowCount, types, canEdit));

        initTable();
    }

    /**
     * Reads back the model just set and allows only one selected row. Tab becomes the only forward
     * focus key, and Enter is bound to the action name "null", which no action here registers,
     * replacing the table's own Enter handling.
     */
    private void initTable(){
        this.defaultModel=(MyDefaultTableModel) this.getModel();
        this.setModel(defaultModel);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        /** czyszcenie domyślnyc akcji focus tab*/
        Set forwardTraversalKeys = new HashSet();
        forwardTraversalKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));

         KeyStroke enter=KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);


        this.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardTraversalKeys);
        InputMap im=this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        /* blokuje enter*/
        im.put(enter, "null");



    }
//funkcje dostępowe do właściwości
    public MyDefaultTableModel getMyDefaultTableModel(){
        return defaultModel;
    }

    public void setMyDefaultTableModel(MyDefaultTableModel model){
        this.defaultModel=model;
        this.setModel(model);
    }

    public void changeModel(MyDefaultTableModel dataModel) {
        this.defaultModel = dataModel;
        this.setModel(defaultModel);
        this.defaultModel.clear();
        this.oaDate.clear();
    }

    /**
     * Unlike changeModel, keeps the item list, so refreshTable can refill the new model from it.
     */
    public void changeView(MyDefaultTableModel dataModel){
        this.defaultModel = dataModel;
        this.setModel(defaultModel);
        this.defaultModel.clear();
    }
//metody

    public void addItem(K o){
        // The item is always kept in the list; it gets a row only if it passes the filter.
        this.oaDate.add(o);
        if (this.isValidate(o)) {
            addItemModel(o);
        }
    }

    /**
     * indexTableModel is the row of the item being replaced, and the list entry owning that row
     * takes n. If n passes the filter the row is rewritten in place; otherwise the row is removed
     * and n is marked -1.
     */
    public void updateItem(K n, int indexTableModel){
        if(indexTableModel==-1||n==null){
            return;
        }

        int index=findObject(indexTableModel);
        this.oaDate.set(index, n);
        if(this.isValidate(n)){
            updateItemModel(n, indexTableModel);
        }else{
            n.setIndexTableModel(-1);
            this.removeItemModel(indexTableModel, index);
        }
        
    }
    
    /**
     * A row with an owning item removes both the item and the row; a row without one, such as the
     * empty row, is removed from the model only. The -1 check matters because findObject(-1) would
     * match a hidden item.
     */
    public void removeItem(int indexTableModel){
        int index=findObject(indexTableModel);
        if(indexTableModel!=-1 && index!=-1){

        this.oaDate.remove(index);
        removeItemModel(indexTableModel, index);
        }else if(indexTableModel!=-1 && index==-1){
            this.defaultModel.removeRow(indexTableModel);
        }
    }

    /**
     * Works through the item's stored row, so a hidden item with row -1 stays in the list.
     */
    public void removeItem(K o){
        int index=findObject(o);
        myObject my=(myObject)o;
        int indexTableModel=my.getIndexTableModel();
        this.removeItem(indexTableModel);
    }

    /**
     * Each removal also drops the owning item, so only items hidden by the filter remain when
     * refreshTable runs.
     */
    public void clearItems(){
        int count=this.defaultModel.getRowCount();
        while(count!=0){
            removeItem(this.getRowCount()-1);
            count=this.defaultModel.getRowCount();
        }
        this.refreshTable();
    }

    /**
     * Captures the selected row's values first and reselects by them after appending, so the
     * selection follows the same data, or goes to row 0 when nothing was selected. A null item
     * appends the model's empty row.
     */
    private void addItemModel(K o){
        int viewRow = this.getSelectedRow();
        Object[]oOld=getObjectAt(viewRow);
        
        int row=defaultModel.getRowCount();
        if(o!=null){
            Object[]oNew=null;
            myObject item=(myObject)o;

            oNew=item.getTableObject();
            item.setIndexTableModel(row);
            try{
                defaultModel.insertRow(row, oNew);
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            this.defaultModel.insertRow(row, this.defaultModel.emptyRow());
        }
        setSelectedObject(oOld);
    }

    /**
     * Rewrites the row at index and then selects the first row whose values match the new ones.
     */
    private void updateItemModel(K o, int index){
        myObject item=(myObject)o;
        item.setIndexTableModel(index);
        Object[]oNew=item.getTableObject();
        
        this.defaultModel.updateRow(oNew, index);
        setSelectedObject(oNew);
    }

    /**
     * Keeps the selection at the same position, clamped to the new last row: 5 rows with row 4
     * selected leave row 3 selected.
     */
    private void removeItemModel(int indexTableModel, int index){
        int rowSelected=getSelectedRow();
        this.defaultModel.removeRow(indexTableModel);
        int rowCount=this.getRowCount();
        if(rowSelected>=rowCount){
            rowSelected=rowCount-1;
        }
        this.setSelectedRow(rowSelected);

        /**Odświerzenie indexu tabeli obiektu */
        myObject my;
        // Every object whose stored row lies after the removed row has it shifted down by
        // one.
        for(int i=0; i<this.oaDate.size(); i++){
            my=(myObject)this.oaDate.get(i);
            if(my.getIndexTableModel()>indexTableModel){
                my.setIndexTableModel(my.getIndexTableModel()-1);
            }
        }
    }


    private Object[] getObjectAt(int row){
        Object[]o;
        if(row==-1){
            o=null;
        }else{
            o=this.getValueFromTable(row);
        }
        return o;
    }





   /**
    * Zwraca wybrany wiersz jako obiekt do pracy z modelem
    */
   public Object[] getValueFromTable(int row){
        // row is a view row; each model column is read through the view column that shows it, so
        // the values stay in model column order after columns are moved.
        int colCount = this.getColumnCount();
        Object[] object = new Object[colCount];
        for (int col = 0; col < colCount; col++) {
            object[col] = this.getValueAt(row, this.convertColumnIndexToView(col));
        }
        return object;
    }

   /**
    * Reads the model's data vector directly, so row is a model index; the values are copied into a
    * new array.
    */
   public Object[] getValueFromModel(int row){
       Vector v=defaultModel.getDataVector();
       Vector o=(Vector)v.elementAt(row);

       Object[] object=new Object[o.size()];
       for(int i=0; i<o.size(); i++){
           object[i]=o.get(i);
       }
       return object;
    }

    /**
     * When no row matches, findObject returns -1 and the selection is left unchanged.
     */
    public void setSelectedObject(Object[]object){

        /**jeśli jest dana zaznacz wiersz, jesli nie zaznacz pierwszy*/
        if(object!=null){
        int row=this.findObject(object);
        this.setSelectedRow(row);
        }else if(this.getRowCount()>0){
            this.setSelectedRow(0);
        }

    }

    public void setSelectedEmptyRow(){
        Object[]n=this.defaultModel.emptyRow();
        this.setSelectedObject(n);
    }

    /**
     * Maps the view row to a model row, then to the item that owns it; a row with no owner, like
     * the empty row, gives null.
     */
    public K getSelectedObject(){
        K selectedObject;
        int viewRow = this.getSelectedRow();

        if (viewRow >= 0) {
            /**kierunek odwrotny, zmieniam widok na model*/
            int indexTableModel=this.convertRowIndexToModel(viewRow);
            int index=this.findObject(indexTableModel);
            selectedObject=(index==-1?null:this.oaDate.get(index));
        }else{
            selectedObject=null;
        }

        return selectedObject;
    }

    /**
     * Uses the same mapping for each selected row; rows with no owning item are skipped.
     */
    public List<K> getSelectedObjects(){    
        ArrayList<K> selected = new ArrayList<K>();
        
        int[] viewRows = this.getSelectedRows();
        int indexTableModel,index;
        for (int i=0; i<viewRows.length; i++) {
            /**kierunek odwrotny, zmieniam widok na model*/
            indexTableModel=this.convertRowIndexToModel(viewRows[i]);
            index=this.findObject(indexTableModel);
            if(index!=-1){
                selected.add(this.oaDate.get(index));
            }
            
        }
        return selected;
    }

    private void setSelectedRow(int row){
        if(row>=0){
            this.setRowSelectionInterval(row, row);
        }
    }

   /**
    * Compares view rows column by column. A column matches when object[col].toString() equals the
    * cell or both are the same reference, so a cell "A" matches "A". A mismatch sets col past the
    * end to skip the row, and a full match leaves through the thrown exception. Any other
    * exception, such as a null value or an array that is too short, also ends the search with -1.
    */
   private int findObject(Object []object){
        int findObject=-1;
        int colCount=this.getColumnCount();
        int rowCount=this.getRowCount();

        try{
            for (int row = 0; row < rowCount; row++) {
                Object[] o = this.getValueFromTable(row);
                for (int col = 0; col < colCount; col++) {
                    if (object[col].toString().equals(o[col]) || object[col] == o[col]) {
                        if (col == colCount - 1) {
                            findObject = row;
                            throw new Exception("Serching object finished");
                        }
                    } else {
                        col = colCount;
                    }
                }
            }
        }catch(Exception e){

        }
        return findObject;
    }
   /**
    * znajduje obiekt po indeksie modelu tabeli oraz zwraca indeks listy obiektów
    */
   private int findObject(int indexTableModel){
        // The first match wins; -1 matches the first hidden item.
        int size=this.oaDate.size();
        int ret=-1;
        for (int i = 0; i < size; i++) {
           myObject my=(myObject)this.oaDate.get(i);
           if(my.getIndexTableModel()==indexTableModel){
               ret=i;
               break;
           }
        }
        return ret;
   }
   /**
    * zwraca indeks z listy obiektów
    */
    private int findObject(K o){
        return oaDate.indexOf(o);
    }


   private boolean isValidate(K o){
       myObject item=(myObject)o;
        boolean isValidate;
        if(this.filtr!=null){
            if(this.filtr.length==0){
                isValidate=true;
            }else{
                isValidate=item.isValidate(this.filtr);
            }
        }else{
            isValidate=false;
        }
        return isValidate;

    }

    public Object[] getFiltr() {
        return filtr;
    }

    public void setFiltr(Object[] filtr) {
        this.filtr = filtr;
    }

    /**
     * Rows follow list order: a list [a, b, c] with b filtered out and emptyRow set gives the
     * empty row 0, a row 1 and c row 2, while b keeps -1. The old selection is found again by its
     * values; otherwise row 0 is selected.
     */
    public void refreshTable(){
        myObject selected=(myObject)getSelectedObject();
        boolean isValidate;
        /**Czyścimy*/
        this.defaultModel.clear();
        /**czyscimy index obiektu*/
        this.clearIndexTableModel();
        /**poczatek uzupelniania nowy model*/
        int size=this.oaDate.size();
        K o;
        if(this.isEmptyRow()){
            this.addItemModel(null);
        }
        for(int i=0; i<size; i++){
            o=(K)this.oaDate.get(i);
            isValidate=this.isValidate(o);
            /**wybieram tylko te które sa zgodne ze wzorcem*/
            
            if(isValidate){
                this.addItemModel(o);
            }
        }
        
        /**jesłi jest zaznaczenie to zaznacz ten sam wiersz*/
        if (this.getRowCount() > 0) {
            if(selected==null){
                this.setSelectedRow(0);
            }else{
                this.setSelectedObject(selected.getTableObject());
            }
        }

        fireMethodDataChange();
    }

    /**
     * The reset comes first so that items hidden in the rebuild keep no stale row.
     */
    private void clearIndexTableModel(){
        myObject my;
        int size=this.oaDate.size();
        for (int i = 0; i < size; i++) {
            my=(myObject)this.oaDate.get(i);
            my.setIndexTableModel(-1);
        }
    }

    public boolean isEmptyRow(){
        return emptyRow;
    }

    public void setEmptyRow(boolean emptyRow){
        this.emptyRow = emptyRow;
        
    }

//metody ObjectListener

    public void prepareChangeDate(K newObject, K oldObject){
        // Only queues the pair after printing it; nothing changes until fireChangeData runs.
        System.out.println("prepare "+newObject+"  "+oldObject);
        myObject[]o=new myObject[]{newObject,oldObject};
       this.getArrayChangeData().add(o);
    }

    /**
     * Drains the queue oldest first; with isError true every pair is removed without being
     * applied. The listener is notified once, after the queue is empty.
     */
    public void fireChangeData(boolean isError){
         while (this.getArrayChangeData().size() > 0) {
            myObject[] o = (myObject[]) (myObject[]) this.getArrayChangeData().get(0);
            this.fireChangeData((K)o[0], (K)o[1], isError);
            this.getArrayChangeData().remove(0);
        }
        fireMethodDataChange();
    }

    /**
     * Only new goes through addItem, only old is removed by its stored row, both replace old with
     * new, and both null run clearItems. A swallowed ArrayIndexOutOfBoundsException still lets the
     * caller drop the pair.
     */
    private void fireChangeData(K newObject, K oldObject, boolean isError){
        System.out.println("fire  "+newObject+"  "+oldObject+"    "+isError);
        int index;
        myObject my;
        int indexTableModel=-1;
     try{
        if (!isError) {
            if (newObject == null && oldObject != null) {
                index = findObject(oldObject);
                my = (myObject) this.oaDate.get(index);
                indexTableModel = my.getIndexTableModel();
                // Removal goes through the object's stored model row. If that row is -1 because
                // the object is filtered out, it is dropped from oaDate only.
                if(indexTableModel==-1){
                    this.oaDate.remove(index);
                }else{
                    this.removeItem(indexTableModel);
                }
            } else if (oldObject == null && newObject != null) {
                addItem(newObject);
            } else if (oldObject != null && newObject != null) {
                // If the old item is hidden, the new one takes its list slot, is marked -1 and is
                // appended as a last row when it passes the filter; if the old item is shown,
                // updateItem rewrites its row.
                int indexOld = findObject(oldObject);
                my = (myObject) this.oaDate.get(indexOld);

                indexTableModel = my.getIndexTableModel();
                if(indexTableModel==-1){
                    newObject.setIndexTableModel(-1);
                    this.oaDate.set(indexOld, newObject);
                    if(this.isValidate(newObject)){
                        this.addItemModel(newObject);
                    }
                }else{
                    this.updateItem((K)newObject, indexTableModel);
                }

            } else {
                clearItems();
            }
        }

     }catch(ArrayIndexOutOfBoundsException aioobe){
         
     }
        

    }

    /**
     * A false return means the listener has no handler for that number, and it is reported through
     * JMessage.
     */
    private void fireMethodDataChange(){
        if(this.objectMessageDateChange!=null && this.methodMessageDateChange!=-1){

        boolean res=this.objectMessageDateChange.messageRefresh(this.methodMessageDateChange, false);
        if(!res){
            JMessage.ShowMessage(null, "Błąd", String.format("Brak metody refresh: %d w \n %s", this.methodMessageDateChange, this.objectMessageDateChange.toString()), 10);
        }
        }
    }

    /**
     * index is a list position, not a row; an index out of range gives null.
     */
    public K getItem(int index){
        K o;
        if(index>=0 && index<this.oaDate.size()){
            o=this.oaDate.get(index);
        }else{
            o=null;
        }
        return o;
    }

    public int getCountItem(){
        return this.oaDate.size();
    }

    public void setMessageDateChange(ListenerDefaultStam objectMessageDateChange, int methodMessageDateChange){
        this.objectMessageDateChange=objectMessageDateChange;
        this.methodMessageDateChange=methodMessageDateChange;
    }

    public myArrayList getDateModel(){
        return this.oaDate;
    }

    /**
     * Replaces the list without touching the rows; the model is not rebuilt here.
     */
    public void setDateModel(myArrayList oaDate){
        this.oaDate=oaDate;
    }
    public void setColumnWidth(int column, int width){
        this.getColumnModel().getColumn(column).setPreferredWidth(width);

    }
    /**
     * Only prints each column's current width; nothing is changed.
     */
    public void calibrate(){
        int width=0;
        for(int i=0; i<this.getColumnCount(); i++){
            width=this.getColumnModel().getColumn(i).getWidth();
            System.out.println("Kolumna :"+i+"    szerokosc:"+width);
        }
    }

    public myArrayList getArrayChangeData(){
        return arrayChangeData;
    }

    public void setArrayChangeData(myArrayList arrayChangeData){
        this.arrayChangeData = arrayChangeData;
    }

//metody ListenerDefaulStam

    public boolean messageCreate(int method, String []table){
        // No messageCreate or messageInternal overload here handles any method number, so each
        // returns false.
        boolean ret=true;
        switch(method){
            default:
                ret=false;
        }

        return ret;
    }

    public boolean messageCreate(int method, byte[]byteData, Object arg){
        boolean ret=false;
        switch(method){

            default:
                ret=false;
        }

        return ret;
    }
    
    public boolean messageCreate(int method, Vector byteVector){
        boolean ret=false;
        switch(method){

            default:
                ret=false;
        }

        return ret;
    }

  /**
   * FireChangeData applies the queue with refresh used as isError, RefreshTable rebuilds the rows
   * and ignores the flag, and other numbers return false.
   */
  public boolean messageRefresh(int method, boolean refresh){
        boolean ret=true;
        switch(method){
            case FireChangeData:
               this.fireChangeData(refresh);
                break;
            case RefreshTable:
                this.refreshTable();
                break;
            default:
                ret=false;
        }

        return ret;
    }

   public boolean messageInternal(int method, Object[] params){
        boolean ret=true;
        switch(method){
  
            default:
                ret=false;
        }
        return ret;

    }
  
    
}
