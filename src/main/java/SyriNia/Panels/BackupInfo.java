/*
 * Shows a small always-on-top dialog with a spinning busy label while a server backup runs, and
 * hides it when the backup ends. showX moves all work onto the event thread, so it may be called
 * from any thread. A single dialog is kept in a static field, created the first time it is shown
 * and reused after that. Its busy animation starts on each show and stops on each hide.
 */
package SyriNia.Panels;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * Informacja o trwającym na serwerze wykonywaniu kopii zapasowej.
 * Pokazywana i ukrywana komunikatem serwera STAM|BACKUP|true/false.
 */
public class BackupInfo extends JPanel
{
    /**
     * Shared by all callers and touched only inside the Runnable in showX, which runs on the event
     * thread.
     */
    private static JDialog window;
    private JXBusyLabel jBusyLabel;

    public BackupInfo()
    {
        initComponents();
    }

    /**
     * Pokazuje (start=true) lub ukrywa okno informacji. Może być wołana spoza wątku EDT.
     */
    public static void showX(final boolean start)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (start)
                {
                    // The dialog is built only on the first start request. Later requests reuse it
                    // together with its BackupInfo panel.
                    if (window == null)
                    {
                        window = new JDialog();
                        window.setTitle(ResourceBundle.getBundle("resources/Bundle").getString("KopiaZapasowa"));
                        // Closing the window only hides it, so the next showX(true) can show the
                        // same dialog again.
                        window.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
                        window.setAlwaysOnTop(true);
                        window.getContentPane().add(new BackupInfo(), BorderLayout.CENTER);
                    }
                    // Index 0 is the BackupInfo panel added when the dialog was created, the only
                    // component ever placed in the content pane.
                    BackupInfo info = (BackupInfo) window.getContentPane().getComponent(0);
                    info.jBusyLabel.setBusy(true);
                    // pack and centring on screen are repeated on every show, not only when the
                    // dialog is created.
                    window.pack();
                    window.setLocationRelativeTo(null);
                    window.setVisible(true);
                }
                else if (window != null)
                {
                    ((BackupInfo) window.getContentPane().getComponent(0)).jBusyLabel.setBusy(false);
                    // A stop request before any start request finds window null and does nothing.
                    window.setVisible(false);
                }
            }
        });
    }

    private void initComponents()
    {
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jBusyLabel = new JXBusyLabel();
        jBusyLabel.setText(bundle.getString("KopiaZapasowa") + "...");
        setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
        setLayout(new BorderLayout());
        add(jBusyLabel, BorderLayout.CENTER);
    }
}
