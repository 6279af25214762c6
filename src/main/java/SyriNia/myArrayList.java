/*
 * An ArrayList of myObject elements that searches itself with a shared filter array and can hold
 * back changes to apply them later. Every search calls isValidate(filtr) on the elements in list
 * order. prepareChangeData queues {new, old} pairs, and fireChangeData applies them.
 * fireChangeData is called directly or through messageRefresh with FireChangeData, and after each
 * applied pair it notifies the registered listener.
 */
package SyriNia;

import STAM.ListenerDefaultStam;
import STAM.myObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class myArrayList<E> extends ArrayList<E> implements ListenerDefaultStam{
//właściwości

    private ArrayList changeObject = new ArrayList();
    
    /**
     * Notified only while both this field and methodMessageDateChange are set, that is non-null
     * and not -1.
     */
    private ListenerDefaultStam objectMessageDateChange = null;
    /**
    * Numer metody obiektu który jest obsługiwany przez zdarzenie
    */
    private int methodMessageDateChange = -1;



//filtrowanie
    private Object[]filtr;

//messages
//events
    /**Metoda przeznaczona dla ListenerDefault*/
    public static final int FireChangeData = 100;
//konstruktory

    public myArrayList() {
        super();
    }

   public myArrayList(Vector v) {
        super(v);
    }
//metody

    public E findObject(){
        // Returns the first match in list order, or null when nothing matches or filtr is null;
        // each element reached is cast to myObject.
        E findObject=null;
        if(this.filtr!=null){

            for(int i=0; i<this.size(); i++){
                myObject myObject=(myObject) this.get(i);
                if(myObject.isValidate(this.filtr)){
                    findObject=(E)myObject;
                    break;
                }
            }
        }
        return findObject;
    }
    
    /**
     * Keeps every match, in order, in a new myArrayList that has no filter or listener of its own;
     * the result is empty when filtr is null.
     */
    public myArrayList<E> findObjects_1(){
        myArrayList<E> find=new myArrayList<E>();
        if(this.filtr!=null){
            for(int i=0; i<this.size(); i++){
                myObject myObject=(myObject) this.get(i);
                if(myObject.isValidate(this.filtr)){
                    find.add((E)myObject);
                }
            }
        }
        return find;
    }
    
    public Vector findObjects(){
        Vector findObject=new Vector();
        if(this.filtr!=null){

            for(int i=0; i<this.size(); i++){
                myObject myObject=(myObject) this.get(i);
                if(myObject.isValidate(this.filtr)){
                    findObject.add(myObject);
                }
            }
        }
        return findObject;
    }


    /**
     * The given filter is used for this search only; the previous filter, even a null one, is put
     * back afterwards.
     */
    public Object findObject(Object[]filtr){
        Object[]f=this.getFiltr();
        this.setFiltr(filtr);
        Object o=this.findObject();
        this.setFiltr(f);
        return o;
    }

    public Vector findObjects(Object... filtr){
        Object[]f=this.getFiltr();
        this.setFiltr(filtr);
        Vector v=this.findObjects();
        this.setFiltr(f);
        return v;
    }

    /**
     * Plain appends: nothing is queued and no listener is notified.
     */
    public void addArrayList(myArrayList<E>array){
        for(int i=0; i<array.size(); i++){
            this.add(array.get(i));
        }
    }

    
    
    
    
    /**
     * Runs one search per key with the filter {key} and concatenates the results: keys [A, B] give
     * all A matches, then all B matches, and an element matching both appears twice.
     */
    public List findSortObjects(List vectorSort){
        ArrayList findObject=new ArrayList();
        

        for (Object object : vectorSort) {
            Object[]filtr2=new Object[]{object};
            this.setFiltr(filtr2);
            findObject.addAll(this.findObjects());
        }
        return findObject;
    }
  
    /**
     * Replaces the first element equal to o; if o is absent, indexOf gives -1 and super.set throws
     * IndexOutOfBoundsException.
     */
    public void set(E n, E o) {
        super.set(this.indexOf(o), n);
    }

//event

    public void prepareChangeData(Object newObject, Object oldObject){
        Object[]o=new Object[]{newObject,oldObject};
        this.changeObject.add(o);
    }

    /**
     * With isError the queue is discarded without applying anything. Otherwise pairs are applied
     * oldest first and each is removed only after it is applied, so an exception leaves that pair
     * at the head.
     */
    public void fireChangeData(boolean isError){

        if(isError){
            this.changeObject.clear();
        }
        while(this.changeObject.size()>0){
            E[]o=(E[])(Object[])this.changeObject.get(0);
            E newObject=o[0];
            E oldObject=(E)o[1];
            this.fireChangeData(newObject,oldObject);
            this.changeObject.remove(0);
        }
    }

    /**
     * Which values are null picks the action: only new adds it, only old removes the first equal
     * element, both replace old with new, and both null clear the whole list.
     */
    private void fireChangeData(E newObject, E oldObject){

        if(newObject==null && oldObject!=null){
            this.remove(oldObject);
        }else if(oldObject==null && newObject!=null){
            this.add(newObject);
        }else if(oldObject!=null && newObject!=null){
            set(newObject, oldObject);
        }else{
            this.clear();
        }
        fireMethodDataChange();
    }

    private void fireMethodDataChange(){
        if(this.objectMessageDateChange!=null && this.methodMessageDateChange!=-1){

        // A false return means the listener has no handler for that number, and it is reported
        // through JMessage.
        boolean res=this.objectMessageDateChange.messageRefresh(this.methodMessageDateChange, false);
        if(!res){
            JMessage.ShowMessage(null, "Błąd", String.format("Brak metody refresh: %d w \n %s", this.methodMessageDateChange, this.objectMessageDateChange.toString()), 10);
        }
        }
    }
//akcesory do właściwości

    public Object[] getFiltr() {
        return filtr;
    }

    /**
     * Called with no arguments it stores an empty array, not null; the array is kept as passed,
     * not copied.
     */
    public void setFiltr(Object... filtr) {
        this.filtr = filtr;
    }

    public void setMessageDateChange(ListenerDefaultStam objectMessageDateChange, int methodMessageDateChange){
        this.objectMessageDateChange=objectMessageDateChange;
        this.methodMessageDateChange=methodMessageDateChange;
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

  public boolean messageInternal(int method, Object[] params){
        boolean ret=true;
        switch(method){
  
            default:
                ret=false;
        }
        return ret;

    }

  /**
   * Only FireChangeData is handled, with refresh passed as isError, so true discards the queued
   * changes.
   */
  public boolean messageRefresh(int method, boolean refresh){
        boolean ret=true;
        switch(method){
            case myArrayList.FireChangeData:
                this.fireChangeData(refresh);
                break;

            default:
                ret=false;
        }

        return ret;
    }
}
