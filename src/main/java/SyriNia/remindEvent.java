/*
 * Runs a repeating reminder check for a document on its own timer thread. Each tick of the inner
 * task asks the dialog handle for a check result, and counts down from the delay while that result
 * differs from this event's kind. When the count drops below zero it calls the document's
 * fireTimerCounter with the kind and false, then restarts the count. Kind 1 also feeds a watchdog
 * shared by all instances that fires the same event after a long run of 1000 results.
 */
package SyriNia;

import STAM.Dokument;
import STAM.Factory;

import SOLVANO.DialogHandle;

import java.util.Timer;
import java.util.TimerTask;

public class remindEvent {
    private static final int MAX_WATCHDOG = 20;
    private int delay;
    private Dokument m_Doc;
    private boolean enabled;
    private boolean locked;
    private int kind;
    private Timer timer;
    /**
     * Static, so one count is shared by every instance and every kind-1 task.
     */
    private static int watchdog;

    public remindEvent(Dokument m_Doc, int delay, int kind) {
        this.setM_Doc(m_Doc);
        this.setDelay(delay);
        this.setKind(kind);
        this.setEnabled(true);
        this.setLocked(false);
        // With a delay of zero or less no timer is made, and cancel then has nothing to stop.
        if (delay > 0) {
            timer = new java.util.Timer();
            // First run comes 15000 ms after construction, then every 1000 ms, so delay is counted
            // in one-second ticks.
            timer.schedule(new RemindTask(this), 15000, 1000);
        }
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public Dokument getM_Doc() {
        return m_Doc;
    }

    public void setM_Doc(Dokument m_Doc) {
        this.m_Doc = m_Doc;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    class RemindTask extends TimerTask {
        int counter;
        remindEvent owner;

        public RemindTask(remindEvent owner) {
            this.owner = owner;
        }

        public void run() {
            DialogHandle dialogServe = Factory.getDialogHandle();
            if (isEnabled()) {
                counter--;
                int resLock = dialogServe.check();
                if (kind == 1) {
                    onWatchdog(resLock);
                }
                // With delay 3, non-matching ticks take counter 3, 2, 1, 0, -1, so the event fires
                // on the fourth miss after a reset.
                if (resLock == kind) {
                    reset();
                } else if (counter < 0) {
                    System.out.println("Timer " + kind + " counter = " + counter);
                    m_Doc.fireTimerCounter(kind, false);
                    reset();
                }
            } else {
                System.out.println("Timer " + kind + " is disable");
            }
        }

        public void reset() {
            counter = delay;
        }

        // fires the timer event after too many consecutive 1000 results from the dialog check
        private void onWatchdog(int resLock) {
            if (resLock == 1000) {
                if (incrementWatchdog()) {
                    m_Doc.fireTimerCounter(kind, false);
                    setWatchdog(0);
                    // Zero keeps this tick from firing again below, but the next non-matching tick
                    // takes it to -1 and fires.
                    counter = 0;
                }
            } else {
                setWatchdog(0);
            }
        }
    }

    public static void setWatchdog(int aWatchdog) {
        watchdog = aWatchdog;
    }

    public static synchronized boolean incrementWatchdog() {
        watchdog++;
        // True on the 21st consecutive 1000 result; the caller resets the count.
        if (watchdog > MAX_WATCHDOG) return true;

        return false;
    }
}
