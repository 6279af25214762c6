package STAM;

import STAM.BaseObject.Subscriber;

/**
 * Event query parameters extended with the subscriber whose log is printed.
 */
public class SubscriberLogReport extends LogReport {
    /**
     * Null until setSubscriber is called; the inherited query parameters are set separately.
     */
    private Subscriber subscriber;

    public Subscriber getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }
}
