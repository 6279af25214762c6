/*
 * Offers two check boxes for a DLoad import. Definitions is fixed as checked and cannot be
 * changed. Partitions starts checked, and only its state can be read, through isPartitions.
 */
package SyriNia.Panels;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Opcje importu z pliku DLoad: definicje są zawsze zastępowane, strefy (partycje) tylko na życzenie.
 */
public class DLoadOptionsPanel extends JPanel
{
    private JCheckBox jCheckBoxDefinitions;
    private JCheckBox jCheckBoxPartitions;

    public DLoadOptionsPanel()
    {
        initComponents();
    }

    /**
     * Czy zastąpić również strefy identyfikatora.
     */
    public boolean isPartitions()
    {
        return jCheckBoxPartitions.isSelected();
    }

    private void initComponents()
    {
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jCheckBoxDefinitions = new JCheckBox(bundle.getString("Definicje"));
        jCheckBoxDefinitions.setSelected(true);
        // Disabled, so the user cannot untick it. The box only shows that definitions are
        // included; the class offers no getter for it.
        jCheckBoxDefinitions.setEnabled(false);
        jCheckBoxPartitions = new JCheckBox(bundle.getString("Strefy"));
        // Defaults to checked, so isPartitions returns true unless the user clears the box.
        jCheckBoxPartitions.setSelected(true);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(jCheckBoxDefinitions);
        add(jCheckBoxPartitions);
    }
}
