/*
 * Reloads one subscriber into the shared StoreSubscriber cache on a background thread.
 * messageCreate reacts to a CREATE message by starting a thread that runs a new instance. run
 * drops the cached subscriber, queries the subscriber, its identifiers, partitions and tests
 * through the DAOs, and stores them again.
 */
package STAM;

import DAO.IdentifierDAO;
import DAO.PartitionDAO;
import DAO.StoreSubscriber;
import DAO.SubscriberDAO;
import DAO.TestDAO;

import STAM.BaseObject.Identifier;
import STAM.BaseObject.Partition;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.TableTest;

import java.util.List;

public class RefreshSubscriber extends ListenerStam implements Runnable
{
	public static final int CREATE = 1;
    private int subscriberId;

    public RefreshSubscriber(int subscriberId)
    {
        this.subscriberId = subscriberId;
    }
    
    @Override
    public void run()
    {
        StoreSubscriber store = StoreSubscriber.getDefault();

        // The cached entry is removed before the queries run, so readers may briefly find no entry
        // for this id until setSubscriber below.
        store.removeSubscriber(store.getFinder().findById(subscriberId));
        Subscriber subscriber = new SubscriberDAO().get(subscriberId);
        List<Identifier> identifiers = new IdentifierDAO().list(subscriberId);
        List<Partition> partitions = new PartitionDAO().list(subscriberId);
        List<TableTest> tests = new TestDAO().list(subscriberId);

        store.setSubscriber(subscriber);
        for (Identifier i : identifiers) {
            store.addIdent(i);
        }
        store.addAllTest(tests);
        store.addAllPartitions(partitions);
    }

    @Override
    public boolean messageCreate(int method, String[] table)
    {
        boolean ret = true;
        switch (method)
        {
        case CREATE:
            // The id is taken from the second table field; a non-numeric value throws
            // NumberFormatException before any thread starts.
            // Each message starts a new thread with its own RefreshSubscriber holding that id.
            new Thread(new RefreshSubscriber(Integer.parseInt(table[1]))).start();
            break;
        default:
            ret = false;
        }
        return ret;
    }
    
}
