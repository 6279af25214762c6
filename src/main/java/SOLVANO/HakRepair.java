/*
 * A small fixed-size window that holds only a right-aligned close button. The constructor builds
 * the components first, then sizes the window to 300 by 120 and centres it on screen. Both the
 * button and the window's own close box dispose the dialog.
 */
package SOLVANO;

import SyriNia.Dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Okno "Przywracanie klucza" z menu FrameMain (widoczne przy rozszerzonym statusie operatora 1).
 * Kod nie zawiera żadnej operacji przywracania klucza, więc okno ma tylko przycisk zamknięcia.
 */
public class HakRepair extends Dialog
{
    private static final int DEFAULT_WIDTH = 300;
    private static final int DEFAULT_HEIGHT = 120;

    private JButton jButtonClose;
    private JPanel jPanelButtons;

    public HakRepair()
    {
        super();
        initComponents();
        // The size is set after initComponents, and centring comes after sizing, because
        // setLocationRelativeTo(null) uses the current size to centre the window.
        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        setLocationRelativeTo(null);
    }

    private void initComponents()
    {
        setTitle("Przywracanie klucza");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The label is read from resources/Bundle under the key "Zamknij". A missing bundle or key
        // throws MissingResourceException out of the constructor.
        jButtonClose = new JButton(ResourceBundle.getBundle("resources/Bundle").getString("Zamknij"));
        jButtonClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                dispose();
            }
        });
        jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jPanelButtons.add(jButtonClose);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
    }
}
