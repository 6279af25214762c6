/*
 * A Swing list model that reads its size and elements straight from a replaceable List;
 * setDelegate swaps the list and fires one event describing the size change.
 */
package SyriNia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

public class myDefaultListModel extends AbstractListModel{
    private List delegate;

    public myDefaultListModel(){
        this(new ArrayList());
    }

    public myDefaultListModel(List v){
        delegate=v;
    }

    @Override
    public int getSize(){
        return delegate.size();
    }

    @Override
    public Object getElementAt(int index){
        return delegate.get(index);
    }
    

    /**
     * Both sizes are taken before the swap because getSize reads the delegate: 3 to 5 fires
     * added(3, 5), 5 to 2 fires removed(2, 5), and equal sizes fire contentsChanged(0, n).
     */
    public void setDelegate(List delegate){
        int sizeOld=getSize();
        int sizeNew=delegate.size();

        this.delegate=delegate;
        if(sizeOld<sizeNew){
            fireIntervalAdded(this, sizeOld, sizeNew);
        }else if(sizeOld>sizeNew){
            fireIntervalRemoved(this, sizeNew, sizeOld);
        }else{
            fireContentsChanged(this, 0, sizeNew);
        }

    }

    public List getDelegate(){
        return delegate;
    }

    /**
     * Gives -1 when the list is empty.
     */
    public int getLastIndex(){
        return this.getSize()-1;
    }
}
