/*
 * Holds a subscriber's notifications, linking each one through Notification.setSubscriber;
 * rollback and commit do nothing.
 */
package STAM.BaseObject;

public class Notifications extends DbObjects<Notification> {
    
    public Notifications(Subscriber subscriber) throws NoSuchMethodException {
        super(subscriber, Notification.class.getMethod("setSubscriber", Subscriber.class));
    }
    
    public void rollback() {
    }

    public void commit() throws DBObjectFieldException {
    }
}
