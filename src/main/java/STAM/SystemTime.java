/*
 * Background thread that writes the current time, in bold HTML, into a Swing label about once per
 * second until it is interrupted.
 */
package STAM;

import Util.Calendar;

import javax.swing.JLabel;

public class SystemTime extends Thread {

    private JLabel label;

    public SystemTime(JLabel label) {
        setLabel(label);
    }

    public void run() {
        try {
            // Updates first, so the label shows the time at once rather than after the first
            // sleep.
            do {
                setClock();
                sleep(1000);

            } while (!isInterrupted());
        } catch (InterruptedException ex) {
            // An interrupt that arrives during sleep lands here and ends the thread. An interrupt
            // between sleeps is caught by the loop test instead, and the thread ends quietly.
            ex.printStackTrace();
        }

    }

    private void setClock() {
        Calendar now = new Calendar();
        String time = String.format("<html><b>%s</b></html>", now.toString());
        label.setText(time);
    }

    public JLabel getLabel() {
        return label;
    }

    public void setLabel(JLabel label) {
        this.label = label;
    }
}
